/*
 * Restores MP to the wearer when a spell deals positive raw damage to them, worth about a fifth of
 * that damage, with the MP heal animated at end of turn.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffRunic extends Buff{
	public BuffRunic() {
		super();
		this.id = "buff_runic";
		this.name = "Runic";
		this.shortName = "RUNIC";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.sortOrder = 1;
		this.persists = true;
	}

	public boolean isBuff(){
		return true;
	}
	public boolean resolveOnTakeDamage(){
		return true;
	}
	public String getDescription(){
		return "Converts 20% of magic damage taken to MP.";
	}

	public void resolve(BattleCharacter recipient, BattleActivity battleActivity, Attack triggeringAtk, BattleCharacter attacker){
		if (recipient.getRawDamageToTake() > 0 && AttackManager.isSpellAttack(triggeringAtk)){ 
			// Integer division plus one: 47 damage gives 9 + 1 = 10 MP, and any positive hit
			// restores at least 1.
			Integer mpToRestore = recipient.getRawDamageToTake() / 5 + 1;
			recipient.animateMPHealEndOfTurn(mpToRestore, battleActivity, false);
		}
	}
}
