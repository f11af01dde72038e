/*
 * Checks the interact button through the Driver helper: talking to an NPC, speech that a tile
 * starts on its own, and opening a chest. Each test starts on the overworld with Guy at 48,50 and
 * reaches its target by counted steps. It then reads state back through LoadedSave and the drawn
 * sprite frames.
 */
package com.galvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvilor.map.Chest;
import com.galvilor.map.Npc;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The interact button: talking to NPCs, speech a tile starts without one, and chests. */
@RunWith(RobolectricTestRunner.class)
public class NpcTest {
	@Test
	public void talkingShowsTheSkitLineByLineAndFreesTheNpc() {
		OverworldActivity overworld = Driver.overworld();
		// Two steps right and a blocked step down leave Guy at 50,50, facing the villager who
		// stands at 50,51.
		Driver.walk(overworld, "right", 2);
		Driver.step(overworld, "down");
		Npc villager = LoadedSave.getMap().getNpcInPosition(50, 51);
		Driver.interact(overworld);
		assertEquals("turned to Guy", 4, Driver.frame(villager.getSprite()));
		assertTrue(villager.getTalking());
		// Each speech snapshot is the line followed by the speaker's name; an empty list means the
		// speech box is gone.
		assertEquals(Arrays.asList("Thugs block the highway.", "Villager"), Driver.speech(overworld));
		Driver.advanceSpeech(overworld);
		assertEquals(Arrays.asList("Someone should help Becky.", "Villager"), Driver.speech(overworld));
		Driver.advanceSpeech(overworld);
		assertEquals(Arrays.asList(), Driver.speech(overworld));
		assertFalse(villager.getTalking());
		// Stepping left from 50,50 to 49,50 can only happen once the finished skit has released
		// Guy.
		Driver.step(overworld, "left");
		assertEquals("free to walk again", "overworld 49,50", Driver.where());
	}

	@Test
	public void theSkitShownFollowsProgress() {
		OverworldActivity overworld = Driver.overworld();
		Driver.walk(overworld, "right", 2);
		Driver.step(overworld, "down");
		Driver.debug(overworld, "Progress", "Becky Highway");
		// Talking twice checks that the line chosen for the progress flag shows on every talk, not
		// only on the first.
		for (int i = 0; i < 2; i++) {
			Driver.interact(overworld);
			assertEquals("talk " + i, Arrays.asList("The highway is safe again.", "Villager"), Driver.speech(overworld));
			Driver.advanceSpeech(overworld);
		}
	}

	@Test
	public void tileSpeechWithoutAnNpcPlaysAndEnds() {
		OverworldActivity overworld = Driver.overworld();
		Driver.walk(overworld, "right", 14);
		// Fourteen steps right reach 62,50, and this step up plays the tile's speech with no
		// interact press.
		Driver.step(overworld, "up");
		assertEquals(Arrays.asList("No reason to take the highway yet.", "Guy"), Driver.speech(overworld));
		Driver.advanceSpeech(overworld);
		assertEquals(Arrays.asList(), Driver.speech(overworld));
		Driver.step(overworld, "down");
		assertEquals("overworld 62,50", Driver.where());
	}

	/** Opened chests are remembered across a save and Continue too: SaveTest#savedGameComesBackThroughContinue. */
	@Test
	public void chestOpensOnceWithItsLoot() {
		OverworldActivity overworld = Driver.overworld();
		// Eleven steps right reach 59,50, right above the chest at 59,51; the blocked step down
		// turns Guy to face it.
		Driver.walk(overworld, "right", 11);
		Driver.step(overworld, "down");
		Driver.interact(overworld);
		assertEquals("Obtained Herb.", Driver.toast());
		assertEquals(1, Driver.count("Herb"));
		assertTrue(LoadedSave.hasChest("cicero_forest_chest1"));
		// Frame 2 is the opened chest, and frame 0 is the shut one checked in the full-inventory
		// test.
		assertEquals("drawn open", 2, Driver.frame(chest(59, 51).getSprite()));
		Driver.interact(overworld);
		assertEquals("opened once", 1, Driver.count("Herb"));
	}

	@Test
	public void aFullInventoryKeepsTheChestShut() {
		OverworldActivity overworld = Driver.overworld();
		// The cap of 40 ends the loop even if a debug add stops filling slots, so the test cannot
		// hang.
		for (int i = 0; i < 40 && LoadedSave.anyFreeSpace() > 0; i++) {
			Driver.debug(overworld, "Test Tickle");
		}
		Driver.walk(overworld, "right", 11);
		Driver.step(overworld, "down");
		Driver.interact(overworld);
		assertEquals("Inventory is full.", Driver.toast());
		assertFalse(LoadedSave.hasChest("cicero_forest_chest1"));
		assertEquals("still shut", 0, Driver.frame(chest(59, 51).getSprite()));
	}

	private static Chest chest(int x, int y) {
		// Map rows are indexed by y first, then by x.
		return LoadedSave.getMap().getMapMap().get(y).get(x).getChest();
	}
}
