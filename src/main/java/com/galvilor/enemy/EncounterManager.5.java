package com.galvilor.enemy;

import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.List;

public class EncounterManager {
	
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

}
