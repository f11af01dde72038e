/*
 * Covers saving and restoring through the title's Continue. A full save is made on the save tile
 * at 63,50, and a quick Suspend save is loaded once by Continue and then deleted. In Very Hard
 * mode a battle writes save.guy, and a loss or a quit removes the saves. Each test ends with
 * Driver.freshProcess, so save files and static state do not reach the next test.
 */
package com.galvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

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
	public void freshProcess() {
		Driver.freshProcess();
	}

	@Test
	public void savedGameComesBackThroughContinue() {
		// Wall-clock start, so the saved play time can be bounded by the real time the test took.
		long start = System.currentTimeMillis();
		OverworldActivity world = Driver.overworld();
		Driver.menu(world);
		Driver.choose("Options");
		Driver.choose("Sort Skills Fixed");
		Driver.walk(world, "right", 11);
		// Opening the chest at 59,51 gives the save an open chest, a Herb and progress to restore.
		Driver.step(world, "down");
		Driver.interact(world);
		// Four more steps reach 63,50, the save tile where the menu offers Save.
		Driver.walk(world, "right", 4);
		Driver.menu(world);
		Driver.choose("Save");
		assertEquals("Save Game?", Driver.dialogTitle());
		Driver.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Game Saved", Driver.toast());
		assertEquals(Arrays.asList("guyquest.guy", "quest.guy"), Driver.files(world));
		long playTime = LoadedSave.getPlayTime();
		// If the session were counted twice, the saved play time could exceed the elapsed wall
		// time.
		assertTrue("the session is counted once", playTime <= System.currentTimeMillis() - start);
		Set<String> progress = new HashSet<String>(LoadedSave.getProgress());

		Driver.freshProcess();
		MainActivity main = Driver.title();
		// On the title, 128,272 is Continue.
		Driver.tap(main, 128, 272);
		assertEquals("Loading...", Driver.toast());
		Driver.follow(main);
		assertEquals("overworld 63,50", Driver.where());
		assertEquals("normal", LoadedSave.getDifficulty());
		assertEquals(40, (int) LoadedSave.getGuy().getCurrentHP());
		assertEquals(LoadedSave.GUY_BASE_ATK, (int) LoadedSave.getGuy().getAtk());
		assertEquals("weapon_briefcase", LoadedSave.getBilly().getWeapon1().getId());
		assertEquals(1, Driver.count("Herb"));
		assertEquals(750, (int) LoadedSave.getGoldollars());
		assertEquals(new HashSet<String>(Arrays.asList("cicero_forest_chest1")), LoadedSave.getChests());
		assertEquals("the chest is drawn open", 2,
				Driver.frame(LoadedSave.getMap().getMapMap().get(51).get(59).getChest().getSprite()));
		assertEquals(progress, LoadedSave.getProgress());
		assertEquals("fixed", LoadedSave.getSort());
		assertEquals(playTime, (long) LoadedSave.getPlayTime());
		assertEquals(Arrays.asList("guyquest.guy", "quest.guy"), Driver.files(main));
	}

	/** A suspended game: Continue loads the quick save before the full one and deletes it, so the next Continue loads the full save. */
	@Test
	public void suspendedGameComesBackThroughContinueOnceBeforeTheSavedOne() {
		OverworldActivity world = Driver.overworld();
		Driver.saveGame(world);
		// Stepping off to 62,50 after saving on 63,50 shows by position which save Continue loads.
		Driver.step(world, "left");
		Driver.menu(world);
		Driver.choose("Suspend");
		assertEquals("Game Suspended", Driver.toast());
		Driver.run(2);
		MainActivity main = Driver.follow(world);
		assertEquals(Arrays.asList("guyquest.guy", "guyquestqs.guy", "quest.guy"), Driver.files(main));
		// Lets the title's timers run so that its Continue button is in place before the tap.
		Driver.run(6);
		Driver.tap(main, 128, 272);
		Driver.follow(main);
		assertEquals("overworld 62,50", Driver.where());
		assertEquals(Arrays.asList("guyquest.guy", "quest.guy"), Driver.files(main));

		Driver.freshProcess();
		main = Driver.title();
		Driver.tap(main, 128, 272);
		Driver.follow(main);
		// Continue deleted the quick save, so this one loads the full save at 63,50.
		assertEquals("overworld 63,50", Driver.where());
	}

	@Test
	public void veryHardLossDeletesTheSaves() {
		BattleActivity battle = veryHardBattleAfterASave();
		assertEquals("the battle flags the save", Arrays.asList("guyquest.guy", "quest.guy", "save.guy"),
				Driver.files(battle));
		Driver.endBattle(battle, "Lose Battle");
		assertEquals(Arrays.asList("quest.guy"), Driver.files(battle));
		assertTrue(Driver.follow(battle) instanceof GameOverActivity);
	}

	@Test
	public void veryHardBattleLeftByQuittingHidesContinue() {
		veryHardBattleAfterASave();

		// A new process in the middle of the battle stands for quitting the game; the next title
		// finds neither the battle flag nor the save.
		Driver.freshProcess();
		MainActivity main = Driver.title();
		assertFalse(Driver.screenTexts(main).contains("Continue"));
		assertFalse(Driver.files(main).contains("save.guy"));
		assertFalse(Driver.files(main).contains("guyquest.guy"));
	}

	/** A Very Hard game saved on the overworld's save tile (63,50), then a random battle in the forest. */
	private static BattleActivity veryHardBattleAfterASave() {
		OverworldActivity world = Driver.overworld(Driver.equippedParty("Very Hard"));
		Driver.saveGame(world);
		BattleActivity battle = Driver.randomBattle(world);
		// Three seconds so the battle is under way before the callers act on it.
		Driver.run(3);
		return battle;
	}
}
