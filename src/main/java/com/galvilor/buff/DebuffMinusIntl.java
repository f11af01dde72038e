/*
 * Intelligence debuff that, when resolved, lowers current intelligence by a percentage of base
 * intelligence without taking it below half of base. It stores the amount taken so that fade can
 * add exactly that amount back.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffMinusIntl extends Buff {
	
	private Float buffpercent = .10f; //lose 10% intl by default
	private Integer amountLost = 0;
	
	public DebuffMinusIntl(int duration, float buffpercent) {
		this.id = "debuff_minus_intl";
		this.name = "Minus Intelligence";
		this.shortName = "INTL";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.buffpercent = buffpercent;
		this.purgeable = false;
	}
	
	public Integer getDisplayFrame() {
		return 16;
	}
	
	public boolean isBuff() {
		return false;
	}
	
	public boolean resolveOnGainBuff() {
		return true;
	}
	
	public boolean fadeAfterTime() {
		return true;
	}
	
	public String getDescription() {
		return "Lowers INTL stat by " + amountLost + " for " + getRemaining().toString() + " more turns.";
	}
	
	public void resolve(BattleCharacter origin, BattleActivity ba, Attack a, BattleCharacter target) {
				
		Float toLose = origin.getBaseIntl() * buffpercent;
		
		// Base 40, current 40, 20%: lose 8, leaving 32. At current 25, 25 - 8 = 17 is under 20, so
		// only 5 is taken.
		if ((origin.getIntl() - toLose.intValue()) < (origin.getBaseIntl() * .5f)) {
			toLose = origin.getIntl() - (origin.getBaseIntl() * .5f);
			// A current stat already below half of base makes the difference negative, so nothing
			// is taken.
			if (toLose < 0) {
				toLose = 0f;
			}
		}
		
		// amountLost is replaced on each resolve; fade restores only the value stored here,
		// truncated toward zero.
		amountLost = toLose.intValue();
		origin.setIntl(origin.getIntl() - amountLost);
		
	}
	
	public void fade(BattleCharacter origin) {
		origin.setIntl(origin.getIntl() + amountLost);
		setIsActive(false);
	}

}
