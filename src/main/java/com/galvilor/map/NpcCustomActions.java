package com.galvilor.map;

import com.galvilor.main.LoadedSave;
import com.galvilor.main.OverworldActivity;
import com.galvilor.main.XMLManager;

import java.util.Arrays;
import java.util.List;

/**
 * The NPCs' custom actions. A skit line "custom~id" (or an npc's customAction) names one of the
 * actions below; most open a dialog whose listener goes on with the conversation.
 */
public class NpcCustomActions {

	/**
	 * Set by custom and customNoNpc before any action runs; the dialogs and listeners read them.
	 */
	static OverworldActivity activity;
	static Npc npc;

	/**
	 * Each entry is "speaker~text". For "custom~" entries, the text after the tilde is an action
	 * id that custom() handles.
	 */
	public static final List<String> GRAIL_CORRECT = Arrays.asList("Guy~The crystal is glowing!",
			"Billy~That was the right one.");
	public static final List<String> GRAIL_WRONG = Arrays.asList("Guy~Nothing happened.",
			"Billy~That wasn't the right crystal.");
	public static final List<String> GRAIL_SWITCH = Arrays.asList("Guy~A switch. It won't budge.");
	public static final List<String> GRAIL_WISE = Arrays.asList("Knight~You have proven yourselves wise.");
	public static final List<String> NOT_ENOUGH_GOLD = Arrays.asList("Guy~We don't have enough gold.");
	public static final List<String> NO_HP = Arrays.asList("Guy~They can't fight with no HP left.",
			"Billy~We should heal first.");
	public static final List<String> NO_MONEY_AUCTION = Arrays.asList("Guy~We don't have any gold to bid.");
	public static final List<String> KATE_REMATCH_ACCEPT = Arrays.asList("Kate~Then let's go again!",
			"custom~katerematchbattle");
	public static final List<String> KATE_REMATCH_DECLINE = Arrays.asList("Kate~Maybe another time, then.");
	public static final List<String> FERRIS_BECKY = Arrays.asList("Becky~Let's go!", "custom~ferriswheelbecky");
	public static final List<String> FERRIS_BILLY = Arrays.asList("Billy~Sure, one ride.", "custom~ferriswheelbilly");
	public static final List<String> FERRIS_MIKEROBB = Arrays.asList("Dan~Fine, but I'm not looking down.",
			"custom~ferriswheelmikerobb");
	public static final List<String> PERDEWS_LAIR_LAVAROOM = Arrays.asList("Guy~Lava blocks the way.");
	public static final List<String> PERDEWS_LAIR_LOCK = Arrays.asList("Guy~The stairs are locked.");
	public static final List<String> PERDEWS_LAIR = Arrays.asList("Guy~Something keeps us out.",
			"Billy~We need more power first.");
	public static final List<String> MANLIUS_MINES = Arrays.asList("Guy~The mine's express elevator.", "custom~elevator");
	public static final List<String> MAGMA_CORE = Arrays.asList("Guy~It's far too hot in there.");
	public static final List<String> WINDY_CAVERN = Arrays.asList("Guy~The wind is too strong to go in.");
	public static final List<String> FOGRIGHT = Arrays.asList("Guy~The fog is too thick to sail through.");
	public static final List<String> FOGUP = Arrays.asList("Guy~We can't see a thing in this fog.");
	public static final List<String> FOGLEFT = Arrays.asList("Guy~The fog is too thick to sail through.");
	public static final List<String> FOGDOWN = Arrays.asList("Guy~We can't see a thing in this fog.");
	public static final List<String> MINOA = Arrays.asList("Guy~The road to Minoa is closed.");
	public static final List<String> CAR_CANTLEAVE = Arrays.asList("Guy~We need the car to go there.");
	public static final List<String> CAR_NOT_FIXED = Arrays.asList("Guy~The car still isn't fixed.");
	public static final List<String> CAR_FIXED = Arrays.asList("Guy~The car runs fine now.");
	public static final List<String> CNS_STADIUM = Arrays.asList("Guy~The stadium is locked.");
	public static final List<String> CNS_CLASSROOM = Arrays.asList("Guy~The classroom is locked.");
	public static final List<String> HIGHWAY_PREBECKY = Arrays.asList("Guy~No reason to take the highway yet.");
	public static final List<String> HIGHWAY_POSTBECKY_CENTRAL = Arrays.asList("Guy~Where to?", "custom~departcentral");
	public static final List<String> HIGHWAY_POSTBECKY_WEST = Arrays.asList("Guy~Where to?", "custom~departwest");
	/**
	 * The gear prompts go on with nextSpeech(npc), so customNoNpc leaves an npc set for them.
	 */
	public static final List<String> GUYS_DAD = Arrays.asList("Dad~Take some gear before you go.",
			"custom~equipgearone", "custom~equipgeartwo", "custom~gearprompt");

