package com.galvilor.enemy;

import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.buff.Buff;
import com.galvilor.equipment.Equipment;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds enemy groups for battles and sets the current encounter's background and flags. Most
 * builders roll Math.random, so the same id can give different groups.
 */
public class EncounterManager {

    public static final String BOSS_CEO = "bossCEO";
    public static final String BOSS_CHROMATIC_MIMIC = "bossChromaticMimic";
    public static final String BOSS_GEE = "bossGee";
    public static final String BOSS_KATE = "bossKate";
    public static final String BOSS_KATE_REMATCH = "bossKateRematch";
    public static final String BOSS_PERDEW1 = "bossPerdew1";
    public static final String BOSS_PERDEW2 = "bossPerdew2";
    public static final String BOSS_PERDEW_TRANSFORMED1 = "bossPerdewTransformed1";
    public static final String BOSS_PERDEW_TRANSFORMED2 = "bossPerdewTransformed2";
    public static final String BOSS_RIZZO = "bossRizzo";
    public static final String BOSS_SERGEY1 = "bossSergey1";
    public static final String BOSS_SERGEY2 = "bossSergey2";
    public static final String BOSS_CALIN = "bossCalin";
    public static final String BOSS_MAILMAN = "bossMailman";
    public static final String BOSS_TRACKIES = "bossTrackies";
    public static final String BOSS_ROCK_MONSTER = "bossRockMonster";
    public static final String BOSS_MUMMY = "bossMummy";
    public static final String BOSS_QUEEN_MIMIC = "bossQueenMimic";
    public static final String BOSS_FACTORY = "bossFactory";
    public static final String BOSS_BOAT_CEO = "bossBoatCEO";
    public static final String BOSS_BOAT_SERGEY = "bossBoatSergey";
    public static final String BOSS_CRANDALL = "bossCrandall";
    public static final String BOSS_ICE_MONSTER = "bossIceMonster";
    public static final String BOSS_CAPTAIN_SHOGUN = "bossCaptainShogun";
    public static final String BOSS_THETA = "bossTheta";
    public static final String BOSS_SKELETON_BOSS = "bossSkeletonBoss";
    public static final String BOSS_KING_MIMIC = "bossKingMimic";
    public static final String BOSS_MEGA_MOUSE = "bossMegaMouse";
    public static final String BOSS_OMEGA_DRAGON = "bossOmegaDragon";

    public static final String TITAN_DEATH = "titanDeath";
    public static final String TITAN_EARTH = "titanEarth";
    public static final String TITAN_FIRE = "titanFire";
    public static final String TITAN_LIGHT = "titanLight";
    public static final String TITAN_TIME = "titanTime";
    public static final String TITAN_WATER = "titanWater";
    public static final String TITAN_WIND = "titanWind";

    public static final String DLC_SOLO1 = "faireDlc1";
    public static final String DLC_SOLO2 = "faireDlc2";
    public static final String DLC_SOLO3 = "faireDlc3";
    public static final String DLC_SOLO4 = "faireDlc4";
    public static final String DLC_SOLO5 = "faireDlc5";

    public static final String DLC_PARTY1 = "colosseumDlc1";
    public static final String DLC_PARTY2 = "colosseumDlc2";
    public static final String DLC_PARTY3 = "colosseumDlc3";
    public static final String DLC_PARTY4 = "colosseumDlc4";
    public static final String DLC_PARTY5 = "colosseumDlc5";

    public static final String NINJA_PIRATE_PIRATE_ONLY = "ninjaPirateTowerPirate";
    public static final String NINJA_PIRATE_NINJA_ONLY = "ninjaPirateTowerNinja";
    public static final String NINJA_PIRATE_PIRATE_ONLY_WET = "ninjaPirateTowerPirateWet";
    public static final String NINJA_PIRATE_NINJA_ONLY_WET = "ninjaPirateTowerNinjaWet";

    public static final String PERDEWS_LAIR_FOYER = "perdewsLairFoyer";
    public static final String PERDEWS_REALM = "perdewsRealm";
    public static final String THUGS_HIGHWAY = "thugsHighway";
    public static final String JAIL_BREAKOUT = "jailBreakout";

