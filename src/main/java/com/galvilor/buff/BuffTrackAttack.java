/*
 * Silent buff with no resolve behaviour of its own; it starts this turn, ends by time on the next,
 * and has sort order 1.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class BuffTrackAttack extends Buff {
	public BuffTrackAttack() {
		super();
		this.id = "buff_track_attack";
		this.name = "Track Attack";
		this.shortName = "TRACK";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		this.sortOrder = 1;
		this.silent = true;
	}
	
	public boolean isBuff() {
		return true;
	}
	
	public boolean fadeAfterTime() {
		return true;
	}
}
