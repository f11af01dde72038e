package com.galvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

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
		Driver.walk(fair, "right", steps);
		Driver.step(fair, "up");
		Driver.interact(fair);
		Driver.advanceSpeech(fair);
	}

	/** Taps through the colosseum's skit until it leaves; the lines it showed. */
	private static List<String> skit(DaringLegendsColosseumActivity activity) {
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < 15 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Driver.run(1);
			lines.addAll(Driver.screenTexts(activity));
			Driver.tap(activity, 128, 350);
		}
		return lines;
	}

	/** The battle's own debug menu (key D), this row, then taps until the battle leaves. */
	private static void debug(BattleActivity battle, String row) {
		battle.onKeyUp(KeyEvent.KEYCODE_D, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_D));
		Driver.run(0.2);
		Driver.choose(row);
		for (int i = 0; i < 15 && shadowOf(battle).peekNextStartedActivity() == null; i++) {
			Driver.run(1);
			Driver.tap(battle, 128, 200);
		}
	}

	/** Whether Guy's inventory (where prizes go first) holds an object with this id. */
	private static boolean guyHolds(String id) {
		for (int i = 0; i < 25; i++) {
			if (LoadedSave.getGuy().getInventory().get(i) != null && id.equals(LoadedSave.getGuy().getInventory().get(i).getId())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void singleFighterWinsThePrizeAndTheNextFight() {
		OverworldActivity fair = MinigameTest.fair();
		promoter(fair, 4);
		assertEquals("Enter the Coliseum? (100 g)", shadowOf(Driver.dialog()).getTitle());
		Driver.choose("Yes");
		Driver.choose("Guy");
		assertEquals(Arrays.asList("DLC Fight 1", "Back"), Driver.rows());
		Driver.choose("DLC Fight 1");
		assertEquals(650, LoadedSave.getGoldollars().intValue());
		Driver.run(3);
		DaringLegendsColosseumActivity colosseum = Driver.follow(fair);
		assertEquals(Arrays.asList("Fighters, take your\nplaces!", "Promoter", "Fight!", "Promoter"), skit(colosseum));

		BattleActivity battle = Driver.follow(colosseum);
		Driver.run(5);
		List<String> fighters = Driver.screenTexts(battle);
		assertTrue(fighters.toString(), fighters.contains("Guy") && !fighters.contains("Billy") && !fighters.contains("Dan"));
		debug(battle, "Win Battle");

		DaringLegendsColosseumActivity after = Driver.follow(battle);
		assertEquals(Arrays.asList("We have a winner!", "Promoter"), skit(after));
		assertEquals("Obtained 200 goldollars.", Driver.toast());
		assertEquals(650 + 10 + 200, LoadedSave.getGoldollars().intValue());
		assertTrue(LoadedSave.hasProgress("dlcguy1"));

		OverworldActivity back = Driver.follow(after);
		Driver.run(3);
		assertEquals("map_geddes", LoadedSave.getMap().getId());
		assertEquals(23, LoadedSave.getxCoord().intValue());
		assertEquals(33, LoadedSave.getyCoord().intValue());
		assertEquals(null, LoadedSave.getDlc());
		promoter(back, 0);
		Driver.choose("Yes");
		Driver.choose("Guy");
		assertEquals(Arrays.asList("DLC Fight 1", "DLC Fight 2", "Back"), Driver.rows());
	}

	@Test
	public void partyFightNeedsFiveHundredChargesOneHundredAndWinsItsPrize() {
		OverworldActivity fair = MinigameTest.fair();
		// The party has won its first fight before.
		LoadedSave.addProgress("dlcparty1");
		LoadedSave.setGoldollars(500);
		promoter(fair, 6);
		assertEquals("Enter the Coliseum? (500 g)", shadowOf(Driver.dialog()).getTitle());
		Driver.choose("Yes");
		assertEquals(Arrays.asList("DLC Fight 1", "DLC Fight 2", "Back"), Driver.rows());
		Driver.choose("DLC Fight 2");
		assertEquals(400, LoadedSave.getGoldollars().intValue());
		Driver.run(3);
		DaringLegendsColosseumActivity colosseum = Driver.follow(fair);
		skit(colosseum);

		BattleActivity battle = Driver.follow(colosseum);
		Driver.run(5);
		List<String> fighters = Driver.screenTexts(battle);
		assertTrue(fighters.toString(), fighters.containsAll(Arrays.asList("Guy", "Billy", "Dan")));
		debug(battle, "Win Battle");

		DaringLegendsColosseumActivity after = Driver.follow(battle);
		skit(after);
		assertTrue(ShadowToast.showedToast("Obtained 4000 goldollars."));
		assertTrue(LoadedSave.hasProgress("dlcparty2"));
		assertTrue(guyHolds("shirt_monk_vest"));
		assertTrue(guyHolds(new ItemUncommonConfectionary().getId()));
		Driver.follow(after);
		assertEquals("map_geddes", LoadedSave.getMap().getId());
	}

	@Test
	public void prizeIsTheMethodTheFightNames() {
		// Dan's fifth fight, faireDlcPrize5: gold each time, the confectionary once, the achievement.
		OverworldActivity fair = MinigameTest.fair();
		for (int i = 1; i <= 4; i++) {
			LoadedSave.addProgress("dlcmikerobb" + i);
		}
		promoter(fair, 4);
		Driver.choose("Yes");
		Driver.choose("Dan");
		Driver.choose("DLC Fight 5");
		Driver.run(3);
		DaringLegendsColosseumActivity colosseum = Driver.follow(fair);
		skit(colosseum);
		BattleActivity battle = Driver.follow(colosseum);
		Driver.run(5);
		debug(battle, "Win Battle");
		DaringLegendsColosseumActivity after = Driver.follow(battle);
		skit(after);

		assertTrue(ShadowToast.showedToast("Obtained 3200 goldollars."));
		assertTrue(LoadedSave.hasProgress("dlcmikerobb5"));
		assertTrue(LoadedSave.hasAchievement("This Could Get Dan-Gerous"));
		assertTrue(guyHolds(new ItemUncommonConfectionary().getId()));
	}

	@Test
	public void lossLeavesTheFighterAtOneHpThenTheColosseumRestoresItWithoutPrize() {
		OverworldActivity fair = MinigameTest.fair();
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
		debug(battle, "Lose Battle");
		assertTrue(Driver.screenTexts(battle).contains("But Guy's quest was cut short..."));
		assertEquals(1, LoadedSave.getBilly().getCurrentHP().intValue());

		DaringLegendsColosseumActivity after = Driver.follow(battle);
		assertEquals(Arrays.asList("Better luck next time.", "Promoter"), skit(after));
		assertEquals(20, LoadedSave.getBilly().getCurrentHP().intValue());
		assertEquals(650, LoadedSave.getGoldollars().intValue());
		assertFalse(LoadedSave.hasProgress("dlcbilly1"));
		Driver.follow(after);
		assertEquals("map_geddes", LoadedSave.getMap().getId());
	}

	@Test
	public void onlyAFighterWithHpMayEnter() {
		OverworldActivity fair = MinigameTest.fair();
		LoadedSave.getMikeRobb().setCurrentHP(0);
		promoter(fair, 4);
		Driver.choose("Yes");
		Driver.choose("Dan");
		Driver.run(0.5);
		assertEquals(Arrays.asList("They can't fight with\nno HP left.", "Guy"),
				Driver.visibleTexts(fair.getDigitalOnScreenControl()));
		assertEquals(750, LoadedSave.getGoldollars().intValue());
		Driver.advanceSpeech(fair);
		Driver.advanceSpeech(fair);
		promoter(fair, 0);
		Driver.choose("Yes");
		Driver.choose("Billy");
		assertEquals("Which opponent?", shadowOf(Driver.dialog()).getTitle());
	}
}
