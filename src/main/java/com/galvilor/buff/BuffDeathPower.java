/*
 * Adds bonus death-power damage to basic attacks on a high-chance proc. When the roll passes and
 * AttackManager reports a basic attack, a sound plays and damage is scheduled on the target for
 * the end of the turn.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffDeathPower extends Buff {

	public BuffDeathPower() {
		this.id = "buff_death_power";
		this.name = "Death Power";
		this.shortName = "DEATH";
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
		return "Chance on Attack (chance = LCK * 2) to deal death power as bonus damage.";
	}

	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		if (Math.random() < character.getHighProcChance() && AttackManager.isBasicAttack(attack)) {
			
			// Damage is death power minus the target's death resistance, floored at 0: 30 against
			// 45 gives 0, and 30 against 10 gives 20.
			SoundFxPlayer.playSound("weapon_soul");
			
			//Calculate damage. If negative, do 0.
			Integer damage = character.getDeathPow() - target.getDeathRes();
			
			//Deal the damage at the end of the turn.
			target.animateDamageEndOfTurn(damage > 0 ? damage : 0, battleActivity, false);
			
		}
	}
	
	public void fade(BattleCharacter character) {
		this.setIsActive(false);
	}
	
}
