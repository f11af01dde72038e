package com.galvilor.enemy;

import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.List;

/*
 * Builds the enemy groups for battle encounters and sets each encounter's background.
 */
public class EncounterManager {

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
		
		// Every group in this class gives each of its enemies a different number pair; a new entry
		// with a pair already in use would share a spot with another enemy.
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
}
