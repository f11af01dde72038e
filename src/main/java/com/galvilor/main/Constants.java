/*
 * Gathers the game's fixed data into one class of public static constants. At the top level it
 * holds a release identifier and four lists of identifier strings: creatures, chests, gear effect
 * class names and attack class names. Nested classes group string or int codes by topic, such as
 * battle states, facing directions, party members, item slots, progress flags and achievements. No
 * methods exist here. Values are set during class initialization: the top-level lists when
 * Constants is first initialized, and the achievement list when the nested Achievements class is.
 * Callers reach nested values through two names, as in Constants.Party.GUY.
 */
package com.galvilor.main;

import java.util.Arrays;
import java.util.List;

/**
 * Holds only static members and declares no constructor, so the compiler supplies a public
 * no-argument one, though nothing here needs an instance. Each String or int field set from a
 * literal is a compile-time constant, and Java copies its value into the class files of code that
 * reads it. After changing such a value, every class that uses it must be recompiled, or it keeps
 * the old text. The List fields are not compile-time constants and are read at run time.
 */
public class Constants {
    
    /**
     * Release identifier kept as one string literal; the trailing letter belongs to the value, so
     * an equality check against it must include that letter.
     */
    public static final String VERSION = "2016.11.12a";
    
    /**
     * Every entry packs two fields into one string, split at the tilde: a lowercase key on the
     * left and a display name on the right. For example, "rat_2~Giant Rat" gives the key rat_2 and
     * the name Giant Rat. Keys of one family share a stem with a numeric or _max suffix, as bat_1
     * through bat_4 and bat_max do. Display names repeat across keys: Sergey appears under
     * boss_sergey_1, boss_sergey_faire and boss_sergey_2, and ??? appears twice. A search by
     * display name can therefore return several entries, while a key picks out one.
     */
    public static final List<String> FULL_BEASTIARY = Arrays.asList(
        "bat_1~Bat",
        "target_dummy~Target Dummy",
        "rat_1~Rat",
        "mole_1~Mole",
        "night_mare_1~Night Mare",
        "bat_2~Forest Bat",
        "forest_rat_1~Forest Rat",
        "bat_3~Giant Bat",
        "mole_2~Gopher",
        "rat_2~Giant Rat",
        "mole_3~Giant Mole",
        "sea_rat_1~Sea Rat",
        "sea_bird_1~Sea Bird",
        "forest_rat_2~Giant Forest Rat",
        "night_mare_2~Recurring Night Mare",
        "eagle_1~Eagle",
        "mountain_lion_1~Mountain Lion",
        "snake_1~Snake",
        "americaw_1~Americaw",
        "sea_rat_2~Salty Sea Rat",
        "sea_bird_2~Salty Sea Bird",
        "alarm_bot_1~Alarm Bot",
        "mine_bot_1~Mine Bot",
        "rockling_1~Mini Rockling",
        "eagle_2~Giant Eagle",
        "mountain_lion_2~Giant Mountain Lion",
        "snake_2~Garder Snake",
        "slackie_1~Slackie",
        "jv_junior_trackie_1~JV Junior Trackie",
        "jv_trackie_1~JV Trackie",
        "zombie_1~Zombie",
        "skeleton_1~Skeleton",
        "deathling_1~Mini Deathling",
        "ice_bat_1~Ice Bat",
        "ice_rat_1~Ice Rat",
        "penguin_1~Penguin",
        "frostrich_1~Frostrich",
        "iceling_1~Mini Iceling",
        "ice_guard~Ice Guard",
        "ice_mage~Ice Magus",
        "ice_knight~Ice Knight",
        "bandit_1~Bandit",
        "mage_1~Mage",
        "shenanigoat_1~Shenanigoat",
        "perdon_1~Perdon",
        "bat_4~Dire Bat",
        "rat_3~Dire Rat",
        "mole_4~Dire Mole",
        "night_mare_3~Unending Night Mare",
        "sea_rat_3~Dire Sea Rat",
        "sea_bird_3~Dire Sea Bird",
        "eagle_3~Dire Eagle",
        "mountain_lion_3~Dire Mountain Lion",
        "snake_3~Dire Snake",
        "americaw_2~Exceptional Americaw",
        "bandit_2~Dire Bandit",
        "mage_2~Dire Mage",
        "shenanigoat_2~Dancing Shenanigoat",
        "coelacanth_1~Coelacanth",
        "jellyfish_1~Jellyfish",
        "shark_1~Shark",
        "loan_shark_1~Loan Shark",
        "poison_bat_1~Poison Bat",
        "poison_eagle_1~Poison Eagle",
        "poison_snake_1~Poison Snake",
        "sand_wyrm_1~Sand Wyrm",
        "rockling_2~Rockling",
        "fire_bat_1~Fire Bat",
        "fire_snake_1~Fire Snake",
        "flameling_1~Flameling",
        "ice_bat_2~Dire Ice Bat",
        "ice_rat_2~Dire Ice Rat",
        "iceling_2~Iceling",
        "waterling_1~Waterling",
        "egg_1~Egg",
        "baby_sand_wyrm_1~Baby Sand Wyrm",
        "trackie_1~Trackie",
        "sprinter_1~Sprinter",
        "thrower_1~Thrower",
        "varsity_trackie_1~Varsity Trackie",
        "scientist_1~Scientist",
        "alarm_bot_2~Alarm Bot ZX",
        "guard_robot_1~Security Bot",
        "scientist_2~Researcher",
        "businessman_1~Businessman",
        "security_guard_1~Security Guard",
        "guard_robot_2~Security Bot ZX",
        "cultist_1~Cultist",
        "mummy_1~Mummy",
        "avatar_1~Avatar of Kek",
        "ninja_1~Ninja",
        "scuba_ninja_1~Scuba Ninja",
        "pirate_1~Pirate",
        "scuba_pirate_1~Scuba Pirate",
        "ninja_pirate_1~Ninja-Pirate",
        "scuba_ninja_pirate_1~Scuba Ninja-Pirate",
        "radioactive_rat_1~Radioactive Rat",
        "radioactive_mountain_lion_1~Radioactive Mountain Lion",
        "radioactive_mole_1~Radioactive Mole",
        "assteroid_1~Assteroid",
        "living_statue_1~Living Statue",
        "bat_max~Boss Bat",
        "rat_max~Mega-Mouse",
        "mole_max~God Gopher",
        "night_mare_max~Terrifying Night Mare",
        "sea_rat_max~Steamboat Ratty",
        "sea_bird_max~Giant Gull",
        "eagle_max~Heck Hawk",
        "mountain_lion_max~Peak Panther",
        "snake_max~Big ol' Snake",
        "americaw_max~Star-Spangled Americaw",
        "ice_bat_max~Buffalo Bat",
        "ice_rat_max~Siberian Squirrel",
        "penguin_max~Emperor Penguin",
        "frostrich_max~Absolute Frostrich",
        "bandit_max~Highwayman",
        "mage_max~Wandering Wizard",
        "shenanigoat_max~Midsummer Night's Shenanigoat",
        "coelacanth_max~Living Fossil",
        "jellyfish_max~Jammin' Jellyfish",
        "shark_max~Great White Shark",
        "loan_shark_max~Megalomaniadon",
        "poison_bat_max~Vampire Bat",
        "poison_eagle_max~Toxic Buzzard",
        "poison_snake_max~Rattlesnake",
        "sand_wyrm_max~Spicy Sand Wyrm",
        "fire_bat_max~Lava Bat",
        "fire_snake_max~Lava Snake",
        "trackie_max~Star Trackie",
        "zombie_max~Thrilling Zombie",
        "living_statue_max~Statue of Light",
        "rockling_max~Mega Rockling",
        "flameling_max~Mega Flameling",
        "windling_max~Mega Windling",
        "waterling_max~Mega Waterling",
        "iceling_max~Mega Iceling",
        "lightling_max~Mega Lightling",
        "deathling_max~Mega Deathling",
        "perdon_max~Super Perdon",
        "elite_perdon_1~Elite Perdon",
        "elite_perdon_2~General Perdon",
        "boss_mega_mouse~Mega Mouse",
        "boss_forest_perdon~Forest Perdon",
        "boss_calin_1~Calin",
        "calin_mirrorimage~Mirror Image",
        "shade_of_perdew~Shade of Perdew",
        "boss_rock_monster~Rock Monster",
        "boss_crandall_1~Crandall",
        "boss_mr_skeleton_very~Mr. Skeleton",
        "boss_ice_monster~Ice Monster",
        "boss_sergey_1~Sergey",
        "boss_kate_1~Kate",
        "boss_perdew_1~Perdew",
        "boss_solar_dragon_perdew_1~Solar Dragon Perdew",
        "boss_rizzo_1~Rizzo",
        "boss_orphanbot~Orphanbot",
        "boss_gee~Mysterious Figure",
        "boss_ceo~CEO",
        "boss_secretary~Secretary",
        "clone_guy~Guy",
        "clone_billy~Billy",
        "clone_mike_robb~Dan",
        "boss_sand_wyrm_broodmother~Sand Wyrm Broodmother",
        "boss_pharaoh~Pharaoh",
        "boss_captain_shogun~Captain Shogun",
        "boss_sergey_faire~Sergey",
        "boss_mailman~Mailman",
        "boss_sergey_2~Sergey",
        "boss_crandall_2~Crandall",
        "boss_rizzo_2~Rizzo",
        "boss_benji~Benji",
        "boss_perdew_2~Perdew",
        "alix~Alix",
        "calin_2~Calin",
        "boss_solar_dragon_perdew_2~Solar Dragon Perdew",
        "boss_omega_dragon~Omega Dragon",
        "the_crystals~The Crystals",
        "king_mimic~King Mimic",
        "queen_mimic~Queen Mimic",
        "chromatic_mimic~Chromatic Mimic",
        "kate_2~Kate",
        "theta~Theta",
        "titan_earth~Titanarino",
        "titan_fire~Volc",
        "titan_wind~Cyclonius",
        "titan_water~Tridra",
        "titan_light~Sol",
        "titan_death~Grim",
        "titan_time~Tock",
        "tock_calin~Calin",
        "tock_crandall~Crandall",
        "tock_kate~Kate",
        "tock_ceo~CEO",
        "tock_captain~Captain Shogun",
        "tock_pharaoh~Pharaoh",
        "tock_gee~???",
        "tock_gaetano~???",
        "battle_hobo~Battle Hobo",
        "car~Scrap Yard Slammer",
        "shady_merchant~Shady Merchant",
        "guys_dad~Guy's Dad",
        "scotty~Scotty Too Hotty",
        "tom~Tom",
        "sim~Sim",
        "wilson~Wilson",
        "zt~Zt",
        "trude~Trude",
        "reliq~Reliq",
        "addy~Addy",
        "jules~Jules",
        "ray~Ray",
        "jus~Jus",
        "laral~Laral",
        "ghudson~High Alchemist Ghudson",
        "mimic~Mimic"
    );

