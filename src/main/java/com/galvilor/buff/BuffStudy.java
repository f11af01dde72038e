/*
 * At each end of turn, adds a new BuffPlusIntl with a value of 0.2 to a living wearer, so
 * intelligence keeps stacking while this persistent buff stays active.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffStudy extends Buff{
	public BuffStudy() {
		super();
		this.id = "buff_study";
		this.name = "Study";
		this.shortName = "STUDY";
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
		return "Raises INT each turn.";
	}

	public void resolve(BattleCharacter recipient, BattleActivity battleActivity, Attack triggeringAtk, BattleCharacter attacker){
		// Dead wearers gain no further stacks.
		if (recipient.isAlive()) recipient.gainBuff(new BuffPlusIntl(.2f), battleActivity);
	}
}
