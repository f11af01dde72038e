/*
 * Silent, non-purgeable buff that resolves on its carrier's death and sets the carrier's current
 * HP to 1. Unlike most buffs here, it starts at turn 0 instead of the battle's current turn. It
 * switches on neither fadeAfterTime nor fadeAfterResolution.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

public class BuffAl extends Buff {

	public BuffAl() {
		this.id = "buff_al";
		this.name = "Al";
		this.shortName = "AL";
		this.startingTurn = 0;
		this.endingTurn = -1;
		this.sortOrder = 1;
		this.silent = true;
		this.purgeable = false;
	}

	@Override
	public boolean isBuff() {
		return true;
	}

	@Override
	public boolean resolveOnDeath() {
		return true;
	}
	
	@Override
	public String getDescription() {
		return "Al.";
	}

	@Override
	public void resolve(BattleCharacter buffCarrier, BattleActivity bat, Attack attackBeingUsed, BattleCharacter recipient) {
		// Sets HP to exactly 1 whatever the damage was; no animation or sound is played.
		buffCarrier.setCurrentHP(1);
	}

}
