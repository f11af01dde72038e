/*
 * Gives the wearer a counterattack when they take damage. If the wearer can still counter, the
 * flag is cleared and a weak attack aimed at the attacker's current battle coordinates is put at
 * the front of the battle's pending action queue. The buff persists and has an ending turn of -1.
 */
package com.galvilor.buff;

import com.galvilor.attack.AtkWeakAttack;
import com.galvilor.attack.Attack;
import com.galvilor.attack.FlatAction;
import com.galvilor.attack.SelectedAttack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import java.util.LinkedList;
import java.util.Queue;

public class BuffRelentless extends Buff{
	public BuffRelentless() {
		super();
		this.id = "buff_relentless";
		this.name = "Relentless";
		this.shortName = "RELENTLESS";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.sortOrder = 21;
		this.persists = true;
	}

	public boolean isBuff(){
		return true;
	}
	public boolean resolveOnTakeDamage(){
		return true;
	}

	public void resolve(BattleCharacter recipient, BattleActivity battleActivity, Attack triggeringAtk, BattleCharacter attacker){

		// The flag is cleared before the counter is queued, so further hits do not queue a second
		// counter until something sets the flag again.
		if (recipient.getCanCounter()){
			recipient.setCanCounter(false);

			SelectedAttack counterAtk = new SelectedAttack(new AtkWeakAttack());
			counterAtk.setTarget(attacker);
			counterAtk.setTargetXCoord(attacker.getBattleCoordX());
			counterAtk.setTargetYCoord(attacker.getBattleCoordY());
			counterAtk.setUser(recipient);

			FlatAction counter = new FlatAction(counterAtk, "attack", null, 0D, recipient.getId());
			counter.setIsCounterAttack(true);
			// The queue is rebuilt with the counter first and then every pending action, so the
			// counter runs next and the others keep their order.
			Queue<FlatAction> newQueue = new LinkedList<FlatAction>();
			newQueue.add(counter);
			newQueue.addAll(LoadedSave.getBattle().getFlatActionsToExecute());
			LoadedSave.getBattle().setFlatActionsToExecute(newQueue);
		}
	}
}
