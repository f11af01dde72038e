/*
 * Grants a persisting marker buff with no resolve hook of its own. Beyond identity and start turn,
 * it sets only an endingTurn of -1 and the persists flag.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class BuffFree extends Buff {

	public BuffFree() {
		this.id = "buff_free";
		this.name = "Free";
		this.shortName = "FREE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.sortOrder = 1;
		this.persists = true;
	}
	
	@Override
	public String getDescription() {
		return "All skills are free.";
	}

	@Override
	public boolean isBuff() {
		return true;
	}
}
