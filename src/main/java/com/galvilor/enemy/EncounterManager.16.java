package com.galvilor.enemy;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Builders that assemble random enemy groups for the ice palace, oasis and desert cave encounters.
public class EncounterManager {
	/**
	 * Picks one of five fixed ice palace groups. Math.random() returns a value in [0, 1), so each
	 * branch has a 20% chance. Moving one threshold changes the odds of the two groups on either
	 * side of it.
	 */
	public static List<BattleCharacter> icePalace() {
		List<BattleCharacter> enemies = new ArrayList<>();
		// Drawn once per call. Every branch below tests this same value, so the checks must stay
		// in ascending order for each range to keep its 20% width.
		double dub = Math.random();
		if (dub < 0.20) {
			// Enemies of the same id get letters in insertion order. The letters restart at "A"
			// for each new id in a group, as with ice_mage after ice_guard in the next branch.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "C", 4, 4));
			// Within one group, no two enemies share the same pair of numbers. The first number is
			// always 4 or 5, and the second is between 1 and 5. A new entry should take an unused
			// pair.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "D", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "E", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "F", 5, 4));
		} else if (dub < 0.40) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "C", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_mage")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_mage")), "B", 5, 4));
		} else if (dub < 0.60) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "C", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_knight")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_knight")), "B", 5, 4));
		} else if (dub < 0.80) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_knight")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_knight")), "B", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_knight")), "C", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_mage")), "A", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_mage")), "B", 5, 4));
		} else {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "A", 4, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "B", 4, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "C", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_guard")), "D", 5, 4));
			// An enemy that is the only one of its id in the group gets an empty letter instead of
			// "A".
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_knight")), "", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("ice_mage")), "", 5, 3));
		}
		// This is a side effect on the battle held by LoadedSave, so a battle with an encounter
		// must already exist before any of these builders is called. It runs before
		// prePostEmptive, so the group's background is already set when the list is passed on.
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgPalace());
		// Every branch adds at least five enemies, so the list handed on is never empty.
		return prePostEmptive(enemies);
	}
	/**
	 * Picks one of five fixed oasis groups with the same 20% split as icePalace. Every enemy here
	 * starts with buff_poison_edge.
	 */
	public static List<BattleCharacter> oasis() {
		List<BattleCharacter> enemies = new ArrayList<>();
		double dub = Math.random();
		if (dub < 0.20) {
			// Each enemy gets its own startingBuffs call on a fresh Arrays.asList. Changing the
			// buff for one enemy does not touch the others.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "B", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "C", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "D", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "E", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
		} else if (dub < 0.40) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "C", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "D", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "E", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "F", 5, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
		} else if (dub < 0.60) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "D", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "E", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "F", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
		} else if (dub < 0.80) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "C", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
		} else {
			// The single poison_eagle_1 takes the empty letter because no other eagle is in this
			// group. The snakes and bats each restart at "A".
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_eagle_1")), "", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "D", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 5, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgOasis());
		return prePostEmptive(enemies);
	}
	/**
	 * Picks one of five fixed desert cave groups with the same 20% split. egg_1 and
	 * baby_sand_wyrm_1 use the constructor without starting buffs. Every poison enemy gets
	 * buff_poison_edge.
	 */
	public static List<BattleCharacter> desertCave() {
		List<BattleCharacter> enemies = new ArrayList<>();
		double dub = Math.random();
		if (dub < 0.20) {
			// The all-egg group uses five pairs that alternate the first number: 4, 5, 4, 5, 4
			// across the second numbers 1 to 5.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "A", 4, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "B", 5, 2));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "C", 4, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "D", 5, 4));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "E", 4, 5));
		}else if(dub< 0.40) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "D", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
			// The eggs restart at "A" after the bats. They take the corner pairs (5, 1) and (5,
			// 5), which the bats leave free.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "B", 5, 5));
		}else if(dub< 0.60) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "D", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "A", 5, 1));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("egg_1")), "B", 5, 5));
		}else if(dub< 0.80) {
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 4, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 5, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 3, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "C", 5, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
		} else {
			// The wyrm is the only one of its id, so its letter is empty. It takes the middle pair
			// (5, 3), and the snakes and bats fill the remaining pairs.
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("baby_sand_wyrm_1")), "", 5, 3));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "A", 4, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "B", 4, 2, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "C", 4, 4, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_snake_1")), "D", 4, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "A", 5, 1, startingBuffs(Arrays.asList("buff_poison_edge"))));
			enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("poison_bat_1")), "B", 5, 5, startingBuffs(Arrays.asList("buff_poison_edge"))));
		}
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSandCave());
		return prePostEmptive(enemies);
	}}
