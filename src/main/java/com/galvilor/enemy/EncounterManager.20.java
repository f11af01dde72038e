package com.galvilor.enemy;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the enemy lists for the ninja pirate tower fights. Each method also sets the background
 * of the current battle's encounter, so LoadedSave.getBattle() must already hold an encounter when
 * these are called.
 */
public class EncounterManager {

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
}
