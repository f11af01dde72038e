/*
 * Checks battle rules by building a forest battle with BattleTest's helpers under Robolectric,
 * setting stats on party members and enemies directly, then running attacks, buffs and AIs and
 * reading back HP, battle state, buffs and queued damage text. party("0"), party("1") and
 * party("2") are used as Guy, Billy and Dan. The private helpers carry the repeated steps: hit
 * plays one basic attack and stores its text in the static lastEvent, dummy makes a target that
 * outlasts many hits, and defendAll spends a whole turn with every party member defending. Tests
 * that rest on a random roll loop until both outcomes have shown.
 */
package com.galvilor.main;

import static com.galvilor.main.BattleTest.defend;
import static com.galvilor.main.BattleTest.execute;
import static com.galvilor.main.BattleTest.firstEnemy;
import static com.galvilor.main.BattleTest.forestBattle;
import static com.galvilor.main.BattleTest.party;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvilor.attack.AtkAttack;
import com.galvilor.attack.AtkBlast;
import com.galvilor.attack.AtkCover;
import com.galvilor.attack.AtkDoubleZone;
import com.galvilor.attack.AtkFirstAid;
import com.galvilor.attack.AtkHalfStep;
import com.galvilor.attack.AtkHalfZone;
import com.galvilor.attack.AtkMirrorImageCalin;
import com.galvilor.attack.AtkPacePush;
import com.galvilor.attack.AtkPickpocketEnemy;
import com.galvilor.attack.AtkRevive;
import com.galvilor.attack.AtkRunAway;
import com.galvilor.attack.AtkThrillEnemy;
import com.galvilor.attack.AtkVortex;
import com.galvilor.attack.FlatAction;
import com.galvilor.buff.Buff;
import com.galvilor.buff.BuffDefend;
import com.galvilor.buff.BuffDesperate;
import com.galvilor.buff.BuffDoOver;
import com.galvilor.buff.BuffPlusAtk;
import com.galvilor.buff.BuffSuperDodge;
import com.galvilor.buff.BuffUnstable;
import com.galvilor.buff.DebuffBleed;
import com.galvilor.buff.DebuffBlind;
import com.galvilor.buff.TextAnimationEvent;
import com.galvilor.enemy.AICalin;
import com.galvilor.enemy.AIForestPerdon;
import com.galvilor.hazard.Hazard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The battle rules the jobs rest on, driven through the game's own classes inside a running battle. */
@RunWith(RobolectricTestRunner.class)
public class BattleRulesTest {

	/** The damage text (DAMAGE, MISS, DODGE...) the last hit queued over its target. */
	private static String lastEvent;

	/** A basic attack by user on target, played out; returns the HP the target lost. */
	private static int hit(BattleActivity battle, BattleCharacter user, BattleCharacter target) {
		// HP is taken before the attack and read again only after Driver.run(1), so the return
		// value covers whatever the attack applies while the driver runs. If the attack queued no
		// text for the target, reading the last entry fails and the test errors out.
		int hp = target.getCurrentHP();
		new AtkAttack().executeAttack(user, target, null, null, battle);
		List<TextAnimationEvent> events = new ArrayList<TextAnimationEvent>(battle.getDamageToRender().get(target.getId()));
		lastEvent = events.get(events.size() - 1).getEvent();
		Driver.run(1);
		return hp - target.getCurrentHP();
	}

	/** A target that cannot die or dodge by chance: lots of HP, no AGI. */
	private static BattleCharacter dummy(BattleCharacter enemy) {
		// Returns the same object, so it can wrap a party or enemy lookup inline. Calling it again
		// on the same character refills HP to 9999 for a fresh measurement.
		enemy.setMaxHP(9999);
		enemy.setCurrentHP(9999);
		enemy.setAgi(0);
		return enemy;
	}

	/**
	 * Lets one whole turn pass with no party attacks; the buff test uses it to count down one turn
	 * of buff duration.
	 */
	private static void defendAll(BattleActivity battle) {
		for (String id : new String[] {"0", "1", "2"}) {
			defend(battle, party(id));
		}
		execute(battle);
	}

