/*
 * Curable stun that lasts the given number of turns but also resolves whenever damage is taken. It
 * fades as soon as the character has any positive pending damage, so one hit ends it early.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffSleep extends Buff {

	public DebuffSleep(int duration) {
		id = "debuff_sleep";
		name = "Sleep";
		shortName = "SLEEP";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		curable = true;
		purgeable = false;
		sortOrder = 1;
	}

	@Override
	public Integer getDisplayFrame() {
		return 10;
	}

	@Override
	public boolean isBuff() {
		return false;
	}

	@Override
	public boolean isStun() {
		return true;
	}

	@Override
	public boolean fadeAfterTime() {
		return true;
	}

	@Override
	public boolean resolveOnTakeDamage() {
		return true;
	}

	@Override
	public String getDescription() {
		return "Asleep and unable to act for " + getRemaining().toString() + " more turns or until damamge is taken.";
	}

	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// Any positive amount, even 1, triggers the base-class fade, because this class does not
		// override fade.
		if (character.getRawDamageToTake() > 0) {
			fade(character);
		}
	}

}
