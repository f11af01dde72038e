/*
 * Robolectric tests that play the fair's paid minigames, Falling Numbers and the race, from the
 * fair map. Helpers walk Guy to the NPC, accept its 100-goldollar prompt, follow the activity it
 * starts and wait out the countdown. The tests then tap the scene and read its texts and
 * LoadedSave to check scores, prizes, gold, progress and where Guy ends up. Each test sets the
 * stored high score or best time first, because whether the new result replaces it depends on that
 * value.
 */
package com.galvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvilor.item.ItemMasterCube;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The fair's minigames, entered through their NPCs at Geddes Fair. */
@RunWith(RobolectricTestRunner.class)
public class MinigameTest {

	/** At the fair, pays the Barker's 100 goldollars and starts Falling Numbers; the countdown is over. */
	private static FallingNumbersActivity fallingNumbers(OverworldActivity fair) {
		Driver.step(fair, "right");
		Driver.step(fair, "up");
		// The first speech line must be tapped away before the paid prompt appears, so interact
		// and advanceSpeech always go together here.
		Driver.interact(fair);
		Driver.advanceSpeech(fair);
		assertEquals("Play Falling Numbers? (100 g)", Driver.dialogTitle());
		Driver.choose("Yes");
		// The 3 s let the started activity exist before follow picks it up; the later 5.6 s are
		// the countdown the Javadoc promises is over.
		Driver.run(3);
		FallingNumbersActivity game = Driver.follow(fair);
		Driver.run(5.6);
		return game;
	}

	/** The digits on screen that have not been hit. */
	private static List<AnimatedSprite> digits(FallingNumbersActivity game) {
		List<AnimatedSprite> digits = new ArrayList<AnimatedSprite>();
		for (IEntity child : Driver.children(Driver.scene(game))) {
			// A falling digit is told from other sprites by scale 2, being visible and having y
			// strictly between 0 and 400; hidden sprites are taken as already hit.
			if (child instanceof AnimatedSprite && child.isVisible() && child.getScaleX() == 2 && child.getY() > 0
					&& child.getY() < 400) {
				digits.add((AnimatedSprite) child);
			}
		}
		return digits;
	}

	private static void hit(FallingNumbersActivity game, AnimatedSprite digit) {
		// The tap goes to the sprite's centre converted to scene coordinates, so it lands on the
		// digit wherever it has fallen.
		float[] centre = digit.convertLocalToSceneCoordinates(digit.getWidth() / 2, digit.getHeight() / 2);
		Driver.tap(game, centre[0], centre[1]);
	}

	/** Hits every digit until the score reaches at least this, then lets them fall until the game ends. */
	private static int play(FallingNumbersActivity game, int score) {
		while (true) {
			String text = Driver.screenTexts(game).get(0).trim();
			// The first screen text is expected as "SCORE: n", so cutting off the prefix leaves
			// the number; any other form throws NumberFormatException.
			int now = Integer.parseInt(text.substring("SCORE: ".length()));
			// The loop stops at the target score or at three misses. The 12 s run lets the
			// remaining digits fall so the game ends, and the score returned is the one read
			// before that wait.
			if (now >= score || Driver.screenTexts(game).contains("MISS: 3")) {
				Driver.run(12);
				return now;
			}
			List<AnimatedSprite> digits = digits(game);
			// With no digit on screen yet, 0.1 s passes and the score is read again; otherwise
			// only the first digit found is hit each round.
			if (digits.isEmpty()) {
				Driver.run(0.1);
			} else {
				hit(game, digits.get(0));
			}
		}
	}

	@Test
	public void fallingNumbersScoresAHitEndsAfterThreeMissesAndReturns() {
		OverworldActivity fair = Driver.fair();
		LoadedSave.setFallingNumbersHighScore(0);
		FallingNumbersActivity game = fallingNumbers(fair);
		// 650 is the 750 starting goldollars less the 100 fee.
		assertEquals(650, LoadedSave.getGoldollars().intValue());

		while (digits(game).isEmpty()) {
			Driver.run(0.1);
		}
		hit(game, digits(game).get(0));
		assertEquals("SCORE: 5", Driver.screenTexts(game).get(0).trim());
		// With no further taps, 8 s let three digits fall and end the game. Its score of 5 beats
		// the 0 set above, so it becomes the high score, while gold stays at 650 because there is
		// no prize.
		Driver.run(8);
		assertTrue(Driver.screenTexts(game).contains("MISS: 3"));
		assertEquals("No prize.", Driver.toast());
		assertEquals(5, LoadedSave.getFallingNumbersHighScore().intValue());
		assertEquals(650, LoadedSave.getGoldollars().intValue());

		Driver.run(8);
		Driver.follow(game);
		assertEquals("map_geddes 20,33", Driver.where());
		assertEquals("down", LoadedSave.getFacing());
	}

	@Test
	public void fallingNumbersTopScoreGivesTheMasterCubeAndTheAchievement() {
		OverworldActivity fair = Driver.fair();
		// The high score is set out of reach so that the last assert can show the prize is given
		// without the stored score changing.
		LoadedSave.setFallingNumbersHighScore(999999);
		FallingNumbersActivity game = fallingNumbers(fair);
		int score = play(game, 2200);
		assertTrue(score >= 2200);
		assertTrue(ShadowToast.showedToast("Wow! Incredible!"));
		assertTrue(ShadowToast.showedToast("Obtained 200 goldollars."));
		assertTrue(LoadedSave.hasAchievement("Dexterous Descending Digits"));
		// 650 after the fee plus the 200-goldollar prize.
		assertEquals(850, LoadedSave.getGoldollars().intValue());
		assertTrue(LoadedSave.getGuy().getInventory().get(1) instanceof ItemMasterCube);
		assertEquals(999999, LoadedSave.getFallingNumbersHighScore().intValue());
	}

