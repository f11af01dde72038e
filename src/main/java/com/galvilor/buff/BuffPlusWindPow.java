/*
 * Raises a character's wind power by a share of its base intelligence, never above base
 * intelligence plus base wind power. resolve computes and adds the gain and remembers it in
 * amountGained. fade subtracts that remembered number rather than a recomputed one, so what is
 * removed equals what was added.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffPlusWindPow extends Buff {

	private Float buffpercent = 0.25f;
	private Integer amountGained = 0;
	
	public BuffPlusWindPow(int duration, float buffpercent) {
		id = "buff_plus_wind_pow";
		name = "Plus Wind Pow";
		shortName = "POW";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		// The constructor needs LoadedSave.getBattle() to give the active battle. It sets the end
		// to duration turns after that battle's current turn.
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
		return "Raises wind power stat by " + this.amountGained + " for " + this.getRemaining().toString() + " more turns.";
	}
	
	@Override
	public void resolve(BattleCharacter user, BattleActivity battle, Attack attack, BattleCharacter target) {
		// Example: base intelligence 44 at 0.25 gives 11.0.
		Float toGain = user.getBaseIntl() * buffpercent;
		
		// With wind power 50 and base wind power 14, the cap is 58; 50 + 11 = 61 is over it, so
		// the gain becomes 8.
		if (user.getWindPow() + toGain.intValue() > (user.getBaseIntl() + user.getBaseWindPow())) {
			// Subtracting 0f keeps this a float expression so it can be assigned to the Float. A
			// negative result means the stat was already above the cap, and it is cleared to 0
			// next.
			toGain = (user.getBaseIntl() + user.getBaseWindPow() - 0f) - user.getWindPow();
			if (toGain < 0) {
				toGain = 0f;
			}
		}
		
		// Any fraction is dropped here; fade later removes this same integer.
		this.amountGained = toGain.intValue();
		user.setWindPow(user.getWindPow() + this.amountGained);
	}
	
	@Override
	public void fade(BattleCharacter user) {
		user.setWindPow(user.getWindPow() - this.amountGained);
		this.setIsActive(false);
	}
	
}
