/*
 * Keeps the state of the current game in static fields and moves it between memory and the app's
 * private files. newGame and newGamePlus build a party of three FieldCharacter objects from the
 * base constants, while continueGame parses a sectioned text save that saveGame writes in the same
 * order. loadCumulativeProgress and saveCumulativeProgress handle achievements, bestiary, high
 * scores and options in a separate file that outlives any one game. Overworld callers read and
 * change the same fields through canMove, step, the facing and animation helpers, and the
 * inventory helpers, which keep each character's 25 slots and equipped flags in step. clearAll
 * must run before a new game is built, and updateSessionTime must set a session start before
 * updatePlayTime runs.
 */
package com.galvilor.main;

import android.content.Context;
import android.util.SparseArray;
import android.widget.Toast;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.enemy.Encounter;
import com.galvilor.enemy.EncounterManager;
import com.galvilor.equipment.Accessory;
import com.galvilor.equipment.Equipment;
import com.galvilor.equipment.Glove;
import com.galvilor.equipment.Hat;
import com.galvilor.equipment.Pant;
import com.galvilor.equipment.Shirt;
import com.galvilor.equipment.Shoe;
import com.galvilor.equipment.Weapon;
import com.galvilor.item.InventoryObject;
import com.galvilor.map.Chest;
import com.galvilor.map.Church;
import com.galvilor.map.Inn;
import com.galvilor.map.MapPosition;
import com.galvilor.map.Maps;
import com.galvilor.map.Npc;
import com.galvilor.map.Shop;
import com.galvilor.map.Town;
import com.galvilor.music.SoundFxPlayer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Every member except getSessionStartTime and setSessionStartTime is static, so the class works as
 * one shared store for the running game; those two are instance methods and need an object even
 * though the field they touch is static.
 */
public class LoadedSave {

	/**
	 * Holds one of the DIFF_ strings; normal(), hard(), veryHard() and guyMustDie() compare
	 * against it, and any other value, null included, is shown as Guy Must Die Mode by
	 * getDifficultyDisplay.
	 */
	private static String difficulty;
	/**
	 * These strings are written as-is to the quest section of the save file and read back by
	 * continueGame, so changing one makes existing save files fall through to the Guy Must Die
	 * Mode label.
	 */
	public static final String DIFF_NORMAL = "normal";
	public static final String DIFF_HARD = "hard";
	public static final String DIFF_VERY_HARD = "veryhard";
	public static final String DIFF_GUY_MUST_DIE = "guymustdiemode";
	/**
	 * Base stats are kept 1000 times larger than the figures shown to the player: prespec divides
	 * the base-plus-growth sum by 1000 before adding gear, so 40000 here appears as 40 HP for a
	 * level 1 Guy with no gear.
	 */
	public final static int GUY_BASE_HP = 40000;
	public final static int GUY_BASE_MP = 22000;
	public final static int GUY_BASE_ATK = 16000;
	public final static int GUY_BASE_DEF = 14000;
	public final static int GUY_BASE_INTL = 18000;
	public final static int GUY_BASE_MDEF = 15000;
	public final static int GUY_BASE_SPD = 21000;
	public final static int GUY_BASE_AGI = 15000;
	public final static int GUY_BASE_LCK = 6000;
	/**
	 * First level threshold: newGame sets expToLevel to this value and experience to one less, so
	 * Guy starts at 13 of 14, Billy at 14 of 15 and Dan at 15 of 16.
	 */
	public final static int GUY_BASE_EXP = 14;
	public final static int BILLY_BASE_HP = 32000;
	public final static int BILLY_BASE_MP = 22000;
	public final static int BILLY_BASE_ATK = 18000;
	public final static int BILLY_BASE_DEF = 15000;
	public final static int BILLY_BASE_INTL = 16000;
	public final static int BILLY_BASE_MDEF = 14000;
	public final static int BILLY_BASE_SPD = 18000;
	public final static int BILLY_BASE_AGI = 21000;
	public final static int BILLY_BASE_LCK = 6000;
	public final static int BILLY_BASE_EXP = 15;
	public final static int MIKE_ROBB_BASE_HP = 36000;
	public final static int MIKE_ROBB_BASE_MP = 26000;
	public final static int MIKE_ROBB_BASE_ATK = 16000;
	public final static int MIKE_ROBB_BASE_DEF = 14000;
	public final static int MIKE_ROBB_BASE_INTL = 18000;
	public final static int MIKE_ROBB_BASE_MDEF = 15000;
	public final static int MIKE_ROBB_BASE_SPD = 15000;
	public final static int MIKE_ROBB_BASE_AGI = 18000;
	public final static int MIKE_ROBB_BASE_LCK = 6000;
	public final static int MIKE_ROBB_BASE_EXP = 16;
	/**
	 * The three party members; clearAll sets them to null and only newGame, newGamePlus,
	 * continueGame or the setters assign them again, while nearly every method below dereferences
	 * them without a check.
	 */
	private static FieldCharacter guy;
	private static FieldCharacter billy;
	private static FieldCharacter mikeRobb;
	private static Maps map;
	/**
	 * Player tile on the current map; getCurrentPosition looks up the row by yCoord first and then
	 * the column by xCoord.
	 */
	private static Integer xCoord;
	private static Integer yCoord;
	/**
	 * Gold; sellItem caps it at 999999, while useInn and respec subtract the given cost as it is.
	 */
	private static Integer goldollars = 0;
	private static String facing = "down";
	/**
	 * Respawn point written to the quest section; clearAll and newGame restore guys_house at 4,4,
	 * and continueGame uses the same default when a save has fewer than nine quest lines.
	 */
	private static String lastInnMap = "guys_house";
	private static Integer lastInnXCoord = 4;
	private static Integer lastInnYCoord = 4;
	/**
	 * These two records span games: saveCumulativeProgress writes them, clearAll leaves them
	 * alone, and loadCumulativeProgress only raises the score or lowers the time.
	 */
	private static Integer fallingNumbersHighScore = 0;
	private static Integer raceBestTime = 999999;
	/**
	 * Cleared by clearAll; setPreviousPositions can swap in another list, after which earlier
	 * references to this one go stale.
	 */
	public static List<BattlePosition> previousPositions = new ArrayList<BattlePosition>();
	/**
	 * NPC state keyed by a string; saveGame writes each entry on one line as key, backtick, value,
	 * and continueGame splits on the backtick, so neither part may hold a backtick or a line
	 * break.
	 */
	public static Map<String, String> savedNPCs = new HashMap<String, String>();
	/**
	 * Story flags as plain strings; hasProgress also answers names starting with complex or
	 * chest_, which are derived and never stored here.
	 */
	private static Set<String> progress = new HashSet<String>();
	/**
	 * Ids of opened chests, written to the chests section; continueGame replaces this set object
	 * through setChests, so a reference taken earlier no longer sees later changes.
	 */
	private static Set<String> chests = new HashSet<String>();
	/**
	 * Achievements and bestiary ids persist across games through the cumulative file and are not
	 * touched by clearAll.
	 */
	private static Set<String> achievements = new HashSet<String>();
	private static Set<String> beastiary = new HashSet<String>();
	/**
	 * Start of the span not yet added to playTime; updatePlayTime reads it and fails when it is
	 * null, and each save or time display resets it so no span is counted twice.
	 */
	private static Calendar sessionStartTime;
	/**
	 * Milliseconds played in earlier spans; null after clearAll, in which case the first
	 * updatePlayTime stores only the current span.
	 */
	private static Long playTime;
	/**
	 * Countdown of steps on encounter tiles before random battles may begin; step lowers it and
	 * turns values at or below 0 into a battle chance, while useInn and clearAll reset it to 6.
	 */
	private static Integer toBattle = 6;
	private static Battle battle;
	private static Town town;
	private static Inn inn;
	private static Shop shop;
	private static Church church;
	private static Cutscene cutscene;
	private static Race race;
	private static Dlc dlc;
	private static boolean fromTown = false;
	private static String toLoad;
	/**
	 * Inventory sort option, saved as the second options line of the cumulative file; clearAll
	 * leaves this and the other options as they are.
	 */
	private static String sort = "smart";
	//show_stand (default)
	private static String healthBars = "show_stand";
	private static boolean skipAnimations = false;
	private static boolean direct = false;
	private static boolean teleportEntrance = false;
	private static boolean encounters = true;
	/**
	 * When true, canMove allows any tile that exists regardless of NPCs, chests or terrain, and
	 * getWalkSpeed returns its smallest value.
	 */
	private static boolean walls = false;
	private static boolean rumble = true;
	private static boolean debug = false;
	/**
	 * When false, deleteGame keeps guyquest.guy and saveFlag writes nothing; clearAll sets it back
	 * to true.
	 */
	private static boolean death = true;
	/**
	 * Selects 0.3333 rather than 0.5333 in getWalkSpeed off fast tiles, and 166 ms rather than 266
	 * ms frames in getFrameDurations.
	 */
	private static boolean running = true;
	/**
	 * Cache for hasClearData; null means clear.guy has not been checked yet, true or false is the
	 * answer from the one check.
	 */
	private static Boolean hasClearData = null;

	/**
	 * Starts a fresh game: clearAll wipes the previous game's state and leaves playTime null, and
	 * the session clock starts here so the first updatePlayTime measures from this moment.
	 */
	public static void newGame(String diff, SimpleBaseGameActivity activity) {
		clearAll();
		updateSessionTime();
		// Assigned after clearAll, which sets it to null.
		difficulty = diff;
		guy = new FieldCharacter("0", "Guy", "Guy_Quest_Guy.png");
		guy.setMaxHP(GUY_BASE_HP);
		guy.setMaxMP(GUY_BASE_MP);
		guy.setAtk(GUY_BASE_ATK);
		guy.setDef(GUY_BASE_DEF);
		guy.setIntl(GUY_BASE_INTL);
		guy.setMdef(GUY_BASE_MDEF);
		guy.setSpd(GUY_BASE_SPD);
		guy.setAgi(GUY_BASE_AGI);
		guy.setLck(GUY_BASE_LCK);
		guy.setLevel(1);
		// Each character starts one experience point short of its first threshold.
		guy.setExperience(GUY_BASE_EXP-1);
		guy.setExpToLevel(GUY_BASE_EXP);
		guy.setBattleCoordX(2);
		guy.setBattleCoordY(3);
		// Current HP and MP are filled only after the stats above are set, because
		// getMaxHPWithGear and getMaxMPWithGear are computed from them.
		guy.setCurrentHP(guy.getMaxHPWithGear());
		guy.setCurrentMP(guy.getMaxMPWithGear());
		
		billy = new FieldCharacter("1", "Billy", "Guy_Quest_Billy.png");
		billy.setMaxHP(BILLY_BASE_HP);
		billy.setMaxMP(BILLY_BASE_MP);
		billy.setAtk(BILLY_BASE_ATK);
		billy.setDef(BILLY_BASE_DEF);
		billy.setIntl(BILLY_BASE_INTL);
		billy.setMdef(BILLY_BASE_MDEF);
		billy.setSpd(BILLY_BASE_SPD);
		billy.setAgi(BILLY_BASE_AGI);
		billy.setLck(BILLY_BASE_LCK);
		billy.setLevel(1);
		billy.setExperience(BILLY_BASE_EXP-1);
		billy.setExpToLevel(BILLY_BASE_EXP);
		billy.setBattleCoordX(1);
		billy.setBattleCoordY(2);
		billy.setCurrentHP(billy.getMaxHPWithGear());
		billy.setCurrentMP(billy.getMaxMPWithGear());
		
		mikeRobb = new FieldCharacter("2", "Dan", "Guy_Quest_Mike.png");
		mikeRobb.setMaxHP(MIKE_ROBB_BASE_HP);
		mikeRobb.setMaxMP(MIKE_ROBB_BASE_MP);
		mikeRobb.setAtk(MIKE_ROBB_BASE_ATK);
		mikeRobb.setDef(MIKE_ROBB_BASE_DEF);
		mikeRobb.setIntl(MIKE_ROBB_BASE_INTL);
		mikeRobb.setMdef(MIKE_ROBB_BASE_MDEF);
		mikeRobb.setSpd(MIKE_ROBB_BASE_SPD);
		mikeRobb.setAgi(MIKE_ROBB_BASE_AGI);
		mikeRobb.setLck(MIKE_ROBB_BASE_LCK);
		mikeRobb.setLevel(1);
		mikeRobb.setExperience(MIKE_ROBB_BASE_EXP-1);
		mikeRobb.setExpToLevel(MIKE_ROBB_BASE_EXP);
		mikeRobb.setBattleCoordX(1);
		mikeRobb.setBattleCoordY(4);
		mikeRobb.setCurrentHP(mikeRobb.getMaxHPWithGear());
		mikeRobb.setCurrentMP(mikeRobb.getMaxMPWithGear());
		
		// New games start on this map at tile 2,2 with 750 gold, and the inn respawn point is set
		// to the same default clearAll uses.
		map = XMLManager.getMapById("guys_house_floor2", false);
		xCoord = 2;
		yCoord = 2;
		
		goldollars = 750;
		
		lastInnMap = "guys_house";
		lastInnXCoord = 4;
		lastInnYCoord = 4;
		
	}
	
