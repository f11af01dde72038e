/*
 * Makes the wearer invulnerable on both damage and death: each resolve zeroes incoming raw damage
 * and, if the wearer is not alive, sets HP back to 1. It starts at turn 0 instead of the battle's
 * current turn, is silent and cannot be purged.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

public class BuffShadeOfPerdew extends Buff{
	public BuffShadeOfPerdew() {
		super();
		this.id = "buff_shadeofperdew";
		this.name = "Shade of Perdew";
		this.shortName = "SHADE";
		this.startingTurn = 0;
		this.endingTurn = -1;
		this.sortOrder = 110;
		this.silent = true;
		this.purgeable = false;
	}

	public boolean isBuff(){
		return true;
	}
	public String getDescription(){
		return "Shade of Perdew.";
	}
	public boolean resolveOnTakeDamage(){
		return true;
	}

	public boolean resolveOnDeath(){
		return true;
	}

	public void resolve(BattleCharacter recipient, BattleActivity battleActivity, Attack triggeringAtk, BattleCharacter attacker){
		if (!recipient.isAlive()){
			recipient.setCurrentHP(1);
		}
		recipient.setRawDamageToTake(0);
	}
}
