/*
 * Defense debuff that, when resolved, lowers current defense by a percentage of base defense
 * without taking it below half of base. It stores the amount taken so that fade can add exactly
 * that amount back.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffMinusDef extends Buff {
	
	private Float buffpercent = .10f; //lose 10% def by default
	private Integer amountLost = 0;
	
	public DebuffMinusDef(int duration, float buffpercent) {
		this.id = "debuff_minus_def";
		this.name = "Minus Defense";
		this.shortName = "DEF";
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
		return "Lowers DEF stat by " + amountLost + " for " + getRemaining().toString() + " more turns.";
	}
	
	public void resolve(BattleCharacter origin, BattleActivity ba, Attack a, BattleCharacter target) {
				
		Float toLose = origin.getBaseDef() * buffpercent;
		
		// Base 60, current 60, 10%: lose 6, leaving 54. At current 33, 33 - 6 = 27 is under 30, so
		// only 3 is taken.
		if ((origin.getDef() - toLose.intValue()) < (origin.getBaseDef() * .5f)) {
			toLose = origin.getDef() - (origin.getBaseDef() * .5f);
			// A current stat already below half of base makes the difference negative, so nothing
			// is taken.
			if (toLose < 0) {
				toLose = 0f;
			}
		}
		
		// amountLost is replaced on each resolve; fade restores only the value stored here,
		// truncated toward zero.
		amountLost = toLose.intValue();
		origin.setDef(origin.getDef() - amountLost);
		
	}
	
	public void fade(BattleCharacter origin) {
		origin.setDef(origin.getDef() + amountLost);
		setIsActive(false);
	}

}
