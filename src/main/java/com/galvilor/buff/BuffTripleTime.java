/*
 * One-turn buff that grants two extra skill selections when gained: the gain-buff hook adds 2 to
 * the holder's attack count for this turn.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffTripleTime extends Buff {	
	/**
	 * Changes only the description, adding "and next" when true; resolve behaves the same either
	 * way.
	 */
	private boolean turn1 = false;
	
	public BuffTripleTime(boolean turn1) {
		super();
		this.id = "buff_triple_time";
		this.name = "Triple Time";
		this.shortName = "TRIPLETIME";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		this.turn1 = turn1;
	}
	
	public Integer getDisplayFrame() {
		return 19;
	}

	public boolean isBuff() {
		return true;
	}
	
	public boolean resolveOnGainBuff() {
		return true;
	}
	
	public boolean fadeAfterTime() {
		return true;
	}
	
	public String getDescription() {
		return "Can select two additional skills this " + (turn1 ? "and next " : "") + "turn.";
	}
	
	public void resolve(BattleCharacter user, BattleActivity battleActivity, Attack atk, BattleCharacter target) {
		// Adds to the current count rather than replacing it, so a count of 1 becomes 3.
		user.setNumberOfAttacksThisTurn(user.getNumberOfAttacksThisTurn() + 2);
	}
	
	public void fade(BattleCharacter user) {
		this.setIsActive(false);
	}
}
