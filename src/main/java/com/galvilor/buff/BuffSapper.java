/*
 * Heals the wearer after they deal positive raw damage, but only when the triggering attack's type
 * is melee damage, with the heal animated at end of turn.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffSapper extends Buff{
	public BuffSapper() {
		super();
		this.id = "buff_sapper";
		this.name = "Sapper";
		this.shortName = "SAPPER";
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
		return "Heal for 8% of all damage dealt.";
	}

	public void resolve(BattleCharacter recipient, BattleActivity battleActivity, Attack triggeringAtk, BattleCharacter target){
		if (recipient.getRawDamageToDeal() > 0){
			if ("melee_damage".equals(triggeringAtk.getType())){
				// Multiplying before dividing keeps small hits from truncating to zero first: 130
				// damage gives 1040 / 100 = 10, plus 1 = 11 HP.
				Integer hpToRestore = recipient.getRawDamageToDeal() * 8 / 100 + 1;
				recipient.animateHealEndOfTurn(hpToRestore, battleActivity, false);
			}
		}
	}
}
