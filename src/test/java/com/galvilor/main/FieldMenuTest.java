/*
 * Tests the overworld's field menu through `Driver`: each test builds a party, opens dialogs by
 * row text and taps screen coordinates. The taps hit the inventory grid, the status screen's
 * formation chart, its portrait arrows and back buttons. It asserts on dialog titles and rows,
 * toasts, visible screen texts and the characters held in `LoadedSave`. `item()` finds a grid slot
 * from `names()`, and `status()` returns screen texts that `stats()` indexes. The `@After` method
 * resets the statics that the options and debug rows change.
 */
package com.galvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvilor.guyquest.R;
import com.galvilor.item.InventoryObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The field menu of the overworld: inventory, equipment, skills, status, options, achievements, debug menu. */
@RunWith(RobolectricTestRunner.class)
public class FieldMenuTest {
	/**
	 * Without this reset, options toggled or gold gifted in one test would carry into the next.
	 */
	@After
	public void freshProcess() {
		Driver.freshProcess();
	}

	@Test
	public void menuOptionsItemOpensTheOptionsAndDKeyTheDebugMenu() {
		OverworldActivity house = Driver.equippedParty();
		Driver.menu(house);
		// The main menu's rows, in order.
		assertEquals(Arrays.asList("Inventory", "Skills", "Status", "Suspend", "Quit", "Options", "Back"), Driver.rows());
		Driver.choose("Options");
		assertEquals("Options", Driver.dialogTitle());
		Driver.choose("Back");
		Driver.key(house, KeyEvent.KEYCODE_D);
		// The debug dialog's title is the map and Guy's cell, here the door tile (3,5).
		assertEquals("guys_house X:3 Y:5", Driver.dialogTitle());
		Driver.choose("Giff Mony");
		// "Giff Mony" adds 100000 to the starting 750.
		assertEquals(Integer.valueOf(750 + 100000), LoadedSave.getGoldollars());
		Driver.key(house, KeyEvent.KEYCODE_D);
		assertEquals("guys_house X:3 Y:5", Driver.dialogTitle());
		// Pressing D again shows the debug dialog anew.
		assertTrue(Driver.dialog().isShowing());
	}

	@Test
	public void inventoryUsesAnItemOnAChosenCharacter() {
		OverworldActivity house = buyWaterForGuy(Driver.equippedParty());
		inventory(house, "Guy");
		item(house, LoadedSave.getGuy(), "Water");
		assertEquals(Arrays.asList("Use", "Info", "Move", "Toss", "Back"), Driver.rows());
		Driver.choose("Use");
		assertEquals("Use on?", Driver.dialogTitle());
		// Water used on Dan restores MP and leaves Guy's grid, so only the Briefcase remains.
		Driver.choose("Dan");
		assertEquals("MP restored.", Driver.toast());
		assertEquals(Arrays.asList("Briefcase"), names(LoadedSave.getGuy()));
	}

	@Test
	public void inventoryShowsInfoMovesAndTossesAndListsTheParty() {
		OverworldActivity house = Driver.equippedParty();
		// This debug row gifts several items: Test Tickle, Test Tickle 2 and Regression Test all
		// turn up in Guy's grid.
		Driver.debug(house, "Test Tickle");
		inventory(house, "Guy");
		item(house, LoadedSave.getGuy(), "Test Tickle");
		Driver.choose("Info");
		// Info shows a custom view with its own title and main text fields.
		View info = shadowOf(Driver.dialog()).getView();
		assertEquals("Test Tickle", text(info, R.id.titleText));
		assertTrue(text(info, R.id.mainText).startsWith("A debug accessory."));
		Driver.press(AlertDialog.BUTTON_POSITIVE);
		item(house, LoadedSave.getGuy(), "Test Tickle");
		Driver.choose("Move");
		Driver.choose("Billy");
		assertEquals("Test Tickle moved to Billy.", Driver.toast());
		assertEquals(Arrays.asList("Briefcase", "Test Tickle"), names(LoadedSave.getBilly()));
		// `item()` recomputes slots from the current grid, so it finds "Test Tickle 2" after the
		// move shifted it.
		item(house, LoadedSave.getGuy(), "Test Tickle 2");
		Driver.choose("Toss");
		assertEquals("Toss Test Tickle 2?", Driver.dialogTitle());
		Driver.choose("Yes");
		assertEquals("Test Tickle 2 tossed.", Driver.toast());
		assertEquals(Arrays.asList("Briefcase", "Regression Test"), names(LoadedSave.getGuy()));
		inventoryBack(house);
		Driver.menu(house);
		Driver.choose("Inventory");
		Driver.choose("Party");
		// The Party row's message includes the gold total.
		assertTrue(String.valueOf(shadowOf(Driver.dialog()).getMessage()).contains("Goldollars: 750"));
	}

