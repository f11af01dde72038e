/*
 * Heals the wearer after any positive raw damage they deal, whatever the attack type, with the
 * heal animated at end of turn.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffSoulSteal extends Buff{
	public BuffSoulSteal() {
		super();
		this.id = "buff_soul_steal";
		this.name = "Soul Steal";
		this.shortName = "SOUL";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.sortOrder = 1;
		this.persists = true;
	}

	public boolean isBuff(){
		return true;
	}
	public boolean resolveOnDealDamage(){
		return true;
	}
	public String getDescription(){
		return "Heal for 4% of all damage dealt.";
	}

	public void resolve(BattleCharacter recipient, BattleActivity battleActivity, Attack triggeringAtk, BattleCharacter target){
		if (recipient.getRawDamageToDeal() > 0){
			// Takes 4% with integer math plus one: 260 damage gives 1040 / 100 = 10, plus 1 = 11
			// HP, and any positive hit restores at least 1.
			Integer hpToRestore = recipient.getRawDamageToDeal() * 4 / 100 + 1;
			recipient.animateHealEndOfTurn(hpToRestore, battleActivity, false);
		}
	}
}
