/*
 * Lets a character strike back once when hit. On a take-damage resolve, while the character's
 * counter flag is set, a basic AtkAttack aimed at the given target is queued to run before every
 * pending action.
 */
package com.galvilor.buff;

import com.galvilor.attack.AtkAttack;
import com.galvilor.attack.Attack;
import com.galvilor.attack.FlatAction;
import com.galvilor.attack.SelectedAttack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import java.util.LinkedList;
import java.util.Queue;

public class BuffCounter extends Buff {

	public BuffCounter() {
		this.id = "buff_counter";
		this.name = "Counter";
		this.shortName = "COUNTER";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// Start and end turns are read from the loaded battle, so one must exist at construction;
		// the buff spans this turn and the next.
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		this.sortOrder =	20;
	}

	public Integer getDisplayFrame() {
		return 17;
	}

	public boolean isBuff() {
		return true;
	}

	public boolean resolveOnTakeDamage() {
		return true;
	}

	public boolean fadeAfterTime() {
		return true;
	}
	
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		if (character.getCanCounter()) {
			
			battleActivity.clearTopMessage();
			
			// Cleared before queuing so that another hit resolving this buff won't queue a second
			// counter.
			character.setCanCounter(false);
			
			//The actual counter attack action that will be added to the FlatActions
			SelectedAttack counterAttack = new SelectedAttack(new AtkAttack());
			counterAttack.setTarget(target);
			counterAttack.setTargetXCoord(target.getBattleCoordX());
			counterAttack.setTargetYCoord(target.getBattleCoordY());
			counterAttack.setUser(character);

			//Turn the counter attack into an action
			FlatAction counterAction = new FlatAction(counterAttack,"attack",null,Double.valueOf(0.0),character.getId());
			counterAction.setIsCounterAttack(true);
			
			//Add the counter attack to the front of the FlatActions
			Queue<FlatAction> newQueue = new LinkedList<FlatAction>();
			newQueue.add(counterAction);
			newQueue.addAll(LoadedSave.getBattle().getFlatActionsToExecute());
			LoadedSave.getBattle().setFlatActionsToExecute(newQueue);
		}
		
	}
}
