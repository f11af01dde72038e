/*
 * Magic defense debuff that, when resolved, lowers current magic defense by a percentage of base
 * magic defense without taking it below half of base. It stores the amount taken so that fade can
 * add exactly that amount back.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffMinusMdef extends Buff {
	
	private Float buffpercent = .10f; //lose 10% mdef by default
	private Integer amountLost = 0;
	
	public DebuffMinusMdef(int duration, float buffpercent) {
		this.id = "debuff_minus_mdef";
		this.name = "Minus Magic Defense";
		this.shortName = "MDEF";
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
		return "Lowers MDEF stat by " + amountLost + " for " + getRemaining().toString() + " more turns.";
	}
	
	public void resolve(BattleCharacter origin, BattleActivity ba, Attack a, BattleCharacter target) {
				
		Float toLose = origin.getBaseMdef() * buffpercent;
		
		// Base 70, current 70, 10%: lose 7, leaving 63. At current 38, 38 - 7 = 31 is under 35, so
		// only 3 is taken.
		if ((origin.getMdef() - toLose.intValue()) < (origin.getBaseMdef() * .5f)) {
			toLose = origin.getMdef() - (origin.getBaseMdef() * .5f);
			// A current stat already below half of base makes the difference negative, so nothing
			// is taken.
			if (toLose < 0) {
				toLose = 0f;
			}
		}
		
		// amountLost is replaced on each resolve; fade restores only the value stored here,
		// truncated toward zero.
		amountLost = toLose.intValue();
		origin.setMdef(origin.getMdef() - amountLost);
		
	}
	
	public void fade(BattleCharacter origin) {
		origin.setMdef(origin.getMdef() + amountLost);
		setIsActive(false);
	}

}
