/*
 * Starts from a new process with no saves, plays MainActivity's splash through to the title
 * screen, and checks its buttons and its music.
 */
package com.galvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvilor.music.MusicPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity's splash plays its timers and modifiers to the title screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void freshProcess() {
		Driver.freshProcess();
	}

	@Test
	public void splashReachesTitleScreen() {
		MainActivity main = Driver.title();
		List<String> buttons = Driver.screenTexts(main);
		// Prints the title's texts so a failing run shows what was on screen.
		System.out.println("Title screen: " + buttons);
		assertTrue(buttons.contains("New Game"));
		assertTrue(buttons.contains("Quit"));
		// Continue needs a save file, and the new process leaves none.
		assertEquals("no save file, no Continue", false, buttons.contains("Continue"));
		assertEquals("the title music plays", MusicPlayer.MUSIC_TITLE, MusicPlayer.getNowPlaying().getId());
	}
}
