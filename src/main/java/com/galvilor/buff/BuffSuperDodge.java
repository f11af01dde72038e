/*
 * On each hit taken, sets the wearer's dodge chance to 100 and sets raw damage taken to -1 when
 * none has been computed yet. The ending turn lies 9999 turns ahead, and the buff fades after
 * time.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffSuperDodge extends Buff{
	public BuffSuperDodge() {
		super();
		this.id = "buff_super_dodge";
		this.name = "Super Dodge";
		this.shortName = "SUPERDODGE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 9999;
		this.sortOrder = 110;
	}

	public boolean isBuff(){
		return true;
	}
	public boolean resolveOnTakeDamage(){
		return true;
	}
	public boolean fadeAfterTime(){
		return true;
	}
	public String getDescription(){
		return "Increases chance to dodge to 100%.";
	}

	public void resolve(BattleCharacter recipient, BattleActivity battleActivity, Attack triggeringAtk, BattleCharacter attacker){
		// Only a null value is replaced; a damage value that is already set is left unchanged.
		if (recipient.getRawDamageToTake() == null){
			recipient.setRawDamageToTake(-1);
		}
		recipient.setDodgeChance(100f);
	}
}
