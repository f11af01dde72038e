package com.galvilor.enemy;

import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.buff.Buff;
import com.galvilor.buff.BuffBossFree;
import com.galvilor.buff.BuffCalin;
import com.galvilor.buff.BuffChillEdge;
import com.galvilor.buff.BuffDarkEdge;
import com.galvilor.buff.BuffElectricEdge;
import com.galvilor.buff.BuffIncendiaryEdge;
import com.galvilor.buff.BuffMegaMouse;
import com.galvilor.buff.BuffPoisonEdge;
import com.galvilor.buff.BuffRazorEdge;
import com.galvilor.buff.BuffScuba;
import com.galvilor.equipment.Equipment;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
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

	/**
	 * Static tables that turn an overworld area into a list of enemies for the next battle. Every
	 * method draws fresh random numbers, so two calls can return different groups.
	 */

	/**
	 * Builds a grass encounter from bat_3, rat_2, mole_3 and the rare night_mare_2. Each of the
	 * five regular groups takes 20% of the second roll. The background is set on the current
	 * battle's encounter before the list goes through prePostEmptive, so LoadedSave.getBattle()
	 * must already return a battle when this runs.
	 */
	public static List<BattleCharacter> overworldNWGrass1(){
		List<BattleCharacter> enemies =  new ArrayList<>();
		// The rare chance is positive only when getToBattle() is negative: -5 gives 0.05, a 5%
		// chance. At zero or above it is zero or less, and since Math.random() never returns below
		// 0 the rare branch cannot fire. At -100 or lower it fires on every call unless normal()
		// is true.
		Double rareSpawn = -0.01 * LoadedSave.getToBattle();
		double dub = Math.random();
		// normal() is consulted only after the roll falls under rareSpawn. When it returns true,
		// the regular table below is used instead.
		if(dub < rareSpawn && !LoadedSave.normal()) {
			// Every entry makes its own getEnemyById and expandDifficulty calls, so no two
			// BattleCharacters are built from one shared result.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("night_mare_2")), "",5,3));
		}else {
			// A fresh roll keeps the regular groups independent of the rare roll. Reusing the
			// first value would leave only values at or above rareSpawn here, so with rareSpawn at
			// 0.3 the first group (below 0.2) could never appear.
			dub = Math.random();
			if(dub < 0.2) {
				// Labels restart for each enemy id within a group, and an id that appears only
				// once in a group gets an empty label (see the rat, bat and mole group below).
				// Within each group no two entries share the same number pair. Keep both patterns
				// when adding entries.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "A",5,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "B",4,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "C",4,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "D",5,5));
			}else if(dub < 0.4) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_2")), "A",4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_2")), "B",5,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_2")), "C",4,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_2")), "D",5,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_2")), "E",4,5));
			}else if(dub < 0.6) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_2")), "A",4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "A",5,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_2")), "B",4,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "B",5,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_2")), "C",4,5));
			}else if(dub < 0.8) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_2")), "A",5,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_2")), "B",5,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_2")), "C",5,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "", 4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "",4,3));
			}else {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A",4,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "B",4,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "C",4,4));
			}
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgGrass());
		return prePostEmptive(enemies);
	}
	
	/**
	 * Same odds, labels and number pairs as overworldNWGrass1, using bat_4, rat_3, mole_4 and
	 * night_mare_3.
	 */
	public static List<BattleCharacter> overworldNWGrass2(){
		List<BattleCharacter> enemies =  new ArrayList<>();
		Double rareSpawn = -0.01 * LoadedSave.getToBattle();
		double dub = Math.random();
		if(dub < rareSpawn && !LoadedSave.normal()) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("night_mare_3")), "",5,3));
		}else {
			dub = Math.random();
			if(dub < 0.2) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "A",5,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "B",4,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "C",4,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "D",5,5));
			}else if(dub < 0.4) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "A",4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "B",5,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "C",4,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "D",5,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "E",4,5));
			}else if(dub < 0.6) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "A",4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "A",5,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "B",4,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "B",5,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "C",4,5));
			}else if(dub < 0.8) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "A",5,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "B",5,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "C",5,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "", 4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_4")), "",4,3));
			}else {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_4")), "A",4,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_4")), "B",4,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_4")), "C",4,4));
			}
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgGrass());
		return prePostEmptive(enemies);
	}
	
	/**
	 * Same odds, labels and number pairs as overworldNWGrass1, using the _max ids and
	 * night_mare_max.
	 */
	public static List<BattleCharacter> overworldNWGrass3(){
		List<BattleCharacter> enemies =  new ArrayList<>();
		Double rareSpawn = -0.01 * LoadedSave.getToBattle();
		double dub = Math.random();
		if(dub < rareSpawn && !LoadedSave.normal()) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("night_mare_max")), "",5,3));
		}else {
			dub = Math.random();
			if(dub < 0.2) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "A",5,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "B",4,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "C",4,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "D",5,5));
			}else if(dub < 0.4) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_max")), "A",4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_max")), "B",5,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_max")), "C",4,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_max")), "D",5,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_max")), "E",4,5));
			}else if(dub < 0.6) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_max")), "A",4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "A",5,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_max")), "B",4,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "B",5,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_max")), "C",4,5));
			}else if(dub < 0.8) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_max")), "A",5,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_max")), "B",5,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_max")), "C",5,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "", 4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "",4,3));
			}else {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "A",4,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "B",4,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "C",4,4));
			}
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgGrass());
		return prePostEmptive(enemies);
	}
	
	/**
	 * Checks run from the later progress flag down, so a save holding both flags gets
	 * overworldNWForest3. Swapping the order would send such saves to overworldNWForest2.
	 */
	public static List<BattleCharacter> overworldNWForest(){
		return LoadedSave.hasProgress("wastelandcrystal") ? overworldNWForest3() :
				LoadedSave.hasProgress("perdew1") ? overworldNWForest2() : overworldNWForest1();
	}
	
	/**
	 * Forest table with no rare roll: 30% six bats, 40% four bats with two moles, 30% four moles.
	 * It uses the forest background, but otherwise it ends the same way as the grass tables.
	 */
	public static List<BattleCharacter> overworldNWForest1(){
		List<BattleCharacter> enemies =  new ArrayList<>();
		double dub = Math.random();
		if(dub < 0.3) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "A",4,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "B",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "C",4,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "D",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "E",5,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "F",5,4));
		}else if(dub < 0.7) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "A",5,1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "B",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "B",5,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "C",5,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")), "D",5,5));
		}else {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A",4,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "B",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "C",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "D",5,3));
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgForest());
		return prePostEmptive(enemies);
	}
	
	/**
	 * Same odds, labels and number pairs as overworldNWForest1, using bat_4 and mole_4.
	 */
	public static List<BattleCharacter> overworldNWForest2(){
		List<BattleCharacter> enemies =  new ArrayList<>();
		double dub = Math.random();
		if(dub < 0.3) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "A",4,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "B",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "C",4,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "D",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "E",5,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "F",5,4));
		}else if(dub < 0.7) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "A",5,1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "B",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_4")), "A",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_4")), "B",5,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "C",5,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "D",5,5));
		}else {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_4")), "A",4,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_4")), "B",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_4")), "C",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_4")), "D",5,3));
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgForest());
		return prePostEmptive(enemies);
	}

	/**
	 * Rolls random enemy groups for overworld areas. Each method builds a fresh list and sets the
	 * forest or grass battle background on the current encounter. It then returns what prePostEmptive
	 * gives back for that list.
	 */

	/**
	 * Three fixed groups. Below 0.3 there are six "bat_max". From 0.3 to 0.7 there are four
	 * "bat_max" and two "mole_max". The last 0.3 holds four "mole_max".
	 */
	public static List<BattleCharacter> overworldNWForest3(){
		List<BattleCharacter> enemies = new ArrayList<>();
		double dub = Math.random();
		if(dub<.3) {
			// Every entry makes its own lookup and its own expandDifficulty call, one per enemy in
			// the group.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "A",4,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "B",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "C",4,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "D",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "E",5,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "F",5,4));
		}
		else if(dub<.7) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "A",5,1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "B",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "A",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "B",5,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "C",5,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")), "D",5,5));
		}
		else {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "A",4,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "B",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "C",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "D",5,3));
		}
		// Needs LoadedSave.getBattle() to hold an encounter already. The background is set as a
		// side effect before the group is returned.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgForest());
		return prePostEmptive(enemies);
	}
	
	public static List<BattleCharacter> overworldNGrass(){
		// "wastelandcrystal" is checked first, so it wins over "perdew1" when both are set. With
		// neither set, the first tier is used.
		return LoadedSave.hasProgress("wastelandcrystal")?overworldNGrass3():LoadedSave.hasProgress("perdew1")?overworldNGrass2():overworldNGrass1();
	}
	
	public static List<BattleCharacter> overworldNGrass1(){
		List<BattleCharacter> enemies = new ArrayList<>();
		// Positive only when getToBattle() is negative. For example, -25 gives 0.25, so about a
		// quarter of rolls take the rare branch. At zero or above this is at most 0, and
		// Math.random() never returns less than 0, so the rare branch cannot happen.
		Double rareSpawn = -.01*LoadedSave.getToBattle().intValue();
		double dub = Math.random();
		// The rare enemy also needs LoadedSave.normal() to be false. It fights alone, with an
		// empty label.
		if(dub<rareSpawn&&!LoadedSave.normal()) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("americaw_1")), "",5,3));
		}
		else {
			// A fresh roll, so each of the five bands below gets an even 0.2 of the full range.
			// Reusing the first value would skew the bands by whatever failed the rare check.
			dub = Math.random();
			if(dub<.2) {
				// No two entries in the same group share the same pair of numbers. A new entry
				// should use a pair not already taken in its group.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "A",4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "B",5,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "C",4,5));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "D",5,5));
			}
			else if(dub<.4) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "A",5,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "B",4,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "C",5,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "D",4,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "E",5,5));
			}
			else if(dub<.6) {
				// Letters restart for each enemy id, so a mixed group holds both a snake "A" and
				// an eagle "A". A label is only unique together with its id.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "A",4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "A",5,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "B",4,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "B",5,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "C",4,5));
			}
			else if(dub<.8) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "A",5,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "B",5,5));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "A",4,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "B",4,4));
				// A lone enemy of its kind gets an empty label instead of a letter.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_1")), "",4,3));
			}
			else{
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_1")), "A",4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_1")), "B",5,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_1")), "C",5,5));
			}
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgGrass());
		return prePostEmptive(enemies);
	}
	
	/**
	 * Same group layouts, odds and rare check as overworldNGrass1, with this tier's enemy ids. A
	 * change to one tier's groups has to be repeated in the other tiers.
	 */
	public static List<BattleCharacter> overworldNGrass2(){
		List<BattleCharacter> enemies = new ArrayList<>();
		Double rareSpawn = -.01*LoadedSave.getToBattle().intValue();
		double dub = Math.random();
		if(dub<rareSpawn&&!LoadedSave.normal()) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("americaw_2")), "",5,3));
		}
		else {
			dub = Math.random();
			if(dub<.2) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "A",4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "B",5,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "C",4,5));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "D",5,5));
			}
			else if(dub<.4) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "A",5,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "B",4,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "C",5,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "D",4,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "E",5,5));
			}
			else if(dub<.6) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "A",4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "A",5,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "B",4,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "B",5,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "C",4,5));
			}
			else if(dub<.8) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "A",5,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "B",5,5));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "A",4,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "B",4,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_3")), "",4,3));
			}
			else{
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_3")), "A",4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_3")), "B",5,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_3")), "C",5,5));
			}
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgGrass());
		return prePostEmptive(enemies);
	}
	
	/**
	 * Same group layouts, odds and rare check as the other grass tiers, using the "_max" enemy
	 * ids.
	 */
	public static List<BattleCharacter> overworldNGrass3(){
		List<BattleCharacter> enemies = new ArrayList<>();
		Double rareSpawn = -.01*LoadedSave.getToBattle().intValue();
		double dub = Math.random();
		if(dub<rareSpawn&&!LoadedSave.normal()) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("americaw_max")), "",5,3));
		}
		else {
			dub = Math.random();
			if(dub<.2) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "A",4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "B",5,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "C",4,5));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "D",5,5));
			}
			else if(dub<.4) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "A",5,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "B",4,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "C",5,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "D",4,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "E",5,5));
			}
			else if(dub<.6) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "A",4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "A",5,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "B",4,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "B",5,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "C",4,5));
			}
			else if(dub<.8) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "A",5,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "B",5,5));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "A",4,2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "B",4,4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_max")), "",4,3));
			}
			else{
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_max")), "A",4,1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_max")), "B",5,3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_max")), "C",5,5));
			}
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgGrass());
		return prePostEmptive(enemies);
	}
	
	public static List<BattleCharacter> overworldNForest(){
		// Same progress order as overworldNGrass: "wastelandcrystal" first, then "perdew1", else
		// the first tier.
		return LoadedSave.hasProgress("wastelandcrystal")?overworldNForest3():LoadedSave.hasProgress("perdew1")?overworldNForest2():overworldNForest1();
	}

	/**
	 * Static builders for random enemy groups. Each call rolls its own layout and, as a side effect,
	 * sets the background of the battle held by LoadedSave, so a battle with an encounter must already
	 * exist when any builder runs.
	 */

	//Encounters in forests
	public static List<BattleCharacter> overworldNForest1() { //Snakes and eagles
		// Within one group no two enemies share the same pair of numbers. New entries should keep
		// their pair distinct from the others in that branch.
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		double dub = Math.random();
		
		// The draw splits 30% all snakes, 40% mixed, and 30% all eagles.
		if (dub < 0.3) {
			//6 snakes
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "C", 4, 4));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "D", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "E", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "F", 5, 4));
		} else if (dub < 0.7) {
			//3 eagles and 3 snakes
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "C", 5, 5));
			
			// Letters restart at "A" for each enemy kind, so a mixed group holds one eagle and one
			// snake under each letter.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "A", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "B", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")), "C", 4, 5));
		} else {
			//6 eagles
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "A", 4, 3));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "B", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "C", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "D", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "E", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")), "F", 5, 5));
		}
		
		// The background is set only after the group is built, and the same forest background is
		// used for all three branches.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgForest());
		return enemies;
	}
	/**
	 * This uses the same layout and odds as overworldNForest1, built from the "_3" ids.
	 */
	public static List<BattleCharacter> overworldNForest2() { //upgraded snakes and eagles
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		double dub = Math.random();
		
		if (dub < 0.3) {
			//6 snakes
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "C", 4, 4));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "D", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "E", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "F", 5, 4));
		} else if (dub < 0.7) {
			//3 eagles and 3 snakes
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "C", 5, 5));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "A", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "B", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_3")), "C", 4, 5));
		} else {
			//6 eagles
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "A", 4, 3));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "B", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "C", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "D", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "E", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "F", 5, 5));
		}
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgForest());
		return enemies;
	}
	
	/**
	 * This uses the same layout and odds as overworldNForest1, built from the "_max" ids.
	 */
	public static List<BattleCharacter> overworldNForest3() { //max form snakes and eagles
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		double dub = Math.random();
		
		if (dub < 0.3) {
			//6 snakes
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "C", 4, 4));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "D", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "E", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "F", 5, 4));
		} else if (dub < 0.7) {
			//3 eagles and 3 snakes
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "C", 5, 5));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "A", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "B", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_max")), "C", 4, 5));
		} else {
			//6 eagles
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "A", 4, 3));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "B", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "C", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "D", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "E", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "F", 5, 5));
		}
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgForest());
		return enemies;
	}
	
	//Encounters in grasslands, picked by story progress
	public static List<BattleCharacter> overworldWGrass() {
		// Checks run from the latest progress flag down. A save holding both flags gets the third
		// tier only because "wastelandcrystal" is tested before "perdew1".
		if (LoadedSave.hasProgress("wastelandcrystal")) {
			return overworldWGrass3();
		} else if (LoadedSave.hasProgress("perdew1")) {
			return overworldWGrass2();
		} else {
			return overworldWGrass1();
		}
	}
	/**
	 * First-tier grassland builder. A rare lone goat is possible, otherwise one of four equally
	 * likely mage and bandit groups is picked.
	 */
	public static List<BattleCharacter> overworldWGrass1() {
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		// The goat chance is the negated battle counter scaled by 0.01. For example, a
		// getToBattle() of -20 gives 0.2, a 20% chance. A value of zero or above gives a chance of
		// zero or less, which Math.random() never falls under, so no goat appears. A value of -100
		// or below makes the goat certain whenever the save is not normal().
		Double rareSpawn = (-0.01d)*LoadedSave.getToBattle();
		double dub = Math.random();
		
		if (dub < rareSpawn && !LoadedSave.normal()) { //chance for a goat to appear
			//goat encounter
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_1")), "", 5, 3));
			
		} else {
			// This draws a fresh roll instead of reusing dub. Reaching this branch means dub was
			// at or above rareSpawn, so reusing it would skew the four groups away from 25% each.
			dub = Math.random();
			// Each quarter of the second draw picks one group. The two mixed groups hold five
			// enemies, the others four.
			if (dub < 0.25) {
				//4 mage
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "A", 5, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "B", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "C", 5, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "D", 5, 5));
			} else if (dub < 0.5) {
				//4 bandit
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "A", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "B", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "C", 4, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "D", 5, 3));
				
			} else if (dub < 0.75) {
				//2 mage and 3 bandit
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "A", 5, 1));
				
				// Bandit letters start again at "A" alongside the mage already placed.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "A", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "B", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "C", 4, 4));
				
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "B", 5, 5));
			} else {
				//2 bandit and 3 mage
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "A", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "A", 4, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "B", 5, 3));
				
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "C", 4, 5));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "C", 5, 4));
				
				
			}
		}
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgGrass());
		// Grass encounters pass through prePostEmptive before returning, while the forest builders
		// return their list unchanged.
		return prePostEmptive(enemies);
	}
	/**
	 * This mirrors overworldWGrass1, including the goat rule and the fresh second draw, using the
	 * "_2" ids.
	 */
	public static List<BattleCharacter> overworldWGrass2() {
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		Double rareSpawn = (-0.01d)*LoadedSave.getToBattle();
		double dub = Math.random();
		
		if (dub < rareSpawn && !LoadedSave.normal()) { //chance for a goat to appear
			//goat encounter
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_2")), "", 5, 3));
			
		} else {
			// This is a fresh draw for the same reason as in overworldWGrass1, keeping the four
			// groups at 25% each.
			dub = Math.random();
			if (dub < 0.25) {
				//4 mage
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "A", 5, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "B", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "C", 5, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "D", 5, 5));
			} else if (dub < 0.5) {
				//4 bandit
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "A", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "B", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "C", 4, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "D", 5, 3));
				
			} else if (dub < 0.75) {
				//2 mage and 3 bandit
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "A", 5, 1));
				
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "A", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "B", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "C", 4, 4));
				
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "B", 5, 5));
			} else {
				//2 bandit and 3 mage
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "A", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "A", 4, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "B", 5, 3));
				
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "C", 4, 5));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "C", 5, 4));
				
				
			}
		}
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgGrass());
		return prePostEmptive(enemies);
	}

	/**
	 * Grass encounter table built from the _max enemy ids. It is the only table here with a rare
	 * single-enemy roll ahead of the normal groups.
	 */
	public static List<BattleCharacter> overworldWGrass3() {
		List<BattleCharacter> enemies = new ArrayList<>();
		// Worked number: a battle counter of -5 gives 0.05, a 5% chance. At a counter of zero or
		// above, this value is zero or negative. Math.random() never returns below zero, so the
		// rare branch cannot fire then.
		Double rareSpawn = -.01*LoadedSave.getToBattle().intValue();
		double dub = Math.random();
		
		// rare spawn chance scales with the battle counter and never appears in normal mode
		if(dub < rareSpawn && !LoadedSave.normal()) {
			// The rare encounter is a lone enemy with an empty label, since no second copy needs
			// telling apart.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_max")), "", 5, 3));
		}else {
			// A fresh roll keeps the group pick independent of the rare roll. Reusing the old
			// value would skew the pick whenever the rare check failed only because of normal
			// mode.
			dub = Math.random();
			// Math.random() is in [0,1), so the three cut points split it into four equal 25%
			// bands, and the final else takes the top band.
			if(dub < .25) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "A", 5, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "B", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "C", 5, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "D", 5, 5));
			}else if(dub < .5) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "A", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "B", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "C", 4, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "D", 5, 3));
			}else if(dub < .75) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "A", 5, 1));
				// Labels repeat across enemy ids, so "A" here and "A" above stand apart by id.
				// Within one id, each label is used once per group.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "A", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "B", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "C", 4, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "B", 5, 5));
			}else {
				// Within every group, no two enemies share the same pair of trailing numbers. Keep
				// it that way when adding or moving entries.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "A", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "A", 4, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "B", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "C", 4, 5));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "C", 5, 4));
			}
		}
		
		// This sets the background on the battle already held by LoadedSave, so a battle must be
		// loaded before any table runs.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgGrass());
		// Every table returns through prePostEmptive rather than the raw list. New tables should
		// do the same.
		return prePostEmptive(enemies);
	}
	
	// picks the encounter table by story progress
	public static List<BattleCharacter> overworldWForest() {
		// The latest progress flag is checked first. A save holding both flags therefore gets the
		// later table, and swapping the checks would send it back to an earlier one.
		if(LoadedSave.hasProgress("wastelandcrystal"))
			return overworldWForest3();
		else if(LoadedSave.hasProgress("perdew1"))
			return overworldWForest2();
		else
			return overworldWForest1();
	}
	
	/**
	 * Forest tables 1, 2 and 3 share one layout and differ only in the enemy id suffix (_1, _2,
	 * _max). A change to one group layout usually belongs in all three.
	 */
	public static List<BattleCharacter> overworldWForest1() {
		List<BattleCharacter> enemies = new ArrayList<>();
		
		double dub = Math.random();
		if(dub < .25) {
			// The first two bands field five enemies of a single id, labelled A to E.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "B", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "C", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "D", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "E", 5, 5));
		}else if(dub < .5) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "B", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "C", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "D", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "E", 4, 5));
		}else if(dub < .75) {
			// The last two bands field six enemies: three of each id, labelled A to C per id.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "C", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "C", 5, 5));
		}else {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")), "C", 4, 5));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")), "C", 5, 4));
		}
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgForest());
		return prePostEmptive(enemies);
	}
	
	public static List<BattleCharacter> overworldWForest2() {
		List<BattleCharacter> enemies = new ArrayList<>();
		
		double dub = Math.random();
		if(dub < .25) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "B", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "C", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "D", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "E", 5, 5));
		}else if(dub < .5) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "B", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "C", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "D", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "E", 4, 5));
		}else if(dub < .75) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "C", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "C", 5, 5));
		}else {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "C", 4, 5));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "C", 5, 4));
		}
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgForest());
		return prePostEmptive(enemies);
	}
	
	/**
	 * This table uses the same _max ids as the grass table but has no rare roll.
	 */
	public static List<BattleCharacter> overworldWForest3() {
		List<BattleCharacter> enemies = new ArrayList<>();
				
		double dub = Math.random();
		if(dub < .25) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "B", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "C", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "D", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "E", 5, 5));
		}else if(dub < .5) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "B", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "C", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "D", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "E", 4, 5));
		}else if(dub < .75) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "C", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "C", 5, 5));
		}else {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "C", 4, 5));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "C", 5, 4));
		}
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgForest());
		return prePostEmptive(enemies);
	}
	
	public static List<BattleCharacter> overworldRoad() {
		// The progress checks run in the same order as the forest selector, so both areas move to
		// a new tier at the same point.
		if(LoadedSave.hasProgress("wastelandcrystal"))
			return overworldRoad3();
		else if(LoadedSave.hasProgress("perdew1"))
			return overworldRoad2();
		else
			return overworldRoad1();
	}

    /**
     * Builds randomized enemy groups for overworld areas. Each builder returns a fresh list. As a side
     * effect it also sets the background on the encounter of the battle held by LoadedSave, so that
     * battle and its encounter must exist before any builder is called.
     */

    /**
     * Road encounter at the first enemy tier. One roll may replace the whole group with a single
     * shenanigoat_1. Otherwise a second roll picks one of four equally likely groups of mage_1 and
     * bandit_1.
     */
    public static List<BattleCharacter> overworldRoad1() {
        List<BattleCharacter> enemies = new ArrayList<>();
        // The chance is the battle counter negated and scaled by 0.01, so it is positive only
        // while getToBattle() is negative. For example, -5 gives 0.05, a 5% chance. At 0 or above
        // the chance is zero or less and the rare enemy never appears. At -100 or below it is 1.0
        // or more and appears every time.
        Double rareSpawn = -0.01*LoadedSave.getToBattle();
        double dub = Math.random();
        // Math.random() returns a value in [0, 1), so with a zero chance even a roll of 0.0 fails
        // the strict less-than. The rare enemy also needs LoadedSave.normal() to be false.
        if (dub < rareSpawn && !LoadedSave.normal()) {
            // The lone rare enemy gets an empty label, while every grouped enemy below is
            // lettered.
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_1")),
                    "",
                    4,3)
            );
        } else {
            // This rolls again instead of reusing the first value. Whenever normal() is false, the
            // first value is known to be at least rareSpawn here, so reusing it would skew the
            // bands. With rareSpawn at 0.3, the first band (below 0.25) could never be picked.
            dub = Math.random();
            // There are four bands of 0.25 each, so each group has a one-in-four chance. The first
            // band is five mage_1 lettered A to E, all with first number 5 and second numbers 1 to
            // 5.
            if (dub < 0.25) {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "A",
                        5,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "B",
                        5,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "C",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "D",
                        5,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "E",
                        5,5)
                );
            } else if (dub < 0.5) {
                // The second band is five bandit_1 lettered A to E, all with first number 4 and
                // second numbers 1 to 5.
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "A",
                        4,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "B",
                        4,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "C",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "D",
                        4,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "E",
                        4,5)
                );
            } else if (dub < 0.75) {
                // The third band is three bandit_1 and three mage_1. Letters restart at A for each
                // enemy id, so labels repeat across ids, while the number pairs stay distinct
                // within the group.
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "A",
                        4,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "B",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "C",
                        4,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "A",
                        5,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "B",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "C",
                        5,5)
                );
            } else {
                // The last band, 0.75 and above, is the same mix as the third band with different
                // second numbers: bandits at 1, 3, 5 and mages at 2, 3, 4.
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "A",
                        4,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "B",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_1")),
                        "C",
                        4,5)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "A",
                        5,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "B",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_1")),
                        "C",
                        5,4)
                );
            }
        }
        // This runs on both the rare and the regular path, so every road encounter gets the road
        // background.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgRoad());
        // The built list goes through prePostEmptive, and callers receive its result, not the list
        // built here.
        return prePostEmptive(enemies);
    }

    /**
     * Same rolls, bands and number pairs as overworldRoad1, with the _2 enemy ids.
     */
    public static List<BattleCharacter> overworldRoad2() {
        List<BattleCharacter> enemies = new ArrayList<>();
        // Same rare chance as overworldRoad1: -0.01 times the battle counter. It only takes effect
        // when the counter is negative and LoadedSave.normal() is false.
        Double rareSpawn = -0.01*LoadedSave.getToBattle();
        double dub = Math.random();
        if (dub < rareSpawn && !LoadedSave.normal()) {
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_2")),
                    "",
                    4,3)
            );
        } else {
            // Fresh roll, for the same reason as in overworldRoad1.
            dub = Math.random();
            if (dub < 0.25) {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "A",
                        5,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "B",
                        5,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "C",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "D",
                        5,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "E",
                        5,5)
                );
            } else if (dub < 0.5) {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "A",
                        4,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "B",
                        4,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "C",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "D",
                        4,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "E",
                        4,5)
                );
            } else if (dub < 0.75) {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "A",
                        4,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "B",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "C",
                        4,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "A",
                        5,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "B",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "C",
                        5,5)
                );
            } else {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "A",
                        4,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "B",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")),
                        "C",
                        4,5)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "A",
                        5,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "B",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")),
                        "C",
                        5,4)
                );
            }
        }
        // Road background again, set on every path before returning.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgRoad());
        return prePostEmptive(enemies);
    }

    /**
     * Same layout as overworldRoad1 with the _max enemy ids, including shenanigoat_max as the rare
     * enemy.
     */
    public static List<BattleCharacter> overworldRoad3() {
        List<BattleCharacter> enemies = new ArrayList<>();
        Double rareSpawn = -0.01*LoadedSave.getToBattle();
        double dub = Math.random();
        if (dub < rareSpawn && !LoadedSave.normal()) {
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_max")),
                    "",
                    4,3)
            );
        } else {
            dub = Math.random();
            if (dub < 0.25) {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "A",
                        5,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "B",
                        5,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "C",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "D",
                        5,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "E",
                        5,5)
                );
            } else if (dub < 0.5) {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "A",
                        4,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "B",
                        4,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "C",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "D",
                        4,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "E",
                        4,5)
                );
            } else if (dub < 0.75) {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "A",
                        4,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "B",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "C",
                        4,4)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "A",
                        5,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "B",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "C",
                        5,5)
                );
            } else {
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "A",
                        4,1)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "B",
                        4,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),
                        "C",
                        4,5)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "A",
                        5,2)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "B",
                        5,3)
                );
                enemies.add(new BattleCharacter(
                        Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),
                        "C",
                        5,4)
                );
            }
        }
        // Road background, set on every path before returning.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgRoad());
        return prePostEmptive(enemies);
    }

    /**
     * Picks the rocky ground tier from story progress flags.
     */
    public static List<BattleCharacter> overworldRockyGround() {
        // "wastelandcrystal" is tested first, so it wins when both flags are set. "perdew1" only
        // matters without it, and with neither flag the first tier is used. Swapping the two tests
        // would change which tier a save with both flags gets.
        return LoadedSave.hasProgress("wastelandcrystal") ? EncounterManager.overworldRockyGround3() :
                LoadedSave.hasProgress("perdew1") ? EncounterManager.overworldRockyGround2() :
                EncounterManager.overworldRockyGround1();
    }

    /**
     * Rocky ground at the first tier always gives six perdon_1 and has no rare-enemy roll, so
     * getToBattle() and normal() have no effect here. One roll picks one of four equally likely
     * formations.
     */
    public static List<BattleCharacter> overworldRockyGround1() {
        List<BattleCharacter> enemies = new ArrayList<>();
        // A single roll, split at the same 0.25 steps as the road encounters.
        double dub = Math.random();
        if (dub < 0.25) {
            // Three at first number 4 (second numbers 2 to 4) and three at first number 5 (second
            // numbers 2 to 4).
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "A",
                    4,2)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "B",
                    4,3)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "C",
                    4,4)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "D",
                    5,2)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "E",
                    5,3)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "F",
                    5,4)
            );
        } else if (dub < 0.5) {
            // One at first number 4 and five at first number 5, covering second numbers 1 to 5.
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "A",
                    4,3)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "B",
                    5,1)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "C",
                    5,2)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "D",
                    5,3)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "E",
                    5,4)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "F",
                    5,5)
            );
        } else if (dub < 0.75) {
            // Three at first number 4 and three at first number 5, all on odd second numbers 1, 3,
            // 5.
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "A",
                    4,1)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "B",
                    4,3)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "C",
                    4,5)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "D",
                    5,1)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "E",
                    5,3)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "F",
                    5,5)
            );
        } else {
            // Here F is added first, so list order does not follow letter order. Anything reading
            // the list by index sees F before A.
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "F",
                    5,3)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "A",
                    4,1)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "B",
                    4,2)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "C",
                    4,3)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "D",
                    4,4)
            );
            enemies.add(new BattleCharacter(
                    Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_1")),
                    "E",
                    4,5)
            );
        }
        // Sets the rocky ground background after the group is built, on every path.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgRockyGround());
        return prePostEmptive(enemies);
    }

	/**
	 * Static builders for overworld encounters. Each one picks a random enemy group, sets the battle
	 * background and hands the list to prePostEmptive. Every call draws fresh from Math.random, so two
	 * calls in the same state can give different groups.
	 */

	public static List<BattleCharacter> overworldRockyGround2() {
		
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		// The rare roll only succeeds if rareSpawn is above zero, because Math.random never
		// returns a negative number. That needs a negative getToBattle(). For example, -20 gives
		// 0.2, a 20% chance, and any value of zero or more gives no chance at all.
		Double rareSpawn = -0.01 * LoadedSave.getToBattle();
		// normal() is only read when the roll already beat rareSpawn, because && short-circuits. A
		// rare group also needs normal() to be false.
		double dub = Math.random();
		
		// Shenanigoat
		if (dub < rareSpawn && !LoadedSave.normal()) {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_2")), "", 4, 3));
		}
		else {
			
			// The number is drawn again so the group choice does not depend on the rare roll.
			// Reusing dub would skew it: a rareSpawn of 0.3 would leave dub at 0.3 or more and
			// make the first group unreachable.
			dub = Math.random();

			// The four branches split [0, 1) into equal quarters, so each group has a 25% chance.
			if (dub < 0.25) {

				// Within one group, every enemy has a different number pair, and labels only
				// repeat between different enemy ids.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "A", 5, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "B", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "C", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "D", 5, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "E", 5, 5));
			}

			else if (dub < 0.5) {

				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "A", 4, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "B", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "C", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "D", 4, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "E", 4, 5));
			}

			else if (dub < 0.75) {

				// Labels start again at A for the second enemy id, so bandit A and mage A appear
				// side by side. Their number pairs still differ.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "A", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "B", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "C", 4, 4));

				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "A", 5, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "B", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "C", 5, 5));
			}

			else {

				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "A", 4, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "B", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "C", 4, 5));

				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "A", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "B", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "C", 5, 4));
			}
		} 

		// This sets the background on the current battle's encounter, so a battle must already be
		// loaded. The setter runs before the list is returned, on every path.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgRockyGround());
		// Every builder ends with this call, on every path.
		return prePostEmptive(enemies);
	}
	
	/**
	 * Rocky ground, later tier. A rare single elite_perdon_1 can appear, using the same rule as
	 * overworldRockyGround2. Otherwise one of four six-enemy perdon_max layouts is chosen, each
	 * with a 25% chance.
	 */
	public static List<BattleCharacter> overworldRockyGround3() {
		
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		// Same formula as overworldRockyGround2: only a negative getToBattle() makes the rare
		// enemy possible.
		Double rareSpawn = -0.01 * LoadedSave.getToBattle();
		double dub = Math.random();
		
		// Elite Perdon
		if (dub < rareSpawn && !LoadedSave.normal()) {

			// A single enemy gets an empty label.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("elite_perdon_1")), "", 4, 3));
		}
		
		else {
			
			// Drawn again for the same reason as in overworldRockyGround2.
			dub = Math.random();

			if (dub < 0.25) {

				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 4, 4));

				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 4));
			}

			else if (dub < 0.5) {

				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 5, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 5, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 5));
			}

			else if (dub < 0.75) {

				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 4, 5));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 5, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 5));
			}

			else {
				
				// F is added first here, so the position in the list does not follow the label
				// letter.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 4, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 4, 5));
			}
		}
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgRockyGround());
		return prePostEmptive(enemies);
	}
	
	/**
	 * The checks run in this order, so once wastelandcrystal is set, overworldBeach3 is used even
	 * if perdew1 is also set. With neither flag set, the area's own tier-1 builder is used.
	 */
	public static List<BattleCharacter> overworldNWBeach() {
		
		return LoadedSave.hasProgress("wastelandcrystal") ? overworldBeach3() : LoadedSave.hasProgress("perdew1") ? overworldBeach2() : overworldNWBeach1();
	}
	
	public static List<BattleCharacter> overworldNBeach() {
		
		return LoadedSave.hasProgress("wastelandcrystal") ? overworldBeach3() : LoadedSave.hasProgress("perdew1") ? overworldBeach2() : overworldNBeach1();
	}
	
	/**
	 * This area has no tier-1 builder. Without wastelandcrystal it always uses overworldBeach2,
	 * even before perdew1.
	 */
	public static List<BattleCharacter> overworldWBeach() {
		
		return LoadedSave.hasProgress("wastelandcrystal") ? overworldBeach3() : overworldBeach2();
	}
	
	public static List<BattleCharacter> overworldNWBeach1() {
		
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		// The cut points 0.33 and 0.66 give chances of 33%, 33% and 34%, with the extra hundredth
		// going to the last branch.
		double dub = Math.random();
		
		// 4 seabirds
		if (dub < 0.33) {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_1")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_1")), "B", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_1")), "C", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_1")), "D", 5, 5));
		}

		// 5 searats
		else if (dub < 0.66) {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_1")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_1")), "B", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_1")), "C", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_1")), "D", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_1")), "E", 4, 5));
		}

		// 2 searat 3 seabird
		else {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_1")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_1")), "B", 4, 4));

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_1")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_1")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_1")), "C", 5, 4));
		}

		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBeach());
		return prePostEmptive(enemies);
	}
	
	/**
	 * Same layouts and positions as overworldNWBeach1, but using the _2 enemy ids.
	 */
	public static List<BattleCharacter> overworldNBeach1() {
		
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		double dub = Math.random();
		
		// 4 seabirds
		if (dub < 0.33) {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_2")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_2")), "B", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_2")), "C", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_2")), "D", 5, 5));
		}

		// 5 searats
		else if (dub < 0.66) {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_2")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_2")), "B", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_2")), "C", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_2")), "D", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_2")), "E", 4, 5));
		}

		// 2 searat 3 seabird
		else {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_2")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_2")), "B", 4, 4));

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_2")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_2")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_2")), "C", 5, 4));
		}

		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBeach());
		return prePostEmptive(enemies);
	}
	
	/**
	 * Shared by all three beach routers from their middle tier. It never picks a rare enemy.
	 */
	public static List<BattleCharacter> overworldBeach2() {
		
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		double dub = Math.random();
		
		// 5 seabirds
		if (dub < 0.33) {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "B", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "C", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "D", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "E", 5, 5));
		}

		// 6 searats
		else if (dub < 0.66) {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "C", 4, 5));

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "D", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "E", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "F", 5, 4));
		}

		else {

			// Three sea rats in row 4 and three sea birds in row 5, with labels starting again at
			// A for the birds.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "C", 4, 5));

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "C", 5, 4));
		}

		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBeach());
		return prePostEmptive(enemies);
	}

	/**
	 * Each table returns the enemy list for one overworld encounter and, as a side effect, sets that
	 * battle's background.
	 */

	/*** OVERWORLD BEACH ***/	
	public static List<BattleCharacter> overworldBeach3() {
		// Builds one random beach pack from _max ids. It sets the beach background on the save's
		// current battle encounter before passing the list through prePostEmptive.
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		// One draw over [0, 1) picks the pack: bands of 0.33, 0.33 and 0.34 give birds, rats or
		// the mixed pack.
		double dub = Math.random();
		
		// 5 Birds
		if (dub < 0.33) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
					XMLManager.getEnemyById("sea_bird_max")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
					XMLManager.getEnemyById("sea_bird_max")), "B", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
					XMLManager.getEnemyById("sea_bird_max")), "C", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
					XMLManager.getEnemyById("sea_bird_max")), "D", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
					XMLManager.getEnemyById("sea_bird_max")), "E", 5, 5));
		} else if (dub < 0.66) {
			// 6 Rats
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
					XMLManager.getEnemyById("sea_rat_max")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
					XMLManager.getEnemyById("sea_rat_max")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
					XMLManager.getEnemyById("sea_rat_max")), "C", 4, 5));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
				XMLManager.getEnemyById("sea_rat_max")), "D", 5, 2));
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(
				XMLManager.getEnemyById("sea_rat_max")), "E", 5, 3));
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(
				XMLManager.getEnemyById("sea_rat_max")), "F", 5, 4));
		} else {
			// 3 Rats + 3 Birds
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
					XMLManager.getEnemyById("sea_rat_max")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
					XMLManager.getEnemyById("sea_rat_max")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
					XMLManager.getEnemyById("sea_rat_max")), "C", 4, 5));
			// Labels restart at A for each enemy id, so a label is unique only among enemies of
			// the same id.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
					XMLManager.getEnemyById("sea_bird_max")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
					XMLManager.getEnemyById("sea_bird_max")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
					XMLManager.getEnemyById("sea_bird_max")), "C", 5, 4));
		}
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBeach());
		return prePostEmptive(enemies);
	}
	
	/*** OVERWORLD SNOW ***/	
	public static List<BattleCharacter> overworldSnow() {
		// The wastelandcrystal progress flag switches the whole snow table from the _1 ids to the
		// _max ids.
		return (LoadedSave.hasProgress("wastelandcrystal")) ?
				overworldSnow2() : overworldSnow1();
	}
	
	/**
	 * Rolls first for a rare single Frostrich with a starting chill buff, otherwise picks one of
	 * five equally likely packs.
	 */
	public static List<BattleCharacter> overworldSnow1() {
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		
		// Rare spawn chance scales with the save's battle counter
		Double rareSpawn = -0.01 * LoadedSave.getToBattle().intValue();
		
		double dub = Math.random();
		// rareSpawn is -0.01 times the counter, and Math.random() returns values in [0, 1). So the
		// rare branch can fire only when the counter is negative: -5 gives a 5% chance, and zero
		// or any positive count gives none. Normal-mode saves never get it.
		if (dub < rareSpawn && !LoadedSave.normal()) {
			// Frostrich
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
					XMLManager.getEnemyById("frostrich_1")), "", 4, 3, startingBuffs(
							Arrays.asList("buff_chill_edge"))));
		} else {
			// Draw again rather than reuse dub, which is known to be at least rareSpawn here.
			// Reusing it would shift the odds between the packs below.
			dub = Math.random();
			
			// 4 Penguins
			if (dub < 0.2) {
				// Every pack here gives each enemy a distinct pair of numbers after the label.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("penguin_1")), "A", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("penguin_1")), "B", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("penguin_1")), "C", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("penguin_1")), "D", 5, 4));
			} else if (dub < 0.4) {
				// 5 Bats
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_bat_1")), "A", 5, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_bat_1")), "B", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_bat_1")), "C", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_bat_1")), "D", 4, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_bat_1")), "E", 5, 5));
			} else if (dub < 0.6) {
				// 5 Rats
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_1")), "A", 4, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_1")), "B", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_1")), "C", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_1")), "D", 5, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_1")), "E", 4, 5));
			} else if (dub < 0.8) {
				// Penguin, 2 Bats, 2 Rats
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("penguin_1")), "A", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_bat_1")), "A", 5, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_bat_1")), "B", 5, 5));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_1")), "A", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_1")), "B", 4, 4));
			} else {
				// 2 Penguins, 3 Rats, 1 Bat
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("penguin_1")), "A", 4, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("penguin_1")), "B", 4, 5));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_1")), "A", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_1")), "B", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_1")), "C", 5, 4));
				// A lone bat gets an empty label, as the lone Frostrich does, since no other enemy
				// in the pack shares its id.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_bat_1")), "", 4, 3));
			}
		}
		
		// The background is set whichever branch ran, so the rare Frostrich fight also gets the
		// snow backdrop.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSnow());
		return prePostEmptive(enemies);
	}
	
	/**
	 * This mirrors overworldSnow1 pack for pack, with _max ids and frostrich_max in place of the
	 * _1 ids. Change both together to keep the tiers aligned.
	 */
	public static List<BattleCharacter> overworldSnow2() {
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		
		// Rare spawn chance scales with the save's battle counter
		Double rareSpawn = -0.01 * LoadedSave.getToBattle().intValue();
		
		double dub = Math.random();
		// Same rule as overworldSnow1: the chance is -0.01 times the counter, so -20 gives 20%,
		// and it applies only outside normal mode.
		if (dub < rareSpawn && !LoadedSave.normal()) {
			// Frostrich
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(
					XMLManager.getEnemyById("frostrich_max")), "", 4, 3, startingBuffs(
							Arrays.asList("buff_chill_edge"))));
		} else {
			// A fresh draw keeps the five 0.2 bands even after the rare roll.
			dub = Math.random();
			
			// 4 Penguins
			if (dub < 0.2) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("penguin_max")), "A", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("penguin_max")), "B", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("penguin_max")), "C", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("penguin_max")), "D", 5, 4));
			} else if (dub < 0.4) {
				// 5 Bats
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_bat_max")), "A", 5, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_bat_max")), "B", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_bat_max")), "C", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_bat_max")), "D", 4, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_bat_max")), "E", 5, 5));
			} else if (dub < 0.6) {
				// 5 Rats
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_max")), "A", 4, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_max")), "B", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_max")), "C", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_max")), "D", 5, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_max")), "E", 4, 5));
			} else if (dub < 0.8) {
				// Penguin, 2 Bats, 2 Rats
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("penguin_max")), "A", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_bat_max")), "A", 5, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_bat_max")), "B", 5, 5));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_max")), "A", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_max")), "B", 4, 4));
			} else {
				// 2 Penguins, 3 Rats, 1 Bat
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("penguin_max")), "A", 4, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("penguin_max")), "B", 4, 5));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_max")), "A", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_max")), "B", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_rat_max")), "C", 5, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(
						XMLManager.getEnemyById("ice_bat_max")), "", 4, 3));
			}
		}
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSnow());
		return prePostEmptive(enemies);
	}
	
	/*** OVERWORLD DESERT ***/	
	public static List<BattleCharacter> overworldDesert() {
		// The same wastelandcrystal flag picks the desert tier.
		return (LoadedSave.hasProgress("wastelandcrystal")) ?
			overworldDesert2() : overworldDesert1();
	}

    public static List<BattleCharacter> overworldDesert1(){
        //WYRM, BAT, SNAKE, EAGLE
        //BOSS AT -1% PER STEP
        List<BattleCharacter> enemies = new ArrayList<>();
        // The chance is positive only when getToBattle() is negative. At -20 it is 0.20, and at
        // -100 or below the wyrm always spawns. At zero or above it is at most 0, and
        // Math.random() never returns below 0, so the boss cannot spawn.
        Double rareSpawn = -.01*LoadedSave.getToBattle();
        //roll for rare/boss
        double dub = Math.random();
        // When LoadedSave.normal() is true, the wyrm is skipped however negative the counter is.
        if(dub < rareSpawn && !LoadedSave.normal()){
            // The wyrm is the only enemy here and, unlike every other enemy in this method, gets
            // no starting buffs.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sand_wyrm_1")), "",5,3));
            // Index 0 is the wyrm only because this branch adds nothing else. Adding an enemy
            // before it would scale the wrong one.
            enemies.get(0).setBigScale(1.5f);
        }
        else{
            //roll for various options
            dub = Math.random();
            if(dub < .2){//4x eagle
                // Letters tell apart copies of the same enemy in one group. Within each group
                // shown, no two enemies share the same pair of numbers.
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")),"A",4,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")),"B",5,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")),"C",5,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")),"D",5,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else if(dub < .4){//5x bat
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")),"A",5,1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")),"B",4,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")),"C",5,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")),"D",4,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")),"E",5,5,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else if(dub < .6){//5x snake
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"A",4,1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"B",5,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"C",4,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"D",5,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"E",4,5,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else if(dub < .8){//eagle, 2x bat, 2x snake
                // In mixed groups, lettering restarts for each enemy id, so "A" and "B" appear
                // once per species.
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")),"A",4,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")),"A",5,1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")),"B",5,5,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"A",4,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"B",4,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else{//2x eagle, 3x snake, bat
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")),"A",4,1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")),"B",4,5,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"A",5,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"B",5,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")),"C",5,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
                // This bat is the only one of its kind in the group, so its letter is left empty,
                // as with the lone wyrm.
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")),"", 4, 3,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
        }
        // This sets the background on the current battle's encounter, so a battle and encounter
        // must already exist when this runs. Otherwise the call chain throws before the list is
        // returned.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDesert());
        // The group is built before being passed on, so whatever prePostEmptive does sees the full
        // group.
        return prePostEmptive(enemies);
    }
    /**
     * This keeps the same boss rule, group odds, letters and number pairs as overworldDesert1,
     * with each enemy id swapped for its "_max" form. Edits to one method's layout need copying to
     * the other to keep them in step.
     */
    public static List<BattleCharacter> overworldDesert2(){
        //WYRM, BAT, SNAKE, EAGLE
        //BOSS AT -1% PER STEP
        List<BattleCharacter> enemies = new ArrayList<>();
        // Same boss odds as the first desert: -.01 times the counter, with no spawn unless the
        // counter is negative.
        Double rareSpawn = -.01*LoadedSave.getToBattle();
        //roll for rare/boss
        double dub = Math.random();
        if(dub < rareSpawn && !LoadedSave.normal()){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sand_wyrm_max")), "",5,3));
            enemies.get(0).setBigScale(1.5f);
        }
        else{
            //roll for various options
            dub = Math.random();
            if(dub < .2){//4x eagle
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")),"A",4,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")),"B",5,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")),"C",5,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")),"D",5,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else if(dub < .4){//5x bat
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")),"A",5,1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")),"B",4,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")),"C",5,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")),"D",4,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")),"E",5,5,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else if(dub < .6){//5x snake
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"A",4,1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"B",5,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"C",4,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"D",5,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"E",4,5,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else if(dub < .8){//eagle, 2x bat, 2x snake
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")),"A",4,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")),"A",5,1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")),"B",5,5,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"A",4,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"B",4,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else{//2x eagle, 3x snake, bat
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")),"A",4,1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")),"B",4,5,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"A",5,2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"B",5,3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")),"C",5,4,startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")),"", 4, 3,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDesert());
        return prePostEmptive(enemies);
    }
    
    /**
     * The fight is chosen only by the "wastelandcrystal" progress flag. Once it is set, every call
     * returns the second tree fight.
     */
    public static List<BattleCharacter> overworldPalmtree(){
        if(LoadedSave.hasProgress("wastelandcrystal"))
            return overworldPalmtree2(); //return tree fight 2
        else
            return overworldPalmtree1(); //return tree fight 1
    }

    /**
     * Static builders for overworld encounters. Each returns the enemy party for one battle and sets
     * that battle's background as a side effect.
     */

    /**
     * Rolls one of five fixed enemy groups, each with a 20% chance. It needs a battle with an
     * encounter already loaded in LoadedSave, because the background is written to it before
     * returning.
     */
    public static List<BattleCharacter> overworldPalmtree1()
    {
        List<BattleCharacter> enemies = new ArrayList<>();

        // Math.random() is in [0, 1), so the final else covers [0.8, 1). A roll of exactly 0.2,
        // 0.4 or 0.6 falls into the next branch, because each test is strict.
        double dub = Math.random();
        if (dub < 0.2)
        {
            // Five eagles lettered A to E. Within every group no two enemies share the same pair
            // of numbers. The first number is always 4 or 5 and the second runs from 1 to 5, so
            // keep a new entry's pair distinct from the rest of its group.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "B", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "C", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "D", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "E", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }
        else if (dub < 0.4)
        {
            // The bat and snake groups hold six enemies, one more than the eagle group, so group
            // size varies with the roll: 5, 6, 6, 6 or 7.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "C", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "D", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "E", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "F", 5, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }
        else if (dub < 0.6)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "D", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "E", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "F", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }
        else if (dub < 0.8)
        {
            // In mixed groups the letters restart for each species, so snakes and bats both use A
            // to C here. A letter only tells apart enemies of the same id.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "C", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }
        else
        {
            // The lone eagle is the only one of its kind in this group and gets no letter. Every
            // species with several members is lettered from A.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "D", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 5, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }

        // setting battle background for this encounter
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgOasis());

        // Every branch leads here, so the background is always set and the list always goes
        // through prePostEmptive before the caller sees it.
        return prePostEmptive(enemies);
    }

    /**
     * This has the same rolls, group sizes, letters and number pairs as overworldPalmtree1. Only
     * the enemy ids differ, using the _max entries instead of _1. A change to one group layout
     * should usually be mirrored in the other method.
     */
    public static List<BattleCharacter> overworldPalmtree2()
    {
        List<BattleCharacter> enemies = new ArrayList<>();

        double dub = Math.random();
        if (dub < 0.2)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "B", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "C", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "D", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "E", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }
        else if (dub < 0.4)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "B", 5, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "C", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "D", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "E", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "F", 5, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }
        else if (dub < 0.6)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "A", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "B", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "D", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "E", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "F", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }
        else if (dub < 0.8)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "A", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "B", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "A", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "B", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "C", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }
        else
        {
            // As in the first method, the single eagle has no letter, while snakes and bats are
            // lettered separately.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "B", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "D", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "A", 5, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_max")), "B", 5, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
        }

        // setting battle background for this encounter
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgOasis());

        return prePostEmptive(enemies);
    }


    /**
     * Chooses the sea encounter table from story progress. Once the "wastelandcrystal" progress is
     * recorded, this always returns overworldSea2 and never again returns overworldSea1.
     */
    public static List<BattleCharacter> overworldSea()
    {
        if (LoadedSave.hasProgress("wastelandcrystal"))
        {
            return overworldSea2();
        }
        return overworldSea1();
    }

	/**
	 * Builds the enemy list for each overworld encounter type. Each builder picks one fixed group at
	 * random, sets the battle background, and returns the list through prePostEmptive. Within one
	 * group, enemies sharing an id get distinct letters ("A", "B", ...), restarting per id. An enemy
	 * that is the only one of its id gets "".
	 */

	/*** Boat ***/
	public static List<BattleCharacter> overworldSea1() {
		List<BattleCharacter> ems = new ArrayList<BattleCharacter>();
		// The rare roll can only hit when getToBattle() is negative. For example, -5 gives 0.05, a
		// 5% chance. At zero or above, rareSpawn is at most 0, and Math.random() never returns
		// below 0, so the rare branch is skipped. At -100 or below, rareSpawn reaches 1 and the
		// branch is always taken whenever normal() is false.
		Double rareSpawn = -0.01 * LoadedSave.getToBattle();
		double dub = Math.random();
		if (dub < rareSpawn && !LoadedSave.normal()) {
			ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("loan_shark_1")), "", 4, 3, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
			// The rare branch adds exactly one enemy, so index 0 is that enemy.
			ems.get(0).setBigScale(1.5f);
		} else {
	    	// The roll is redone so the group choice is independent of the rare roll. Reusing dub
	    	// would leave only values at or above rareSpawn and shift the odds between the five
	    	// bands.
	    	dub = Math.random();
	    	// Five bands of 0.2 each give every group a 20% chance. Adding or moving a threshold
	    	// changes the odds of the groups after it.
	    	if (dub < 0.2) {
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_1")), "A", 4, 2));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_1")), "B", 4, 3));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_1")), "C", 4, 5));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_1")), "A", 5, 2, startingBuffs(Arrays.asList(new String[] {"buff_electric_edge"}))));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_1")), "B", 5, 4, startingBuffs(Arrays.asList(new String[] {"buff_electric_edge"}))));
	    	} else if (dub < 0.4) {
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_1")), "A", 5, 1, startingBuffs(Arrays.asList(new String[] {"buff_electric_edge"}))));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_1")), "B", 5, 3, startingBuffs(Arrays.asList(new String[] {"buff_electric_edge"}))));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_1")), "C", 5, 5, startingBuffs(Arrays.asList(new String[] {"buff_electric_edge"}))));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_1")), "A", 4, 2, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_1")), "B", 4, 4, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
	    	} else if (dub < 0.6) {
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_1")), "A", 5, 1, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_1")), "B", 4, 3, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_1")), "C", 5, 5, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_1")), "A", 4, 2));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_1")), "B", 4, 4));
	    	} else if (dub < 0.8) {
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_1")), "A", 4, 2, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_1")), "B", 4, 3, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_1")), "C", 4, 4, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_1")), "D", 5, 3, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
	    	} else {
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_1")), "", 5, 3, startingBuffs(Arrays.asList(new String[] {"buff_electric_edge"}))));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_1")), "A", 4, 2));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_1")), "B", 4, 3));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_1")), "C", 4, 4));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_1")), "A", 4, 1, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
	    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_1")), "B", 4, 5, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
	    	}
		}
		// This writes to the encounter of the current battle, so LoadedSave.getBattle() must
		// already hold a battle when an encounter is built. It runs before prePostEmptive, so the
		// background is set whatever that call does to the list.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBoatSea());
    	return prePostEmptive(ems);
	}
	
	/**
	 * Same rolls, groups, letters and positions as overworldSea1, but uses the "_max" enemy ids
	 * and "loan_shark_max" for the rare spawn. A change to one group layout usually needs the same
	 * change here.
	 */
	public static List<BattleCharacter> overworldSea2() {
		List<BattleCharacter> ems = new ArrayList<BattleCharacter>();
		// Same chance rule as overworldSea1: positive only when getToBattle() is negative. For
		// example, -10 gives a 10% chance.
		Double rareSpawn = -0.01 * LoadedSave.getToBattle();
		double dub = Math.random();
		if (dub < rareSpawn && !LoadedSave.normal()) {
			ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("loan_shark_max")), "", 4, 3, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
			ems.get(0).setBigScale(1.5f);
		} else {
			// Redone for the same reason as in overworldSea1, so the group bands stay at 20% each.
			dub = Math.random();
			if (dub < 0.2) {
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_max")), "A", 4, 2));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_max")), "B", 4, 3));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_max")), "C", 4, 5));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_max")), "A", 5, 2, startingBuffs(Arrays.asList(new String[] {"buff_electric_edge"}))));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_max")), "B", 5, 4, startingBuffs(Arrays.asList(new String[] {"buff_electric_edge"}))));
			} else if (dub < 0.4) {
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_max")), "A", 5, 1, startingBuffs(Arrays.asList(new String[] {"buff_electric_edge"}))));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_max")), "B", 5, 3, startingBuffs(Arrays.asList(new String[] {"buff_electric_edge"}))));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_max")), "C", 5, 5, startingBuffs(Arrays.asList(new String[] {"buff_electric_edge"}))));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "A", 4, 2, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "B", 4, 4, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
			} else if (dub < 0.6) {
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "A", 5, 1, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "B", 4, 3, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "C", 5, 5, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_max")), "A", 4, 2));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_max")), "B", 4, 4));
			} else if (dub < 0.8) {
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "A", 4, 2, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "B", 4, 3, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "C", 4, 4, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "D", 5, 3, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
			} else {
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_max")), "", 5, 3, startingBuffs(Arrays.asList(new String[] {"buff_electric_edge"}))));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_max")), "A", 4, 2));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_max")), "B", 4, 3));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_max")), "C", 4, 4));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "A", 4, 1, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
				ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "B", 4, 5, startingBuffs(Arrays.asList(new String[] {"buff_razor_edge"}))));
			}
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBoatSea());
    	return prePostEmptive(ems);
	}
	
	/**
	 * Once "wastelandcrystal" progress exists, river encounters always use the "_max" roster.
	 * Before that they use the "_3" roster.
	 */
	public static List<BattleCharacter> overworldRiver() {
		if (LoadedSave.hasProgress("wastelandcrystal")) { return overworldRiver2(); }
		return overworldRiver1();
	}
	
	/**
	 * Three groups with no rare spawn. The bands are 0.33, 0.33 and 0.34 wide, so the last group
	 * is slightly more likely.
	 */
	public static List<BattleCharacter> overworldRiver1() {
		List<BattleCharacter> ems = new ArrayList<BattleCharacter>();
		double dub = Math.random();
		if (dub < 0.33) {
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "A", 5, 1));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "A", 4, 2));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "B", 5, 3));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "B", 4, 4));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "C", 5, 5));
    	} else if (dub < 0.66) {
    		// Here the eagles take letters A to D and the sea birds restart at A, because letters
    		// count per enemy id.
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "A", 4, 1));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "B", 4, 2));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "C", 4, 4));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_3")), "D", 4, 5));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "A", 5, 1));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "B", 5, 5));
    	} else {
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "A", 4, 1));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "B", 4, 3));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "C", 4, 5));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "D", 5, 2));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "E", 5, 3));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "F", 5, 4));
    	}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBoatRiver());
    	return prePostEmptive(ems);
	}
	
	/**
	 * Mirrors overworldRiver1 group for group, with "_max" ids in place of "_3".
	 */
	public static List<BattleCharacter> overworldRiver2() {
		List<BattleCharacter> ems = new ArrayList<BattleCharacter>();
		double dub = Math.random();
		if (dub < 0.33) {
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "A", 5, 1));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "A", 4, 2));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "B", 5, 3));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "B", 4, 4));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "C", 5, 5));
    	} else if (dub < 0.66) {
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "A", 4, 1));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "B", 4, 2));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "C", 4, 4));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "D", 4, 5));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "A", 5, 1));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "B", 5, 5));
    	} else {
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "A", 4, 1));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "B", 4, 3));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "C", 4, 5));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "D", 5, 2));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "E", 5, 3));
    		ems.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "F", 5, 4));
    	}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBoatRiver());
    	return prePostEmptive(ems);
	}
	
	/**
	 * Same progress check as overworldRiver: "wastelandcrystal" switches lava encounters to the
	 * second roster.
	 */
	public static List<BattleCharacter> overworldLava() {
		if (LoadedSave.hasProgress("wastelandcrystal")) { return overworldLava2(); }
		return overworldLava1();
	}

    /**
     * Builds randomly chosen enemy groups for overworld encounters. Each method also sets the battle
     * background on the current encounter before returning.
     */

    /**
     * Picks one of five lava groups of five or six enemies. The same five layouts reappear in
     * overworldLava2 with the "_max" ids.
     */
    public static List<BattleCharacter> overworldLava1()
    {
        List<BattleCharacter> enemies = new ArrayList<>();
        // Math.random() returns a value in [0, 1), so each of the five branches below is taken 20%
        // of the time. A roll of 0.35 picks the all-bat group.
        double dub = Math.random();
        if (dub < 0.2)
        {
            // The letter tells apart copies of the same enemy id within one group and restarts for
            // each id. In a mixed group a bat "A" and a snake "A" can coexist.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "A", 4, 2));
            // The only flameling in this group gets an empty letter because no other copy needs
            // telling apart.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), "", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "B", 5, 5));
        }
        else if (dub < 0.4)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "B", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "C", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "D", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "E", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "F", 5, 5));
        }
        else if (dub < 0.6)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "C", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), "D", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), "E", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), "F", 5, 4));
        }
        else if (dub < 0.8)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), "B", 5, 1));
            // Letters restart here because this is the first bat in the group, even though the
            // flamelings above already used "A" and "B".
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), "B", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "A", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "B", 5, 5));
        }
        else
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "B", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "D", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), "E", 4, 5));
        }
        // This needs a current battle from LoadedSave. The background is set on its encounter
        // before the list goes through prePostEmptive.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBoatLava());
        // The list returned is whatever prePostEmptive gives back, not necessarily the list built
        // above.
        return prePostEmptive(enemies);
    }

    /**
     * This is the same table of groups and layouts as overworldLava1, but with the "_max" enemy
     * ids. Keep the two in step when changing a layout.
     */
    public static List<BattleCharacter> overworldLava2()
    {
        List<BattleCharacter> enemies = new ArrayList<>();
        double dub = Math.random();
        if (dub < 0.2)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "B", 5, 5));
        }
        else if (dub < 0.4)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "B", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "C", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "D", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "E", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "F", 5, 5));
        }
        else if (dub < 0.6)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "C", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "D", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "E", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "F", 5, 4));
        }
        else if (dub < 0.8)
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "B", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "B", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "A", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "B", 5, 5));
        }
        else
        {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "B", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "D", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_max")), "E", 4, 5));
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBoatLava());
        return prePostEmptive(enemies);
    }

    /**
     * Wasteland groups of five or six radioactive enemies, each starting with "buff_dark_edge".
     * There is a separate rare single-enemy roll that only applies outside normal().
     */
    public static List<BattleCharacter> overworldWaste()
    {
        List<BattleCharacter> enemies = new ArrayList<>();
        // The chance scales with getToBattle() times -0.01, so it is positive only when
        // getToBattle() is negative. For example, -10 gives 0.1, a 10% chance. At zero or above,
        // rareSpawn is at most 0 and no roll in [0, 1) is below it, so the rare branch is never
        // taken.
        Double rareSpawn = -0.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        // Both conditions must hold: the roll must beat rareSpawn, and normal() must be false.
        // When normal() is true, the wasteland always uses the regular groups.
        if (dub < rareSpawn && !LoadedSave.normal())
        {
            // The rare encounter is a lone enemy with an empty letter and no starting buffs,
            // unlike every regular wasteland group.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("assteroid_1")), "", 5, 3));
        }
        else
        {
            // A fresh roll is drawn so the choice of group does not depend on the rare-spawn roll.
            // Each of the five groups below has a 20% chance.
            dub = Math.random();
            if (dub < 0.2)
            {
                // Every regular wasteland enemy gets its own startingBuffs list containing
                // "buff_dark_edge".
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")), "A", 4, 2, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")), "B", 4, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")), "D", 5, 1, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")), "E", 5, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")), "F", 5, 5, startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
            else if (dub < 0.4)
            {
                // This mountain lion group has five enemies instead of six. Its pairs alternate
                // between 4 and 5 across positions 1 to 5.
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "B", 5, 2, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "C", 4, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "D", 5, 4, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "E", 4, 5, startingBuffs(Arrays.asList("buff_dark_edge"))));

            }
            else if (dub < 0.6)
            {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "A", 4, 2, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "B", 4, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "D", 5, 2, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "E", 5, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "F", 5, 4, startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
            else if (dub < 0.8)
            {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "A", 5, 1, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "B", 5, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "C", 5, 5, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "A", 4, 2, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "B", 4, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
            else
            {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")), "B", 4, 5, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "A", 4, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")), "B", 5, 3, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "A", 5, 2, startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")), "B", 5, 4, startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
        }
        // The wasteland background is set on the current battle's encounter for both the rare and
        // the regular outcomes.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgWasteland());
        return prePostEmptive(enemies);
    }

	/*
	 * Builds the enemy groups for battle encounters and sets each encounter's background.
	 */

	/***
	 * Cicero Forest Encounter
	 * Lots of rats and bats, some moles
	 * 
	 * @return the enemies of the encounter
	 */
	public static List<BattleCharacter> ciceroForest (){
		List<BattleCharacter> enemies = new ArrayList<>();
		// One draw decides the whole group; the else-if thresholds below compare against this same
		// value, so each branch's chance is the gap between its bound and the previous one.
		double dub = Math.random();
		
		// Bounds 0.3 and 0.7 give this group 30%, the next 40% and the last 30%, since
		// Math.random() returns values from 0 up to but not including 1.
		if(dub < 0.3) {
			// The letter tells apart enemies of the same type in one group and restarts at "A" for
			// each type; the two numbers place the enemy, the first always 4 or 5 and the second 1
			// to 5 here.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_1")),"A",4,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_1")),"B",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_1")),"C",4,4));
			// An enemy that is the only one of its type in the group gets an empty label instead
			// of a letter.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_2")),"",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_2")),"",5,4));
		} else if (dub <0.7){
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_2")),"A",5,1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_2")),"B",5,2));
			// Rats restart at "A" even though the bats already used "A" and "B", because labels
			// are counted per enemy type.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_1")),"A",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_1")),"B",5,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_2")),"C",5,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_2")),"D",5,5));
		} else {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_2")),"A",4,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_2")),"B",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_2")),"C",4,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_1")),"A",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_1")),"B",5,4));
		}
		// This reaches into the battle held by the loaded save, so a battle with an encounter must
		// already exist when this method is called.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgForest());
		// The background is set before the list goes through prePostEmptive, so that call sees the
		// encounter already configured.
		return prePostEmptive(enemies);
	}
	
	/***
	 * Forest Grotto Encounter
	 * Similar to Cicero Forest compose of bats moles and rats
	 *  
	 * @return the enemies of the encounter
	 */
	public static List<BattleCharacter> forestGrotto (){
		List<BattleCharacter> enemies = new ArrayList<>();
		double dub = Math.random();
		
		if(dub < 0.3) {
			// This is the only Grotto group of a single type, so its six rats take the letters "A"
			// through "F".
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_2")),"A",4,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_2")),"B",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_2")),"C",4,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_2")),"D",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_2")),"E",5,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_2")),"F",5,4));
		} else if (dub <0.7){
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")),"A",5,1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")),"B",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_2")),"A",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_2")),"B",5,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")),"C",5,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")),"D",5,5));
		} else {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"B",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"C",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_2")),"A",4,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("forest_rat_2")),"B",5,4));
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgForest());
		return prePostEmptive(enemies);
	}
	
	/**
	 * Cicero Cave encounter, made of bats and moles only, with the cave background. It uses the
	 * same 30%, 40% and 30% split as the forest encounters.
	 */
	public static List<BattleCharacter> ciceroCave(){
		List<BattleCharacter> enemies = new ArrayList<>();
		double dub = Math.random();
		
		// Every group from ciceroForest to manliusMines gives each of its enemies a different number
		// pair; a new entry with a pair already in use would share a spot with another enemy.
		if(dub < 0.3) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")),"A",4,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")),"B",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")),"C",4,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")),"D",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")),"E",5,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")),"F",5,4));
		} else if (dub <0.7){
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")),"A",5,1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")),"B",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"B",5,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")),"C",5,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_3")),"D",5,5));
		} else {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"B",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"C",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"D",5,3));
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgCave());
		return prePostEmptive(enemies);
	}
	
	/***
	 * MANLIUS FOREST
	 * 
	 * Multi-Enemy Encounters
	 * 
	 */
	/***
	 * Manlius Feasant Forest, Multi-Enemy group of a multitude of animals
	 * 
	 * @return the enemies of the encounter
	 */
	public static List<BattleCharacter> manliusForest  (){
		List<BattleCharacter> enemies = new ArrayList<>();
		double dub = Math.random();
		
		// Four bounds split the draw into five groups of 20% each; the final else takes the values
		// from 0.8 up to 1.
		if(dub < 0.2) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")),"A",4,1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")),"B",5,1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")),"C",4,5));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")),"D",5,5));
		} else if (dub <0.4){
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")),"A",5,1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")),"B",4,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")),"C",5,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")),"D",4,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")),"E",5,5));
		} else if (dub < 0.6) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")),"A",4,1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")),"A",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")),"B",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")),"B",5,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")),"C",4,5));
		} else if (dub < 0.8){
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")),"A",5,1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_1")),"B",5,5));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")),"A",4,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_1")),"B",4,4));
			// The single mountain lion takes the middle spot between the eagles and snakes, and
			// gets an empty label because it is the only lion.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_1")),"",4,3));
		} else {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_1")),"A",4,1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_1")),"B",5,3));
			// A group of three lions is the smallest in this method, spread over rows 1, 3 and 5.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_1")),"C",5,5));
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgGrass());
		return prePostEmptive(enemies);
	}
	
	/***
	 * Manlius Mines
	 * Rocklings + Mechanics
	 * 
	 * @return the enemies of the encounter
	 */
	public static List<BattleCharacter> manliusMines  (){
		List<BattleCharacter> enemies = new ArrayList<>();
		double dub = Math.random();
		
		if(dub < 0.2) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_1")),"A",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_1")),"B",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_1")),"C",5,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_1")),"D",5,4));
		} else if (dub <0.4){
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mine_bot_1")),"A",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mine_bot_1")),"B",5,2));
			// The alarm bot and the rockling are each alone of their type in this group, so both
			// get empty labels while the mine bots are lettered.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_1")),"",5,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_1")),"",5,5));
		} else if (dub < 0.6) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mine_bot_1")),"A",4,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mine_bot_1")),"B",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mine_bot_1")),"C",4,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mine_bot_1")),"D",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_1")),"",5,3));
		} else if (dub < 0.8){
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_1")),"A",4,1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_1")),"B",5,2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_1")),"C",4,3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_1")),"D",5,4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_1")),"E",4,5));
		} else {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_1")),"A",5,1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_1")),"B",5,5));
			// The mine bots start again at "A" after the rocklings, so two enemies here share each
			// of the labels "A" and "B" and differ only by type.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mine_bot_1")),"A",4,1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mine_bot_1")),"B",4,5));
		}
		// The mines reuse the cave background set for Cicero Cave rather than having one of their
		// own.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgCave());
		return prePostEmptive(enemies);
	}

    //Responsible for managing encounters

    /**
     * Within every formation no two entries share the same pair of trailing numbers. The first
     * number is always 4 or 5 and the second is 1 to 5. Keep both rules when adding entries.
     */
    public static List<BattleCharacter> greenLakes() {
        List<BattleCharacter> bcList = new ArrayList<>();

        // Math.random returns a value in [0, 1), so the cut points .20, .40, .60 and .80 make five
        // bands of 20% each. The final else covers [.80, 1). Moving one threshold shifts the odds
        // of the two formations on either side of it.
        double dub = Math.random();

        //Each formation has an equal chance of being picked
        if (dub < .20) {
            // Each entry makes its own getEnemyById and expandDifficulty call, so each
            // BattleCharacter is built from a separate lookup rather than sharing one result.
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "A", 4, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "B", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "C", 4, 5));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "D", 5, 5));
        }
        else if (dub < .40) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "A", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "B", 4, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "C", 5, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "D", 4, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "E", 5, 5));
        }
        else if (dub < .60) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "A", 4, 1));
            // Letters restart for each enemy id: in this formation the snakes run A, B, C and the
            // eagles run A, B.
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "A", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "B", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "B", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "C", 4, 5));
        }

        //Equal enemies with a rare
        else if (dub < .80) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "A", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "B", 5, 5));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "A", 4, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "B", 4, 4));
            // Types that appear more than once are lettered from "A" separately for each enemy id,
            // while a lone enemy of its type gets an empty label.
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_2")), "", 4, 3)); //no naming required for rare
        }

        else {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_2")), "A", 4, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_2")), "B", 5, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_2")), "C", 5, 5));
        }

        // This needs a battle with an encounter already present in LoadedSave. Setting the
        // background is a side effect of rolling the table and happens before the list is
        // returned.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgForest());

        // Every table ends by passing its built list to prePostEmptive and returning that result.
        return prePostEmptive(bcList);
    }

    //Picks the encounter table depending on whether green lakes has been reached
    public static List<BattleCharacter> rollingHills() {
        // Only "greenlakes" progress selects the second table. Without it, only the enemies in
        // rollingHills1 can appear here.
        if (LoadedSave.hasProgress("greenlakes")) {
            return rollingHills2();
        }
        else {
            return rollingHills1();
        }
    }

    /**
     * Early hills table, used until "greenlakes" progress exists. It shares the mountain
     * background with rollingHills2.
     */
    public static List<BattleCharacter> rollingHills1() {
        List<BattleCharacter> bcList = new ArrayList<>();

        // One roll per call picks exactly one of five equally likely formations, with cut points
        // every .20.
        double dub = Math.random();

        if (dub < .20) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_trackie_1")), "A", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_trackie_1")), "B", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_trackie_1")), "C", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_trackie_1")), "D", 5, 4));
        }
        else if (dub < .40) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "A", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "B", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "C", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "D", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "E", 5, 5));
        }
        else if (dub < .60) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "A", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "B", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "C", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "D", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "E", 5, 5));
        }

        else if (dub < .80) {
            // The single jv_trackie_1 takes an empty label, and the three of the other id are
            // lettered A to C.
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_trackie_1")), "", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "A", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "B", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "C", 5, 5));
        }

        else {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jv_junior_trackie_1")), "", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "A", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "B", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "C", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("slackie_1")), "D", 5, 5));
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgMountain());

        return prePostEmptive(bcList);
    }

    /**
     * Rolls the same five formations as greenLakes, entry for entry, and differs only in setting
     * the mountain background. An edit to one table does not carry over to the other.
     */
    public static List<BattleCharacter> rollingHills2() {
        List<BattleCharacter> bcList = new ArrayList<>();

        // Same five 20% bands as greenLakes, checked in the same order.
        double dub = Math.random();

        if (dub < .20) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "A", 4, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "B", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "C", 4, 5));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "D", 5, 5));
        }
        else if (dub < .40) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "A", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "B", 4, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "C", 5, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "D", 4, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "E", 5, 5));
        }
        else if (dub < .60) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "A", 4, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "A", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "B", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "B", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "C", 4, 5));
        }

        //Equal enemies with a rare
        else if (dub < .80) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "A", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_2")), "B", 5, 5));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "A", 4, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("snake_2")), "B", 4, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_2")), "", 4, 3)); //no naming required for rare
        }

        else {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_2")), "A", 4, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_2")), "B", 5, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mountain_lion_2")), "C", 5, 5));
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgMountain());

        return prePostEmptive(bcList);
    }

    //GRAVEYARD
    public static List<BattleCharacter> graveyard() {
        // Graveyard table, drawn with the same five 20% bands and the graveyard background.
        List<BattleCharacter> bcList = new ArrayList<>();

        double dub = Math.random();

        if (dub < .20) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "A", 4, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "B", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "C", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "D", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "E", 4, 5));
        }
        else if (dub < .40) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "A", 4, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "B", 4, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "C", 4, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "D", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "E", 5, 3));
            // With six zombies this is the largest formation in the file; the others hold three to
            // five enemies.
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "F", 5, 4));
        }
        else if (dub < .60) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "A", 5, 1));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "B", 5, 5));
            // This is the only zombie in this formation, so it gets an empty label like the other
            // single-of-a-kind entries.
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "A", 4, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "B", 4, 4));
        }

        else if (dub < .80) {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "A", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "B", 5, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "C", 5, 4));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "A", 4, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "B", 4, 4));
        }

        else {
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "A", 5, 2));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "B", 5, 3));
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "C", 5, 4));
            // The lone zombie again takes an empty label, and the three deathlings are lettered A
            // to C.
            bcList.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "", 4, 3));
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgGraveyard());

        return prePostEmptive(bcList);
    }

    /**
     * Static factories, one per area. Each rolls a random formation, sets the battle background and
     * returns the enemy list. The class keeps no state of its own.
     */

    /**
     * Builds one crypt encounter of four to six enemies from skeleton_1, zombie_1 and deathling_1
     * over the dirt cave background.
     */
    public static List<BattleCharacter> crypt() {
        List<BattleCharacter> enemies = new ArrayList<>();

        // Math.random() returns a value in [0, 1), and each branch below covers a 0.2-wide band,
        // so each of the five formations comes up one time in five. For example, 0.45 fails the
        // first two tests and lands in the third formation. Moving one threshold changes the odds
        // of the two formations on either side of it.
        double dub = Math.random();

        if (dub < 0.2) {
            // 5 skeletons. Each entry looks up its id and passes it through Enemy.expandDifficulty
            // on its own, once per BattleCharacter, so no result is shared across the formation.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "C", 4, 3));
            // Across every formation the first number is 4 or 5 and the second runs from 1 to 5.
            // No two entries in one formation share the same pair, so a new entry should keep to
            // those ranges and pick a pair not already used.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "D", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "E", 4, 5));
        }
        else if (dub < 0.4) {
            // 6 zombies, the largest crypt formation.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "C", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "D", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "E", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "F", 5, 4));
        }
        else if (dub < 0.6) {
            // 2 deathlings, 1 zombie, 2 skeletons.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "B", 5, 5));
            // The letter strings restart for each enemy id, so deathling "A" and skeleton "A" sit
            // in the same formation. A type that appears only once in this formation gets the
            // empty string.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "B", 4, 4));
        }
        else if (dub < 0.8) {
            // 3 deathlings, 2 skeletons.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "B", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "C", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("skeleton_1")), "B", 4, 4));
        } else {
            // 3 deathlings, 1 zombie, the smallest crypt formation.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "B", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_1")), "C", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_1")), "", 4, 3));
        }

        // The background is set on the current battle's encounter as a side effect, before
        // prePostEmptive runs. Calling this method changes battle state even if the returned list
        // is thrown away.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDirtCave());

        // The caller gets whatever prePostEmptive returns, which is not necessarily the list built
        // above.
        return prePostEmptive(enemies);
    }

    /**
     * Builds one snow encounter of four to six enemies from penguin_1, ice_bat_1 and ice_rat_1.
     */
    public static List<BattleCharacter> snowDrifts() {
        List<BattleCharacter> enemies = new ArrayList<>();

        double dub = Math.random();

        if (dub < 0.2) {
            // 4 penguins
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "C", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "D", 5, 4));
        } else if (dub < 0.4) {
            // Ice bats
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "B", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "C", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "D", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "E", 5, 5));
        } else if (dub < 0.6) {
            // 5 ice rats
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "D", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "E", 4, 5));
        } else if (dub < 0.8) {
            // 1 penguin, 2 ice bats, 2 ice rats
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "B", 5, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "B", 4, 4));
        } else {
            // 2 penguins, 3 ice rats, 1 ice bat
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "B", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "B", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "C", 5, 4));
            // A lone ice bat gets the empty string here, while the lone penguin in the formation
            // above is labelled "A".
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "", 4, 3));
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSnow());

        return prePostEmptive(enemies);
    }

    /**
     * Uses the same five formations, positions and odds as snowDrifts; only the background
     * differs. A change to a formation in one method has to be copied to the other to keep them
     * alike.
     */
    public static List<BattleCharacter> icePeaksOutside() {
        List<BattleCharacter> enemies = new ArrayList<>();

        double dub = Math.random();

        if (dub < 0.2) {
            // 4 penguins
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "C", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "D", 5, 4));
        } else if (dub < 0.4) {
            // Ice bats
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "B", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "C", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "D", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "E", 5, 5));
        } else if (dub < 0.6) {
            // 5 ice rats
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "D", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "E", 4, 5));
        } else if (dub < 0.8) {
            // 1 penguin, 2 ice bats, 2 ice rats
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "B", 5, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "B", 4, 4));
        } else {
            // 2 penguins, 3 ice rats, 1 ice bat
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "B", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "B", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_1")), "C", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "", 4, 3));
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgIcePeaksOutside());

        return prePostEmptive(enemies);
    }


    /**
     * Builds one ice cave encounter of four or five enemies. The first two formations match
     * snowDrifts, and iceling_1 takes the place of ice_rat_1 in the last three.
     */
    public static List<BattleCharacter> icePeaksCave() {
        List<BattleCharacter> enemies = new ArrayList<>();

        double dub = Math.random();

        if (dub < 0.2) {
            // 4 penguins
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "C", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "D", 5, 4));
        } else if (dub < 0.4) {
            // Ice bats
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "B", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "C", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "D", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "E", 5, 5));
        } else if (dub < 0.6) {
            // 4 icelings
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_1")), "B", 5, 2));
            // Unlike the ice rat formation in the same slot elsewhere, this one holds four enemies
            // and leaves the pair 4, 3 unused.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_1")), "C", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_1")), "D", 5, 5));
        } else if (dub < 0.8) {
            // 1 penguin, 2 ice bats, 2 icelings
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "B", 5, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_1")), "B", 4, 4));
        } else {
            // 2 penguins, 2 icelings, 1 ice bat
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("penguin_1")), "B", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_1")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_1")), "B", 5, 3));
            // The lone ice bat uses the pair 4, 3, which is free because the two icelings take 5,
            // 2 and 5, 3.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_1")), "", 4, 3));
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgIceCave());

        return prePostEmptive(enemies);
    }

	// Builders that assemble random enemy groups for the ice palace, oasis and desert cave encounters.

	/**
	 * Picks one of five fixed ice palace groups. Math.random() returns a value in [0, 1), so each
	 * branch has a 20% chance. Moving one threshold changes the odds of the two groups on either
	 * side of it.
	 */
	public static List<BattleCharacter> icePalace() {
		List<BattleCharacter> enemies = new ArrayList<>();
		// Drawn once per call. Every branch below tests this same value, so the checks must stay
		// in ascending order for each range to keep its 20% width.
		double dub = Math.random();
		if (dub < 0.20) {
			// Enemies of the same id get letters in insertion order. The letters restart at "A"
			// for each new id in a group, as with ice_mage after ice_guard in the next branch.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "C", 4, 4));
			// Within one group, no two enemies share the same pair of numbers. The first number is
			// always 4 or 5, and the second is between 1 and 5. A new entry should take an unused
			// pair.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "D", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "E", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "F", 5, 4));
		} else if (dub < 0.40) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "C", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_mage")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_mage")), "B", 5, 4));
		} else if (dub < 0.60) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "C", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_knight")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_knight")), "B", 5, 4));
		} else if (dub < 0.80) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_knight")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_knight")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_knight")), "C", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_mage")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_mage")), "B", 5, 4));
		} else {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "B", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "C", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "D", 5, 4));
			// An enemy that is the only one of its id in the group gets an empty letter instead of
			// "A".
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_knight")), "", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_mage")), "", 5, 3));
		}
		// This is a side effect on the battle held by LoadedSave, so a battle with an encounter
		// must already exist before any of these builders is called. It runs before
		// prePostEmptive, so the group's background is already set when the list is passed on.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgPalace());
		// Every branch adds at least five enemies, so the list handed on is never empty.
		return prePostEmptive(enemies);
	}
	/**
	 * Picks one of five fixed oasis groups with the same 20% split as icePalace. Every enemy here
	 * starts with buff_poison_edge.
	 */
	public static List<BattleCharacter> oasis() {
		List<BattleCharacter> enemies = new ArrayList<>();
		double dub = Math.random();
		if (dub < 0.20) {
			// Each enemy gets its own startingBuffs call on a fresh Arrays.asList. Changing the
			// buff for one enemy does not touch the others.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "B", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "C", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "D", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "E", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
		} else if (dub < 0.40) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "C", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "D", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "E", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "F", 5, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
		} else if (dub < 0.60) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "D", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "E", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "F", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
		} else if (dub < 0.80) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "C", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
		} else {
			// The single poison_eagle_1 takes the empty letter because no other eagle is in this
			// group. The snakes and bats each restart at "A".
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "D", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 5, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgOasis());
		return prePostEmptive(enemies);
	}
	/**
	 * Picks one of five fixed desert cave groups with the same 20% split. egg_1 and
	 * baby_sand_wyrm_1 use the constructor without starting buffs. Every poison enemy gets
	 * buff_poison_edge.
	 */
	public static List<BattleCharacter> desertCave() {
		List<BattleCharacter> enemies = new ArrayList<>();
		double dub = Math.random();
		if (dub < 0.20) {
			// The all-egg group uses five pairs that alternate the first number: 4, 5, 4, 5, 4
			// across the second numbers 1 to 5.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "B", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "C", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "D", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "E", 4, 5));
		}else if(dub< 0.40) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "D", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
			// The eggs restart at "A" after the bats. They take the corner pairs (5, 1) and (5,
			// 5), which the bats leave free.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "B", 5, 5));
		}else if(dub< 0.60) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "D", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "B", 5, 5));
		}else if(dub< 0.80) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "C", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
		} else {
			// The wyrm is the only one of its id, so its letter is empty. It takes the middle pair
			// (5, 3), and the snakes and bats fill the remaining pairs.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("baby_sand_wyrm_1")), "", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "D", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 5, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSandCave());
		return prePostEmptive(enemies);
	}

	/**
	 * Builds the random enemy groups for the cave water, boat cave and ice river snow
	 * encounters, sets each battle background, and passes the groups on to the shared
	 * pre/post-emptive step.
	 */

	/**
	 * Rolls one of three cave water groups. Below 0.30 it makes five waterlings (30%), from 0.30
	 * to 0.70 six bats (40%), and otherwise three bats with three waterlings (30%).
	 */
	public static List<BattleCharacter> caveWater() {
		List<BattleCharacter> enemies = new ArrayList<>();
		double dub = Math.random();
		// In every group from caveWater to iceRiverSnow the first number is 4 or 5 and the second
		// is 1 to 5. No group gives two enemies the same pair, so keep that when adding or moving
		// an enemy.
		if (dub < 0.30) {
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), "A", 5, 1));
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), "B", 5, 2));
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), "C", 5, 3));
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), "D", 5, 4));
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), "E", 5, 5));
		} else if (dub < 0.70) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "C", 4, 5));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "D", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "E", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "F", 5, 4));
		} else {
			// Mixed groups restart the letters for each enemy id, so bats and waterlings both use
			// A to C. A label is unique only together with its id.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_4")), "C", 4, 5));
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), "A", 5, 1));
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), "B", 5, 3));
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), "C", 5, 5));
		}
		// This needs a current battle that holds an encounter. A null from either getter throws a
		// NullPointerException after the group is already built. The background is set before the
		// group is passed on.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBoatCave());
		return prePostEmptive(enemies);
	}

	/**
	 * Rolls one of nine groups of rocklings, rats, moles, mages or bandits, with sizes from three
	 * to six.
	 */
	public static List<BattleCharacter> boatCave() {
		List<BattleCharacter> enemies = new ArrayList<>();
		// One draw in [0, 1) picks exactly one group. Every else-if tests the same value, so the
		// thresholds are cumulative, and moving one widens one group while narrowing the next.
		double dub = Math.random();
		if (dub < 0.11) {
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_2")), "A", 5, 1));
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_2")), "B", 4, 2));
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_2")), "C", 4, 4));
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_2")), "D", 5, 5));
		} else if (dub < 0.22) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "B", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "C", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "D", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "E", 4, 5));
		} else if (dub < 0.33) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "A", 4, 1));
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_2")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "B", 4, 3));
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_2")), "B", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "C", 4, 5));
		} else if (dub < 0.44) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat_3")), "C", 5, 4));
			// Here the single rockling and the single mole carry an empty label, while the three
			// rats are lettered.
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_2")), "", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_4")), "", 4, 3));
		} else if (dub < 0.55) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_4")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_4")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_4")), "C", 4, 4));
		} else if (dub < 0.66) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "B", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "C", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "D", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "E", 5, 5));
		} else if (dub < 0.77) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "B", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "C", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "D", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "E", 4, 5));
		} else if (dub < 0.88) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "C", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "C", 5, 5));
		} else {
			// This last band runs from 0.88 up to but not including 1.0. It is 0.12 wide while
			// each earlier band is 0.11, so this group comes up about 12% of the time against 11%
			// for the others.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "C", 4, 5));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "C", 5, 4));
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgCave());
		return prePostEmptive(enemies);
	}

	/**
	 * The thresholds 0.30, 0.47, 0.65 and 0.82 give five bands of 30%, 17%, 18%, 17% and 18%.
	 */
	public static List<BattleCharacter> iceRiverSnow() {
		List<BattleCharacter> enemies = new ArrayList<>();
		double dub = Math.random();
		if (dub < 0.30) {
			// In the first group the guards are lettered A to D, while the lone knight and the
			// lone mage get empty labels.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "B", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "C", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "D", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_knight")), "", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_mage")), "", 5, 3));
		} else if (dub < 0.47) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_2")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_2")), "B", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_2")), "C", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_2")), "D", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_2")), "E", 5, 5));
		} else if (dub < 0.65) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), "B", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), "C", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), "D", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), "E", 4, 5));
		} else if (dub < 0.82) {
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_2")), "A", 4, 3));
			// In this mixed group each id starts again at A, and the single iceling also takes A.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_2")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_2")), "B", 5, 5));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), "B", 4, 4));
		} else {
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_2")), "A", 4, 1));
			enemies
					.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_2")), "B", 4, 5));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), "C", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_2")), "", 4, 3));
		}
		// The background is set for every band, just before the group goes on to the shared
		// pre/post-emptive step.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgIcePeaksOutside());
		return prePostEmptive(enemies);
	}

	/**
	 * Static builders for the random enemy formation of each area. Each call rolls once, picks one of
	 * five fixed formations, sets the area's battle background on the current encounter and returns
	 * the list after it passes through prePostEmptive. No state is kept between calls.
	 */

	/**
	 * Ice river formations: iceling_2, ice_bat_2 and ice_rat_2 in five mixes.
	 */
	public static List<BattleCharacter> iceRiverWater() {
		List<BattleCharacter> enemies = new ArrayList<>();
		
		// Math.random() gives a value in [0, 1), so the strict "<" checks below split it into five
		// equal bands. Each formation has a 20% chance, and the final else takes [0.80, 1). Moving
		// a threshold changes these odds for every branch after it.
		double dub = Math.random();
		if (dub < 0.20) {
			// The letter tells apart enemies of the same type and restarts at "A" for each type.
			// Within a formation, no two enemies share the same pair of trailing numbers; keep
			// that true when adding or moving one.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_2")), 
					"A", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_2")), 
					"B", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_2")), 
					"C", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_2")), 
					"D", 5, 4));
		}
		else if (dub < 0.40) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_2")), 
					"A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_2")), 
					"B", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_2")), 
					"C", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_2")), 
					"D", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_2")), 
					"E", 5, 5));
		}
		else if (dub < 0.60) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), 
					"A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), 
					"B", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), 
					"C", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), 
					"D", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), 
					"E", 4, 5));
		}
		else if (dub < 0.80) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_2")), 
					"A", 4, 3));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_2")), 
					"A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_2")), 
					"B", 5, 5));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), 
					"A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), 
					"B", 4, 4));
		}
		else {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_2")), 
					"A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_2")), 
					"B", 4, 5));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), 
					"A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), 
					"B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_2")), 
					"C", 5, 4));
			
			// An empty letter is used where a type appears only once in the formation.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_bat_2")), 
					"", 4, 3));
		}
				
		// This reaches the encounter through LoadedSave.getBattle(), so it assumes a battle with
		// an encounter already exists. The background is set before prePostEmptive runs, so that
		// call sees the encounter already configured.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBoatIceRiver());
		return prePostEmptive(enemies);
	}
	
	/**
	 * Underwater formations from coelacanth_1, jellyfish_1 and waterling_1. Every enemy starts
	 * with buff_scuba, and every jellyfish_1 also starts with buff_electric_edge.
	 */
	public static List<BattleCharacter> underTheSea() {
		List<BattleCharacter> enemies = new ArrayList<>();
		
		double dub = Math.random();
		if (dub < 0.20) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_1")), 
					"A", 4, 2, startingBuffs(Arrays.asList("buff_scuba"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_1")), 
					"B", 4, 3, startingBuffs(Arrays.asList("buff_scuba"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_1")), 
					"C", 4, 5, startingBuffs(Arrays.asList("buff_scuba"))));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_1")), 
					"A", 5, 2, startingBuffs(Arrays.asList("buff_scuba", "buff_electric_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_1")), 
					"B", 5, 4, startingBuffs(Arrays.asList("buff_scuba", "buff_electric_edge"))));
		}
		else if (dub < 0.40) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_1")), 
					"A", 5, 1, startingBuffs(Arrays.asList("buff_scuba", "buff_electric_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_1")), 
					"B", 5, 3, startingBuffs(Arrays.asList("buff_scuba", "buff_electric_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_1")), 
					"C", 5, 5, startingBuffs(Arrays.asList("buff_scuba", "buff_electric_edge"))));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), 
					"A", 4, 2, startingBuffs(Arrays.asList("buff_scuba"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), 
					"B", 4, 4, startingBuffs(Arrays.asList("buff_scuba"))));
		}
		else if (dub < 0.60) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), 
					"A", 5, 1, startingBuffs(Arrays.asList("buff_scuba"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), 
					"B", 4, 3, startingBuffs(Arrays.asList("buff_scuba"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), 
					"C", 5, 5, startingBuffs(Arrays.asList("buff_scuba"))));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_1")), 
					"A", 4, 2, startingBuffs(Arrays.asList("buff_scuba"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_1")), 
					"B", 4, 4, startingBuffs(Arrays.asList("buff_scuba"))));
		}
		else if (dub < 0.80) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), 
					"A", 4, 2, startingBuffs(Arrays.asList("buff_scuba"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), 
					"B", 4, 3, startingBuffs(Arrays.asList("buff_scuba"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), 
					"C", 4, 4, startingBuffs(Arrays.asList("buff_scuba"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), 
					"D", 5, 3, startingBuffs(Arrays.asList("buff_scuba"))));
		}
		else {
			// This is the only jellyfish_1 in this formation, so it has no letter.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("jellyfish_1")), 
					"", 5, 3, startingBuffs(Arrays.asList("buff_scuba", "buff_electric_edge"))));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_1")), 
					"A", 4, 2, startingBuffs(Arrays.asList("buff_scuba"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_1")), 
					"B", 4, 3, startingBuffs(Arrays.asList("buff_scuba"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("coelacanth_1")), 
					"C", 4, 4, startingBuffs(Arrays.asList("buff_scuba"))));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), 
					"A", 4, 1, startingBuffs(Arrays.asList("buff_scuba"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_1")), 
					"B", 4, 5, startingBuffs(Arrays.asList("buff_scuba"))));
		}
				
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSeaFloor());
		// Only this area marks the encounter as underwater. It is set after the background and
		// before prePostEmptive, the same order as the other areas plus this one flag.
		LoadedSave.getBattle().getEncounter().setUnderwater(true);
		return prePostEmptive(enemies);
	}
	
	/**
	 * Volcanic cavern formations from fire_bat_1, fire_snake_1 and flameling_1, with no starting
	 * buffs.
	 */
	public static List<BattleCharacter> volcanicCaverns() {
		List<BattleCharacter> enemies = new ArrayList<>();
		
		double dub = Math.random();
		if (dub < 0.20) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), 
					"A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), 
					"A", 4, 2));
			// This is the single flameling_1 among two fire_bat_1 and two fire_snake_1, so it is
			// left unlettered while the pairs use A and B.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), 
					"", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), 
					"B", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), 
					"B", 5, 5));
		}
		else if (dub < 0.40) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), 
					"A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), 
					"B", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), 
					"C", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), 
					"D", 4, 5));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), 
					"E", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), 
					"F", 5, 5));
		}
		else if (dub < 0.60) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), 
					"A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), 
					"B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), 
					"C", 4, 4));
			
			// In this band the letters continue D to F after the fire_snake_1 group instead of
			// restarting at A. Every enemy in the formation still gets a distinct letter.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), 
					"D", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), 
					"E", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), 
					"F", 5, 4));
		}
		else if (dub < 0.80) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), 
					"A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_1")), 
					"B", 5, 1));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), 
					"A", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_1")), 
					"B", 5, 3));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), 
					"A", 4, 5));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), 
					"B", 5, 5));
		}
		else {
			// These five are all fire_snake_1 in one column. The second number runs 1 to 5 and the
			// letters run A to E, so both stay unique.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), 
					"A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), 
					"B", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), 
					"C", 4, 3));
			
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), 
					"D", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_snake_1")), 
					"E", 4, 5));
		}
				
		// Same rule as the other areas: the background is set on the current encounter before the
		// list is returned through prePostEmptive.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLavaCave());
		return prePostEmptive(enemies);
	}

    /**
     * Static builders that each choose one random enemy group for an area and set that area's battle
     * background on the current battle. The two numbers on each entry are 4 or 5 and then 1 to 5, and
     * no two entries in one group share the same pair.
     */

    /**
     * This builds a factory group from five equally likely groups. Unlike the other areas, it has
     * no rare roll, and it sets the factory background.
     */
    public static List<BattleCharacter> factory() {
        List<BattleCharacter> enemies = new ArrayList<>();
        double dub = Math.random();
        // Math.random() returns a value in [0, 1). Each branch covers a band 0.2 wide, so each of
        // the five groups comes up 20% of the time, and the final else covers [0.8, 1).
        if (dub < .2) {
            // The label letters restart for each enemy id and run A, B, C in order. An id that
            // appears only once in a group gets "" instead.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_1")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_1")), "C", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_1")), "D", 5, 4));
        } else if (dub < .4) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_1")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_1")), "B", 5, 2));
            // This gets an empty label because it is the only alarm_bot_2 in this group. The same
            // applies to the scientist_1 on the next line.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_2")), "", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_1")), "", 5, 5));
        } else if (dub < .6) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_1")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_1")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_1")), "C", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_1")), "D", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_2")), "", 5, 3));
        } else if (dub < .8) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_2")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_2")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_2")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_2")), "D", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("alarm_bot_2")), "E", 4, 5));
        } else {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_1")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_1")), "B", 5, 5));
            // The letters start again at A here because this is a different enemy id from the
            // scientists above.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_1")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_1")), "B", 4, 5));
        }
        // This runs after the group is built and changes the battle currently held by LoadedSave.
        // A battle with an encounter must already exist before this is called.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgFactory());
        // Every builder from factory to pyramid passes its finished list through prePostEmptive and
        // returns that result, not the raw list.
        return prePostEmptive(enemies);
    }

    /**
     * This builds a stadium group. It first checks for the rare varsity_trackie_1, which is
     * possible only when normal() is false and getToBattle() is negative; otherwise it picks one
     * of five equally likely groups.
     */
    public static List<BattleCharacter> track() {
        List<BattleCharacter> enemies = new ArrayList<>();
        // chance of the rare enemy, taken from the save's battle counter
        Double rareSpawn = -.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        // Only a negative getToBattle() gives the rare enemy a chance, because the value is
        // multiplied by -0.01. For example, -5 gives 0.05, so the chance is 5%. At zero or above
        // the threshold is 0 or less, and since Math.random() never goes below 0 the rare branch
        // is never taken. At -100 or lower it is always taken unless normal() is true.
        if ((dub < rareSpawn)&&!LoadedSave.normal()) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("varsity_trackie_1")), "", 4, 3));
        } else {
            // This is a fresh draw, so the group choice does not depend on the rare roll. Reusing
            // the first value would make the low bands more likely whenever the rare check failed.
            dub = Math.random();
            if (dub < .2) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_1")), "A", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_1")), "B", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_1")), "C", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_1")), "D", 5, 4));
            } else if (dub < .4) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "A", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "B", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "C", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "D", 5, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "E", 5, 5));
            } else if (dub < .6) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "A", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "B", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "C", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "D", 5, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "E", 5, 5));

            } else if (dub < .8) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_1")), "", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "A", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "B", 5, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "C", 5, 5));
            } else {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sprinter_1")), "", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "A", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "B", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "C", 5, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("thrower_1")), "D", 5, 5));
            }
        }
        // The stadium background is set whether or not the rare enemy was chosen.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgStadium());
        return prePostEmptive(enemies);
    }

    /**
     * This builds an office group. The rare result is a single guard_robot_2 drawn at 1.5 times
     * scale; otherwise it picks one of five equally likely groups.
     */
    public static List<BattleCharacter> cloningOffice() {
        List<BattleCharacter> enemies = new ArrayList<>();
        // This uses the same threshold as track(): a getToBattle() of -5 gives a 5% rare chance,
        // and zero or above gives none.
        Double rareSpawn = -.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        if ((dub < rareSpawn)&&!LoadedSave.normal()) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("guard_robot_2")), "", 5, 3));
            // The rare branch adds exactly one entry, so index 0 is always the guard_robot_2 just
            // added.
            enemies.get(0).setBigScale(1.5f);
        } else {
            dub = Math.random();
            if (dub < .2) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "A", 4, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "B", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "C", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("businessman_1")), "A", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("businessman_1")), "B", 5, 2));
            } else if (dub < .4) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "A", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "B", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "C", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "D", 5, 4));

            } else if (dub < .6) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "A", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "B", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "C", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "D", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "E", 5, 5));
            } else if (dub < .8) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "C", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("businessman_1")), "A", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("businessman_1")), "B", 5, 2));
            } else {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("security_guard_1")), "C", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "A", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "B", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "C", 5, 4));
            }
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgOffice());
        return prePostEmptive(enemies);
    }

    /**
     * This builds a pyramid group. The rare result is a single avatar_of_kek_1; otherwise it picks
     * one of five equally likely groups.
     */
    public static List<BattleCharacter> pyramid() {
        List<BattleCharacter> enemies = new ArrayList<>();
        // This uses the same threshold as track() and cloningOffice(), but avatar_of_kek_1 is the
        // rare enemy here.
        Double rareSpawn = -.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        if ((dub < rareSpawn)&&!LoadedSave.normal()) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("avatar_of_kek_1")), "", 4, 3));
        } else {
            dub = Math.random();
            if (dub < .2) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "A", 4, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "B", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "C", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "D", 5, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "E", 4, 5));

            } else if (dub < .4) {
                // This group repeats the cultist_1 type from the group above but has six entries.
                // The letter order does not follow the number order.
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "A", 4, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "C", 4, 5));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "D", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "E", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("cultist_1")), "F", 5, 4));
            } else if (dub < .6) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mummy_1")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mummy_1")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mummy_1")), "C", 4, 4));
                // Every poison_bat_1 and poison_snake_1 in this method starts with
                // buff_poison_edge. The mummy and cultist entries start with no buffs.
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
            } else if (dub < .8) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mummy_1")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mummy_1")), "B", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 5, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "D", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));

            } else {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mummy_1")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mummy_1")), "B", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "C", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "D", 5, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgPyramid());
        return prePostEmptive(enemies);
    }

	/**
	 * Builds the enemy lists for the ninja pirate tower fights. Each method also sets the background
	 * of the current battle's encounter, so LoadedSave.getBattle() must already hold an encounter when
	 * these are called.
	 */

	/**
	 * Random dry-floor fight. It either gives the rare squad of three ninja pirates or one of four
	 * equally likely regular groups, then passes the list through prePostEmptive.
	 */
	public static List<BattleCharacter> ninjaPirateTowerDry() {
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		
		// Positive only when getToBattle() returns a negative value. For example, -5 gives 0.1, a
		// 10% roll, and -50 or below gives 1.0 or more, so the roll always succeeds. At zero or
		// above, the roll can never succeed, because Math.random() is never below 0.
		Double rareSpawn = (-0.02 * LoadedSave.getToBattle());
		Double dub = Math.random();
		
		// normal() is evaluated only after the roll succeeds. The rare squad needs both a
		// successful roll and normal() returning false.
		if (dub<rareSpawn && !LoadedSave.normal()) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ninja_pirate_1")), "A", 4, 3,
					EncounterManager.startingBuffs(Arrays.asList("buff_razor_edge", "buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ninja_pirate_1")), "B", 5, 2,
					EncounterManager.startingBuffs(Arrays.asList("buff_razor_edge", "buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ninja_pirate_1")), "C", 5, 4, 
					EncounterManager.startingBuffs(Arrays.asList("buff_razor_edge", "buff_poison_edge"))));
		} else {
			// A fresh roll keeps the four branches at 25% each. Reusing the first roll would skew
			// the pick toward the low branches whenever the rare roll passed but normal() blocked
			// it.
			dub = Math.random();
			// Each branch tests only an upper bound, so the order of the thresholds matters.
			// Changing one threshold moves probability between neighbouring branches.
			if (dub<.25) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("pirate_1")), "A", 4, 1,
						EncounterManager.startingBuffs(Arrays.asList("buff_razor_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("pirate_1")), "B", 5, 2,
						EncounterManager.startingBuffs(Arrays.asList("buff_razor_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("pirate_1")), "C", 4, 3, 
						EncounterManager.startingBuffs(Arrays.asList("buff_razor_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("pirate_1")), "D", 5, 4,
						EncounterManager.startingBuffs(Arrays.asList("buff_razor_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("pirate_1")), "E", 4, 5, 
						EncounterManager.startingBuffs(Arrays.asList("buff_razor_edge"))));
			} else if (dub<.5) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ninja_1")), "A", 5, 1,
						EncounterManager.startingBuffs(Arrays.asList("buff_poison_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ninja_1")), "B", 4, 2,
						EncounterManager.startingBuffs(Arrays.asList("buff_poison_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ninja_1")), "C", 5, 3, 
						EncounterManager.startingBuffs(Arrays.asList("buff_poison_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ninja_1")), "D", 4, 4,
						EncounterManager.startingBuffs(Arrays.asList("buff_poison_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ninja_1")), "E", 5, 5, 
						EncounterManager.startingBuffs(Arrays.asList("buff_poison_edge"))));
			} else if (dub<.75) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("pirate_1")), "A", 4, 2,
						EncounterManager.startingBuffs(Arrays.asList("buff_razor_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("pirate_1")), "B", 4, 3,
						EncounterManager.startingBuffs(Arrays.asList("buff_razor_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("pirate_1")), "C", 4, 4, 
						EncounterManager.startingBuffs(Arrays.asList("buff_razor_edge"))));
				// Letters restart at A for each enemy id, so a label is unique only together with
				// its id. In every group, no two entries share the same pair of numbers.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "A", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "B", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "C", 5, 4));
			} else {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ninja_1")), "A", 4, 3,
						EncounterManager.startingBuffs(Arrays.asList("buff_poison_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ninja_1")), "B", 5, 1,
						EncounterManager.startingBuffs(Arrays.asList("buff_poison_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ninja_1")), "C", 5, 5, 
						EncounterManager.startingBuffs(Arrays.asList("buff_poison_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "A", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "B", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scientist_2")), "C", 5, 4));
			}
		}
		
		// Set after the list is built, and again in every variant. The dry variants never touch
		// the underwater flag.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHouse());
		
		// Only the randomly rolled fights go through prePostEmptive. The single-enemy variants
		// below return their list as built.
		return prePostEmptive(enemies);
	}
	
	/**
	 * Scripted single-enemy fight. An empty label is used because there is only one unit.
	 */
	public static List<BattleCharacter> ninjaPirateTowerPirate() {
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("pirate_1")), "", 4, 3,
				EncounterManager.startingBuffs(Arrays.asList("buff_razor_edge"))));
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHouse());
		
		return enemies;
	}
	
	public static List<BattleCharacter> ninjaPirateTowerNinja() {
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ninja_1")), "", 4, 3,
				EncounterManager.startingBuffs(Arrays.asList("buff_poison_edge"))));
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHouse());
		
		return enemies;
	}
	
	/**
	 * This dry variant still gives the enemy buff_scuba along with both edge buffs.
	 */
	public static List<BattleCharacter> ninjaPirateTowerNinjaPirate() {
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ninja_pirate_1")), "", 4, 3,
				EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_razor_edge", "buff_poison_edge"))));
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHouse());
		
		return enemies;
	}
	
	/**
	 * Wet counterpart of ninjaPirateTowerDry. It uses the same rare-spawn rule and four-way split,
	 * and every unit carries buff_scuba on top of its dry buffs.
	 */
	public static List<BattleCharacter> ninjaPirateTowerWet() {
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		
		// Same rule as the dry floor. It can only be positive when getToBattle() is negative.
		Double rareSpawn = (-0.02 * LoadedSave.getToBattle());
		Double dub = Math.random();
		
		if (dub<rareSpawn && !LoadedSave.normal()) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_ninja_pirate_1")), "A", 4, 3, 
					EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_razor_edge", "buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_ninja_pirate_1")), "B", 5, 2, 
					EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_razor_edge", "buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_ninja_pirate_1")), "C", 5, 4, 
					EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_razor_edge", "buff_poison_edge"))));
		} else {
			// Independent second roll, as on the dry floor, so each regular group has a 25%
			// chance.
			dub = Math.random();
			if (dub<.25) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_pirate_1")), "A", 4, 1,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_razor_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_pirate_1")), "B", 5, 2,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_razor_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_pirate_1")), "C", 4, 3,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_razor_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_pirate_1")), "D", 5, 4,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_razor_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_pirate_1")), "E", 4, 5,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_razor_edge"))));
			} else if (dub<.5) {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_ninja_1")), "A", 5, 1,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_poison_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_ninja_1")), "B", 4, 2,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_poison_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_ninja_1")), "C", 5, 3,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_poison_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_ninja_1")), "D", 4, 4,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_poison_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_ninja_1")), "E", 5, 5,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_poison_edge"))));
			} else if (dub<.75) {
				// Unlike the dry floor, the two mixed branches have no scientists. They field four
				// scuba pirates or four scuba ninjas instead.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_pirate_1")), "A", 4, 2,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_razor_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_pirate_1")), "B", 4, 3,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_razor_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_pirate_1")), "C", 4, 4,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_razor_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_pirate_1")), "D", 5, 3,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_razor_edge"))));
			} else {
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_ninja_1")), "A", 4, 3,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_poison_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_ninja_1")), "B", 5, 1,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_poison_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_ninja_1")), "C", 5, 3,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_poison_edge"))));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_ninja_1")), "D", 5, 5,
						EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_poison_edge"))));
			}
		}
		
		// The wet background and the underwater flag are both set, on this and every wet variant.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHouseWet());
		LoadedSave.getBattle().getEncounter().setUnderwater(true);
		
		return prePostEmptive(enemies);
	}
	
	/**
	 * Scripted wet single-enemy fights. They set the wet background and underwater flag but skip
	 * prePostEmptive.
	 */
	public static List<BattleCharacter> ninjaPirateTowerPirateWet() {
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_pirate_1")), "", 4, 3,
				EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_razor_edge"))));
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHouseWet());
		LoadedSave.getBattle().getEncounter().setUnderwater(true);
		
		return enemies;
	}

	public static List<BattleCharacter> ninjaPirateTowerNinjaWet() {
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_ninja_1")), "", 4, 3,
				EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_poison_edge"))));
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHouseWet());
		LoadedSave.getBattle().getEncounter().setUnderwater(true);
		
		return enemies;
	}
	
	public static List<BattleCharacter> ninjaPirateTowerNinjaPirateWet() {
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("scuba_ninja_pirate_1")), "", 4, 3,
				EncounterManager.startingBuffs(Arrays.asList("buff_scuba", "buff_razor_edge", "buff_poison_edge"))));
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHouseWet());
		LoadedSave.getBattle().getEncounter().setUnderwater(true);
		
		return enemies;
	}

    /**
     * Each method here makes one Math.random() roll and compares it against rising cumulative
     * thresholds, so it picks exactly one fixed group. Moving a threshold widens one band and narrows
     * the next. Within every group, no two enemies share the same pair of numbers, and any new entry
     * should keep that rule. After building the list, each method sets the background on the encounter
     * of the battle held by LoadedSave, so a battle with an encounter must already be in place. The
     * list then goes through prePostEmptive before it is returned.
     */

    /**
     * Builds a cave group. There is either one rare enemy with no label, or one of five equal
     * bands of rats, lions and moles, and every enemy in those bands starts with buff_dark_edge.
     * Either way the dirt-cave background is set before the group is returned.
     */
    public static List<BattleCharacter> radioactiveCave(){
        List<BattleCharacter> enemies = new ArrayList<>();
        // The rare spawn can only happen when getToBattle() is negative. Math.random() is never
        // below zero, so any value of zero or above makes rareSpawn zero or less and the first
        // branch can never be taken. For example, -20 gives 0.1, which is a 10% chance, and -200
        // or lower gives 1.0 or more, which makes the rare spawn certain whenever normal() is
        // false.
        Double rareSpawn = -0.005 * LoadedSave.getToBattle().intValue();

        double dub = Math.random();
        if(dub < rareSpawn && LoadedSave.normal() == false){
            // Only a group of one enemy gets an empty label. Every group with more than one enemy
            // uses letters.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("assteroid_1")),"",5,3));
        }
        else{
            // A fresh roll is drawn here so that the five bands each cover 20% of [0, 1), no
            // matter what the rare-spawn roll was.
            dub = Math.random();
            if(dub < 0.2){
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")),"A",4,2,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")),"B",4,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")),"C",4,4,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")),"D",5,1,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")),"E",5,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")),"F",5,5,startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
            else if(dub < 0.4){
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"A",4,1,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"B",5,2,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"C",4,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"D",5,4,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"E",4,5,startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
            else if(dub < 0.6){
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"A",4,2,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"B",4,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"C",4,4,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"D",5,2,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"E",5,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"F",5,4,startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
            else if(dub < 0.8){
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"A",5,1,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"B",5,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"C",5,5,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"A",4,2,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"B",4,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"C",4,4,startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
            else{
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")),"A",4,1,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_rat_1")),"B",4,5,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"A",4,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mountain_lion_1")),"B",5,3,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"A",5,2,startingBuffs(Arrays.asList("buff_dark_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("radioactive_mole_1")),"B",5,4,startingBuffs(Arrays.asList("buff_dark_edge"))));
            }
        }

        // The background is set only after the list is built. Every band, and the rare spawn,
        // leads to this same dirt-cave background.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDirtCave());
        return prePostEmptive(enemies);
    }

    /**
     * Builds a group of one to three living statues, spaced along the same first number, and sets
     * the shrine background.
     */
    public static List<BattleCharacter> shrine(){

        List<BattleCharacter> enemies = new ArrayList<>();

        double dub = Math.random();
        if(dub < 0.30){ // 30% chance
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_1")),"",4,3));
        }
        else if(dub < 0.85){ // 55% chance
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_1")),"A",4,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_1")),"B",4,4));
        }
        else{ // 15% chance
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_1")),"A",4,1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_1")),"B",4,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_1")),"C",4,5));
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgShrine());
        return prePostEmptive(enemies);
    }

    /**
     * Four equal 25% bands: six bat_max, five trackie_max, a mixed group of three trackie_max and
     * three bat_max, or six trackie_max.
     */
    public static List<BattleCharacter> cnsBasement(){

        List<BattleCharacter> enemies = new ArrayList<>();

        double dub = Math.random();
        if(dub < 0.25){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"A",4,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"B",4,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"C",4,4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"D",5,1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"E",5,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"F",5,5));
        }
        else if(dub < 0.5){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"A",4,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"B",5,1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"C",5,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"D",5,4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"E",5,5));
        }
        else if(dub < 0.75){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"A",4,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"B",5,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"C",5,4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"A",4,1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"B",5,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bat_max")),"C",4,5));
        }
        else{
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"A",4,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"B",5,1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"C",5,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"D",5,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"E",5,4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("trackie_max")),"F",5,5));
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBasement());
        return prePostEmptive(enemies);
    }

    /**
     * Four equal 25% bands: four mage_max, four bandit_max, or one of two mixed groups of mages
     * and bandits.
     */
    public static List<BattleCharacter> highway(){
        List<BattleCharacter> enemies = new ArrayList<>();

        double dub = Math.random();
        if(dub < 0.25){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"A",5,1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"B",5,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"C",5,4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"D",5,5));
        }
        else if(dub < 0.50){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"A",4,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"B",4,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"C",4,4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"D",5,3));
        }
        else if(dub < 0.75){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"A",5,1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"A",4,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"B",4,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"C",4,4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"B",5,5));

        }
        else{
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"A",5,2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"A",4,1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"B",5,3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")),"C",4,5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")),"C",5,4));
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHighway());
        return prePostEmptive(enemies);
    }

    /*
     * Builds the enemy groups for several battle locations. Each group is chosen at random, and each
     * location sets its own background.
     */

    /**
     * Picks one of five groups with equal odds and sets the snow background. In every group, no
     * two enemies share a number pair; the first number is always 4 or 5 and the second 1 to 5.
     * Keep that when adding entries.
     */
    public static List<BattleCharacter> westernNewYork() {
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        // Math.random() returns a value in [0, 1), so each 0.2 step below takes one fifth of the
        // draws. For example, 0.45 falls in the third band.
        double dub = Math.random();
        if (dub < 0.2) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "C", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "D", 5, 5));
            // The lone iceling gets an empty label, while types that appear more than once are
            // lettered from "A".
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "", 4, 5));
        } else if (dub < 0.4) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "C", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "D", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "", 5, 5));
        } else if (dub < 0.6) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "A", 5, 1));
            // In a mixed group each type is lettered on its own, so a mage and a bandit can both
            // be "A"; their number pairs still differ.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "C", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "B", 5, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "", 4, 5));
        } else if (dub < 0.8) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "B", 5, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_max")), "C", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_max")), "C", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "", 5, 5));
        } else {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "A", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "B", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "C", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "D", 5, 5));
        }
        // Runs after the group is chosen, whichever branch ran. The chained call has no null
        // check, so the loaded save must already hold a battle with an encounter, or this throws
        // NullPointerException.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSnow());
        // Every location returns the list through prePostEmptive rather than returning it
        // directly.
        return prePostEmptive(enemies);
    }

    /**
     * Three groups for the water route, all on the ice-river boat background. Each group has
     * exactly four enemies.
     */
    public static List<BattleCharacter> westernNewYorkWater() {
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        double dub = Math.random();
        // With cut points 0.33 and 0.66 the odds are 33%, 33% and 34%, so the last band is wider
        // by 0.01. The methods below use the same split.
        if (dub < 0.33) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "A", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "B", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "C", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "D", 5, 5));
        } else if (dub < 0.66) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "B", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "C", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "D", 5, 2));
        } else {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "A", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "B", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "A", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "B", 5, 2));
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBoatIceRiver());
        return prePostEmptive(enemies);
    }

    /**
     * Three groups drawn with the 33/33/34 split, on the cave background. The all-mole group has
     * five members and the all-rockling group four.
     */
    public static List<BattleCharacter> manliusMinesB99() {
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        double dub = Math.random();
        if (dub < 0.33) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "C", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "D", 5, 5));
        } else if (dub < 0.66) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "D", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "E", 4, 5));
        } else {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "B", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_max")), "C", 4, 5));
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgCave());
        return prePostEmptive(enemies);
    }

    /**
     * Same shape as manliusMinesB99, with flamelings and fire bats, on the lava-cave boat
     * background.
     */
    public static List<BattleCharacter> magmaCore() {
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        double dub = Math.random();
        if (dub < 0.33) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "C", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "D", 5, 5));
        } else if (dub < 0.66) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "D", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "E", 4, 5));
        } else {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "B", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "C", 4, 5));
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBoatLavaCave());
        return prePostEmptive(enemies);
    }

    /**
     * Same shape again, with windlings and eagles, on the wind-cave background.
     */
    public static List<BattleCharacter> windCavern() {
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        double dub = Math.random();
        if (dub < 0.33) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "C", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "D", 5, 5));
        } else if (dub < 0.66) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "D", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "E", 4, 5));
        } else {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "B", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("eagle_max")), "C", 4, 5));
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgWindCave());
        return prePostEmptive(enemies);
    }

    /**
     * Same 33/33/34 split, on the sea boat background. Sharks are the only enemies from
     * westernNewYork to here built with a starting buff list.
     */
    public static List<BattleCharacter> mysteriousFog() {
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        double dub = Math.random();
        if (dub < 0.33) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "C", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "D", 5, 5));
        } else if (dub < 0.66) {
            // Each shark builds its own list of buff ids through a separate startingBuffs call.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "A", 4, 1, startingBuffs(Arrays.asList(new String[]{"buff_razor_edge"}))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "B", 5, 2, startingBuffs(Arrays.asList(new String[]{"buff_razor_edge"}))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "C", 4, 3, startingBuffs(Arrays.asList(new String[]{"buff_razor_edge"}))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "D", 5, 4, startingBuffs(Arrays.asList(new String[]{"buff_razor_edge"}))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "E", 4, 5, startingBuffs(Arrays.asList(new String[]{"buff_razor_edge"}))));
        } else {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "A", 4, 1, startingBuffs(Arrays.asList(new String[]{"buff_razor_edge"}))));
            // Waterlings use the four-argument constructor, so they get no starting buff list,
            // even when mixed in with sharks.
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "B", 4, 3, startingBuffs(Arrays.asList(new String[]{"buff_razor_edge"}))));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("waterling_max")), "B", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "C", 4, 5, startingBuffs(Arrays.asList(new String[]{"buff_razor_edge"}))));
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBoatSea());
        return prePostEmptive(enemies);
    }

    /**
     * Static factories, one per area, that each build a randomly chosen enemy group, set the current
     * battle's background and return the group through prePostEmptive. Every enemy in a group comes
     * from its own getEnemyById and expandDifficulty call.
     */

    /**
     * Picks one of three groups with one draw: deathlings, zombies, or both mixed.
     */
    public static List<BattleCharacter> gravePalace(){
        List<BattleCharacter> enemies = new ArrayList<>();
        // One draw in [0, 1) selects the group. The cut-offs 0.33 and 0.66 give the first two
        // groups 33% each and the last group 34%.
        double dub = Math.random();

        if(dub< 0.33) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_max")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_max")), "C", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_max")), "D", 5, 5));
        } else if (dub< 0.66){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "B", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "C", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "D", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "E", 4, 5));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "F", 5, 3));
        } else {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_max")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "B", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("deathling_max")), "B", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("zombie_max")), "C", 4, 5));
        }


        // The background is set on the battle's current encounter before the list is returned, so
        // a battle with an encounter must already be loaded when this runs.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDirtCave());
        return prePostEmptive(enemies);
    }

    /**
     * Same scheme as gravePalace: lightlings, living statues, or both mixed, with the same
     * 33/33/34 split.
     */
    public static List<BattleCharacter> skyPalace() {
        List<BattleCharacter> enemies = new ArrayList<>();
        double dub = Math.random();

        if(dub < 0.33){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("lightling_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("lightling_max")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("lightling_max")), "C", 5, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("lightling_max")), "D", 5, 5));
        } else if(dub< .66) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_max")), "A", 4, 1));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_max")), "B", 4, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_max")), "C", 4, 5));
        } else{
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("lightling_max")), "A", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("lightling_max")), "A", 5, 4));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_max")), "A", 4, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("living_statue_max")), "B", 4, 4));

        }


        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgClouds());
        return prePostEmptive(enemies);
    }

    /**
     * Either a rare group of three elite_perdon_2, or one of five ordinary groups.
     */
    public static List<BattleCharacter> space(){
        List<BattleCharacter> enemies = new ArrayList<>();
        // The rare chance is -1% per unit of getToBattle(). For example, -20 gives 0.2, a 20%
        // chance. Math.random() is never below zero, so if getToBattle() is zero or positive the
        // rare group can never appear.
        Double rareSpawn = -.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        // The rare group also requires LoadedSave.normal() to be false. When it is true, only the
        // ordinary groups appear.
        if(dub < rareSpawn && !LoadedSave.normal()){
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("elite_perdon_2")), "A", 4, 3));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("elite_perdon_2")), "B", 5, 2));
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("elite_perdon_2")), "C", 5, 4));
        }else{
            // The value is drawn again instead of reusing the first one. Reaching this line means
            // the first value was at least rareSpawn, so reusing it would push the choice toward
            // the later groups. The fresh draw keeps the five groups at 20% each.
            dub = Math.random();
            if(dub < 0.2){
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("night_mare_max")), "",5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("americaw_max")), "",5, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("frostrich_max")),"",4, 3,
                        EncounterManager.startingBuffs(Arrays.asList("buff_chill_edge"))));
            } else if(dub < 0.4){
                // The calls to setBigScale below pick enemies by list index, so they depend on
                // this order of adds.
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_max")), "",4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sand_wyrm_max")), "",5, 2));
                // Index 1 is the sand_wyrm added just above. It must be added before this call.
                enemies.get(1).setBigScale(1.5f);
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("loan_shark_max")), "",5, 4,
                        EncounterManager.startingBuffs(Arrays.asList("buff_razor_edge"))));
                // Index 2 is the loan_shark, which is the third add in this group.
                enemies.get(2).setBigScale(1.5f);
            } else if (dub < .6){
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("night_mare_max")), "",5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_max")), "",4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("assteroid_max")), "",5, 4));
            } else if(dub < .8){
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("americaw_max")), "",5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sand_wyrm_max")), "",5, 4));
                // Index 1 is the sand_wyrm. The assteroid added after it ends up at index 2 and is
                // not scaled.
                enemies.get(1).setBigScale(1.5f);
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("assteroid_max")), "",4, 3));
            } else{
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("frostrich_max")), "",4, 3,
                        EncounterManager.startingBuffs(Arrays.asList("buff_chill_edge"))));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("loan_shark_max")), "",5, 2,
                        EncounterManager.startingBuffs(Arrays.asList("buff_razor_edge"))));
                // Index 1 is the loan_shark, the second add in this group.
                enemies.get(1).setBigScale(1.5f);
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("assteroid_max")), "",5, 4));
            }
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSpace());
        return prePostEmptive(enemies);
    }

    /**
     * Either a single rare elite_perdon_1, or one of four six-perdon groups that differ only in
     * position and letter.
     */
    public static List<BattleCharacter> perdewsLair(){
        List<BattleCharacter> enemies = new ArrayList<>();
        // Same rule as in space(): the chance is -0.01 times getToBattle(), and it can only be
        // above zero when getToBattle() is negative.
        Double rareSpawn = -.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        // Both parts must hold for the rare spawn: the draw falls below rareSpawn, and normal() is
        // false.
        if(dub < rareSpawn && !LoadedSave.normal()) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("elite_perdon_1")), "", 4, 3));
        }else {
            // A fresh draw, for the same reason as in space(). It gives each of the four groups
            // 25%.
            dub = Math.random();
            if (dub < 0.25) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 4));
            } else if (dub < 0.5) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 5, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 5));
            } else if (dub < 0.75) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 4, 5));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 5));
            } else {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 4, 5));
            }
        }
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
        return prePostEmptive(enemies);
    }
    /**
     * Same draw scheme as perdewsLair, but the rare case is one night_mare_max and the ordinary
     * groups mix perdons with fire bats or flamelings.
     */
    public static List<BattleCharacter> perdewsLairCube(){
        List<BattleCharacter> enemies = new ArrayList<>();
        Double rareSpawn = -.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        if(dub < rareSpawn && !LoadedSave.normal()) {
            enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("night_mare_max")), "", 5, 3));
        }else {
            // A fresh draw keeps the four groups at 25% each, independent of the failed rare
            // check.
            dub = Math.random();
            if (dub < 0.25) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "A", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "B", 5, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "C", 5, 5));
            } else if (dub < 0.5) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "A", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "B", 5, 4));
            } else if (dub < 0.75) {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "A", 5, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("fire_bat_max")), "B", 5, 5));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "A", 5, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("flameling_max")), "B", 5, 4));
            } else {
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 1));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 2));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 3));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 4, 4));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 4, 5));
                enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 3));
            }
        }
        // Uses the same lair background as perdewsLair.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
        return prePostEmptive(enemies);
    }

    /**
     * Static builders for the lair's random encounters. Each builder fills a fresh list, sets the
     * battle background, and passes the list through prePostEmptive before returning it.
     */

    /**
     * Builds one random enemy group for the ice variant of the lair. There is a rare single enemy
     * when the conditions below allow it; otherwise it picks one of four equally likely mixed
     * groups built around perdon_max.
     */
    public static List<BattleCharacter> perdewsLairIce(){
        List<BattleCharacter> currentEnemies = new ArrayList<BattleCharacter>();

        // The rare roll only fires when getToBattle() is negative. The value is scaled by -0.01,
        // so -10 gives a 0.1 threshold and a 10% chance. Zero or any positive value gives a
        // threshold of 0 or less, which Math.random() (always 0 or more) can never go below.
        Double rareSpawn = -0.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        // Both conditions must hold for the single rare enemy to appear, so a save where normal()
        // is true always takes the regular encounter table, whatever getToBattle() returns.
        if (dub < rareSpawn && !LoadedSave.normal()) {
            // The rare enemy is the only entry in its group, so it gets an empty label rather than
            // a letter.
            currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("frostrich_max")), "",4, 3,startingBuffs(Arrays.asList("buff_chill_edge"))));
        } else {
            //roll for encounter
            dub = Math.random();
            // The draw is taken fresh rather than reusing the first roll. A failed rare roll
            // leaves that value at or above rareSpawn, which would shrink or empty the first band.
            // With a fresh draw, the four bands at 0.25, 0.5 and 0.75 each get an equal 25% share.
            if (dub < 0.25) {
                // Labels restart at A for each enemy id, so a group can contain two "A"s of
                // different types. Within each group no two enemies share the same pair of
                // numbers.
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_max")), "A",5, 1));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_max")), "B",5, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_max")), "C",5, 5));
            }
            else if (dub < 0.5) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "A",5, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "B",5, 4));
            }
            else if (dub < 0.75) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_max")), "A",5, 1));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_rat_max")), "B",5, 5));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "A",5, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("iceling_max")), "B",5, 4));
            }
            else {
                // This last band (dub from 0.75 up to, but not including, 1) is the same
                // perdon_max-only group in all four lair methods.
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 1));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E",4, 5));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F",5, 3));
            }
        }

        // The background is set on the battle's current encounter after the group is chosen. It is
        // the same lair background for every band and for the rare spawn.
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
        // The caller receives whatever prePostEmptive returns for this list, not the list itself,
        // so any change it makes to the group applies to every encounter built here.
        return prePostEmptive(currentEnemies);
    }

    /**
     * Same roll structure and bands as perdewsLairIce; only the rare enemy and the companion enemy
     * types differ.
     */
    public static List<BattleCharacter> perdewsLairWarp(){
        List<BattleCharacter> currentEnemies = new ArrayList<BattleCharacter>();

        // Same rule as in perdewsLairIce: only a negative getToBattle() can make this spawn
        // possible.
        Double rareSpawn = -0.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        if (dub < rareSpawn && !LoadedSave.normal()) {
            // Unlike the ice variant, this rare enemy is created without starting buffs.
            currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_max")), "",4, 3));
        } else {
            //roll for encounter
            dub = Math.random();
            if (dub < 0.25) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 4));
                // Every shark in this lair is given the same starting buff in every band that
                // includes it.
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "A",5, 1,startingBuffs(Arrays.asList("buff_razor_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "B",5, 3,startingBuffs(Arrays.asList("buff_razor_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "C",5, 5,startingBuffs(Arrays.asList("buff_razor_edge"))));
            }
            else if (dub < 0.5) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "A",5, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "B",5, 4));
            }
            else if (dub < 0.75) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "A",5, 1,startingBuffs(Arrays.asList("buff_razor_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shark_max")), "B",5, 5,startingBuffs(Arrays.asList("buff_razor_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "A",5, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rockling_max")), "B",5, 4));
            }
            else {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 1));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E",4, 5));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F",5, 3));
            }
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
        return prePostEmptive(currentEnemies);
    }

    /**
     * Same roll structure as the other lair variants, with bird-type companions and no starting
     * buffs on any enemy.
     */
    public static List<BattleCharacter> perdewsLairArrow(){
        List<BattleCharacter> currentEnemies = new ArrayList<BattleCharacter>();

        Double rareSpawn = -0.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        if (dub < rareSpawn && !LoadedSave.normal()) {
            // Created without starting buffs, like the warp variant's rare enemy.
            currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("americaw_max")), "",4, 3));
        } else {
            //roll for encounter
            dub = Math.random();
            if (dub < 0.25) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "A",5, 1));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "B",5, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "C",5, 5));
            }
            else if (dub < 0.5) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "A",5, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "B",5, 4));
            }
            else if (dub < 0.75) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "A",5, 1));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_max")), "B",5, 5));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "A",5, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("windling_max")), "B",5, 4));
            }
            else {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 1));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E",4, 5));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F",5, 3));
            }
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
        return prePostEmptive(currentEnemies);
    }

    /**
     * Same roll structure as the other lair variants. Here every non-perdon enemy starts with the
     * poison buff, and the rare spawn is scaled up.
     */
    public static List<BattleCharacter> perdewsLairBlock(){
        List<BattleCharacter> currentEnemies = new ArrayList<BattleCharacter>();

        Double rareSpawn = -0.01 * LoadedSave.getToBattle();
        double dub = Math.random();
        if (dub < rareSpawn && !LoadedSave.normal()) {
            // This is the only rare spawn across the four variants that is resized after creation.
            currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sand_wyrm_max")), "",4, 3));
            // Index 0 is the only element in this branch, because the rare spawn adds exactly one
            // enemy. Adding more to this branch would leave the others at their default scale.
            currentEnemies.get(0).setBigScale(1.5f);
        } else {
            //roll for encounter
            dub = Math.random();
            if (dub < 0.25) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 4));
                // Both poison enemy types in this lair are given the same starting buff wherever
                // they appear.
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "A",5, 1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "B",5, 3,startingBuffs(Arrays.asList("buff_poison_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "C",5, 5,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else if (dub < 0.5) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "A",5, 2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "B",5, 4,startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else if (dub < 0.75) {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "A",5, 1,startingBuffs(Arrays.asList("buff_poison_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_max")), "B",5, 5,startingBuffs(Arrays.asList("buff_poison_edge"))));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "A",5, 2,startingBuffs(Arrays.asList("buff_poison_edge"))));
                // This line matches the other poison_snake_max entries apart from spacing.
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_max")), "B",5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
            }
            else {
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A",4, 1));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B",4, 2));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C",4, 3));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D",4, 4));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E",4, 5));
                currentEnemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F",5, 3));
            }
        }

        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
        return prePostEmptive(currentEnemies);
    }

	/**
	 * Each method builds the enemy list for one encounter. As a side effect it writes the background,
	 * and where set the music, post-battle event and runnable flag, onto
	 * LoadedSave.getBattle().getEncounter(). A battle with an encounter must therefore exist before
	 * any of these is called.
	 */

	public static List<BattleCharacter> perdewsLairMaze() {
		
		List<BattleCharacter> sergeys = new ArrayList<BattleCharacter>();
		// Math.random() returns a value in [0, 1), so this elite roll can only succeed when
		// getToBattle() is negative. For example, -20 gives rareSpawn 0.2, about a one-in-five
		// chance. Zero or any positive value gives rareSpawn <= 0, and the roll never succeeds.
		Double rareSpawn = (-0.01*LoadedSave.getToBattle());
		double dub = Math.random();
		
		// Normal difficulty never gets the elite encounter, whatever rareSpawn is.
		if (dub < rareSpawn && !LoadedSave.normal()) {
			// A lone enemy gets an empty label. Where an id repeats in one encounter, its copies
			// are labelled A, B, C and so on, restarting for each id.
			sergeys.add(new BattleCharacter(
					Enemy.expandDifficulty(
					(Enemy)(XMLManager.getEnemyById("elite_perdon_1"))		
					),"", 4, 3));
		}else {
			// The second roll is needed because a failed elite roll leaves dub >= rareSpawn. With
			// rareSpawn 0.3, reusing that value would make the first bucket (below 0.25)
			// unreachable and shift the weights of the rest.
			dub = Math.random();
			
			// There are four buckets of equal 0.25 width, and the last one takes everything from
			// 0.75 up. They give six, five, six and six enemies.
			if (dub < 0.25) {
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"A", 4, 2));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"B", 4, 3));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"C", 4, 4));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mountain_lion_max"))
						),"A", 5, 1));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mountain_lion_max"))
						),"B", 5, 3));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mountain_lion_max"))
						),"C", 5, 5));
			}
			else if (dub < 0.5) {
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"A", 4, 2));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"B", 4, 3));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"C", 4, 4));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mole_max"))
						),"A", 5, 2));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mole_max"))
						),"B", 5, 4));
			}
			else if (dub < 0.75) {
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"A", 4, 2));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"B", 4, 4));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mountain_lion_max"))
						),"A", 5, 1));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mountain_lion_max"))
						),"B", 5, 5));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mole_max"))
						),"A", 5, 2));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("mole_max"))
						),"B", 5, 4));
			}
			else {
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"A", 4, 1));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"B", 4, 2));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"C", 4, 3));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"D", 4, 4));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"E", 4, 5));
				sergeys.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)(XMLManager.getEnemyById("perdon_max"))
						),"F", 5, 3));
			}
		}
						
		// This needs a current battle with an encounter. The background is the same whichever
		// branch was taken.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
		// The maze list is passed through prePostEmptive before it is returned. The throne list is
		// returned as built.
		return prePostEmptive(sergeys);
	}
 
		public static List<BattleCharacter> perdewsLairThrone() {
				
				List<BattleCharacter> sergeys = new ArrayList<BattleCharacter>();
				// The rule matches the maze: the elite roll can only succeed for a negative
				// getToBattle() and never on normal.
				Double rareSpawn = (-0.01*LoadedSave.getToBattle());
				double dub = Math.random();
				
				if (dub < rareSpawn && !LoadedSave.normal()) {
					sergeys.add(new BattleCharacter(
							Enemy.expandDifficulty(
									(Enemy)(XMLManager.getEnemyById("elite_perdon_2"))		
									),"", 4, 3));
				}else {
					// This is rerolled for the same reason as in the maze, so the bucket weights
					// hold whatever rareSpawn was.
					dub = Math.random();
					// The weights are 30% for one elite with four perdon_max, 55% for two elites
					// with two perdon_max, and 15% for three elites.
					if (dub < 0.30) {
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("elite_perdon_1"))
								),"", 4, 3));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("perdon_max"))
								),"A", 5, 1));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("perdon_max"))
								),"B", 5, 2));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("perdon_max"))
								),"C", 5, 4));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("perdon_max"))
								),"D", 5, 5));
					}
					else if (dub < 0.85) {
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("elite_perdon_1"))
								),"A", 4, 2));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("elite_perdon_1"))
								),"B", 4, 4));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("perdon_max"))
								),"A", 5, 1));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("perdon_max"))
								),"B", 5, 5));
					}
					else {
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("elite_perdon_1"))
								),"A", 4, 3));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("elite_perdon_1"))
								),"B", 5, 2));
						sergeys.add(new BattleCharacter(
								Enemy.expandDifficulty(
								(Enemy)(XMLManager.getEnemyById("elite_perdon_1"))
								),"C", 5, 4));
					}
					
				}
								
				LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
				// The throne encounter sets only the background, so music, event and runnable flag
				// are left as the encounter already holds them.
				return sergeys;
			}
	
	/**
	 * This builds a single boss carrying BuffBossFree and BuffMegaMouse. Unlike the random lair
	 * encounters, it sets music and a post-battle event and marks the battle not runnable.
	 */
	public static List<BattleCharacter> bossMegaMouse() {
		
		List<BattleCharacter> mouse = new ArrayList<BattleCharacter>();
		List<Buff> hasBuffs = new ArrayList<Buff>();

		hasBuffs.add(new BuffBossFree());
		hasBuffs.add(new BuffMegaMouse());
		mouse.add(new BattleCharacter(
					Enemy.expandDifficulty(
					(Enemy)(XMLManager.getEnemyById("megamouse"))
					),"", 4, 3, hasBuffs));
				
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgForest());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostforestperdon");
		LoadedSave.getBattle().getEncounter().setRunnable(false);
		return mouse;
	} 
	
	
	/**
	 * Each difficulty has its own calin id, so expandDifficulty is not applied here. BuffBossFree
	 * is added first and BuffCalin is added only on the branches that pass hasBuffs.
	 */
	public static List<BattleCharacter> bossCalin() {
		
		List<BattleCharacter> mouse = new ArrayList<BattleCharacter>();
		List<Buff> hasBuffs = new ArrayList<Buff>();

		hasBuffs.add(new BuffBossFree());
		if (LoadedSave.normal()) {
			mouse.add(new BattleCharacter(
					(Enemy)(XMLManager.getEnemyById("calin_normal")),
					"", 5, 3));
		}else if (LoadedSave.hard()) {
			// Hard on new game plus uses the very-hard enemy and BuffCalin, matching the very-hard
			// branch.
			if (LoadedSave.newGamePlus()) {
				hasBuffs.add(new BuffCalin());
				mouse.add(new BattleCharacter(
						(Enemy)(XMLManager.getEnemyById("calin_veryhard")),
						"", 5, 3, hasBuffs));
			}else {
				mouse.add(new BattleCharacter(
						(Enemy)(XMLManager.getEnemyById("calin_hard")),
						"", 5, 3));
			}
		}else if (LoadedSave.veryHard()) {
			hasBuffs.add(new BuffCalin());
			mouse.add(new BattleCharacter(
					(Enemy)(XMLManager.getEnemyById("calin_veryhard")),
					"", 5, 3, hasBuffs));
		}else {
			hasBuffs.add(new BuffCalin());
			mouse.add(new BattleCharacter(
					(Enemy)(XMLManager.getEnemyById("calin_guymustdie")),
					"", 5, 3, hasBuffs));
		}
				
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgCalin());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostcalindemo");
		LoadedSave.getBattle().getEncounter().setRunnable(false);
		return mouse;
	} 

	
	public static List<BattleCharacter> bossRockMonster() {

			List<BattleCharacter> mole = new ArrayList<BattleCharacter>();
			
			mole.add(new BattleCharacter(
					Enemy.expandDifficulty(
					(Enemy)XMLManager.getEnemyById("mole_3")
					),"A", 4, 2));			
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgCave());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostrockmonster1");
		LoadedSave.getBattle().getEncounter().setRunnable(false);
			return mole;
		}
	
	
	public static List<BattleCharacter> bossCrandall() {
		
		List<BattleCharacter> common = new ArrayList<BattleCharacter>();
		// The same crandall1_veryhard id is loaded on every difficulty and is passed through
		// expandDifficulty like the random enemies.
		common.add(new BattleCharacter(
				Enemy.expandDifficulty(
				(Enemy)XMLManager.getEnemyById("crandall1_veryhard")
				),"", 4, 2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgMountainTopLoop());
		LoadedSave.getBattle().getEncounter().setMusic("14");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostcrandall1");
		// Of all the encounters here, only this one sets the trackie flag.
		LoadedSave.getBattle().getEncounter().setTrackieBattle(true);
		LoadedSave.getBattle().getEncounter().setRunnable(false);
		return common;
	} 

		
	public static List<BattleCharacter> bossSkeletonBoss() {

		List<BattleCharacter> mole = new ArrayList<BattleCharacter>();
		
		mole.add(new BattleCharacter(
				Enemy.expandDifficulty(
				(Enemy)XMLManager.getEnemyById("mole_3")
				),"A", 4, 2));			
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDirtCave());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostskeletonboss");
		LoadedSave.getBattle().getEncounter().setRunnable(false);
		return mole;
	}

	
		public static List<BattleCharacter> bossSergey1() {

			List<BattleCharacter> mole = new ArrayList<BattleCharacter>();
			
			mole.add(new BattleCharacter(
					Enemy.expandDifficulty(
					(Enemy)XMLManager.getEnemyById("mole_3")
					),"A", 4, 2));			
			LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgIcePeaksOutside());
			LoadedSave.getBattle().getEncounter().setMusic("12");
			LoadedSave.getBattle().getEncounter().setEvent("cutscenepostsergey1");
			LoadedSave.getBattle().getEncounter().setRunnable(false);
			return mole;
		}
	
	
	public static List<BattleCharacter> bossIceMonster() {

		List<BattleCharacter> mole = new ArrayList<BattleCharacter>();
		
		mole.add(new BattleCharacter(
				Enemy.expandDifficulty(
				(Enemy)XMLManager.getEnemyById("mole_3")
				),"A", 4, 2));			
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgIcePeaksOutside());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposticemonster");
		LoadedSave.getBattle().getEncounter().setRunnable(false);
		return mole;
	}

	
	public static List<BattleCharacter> jailBreakout() {

		List<BattleCharacter> mole = new ArrayList<BattleCharacter>();
		
		mole.add(new BattleCharacter(
				Enemy.expandDifficulty(
				(Enemy)XMLManager.getEnemyById("mole_3")
				),"A", 4, 2));			
		// This encounter sets no music, unlike the boss encounters around it.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgPalace());
		LoadedSave.getBattle().getEncounter().setEvent("cutscenecaptured4");
		LoadedSave.getBattle().getEncounter().setRunnable(false);
		return mole;
	}

	
	/**
	 * This follows bossCalin: one id per difficulty and no expandDifficulty. The final else covers
	 * every difficulty other than normal, hard and very hard.
	 */
	public static List<BattleCharacter> bossKate() {
		
		List<BattleCharacter> common = new ArrayList<BattleCharacter>();
		
			if (LoadedSave.normal()) {
				common.add(new BattleCharacter(
						(Enemy)(XMLManager.getEnemyById("kate_normal")),
						"", 4, 3));
			}else if (LoadedSave.hard()) {
				common.add(new BattleCharacter(
						(Enemy)(XMLManager.getEnemyById("kate_hard")),
						"", 4, 3));
			}else if (LoadedSave.veryHard()) {
				common.add(new BattleCharacter(
						(Enemy)(XMLManager.getEnemyById("kate_veryhard")),
						"", 4, 3));
			}else {
				common.add(new BattleCharacter(
						(Enemy)(XMLManager.getEnemyById("kate_guymustdie")),
						"", 4, 3));
			}
				
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgIceTown());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostkate");
		LoadedSave.getBattle().getEncounter().setRunnable(false);
		return common;
	} 
	
	
	public static List<BattleCharacter> perdewsRealm() {

				List<BattleCharacter> mole = new ArrayList<BattleCharacter>();
				
				mole.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));			
		// Like jailBreakout, this sets a background, event and runnable flag but no music.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgRockyGround());
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostperdewsrealm");
		LoadedSave.getBattle().getEncounter().setRunnable(false);
				return mole;
			}

	
		public static List<BattleCharacter> bossPerdew1() {
			
			List<BattleCharacter> mole = new ArrayList<BattleCharacter>();
			
			if (LoadedSave.normal()) {
				mole.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));
			}else if (LoadedSave.hard()) {
				mole.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));
			}else if (LoadedSave.veryHard()) {
				mole.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));
			}else {
				mole.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));
			}
			
			// Every branch above builds the same enemy, so difficulty changes nothing in this
			// list. Only the background, music "18" and event are specific to this boss.
			LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
			LoadedSave.getBattle().getEncounter().setMusic("18");
			LoadedSave.getBattle().getEncounter().setEvent("cutscenepostperdew1");
			LoadedSave.getBattle().getEncounter().setRunnable(false);
			return mole;
		}

		
			public static List<BattleCharacter> bossPerdewTransformed1() {
				
				List<BattleCharacter> mole = new ArrayList<BattleCharacter>();
				
				if (LoadedSave.normal()) {
					mole.add(new BattleCharacter(
							Enemy.expandDifficulty(
							(Enemy)XMLManager.getEnemyById("mole_3")
							),"A", 4, 2));
				}else if (LoadedSave.hard()) {
					mole.add(new BattleCharacter(
							Enemy.expandDifficulty(
							(Enemy)XMLManager.getEnemyById("mole_3")
							),"A", 4, 2));
				}else if (LoadedSave.veryHard()) {
					mole.add(new BattleCharacter(
							Enemy.expandDifficulty(
							(Enemy)XMLManager.getEnemyById("mole_3")
							),"A", 4, 2));
				}else {
					mole.add(new BattleCharacter(
							Enemy.expandDifficulty(
							(Enemy)XMLManager.getEnemyById("mole_3")
							),"A", 4, 2));
				}
				
				LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
				LoadedSave.getBattle().getEncounter().setMusic("19");
				LoadedSave.getBattle().getEncounter().setEvent("cutscenepostperdewtransformed1");
				LoadedSave.getBattle().getEncounter().setRunnable(false);
				return mole;
			}

	
		public static List<BattleCharacter> minotaurTrack() {
			
			List<BattleCharacter> common = new ArrayList<BattleCharacter>();
			
			if (LoadedSave.normal()) {
				common.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));
			}else if (LoadedSave.hard()) {
				common.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));
			}else if (LoadedSave.veryHard()) {
				common.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));
			}else {
				common.add(new BattleCharacter(
						Enemy.expandDifficulty(
						(Enemy)XMLManager.getEnemyById("mole_3")
						),"A", 4, 2));
			}
			
			// The event name set here does not follow the method name. Keep it as is if
			// post-battle cutscene lookup depends on the exact string.
			LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgStadium());
			LoadedSave.getBattle().getEncounter().setMusic("12");
			LoadedSave.getBattle().getEncounter().setEvent("cutscenepostmailman");
			LoadedSave.getBattle().getEncounter().setRunnable(false);
			return common;
		}

		
			public static List<BattleCharacter> bossRizzo() {
				
				List<BattleCharacter> common = new ArrayList<BattleCharacter>();
				
				if (LoadedSave.normal()) {
					common.add(new BattleCharacter(
							Enemy.expandDifficulty(
							(Enemy)XMLManager.getEnemyById("mole_3")
							),"A", 4, 2));
				}else if (LoadedSave.hard()) {
					common.add(new BattleCharacter(
							Enemy.expandDifficulty(
							(Enemy)XMLManager.getEnemyById("mole_3")
							),"A", 4, 2));
				}else if (LoadedSave.veryHard()) {
					common.add(new BattleCharacter(
							Enemy.expandDifficulty(
							(Enemy)XMLManager.getEnemyById("mole_3")
							),"A", 4, 2));
				}else {
					common.add(new BattleCharacter(
							Enemy.expandDifficulty(
							(Enemy)XMLManager.getEnemyById("mole_3")
							),"A", 4, 2));
				}
				
				LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgStadiumLoop());
				LoadedSave.getBattle().getEncounter().setMusic("14");
				LoadedSave.getBattle().getEncounter().setEvent("cutscenepostrizzo");
				LoadedSave.getBattle().getEncounter().setRunnable(false);
				return common;
			}

