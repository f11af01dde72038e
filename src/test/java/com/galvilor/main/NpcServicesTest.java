package com.galvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galvilor.music.MusicPlayer;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The services the NPCs' custom actions start, each reached on foot from a new game. */
@RunWith(RobolectricTestRunner.class)
public class NpcServicesTest {

	/** From Guy's House door (3,5): up and down into Cicero, its Overworld option, out at (48,50). */
	private static OverworldActivity toOverworld(OverworldActivity house) {
		Driver.step(house, "up");
		Driver.step(house, "down");
		Driver.run(3);
		TownActivity town = Driver.follow(house);
		Driver.run(3);
		Driver.tap(town, 96, 176);
		Driver.run(4);
		OverworldActivity world = Driver.follow(town);
		Driver.run(2);
		return world;
	}

	/** Steps onto the exit or door that way and returns the map it leads to. */
	private static OverworldActivity enter(OverworldActivity from, String direction) {
		Driver.step(from, direction);
		return arrive(from);
	}

	/** The map the activity has started (a door, a travel choice or a switch reloading the floor), after a warp's 1.5 s drop-in. */
	private static OverworldActivity arrive(OverworldActivity from) {
		Driver.run(3);
		OverworldActivity next = Driver.follow(from);
		Driver.run(2);
		return next;
	}

	private static void walkTo(OverworldActivity map, int x) {
		for (int i = 0; i < 30 && LoadedSave.getxCoord() != x; i++) {
			Driver.step(map, LoadedSave.getxCoord() < x ? "right" : "left");
		}
		assertEquals(x, LoadedSave.getxCoord().intValue());
	}

	/** Turns to the NPC that way, talks and taps its first line away: the service's dialog opens. */
	private static void talk(OverworldActivity map, String direction) {
		Driver.step(map, direction);
		Driver.interact(map);
		Driver.advanceSpeech(map);
	}

	/** The line of the speech bubble on screen, wrapping undone; "" without one. */
	private static String bubble(OverworldActivity map) {
		List<String> texts = Driver.visibleTexts(map.getDigitalOnScreenControl());
		return texts.isEmpty() ? "" : texts.get(0).replaceAll("\\s+", " ").trim();
	}

	private static String title() {
		return String.valueOf(shadowOf(Driver.dialog()).getTitle());
	}

	/** Field menu, Options (the debug menu), then these rows. */
	private static void debug(OverworldActivity map, String... rows) {
		Driver.menu(map);
		Driver.choose("Options");
		for (String row : rows) {
			Driver.choose(row);
		}
	}

	/** The conversation is over: no bubble, the game runs and takes the controls again. */
	private static void assertTalkOver(OverworldActivity map) {
		assertEquals("", bubble(map));
		assertFalse(map.getPaused());
	}

	private static void assertPlace(String map, int x, int y) {
		assertEquals(map + " " + x + "," + y,
				LoadedSave.getMap().getId() + " " + LoadedSave.getxCoord() + "," + LoadedSave.getyCoord());
	}

	private static boolean fullHealth(FieldCharacter c) {
		return c.getCurrentHP().equals(c.getMaxHPWithGear()) && c.getCurrentMP().equals(c.getMaxMPWithGear());
	}

	/** The party comes back worn out (set here: a battle is the only other way to lose HP and MP). */
	private static void wearOut() {
		for (FieldCharacter c : Arrays.asList(LoadedSave.getGuy(), LoadedSave.getBilly(), LoadedSave.getMikeRobb())) {
			c.setCurrentHP(1);
			c.setCurrentMP(0);
		}
	}

	private static void assertRested() {
		assertTrue(fullHealth(LoadedSave.getGuy()) && fullHealth(LoadedSave.getBilly())
				&& fullHealth(LoadedSave.getMikeRobb()));
	}

	@Test
	public void restAndInnRestHealThePartyBehindTheCurtainsThenTheTalkGoesOn() {
		OverworldActivity world = toOverworld(Driver.equippedParty());
		wearOut();
		walkTo(world, 49);
		talk(world, "down");
		assertEquals("Rest?", title());
		int children = Driver.children(world.getDigitalOnScreenControl()).size();
		Driver.choose("Yes");
		assertRested();
		assertEquals("the two curtains close in", children + 2,
				Driver.children(world.getDigitalOnScreenControl()).size());
		assertTrue(world.getPaused());
		Driver.run(2);
		assertEquals(children, Driver.children(world.getDigitalOnScreenControl()).size());
		assertTalkOver(world);

		wearOut();
		walkTo(world, 51);
		talk(world, "down");
		assertEquals("Rest?", title());
		Driver.choose("Yes");
		assertRested();
		assertEquals(children + 2, Driver.children(world.getDigitalOnScreenControl()).size());
		Driver.run(2);
		assertEquals(children, Driver.children(world.getDigitalOnScreenControl()).size());
		assertTalkOver(world);
	}

