/*
 * Defines a persistent critical buff that sets only its identity, start turn and sort order and
 * supplies a description; it adds no resolve logic of its own.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class BuffCritical extends Buff {

	public BuffCritical() {
		this.id = "buff_critical";
		this.name = "Critical";
		this.shortName = "CRITICAL";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.sortOrder =	1;
		this.persists = true;
	}

	@Override
	public boolean isBuff() {
		return true;
	}
	
	public String getDescription() {
		return "Increases critical hit chance with physical attacks by x1.25.";
	}
}
