/*
 * Persistent passive that, when its carrier deals damage, may blind the recipient. The roll must
 * fall below the carrier's high proc chance, the attack must be basic, and the recipient must not
 * already have "debuff_blind" and must be able to be blinded. On success it plays a sound and
 * queues a DebuffBlind.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffBlinder extends Buff {

	public BuffBlinder() {
		this.id = "buff_blinder";
		this.name = "Blinder";
		this.shortName = "BLINDER";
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
		return "Chance on Attack (chance = LCK * 2) to blind the target.";
	}

	@Override
	public void resolve(BattleCharacter buffCarrier, BattleActivity bat, Attack attackBeingUsed, BattleCharacter recipient) {
		// The has-buff and can-blind checks keep a second blind from being queued on a target that
		// already has one or cannot be blinded.
		if (Math.random() < buffCarrier.getHighProcChance() && AttackManager.isBasicAttack(attackBeingUsed) && !recipient.hasBuff("debuff_blind") && recipient.getCanBlind()) {
			
			SoundFxPlayer.playSound("magic_consumption");
			
			// The debuff is not put on the recipient here; it is added to the carrier's list of
			// debuffs to apply.
			buffCarrier.getDebuffsToApply().add(new DebuffBlind(10));
		}
	}

	@Override
	public void fade(BattleCharacter buffCarrier) {
		this.setIsActive(false);
	}
}