	@Test
	public void jukeboxPlaysTheChosenSongAndTheBeastiaryReadsTheChosenEntry() {
		OverworldActivity world = toOverworld(Driver.equippedParty());
		walkTo(world, 53);
		talk(world, "down");
		assertEquals("Play a song?", title());
		Driver.choose("Despair");
		assertEquals("06", MusicPlayer.getNowPlaying().getId());
		assertTalkOver(world);

		// A bat scanned in battle (set here; Billy's Scan in a forest battle is the game's way).
		LoadedSave.addBeastiary("bat_1", null);
		walkTo(world, 55);
		talk(world, "down");
		assertEquals("Beastiary", title());
		assertEquals(Arrays.asList("Bat", "-"), Driver.rows().subList(0, 2));
		Driver.choose("-");
		assertTalkOver(world);
		talk(world, "down");
		Driver.choose("Bat");
		assertTrue(bubble(world), bubble(world).startsWith("Bat A small bat"));
		for (int i = 0; i < 10 && !"".equals(bubble(world)); i++) {
			Driver.advanceSpeech(world);
		}
		assertTalkOver(world);
	}

	@Test
	public void startingGearEquipsEachChosenRoleAndTheUpgradeSwapsThoseWeapons() {
		OverworldActivity floor2 = Driver.newGame("Normal");
		Driver.walk(floor2, "right", 2);
		Driver.step(floor2, "down");
		OverworldActivity house = arrive(floor2);
		Driver.walk(house, "left", 1);
		Driver.walk(house, "down", 4);
		Driver.run(1);
		Driver.advanceSpeech(house);
		assertEquals("Guy's gear?", title());
		assertEquals(Arrays.asList("Tank", "Caster", "Melee", "Healer"), Driver.rows());
		Driver.choose("Caster");
		Driver.run(1);
		assertEquals("Billy's gear?", title());
		Driver.choose("Melee");
		Driver.run(1);
		assertEquals("Ned's gear?", title());
		Driver.choose("Tank");
		Driver.run(1);
		assertEquals("weapon_erasable_pen", LoadedSave.getGuy().getWeapon1().getId());
		assertEquals("weapon_duct_tape_dispenser", LoadedSave.getBilly().getWeapon1().getId());
		assertEquals("weapon_briefcase", LoadedSave.getMikeRobb().getWeapon1().getId());
		assertTrue(LoadedSave.hasProgress("guysdadstartinggear"));
		assertTalkOver(house);

		OverworldActivity world = toOverworld(house);
		walkTo(world, 57);
		talk(world, "down");
		assertEquals("Upgrade weapon?", title());
		Driver.choose("Yes");
		assertTrue(ShadowToast.showedToast("Obtained Pen Sword."));
		assertTrue(ShadowToast.showedToast("Obtained Crystal Dispenser."));
		assertTrue(ShadowToast.showedToast("Obtained Crystal Briefcase."));
		assertEquals(-1, LoadedSave.getGuy().hasItemInInventory("weapon_erasable_pen"));
		assertEquals(-1, LoadedSave.getBilly().hasItemInInventory("weapon_duct_tape_dispenser"));
		assertEquals(-1, LoadedSave.getMikeRobb().hasItemInInventory("weapon_briefcase"));
		assertTrue(LoadedSave.getGuy().hasItemInInventory("weapon_pen_sword") >= 0);
		assertTrue(LoadedSave.getGuy().hasItemInInventory("weapon_crystal_dispenser") >= 0);
		assertTrue(LoadedSave.getGuy().hasItemInInventory("weapon_crystal_briefcase") >= 0);
		assertTalkOver(world);
	}

