/*
 * Prone debuff that runs from the current turn to the next, fades by time and resolves when the
 * character takes damage. Each time it resolves, it raises any queued damage by half and sets
 * dodge chance to zero.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffProne extends Buff {

	public DebuffProne() {
		id = "debuff_prone";
		name = "Prone";
		shortName = "PRONE";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		purgeable = false;
	}

	@Override
	public Integer getDisplayFrame() {
		return 6;
	}

	@Override
	public boolean isBuff() {
		return false;
	}

	@Override
	public boolean resolveOnTakeDamage() {
		return true;
	}

	@Override
	public boolean fadeAfterTime() {
		return true;
	}

	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// A null pending amount becomes 0 and is not scaled. Positive amounts use integer maths,
		// so 7 pending becomes 7 * 3 / 2 = 10.
		if (character.getRawDamageToTake() == null) {
			character.setRawDamageToTake(0);
		}
		else if (character.getRawDamageToTake() > 0) {
			// Damage taken is increased by half while prone.
			character.setRawDamageToTake(character.getRawDamageToTake() * 3 / 2);
		}
		// Dodge chance set to zero while prone.
		character.setDodgeChance(0.0f);
	}

}
