/*
 * Raises a character's wind resistance by a share of its base magic defence, capped at base magic
 * defence plus base wind resistance. resolve applies the gain and stores it in amountGained. fade
 * subtracts only that stored amount, so the removal matches the raise regardless of later base
 * stat changes.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffPlusWindRes extends Buff {

	private Float buffpercent = 0.25f;
	private Integer amountGained = 0;
	
	public BuffPlusWindRes(int duration, float buffpercent) {
		id = "buff_plus_wind_res";
		name = "Plus Wind Res";
		shortName = "RES";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		// The end turn is taken from the current turn of the battle held by LoadedSave plus
		// duration, so that battle must exist at construction.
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
		return "Raises wind resistance stat by " + this.amountGained + " for " + this.getRemaining().toString() + " more turns.";
	}
	
	@Override
	public void resolve(BattleCharacter user, BattleActivity battle, Attack attack, BattleCharacter target) {
		// Example: base magic defence 36 at 0.25 gives 9.0.
		Float toGain = user.getBaseMdef() * buffpercent;
		
		// With wind resistance 44 and base wind resistance 8, the cap is 44; 44 + 9 exceeds it, so
		// the gain becomes 0.
		if (user.getWindRes() + toGain.intValue() > (user.getBaseMdef() + user.getBaseWindRes())) {
			// The - 0f makes the arithmetic float so it can box into the Float. A stat already
			// past the cap gives a negative gain, which is then set to 0.
			toGain = (user.getBaseMdef() + user.getBaseWindRes() - 0f) - user.getWindRes();
			if (toGain < 0) {
				toGain = 0f;
			}
		}
		
		// intValue truncates toward zero, and fade subtracts this exact integer.
		this.amountGained = toGain.intValue();
		user.setWindRes(user.getWindRes() + this.amountGained);
	}
	
	@Override
	public void fade(BattleCharacter user) {
		user.setWindRes(user.getWindRes() - this.amountGained);
		this.setIsActive(false);
	}
	
}