	/**
	 * Elevator floors in menu order: Surface, B1, B49, B99.
	 */
	private static final String[] ELEVATOR_MAPS = {"map_manlius", "manlius_mines_b1", "manlius_mines_b49",
			"manlius_mines_b99"};

	/**
	 * Starting weapons in gear menu order: Tank, Caster, Melee, Healer.
	 */
	private static final String[] STARTING_WEAPONS = {"weapon_briefcase", "weapon_erasable_pen",
			"weapon_duct_tape_dispenser", "weapon_first_aid_kit"};

	/**
	 * Runs a custom action of an npc's conversation. An unknown action goes on with the
	 * conversation.
	 */
	public static void custom(String customAction, OverworldActivity activity, Npc npc) {
		NpcCustomActions.activity = activity;
		NpcCustomActions.npc = npc;
		if (!dispatch(customAction)) {
			activity.nextSpeech(npc);
		}
	}

	/**
	 * Runs a custom action of a speech without an npc. The gear prompts go on with
	 * nextSpeech(npc), which releases the npc at the end, so a stand-in npc is kept when none was
	 * set yet.
	 */
	public static void customNoNpc(String customAction, OverworldActivity activity) {
		NpcCustomActions.activity = activity;
		if (npc == null) {
			npc = new Npc();
		}
		if (!dispatch(customAction)) {
			activity.nextSpeechNoNpc();
		}
	}

	/**
	 * Starts the action named by customAction; false when there is none of that name.
	 */
	private static boolean dispatch(String customAction) {
		Runnable dialog;
		if ("elevator".equals(customAction)) {
			dialog = new ElevatorDialog();
		} else if ("fallingnumbers".equals(customAction)) {
			dialog = new FallingNumbersDialog();
		} else if ("coliseum".equals(customAction)) {
			dialog = new ColiseumDialog();
		} else if ("coliseumparty".equals(customAction)) {
			dialog = new ColiseumPartyDialog();
		} else if ("race".equals(customAction)) {
			dialog = new RaceDialog();
		} else if ("rest".equals(customAction)) {
			dialog = new RestDialogRunnable();
		} else if ("innrest".equals(customAction)) {
			dialog = new TitledYesNoDialogRunnable("Rest?");
		} else if ("playsong".equals(customAction)) {
			dialog = new PlaySongDialog();
		} else if ("beastiary".equals(customAction)) {
			dialog = new BeastiaryDialogRunnable();
		} else if ("auction".equals(customAction)) {
			dialog = new AuctionDialogRunnable();
		} else if ("katerematch".equals(customAction)) {
			dialog = new KateRematchDialogRunnable();
		} else if ("ferriswheel".equals(customAction)) {
			dialog = new FerrisWheelDialog();
		} else if ("weaponupgrade".equals(customAction)) {
			dialog = new WeaponUpgradeDialogRunnable();
		} else if ("departcentral".equals(customAction)) {
			dialog = new DepartCentralDialog();
		} else if ("departwest".equals(customAction)) {
			dialog = new DepartWestDialog();
		} else if ("equipgearone".equals(customAction)) {
			dialog = new EquipGearOneDialog();
		} else if ("equipgeartwo".equals(customAction)) {
			dialog = new EquipGearTwoDialog();
		} else if ("gearprompt".equals(customAction)) {
			dialog = new GearPrompt();
		} else if ("lavalevelfloor2".equals(customAction)) {
			dialog = new LavaLevelFloor2Dialog();
		} else if ("lavalevelfloor3".equals(customAction)) {
			dialog = new LavaLevelFloor3Dialog();
		} else if ("lavalevelfloor4".equals(customAction)) {
			dialog = new LavaLevelFloor4Dialog();
		} else if ("lavalevelfloor5".equals(customAction)) {
			dialog = new LavaLevelFloor5Dialog();
		} else if ("lavalevelfloor6".equals(customAction)) {
			dialog = new LavaLevelFloor6Dialog();
		} else if ("resetlavalevel".equals(customAction)) {
			dialog = new ResetLavaLevelDialog();
		} else if ("waterlevelfloor1".equals(customAction)) {
			dialog = new WaterLevelFloor1Dialog();
		} else if ("waterlevelfloor2".equals(customAction)) {
			dialog = new WaterLevelFloor2Dialog();
		} else if ("waterlevelfloor3".equals(customAction)) {
			dialog = new WaterLevelFloor3Dialog();
		} else if ("waterlevelfloor4".equals(customAction)) {
			dialog = new WaterLevelFloor4Dialog();
		} else if ("activatecrystal".equals(customAction)) {
			dialog = new ActivateCrystalDialog();
		} else if ("activatecrystalwrong".equals(customAction)) {
			dialog = new ActivateCrystalWrongDialog();
		} else if ("crystalplain".equals(customAction)) {
			dialog = new CrystalPromptPlain();
		} else if ("crystalplainb".equals(customAction)) {
			dialog = new CrystalPromptPlainB();
		} else if ("crystalplainc".equals(customAction)) {
			dialog = new CrystalPromptPlainC();
		} else if ("crystalplaind".equals(customAction)) {
			dialog = new CrystalPromptPlainD();
		} else if ("crystalplaine".equals(customAction)) {
			dialog = new CrystalPromptPlainE();
		} else if ("crystalmailclay".equals(customAction)) {
			dialog = new CrystalPromptMailClay();
		} else if ("crystalmailghost".equals(customAction)) {
			dialog = new CrystalPromptMailGhost();
		} else if ("crystalmailmines".equals(customAction)) {
			dialog = new CrystalPromptMailMines();
		} else if ("crystalfairesergey".equals(customAction)) {
			dialog = new CrystalPromptFaireSergey();
		} else if ("crystalsyracuse".equals(customAction)) {
			dialog = new CrystalPromptSyracuse();
		} else if ("crystalpyramid".equals(customAction)) {
			dialog = new CrystalPromptPyramid();
		} else if ("crystalcns".equals(customAction)) {
			dialog = new CrystalPromptCrystalCns();
		} else if ("crystalpirate".equals(customAction)) {
			dialog = new CrystalPromptCrystalPirate();
		} else if ("katerematchbattle".equals(customAction)) {
			// These leave the overworld: the rematch battle, and the rides, whose cutscenes end
			// in cutsceneferriswheelbecky1, billy1 and mikerobb1.
			EventManager.resolveEvent("cutscenekaterematch", activity);
			return true;
		} else if ("ferriswheelbecky".equals(customAction)) {
			EventManager.startCutscene(activity, "ferriswheelbecky", LoadedSave.getSkipAnimations());
			return true;
		} else if ("ferriswheelbilly".equals(customAction)) {
			EventManager.startCutscene(activity, "ferriswheelbilly", LoadedSave.getSkipAnimations());
			return true;
		} else if ("ferriswheelmikerobb".equals(customAction)) {
			EventManager.startCutscene(activity, "ferriswheelmikerobb", LoadedSave.getSkipAnimations());
			return true;
		} else {
			return false;
		}
		// Dialogs are built on the UI thread, as Android requires.
		activity.runOnUiThread(dialog);
		return true;
	}