    /**
     * Chest identifiers are an area name, then _chest and a number starting at 1 within that area,
     * for example rolling_hills_chest1 to rolling_hills_chest4. Segments such as b1, b12 or floor3
     * belong to the area part. Like every list built with Arrays.asList in this class, it has a
     * fixed size: add or remove throws UnsupportedOperationException. set replaces an element in
     * place, and every reader of the field sees the change, because final only pins the reference.
     * contains walks the entries one by one.
     */
    public static final List<String> FULL_CHEST_LIST = Arrays.asList(
        "cicero_forest_chest1",
        "cicero_forest_chest2",
        "cicero_forest_chest3",
        "cicero_forest_chest4",
        "seaside_cave_chest1",
        "seaside_cave_chest2",
        "cicero_cave_chest1",
        "cicero_cave_chest2",
        "forest_grotto_chest1",
        "cns_chest1",
        "manlius_mines_b1_chest1",
        "manlius_mines_b12_chest1",
        "manlius_mines_b12_chest2",
        "manlius_mines_b12_chest3",
        "manlius_mines_b26_chest1",
        "manlius_mines_b26_chest2",
        "manlius_mines_b26_chest3", 
        "manlius_mines_b49_chest1",
        "manlius_mines_b49_chest2",
        "highland_forest_chest1",
        "manlius_forest_chest1",
        "manlius_forest_chest2",
        "green_lakes_chest1",
        "green_lakes_chest2",
        "green_lakes_chest3",
        "rolling_hills_chest1",
        "rolling_hills_chest2",
        "rolling_hills_chest3",
        "rolling_hills_chest4",
        "graveyard_chest1",
        "graveyard_chest2",
        "grave_chest1",
        "crypt_chest1",
        "crypt_chest2",
        "ice_cave_chest1",
        "snow_drifts_chest1",
        "snow_drifts_chest2",
        "ice_peaks_ascent_chest1", 
        "ice_peaks_caves_chest1",
        "ice_peaks_caves_chest2",
        "ice_peaks_caves_chest3",
        "ice_peaks_peak_chest1",
        "ice_queens_palace_dungeon_chest1",
        "ice_queens_palace_dungeon2_chest1",
        "ice_queens_palace_b2_chest1",
        "ice_queens_palace_b1_chest1",
        "ice_queens_palace_throne_room_chest1",
        "ice_queens_palace_throne_room_chest2",
        "map_brewerton_chest1",
        "map_brewerton_chest2",
        "state_fair_barn_chest1",
        "state_fair_barn_chest2",
        "state_fair_docks_chest1",
        "ice_river_chest1",
        "frozen_caverns_chest1",
        "map_minoa_chest1",
        "map_tully_chest1", 
        "syracuse_cave_chest1",
        "syracuse_cave_chest2",
        "desert_island_chest1",
        "desert_island_chest2",
        "desert_island_chest3",
        "island_cave_chest1",
        "under_the_bridge_chest1",
        "undersea_cave_chest1",
        "undersea_cave_chest2",
        "rocky_wasteland_chest1",
        "rocky_wasteland_chest2",
        "lava_cave_chest1",
        "mirage_cavern2_chest1",
        "mirage_oasis_chest1",
        "mirage_oasis_chest2",
        "mirage_oasis_chest3",
        "oasis_cave_chest1",
        "oasis_cave_chest2",
        "minoa_cave_chest1",
        "minoa_cave_chest2",
        "minoa_cave_chest3",
        "minoa_cave_chest4",
        "minoa_cave_chest5",
        "cns_stadium_chest1",
        "cns_stadium_chest2",
        "cns_stadium_chest3",
        "cns_stadium_chest4",
        "cns_stadium_chest5",
        "factory_chest1",
        "factory_chest2",
        "factory_chest3",
        "factory_chest4",
        "clone_corp_floor1_chest1",
        "clone_corp_floor1_chest2",
        "clone_corp_floor2_chest1",
        "clone_corp_floor2_chest2",
        "clone_corp_floor3_chest1",
        "clone_corp_floor3_chest2",
        "clone_corp_floor4_chest1",
        "clone_corp_floor4_chest2",
        "clone_corp_break_room_chest1",
        "clone_corp_tank_room_chest1",
        "clone_corp_tank_room_chest2",
        "desert_cave_chest1",
        "desert_cave_b1_chest1",
        "desert_cave_b1_chest2",
        "desert_cave_b1_chest3",
        "desert_cave_b1_chest4",
        "desert_cave_b1_chest5",
        "pyramid_main_hall_chest1", 
        "pyramid_main_hall_chest2",
        "pyramid_sun_room_chest1",
        "pyramid_moon_room_chest1",
        "pyramid_sun_stairs_chest1",
        "pyramid_moon_stairs_chest1",
        "pyramid_mummy_chest1",
        "volcanic_caverns_b1_chest1",
        "volcanic_caverns_b1_chest2",
        "volcanic_caverns_b1_chest3",
        "volcanic_caverns_b2_chest1",
        "volcanic_caverns_b2_chest2",
        "volcanic_caverns_b2_chest3",
        "volcanic_caverns_b2_chest4",
        "ninja_pirate_tower1_chest1",
        "ninja_pirate_tower1_chest2",
        "ninja_pirate_tower1_chest3",
        "ninja_pirate_tower2_chest1",
        "ninja_pirate_tower2_chest2",
        "ninja_pirate_tower2_chest3",
        "ninja_pirate_tower3_chest1",
        "ninja_pirate_tower3_chest2",
        "ninja_pirate_tower4_chest1",
        "ninja_pirate_tower4_chest2",
        "crater_cave_chest1",
        "crater_cave_chest2",
        "crater_approach_chest1",
        "radioactive_cave_chest1",
        "shrine_of_the_crystals_chest1",
        "shrine_of_the_crystals_chest2",
        "shrine_of_the_crystals_chest3",
        "shrine_of_the_crystals_chest4",
        "shrine_of_the_crystals_chest5",
        "shrine_of_the_crystals_chest6",
        "perdews_lair_coatroom_chest1",
        "perdews_lair_floor1_color_chest1",
        "perdews_lair_floor2_bathroom_chest1",
        "perdews_lair_floor2_sewers_chest1",
        "perdews_lair_floor2_ice_chest1",
        "perdews_lair_floor3_kitchen_chest1",
        "perdews_lair_floor3_slide_chest1",
        "perdews_lair_floor4_dining_chest1",
        "perdews_lair_floor4_warp_chest1",
        "perdews_lair_floor5_conservatory_chest1",
        "perdews_lair_floor5_block_chest1",
        "perdews_lair_floor5_block_chest2",
        "perdews_lair_floor5_block_chest3",
        "perdews_lair_floor6_maze_chest1",
        "perdews_lair_floor6_maze_chest2",
        "perdews_lair_floor7_chest1",
        "perdews_lair_floor7_gameroom_chest1",
        "perdews_lair_throne_room_chest1",
        "cns_basement_chest1",
        "cns_basement_chest2",
        "cns_basement_chest3",
        "highway_chest1",
        "highway_chest2",
        "highway_chest3",
        "beckys_house_chest1",
        "buffalo_forest_chest1",
        "magma_core_chest1",
        "magma_core_chest2",
        "ice_wind_caverns_chest1",
        "ice_wind_caverns_chest2",
        "mysterious_fog_chest1",
        "mysterious_fog_chest2",
        "sky_palace_chest1",
        "sky_palace_chest2",
        "sky_palace_chest3",
        "grave_palace_chest1",
        "grave_palace_chest2",
        "grave_palace_chest3"
    );

