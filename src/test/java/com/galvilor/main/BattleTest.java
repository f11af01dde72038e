/*
 * Robolectric tests that play battles by tapping the battle screen and then check the game state
 * held in LoadedSave. Each test reaches a battle, gives the three party members, ids "0" to "2",
 * an action and then a move choice, and plays the turn with execute. The static helpers read the
 * running battle through LoadedSave.getBattle(), so they work only while a battle exists.
 * waitForSelect is the timing rule they all share: it polls until a later turn's select phase
 * opens or the battle leaves the turn states. Results are checked on hit points, MP, coordinates,
 * buffs, inventory, gold and the current map.
 */
package com.galvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.TextView;

import com.galvilor.attack.SelectedAttack;
import com.galvilor.buff.GearSummonZach;
import com.galvilor.guyquest.R;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Battles from the map: the party's menu and the turn, winning, running and teleporting away, skip animations, gear, allies and enemy skills. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
	/** The skip-animations option stays set after its test. */
	@After
	public void freshProcess() {
		Driver.freshProcess();
	}

	/** A random battle in the forest, at its select phase. */
	static BattleActivity forestBattle(OverworldActivity world) {
		// The turn number that waitForSelect records is the one current at this call, so if the
		// battle is already selecting it waits for the following turn.
		BattleActivity battle = Driver.randomBattle(world);
		waitForSelect();
		// A strike turns the first turn into a wait for one side: such a turn is played out first. An ally acts in the
		// party's free turn and could end the battle there, so with one that turn is the test's.
		if (LoadedSave.getBattle().getEncounter().isPostemptiveStrike()) {
			waitForSelect();
		} else if (LoadedSave.getBattle().getEncounter().isPreemptiveStrike() && LoadedSave.getBattle().getAllies().isEmpty()) {
			// Every member must have an action queued before execute, or the turn cannot be played
			// out for them.
			for (String id : new String[] {"0", "1", "2"}) {
				defend(battle, party(id));
			}
			execute(battle);
		}
		return battle;
	}

	/** Runs the battle until the select phase of the turn after this one is open, or the battle has ended; at most a minute. */
	static void waitForSelect() {
		// Read once: success needs a strictly higher turn number, so a call made during turn N's
		// select phase returns only at turn N+1's.
		int turn = LoadedSave.getBattle().getTurnNumber();
		// 240 polls of 0.25 s each come to 60 s of run time, the one-minute bound.
		for (int i = 0; i < 240; i++) {
			Battle b = LoadedSave.getBattle();
			// A missing battle or any state other than these three, such as "win" or "run", ends
			// the wait without an error, so callers assert the state themselves.
			if (b == null || !"select".equals(b.getState()) && !"execute".equals(b.getState()) && !"endofturn".equals(b.getState())) {
				return;
			}
			if ("select".equals(b.getState()) && b.getTurnNumber() > turn) {
				// The battle runs 0.2 s more once the new select phase is seen, before control
				// returns to the caller.
				Driver.run(0.2);
				return;
			}
			Driver.run(0.25);
		}
		throw new AssertionError("the battle did not reach the next select phase");
	}

	/**
	 * Ids "0", "1" and "2" name the three party members; the tests expect "0" to be Guy.
	 */
	static BattleCharacter party(String id) {
		return LoadedSave.getBattle().getCharacterById(id);
	}

	/** Taps the party member's sprite and returns its menu rows. */
	static List<String> open(BattleActivity battle, BattleCharacter member) {
		// Adding 32 to each axis moves the tap from the sprite's corner to a point inside it.
		Driver.tap(battle, member.getSprite().getX() + 32, member.getSprite().getY() + 32);
		return Driver.rows();
	}

	/** Taps a grid cell on the target overlay. */
	static void tapCell(BattleActivity battle, int x, int y) {
		// Cells are 1-based squares 50 px wide, so cell (2, 3) is tapped at (76.5, 158.5).
		Driver.tap(battle, (x - 1) * 50 + 26.5f, (y - 1) * 50 + 58.5f);
	}

	static void attack(BattleActivity battle, BattleCharacter member, BattleCharacter target) {
		// The first visit picks the action and its target cell; the second one, below, finishes
		// the member's selection with the move step.
		open(battle, member);
		Driver.choose("Attack");
		tapCell(battle, target.getBattleCoordX(), target.getBattleCoordY());
		// Once an action is queued, the same member's menu shows the move rows, as the first test
		// checks.
		open(battle, member);
		Driver.choose("No Move");
	}

	static void defend(BattleActivity battle, BattleCharacter member) {
		open(battle, member);
		Driver.choose("Defend");
		open(battle, member);
		Driver.choose("No Move");
	}

	/** Taps the execute button and plays the turn until the next select phase or the battle's end. */
	static void execute(BattleActivity battle) {
		// The execute button sits at (126, 312).
		Driver.tap(battle, 126, 312);
		waitForSelect();
	}

	static BattleCharacter firstEnemy() {
		// Enemies are checked in list order and the first living one is returned; null means every
		// enemy is dead.
		for (BattleCharacter e : LoadedSave.getBattle().getEnemies()) {
			if (e.isAlive()) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void attackFromTheMenuDamagesTheTargetWhenExecuted() {
		BattleActivity battle = forestBattle(Driver.overworld());
		BattleCharacter target = firstEnemy();
		int hp = target.getCurrentHP();
		List<String> rows = open(battle, party("0"));
		// A member who has not yet chosen this turn gets the full action menu.
		assertEquals("[Attack, Skills, Move, Defend, Item, Status, Run, Back]", rows.toString());
		Driver.choose("Attack");
		tapCell(battle, target.getBattleCoordX(), target.getBattleCoordY());
		// After the target cell is tapped, the member's menu switches to the move step.
		assertEquals("[Move, No Move, Status, Re-Select, Back]", open(battle, party("0")).toString());
		Driver.choose("No Move");
		defend(battle, party("1"));
		defend(battle, party("2"));
		// The chosen action shows on screen as a label with the member's name before the turn is
		// played.
		assertTrue(Driver.screenTexts(battle).toString(), Driver.screenTexts(battle).toString().contains("Guy - Attack"));
		// Recorded so the test can check that one execute moves the battle forward exactly one
		// turn.
		int turn = LoadedSave.getBattle().getTurnNumber();
		execute(battle);
		assertTrue(target.getCurrentHP() < hp);
		assertEquals(turn + 1, LoadedSave.getBattle().getTurnNumber().intValue());
	}

	/** Every living party member attacks the first living enemy, turn after turn, until the battle is won. */
	static void fightToTheEnd(BattleActivity battle) {
		// At most 15 turns; the loop stops once the state leaves "select", for example on a win.
		for (int turn = 0; turn < 15 && "select".equals(LoadedSave.getBattle().getState()); turn++) {
			for (String id : new String[] {"0", "1", "2"}) {
				if (party(id).isAlive()) {
					// Nobody dies during selection, so each member gets the same living enemy as
					// its target.
					attack(battle, party(id), firstEnemy());
				}
			}
			execute(battle);
		}
	}

	@Test
	public void winningGivesExpGoldAndLootShowsTheLevelUpsAndReturnsToTheMap() {
		BattleActivity battle = forestBattle(Driver.overworld());
		int gold = LoadedSave.getGoldollars();
		int guyLevel = LoadedSave.getGuy().getLevel();
		int items = LoadedSave.getGuy().getInventory().size();
		// EXP and gold to earn are read before the fight, because the reward texts and the final
		// gold total are checked against them.
		int exp = LoadedSave.getBattle().getExpToEarn();
		int goldToEarn = LoadedSave.getBattle().getGoldollarsToEarn();
		fightToTheEnd(battle);
		assertEquals("win", LoadedSave.getBattle().getState());
		// The result screen runs 1.6 s before its reward lines are read.
		Driver.run(1.6);
		assertTrue(Driver.screenTexts(battle).contains("Obtained " + exp + " EXP."));
		assertTrue(Driver.screenTexts(battle).contains("Obtained " + goldToEarn + " goldollars."));
		// Each wears a Briefcase, which grants 4 HP a level.
		String[][] panels = {{"Guy", "40 +4 -> 44"}, {"Billy", "32 +4 -> 36"}, {"Dan", "36 +4 -> 40"}};
		// Panels come in the order Guy, Billy, Dan; each is read 2.5 s after the last and closed
		// by a tap at (128, 230). A text such as "40 +4 -> 44" shows max HP before, the gain, and
		// after.
		for (String[] panel : panels) {
			Driver.run(2.5);
			List<String> texts = Driver.screenTexts(battle);
			assertTrue(texts.toString(), texts.contains(panel[0] + " Level Up!") && texts.contains(panel[1]));
			Driver.tap(battle, 128, 230);
		}
		assertEquals(guyLevel + 1, LoadedSave.getGuy().getLevel().intValue());
		// 44 matches the last figure on Guy's panel.
		assertEquals(44, LoadedSave.getGuy().getMaxHPWithGear().intValue());
		Driver.run(4);
		List<String> texts = Driver.screenTexts(battle);
		// Loot is random, so the test only requires the loot text to appear exactly when the
		// inventory grew.
		boolean looted = texts.contains("Items looted") || texts.contains("Obtained Herb.") || texts.contains("Obtained Water.");
		assertEquals(texts.toString(), looted, LoadedSave.getGuy().getInventory().size() > items);
		Driver.follow(battle);
		// Gold is checked after returning to the map: the starting amount plus exactly the
		// battle's goldollars.
		assertEquals(gold + goldToEarn, LoadedSave.getGoldollars().intValue());
		assertEquals("overworld", LoadedSave.getMap().getId());
	}

	@Test
	public void skillsHitACellAndHealATarget() {
		BattleActivity battle = forestBattle(Driver.overworld());
		BattleCharacter target = firstEnemy();
		int hp = target.getCurrentHP();
		// Holding the enemies still keeps the target on the cell that Blast is aimed at.
		holdEnemiesStill(battle);
		open(battle, party("0"));
		Driver.choose("Skills");
		Driver.tapRow("Blast");
		tapCell(battle, target.getBattleCoordX(), target.getBattleCoordY());
		open(battle, party("0"));
		Driver.choose("No Move");
		defend(battle, party("1"));
		open(battle, party("2"));
		Driver.choose("Skills");
		Driver.tapRow("First Aid");
		// First Aid is aimed at Billy's cell.
		tapCell(battle, party("1").getBattleCoordX(), party("1").getBattleCoordY());
		open(battle, party("2"));
		Driver.choose("No Move");
		execute(battle);
		assertTrue(target.getCurrentHP() < hp);
		// Each skill user must have spent MP, so both skills really ran.
		assertTrue(party("0").getCurrentMP() < party("0").getMaxMP());
		assertTrue(party("2").getCurrentMP() < party("2").getMaxMP());
	}

	/** Each enemy's own AI picks its action now, without a move, so no enemy changes cell this turn. */
	static void holdEnemiesStill(BattleActivity battle) {
		for (BattleCharacter enemy : LoadedSave.getBattle().getEnemies()) {
			enemy.setNoMove(true);
			enemy.getAi().chooseAttack(enemy, battle);
		}
	}

	@Test
	public void moveFollowsTheDrawnPath() {
		BattleActivity battle = forestBattle(Driver.overworld());
		holdEnemiesStill(battle);
		int x = party("0").getBattleCoordX();
		int y = party("0").getBattleCoordY();
		open(battle, party("0"));
		Driver.choose("Move");
		// The drag starts on Guy's own cell, goes down one row and then right one column, so the
		// path is (x, y) to (x, y+1) to (x+1, y+1), using the same cell mapping as tapCell.
		Driver.touch(battle, MotionEvent.ACTION_DOWN, (x - 1) * 50 + 26.5f, (y - 1) * 50 + 58.5f);
		Driver.touch(battle, MotionEvent.ACTION_MOVE, (x - 1) * 50 + 26.5f, y * 50 + 58.5f);
		Driver.touch(battle, MotionEvent.ACTION_MOVE, x * 50 + 26.5f, y * 50 + 58.5f);
		Driver.touch(battle, MotionEvent.ACTION_UP, x * 50 + 26.5f, y * 50 + 58.5f);
		Driver.run(0.1);
		// Tapping the path's end cell confirms the move.
		tapCell(battle, x + 1, y + 1);
		// After moving, the menu no longer offers Move.
		assertEquals("[Attack, Skills, Defend, Item, Status, Run, Back]", open(battle, party("0")).toString());
		// The move is already set, so choosing Defend finishes Guy's selection without a second
		// menu visit.
		Driver.choose("Defend");
		defend(battle, party("1"));
		defend(battle, party("2"));
		execute(battle);
		// The new coordinates only apply once the turn has been executed.
		assertEquals(x + 1, party("0").getBattleCoordX().intValue());
		assertEquals(y + 1, party("0").getBattleCoordY().intValue());
	}

	@Test
	public void statusListsStatsAndEachBuffCanBeInspected() {
		BattleActivity battle = forestBattle(Driver.overworld());
		// With these debug options Guy carries the buffs checked below, "Desperate" first and then
		// "Free".
		Driver.debug(battle, "Limit Break");
		Driver.debug(battle, "Free");
		open(battle, party("0"));
		Driver.choose("Status");
		Driver.run(0.2);
		List<String> texts = Driver.screenTexts(battle);
		assertTrue(texts.toString(), texts.contains(party("0").getAtk().toString()) && texts.contains(party("0").getCurrentHP() + "/" + party("0").getMaxHP()));
		// The tap at (40, 286) opens the first buff's dialog; the negative button then moves on to
		// the next buff's dialog.
		Driver.tap(battle, 40, 286);
		assertEquals("Desperate", Driver.dialogTitle());
		Driver.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Free", Driver.dialogTitle());
	}

	@Test
	public void theLimitBreakIsOfferedWhenDesperate() {
		BattleActivity battle = forestBattle(Driver.overworld());
		BattleCharacter target = firstEnemy();
		int hp = target.getCurrentHP();
		Driver.debug(battle, "Limit Break");
		// The debug option puts THUNDERBLAST at the top of Guy's menu.
		assertEquals("THUNDERBLAST", open(battle, party("0")).get(0));
		Driver.choose("THUNDERBLAST");
		tapCell(battle, target.getBattleCoordX(), target.getBattleCoordY());
		open(battle, party("0"));
		Driver.choose("No Move");
		defend(battle, party("1"));
		defend(battle, party("2"));
		execute(battle);
		assertTrue(target.getCurrentHP() < hp);
	}

	/** Encounter tiles start a random battle; the party runs from it by the Run row, back to the same cell. */
	@Test
	public void aRandomBattleIsRunFromBackToTheSameCell() {
		BattleActivity battle = forestBattle(Driver.overworld());
		// The map cell is recorded before the battle, so the return can be compared with it.
		String cell = Driver.where();
		assertEquals("startingForest", LoadedSave.getBattle().getEncounter().getId());
		// Up to 8 turns of every living member choosing Run; the loop repeats only while the
		// battle is still selecting.
		for (int turn = 0; turn < 8 && "select".equals(LoadedSave.getBattle().getState()); turn++) {
			for (String id : new String[] {"0", "1", "2"}) {
				if (party(id).isAlive()) {
					open(battle, party(id));
					Driver.choose("Run");
					open(battle, party(id));
					Driver.choose("No Move");
				}
			}
			execute(battle);
		}
		assertEquals("run", LoadedSave.getBattle().getState());
		assertTrue(Driver.screenTexts(battle).contains("Ran away!"));
		// After 5 s the result screen hands back to the map, which is followed to read the cell.
		Driver.run(5);
		Driver.follow(battle);
		assertEquals(cell, Driver.where());
	}

	@Test
	public void anItemIsUsedOnATargetAndItsInfoShown() {
		OverworldActivity world = Driver.overworld();
		// Eleven steps right and one down lead to the chest that gives the Herb, which the battle
		// then uses.
		Driver.walk(world, "right", 11);
		Driver.step(world, "down");
		Driver.interact(world);
		assertEquals("Obtained Herb.", Driver.toast());
		Driver.step(world, "right");
		BattleActivity battle = forestBattle(world);
		open(battle, party("0"));
		Driver.choose("Item");
		// The tap at (62, 161) lands on an item that offers only Info.
		Driver.tap(battle, 62, 161);
		assertEquals("[Info, Back]", Driver.rows().toString());
		Driver.choose("Back");
		Driver.run(0.2);
		// The tap at (95, 161) lands on the Herb, the item in inventory slot 1, which offers Use.
		Driver.tap(battle, 95, 161);
		assertEquals("[Use, Info, Back]", Driver.rows().toString());
		Driver.choose("Info");
		assertEquals("Herb", ((TextView) Driver.dialog().findViewById(R.id.titleText)).getText().toString());
		Driver.press(AlertDialog.BUTTON_POSITIVE);
		Driver.run(0.2);
		Driver.tap(battle, 95, 161);
		Driver.choose("Use");
		Driver.run(0.1);
		// The Herb is used on Billy's cell.
		tapCell(battle, party("1").getBattleCoordX(), party("1").getBattleCoordY());
		open(battle, party("0"));
		Driver.choose("No Move");
		defend(battle, party("1"));
		defend(battle, party("2"));
		execute(battle);
		// The Herb is used up, so slot 1 is empty after the turn.
		assertEquals(null, party("0").getInventory().get(1));
	}

	@Test
	public void repeatReSelectAndBack() {
		BattleActivity battle = forestBattle(Driver.overworld());
		attack(battle, party("0"), firstEnemy());
		open(battle, party("0"));
		// Re-Select drops the queued attack and brings back the full menu.
		Driver.choose("Re-Select");
		assertEquals("[Attack, Skills, Move, Defend, Item, Status, Run, Back]", open(battle, party("0")).toString());
		Driver.choose("Back");
		// Leaving by Back keeps nothing queued for Guy.
		assertEquals(null, party("0").getSelectedAttacksThisTurn().get(0));
		// The target cell is saved before the turn, since Repeat must copy the cell the skill
		// aimed at, even if the enemy later moves.
		int x = firstEnemy().getBattleCoordX();
		int y = firstEnemy().getBattleCoordY();
		open(battle, party("0"));
		Driver.choose("Skills");
		Driver.tapRow("Blast");
		tapCell(battle, x, y);
		open(battle, party("0"));
		Driver.choose("No Move");
		defend(battle, party("1"));
		defend(battle, party("2"));
		execute(battle);
		// After a played turn, the third row of the menu is Repeat.
		assertEquals("Repeat", open(battle, party("0")).get(2));
		Driver.choose("Repeat");
		// Repeat queues the same skill at the same cell as the turn before.
		SelectedAttack repeated = party("0").getSelectedAttacksThisTurn().get(0);
		assertEquals("blast", repeated.getSelectedAttack().getId());
		assertEquals(x, repeated.getTargetXCoord().intValue());
		assertEquals(y, repeated.getTargetYCoord().intValue());
	}

	@Test
	public void theTeleportSkillLeavesToTheMap() {
		OverworldActivity world = Driver.overworld();
		// These map debug options are set before the battle starts, and "Free" once it has.
		Driver.debug(world, "Debug Battles");
		Driver.debug(world, "Level Up");
		Driver.debug(world, "Heal");
		BattleActivity battle = forestBattle(world);
		Driver.debug(battle, "Free");
		open(battle, party("0"));
		Driver.choose("Skills");
		// Teleport 2 asks for no target cell, so the move step follows at once.
		Driver.tapRow("Teleport 2");
		open(battle, party("0"));
		Driver.choose("No Move");
		defend(battle, party("1"));
		defend(battle, party("2"));
		execute(battle);
		assertEquals("run", LoadedSave.getBattle().getState());
		// Leaving by teleport sets this flag as well as the "run" state.
		assertTrue(LoadedSave.getTeleportEntrance());
		Driver.run(4);
		Driver.follow(battle);
		assertEquals("overworld", LoadedSave.getMap().getId());
	}

	@Test
	public void skipAnimationsPlaysTheSameTurnWithoutAnimations() {
		OverworldActivity world = Driver.overworld();
		Driver.debug(world, "Skip Animations");
		BattleActivity battle = forestBattle(world);
		BattleCharacter target = firstEnemy();
		int hp = target.getCurrentHP();
		attack(battle, party("0"), target);
		defend(battle, party("1"));
		defend(battle, party("2"));
		int turn = LoadedSave.getBattle().getTurnNumber();
		// The button is tapped directly instead of through execute, so Guy's sprite can be sampled
		// every 0.05 s while the turn plays.
		Driver.tap(battle, 126, 312);
		Set<String> sprites = new TreeSet<String>();
		// Stops once the turn number has moved on and the new select phase is open.
		while (LoadedSave.getBattle().getTurnNumber() == turn || !"select".equals(LoadedSave.getBattle().getState())) {
			Driver.run(0.05);
			sprites.add(party("0").getCurrentSprite());
		}
		assertTrue(target.getCurrentHP() < hp);
		// With skip animations on, Guy never showed the "move" or "shield" sprite, though his
		// attack still did damage.
		assertTrue(sprites.toString(), !sprites.contains("move") && !sprites.contains("shield"));
	}

	/** Wins the battle and closes the three level-up panels (a new party levels on its first win). */
	static void winAndCloseLevelUps(BattleActivity battle) {
		fightToTheEnd(battle);
		assertEquals("win", LoadedSave.getBattle().getState());
		// Same timings as the win test: 1.6 s, then each of the three panels after 2.5 s, then 4 s
		// for the loot.
		Driver.run(1.6);
		for (int i = 0; i < 3; i++) {
			Driver.run(2.5);
			Driver.tap(battle, 128, 230);
		}
		Driver.run(4);
	}

	/** From the overworld into Billy's house, where Kate's rematch is accepted; returns the battle at its first select phase. */
	private static BattleActivity kateBattle(OverworldActivity world) {
		Driver.walk(world, "right", 4);
		Driver.step(world, "up");
		Driver.run(3);
		OverworldActivity house = Driver.follow(world);
		Driver.run(2);
		Driver.step(house, "up");
		Driver.interact(house);
		Driver.advanceSpeech(house);
		// "Yes" accepts the rematch; the speech after it leads into the battle.
		Driver.choose("Yes");
		Driver.advanceSpeech(house);
		Driver.run(3);
		BattleActivity battle = Driver.follow(house);
		waitForSelect();
		return battle;
	}

	/** Lets the enemy's own AI pick from its attack table until it picks this attack. */
	static void aiPicks(BattleActivity battle, BattleCharacter enemy, String attackId) {
		// Up to 300 draws; the pick is read from the first queued attack after each call.
		for (int i = 0; i < 300; i++) {
			enemy.getAi().chooseAttack(enemy, battle);
			if (attackId.equals(enemy.getSelectedAttacksThisTurn().get(0).getSelectedAttack().getId())) {
				return;
			}
		}
		throw new AssertionError(enemy.getName() + " never picked " + attackId);
	}

	/** Every living party member attacks this enemy, then the turn is played. */
	static void allAttack(BattleActivity battle, BattleCharacter enemy) {
		for (String id : new String[] {"0", "1", "2"}) {
			if (party(id).isAlive()) {
				attack(battle, party(id), enemy);
			}
		}
		execute(battle);
	}

	@Test
	public void katePraysQuickClicksAndDropsAStalactiteThatFallsAndFades() {
		BattleActivity battle = kateBattle(Driver.overworld());
		BattleCharacter kate = firstEnemy();
		int intl = kate.getIntl();
		aiPicks(battle, kate, "pray");
		// Each phase plays one turn; Pray raises Kate's intelligence through a buff.
		allAttack(battle, kate);
		assertTrue(kate.hasBuff("buff_pray"));
		assertTrue(kate.getIntl() > intl);

		// Party HP before Quick Clicks; afterwards every member must have lost HP.
		int[] hp = {party("0").getCurrentHP(), party("1").getCurrentHP(), party("2").getCurrentHP()};
		aiPicks(battle, kate, "quickclicks");
		allAttack(battle, kate);
		for (int i = 0; i < 3; i++) {
			assertTrue(party(String.valueOf(i)).getCurrentHP() < hp[i]);
		}

		aiPicks(battle, kate, "stalactite");
		SelectedAttack drop = kate.getSelectedAttacksThisTurn().get(0);
		// A drop aimed at a cell carries coordinates; otherwise the target's own cell is used.
		int x = drop.getTargetXCoord() != null ? drop.getTargetXCoord() : drop.getTarget().getBattleCoordX();
		int y = drop.getTargetYCoord() != null ? drop.getTargetYCoord() : drop.getTarget().getBattleCoordY();
		for (String id : new String[] {"0", "1", "2"}) {
			defend(battle, party(id));
		}
		int turn = LoadedSave.getBattle().getTurnNumber();
		Driver.tap(battle, 126, 312);
		boolean placed = false;
		// Polled every 0.05 s through the turn; placed records whether a hazard was ever on the
		// cell, and after the turn the cell must be clear again.
		while (LoadedSave.getBattle().getTurnNumber() == turn || !"select".equals(LoadedSave.getBattle().getState())) {
			Driver.run(0.05);
			placed |= !LoadedSave.getBattle().getBattleTile(x, y).getHazards().isEmpty();
		}
		assertTrue(placed);
		assertTrue(LoadedSave.getBattle().getBattleTile(x, y).getHazards().isEmpty());
	}

	@Test
	public void theMeleeGearsForcefulBlowIsOnAndItsPickpocketMakesADropCertain() {
		BattleActivity battle = forestBattle(Driver.overworld(Driver.equippedParty("Normal", "Melee", "Tank", "Tank")));
		assertTrue(party("0").hasBuff("buff_forceful_blow"));
		BattleCharacter target = firstEnemy();
		// The first loot entry is the one whose chance Pickpocket changes.
		String lootId = target.getEnemyLoot().get(0).getId();
		open(battle, party("0"));
		Driver.choose("Skills");
		Driver.tapRow("Pickpocket");
		tapCell(battle, target.getBattleCoordX(), target.getBattleCoordY());
		open(battle, party("0"));
		Driver.choose("No Move");
		defend(battle, party("1"));
		defend(battle, party("2"));
		execute(battle);
		// After Pickpocket the drop chance is 100.
		assertEquals(100, target.getEnemyLoot().get(0).getChance().intValue());
		winAndCloseLevelUps(battle);
		boolean dropped = false;
		// Inventory slots 1 to 24 are searched for the looted item.
		for (int i = 1; i < 25; i++) {
			dropped |= LoadedSave.getGuy().getInventory().get(i) != null && lootId.equals(LoadedSave.getGuy().getInventory().get(i).getId());
		}
		assertTrue(dropped);
	}

	@Test
	public void theMimicChestFightsAndDropsItsLoot() {
		OverworldActivity world = Driver.overworld();
		// Thirteen steps right and one down lead to a chest that starts a battle instead of
		// opening.
		Driver.walk(world, "right", 13);
		Driver.step(world, "down");
		Driver.interact(world);
		assertEquals("It was a mimic!", Driver.toast());
		Driver.run(3);
		BattleActivity battle = Driver.follow(world);
		waitForSelect();
		assertEquals("Mimic", firstEnemy().getName());
		winAndCloseLevelUps(battle);
		assertTrue(Driver.screenTexts(battle).contains("Obtained Water."));
		Driver.follow(battle);
		// The chest counts as opened once the mimic is beaten.
		assertTrue(LoadedSave.hasChest("cicero_forest_chest2"));
	}

	@Test
	public void theHealersGearSummonsAnAllyThatActsByItsAi() {
		BattleActivity battle = forestBattle(Driver.overworld(Driver.equippedParty("Normal", "Tank", "Tank", "Healer")));
		assertEquals(1, LoadedSave.getBattle().getAllies().size());
		BattleCharacter al = LoadedSave.getBattle().getAllies().get(0);
		assertEquals("Al", al.getName());
		// Total HP of all enemies before the turn.
		int enemyHp = 0;
		for (BattleCharacter enemy : LoadedSave.getBattle().getEnemies()) {
			enemyHp += enemy.getCurrentHP();
		}
		holdEnemiesStill(battle);
		// The party only defends and the enemies hold still, so the drop in enemy HP comes from
		// the ally's own action.
		for (String id : new String[] {"0", "1", "2"}) {
			defend(battle, party(id));
		}
		execute(battle);
		int after = 0;
		for (BattleCharacter enemy : LoadedSave.getBattle().getEnemies()) {
			after += enemy.getCurrentHP();
		}
		assertTrue(after < enemyHp);
	}

	@Test
	public void gearThatSummonsZachBringsHimIntoThePartyBattle() {
		BattleActivity battle = forestBattle(Driver.overworld());
		BattleCharacter guy = party("0");
		int mp = guy.getCurrentMP();
		// The buff is given straight to Guy; 2 s of run time let the summon happen, and it costs
		// MP.
		guy.gainBuff(new GearSummonZach(), battle);
		Driver.run(2);
		assertEquals("Zach", LoadedSave.getBattle().getAllies().get(0).getName());
		assertTrue(guy.getCurrentMP() < mp);
	}
}
