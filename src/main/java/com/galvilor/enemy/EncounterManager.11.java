package com.galvilor.enemy;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the enemy list for each overworld encounter type. Each builder picks one fixed group at
 * random, sets the battle background, and returns the list through prePostEmptive. Within one
 * group, enemies sharing an id get distinct letters ("A", "B", ...), restarting per id. An enemy
 * that is the only one of its id gets "".
 */
public class EncounterManager {
	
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
	
}
