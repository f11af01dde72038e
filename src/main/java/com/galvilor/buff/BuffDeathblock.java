/*
 * Prevents one lethal hit. On a take-damage resolve, if the pending raw damage would bring HP to 0
 * or below, the damage is zeroed and the buff fades.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffDeathblock extends Buff {

	public BuffDeathblock() {
		this.id = "buff_deathblock";
		this.name = "Deathblock";
		this.shortName = "DEATHBLOCK";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.sortOrder =	125;
	}

	public Integer getDisplayFrame() {
		return 17;
	}

	public boolean isBuff() {
		return true;
	}

	public boolean resolveOnTakeDamage() {
		return true;
	}
	
	public String getDescription() {
		return "A personal defense drone will take one attack that would otherwise kill the user. This kills the drone.";
	}
	
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Null damage is skipped before the subtraction. With 20 HP, damage of 20 or 25 is
		// blocked, while 19 goes through.
		if(character.getRawDamageToTake() != null && character.getCurrentHP() - character.getRawDamageToTake() <= 0) {
			character.setRawDamageToTake(0);
			this.fade(character);
		}
	}
	
}
