/*
 * Halves incoming damage and sets the dodge chance to a quarter of AGI for the duration, applied
 * on each take-damage resolve.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffDefend extends Buff {

	public BuffDefend(int duration) {
		this.id = "buff_defend";
		this.name = "Defend";
		this.shortName = "DEFEND";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.sortOrder =	100;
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
		return "Reduces incoming damage by 50%.";
	}
	
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Missing damage becomes 0. Positive damage is halved with integer division, so 15 becomes
		// 7, while 0 or negative damage passes unchanged.
		if (character.getRawDamageToTake() == null) {
			character.setRawDamageToTake(0);
		} else if (character.getRawDamageToTake() > 0){
			character.setRawDamageToTake(character.getRawDamageToTake() / 2);
		}
		// Set on every resolve, even when there is no damage; AGI 40 gives 10.0.
		character.setDodgeChance(character.getAgi() / (4F));
	}
}