    /**
     * Resolves an encounter id to a freshly built enemy list. A normal id is the name of a public
     * no-argument builder in this class. Builders also set up the current battle's encounter, so a
     * battle must already be loaded.
     */
    public static List<BattleCharacter> getEnemiesFromEncounterId(String encounterId) {
        List<BattleCharacter> enemyPack;
        // In debug mode the encounterId is ignored and the current map tile alone picks one of the
        // target dummy setups.
        if (LoadedSave.getDebug()) {
            if ("ground".equals(LoadedSave.getCurrentPosition().getMapTile().getId())) {
                enemyPack = EncounterManager.targetDummy();
            } else if ("forest".equals(LoadedSave.getCurrentPosition().getMapTile().getId())) {
                enemyPack = EncounterManager.targetDummyLoop();
            } else {
                enemyPack = EncounterManager.targetDummyBig();
            }
        } else if (encounterId.contains("mimic")) {
            enemyPack = EncounterManager.mimic(encounterId);
        } else {
            //Look up the encounter builder whose method name matches the id
            try {
                Method enemyMethod = null;
                // getMethods returns only public methods, so only public builders can be chosen by
                // id. If no name matches, enemyMethod stays null and invoke throws, so the catch
                // falls back to overworldNWGrass. The same happens for a matching method that
                // takes parameters, since invoke passes none.
                Method[] methods = EncounterManager.class.getMethods();
                for (Method m : methods) {
                    if (encounterId.equals(m.getName())) {
                        enemyMethod = m;
                        break;
                    }
                }
                // The builders are static, so the target passed here is ignored.
                enemyPack = (List<BattleCharacter>) enemyMethod.invoke(EncounterManager.class);
            } catch (Exception e) {
                enemyPack = EncounterManager.overworldNWGrass();
            }
        }
        return enemyPack;
    }

    /**
     * Exact, case-sensitive scan that stops at the first match. An empty list returns false, and a
     * null element throws.
     */
    private static boolean bgListCompare(List<String> bgList, String encounterKey) {
        for (String encounter : bgList) {
            if (encounter.equals(encounterKey)) {
                return true;
            }
        }
        return false;
    }

    //Randomly turns the encounter into a post-emptive or pre-emptive strike; some enemies never allow it
    private static List<BattleCharacter> prePostEmptive(List<BattleCharacter> enemies) {
        // One enemy whose id starts with a listed prefix keeps the whole group from any strike
        // roll. The list is changed in place and the same instance is returned.
        for (BattleCharacter enemy : enemies) {
            if (enemy.getId().startsWith("night_mare") || enemy.getId().startsWith("americaw") || enemy.getId().startsWith("frostrich") ||
                    enemy.getId().startsWith("shenanigoat") || enemy.getId().startsWith("sand_wyrm") || enemy.getId().startsWith("loan_shark") ||
                    enemy.getId().startsWith("assteroid") || enemy.getId().startsWith("elite_perdon")) {
                return enemies;
            }
        }
        double dub = Math.random();
        // About 3% of rolls give a post-emptive strike. The next 3% give a pre-emptive strike only
        // on normal or hard. On other difficulties that band gives no strike.
        if (dub <= .03) {
            //PostEmptive
            LoadedSave.getBattle().getEncounter().setStrikeType("postemptive");
            LoadedSave.getBattle().setRunningEntrance(false);
            for (BattleCharacter enemy : enemies) {
                // Swapping columns 4 and 5 and then shifting left by 3 sends column 5 to 1 and
                // column 4 to 2. Other columns are only shifted, so 3 becomes 0.
                if (enemy.getBattleCoordX() == 5) {
                    enemy.setBattleCoordX(4);
                } else if (enemy.getBattleCoordX() == 4) {
                    enemy.setBattleCoordX(5);
                }
                enemy.setBattleCoordX(enemy.getBattleCoordX() - 3);
            }
            for (BattleCharacter partyMember : LoadedSave.getBattle().getParty()) {
                // Party members move right by 2, into the space the enemies left.
                partyMember.setBattleCoordX(partyMember.getBattleCoordX() + 2);
            }
            return enemies;
        } else if (dub > .03 && dub <= .06 && (LoadedSave.normal() || LoadedSave.hard())) {
            //PreEmptive - only on normal or hard
            LoadedSave.getBattle().getEncounter().setStrikeType("preemptive");
            LoadedSave.getBattle().setRunningEntrance(false);
            // Pre-emptive only swaps enemy columns 4 and 5. Rows and the party are untouched.
            for (BattleCharacter enemy : enemies) {
                if (enemy.getBattleCoordX() == 5) {
                    enemy.setBattleCoordX(4);
                } else if (enemy.getBattleCoordX() == 4) {
                    enemy.setBattleCoordX(5);
                }
            }
            return enemies;
        } else {
            return enemies;
        }
    }