	/**
	 * Worked bound: if weak is 50, strong must pass 75, since strong * 2 > weak * 3 means more
	 * than 1.5 times. Defended must fall strictly between 30% and 70% of strong, so with strong at
	 * 80 it must be 25 to 55. LCK 0 and AGI 0 keep the first three hits free of crits and agility
	 * effects.
	 */
	@Test
	public void aBasicAttackScalesWithAttackIsHalvedByDefendAndDoubledByACrit() {
		BattleActivity battle = forestBattle(Driver.overworld());
		BattleCharacter guy = party("0");
		BattleCharacter target = dummy(firstEnemy());
		guy.setWeaponType1("melee");
		guy.setLck(0);
		guy.setAgi(0);
		guy.setAtk(100);
		int weak = hit(battle, guy, target);
		guy.setAtk(200);
		int strong = hit(battle, guy, target);
		assertTrue(weak + " then " + strong, weak > 0 && strong * 2 > weak * 3);
		target.gainBuff(new BuffDefend(1), battle);
		int defended = hit(battle, guy, target);
		assertTrue(strong + " defended " + defended, defended * 10 > strong * 3 && defended * 10 < strong * 7);
		// Defend is removed before the crit loop, so the loop compares plain hits with crits only.
		// most * 10 > least * 16 asks that the largest hit be over 1.6 times the smallest.
		target.fadeBuff("buff_defend", battle);
		// The crit chance is capped at one half: of many hits some are doubled and some are not.
		guy.setLck(100);
		int least = Integer.MAX_VALUE;
		int most = 0;
		for (int i = 0; i < 30; i++) {
			int lost = hit(battle, guy, target);
			least = Math.min(least, lost);
			most = Math.max(most, lost);
		}
		assertTrue(least + " to " + most, most * 10 > least * 16);
	}

	/**
	 * The first half needs no loop, since SuperDodge alone must give DODGE and 0 loss. Under
	 * Blind, each of up to 40 hits must show MISS exactly when no HP was lost, and the loop stops
	 * early once both a miss and a damaging hit have been seen.
	 */
	@Test
	public void aDodgedOrMissedAttackLeavesHpAlone() {
		BattleActivity battle = forestBattle(Driver.overworld());
		BattleCharacter guy = party("0");
		guy.setAtk(100);
		BattleCharacter dodger = dummy(LoadedSave.getBattle().getEnemies().get(0));
		dodger.gainBuff(new BuffSuperDodge(), battle);
		assertEquals(0, hit(battle, guy, dodger));
		assertEquals("DODGE", lastEvent);

		// A second enemy is used so the SuperDodge held by the first cannot turn Blind's misses
		// into dodges.
		BattleCharacter target = dummy(LoadedSave.getBattle().getEnemies().get(1));
		guy.gainBuff(new DebuffBlind(5), battle);
		boolean missed = false;
		boolean hurt = false;
		for (int i = 0; i < 40 && !(missed && hurt); i++) {
			int lost = hit(battle, guy, target);
			String event = lastEvent;
			assertEquals(event, "MISS".equals(event), lost == 0);
			missed |= "MISS".equals(event);
			hurt |= lost > 0;
		}
		assertTrue(missed && hurt);
	}

	/**
	 * Billy covers Guy, then the enemy hits Guy. Guy must lose nothing while Billy, who starts at
	 * full 9999 from dummy, ends below his maximum.
	 */
	@Test
	public void aCoveredAllysIncomingHitIsTakenByTheCoverer() {
		BattleActivity battle = forestBattle(Driver.overworld());
		BattleCharacter guy = dummy(party("0"));
		BattleCharacter billy = dummy(party("1"));
		BattleCharacter enemy = firstEnemy();
		enemy.setAtk(100);
		new AtkCover().executeAttack(billy, guy, null, null, battle);
		assertEquals(0, hit(battle, enemy, guy));
		assertTrue(billy.getCurrentHP() < billy.getMaxHP());
	}

