/*
 * Robolectric tests of the colosseum at the fair, played through in order: the Promoter's dialogs
 * pick a fighter and a fight and take the fee, the colosseum screen shows a skit, a battle ends by
 * a debug option, and a second skit hands back to the map. Each step is reached with Driver.follow
 * on the activity the previous one started. The checks are on gold after fees and prizes, progress
 * flags that unlock later fights, prize items and the fighters' HP. The party starts each test
 * with 750 goldollars.
 */
package com.galvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galvilor.item.ItemUncommonConfectionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The colosseum at Geddes Fair: its NPCs, the colosseum screen, the battle and the prize. */
@RunWith(RobolectricTestRunner.class)
public class ColosseumTest {

	/** Walks this many cells right from the fair's door and talks to the Promoter above. */
	private static void promoter(OverworldActivity fair, int steps) {
		// Counted from where the player stands, so 0 talks to the Promoter from the current cell.
		Driver.walk(fair, "right", steps);
		Driver.step(fair, "up");
		Driver.interact(fair);
		Driver.advanceSpeech(fair);
	}

	/** Taps through the colosseum's skit until it leaves; the lines it showed. */
	private static List<String> skit(DaringLegendsColosseumActivity activity) {
		List<String> lines = new ArrayList<String>();
		// Stops as soon as the screen has started another activity, or after 15 taps; each round
		// waits 1 s, collects the texts, then taps (128, 350).
		for (int i = 0; i < 15 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Driver.run(1);
			lines.addAll(Driver.screenTexts(activity));
			Driver.tap(activity, 128, 350);
		}
		return lines;
	}

	@Test
	public void singleFighterWinsThePrizeAndTheNextFight() {
		OverworldActivity fair = Driver.fair();
		promoter(fair, 4);
		assertEquals("Enter the Coliseum? (100 g)", Driver.dialogTitle());
		Driver.choose("Yes");
		Driver.choose("Guy");
		assertEquals(Arrays.asList("DLC Fight 1", "Back"), Driver.rows());
		Driver.choose("DLC Fight 1");
		// 750 less the 100 fee leaves 650.
		assertEquals(650, LoadedSave.getGoldollars().intValue());
		Driver.run(3);
		DaringLegendsColosseumActivity colosseum = Driver.follow(fair);
		// The lines come in pairs, the text and then the speaker.
		assertEquals(Arrays.asList("Fighters, take your\nplaces!", "Promoter", "Fight!", "Promoter"), skit(colosseum));

		BattleActivity battle = Driver.follow(colosseum);
		Driver.run(5);
		List<String> fighters = Driver.screenTexts(battle);
		assertTrue(fighters.toString(), fighters.contains("Guy") && !fighters.contains("Billy") && !fighters.contains("Dan"));
		Driver.endBattle(battle, "Win Battle");

		DaringLegendsColosseumActivity after = Driver.follow(battle);
		assertEquals(Arrays.asList("We have a winner!", "Promoter"), skit(after));
		assertEquals("Obtained 200 goldollars.", Driver.toast());
		// The total is the 650 left after the fee, plus 10 and the 200 prize.
		assertEquals(650 + 10 + 200, LoadedSave.getGoldollars().intValue());
		// This flag unlocks "DLC Fight 2", as the menu at the end shows.
		assertTrue(LoadedSave.hasProgress("dlcguy1"));

		OverworldActivity back = Driver.follow(after);
		Driver.run(3);
		assertEquals("map_geddes 23,33", Driver.where());
		assertEquals(null, LoadedSave.getDlc());
		// The return puts the player just below the Promoter, so no steps are needed.
		promoter(back, 0);
		Driver.choose("Yes");
		Driver.choose("Guy");
		assertEquals(Arrays.asList("DLC Fight 1", "DLC Fight 2", "Back"), Driver.rows());
	}

