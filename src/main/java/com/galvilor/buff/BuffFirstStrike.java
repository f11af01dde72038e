/*
 * One-turn buff named First Strike that resolves at the start of turn, ends the turn after it is
 * created, and sorts with order 1.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffFirstStrike extends Buff {


    /* Extra attack used as free attack THIS turn*/
	public BuffFirstStrike () {
		this.id = "buff_first_strike";
		this.name = "First Strike";
		this.shortName = "FIRST";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
        // Created on turn 4, it ends on turn 5; fadeAfterTime returns true and persists is also
        // set.
        this.endingTurn = (LoadedSave.getBattle().getTurnNumber() + 1);
        this.sortOrder = 1;
        this.persists = true;
	}

	@Override
	public boolean isBuff() {
		return true;
	}

	@Override
	public boolean resolveOnStartOfTurn() {
		return true;
	}

	@Override
	public boolean fadeAfterTime() {
		return true;
	}
	
	@Override
	public String getDescription() {
		return "Grants and extra attack this turn.";
	}

	@Override
	public void resolve(BattleCharacter dudeToGiveBuff, BattleActivity battleActivity, Attack attack, BattleCharacter dude) {
	}
}