    /**
     * Each entry is a bare simple class name with no package part, and every one begins with Gear.
     * Because they are plain strings, the compiler never checks them against real classes.
     * Renaming or deleting a class leaves its entry here unchanged, and a misspelled entry still
     * compiles. Numbered variants are separate entries, such as GearNanobots1 to GearNanobots3,
     * and GearProcDeadlyDuplication beside GearProcDeadlyDuplication2, so a lookup must compare
     * whole strings.
     */
    public static final List<String> GEAR_BUFF_CLASS_NAMES = Arrays.asList(
        "GearAutoRevive",
        "GearBank",
        "GearBoss",
        "GearBurn",
        "GearChallenge",
        "GearCommunism",
        "GearCritical",
        "GearDeathblock",
        "GearDodgy",
        "GearFastFloat",
        "GearFirstStrike",
        "GearGravity",
        "GearLeftovers",
        "GearMPRegen",
        "GearNanobots1",
        "GearNanobots2",
        "GearNanobots3",
        "GearOverheal",
        "GearPoison",
        "GearProcAgile",
        "GearProcAngelic",
        "GearProcBanana",
        "GearProcBlinder",
        "GearProcBlock",
        "GearProcBombardment",
        "GearProcBrilliance",
        "GearProcDeadlyDuplication",
        "GearProcDeadlyDuplication2",
        "GearProcDeathPower",
        "GearProcDodge",
        "GearProcEarthPower",
        "GearProcFirePower",
        "GearProcFlowerPower",
        "GearProcForcefulBlow",
        "GearProcFreeze",
        "GearProcFrenzy",
        "GearProcIcePower",
        "GearProcIgnite",
        "GearProcRend",
        "GearProcStoic",
        "GearProcTimePower",
        "GearProcVenomPower",
        "GearProcWaterPower",
        "GearRelentless",
        "GearRibbon",
        "GearRunic",
        "GearSapper",
        "GearSecondChance",
        "GearSharpen",
        "GearShed",
        "GearSoulSteal",
        "GearSpeedBooster",
        "GearStudy",
        "GearSummonAl",
        "GearSummonAlarmBot",
        "GearSummonAmericaw",
        "GearSummonAssteroid",
        "GearSummonAvatar",
        "GearSummonBandit",
        "GearSummonBat",
        "GearSummonBecky",
        "GearSummonBusinessman",
        "GearSummonCoelacanth",
        "GearSummonCultist",
        "GearSummonDeathling",
        "GearSummonEagle",
        "GearSummonElitePerdon",
        "GearSummonFireBat",
        "GearSummonFireSnake",
        "GearSummonFlameling",
        "GearSummonFrostrich",
        "GearSummonIceBat",
        "GearSummonIceGuard",
        "GearSummonIceKnight",
        "GearSummonIceling",
        "GearSummonIceMage",
        "GearSummonIceRat",
        "GearSummonJellyfish",
        "GearSummonLightling",
        "GearSummonLivingStatue",
        "GearSummonLoanShark",
        "GearSummonMage",
        "GearSummonMole",
        "GearSummonMountainLion",
        "GearSummonMummy",
        "GearSummonNightMare",
        "GearSummonNinja",
        "GearSummonNinjaPirate",
        "GearSummonPenguin",
        "GearSummonPerdon",
        "GearSummonPirate",
        "GearSummonPoisonBat",
        "GearSummonPoisonEagle",
        "GearSummonPoisonSnake",
        "GearSummonRadioactiveMole",
        "GearSummonRadioactiveMountainLion",
        "GearSummonRadioactiveRat",
        "GearSummonRat",
        "GearSummonRegressionTest",
        "GearSummonRobot",
        "GearSummonRockling",
        "GearSummonSandWyrm",
        "GearSummonScientist",
        "GearSummonScubaNinja",
        "GearSummonScubaNinjaPirate",
        "GearSummonScubaPirate",
        "GearSummonSeaBird",
        "GearSummonSeaRat",
        "GearSummonSecurityGuard",
        "GearSummonShark",
        "GearSummonShenanigoat",
        "GearSummonSkeleton",
        "GearSummonSnake",
        "GearSummonTrackie",
        "GearSummonWaterling",
        "GearSummonWindling",
        "GearSummonZach",
        "GearSummonZombie",
        "GearUnstable"
    );