/*
 * Factory methods that build the enemy lists for boss battles and set each
 * battle's background, music, event and runnable flag.
 */

/**
 * Builds the factory boss fight. A new list is returned on each call, but the settings below go
 * into the encounter of the battle held by LoadedSave, so that battle must be loaded before this
 * runs.
 */
public static List<BattleCharacter> bossFactory() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	// Exactly one branch runs, so the list always holds one enemy on any difficulty; the final
	// else covers a save for which none of the three checks is true.
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	// These setters change shared battle state, not the returned list, so calling the method also
	// reconfigures whatever encounter is current.
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgFactory());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostrobot");
	// Every builder from bossFactory to bossOmegaDragon marks its encounter not runnable.
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern as bossFactory, with the tank room background and its own post-battle event.
 */
public static List<BattleCharacter> bossGee() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgTankRoom());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostgee");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, with the office background and its own post-battle event.
 */
public static List<BattleCharacter> bossCEO() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgCEOOffice());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostceocrystalnoboat");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, with the sand cave background and the shared mailman event.
 */
public static List<BattleCharacter> minotaurSandWyrmBroodmother1() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSandCave());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	// This event id is also set by minotaurSandWyrmBroodmother2, bossMailman and minotaurPerdon,
	// so changing the cutscene it names affects all four battles.
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostmailman");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Builds the same enemy, background, music and event as minotaurSandWyrmBroodmother1.
 */
