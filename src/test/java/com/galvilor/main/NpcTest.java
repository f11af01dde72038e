package com.galvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.galvilor.item.InventoryObject;
import com.galvilor.map.Chest;
import com.galvilor.map.Npc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The interact button: talking to NPCs, speech a tile starts without one, and chests. */
@RunWith(RobolectricTestRunner.class)
public class NpcTest {
	@Test
	public void talkingShowsTheSkitLineByLineAndFreesTheNpc() {
		OverworldActivity overworld = OverworldTest.overworld();
		Driver.walk(overworld, "right", 2);
		Driver.step(overworld, "down");
		Npc villager = LoadedSave.getMap().getNpcInPosition(50, 51);
		Driver.interact(overworld);
		assertEquals("turned to Guy", 4, OverworldTest.frame(villager.getSprite()));
		assertTrue(villager.getTalking());
		assertEquals(Arrays.asList("Thugs block the highway.", "Villager"), speech(overworld));
		Driver.advanceSpeech(overworld);
		assertEquals(Arrays.asList("Someone should help Becky.", "Villager"), speech(overworld));
		Driver.advanceSpeech(overworld);
		assertEquals(Arrays.asList(), speech(overworld));
		assertFalse(villager.getTalking());
		Driver.step(overworld, "left");
		assertEquals("free to walk again", "overworld 49,50", OverworldTest.where());
	}

	@Test
	public void theSkitShownFollowsProgress() {
		OverworldActivity overworld = OverworldTest.overworld();
		Driver.walk(overworld, "right", 2);
		Driver.step(overworld, "down");
		OverworldTest.key(overworld, KeyEvent.KEYCODE_D);
		Driver.choose("Progress");
		Driver.choose("Becky Highway");
		for (int i = 0; i < 2; i++) {
			Driver.interact(overworld);
			assertEquals("talk " + i, Arrays.asList("The highway is safe again.", "Villager"), speech(overworld));
			Driver.advanceSpeech(overworld);
		}
	}

	@Test
	public void tileSpeechWithoutAnNpcPlaysAndEnds() {
		OverworldActivity overworld = OverworldTest.overworld();
		Driver.walk(overworld, "right", 14);
		Driver.step(overworld, "up");
		assertEquals(Arrays.asList("No reason to take the highway yet.", "Guy"), speech(overworld));
		Driver.advanceSpeech(overworld);
		assertEquals(Arrays.asList(), speech(overworld));
		Driver.step(overworld, "down");
		assertEquals("overworld 62,50", OverworldTest.where());
	}

	@Test
	public void chestOpensWithItsLootAndStaysOpenAfterSaveAndContinue() {
		OverworldActivity overworld = OverworldTest.overworld();
		Driver.walk(overworld, "right", 11);
		Driver.step(overworld, "down");
		Driver.interact(overworld);
		assertEquals("Obtained Herb.", Driver.toast());
		assertEquals(1, count("Herb"));
		assertEquals("drawn open", 2, OverworldTest.frame(chest(59, 51).getSprite()));
		Driver.interact(overworld);
		assertEquals("opened once", 1, count("Herb"));
		Driver.walk(overworld, "right", 4);
		Driver.menu(overworld);
		Driver.choose("Save");
		Driver.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Game Saved", Driver.toast());

		MainActivity main = Driver.title();
		Driver.tap(main, 128, 272);
		OverworldActivity continued = Driver.follow(main);
		Driver.run(1);
		Driver.walk(continued, "left", 4);
		Driver.step(continued, "down");
		assertEquals("remembered open", 2, OverworldTest.frame(chest(59, 51).getSprite()));
		Driver.interact(continued);
		assertEquals(1, count("Herb"));
	}

	@Test
	public void aFullInventoryKeepsTheChestShut() {
		OverworldActivity overworld = OverworldTest.overworld();
		for (int i = 0; i < 40 && LoadedSave.anyFreeSpace() > 0; i++) {
			OverworldTest.key(overworld, KeyEvent.KEYCODE_D);
			Driver.choose("Test Tickle");
		}
		Driver.walk(overworld, "right", 11);
		Driver.step(overworld, "down");
		Driver.interact(overworld);
		assertEquals("Inventory is full.", Driver.toast());
		assertFalse(LoadedSave.hasChest("cicero_forest_chest1"));
		assertEquals("still shut", 0, OverworldTest.frame(chest(59, 51).getSprite()));
	}

	@Test
	public void aMimicChestStartsItsBattle() {
		OverworldActivity overworld = OverworldTest.overworld();
		Driver.walk(overworld, "right", 13);
		Driver.step(overworld, "down");
		Driver.interact(overworld);
		assertEquals("It was a mimic!", Driver.toast());
		Driver.run(1.2);
		Driver.follow(overworld);
		assertEquals("mimic", LoadedSave.getBattle().getEncounter().getId());
	}

	/** The speech bubble's line and speaker on the overworld's controls, line breaks as spaces. */
	private static List<String> speech(OverworldActivity overworld) {
		List<String> texts = new ArrayList<String>();
		for (String text : Driver.visibleTexts(overworld.getDigitalOnScreenControl())) {
			if (!text.isEmpty()) {
				texts.add(text.replace('\n', ' '));
			}
		}
		return texts;
	}

	private static Chest chest(int x, int y) {
		return LoadedSave.getMap().getMapMap().get(y).get(x).getChest();
	}

	/** How many items of this name the party carries. */
	static int count(String name) {
		int count = 0;
		for (FieldCharacter character : LoadedSave.getParty()) {
			for (int i = 0; i < 25; i++) {
				InventoryObject item = character.getInventory().get(i);
				if (item != null && name.equals(item.getName())) {
					count++;
				}
			}
		}
		return count;
	}
}