    /**
     * Attack class names all start with Atk and carry no package. Like the gear list, they are not
     * checked against real classes by the compiler. Several names extend others, so only
     * whole-string equality tells them apart: startsWith("AtkTeamAttack") matches four entries,
     * AtkTeamAttack, AtkTeamAttackAttack, AtkTeamAttackPlus and AtkTeamAttackPlusAttack. The Twin
     * entries combine the six elements that also have Focus entries (Earth, Fire, Wind, Water,
     * Light, Death), one entry per unordered pair, fifteen in all.
     */
    public static final List<String> ATTACK_CLASS_NAMES = Arrays.asList(
        "AtkAoeShuriken",
        "AtkApple",
        "AtkAttack",
        "AtkAudaciousAvian",
        "AtkAutoRevive",
        "AtkBananaPeel",
        "AtkBarrier",
        "AtkBearTrap",
        "AtkBigBarrier",
        "AtkBigFastHeal",
        "AtkBigGroupBarrier",
        "AtkBigGroupHeal",
        "AtkBigHeal",
        "AtkBlast",
        "AtkBlastKilo",
        "AtkBlastMega",
        "AtkBlaze",
        "AtkBlindPowder",
        "AtkBlink",
        "AtkBlock",
        "AtkBlockOfIce",
        "AtkBloodlust",
        "AtkBloodSplatter",
        "AtkBluff",
        "AtkBoltBarrage",
        "AtkBombardment",
        "AtkBoner",
        "AtkBorrowedTime",
        "AtkBrainHeal",
        "AtkBubble",
        "AtkBubbleBath",
        "AtkBulwark",
        "AtkBuyTime",
        "AtkCatalyst",
        "AtkCenterOfAttention",
        "AtkCharge",
        "AtkChillEdge",
        "AtkChillOut",
        "AtkCleanse",
        "AtkCometStrike",
        "AtkConflagrate",
        "AtkConsumption",
        "AtkCounter",
        "AtkCover",
        "AtkCpr",
        "AtkCrescentKick",
        "AtkCure",
        "AtkCurtainOfCoolness",
        "AtkDaggerThrow",
        "AtkDarkEdge",
        "AtkDeath",
        "AtkDecoy",
        "AtkDefend",
        "AtkDefendMegaMouse",
        "AtkDodge",
        "AtkDodgyDance",
        "AtkDOTA",
        "AtkDoubleStrike",
        "AtkDoubleTime",
        "AtkDoubleZone",
        "AtkDrain",
        "AtkDryOut",
        "AtkDualStrike",
        "AtkDummy",
        "AtkElectricEdge",
        "AtkFalseScratch",
        "AtkFastGroupHeal",
        "AtkFastHeal",
        "AtkFertilizer",
        "AtkFinisher",
        "AtkFireball",
        "AtkFirstAid",
        "AtkFlank",
        "AtkFlankAttack",
        "AtkFlash",
        "AtkFlex",
        "AtkFlurry",
        "AtkFocusDeath",
        "AtkFocusEarth",
        "AtkFocusFire",
        "AtkFocusLight",
        "AtkFocusWater",
        "AtkFocusWind",
        "AtkFrenzyClawSide",
        "AtkFrenzyClawSideMegaMouse",
        "AtkFrenzyClawTop",
        "AtkFrenzyClawTopMegaMouse",
        "AtkFrostWave",
        "AtkFullRevive",
        "AtkGaiaQuake",
        "AtkGrandBarrage",
        "AtkGreatness",
        "AtkGrievousGust",
        "AtkGrounding",
        "AtkGroupBarrier",
        "AtkGroupHeal",
        "AtkGroupHug",
        "AtkHalfStep",
        "AtkHalfZone",
        "AtkHatch",
        "AtkHeal",
        "AtkHealingWarmth",
        "AtkHeartAttack",
        "AtkHighPower",
        "AtkHotFoot",
        "AtkHover",
        "AtkHyperMode",
        "AtkIce",
        "AtkIceAge",
        "AtkIceWave",
        "AtkIgnite",
        "AtkIlluminate",
        "AtkIncendiaryEdge",
        "AtkInferno",
        "AtkInterrupt",
        "AtkIronDefense",
        "AtkJudgment",
        "AtkJump",
        "AtkJump2",
        "AtkKillingBlow",
        "AtkLightBarrage",
        "AtkLightBarrageForestPerdon",
        "AtkLitigation",
        "AtkLongParry",
        "AtkLoosenUp",
        "AtkLuckyDay",
        "AtkLullaby",
        "AtkLunarStrike",
        "AtkManaBomb",
        "AtkManaBombAttack",
        "AtkMasterminds",
        "AtkMedic",
        "AtkMediumBarrier",
        "AtkMediumFastGroupHeal",
        "AtkMediumFastHeal",
        "AtkMediumGroupBarrier",
        "AtkMediumGroupHeal",
        "AtkMediumHeal",
        "AtkMine",
        "AtkMirrorCounter",
        "AtkMirrorImageCalin",
        "AtkNimble",
        "AtkNowsTheTime",
        "AtkOneTrackMind",
        "AtkOvertime",
        "AtkPacePush",
        "AtkParry",
        "AtkPenBeam",
        "AtkPennyPitch",
        "AtkPetalBlade",
        "AtkPhotosynthesis",
        "AtkPickpocket",
        "AtkPickpocketEnemy",
        "AtkPierce",
        "AtkPlugIn",
        "AtkPoisonAttack",
        "AtkPoisonEdge",
        "AtkPoisonGas",
        "AtkPoisonSpikes",
        "AtkPolish",
        "AtkPowerOfTheCosmos",
        "AtkPowerUp",
        "AtkPray",
        "AtkPurge",
        "AtkQuickClicks",
        "AtkRavages",
        "AtkRazorEdge",
        "AtkReflectMagic",
        "AtkRefresh",
        "AtkRemoteMine",
        "AtkReturnToSender",
        "AtkRevive",
        "AtkRitual",
        "AtkRockDefense",
        "AtkRocks",
        "AtkRootWhip",
        "AtkRunAway",
        "AtkRussianReversal",
        "AtkSand",
        "AtkScan",
        "AtkScout",
        "AtkSeppuku",
        "AtkShadowsStep",
        "AtkSharpenMind",
        "AtkShatter",
        "AtkShieldBash",
        "AtkShieldStorm",
        "AtkShootingStarStrike",
        "AtkShuriken",
        "AtkSlashStrike",
        "AtkSlowDown",
        "AtkSmokeScreen",
        "AtkSnakeFire",
        "AtkSneakyStones",
        "AtkSoak",
        "AtkSolarBlast",
        "AtkSolarRay",
        "AtkSolarStrike",
        "AtkSpeedUp",
        "AtkSpinAttack",
        "AtkStalactite",
        "AtkStalactwave",
        "AtkStarShower",
        "AtkStunGyp",
        "AtkStunStrike",
        "AtkSubmerge",
        "AtkSummonCyclonius",
        "AtkSummonGrim",
        "AtkSummonGuardBot",
        "AtkSummonMineBot",
        "AtkSummonSol",
        "AtkSummonTitanarino",
        "AtkSummonTock",
        "AtkSummonTridra",
        "AtkSummonVolc",
        "AtkSuperGuard",
        "AtkSuperLuck",
        "AtkSupernova",
        "AtkSuperPower",
        "AtkSurface",
        "AtkTame",
        "AtkTaunt",
        "AtkTeamAttack",
        "AtkTeamAttackAttack",
        "AtkTeamAttackPlus",
        "AtkTeamAttackPlusAttack",
        "AtkTectonicShift",
        "AtkTeleport",
        "AtkTeleport2",
        "AtkTeleportScroll",
        "AtkTenseUp",
        "AtkThrill",
        "AtkThrillAlly",
        "AtkThrillEnemy",
        "AtkThrow",
        "AtkThunderblast",
        "AtkTimeBomb",
        "AtkTimeStop",
        "AtkTimeWarp",
        "AtkTinker",
        "AtkTornado",
        "AtkTorrent",
        "AtkTortoiseShell",
        "AtkTrackAttack",
        "AtkTrackAttackAttack",
        "AtkTrample",
        "AtkTrampleAttack",
        "AtkTrampleBig",
        "AtkTrebuchet",
        "AtkTrip",
        "AtkTripleStrike",
        "AtkTripleTime",
        "AtkTrueDefend",
        "AtkTsunami",
        "AtkTurtleShell",
        "AtkTwinEarthDeath",
        "AtkTwinEarthFire",
        "AtkTwinEarthLight",
        "AtkTwinEarthWater",
        "AtkTwinEarthWind",
        "AtkTwinFireDeath",
        "AtkTwinFireLight",
        "AtkTwinFireWater",
        "AtkTwinFireWind",
        "AtkTwinLightDeath",
        "AtkTwinWaterDeath",
        "AtkTwinWaterLight",
        "AtkTwinWindDeath",
        "AtkTwinWindLight",
        "AtkTwinWindWater",
        "AtkUltimate",
        "AtkUltraGuard",
        "AtkUltraLaser",
        "AtkUseItem",
        "AtkVenomFang",
        "AtkVortex",
        "AtkWait",
        "AtkWeakAttack",
        "AtkWeakBombardment"
    );
    
    /**
     * Non-static inner class used only as a namespace for string constants. Depending on the
     * language level, a non-static inner class may declare static fields only when they are
     * constant variables, meaning static final primitives or Strings set from constant
     * expressions. A static List or a non-final static field added here might therefore not
     * compile. The static nested classes Progress, ComplexProgress and Achievements have no such
     * limit.
     */
    public class StrikeType {
        
        /**
         * All three values are lowercase, and String.equals is case-sensitive, so "Normal" would
         * match none of them.
         */
        public static final String NORMAL = "normal";
        public static final String PREEMPTIVE = "preemptive";
        public static final String POSTEMPTIVE = "postemptive";
    }
    
    /**
     * Event tags use two spellings. The first six values are uppercase words, while the four buff
     * and debuff values are lowercase run-together words. A tag must be compared exactly as
     * written here, not by upper- or lowercasing the constant name.
     */
    public class AnimationEvent {
        
        public static final String WORDS = "WORDS";
        public static final String DAMAGE = "DAMAGE";
        public static final String HEAL = "HEAL";
        public static final String MISS = "MISS";
        public static final String DODGE = "DODGE";
        /**
         * The field name has an underscore but the value does not: MP_HEAL holds MPHEAL, so text
         * built from the field name would not equal it.
         */
        public static final String MP_HEAL = "MPHEAL";
        /**
         * The four values are buff or debuff followed by gain or fade; debuff plus fade gives
         * debufffade, with three f's in a row.
         */
        public static final String BUFF_GAIN = "buffgain";
        public static final String DEBUFF_GAIN = "debuffgain";
        public static final String BUFF_FADE = "bufffade";
        public static final String DEBUFF_FADE = "debufffade";
    }
    
    /**
     * Eight direction codes in two groups of four: the FACING_ constants hold the bare direction
     * word, and the MOVING_ constants hold a prefixed form.
     */
    public class Facing {
        
