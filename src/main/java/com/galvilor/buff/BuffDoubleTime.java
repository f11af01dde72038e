/*
 * One-turn buff whose resolve runs on buff gain and raises its holder's attack count for the turn
 * by one. The turn1 flag only changes the description so that it also mentions the next turn.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffDoubleTime extends Buff {

    @Override
    public Integer getDisplayFrame() {
        return 19;
    }

	/**
	 * Set by the constructor and read only by getDescription, not by resolve or the duration.
	 */
	private boolean turn1 = false;

	public BuffDoubleTime(boolean turn1) {
		this.id = "buff_double_time";
		this.name = "Double Time";
		this.shortName = "DOUBLETIME";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
        this.endingTurn = (LoadedSave.getBattle().getTurnNumber() + 1);
        this.turn1 = turn1;
	}

	@Override
	public boolean isBuff() {
		return true;
	}

	@Override
	public boolean resolveOnGainBuff() {
		return true;
	}

	@Override
	public boolean fadeAfterTime() {
		return true;
	}

	@Override
	public String getDescription() {
		return "Can select an additional skill this " + (turn1 ? "and next " : "") + "turn.";
	}

	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter attacker) {
		// Adds to the current count rather than setting it, so a holder at 1 goes to 2, and a
		// second resolve would make 3.
		character.setNumberOfAttacksThisTurn(character.getNumberOfAttacksThisTurn() + 1);
	}

	@Override
	public void fade(BattleCharacter character) {
		this.setIsActive(false);
	}

}
