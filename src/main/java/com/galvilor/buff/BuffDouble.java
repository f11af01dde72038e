/*
 * Four-turn buff that doubles both the raw damage its holder is about to take and the raw damage
 * it is about to deal, resolving on both the deal and take sides. updateDuration restarts the
 * four-turn window from the current turn.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffDouble extends Buff {
	
    @Override
    public Integer getDisplayFrame() {
            return 15;
    }
    
	public BuffDouble() {
		this.id = "buff_double";
		this.name = "Double";
		this.shortName = "DOUBLE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
        this.endingTurn = (LoadedSave.getBattle().getTurnNumber() + 4);
		this.sortOrder = 100;
	}
	
	public void updateDuration() {
		// Resets the end to the current turn plus 4 whatever time was left, so on turn 7 it
		// becomes 11.
		this.endingTurn = (LoadedSave.getBattle().getTurnNumber() + 4);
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
	public boolean resolveOnTakeDamage() {
		return true;
	}

	@Override
	public boolean fadeAfterTime() {
		return true;
	}
	
	@Override
	public String getDescription() {
		return "Increases damage delt and incoming damage by 100%.";
	}

	@Override
	public void resolve(BattleCharacter dudeWhoShouldBeDoubled, BattleActivity battleActivity, Attack attack, BattleCharacter attacker) {
	    // Only positive amounts are doubled, so zero or negative pending damage is left alone; 30
	    // pending becomes 60.
	    if (dudeWhoShouldBeDoubled.getRawDamageToTake() > 0) {
	        dudeWhoShouldBeDoubled.setRawDamageToTake((int) dudeWhoShouldBeDoubled.getRawDamageToTake() * 2);
	    }
	    if (dudeWhoShouldBeDoubled.getRawDamageToDeal() > 0) {
	        dudeWhoShouldBeDoubled.setRawDamageToDeal((int) dudeWhoShouldBeDoubled.getRawDamageToDeal() * 2);
	    }
	}
}