        public static final String FACING_UP = "up";
        public static final String FACING_DOWN = "down";
        public static final String FACING_LEFT = "left";
        public static final String FACING_RIGHT = "right";
        /**
         * Each MOVING_ value is "moving" followed by the matching FACING_ value. "moving" +
         * FACING_LEFT gives "movingleft", equal to MOVING_LEFT, and substring(6) strips the
         * six-letter prefix to give back "left".
         */
        public static final String MOVING_UP = "movingup";
        public static final String MOVING_DOWN = "movingdown";
        public static final String MOVING_LEFT = "movingleft";
        public static final String MOVING_RIGHT = "movingright";
    }
    
    /**
     * Member codes are lowercase with no separators, so MIKE_ROBB holds "mikerobb" without the
     * underscore its field name has.
     */
    public class Party {
        
        public static final String GUY = "guy";
        public static final String BILLY = "billy";
        public static final String MIKE_ROBB = "mikerobb";
        /**
         * PARTY is a fourth value of the same kind as the three member codes; being a distinct
         * string, it never equals any single member's code.
         */
        public static final String PARTY = "party";
    }
    
    /**
     * Seven battle-phase codes, all lowercase; nothing in this class enforces an order between
     * them.
     */
    public class BattleState {
        
        public static final String START = "start";
        public static final String SELECT = "select";
        public static final String EXECUTE = "execute";
        /**
         * END_OF_TURN joins its words with no separator, giving "endofturn".
         */
        public static final String END_OF_TURN = "endofturn";
        public static final String RUN = "run";
        public static final String WIN = "win";
        public static final String LOSE = "lose";
    }
    
    /**
     * Display modes for a health bar, held as lowercase strings.
     */
    public class HealthBar {
        
        public static final String HIDE = "hide";
        public static final String SHOW = "show";
        /**
         * "show_stand" starts with "show", so startsWith(SHOW) matches both SHOW and SHOW_STAND;
         * only equality tells them apart.
         */
        public static final String SHOW_STAND = "show_stand";
    }
    
    /**
     * Item vocabulary in four groups: weapon types, specialties, inventory sort indices and
     * inventory object names. The groups differ in letter case and in type, so each value must be
     * matched against its own group.
     */
    public class Items {
        
        //Weapon types
        public static final String WEAPON_MELEE = "melee";
        /**
         * Lowercase weapon types. SPEC_MELEE and SPEC_RANGED below spell the same words
         * capitalized, so "melee" from this group never equals "Melee" from the specialties group.
         */
        public static final String WEAPON_MAGIC = "magic";
        public static final String WEAPON_RANGED = "ranged";
        public static final String WEAPON_SHIELD = "shield";
        public static final String WEAPON_UNARMED = "unarmed";
        
        //Specialties
        public static final String SPEC_TANK = "Tank";
        /**
         * Specialty labels are capitalized words. SPEC_NONE is a single hyphen rather than an
         * empty string, so "no specialty" is still a non-empty value of length one.
         */
        public static final String SPEC_HEALER = "Healer";
        public static final String SPEC_MELEE = "Melee";
        public static final String SPEC_CASTER = "Caster";
        public static final String SPEC_RANGED = "Ranged";
        public static final String SPEC_NONE = "-";
        
        //Inventory Type
        public static final int INV_SORT_WEAPON = 0;
        /**
         * Sort indices run from 0 to 7 with no gaps, one per category, so they are valid indexes
         * into an eight-element array; INV_SORT_SHOE, for instance, is 5.
         */
        public static final int INV_SORT_HAT = 1;
        public static final int INV_SORT_SHIRT = 2;
        public static final int INV_SORT_PANT = 3;
        public static final int INV_SORT_GLOVE = 4;
        public static final int INV_SORT_SHOE = 5;
        public static final int INV_SORT_ACCESSORY = 6;
        public static final int INV_SORT_ITEM = 7;
        
        /**
         * Object names follow the same order as the sort indices above: the name in position n
         * pairs with index n. So INV_SORT_GLOVE (4) lines up with "glove", and INV_SORT_ITEM (7)
         * with "item". Inserting a category in the middle would shift every later index by one,
         * and both groups would have to move together.
         */
        public static final String INV_OBJ_WEAPON = "weapon";
        public static final String INV_OBJ_HAT = "hat";
        public static final String INV_OBJ_SHIRT = "shirt";
        public static final String INV_OBJ_PANT = "pant";
        public static final String INV_OBJ_GLOVE = "glove";
        public static final String INV_OBJ_SHOE = "shoe";
        public static final String INV_OBJ_ACCESSORY = "accessory";
        public static final String INV_OBJ_ITEM = "item";
    }
    
    /**
     * Fourteen activity codes, each a lowercase single word with no separators, such as gameover
     * and newgame.
     */
    public class GuyQuestActivity {
        
        public static final String MAIN = "main";
        public static final String CUTSCENE = "cutscene";
        public static final String BATTLE = "battle";
        public static final String OVERWORLD = "overworld";
        public static final String SHOP = "shop";
        public static final String TOWN = "town";
        public static final String INN = "inn";
        public static final String CHURCH = "church";
        public static final String FALLING = "falling";
        public static final String CREDITS = "credits";
        public static final String DLC = "dlc";
        public static final String GAMEOVER = "gameover";
        public static final String NEWGAME = "newgame";
        public static final String RACE = "race";
    }

