/*
 * Decay debuff that adds to the bearer's raw damage-to-take counter each time resolve runs within
 * its turn window. Each tick is either the fixed amount passed in or, when that amount is -1, a
 * share of max HP worked out on each call.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffDecay extends Buff {
	
	private Integer amount = -1;
	
	public DebuffDecay(int duration, int amount) {
		this.id = "debuff_decay";
		this.name = "Decay";
		this.shortName = "DECAY";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.curable = true;
		this.amount = amount;
		this.purgeable = false;
	}
	
	public Integer getDisplayFrame() {
		return 6;
	}
	
	public boolean isBuff() {
		return false;
	}
	
	public boolean fadeAfterTime() {
		return true;
	}
	
	public boolean resolveOnEndOfTurn() {
		return true;
	}
	
	public String getDescription() {
		return "Taking " + (amount.equals(-1) ? "12.5% of max HP in" : amount.toString()) + " decay damage each turn for " + getRemaining().toString() + " more turns.";
	}
	
	public void resolve(BattleCharacter origin, BattleActivity ba, Attack a, BattleCharacter target) {
		// A null counter starts at 0 so the addition below can unbox, and so decay stacks with
		// damage already queued.
		if (origin.getRawDamageToTake() == null) {
			origin.setRawDamageToTake(0);
		}
		int toTake = amount;
		if (amount.equals(-1)) {
			// Max HP 100 gives 12 + 1 = 13; the plus one keeps a small max HP from dealing zero.
			toTake = (origin.getMaxHP() / 8) + 1;
		}
		origin.setRawDamageToTake(origin.getRawDamageToTake() + toTake);
	}

}
