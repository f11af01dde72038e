/*
 * Timed form of the AGI-based dodge: for the given number of turns, each damage-taking resolve
 * sets the holder's dodge chance to AGI / 4, and fadeAfterTime returns true.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffDodgyDance extends Buff {
	
	@Override
	public Integer getDisplayFrame() {
		return 19;
	}

	public BuffDodgyDance(int duration) {
		this.id = "buff_dodgy_dance";
		this.name = "Dodgy Dance";
		this.shortName = "DODGY";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
        // End turn is the start turn plus duration: created on turn 5 with duration 3, endingTurn
        // becomes 8.
        this.endingTurn = (LoadedSave.getBattle().getTurnNumber() + duration);
        this.sortOrder = 1;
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
	public boolean fadeAfterTime() {
		return true;
	}
	
	@Override
	public String getDescription() {
		return "Can passively dodge attacks (chance = AGI / 4) for " + this.getRemaining().toString() + " more turns.";
	}

	@Override
	public void resolve(BattleCharacter dudeWhoIsDodging, BattleActivity battleActivity, Attack attack, BattleCharacter attacker) {
	    // Overwrites rather than adds, so a dodge chance set earlier on the holder is replaced.
	    dudeWhoIsDodging.setDodgeChance(((float)dudeWhoIsDodging.getAgi() / 4));
	}
	
}
