/*
 * Support-style character that follows Guy and chooses between two self-cast skills by the party's
 * health. It counts party members below full health and below half health. Any critical member, or
 * two or more hurt ones, triggers Group Hug; otherwise it uses Heart Attack. Each skill is used
 * only if MP covers its cost plus a five-percent reserve, with a random plain attack as the
 * fallback.
 */
package com.galvilor.enemy;

import com.galvilor.attack.AtkGroupHug;
import com.galvilor.attack.AtkHeartAttack;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class AIBecky implements AI {

	public String getId() {
		return "becky";
	}

	public Integer getNumberOfAttacks() {
		return 1;
	}
	
	public Float getAttackSelectionTime() {
		// Delay in [1, 3).
		Double dubs = 1d + (Math.random() + Math.random());
		return dubs.floatValue();
	}

	@Override
	public void chooseMove(BattleCharacter enemy, BattleActivity battleActivity) {
		// Keeps next to Guy; if every tile next to Guy is taken, the position is null and no move
		// is made.
		if (!LoadedSave.getBattle().getGuy().inMeleeRange(enemy.getBattleCoordX(), enemy.getBattleCoordY())) {
			BattlePosition pos = LoadedSave.getBattle().getGuy().getRandomLegalAdjacentPosition();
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
		Integer numHurt = 0;
		Integer numCritical = 0;
		for (BattleCharacter partyMember : LoadedSave.getBattle().getParty()) {
			// Health percent is a fraction, so below 1 means below full health and below 0.5 means
			// critical; one member can count toward both.
			if (partyMember.getHealthPercent() < 1) {
				numHurt += 1;
			}			
			if (partyMember.getHealthPercent() < 0.5) {
				numCritical += 1;
			}
		}
		
		// For example, two members at 90% give numHurt 2 and trigger the hug, one member at 40%
		// gives numCritical 1 and also triggers it, and one member at 80% alone leads to Heart
		// Attack.
		if (numCritical > 0 || numHurt > 1) {
			// The five-percent MP term keeps a reserve above the raw skill cost.
			if (enemy.getCurrentMP() >= AttackManager.Cost.GROUPHUG + enemy.getFivePercentMP()) {
				enemy.selectSkill(battleActivity, new AtkGroupHug(), enemy, enemy.getBattleCoordX(), enemy.getBattleCoordY());
			}
			else {
				BattleCharacter random = LoadedSave.getBattle().getRandomTarget(enemy, false);
				enemy.selectAttack(battleActivity, random);
			}
		}
		else {
			if (enemy.getCurrentMP() >= AttackManager.Cost.HEARTATTACK + enemy.getFivePercentMP()) {
				enemy.selectSkill(battleActivity, new AtkHeartAttack(), enemy, enemy.getBattleCoordX(), enemy.getBattleCoordY());
			}
			else {
				BattleCharacter random = LoadedSave.getBattle().getRandomTarget(enemy, false);
				enemy.selectAttack(battleActivity, random);
			}
		}
	}
	
}