	@Test
	public void elevatorAndWesternDepartureRideToTheChosenPlaceOrGoBack() {
		OverworldActivity world = toOverworld(Driver.equippedParty());
		walkTo(world, 60);
		Driver.step(world, "up");
		assertEquals("Where to?", bubble(world));
		Driver.advanceSpeech(world);
		assertEquals("Depart?", title());
		assertEquals(Arrays.asList("Highway", "Central New York", "Back"), Driver.rows());
		Driver.choose("Back");
		assertTalkOver(world);
		Driver.step(world, "down");
		Driver.step(world, "up");
		Driver.advanceSpeech(world);
		Driver.choose("Highway");
		OverworldActivity highway = arrive(world);
		assertPlace("highway", 10, 7);

		world = enter(highway, "left");
		walkTo(world, 54);
		OverworldActivity manlius = enter(world, "up");
		Driver.step(manlius, "right");
		assertEquals("The mine's express elevator.", bubble(manlius));
		Driver.advanceSpeech(manlius);
		assertEquals("Express Elevator?", title());
		assertEquals(Arrays.asList("Surface", "B1", "Back"), Driver.rows());
		Driver.choose("Back");
		assertTalkOver(manlius);
		Driver.step(manlius, "left");
		Driver.step(manlius, "right");
		Driver.advanceSpeech(manlius);
		Driver.choose("B1");
		OverworldActivity b1 = arrive(manlius);
		assertPlace("manlius_mines_b1", 1, 1);

		debug(b1, "Progress", "Crystal 5");
		Driver.step(b1, "right");
		Driver.advanceSpeech(b1);
		assertEquals(Arrays.asList("Surface", "B1", "B49", "B99", "Back"), Driver.rows());
		Driver.choose("B99");
		arrive(b1);
		assertPlace("manlius_mines_b99", 1, 1);
	}

	@Test
	public void ferrisWheelRideLeadsOnToTheCentralDeparture() {
		OverworldActivity world = toOverworld(Driver.equippedParty());
		walkTo(world, 50);
		OverworldActivity fair = enter(world, "up");
		walkTo(fair, 27);
		talk(fair, "up");
		assertEquals("Ride the Ferris Wheel?", title());
		Driver.choose("Not Now");
		assertTalkOver(fair);
		talk(fair, "up");
		Driver.choose("With Becky");
		assertEquals("Let's go!", bubble(fair));
		Driver.advanceSpeech(fair);
		Driver.run(3);
		CutsceneActivity ride = Driver.follow(fair);
		assertEquals("ferriswheelbecky", LoadedSave.getToLoad());
		Driver.skipCutscene(ride);
		CutsceneActivity after = Driver.follow(ride);
		Driver.skipCutscene(after);
		fair = Driver.follow(after);
		Driver.run(1);
		assertTrue(LoadedSave.hasProgress("becky11"));

		// Becky's note in the residential district, then the debug menu's "Becky Highway".
		walkTo(fair, 19);
		world = enter(fair, "left");
		walkTo(world, 63);
		OverworldActivity district = enter(world, "up");
		Driver.step(district, "right");
		Driver.run(3);
		CutsceneActivity note = Driver.follow(district);
		Driver.skipCutscene(note);
		district = Driver.follow(note);
		Driver.run(1);
		Driver.step(district, "left");
		world = enter(district, "left");
		debug(world, "Progress", "Becky Highway");
		walkTo(world, 62);
		Driver.step(world, "up");
		Driver.advanceSpeech(world);
		assertEquals("Depart?", title());
		assertEquals(Arrays.asList("Highway", "Western New York", "Back"), Driver.rows());
		Driver.choose("Western New York");
		arrive(world);
		assertPlace("highway", 10, 7);
	}

