/*
 * Silent, non-purgeable buff that ends one turn after it is created and overrides no resolve hook,
 * so it changes no stats by itself; fadeAfterTime returns true.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class BuffFocusWind extends Buff {

	public BuffFocusWind () {
		this.id = "buff_focus_wind";
		this.name = "Focus Wind";
		this.shortName = "WIND";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
        this.endingTurn = (LoadedSave.getBattle().getTurnNumber() + 1);
        this.sortOrder = 1;
        this.silent = true;
        this.purgeable = false;
	}

	@Override
	public boolean isBuff() {
		return true;
	}

	@Override
	public boolean fadeAfterTime() {
		return true;
	}
	
}
