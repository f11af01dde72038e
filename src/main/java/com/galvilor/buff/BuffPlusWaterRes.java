/*
 * Raises a character's water resistance by a share of its base magic defence, capped at base magic
 * defence plus base water resistance. resolve applies the gain and saves it in amountGained. fade
 * removes exactly the saved amount, so the removal always mirrors the gain even if base stats
 * shift in between.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffPlusWaterRes extends Buff {

	private Float buffpercent = 0.25f;
	private Integer amountGained = 0;
	
	public BuffPlusWaterRes(int duration, float buffpercent) {
		id = "buff_plus_water_res";
		name = "Plus Water Res";
		shortName = "RES";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		// The window starts at the current turn of the battle held by LoadedSave and ends duration
		// turns later; a battle must be loaded when this is built.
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
		return "Raises water resistance stat by " + this.amountGained + " for " + this.getRemaining().toString() + " more turns.";
	}
	
	@Override
	public void resolve(BattleCharacter user, BattleActivity battle, Attack attack, BattleCharacter target) {
		// Example: base magic defence 25 at 0.25 gives 6.25, compared as 6 below.
		Float toGain = user.getBaseMdef() * buffpercent;
		
		// With water resistance 33 and base water resistance 10, the cap is 35; 33 + 6 passes it,
		// so the gain is trimmed to 2.
		if (user.getWaterRes() + toGain.intValue() > (user.getBaseMdef() + user.getBaseWaterRes())) {
			// The - 0f makes the expression float so it can box into the Float. A stat already
			// above the cap gives a negative number, which the check below turns into 0.
			toGain = (user.getBaseMdef() + user.getBaseWaterRes() - 0f) - user.getWaterRes();
			if (toGain < 0) {
				toGain = 0f;
			}
		}
		
		// The stored value is truncated to a whole number, and fade subtracts exactly this value.
		this.amountGained = toGain.intValue();
		user.setWaterRes(user.getWaterRes() + this.amountGained);
	}
	
	@Override
	public void fade(BattleCharacter user) {
		user.setWaterRes(user.getWaterRes() - this.amountGained);
		this.setIsActive(false);
	}
	
}
