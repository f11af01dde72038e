/*
 * Raises a character's water power by a share of its base intelligence, limited to base
 * intelligence plus base water power. resolve computes the gain, adds it to the stat and records
 * it in amountGained. fade subtracts the recorded value instead of recomputing it, so only what
 * was actually added is removed.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffPlusWaterPow extends Buff {

	private Float buffpercent = 0.25f;
	private Integer amountGained = 0;
	
	public BuffPlusWaterPow(int duration, float buffpercent) {
		id = "buff_plus_water_pow";
		name = "Plus Water Pow";
		shortName = "POW";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		// LoadedSave.getBattle() must return the running battle here; endingTurn is duration turns
		// after its current turn.
		endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.buffpercent = buffpercent;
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
		return "Raises water power stat by " + this.amountGained + " for " + this.getRemaining().toString() + " more turns.";
	}
	
	@Override
	public void resolve(BattleCharacter user, BattleActivity battle, Attack attack, BattleCharacter target) {
		// Example: base intelligence 60 at 0.25 gives 15.0.
		Float toGain = user.getBaseIntl() * buffpercent;
		
		// If water power is 70 and base water power 20, the cap is 80; 70 + 15 = 85 exceeds it, so
		// the gain becomes 10.
		if (user.getWaterPow() + toGain.intValue() > (user.getBaseIntl() + user.getBaseWaterPow())) {
			// The - 0f turns the integer sum into a float so it can box into toGain. When the stat
			// is already above the cap, the difference is negative and is reset to 0.
			toGain = (user.getBaseIntl() + user.getBaseWaterPow() - 0f) - user.getWaterPow();
			if (toGain < 0) {
				toGain = 0f;
			}
		}
		
		// intValue truncates any fraction; this integer is the one fade will subtract.
		this.amountGained = toGain.intValue();
		user.setWaterPow(user.getWaterPow() + this.amountGained);
	}
	
	@Override
	public void fade(BattleCharacter user) {
		user.setWaterPow(user.getWaterPow() - this.amountGained);
		this.setIsActive(false);
	}
	
}