	/** At the fair, walks to the Coach, pays 100 goldollars and picks this race among those offered; the countdown is over. */
	private static RaceActivity race(OverworldActivity fair, List<String> races, String race) {
		Driver.walk(fair, "right", 15);
		Driver.step(fair, "down");
		Driver.interact(fair);
		Driver.advanceSpeech(fair);
		assertEquals("Enter a race? (100 g)", Driver.dialogTitle());
		Driver.choose("Yes");
		assertEquals("Which race?", Driver.dialogTitle());
		assertEquals(races, Driver.rows());
		Driver.choose(race);
		Driver.run(3);
		RaceActivity game = Driver.follow(fair);
		Driver.run(5.6);
		return game;
	}

	/** The running Guy (the only sprite at z 10). */
	private static AnimatedSprite runner(RaceActivity race) {
		for (IEntity child : Driver.children(Driver.scene(race))) {
			if (child.getZIndex() == 10) {
				return (AnimatedSprite) child;
			}
		}
		// Failing here means the scene has no child at z 10, so every later runner lookup would be
		// meaningless.
		throw new AssertionError("no runner");
	}

	private static String speed(RaceActivity race) {
		// Reads the first visible text of the child scene, for example "SPEED: 15".
		return Driver.visibleTexts(Driver.childScene(Driver.scene(race))).get(0).trim();
	}

	@Test
	public void raceWonByRunningAndJumpingGivesThePrizeProgressAndBestTime() {
		OverworldActivity fair = Driver.fair();
		LoadedSave.setRaceBestTime(999999);
		RaceActivity race = race(fair, Arrays.asList("Slackie", "Back"), "Slackie");
		assertEquals(650, LoadedSave.getGoldollars().intValue());

		// Hurdle x positions as multiples of 51 less 5; the first is 60*51-5 = 3055.
		int[] hurdles = { 60 * 51 - 5, 150 * 51 - 5, 300 * 51 - 5 };
		boolean hurt = false;
		for (int i = 0; i < 1000 && !LoadedSave.hasProgress("race01trackie"); i++) {
			float x = runner(race).getX();
			for (int hurdle : hurdles) {
				// The tap at 47,374 is made only while Guy is 100 to 500 short of a hurdle, for
				// the first when x is in 2555..3055 less 100 (exclusive), and the tap at 209,374
				// is made every round to keep him running.
				if (x > hurdle - 500 && x < hurdle - 100) {
					Driver.tap(race, 47, 374);
				}
			}
			Driver.tap(race, 209, 374);
			// Once past x 100, a speed of 1 is taken as a hurdle hit, since the other test shows a
			// hurdle drops the speed to 1.
			hurt |= runner(race).getX() > 100 && "SPEED: 1".equals(speed(race));
		}
		assertFalse("a hurdle was hit", hurt);
		assertTrue(LoadedSave.hasProgress("race01trackie"));
		assertTrue(LoadedSave.getRaceBestTime() < 999999);
		Driver.run(0.1);
		assertEquals("Obtained Herb.", Driver.toast());

		Driver.run(8);
		OverworldActivity back = Driver.follow(race);
		Driver.run(3);
		// After the win Guy is back at 34,35. The Coach's list then gains the JVJunior Trackie
		// race unlocked by race01trackie.
		assertEquals("map_geddes 34,35", Driver.where());
		Driver.step(back, "up");
		Driver.interact(back);
		Driver.advanceSpeech(back);
		Driver.choose("Yes");
		assertEquals(Arrays.asList("Slackie", "JVJunior Trackie", "Back"), Driver.rows());
	}

	@Test
	public void raceSpeedCapsAtFifteenAHurdleStopsGuyAndASlowFinishLoses() {
		OverworldActivity fair = Driver.fair();
		// A best time of 100 is set so that the slow finish below cannot replace it.
		LoadedSave.setRaceBestTime(100);
		RaceActivity race = race(fair, Arrays.asList("Slackie", "Back"), "Slackie");
		// Twenty run taps, yet the speed shows 15, the cap.
		for (int i = 0; i < 20; i++) {
			Driver.tap(race, 209, 374);
		}
		assertEquals("SPEED: 15", speed(race));
		// Running on without the jump tap until just past the first hurdle (60*51+10 = 3070) makes
		// Guy hit it.
		while (runner(race).getX() < 60 * 51 + 10) {
			Driver.tap(race, 209, 374);
		}
		Driver.run(0.1);
		assertEquals("SPEED: 1", speed(race));

		// From here on Guy jogs at speed 1 and the Slackie finishes first.
		for (int i = 0; i < 300 && !"No prize.".equals(Driver.toast()); i++) {
			Driver.run(1);
		}
		assertEquals("No prize.", Driver.toast());
		assertFalse(LoadedSave.hasProgress("race01trackie"));
		assertEquals(100, LoadedSave.getRaceBestTime().intValue());
		Driver.run(8);
		Driver.follow(race);
		// Back on the map, the save no longer holds a race.
		assertEquals(null, LoadedSave.getRace());
	}
}