	/**
	 * Starts a new run that carries over from a finished game: it loads clear.guy through
	 * continueGame, then puts every character's stats, level, experience and battle position back
	 * to the level 1 values. Inventory, equipment, attack PP, gold and play time keep the loaded
	 * values, while the map, inn, NPC states, chests and most flags are reset.
	 */
	public static void newGamePlus(String diff, SimpleBaseGameActivity activity) {
		clearAll();
		updateSessionTime();
		try {
			// continueGame closes this stream in its finally block.
			InputStream input = activity.openFileInput("clear.guy");
			continueGame(input, activity);
		} catch (FileNotFoundException fnf) {
			//do nothing
		}
		// Replaces the difficulty read from clear.guy; the stat resets that follow work on the
		// party continueGame built, so this path needs clear.guy to exist.
		difficulty = diff;
		guy.setMaxHP(GUY_BASE_HP);
		guy.setMaxMP(GUY_BASE_MP);
		guy.setAtk(GUY_BASE_ATK);
		guy.setDef(GUY_BASE_DEF);
		guy.setIntl(GUY_BASE_INTL);
		guy.setMdef(GUY_BASE_MDEF);
		guy.setSpd(GUY_BASE_SPD);
		guy.setAgi(GUY_BASE_AGI);
		guy.setLck(GUY_BASE_LCK);
		guy.setLevel(1);
		guy.setExperience(GUY_BASE_EXP-1);
		guy.setExpToLevel(GUY_BASE_EXP);
		guy.setBattleCoordX(2);
		guy.setBattleCoordY(3);
		guy.setCurrentHP(guy.getMaxHPWithGear());
		guy.setCurrentMP(guy.getMaxMPWithGear());
		
		billy.setMaxHP(BILLY_BASE_HP);
		billy.setMaxMP(BILLY_BASE_MP);
		billy.setAtk(BILLY_BASE_ATK);
		billy.setDef(BILLY_BASE_DEF);
		billy.setIntl(BILLY_BASE_INTL);
		billy.setMdef(BILLY_BASE_MDEF);
		billy.setSpd(BILLY_BASE_SPD);
		billy.setAgi(BILLY_BASE_AGI);
		billy.setLck(BILLY_BASE_LCK);
		billy.setLevel(1);
		billy.setExperience(BILLY_BASE_EXP-1);
		billy.setExpToLevel(BILLY_BASE_EXP);
		billy.setBattleCoordX(1);
		billy.setBattleCoordY(2);
		billy.setCurrentHP(billy.getMaxHPWithGear());
		billy.setCurrentMP(billy.getMaxMPWithGear());
		
		mikeRobb.setMaxHP(MIKE_ROBB_BASE_HP);
		mikeRobb.setMaxMP(MIKE_ROBB_BASE_MP);
		mikeRobb.setAtk(MIKE_ROBB_BASE_ATK);
		mikeRobb.setDef(MIKE_ROBB_BASE_DEF);
		mikeRobb.setIntl(MIKE_ROBB_BASE_INTL);
		mikeRobb.setMdef(MIKE_ROBB_BASE_MDEF);
		mikeRobb.setSpd(MIKE_ROBB_BASE_SPD);
		mikeRobb.setAgi(MIKE_ROBB_BASE_AGI);
		mikeRobb.setLck(MIKE_ROBB_BASE_LCK);
		mikeRobb.setLevel(1);
		mikeRobb.setExperience(MIKE_ROBB_BASE_EXP-1);
		mikeRobb.setExpToLevel(MIKE_ROBB_BASE_EXP);
		mikeRobb.setBattleCoordX(1);
		mikeRobb.setBattleCoordY(4);
		mikeRobb.setCurrentHP(mikeRobb.getMaxHPWithGear());
		mikeRobb.setCurrentMP(mikeRobb.getMaxMPWithGear());
		
		// Uses the plus variant of the starting map, with position and inn reset to the new-game
		// defaults.
		map = XMLManager.getMapById("guys_house_floor2_plus", false);
		xCoord = 2;
		yCoord = 2;
		lastInnMap = "guys_house";
		lastInnXCoord = 4;
		lastInnYCoord = 4;
		// NPC states loaded from the finished game are dropped.
		savedNPCs.clear();
		//newgameplus	guysdadstartinggear		titanskill*x7		teamattack1		teamattack2
		List<String> progressToAdd = new ArrayList<String>();
		// The flags to keep are collected before progress.clear below, because hasProgress reads
		// the loaded flags; clearing first would lose every titan skill and team attack flag.
		progressToAdd.add("newgameplus");
		progressToAdd.add("guysdadstartinggear");
		// Only these carried flags survive; for example a loaded set of titanskillfire, boat and
		// teamattack1 becomes newgameplus, guysdadstartinggear, titanskillfire and teamattack1.
		if (hasProgress("titanskillearth")) progressToAdd.add("titanskillearth");
		if (hasProgress("titanskillfire")) progressToAdd.add("titanskillfire");
		if (hasProgress("titanskillwind")) progressToAdd.add("titanskillwind");
		if (hasProgress("titanskillwater")) progressToAdd.add("titanskillwater");
		if (hasProgress("titanskilllight")) progressToAdd.add("titanskilllight");
		if (hasProgress("titanskilldeath")) progressToAdd.add("titanskilldeath");
		if (hasProgress("titanskilltime")) progressToAdd.add("titanskilltime");
		if (hasProgress("teamattack1")) progressToAdd.add("teamattack1");
		if (hasProgress("teamattack2")) progressToAdd.add("teamattack2");
		progress.clear();
		// Emptying chests lets every chest be looted again in the new run.
		chests.clear();
		progress.addAll(progressToAdd);
		
	}

