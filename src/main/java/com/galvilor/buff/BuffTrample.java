/*
 * Silent one-turn buff that ends by time and cannot be purged; it defines no resolve logic, so
 * only its presence matters.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class BuffTrample extends Buff {
	public BuffTrample() {
		super();
		this.id = "buff_trample";
		this.name = "Trample";
		this.shortName = "TRAMPLE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		this.sortOrder = 1;
		this.silent = true;
		this.purgeable = false;
	}
	
	public boolean isBuff() {
		return true;
	}

	public boolean fadeAfterTime() {
		return true;
	}
}
