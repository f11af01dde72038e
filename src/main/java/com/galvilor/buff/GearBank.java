/*
 * Silent gear effect that, when gained, doubles the goldollar reward stored on the current battle.
 * fade() only marks it inactive and does not call the base fade, and the constructor makes it
 * non-purgeable.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class GearBank extends Buff {

	
	public GearBank() {
		id = "gear_bank";
		name = "Banking on Victory";
		shortName = "BANK";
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
		return "Doubles goldollars looted after battle.";
	}
	
	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Doubles whatever amount is set at that moment, so 150 becomes 300. A second resolve
		// would double it again, giving four times the starting amount.
		LoadedSave.getBattle().setGoldollarsToEarn(LoadedSave.getBattle().getGoldollarsToEarn() * 2);
		
	}
	
	@Override
	public void fade(BattleCharacter character) {
		// Don't actually fade this buff.
		setIsActive(false);
	}
	
}
