/*
 * Defines a debuff-immunity buff whose only logic is its duration; the constructor picks a timed
 * form or a persistent form.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class BuffCurtainOfCoolness extends Buff {

	public BuffCurtainOfCoolness(int duration) {
		this.id = "buff_curtain_of_coolness";
		this.name = "Curtain of Coolness";
		this.shortName = "CURTAIN";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// A negative duration gives ending turn -1 and sets persists; otherwise duration 3 on turn
		// 5, for example, ends on turn 8.
		if (duration < 0) {
			this.endingTurn = -1;
			this.persists = true;
		} else {
			this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;	
		}
		this.sortOrder =	10;
	}

	public Integer getDisplayFrame() {
		return 18;
	}

	public String getDescription() {
		return "Immune to most debuffs.";
	}

	public boolean isBuff() {
		return true;
	}
	
	public boolean fadeAfterTime() {
		return true;
	}
	
}
