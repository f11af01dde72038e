/*
 * Curable, non-purgeable stun debuff that fades after a given number of turns. It has no resolve
 * step, so its effect comes only from isStun() returning true to the code that checks it.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class DebuffStun extends Buff {

	public DebuffStun(int duration) {
		id = "debuff_stun";
		name = "Stun";
		shortName = "STUN";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		// For example, duration 2 applied on turn 6 sets the ending turn to 8.
		endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		curable = true;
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
		return "Stunned and unable to act for " + getRemaining().toString() + " more turns.";
	}

}
