/*
 * Permanent buff that, on each basic attack its holder deals, may add end-of-turn fire damage to
 * the target and play a fireball sound when it triggers.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffFirePower extends Buff {

	public BuffFirePower() {
		this.id = "buff_fire_power";
		this.name = "Fire Power";
		this.shortName = "FIRE";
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
		return "Chance on Attack (chance = LCK * 2) to deal fire power as bonus damage.";
	}

	@Override
	public void resolve(BattleCharacter dudeToHaveBuff, BattleActivity battleActivity, Attack attackBeingHit, BattleCharacter attacker) {

	    // Proc needs a [0,1) draw under the holder's high proc chance and a basic attack.
	    if (Math.random() < dudeToHaveBuff.getHighProcChance() && AttackManager.isBasicAttack(attackBeingHit)) {
    	    SoundFxPlayer.playSound("magic_fireball");
    	    // The attacker parameter is the character being hit; fire power 20 against resistance
    	    // 8 animates 12, and a negative difference becomes 0.
    	    Integer damage = dudeToHaveBuff.getFirePow() - attacker.getFireRes();
            attacker.animateDamageEndOfTurn((damage > 0 ? damage : 0), battleActivity, false);
	    }
	}

	@Override
	public void fade(BattleCharacter dudeWhoFading) {
		this.setIsActive(false);
	}
}
