/*
 * While this buff is active, a damage event from any attack other than the one with id gaiaquake
 * sets raw damage taken to -1. The gaiaquake attack instead doubles positive damage, both taken
 * and dealt. Fading re-enables the wearer's death and deactivates the buff.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffSubmerge extends Buff{
	public BuffSubmerge() {
		super();
		this.id = "buff_submerge";
		this.name = "Submerged";
		this.shortName = "SUBMERGE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.sortOrder = 100;
	}

	public boolean isBuff(){
		return true;
	}
	public boolean resolveOnDealDamage(){
		return true;
	}
	public boolean resolveOnTakeDamage(){
		return true;
	}
	public String getDescription(){
		return "Hiding underground.";
	}

	public void resolve(BattleCharacter recipient, BattleActivity battleActivity, Attack triggeringAtk, BattleCharacter target){
		if (triggeringAtk != null && "gaiaquake".equals(triggeringAtk.getId())){
			// Only positive values are doubled, so zero or -1 markers stay unchanged; for example,
			// 35 becomes 70.
			if (recipient.getRawDamageToTake() > 0) recipient.setRawDamageToTake(recipient.getRawDamageToTake() * 2);
			if (recipient.getRawDamageToDeal() > 0) recipient.setRawDamageToDeal(recipient.getRawDamageToDeal() * 2);
		}else{
			// Any other trigger, including a null attack, sets raw damage taken to -1, the same
			// value BuffSuperDodge writes.
			recipient.setRawDamageToTake(-1);			
		}

	}
	public void fade(BattleCharacter recipient){
		recipient.setCanDeath(true);
		setIsActive(false);
	}
}
