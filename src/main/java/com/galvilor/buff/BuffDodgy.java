/*
 * Permanent passive buff that, whenever its holder takes damage, overwrites the holder's dodge
 * chance with a quarter of its AGI. It has no end turn (endingTurn -1) and sorts with order 1.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffDodgy extends Buff {

	public BuffDodgy() {
		this.id = "buff_dodgy";
		this.name = "Dodgy";
		this.shortName = "DODGY";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
        this.endingTurn = -1;
        this.sortOrder = 1;
		this.persists = true;
	}

	@Override
	public boolean isBuff() {
		return true;
	}

	@Override
	public boolean resolveOnTakeDamage() {
		return true;
	}
	
	@Override
	public String getDescription() {
		return "Passively dodge attacks (chance = AGI / 4).";
	}

	/**
	 * The float cast before dividing keeps the fraction: AGI 10 gives 2.5, not 2.
	 */
	@Override
	public void resolve(BattleCharacter dudeWhoShouldDodge, BattleActivity battleActivity, Attack attack, BattleCharacter attacker) {
	    // Sets the dodge chance from AGI
	    dudeWhoShouldDodge.setDodgeChance(((float)dudeWhoShouldDodge.getAgi() / 4));
	}
}
