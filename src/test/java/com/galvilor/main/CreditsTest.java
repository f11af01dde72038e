/*
 * Plays the credits and a lost battle through `Driver`, a helper that launches activities, runs
 * looper time, taps the screen and answers dialogs. It checks screen texts, music track ids,
 * toasts, the app's private files and which save `LoadedSave` will load next. `credits()` opens
 * the credits from the debug menu. `creditsToTitle()` plays them through to the title, and
 * `clearDataDifficulty()` reads back what clear.guy holds. Statics in `LoadedSave` and
 * `MusicPlayer` outlive a test, so the `@After` method resets them.
 */
package com.galvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.galvilor.music.MusicPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The credits and the completion data they save; a lost battle's game-over screen. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {
	/**
	 * Resets the statics after every test, so the clear.guy lookup, options and music of one test
	 * do not carry into the next.
	 */
	@After
	public void freshProcess() {
		Driver.freshProcess();
	}

	@Test
	public void creditsSaveCompletionDataThenTheReviewLeadsToTheTitle() {
		OverworldActivity floor2 = Driver.newGame("Normal");
		CreditsActivity credits = credits(floor2);
		// The credits switch the music to track id "31".
		assertEquals("31", MusicPlayer.getNowPlaying().getId());
		// 116 seconds of looper time reach the thank-you text; 7 more (123 in all, as
		// `creditsToTitle` runs) reach the save dialog.
		Driver.run(116);
		assertTrue(Driver.screenTexts(credits).contains("Thank You For Playing!"));
		Driver.run(7);
		assertEquals("Save Completion Data?", Driver.dialogTitle());
		Driver.choose("Yes");
		assertEquals("Completion Data Saved", Driver.toast());
		assertTrue(Driver.files(credits).contains("clear.guy"));
		// The credits need about 1.5 seconds after the toast to start the review cutscene;
		// `follow` fails if nothing was started yet.
		Driver.run(1.5);
		CutsceneActivity review = Driver.follow(credits);
		Driver.run(2.5);
		assertTrue(Driver.screenTexts(review).contains("Thanks for playing!"));
		Driver.skipCutscene(review);
		assertTrue(Driver.follow(review) instanceof MainActivity);
	}

	@Test
	public void completionDataAnswersAndDifficultyPickWhatIsWrittenAndShown() throws IOException {
		// Three rounds share the app's files. No writes nothing and loads "review". Very Hard with
		// Yes writes "veryhard" and loads "secretpostcredits". The third round meets existing
		// data, where No to the overwrite keeps "veryhard".
		creditsToTitle(Driver.newGame("Normal"), "No");
		assertEquals("review", LoadedSave.getToLoad());
		// No activity is kept here, so the application context lists the files.
		assertFalse(Driver.files(RuntimeEnvironment.getApplication()).contains("clear.guy"));

		creditsToTitle(Driver.newGame("Very Hard"), "Yes");
		assertEquals("secretpostcredits", LoadedSave.getToLoad());
		assertEquals("veryhard", clearDataDifficulty());

		// With clear.guy present, `Driver.newGame` would tap the wrong button, so this helper taps
		// y 255 instead of 341.
		credits(newGameWithClearData());
		Driver.run(123);
		Driver.choose("Yes");
		assertEquals("Completion Data Exists. Overwrite?", Driver.dialogTitle());
		Driver.choose("No");
		assertEquals("review", LoadedSave.getToLoad());
		assertEquals("declined: the old data stays", "veryhard", clearDataDifficulty());
	}

	@Test
	public void lostBattleShowsGameOverThenTheTitle() {
		OverworldActivity world = Driver.overworld();
		Driver.saveGame(world);
		BattleActivity battle = Driver.randomBattle(world);
		Driver.run(3);
		// Three seconds into the battle on Normal, no save.guy file has been written.
		assertFalse("Normal writes no flag", Driver.files(battle).contains("save.guy"));
		Driver.endBattle(battle, "Lose Battle");
		assertTrue(Driver.screenTexts(battle).contains("But Guy's quest was cut short..."));
		GameOverActivity gameOver = Driver.follow(battle);
		assertEquals("29", MusicPlayer.getNowPlaying().getId());
		// The game-over screen is still open at 11 seconds and has started the title by 12.5.
		Driver.run(11);
		assertFalse(gameOver.isFinishing());
		Driver.run(1.5);
		MainActivity main = Driver.follow(gameOver);
		Driver.run(6);
		// The save made by `saveGame` survives the loss, so the title offers Continue.
		assertTrue("Normal keeps the save to reload", Driver.screenTexts(main).contains("Continue"));
	}

	/** Driver.newGame("Normal") once clear.guy exists: the Normal button then sits at 239. */
	private static OverworldActivity newGameWithClearData() {
		MainActivity main = Driver.title();
		Driver.tap(main, 128, 310);
		NewGameActivity newGame = Driver.follow(main);
		Driver.tap(newGame, 128, 255);
		// The dialog's negative button confirms the new game, as in `Driver.newGame`.
		Driver.press(AlertDialog.BUTTON_NEGATIVE);
		Driver.run(3);
		CutsceneActivity intro = Driver.follow(newGame);
		Driver.skipCutscene(intro);
		OverworldActivity overworld = Driver.follow(intro);
		Driver.run(2);
		return overworld;
	}

	/** The debug menu's Credits: the credits screen. */
	private static CreditsActivity credits(OverworldActivity world) {
		// Key D opens the debug menu; 2 seconds let the overworld start the credits.
		Driver.debug(world, "Credits");
		Driver.run(2);
		return Driver.follow(world);
	}

	/** The credits played through, the answer to "Save Completion Data?", the post-credits cutscene skipped: the title. */
	static MainActivity creditsToTitle(OverworldActivity world, String answer) {
		CreditsActivity credits = credits(world);
		// 123 seconds bring up "Save Completion Data?"; an overwrite prompt after Yes is left to
		// the caller.
		Driver.run(123);
		Driver.choose(answer);
		Driver.run(1.5);
		CutsceneActivity cutscene = Driver.follow(credits);
		Driver.run(2.5);
		Driver.skipCutscene(cutscene);
		MainActivity main = Driver.follow(cutscene);
		// Six seconds let the title's splash finish.
		Driver.run(6);
		return main;
	}

	/** The difficulty line of clear.guy (the first line after "quest"). */
	private static String clearDataDifficulty() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().openFileInput("clear.guy")));
		try {
			String line;
			// Reads and drops lines up to and including "quest"; if no such line exists, the loop
			// stops at end of file and the method returns null.
			while ((line = reader.readLine()) != null && !"quest".equals(line)) {
			}
			// Drops the line right after "quest", so the value returned is the second line after
			// it.
			reader.readLine();
			return reader.readLine();
		} finally {
			// Closing in `finally` releases the file even when a read throws.
			reader.close();
		}
	}
}