    public static List<BattleCharacter> targetDummy() {
        List<BattleCharacter> enemies = new ArrayList<>();
        enemies.add(new BattleCharacter(XMLManager.getEnemyById("target_dummy"), "A", 4, 3));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgWindCave());
        return prePostEmptive(enemies);
    }

    public static List<BattleCharacter> targetDummyLoop() {
        List<BattleCharacter> enemies = new ArrayList<>();
        enemies.add(new BattleCharacter(XMLManager.getEnemyById("target_dummy"), "1", 4, 3));
        enemies.add(new BattleCharacter(XMLManager.getEnemyById("target_dummy"), "2", 4, 2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgStadiumLoop());
        // This flag is set only by this builder among those shown.
        LoadedSave.getBattle().getEncounter().setTrackieBattle(true);
        return prePostEmptive(enemies);
    }

    public static List<BattleCharacter> targetDummyBig() {
        List<BattleCharacter> enemies = new ArrayList<>();
        enemies.add(new BattleCharacter(XMLManager.getEnemyById("target_dummy"), "1", 4, 3));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgGrass());
        // Offsets of the 2x2 block of grid cells the big enemy covers.
        List<BattlePosition> bigPositions = new ArrayList<>();
        bigPositions.add(new BattlePosition(0, 0));
        bigPositions.add(new BattlePosition(1, 0));
        bigPositions.add(new BattlePosition(0, 1));
        bigPositions.add(new BattlePosition(1, 1));
        enemies.get(0).setBigPositions(bigPositions);
        enemies.get(0).setBigScale(1.8f);
        enemies.get(0).setCenterScale(false);
        enemies.get(0).setCanVortex(false);
        // Marks the whole encounter as big as well as the enemy itself.
        LoadedSave.getBattle().getEncounter().setBigBattle(true);
        return prePostEmptive(enemies);
    }

    public static List<BattleCharacter> mimic(String encounterId) {
        List<BattleCharacter> enemies = new ArrayList<>();
        // The encounter id is also used as the enemy id. Only the first loot entry is read, so an
        // empty loot list throws here.
        Enemy enemy = Enemy.expandDifficulty(XMLManager.getEnemyById(encounterId));
        EnemyLoot loot = (EnemyLoot) enemy.getEnemyLoot().get(0);
        // Any loot that is not an item is cast to Equipment. The mimic takes that gear's stats and
        // starts the battle with its buffs.
        if (!"item".equals(loot.getType())) {
            Equipment equip = (Equipment) XMLManager.getInventoryObjectById(loot.getId());
            enemy.updateStatsWithGear(equip);
            enemies.add(new BattleCharacter(enemy, "", 4, 3));
            List<Buff> startingBuffs = new ArrayList<>();
            for (String buffId : equip.getListBuffIds()) {
                startingBuffs.add(AttackManager.getBuffFromId(buffId));
            }
            enemies.get(0).setStartingBuffs(startingBuffs);
        } else {
            enemies.add(new BattleCharacter(enemy, "", 4, 3));
        }
        // The background is set from the enemy first, then replaced on the flooded tower floors,
        // so this order must stay.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.getBackgroundFromEncounterId(enemy.getBackground()));
        if ("ninja_pirate_tower_floor1_under".equals(LoadedSave.getMap().getId()) || "ninja_pirate_tower_floor2_under".equals(LoadedSave.getMap().getId())
                || "ninja_pirate_tower_floor3_under".equals(LoadedSave.getMap().getId())) {
            LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHouseWet());
            LoadedSave.getBattle().getEncounter().setUnderwater(true);
        }
        // Mimics skip prePostEmptive, so they never get a pre-emptive or post-emptive strike.
        return enemies;
    }

    //START OVERWORLD ENCOUNTERS ----------------------->

    @SuppressWarnings("unused")
    public static List<BattleCharacter> startingGrass() {
        // Reached only through the name lookup in getEnemiesFromEncounterId, hence the unused
        // warning suppression.
        List<BattleCharacter> enemies = new ArrayList<>();
        Double rareSpawn = -.005 * LoadedSave.getToBattle();
        double dub = Math.random();
        // The rare roll is never taken on normal. In the other branches, difficulties other than
        // normal add extra enemies.
        if (dub < rareSpawn && !LoadedSave.normal()) {
            //Rare Night Mare
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("night_mare_1")), "", 5, 3));
        } else {
            dub = Math.random();
            // Each band below covers 20% of the second roll.
            if (dub < .2) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "A", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "B", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "C", 4, 4));
                if (!LoadedSave.normal()) {
                    enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "D", 5, 5));
                }
            } else if (dub < .4) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_1")), "A", 4, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_1")), "B", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_1")), "C", 4, 3));
                if (!LoadedSave.normal()) {
                    enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_1")), "D", 5, 4));
                    enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_1")), "E", 4, 5));
                }
            } else if (dub < .6) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_1")), "A", 4, 1));
                // Letter labels only tell apart enemies with the same id, so rat A and bat A can
                // share a label. A lone enemy of its kind gets an empty label.
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "A", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_1")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "B", 5, 4));
                if (!LoadedSave.normal()) {
                    enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_1")), "C", 4, 5));
                }
            } else if (dub < .8) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_1")), "A", 5, 2));
                if (!LoadedSave.normal()) {
                    enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_1")), "B", 5, 3));
                    enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_1")), "C", 5, 4));
                }
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "", 4, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_1")), "", 4, 3));
            } else {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_1")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_1")), "B", 4, 3));
                if (!LoadedSave.normal()) {
                    enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_1")), "C", 4, 4));
                }
            }
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgGrass());
        return prePostEmptive(enemies);
    }

    /**
     * Reached only through the name lookup in getEnemiesFromEncounterId.
     */
    @SuppressWarnings("unused")
    public static List<BattleCharacter> startingForest() {
        List<BattleCharacter> enemies = new ArrayList<>();
        double dub = Math.random();
        // The bands are 30% all bats, 40% bats with moles, and 30% moles.
        if (dub < .3) {
            //All Bats
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "C", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "D", 5, 2));
            if (!LoadedSave.normal()) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "E", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "F", 5, 4));
            }
        } else if (dub < .7) {
            //Bats with 1-2 moles
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_1")), "A", 4, 3));
            if (!LoadedSave.normal()) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_1")), "B", 5, 3));
            }
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "C", 5, 4));
            if (!LoadedSave.normal()) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_1")), "D", 5, 5));
            }
        } else {
            //Mole Brigade
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_1")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_1")), "C", 5, 2));
            if (!LoadedSave.normal()) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_1")), "D", 5, 3));
            }
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgForest());
        return prePostEmptive(enemies);
    }

    public static List<BattleCharacter> overworldNWGrass() {
        // The checks go from latest progress to earliest, so with both flags set the third grass
        // table wins.
        if (LoadedSave.hasProgress("wastelandcrystal")) {
            return overworldNWGrass3();
        } else if (LoadedSave.hasProgress("perdew1")) {
            return overworldNWGrass2();
        } else {
            return overworldNWGrass1();
        }
    }
    //--------------------------------------------------//
}