    /**
     * Static nested class of progress flag keys, one string per flag. The strings are independent
     * of the field names, and anything matching on them sees only the string: CLONE_ENCOUNTER
     * holds "geelafleur", and PERDEW_CHEST_MONSTER holds "monsterinabox". Two fields with the same
     * value could not be told apart, so a new key has to differ from every existing one.
     */
    public static class Progress {
        public static final String PIRATE_ISLAND_ARRIVE = "piratearrive";
        public static final String PIRATE_ISLAND_FLOOR4 = "piratefloor4";
        /**
         * The four water-level keys share the prefix waterlevelat, followed by a digit from 1 to
         * 4; the field names say PIRATE_ISLAND_WATER_, so only the value carries that prefix.
         */
        public static final String PIRATE_ISLAND_WATER_1 = "waterlevelat1";
        public static final String PIRATE_ISLAND_WATER_2 = "waterlevelat2";
        public static final String PIRATE_ISLAND_WATER_3 = "waterlevelat3";
        public static final String PIRATE_ISLAND_WATER_4 = "waterlevelat4";
        public static final String PERDEWS_REALM_ENTER = "perdewsrealmenter";
        public static final String BRIDGE_OUT = "bridgeout";
        /**
         * AL_PREGAMES holds "al1"; AL_POSTGAMES further down holds "al2", so the two differ only
         * in the final digit.
         */
        public static final String AL_PREGAMES = "al1";
        /**
         * Town keys are "town_" plus the lowercase town name; TOWN_DEWITT, for example, holds
         * "town_dewitt", and all eleven follow this form.
         */
        public static final String TOWN_CICERO = "town_cicero";
        public static final String TOWN_CLAY = "town_clay";
        public static final String TOWN_MANLIUS = "town_manlius";
        public static final String TOWN_MINOA = "town_minoa";
        public static final String TOWN_BREWERTON = "town_brewerton";
        public static final String TOWN_LIVERPOOL = "town_liverpool";
        public static final String TOWN_GEDDES = "town_geddes";
        public static final String TOWN_SYRACUSE = "town_syracuse";
        public static final String TOWN_TULLY = "town_tully";
        public static final String TOWN_DEWITT = "town_dewitt";
        public static final String TOWN_BUFFALO = "town_buffalo";
        public static final String ZACH = "zach";
        /**
         * Race keys carry a two-digit number from 01 to 13 plus the opponent, as RACE_04CALIN
         * holds "race04calin". The zero padding keeps plain string sorting in numeric order:
         * "race09trackie" sorts before "race10trackie" because '0' precedes '1'.
         */
        public static final String RACE_01TRACKIE = "race01trackie";
        public static final String RACE_02TRACKIE = "race02trackie";
        public static final String RACE_03TRACKIE = "race03trackie";
        public static final String RACE_04CALIN = "race04calin";
        public static final String RACE_05TRACKIE = "race05trackie";
        public static final String RACE_06CRANDALL = "race06crandall";
        public static final String RACE_07TRACKIE = "race07trackie";
        public static final String RACE_08RIZZO = "race08rizzo";
        public static final String RACE_09TRACKIE = "race09trackie";
        public static final String RACE_10TRACKIE = "race10trackie";
        public static final String RACE_11AL = "race11al";
        public static final String RACE_12BENJI = "race12benji";
        public static final String RACE_13PERDEW = "race13perdew";
        public static final String TEAM_ATTACK1 = "teamattack1";
        public static final String TEAM_ATTACK2 = "teamattack2";
        public static final String HOTSUIT = "hotsuit";
        public static final String GUYS_DAD = "guysdadstartinggear";
        public static final String GHOSTBUSTER = "ghostbuster";
        public static final String FACTORY = "factory";
        public static final String BOAT = "boat";
        public static final String DESERT_CAVE = "desertcave";
        public static final String SERGEY_FIRST_ENCOUNTER = "sergey1";
        public static final String PYRAMID_CRYSTAL = "pyramidcrystal";
        public static final String BRIEFCASE = "briefcase";
        public static final String GPS = "gps";
        public static final String MAILMAN_AT_MANLIUS = "mailmines";
        public static final String PYRAMID_SUN_HALL = "pyramidsunhall";
        public static final String CNS_DUCT_TAPE = "ducttape";
        public static final String CAPTURED = "captured";
        public static final String KATE_REMATCH = "katerematch";
        public static final String CRYPT_BOSS = "cryptboss";
        /**
         * The Becky keys are numbered becky1 to becky13, each number used once, but the
         * declaration order differs from the numbering. BECKY_CICERO is becky1 and BECKY_CLAY is
         * becky2, while BECKY_MANLIUS, declared first, is becky3. These lines can be reordered
         * freely, but changing a number changes which flag the field names.
         */
        public static final String BECKY_MANLIUS = "becky3";
        public static final String BECKY_MINOA = "becky4";
        public static final String BECKY_BREWERTON = "becky5";
        public static final String BECKY_DEWITT = "becky6";
        public static final String BECKY_TULLY = "becky8";
        public static final String BECKY_LIVERPOOL = "becky9";
        public static final String BECKY_GEDDES = "becky10";
        public static final String BECKY_CLAY = "becky2";
        public static final String BECKY_FERRIS_WHEEL = "becky11";
        public static final String BECKY_SYRACUSE = "becky7";
        public static final String BECKY_CICERO = "becky1";
        public static final String BECKY_HIGHWAY = "becky13";
        public static final String BECKY_SYRACUSE_RETURN = "becky12";
        public static final String MAILMAN_AT_MINOA = "mailghost";
        public static final String FOREST_PERDON = "forestperdon";
        public static final String MANLIUS_MINES = "manliusmines";
        public static final String PERDEW_FIRST_ENCOUNTER = "perdew1";
        public static final String GREEN_LAKES = "greenlakes";
        public static final String NO_CONTEST_AT_FAIRE = "fairenoone";
        public static final String SERGEY_SECOND_ENCOUNTER = "sergey2";
        public static final String CAR_PICKED_UP = "carpickedup";
        public static final String CAR_FIXED = "carfixed";
        public static final String CNS_CRYSTAL = "cnscrystal";
        public static final String CEO_AT_FAIRE = "faireceo";
        public static final String SERGEY_AT_FAIRE = "fairesergey";
        public static final String MAILMAN_AT_CLAY = "mailclay";
        /**
         * Seven titan-skill keys (titanskill plus an element) sit beside seven titan keys (titan
         * plus an element) over the same elements: fire, earth, wind, water, light, death and
         * time. titanskillfire starts with titan, so a prefix test for titan would also catch
         * every skill key.
         */
        public static final String TITAN_SKILL_FIRE = "titanskillfire";
        public static final String TITAN_SKILL_EARTH = "titanskillearth";
        public static final String TITAN_SKILL_WIND = "titanskillwind";
        public static final String TITAN_SKILL_WATER = "titanskillwater";
        public static final String TITAN_SKILL_LIGHT = "titanskilllight";
        public static final String TITAN_SKILL_DEATH = "titanskilldeath";
        public static final String TITAN_SKILL_TIME = "titanskilltime";
        public static final String TITAN_FIRE = "titanfire";
        public static final String TITAN_EARTH = "titanearth";
        public static final String TITAN_DEATH = "titandeath";
        public static final String TITAN_LIGHT = "titanlight";
        public static final String TITAN_TIME = "titantime";
        public static final String TITAN_WATER = "titanwater";
        public static final String TITAN_WIND = "titanwind";
        public static final String ICE_BEAST = "icebeast";
        /**
         * Sixteen crystal keys form a grid of counts 1 to 4 by places syracuse, pirate, cns and
         * pyramid, built as crystal, then count, then place: CRYSTAL_3_CNS holds "crystal3cns".
         * The declarations run from 4 down to 1.
         */
        public static final String CRYSTAL_4_SYRACUSE= "crystal4syracuse";
        public static final String CRYSTAL_4_PIRATE = "crystal4pirate";
        public static final String CRYSTAL_4_CNS = "crystal4cns";
        public static final String CRYSTAL_4_PYRAMID = "crystal4pyramid";
        public static final String CRYSTAL_3_SYRACUSE= "crystal3syracuse";
        public static final String CRYSTAL_3_PIRATE = "crystal3pirate";
        public static final String CRYSTAL_3_CNS = "crystal3cns";
        public static final String CRYSTAL_3_PYRAMID = "crystal3pyramid";
        public static final String CRYSTAL_2_SYRACUSE= "crystal2syracuse";
        public static final String CRYSTAL_2_PIRATE = "crystal2pirate";
        public static final String CRYSTAL_2_CNS = "crystal2cns";
        public static final String CRYSTAL_2_PYRAMID = "crystal2pyramid";
        public static final String CRYSTAL_1_SYRACUSE = "crystal1syracuse";
        public static final String CRYSTAL_1_PIRATE = "crystal1pirate";
        public static final String CRYSTAL_1_CNS = "crystal1cns";
        public static final String CRYSTAL_1_PYRAMID = "crystal1pyramid";
        public static final String THETA = "theta";
        public static final String AL_POSTGAMES = "al2";
        public static final String ICE_QUEEN = "icequeen";
        public static final String PERDEW_THRONE = "perdewthrone";
        /**
         * Lava keys lavalevelat1 to lavalevelat7 follow the same pattern as the water-level keys,
         * with seven steps instead of four.
         */
        public static final String PERDEW_LAVA_1 = "lavalevelat1";
        public static final String PERDEW_LAVA_2 = "lavalevelat2";
        public static final String PERDEW_LAVA_3 = "lavalevelat3";
        public static final String PERDEW_LAVA_4 = "lavalevelat4";
        public static final String PERDEW_LAVA_5 = "lavalevelat5";
        public static final String PERDEW_LAVA_6 = "lavalevelat6";
        public static final String PERDEW_LAVA_7 = "lavalevelat7";
        public static final String CLONE_CRYSTAL = "clonecrystal";
        public static final String CLONE_ENCOUNTER = "geelafleur";
        public static final String PERDEW_CHEST_MONSTER = "monsterinabox";
        public static final String PYRAMID_MAIN_HALL = "pyramidmainhall";
        public static final String PYRAMID_MOON_HALL = "pyramidmoonhall";
        public static final String PERDEW_LAIR_FOYER = "perdewslairfoyer";
        /**
         * Switch keys share the stem perdewslairswitch, then a floor number, and for floor 7 a
         * suffix of map or game.
         */
        public static final String PERDEW_SWITCH_FLOOR1 = "perdewslairswitch1";
        public static final String PERDEW_SWITCH_FLOOR7_MAP = "perdewslairswitch7map";
        public static final String PERDEW_SWITCH_FLOOR7_GAME = "perdewslairswitch7game";
        /**
         * Twenty DLC keys: dlc, then a group name (party, guy, billy or mikerobb), then a digit
         * from 1 to 5. The group names equal the Party constant values, so "dlc" + Party.BILLY + 3
         * equals DLC_BILLY3.
         */
        public static final String DLC_PARTY1 = "dlcparty1";
        public static final String DLC_PARTY2 = "dlcparty2";
        public static final String DLC_PARTY3 = "dlcparty3";
        public static final String DLC_PARTY4 = "dlcparty4";
        public static final String DLC_PARTY5 = "dlcparty5";
        public static final String DLC_GUY1 = "dlcguy1";
        public static final String DLC_GUY2 = "dlcguy2";
        public static final String DLC_GUY3 = "dlcguy3";
        public static final String DLC_GUY4 = "dlcguy4";
        public static final String DLC_GUY5 = "dlcguy5";
        public static final String DLC_BILLY1 = "dlcbilly1";
        public static final String DLC_BILLY2 = "dlcbilly2";
        public static final String DLC_BILLY3 = "dlcbilly3";
        public static final String DLC_BILLY4 = "dlcbilly4";
        public static final String DLC_BILLY5 = "dlcbilly5";
        public static final String DLC_MIKEROBB1 = "dlcmikerobb1";
        public static final String DLC_MIKEROBB2 = "dlcmikerobb2";
        public static final String DLC_MIKEROBB3 = "dlcmikerobb3";
        public static final String DLC_MIKEROBB4 = "dlcmikerobb4";
        public static final String DLC_MIKEROBB5 = "dlcmikerobb5";
        public static final String MAILMAN_AT_BREWERTON = "mailice";
        public static final String MAILMAN_AT_MIKEROBBSHOUSE = "mailmikerobb";
        public static final String NEW_GAME_PLUS = "newgameplus";
        public static final String CALIN = "calin";
        public static final String PIRATE_CRYSTAL = "piratecrystal";
        public static final String WASTELAND_CRYSTAL = "wastelandcrystal";
    }

