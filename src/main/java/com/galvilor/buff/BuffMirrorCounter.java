/*
 * A one-turn buff that answers damage taken with a counter: it builds a new selected attack from
 * the incoming attack's id, aims it, and puts it in the battle's action queue ahead of everything
 * already waiting. The holder's canCounter flag gates this. Each resolve that fires clears the
 * flag, so further hits do nothing until something sets it again.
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

public class BuffMirrorCounter extends Buff {

	public BuffMirrorCounter() {
		id = "buff_mirror_counter";
		name = "Mirror Counter";
		shortName = "MIRROR";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		sortOrder = 20;
	}
	
	@Override
	public Integer getDisplayFrame() {
		return 17;
	}

	@Override
	public boolean isBuff() {
		return true;
	}
	
	@Override
	public boolean resolveOnTakeDamage() {
		return true;
	}
	
	@Override
	public boolean fadeAfterTime() {
		return true;
	}
	
	@Override
	public void resolve(BattleCharacter self, BattleActivity tempBattle, Attack attack, BattleCharacter target) {
		if(self.getCanCounter()) {
			tempBattle.clearTopMessage();
			
			self.setCanCounter(false);
		
			// The attack is looked up again by id instead of reusing the attack object passed in.
			SelectedAttack sa = new SelectedAttack(AttackManager.getAttackFromId(attack.getId()));
			// A self-targeting attack is aimed back at the holder; any other is aimed at target,
			// the character passed in with the hit.
			if(sa.getSelectedAttack().getRange().getSelfTarget()) {
				sa.setTarget(self);
				sa.setTargetXCoord(self.getBattleCoordX());
				sa.setTargetYCoord(self.getBattleCoordY());
			}
			else {
				sa.setTarget(target);
				sa.setTargetXCoord(target.getBattleCoordX());
				sa.setTargetYCoord(target.getBattleCoordY());
			}
			sa.setUser(self);
			
			FlatAction fa = new FlatAction(sa, "attack", null, 0., self.getId());
			fa.setIsCounterAttack(true);
			
			// The counter attack runs before any remaining queued actions
			Queue<FlatAction> newQueue = new LinkedList<FlatAction>();
			newQueue.add(fa);
			newQueue.addAll(LoadedSave.getBattle().getFlatActionsToExecute());
			
			LoadedSave.getBattle().setFlatActionsToExecute(newQueue);
		}
	}
}
