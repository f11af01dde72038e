/*
 * Poison debuff that, at each end of turn, adds a tenth of max HP plus one, less the character's
 * death resistance, to the character's pending raw damage. It sets its ending turn to -1 rather
 * than a turn number, can be cured, and cannot be purged.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffPoison2 extends Buff {

	public DebuffPoison2() {
		id = "debuff_poison2";
		name = "Poison";
		shortName = "POISON";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		endingTurn = -1;
		curable = true;
		purgeable = false;
	}

	@Override
	public Integer getDisplayFrame() {
		return 1;
	}

	@Override
	public boolean isBuff() {
		return false;
	}

	@Override
	public boolean resolveOnEndOfTurn() {
		return true;
	}

	@Override
	public String getDescription() {
		return "Taking 10% of max HP death damage each turn.";
	}

	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Pending damage may be null when nothing is queued, so it starts at 0 and the addition
		// below does not unbox null.
		if (character.getRawDamageToTake() == null) {
			character.setRawDamageToTake(0);
		}
		// For example, max HP 250 gives 250 / 10 + 1 = 26. Death resistance 6 leaves 20, and 30
		// clamps it to 0.
		int toTake = character.getMaxHP() / 10 + 1;
		// Death resistance reduces the damage, but never below zero.
		if (toTake - character.getDeathRes() < 0) {
			toTake = 0;
		}
		else {
			toTake -= character.getDeathRes();
		}
		// Adds to damage already queued rather than overwriting it.
		character.setRawDamageToTake(character.getRawDamageToTake() + toTake);
	}

}