    /**
     * Three lowercase sort-mode codes.
     */
    public class Sort {
        public static final String ALPHABETICAL = "alphabetical";
        public static final String FIXED = "fixed";
        public static final String SMART = "smart";
    }

    /**
     * Static nested class of keys that all begin with complex_, a prefix no Progress value
     * carries, so the two sets of keys never collide.
     */
    public static class ComplexProgress {
        /**
         * Crystal-count keys are complex_crystals plus a digit; ZERO_CRYSTALS, declared last,
         * extends the range down to 0, giving digits 0 to 4.
         */
        public static final String ONE_CRYSTAL = "complex_crystals1";
        public static final String TWO_CRYSTALS = "complex_crystals2";
        public static final String THREE_CRYSTALS = "complex_crystals3";
        public static final String FOUR_CRYSTALS = "complex_crystals4";
        /**
         * Each _orsuit key appends _orsuit to the matching plain key, so ONE_CRYSTAL_ORSUIT equals
         * ONE_CRYSTAL + "_orsuit", and a startsWith check on ONE_CRYSTAL matches both.
         */
        public static final String ONE_CRYSTAL_ORSUIT = "complex_crystals1_orsuit";
        public static final String TWO_CRYSTALS_ORSUIT = "complex_crystals2_orsuit";
        public static final String THREE_CRYSTALS_ORSUIT = "complex_crystals3_orsuit";
        public static final String FOUR_CRYSTALS_ORSUIT = "complex_crystals4_orsuit";
        /**
         * These two keys put the count as a digit right after complex_ (complex_4titans,
         * complex_6titans), whereas the crystal keys end in their digit.
         */
        public static final String FOUR_TITANS = "complex_4titans";
        public static final String SIX_TITANS = "complex_6titans";
        public static final String AL = "complex_al";
        public static final String ONE_DLC = "complex_onedlc";
        /**
         * The value is complex_ followed by sergey1, the same text that
         * Progress.SERGEY_FIRST_ENCOUNTER holds.
         */
        public static final String SHOW_SERGEY1 = "complex_sergey1";
        public static final String DOCK_SERGEY = "complex_dock_sergey";
        public static final String DOCK_CEO = "complex_dock_ceo";
        public static final String ALL_DLC = "complex_alldlc";
        public static final String ALL_SINGLE_DLC = "complex_allsingledlc";
        public static final String EVERYTHING = "complex_everything";
        /**
         * FINAL_RACE is complex_ followed by race13perdew, the value of Progress.RACE_13PERDEW.
         * The text is written out rather than built from that field, so changing either value
         * leaves the other as it is.
         */
        public static final String FINAL_RACE = "complex_race13perdew";
        public static final String ZERO_CRYSTALS = "complex_crystals0";
    }

    /**
     * Static nested class pairing each achievement title with a description. Its list is built
     * when this class is first initialized, which is separate from the initialization of
     * Constants. If an Achievement constructor threw during that step, the first access to
     * Achievements would fail with ExceptionInInitializerError, and later accesses with
     * NoClassDefFoundError.
     */
    public static class Achievements {
	/**
	 * Constants come in pairs: a title field, and the same name with _DESC holding its
	 * description. Titles are the exact display strings, apostrophes and punctuation included, as
	 * in "It's Super Effective!".
	 */
	public static final String MEGA_MOUSE_VS_GIANT_PERDON = "Mega Mouse vs. Giant Perdon";
	public static final String MEGA_MOUSE_VS_GIANT_PERDON_DESC = "Have the Mega Mouse deal the killing blow to the Forest Perdon in the Forest Perdon fight.";
	public static final String MIRROR_MIRROR = "Mirror Mirror";
	public static final String MIRROR_MIRROR_DESC = "Defeat 30 Mirror Images in the Calin fight.";
	public static final String STALACTMASTER = "Stalactmaster";
	public static final String STALACTMASTER_DESC = "Do not get hit by any Stalactites in the Rock Monster fight.";
	public static final String BEN_THERE_DONE_THAT = "Ben There Done That";
	public static final String BEN_THERE_DONE_THAT_DESC = "Have Benji survive the Crandall fight.";
	public static final String ONE_TRACK_MIND = "One Track Mind";
	public static final String ONE_TRACK_MIND_DESC = "Defeat Perdew without defeating Calin or Alix during the second Perdew fight on Very Hard mode or harder.";
	public static final String GHOULBUSTERS = "Ghoulbusters";
	public static final String GHOULBUSTERS_DESC = "Help Minoa get rid of its ghost problem.";
	public static final String DONT_STAND_IN_THE_FIRE = "Don't Stand In The Fire";
	public static final String DONT_STAND_IN_THE_FIRE_DESC = "Defeat Solar Dragon Perdew the second time without anyone taking damage from Snake Fire.";
	public static final String ITS_SUPER_EFFECTIVE = "It's Super Effective!";
	public static final String ITS_SUPER_EFFECTIVE_DESC = "Defeat the three Ice Monsters using only fire attacks.";
	public static final String BACK_STABBER = "Back Stabber";
	public static final String BACK_STABBER_DESC = "Have Kate kill one of her own guards with Bloodsplatter in the Kate fight.";
	public static final String YOU_WIN = "You WIN";
	public static final String YOU_WIN_DESC = "Have a character survive You Lose in the Solar Dragon Perdew fight.";
	public static final String PRANCE_PRANCE_REVOLUTION = "Prance Prance Revolution";
	public static final String PRANCE_PRANCE_REVOLUTION_DESC = "Have your entire party have a 5 or higher stack of DDR simutaniously in the Perdew fight.";
	public static final String CHECK_OUT_MY_DOUBLES = "Check Out My Doubles";
	public static final String CHECK_OUT_MY_DOUBLES_DESC = "Watch each of the Channel 4 news broadcasts twice.";
	public static final String PUN_ISHMENT = "Pun-Ishment";
	public static final String PUN_ISHMENT_DESC = "Bring the following captured enemies into a single battle: Night Mare, Americaw, Frostrich, Sand Wyrm, Lone Shark, Assteroid.";
	public static final String DEXTEROUS_DESCENDING_DIGITS = "Dexterous Descending Digits";
	public static final String DEXTEROUS_DESCENDING_DIGITS_DESC = "Get a score of 2200 or higher in Falling Numbers.";
	public static final String GOTTA_GO_FAST = "Gotta Go Fast";
	public static final String GOTTA_GO_FAST_DESC = "Win all races at the State Faire.";
	public static final String HOW_DO_THEY_WORK = "How Do They Work?";
	public static final String HOW_DO_THEY_WORK_DESC = "Retrieve the magnetic rock from the Volcanic Caverns.";
	public static final String PROPER_POSTAGE = "Proper Postage";
	public static final String PROPER_POSTAGE_DESC = "Defeat the Mailman without being hit by Return to Sender.";
	public static final String PACE_PUSHER = "Pace Pusher";
	public static final String PACE_PUSHER_DESC = "Have the party collectively move 100 tiles in the Rizzo fight.";
	public static final String I_SECOND_THAT_EMOTION = "I Second That Emotion";
	public static final String I_SECOND_THAT_EMOTION_DESC = "Destroy the Orphanbot's empathy chip then defeat it in the Orphanbot fight.";
	public static final String SEND_IN_THE_CLONES = "Send In The Clones";
	public static final String SEND_IN_THE_CLONES_DESC = "Defeat all nine Secretaries in the CEO fight.";
	public static final String THE_SPICE_MUST_FLOW = "The Spice Must Flow";
	public static final String THE_SPICE_MUST_FLOW_DESC = "Defeat the Sand Wyrm Broodmother in the Sand Wyrm Broodmother's Den.";
	public static final String RUNE_RUN = "Rune Runners";
	public static final String RUNE_RUN_DESC = "Have everyone in the party maintain their starting zone buff in the Mummy fight.";
	public static final String COMMIT_SUDOKU = "Commit Sudoku";
	public static final String COMMIT_SUDOKU_DESC = "Deal the killing blow on Captain Shogun before he can commit seppuku.";
	public static final String PHOTO_FINISH = "Photo Finish";
	public static final String PHOTO_FINISH_DESC = "Defeat Crandall, Rizzo and Benji on the same turn in the final trackie fight.";
	public static final String NO_MORE_MR_NICE_GUY = "No More Mr. Nice-Guy";
	public static final String NO_MORE_MR_NICE_GUY_DESC = "Defeat all of the solo challenges as Guy in the Daring Legends' Colosseum.";
	public static final String TIME_TO_PAY_THE_BILL = "Time To Pay The Bill";
	public static final String TIME_TO_PAY_THE_BILL_DESC = "Defeat all of the solo challenges as Billy in the Daring Legends' Colosseum.";
	public static final String THIS_COULD_GET_DANGEROUS = "This Could Get Dan-Gerous";
	public static final String THIS_COULD_GET_DANGEROUS_DESC = "Defeat all of the solo challenges as Dan in the Daring Legends' Colosseum.";
	public static final String DAY_WON_DLC = "Day Won DLC";
	public static final String DAY_WON_DLC_DESC = "Defeat all of the party challenges in the Daring Legends' Colosseum.";
	public static final String USELESS_LAZY_GOOD_FOR_NOTHING = "Useless Lazy Good For Nothing";
	public static final String USELESS_LAZY_GOOD_FOR_NOTHING_DESC = "Recruit Zach.";
	public static final String OFFENSE_ON_THE_RECENTS = "Offense On The Recents";
	public static final String OFFENSE_ON_THE_RECENTS_DESC = "Recruit Al.";
	public static final String BECK_TO_THE_FUTURE = "Beck To The Future";
	public static final String BECK_TO_THE_FUTURE_DESC = "Rescue Becky from the thugs on the Highway.";
	public static final String MIMICALIPH = "Mimicaliph";
	public static final String MIMICALIPH_DESC = "Defeat the King Mimic.";
	public static final String CHROMIMATIC = "Chromimatic";
	public static final String CHROMIMATIC_DESC = "Defeat the Chromatic Mimic.";
	public static final String MIMATRIARCH = "Mimatriarch";
	public static final String MIMATRIARCH_DESC = "Defeat the Queen Mimic.";
	public static final String TRIGONOMETRY = "Trigonometry";
	public static final String TRIGONOMETRY_DESC = "Defeat Theta, master of the crystals.";
	public static final String TIME_ENOUGH_AT_LAST = "Time Enough At Last";
	public static final String TIME_ENOUGH_AT_LAST_DESC = "Defeat Tock.";
	public static final String OMEGA = "Omega";
	public static final String OMEGA_DESC = "Defeat the Omega Dragon.";
	public static final String YOU_RE_DOING_IT_WRONG = "You're Doing It Wrong!";
	public static final String YOU_RE_DOING_IT_WRONG_DESC = "Finish the game on Guy Must Die mode.";
	public static final String I_PREFER_THE_TERM_TREASURE_HUNTING = "I Prefer the Term Treasure Hunting";
	public static final String I_PREFER_THE_TERM_TREASURE_HUNTING_DESC = "Find and open all of the chests.";
	public static final String GOTTA_CATCH_EM_ALL = "Gotta Catch 'Em All";
	public static final String GOTTA_CATCH_EM_ALL_DESC = "Complete the Beastiary.";

