/*
 * A persistent end-of-turn buff that queues MP healing for its holder while alive. It adds to any
 * MP heal already queued instead of replacing it.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffMPRegen extends Buff {

	public BuffMPRegen() {
		id = "buff_mp_regen";
		name = "MP Regen";
		shortName = "REGEN";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		endingTurn = -1;
		persists = true;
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
		return "Restoring 3% of max MP each turn.";
	}
	
	@Override
	public void resolve(BattleCharacter self, BattleActivity tempBattle, Attack attack, BattleCharacter target) {
		// Dead characters gain nothing. Integer division floors the 3% share, so max MP 50 gives
		// 50*3/100 = 1, plus 1 = 2 MP, and max MP 0 still gives 1.
		if (self.isAlive()) {
			// 1 is added to make sure characters always gain MP
			self.setRawMPHealToTake(self.getRawMPHealToTake() + (self.getMaxMP() * 3 / 100 + 1));
		}
	}

}