	/**
	 * Three cases run in turn: from 5 HP the heal raises HP, from one below maximum it stops at
	 * the maximum, and on a dead target it leaves 0. The damage call with -999 is how these tests
	 * kill a character outright.
	 */
	@Test
	public void healingRaisesHpUpToTheMaximumButNotFromDeath() {
		BattleActivity battle = forestBattle(Driver.overworld());
		BattleCharacter dan = party("2");
		BattleCharacter billy = party("1");
		billy.setCurrentHP(5);
		new AtkFirstAid().executeAttack(dan, billy, null, null, battle);
		Driver.run(1);
		assertTrue(billy.getCurrentHP() > 5);
		billy.setCurrentHP(billy.getMaxHP() - 1);
		new AtkFirstAid().executeAttack(dan, billy, null, null, battle);
		Driver.run(1);
		assertEquals(billy.getMaxHP(), billy.getCurrentHP());
		billy.damage(battle, new AtkAttack(), firstEnemy(), -999, false);
		new AtkFirstAid().executeAttack(dan, billy, null, null, battle);
		Driver.run(1);
		assertEquals(0, billy.getCurrentHP().intValue());
	}

	@Test
	public void aReviveShowsTheHpItRestoresAndOnGuyMustDieMissesEvenWithNoCaster() {
		BattleActivity battle = forestBattle(Driver.overworld());
		BattleCharacter dan = party("2");
		BattleCharacter billy = party("1");
		billy.setCurrentHP(5);
		new AtkFirstAid().executeAttack(dan, billy, null, null, battle);
		Driver.run(1);
		billy.damage(battle, new AtkAttack(), firstEnemy(), -999, false);
		new AtkRevive().executeAttack(dan, billy, null, null, battle);
		List<TextAnimationEvent> events = new ArrayList<TextAnimationEvent>(battle.getDamageToRender().get(billy.getId()));
		TextAnimationEvent shown = events.get(events.size() - 1);
		Driver.run(1);
		assertEquals("HEAL", shown.getEvent());
		assertTrue(billy.getCurrentHP() > 0);
		assertEquals(billy.getCurrentHP(), shown.getAmount());

		// On Guy Must Die a revive only misses; Tock's Do-Over revives its dead holder at the end of the turn with no caster.
		LoadedSave.setDifficulty(LoadedSave.DIFF_GUY_MUST_DIE);
		billy.damage(battle, new AtkAttack(), firstEnemy(), -999, false);
		// Pausing first makes the later assertFalse meaningful, since the timer can only be false
		// afterwards if something during the do-over or the run cleared it.
		battle.setPauseTimer(true);
		new BuffDoOver(3, 30, 5).resolve(billy, battle, null, null);
		events = new ArrayList<TextAnimationEvent>(battle.getDamageToRender().get(billy.getId()));
		assertEquals("MISS", events.get(events.size() - 1).getEvent());
		Driver.run(1);
		assertFalse(battle.getPauseTimer());
	}

	@Test
	public void buffsStackUpToTheirCapAndAreUndoneOnceWhenTheyFade() {
		BattleActivity battle = forestBattle(Driver.overworld());
		BattleCharacter guy = party("0");
		int base = guy.getAtk();
		guy.gainBuff(new BuffPlusAtk(1, 0.2f), battle);
		guy.gainBuff(new BuffPlusAtk(1, 0.2f), battle);
		assertEquals(base + 2 * (int) (base * 0.2f), guy.getAtk().intValue());
		guy.gainBuff(new BuffPlusAtk(1, 0.8f), battle);
		assertEquals(2 * base, guy.getAtk().intValue());
		guy.gainBuff(new BuffDesperate(), battle);
		defendAll(battle);
		assertEquals(base, guy.getAtk().intValue());
		assertFalse(guy.hasBuff("buff_plus_atk"));
		assertTrue(guy.hasBuff("buff_desperate"));
		defendAll(battle);
		assertFalse(guy.hasBuff("buff_desperate"));

		// A buff faded before its time is undone once, not again when its turns are up.
		guy.gainBuff(new BuffPlusAtk(3, 0.2f), battle);
		// Fading early must restore base exactly once; the later turn end must not lower ATK a
		// second time, which the final assert checks.
		guy.fadeBuff("buff_plus_atk", battle);
		assertEquals(base, guy.getAtk().intValue());
		defendAll(battle);
		assertFalse(guy.hasBuff("buff_plus_atk"));
		assertEquals(base, guy.getAtk().intValue());
	}

