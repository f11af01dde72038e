/*
 * Raises DEF and MDEF by a fraction of their base values when gained, capped at twice base, and
 * removes that same gain on fade. Resolve stores the whole-number amounts it added, and both fade
 * and the description read them back.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffDOTA extends Buff {

	/**
	 * The default 0.5 is always replaced by the constructor's argument.
	 */
	private Float buffpercent = 0.5F;
	private Integer amountDEFGained = 0;
	private Integer amountMDEFGained = 0;
	
	public BuffDOTA(int duration,float buffpercent) {
		this.id = "buff_dota";
		this.name = "Defense of the Ancients";
		this.shortName = "DEFENSE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.buffpercent = buffpercent;
	}

	public Integer getDisplayFrame() {
		return 17;
	}

	public boolean isBuff() {
		return true;
	}

	public boolean resolveOnGainBuff() {
		return true;
	}

	public boolean fadeAfterTime() {
		return true;
	}
	
	public String getDescription() {
		return "Raises DEF stat by " + amountDEFGained + " and MDEF stat by " + amountMDEFGained + " for " + getRemaining().toString() + " more turns.";
	}
	
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Example with base 40, current 70 and fraction 0.5: a gain of 20 would reach 90, above
		// the 80 cap, so the gain becomes 10. With current 85 the gain would be -5, which is
		// clamped to 0.
		Float toGain = character.getBaseDef() * buffpercent;
		if (character.getDef() + toGain.intValue() > character.getBaseDef() * 2) {
			toGain = character.getBaseDef() * 2F - character.getDef();
			if (toGain < 0) {
				toGain = 0F;
			}
		}
		amountDEFGained = toGain.intValue();
		character.setDef(character.getDef() + amountDEFGained);
		
		// The same cap and clamp apply to MDEF. intValue truncates, so base 5 at 0.5 gains 2.
		toGain = character.getBaseMdef() * buffpercent;
		if (character.getMdef() + toGain.intValue() > character.getBaseMdef() * 2) {
			toGain = character.getBaseMdef() * 2F - character.getMdef();
			if (toGain < 0) {
				toGain = 0F;
			}
		}
		amountMDEFGained = toGain.intValue();
		character.setMdef(character.getMdef() + amountMDEFGained);
	}
	
	public void fade(BattleCharacter character) {
		character.setDef(character.getDef() - amountDEFGained);
		character.setMdef(character.getMdef() - amountMDEFGained);
		this.setIsActive(false);
	}
	
}
