package com.galvilor.enemy;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Rolls random enemy groups for overworld areas. Each method builds a fresh list and sets the
 * forest or grass battle background on the current encounter. It then returns what prePostEmptive
 * gives back for that list.
 */
public class EncounterManager {
	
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
}
