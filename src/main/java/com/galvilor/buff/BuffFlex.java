/*
 * Timed buff whose resolve runs on buff gain and raises its holder's ATK and AGI by a fraction of
 * their base values. Each gain is capped so that neither stat passes twice its base, and the
 * amounts are recorded so fade can take exactly them back.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffFlex extends Buff {

	@Override
	public Integer getDisplayFrame() {
		return 15;
	}

	/**
	 * The .1f default is always replaced by the constructor argument.
	 */
	private Float buffpercent = .1f;

	public BuffFlex (int duration, float buffpercent) {
		this.id = "buff_flex";
		this.name = "Flex";
		this.shortName = "FLEX";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
        this.endingTurn = (LoadedSave.getBattle().getTurnNumber() + duration);
        this.buffpercent = buffpercent;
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
		return "Raises ATK stat by " +atkGained + " and AGI stat by " + agiGained + " for " + this.getRemaining().toString() + " more turns.";
	}

	/**
	 * Zero until resolve runs, so the description reads 0 before then; each resolve overwrites
	 * them, so fade subtracts only the most recent gains.
	 */
	private Integer agiGained = 0;
	private Integer atkGained = 0;

	@Override
	public void resolve(BattleCharacter buffedCharacter, BattleActivity battleActivity, Attack attack, BattleCharacter attacker) {

		Float toGain = buffedCharacter.getBaseAtk() * buffpercent;

		// Cap example: base ATK 50 with fraction 0.2 gives 10; with current ATK 95, 105 exceeds
		// 100, so the gain drops to 5. At or above 100 already, the gain is 0.
		if ((buffedCharacter.getAtk() + toGain.intValue()) > (buffedCharacter.getBaseAtk()*2)) {
			//If we have gone over the cap
			toGain =  (buffedCharacter.getBaseAtk()*2f) - buffedCharacter.getAtk();
			if (toGain < 0) {toGain = 0f;}
		}

		this.atkGained = toGain.intValue();
		buffedCharacter.setAtk(buffedCharacter.getAtk() + atkGained);

		toGain = buffedCharacter.getBaseAgi() * buffpercent;

		if ((buffedCharacter.getAgi() + toGain.intValue()) > (buffedCharacter.getBaseAgi()*2)) {
			//If we have gone over the cap
			toGain =  (buffedCharacter.getBaseAgi()*2f) - buffedCharacter.getAgi();
			if (toGain < 0) {toGain = 0f;}
		}

		this.agiGained = toGain.intValue();
		buffedCharacter.setAgi(buffedCharacter.getAgi() + agiGained);
	}

	@Override
	public void fade(BattleCharacter buffedCharacter) {
		buffedCharacter.setAtk(buffedCharacter.getAtk() - atkGained);
		buffedCharacter.setAgi(buffedCharacter.getAgi() - agiGained);
		this.setIsActive(false);
	}
}