	@Test
	public void equipAndUnequipMoveTheStatsOnTheStatusScreen() {
		OverworldActivity house = Driver.equippedParty();
		inventory(house, "Guy");
		item(house, LoadedSave.getGuy(), "Briefcase");
		Driver.choose("Unequip");
		assertEquals("Briefcase unequipped.", Driver.toast());
		inventoryBack(house);
		List<String> bare = status(house, "Guy");
		Driver.tap(house, 244, 443); // the status screen's back button
		inventory(house, "Guy");
		item(house, LoadedSave.getGuy(), "Briefcase");
		Driver.choose("Equip Main Hand");
		assertEquals("Briefcase equipped.", Driver.toast());
		inventoryBack(house);
		List<String> armed = status(house, "Guy");
		assertFalse(bare.contains("Briefcase"));
		// Unequipped, Guy shows ATK 16 and DEF 14. The Briefcase adds 2 and 3, giving 18 and 17.
		assertEquals(Arrays.asList("16", "14"), stats(bare, "ATK", "DEF"));
		assertEquals(Arrays.asList("18", "17"), stats(armed, "ATK", "DEF"));
		assertTrue(armed.contains("Briefcase"));
	}

	@Test
	public void skillsListDescribesAndCastsAHealUntilMpRunsOut() {
		OverworldActivity house = Driver.equippedParty();
		Driver.menu(house);
		Driver.choose("Skills");
		Driver.choose("Dan");
		// Dan's skill list shows full MP, 26 of 26, in its title.
		assertEquals("Skills MP: 26 / 26", Driver.dialogTitle());
		assertEquals(Arrays.asList("First Aid", "Back"), Driver.rows());
		ListView list = Driver.dialog().getListView();
		// Each row's details start with its MP cost, 10 for First Aid.
		assertTrue(text(list.getAdapter().getView(0, null, list), R.id.spellDetails).startsWith("MP: 10"));
		Driver.tapRow("First Aid");
		assertEquals("First Aid", Driver.dialogTitle());
		assertTrue(String.valueOf(shadowOf(Driver.dialog()).getMessage()).startsWith("A small heal."));
		// The description dialog's view id marks the skill's range, and its negative button goes
		// on to cast.
		assertEquals(R.id.range_all_deg, shadowOf(Driver.dialog()).getView().getId());
		Driver.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Cast First Aid on?", Driver.dialogTitle());
		Driver.choose("Guy");
		// Guy is at full HP, so the heal shows +0.
		assertEquals("Guy +0 HP", Driver.toast());
		// Two casts spend 20 of 26 MP; the 6 left cannot pay a third, so it is refused and MP
		// stays at 6.
		Driver.choose("Guy");
		Driver.choose("Guy");
		assertEquals("Not enough MP.", Driver.toast());
		assertEquals(Integer.valueOf(6), LoadedSave.getMikeRobb().getCurrentMP());
		Driver.choose("Back");
		assertEquals("Skills MP: 6 / 26", Driver.dialogTitle());
	}

