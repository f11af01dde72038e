/*
 * Reflects one spell back when the holder takes damage from it. resolve checks that the holder can
 * counter and that the attack is a spell. It then cancels the incoming damage and builds a new
 * SelectedAttack of the same spell aimed at the target argument. That action is placed at the head
 * of the battle's pending action queue, so it is cast before anything already waiting.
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

public class BuffReflectMagic extends Buff {

	public BuffReflectMagic() {
		id = "buff_reflect_magic";
		name = "Reflect Magic";
		shortName = "REFLECT";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		// It lasts one turn past the turn it was created on.
		endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		this.sortOrder = 19;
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
	public void resolve(BattleCharacter user, BattleActivity battle, Attack attack, BattleCharacter target) {
		// setCanCounter(false) below makes this condition fail on later calls until something sets
		// the flag back, so each window reflects at most one spell.
		if (user.getCanCounter() && AttackManager.isSpellAttack(attack)) {
			battle.clearTopMessage();
			user.setRawDamageToTake(0);
			user.setCanCounter(false);
			// The spell is looked up again by id, so the reflected cast is a fresh attack object
			// rather than the incoming one.
			SelectedAttack counterAttack = new SelectedAttack(AttackManager.getAttackFromId(attack.getId()));
			counterAttack.setTarget(target);
			counterAttack.setTargetXCoord(target.getBattleCoordX());
			counterAttack.setTargetYCoord(target.getBattleCoordY());
			counterAttack.setUser(user);
			
			// The action is a counter attack owned by the holder's id, with a 0 passed as its
			// numeric argument.
			FlatAction action = new FlatAction(counterAttack, "attack", null, 0d, user.getId());
			action.setIsCounterAttack(true);
			
			// the reflected spell runs before every action already queued
			Queue<FlatAction> newQueue = new LinkedList<FlatAction>();
			newQueue.add(action);
			newQueue.addAll(LoadedSave.getBattle().getFlatActionsToExecute());
			LoadedSave.getBattle().setFlatActionsToExecute(newQueue);
		}
	}
	
}
