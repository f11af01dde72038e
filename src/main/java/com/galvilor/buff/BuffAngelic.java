/*
 * Persistent passive that, when its carrier deals damage, may raise the carrier's healing for a
 * while. A roll of Math.random must fall below the carrier's high proc chance, and the attack must
 * be a basic one. On success it plays a heal sound and gives the carrier a new BuffPlusHealing
 * through gainBuff.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffAngelic extends Buff {

	public BuffAngelic() {
		this.id = "buff_angelic";
		this.name = "Angelic";
		this.shortName = "ANGELIC";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// An endingTurn of -1 with no fadeAfterTime override means readyToFade stays false, and
		// the remaining time shows as "-".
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
		return "Chance on Attack (chance = LCK * 2) to increase all healing done by 20% for 3 turns.";
	}

	@Override
	public void resolve(BattleCharacter buffCarrier, BattleActivity bat, Attack attackBeingUsed, BattleCharacter recipient) {
		// Both checks must pass: the random roll against the proc chance and the basic-attack test
		// from AttackManager.
		if (Math.random() < buffCarrier.getHighProcChance() && AttackManager.isBasicAttack(attackBeingUsed)) {
			
			SoundFxPlayer.playSound("magic_heal1");
			
			BuffPlusHealing buffHealing = new BuffPlusHealing(4, 0.2f);
			buffCarrier.gainBuff(buffHealing, bat);
		}
	}

	@Override
	public void fade(BattleCharacter buffCarrier) {
		this.setIsActive(false);
	}
}
