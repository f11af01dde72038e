package com.galvilor.enemy;

import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static builders for the random enemy formation of each area. Each call rolls once, picks one of
 * five fixed formations, sets the area's battle background on the current encounter and returns
 * the list after it passes through prePostEmptive. No state is kept between calls.
 */
public class EncounterManager {
	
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

}
