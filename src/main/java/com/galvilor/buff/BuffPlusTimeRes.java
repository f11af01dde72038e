/*
 * Raises a character's time resistance by a share of its base magic defence, never beyond base
 * magic defence plus base time resistance. resolve works out and applies the gain and keeps it in
 * amountGained. fade takes back exactly that kept amount, so the raise and the removal match even
 * if base stats change in between.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffPlusTimeRes extends Buff {

	private Float buffpercent = 0.25f;
	private Integer amountGained = 0;
	
	public BuffPlusTimeRes(int duration, float buffpercent) {
		id = "buff_plus_time_res";
		name = "Plus Time Res";
		shortName = "RES";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		// The end turn is the current battle turn plus duration, read from LoadedSave, which must
		// hold a battle at construction.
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
		return "Raises time resistance stat by " + this.amountGained + " for " + this.getRemaining().toString() + " more turns.";
	}
	
	@Override
	public void resolve(BattleCharacter user, BattleActivity battle, Attack attack, BattleCharacter target) {
		// Example: base magic defence 30 at 0.25 gives 7.5, used as 7 in the comparison below.
		Float toGain = user.getBaseMdef() * buffpercent;
		
		// With time resistance 40 and base time resistance 12, the cap is 42; 40 + 7 is over it,
		// so the gain shrinks to 2.
		if (user.getTimeRes() + toGain.intValue() > (user.getBaseMdef() + user.getBaseTimeRes())) {
			// Subtracting 0f forces float arithmetic so the result fits the Float variable. A stat
			// already past the cap yields a negative gain, which the check below sets to 0.
			toGain = (user.getBaseMdef() + user.getBaseTimeRes() - 0f) - user.getTimeRes();
			if (toGain < 0) {
				toGain = 0f;
			}
		}
		
		// Truncation here means fractional gains are dropped, and the same integer is later
		// subtracted by fade.
		this.amountGained = toGain.intValue();
		user.setTimeRes(user.getTimeRes() + this.amountGained);
	}
	
	@Override
	public void fade(BattleCharacter user) {
		user.setTimeRes(user.getTimeRes() - this.amountGained);
		this.setIsActive(false);
	}
	
}