	/**
	 * Billy gets SPD 600 so his action must be queued before Guy's, and every action's time must
	 * be no smaller than the one before it.
	 */
	@Test
	public void actionsPlayInOrderOfTheirTimeSoTheFasterActsFirst() {
		BattleActivity battle = forestBattle(Driver.overworld());
		BattleTest.attack(battle, party("0"), firstEnemy());
		party("1").setSpd(600);
		BattleTest.attack(battle, party("1"), firstEnemy());
		defend(battle, party("2"));
		Driver.tap(battle, 126, 312);
		// Polls in steps of 0.05 until the battle state becomes execute, then reads the queue of
		// flat actions.
		while (!"execute".equals(LoadedSave.getBattle().getState())) {
			Driver.run(0.05);
		}
		List<String> order = new ArrayList<String>();
		double last = -1;
		for (FlatAction action : LoadedSave.getBattle().getFlatActionsToExecute()) {
			assertTrue(action.getTimeToExecute() >= last);
			last = action.getTimeToExecute();
			order.add(action.getSelectedAttack().getUser().getId());
		}
		assertTrue(order.toString(), order.indexOf("1") < order.indexOf("0"));
	}

	@Test
	public void theBattleIsWonWhenTheLastEnemyFalls() {
		BattleActivity battle = forestBattle(Driver.overworld());
		// A copy is iterated because killed enemies are removed from getEnemies during the loop.
		List<BattleCharacter> enemies = new ArrayList<BattleCharacter>(LoadedSave.getBattle().getEnemies());
		for (BattleCharacter enemy : enemies) {
			assertEquals("select", LoadedSave.getBattle().getState());
			enemy.damage(battle, new AtkAttack(), party("0"), -999, false);
			assertFalse(enemy.isAlive());
			assertEquals("die", enemy.getCurrentSprite());
			assertFalse(LoadedSave.getBattle().getEnemies().contains(enemy));
		}
		assertEquals("win", LoadedSave.getBattle().getState());
	}

	/**
	 * Two deaths leave the battle in select; only the third member's death turns it to lose.
	 */
	@Test
	public void theBattleIsLostOnlyWhenTheWholePartyFalls() {
		BattleActivity battle = forestBattle(Driver.overworld());
		party("0").damage(battle, new AtkAttack(), firstEnemy(), -999, false);
		party("1").damage(battle, new AtkAttack(), firstEnemy(), -999, false);
		assertEquals("select", LoadedSave.getBattle().getState());
		party("2").damage(battle, new AtkAttack(), firstEnemy(), -999, false);
		assertEquals("lose", LoadedSave.getBattle().getState());
	}

	@Test
	public void runningFailsWhereTheEncounterForbidsItAndIsSureWhenThePartyOutlevelsIt() {
		BattleActivity battle = forestBattle(Driver.overworld());
		LoadedSave.getBattle().getEncounter().setRunnable(false);
		new AtkRunAway().executeAttack(party("0"), party("0"), null, null, battle);
		Driver.run(1);
		assertEquals("select", LoadedSave.getBattle().getState());
		LoadedSave.getBattle().getEncounter().setRunnable(true);
		for (String id : new String[] {"0", "1", "2"}) {
			party(id).setLevel(LoadedSave.getBattle().getRun() + 6);
		}
		new AtkRunAway().executeAttack(party("0"), party("0"), null, null, battle);
		assertEquals("run", LoadedSave.getBattle().getState());
	}

	@Test
	public void theMeleeGearsForcefulBlowProcsOnBasicAttacksOnlyAddingFifteenPercent() {
		BattleActivity battle = forestBattle(Driver.overworld(Driver.equippedParty("Normal", "Melee", "Tank", "Tank")));
		BattleCharacter guy = party("0");
		BattleCharacter target = firstEnemy();
		Buff blow = guy.getBuffById("buff_forceful_blow");
		// At LCK 25 the proc chance reaches its cap of one half.
		guy.setLck(25);
		boolean procced = false;
		for (int i = 0; i < 60; i++) {
			guy.setRawDamageToDeal(100);
			blow.resolve(guy, battle, new AtkAttack(), target);
			assertTrue(guy.getRawDamageToDeal() == 100 || guy.getRawDamageToDeal() == 115);
			procced |= guy.getRawDamageToDeal() == 115;
			guy.setRawDamageToDeal(100);
			blow.resolve(guy, battle, new AtkBlast(), target);
			assertEquals(100, guy.getRawDamageToDeal().intValue());
		}
		assertTrue(procced);
	}

