package com.galvilor.enemy;

import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Static builders for overworld encounters. Each one picks a random enemy group, sets the battle
 * background and hands the list to prePostEmptive. Every call draws fresh from Math.random, so two
 * calls in the same state can give different groups.
 */
public class EncounterManager {
	
	public static List<BattleCharacter> overworldRockyGround2() {
		
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		// The rare roll only succeeds if rareSpawn is above zero, because Math.random never
		// returns a negative number. That needs a negative getToBattle(). For example, -20 gives
		// 0.2, a 20% chance, and any value of zero or more gives no chance at all.
		Double rareSpawn = -0.01 * LoadedSave.getToBattle();
		// normal() is only read when the roll already beat rareSpawn, because && short-circuits. A
		// rare group also needs normal() to be false.
		double dub = Math.random();
		
		// Shenanigoat
		if (dub < rareSpawn && !LoadedSave.normal()) {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("shenanigoat_2")), "", 4, 3));
		}
		else {
			
			// The number is drawn again so the group choice does not depend on the rare roll.
			// Reusing dub would skew it: a rareSpawn of 0.3 would leave dub at 0.3 or more and
			// make the first group unreachable.
			dub = Math.random();

			// The four branches split [0, 1) into equal quarters, so each group has a 25% chance.
			if (dub < 0.25) {

				// Within one group, every enemy has a different number pair, and labels only
				// repeat between different enemy ids.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "A", 5, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "B", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "C", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "D", 5, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "E", 5, 5));
			}

			else if (dub < 0.5) {

				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "A", 4, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "B", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "C", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "D", 4, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "E", 4, 5));
			}

			else if (dub < 0.75) {

				// Labels start again at A for the second enemy id, so bandit A and mage A appear
				// side by side. Their number pairs still differ.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "A", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "B", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "C", 4, 4));

				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "A", 5, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "B", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "C", 5, 5));
			}

			else {

				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "A", 4, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "B", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("bandit_2")), "C", 4, 5));

				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "A", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "B", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mage_2")), "C", 5, 4));
			}
		} 

		// This sets the background on the current battle's encounter, so a battle must already be
		// loaded. The setter runs before the list is returned, on every path.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgRockyGround());
		// Every builder ends with this call, on every path.
		return prePostEmptive(enemies);
	}
	
	/**
	 * Rocky ground, later tier. A rare single elite_perdon_1 can appear, using the same rule as
	 * overworldRockyGround2. Otherwise one of four six-enemy perdon_max layouts is chosen, each
	 * with a 25% chance.
	 */
	public static List<BattleCharacter> overworldRockyGround3() {
		
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		// Same formula as overworldRockyGround2: only a negative getToBattle() makes the rare
		// enemy possible.
		Double rareSpawn = -0.01 * LoadedSave.getToBattle();
		double dub = Math.random();
		
		// Elite Perdon
		if (dub < rareSpawn && !LoadedSave.normal()) {

			// A single enemy gets an empty label.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("elite_perdon_1")), "", 4, 3));
		}
		
		else {
			
			// Drawn again for the same reason as in overworldRockyGround2.
			dub = Math.random();

			if (dub < 0.25) {

				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 4, 4));

				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 4));
			}

			else if (dub < 0.5) {

				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 5, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 5, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 5, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 5));
			}

			else if (dub < 0.75) {

				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 4, 5));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 5, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 5));
			}

			else {
				
				// F is added first here, so the position in the list does not follow the label
				// letter.
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "F", 5, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "A", 4, 1));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "B", 4, 2));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "C", 4, 3));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "D", 4, 4));
				enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("perdon_max")), "E", 4, 5));
			}
		}
		
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgRockyGround());
		return prePostEmptive(enemies);
	}
	
	/**
	 * The checks run in this order, so once wastelandcrystal is set, overworldBeach3 is used even
	 * if perdew1 is also set. With neither flag set, the area's own tier-1 builder is used.
	 */
	public static List<BattleCharacter> overworldNWBeach() {
		
		return LoadedSave.hasProgress("wastelandcrystal") ? overworldBeach3() : LoadedSave.hasProgress("perdew1") ? overworldBeach2() : overworldNWBeach1();
	}
	
	public static List<BattleCharacter> overworldNBeach() {
		
		return LoadedSave.hasProgress("wastelandcrystal") ? overworldBeach3() : LoadedSave.hasProgress("perdew1") ? overworldBeach2() : overworldNBeach1();
	}
	
	/**
	 * This area has no tier-1 builder. Without wastelandcrystal it always uses overworldBeach2,
	 * even before perdew1.
	 */
	public static List<BattleCharacter> overworldWBeach() {
		
		return LoadedSave.hasProgress("wastelandcrystal") ? overworldBeach3() : overworldBeach2();
	}
	
	public static List<BattleCharacter> overworldNWBeach1() {
		
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		// The cut points 0.33 and 0.66 give chances of 33%, 33% and 34%, with the extra hundredth
		// going to the last branch.
		double dub = Math.random();
		
		// 4 seabirds
		if (dub < 0.33) {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_1")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_1")), "B", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_1")), "C", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_1")), "D", 5, 5));
		}

		// 5 searats
		else if (dub < 0.66) {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_1")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_1")), "B", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_1")), "C", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_1")), "D", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_1")), "E", 4, 5));
		}

		// 2 searat 3 seabird
		else {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_1")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_1")), "B", 4, 4));

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_1")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_1")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_1")), "C", 5, 4));
		}

		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBeach());
		return prePostEmptive(enemies);
	}
	
	/**
	 * Same layouts and positions as overworldNWBeach1, but using the _2 enemy ids.
	 */
	public static List<BattleCharacter> overworldNBeach1() {
		
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		double dub = Math.random();
		
		// 4 seabirds
		if (dub < 0.33) {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_2")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_2")), "B", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_2")), "C", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_2")), "D", 5, 5));
		}

		// 5 searats
		else if (dub < 0.66) {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_2")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_2")), "B", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_2")), "C", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_2")), "D", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_2")), "E", 4, 5));
		}

		// 2 searat 3 seabird
		else {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_2")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_2")), "B", 4, 4));

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_2")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_2")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_2")), "C", 5, 4));
		}

		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBeach());
		return prePostEmptive(enemies);
	}
	
	/**
	 * Shared by all three beach routers from their middle tier. It never picks a rare enemy.
	 */
	public static List<BattleCharacter> overworldBeach2() {
		
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>();
		double dub = Math.random();
		
		// 5 seabirds
		if (dub < 0.33) {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "B", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "C", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "D", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "E", 5, 5));
		}

		// 6 searats
		else if (dub < 0.66) {

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "C", 4, 5));

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "D", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "E", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "F", 5, 4));
		}

		else {

			// Three sea rats in row 4 and three sea birds in row 5, with labels starting again at
			// A for the birds.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_rat_3")), "C", 4, 5));

			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "B", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("sea_bird_3")), "C", 5, 4));
		}

		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBeach());
		return prePostEmptive(enemies);
	}
}
