/*
 * On each resolve triggered by gaining a buff, raises the wearer's DEF by a share of base DEF and
 * lowers AGI by 5% of base AGI. The applied amounts are stored so that fade can reverse exactly
 * those. DEF is capped at twice its base value and AGI is floored at half its base value.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffTenseUp extends Buff{

	private Float buffpercent = .25f;
	/**
	 * These hold the amounts from the latest resolve; each resolve overwrites them, and fade adds
	 * back or subtracts only the stored values.
	 */
	private Integer agiGained = 0;
	private Integer defGained = 0;

	public BuffTenseUp(int duration, float buffpercent) {
		super();
		this.id = "buff_tense_up";
		this.name = "Tense Up";
		this.shortName = "TENSE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.buffpercent = buffpercent;
	}
	public Integer getDisplayFrame(){
		return 15;
	}

	public boolean isBuff(){
		return true;
	}

	public boolean resolveOnGainBuff(){
		return true;
	}
	public boolean fadeAfterTime(){
		return true;
	}
	public String getDescription(){
		return "Raises DEF stat by " + defGained + " at the cost of " + agiGained + " for " + getRemaining().toString() + " more turns.";
	}

	public void resolve(BattleCharacter recipient, BattleActivity battleActivity, Attack triggeringAtk, BattleCharacter attacker){
		Float toGain = recipient.getBaseDef() * buffpercent;
		// Cap example with base 40, DEF 75 and 25%: 75 + 10 = 85 > 80, so the gain becomes 80 - 75
		// = 5, and a negative result is clamped to 0.
		if (recipient.getDef() + toGain.intValue() > recipient.getBaseDef() * 2){
			toGain = recipient.getBaseDef() * 2f - recipient.getDef();
			if (toGain < 0f){
				toGain = 0f;
			}
		}
		defGained = toGain.intValue();
		recipient.setDef(recipient.getDef() + defGained);

		Float toGain2 = recipient.getBaseAgi() * .05f;
		// Floor example with base 50 and AGI 26: a loss of 2.5 truncates to 2, and 24 < 25, so the
		// loss becomes 26 - 25 = 1.
		if (recipient.getAgi() - toGain2.intValue() < recipient.getBaseAgi() / 2){
			toGain2 = recipient.getAgi() - recipient.getBaseAgi() / 2f;
			if (toGain2 < 0f){
				toGain2 = 0f;
			}
		}
		agiGained = toGain2.intValue();
		recipient.setAgi(recipient.getAgi() - agiGained);
	}

	/**
	 * Reverses only the stored amounts, so other changes to DEF or AGI made in the meantime are
	 * kept.
	 */
	public void fade(BattleCharacter recipient){
		recipient.setDef(recipient.getDef() - defGained);
		recipient.setAgi(recipient.getAgi() + agiGained);
		setIsActive(false);
	}
}