public static List<BattleCharacter> minotaurSandWyrmBroodmother2() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSandCave());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostmailman");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, with the pyramid background and its own post-battle event.
 */
public static List<BattleCharacter> bossMummy() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgPyramid());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostmummy");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, with the tower top background and its own post-battle event.
 */
public static List<BattleCharacter> bossCaptainShogun() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgTowerTop());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostpiratecrystal");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Shares the docks background with bossBoatSergey; only the event differs.
 */
public static List<BattleCharacter> bossBoatCEO() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDocks());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostboatceo");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Shares the docks background with bossBoatCEO; only the event differs.
 */
public static List<BattleCharacter> bossBoatSergey() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDocks());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostboatsergey");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, except that the background depends on the current map.
 */
public static List<BattleCharacter> bossMailman() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	// The town background is the default and is replaced only for the two map ids below.
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgTown());
	// The constant is on the left, so a null map id falls through to the town background instead
	// of throwing.
	if ("map_brewerton".equals(LoadedSave.getMap().getId())) {
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgIceTown());
	} else if ("map_minoa".equals(LoadedSave.getMap().getId())) {
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHighway());
	}
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostmailman");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Builds the second Sergey fight.
 */
public static List<BattleCharacter> bossSergey2() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	// No difficulty check here, so every difficulty gets the same single enemy.
	enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDirtCave());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostsergey2");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, but with music "14" instead of the usual "12".
 */
