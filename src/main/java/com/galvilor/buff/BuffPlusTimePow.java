/*
 * Raises a character's time power by a share of its base intelligence, capped at base intelligence
 * plus base time power. resolve applies the gain and stores it in amountGained. fade subtracts
 * that stored amount rather than recomputing it, so later changes to base stats cannot make the
 * removal differ from the gain.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffPlusTimePow extends Buff {

	private Float buffpercent = 0.25f;
	private Integer amountGained = 0;
	
	public BuffPlusTimePow(int duration, float buffpercent) {
		id = "buff_plus_time_pow";
		name = "Plus Time Pow";
		shortName = "POW";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		// The constructor reads the turn number from LoadedSave.getBattle(), so that call must
		// return a battle. The buff lasts duration turns from now.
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
		return "Raises time power stat by " + this.amountGained + " for " + this.getRemaining().toString() + " more turns.";
	}
	
	@Override
	public void resolve(BattleCharacter user, BattleActivity battle, Attack attack, BattleCharacter target) {
		Float toGain = user.getBaseIntl() * buffpercent;
		
		// Example: base intelligence 40 at 0.25 gives 10.0. With time power 45 and base time power
		// 10, the cap is 50 and 45 + 10 exceeds it, so the gain is cut to 5.
		if (user.getTimePow() + toGain.intValue() > (user.getBaseIntl() + user.getBaseTimePow())) {
			// The - 0f makes the expression float so it can box into the Float. A stat already
			// above the cap gives a negative value, which is then cleared to 0.
			toGain = (user.getBaseIntl() + user.getBaseTimePow() - 0f) - user.getTimePow();
			if (toGain < 0) {
				toGain = 0f;
			}
		}
		
		// intValue truncates, so 9.75 becomes 9; this whole number is both what is added here and
		// what fade later removes.
		this.amountGained = toGain.intValue();
		user.setTimePow(user.getTimePow() + this.amountGained);
	}
	
	@Override
	public void fade(BattleCharacter user) {
		user.setTimePow(user.getTimePow() - this.amountGained);
		this.setIsActive(false);
	}
	
}
