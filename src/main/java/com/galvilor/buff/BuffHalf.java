/*
 * Halves the holder's pending outgoing and incoming raw damage for a few turns. It resolves on
 * both dealing and taking damage and fades after time, with endingTurn four turns past the start.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffHalf extends Buff {

	public BuffHalf() {
		this.id = "buff_half";
		this.name = "Half";
		this.shortName = "HALF";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 4;
		this.sortOrder = 100;
	}

	@Override
	public Integer getDisplayFrame() {
		return 15;
	}
	
	/**
	 * Resets the end to four turns from the current turn, so calling it again extends the effect
	 * rather than stacking it.
	 */
	public void updateDuration() {
		endingTurn = LoadedSave.getBattle().getTurnNumber() + 4;
	}

	@Override
	public boolean isBuff() {
		return true;
	}

	@Override
	public boolean resolveOnDealDamage() {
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
		return "Reduces damage delt and incoming damage by 50%.";
	}

	@Override
	public void resolve(BattleCharacter target, BattleActivity activity, Attack atk, BattleCharacter source) {
		// Only positive values are halved, using integer division, so 15 becomes 7. Zero or
		// negative values pass through unchanged.
		if (target.getRawDamageToTake() > 0) {
			target.setRawDamageToTake(target.getRawDamageToTake() / 2);
		}
		if (target.getRawDamageToDeal() > 0) {
			target.setRawDamageToDeal(target.getRawDamageToDeal() / 2);
		}
	}
}
