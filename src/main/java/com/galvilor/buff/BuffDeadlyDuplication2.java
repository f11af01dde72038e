/*
 * Uses the same repeat-on-hit mechanism as the other duplication buff, but rolls against the
 * character's high proc chance and doesn't clear the top battle message first. A successful roll
 * on a damaging or healing resolve queues a copy of the attack ahead of all pending actions.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.FlatAction;
import com.galvilor.attack.SelectedAttack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import java.util.LinkedList;
import java.util.Queue;

public class BuffDeadlyDuplication2 extends Buff {

	public BuffDeadlyDuplication2() {
		this.id = "buff_deadly_duplication2";
		this.name = "Deadly Duplication";
		this.shortName = "DOUBLES";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.persists = true;
	}

	public boolean isBuff() {
		return true;
	}

	public boolean resolveOnDealDamage() {
		return true;
	}

	public boolean resolveOnCastHeal() {
		return true;
	}

	public String getDescription() {
		return "Chance on attack or healing spell to immediately repeat the skill for free (chance = LCK * 2).";
	}

	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// The target must be non-null whenever the roll passes, since getFinalTarget is called on
		// it.
		if (Math.random() < character.getHighProcChance() && target.getFinalTarget()) {
			
			//The repeated attack that will be added to the FlatActions
			SelectedAttack counterAttack = new SelectedAttack(AttackManager.getAttackFromId(attack.getId()));

			// The copy's own range decides where it aims: self-targeting goes to the caster's
			// cell, and anything else goes to the target's current cell.
			if (counterAttack.getSelectedAttack().getRange().getSelfTarget()) {
				counterAttack.setTarget(character);
				counterAttack.setTargetXCoord(character.getBattleCoordX());
				counterAttack.setTargetYCoord(character.getBattleCoordY());
			} else {
				counterAttack.setTarget(target);
				counterAttack.setTargetXCoord(target.getBattleCoordX());
				counterAttack.setTargetYCoord(target.getBattleCoordY());
			}
			
			counterAttack.setUser(character);

			//Turn the repeated attack into an action
			FlatAction counterAction = new FlatAction(counterAttack,"attack",null,Double.valueOf(0.0),character.getId());
			counterAction.setIsDuplication(true);
			
			//Add the repeated attack to the front of the FlatActions
			Queue<FlatAction> newQueue = new LinkedList<FlatAction>();
			newQueue.add(counterAction);
			newQueue.addAll(LoadedSave.getBattle().getFlatActionsToExecute());
			LoadedSave.getBattle().setFlatActionsToExecute(newQueue);
		}
	}
	
	public void fade(BattleCharacter character) {
		this.setIsActive(false);
	}
	
}
