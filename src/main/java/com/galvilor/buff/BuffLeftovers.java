/*
 * At each end of turn, regenerates a tenth of max HP and max MP for a living holder. It persists
 * with endingTurn -1.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffLeftovers extends Buff {

	public BuffLeftovers() {
		this.id = "buff_leftovers";
		this.name = "Leftovers";
		this.shortName = "REGEN";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.persists = true;
	}
	
	@Override
	public boolean isBuff() {
		return true;
	}

	@Override
	public boolean resolveOnEndOfTurn() {
		return true;
	}

	@Override
	public String getDescription() {
		return "Recovering 10% of max HP and max MP each turn.";
	}

	@Override
	public void resolve(BattleCharacter target, BattleActivity activity, Attack atk, BattleCharacter source) {
		if (target.isAlive()) {
			// Adds to the pending heal rather than replacing it. The +1 keeps small pools gaining:
			// max HP 95 yields 9 + 1 = 10, and max HP 5 yields 1.
			target.setRawHealToTake(target.getRawHealToTake() + (target.getMaxHP() * 10 / 100 + 1));
			target.setRawMPHealToTake(target.getRawMPHealToTake() + (target.getMaxMP() * 10 / 100 + 1));
		}
	}

}
