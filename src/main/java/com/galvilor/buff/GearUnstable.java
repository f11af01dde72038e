/*
 * A gear buff that, when gained, applies a BuffUnstable to its holder. That buff carries the
 * random status effects the description lists.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

public class GearUnstable extends Buff {
	public GearUnstable() {
		id = "gear_unstable";
		name = "Unstable";
		shortName = "UNSTABLE";
		startingTurn = 0;
		endingTurn = 0;
		silent = true;
		purgeable = false;
	}

	@Override
	public boolean isBuff() { return true; }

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
		return "Chance to apply poison, burn, bleed, blind, freeze or stun with any attack.";
	}
	
	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Each time this gear buff resolves, a new BuffUnstable instance is granted.
		character.gainBuff(new BuffUnstable(), battleActivity);
	}
	
	@Override
	public void fade(BattleCharacter character) {
		// Fading only marks this gear buff inactive. It does not remove the BuffUnstable it
		// granted.
		this.setIsActive(false);
	}
}
