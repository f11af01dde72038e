package com.galvilor.enemy;

import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the random enemy groups for the cave water, boat cave and ice river snow
 * encounters, sets each battle background, and passes the groups on to the shared
 * pre/post-emptive step.
 */
public class EncounterManager {

	/**
	 * Rolls one of three cave water groups. Below 0.30 it makes five waterlings (30%), from 0.30
	 * to 0.70 six bats (40%), and otherwise three bats with three waterlings (30%).
	 */
	public static List<BattleCharacter> caveWater() {
		List<BattleCharacter> enemies = new ArrayList<>();
		double dub = Math.random();
		// In every group in this class the first number is 4 or 5 and the second is 1 to 5. No
		// group gives two enemies the same pair, so keep that when adding or moving an enemy.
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

}
