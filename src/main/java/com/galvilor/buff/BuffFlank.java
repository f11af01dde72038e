/*
 * Silent one-turn buff with no resolve hooks: created on turn n it ends on turn n + 1, and
 * fadeAfterTime returns true.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class BuffFlank extends Buff {

	public BuffFlank () {
		this.id = "buff_flank";
		this.name = "Flank";
		this.shortName = "FLANK";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = (LoadedSave.getBattle().getTurnNumber() + 1);
		this.sortOrder = 1;
		this.silent = true;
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
