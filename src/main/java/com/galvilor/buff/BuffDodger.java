/*
 * Permanent buff with no end turn that, when its holder deals damage, may give the holder a Dodge
 * buff. The roll needs a basic attack and a random draw below the holder's low proc chance; fading
 * only marks it inactive.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffDodger extends Buff {

	public BuffDodger() {
		this.id = "buff_dodger";
		this.name = "Dodger";
		this.shortName = "DODGER";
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
		return "Chance on Attack (chance = LCK / 2) to dodge the next attacks taken that turn.";
	}

	@Override
	public void resolve(BattleCharacter dudeToHaveBuff, BattleActivity battleActivity, Attack attackBeingHit, BattleCharacter attacker) {
	    // Math.random() is in [0,1), so a low proc chance of 0.25 passes about one roll in four;
	    // non-basic attacks never trigger it.
	    if (Math.random() < dudeToHaveBuff.getLowProcChance() && AttackManager.isBasicAttack(attackBeingHit)) {
    		dudeToHaveBuff.gainBuff(new BuffDodge(), battleActivity);
	    }
	}

	@Override
	public void fade(BattleCharacter dudeWhoFading) {
		this.setIsActive(false);
	}
}
