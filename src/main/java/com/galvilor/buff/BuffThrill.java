/*
 * A silent, unpurgeable and persistent marker with no resolve hooks that lasts from the current
 * battle turn to the next and fades after time.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class BuffThrill extends Buff{
	public BuffThrill() {
		super();
		this.id = "buff_thrill";
		this.name = "Thrill";
		this.shortName = "THRILL";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		this.sortOrder = 1;
		this.silent = true;
		this.purgeable = false;
		this.persists = true;
	}

	public boolean isBuff(){
		return true;
	}
	public boolean fadeAfterTime(){
		return true;
	}
}
