/*
 * Drives the title flow by tapping screen coordinates, answering dialogs through Driver and
 * following each started activity. On the title, y 272 is Continue, 310 is New Game and 348 is
 * Quit. It covers the difficulty rules dialogs and the new game start, the back sprite, New Game+
 * after the credits, Continue with its save removed, Quit, and the Back key's exit prompt. Each
 * test ends with a new process, so save and completion data stay within one test.
 */
package com.galvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvilor.guyquest.R;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The title screen: new game at each difficulty, the back sprite, New Game+, Continue, Quit and Back's exit prompt. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {
	@After
	public void freshProcess() {
		Driver.freshProcess();
	}

	@Test
	public void eachDifficultyShowsItsRulesAndNewGameStartsOnGuysHouseFloor2() {
		MainActivity main = Driver.title();
		Driver.tap(main, 128, 310);
		NewGameActivity newGame = Driver.follow(main);
		assertEquals(Arrays.asList("Normal", "Hard", "Very Hard"), Driver.screenTexts(newGame));
		// The y position of each difficulty button, paired with the title of the rules dialog it
		// opens.
		String[][] buttons = { { "41", "Very Hard Mode" }, { "191", "Hard Mode" }, { "341", "Normal Mode" } };
		for (String[] button : buttons) {
			Driver.tap(newGame, 128, Float.parseFloat(button[0]));
			assertEquals(button[1], Driver.dialogTitle());
			assertEquals("no clear data, no New Game+", View.GONE,
					Driver.dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
			// Positive closes each rules dialog without starting a game; below, Hard's negative
			// button is the one that starts it.
			Driver.press(AlertDialog.BUTTON_POSITIVE);
		}
		Driver.tap(newGame, 128, 191);
		Driver.press(AlertDialog.BUTTON_NEGATIVE);
		// Three seconds let the screen change finish, so the intro cutscene has been started.
		Driver.run(3);
		CutsceneActivity intro = Driver.follow(newGame);
		assertEquals("intro1", LoadedSave.getCutscene().getId());
		Driver.skipCutscene(intro);
		Driver.follow(intro);
		assertEquals("hard", LoadedSave.getDifficulty());
		assertEquals("guys_house_floor2 2,2", Driver.where());
		assertEquals(1, (int) LoadedSave.getGuy().getLevel());
		assertEquals(750, (int) LoadedSave.getGoldollars());
	}

	@Test
	public void backSpriteReturnsToTitle() {
		MainActivity main = Driver.title();
		Driver.tap(main, 128, 310);
		NewGameActivity newGame = Driver.follow(main);
		// 244,443 is the back sprite; 1.5 s later a new title is started and the old screen is
		// finishing.
		Driver.tap(newGame, 244, 443);
		Driver.run(1.5);
		MainActivity again = Driver.follow(newGame);
		assertTrue(newGame.isFinishing());
		// The new title's timers must run before its buttons are on screen.
		Driver.run(6);
		assertTrue(Driver.screenTexts(again).contains("New Game"));
	}

	/** New Game+ from the title once the credits saved completion data; only there the menu offers Achievables. */
	@Test
	public void newGamePlusKeepsGearItemsAndGoldAtLevelOneAndOffersAchievables() {
		OverworldActivity house = Driver.equippedParty();
		Driver.menu(house);
		assertFalse(Driver.rows().contains("Achievables"));
		Driver.choose("Back");
		for (String option : new String[] { "Level Up", "Giff Mony", "Cubes" }) {
			// Level Up lifts Guy to level 2, so the later level 1 check shows that New Game+
			// resets the level.
			Driver.debug(house, option);
		}
		assertEquals(2, (int) LoadedSave.getGuy().getLevel());
		MainActivity main = CreditsTest.creditsToTitle(house, "Yes");
		Driver.tap(main, 128, 310);
		NewGameActivity newGame = Driver.follow(main);
		assertEquals(Arrays.asList("Normal", "Hard", "Very Hard", "Guy Must Die"), Driver.screenTexts(newGame));
		// The fourth button shifts the list, and y 255 now opens Normal Mode.
		Driver.tap(newGame, 128, 255);
		assertEquals("Normal Mode", Driver.dialogTitle());
		// With completion data the neutral button is shown and leads to New Game+, whose negative
		// button starts the game.
		Driver.press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("New Game+", Driver.dialogTitle());
		Driver.press(AlertDialog.BUTTON_NEGATIVE);
		Driver.run(3);
		CutsceneActivity intro = Driver.follow(newGame);
		Driver.skipCutscene(intro);
		OverworldActivity plus = Driver.follow(intro);
		assertEquals("guys_house_floor2_plus 2,2", Driver.where());
		assertEquals(1, (int) LoadedSave.getGuy().getLevel());
		assertEquals(LoadedSave.GUY_BASE_ATK, (int) LoadedSave.getGuy().getAtk());
		assertEquals("weapon_briefcase", LoadedSave.getGuy().getWeapon1().getId());
		assertEquals(100750, (int) LoadedSave.getGoldollars());
		assertTrue(Driver.count("Master Cube") > 0);
		assertEquals(new HashSet<String>(Arrays.asList("newgameplus", "guysdadstartinggear")),
				LoadedSave.getProgress());

		Driver.run(2);
		Driver.menu(plus);
		assertEquals(Arrays.asList("Inventory", "Skills", "Status", "Achievables", "Suspend", "Quit", "Options", "Back"),
				Driver.rows());
		Driver.choose("Achievables");
		assertEquals(40, Driver.rows().size());
		ListView list = Driver.dialog().getListView();
		// Builds the first row through the list's adapter to read its name and its check marks
		// directly.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Mega Mouse vs. Giant Perdon", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.unchecked).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.checked).getVisibility());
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
		// Removing the quick save leaves Continue on screen with nothing to load.
		assertTrue(main.deleteFile("guyquestqs.guy"));
		Driver.tap(main, 128, 272);
		assertEquals("Save file not found.", Driver.toast());
		assertNull(shadowOf(main).getNextStartedActivity());
		Driver.tap(main, 128, 310);
		// New Game finishing the title after the failed Continue shows that the failure did not
		// lock its buttons.
		assertTrue("the title's buttons work again", main.isFinishing());
	}

	/**
	 * Quit, and Yes in "Exit Guy Quest?", finish the activity and end the process with System.exit(0);
	 * here a security manager records the exit and refuses it, so the test JVM goes on.
	 */
	@Test
	public void quitAndYesInTheExitDialogEndTheProcess() {
		final List<Integer> exits = new ArrayList<Integer>();
		// Kept so the finally block can put it back for the tests that follow.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Empty, so every other permission check passes and the test, Robolectric and the
			// later restore keep working.
			@Override
			public void checkPermission(Permission permission) {
			}

			// Records the status and throws, so System.exit never ends the JVM and the
			// SecurityException comes out of the tap or the choice.
			@Override
			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			MainActivity main = Driver.title();
			try {
				// 128,348 is Quit; reaching fail means no exit was attempted.
				Driver.tap(main, 128, 348);
				fail("Quit did not exit");
			} catch (SecurityException expected) {
			}
			assertEquals(Arrays.asList(0), exits);
			assertTrue(main.isFinishing());

			main = Driver.title();
			Driver.key(main, KeyEvent.KEYCODE_BACK);
			assertEquals("Exit Guy Quest?", Driver.dialogTitle());
			try {
				Driver.choose("Yes");
				fail("Yes did not exit");
			} catch (SecurityException expected) {
			}
			assertEquals(Arrays.asList(0, 0), exits);
			assertTrue(main.isFinishing());
		} finally {
			System.setSecurityManager(old);
		}
	}

	@Test
	public void backOnEachScreenAsksToExitAndNoKeepsPlaying() {
		MainActivity main = Driver.title();
		backAndNo(main);
		Driver.tap(main, 128, 310);
		NewGameActivity newGame = Driver.follow(main);
		backAndNo(newGame);
		Driver.tap(newGame, 128, 341);
		Driver.press(AlertDialog.BUTTON_NEGATIVE);
		Driver.run(3);
		CutsceneActivity intro = Driver.follow(newGame);
		Driver.skipCutscene(intro);
		OverworldActivity floor2 = Driver.follow(intro);
		Driver.run(2);
		backAndNo(floor2);
		Driver.step(floor2, "right");
		// Moving from 2,2 to 3,2 shows that floor 2 still takes input after the prompt is
		// dismissed.
		assertEquals("guys_house_floor2 3,2", Driver.where());
	}

	/** Back, then No in "Exit Guy Quest?": the screen stays and is not finishing. */
	private static void backAndNo(Activity activity) {
		Driver.key(activity, KeyEvent.KEYCODE_BACK);
		assertEquals("Exit Guy Quest?", Driver.dialogTitle());
		assertEquals(Arrays.asList("Yes", "No"), Driver.rows());
		Driver.choose("No");
		assertFalse(Driver.dialog().isShowing());
		assertFalse(activity.isFinishing());
	}
}
