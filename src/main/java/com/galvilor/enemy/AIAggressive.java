/*
 * Aggressive enemy behaviour: melee users close in on the weakest party member, and attacks come
 * from the enemy's weighted attack table. The table roll picks one EnemyAttack, then a fixed
 * priority decides the target: support skills first, then blink, then an MP check, then
 * single-target skills, then area skills around itself.
 */
package com.galvilor.enemy;

import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import java.util.List;
import java.util.Random;

public class AIAggressive implements AI {
	
	/**
	 * How many attacks this enemy picks per turn, set by the constructor.
	 */
	private Integer numberOfAttacks = 1;

	public AIAggressive(Integer numberOfAttacks) {
		this.numberOfAttacks = numberOfAttacks;
	}
	
	public String getId() {
		return "aggressive";
	}

	public Integer getNumberOfAttacks() {
		return numberOfAttacks;
	}
	
	public Float getAttackSelectionTime() {
		// The sum of three uniform draws added to 4 gives a delay in [4, 7), clustered near 5.5.
		Double dubs = 4d + (Math.random() + Math.random() + Math.random());
		return dubs.floatValue();
	}

	@Override
	public void chooseMove(BattleCharacter enemy, BattleActivity battleActivity) {
		// Only melee users that can't yet reach anyone move; ranged users and melee users already
		// in range stay put.
		if ("melee".equals(enemy.getWeaponType1()) && !LoadedSave.getBattle().inMeleeRange(enemy)) {
			// A null position means every tile next to the weakest party member is taken, so the
			// enemy skips its move.
			BattlePosition pos = LoadedSave.getBattle().getPartyMemberWithLowestHealth(enemy).getRandomLegalAdjacentPosition();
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
		// The roll is 0 to 98, and it is matched against each attack's inclusive chance band; for
		// example, a roll of 40 picks an attack whose band is 30 to 59.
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
			// Heals and buffs go to the lowest-health character on the enemy side, not to this
			// enemy.
			BattleCharacter tar = LoadedSave.getBattle().getEnemyWithLowestHealth();
			enemy.selectSkill(battleActivity, attackToUse.getAttack(), tar, tar.getBattleCoordX(), tar.getBattleCoordY());
			return;
		}
		
		if ("blink".equals(attackToUse.getAttack().getId())) {
			BattlePosition pos = LoadedSave.getBattle().getRandomEmptyPosition();
			enemy.selectSkill(battleActivity, attackToUse.getAttack(), enemy, pos.getBattleCoordX(), pos.getBattleCoordY());
		}
		// Prioritize regular attack over skills if not enough MP
		else if (enemy.getCurrentMP() - attackToUse.getAttack().getCost(enemy) < 0) {
			// This MP check comes after the support and blink branches, so those two are chosen
			// without it.
			BattleCharacter tar = LoadedSave.getBattle().getPartyMemberWithLowestHealth(enemy);
			enemy.selectAttack(battleActivity, tar);
		}
		// single-target skills go at the weakest party member
		else if (!attackToUse.getAttack().getRange().getSelfTarget() || attackToUse.getAttack().getRange().getTotalTiles() <= 1) {
			BattleCharacter tar = LoadedSave.getBattle().getPartyMemberWithLowestHealth(enemy);
			enemy.selectSkill(battleActivity, attackToUse.getAttack(), tar, tar.getBattleCoordX(), tar.getBattleCoordY());
		}
		// area skills around self; fall back to the default attack if nobody is in range
		else {
			List<BattlePosition> positions = Battle.getPositionsInRange(attackToUse.getAttack().getRange(), enemy.getBattleCoordX(), enemy.getBattleCoordY());
			List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, enemy.getIsEnemy());
			// An offensive area skill that would hit nobody is swapped for the default attack on
			// the weakest party member; a non-attack area skill is still cast.
			if (targets.isEmpty() && AttackManager.isAttack(attackToUse.getAttack())) {
				BattleCharacter tar = LoadedSave.getBattle().getPartyMemberWithLowestHealth(enemy);
				enemy.selectSkill(battleActivity, enemy.getDefaultAttack(), tar, tar.getBattleCoordX(), tar.getBattleCoordY());
			}
			else {
				enemy.selectSkill(battleActivity, attackToUse.getAttack(), enemy, enemy.getBattleCoordX(), enemy.getBattleCoordY());
			}					
		}
	}

}
