/*
 * Raises a character's intelligence and magic defence each by a share of their base values, with
 * each stat capped at twice its base. resolve computes the two gains independently and stores them
 * in intlGained and mdefGained. fade subtracts both stored amounts, so exactly what was added is
 * taken away.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffPray extends Buff {

	/**
	 * Starts at 0.1, but the only constructor always replaces it with its argument.
	 */
	private Float buffpercent = 0.1f;
	private Integer intlGained = 0;
	private Integer mdefGained = 0;
	
	public BuffPray(int duration, float buffpercent) {
		id = "buff_pray";
		name = "Pray";
		shortName = "PRAY";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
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
		return "Raises INTL stat by " + this.intlGained + " and MDEF stat by " + this.mdefGained + " for " + this.getRemaining().toString() + " more turns.";
	}
	
	@Override
	public void resolve(BattleCharacter user, BattleActivity battle, Attack attack, BattleCharacter target) {
		// Example: base intelligence 50 at 0.1 gives 5.0.
		Float toGain = user.getBaseIntl() * buffpercent;
		
		// If intelligence is already 98, the cap is 100 and 98 + 5 exceeds it, so the gain is
		// trimmed to 2.
		if (user.getIntl() + toGain.intValue() > (user.getBaseIntl() * 2)) {
			// The 2f keeps this float so it can box into the Float. A stat already above double
			// its base gives a negative result, which is cleared to 0.
			toGain = (user.getBaseIntl() * 2f) - user.getIntl();
			if (toGain < 0) {
				toGain = 0f;
			}
		}
		
		this.intlGained = toGain.intValue();
		user.setIntl(user.getIntl() + this.intlGained);
		
		// Magic defence follows the same steps as intelligence and is capped separately. One stat
		// reaching its cap does not change the gain to the other.
		Float toGain2 = user.getBaseMdef() * buffpercent;
		
		if (user.getMdef() + toGain2.intValue() > (user.getBaseMdef() * 2)) {
			toGain2 = (user.getBaseMdef() * 2f) - user.getMdef();
			if (toGain2 < 0) {
				toGain2 = 0f;
			}
		}
		
		// Both gains are truncated to integers, and fade subtracts these exact values.
		this.mdefGained = toGain2.intValue();
		user.setMdef(user.getMdef() + this.mdefGained);
	}
	
	@Override
	public void fade(BattleCharacter user) {
		user.setIntl(user.getIntl() - this.intlGained);
		user.setMdef(user.getMdef() - this.mdefGained);
		this.setIsActive(false);
	}
	
}
