/*
 * Drives the Cicero town and its inn, shop and church under Robolectric, mostly through Driver
 * helpers. Each test builds an equipped party, enters Cicero, taps screen buttons or dialog rows,
 * and then checks the toasts and the save in LoadedSave (goldollars, HP, inventory, weapons, last
 * inn, town). A tap that changes screen is followed by Driver.run and then Driver.follow, which
 * picks up the next activity. The money checks start from the 750 goldollars shown as the shop's
 * Items title.
 */
package com.galvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvilor.guyquest.R;
import com.galvilor.item.ItemHerb;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cicero from Guy's House: the town menu, its inn, shop and church. */
@RunWith(RobolectricTestRunner.class)
public class TownTest {

	/** A test that stays in a shop entered from the town leaves fromTown set. */
	@After
	public void freshProcess() {
		Driver.freshProcess();
	}

	/** The 256-wide button at this y (Stay/Buy/Pray 300, Leave/Sell 350, shop Leave 400). */
	private static void button(Activity activity, float y) {
		// Taps x 128, the middle of a 256-wide button whose left edge is at x 0, and 16 below the
		// given top, so Stay at 300 is tapped at (128, 316).
		Driver.tap(activity, 128, y + 16);
	}

	/** A row of the list dialog, as the activity's own adapter builds it. */
	private static View row(AlertDialog dialog, int position) {
		ListView list = dialog.getListView();
		// Builds the row from the adapter with no view to reuse, so clicks on its buttons run
		// whatever listeners the adapter attaches.
		return list.getAdapter().getView(position, null, list);
	}

	/** From the shop screen: Buy, the category, then the Buy button of the item in that row. */
	private static void buy(ShopActivity shop, String category, int position) {
		button(shop, 300);
		Driver.choose(category);
		row(shop.getAlert(), position).findViewById(R.id.buyButton).performClick();
		// Lets 0.1 s pass so that the dialog opened by the Buy click can be read by the caller,
		// which then picks the target itself.
		Driver.run(0.1);
	}

	@Test
	public void townMenuListsItsOptionsAndItAndTheMapDoorsLeaveToTheMap() {
		TownActivity town = Driver.cicero(Driver.equippedParty());
		// The title comes first and the options follow, so option indexes skip it: Inn 0, Shop 1,
		// Church 2, Guy's House 3, Overworld 4.
		assertEquals(Arrays.asList("CICERO", "Inn", "Shop", "Church", "Guy's House", "Overworld"), Driver.screenTexts(town));
		assertTrue(LoadedSave.hasProgress("town_cicero"));

		// Index 4 is Overworld; leaving for the map clears the current town, as the next check
		// shows.
		OverworldActivity overworld = Driver.townOption(town, 4);
		assertEquals("overworld 48,50", Driver.where());
		assertEquals(null, LoadedSave.getTown());

		// The shop door next to the town's: its Leave goes back to the map at the shop's cell.
		Driver.run(2);
		// One step right and one step up reach the shop's door on the map.
		Driver.step(overworld, "right");
		Driver.step(overworld, "up");
		Driver.run(3);
		ShopActivity shop = Driver.follow(overworld);
		Driver.run(3);
		button(shop, 400);
		Driver.run(2);
		overworld = Driver.follow(shop);
		assertEquals("overworld 48,50", Driver.where());

		// The inn's door on the map: Leave goes back to the map at the inn's cell too.
		Driver.run(2);
		// Three steps right and one step up reach the inn's door.
		Driver.walk(overworld, "right", 3);
		Driver.step(overworld, "up");
		Driver.run(3);
		InnActivity inn = Driver.follow(overworld);
		Driver.run(3);
		button(inn, 350);
		Driver.run(2);
		Driver.follow(inn);
		assertEquals("overworld 48,50", Driver.where());
	}

