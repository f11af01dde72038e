/*
 * Stun-type debuff that fades after the given number of turns and cannot be purged. It leaves
 * curable at its inherited value and has no resolve step of its own.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class DebuffRecharging extends Buff {

	public DebuffRecharging(int duration) {
		id = "debuff_recharging";
		name = "Recharging";
		shortName = "RECHARGE";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		// For example, duration 2 applied on turn 5 ends on turn 7. The description reads
		// getRemaining() from the base class.
		endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		purgeable = false;
	}

	@Override
	public Integer getDisplayFrame() {
		return 8;
	}

	@Override
	public boolean isBuff() {
		return false;
	}

	@Override
	public boolean isStun() {
		return true;
	}

	@Override
	public boolean fadeAfterTime() {
		return true;
	}

	@Override
	public String getDescription() {
		return "Recharging and unable to act for " + getRemaining().toString() + " more turns.";
	}

}