        /**
         * Holds 40 Achievement objects, one for each title constant above, in an order that
         * differs from declaration order: ONE_TRACK_MIND is declared fifth but placed 23rd. Some
         * entries repeat their text as literals, such as I Second That Emotion, Commit Sudoku,
         * Omega and Gotta Catch 'Em All. Others pass a title constant with a literal description,
         * as the Colosseum and Mimic entries do. Editing one of those constants leaves the list
         * text unchanged. The list is fixed-size, like the others.
         */
        public static List<Achievement> FULL_ACHIEVEMENT_LIST = Arrays.asList(
            new Achievement(MEGA_MOUSE_VS_GIANT_PERDON, MEGA_MOUSE_VS_GIANT_PERDON_DESC),
            new Achievement(MIRROR_MIRROR, MIRROR_MIRROR_DESC),
            new Achievement(STALACTMASTER, STALACTMASTER_DESC),
            new Achievement(BEN_THERE_DONE_THAT, BEN_THERE_DONE_THAT_DESC),
            new Achievement(GHOULBUSTERS, GHOULBUSTERS_DESC),
            new Achievement(ITS_SUPER_EFFECTIVE, ITS_SUPER_EFFECTIVE_DESC),
            new Achievement(BACK_STABBER, BACK_STABBER_DESC),
            new Achievement(PRANCE_PRANCE_REVOLUTION, 
                PRANCE_PRANCE_REVOLUTION_DESC),
            new Achievement(YOU_WIN, YOU_WIN_DESC),
            new Achievement(CHECK_OUT_MY_DOUBLES, CHECK_OUT_MY_DOUBLES_DESC),
            new Achievement(PUN_ISHMENT, PUN_ISHMENT_DESC),
            new Achievement(DEXTEROUS_DESCENDING_DIGITS, 
                DEXTEROUS_DESCENDING_DIGITS_DESC),
            new Achievement(GOTTA_GO_FAST, GOTTA_GO_FAST_DESC),
            new Achievement(HOW_DO_THEY_WORK, HOW_DO_THEY_WORK_DESC),
            new Achievement(PROPER_POSTAGE, PROPER_POSTAGE_DESC),
            new Achievement(PACE_PUSHER, PACE_PUSHER_DESC),
            new Achievement(
                "I Second That Emotion", 
                "Destroy the Orphanbot's empathy chip then defeat it in the " +
                    "Orphanbot fight."
            ),
            new Achievement(SEND_IN_THE_CLONES, 
                SEND_IN_THE_CLONES_DESC),
            new Achievement(THE_SPICE_MUST_FLOW,
                THE_SPICE_MUST_FLOW_DESC),
            new Achievement(RUNE_RUN,
                RUNE_RUN_DESC),
            new Achievement("Commit Sudoku", "Deal the killing blow on " + 
                    "Captain Shogun before he can commit seppuku."),
            new Achievement(PHOTO_FINISH, PHOTO_FINISH_DESC),
            new Achievement(ONE_TRACK_MIND, 
                ONE_TRACK_MIND_DESC),
            new Achievement(DONT_STAND_IN_THE_FIRE, 
                DONT_STAND_IN_THE_FIRE_DESC),
            new Achievement("Omega", 
                "Defeat the Omega Dragon."),
            new Achievement("You're Doing It Wrong!", 
                "Finish the game on Guy Must Die mode."),
            new Achievement(NO_MORE_MR_NICE_GUY, 
                "Defeat all of the solo challenges as Guy in the Daring " + 
                    "Legends' Colosseum."),
            new Achievement(TIME_TO_PAY_THE_BILL, 
                "Defeat all of the solo challenges as Billy in the Daring " +
                    "Legends' Colosseum."),
            new Achievement(THIS_COULD_GET_DANGEROUS, 
                "Defeat all of the solo challenges as Dan in the Daring " +
                    "Legends' Colosseum."),
            new Achievement(DAY_WON_DLC, 
                "Defeat all of the party challenges in the Daring Legends' " +
                    "Colosseum."),
            new Achievement(USELESS_LAZY_GOOD_FOR_NOTHING, "Recruit Zach."),
            new Achievement(OFFENSE_ON_THE_RECENTS, "Recruit Al."),
            new Achievement(BECK_TO_THE_FUTURE, 
                "Rescue Becky from the thugs on the Highway."),
            new Achievement(MIMICALIPH, 
                "Defeat the King Mimic."),
            new Achievement(CHROMIMATIC, 
                "Defeat the Chromatic Mimic."),
            new Achievement(MIMATRIARCH, 
                "Defeat the Queen Mimic."),
            new Achievement(TRIGONOMETRY, 
                "Defeat Theta, master of the crystals."),
            new Achievement("Time Enough At Last", "Defeat Tock."),
            new Achievement("I Prefer the Term Treasure Hunting",
                "Find and open all of the chests."),
            new Achievement("Gotta Catch 'Em All", "Complete the Beastiary.")
        );
    }
}