	@Test
	public void teleportReturnsToTheLastInn() {
		OverworldActivity world = Driver.overworld();
		// Dan wears the Test Tickle for Teleport, and Heal comes first, since an unhealed cast is
		// refused as the dead-caster test shows.
		giveDanTheTestTickle(world);
		Driver.debug(world, "Heal");
		Driver.menu(world);
		Driver.choose("Skills");
		Driver.choose("Dan");
		Driver.tapRow("Teleport");
		Driver.press(AlertDialog.BUTTON_NEGATIVE);
		Driver.run(4);
		Driver.follow(world);
		// Teleport lands in guys_house at (4,4) and leaves 1 MP.
		assertEquals("guys_house", LoadedSave.getMap().getId());
		assertEquals(Arrays.asList(4, 4), Arrays.asList(LoadedSave.getxCoord(), LoadedSave.getyCoord()));
		assertEquals(Integer.valueOf(1), LoadedSave.getMikeRobb().getCurrentMP());
	}

	@Test
	public void teleport2GoesToAVisitedTown() {
		// Row 3 of Cicero's options is Guy's House.
		OverworldActivity house = Driver.townOption(Driver.cicero(Driver.equippedParty()), 3);
		Driver.debug(house, "Debug Battles");
		Driver.debug(house, "Level Up");
		// Guy starts with 40 HP and the Briefcase grants 4.00 HP a level, so one Level Up gives
		// 44.
		assertEquals("the Briefcase's HP a level", Integer.valueOf(44), LoadedSave.getGuy().getMaxHPWithGear());
		Driver.debug(house, "Heal");
		Driver.menu(house);
		Driver.choose("Skills");
		Driver.choose("Dan");
		Driver.tapRow("Teleport 2");
		Driver.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Teleport To:", Driver.dialogTitle());
		// Cicero is offered because the party has been there; Last Inn and Back always bracket the
		// list.
		assertEquals(Arrays.asList("Last Inn", "Cicero", "Back"), Driver.rows());
		Driver.choose("Cicero");
		Driver.run(4);
		Driver.follow(house);
		assertEquals("town_cicero", LoadedSave.getTown().getId());
		assertEquals(Integer.valueOf(1), LoadedSave.getMikeRobb().getCurrentMP());
	}

	@Test
	public void statusShowsStatsHelpFormationAndGearAndSwitchesCharacter() {
		OverworldActivity house = Driver.equippedParty();
		List<String> guy = status(house, "Guy");
		assertEquals(Arrays.asList("40/40", "22/22"), stats(guy, "HP", "MP"));
		Driver.tap(house, 130, 5); // the "HP" label
		assertEquals("Health Points", Driver.dialogTitle());
		Driver.press(AlertDialog.BUTTON_POSITIVE);
		// Keeps the latest toast, so a refused chart tap shows as an unchanged toast.
		String mapName = Driver.toast();
		// (1,2) is already taken and column 4 is the enemy's, so Guy stays at (2,3).
		chart(house, 1, 2);
		chart(house, 4, 1);
		assertEquals("a taken cell and the enemy's columns are refused", mapName, Driver.toast());
		assertEquals(Arrays.asList(2, 3), Arrays.asList(LoadedSave.getGuy().getBattleCoordX(), LoadedSave.getGuy().getBattleCoordY()));
		// (1,1) is free, so Guy's battle coordinates move there.
		chart(house, 1, 1);
		assertEquals("Guy battle coordinates moved.", Driver.toast());
		assertEquals(Arrays.asList(1, 1), Arrays.asList(LoadedSave.getGuy().getBattleCoordX(), LoadedSave.getGuy().getBattleCoordY()));
		Driver.tap(house, 70, 283); // the main hand's gear
		assertEquals("Briefcase", text(shadowOf(Driver.dialog()).getView(), R.id.titleText));
		String info = text(shadowOf(Driver.dialog()).getView(), R.id.mainText);
		assertTrue(info, info.contains("On level up grants:\n\t+4.00 HP\n\t+2.00 DEF\n\t+1.00 MDEF\n"));
		Driver.press(AlertDialog.BUTTON_POSITIVE);
		// The right arrow switches to Billy, who shows 32/32 HP.
		arrow(house, "right");
		List<String> billy = Driver.screenTexts(house);
		assertEquals(Arrays.asList("32/32", "22/22"), stats(billy, "HP", "MP"));
	}

