package com.galvilor.enemy;

import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import java.util.ArrayList;
import java.util.List;

/*
 * Factory methods that build the enemy lists for boss battles and set each
 * battle's background, music, event and runnable flag.
 */
public class EncounterManager {

/**
 * Builds the factory boss fight. A new list is returned on each call, but the settings below go
 * into the encounter of the battle held by LoadedSave, so that battle must be loaded before this
 * runs.
 */
public static List<BattleCharacter> bossFactory() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	// Exactly one branch runs, so the list always holds one enemy on any difficulty; the final
	// else covers a save for which none of the three checks is true.
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	// These setters change shared battle state, not the returned list, so calling the method also
	// reconfigures whatever encounter is current.
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgFactory());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostrobot");
	// Every method in this class marks its encounter not runnable.
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern as bossFactory, with the tank room background and its own post-battle event.
 */
public static List<BattleCharacter> bossGee() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgTankRoom());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostgee");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, with the office background and its own post-battle event.
 */
public static List<BattleCharacter> bossCEO() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgCEOOffice());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostceocrystalnoboat");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, with the sand cave background and the shared mailman event.
 */
public static List<BattleCharacter> minotaurSandWyrmBroodmother1() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSandCave());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	// This event id is also set by minotaurSandWyrmBroodmother2, bossMailman and minotaurPerdon,
	// so changing the cutscene it names affects all four battles.
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostmailman");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Builds the same enemy, background, music and event as minotaurSandWyrmBroodmother1.
 */
public static List<BattleCharacter> minotaurSandWyrmBroodmother2() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgSandCave());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostmailman");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, with the pyramid background and its own post-battle event.
 */
public static List<BattleCharacter> bossMummy() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgPyramid());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostmummy");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, with the tower top background and its own post-battle event.
 */
public static List<BattleCharacter> bossCaptainShogun() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgTowerTop());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostpiratecrystal");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Shares the docks background with bossBoatSergey; only the event differs.
 */
public static List<BattleCharacter> bossBoatCEO() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDocks());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostboatceo");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Shares the docks background with bossBoatCEO; only the event differs.
 */
public static List<BattleCharacter> bossBoatSergey() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDocks());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostboatsergey");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, except that the background depends on the current map.
 */
public static List<BattleCharacter> bossMailman() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	// The town background is the default and is replaced only for the two map ids below.
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgTown());
	// The constant is on the left, so a null map id falls through to the town background instead
	// of throwing.
	if ("map_brewerton".equals(LoadedSave.getMap().getId())) {
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgIceTown());
	} else if ("map_minoa".equals(LoadedSave.getMap().getId())) {
		LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgHighway());
	}
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostmailman");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Builds the second Sergey fight.
 */
public static List<BattleCharacter> bossSergey2() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	// No difficulty check here, so every difficulty gets the same single enemy.
	enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgDirtCave());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostsergey2");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, but with music "14" instead of the usual "12".
 */
public static List<BattleCharacter> bossTrackies() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgShrineLoop());
	// One of the few encounters here that does not use music "12".
	LoadedSave.getBattle().getEncounter().setMusic("14");
	LoadedSave.getBattle().getEncounter().setEvent("cutsceneposttrackies");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Builds the lair foyer fight.
 */
public static List<BattleCharacter> perdewsLairFoyer() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	// No difficulty check here, so every difficulty gets the same single enemy.
	enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	// No setMusic call, so the encounter keeps whatever music it already held.
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
	LoadedSave.getBattle().getEncounter().setEvent("cutsceneperdewslairfoyer3");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, with the lair background and the shared mailman event.
 */
public static List<BattleCharacter> minotaurPerdon() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgLair());
	LoadedSave.getBattle().getEncounter().setMusic("12");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostmailman");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, with the balcony background and music "42".
 */
public static List<BattleCharacter> bossPerdew2() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBalcony());
	LoadedSave.getBattle().getEncounter().setMusic("42");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostperdew2");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, with the balcony background and music "19".
 */
public static List<BattleCharacter> bossPerdewTransformed2() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgBalcony());
	LoadedSave.getBattle().getEncounter().setMusic("19");
	// Unlike the others, the event set here is named as a pre-battle cutscene rather than a
	// post-battle one.
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepreomegadragon1");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}

/**
 * Same pattern, with the final background and music "28".
 */
public static List<BattleCharacter> bossOmegaDragon() {
	final List<BattleCharacter> enemies = new ArrayList<>();
	if (LoadedSave.normal()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.hard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else if (LoadedSave.veryHard()) {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	} else {
		enemies.add(new BattleCharacter(Enemy.expandDifficulty(XMLManager.getEnemyById("mole_3")), "A", 4, 2));
	}
	LoadedSave.getBattle().getEncounter().setBackground(BattleBackgrounds.bgFinal());
	LoadedSave.getBattle().getEncounter().setMusic("28");
	LoadedSave.getBattle().getEncounter().setEvent("cutscenepostomegadragon1");
	LoadedSave.getBattle().getEncounter().setRunnable(false);
	return enemies;
}
}
