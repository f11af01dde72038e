package com.galvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Save on a save tile, Suspend elsewhere, Continue from the title; Very Hard's battle flag and loss. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {
	@After
	public void tearDown() {
		restartProcess();
	}

	@Test
	public void savedGameComesBackThroughContinue() {
		long start = System.currentTimeMillis();
		OverworldActivity world = hub(Driver.equippedParty());
		Driver.menu(world);
		Driver.choose("Options");
		Driver.choose("Sort Skills Fixed");
		Driver.walk(world, "right", 11);
		Driver.step(world, "down");
		Driver.interact(world);
		Driver.walk(world, "right", 4);
		Driver.menu(world);
		Driver.choose("Save");
		assertEquals("Save Game?", TitleTest.dialogTitle());
		Driver.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Game Saved", Driver.toast());
		assertEquals(Arrays.asList("guyquest.guy", "quest.guy"), TitleTest.files(world));
		long playTime = LoadedSave.getPlayTime();
		assertTrue("the session is counted once", playTime <= System.currentTimeMillis() - start);
		Set<String> progress = new HashSet<String>(LoadedSave.getProgress());

		restartProcess();
		MainActivity main = Driver.title();
		Driver.tap(main, 128, 272);
		assertEquals("Loading...", Driver.toast());
		Driver.follow(main);
		assertEquals("overworld (63,50)", TitleTest.position());
		assertEquals("normal", LoadedSave.getDifficulty());
		assertEquals(40, (int) LoadedSave.getGuy().getCurrentHP());
		assertEquals(LoadedSave.GUY_BASE_ATK, (int) LoadedSave.getGuy().getAtk());
		assertEquals("weapon_briefcase", LoadedSave.getBilly().getWeapon1().getId());
		assertTrue(TitleTest.hasItem("item_herb"));
		assertEquals(750, (int) LoadedSave.getGoldollars());
		assertEquals(new HashSet<String>(Arrays.asList("cicero_forest_chest1")), LoadedSave.getChests());
		assertEquals(progress, LoadedSave.getProgress());
		assertEquals("fixed", LoadedSave.getSort());
		assertEquals(playTime, (long) LoadedSave.getPlayTime());
		assertEquals(Arrays.asList("guyquest.guy", "quest.guy"), TitleTest.files(main));
	}

	@Test
	public void suspendedGameComesBackThroughContinue() {
		OverworldActivity floor2 = Driver.newGame("Hard");
		Driver.step(floor2, "right");
		Driver.menu(floor2);
		Driver.choose("Suspend");
		assertEquals("Game Suspended", Driver.toast());
		Driver.run(2);
		MainActivity main = Driver.follow(floor2);
		assertEquals(Arrays.asList("guyquestqs.guy", "quest.guy"), TitleTest.files(main));
		Driver.run(6);
		assertTrue(Driver.screenTexts(main).contains("Continue"));

		restartProcess();
		main = Driver.title();
		Driver.tap(main, 128, 272);
		Driver.follow(main);
		assertEquals("guys_house_floor2 (3,2)", TitleTest.position());
		assertEquals("hard", LoadedSave.getDifficulty());
		assertEquals(750, (int) LoadedSave.getGoldollars());
		assertEquals("the quick save is used once", Arrays.asList("quest.guy"), TitleTest.files(main));
	}

	@Test
	public void veryHardLossDeletesTheSaves() {
		OverworldActivity world = hub(party("Very Hard"));
		Driver.walk(world, "right", 15);
		Driver.menu(world);
		Driver.choose("Save");
		Driver.press(AlertDialog.BUTTON_POSITIVE);
		BattleActivity battle = battle(world);
		assertEquals("the battle flags the save", Arrays.asList("guyquest.guy", "quest.guy", "save.guy"),
				TitleTest.files(battle));
		lose(battle);
		assertEquals(Arrays.asList("quest.guy"), TitleTest.files(battle));
		Driver.run(4);
		assertTrue(Driver.follow(battle) instanceof GameOverActivity);
	}

	@Test
	public void veryHardBattleLeftByQuittingHidesContinue() {
		OverworldActivity world = hub(party("Very Hard"));
		Driver.walk(world, "right", 15);
		Driver.menu(world);
		Driver.choose("Save");
		Driver.press(AlertDialog.BUTTON_POSITIVE);
		battle(world);

		restartProcess();
		MainActivity main = Driver.title();
		assertFalse(Driver.screenTexts(main).contains("Continue"));
		assertFalse(TitleTest.files(main).contains("save.guy"));
	}

	/** Clears the game's statics as a restarted process finds them; the cumulative options go back to their defaults. */
	static void restartProcess() {
		LoadedSave.clearAll();
		LoadedSave.setHasClearData(null);
		LoadedSave.setSkipAnimations(false);
		LoadedSave.setSort("smart");
		LoadedSave.setHealthBars("show_stand");
	}

	/** Driver.equippedParty() at another difficulty: a new game, down to the door, Dad's three prompts answered Tank. */
	static OverworldActivity party(String difficultyButton) {
		OverworldActivity floor2 = Driver.newGame(difficultyButton);
		Driver.walk(floor2, "right", 2);
		Driver.walk(floor2, "down", 1);
		Driver.run(3);
		OverworldActivity house = Driver.follow(floor2);
		Driver.walk(house, "left", 1);
		Driver.walk(house, "down", 4);
		Driver.run(1);
		Driver.advanceSpeech(house);
		for (int i = 0; i < 3; i++) {
			Driver.choose("Tank");
			Driver.run(1);
		}
		return house;
	}

	/** From the door of Guy's House into town_cicero, then its "Overworld" button: the hub at (48,50). */
	static OverworldActivity hub(OverworldActivity house) {
		Driver.step(house, "up");
		Driver.step(house, "down");
		Driver.run(3);
		TownActivity town = Driver.follow(house);
		Driver.run(3.5);
		Driver.tap(town, 96, 176);
		Driver.run(4);
		OverworldActivity world = Driver.follow(town);
		Driver.run(2);
		return world;
	}

	/** From the hub's street into the forest below, walking until a random battle starts. */
	static BattleActivity battle(OverworldActivity world) {
		int x = LoadedSave.getxCoord();
		Driver.walk(world, "left", Math.max(0, x - 60));
		Driver.step(world, "down");
		for (int i = 0; i < 60 && LoadedSave.getBattle() == null; i++) {
			Driver.step(world, i % 2 == 0 ? "down" : "up");
		}
		Driver.run(3);
		BattleActivity battle = Driver.follow(world);
		Driver.run(3);
		return battle;
	}

	/** Key D opens the battle's debug menu; "Lose Battle". */
	static void lose(BattleActivity battle) {
		battle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D));
		battle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_D));
		Driver.run(0.1);
		Driver.choose("Lose Battle");
		Driver.run(0.5);
		assertTrue(Driver.screenTexts(battle).contains("But Guy's quest was cut short..."));
		assertFalse(battle.isFinishing());
	}
}