	@Test
	public void innStayHealsChargesAndSetsTheLastInn() {
		TownActivity town = Driver.cicero(Driver.equippedParty());
		// Index 0 is the Inn.
		InnActivity inn = Driver.townOption(town, 0);
		assertEquals(Arrays.asList("Cicero Inn", "Stay", "Leave"), Driver.screenTexts(inn));
		LoadedSave.getBilly().setCurrentHP(1);

		button(inn, 300);
		assertEquals("Cost: 20 Goldollars.", shadowOf(Driver.dialog()).getMessage());
		Driver.press(AlertDialog.BUTTON_POSITIVE);
		// 750 - 20 = 730.
		assertEquals(730, LoadedSave.getGoldollars().intValue());
		assertEquals(LoadedSave.getBilly().getMaxHPWithGear(), LoadedSave.getBilly().getCurrentHP());
		// Staying records the map and cell that Cicero's inn belongs to as the place of the last
		// inn.
		assertEquals("overworld", LoadedSave.getLastInnMap());
		assertEquals(48, LoadedSave.getLastInnXCoord().intValue());

		Driver.run(2);
		Driver.follow(inn);
		// Leaving the inn goes back to the town, so the save holds Cicero as the current town
		// again.
		assertEquals("town_cicero", LoadedSave.getTown().getId());
	}

	@Test
	public void innWithoutTheCostRefusesAndLeavesToTown() {
		TownActivity town = Driver.cicero(Driver.equippedParty());
		InnActivity inn = Driver.townOption(town, 0);
		// 19 is one below the inn's cost of 20.
		LoadedSave.setGoldollars(19);
		LoadedSave.getGuy().setCurrentHP(1);

		button(inn, 300);
		Driver.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Not enough goldollars.", Driver.toast());
		assertEquals(19, LoadedSave.getGoldollars().intValue());
		assertEquals(1, LoadedSave.getGuy().getCurrentHP().intValue());
		// A refused stay keeps the last inn as it was before, guys_house.
		assertEquals("guys_house", LoadedSave.getLastInnMap());

		// The refusal lets Stay open again; Cancel, then Leave goes back to the town.
		button(inn, 300);
		assertTrue(Driver.dialog().isShowing());
		Driver.press(AlertDialog.BUTTON_NEGATIVE);
		button(inn, 350);
		Driver.run(2);
		TownActivity back = Driver.follow(inn);
		Driver.run(3.5);
		assertEquals("CICERO", Driver.screenTexts(back).get(0));
	}

	@Test
	public void shopBuysAConsumableForAChosenCharacter() {
		ShopActivity shop = Driver.townOption(Driver.cicero(Driver.equippedParty()), 1);
		// Index 1 is the Shop.
		assertEquals(Arrays.asList("Buy", "Sell", "Cicero Shop", "Leave"), Driver.screenTexts(shop));

		button(shop, 300);
		assertEquals(Arrays.asList("Items", "Weapons", "Back"), Driver.rows());
		Driver.choose("Items");
		assertEquals("750 Goldollars", Driver.dialogTitle());
		// A click on the row itself opens the Info dialog, whereas the row's buyButton starts the
		// purchase.
		row(shop.getAlert(), 0).performClick();
		Driver.run(0.1);
		View info = shadowOf(Driver.dialog()).getView();
		assertEquals("Herb", ((TextView) info.findViewById(R.id.titleText)).getText().toString());
		assertEquals(new ItemHerb().getDescription(), ((TextView) info.findViewById(R.id.mainText)).getText().toString());
		Driver.press(AlertDialog.BUTTON_POSITIVE);
		row(shop.getAlert(), 0).findViewById(R.id.buyButton).performClick();
		Driver.run(0.1);
		assertEquals("For whom?", Driver.dialogTitle());
		Driver.choose("Billy");

		assertEquals("Herb purchased.", Driver.toast());
		// 750 - 740 means a Herb costs 10.
		assertEquals(740, LoadedSave.getGoldollars().intValue());
		// The Herb goes to slot 1, because slot 0 holds the equipped Briefcase.
		assertTrue(LoadedSave.getBilly().getInventory().get(1) instanceof ItemHerb);
	}