	@Test
	public void optionsFromTheMenuKeyAreKeptInQuestGuyAtTheNextSave() throws Exception {
		OverworldActivity house = Driver.equippedParty();
		// The menu key opens Options directly, without the field menu.
		Driver.key(house, KeyEvent.KEYCODE_MENU);
		assertEquals("Options", Driver.dialogTitle());
		assertEquals(Arrays.asList("Skip Animations", "Sort Skills Fixed", "Show Health Bars", "Back"), Driver.rows());
		Driver.choose("Skip Animations");
		Driver.key(house, KeyEvent.KEYCODE_MENU);
		Driver.choose("Sort Skills Fixed");
		Driver.key(house, KeyEvent.KEYCODE_MENU);
		Driver.choose("Show Health Bars");
		Driver.key(house, KeyEvent.KEYCODE_MENU);
		// Each choice flips its row's label to the opposite setting.
		assertEquals(Arrays.asList("Show Animations", "Sort Skills A-Z", "Hide Health Bars", "Back"), Driver.rows());
		Driver.choose("Back");
		Driver.menu(house);
		// Suspend writes quest.guy, which ends with the options block: skip animations true, fixed
		// sort, show health bars.
		Driver.choose("Suspend");
		assertEquals("Game Suspended", Driver.toast());
		String quest = read(house, "quest.guy");
		assertTrue(quest, quest.endsWith("options\ntrue\nfixed\nshow\n"));
	}

	// ---- rules and branches the jobs rest on ----

	@Test
	public void weaponsAreRefusedToCharactersWhoCannotHoldThem() {
		OverworldActivity world = Driver.overworld();
		// The smith at (57,51) upgrades Dan's Briefcase into a Crystal Briefcase, which lands with
		// Guy; only Dan can hold it.
		Driver.walk(world, "right", 9);
		Driver.step(world, "down");
		Driver.interact(world);
		Driver.advanceSpeech(world);
		Driver.choose("Yes");
		// Half a second lets the upgraded briefcase land in Guy's grid.
		Driver.run(0.5);
		inventory(world, "Guy");
		item(world, LoadedSave.getGuy(), "Crystal Briefcase");
		Driver.choose("Equip Main Hand");
		// Guy cannot hold it, so his main hand keeps the Briefcase.
		assertEquals("Cannot equip that.", Driver.toast());
		assertEquals("Briefcase", LoadedSave.getGuy().getWeapon1().getName());
		item(world, LoadedSave.getGuy(), "Crystal Briefcase");
		Driver.choose("Move");
		Driver.choose("Dan");
		// From Guy, the left arrow shows the grid that `getMikeRobb()` holds, which is Dan's.
		arrow(world, "left");
		item(world, LoadedSave.getMikeRobb(), "Crystal Briefcase");
		Driver.choose("Equip Off Hand");
		assertEquals("Crystal Briefcase equipped.", Driver.toast());
		// Equip Off Hand fills the second weapon slot and leaves the first empty.
		assertNull(LoadedSave.getMikeRobb().getWeapon1());
		assertEquals("Crystal Briefcase", LoadedSave.getMikeRobb().getWeapon2().getName());
	}

	@Test
	public void movingOrTossingEquippedGearTakesItsSkillsAndStatsAway() {
		OverworldActivity house = Driver.equippedParty();
		giveDanTheTestTickle(house);
		// Wearing the Test Tickle puts "teleport" among the attacks.
		assertTrue(LoadedSave.getMikeRobb().getAttacks().containsKey("teleport"));
		inventory(house, "Dan");
		item(house, LoadedSave.getMikeRobb(), "Test Tickle");
		Driver.choose("Move");
		Driver.choose("Guy");
		assertEquals("Test Tickle moved to Guy.", Driver.toast());
		assertNull(LoadedSave.getMikeRobb().getAccessory1());
		// Moving the worn accessory empties the slot and takes Teleport away.
		assertFalse(LoadedSave.getMikeRobb().getAttacks().containsKey("teleport"));
		item(house, LoadedSave.getMikeRobb(), "Briefcase");
		Driver.choose("Toss");
		Driver.choose("Yes");
		assertNull(LoadedSave.getMikeRobb().getWeapon1());
		// With the weapon tossed, ATK falls back to 16, the bare value.
		assertEquals(Integer.valueOf(16), LoadedSave.getMikeRobb().getAtkWithGear());
		arrow(house, "right");
		item(house, LoadedSave.getGuy(), "Test Tickle");
		// The moved Test Tickle is no longer worn, so Guy is offered both Equip rows.
		assertEquals(Arrays.asList("Equip Main Hand", "Equip Off Hand", "Info", "Move", "Toss", "Back"), Driver.rows());
	}

