/*
 * Raises the holder's speed by a fixed amount for a given number of turns. resolve adds
 * amountGained when the buff is gained, and fade subtracts the same amount.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffHalfStep extends Buff {

	/**
	 * Must stay unchanged between resolve and fade, or the speed removed on fade will not match
	 * what was added.
	 */
	private Integer amountGained = 0;

	public BuffHalfStep(int duration, Integer amount) {
		this.id = "buff_half_step";
		this.name = "Half Step";
		this.shortName = "HALFSTEP";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.amountGained = amount;
	}

	@Override
	public Integer getDisplayFrame() {
		return 15;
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
		return "Raises SPD stat by " + amountGained + " so that the user is faster than any foe for " + getRemaining().toString() + " more turns.";
	}

	@Override
	public void resolve(BattleCharacter target, BattleActivity activity, Attack atk, BattleCharacter source) {
		// With speed 30 and amount 20 this gives 50, and fade takes it back to 30. Each extra
		// resolve adds the amount again.
		target.setSpd(target.getSpd() + amountGained);
	}

	@Override
	public void fade(BattleCharacter source) {
		source.setSpd(source.getSpd() - amountGained);
		setIsActive(false);
	}
}