	@Test
	public void shopBuysGearEquippedOnAChosenCharacter() {
		ShopActivity shop = Driver.townOption(Driver.cicero(Driver.equippedParty()), 1);
		button(shop, 300);
		Driver.choose("Weapons");
		// Each wears a Briefcase in the main hand and nothing in the off hand: a weapon is an
		// upgrade for all three, an item for none.
		View pen = row(shop.getAlert(), 1);
		assertEquals("Erasable Pen", ((TextView) pen.findViewById(R.id.name)).getText().toString());
		// Each row has an up arrow and a down arrow for each character, comparing the item with
		// what that character wears now.
		assertEquals(View.VISIBLE, pen.findViewById(R.id.guyUp).getVisibility());
		assertEquals(View.GONE, pen.findViewById(R.id.guyDown).getVisibility());
		pen.performClick();
		Driver.run(0.1);
		String info = ((TextView) shadowOf(Driver.dialog()).getView().findViewById(R.id.mainText)).getText().toString();
		assertTrue(info, info.contains("On level up grants:\n\t+1.00 HP\n\t+3.00 MP\n\t+2.00 INTL\n\t+1.00 MDEF\n"));
		assertTrue(info, info.contains("On level up changes:\n\t-3.00 HP\n\t+3.00 MP\n\t-2.00 DEF\n"));
		Driver.press(AlertDialog.BUTTON_POSITIVE);

		pen.findViewById(R.id.buyButton).performClick();
		Driver.run(0.1);
		// The character rows come in party order (Guy, Billy, Dan), so row 2 is Dan.
		View dan = row(shop.getSubalert(), 2);
		assertEquals("Main Hand: Briefcase\nOff Hand: -", ((TextView) dan.findViewById(R.id.equipped)).getText().toString());
		// offButton buys the item and equips it in the off hand, leaving the main hand as it was.
		dan.findViewById(R.id.offButton).performClick();
		Driver.run(0.1);

		assertEquals("Erasable Pen purchased and equipped.", Driver.toast());
		// 750 - 50 = 700, so the Pen costs 50.
		assertEquals(700, LoadedSave.getGoldollars().intValue());
		assertEquals("weapon_erasable_pen", LoadedSave.getMikeRobb().getWeapon2().getId());
		assertEquals("weapon_briefcase", LoadedSave.getMikeRobb().getWeapon1().getId());
	}

	@Test
	public void shopRefusesWithoutGoldOrInventorySpace() {
		ShopActivity shop = Driver.townOption(Driver.cicero(Driver.equippedParty()), 1);
		// 49 is one below the Briefcase's cost of 50, row 0 of Weapons.
		LoadedSave.setGoldollars(49);
		buy(shop, "Weapons", 0);
		assertEquals("Not enough goldollars.", Driver.toast());
		// Without the gold the purchase stops before the character chooser opens.
		assertFalse("For whom?".equals(Driver.dialogTitle()));

		LoadedSave.setGoldollars(50);
		// With slots 1 to 24 filled and slot 0 holding the Briefcase, Guy has no free inventory
		// slot.
		for (int i = 1; i < 25; i++) {
			LoadedSave.getGuy().getInventory().put(i, new ItemHerb());
		}
		row(shop.getAlert(), 0).findViewById(R.id.buyButton).performClick();
		Driver.run(0.1);
		// Row 0 of the chooser is Guy, and invButton puts the item in his inventory instead of
		// equipping it.
		row(shop.getSubalert(), 0).findViewById(R.id.invButton).performClick();
		Driver.run(0.1);
		assertEquals("Not enough inventory space.", Driver.toast());
		// The refusal takes no gold.
		assertEquals(50, LoadedSave.getGoldollars().intValue());

		// Exactly the cost is enough.
		row(shop.getAlert(), 0).findViewById(R.id.buyButton).performClick();
		Driver.run(0.1);
		// Row 1 is Billy, who still has free slots.
		row(shop.getSubalert(), 1).findViewById(R.id.invButton).performClick();
		Driver.run(0.1);
		assertEquals("Briefcase purchased.", Driver.toast());
		// 50 - 50 = 0.
		assertEquals(0, LoadedSave.getGoldollars().intValue());
	}

	@Test
	public void shopSellsUnequippedItemsAtAQuarterPlusOne() {
		ShopActivity shop = Driver.townOption(Driver.cicero(Driver.equippedParty()), 1);
		buy(shop, "Weapons", 0);
		Driver.choose("Guy");
		row(shop.getSubalert(), 0).findViewById(R.id.invButton).performClick();
		Driver.run(0.1);
		// The dummy last row closes the list.
		row(shop.getAlert(), 4).performClick();
		// 750 - 50 = 700 for the Briefcase.
		assertEquals(700, LoadedSave.getGoldollars().intValue());

		button(shop, 350);
		assertEquals("Sell from whom?", Driver.dialogTitle());
		Driver.choose("Guy");
		Driver.run(0.2);
		// Slot 0 holds the equipped Briefcase: only Info and Back.
		Driver.tap(shop, 62, 161);
		assertEquals(Arrays.asList("Info", "Back"), Driver.rows());
		Driver.choose("Back");
		Driver.run(0.2);
		// Slot 1, which holds the unequipped Briefcase just bought, is 33 px to the right of slot
		// 0.
		Driver.tap(shop, 95, 161);
		assertEquals(Arrays.asList("Sell", "Info", "Back"), Driver.rows());
		Driver.choose("Sell");
		// The price is a quarter of the cost plus one, with integer division: 50 / 4 = 12, and 12
		// + 1 = 13.
		assertEquals(Arrays.asList("Yes - 13", "No"), Driver.rows());
		Driver.choose("Yes - 13");

		assertEquals("Sold Briefcase", Driver.toast());
		// 700 + 13 = 713, and slot 1 is empty again.
		assertEquals(713, LoadedSave.getGoldollars().intValue());
		assertEquals(null, LoadedSave.getGuy().getInventory().get(1));
	}

