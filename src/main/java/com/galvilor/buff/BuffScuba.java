/*
 * A persistent buff with no resolve hooks that marks the wearer as able to breathe underwater.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class BuffScuba extends Buff{
	public BuffScuba() {
		super();
		this.id = "buff_scuba";
		this.name = "Scuba";
		this.shortName = "SCUBA";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.silent = true;
		this.persists = true;
		this.purgeable = false;
	}
	/**
	 * Unlike the no-argument constructor, this one lets the caller choose silence and leaves
	 * purgeable at the base-class value.
	 */
	public BuffScuba(boolean silent) {
		super();
		this.id = "buff_scuba";
		this.name = "Scuba";
		this.shortName = "SCUBA";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.silent = silent;
		this.persists = true;
	}

	public boolean isBuff(){
		return true;
	}
	public String getDescription(){
		return "Can breathe underwater.";
	}

}