	@Test
	public void anEnemysPickpocketTakesAHundredthOfTheGoldAndNoMp() {
		BattleActivity battle = forestBattle(Driver.overworld());
		BattleCharacter thief = firstEnemy();
		int mp = thief.getCurrentMP();
		int gold = LoadedSave.getGoldollars();
		thief.setNoMove(true);
		thief.selectSkill(battle, new AtkPickpocketEnemy(), party("0"), party("0").getBattleCoordX(), party("0").getBattleCoordY());
		defendAll(battle);
		assertEquals(gold - gold / 100, LoadedSave.getGoldollars().intValue());
		assertEquals(mp, thief.getCurrentMP().intValue());
	}

	@Test
	public void aZoneCastOnAZoneReplacesIt() {
		BattleActivity battle = forestBattle(Driver.overworld());
		BattleCharacter guy = party("0");
		new AtkDoubleZone().executeAttack(guy, guy, 3, 3, battle);
		new AtkDoubleZone().executeAttack(guy, guy, 3, 3, battle);
		new AtkHalfZone().executeAttack(guy, guy, 3, 3, battle);
		Driver.run(0.5);
		List<Hazard> hazards = LoadedSave.getBattle().getBattleTile(3, 3).getHazards();
		assertEquals(1, hazards.size());
		assertEquals("hazard_halfzone", hazards.get(0).getId());
	}

	/**
	 * Every enemy has SPD 30, so the target speed is 31. Guy goes from 30 to 31. Pace Push then
	 * leaves Guy at 31 because he is already above it, raises Dan from 30 to 31, and leaves Billy
	 * at 25 though 25 is below the enemies' 30.
	 */
	@Test
	public void halfStepAndPacePushPutSpeedAboveTheFastestEnemyAndNeverLowerIt() {
		BattleActivity battle = forestBattle(Driver.overworld());
		for (BattleCharacter enemy : LoadedSave.getBattle().getEnemies()) {
			enemy.setSpd(30);
		}
		BattleCharacter guy = party("0");
		guy.setBaseSpd(20);
		guy.setSpd(30);
		new AtkHalfStep().executeAttack(guy, guy, null, null, battle);
		assertEquals(31, guy.getSpd().intValue());
		// Billy is already past twice his base from other effects, yet slower than the enemies.
		BattleCharacter billy = party("1");
		billy.setBaseSpd(10);
		billy.setSpd(25);
		BattleCharacter dan = party("2");
		dan.setBaseSpd(20);
		dan.setSpd(30);
		new AtkPacePush().executeAttack(billy, billy, null, null, battle);
		assertEquals(31, guy.getSpd().intValue());
		assertEquals(25, billy.getSpd().intValue());
		assertEquals(31, dan.getSpd().intValue());
	}

	@Test
	public void aThrillHitsEachPartyMemberThroughItsOwnDefence() {
		BattleActivity battle = forestBattle(Driver.overworld());
		BattleCharacter zombie = firstEnemy();
		zombie.setAtk(300);
		zombie.setLck(0);
		zombie.setAgi(0);
		BattleCharacter guy = dummy(party("0"));
		BattleCharacter billy = dummy(party("1"));
		guy.setDef(0);
		billy.setDef(9999);
		int guyHp = guy.getCurrentHP();
		int billyHp = billy.getCurrentHP();
		// The last thrilled enemy to finish its run strikes every party member, as its own target.
		new AtkThrillEnemy().executeAttack(zombie, zombie, zombie.getBattleCoordX(), zombie.getBattleCoordY(), battle);
		Driver.run(1);
		int guyLost = guyHp - guy.getCurrentHP();
		int billyLost = billyHp - billy.getCurrentHP();
		assertTrue(guyLost + " and " + billyLost, guyLost > 20 && billyLost * 3 < guyLost);
	}

