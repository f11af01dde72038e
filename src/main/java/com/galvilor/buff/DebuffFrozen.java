/*
 * Curable freeze debuff that reports itself as a root through isRoot and lasts the given number of
 * turns from creation; it defines no resolve, so its only effects come from these flags.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class DebuffFrozen extends Buff {
	
	public DebuffFrozen(int duration) {
		this.id = "debuff_frozen";
		this.name = "Frozen";
		this.shortName = "FREEZE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.curable = true;
		this.purgeable = false;
	}
	
	public Integer getDisplayFrame() {
		return 3;
	}
	
	public boolean isBuff() {
		return false;
	}
	
	public boolean isRoot() {
		return true;
	}
	
	/**
	 * Unlike DebuffGravity, this root turns on fading by time, matching its finite ending turn.
	 */
	public boolean fadeAfterTime() {
		return true;
	}
	
	public String getDescription() {
		return "Frozen to the ground for " + getRemaining().toString() + " more turns. Cannot use the move command or be moved by enemy skills.";
	}

}