	@Test
	public void outOfBattleCastsAreRefusedWithoutPpOrWhenTheCasterIsDead() {
		OverworldActivity house = Driver.equippedParty();
		giveDanTheTestTickle(house);
		Driver.menu(house);
		Driver.choose("Skills");
		Driver.choose("Dan");
		Driver.tapRow("Teleport");
		Driver.press(AlertDialog.BUTTON_NEGATIVE);
		// Teleport is refused on PP before any MP is spent, so MP stays at 26.
		assertEquals("Not enough PP.", Driver.toast());
		assertEquals(Integer.valueOf(26), LoadedSave.getMikeRobb().getCurrentMP());
		LoadedSave.getMikeRobb().setCurrentHP(0); // as a lost fight leaves him
		Driver.tapRow("First Aid");
		// With the caster dead, the description dialog offers only OK and hides its cast button.
		assertEquals("OK", Driver.dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals(View.GONE, Driver.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		Driver.press(AlertDialog.BUTTON_POSITIVE);
		ListView list = Driver.dialog().getListView();
		// The cast button inside the list row is a second way to cast.
		list.getAdapter().getView(Driver.rows().indexOf("First Aid"), null, list).findViewById(R.id.castButton).performClick();
		Driver.run(0.1);
		Driver.choose("Guy");
		// The dead caster is refused and the title shows MP unchanged.
		assertEquals("Can't cast spells while dead.", Driver.toast());
		assertEquals("Skills MP: 26 / 26", Driver.dialogTitle());
	}

	@Test
	public void teleportTownsFollowProgressAndStoryStretches() {
		// Starts a game straight through `LoadedSave`, with the title activity as its context.
		LoadedSave.newGame(LoadedSave.DIFF_NORMAL, Driver.title());
		assertEquals(Arrays.asList("Last Inn", "Back"), Arrays.asList(LoadedSave.getTeleportTowns(true)));
		LoadedSave.addProgress("town_cicero");
		LoadedSave.addProgress("town_manlius");
		assertEquals(Arrays.asList("Last Inn", "Cicero", "Manlius", "Back"), Arrays.asList(LoadedSave.getTeleportTowns(true)));
		// true yields display names, false yields town ids; Last Inn and Back stay as they are.
		assertEquals(Arrays.asList("Last Inn", "town_cicero", "town_manlius", "Back"), Arrays.asList(LoadedSave.getTeleportTowns(false)));
		LoadedSave.addProgress("greenlakes");
		// The "greenlakes" progress entry empties the list down to Last Inn and Back, and
		// "carpickedup" brings back four entries.
		assertEquals(Arrays.asList("Last Inn", "Back"), Arrays.asList(LoadedSave.getTeleportTowns(true)));
		LoadedSave.addProgress("carpickedup");
		assertEquals(4, LoadedSave.getTeleportTowns(true).length);
	}

	// ---- helpers ----

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Menu, Inventory, the character: the 5x5 grid. */
	private static void inventory(OverworldActivity overworld, String who) {
		Driver.menu(overworld);
		Driver.choose("Inventory");
		Driver.choose(who);
		// A short run lets the grid draw before any tap.
		Driver.run(0.1);
	}

	/** Taps the named item in the owner's grid, where slot k is drawn at (54 + 33 * (k % 5), 153 + 33 * (k / 5)), 32 px wide. */
	private static void item(OverworldActivity overworld, FieldCharacter owner, String name) {
		// The index among non-empty slots matches the grid slot only while the items fill slots
		// from 0 without gaps.
		int slot = names(owner).indexOf(name);
		assertTrue(name + " in " + names(owner), slot >= 0);
		// Taps the slot's centre, 8 px in from its corner. Slot 7, for example, is column 2, row
		// 1, tapped at (128,194).
		Driver.tap(overworld, 62 + 33 * (slot % 5), 161 + 33 * (slot / 5));
	}

	/** Taps a cell of the status screen's 5x5 formation chart (16 px cells from (140,51)); columns 4-5 are the enemy's. */
	private static void chart(OverworldActivity overworld, int column, int row) {
		// Taps the cell's centre; column 1, row 2 gives (148,75).
		Driver.tap(overworld, 140 + 16 * (column - 1) + 8, 51 + 16 * (row - 1) + 8);
	}

	private static void inventoryBack(OverworldActivity overworld) {
		// The inventory screen's back button.
		Driver.tap(overworld, 211, 336);
		Driver.run(0.1);
	}

	/** The arrows beside the portrait of the inventory and status screens switch to the previous or next character. */
	private static void arrow(OverworldActivity overworld, String side) {
		Driver.tap(overworld, "left".equals(side) ? 8 : 240, 72);
		Driver.run(0.2);
	}

	private static List<String> status(OverworldActivity overworld, String who) {
		Driver.menu(overworld);
		Driver.choose("Status");
		Driver.choose(who);
		Driver.run(0.1);
		// Returns every visible text on screen, which `stats()` then indexes.
		return Driver.screenTexts(overworld);
	}

	/** The values shown beside the stat labels (the labels come first, the values in the same order after them). */
	private static List<String> stats(List<String> texts, String... labels) {
		List<String> values = new ArrayList<String>();
		for (String label : labels) {
			// The status screen lists 27 texts from each label to its value, so "HP" at index i
			// has its value at i + 27.
			values.add(texts.get(texts.indexOf(label) + 27));
		}
		return values;
	}

	private static List<String> names(FieldCharacter character) {
		List<String> names = new ArrayList<String>();
		// The grid has 25 slots (5x5); `names()` skips the empty ones.
		for (int i = 0; i < 25; i++) {
			InventoryObject obj = character.getInventory().get(i);
			if (obj != null) {
				names.add(obj.getName());
			}
		}
		return names;
	}

	/** The debug menu's Test Tickle gifts; Guy moves the Test Tickle (it teaches Teleport) to Dan, who wears it. */
	private static void giveDanTheTestTickle(OverworldActivity overworld) {
		Driver.debug(overworld, "Test Tickle");
		inventory(overworld, "Guy");
		item(overworld, LoadedSave.getGuy(), "Test Tickle");
		Driver.choose("Move");
		Driver.choose("Dan");
		arrow(overworld, "left");
		item(overworld, LoadedSave.getMikeRobb(), "Test Tickle");
		Driver.choose("Equip Main Hand");
		inventoryBack(overworld);
	}

	/** Into town_cicero's shop: Buy, Items, Water for Guy, Back; then Leave and back to Guy's House (3,4). */
	private static OverworldActivity buyWaterForGuy(OverworldActivity house) {
		ShopActivity shop = Driver.townOption(Driver.cicero(house), 1);
		Driver.tap(shop, 128, 316); // Buy
		Driver.choose("Items");
		ListView list = Driver.dialog().getListView();
		// Row 1 of the Items list is Water; its buy button handles the click itself.
		list.getAdapter().getView(1, null, list).findViewById(R.id.buyButton).performClick();
		Driver.run(0.1);
		Driver.choose("Guy");
		// `tapRow` is needed here because the shop list's rows handle their own clicks.
		Driver.tapRow("Back");
		Driver.tap(shop, 128, 416); // Leave
		Driver.run(3);
		TownActivity town = Driver.follow(shop);
		Driver.run(3.5);
		return Driver.townOption(town, 3);
	}

	private static String read(Activity activity, String file) throws Exception {
		InputStream input = activity.openFileInput(file);
		try {
			// The "\\A" delimiter makes the whole stream one token; an empty file has no token, so
			// the method returns "".
			Scanner scanner = new Scanner(input, "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		} finally {
			input.close();
		}
	}
}
