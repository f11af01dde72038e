/*
 * Robolectric tests that reach each NPC service on foot from a game state built by Driver, then
 * check its dialog rows, the save and the map Guy lands on. The enter and arrive helpers follow a
 * map change: they wait for the next activity, follow it and let its drop-in finish. walkTo steps
 * along x, talk faces an NPC and taps its first line away, and bubble with assertTalkOver confirms
 * the talk has ended. Story flags that no data row sets are added straight to LoadedSave, and the
 * knight's random crystal draw is fixed with setKnightCounter. Driver.where() is compared as "map
 * x,y".
 */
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

	/** Steps onto the exit or door that way and returns the map it leads to. */
	private static OverworldActivity enter(OverworldActivity from, String direction) {
		Driver.step(from, direction);
		return arrive(from);
	}

	/** The map the activity has started (a door, a travel choice or a switch reloading the floor), after a warp's 1.5 s drop-in. */
	private static OverworldActivity arrive(OverworldActivity from) {
		// The first 3 s let the warp start the next activity for follow; the 2 s after cover the
		// 1.5 s drop-in, so the new map accepts steps at once.
		Driver.run(3);
		OverworldActivity next = Driver.follow(from);
		Driver.run(2);
		return next;
	}

	private static void walkTo(OverworldActivity map, int x) {
		// Each round steps one tile toward x. The 30-round cap stops a blocked path from looping
		// forever, and the assert below then fails instead.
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

	/** The line of the speech bubble on screen; "" without one. */
	private static String bubble(OverworldActivity map) {
		List<String> speech = Driver.speech(map);
		// Only the first line counts; an empty list gives "" so callers compare strings without a
		// null check.
		return speech.isEmpty() ? "" : speech.get(0);
	}

	/** The conversation is over: no bubble, the game runs and takes the controls again. */
	private static void assertTalkOver(OverworldActivity map) {
		assertEquals("", bubble(map));
		assertFalse(map.getPaused());
	}

	private static boolean fullHealth(FieldCharacter c) {
		// Full means current HP and MP equal their maxima including gear.
		return c.getCurrentHP().equals(c.getMaxHPWithGear()) && c.getCurrentMP().equals(c.getMaxMPWithGear());
	}

	/** The party comes back worn out (set here: a battle is the only other way to lose HP and MP). */
	private static void wearOut() {
		for (FieldCharacter c : Arrays.asList(LoadedSave.getGuy(), LoadedSave.getBilly(), LoadedSave.getMikeRobb())) {
			// HP 1 and MP 0 make any heal visible in assertRested.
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
		OverworldActivity world = Driver.overworld();
		wearOut();
		walkTo(world, 49);
		talk(world, "down");
		assertEquals("Rest?", Driver.dialogTitle());
		// The control's children are counted before Yes. Resting adds two curtain children
		// (children + 2), keeps the game paused, and 2 s later both curtains are gone again.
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
		// The second resting NPC, at x 51, must behave the same as the first.
		walkTo(world, 51);
		talk(world, "down");
		assertEquals("Rest?", Driver.dialogTitle());
		Driver.choose("Yes");
		assertRested();
		assertEquals(children + 2, Driver.children(world.getDigitalOnScreenControl()).size());
		Driver.run(2);
		assertEquals(children, Driver.children(world.getDigitalOnScreenControl()).size());
		assertTalkOver(world);
	}

	@Test
	public void jukeboxPlaysTheChosenSongAndTheBeastiaryReadsTheChosenEntry() {
		OverworldActivity world = Driver.overworld();
		walkTo(world, 53);
		talk(world, "down");
		assertEquals("Play a song?", Driver.dialogTitle());
		Driver.choose("Despair");
		// Choosing "Despair" makes the now-playing song's id "06".
		assertEquals("06", MusicPlayer.getNowPlaying().getId());
		assertTalkOver(world);

		// A bat scanned in battle (set here; Billy's Scan in a forest battle is the game's way).
		LoadedSave.addBeastiary("bat_1", null);
		walkTo(world, 55);
		talk(world, "down");
		assertEquals("Beastiary", Driver.dialogTitle());
		// The rows begin with the scanned Bat and then "-", which closes the talk without reading
		// an entry.
		assertEquals(Arrays.asList("Bat", "-"), Driver.rows().subList(0, 2));
		Driver.choose("-");
		assertTalkOver(world);
		talk(world, "down");
		Driver.choose("Bat");
		assertTrue(bubble(world), bubble(world).startsWith("Bat A small bat"));
		// The entry may span several lines; up to 10 taps clear it.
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
		// There is no interact here. After walking 1 left and 4 down and waiting 1 s a speech is
		// already showing, and one tap turns it into the gear dialog.
		Driver.run(1);
		Driver.advanceSpeech(house);
		assertEquals("Guy's gear?", Driver.dialogTitle());
		assertEquals(Arrays.asList("Tank", "Caster", "Melee", "Healer"), Driver.rows());
		Driver.choose("Caster");
		Driver.run(1);
		assertEquals("Billy's gear?", Driver.dialogTitle());
		Driver.choose("Melee");
		Driver.run(1);
		assertEquals("Ned's gear?", Driver.dialogTitle());
		Driver.choose("Tank");
		Driver.run(1);
		// Each role maps to one weapon: Caster to the erasable pen, Melee to the duct tape
		// dispenser, Tank to the briefcase.
		assertEquals("weapon_erasable_pen", LoadedSave.getGuy().getWeapon1().getId());
		assertEquals("weapon_duct_tape_dispenser", LoadedSave.getBilly().getWeapon1().getId());
		assertEquals("weapon_briefcase", LoadedSave.getMikeRobb().getWeapon1().getId());
		assertTrue(LoadedSave.hasProgress("guysdadstartinggear"));
		assertTalkOver(house);

		OverworldActivity world = Driver.overworld(house);
		walkTo(world, 57);
		talk(world, "down");
		assertEquals("Upgrade weapon?", Driver.dialogTitle());
		Driver.choose("Yes");
		assertTrue(ShadowToast.showedToast("Obtained Pen Sword."));
		assertTrue(ShadowToast.showedToast("Obtained Crystal Dispenser."));
		assertTrue(ShadowToast.showedToast("Obtained Crystal Briefcase."));
		// Each old weapon is gone from its owner, and all three upgrades are found in Guy's
		// inventory.
		assertEquals(-1, LoadedSave.getGuy().hasItemInInventory("weapon_erasable_pen"));
		assertEquals(-1, LoadedSave.getBilly().hasItemInInventory("weapon_duct_tape_dispenser"));
		assertEquals(-1, LoadedSave.getMikeRobb().hasItemInInventory("weapon_briefcase"));
		assertTrue(LoadedSave.getGuy().hasItemInInventory("weapon_pen_sword") >= 0);
		assertTrue(LoadedSave.getGuy().hasItemInInventory("weapon_crystal_dispenser") >= 0);
		assertTrue(LoadedSave.getGuy().hasItemInInventory("weapon_crystal_briefcase") >= 0);
		assertTalkOver(world);
	}

	@Test
	public void westernDepartureAndEachElevatorRideToTheChosenPlaceOrGoBack() {
		OverworldActivity world = Driver.overworld();
		walkTo(world, 60);
		// At x 60, stepping up alone starts the greeting; no interact is needed.
		Driver.step(world, "up");
		assertEquals("Where to?", bubble(world));
		Driver.advanceSpeech(world);
		assertEquals("Depart?", Driver.dialogTitle());
		assertEquals(Arrays.asList("Highway", "Central New York", "Back"), Driver.rows());
		Driver.choose("Back");
		assertTalkOver(world);
		// Stepping away and back up starts the greeting again after "Back".
		Driver.step(world, "down");
		Driver.step(world, "up");
		Driver.advanceSpeech(world);
		Driver.choose("Highway");
		OverworldActivity highway = arrive(world);
		assertEquals("highway 10,7", Driver.where());

		world = enter(highway, "left");
		walkTo(world, 54);
		// The door above x 54 on the overworld leads to Manlius, where the elevator stands to
		// Guy's right.
		OverworldActivity manlius = enter(world, "up");
		Driver.step(manlius, "right");
		assertEquals("The mine's express elevator.", bubble(manlius));
		Driver.advanceSpeech(manlius);
		assertEquals("Express Elevator?", Driver.dialogTitle());
		assertEquals(Arrays.asList("Surface", "B1", "Back"), Driver.rows());
		Driver.choose("Back");
		assertTalkOver(manlius);
		Driver.step(manlius, "left");
		Driver.step(manlius, "right");
		Driver.advanceSpeech(manlius);
		Driver.choose("B1");
		OverworldActivity b1 = arrive(manlius);
		assertEquals("manlius_mines_b1 1,1", Driver.where());

		// The rows grow with progress: B49 after the mines' story ("manliusmines", set here: no data or
		// debug row sets it), B99 with the fifth crystal.
		LoadedSave.addProgress("manliusmines");
		Driver.step(b1, "right");
		Driver.advanceSpeech(b1);
		assertEquals(Arrays.asList("Surface", "B1", "B49", "Back"), Driver.rows());
		Driver.choose("Back");
		assertTalkOver(b1);
		Driver.step(b1, "left");
		Driver.step(b1, "right");
		Driver.advanceSpeech(b1);
		Driver.choose("B49");
		OverworldActivity b49 = arrive(b1);
		assertEquals("manlius_mines_b49 1,1", Driver.where());

		// The debug menu's "Crystal 5" row adds B99 to the elevator's list.
		Driver.debug(b49, "Progress", "Crystal 5");
		Driver.step(b49, "right");
		Driver.advanceSpeech(b49);
		assertEquals(Arrays.asList("Surface", "B1", "B49", "B99", "Back"), Driver.rows());
		Driver.choose("Back");
		assertTalkOver(b49);
		Driver.step(b49, "left");
		Driver.step(b49, "right");
		Driver.advanceSpeech(b49);
		Driver.choose("B99");
		arrive(b49);
		assertEquals("manlius_mines_b99 1,1", Driver.where());
	}

	@Test
	public void ferrisWheelRideLeadsOnToTheCentralDeparture() {
		OverworldActivity fair = Driver.fair();
		walkTo(fair, 27);
		talk(fair, "up");
		assertEquals("Ride the Ferris Wheel?", Driver.dialogTitle());
		Driver.choose("Not Now");
		assertTalkOver(fair);
		talk(fair, "up");
		// "With Becky" plays two cutscenes in a row, so each is skipped and followed before Guy is
		// back at the fair with becky11.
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

		// Becky's note (becky12, set here: the residential district's cutscene gives it) and the debug
		// menu's "Becky Highway" open the central departure.
		LoadedSave.addProgress("becky12");
		walkTo(fair, 19);
		OverworldActivity world = enter(fair, "left");
		// With becky12 and this debug row, the departure at x 62 offers "Western New York" in
		// place of "Central New York".
		Driver.debug(world, "Progress", "Becky Highway");
		walkTo(world, 62);
		Driver.step(world, "up");
		Driver.advanceSpeech(world);
		assertEquals("Depart?", Driver.dialogTitle());
		assertEquals(Arrays.asList("Highway", "Western New York", "Back"), Driver.rows());
		Driver.choose("Western New York");
		arrive(world);
		assertEquals("highway 10,7", Driver.where());
	}

	@Test
	public void crystalPromptsAnswerRightOrWrongThenLavaSwitchesSetTheLevelThat6FsWayOnReads() {
		OverworldActivity world = Driver.overworld();
		walkTo(world, 56);
		OverworldActivity lair = enter(world, "up");
		// The knight draws his crystal at random when first spoken to; here the draw is "the first one".
		LoadedSave.getMap().getNpcById("holy_grail_knight1").setKnightCounter(0);
		Driver.step(lair, "up");
		Driver.interact(lair);
		assertEquals("Remember: the first one.", bubble(lair));
		Driver.advanceSpeech(lair);
		// With the draw fixed at 0 and this debug row's progress, the crystal at x 2 glows and the
		// one at x 3 does not.
		Driver.debug(lair, "Progress", "Mailman Brewerton");
		walkTo(lair, 2);
		Driver.step(lair, "up");
		Driver.interact(lair);
		assertEquals("Activate the crystal?", Driver.dialogTitle());
		Driver.choose("No");
		assertTalkOver(lair);
		// Guy still faces the crystal, so interact alone reopens the prompt.
		Driver.interact(lair);
		Driver.choose("Yes");
		assertEquals("The crystal is glowing!", bubble(lair));
		// Two taps: the result line and the line after it.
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
		// Floors 2 to 6 are checked in turn, each entered at 6,1.
		for (int n = 2; n <= 6; n++) {
			assertEquals("perdews_lair_floor" + n + " 6,1", Driver.where());
			if (n >= 5) {
				// 6F's way on reads the level: at 5 (up from 5F before its switch) the maze without lava, at 6 the
				// maze with it; the maze's way back leads to 6F.
				floor = enter(n == 5 ? enter(floor, "right") : floor, "right");
				assertEquals("perdews_lair_floor6_maze" + (n == 5 ? "_nolava" : "") + " 12,23", Driver.where());
				floor = enter(floor, "left");
				if (n == 5) {
					floor = enter(floor, "left");
				}
				assertEquals("perdews_lair_floor" + n + " 6,1", Driver.where());
			}
			Driver.interact(floor);
			assertEquals("Change lava level?", Driver.dialogTitle());
			Driver.choose("Yes");
			floor = arrive(floor);
			assertEquals("perdews_lair_floor" + n + " 6,1", Driver.where());
			for (int level = 1; level <= 7; level++) {
				// After floor n's switch exactly one flag among levels 1..7 is set, namely n + 1;
				// on 2F that is lavalevelat3.
				assertEquals("lavalevelat" + level, level == n + 1, LoadedSave.hasProgress("lavalevelat" + level));
			}
			// On 2F the reset switch above sets level 1 and clears 3. The next floor's switch then
			// sets 4 alone, as the loop checks.
			if (n == 2) {
				Driver.step(floor, "up");
				Driver.interact(floor);
				assertEquals("Reset lava level?", Driver.dialogTitle());
				Driver.choose("Yes");
				assertTrue(LoadedSave.hasProgress("lavalevelat1") && !LoadedSave.hasProgress("lavalevelat3"));
				assertTalkOver(floor);
				Driver.step(floor, "down");
			}
			// Every floor but 6F is left to the right; 6F keeps Guy for the last check.
			if (n < 6) {
				floor = enter(floor, "right");
			}
		}
		// At 7 (6F's own switch) the lava blocks the way on and Guy stays.
		Driver.step(floor, "right");
		assertEquals("Lava blocks the way.", bubble(floor));
		Driver.advanceSpeech(floor);
		assertTalkOver(floor);
		// Guy has not moved past 7,1 on 6F.
		assertEquals("perdews_lair_floor6 7,1", Driver.where());
	}

	@Test
	public void waterSwitchesSetTheirLevelAndReloadTheirFloorExceptOnItAnd1FsStairReadsIt() {
		OverworldActivity world = Driver.overworld();
		walkTo(world, 58);
		OverworldActivity tower = enter(world, "up");
		Driver.step(tower, "up");
		Driver.interact(tower);
		assertEquals("Change water level?", Driver.dialogTitle());
		Driver.choose("Yes");
		// Guy stands on the floor this first switch belongs to, so Yes neither reloads the map nor
		// sets waterlevelat1.
		assertFalse(LoadedSave.hasProgress("waterlevelat1"));
		assertTalkOver(tower);
		for (int n : new int[] {2, 3, 4, 1}) {
			walkTo(tower, n);
			Driver.step(tower, "up");
			Driver.interact(tower);
			Driver.choose("Yes");
			tower = arrive(tower);
			assertEquals("ninja_pirate_tower_floor" + n + " " + n + ",1", Driver.where());
			for (int level = 1; level <= 4; level++) {
				// Exactly level n among 1..4 is set after switch n; the last round, with n 1,
				// leaves level 1 for the stair test below.
				assertEquals(level == n, LoadedSave.hasProgress("waterlevelat" + level));
			}
		}
		// 1F's stair reads the level: 1 gives 2F over, 3 under, 2 the plain 2F. A switch takes Guy to its
		// floor; that floor's exit and the overworld's door bring him back to 1F.
		for (String[] c : new String[][] {{"1", "_over"}, {"3", "_under"}, {"2", ""}}) {
			int level = Integer.parseInt(c[0]);
			if (level > 1) {
				// Levels 3 and 2 are set by their switches. That floor's left exit and the
				// overworld's door then bring Guy back to 1F; level 1 is already set from the loop
				// above.
				walkTo(tower, level);
				Driver.step(tower, "up");
				Driver.interact(tower);
				Driver.choose("Yes");
				tower = arrive(tower);
				walkTo(tower, 1);
				tower = enter(enter(tower, "left"), "up");
			}
			walkTo(tower, 4);
			tower = enter(tower, "right");
			assertEquals("ninja_pirate_tower_floor2" + c[1] + " 3,1", Driver.where());
			// The plain 2F case comes last, so no return to 1F is needed after it.
			if (level != 2) {
				tower = enter(tower, "left");
			}
		}
	}

	@Test
	public void kateRematchDeclinedTalksOnAndAcceptedFightsOnToItsCutscene() {
		OverworldActivity world = Driver.overworld();
		walkTo(world, 52);
		OverworldActivity house = enter(world, "up");
		talk(house, "up");
		assertEquals("Rematch with Kate?", Driver.dialogTitle());
		Driver.choose("No");
		// Declining still gives a reply line before the talk ends.
		assertEquals("Maybe another time, then.", bubble(house));
		Driver.advanceSpeech(house);
		assertTalkOver(house);
		Driver.interact(house);
		Driver.advanceSpeech(house);
		Driver.choose("Yes");
		assertEquals("Then let's go again!", bubble(house));
		Driver.advanceSpeech(house);
		Driver.run(3);
		BattleActivity battle = Driver.follow(house);
		Driver.run(3);
		assertEquals("Kate", LoadedSave.getBattle().getEnemies().get(0).getName());
		// The debug menu's "Win Battle" ends the fight, and the post-rematch cutscene loads.
		Driver.endBattle(battle, "Win Battle");
		Driver.follow(battle);
		assertEquals("postkaterematch", LoadedSave.getCutscene().getId());
	}

	@Test
	public void auctionIsRefusedWithoutGoldAndWithGoldStartsTheBoatEvent() {
		OverworldActivity fair = Driver.fair();
		// The 750 starting gold spent (set here; the shop is where it goes).
		LoadedSave.setGoldollars(0);
		walkTo(fair, 29);
		talk(fair, "up");
		assertEquals("Participate in auction?", Driver.dialogTitle());
		Driver.choose("Yes");
		// With 0 gold the auction refuses; the next try shows a single goldollar is enough to
		// start the boat event.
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

	/** With the Syracuse crystal Sergey bids and is fought; after his first fight no one contests. Each ends on the map with the boat. */
	@Test
	public void auctionAfterTheSyracuseCrystalFightsSergeyAndAfterSergey1GoesUncontested() {
		OverworldActivity fair = Driver.fair();
		Driver.debug(fair, "Progress", "Syracuse Crystal");
		walkTo(fair, 29);
		talk(fair, "up");
		Driver.choose("Yes");
		Driver.run(3);
		CutsceneActivity preboat = Driver.follow(fair);
		assertEquals("preboatsergey", LoadedSave.getCutscene().getId());
		// The pre-boat cutscene's end hands on to the boss battle.
		BattleActivity battle = Driver.follow(playOut(preboat));
		Driver.run(3);
		assertEquals("bossBoatSergey", LoadedSave.getBattle().getEncounter().getId());
		Driver.endBattle(battle, "Win Battle");
		CutsceneActivity postboat = Driver.follow(battle);
		assertEquals("postboatsergey", LoadedSave.getCutscene().getId());
		CutsceneActivity boatget = Driver.follow(playOut(postboat));
		assertEquals("boatget", LoadedSave.getCutscene().getId());
		OverworldActivity world = Driver.follow(playOut(boatget));
		// Every auction path here ends on the overworld at 62,53 with the boat.
		assertEquals("overworld 62,53", Driver.where());
		assertTrue(LoadedSave.hasProgress("boat") && LoadedSave.hasProgress("fairesergey"));

		// sergey1, set here: Sergey's first fight at the ice peaks gives it.
		LoadedSave.addProgress("sergey1");
		// From 62,53, 3 steps up and then x 50 put Guy under the fair's door.
		Driver.walk(world, "up", 3);
		walkTo(world, 50);
		fair = enter(world, "up");
		walkTo(fair, 29);
		talk(fair, "up");
		Driver.choose("Yes");
		Driver.run(3);
		CutsceneActivity nocontest = Driver.follow(fair);
		assertEquals("boatnocontest", LoadedSave.getCutscene().getId());
		boatget = Driver.follow(playOut(nocontest));
		assertEquals("boatget", LoadedSave.getCutscene().getId());
		Driver.follow(playOut(boatget));
		assertEquals("overworld 62,53", Driver.where());
		assertTrue(LoadedSave.hasProgress("fairenoone"));
	}

	/** Taps the cutscene's one line away; its endevent then hands on. */
	private static CutsceneActivity playOut(CutsceneActivity cutscene) {
		// 3 s for the line to show, a tap at 128,300 to clear it, then 2 s for the end event to
		// start the next activity.
		Driver.run(3);
		Driver.tap(cutscene, 128, 300);
		Driver.run(2);
		return cutscene;
	}

	/** Each entry refuses one gold short of its fee (NOT_ENOUGH_GOLD) and opens its next step at the fee. */
	@Test
	public void fairEntriesRefuseOneGoldShortOfTheirFeeAndOpenAtIt() {
		OverworldActivity fair = Driver.fair();
		// Each row holds the NPC's x, the facing, the fee, the prompt and the next dialog's title;
		// Falling Numbers has null because paying starts the game.
		Object[][] entries = {{23, "up", 100, "Enter the Coliseum? (100 g)", "Who will enter?"},
				{25, "up", 500, "Enter the Coliseum? (500 g)", "Which opponent?"},
				{33, "right", 100, "Enter a race? (100 g)", "Which race?"},
				{20, "up", 100, "Play Falling Numbers? (100 g)", null}};
		for (Object[] entry : entries) {
			int fee = (Integer) entry[2];
			// The Coach is faced right from 32 after stepping down off row 33; the other NPCs are
			// faced from row 33, so a step up first leaves the Coach's row.
			if ("right".equals(entry[1])) {
				walkTo(fair, 32);
				Driver.step(fair, "down");
			} else if (LoadedSave.getyCoord() != 33) {
				Driver.step(fair, "up");
			}
			walkTo(fair, (Integer) entry[0]);
			// One short of the fee, for example 99 for a fee of 100.
			LoadedSave.setGoldollars(fee - 1);
			talk(fair, (String) entry[1]);
			assertEquals(entry[3], Driver.dialogTitle());
			Driver.choose("Yes");
			assertEquals("We don't have enough gold.", bubble(fair));
			Driver.advanceSpeech(fair);
			assertTalkOver(fair);
			LoadedSave.setGoldollars(fee);
			talk(fair, (String) entry[1]);
			Driver.choose("Yes");
			if (entry[4] != null) {
				assertEquals(entry[4], Driver.dialogTitle());
				Driver.choose("Back");
				assertTalkOver(fair);
			}
		}
		// Only the last entry keeps its payment: gold set to 100 and paid to Falling Numbers
		// leaves 0, and 3 s later the started activity is that game.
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
		OverworldActivity world = Driver.overworld();
		walkTo(world, 56);
		OverworldActivity lair = enter(world, "up");
		// Each case holds crystal x, knight draw, story flag and whether it glows. For example
		// {12, 2, fairesergey} glows but {12, 0, fairesergey} does not, so the draw decides for
		// the same flag.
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
			// The case is put in the failure message so a failing row can be told apart.
			assertEquals(Arrays.toString(c), (Boolean) c[3] ? "The crystal is glowing!" : "Nothing happened.",
					bubble(lair));
			Driver.advanceSpeech(lair);
			Driver.advanceSpeech(lair);
			assertTalkOver(lair);
			// The flag is cleared so it cannot affect the cases after it.
			LoadedSave.removeProgress((String) c[2]);
		}
	}
}
