/*
 * Gives its holder a basic-attack proc that queues a burn debuff unless the fourth argument is
 * already burning. It persists with endingTurn -1, and fade only marks it inactive.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffIgnite extends Buff {

	public BuffIgnite() {
		this.id = "buff_ignite";
		this.name = "Burner";
		this.shortName = "BURNER";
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
		return "Chance on Attack (chance = LCK * 2) to burn the target.";
	}

	@Override
	public void resolve(BattleCharacter target, BattleActivity activity, Attack atk, BattleCharacter source) {
		if (Math.random() < target.getHighProcChance() && AttackManager.isBasicAttack(atk)) {
			if (!source.hasBuff("debuff_burn")) {
				SoundFxPlayer.playSound("magic_fireball");
				// When the fourth argument cannot burn, the second argument is the holder's INTL
				// divided by 20 plus 1, so INTL 45 gives 3. Otherwise it is -1.
				target.getDebuffsToApply().add(new DebuffBurn(10, (source.getCanBurn() == false) ? target.getIntl() / 20 + 1 : -1));
			}
		}
	}

	@Override
	public void fade(BattleCharacter source) {
		setIsActive(false);
	}
}
