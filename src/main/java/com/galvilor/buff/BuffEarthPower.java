/*
 * Permanent buff that, on each basic attack its holder deals, may hit the target with extra earth
 * damage at the end of the turn, playing a quake sound when it triggers.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffEarthPower extends Buff {

	public BuffEarthPower() {
		this.id = "buff_earth_power";
		this.name = "Earth Power";
		this.shortName = "EARTH";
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
		return "Chance on Attack (chance = LCK * 2) to deal earth power as bonus damage.";
	}

	@Override
	public void resolve(BattleCharacter dudeToHaveBuff, BattleActivity battleActivity, Attack attackBeingHit, BattleCharacter attacker) {

	    // Triggers when a [0,1) draw is below the holder's high proc chance and the attack is
	    // basic.
	    if (Math.random() < dudeToHaveBuff.getHighProcChance() && AttackManager.isBasicAttack(attackBeingHit)) {
    	    SoundFxPlayer.playSound("magic_quake_short");
    	    // The character passed as attacker is the one hit: earth power 12 against resistance
    	    // 15 gives -3, which is clamped to 0 but still animated.
    	    Integer damage = dudeToHaveBuff.getEarthPow() - attacker.getEarthRes();
            attacker.animateDamageEndOfTurn((damage > 0 ? damage : 0), battleActivity, false);
	    }
	}

	@Override
	public void fade(BattleCharacter dudeWhoFading) {
		this.setIsActive(false);
	}
}
