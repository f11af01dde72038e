/*
 * Permanent buff that, on each basic attack its holder deals, may raise the pending raw damage by
 * 15 percent and play a shield sound when it triggers.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffForcefulBlow extends Buff {

	public BuffForcefulBlow() {
		this.id = "buff_forceful_blow";
		this.name = "Forceful Blow";
		this.shortName = "FORCE";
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
		return "Chance on Attack (chance = LCK * 2) to deal 15% more damage.";
	}

	@Override
	public void resolve(BattleCharacter dudeToHaveBuff, BattleActivity battleActivity, Attack attackBeingHit, BattleCharacter attacker) {

		// Triggers when a [0,1) draw is below the holder's high proc chance and the attack is
		// basic.
		if (Math.random() < dudeToHaveBuff.getHighProcChance() && AttackManager.isBasicAttack(attackBeingHit)) {
    	    SoundFxPlayer.playSound("weapon_shield");
			// Adds 15 percent of the pending damage as it stood before the add: 40 becomes 40 +
			// 600 / 100 = 46.
			dudeToHaveBuff.setRawDamageToDeal(dudeToHaveBuff.getRawDamageToDeal() + ((dudeToHaveBuff.getRawDamageToDeal() * 15) / 100));
		}
	}

	@Override
	public void fade(BattleCharacter dudeWhoFading) {
		this.setIsActive(false);
	}

}
