/*
 * Debuff lasting three turns that resolves both when it is gained and when the character takes
 * damage. Each time, it adds a flat bonus equal to the scan level to any positive pending damage
 * and sets dodge chance to zero. It also sets sortOrder to 1 and cannot be purged.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffScanned extends Buff {

	/**
	 * Flat damage bonus, taken from the level passed to the constructor.
	 */
	private Integer damageToAdd;

	public DebuffScanned(Integer level) {
		id = "debuff_scanned";
		name = "Scanned";
		shortName = "SCANNED";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		endingTurn = LoadedSave.getBattle().getTurnNumber() + 3;
		damageToAdd = level;
		sortOrder = 1;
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
	public boolean resolveOnGainBuff() {
		return true;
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
	public String getDescription() {
		return "A scan revealed a weak point allowing the target to take increased damage for " + getRemaining().toString() + " more turns.";
	}
	
	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Null pending damage becomes 0 with no bonus, and 0 stays 0, so resolving on gain usually
		// only zeroes dodge. For example, 40 pending at level 5 becomes 45.
		if (character.getRawDamageToTake() == null) {
			character.setRawDamageToTake(0);
		}
		else if (character.getRawDamageToTake() > 0) {
			character.setRawDamageToTake(character.getRawDamageToTake() + damageToAdd);
		}
		 // Dodge chance set to zero while scanned.
		character.setDodgeChance(0.0f);
	}
	

}
