/*
 * Curable, non-purgeable debuff that reports isRoot() as true for a given number of turns and then
 * fades by time. It has no resolve step, so the root effect is left to code that queries isRoot().
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class DebuffRooted extends Buff {

	public DebuffRooted(int duration) {
		id = "debuff_rooted";
		name = "Rooted";
		shortName = "ROOT";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		// The ending turn is the current turn plus duration, so duration 3 on turn 2 gives 5.
		endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		curable = true;
		purgeable = false;
	}

	@Override
	public Integer getDisplayFrame() {
		return 11;
	}

	@Override
	public boolean isBuff() {
		return false;
	}

	@Override
	public boolean isRoot() {
		return true;
	}

	@Override
	public boolean fadeAfterTime() {
		return true;
	}

	@Override
	public String getDescription() {
		return "Rooted to the ground for " + getRemaining().toString() + " more turns. Cannot use the move command or be moved by enemy skills.";
	}
}