	@Test
	public void aVortexPullsNoOneOntoTheCellOfATargetThatStaysPut() {
		BattleActivity battle = forestBattle(Driver.overworld());
		List<BattleCharacter> enemies = LoadedSave.getBattle().getEnemies();
		for (int i = 0; i < enemies.size(); i++) {
			enemies.get(i).setBattleCoord(5, i + 1);
		}
		party("1").setBattleCoord(1, 2);
		party("2").setBattleCoord(1, 4);
		BattleCharacter guy = party("0");
		guy.setBattleCoord(3, 3);
		guy.setCanVortex(false);
		new AtkVortex().executeAttack(firstEnemy(), guy, 3, 3, battle);
		Driver.run(1);
		Set<String> cells = new HashSet<String>();
		for (String id : new String[] {"0", "1", "2"}) {
			cells.add(party(id).getBattleCoordX() + "," + party(id).getBattleCoordY());
		}
		assertEquals(cells.toString(), 3, cells.size());
		assertEquals("3,3", guy.getBattleCoordX() + "," + guy.getBattleCoordY());
	}

	@Test
	public void aForestPerdonWithNoFreeCellBesideItsTargetStaysAndStillPicksBothAttacks() {
		forestBattle(Driver.overworld());
		BattleCharacter perdon = firstEnemy();
		perdon.setAi(new AIForestPerdon());
		perdon.setNumberOfAttacksThisTurn(perdon.getAi().getNumberOfAttacks());
		// Guy, the weakest, is boxed into the corner by Billy and Dan.
		party("0").setBattleCoord(1, 1);
		party("1").setBattleCoord(2, 1);
		party("2").setBattleCoord(1, 2);
		party("0").setCurrentHP(1);
		Driver.run(13);
		assertEquals(2, perdon.getSelectedAttacksThisTurn().size());
		for (int i = 0; i < 2; i++) {
			assertTrue(perdon.getSelectedAttacksThisTurn().get(i).getSelectedAttack() != null);
			assertTrue(perdon.getSelectedAttacksThisTurn().get(i).getMoveAction() == null);
		}
	}

	@Test
	public void calinsMirrorImageChargeUsesTheBaseModifierBelowHard() {
		BattleActivity battle = forestBattle(Driver.overworld());
		List<BattleCharacter> enemies = LoadedSave.getBattle().getEnemies();
		BattleCharacter calin = enemies.get(0);
		calin.setAi(new AICalin());
		calin.setAtk(100);
		calin.setLck(0);
		calin.setAgi(0);
		enemies.get(1).setId("calin_mirrorimage");
		enemies.get(2).setId("calin_mirrorimage");
		BattleCharacter guy = dummy(party("0"));
		new AtkMirrorImageCalin().executeAttack(calin, guy, null, null, battle);
		Driver.run(2);
		int normal = 9999 - guy.getCurrentHP();
		LoadedSave.setDifficulty(LoadedSave.DIFF_VERY_HARD);
		dummy(guy);
		new AtkMirrorImageCalin().executeAttack(calin, guy, null, null, battle);
		Driver.run(2);
		int veryHard = 9999 - guy.getCurrentHP();
		// 1.8 against 4.0 times ATK, each spread by a tenth.
		assertTrue(normal + " then " + veryHard, normal > 0 && normal * 3 < veryHard * 2);
	}

	@Test
	public void anUnstableHitCanBleedTheTarget() {
		BattleActivity battle = forestBattle(Driver.overworld());
		BattleCharacter guy = party("0");
		BuffUnstable unstable = new BuffUnstable();
		boolean bled = false;
		for (int i = 0; i < 120 && !bled; i++) {
			guy.getDebuffsToApply().clear();
			unstable.resolve(guy, battle, new AtkAttack(), firstEnemy());
			bled = !guy.getDebuffsToApply().isEmpty() && guy.getDebuffsToApply().get(0) instanceof DebuffBleed;
		}
		assertTrue(bled);
	}
}
