/*
 * Curable, non-purgeable debuff that, at each end of turn until it times out, adds fire damage to
 * the pending raw damage after subtracting the holder's fire resistance.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffBurn extends Buff {
	/**
	 * -1 selects a percentage of max HP instead of a flat per-turn amount.
	 */
	private Integer amount;
	
	public DebuffBurn(int duration, int amount) {
		super();
		this.id = "debuff_burn";
		this.name = "Burn";
		this.shortName = "BURN";
		this.amount = -1;
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.curable = true;
		this.amount = amount;
		this.purgeable = false;
	}
	
	public Integer getDisplayFrame() {
		return 9;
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
		return "Taking " + (amount.equals(-1) ? "10% of max HP in" : amount.toString()) + " fire damage each turn for " + this.getRemaining().toString() + " more turns.";
	}
	
	public void resolve(BattleCharacter user, BattleActivity battleActivity, Attack atk, BattleCharacter target) {
		if (user.getRawDamageToTake() == null) {
			user.setRawDamageToTake(0);
		}
		int toTake = amount;
		if (amount.equals(-1)) {
			// Max HP / 10 + 1: 200 max HP gives 21 before resistance.
			toTake = user.getMaxHP() / 10 + 1;
		}
		// Resistance is subtracted and the result floored at zero: 21 against resistance 25 adds
		// 0, and against 5 adds 16.
		if (toTake - user.getFireRes() < 0) {
			toTake = 0;
		} else {
			toTake = toTake - user.getFireRes();
		}
		user.setRawDamageToTake(user.getRawDamageToTake() + toTake);
	}
}
