/*
 * Fatigue debuff with a fixed ten-turn window starting on the turn it is created; it defines no
 * resolve, so it carries only flags and a description.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class DebuffFatigue extends Buff {
	
	public DebuffFatigue() {
		this.id = "debuff_fatigue";
		this.name = "Fatigue";
		this.shortName = "FATIGUE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// Duration is not a parameter: created on turn 4, it ends on turn 14.
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 10;
		this.purgeable = false;
	}
	
	public Integer getDisplayFrame() {
		return 7;
	}
	
	public boolean isBuff() {
		return false;
	}
	
	public boolean fadeAfterTime() {
		return true;
	}
	
	public String getDescription() {
		return "Fatigued and unable to unleash powerful attacks for " + getRemaining().toString() + " more turns.";
	}

}
