/*
 * Gives its holder a chance, on each damage-dealing resolve, to queue a frozen debuff. It lasts
 * with endingTurn -1 and persists, and fade only marks it inactive.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffFreeze extends Buff {

	public BuffFreeze() {
		this.id = "buff_freeze";
		this.name = "Freezer";
		this.shortName = "FREEZER";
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
		return "Chance on Attack (chance = LCK * 2) to freeze the target.";
	}

	@Override
	public void resolve(BattleCharacter target, BattleActivity activity, Attack atk, BattleCharacter source) {
		// Both conditions are required: the random roll must beat the first argument's high proc
		// chance, and the attack must be basic. Non-basic attacks never trigger it.
		if (Math.random() < target.getHighProcChance() && AttackManager.isBasicAttack(atk)) {
			// The sound and debuff are skipped when the fourth argument is already frozen or
			// cannot be frozen, so procs do not stack.
			if (!source.hasBuff("debuff_frozen") && source.getCanFreeze()) {
				SoundFxPlayer.playSound("magic_ice");
				target.getDebuffsToApply().add(new DebuffFrozen(10));
			}
		}
	}

	@Override
	public void fade(BattleCharacter source) {
		setIsActive(false);
	}
}
