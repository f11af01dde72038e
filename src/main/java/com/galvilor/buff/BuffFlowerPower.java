/*
 * Permanent buff that, on each basic attack its holder deals, may add end-of-turn light plus earth
 * damage to the target, playing a sand sound when it triggers.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffFlowerPower extends Buff {

	public BuffFlowerPower() {
		this.id = "buff_flower_power";
		this.name = "Flower Power";
		this.shortName = "FLOWER";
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
		return "Chance on Attack (chance = LCK * 2) to deal light and earth power as bonus damage.";
	}

	@Override
	public void resolve(BattleCharacter dudeToHaveBuff, BattleActivity battleActivity, Attack attackBeingHit, BattleCharacter attacker) {

	    // Same proc rule as the other power buffs: a [0,1) draw under the high proc chance on a
	    // basic attack.
	    if (Math.random() < dudeToHaveBuff.getHighProcChance() && AttackManager.isBasicAttack(attackBeingHit)) {
    	    SoundFxPlayer.playSound("magic_sand");
    	    Integer light_damage = dudeToHaveBuff.getLightPow() - attacker.getLightRes();
    	    Integer quake_damage = dudeToHaveBuff.getEarthPow() - attacker.getEarthRes();
            // Each element is clamped to 0 separately before adding, so light 10 vs resistance 4
            // and earth 3 vs resistance 9 gives 6 + 0 = 6.
            attacker.animateDamageEndOfTurn((light_damage > 0 ? light_damage : 0) + (quake_damage > 0 ? quake_damage : 0), battleActivity, false);
	    }
	}

	@Override
	public void fade(BattleCharacter dudeWhoFading) {
		setIsActive(false);
	}
	
}
