/*
 * Grants a one-turn dodge: each take-damage resolve sets the character's dodge chance to 100.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffDodge extends Buff {

	public BuffDodge() {
		this.id = "buff_dodge";
		this.name = "Dodge";
		this.shortName = "DODGE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// Ends one turn after the battle turn read at construction.
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		this.sortOrder = 110;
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
	
	public boolean fadeAfterTime() {
		return true;
	}
	
	public String getDescription() {
		return "Increases chance to dodge to 100%.";
	}
	
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Writes -1 only when no damage is pending, unlike the 0 that BuffDefend writes; existing
		// values, including 0, are left as they are.
		if (character.getRawDamageToTake() == null) {
			character.setRawDamageToTake(-1);
		}
		character.setDodgeChance(100F);
	}
	
}