	@Test
	public void partyFightChargesFiveHundredBackNothingAndWinsItsPrize() {
		OverworldActivity fair = Driver.fair();
		// The party has won its first fight before.
		LoadedSave.addProgress("dlcparty1");
		promoter(fair, 6);
		assertEquals("Enter the Coliseum? (500 g)", Driver.dialogTitle());
		Driver.choose("Yes");
		assertEquals(Arrays.asList("DLC Fight 1", "DLC Fight 2", "Back"), Driver.rows());
		Driver.choose("Back");
		// Leaving by Back charges nothing: still 750.
		assertEquals(750, LoadedSave.getGoldollars().intValue());
		promoter(fair, 0);
		Driver.choose("Yes");
		Driver.choose("DLC Fight 2");
		// 750 less the 500 fee leaves 250.
		assertEquals(250, LoadedSave.getGoldollars().intValue());
		Driver.run(3);
		DaringLegendsColosseumActivity colosseum = Driver.follow(fair);
		skit(colosseum);

		BattleActivity battle = Driver.follow(colosseum);
		Driver.run(5);
		List<String> fighters = Driver.screenTexts(battle);
		assertTrue(fighters.toString(), fighters.containsAll(Arrays.asList("Guy", "Billy", "Dan")));
		Driver.endBattle(battle, "Win Battle");

		DaringLegendsColosseumActivity after = Driver.follow(battle);
		skit(after);
		// Other toasts may follow, so the prize toast is looked for among all shown ones.
		assertTrue(ShadowToast.showedToast("Obtained 4000 goldollars."));
		assertTrue(LoadedSave.hasProgress("dlcparty2"));
		assertEquals(1, Driver.count("Monk Vest"));
		assertEquals(1, Driver.count(new ItemUncommonConfectionary().getName()));
		Driver.follow(after);
		assertEquals("map_geddes", LoadedSave.getMap().getId());
	}

	@Test
	public void lossLeavesTheFighterAtOneHpThenTheColosseumRestoresItWithoutPrize() {
		OverworldActivity fair = Driver.fair();
		LoadedSave.getBilly().setCurrentHP(20);
		promoter(fair, 4);
		Driver.choose("Yes");
		Driver.choose("Billy");
		Driver.choose("DLC Fight 1");
		Driver.run(3);
		DaringLegendsColosseumActivity colosseum = Driver.follow(fair);
		skit(colosseum);
		BattleActivity battle = Driver.follow(colosseum);
		Driver.run(5);
		Driver.endBattle(battle, "Lose Battle");
		assertTrue(Driver.screenTexts(battle).contains("But Guy's quest was cut short..."));
		// The loss leaves Billy at 1 HP until the colosseum screen.
		assertEquals(1, LoadedSave.getBilly().getCurrentHP().intValue());

		DaringLegendsColosseumActivity after = Driver.follow(battle);
		assertEquals(Arrays.asList("Better luck next time.", "Promoter"), skit(after));
		// The HP he had before, 20, comes back, but the 100 fee is not refunded and no progress is
		// recorded.
		assertEquals(20, LoadedSave.getBilly().getCurrentHP().intValue());
		assertEquals(650, LoadedSave.getGoldollars().intValue());
		assertFalse(LoadedSave.hasProgress("dlcbilly1"));
		Driver.follow(after);
		assertEquals("map_geddes", LoadedSave.getMap().getId());
	}

	@Test
	public void onlyAFighterWithHpMayEnter() {
		OverworldActivity fair = Driver.fair();
		LoadedSave.getMikeRobb().setCurrentHP(0);
		promoter(fair, 4);
		Driver.choose("Yes");
		Driver.choose("Dan");
		Driver.run(0.5);
		// Choosing Dan is refused with a speech line, and no gold is taken.
		assertEquals(Arrays.asList("They can't fight with no HP left.", "Guy"), Driver.speech(fair));
		assertEquals(750, LoadedSave.getGoldollars().intValue());
		Driver.advanceSpeech(fair);
		Driver.advanceSpeech(fair);
		promoter(fair, 0);
		Driver.choose("Yes");
		Driver.choose("Billy");
		// Billy still has HP, so he goes on to the choice of opponent.
		assertEquals("Which opponent?", Driver.dialogTitle());
	}
}