public static List<BattleCharacter> bossTrackies() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgShrineLoop());
	// One of the few encounters here that does not use music "12".
	LoadedSave.getBattle().getEncounter().setMusic("14");
	LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttrackies");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Builds the lair foyer fight.
 */
public static List<BattleCharacter> perdewsLairFoyer() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	// No difficulty check here, so every difficulty gets the same single enemy.
	enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	// No setMusic call, so the encounter keeps whatever music it already held.
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
	LoadedSave.getBattle().getEncounter().setEvent("cutsceneperdewslairfoyer3");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, with the lair background and the shared mailman event.
 */
public static List<BattleCharacter> minotaurPerdon() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostmailman");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, with the balcony background and music "42".
 */
public static List<BattleCharacter> bossPerdew2() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBalcony());
	LoadedSave.getBattle().getEncounter().setMusic("42");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostperdew2");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, with the balcony background and music "19".
 */
public static List<BattleCharacter> bossPerdewTransformed2() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBalcony());
	LoadedSave.getBattle().getEncounter().setMusic("19");
	// Unlike the others, the event set here is named as a pre-battle cutscene rather than a
	// post-battle one.
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepreomegadragon1");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, with the final background and music "28".
 */
public static List<BattleCharacter> bossOmegaDragon() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgFinal());
	LoadedSave.getBattle().getEncounter().setMusic("28");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostomegadragon1");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

	// Factory methods that build the enemy lineup and battle setup for scripted
	// encounters, plus the helper that turns a list of buff names into buff objects.

	/**
	 * Picks the enemy by checking difficulty in order normal, hard, very hard; the final else
	 * catches every other difficulty setting.
	 */
	public static List<BattleCharacter> thugsHighway(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		if(LoadedSave.normal()){
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		}
		else if(LoadedSave.hard()){
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		}
		else if(LoadedSave.veryHard()){
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		}
		else {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		}
		// The encounter settings are written after the enemy list is filled but before it is
		// returned, so the caller sees a fully configured encounter along with the enemies.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHighway());
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposthighway");
		// Every builder from thugsHighway to colosseumDlc5 sets runnable to false.
		LoadedSave.getBattle().getEncounter().setRunnable(false);


		return enemies;
	}
	
	/**
	 * Each encounter builder has two outputs: the returned list holds only the enemies, while
	 * background, music, post-battle event and flags are written straight onto the current
	 * battle's encounter. LoadedSave.getBattle().getEncounter() must therefore already exist when
	 * any builder here is called.
	 */
	public static List<BattleCharacter> bossTheta(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgShrine());
		LoadedSave.getBattle().getEncounter().setMusic("19");
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttheta1");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	/**
	 * Unlike most builders, this one does not call Enemy.expandDifficulty; difficulty is chosen
	 * instead by loading a separate enemy id for each setting. The final else covers any
	 * difficulty that is not normal, hard or very hard.
	 */
	public static List<BattleCharacter> bossKateRematch(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		if(LoadedSave.normal()){
			enemies.add(new BattleCharacter(XMLManager.getEnemyById("kate_normal"),"",4,3));
		}
		else if(LoadedSave.hard()){
			enemies.add(new BattleCharacter(XMLManager.getEnemyById("kate_hard"),"",4,3));
		}
		else if(LoadedSave.veryHard()){
			enemies.add(new BattleCharacter(XMLManager.getEnemyById("kate_veryhard"),"",4,3));
		}
		else {
			enemies.add(new BattleCharacter(XMLManager.getEnemyById("kate_guymustdie"),"",4,3));
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHouse());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostkaterematch");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	/**
	 * Single large enemy that spans several grid cells and is marked as a big battle.
	 */
	public static List<BattleCharacter> titanEarth(){
	    List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
	    enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("titanarino")),"",4,2));
	    // Nine positions covering x 0..2 and y 0..2, so the boss occupies a 3 by 3 block of cells.
	    List<BattlePosition> bigPositions = new ArrayList<BattlePosition>();
	    bigPositions.add(new BattlePosition(0,0));
	    bigPositions.add(new BattlePosition(1,0));
	    bigPositions.add(new BattlePosition(2,0));
	    bigPositions.add(new BattlePosition(0,1));
	    bigPositions.add(new BattlePosition(1,1));
	    bigPositions.add(new BattlePosition(2,1));
	    bigPositions.add(new BattlePosition(0,2));
	    bigPositions.add(new BattlePosition(1,2));
	    bigPositions.add(new BattlePosition(2,2));
	    // Index 0 is the titan added just above; a new enemy inserted before it would receive the
	    // big positions and scale instead.
	    enemies.get(0).setBigPositions(bigPositions);
	    enemies.get(0).setBigScale(2.8f);
	    LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgCave());
	    LoadedSave.getBattle().getEncounter().setMusic("19");
	    // The big-battle flag goes with the enemy's big positions and scale set above.
	    LoadedSave.getBattle().getEncounter().setBigBattle(true);
	    LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttitanearth");
	    LoadedSave.getBattle().getEncounter().setRunnable(false);

	    return enemies;
	}
	
	public static List<BattleCharacter> titanFire(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLavaCave());
		LoadedSave.getBattle().getEncounter().setMusic("19");
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttitanfire");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	public static List<BattleCharacter> titanWind(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgWindCave());
		LoadedSave.getBattle().getEncounter().setMusic("19");
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttitanwind");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	public static List<BattleCharacter> titanWater(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSeaFloor());
		LoadedSave.getBattle().getEncounter().setMusic("19");
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttitanwater");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	public static List<BattleCharacter> titanDeath(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDirtCave());
		LoadedSave.getBattle().getEncounter().setMusic("19");
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttitandeath");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	public static List<BattleCharacter> titanLight(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSky());
		LoadedSave.getBattle().getEncounter().setMusic("19");
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttitanlight");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	public static List<BattleCharacter> titanTime(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")),"A",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSpace());
		LoadedSave.getBattle().getEncounter().setMusic("28");
		LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttitantime");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	public static List<BattleCharacter> bossKingMimic(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("king_mimic")),"A",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostforestperdon");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}
	
	public static List<BattleCharacter> bossChromaticMimic(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("chromatic_mimic")),"",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBasement());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostforestperdon");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}

	public static List<BattleCharacter> bossQueenMimic(){
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("queen_mimic")),"",4,2));
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgCEOOffice());
		LoadedSave.getBattle().getEncounter().setMusic("12");
		LoadedSave.getBattle().getEncounter().setEvent("cutscenepostforestperdon");
		LoadedSave.getBattle().getEncounter().setRunnable(false);

		return enemies;
	}

	/**
	 * The faire and colosseum builders mark the encounter as a colosseum battle and set a
	 * background, but they never call setEvent or setMusic.
	 */
	public static List<BattleCharacter> faireDlc1(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> faireDlc2(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> faireDlc3(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> faireDlc4(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> faireDlc5(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> colosseumDlc1(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> colosseumDlc2(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> colosseumDlc3(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> colosseumDlc4(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }

    public static List<BattleCharacter> colosseumDlc5(){
        List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
        enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("rat1")),"",4,2));
        LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDlc());
        LoadedSave.getBattle().getEncounter().setColosseumBattle(true);
        LoadedSave.getBattle().getEncounter().setRunnable(false);
        return enemies;
    }
	
	/**
	 * Turns buff ids into fresh buff objects, keeping the order of the input list. Each name is
	 * tested against every id with separate if statements, not else-if, so a name matches at most
	 * one of them only because the ids are all distinct. Unknown names are skipped without error.
	 * A name that appears twice produces two separate buff objects. An empty list returns an empty
	 * list.
	 */
	public static List<Buff> startingBuffs(List<String> buffList){
		List<Buff> buffs = new ArrayList<Buff>();
		// A null entry is skipped because each test calls equals on the literal id. A null
		// buffList throws a NullPointerException when the loop starts.
		for(String b : buffList){			
			if("buff_chill_edge".equals(b)){
				// The six edge buffs are all built with false; BuffBossFree and BuffScuba take no
				// arguments.
				buffs.add(new BuffChillEdge(false));
			}
			if("buff_dark_edge".equals(b)){
				buffs.add(new BuffDarkEdge(false));
			}
			if("buff_incendiary_edge".equals(b)){
				buffs.add(new BuffIncendiaryEdge(false));
			}
			if("buff_electric_edge".equals(b)){
				buffs.add(new BuffElectricEdge(false));
			}
			if("buff_razor_edge".equals(b)){
				buffs.add(new BuffRazorEdge(false));
			}
			if("buff_poison_edge".equals(b)){
				buffs.add(new BuffPoisonEdge(false));
			}
			if("buff_free".equals(b)){
				buffs.add(new BuffBossFree());
			}
			if("buff_scuba".equals(b)){
				buffs.add(new BuffScuba());
			}
			
		}
		return buffs;
	}
}
