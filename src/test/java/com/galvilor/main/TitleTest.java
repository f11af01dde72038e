package com.galvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.galvilor.music.MusicPlayer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The title screen: new game at each difficulty, the back sprite, New Game+, Continue, and Back's exit prompt. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {
	/** A new process has not looked for clear.guy yet; the cached answer must not leak between tests. */
	@Before
	@After
	public void freshClearDataCheck() {
		LoadedSave.setHasClearData(null);
	}

	@Test
	public void eachDifficultyShowsItsRulesAndNewGameStartsOnGuysHouseFloor2() {
		MainActivity main = Driver.title();
		Driver.tap(main, 128, 310);
		NewGameActivity newGame = Driver.follow(main);
		assertEquals(Arrays.asList("Normal", "Hard", "Very Hard"), Driver.screenTexts(newGame));
		String[][] buttons = { { "41", "Very Hard Mode" }, { "191", "Hard Mode" }, { "341", "Normal Mode" } };
		for (String[] button : buttons) {
			Driver.tap(newGame, 128, Float.parseFloat(button[0]));
			assertEquals(button[1], dialogTitle());
			assertEquals("no clear data, no New Game+", View.GONE,
					Driver.dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
			Driver.press(AlertDialog.BUTTON_POSITIVE);
		}
		Driver.tap(newGame, 128, 191);
		Driver.press(AlertDialog.BUTTON_NEGATIVE);
		Driver.run(3);
		CutsceneActivity intro = Driver.follow(newGame);
		assertEquals("intro1", LoadedSave.getCutscene().getId());
		Driver.skipCutscene(intro);
		Driver.follow(intro);
		assertEquals("hard", LoadedSave.getDifficulty());
		assertEquals("guys_house_floor2 (2,2)", position());
		assertEquals(1, (int) LoadedSave.getGuy().getLevel());
		assertEquals(750, (int) LoadedSave.getGoldollars());
	}

	@Test
	public void backSpriteReturnsToTitle() {
		MainActivity main = Driver.title();
		Driver.tap(main, 128, 310);
		NewGameActivity newGame = Driver.follow(main);
		Driver.tap(newGame, 244, 443);
		Driver.run(1.5);
		MainActivity again = Driver.follow(newGame);
		assertTrue(newGame.isFinishing());
		Driver.run(6);
		assertTrue(Driver.screenTexts(again).contains("New Game"));
	}

	@Test
	public void newGamePlusKeepsGearItemsAndGoldAtLevelOne() {
		OverworldActivity house = Driver.equippedParty();
		for (String option : new String[] { "Level Up", "Giff Mony", "Cubes" }) {
			Driver.menu(house);
			Driver.choose("Options");
			Driver.choose(option);
		}
		assertEquals(2, (int) LoadedSave.getGuy().getLevel());
		MainActivity main = CreditsTest.creditsToTitle(house, "Yes");
		Driver.tap(main, 128, 310);
		NewGameActivity newGame = Driver.follow(main);
		assertEquals(Arrays.asList("Normal", "Hard", "Very Hard", "Guy Must Die"), Driver.screenTexts(newGame));
		Driver.tap(newGame, 128, 255);
		assertEquals("Normal Mode", dialogTitle());
		Driver.press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("New Game+", dialogTitle());
		Driver.press(AlertDialog.BUTTON_NEGATIVE);
		Driver.run(3);
		CutsceneActivity intro = Driver.follow(newGame);
		Driver.skipCutscene(intro);
		Driver.follow(intro);
		assertEquals("guys_house_floor2_plus (2,2)", position());
		assertEquals(1, (int) LoadedSave.getGuy().getLevel());
		assertEquals(LoadedSave.GUY_BASE_ATK, (int) LoadedSave.getGuy().getAtk());
		assertEquals("weapon_briefcase", LoadedSave.getGuy().getWeapon1().getId());
		assertEquals(100750, (int) LoadedSave.getGoldollars());
		assertTrue(hasItem("item_mastercube"));
		assertEquals(new HashSet<String>(Arrays.asList("newgameplus", "guysdadstartinggear")),
				LoadedSave.getProgress());
	}

	@Test
	public void continueLoadsTheQuickSaveBeforeTheFullSaveAndDeletesIt() {
		OverworldActivity world = SaveTest.hub(Driver.equippedParty());
		Driver.walk(world, "right", 15);
		Driver.menu(world);
		Driver.choose("Save");
		Driver.press(AlertDialog.BUTTON_POSITIVE);
		Driver.step(world, "left");
		Driver.menu(world);
		Driver.choose("Suspend");
		Driver.run(2);
		MainActivity main = Driver.follow(world);
		Driver.run(6);
		Driver.tap(main, 128, 272);
		Driver.follow(main);
		assertEquals("overworld (62,50)", position());
		assertEquals(Arrays.asList("guyquest.guy", "quest.guy"), files(main));
		SaveTest.restartProcess();
		main = Driver.title();
		Driver.tap(main, 128, 272);
		Driver.follow(main);
		assertEquals("overworld (63,50)", position());
		assertEquals(Arrays.asList("guyquest.guy", "quest.guy"), files(main));
	}

	@Test
	public void continueWithTheSaveGoneSaysSaveFileNotFound() {
		OverworldActivity floor2 = Driver.newGame("Normal");
		Driver.menu(floor2);
		Driver.choose("Suspend");
		Driver.run(2);
		MainActivity main = Driver.follow(floor2);
		Driver.run(6);
		assertTrue(Driver.screenTexts(main).contains("Continue"));
		assertTrue(main.deleteFile("guyquestqs.guy"));
		Driver.tap(main, 128, 272);
		assertEquals("Save file not found.", Driver.toast());
		assertNull(shadowOf(main).getNextStartedActivity());
		Driver.tap(main, 128, 310);
		assertTrue("the title's buttons work again", main.isFinishing());
	}

	@Test
	public void backOnEachScreenAsksToExitAndNoKeepsPlaying() {
		MusicPlayer.playMusic(MusicPlayer.MUSIC_NONE);
		MainActivity main = Driver.title();
		assertEquals("the title music plays", "02", MusicPlayer.getNowPlaying().getId());
		backAndNo(main);
		Driver.tap(main, 128, 310);
		NewGameActivity newGame = Driver.follow(main);
		backAndNo(newGame);
		Driver.tap(newGame, 128, 341);
		assertEquals("Normal Mode", dialogTitle());
		Driver.press(AlertDialog.BUTTON_NEGATIVE);
		Driver.run(3);
		CutsceneActivity intro = Driver.follow(newGame);
		Driver.skipCutscene(intro);
		OverworldActivity floor2 = Driver.follow(intro);
		Driver.run(2);
		backAndNo(floor2);
		Driver.step(floor2, "right");
		assertEquals("guys_house_floor2 (3,2)", position());
	}

	/** Back, then No in "Exit Guy Quest?": the screen stays and is not finishing. */
	private static void backAndNo(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Driver.run(0.1);
		assertEquals("Exit Guy Quest?", dialogTitle());
		assertEquals(Arrays.asList("Yes", "No"), Driver.rows());
		Driver.choose("No");
		assertFalse(Driver.dialog().isShowing());
		assertFalse(activity.isFinishing());
	}

	static String dialogTitle() {
		return String.valueOf(shadowOf(Driver.dialog()).getTitle());
	}

	static String position() {
		return LoadedSave.getMap().getId() + " (" + LoadedSave.getxCoord() + "," + LoadedSave.getyCoord() + ")";
	}

	/** The app's private files, sorted. */
	static List<String> files(Context context) {
		String[] names = context.fileList();
		Arrays.sort(names);
		return Arrays.asList(names);
	}

	static boolean hasItem(String id) {
		for (FieldCharacter character : LoadedSave.getParty()) {
			for (int i = 0; i < character.getInventory().size(); i++) {
				if (character.getInventory().valueAt(i) != null && id.equals(character.getInventory().valueAt(i).getId())) {
					return true;
				}
			}
		}
		return false;
	}
}