	/**
	 * Reads a save written by saveGame and rebuilds the party, position, gold, flags, chests and
	 * NPC states from it. Lines are routed by section header: a header switches counter and is
	 * itself added to the new section's list, which is why the first element of each list is
	 * removed after reading. Lines before any header land in guyStats because counter starts at 0.
	 */
	public static void continueGame(InputStream input, SimpleBaseGameActivity activity) {
		updateSessionTime();
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		List<String> guyStats = new ArrayList<String>();
		List<String> guyAttacks = new ArrayList<String>();
		List<String> guyItems = new ArrayList<String>();
		List<String> billyStats = new ArrayList<String>();
		List<String> billyAttacks = new ArrayList<String>();
		List<String> billyItems = new ArrayList<String>();
		List<String> mikeRobbStats = new ArrayList<String>();
		List<String> mikeRobbAttacks = new ArrayList<String>();
		List<String> mikeRobbItems = new ArrayList<String>();
		List<String> quest = new ArrayList<String>();
		List<String> chests = new ArrayList<String>();
		List<String> progress = new ArrayList<String>();
		List<String> npcs = new ArrayList<String>();
		String receiveString = "";
		int counter = 0;
		try {
			inputStreamReader = new InputStreamReader(input);
			bufferedReader = new BufferedReader(inputStreamReader);
			// The header checks run before the switch, so each header line joins the section it
			// opens rather than the one it closes.
			while ((receiveString = bufferedReader.readLine()) != null) {
				if (receiveString.equals("guystats")) counter = 0;
				if (receiveString.equals("guyattacks")) counter = 1;
				if (receiveString.equals("guyitems")) counter = 2;
				if (receiveString.equals("billystats")) counter = 3;
				if (receiveString.equals("billyattacks")) counter = 4;
				if (receiveString.equals("billyitems")) counter = 5;
				if (receiveString.equals("mikerobbstats")) counter = 6;
				if (receiveString.equals("mikerobbattacks")) counter = 7;
				if (receiveString.equals("mikerobbitems")) counter = 8;
				if (receiveString.equals("quest")) counter = 9;
				if (receiveString.equals("chests")) counter = 10;
				if (receiveString.equals("progress")) counter = 11;
				if (receiveString.equals("npcs")) counter = 12;
				switch (counter) {
				case 0:
					guyStats.add(receiveString);
					break;
				case 1:
					guyAttacks.add(receiveString);
					break;
				case 2:
					guyItems.add(receiveString);
					break;
				case 3:
					billyStats.add(receiveString);
					break;
				case 4:
					billyAttacks.add(receiveString);
					break;
				case 5:
					billyItems.add(receiveString);
					break;
				case 6:
					mikeRobbStats.add(receiveString);
					break;
				case 7:
					mikeRobbAttacks.add(receiveString);
					break;
				case 8:
					mikeRobbItems.add(receiveString);
					break;
				case 9:
					quest.add(receiveString);
					break;
				case 10:
					chests.add(receiveString);
					break;
				case 11:
					progress.add(receiveString);
					break;
				case 12:
					npcs.add(receiveString);
					break;
				}
			}
		} catch (Exception e) {
			// Read errors are only printed; whatever lines were read before the error are still
			// parsed below.
			System.out.println(e.getMessage());
		} finally {
			// Each close sits in its own try so a failure on one does not skip the others; the
			// stream passed in is closed here as well, so callers must not reuse it.
			try {
				if (bufferedReader != null) bufferedReader.close();
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
			try {
				if (inputStreamReader != null) inputStreamReader.close();
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
			try {
				if (input != null) input.close();
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		// Strips the header added by the read loop; every section except npcs must be present,
		// since get(0) on an empty list throws, while npcs is checked for emptiness and may be
		// absent.
		if ("guystats".equals(guyStats.get(0))) guyStats.remove(0);
		if ("guyattacks".equals(guyAttacks.get(0))) guyAttacks.remove(0);
		if ("guyitems".equals(guyItems.get(0))) guyItems.remove(0);
		if ("billystats".equals(billyStats.get(0))) billyStats.remove(0);
		if ("billyattacks".equals(billyAttacks.get(0))) billyAttacks.remove(0);
		if ("billyitems".equals(billyItems.get(0))) billyItems.remove(0);
		if ("mikerobbstats".equals(mikeRobbStats.get(0))) mikeRobbStats.remove(0);
		if ("mikerobbattacks".equals(mikeRobbAttacks.get(0))) mikeRobbAttacks.remove(0);
		if ("mikerobbitems".equals(mikeRobbItems.get(0))) mikeRobbItems.remove(0);
		if ("quest".equals(quest.get(0))) quest.remove(0);
		if ("chests".equals(chests.get(0))) chests.remove(0);
		if ("progress".equals(progress.get(0))) progress.remove(0);
		if (!npcs.isEmpty() && "npcs".equals(npcs.get(0))) npcs.remove(0);
		// The parsed flags go into a new HashSet that replaces the static progress set; inside
		// this method the local lists named progress and chests hide the static fields of the same
		// names.
		Set<String> prog = new HashSet<String>();
		for (String pr : progress) {
			prog.add(pr);
		}
		setProgress(prog);
		
		// Stats follow the fixed 25-line order saveGame writes: indexes 0 to 15 are numbers (max
		// HP, current HP, max MP, current MP, atk, def, intl, mdef, spd, agi, lck, level,
		// experience, threshold, battle X and battle Y) and 16 to 24 are equipment ids or the word
		// null.
		guy = new FieldCharacter("0", "Guy", "Guy_Quest_Guy.png");
		guy.setMaxHP(Integer.parseInt(guyStats.get(0)));
		guy.setCurrentHP(Integer.parseInt(guyStats.get(1)));
		guy.setMaxMP(Integer.parseInt(guyStats.get(2)));
		guy.setCurrentMP(Integer.parseInt(guyStats.get(3)));
		guy.setAtk(Integer.parseInt(guyStats.get(4)));
		guy.setDef(Integer.parseInt(guyStats.get(5)));
		guy.setIntl(Integer.parseInt(guyStats.get(6)));
		guy.setMdef(Integer.parseInt(guyStats.get(7)));
		guy.setSpd(Integer.parseInt(guyStats.get(8)));
		guy.setAgi(Integer.parseInt(guyStats.get(9)));
		guy.setLck(Integer.parseInt(guyStats.get(10)));
		guy.setLevel(Integer.parseInt(guyStats.get(11)));
		guy.setExperience(Integer.parseInt(guyStats.get(12)));
		guy.setExpToLevel(Integer.parseInt(guyStats.get(13)));
		guy.setBattleCoordX(Integer.parseInt(guyStats.get(14)));
		guy.setBattleCoordY(Integer.parseInt(guyStats.get(15)));
		guy.setWeapon1("null".equals(guyStats.get(16)) ? null : XMLManager.getWeaponById(guyStats.get(16)));
		guy.setWeapon2("null".equals(guyStats.get(17)) ? null : XMLManager.getWeaponById(guyStats.get(17)));
		guy.setHat("null".equals(guyStats.get(18)) ? null : XMLManager.getHatById(guyStats.get(18)));
		guy.setShirt("null".equals(guyStats.get(19)) ? null : XMLManager.getShirtById(guyStats.get(19)));
		guy.setPants("null".equals(guyStats.get(20)) ? null : XMLManager.getPantById(guyStats.get(20)));
		guy.setGloves("null".equals(guyStats.get(21)) ? null : XMLManager.getGloveById(guyStats.get(21)));
		guy.setShoes("null".equals(guyStats.get(22)) ? null : XMLManager.getShoeById(guyStats.get(22)));
		guy.setAccessory1("null".equals(guyStats.get(23)) ? null : XMLManager.getAccessoryById(guyStats.get(23)));
		guy.setAccessory2("null".equals(guyStats.get(24)) ? null : XMLManager.getAccessoryById(guyStats.get(24)));
		// Stats are recalculated with the loaded gear before PP is restored; attack lines whose id
		// is not in getAttacks() are skipped rather than treated as errors.
		guy.recalculateStats();
		for (String atkString : guyAttacks) {
			// Attack lines have the form id:pp, so a line abc:3 sets the current PP of attack abc
			// to 3.
			String[] atk = atkString.split(":");
			if (guy.getAttacks().containsKey(atk[0]))
				guy.getAttacks().get(atk[0]).setCurrentPP(Integer.parseInt(atk[1]));
		}
		// Item lines have the form id:slot with an optional third part: null:4 leaves slot 4
		// empty, abc:0:R puts abc in slot 0 and equips it on the right, and any third part other
		// than R equips on the left.
		for (String itemString : guyItems) {
			String[] item = itemString.split(":");
			guy.getInventory().put(Integer.parseInt(item[1]), ("null".equals(item[0]) ? null : XMLManager.getInventoryObjectById(item[0])));
			if (item.length == 3) {
				if ("R".equals(item[2])) {
					guy.getInventory().get(Integer.parseInt(item[1])).setRightEquipped(true);
					// equip points the character's gear slot at this inventory object, in place of
					// the instance set from the stats section, so afterwards the equipped item and
					// the inventory entry are one object.
					equip(guy, Integer.parseInt(item[1]), guy.getInventory().get(Integer.parseInt(item[1])), true);   
				} else {
					guy.getInventory().get(Integer.parseInt(item[1])).setLeftEquipped(true);
					equip(guy, Integer.parseInt(item[1]), guy.getInventory().get(Integer.parseInt(item[1])), false);
				}
			}
		}
		// Same layout and steps as for guy.
		billy = new FieldCharacter("1", "Billy", "Guy_Quest_Billy.png");
		billy.setMaxHP(Integer.parseInt(billyStats.get(0)));
		billy.setCurrentHP(Integer.parseInt(billyStats.get(1)));
		billy.setMaxMP(Integer.parseInt(billyStats.get(2)));
		billy.setCurrentMP(Integer.parseInt(billyStats.get(3)));
		billy.setAtk(Integer.parseInt(billyStats.get(4)));
		billy.setDef(Integer.parseInt(billyStats.get(5)));
		billy.setIntl(Integer.parseInt(billyStats.get(6)));
		billy.setMdef(Integer.parseInt(billyStats.get(7)));
		billy.setSpd(Integer.parseInt(billyStats.get(8)));
		billy.setAgi(Integer.parseInt(billyStats.get(9)));
		billy.setLck(Integer.parseInt(billyStats.get(10)));
		billy.setLevel(Integer.parseInt(billyStats.get(11)));
		billy.setExperience(Integer.parseInt(billyStats.get(12)));
		billy.setExpToLevel(Integer.parseInt(billyStats.get(13)));
		billy.setBattleCoordX(Integer.parseInt(billyStats.get(14)));
		billy.setBattleCoordY(Integer.parseInt(billyStats.get(15)));
		billy.setWeapon1("null".equals(billyStats.get(16)) ? null : XMLManager.getWeaponById(billyStats.get(16)));
		billy.setWeapon2("null".equals(billyStats.get(17)) ? null : XMLManager.getWeaponById(billyStats.get(17)));
		billy.setHat("null".equals(billyStats.get(18)) ? null : XMLManager.getHatById(billyStats.get(18)));
		billy.setShirt("null".equals(billyStats.get(19)) ? null : XMLManager.getShirtById(billyStats.get(19)));
		billy.setPants("null".equals(billyStats.get(20)) ? null : XMLManager.getPantById(billyStats.get(20)));
		billy.setGloves("null".equals(billyStats.get(21)) ? null : XMLManager.getGloveById(billyStats.get(21)));
		billy.setShoes("null".equals(billyStats.get(22)) ? null : XMLManager.getShoeById(billyStats.get(22)));
		billy.setAccessory1("null".equals(billyStats.get(23)) ? null : XMLManager.getAccessoryById(billyStats.get(23)));
		billy.setAccessory2("null".equals(billyStats.get(24)) ? null : XMLManager.getAccessoryById(billyStats.get(24)));
		billy.recalculateStats();
		for (String atkString : billyAttacks) {
			String[] atk = atkString.split(":");
			if (billy.getAttacks().containsKey(atk[0]))
				billy.getAttacks().get(atk[0]).setCurrentPP(Integer.parseInt(atk[1]));
		}
		for (String itemString : billyItems) {
			String[] item = itemString.split(":");
			billy.getInventory().put(Integer.parseInt(item[1]), ("null".equals(item[0]) ? null : XMLManager.getInventoryObjectById(item[0])));
			if (item.length == 3) {
				if ("R".equals(item[2])) {
					billy.getInventory().get(Integer.parseInt(item[1])).setRightEquipped(true);
					equip(billy, Integer.parseInt(item[1]), billy.getInventory().get(Integer.parseInt(item[1])), true);   
				} else {
					billy.getInventory().get(Integer.parseInt(item[1])).setLeftEquipped(true);
					equip(billy, Integer.parseInt(item[1]), billy.getInventory().get(Integer.parseInt(item[1])), false);
				}
			}
		}
		// Same layout and steps as for guy.
		mikeRobb = new FieldCharacter("2", "Dan", "Guy_Quest_Mike.png");
		mikeRobb.setMaxHP(Integer.parseInt(mikeRobbStats.get(0)));
		mikeRobb.setCurrentHP(Integer.parseInt(mikeRobbStats.get(1)));
		mikeRobb.setMaxMP(Integer.parseInt(mikeRobbStats.get(2)));
		mikeRobb.setCurrentMP(Integer.parseInt(mikeRobbStats.get(3)));
		mikeRobb.setAtk(Integer.parseInt(mikeRobbStats.get(4)));
		mikeRobb.setDef(Integer.parseInt(mikeRobbStats.get(5)));
		mikeRobb.setIntl(Integer.parseInt(mikeRobbStats.get(6)));
		mikeRobb.setMdef(Integer.parseInt(mikeRobbStats.get(7)));
		mikeRobb.setSpd(Integer.parseInt(mikeRobbStats.get(8)));
		mikeRobb.setAgi(Integer.parseInt(mikeRobbStats.get(9)));
		mikeRobb.setLck(Integer.parseInt(mikeRobbStats.get(10)));
		mikeRobb.setLevel(Integer.parseInt(mikeRobbStats.get(11)));
		mikeRobb.setExperience(Integer.parseInt(mikeRobbStats.get(12)));
		mikeRobb.setExpToLevel(Integer.parseInt(mikeRobbStats.get(13)));
		mikeRobb.setBattleCoordX(Integer.parseInt(mikeRobbStats.get(14)));
		mikeRobb.setBattleCoordY(Integer.parseInt(mikeRobbStats.get(15)));
		mikeRobb.setWeapon1("null".equals(mikeRobbStats.get(16)) ? null : XMLManager.getWeaponById(mikeRobbStats.get(16)));
		mikeRobb.setWeapon2("null".equals(mikeRobbStats.get(17)) ? null : XMLManager.getWeaponById(mikeRobbStats.get(17)));
		mikeRobb.setHat("null".equals(mikeRobbStats.get(18)) ? null : XMLManager.getHatById(mikeRobbStats.get(18)));
		mikeRobb.setShirt("null".equals(mikeRobbStats.get(19)) ? null : XMLManager.getShirtById(mikeRobbStats.get(19)));
		mikeRobb.setPants("null".equals(mikeRobbStats.get(20)) ? null : XMLManager.getPantById(mikeRobbStats.get(20)));
		mikeRobb.setGloves("null".equals(mikeRobbStats.get(21)) ? null : XMLManager.getGloveById(mikeRobbStats.get(21)));
		mikeRobb.setShoes("null".equals(mikeRobbStats.get(22)) ? null : XMLManager.getShoeById(mikeRobbStats.get(22)));
		mikeRobb.setAccessory1("null".equals(mikeRobbStats.get(23)) ? null : XMLManager.getAccessoryById(mikeRobbStats.get(23)));
		mikeRobb.setAccessory2("null".equals(mikeRobbStats.get(24)) ? null : XMLManager.getAccessoryById(mikeRobbStats.get(24)));
		mikeRobb.recalculateStats();
		for (String atkString : mikeRobbAttacks) {
			String[] atk = atkString.split(":");
			if (mikeRobb.getAttacks().containsKey(atk[0]))
				mikeRobb.getAttacks().get(atk[0]).setCurrentPP(Integer.parseInt(atk[1]));
		}
		for (String itemString : mikeRobbItems) {
			String[] item = itemString.split(":");
			mikeRobb.getInventory().put(Integer.parseInt(item[1]), ("null".equals(item[0]) ? null : XMLManager.getInventoryObjectById(item[0])));
			if (item.length == 3) {
				if ("R".equals(item[2])) {
					mikeRobb.getInventory().get(Integer.parseInt(item[1])).setRightEquipped(true);
					equip(mikeRobb, Integer.parseInt(item[1]), mikeRobb.getInventory().get(Integer.parseInt(item[1])), true);   
				} else {
					mikeRobb.getInventory().get(Integer.parseInt(item[1])).setLeftEquipped(true);
					equip(mikeRobb, Integer.parseInt(item[1]), mikeRobb.getInventory().get(Integer.parseInt(item[1])), false);
				}
			}
		}
		// Quest lines in order: play time in ms, difficulty, map id, x, y, gold, then optionally
		// the inn map, inn x and inn y.
		playTime = Long.parseLong(quest.get(0));
		difficulty = quest.get(1);
		map = XMLManager.getMapById(quest.get(2), true);
		xCoord = Integer.parseInt(quest.get(3));
		yCoord = Integer.parseInt(quest.get(4));
		goldollars = Integer.parseInt(quest.get(5));
		// With fewer than nine quest lines the inn point falls back to guys_house at 4,4.
		if (quest.size() >= 9) {
			lastInnMap = quest.get(6);
			lastInnXCoord = Integer.parseInt(quest.get(7));
			lastInnYCoord = Integer.parseInt(quest.get(8));
		} else {
			lastInnMap = "guys_house";
			lastInnXCoord = 4;
			lastInnYCoord = 4;
		}
		// Replaces the static chest set with the loaded ids.
		Set<String> ches = new HashSet<String>();
		for (String ch : chests) {
			ches.add(ch);
		}
		setChests(ches);
		// Each npcs line is split on the backtick into key and value, so every line must contain
		// one; entries already in savedNPCs stay unless the same key is loaded, since this method
		// does not clear the map.
		for (String savedNpc : npcs) {
			String[] npcArray = savedNpc.split("`");
			savedNPCs.put(npcArray[0], npcArray[1]);
		}
	}
	
	/**
	 * Removes guyquest.guy only while death is on, then always removes the quick save and the
	 * save.guy flag through deleteQuickSave.
	 */
	public static void deleteGame(SimpleBaseGameActivity activity) {
		try {
			if (death)
				activity.deleteFile("guyquest.guy");
		} catch (Exception e) {
			//Do Nothing
		}
		deleteQuickSave(activity);
	}
	
	/**
	 * A missing file is not an error here, as deleteFile simply returns false; the save.guy flag
	 * is removed afterwards in every case.
	 */
	public static void deleteQuickSave(SimpleBaseGameActivity activity) {
		try {
			activity.deleteFile("guyquestqs.guy");
		} catch (Exception e) {
			//Do Nothing
		}
		saveUnflag(activity);
	}
	
	/**
	 * Writes the current time in milliseconds as the only content of save.guy, and only while
	 * death is on; MODE_PRIVATE replaces any earlier content, and saveUnflag deletes the same
	 * file.
	 */
	public static void saveFlag(SimpleBaseGameActivity activity) {
		if (death) {
			OutputStream output = null;
		    OutputStreamWriter outputStreamWriter = null;
		    try {
		        output = activity.openFileOutput("save.guy", Context.MODE_PRIVATE);
		        outputStreamWriter = new OutputStreamWriter(output);
		        outputStreamWriter.write(new Long(Calendar.getInstance().getTimeInMillis()).toString());
		        // The writer is closed inside the try so its buffer is flushed before the
		        // underlying stream closes; the finally repeats both closes in case an exception
		        // skipped them.
		        outputStreamWriter.close();
		        output.close();
		    } catch (Exception e) {
		        System.out.println(e.getMessage());
		    } finally {
		        try {
		        	if (outputStreamWriter != null) outputStreamWriter.close();
		        } catch (Exception e) {
		            System.out.println(e.getMessage());
		        }
		        try {
		        	if (output != null) output.close();
		        } catch (Exception e) {
		            System.out.println(e.getMessage());
		        }
		    }
		}
	}
	
	public static void saveUnflag(SimpleBaseGameActivity activity) {
		try {
			activity.deleteFile("save.guy");
		} catch (Exception e) {
			//Do Nothing
		}
	}
	
	/**
	 * Serializes the whole game into line-based sections in exactly the order continueGame reads
	 * them: for each character a stats block, an attacks block and 25 item slots, then quest,
	 * chests, progress and npcs. Because continueGame reads stats and quest lines by index, any
	 * new value must be added at the same position on both sides. The caller's stream is closed by
	 * this method.
	 */
	public static void saveGame(OutputStream output) {
		OutputStreamWriter outputStreamWriter = null;
		StringBuilder saveString = new StringBuilder();
		saveString.append("guystats\n");
		saveString.append(guy.getMaxHP()+"\n");
		saveString.append(guy.getCurrentHP()+"\n");
		saveString.append(guy.getMaxMP()+"\n");
		saveString.append(guy.getCurrentMP()+"\n");
		saveString.append(guy.getAtk()+"\n");
		saveString.append(guy.getDef()+"\n");
		saveString.append(guy.getIntl()+"\n");
		saveString.append(guy.getMdef()+"\n");
		saveString.append(guy.getSpd()+"\n");
		saveString.append(guy.getAgi()+"\n");
		saveString.append(guy.getLck()+"\n");
		saveString.append(guy.getLevel()+"\n");
		saveString.append(guy.getExperience()+"\n");
		saveString.append(guy.getExpToLevel()+"\n");
		saveString.append(guy.getBattleCoordX()+"\n");
		saveString.append(guy.getBattleCoordY()+"\n");
		saveString.append((guy.getWeapon1() == null ? "null" : guy.getWeapon1().getId())+"\n");
		saveString.append((guy.getWeapon2() == null ? "null" : guy.getWeapon2().getId())+"\n");
		saveString.append((guy.getHat() == null ? "null" : guy.getHat().getId())+"\n");
		saveString.append((guy.getShirt() == null ? "null" : guy.getShirt().getId())+"\n");
		saveString.append((guy.getPants() == null ? "null" : guy.getPants().getId())+"\n");
		saveString.append((guy.getGloves() == null ? "null" : guy.getGloves().getId())+"\n");
		saveString.append((guy.getShoes() == null ? "null" : guy.getShoes().getId())+"\n");
		saveString.append((guy.getAccessory1() == null ? "null" : guy.getAccessory1().getId())+"\n");
		saveString.append((guy.getAccessory2() == null ? "null" : guy.getAccessory2().getId())+"\n");
		saveString.append("guyattacks\n");
		// One id:pp line per attack; order does not matter because continueGame looks attacks up
		// by id.
		for (Attack atk : guy.getAttacks().values()) {
			saveString.append(atk.getId()+":"+atk.getCurrentPP()+"\n");
		}
		saveString.append("guyitems\n");
		// All 25 slots are written, empty ones as null:i, so the loader can rebuild the exact slot
		// layout; R marks the right-hand flag and L the left, with R taking precedence when both
		// are set.
		for (int i = 0; i < 25; i++) {
			saveString.append((guy.getInventory().get(i) == null) ? ("null:"+i+"\n") : guy.getInventory().get(i).getId()+":"+i+(guy.getInventory().get(i).getRightEquipped() ? ":R\n" : (guy.getInventory().get(i).getLeftEquipped() ? ":L\n" : "\n")));
		}
		saveString.append("billystats\n");
		saveString.append(billy.getMaxHP()+"\n");
		saveString.append(billy.getCurrentHP()+"\n");
		saveString.append(billy.getMaxMP()+"\n");
		saveString.append(billy.getCurrentMP()+"\n");
		saveString.append(billy.getAtk()+"\n");
		saveString.append(billy.getDef()+"\n");
		saveString.append(billy.getIntl()+"\n");
		saveString.append(billy.getMdef()+"\n");
		saveString.append(billy.getSpd()+"\n");
		saveString.append(billy.getAgi()+"\n");
		saveString.append(billy.getLck()+"\n");
		saveString.append(billy.getLevel()+"\n");
		saveString.append(billy.getExperience()+"\n");
		saveString.append(billy.getExpToLevel()+"\n");
		saveString.append(billy.getBattleCoordX()+"\n");
		saveString.append(billy.getBattleCoordY()+"\n");
		saveString.append((billy.getWeapon1() == null ? "null" : billy.getWeapon1().getId())+"\n");
		saveString.append((billy.getWeapon2() == null ? "null" : billy.getWeapon2().getId())+"\n");
		saveString.append((billy.getHat() == null ? "null" : billy.getHat().getId())+"\n");
		saveString.append((billy.getShirt() == null ? "null" : billy.getShirt().getId())+"\n");
		saveString.append((billy.getPants() == null ? "null" : billy.getPants().getId())+"\n");
		saveString.append((billy.getGloves() == null ? "null" : billy.getGloves().getId())+"\n");
		saveString.append((billy.getShoes() == null ? "null" : billy.getShoes().getId())+"\n");
		saveString.append((billy.getAccessory1() == null ? "null" : billy.getAccessory1().getId())+"\n");
		saveString.append((billy.getAccessory2() == null ? "null" : billy.getAccessory2().getId())+"\n");
		saveString.append("billyattacks\n");
		for (Attack atk : billy.getAttacks().values()) {
			saveString.append(atk.getId()+":"+atk.getCurrentPP()+"\n");
		}
		saveString.append("billyitems\n");
		for (int i = 0; i < 25; i++) {
			saveString.append((billy.getInventory().get(i) == null) ? ("null:"+i+"\n") : billy.getInventory().get(i).getId()+":"+i+(billy.getInventory().get(i).getRightEquipped() ? ":R\n" : (billy.getInventory().get(i).getLeftEquipped() ? ":L\n" : "\n")));
		}
		saveString.append("mikerobbstats\n");
		saveString.append(mikeRobb.getMaxHP()+"\n");
		saveString.append(mikeRobb.getCurrentHP()+"\n");
		saveString.append(mikeRobb.getMaxMP()+"\n");
		saveString.append(mikeRobb.getCurrentMP()+"\n");
		saveString.append(mikeRobb.getAtk()+"\n");
		saveString.append(mikeRobb.getDef()+"\n");
		saveString.append(mikeRobb.getIntl()+"\n");
		saveString.append(mikeRobb.getMdef()+"\n");
		saveString.append(mikeRobb.getSpd()+"\n");
		saveString.append(mikeRobb.getAgi()+"\n");
		saveString.append(mikeRobb.getLck()+"\n");
		saveString.append(mikeRobb.getLevel()+"\n");
		saveString.append(mikeRobb.getExperience()+"\n");
		saveString.append(mikeRobb.getExpToLevel()+"\n");
		saveString.append(mikeRobb.getBattleCoordX()+"\n");
		saveString.append(mikeRobb.getBattleCoordY()+"\n");
		saveString.append((mikeRobb.getWeapon1() == null ? "null" : mikeRobb.getWeapon1().getId())+"\n");
		saveString.append((mikeRobb.getWeapon2() == null ? "null" : mikeRobb.getWeapon2().getId())+"\n");
		saveString.append((mikeRobb.getHat() == null ? "null" : mikeRobb.getHat().getId())+"\n");
		saveString.append((mikeRobb.getShirt() == null ? "null" : mikeRobb.getShirt().getId())+"\n");
		saveString.append((mikeRobb.getPants() == null ? "null" : mikeRobb.getPants().getId())+"\n");
		saveString.append((mikeRobb.getGloves() == null ? "null" : mikeRobb.getGloves().getId())+"\n");
		saveString.append((mikeRobb.getShoes() == null ? "null" : mikeRobb.getShoes().getId())+"\n");
		saveString.append((mikeRobb.getAccessory1() == null ? "null" : mikeRobb.getAccessory1().getId())+"\n");
		saveString.append((mikeRobb.getAccessory2() == null ? "null" : mikeRobb.getAccessory2().getId())+"\n");
		saveString.append("mikerobbattacks\n");
		for (Attack atk : mikeRobb.getAttacks().values()) {
			saveString.append(atk.getId()+":"+atk.getCurrentPP()+"\n");
		}
		saveString.append("mikerobbitems\n");
		for (int i = 0; i < 25; i++) {
			saveString.append((mikeRobb.getInventory().get(i) == null) ? ("null:"+i+"\n") : mikeRobb.getInventory().get(i).getId()+":"+i+(mikeRobb.getInventory().get(i).getRightEquipped() ? ":R\n" : (mikeRobb.getInventory().get(i).getLeftEquipped() ? ":L\n" : "\n")));
		}
		// playTime absorbs the span since the last session start before it is written, and
		// updateSessionTime further down restarts the span so the next save does not add it again.
		updatePlayTime();
		saveString.append("quest\n");
		saveString.append(playTime.toString()+"\n");
		saveString.append(difficulty+"\n");
		saveString.append(map.getId()+"\n");
		saveString.append(xCoord.toString()+"\n");
		saveString.append(yCoord.toString()+"\n");
		saveString.append(goldollars.toString()+"\n");
		saveString.append(lastInnMap.toString()+"\n");
		saveString.append(lastInnXCoord.toString()+"\n");
		saveString.append(lastInnYCoord.toString()+"\n");
		saveString.append("chests\n");
		// Chests and progress come out in HashSet order, which is not stable; continueGame puts
		// them back into sets, so the order has no effect.
		for (String chest : chests) {
			saveString.append(chest+"\n");
		}
		saveString.append("progress\n");
		for (String prog : progress) {
			saveString.append(prog+"\n");
		}
		saveString.append("npcs\n");
		// Key and value are joined with a backtick to match the split in continueGame.
		for (String npc : savedNPCs.keySet()) {
			saveString.append(npc+"`"+savedNPCs.get(npc)+"\n");
		}
		updateSessionTime();
		try {
			// The save text is built completely before the stream is touched, so a null field
			// above fails before anything is written.
			outputStreamWriter = new OutputStreamWriter(output);
			outputStreamWriter.write(saveString.toString());
			outputStreamWriter.close();
			output.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			try {
				if (outputStreamWriter != null) outputStreamWriter.close();
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
			try {
				if (output != null) output.close();
			} catch (Exception e) {
				System.out.println(e.getMessage());
			} 
		}
	}
	
	/**
	 * Merges quest.guy into the cumulative state: achievement and bestiary names are added to the
	 * current sets, the falling-numbers score is taken only if higher and the race time only if
	 * lower, and the three options are replaced. A missing or unreadable file is ignored, which
	 * leaves the defaults below in force.
	 */
	public static void loadCumulativeProgress(SimpleBaseGameActivity activity) {
		InputStream input = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		List<String> achievements = new ArrayList<String>();
		List<String> beastiary = new ArrayList<String>();
		List<String> highscores = new ArrayList<String>();
		List<String> options = new ArrayList<String>();
		String receiveString = "";
		int counter = 0;
		try {
			input = activity.openFileInput("quest.guy");
			inputStreamReader = new InputStreamReader(input);
			bufferedReader = new BufferedReader(inputStreamReader);
			while ((receiveString = bufferedReader.readLine()) != null) {
				// Same header routing as continueGame: each header line is stored in its own list
				// and removed after reading.
				if (receiveString.equals("achievements")) counter = 0;
				if (receiveString.equals("beastiary")) counter = 1;
				if (receiveString.equals("highscores")) counter = 2;
				if (receiveString.equals("options")) counter = 3;
				switch (counter) {
				case 0:
					achievements.add(receiveString);
					break;
				case 1:
					beastiary.add(receiveString);
					break;
				case 2:
					highscores.add(receiveString);
					break;
				case 3:
					options.add(receiveString);
					break;
				}
			}
		} catch (Exception e) {
			//Do Nothing
		} finally {
			try {
				if (bufferedReader != null) bufferedReader.close();
			} catch (Exception e) {
				//Do Nothing
			}
			try {
				if (inputStreamReader != null) inputStreamReader.close();
			} catch (Exception e) {
				//Do Nothing
			}
			try {
				if (input != null) input.close();
			} catch (Exception e) {
				//Do Nothing
			}
		}
		if (!achievements.isEmpty() && "achievements".equals(achievements.get(0))) achievements.remove(0);
		if (!beastiary.isEmpty() && "beastiary".equals(beastiary.get(0))) beastiary.remove(0);
		if (!highscores.isEmpty() && "highscores".equals(highscores.get(0))) highscores.remove(0);
		if (!options.isEmpty() && "options".equals(options.get(0))) options.remove(0);
		// With fewer than two high-score lines the values 0 and 999999 are used, which never beat
		// the starting values of the two records.
		if (highscores.isEmpty() || highscores.size() < 2) {
			highscores.clear();
			highscores.add("0");
			highscores.add("999999");
		}
		// Options need all three lines, skip animations, sort and health bars; otherwise all three
		// reset to false, smart and show_stand. Boolean.parseBoolean turns anything but true, in
		// any case, into false.
		if (options.isEmpty() || options.size() < 3) {
			setSkipAnimations(false);
			setSort("smart");
			setHealthBars("show_stand");
		} else {
			setSkipAnimations(Boolean.parseBoolean(options.get(0)));
			setSort(options.get(1));
			setHealthBars(options.get(2));
		}
		getAchievements().addAll(achievements);
		getBeastiary().addAll(beastiary);
		// For example a file score of 1200 against a held 1500 leaves 1500, and a file time of
		// 45000 against the starting 999999 lowers it to 45000.
		if (Integer.parseInt(highscores.get(0)) > fallingNumbersHighScore)
			fallingNumbersHighScore = Integer.parseInt(highscores.get(0));
		if (Integer.parseInt(highscores.get(1)) < raceBestTime)
			raceBestTime = Integer.parseInt(highscores.get(1));
	}
	
	/**
	 * Writes achievements, bestiary, high scores and options to quest.guy in the layout
	 * loadCumulativeProgress reads, replacing the whole file.
	 */
	public static void saveCumulativeProgress(SimpleBaseGameActivity activity) {
		OutputStream output = null;
		OutputStreamWriter outputStreamWriter = null;
		StringBuilder saveString = new StringBuilder();
		saveString.append("achievements\n");
		for (String ach : getAchievements()) {
			saveString.append(ach+"\n");
		}
		saveString.append("beastiary\n");
		for (String beast : getBeastiary()) {
			saveString.append(beast+"\n");
		}
		saveString.append("highscores\n");
		saveString.append(fallingNumbersHighScore.toString()+"\n");
		saveString.append(raceBestTime.toString()+"\n");
		saveString.append("options\n");
		saveString.append((getSkipAnimations() ? "true" : "false")+"\n");
		saveString.append(getSort()+"\n");
		saveString.append(getHealthBars()+"\n");
		try {
			output = activity.openFileOutput("quest.guy", Context.MODE_PRIVATE);
			outputStreamWriter = new OutputStreamWriter(output);
			outputStreamWriter.write(saveString.toString());
			outputStreamWriter.close();
			output.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			try {
				if (outputStreamWriter != null) outputStreamWriter.close();
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
			try {
				if (output != null) output.close();
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
	}
	
	/**
	 * Checks once whether clear.guy exists and caches the answer; later calls return the cache
	 * even if the file is created or deleted, until setHasClearData(null) forces a new check.
	 */
	public static boolean hasClearData(SimpleBaseGameActivity activity) {
		if (hasClearData == null) {
			// Assumed true and set to false only when opening fails with FileNotFoundException;
			// the stream is closed at once because only existence matters.
			hasClearData = true;
			try {
				InputStream input = activity.openFileInput("clear.guy");
				try {
					input.close();
				} catch (Exception e) {
					//Do Nothing
				}
			} catch (FileNotFoundException fnf) {
				hasClearData = false;
			}
			return hasClearData;
		} else return hasClearData;
	}
	
	/**
	 * Each of these four compares the stored difficulty against one constant, so with difficulty
	 * null all of them return false.
	 */
	public static boolean normal() {
		return DIFF_NORMAL.equals(difficulty);
	}
	
	public static boolean hard() {
		return DIFF_HARD.equals(difficulty);
	}
	
	public static boolean veryHard() {
		return DIFF_VERY_HARD.equals(difficulty);
	}
	
	public static boolean guyMustDie() {
		return DIFF_GUY_MUST_DIE.equals(difficulty);
	}
	
	/**
	 * True while the newgameplus flag that newGamePlus(String, activity) adds is present.
	 */
	public static boolean newGamePlus() {
		return hasProgress("newgameplus");
	}
	
	/**
	 * Routes prefixed names: anything starting with complex is computed by complexProgress, and
	 * chest_abc is answered by hasChest(abc), that is whether chest abc was opened. Plain names
	 * are matched against the stored flags.
	 */
	public static boolean hasProgress(String prog) {
		if (prog.startsWith("complex")) return complexProgress(prog);
		else if (prog.startsWith("chest_")) return hasChest(prog.replaceFirst("chest_", ""));
		else {
			for (String pr : progress) {
				if (pr.equals(prog)) return true;
			}
			return false;
		}
	}
	
	/**
	 * Adds to whichever set object is current, which continueGame or removeProgress may have
	 * swapped in.
	 */
	public static void addProgress(String prog) {
		getProgress().add(prog);
	}
	
	/**
	 * Builds a filtered copy and installs it with setProgress instead of removing in place, so a
	 * set reference taken earlier through getProgress still holds the flag.
	 */
	public static void removeProgress(String prog) {
		Set<String> progress = new HashSet<String>();
		for (String s : getProgress()) {
			if (!prog.equals(s))
				progress.add(s);
		}
		setProgress(progress);
	}
	
	/**
	 * Derives flags from stored ones. The crystals variants count how many of five crystal flags
	 * are held: with cnscrystal and piratecrystal set, complex_crystals2 is true and the other
	 * counts are false, and complex_crystals0 is true only when none is held. The remaining names
	 * combine flags with and, or and not, and any unknown name returns false.
	 */
	public static boolean complexProgress(String prog) {
		if ("complex_crystals0".equals(prog)) {
			for (String pr : progress) {
				if (pr.equals("cnscrystal") ||
						pr.equals("clonecrystal") ||
						pr.equals("piratecrystal") ||
						pr.equals("pyramidcrystal") ||
						pr.equals("wastelandcrystal")) 
					return false;
			}
			return true;
		} else if ("complex_crystals1".equals(prog)) {
			int crystals = 0;
			for (String pr : progress) {
				if (pr.equals("cnscrystal") ||
						pr.equals("clonecrystal") ||
						pr.equals("piratecrystal") ||
						pr.equals("pyramidcrystal") ||
						pr.equals("wastelandcrystal")) 
					crystals++;
			}
			return (1 == crystals);
		} else if ("complex_crystals2".equals(prog)) {
			int crystals = 0;
			for (String pr : progress) {
				if (pr.equals("cnscrystal") ||
						pr.equals("clonecrystal") ||
						pr.equals("piratecrystal") ||
						pr.equals("pyramidcrystal") ||
						pr.equals("wastelandcrystal")) 
					crystals++;
			}
			return (2 == crystals);
		} else if ("complex_crystals3".equals(prog)) {
			int crystals = 0;
			for (String pr : progress) {
				if (pr.equals("cnscrystal") ||
						pr.equals("clonecrystal") ||
						pr.equals("piratecrystal") ||
						pr.equals("pyramidcrystal") ||
						pr.equals("wastelandcrystal")) 
					crystals++;
			}
			return (3 == crystals);
		} else if ("complex_crystals4".equals(prog)) {
			int crystals = 0;
			for (String pr : progress) {
				if (pr.equals("cnscrystal") ||
						pr.equals("clonecrystal") ||
						pr.equals("piratecrystal") ||
						pr.equals("pyramidcrystal") ||
						pr.equals("wastelandcrystal")) 
					crystals++;
			}
			return (4 == crystals);
		} else if ("complex_crystals1_orsuit".equals(prog)) {
			return (complexProgress("complex_crystals1") || hasProgress("hotsuit"));
		} else if ("complex_crystals2_orsuit".equals(prog)) {
			return (complexProgress("complex_crystals2") || hasProgress("hotsuit"));
		} else if ("complex_crystals3_orsuit".equals(prog)) {
			return (complexProgress("complex_crystals3") || hasProgress("hotsuit"));
		} else if ("complex_crystals4_orsuit".equals(prog)) {
			return (complexProgress("complex_crystals4") || hasProgress("hotsuit"));
		} else if ("complex_race13perdew".equals(prog)) {
			return (hasProgress("race12benji") && hasProgress("wastelandcrystal"));
		} else if ("complex_sergey1".equals(prog)) {
			return (hasProgress("sergey1") || hasProgress("boat"));
		} else if ("complex_4titans".equals(prog)) {
			return (hasProgress("titanearth") && hasProgress("titanfire") && hasProgress("titanwind") && hasProgress("titanwater"));
		} else if ("complex_6titans".equals(prog)) {
			return (hasProgress("titanlight") && hasProgress("titandeath"));
		} else if ("complex_onedlc".equals(prog)) {
			return (hasProgress("dlcguy1") || hasProgress("dlcbilly1") || hasProgress("dlcmikerobb1") || hasProgress("dlcparty1"));
		} else if ("complex_alldlc".equals(prog)) {
			return (hasProgress("dlcguy5") && hasProgress("dlcbilly5") && hasProgress("dlcmikerobb5"));
		} else if ("complex_alldlc".equals(prog)) {
			return (hasProgress("dlcguy5") && hasProgress("dlcbilly5") && hasProgress("dlcmikerobb5") && hasProgress("dlcparty5"));
		} else if ("complex_everything".equals(prog)) {
			return (hasProgress("titantime") &&
					hasProgress("becky13") &&
					hasProgress("al2") &&
					hasProgress("gps") &&
					hasProgress("ghostbuster") &&
					hasProgress("theta") &&
					hasProgress("ducttape") &&
					hasProgress("briefcase") &&
					hasProgress("complex_alldlc"));
		} else if ("complex_al".equals(prog)) {
			return ((getFallingNumbersHighScore() > 1750 && hasProgress("race11al")) || hasProgress("al2"));
		} else if ("complex_dock_sergey".equals(prog)) {
			return (hasProgress("boat") || (hasProgress("sergey1") && !hasProgress("clonecrystal")));
		} else if ("complex_dock_ceo".equals(prog)) {
			return (hasProgress("boat") || (hasProgress("clonecrystal") && !hasProgress("sergey1")));
		} else return false;
	}
	
	/**
	 * Records the chest as opened before the mimic check, so a mimic chest also counts toward the
	 * chest achievement and stays opened. A real chest's item goes to the first free party slot
	 * through gainItem, whose message is returned. The achievement is requested once the opened
	 * count reaches the size of Constants.FULL_CHEST_LIST.
	 */
	public static String lootChest(Chest chest, boolean mimic, SimpleBaseGameActivity activity) {
		chests.add(chest.getId());
		if (chests.size() >= Constants.FULL_CHEST_LIST.size()) {
			achievementGet("I Prefer the Term Treasure Hunting", activity);
		}
		// A mimic yields an empty message and no item.
		if (mimic) return "";
		else return gainItem(chest.getItem(), null);
	}
	
	public static boolean hasChest(String chest) {
		for (String ch : chests) {
			if (ch.equals(chest)) return true;
		}
		return false;
	}
	
	/**
	 * Returns 0.1333 with walls on or on a fast tile, otherwise 0.3333 when running and 0.5333
	 * when walking.
	 */
	public static float getWalkSpeed() {
		return walls ? 0.1333f : (getCurrentPosition().fastTile() ? (0.1333f) : (running ? (0.3333f) : (0.5333f)));
	}
	
	/**
	 * Five lines: the crystal count, gold, then Boat, Hot Suit and GPS, each replaced by a dash
	 * when its flag is missing.
	 */
	public static String getInventoryDisplay() {
		String invDisplay = "Crystals: "+getCrystalsDisplay()+
				"\nGoldollars: "+goldollars+"\n"+(hasProgress("boat") ? "Boat" : "-")+
				"\n"+(hasProgress("hotsuit") ? "Hot Suit" : "-")+"\n"+(hasProgress("gps") ? "GPS" : "-")+"\n";
		return invDisplay;
	}
	
	/**
	 * Starts with a line break and lists each character's level on its own line.
	 */
	public static String getSaveDisplay() {
		return "\nGuy:\tLevel " + guy.getLevel().toString() +
				"\nBilly:\tLevel " + billy.getLevel().toString() + 
				"\nDan:\tLevel " + mikeRobb.getLevel();
	}
	
	/**
	 * Any value other than normal, hard or veryhard, null included, is shown as Guy Must Die Mode.
	 */
	public static String getDifficultyDisplay() {
		return DIFF_NORMAL.equals(difficulty) ? "Normal Mode" :
			(DIFF_HARD.equals(difficulty) ? "Hard Mode" :
				(DIFF_VERY_HARD.equals(difficulty) ? "Very Hard Mode" : "Guy Must Die Mode"));
	}
	
	/**
	 * Same mapping for a given string; hard gives Hard Mode.
	 */
	public static String getDifficultyDisplay(String difficulty) {
		return DIFF_NORMAL.equals(difficulty) ? "Normal Mode" :
			(DIFF_HARD.equals(difficulty) ? "Hard Mode" :
				(DIFF_VERY_HARD.equals(difficulty) ? "Very Hard Mode" : "Guy Must Die Mode"));
	}
	
	/**
	 * Counts in two stages: calin, greenlakes and icequeen each add one and perdew1 sets the count
	 * back to 0, then four crystal flags add one each and wastelandcrystal sets it back to 0. For
	 * example calin, greenlakes, perdew1 and cnscrystal give 1.
	 */
	public static String getCrystalsDisplay() {
		//cnscrystal clonecrystal piratecrystal wastelandcrystal pyramidcrystal
		//calin greenlakes icequeen perdew1
		Integer crystals = 0;
		if (hasProgress("calin")) crystals++;
		if (hasProgress("greenlakes")) crystals++;
		if (hasProgress("icequeen")) crystals++;
		if (hasProgress("perdew1")) crystals = 0;
		if (hasProgress("cnscrystal")) crystals++;
		if (hasProgress("clonecrystal")) crystals++;
		if (hasProgress("piratecrystal")) crystals++;
		if (hasProgress("pyramidcrystal")) crystals++;
		if (hasProgress("wastelandcrystal")) crystals = 0;
		return crystals.toString();
	}
	
	/**
	 * Folds the running span into playTime and restarts it, then formats hours:minutes with
	 * minutes padded to two digits; 7500000 ms is 125 minutes, shown as 2:05.
	 */
	public static String getPlayTimeDisplay() {
		updatePlayTime();
		updateSessionTime();
		Long totalMinutes = playTime / 1000 / 60;
		Long hours = totalMinutes / 60;
		Long minutesDisplay = totalMinutes % 60;
		return hours.toString() + ":" + (minutesDisplay < 10 ? ("0" + minutesDisplay.toString()) : minutesDisplay.toString());
	}
	
	/**
	 * Marks now as the start of the span that updatePlayTime will add next.
	 */
	public static void updateSessionTime() {
		sessionStartTime = Calendar.getInstance();
	}
	
	/**
	 * Adds the time since sessionStartTime to playTime, or starts playTime with it when null; two
	 * calls without updateSessionTime in between count the same span twice.
	 */
	public static void updatePlayTime() {
		Calendar timeStamp = Calendar.getInstance();
		if (playTime == null) {
			playTime = timeStamp.getTimeInMillis() - sessionStartTime.getTimeInMillis();
		} else {
			playTime = playTime + (timeStamp.getTimeInMillis() - sessionStartTime.getTimeInMillis());
		}
	}
	
	/**
	 * saveGame writes these three values to the quest section.
	 */
	public static void updateInn(String map, Integer x, Integer y) {
		lastInnMap = map;
		lastInnXCoord = x;
		lastInnYCoord = y;
	}
	
	/**
	 * Deducts the cost, fills every character's HP and MP to the gear-inclusive maximum, restores
	 * attack PP, and resets the encounter countdown to 6.
	 */
	public static void useInn(Integer cost) {
		goldollars = goldollars - cost;
		guy.setCurrentHP(guy.getMaxHPWithGear());
		guy.setCurrentMP(guy.getMaxMPWithGear());
		guy.restorePP();
		billy.setCurrentHP(billy.getMaxHPWithGear());
		billy.setCurrentMP(billy.getMaxMPWithGear());
		billy.restorePP();
		mikeRobb.setCurrentHP(mikeRobb.getMaxHPWithGear());
		mikeRobb.setCurrentMP(mikeRobb.getMaxMPWithGear());
		mikeRobb.restorePP();
		toBattle = 6;
	}
	
	/**
	 * Builds a preview of respec without changing anything: each stat becomes (level - 1) times
	 * the per-level gain plus the character's base constant, divided by 1000 and added to the gear
	 * bonus, shown next to the current value with gear. For example Guy at level 1 with a gear
	 * bonus of 0 previews HP 40000 / 1000 = 40.
	 */
	public static String prespec(FieldCharacter character) {
		Integer level = character.getLevel()-1;
		Integer newHP = level * character.getLevelUpHP();
		Integer newMP = level * character.getLevelUpMP();
		Integer newAtk = level * character.getLevelUpAtk();
		Integer newDef = level * character.getLevelUpDef();
		Integer newIntl = level * character.getLevelUpIntl();
		Integer newMdef = level * character.getLevelUpMdef();
		Integer newSpd = level * character.getLevelUpSpd();
		Integer newAgi = level * character.getLevelUpAgi();
		Integer newLck = level * character.getLevelUpLck();
		// Id 0 uses the Guy constants, 1 the Billy constants, and any other id the MIKE_ROBB
		// constants.
		if ("0".equals(character.getId())) {
			newHP = newHP + LoadedSave.GUY_BASE_HP;
			newMP = newMP + LoadedSave.GUY_BASE_MP;
			newAtk = newAtk + LoadedSave.GUY_BASE_ATK;
			newDef = newDef + LoadedSave.GUY_BASE_DEF;
			newIntl = newIntl + LoadedSave.GUY_BASE_INTL;
			newMdef = newMdef + LoadedSave.GUY_BASE_MDEF;
			newSpd = newSpd + LoadedSave.GUY_BASE_SPD;
			newAgi = newAgi + LoadedSave.GUY_BASE_AGI;
			newLck = newLck + LoadedSave.GUY_BASE_LCK;
		} else if ("1".equals(character.getId())) {
			newHP = newHP + LoadedSave.BILLY_BASE_HP;
			newMP = newMP + LoadedSave.BILLY_BASE_MP;
			newAtk = newAtk + LoadedSave.BILLY_BASE_ATK;
			newDef = newDef + LoadedSave.BILLY_BASE_DEF;
			newIntl = newIntl + LoadedSave.BILLY_BASE_INTL;
			newMdef = newMdef + LoadedSave.BILLY_BASE_MDEF;
			newSpd = newSpd + LoadedSave.BILLY_BASE_SPD;
			newAgi = newAgi + LoadedSave.BILLY_BASE_AGI;
			newLck = newLck + LoadedSave.BILLY_BASE_LCK;
		} else {
			newHP = newHP + LoadedSave.MIKE_ROBB_BASE_HP;
			newMP = newMP + LoadedSave.MIKE_ROBB_BASE_MP;
			newAtk = newAtk + LoadedSave.MIKE_ROBB_BASE_ATK;
			newDef = newDef + LoadedSave.MIKE_ROBB_BASE_DEF;
			newIntl = newIntl + LoadedSave.MIKE_ROBB_BASE_INTL;
			newMdef = newMdef + LoadedSave.MIKE_ROBB_BASE_MDEF;
			newSpd = newSpd + LoadedSave.MIKE_ROBB_BASE_SPD;
			newAgi = newAgi + LoadedSave.MIKE_ROBB_BASE_AGI;
			newLck = newLck + LoadedSave.MIKE_ROBB_BASE_LCK;
		}
		// Integer division drops the fraction, so 40500 shows as 40.
		newHP = newHP/1000 + character.getMaxHPFromGear();
		newMP = newMP/1000 + character.getMaxMPFromGear();
		newAtk = newAtk/1000 + character.getAtkFromGear();
		newDef = newDef/1000 + character.getDefFromGear();
		newIntl = newIntl/1000 + character.getIntlFromGear();
		newMdef = newMdef/1000 + character.getMdefFromGear();
		newSpd = newSpd/1000 + character.getSpdFromGear();
		newAgi = newAgi/1000 + character.getAgiFromGear();
		newLck = newLck/1000 + character.getLckFromGear();
		String results = "HP: " + character.getMaxHPWithGear() + " -> " + newHP + "\n";
		results = results + "MP: " + character.getMaxMPWithGear() + " -> " + newMP + "\n";
		results = results + "ATK: " + character.getAtkWithGear() + " -> " + newAtk + "\n";
		results = results + "DEF: " + character.getDefWithGear() + " -> " + newDef + "\n";
		results = results + "INTL: " + character.getIntlWithGear() + " -> " + newIntl + "\n";
		results = results + "MDEF: " + character.getMdefWithGear() + " -> " + newMdef + "\n";
		results = results + "SPD: " + character.getSpdWithGear() + " -> " + newSpd + "\n";
		results = results + "AGI: " + character.getAgiWithGear() + " -> " + newAgi + "\n";
		results = results + "LCK: " + character.getLckWithGear() + " -> " + newLck + "\n";
		return results;
	}
	
	/**
	 * Applies the prespec formula to the stored stats, without the division by 1000, and charges
	 * the cost. For instance a level 5 character with a per-level HP gain of g gets max HP of 4
	 * times g plus its base.
	 */
	public static void respec(FieldCharacter character, Integer cost) {
		goldollars = goldollars - cost;
		Integer level = character.getLevel()-1;
		Integer newHP = level * character.getLevelUpHP();
		Integer newMP = level * character.getLevelUpMP();
		Integer newAtk = level * character.getLevelUpAtk();
		Integer newDef = level * character.getLevelUpDef();
		Integer newIntl = level * character.getLevelUpIntl();
		Integer newMdef = level * character.getLevelUpMdef();
		Integer newSpd = level * character.getLevelUpSpd();
		Integer newAgi = level * character.getLevelUpAgi();
		Integer newLck = level * character.getLevelUpLck();
		if ("0".equals(character.getId())) {
			newHP = newHP + LoadedSave.GUY_BASE_HP;
			newMP = newMP + LoadedSave.GUY_BASE_MP;
			newAtk = newAtk + LoadedSave.GUY_BASE_ATK;
			newDef = newDef + LoadedSave.GUY_BASE_DEF;
			newIntl = newIntl + LoadedSave.GUY_BASE_INTL;
			newMdef = newMdef + LoadedSave.GUY_BASE_MDEF;
			newSpd = newSpd + LoadedSave.GUY_BASE_SPD;
			newAgi = newAgi + LoadedSave.GUY_BASE_AGI;
			newLck = newLck + LoadedSave.GUY_BASE_LCK;
		} else if ("1".equals(character.getId())) {
			newHP = newHP + LoadedSave.BILLY_BASE_HP;
			newMP = newMP + LoadedSave.BILLY_BASE_MP;
			newAtk = newAtk + LoadedSave.BILLY_BASE_ATK;
			newDef = newDef + LoadedSave.BILLY_BASE_DEF;
			newIntl = newIntl + LoadedSave.BILLY_BASE_INTL;
			newMdef = newMdef + LoadedSave.BILLY_BASE_MDEF;
			newSpd = newSpd + LoadedSave.BILLY_BASE_SPD;
			newAgi = newAgi + LoadedSave.BILLY_BASE_AGI;
			newLck = newLck + LoadedSave.BILLY_BASE_LCK;
		} else {
			newHP = newHP + LoadedSave.MIKE_ROBB_BASE_HP;
			newMP = newMP + LoadedSave.MIKE_ROBB_BASE_MP;
			newAtk = newAtk + LoadedSave.MIKE_ROBB_BASE_ATK;
			newDef = newDef + LoadedSave.MIKE_ROBB_BASE_DEF;
			newIntl = newIntl + LoadedSave.MIKE_ROBB_BASE_INTL;
			newMdef = newMdef + LoadedSave.MIKE_ROBB_BASE_MDEF;
			newSpd = newSpd + LoadedSave.MIKE_ROBB_BASE_SPD;
			newAgi = newAgi + LoadedSave.MIKE_ROBB_BASE_AGI;
			newLck = newLck + LoadedSave.MIKE_ROBB_BASE_LCK;
		}
		character.setMaxHP(newHP);
		// Current HP is refilled right after the new maximum is set so it matches it; MP follows
		// the same pairing.
		character.setCurrentHP(character.getMaxHPWithGear());
		character.setMaxMP(newMP);
		character.setCurrentMP(character.getMaxMPWithGear());
		character.setAtk(newAtk);
		character.setDef(newDef);
		character.setIntl(newIntl);
		character.setMdef(newMdef);
		character.setSpd(newSpd);
		character.setAgi(newAgi);
		character.setLck(newLck);
	}
	
	/**
	 * Resets everything tied to one game: party, map, position, gold, flags, chests, NPC states,
	 * screens in progress, play time and the toggles walls, encounters, rumble, debug, death and
	 * teleportEntrance. It leaves achievements, bestiary, high scores, options, running, direct,
	 * fromTown, toLoad, church and hasClearData as they are.
	 */
	public static void clearAll() {
		difficulty = null;
		guy = null;
		billy = null;
		mikeRobb = null;
		map = null;
		xCoord = null;
		yCoord = null;
		goldollars = null;
		facing = "down";
		previousPositions.clear();
		savedNPCs.clear();
		progress.clear();
		chests.clear();
		battle = null;
		town = null;
		shop = null;
		inn = null;
		cutscene = null;
		race = null;
		dlc = null;
		toBattle = 6;
		playTime = null;
		sessionStartTime = null;
		lastInnMap = "guys_house";
		lastInnXCoord = 4;
		lastInnYCoord = 4;
		walls = false;
		encounters = true;
		rumble = true;
		debug = false;
		death = true;
		teleportEntrance = false;
	}
	
	/**
	 * Id 0 gives guy, 1 gives billy, and any other value, null included, gives mikeRobb.
	 */
	public static FieldCharacter getCharacterById(String id) {
		return "0".equals(id) ? guy : ("1".equals(id) ? billy : mikeRobb);
	}
	
	/**
	 * Sum of empty slots across the party, from 0 to 75.
	 */
	public static Integer anyFreeSpace() {
		return freeSpace("0") + freeSpace("1") + freeSpace("2");
	}
	
	/**
	 * Counts null entries among slots 0 to 24 of one character's inventory.
	 */
	public static Integer freeSpace(String id) {
		Integer free = 0;
		SparseArray<InventoryObject> inv = getCharacterById(id).getInventory();
		for (int i = 0; i < 25; i++) {
			if (inv.get(i) == null) free++;
		}
		return free;
	}
	
	/**
	 * Puts obj in the first empty slot, then equips it in the main or off hand through equipGear,
	 * which also sorts, or else just sorts; mainHand wins when both flags are true. With no empty
	 * slot obj is not stored and key stays 0.
	 */
	public static void addToCharacterInventory(String id, InventoryObject obj, boolean mainHand, boolean offHand) {
		SparseArray<InventoryObject> inv = getCharacterById(id).getInventory();
		int key = 0;
		for (int i = 0; i < 25; i++) {
			if (inv.get(i) == null) {
				inv.put(i, obj);
				key = i;
				break;
			}
		}
		if (mainHand) equipGear(id, key, obj, true);
		else if (offHand) equipGear(id, key, obj, false);
		else getCharacterById(id).sortInventory();
	}
	
	/**
	 * Resolves the id to an inventory object and hands it to the one-argument gainItem.
	 */
	public static String gainItem(String id, String type) {
		return gainItem(XMLManager.getInventoryObjectById(id));
	}
	
	/**
	 * Offers obj to guy, then billy, then mikeRobb, filling the first empty slot found, and
	 * returns Obtained with the item name, or Inventory full! when all 75 slots are taken. The
	 * inventory is not sorted here.
	 */
	public static String gainItem(InventoryObject obj) {
		boolean looted = false;
		String result = "Inventory full!";
		for (int i = 0; i < 25; i++) {
			if (guy.getInventory().get(i) == null) {
				guy.getInventory().put(i, obj);
				looted = true;
				result = "Obtained " + obj.getName() + ".";
				break;
			}
		}
		if (!looted) { //try billy
			for (int i = 0; i < 25; i++) {
				if (billy.getInventory().get(i) == null) {
					billy.getInventory().put(i, obj);
					looted = true;
					result = "Obtained " + obj.getName() + ".";
					break;
				}
			}
		}
		if (!looted) { //try mikeRobb
			for (int i = 0; i < 25; i++) {
				if (mikeRobb.getInventory().get(i) == null) {
					mikeRobb.getInventory().put(i, obj);
					result = "Obtained " + obj.getName() + ".";
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Picks the overworld sprite offset from battle positions: each character scores X * 6 + Y and
	 * the highest score wins, ties going to the earlier one in the order guy, billy, mikeRobb.
	 * With the new-game positions guy at (2,3) scores 15, billy at (1,2) scores 8 and mikeRobb at
	 * (1,4) scores 10, so the offset is 0.
	 */
	private static int spriteToUse() {
		int offset = 0;
		int sum = guy.getBattleCoordX() * 6 + guy.getBattleCoordY();
		if (billy.getBattleCoordX() * 6 + billy.getBattleCoordY() > sum) {
			offset = 6;
			sum = billy.getBattleCoordX() * 6 + billy.getBattleCoordY();
		}
		if (mikeRobb.getBattleCoordX() * 6 + mikeRobb.getBattleCoordY() > sum) {
			offset = 12;
			sum = mikeRobb.getBattleCoordX() * 6 + mikeRobb.getBattleCoordY();
		}
		return offset;
	}
	
	/**
	 * Two frames per step, shorter when running.
	 */
	public static long[] getFrameDurations() {
		return (running ? new long[]{166, 166} : new long[]{266, 266});
	}
	
	/**
	 * Standing frames repeat one index. On water a fixed block from 24 to 29 is used; on land the
	 * offset from spriteToUse, or 18 on maps that use the car, is added to 0 for down, 4 for up
	 * and 2 for left or right, which share frames. Any facing other than down, up or right is
	 * treated like left.
	 */
	public static int[] getCurrentAnimation() {
		MapPosition pos = getCurrentPosition();
		if (pos.getMapTile().getWater()) {
			return "down".equals(facing) ? new int[]{24, 24} : ("up".equals(facing) ? new int[]{28, 28} :
				("right".equals(facing) ? new int[]{26, 26} : new int[]{26, 26}));			
		} else {
			int offset = spriteToUse();
			if (getMap().getUseCar()) offset = 18;
			return "down".equals(facing) ? new int[]{offset + 0, offset + 0} : ("up".equals(facing) ? new int[]{offset + 4, offset + 4} :
				("right".equals(facing) ? new int[]{offset + 2, offset + 2} : new int[]{offset + 2, offset + 2}));			
		}
	}
	
	/**
	 * Walking frames pair each standing frame with its neighbour: facing up on land with offset 6
	 * gives 10 and 11, while left and right both give offset + 3 then offset + 2.
	 */
	public static int[] getCurrentMovingAnimation() {
		MapPosition pos = getCurrentPosition();
		if (pos.getMapTile().getWater()) {
			return "down".equals(facing) ? new int[]{24, 25} : ("up".equals(facing) ? new int[]{28, 29} :
				("right".equals(facing) ? new int[]{26, 27} : new int[]{26, 27}));
		} else {
			int offset = spriteToUse();
			if (getMap().getUseCar()) offset = 18;
			return "down".equals(facing) ? new int[]{offset + 0, offset + 1} : ("up".equals(facing) ? new int[]{offset + 4, offset + 5} :
				("right".equals(facing) ? new int[]{offset + 3, offset + 2} : new int[]{offset + 3, offset + 2}));
		}
	}
	
	/**
	 * Any value other than down, up or right, null included, maps to right.
	 */
	public static String invertFacing(String face) {
		return "down".equals(face) ? "up" : ("up".equals(face) ? "down" : ("right".equals(face) ? "left" : "right"));
	}
	
	/**
	 * Returns the tile one step in the facing direction, or the player's own tile when that
	 * neighbour is absent from the map.
	 */
	public static MapPosition getFacingPosition() {
		return "up".equals(facing) && map.getMapMap().get(yCoord - 1) != null ? map.getMapMap().get(yCoord - 1).get(xCoord) :
			("down".equals(facing) && map.getMapMap().get(yCoord + 1) != null ? map.getMapMap().get(yCoord + 1).get(xCoord) :
				("left".equals(facing) && map.getMapMap().get(yCoord).get(xCoord - 1) != null ? map.getMapMap().get(yCoord).get(xCoord - 1) :
					("right".equals(facing) && map.getMapMap().get(yCoord).get(xCoord + 1) != null ? map.getMapMap().get(yCoord).get(xCoord + 1) : 
						map.getMapMap().get(yCoord).get(xCoord))));
	}
	
	/**
	 * True when getFacingNpc finds an NPC on the faced tile.
	 */
	public static boolean facingNpc() {
		return getFacingNpc() != null;
	}
	
	/**
	 * Same direction logic as getFacingPosition, but asks the map for an NPC at those coordinates,
	 * falling back to the player's own tile.
	 */
	public static Npc getFacingNpc() {
		return "up".equals(facing) && map.getMapMap().get(yCoord - 1) != null ? map.getNpcInPosition(xCoord, yCoord - 1) :
			("down".equals(facing) && map.getMapMap().get(yCoord + 1) != null ? map.getNpcInPosition(xCoord, yCoord + 1) :
				("left".equals(facing) && map.getMapMap().get(yCoord).get(xCoord - 1) != null ? map.getNpcInPosition(xCoord - 1, yCoord) :
					("right".equals(facing) && map.getMapMap().get(yCoord).get(xCoord + 1) != null ? map.getNpcInPosition(xCoord + 1, yCoord) : 
						map.getNpcInPosition(xCoord, yCoord))));
	}
	
	/**
	 * Chooses where an NPC moves next. A non-runner takes its listed positions, or with free range
	 * the up to four orthogonal neighbours that are ground, keeps those one step from its current
	 * tile, and drops any that hold another NPC, a chest or the player unless it is a minotaur;
	 * one is picked at random, or null when none remain. A runner goes to the tile above if it
	 * exists, otherwise to its lowest listed position.
	 */
	public static BattlePosition getRandomPositionForNpc(Npc npc) {
		if (!npc.getRunner()) {
			//allow stack but not on other npcs or chests or player (don't kill yourself!!)
			List<BattlePosition> npcsPositions = new ArrayList<BattlePosition>(npc.getPositions()); //Positions possible for THIS NPC ("have many positions")
			if (npc.getFreeRange()) { //free range to be generated - 4 adjacent squares
				// Clears the copy made above, not the NPC's own list.
				npcsPositions.clear();
				if (map.getMapMap().get(npc.getyCoord()-1) != null && map.getMapMap().get(npc.getyCoord()-1).get(npc.getxCoord()) != null && map.getMapMap().get(npc.getyCoord()-1).get(npc.getxCoord()).getMapTile().getGround()) npcsPositions.add(new BattlePosition(npc.getxCoord(), npc.getyCoord()-1));
				if (map.getMapMap().get(npc.getyCoord()+1) != null && map.getMapMap().get(npc.getyCoord()+1).get(npc.getxCoord()) != null && map.getMapMap().get(npc.getyCoord()+1).get(npc.getxCoord()).getMapTile().getGround()) npcsPositions.add(new BattlePosition(npc.getxCoord(), npc.getyCoord()+1));
				if (map.getMapMap().get(npc.getyCoord()) != null && map.getMapMap().get(npc.getyCoord()).get(npc.getxCoord()-1) != null && map.getMapMap().get(npc.getyCoord()).get(npc.getxCoord()-1).getMapTile().getGround()) npcsPositions.add(new BattlePosition(npc.getxCoord()-1, npc.getyCoord()));
				if (map.getMapMap().get(npc.getyCoord()) != null && map.getMapMap().get(npc.getyCoord()).get(npc.getxCoord()+1) != null && map.getMapMap().get(npc.getyCoord()).get(npc.getxCoord()+1).getMapTile().getGround()) npcsPositions.add(new BattlePosition(npc.getxCoord()+1, npc.getyCoord()));
			}
			List<BattlePosition> toCheck = new ArrayList<BattlePosition>();
			List<BattlePosition> legal = new ArrayList<BattlePosition>();
			for (BattlePosition pos : npcsPositions) {
				// Listed positions further than one orthogonal step are dropped, so an NPC at
				// (3,4) with positions (3,3) and (5,5) can only go to (3,3).
				if ((pos.getBattleCoordX().equals(npc.getxCoord()) && pos.getBattleCoordY().equals(npc.getyCoord()-1)) ||
						(pos.getBattleCoordX().equals(npc.getxCoord()) && pos.getBattleCoordY().equals(npc.getyCoord()+1)) ||
						(pos.getBattleCoordX().equals(npc.getxCoord()-1) && pos.getBattleCoordY().equals(npc.getyCoord())) ||
						(pos.getBattleCoordX().equals(npc.getxCoord()+1) && pos.getBattleCoordY().equals(npc.getyCoord()))) {
					toCheck.add(pos);
				}
			}
			if (toCheck.isEmpty()) return null;
			else {
				for (BattlePosition pos : toCheck) {
					if (!getMap().npcInPosition(null, null, pos.getBattleCoordX(), pos.getBattleCoordY()) &&
							!getMap().chestInPosition(pos.getBattleCoordX(), pos.getBattleCoordY()) &&
							(npc.isMinotaur() || (!getxCoord().equals(pos.getBattleCoordX()) || !getyCoord().equals(pos.getBattleCoordY())))) {
						legal.add(pos);
					}
				}
				if (legal.isEmpty()) return null;
				else {
					// Shuffling and taking index 0 gives each legal tile an equal chance.
					Collections.shuffle(legal);
					return legal.get(0);
				}
			} 
		} else {
			return map.getMapMap().get(npc.getyCoord()-1) != null && map.getMapMap().get(npc.getyCoord()-1).get(npc.getxCoord()) != null ? 
					new BattlePosition(npc.getxCoord(), npc.getyCoord()-1) : npc.getLowestPosition();
		}
	}
	
	/**
	 * The map is indexed row first, by yCoord, then column, by xCoord.
	 */
	public static MapPosition getCurrentPosition() {
		return map.getMapMap().get(yCoord).get(xCoord);
	}
	
	/**
	 * Each direction passes its step to canMove; up is (0, -1) because y grows downward.
	 */
	public static boolean canMoveUp(OverworldActivity activity) {
		return canMove(activity, "up", 0, -1);
	}
	
	public static boolean canMoveDown(OverworldActivity activity) {
		return canMove(activity, "down", 0, 1);
	}
	
	public static boolean canMoveRight(OverworldActivity activity) {
		return canMove(activity, "right", 1, 0);
	}
	
	public static boolean canMoveLeft(OverworldActivity activity) {
		return canMove(activity, "left", -1, 0);
	}
	
	/**
	 * Refuses moves off the map. With walls on any existing tile is allowed; otherwise an NPC
	 * blocks unless it is a minotaur, a chest blocks, the tile must be ground, water needs the
	 * boat flag and desert needs the hotsuit flag.
	 */
	private static boolean canMove(OverworldActivity activity, String direction, int x, int y) {
		boolean passable = true;
		if (map.getMapMap().get(yCoord + y) != null && map.getMapMap().get(yCoord + y).get(xCoord + x) != null) {
			if (walls) return true;
			else {
				boolean npcbool = map.npcInPosition(activity, direction, xCoord + x, yCoord + y);
				if (npcbool) {
					Npc npc = map.getNpcInPosition(xCoord + x, yCoord + y);
					if (npc != null && npc.isMinotaur()) return true;
					return false;
				} else if (map.getMapMap().get(yCoord + y).get(xCoord + x).hasChest()) return false;
				passable = map.getMapMap().get(yCoord + y).get(xCoord + x).getMapTile().getGround();
				// The water and desert checks come after the ground check and can only turn
				// passable off.
				if (map.getMapMap().get(yCoord + y).get(xCoord + x).getMapTile().getWater() && !hasProgress("boat")) passable = false;
				if (map.getMapMap().get(yCoord + y).get(xCoord + x).getMapTile().getDesert() && !hasProgress("hotsuit")) passable = false;
				return passable;				
			}
		} else return false;
	}
	
	/**
	 * Runs once per overworld step in this order: spike damage and shoe regen for each character,
	 * then a tile event, then a random battle roll. The result is event; followed by the event id,
	 * battle, or false.
	 */
	public static String step() {
		// Spikes hurt a character whose shoes are missing or lack spike protection; the damage is
		// max HP with gear / 50 + 1, so 120 HP gives 3 and 40 HP gives 1.
		boolean guySpikes = map.getMapMap().get(yCoord).get(xCoord).getMapTile().getSpikes() && (guy.getShoes() == null || !guy.getShoes().getSpikeProtect());
		boolean billySpikes = map.getMapMap().get(yCoord).get(xCoord).getMapTile().getSpikes() && (billy.getShoes() == null || !billy.getShoes().getSpikeProtect());
		boolean mikeRobbSpikes = map.getMapMap().get(yCoord).get(xCoord).getMapTile().getSpikes() && (mikeRobb.getShoes() == null || !mikeRobb.getShoes().getSpikeProtect());
		if (guySpikes || billySpikes || mikeRobbSpikes) SoundFxPlayer.playSound("human_hurt");
		guy.step(guySpikes ? guy.getMaxHPWithGear()/50 + 1 : 0, guy.getShoes() != null ? guy.getShoes().getRegen() : 0);
		billy.step(billySpikes ? billy.getMaxHPWithGear()/50 + 1 : 0, billy.getShoes() != null ? billy.getShoes().getRegen() : 0);
		mikeRobb.step(mikeRobbSpikes ? mikeRobb.getMaxHPWithGear()/50 + 1 : 0, mikeRobb.getShoes() != null ? mikeRobb.getShoes().getRegen() : 0);
		// An event tile returns before any battle roll or countdown change.
		if (getCurrentPosition().getEvent() != null) {
			return "event;" + getCurrentPosition().getEvent();
		}
		// Once the countdown is 0 or below, the chance is min(-20 * toBattle, 70) percent against
		// a roll of 0 to 99: at 0 there is no chance, at -1 it is 20 percent, at -3 60 percent and
		// from -4 on 70 percent. Starting from 6, the first possible battle falls on the eighth
		// step on encounter tiles.
		if (getCurrentPosition().getEncounter() != null && toBattle <= 0) {
			Integer random = (Double.valueOf(Math.random()*100)).intValue();
			// When the roll succeeds with encounters off, false is returned and the countdown is
			// not lowered on that step.
			if ((toBattle * -20 <= 70 ? toBattle * -20 : 70) + random >= 100)
				return encounters ? "battle" : "false";
		}
		// Each encounter-tile step without a battle lowers the countdown, which keeps going below
		// 0 and so raises the chance.
		if (getCurrentPosition().getEncounter() != null) {
			toBattle--;
		}
		return "false";
	}
	
	/**
	 * Consumes the item at key: equipped gear is unequipped first, without sorting, and stats
	 * recalculated, then the slot is emptied and the inventory sorted.
	 */
	public static void useItem(String id, Integer key) {
		FieldCharacter character = getCharacterById(id);
		InventoryObject item = character.getInventory().get(key);
		if(item.getRightEquipped() || item.getLeftEquipped()) {
			unequip(character, key, item, false);
			character.recalculateStats();
		}
		character.getInventory().put(key, null);
		character.sortInventory();
	}
	
	/**
	 * Adds a quarter of the item price, rounded down, plus one, capped at 999999, then empties the
	 * slot; a price of 100 yields 26.
	 */
	public static void sellItem(String id, Integer key) {
		FieldCharacter character = getCharacterById(id);
		int intValue = goldollars.intValue();
		goldollars = new Integer(intValue + 
				(character.getInventory().get(key).getPrice().intValue()/4 + 1));
		if (goldollars > 999999) goldollars = 999999;
		character.getInventory().put(key, null);
		character.sortInventory();
	}
	
	/**
	 * Finds the first empty slot in target and moves the item there, or returns a message when all
	 * 25 slots are taken.
	 */
	public static String moveItem(String id, Integer key, FieldCharacter target) { //character id; inventory key; FieldCharacter to receive
		boolean room = false;
		int slot = 0;
		for (int i = 0; i < 25; i++) {
			if (target.getInventory().get(i) == null) {
				slot = i;
				room = true;
				break;
			}
		}
		return room ? move(getCharacterById(id), slot, key, target) : target.getName() + "'s inventory is full.";
	}
	
	/**
	 * Unequips if needed, clears both hand flags so the item arrives unequipped, moves it across,
	 * and sorts both inventories; key and slot are used before either sort changes the layout.
	 */
	private static String move(FieldCharacter character, int slot, Integer key, FieldCharacter target) {
		InventoryObject item = character.getInventory().get(key);
		if(item.getRightEquipped() || item.getLeftEquipped()) {
			unequip(character, key, item, false);
			character.recalculateStats();
		}
		item.setRightEquipped(false);
		item.setLeftEquipped(false);
		character.getInventory().put(key, null);
		target.getInventory().put(slot, item);
		target.sortInventory();
		character.sortInventory();
		return item.getName() + " moved to " + target.getName() + ".";
	}
	
	/**
	 * A Weapon is refused with false when the chosen character may not use it; any other object is
	 * equipped and true returned. Ids other than 0 and 1 fall to mikeRobb.
	 */
	public static boolean equipGear(String id, Integer key, InventoryObject obj, boolean right) {
		if ("0".equals(id)) {
			if (obj.getClass() == Weapon.class && !((Weapon)obj).getGuyEquip()) return false;
			equip(guy, key, obj, right);
		} else if ("1".equals(id)) {
			if (obj.getClass() == Weapon.class && !((Weapon)obj).getBillyEquip()) return false;
			equip(billy, key, obj, right);
		} else {
			if (obj.getClass() == Weapon.class && !((Weapon)obj).getMikeRobbEquip()) return false;
			equip(mikeRobb, key, obj, right);
		}
		return true;
	}
	
	/**
	 * The type string decides the slot: weapon and accessory use slot 1 for right and slot 2 for
	 * left, every other type uses its single slot and the right flag. The previous item's flag is
	 * cleared before the slot is replaced, and the inventory is sorted at the end, so key may no
	 * longer point at obj once this returns.
	 */
	private static void equip(FieldCharacter character, Integer key, InventoryObject obj, boolean right) {
		if ("weapon".equals(obj.getInventoryObjectType())) {
			if(right) {
				if (character.getWeapon1() != null) character.getWeapon1().setRightEquipped(false);
				character.setWeapon1((Weapon)obj);
				character.getInventory().get(key).setRightEquipped(true);
			} else {
				if (character.getWeapon2() != null) character.getWeapon2().setLeftEquipped(false);
				character.setWeapon2((Weapon)obj);
				character.getInventory().get(key).setLeftEquipped(true);
			}
		} else if ("hat".equals(obj.getInventoryObjectType())) {
			if (character.getHat() != null) character.getHat().setRightEquipped(false);
			character.setHat((Hat)obj);
			character.getInventory().get(key).setRightEquipped(true);
		} else if ("shirt".equals(obj.getInventoryObjectType())) {
			if (character.getShirt() != null) character.getShirt().setRightEquipped(false);
			character.setShirt((Shirt)obj);
			character.getInventory().get(key).setRightEquipped(true);
		} else if ("pant".equals(obj.getInventoryObjectType())) {
			if (character.getPants() != null) character.getPants().setRightEquipped(false);
			character.setPants((Pant)obj);
			character.getInventory().get(key).setRightEquipped(true);
		} else if ("glove".equals(obj.getInventoryObjectType())) {
			if (character.getGloves() != null) character.getGloves().setRightEquipped(false);
			character.setGloves((Glove)obj);
			character.getInventory().get(key).setRightEquipped(true);
		} else if ("shoe".equals(obj.getInventoryObjectType())) {
			if (character.getShoes() != null) character.getShoes().setRightEquipped(false);
			character.setShoes((Shoe)obj);
			character.getInventory().get(key).setRightEquipped(true);
		} else if ("accessory".equals(obj.getInventoryObjectType())) {
			if (right) {
				if (character.getAccessory1() != null) character.getAccessory1().setRightEquipped(false);
				character.setAccessory1((Accessory)obj);
				character.getInventory().get(key).setRightEquipped(true);
			} else {
				if (character.getAccessory2() != null) character.getAccessory2().setLeftEquipped(false);
				character.setAccessory2((Accessory)obj);
				character.getInventory().get(key).setLeftEquipped(true);
			}
		}
		character.recalculateStats();
		character.sortInventory();
	}
	
	/**
	 * Public entry that also recalculates stats and sorts afterwards.
	 */
	public static void unequipGear(String id, Integer key, InventoryObject obj) {
		FieldCharacter character = getCharacterById(id);
		unequip(character, key, obj, true);
	}
	
	/**
	 * Weapons and accessories are matched by id, first against slot 1 and then slot 2, so with the
	 * same id in both only slot 1 is cleared; other types clear their single slot. Callers passing
	 * sortAfter false recalculate stats themselves.
	 */
	private static void unequip(FieldCharacter character, Integer key, InventoryObject obj, boolean sortAfter) {
		if ("weapon".equals(obj.getInventoryObjectType())) {
			if(character.getWeapon1() != null && obj.getId().equals(character.getWeapon1().getId())) {
				if (character.getWeapon1() != null) character.getWeapon1().setRightEquipped(false);
				character.setWeapon1(null);
				character.getInventory().get(key).setRightEquipped(false);
			} else if (character.getWeapon2() != null && obj.getId().equals(character.getWeapon2().getId())) {
				if (character.getWeapon2() != null) character.getWeapon2().setLeftEquipped(false);
				character.setWeapon2(null);
				character.getInventory().get(key).setLeftEquipped(false);
			}
		} else if ("hat".equals(obj.getInventoryObjectType())) {
			if (character.getHat() != null) character.getHat().setRightEquipped(false);
			character.setHat(null);
			character.getInventory().get(key).setRightEquipped(false);
		} else if ("shirt".equals(obj.getInventoryObjectType())) {
			if (character.getShirt() != null) character.getShirt().setRightEquipped(false);
			character.setShirt(null);
			character.getInventory().get(key).setRightEquipped(false);
		} else if ("pant".equals(obj.getInventoryObjectType())) {
			if (character.getPants() != null) character.getPants().setRightEquipped(false);
			character.setPants(null);
			character.getInventory().get(key).setRightEquipped(false);
		} else if ("glove".equals(obj.getInventoryObjectType())) {
			if (character.getGloves() != null) character.getGloves().setRightEquipped(false);
			character.setGloves(null);
			character.getInventory().get(key).setRightEquipped(false);
		} else if ("shoe".equals(obj.getInventoryObjectType())) {
			if (character.getShoes() != null) character.getShoes().setRightEquipped(false);
			character.setShoes(null);
			character.getInventory().get(key).setRightEquipped(false);
		} else if ("accessory".equals(obj.getInventoryObjectType())) {
			if (character.getAccessory1() != null && obj.getId().equals(character.getAccessory1().getId())) {
				if (character.getAccessory1() != null) character.getAccessory1().setRightEquipped(false);
				character.setAccessory1(null);
				character.getInventory().get(key).setRightEquipped(false);
			} else if (character.getAccessory2() != null && obj.getId().equals(character.getAccessory2().getId())) {
				if (character.getAccessory2() != null) character.getAccessory2().setLeftEquipped(false);
				character.setAccessory2(null);
				character.getInventory().get(key).setLeftEquipped(false);
			}
		}
		if (sortAfter) {
			character.recalculateStats();
			character.sortInventory();
		}
	}
	
	/**
	 * mainHand selects slot 1 for weapons and accessories; an unknown type gives null.
	 */
	public static Equipment getEquipmentByTypeForCharacter(FieldCharacter field, String type, boolean mainHand) {
		return "weapon".equals(type) && mainHand ? field.getWeapon1() :
			("weapon".equals(type) && !mainHand? field.getWeapon2() :
				("hat".equals(type) ? field.getHat() :
					("shirt".equals(type) ? field.getShirt() :
						("pant".equals(type) ? field.getPants() :
							("glove".equals(type) ? field.getGloves() :
								("shoe".equals(type) ? field.getShoes() :
									("accessory".equals(type) && mainHand ? field.getAccessory1() :
										("accessory".equals(type) && !mainHand ? field.getAccessory2() : null))))))));
	}
	
	/**
	 * Wraps each party member in a BattleCharacter and adds the enemies EncounterManager lists for
	 * the encounter. A null encounterId uses the encounter of the player's tile, and
	 * skipAnimations forces the running entrance off.
	 */
	public static void initializeBattle(String encounterId, boolean runningEntrance) {
		battle = new Battle();
		battle.setRunningEntrance(skipAnimations ? false : runningEntrance);
		battle.setGuy(new BattleCharacter(guy));
		battle.setBilly(new BattleCharacter(billy));
		battle.setMikeRobb(new BattleCharacter(mikeRobb));
		Encounter encounter = new Encounter(encounterId == null ? getCurrentPosition().getEncounter() : encounterId);
		battle.setEncounter(encounter);
		List<BattleCharacter> enemies = EncounterManager.getEnemiesFromEncounterId(encounter.getId());
		for (BattleCharacter bat : enemies) {
			battle.addEnemy(bat);
		}
	}
	
	/**
	 * A new list on each call, in the order guy, billy, mikeRobb.
	 */
	public static List<FieldCharacter> getParty() {
		List<FieldCharacter> list = new ArrayList<FieldCharacter>();
		list.add(guy);
		list.add(billy);
		list.add(mikeRobb);
		return list;
	}
	
	/**
	 * Matches against the normalized ids that addBeastiary stores.
	 */
	public static boolean hasBeastiary(String beast) {
		for (String bst : beastiary) {
			if (bst.equals(beast)) return true;
		}
		return false;
	}
	
	/**
	 * Constants.FULL_BEASTIARY entries have the form id~name; only the id part is compared.
	 */
	public static boolean inBeastiary(String beastId) {
		boolean inBeastiary = false;
		for (String s : Constants.FULL_BEASTIARY) {
			String[] idAndName = s.split("~");
			if (idAndName[0].equals(beastId)) {
				inBeastiary = true;
				break;
			}
		}
		return inBeastiary;
	}
	
	/**
	 * Ignores ids whose raw form is not in FULL_BEASTIARY, then normalizes: every mimic variant
	 * becomes mimic, boss ids lose their difficulty suffix, and any tock id adds all eight tock
	 * entries. The achievement is requested once the set is at least as large as FULL_BEASTIARY.
	 */
	public static void addBeastiary(String beastId, BattleActivity activity) {
		if (inBeastiary(beastId)) {
			if (beastId.startsWith("mimic")) {
				beastiary.add("mimic");
			} else if (beastId.startsWith("boss_")) {
				// _very_hard is removed before _hard; in the other order boss_x_very_hard would
				// end up as boss_x_very.
				beastiary.add(beastId.replaceAll("_normal", "").replaceAll("_very_hard", "").replaceAll("_hard", "").replaceAll("_guy_must_die", ""));
			} else if (beastId.startsWith("tock_")) {
				beastiary.add("tock_calin");
				beastiary.add("tock_crandall");
				beastiary.add("tock_kate");
				beastiary.add("tock_ceo");
				beastiary.add("tock_captain");
				beastiary.add("tock_pharaoh");
				beastiary.add("tock_gee");
				beastiary.add("tock_gaetano");
			} else {
				beastiary.add(beastId);
			}
			if (beastiary.size() >= Constants.FULL_BEASTIARY.size()) {
				achievementGet("Gotta Catch 'Em All", activity);
			}
		}
	}
	
	/**
	 * One entry per FULL_BEASTIARY line, the name once seen or a dash, followed by Back; the loop
	 * copies the list into an array of the same size.
	 */
	public static String[] getAvailableBeastiaries() {
		List<String> beasts = new ArrayList<String>();
		for (String s : Constants.FULL_BEASTIARY) {
			String[] beastParts = s.split("~");
			if (hasBeastiary(beastParts[0])) {
				beasts.add(beastParts[1]);
			} else {
				beasts.add("-");
			}
		}
		beasts.add("Back");
		String[] beastArray = new String[beasts.size()];
		int counter = 0;
		for (String str : beasts) {
			beastArray[counter] = str;
			counter++;
		}
		return beastArray;
	}
	
	/**
	 * DLC Fight 1 is always offered and each later fight appears when the win flag of the one
	 * before is set; the flags are checked one by one, so dlcguy2 without dlcguy1 gives Fight 1,
	 * Fight 3 and Back. Ids other than guy, billy and mikerobb use the party flags.
	 */
	public static String[] getAvailableOpponents(String id) {
		List<String> opponents = new ArrayList<String>();
		opponents.add("DLC Fight 1");
		if ("guy".equals(id)) {
			if (hasProgress("dlcguy1")) opponents.add("DLC Fight 2");
			if (hasProgress("dlcguy2")) opponents.add("DLC Fight 3");
			if (hasProgress("dlcguy3")) opponents.add("DLC Fight 4");
			if (hasProgress("dlcguy4")) opponents.add("DLC Fight 5");
		} else if ("billy".equals(id)) {
			if (hasProgress("dlcbilly1")) opponents.add("DLC Fight 2");
			if (hasProgress("dlcbilly2")) opponents.add("DLC Fight 3");
			if (hasProgress("dlcbilly3")) opponents.add("DLC Fight 4");
			if (hasProgress("dlcbilly4")) opponents.add("DLC Fight 5");
		} else if ("mikerobb".equals(id)) {
			if (hasProgress("dlcmikerobb1")) opponents.add("DLC Fight 2");
			if (hasProgress("dlcmikerobb2")) opponents.add("DLC Fight 3");
			if (hasProgress("dlcmikerobb3")) opponents.add("DLC Fight 4");
			if (hasProgress("dlcmikerobb4")) opponents.add("DLC Fight 5");
		} else {
			if (hasProgress("dlcparty1")) opponents.add("DLC Fight 2");
			if (hasProgress("dlcparty2")) opponents.add("DLC Fight 3");
			if (hasProgress("dlcparty3")) opponents.add("DLC Fight 4");
			if (hasProgress("dlcparty4")) opponents.add("DLC Fight 5");
		}
		opponents.add("Back");
		String[] opponentArray = new String[opponents.size()];
		int counter = 0;
		for (String str : opponents) {
			opponentArray[counter] = str;
			counter++;
		}
		return opponentArray;
	}
	
	/**
	 * Same unlock chain for races: each entry appears when the flag for beating the race before it
	 * is set, and the last also needs perdewslairswitch1; Slackie and Back are always present.
	 */
	public static String[] getAvailableRaces() {
		List<String> races = new ArrayList<String>();
		races.add("Slackie");
		if (hasProgress("race01trackie")) races.add("JVJunior Trackie");
		if (hasProgress("race02trackie")) races.add("JV Trackie");
		if (hasProgress("race03trackie")) races.add("Calin");
		if (hasProgress("race04calin")) races.add("Trackie");
		if (hasProgress("race05trackie")) races.add("Crandall");
		if (hasProgress("race06crandall")) races.add("Varsity Trackie");
		if (hasProgress("race07trackie")) races.add("Rizzo");
		if (hasProgress("race08rizzo")) races.add("Star Trackie");
		if (hasProgress("race09trackie")) races.add("Champion Trackie");
		if (hasProgress("race10trackie")) races.add("Al");
		if (hasProgress("race11al")) races.add("Benji");
		if (hasProgress("race12benji") && hasProgress("perdewslairswitch1")) races.add("Shade of Perdew");
		races.add("Back");
		String[] raceArray = new String[races.size()];
		int counter = 0;
		for (String str : races) {
			raceArray[counter] = str;
			counter++;
		}
		return raceArray;
	}
	
	/**
	 * Last Inn always comes first, and display picks between the shown town name and its flag id
	 * for each unlocked town. While greenlakes is held without carpickedup, or captured without
	 * icequeen, only Last Inn and Back are offered.
	 */
	public static String[] getTeleportTowns(boolean display) {
		List<String> towns = new ArrayList<String>();
		towns.add("Last Inn");
		if (hasProgress("town_cicero")) towns.add(display ? "Cicero" : "town_cicero");
		if (hasProgress("town_clay")) towns.add(display ? "Clay" : "town_clay");
		if (hasProgress("town_manlius")) towns.add(display ? "Manlius" : "town_manlius");
		if (hasProgress("town_minoa")) towns.add(display ? "Minoa" : "town_minoa");
		if (hasProgress("town_brewerton")) towns.add(display ? "Brewerton" : "town_brewerton");
		if (hasProgress("town_dewitt")) towns.add(display ? "Dewitt" : "town_dewitt");
		if (hasProgress("town_syracuse")) towns.add(display ? "Syracuse" : "town_syracuse");
		if (hasProgress("town_tully")) towns.add(display ? "Tully" : "town_tully");
		if (hasProgress("town_liverpool")) towns.add(display ? "Liverpool" : "town_liverpool");
		if (hasProgress("town_geddes")) towns.add(display ? "Geddes" : "town_geddes");
		if (hasProgress("town_buffalo")) towns.add(display ? "Buffalo" : "town_buffalo");
		if (hasProgress("greenlakes") && !hasProgress("carpickedup")) {
			towns.clear();
			towns.add("Last Inn");
		} else if (hasProgress("captured") && !hasProgress("icequeen")) {
			towns.clear();
			towns.add("Last Inn");
		}
		towns.add("Back");
		String[] townArray = new String[towns.size()];
		int counter = 0;
		for (String str : towns) {
			townArray[counter] = str;
			counter++;
		}
		return townArray;
	}
	
	public static boolean hasAchievement(String achievement) {
		for (String ach : achievements) {
			if (ach.equals(achievement)) return true;
		}
		return false;
	}
	
	/**
	 * Records the achievement and, in new game plus only, announces it with a sound and a toast
	 * when it is new; Set.add returns false for a repeat, which keeps the toast from showing
	 * twice. The toast is posted with runOnUiThread because it must be shown on the UI thread.
	 */
	public static void achievementGet(final String achievement, final SimpleBaseGameActivity activity) {
		// only announced in new game plus
		boolean toast = false;
		if (newGamePlus()) toast = achievements.add(achievement);
		else achievements.add(achievement);
		if (toast) {
			SoundFxPlayer.playSound("levelup");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "Achievable Get!\r\n" + achievement, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	public static String getDifficulty() {
		return difficulty;
	}

	public static void setDifficulty(String difficulty) {
		LoadedSave.difficulty = difficulty;
	}

	public static FieldCharacter getGuy() {
		return guy;
	}

	public static void setGuy(FieldCharacter guy) {
		LoadedSave.guy = guy;
	}

	public static FieldCharacter getBilly() {
		return billy;
	}

	public static void setBilly(FieldCharacter billy) {
		LoadedSave.billy = billy;
	}

	public static FieldCharacter getMikeRobb() {
		return mikeRobb;
	}

	public static void setMikeRobb(FieldCharacter mikeRobb) {
		LoadedSave.mikeRobb = mikeRobb;
	}

	public static Maps getMap() {
		return map;
	}

	public static void setMap(Maps map) {
		LoadedSave.map = map;
	}

	public static Integer getxCoord() {
		return xCoord;
	}

	public static void setxCoord(Integer xCoord) {
		LoadedSave.xCoord = xCoord;
	}

	public static Integer getyCoord() {
		return yCoord;
	}

	public static void setyCoord(Integer yCoord) {
		LoadedSave.yCoord = yCoord;
	}

	public static Integer getGoldollars() {
		return goldollars;
	}

	public static void setGoldollars(Integer goldollars) {
		LoadedSave.goldollars = goldollars;
	}

	public static Integer getToBattle() {
		return toBattle;
	}

	/**
	 * Values at or below 0 make step roll for battles, lower ones with a higher chance.
	 */
	public static void setToBattle(Integer toBattle) {
		LoadedSave.toBattle = toBattle;
	}

	public static Battle getBattle() {
		return battle;
	}

	public static void setBattle(Battle battle) {
		LoadedSave.battle = battle;
	}
	
	public static Town getTown() {
		return town;
	}

	public static void setTown(Town town) {
		LoadedSave.town = town;
	}
	
	public static Inn getInn() {
		return inn;
	}
	
	public static void setInn(Inn inn) {
		LoadedSave.inn = inn;
	}
	
	public static Shop getShop() {
		return shop;
	}
	
	public static void setShop(Shop shop) {
		LoadedSave.shop = shop;
	}
	
	public static Church getChurch() {
		return church;
	}
	
	public static void setChurch(Church church) {
		LoadedSave.church = church;
	}

	/**
	 * Instance methods over a static field, so unlike every other accessor here they need a
	 * LoadedSave object.
	 */
	public Calendar getSessionStartTime() {
		return sessionStartTime;
	}

	public void setSessionStartTime(Calendar sessionStartTime) {
		LoadedSave.sessionStartTime = sessionStartTime;
	}

	public static Long getPlayTime() {
		return playTime;
	}

	public static void setPlayTime(Long playTime) {
		LoadedSave.playTime = playTime;
	}

	public static boolean getEncounters() {
		return encounters;
	}

	/**
	 * When false, a successful battle roll in step returns false instead of battle.
	 */
	public static void setEncounters(boolean encounters) {
		LoadedSave.encounters = encounters;
	}

	public static boolean getWalls() {
		return walls;
	}

	public static void setWalls(boolean walls) {
		LoadedSave.walls = walls;
	}

	public static Set<String> getProgress() {
		return progress;
	}

	/**
	 * Replaces the whole set; hasProgress and saveGame read the new one from then on.
	 */
	public static void setProgress(Set<String> progress) {
		LoadedSave.progress = progress;
	}

	public static Set<String> getChests() {
		return chests;
	}

	public static void setChests(Set<String> chests) {
		LoadedSave.chests = chests;
	}

	public static String getFacing() {
		return facing;
	}

	public static void setFacing(String facing) {
		LoadedSave.facing = facing;
	}

	public static boolean getRumble() {
		return rumble;
	}

	public static void setRumble(boolean rumble) {
		LoadedSave.rumble = rumble;
	}

	public static boolean getDebug() {
		return debug;
	}

	public static void setDebug(boolean debug) {
		LoadedSave.debug = debug;
	}
	
	public static Cutscene getCutscene() {
		return cutscene;
	}
	
	public static void setCutscene(Cutscene cutscene) {
		LoadedSave.cutscene = cutscene;
	}

	public static String getToLoad() {
		return toLoad;
	}

	public static void setToLoad(String toLoad) {
		LoadedSave.toLoad = toLoad;
	}

	public static boolean getTeleportEntrance() {
		return teleportEntrance;
	}

	public static void setTeleportEntrance(boolean teleportEntrance) {
		LoadedSave.teleportEntrance = teleportEntrance;
	}

	public static List<BattlePosition> getPreviousPositions() {
		return previousPositions;
	}

	public static void setPreviousPositions(List<BattlePosition> previousPositions) {
		LoadedSave.previousPositions = previousPositions;
	}

	public static boolean getSkipAnimations() {
		return skipAnimations;
	}

	public static void setSkipAnimations(boolean skipAnimations) {
		LoadedSave.skipAnimations = skipAnimations;
	}

	public static String getLastInnMap() {
		return lastInnMap;
	}

	public static void setLastInnMap(String lastInnMap) {
		LoadedSave.lastInnMap = lastInnMap;
	}

	public static Integer getLastInnXCoord() {
		return lastInnXCoord;
	}

	public static void setLastInnXCoord(Integer lastInnXCoord) {
		LoadedSave.lastInnXCoord = lastInnXCoord;
	}

	public static Integer getLastInnYCoord() {
		return lastInnYCoord;
	}

	public static void setLastInnYCoord(Integer lastInnYCoord) {
		LoadedSave.lastInnYCoord = lastInnYCoord;
	}

	public static boolean getDeath() {
		return death;
	}

	/**
	 * Also decides whether deleteGame removes the main save and whether saveFlag writes its file.
	 */
	public static void setDeath(boolean death) {
		LoadedSave.death = death;
	}

	public static boolean getDirect() {
		return direct;
	}

	public static void setDirect(boolean direct) {
		LoadedSave.direct = direct;
	}

	public static boolean getRunning() {
		return running;
	}

	/**
	 * Read by getWalkSpeed and getFrameDurations.
	 */
	public static void setRunning(boolean running) {
		LoadedSave.running = running;
	}

	public static Map<String, String> getSavedNPCs() {
		return savedNPCs;
	}

	public static void setSavedNPCs(Map<String, String> savedNPCs) {
		LoadedSave.savedNPCs = savedNPCs;
	}

	public static Integer getFallingNumbersHighScore() {
		return fallingNumbersHighScore;
	}

	public static void setFallingNumbersHighScore(Integer fallingNumbersHighScore) {
		// Kept across games and written by saveCumulativeProgress; complex_al compares it against
		// 1750.
		LoadedSave.fallingNumbersHighScore = fallingNumbersHighScore;
	}

	public static Integer getRaceBestTime() {
		return raceBestTime;
	}

	public static void setRaceBestTime(Integer raceBestTime) {
		LoadedSave.raceBestTime = raceBestTime;
	}

	public static Race getRace() {
		return race;
	}

	public static void setRace(Race race) {
		LoadedSave.race = race;
	}

	public static Dlc getDlc() {
		return dlc;
	}

	public static void setDlc(Dlc dlc) {
		LoadedSave.dlc = dlc;
	}

	public static boolean getFromTown() {
		return fromTown;
	}

	public static void setFromTown(boolean fromTown) {
		LoadedSave.fromTown = fromTown;
	}

	public static Set<String> getBeastiary() {
		return beastiary;
	}

	public static void setBeastiary(Set<String> beastiary) {
		LoadedSave.beastiary = beastiary;
	}

	public static Set<String> getAchievements() {
		return achievements;
	}

	public static void setAchievements(Set<String> achievements) {
		LoadedSave.achievements = achievements;
	}

	public static Boolean getHasClearData() {
		return hasClearData;
	}

	public static void setHasClearData(Boolean hasClearData) {
		// Setting null makes the next hasClearData call check the file again.
		LoadedSave.hasClearData = hasClearData;
	}

	public static String getSort() {
		return sort;
	}

	public static void setSort(String sort) {
		LoadedSave.sort = sort;
	}

	public static String getHealthBars() {
		return healthBars;
	}

	public static void setHealthBars(String healthBars) {
		// Saved as the third options line of the cumulative file.
		LoadedSave.healthBars = healthBars;
	}
}
