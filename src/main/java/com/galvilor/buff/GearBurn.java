/*
 * Silent gear effect that, when gained, puts a DebuffBurn2 on the wearer itself. fade() only marks
 * this effect inactive and does not call the base fade, and the constructor makes it
 * non-purgeable.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

public class GearBurn extends Buff {

	
	public GearBurn() {
		id = "gear_burn";
		name = "Burn";
		shortName = "BURN";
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
		return "Starts the fight on fire.";
	}
	
	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// The debuff goes on the character holding this gear, not on an enemy; the target argument
		// is unused.
		character.gainBuff(new DebuffBurn2(), battleActivity);
		
	}
	
	@Override
	public void fade(BattleCharacter character) {
		// Don't actually fade this buff.
		setIsActive(false);
	}
	
}
