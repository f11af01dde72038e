/*
 * Silent gear effect that, when gained, gives the wearer a BuffAutoRevive built with 0.5, and that
 * buff carries the revive behaviour. fade() here only marks this effect inactive and does not call
 * the base fade. The constructor pins the start and end turns to 0 and makes it non-purgeable.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

public class GearAutoRevive extends Buff {

	
	public GearAutoRevive() {
		id = "gear_auto_revive";
		name = "Auto-Revive";
		shortName = "LIFE";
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
		return "An attack that would otherwise kill will instead leave the wearer with 1HP as long as they were at >25% HP.";
	}
	
	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// The granted buff does the revive work; this gear only hands it over. The attack and
		// target arguments are unused.
		character.gainBuff(new BuffAutoRevive(0.5), battleActivity);
		
	}
	
	@Override
	public void fade(BattleCharacter character) {
		// Don't actually fade this buff.
		setIsActive(false);
	}
	
}
