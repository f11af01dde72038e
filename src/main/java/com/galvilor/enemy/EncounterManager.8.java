package com.galvilor.enemy;

import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each table returns the enemy list for one overworld encounter and, as a side effect, sets that
 * battle's background.
 */
public class EncounterManager {
	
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
}