	static void selectFighter() {
		activity.runOnUiThread(new SelectFighterDialog());
	}

	static void selectOpponent(String id) {
		activity.runOnUiThread(new SelectOpponentDialog(id));
	}

	static void selectPartyOpponent() {
		activity.runOnUiThread(new SelectPartyOpponentDialog());
	}

	static void selectRace() {
		activity.runOnUiThread(new SelectRaceDialog());
	}

	/**
	 * Elevator menu Surface, B1, Back.
	 */
	static void elevator1(OverworldActivity activity, int which) {
		elevator(activity, which, 2);
	}

	/**
	 * Elevator menu Surface, B1, B49, Back.
	 */
	static void elevator2(OverworldActivity activity, int which) {
		elevator(activity, which, 3);
	}

	/**
	 * Elevator menu Surface, B1, B49, B99, Back.
	 */
	static void elevator3(OverworldActivity activity, int which) {
		elevator(activity, which, 4);
	}

	/**
	 * Row back goes on with the speech; any other row rides to that floor.
	 */
	private static void elevator(OverworldActivity activity, int which, int back) {
		if (which == back) {
			activity.nextSpeechNoNpc();
		} else {
			EventManager.startMap(activity, ELEVATOR_MAPS[which], 1, 1, "down", LoadedSave.getSkipAnimations());
		}
	}

	/**
	 * Depart menu Highway, Western New York (the highway's west end), Back.
	 */
	static void departcentral(OverworldActivity activity, int which) {
		if (which == 0) {
			EventManager.startMap(activity, "highway", 175, 5, "down", LoadedSave.getSkipAnimations());
		} else if (which == 1) {
			EventManager.startMap(activity, "highway", 10, 7, "left", LoadedSave.getSkipAnimations());
		} else {
			activity.nextSpeechNoNpc();
		}
	}

	/**
	 * Depart menu Highway (its west end), Central New York, Back.
	 */
	static void departwest(OverworldActivity activity, int which) {
		if (which == 0) {
			EventManager.startMap(activity, "highway", 10, 7, "left", LoadedSave.getSkipAnimations());
		} else if (which == 1) {
			EventManager.startMap(activity, "highway", 175, 5, "down", LoadedSave.getSkipAnimations());
		} else {
			activity.nextSpeechNoNpc();
		}
	}

	/**
	 * Gives the character charId ("0" Guy, "1" Billy, "2" Dan) the starting weapon of the picked
	 * role and equips it in the main hand.
	 */
	static void equipCharacter(OverworldActivity activity, int which, String charId) {
		LoadedSave.addToCharacterInventory(charId, XMLManager.getInventoryObjectById(STARTING_WEAPONS[which]), true,
				false);
	}

}
