/*
 * A silent marker buff with no resolve logic of its own. It spans the current battle turn to the
 * next and reports that it fades after time.
 */
package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class BuffManaBomb extends Buff {

	public BuffManaBomb() {
		id = "buff_mana_bomb";
		name = "Mana Bomb";
		shortName = "MANA";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		sortOrder = 1;
		silent = true;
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
