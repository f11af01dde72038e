/*
 * Curable, non-purgeable stun debuff that fades after a given number of turns. It has no resolve
 * step, so its effect comes only from isStun() returning true to the code that checks it.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class DebuffStop extends Buff {

	public DebuffStop(int duration) {
		id = "debuff_stop";
		name = "Stoped";
		shortName = "STOP";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		// For example, duration 1 applied on turn 3 sets the ending turn to 4.
		endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		curable = true;
		purgeable = false;
	}

	@Override
	public Integer getDisplayFrame() {
		return 12;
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
		return "Stopped and unable to act for " + getRemaining().toString() + " more turns.";
	}
}