	@Test
	public void crystalPromptsAnswerRightOrWrongThenLavaSwitchesSetTheLevelAndReloadTheFloor() {
		OverworldActivity world = toOverworld(Driver.equippedParty());
		walkTo(world, 56);
		OverworldActivity lair = enter(world, "up");
		// The knight draws his crystal at random when first spoken to; here the draw is "the first one".
		LoadedSave.getMap().getNpcById("holy_grail_knight1").setKnightCounter(0);
		Driver.step(lair, "up");
		Driver.interact(lair);
		assertEquals("Remember: the first one.", bubble(lair));
		Driver.advanceSpeech(lair);
		debug(lair, "Progress", "Mailman Brewerton");
		walkTo(lair, 2);
		Driver.step(lair, "up");
		Driver.interact(lair);
		assertEquals("Activate the crystal?", title());
		Driver.choose("No");
		assertTalkOver(lair);
		Driver.interact(lair);
		Driver.choose("Yes");
		assertEquals("The crystal is glowing!", bubble(lair));
		Driver.advanceSpeech(lair);
		Driver.advanceSpeech(lair);
		assertTalkOver(lair);
		walkTo(lair, 3);
		Driver.step(lair, "up");
		Driver.interact(lair);
		Driver.choose("Yes");
		assertEquals("Nothing happened.", bubble(lair));
		Driver.advanceSpeech(lair);
		Driver.advanceSpeech(lair);
		assertTalkOver(lair);

		walkTo(lair, 16);
		OverworldActivity floor = enter(lair, "right");
		for (int n = 2; n <= 6; n++) {
			assertPlace("perdews_lair_floor" + n, 6, 1);
			Driver.interact(floor);
			assertEquals("Change lava level?", title());
			Driver.choose("Yes");
			floor = arrive(floor);
			assertPlace("perdews_lair_floor" + n, 6, 1);
			for (int level = 1; level <= 7; level++) {
				assertEquals("lavalevelat" + level, level == n + 1, LoadedSave.hasProgress("lavalevelat" + level));
			}
			if (n == 2) {
				Driver.step(floor, "up");
				Driver.interact(floor);
				assertEquals("Reset lava level?", title());
				Driver.choose("Yes");
				assertTrue(LoadedSave.hasProgress("lavalevelat1") && !LoadedSave.hasProgress("lavalevelat3"));
				assertTalkOver(floor);
				Driver.step(floor, "down");
			}
			if (n < 6) {
				floor = enter(floor, "right");
			}
		}
	}

	@Test
	public void waterSwitchesSetTheirLevelAndReloadTheirFloorExceptOnIt() {
		OverworldActivity world = toOverworld(Driver.equippedParty());
		walkTo(world, 58);
		OverworldActivity tower = enter(world, "up");
		Driver.step(tower, "up");
		Driver.interact(tower);
		assertEquals("Change water level?", title());
		Driver.choose("Yes");
		assertFalse(LoadedSave.hasProgress("waterlevelat1"));
		assertTalkOver(tower);
		for (int n : new int[] {2, 3, 4, 1}) {
			walkTo(tower, n);
			Driver.step(tower, "up");
			Driver.interact(tower);
			Driver.choose("Yes");
			tower = arrive(tower);
			assertPlace("ninja_pirate_tower_floor" + n, n, 1);
			for (int level = 1; level <= 4; level++) {
				assertEquals(level == n, LoadedSave.hasProgress("waterlevelat" + level));
			}
		}
	}

