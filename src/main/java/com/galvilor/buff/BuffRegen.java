/*
 * Heals a fixed amount at each point where resolve runs, over a set number of turns. resolve adds
 * amount to the character's pending raw heal rather than changing HP directly. Heal from other
 * sources therefore accumulates in the same value.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffRegen extends Buff {

	/**
	 * Starts at -1, but the only constructor always overwrites it with its argument.
	 */
	private Integer amount = -1;
	
	public BuffRegen(int duration, int amount) {
		id = "buff_regen";
		name = "Regen";
		shortName = "REGEN";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.amount = amount;
	}
	
	@Override
	public Integer getDisplayFrame() {
		return 14;
	}
	
	@Override
	public boolean isBuff() {
		return true;
	}
	
	@Override
	public boolean fadeAfterTime() {
		return true;
	}
	
	@Override
	public boolean resolveOnEndOfTurn() {
		return true;
	}
	
	@Override
	public String getDescription() {
		return "Healing for " + this.amount.toString() + " health each turn for " + this.getRemaining().toString() + " more turns.";
	}
	
	@Override
	public void resolve(BattleCharacter user, BattleActivity battle, Attack attack, BattleCharacter target) {
		// A null pending heal is first set to 0, since adding to a null Integer would throw when
		// it is unboxed.
		if (user.getRawHealToTake() == null) {
			user.setRawHealToTake(0);
		}
		// Example: with 20 already pending and amount 15, the pending heal becomes 35.
		user.setRawHealToTake(user.getRawHealToTake() + amount);
	}
	
}
