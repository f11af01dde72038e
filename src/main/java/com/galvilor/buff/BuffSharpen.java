/*
 * At each end of turn, adds a new BuffPlusAtk with a value of 0.2 to a living wearer, so attack
 * keeps stacking for as long as this persistent buff stays active.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffSharpen extends Buff{
	public BuffSharpen() {
		super();
		this.id = "buff_sharpen";
		this.name = "Sharpen";
		this.shortName = "SHARPEN";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.sortOrder = 1;
		this.persists = true;
	}

	public boolean isBuff(){
		return true;
	}
	public boolean resolveOnEndOfTurn(){
		return true;
	}
	public String getDescription(){
		return "Raises ATK each turn.";
	}

	public void resolve(BattleCharacter recipient, BattleActivity battleActivity, Attack triggeringAtk, BattleCharacter attacker){

		// The alive check stops a dead wearer from gaining more stacks.
		if (recipient.isAlive()) recipient.gainBuff(new BuffPlusAtk(.2f), battleActivity);
	}
}
