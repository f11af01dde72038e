/*
 * At each end of turn, adds a new BuffPlusSpd with a value of 0.2 to a living wearer, so speed
 * keeps stacking while this persistent buff remains.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffSpeedBooster extends Buff{
	public BuffSpeedBooster() {
		super();
		this.id = "buff_speed_booster";
		this.name = "Speed Booster";
		this.shortName = "BOOST";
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
		return "Raises SPD each turn.";
	}

	public void resolve(BattleCharacter recipient, BattleActivity battleActivity, Attack triggeringAtk, BattleCharacter attacker){
		// No stack is granted once the wearer is no longer alive.
		if (recipient.isAlive()) recipient.gainBuff(new BuffPlusSpd(.2f), battleActivity);
	}
}
