package com.galvilor.enemy;

import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import java.util.Random;

public class AICoward implements AI {

	public String getId() {
		return "coward";
	}

	public Integer getNumberOfAttacks() {
		return 1;
	}
	
	public Float getAttackSelectionTime() {
		// Three uniform rolls give 10 to just under 13, the longest of these AIs.
		Double dubs = 10d + (Math.random() + Math.random() + Math.random());
		return dubs.floatValue();
	}

	@Override
	public void chooseMove(BattleCharacter enemy, BattleActivity battleActivity) {
		// Runs to the tile furthest from the party only when someone is within melee reach.
		if (LoadedSave.getBattle().inMeleeRange(enemy)) {
			BattlePosition pos = LoadedSave.getBattle().getFurthestPositionFromParty();
			if (pos != null)
				enemy.selectMove(pos.getBattleCoordX(), pos.getBattleCoordY(), battleActivity);
			else
				enemy.setNoMove(true);
		}
		else {
			enemy.setNoMove(true);
		}	
	}
	
	public void chooseAttack(BattleCharacter enemy, BattleActivity battleActivity) {
		// The roll is 0 to 98, matched against inclusive bands; the first matching band in map
		// order wins.
		Integer chance = (new Random()).nextInt(99);
		EnemyAttack attackToUse = null;
		for (EnemyAttack atk : enemy.getEnemyAttack().values()) {
			if (chance >= atk.getChanceLow() && chance <= atk.getChanceHigh()) {
				attackToUse = atk;
				break;
			}
		}
		
		// check for heal or good support if used
		if (AttackManager.isHeal(attackToUse.getAttack()) || AttackManager.isGoodSupport(attackToUse.getAttack())) {		
			// Heals and buffs are always cast on himself, before the panic roll.
			enemy.selectSkill(battleActivity, attackToUse.getAttack(), enemy, enemy.getBattleCoordX(), enemy.getBattleCoordY());
			return;
		}
		
		// One roll splits the turn: 25% defend, 25% plain attack, and the remaining 50% uses the
		// chosen skill.
		double whatDo = Math.random();
		
		// Sometimes he panics and doesn't attack!
		if (whatDo <= 0.25) {
			enemy.selectDefend(battleActivity);
		}
		// sometimes he attacks randomly instead of using a skill
		else if (whatDo > 0.25 && whatDo <= 0.50) {
			BattleCharacter random = LoadedSave.getBattle().getRandomTarget(enemy, false);
			enemy.selectAttack(battleActivity, random);
		}
		// area skills are cast around himself
		else if (attackToUse.getAttack().getRange().getSelfTarget() && attackToUse.getAttack().getRange().getTotalTiles() > 1) {
			enemy.selectSkill(battleActivity, attackToUse.getAttack(), enemy, enemy.getBattleCoordX(), enemy.getBattleCoordY());
		}
		// attacks marked "random" go at a random target
		else if ("random".equals(attackToUse.getTarget())) {
			// pick a random target since he's unpredictable!
			BattleCharacter random = LoadedSave.getBattle().getRandomTarget(enemy, false);
			enemy.selectSkill(battleActivity, attackToUse.getAttack(), random, random.getBattleCoordX(), random.getBattleCoordY());					
		}
		// any other skill also goes at a random target
		else {
			BattleCharacter random = LoadedSave.getBattle().getRandomTarget(enemy, false);
			enemy.selectSkill(battleActivity, attackToUse.getAttack(), random, random.getBattleCoordX(), random.getBattleCoordY());
		}
	}
}
