/*
 * Silent decoy marker whose resolve, from its ending turn onward, sets the bearer's raw
 * damage-to-take to 9999 instead of adding to it.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffDecoy extends Buff {
	
	public DebuffDecoy(int duration) {
		this.id = "debuff_decoy";
		this.name = "Decoy";
		this.shortName = "DECOY";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.silent = true;
		this.purgeable = false;
	}
	
	public boolean isBuff() {
		return false;
	}
	
	public boolean fadeAfterResolution() {
		return true;
	}
	
	public boolean resolveOnEndOfTurn() {
		return true;
	}
	
	public String getDescription() {
		return "Decoy";
	}
	
	public void resolve(BattleCharacter origin, BattleActivity ba, Attack a, BattleCharacter target) {
		// With duration 3 applied on turn 5, endingTurn is 8, so calls on turns 5 to 7 do nothing
		// and the call on turn 8 triggers.
		if (LoadedSave.getBattle().getTurnNumber() >= endingTurn) {
			origin.setRawDamageToTake(9999);
		}
	}

}
