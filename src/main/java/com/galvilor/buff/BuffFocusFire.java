/*
 * Silent, non-purgeable buff that ends one turn after it is created and overrides no resolve hook,
 * so it changes no stats by itself; fadeAfterTime returns true.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class BuffFocusFire extends Buff {

	public BuffFocusFire () {
		this.id = "buff_focus_fire";
		this.name = "Focus Fire";
		this.shortName = "FIRE";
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