	@Test
	public void churchPraysOnHardAtTheCostShown() {
		// On Hard, Billy levels in the Briefcase (HP, DEF), then the shop's Duct Tape Dispenser (ATK, SPD) replaces it.
		OverworldActivity house = Driver.equippedParty("Hard");
		// Levels the party up once while the Briefcase is still worn, so the level-up growth
		// follows the Briefcase.
		Driver.debug(house, "Level Up");
		ShopActivity shop = Driver.townOption(Driver.cicero(house), 1);
		// Row 2 of Weapons is the Duct Tape Dispenser.
		buy(shop, "Weapons", 2);
		// Row 1 is Billy, and mainButton equips the item in his main hand in place of the
		// Briefcase.
		row(shop.getSubalert(), 1).findViewById(R.id.mainButton).performClick();
		Driver.run(0.1);
		button(shop, 400);
		Driver.run(3);
		TownActivity town = Driver.follow(shop);
		Driver.run(3.5);
		// Index 2 is the Church.
		ChurchActivity church = Driver.townOption(town, 2);
		assertEquals(Arrays.asList("Cicero Church", "Leave", "Pray"), Driver.screenTexts(church));
		// Billy's ATK is kept so that the refused prayer can be shown to change nothing.
		int atk = LoadedSave.getBilly().getAtk();

		// One short of the cost: refused, nothing changes, Pray can be tapped again.
		LoadedSave.setGoldollars(89);
		button(church, 300);
		Driver.choose("Billy");
		Driver.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Not enough goldollars.", Driver.toast());
		assertEquals(89, LoadedSave.getGoldollars().intValue());
		assertEquals(atk, LoadedSave.getBilly().getAtk().intValue());

		LoadedSave.setGoldollars(90);
		button(church, 300);
		assertEquals(Arrays.asList("Guy", "Billy", "Dan", "Back"), Driver.rows());
		Driver.choose("Billy");
		// Level 2: 2 * 2 * 10 + the church's 50. The stats are rebuilt from the gear worn now.
		String message = shadowOf(Driver.dialog()).getMessage().toString();
		// The rebuild moves points from HP and DEF into ATK: HP 36 to 34, DEF 18 to 16 and ATK 22
		// to 24, which matches the Dispenser's ATK and SPD in place of the Briefcase's HP and DEF.
		assertTrue(message, message.startsWith("Cost: 90 Goldollars.\nHP: 36 -> 34\n"));
		assertTrue(message, message.contains("ATK: 22 -> 24\nDEF: 18 -> 16\n"));
		Driver.press(AlertDialog.BUTTON_POSITIVE);

		// 90 - 90 = 0, and the gear totals take on the values the message showed.
		assertEquals(0, LoadedSave.getGoldollars().intValue());
		assertEquals(Arrays.asList(34, 24, 16), Arrays.asList(LoadedSave.getBilly().getMaxHPWithGear(),
				LoadedSave.getBilly().getAtkWithGear(), LoadedSave.getBilly().getDefWithGear()));
		Driver.run(2);
		Driver.follow(church);
		assertEquals("town_cicero", LoadedSave.getTown().getId());
	}

	@Test
	public void churchHasNoMassOffHard() {
		ChurchActivity church = Driver.townOption(Driver.cicero(Driver.equippedParty()), 2);
		// Off Hard, entering the church shows this toast at once.
		assertEquals("Mass is not in session.", Driver.toast());
		assertEquals(Arrays.asList("Cicero Church", "Leave"), Driver.screenTexts(church));
		button(church, 300);
		// With no Pray button, a tap where Pray would be (y 300) opens no dialog.
		assertFalse(Driver.dialog().isShowing());
	}
}
