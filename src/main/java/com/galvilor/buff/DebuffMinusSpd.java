/*
 * Speed debuff that, when resolved, lowers current speed by a percentage of base speed without
 * taking it below half of base. It stores the amount taken so that fade can add exactly that
 * amount back.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffMinusSpd extends Buff {
	
	private Float buffpercent = .10f; //lose 10% spd by default
	private Integer amountLost = 0;
	
	public DebuffMinusSpd(int duration, float buffpercent) {
		this.id = "debuff_minus_spd";
		this.name = "Minus Speed";
		this.shortName = "SPD";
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
		return "Lowers SPD stat by " + amountLost + " for " + getRemaining().toString() + " more turns.";
	}
	
	public void resolve(BattleCharacter origin, BattleActivity ba, Attack a, BattleCharacter target) {
				
		Float toLose = origin.getBaseSpd() * buffpercent;
		
		// Base 100, current 100, 10%: lose 10, leaving 90. At current 55, 55 - 10 = 45 is under
		// 50, so only 5 is taken.
		if ((origin.getSpd() - toLose.intValue()) < (origin.getBaseSpd() * .5f)) {
			toLose = origin.getSpd() - (origin.getBaseSpd() * .5f);
			// A current stat already below half of base makes the difference negative, so nothing
			// is taken.
			if (toLose < 0) {
				toLose = 0f;
			}
		}
		
		// amountLost is replaced on each resolve; fade restores only the value stored here,
		// truncated toward zero.
		amountLost = toLose.intValue();
		origin.setSpd(origin.getSpd() - amountLost);
		
	}
	
	public void fade(BattleCharacter origin) {
		origin.setSpd(origin.getSpd() + amountLost);
		setIsActive(false);
	}

}
