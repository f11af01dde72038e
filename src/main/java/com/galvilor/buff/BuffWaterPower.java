/*
 * Persistent buff that, on a basic attack whose Math.random roll is below the holder's proc
 * chance, adds water-element bonus damage to the target as end-of-turn damage.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffWaterPower extends Buff {
	public BuffWaterPower() {
		super();
		this.id = "buff_water_power";
		this.name = "Water Power";
		this.shortName = "WATER";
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
		return "Chance on Attack (chance = LCK * 2) to deal water power as bonus damage.";
	}
	
	public void resolve(BattleCharacter user, BattleActivity battleActivity, Attack atk, BattleCharacter target) {
		// A fresh roll is made for each damage event, so each qualifying hit gets its own chance.
		double chance = Math.random();
		if (chance < user.getHighProcChance() && AttackManager.isBasicAttack(atk)) {
			SoundFxPlayer.playSound("magic_water");
			// Water power minus water resistance, then floored at zero: 30 against 10 deals 20,
			// and 5 against 10 deals 0.
			Integer damage = user.getWaterPow() - target.getWaterRes();
			target.animateDamageEndOfTurn(damage > 0 ? damage : 0, battleActivity, false);
		}
	}
	
	public void fade(BattleCharacter user) {
		this.setIsActive(false);
	}
}