	@Test
	public void kateRematchDeclinedTalksOnAndAcceptedStartsTheBattle() {
		OverworldActivity world = toOverworld(Driver.equippedParty());
		walkTo(world, 52);
		OverworldActivity house = enter(world, "up");
		talk(house, "up");
		assertEquals("Rematch with Kate?", title());
		Driver.choose("No");
		assertEquals("Maybe another time, then.", bubble(house));
		Driver.advanceSpeech(house);
		assertTalkOver(house);
		Driver.interact(house);
		Driver.advanceSpeech(house);
		Driver.choose("Yes");
		assertEquals("Then let's go again!", bubble(house));
		Driver.advanceSpeech(house);
		Driver.run(3);
		assertEquals(BattleActivity.class.getName(),
				shadowOf(house).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void auctionIsRefusedWithoutGoldAndWithGoldStartsTheBoatEvent() {
		OverworldActivity world = toOverworld(Driver.equippedParty());
		walkTo(world, 50);
		OverworldActivity fair = enter(world, "up");
		// The 750 starting gold spent (set here; the shop is where it goes).
		LoadedSave.setGoldollars(0);
		walkTo(fair, 29);
		talk(fair, "up");
		assertEquals("Participate in auction?", title());
		Driver.choose("Yes");
		assertEquals("We don't have any gold to bid.", bubble(fair));
		Driver.advanceSpeech(fair);
		assertTalkOver(fair);
		LoadedSave.setGoldollars(1);
		talk(fair, "up");
		Driver.choose("Yes");
		Driver.run(3);
		Driver.follow(fair);
		assertEquals("preboatceo", LoadedSave.getToLoad());
	}

	/** Each entry refuses one gold short of its fee (NOT_ENOUGH_GOLD) and opens its next step at the fee. */
	@Test
	public void fairEntriesRefuseOneGoldShortOfTheirFeeAndOpenAtIt() {
		OverworldActivity world = toOverworld(Driver.equippedParty());
		walkTo(world, 50);
		OverworldActivity fair = enter(world, "up");
		Object[][] entries = {{23, "up", 100, "Enter the Coliseum? (100 g)", "Who will enter?"},
				{25, "up", 500, "Enter the Coliseum? (500 g)", "Which opponent?"},
				{33, "right", 100, "Enter a race? (100 g)", "Which race?"},
				{20, "up", 100, "Play Falling Numbers? (100 g)", null}};
		for (Object[] entry : entries) {
			int fee = (Integer) entry[2];
			if ("right".equals(entry[1])) {
				walkTo(fair, 32);
				Driver.step(fair, "down");
			} else if (LoadedSave.getyCoord() != 33) {
				Driver.step(fair, "up");
			}
			walkTo(fair, (Integer) entry[0]);
			LoadedSave.setGoldollars(fee - 1);
			talk(fair, (String) entry[1]);
			assertEquals(entry[3], title());
			Driver.choose("Yes");
			assertEquals("We don't have enough gold.", bubble(fair));
			Driver.advanceSpeech(fair);
			assertTalkOver(fair);
			LoadedSave.setGoldollars(fee);
			talk(fair, (String) entry[1]);
			Driver.choose("Yes");
			if (entry[4] != null) {
				assertEquals(entry[4], title());
				Driver.choose("Back");
				assertTalkOver(fair);
			}
		}
		assertEquals(0, LoadedSave.getGoldollars().intValue());
		Driver.run(3);
		assertEquals(FallingNumbersActivity.class.getName(),
				shadowOf(fair).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Yes on a crystal is right when the knight's drawn crystal and the story flag match that
	 * crystal's rule, else wrong; the flags are set here, the story (not in the data) sets them.
	 */
	@Test
	public void crystalAnswersFollowTheKnightsDrawAndTheStoryFlags() {
		OverworldActivity world = toOverworld(Driver.equippedParty());
		walkTo(world, 56);
		OverworldActivity lair = enter(world, "up");
		Object[][] cases = {{2, 0, "mailpatquill", false}, {2, 2, "mailice", false}, {5, 0, "mailice", false},
				{9, 0, "mailalexreed", true}, {10, 0, "mailghost", true}, {11, 0, "mailmines", true},
				{11, 0, "mailghost", false}, {12, 2, "fairesergey", true}, {12, 0, "fairesergey", false},
				{13, 2, "faireceo", true}, {13, 10, "crystal4syracuse", true}, {13, 4, "crystal2syracuse", false},
				{14, 6, "crystal2pyramid", true}, {15, 8, "crystal3cns", true}, {16, 4, "crystal1pirate", true}};
		for (Object[] c : cases) {
			LoadedSave.getMap().getNpcById("holy_grail_knight1").setKnightCounter((Integer) c[1]);
			LoadedSave.addProgress((String) c[2]);
			walkTo(lair, (Integer) c[0]);
			Driver.step(lair, "up");
			Driver.interact(lair);
			Driver.choose("Yes");
			assertEquals(Arrays.toString(c), (Boolean) c[3] ? "The crystal is glowing!" : "Nothing happened.",
					bubble(lair));
			Driver.advanceSpeech(lair);
			Driver.advanceSpeech(lair);
			assertTalkOver(lair);
			LoadedSave.removeProgress((String) c[2]);
		}
	}

	/** The elevator's rows grow with progress: B49 after the mines' story ("manliusmines", set here: no data or debug row sets it). */
	@Test
	public void elevatorOffersB49AfterTheMinesStory() {
		OverworldActivity world = toOverworld(Driver.equippedParty());
		walkTo(world, 54);
		OverworldActivity manlius = enter(world, "up");
		LoadedSave.addProgress("manliusmines");
		Driver.step(manlius, "right");
		Driver.advanceSpeech(manlius);
		assertEquals(Arrays.asList("Surface", "B1", "B49", "Back"), Driver.rows());
		Driver.choose("Back");
		assertTalkOver(manlius);
		Driver.step(manlius, "left");
		Driver.step(manlius, "right");
		Driver.advanceSpeech(manlius);
		Driver.choose("B49");
		OverworldActivity b49 = arrive(manlius);
		assertPlace("manlius_mines_b49", 1, 1);
		debug(b49, "Progress", "Crystal 5");
		Driver.step(b49, "right");
		Driver.advanceSpeech(b49);
		Driver.choose("Back");
		assertTalkOver(b49);
		Driver.step(b49, "left");
		Driver.step(b49, "right");
		Driver.advanceSpeech(b49);
		Driver.choose("Surface");
		arrive(b49);
		assertPlace("map_manlius", 1, 1);
	}
}
