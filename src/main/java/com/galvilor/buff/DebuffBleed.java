/*
 * Curable, non-purgeable debuff that adds bleed damage to the holder's pending raw damage at each
 * end of turn until it times out.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffBleed extends Buff {
	/**
	 * -1 selects a percentage of max HP instead of a flat per-turn amount.
	 */
	private Integer amount = -1;
	
	public DebuffBleed (int duration, int amount) {
		super();
		this.id = "debuff_bleed";
		this.name = "Bleed";
		this.shortName = "BLEED";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.curable = true;
		this.amount = amount;
		this.purgeable = false;
	}
	
	public Integer getDisplayFrame() {
		return 2;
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
		return "Taking " + (amount.equals(-1) ? "6.7% of max HP in" : amount.toString()) + " bleed damage each turn for " + this.getRemaining().toString() + " more turns.";
	}
	
	public void resolve(BattleCharacter user, BattleActivity battleActivity, Attack atk, BattleCharacter target) {
		// Starts the pending total from zero when nothing is set, so the addition below has a
		// value to add to.
		if (user.getRawDamageToTake() == null) {
			user.setRawDamageToTake(0);
		}
		int toTake = amount;
		if (amount.equals(-1)) {
			// Max HP / 15 + 1: 150 max HP gives 11 per turn, and the +1 keeps at least 1 for very
			// low HP.
			toTake = user.getMaxHP() / 15 + 1;
		}
		user.setRawDamageToTake(user.getRawDamageToTake() + toTake);
	}
}
