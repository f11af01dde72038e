/*
 * Plays cutscenes through `Driver` and reads their state from `LoadedSave`: the new-game intro
 * tapped line by line, the same intro skipped, and the highway cutscenes around a battle.
 * Assertions cover the speech texts, toasts, the music track, the "guy" actor's sprite frame,
 * scale and position, and the map cell or item each cutscene's end leaves behind. `intro()` and
 * `prehighway()` reach the cutscenes, and `speech()` filters the visible texts to the bubble's
 * line and speaker.
 */
package com.galvilor.main;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.galvilor.music.MusicPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cutscenes play their actions from data, advance by tapping or end by skipping, and hand on to their endevent. */
@RunWith(RobolectricTestRunner.class)
public class CutsceneTest {
	@Test
	public void newGameIntroRunsEachActionAndTapsThroughToGuysRoom() {
		CutsceneActivity intro = intro();
		// At 1 second no line is shown yet; by 3 seconds the first line and its speaker are.
		Driver.run(1);
		assertEquals("the custom opener holds the queue until its curtain is open", Arrays.asList(), speech(intro));
		Driver.run(2);
		// The actor's sprite comes from the current cutscene held in `LoadedSave`, not from the
		// activity.
		AnimatedSprite guy = LoadedSave.getCutscene().getCutsceneActors().get("guy").getSprite();
		assertEquals(Arrays.asList("Time to start my quest. Dad is waiting downstairs.", "Guy"), speech(intro));
		assertEquals("A new day in Cicero.", Driver.toast());
		assertEquals("21", MusicPlayer.getNowPlaying().getId());
		// Frame 2 is the left-facing frame here, drawn at 1.5 scale on y 112.
		assertEquals("faced left", 2, Driver.frame(guy));
		assertEquals(1.5f, guy.getScaleX(), 0);
		assertEquals(112, guy.getY(), 0.01);

		// A tap at (128,300) on the lower screen advances to the next action; 1.2 seconds cover
		// the walk.
		Driver.tap(intro, 128, 300);
		Driver.run(1.2);
		assertEquals(Arrays.asList("Better not keep him waiting.", "Guy"), speech(intro));
		// Packs both coordinates into one number so one assertion checks both: 144 * 1000 + 144 =
		// 144144.
		assertEquals("moved to 144,112 and on to 144,144", 144 * 1000 + 144, Math.round(guy.getX()) * 1000 + Math.round(guy.getY()));
		assertEquals("faces down where the walk ended", 0, Driver.frame(guy));

		Driver.tap(intro, 128, 300);
		Driver.run(1.5);
		// A null parent means the sprite was detached from the scene.
		assertEquals("disappeared", null, guy.getParent());
		Driver.follow(intro);
		assertEquals("guys_house_floor2 2,2", Driver.where());
	}

	@Test
	public void skipAsksAndYesEndsTheCutsceneAtItsEndevent() {
		CutsceneActivity intro = intro();
		Driver.run(0.5);
		// (244,12) is the skip sprite, the same spot `Driver.skipCutscene` taps.
		Driver.tap(intro, 244, 12);
		assertEquals("Skip?", Driver.dialogTitle());
		Driver.choose("No");
		Driver.run(3);
		// After No, the speaker text shows the cutscene went on to its first line.
		assertEquals("No goes on with the cutscene", "Guy", speech(intro).get(1));
		Driver.tap(intro, 244, 12);
		Driver.choose("Yes");
		Driver.run(1.5);
		Driver.follow(intro);
		assertEquals("guys_house_floor2 2,2", Driver.where());
	}

	@Test
	public void overworldCutsceneHandsOnToItsBattleAndTheBattlesCutsceneToItsMap() {
		CutsceneActivity prehighway = prehighway();
		Driver.run(3);
		assertEquals(Arrays.asList("Thugs block the highway!", "Guy"), speech(prehighway));
		Driver.tap(prehighway, 128, 300);
		Driver.run(2);
		// The cutscene's end starts a battle whose encounter id is "thugsHighway".
		BattleActivity battle = Driver.follow(prehighway);
		assertEquals("thugsHighway", LoadedSave.getBattle().getEncounter().getId());
		Driver.run(3);
		Driver.endBattle(battle, "Win Battle");
		CutsceneActivity posthighway = Driver.follow(battle);
		assertEquals("posthighway", LoadedSave.getCutscene().getId());
		Driver.skipCutscene(posthighway);
		Driver.follow(posthighway);
		assertEquals("highway 10,7", Driver.where());
		// `Driver.count` sums the ring across every party member's 25 slots.
		assertEquals("the endevent gave the ring", 1, Driver.count("Promissory Ring"));
	}

	/** From the title, a new Normal game up to its intro cutscene. */
	private static CutsceneActivity intro() {
		MainActivity main = Driver.title();
		Driver.tap(main, 128, 310);
		NewGameActivity newGame = Driver.follow(main);
		// y 341 is the Normal button, as in `Driver.newGame`.
		Driver.tap(newGame, 128, 341);
		Driver.press(AlertDialog.BUTTON_NEGATIVE);
		Driver.run(3);
		return Driver.follow(newGame);
	}

	/** The west highway door, its "Depart?" Highway, then a step onto the scripted cell. */
	private static CutsceneActivity prehighway() {
		OverworldActivity overworld = Driver.overworld();
		Driver.walk(overworld, "right", 12);
		Driver.step(overworld, "up");
		Driver.advanceSpeech(overworld);
		Driver.choose("Highway");
		Driver.run(2);
		OverworldActivity highway = Driver.follow(overworld);
		Driver.run(3);
		Driver.step(highway, "right");
		Driver.run(2);
		return Driver.follow(highway);
	}

	/** The cutscene's visible texts (speech line, speaker), line breaks as spaces. */
	private static List<String> speech(CutsceneActivity cutscene) {
		List<String> texts = new ArrayList<String>();
		for (String text : Driver.screenTexts(cutscene)) {
			// Drops empty texts and turns line breaks into spaces, so a wrapped line compares as
			// one string.
			if (!text.isEmpty()) {
				texts.add(text.replace('\n', ' '));
			}
		}
		return texts;
	}
}
