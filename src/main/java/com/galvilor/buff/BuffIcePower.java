/*
 * On a basic-attack proc, plays an ice sound, may queue a frozen debuff, and deals water bonus
 * damage to the fourth argument at end of turn. It persists with endingTurn -1.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffIcePower extends Buff {

	public BuffIcePower() {
		this.id = "buff_ice_power";
		this.name = "Ice Power";
		this.shortName = "ICE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.persists = true;
	}

	@Override
	public boolean isBuff() {
		return true;
	}

	@Override
	public boolean resolveOnDealDamage() {
		return true;
	}

	@Override
	public String getDescription() {
		return "Chance on Attack (chance = LCK * 2) to deal water power as bonus damage and freeze the target.";
	}

	@Override
	public void resolve(BattleCharacter target, BattleActivity activity, Attack atk, BattleCharacter source) {
		if (Math.random() < target.getHighProcChance() && AttackManager.isBasicAttack(atk)) {
			// Unlike the freeze check below, the sound plays on every proc.
			SoundFxPlayer.playSound("magic_ice");
			if (!source.hasBuff("debuff_frozen")) {
				if (source.getCanFreeze() == true) {
					target.getDebuffsToApply().add(new DebuffFrozen(10));
				}
			}
			// The bonus is water power minus the fourth argument's water resistance, floored at 0.
			// For example, 30 against 12 deals 18, and 10 against 25 deals 0.
			Integer newDamage = target.getWaterPow() - source.getWaterRes();
			source.animateDamageEndOfTurn(newDamage > 0 ? newDamage : 0, activity, false);
		}
	}

	@Override
	public void fade(BattleCharacter source) {
		setIsActive(false);
	}
}
