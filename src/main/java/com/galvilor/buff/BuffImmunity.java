package com.galvilor.buff;

import com.galvilor.main.LoadedSave;

public class BuffImmunity extends Buff {

	public BuffImmunity() {
		this.id = "buff_immunity";
		this.name = "Immunity";
		this.shortName = "IMMUNE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.sortOrder = 10;
		this.persists = true;
	}

	@Override
	public String getDescription() {
		return "Immune to most debuffs.";
	}

	@Override
	public boolean isBuff() {
		return true;
	}
}
