/*
 * Behaviour for an unpredictable ally-type character: it rolls its weighted attack table like
 * other table-driven AIs, but picks targets at random rather than the weakest. An affordability
 * check runs first, so every later branch has the MP for the rolled skill. Support skills go to a
 * random member of the party list, and melee movement happens only a quarter of the time.
 */
package com.galvilor.enemy;

import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AIAlly implements AI {
	
	public String getId() {
		return "ally";
	}

	public Integer getNumberOfAttacks() {
		return 1;
	}
	
	public Float getAttackSelectionTime() {
		// Delay in [2, 4).
		Double dubs = 2d + (Math.random() + Math.random());
		return dubs.floatValue();
	}

	@Override
	public void chooseMove(BattleCharacter enemy, BattleActivity battleActivity) {
		// Random above 0.75 means a 25% chance to advance, and only for melee users that are out
		// of reach.
		if ("melee".equals(enemy.getWeaponType1()) && Math.random() > 0.75 && !LoadedSave.getBattle().inMeleeRange(enemy)) {
			BattleCharacter random = LoadedSave.getBattle().getRandomTarget(enemy, false);
			// Moves beside a randomly chosen target; a null position means that target is boxed
			// in, so no move.
			BattlePosition pos = random.getRandomLegalAdjacentPosition();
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
		// The roll is 0 to 98, and each attack's chance band is checked inclusively; the first
		// band in the map's iteration order that contains the roll wins.
		Integer chance = (new Random()).nextInt(99);
		EnemyAttack attackToUse = null;
		for (EnemyAttack atk : enemy.getEnemyAttack().values()) {
			if (chance >= atk.getChanceLow() && chance <= atk.getChanceHigh()) {
				attackToUse = atk;
				break;
			}
		}
		
		// use the normal attack when the skill can't be afforded
		if (!attackToUse.getAttack().canAfford(enemy)) {
			BattleCharacter random = LoadedSave.getBattle().getRandomTarget(enemy, false);
			enemy.selectAttack(battleActivity, random);
			return;
		}
		
		// check for heal or good support if used
		if (AttackManager.isHeal(attackToUse.getAttack()) || AttackManager.isGoodSupport(attackToUse.getAttack())) {
			List<BattleCharacter> allies = new ArrayList<BattleCharacter>();
			// Support targets come from the battle's party list; Random.nextInt throws if that
			// list is empty.
			allies = LoadedSave.getBattle().getParty();
			BattleCharacter healTarget = allies.get((new Random()).nextInt(allies.size())); 
			enemy.selectSkill(battleActivity, attackToUse.getAttack(), healTarget, healTarget.getBattleCoordX(), healTarget.getBattleCoordY());
		}
		else if ("blink".equals(attackToUse.getAttack().getId())) {
			BattlePosition pos = LoadedSave.getBattle().getRandomEmptyPosition();
			enemy.selectSkill(battleActivity, attackToUse.getAttack(), enemy, pos.getBattleCoordX(), pos.getBattleCoordY());
		}
		// area skills around self; fall back to the default attack if nobody is in range
		else if (attackToUse.getAttack().getRange().getSelfTarget() && attackToUse.getAttack().getRange().getTotalTiles() > 1) {
			List<BattlePosition> positions = Battle.getPositionsInRange(attackToUse.getAttack().getRange(), enemy.getBattleCoordX(), enemy.getBattleCoordY());
			List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, enemy.getIsEnemy());
			// An offensive area skill with nobody in range becomes the default attack on a random
			// target.
			if (targets.isEmpty() && AttackManager.isAttack(attackToUse.getAttack())) {
				BattleCharacter tar = LoadedSave.getBattle().getRandomTarget(enemy, false);
				enemy.selectSkill(battleActivity, enemy.getDefaultAttack(), tar, tar.getBattleCoordX(), tar.getBattleCoordY());
			}
			else {
				enemy.selectSkill(battleActivity, attackToUse.getAttack(), enemy, enemy.getBattleCoordX(), enemy.getBattleCoordY());
			}					
		}
		else {
			// Ally uses skills to attack
			// Pick random target since he's unpredictable!
			BattleCharacter random = LoadedSave.getBattle().getRandomTarget(enemy, false);
			enemy.selectSkill(battleActivity, attackToUse.getAttack(), random, random.getBattleCoordX(), random.getBattleCoordY());				
		}
	}

}
