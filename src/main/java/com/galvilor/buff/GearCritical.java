/*
 * Silent gear effect that, when gained, gives the wearer a BuffCritical, which carries the effect.
 * fade() only marks this effect inactive and does not call the base fade. The constructor pins the
 * start and end turns to 0 and makes it non-purgeable.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

public class GearCritical extends Buff {

	
	public GearCritical() {
		id = "gear_critical";
		name = "Critical";
		shortName = "CRITICAL";
		startingTurn = 0;
		endingTurn = 0;
		silent = true;
		purgeable = false;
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
		return "Increases critical hit chance with physical attacks by x1.25.";
	}
	
	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// The attack and target arguments are unused; the granted buff does all the work.
		character.gainBuff(new BuffCritical(), battleActivity);
		
	}
	
	@Override
	public void fade(BattleCharacter character) {
		// Don't actually fade this buff.
		setIsActive(false);
	}
	
}
