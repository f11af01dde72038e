package com.galvilor.enemy;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Static tables that turn an overworld area into a list of enemies for the next battle. Every
 * method draws fresh random numbers, so two calls can return different groups.
 */
public class EncounterManager {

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
	
}
