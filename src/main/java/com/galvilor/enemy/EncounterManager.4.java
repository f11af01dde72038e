package com.galvilor.enemy;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Static builders for random enemy groups. Each call rolls its own layout and, as a side effect,
 * sets the background of the battle held by LoadedSave, so a battle with an encounter must already
 * exist when any builder runs.
 */
public class EncounterManager {
	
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
}
