/*
 * Persistent buff that, whenever its holder deals damage, rolls one of six effects and queues the
 * matching debuff on the holder's pending list, with a sound. A roll does nothing when the target
 * already carries that debuff or, for freeze, blind and stun, reports it cannot take it. Stun is
 * not checked for an existing debuff.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.Random;

public class BuffUnstable extends Buff {
	public BuffUnstable() {
		super();
		this.id = "buff_unstable";
		this.name = "Unstable";
		this.shortName = "UNSTABLE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.persists = true;
	}
	
	public boolean isBuff() {
		return true;
	}
	
	public boolean resolveOnDealDamage() {
		return true;
	}
	
	public String getDescription() {
		return "Chance to apply poison, burn, bleed, blind, freeze or stun with any attack.";
	}
	
	public void resolve(BattleCharacter user, BattleActivity battleActivity, Attack atk, BattleCharacter target) {
		// nextInt(6) yields 0 to 5, one roll for each of the six effects.
		Integer chance = new Random().nextInt(6);
		if (chance == 0) {
			if (!target.hasBuff("debuff_frozen") && target.getCanFreeze()) {
				SoundFxPlayer.playSound("magic_ice");
				user.getDebuffsToApply().add(new DebuffFrozen(10));
			}
		} else if (chance == 1) {
			if (!target.hasBuff("debuff_bleed")) {
				SoundFxPlayer.playSound("magic_bloodsplatter");
				// If the target cannot bleed, the damage becomes a flat INT / 20 + 1, so INT 45
				// gives 3; otherwise -1 selects DebuffBleed's percentage of max HP.
				user.getDebuffsToApply().add(new DebuffBleed(10, (!target.getCanBleed()) ? user.getIntl() / 20 + 1 : -1));
			}
		} else if (chance == 2) {
			if (!target.hasBuff("debuff_blind") && target.getCanBlind()) {
				SoundFxPlayer.playSound("magic_consumption");
				user.getDebuffsToApply().add(new DebuffBlind(10));
			}
		} else if (chance == 3) {
			if (!target.hasBuff("debuff_burn")) {
				SoundFxPlayer.playSound("magic_fireball");
				user.getDebuffsToApply().add(new DebuffBurn(10, (!target.getCanBurn()) ? user.getIntl() / 20 + 1 : -1));
			}
		} else if (chance == 4) {
			if (!target.hasBuff("debuff_poison")) {
				SoundFxPlayer.playSound("magic_spray");
				user.getDebuffsToApply().add(new DebuffPoison(10, (!target.getCanPoison()) ? user.getIntl() / 20 + 1 : -1));
			}
		} else {
			// Stun lasts 2 turns rather than 10 and is queued even when the target is already
			// stunned.
			if (target.getCanStun()) {
				SoundFxPlayer.playSound("magic_electic_short");
				user.getDebuffsToApply().add(new DebuffStun(2));
			}
		}
	}

	public void fade(BattleCharacter user) {
		this.setIsActive(false);
	}
}
