/*
 * Persistent buff that acts on a basic attack whose Math.random roll falls below the holder's proc
 * chance. It then queues poison on the target if the target has none and deals death-element bonus
 * damage at end of turn.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffVenomPower extends Buff {
	public BuffVenomPower() {
		super();
		this.id = "buff_venom_power";
		this.name = "Venom Power";
		this.shortName = "VENOM";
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
		return "Chance on Attack (chance = LCK * 2) to deal death power as bonus damage and poison the target.";
	}
	
	public void resolve(BattleCharacter user, BattleActivity battleActivity, Attack atk, BattleCharacter target) {
		double chance = Math.random();
		if (chance < user.getHighProcChance() && AttackManager.isBasicAttack(atk)) {
			SoundFxPlayer.playSound("magic_spray");
			if (!target.hasBuff("debuff_poison")) {
				// Same amount rule as the other poison sources: a flat INT / 20 + 1 when the
				// target cannot be poisoned, otherwise -1.
				user.getDebuffsToApply().add(new DebuffPoison(10, (!target.getCanPoison()) ? user.getIntl() / 20 + 1 : -1));
			}
			// Bonus damage applies even when poison was skipped; death power 20 against resistance
			// 8 deals 12, floored at zero.
			Integer damage = user.getDeathPow() - target.getDeathRes();
			target.animateDamageEndOfTurn(damage > 0 ? damage : 0, battleActivity, false);
		}
	}

	public void fade(BattleCharacter user) {
		this.setIsActive(false);
	}
}
