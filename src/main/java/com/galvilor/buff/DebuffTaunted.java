/*
 * Debuff lasting ten turns that stores the taunting character's id. When gained, it lowers the
 * character's speed by a tenth of base speed, capped so the result does not fall below half of
 * base. fade() adds the removed amount back and deactivates the buff, so amountGained must hold
 * exactly what the last resolve subtracted.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffTaunted extends Buff {

	private Float buffpercent = 0.1f; // percentage of original speed to lower by.
	/**
	 * Speed subtracted by resolve and given back by fade.
	 */
	private Integer amountGained = 0;

	/**
	 * Id of the taunting character, looked up in the current battle to build the description.
	 */
	private String tauntId;

	public DebuffTaunted(String tauntId) {
		id = "debuff_taunted";
		name = "Taunt";
		shortName = "TAUNT";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		endingTurn = LoadedSave.getBattle().getTurnNumber() + 10;
		this.tauntId = tauntId;
		purgeable = false;
	}

	@Override
	public Integer getDisplayFrame() {
		return 5;
	}

	@Override
	public boolean isBuff() {
		return false;
	}

	@Override
	public boolean fadeAfterTime() {
		return true;
	}

	@Override
	public boolean resolveOnGainBuff() {
		return true;
	}

	@Override
	public String getDescription() {
		// A null lookup result is shown as "no one" instead of a name.
		BattleCharacter taunter = LoadedSave.getBattle().getCharacterById(tauntId);
		return "Taunted into attacking " + (taunter != null ? taunter.getName() : "no one") + " for " + getRemaining().toString()
				+ " more turns. Also lowers SPD slightly.";
	}

	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		Float toGain = character.getBaseSpd() * buffpercent ;
		// Example with base 40 and current 40: toGain is 4, and 36 stays at or above 20, so 4 is
		// removed. With current 22, 22 - 4 = 18 falls below 20, so toGain becomes 22 - 20 = 2. If
		// current is already under 20, the negative value is clamped to 0.
		if (character.getSpd() - toGain.intValue() < character.getBaseSpd() / 2) {
			toGain = character.getSpd() - (character.getBaseSpd() / 2f);
			if (toGain < 0) {
				toGain = 0f;
			}
		}
		// Truncated to int once, so the same whole number is subtracted here and added back in
		// fade.
		amountGained = toGain.intValue();
		character.setSpd(character.getSpd() - amountGained);
	}

	@Override
	public void fade(BattleCharacter character) {
		character.setSpd(character.getSpd() + amountGained);
		setIsActive(false);
	}

	public String getTauntId() {
		return tauntId;
	}

	public void setTauntId(String tauntId) {
		this.tauntId = tauntId;
	}

}
