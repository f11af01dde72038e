/*
 * Defines a timed buff with no resolve logic that lasts from the current battle turn to two turns
 * later and is eligible for time-based fading.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class BuffDesperate extends Buff {
	
	public BuffDesperate() {
		this.id = "buff_desperate";
		this.name = "Desperate";
		this.shortName = "LIMIT";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 2;
	}

	public Integer getDisplayFrame() {
		return 5;
	}

	public boolean isBuff() {
		return true;
	}

	public boolean fadeAfterTime() {
		return true;
	}
	
	public String getDescription() {
		return "Pushed to the limit.";
	}
}
