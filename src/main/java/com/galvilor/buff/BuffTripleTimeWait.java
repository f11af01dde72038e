/*
 * Silent start-of-turn buff that holds the character idle while the battle turn is below turn1. It
 * grants BuffTripleTime on turn1 and again on turn2, and fades itself on turn2.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffTripleTimeWait extends Buff {
	private Integer turn1;
	private Integer turn2;
	
	public BuffTripleTimeWait(int turn1, int turn2) {
		super();
		this.id = "buff_triple_time_wait";
		this.name = "Triple Time Wait";
		this.shortName = "TRIPLE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + turn2 + 1;
		this.sortOrder = 1;
		this.silent = true;
		this.turn1 = turn1;
		this.turn2 = turn2;
	}
	
	public boolean isBuff() {
		return true;
	}
	
	public boolean resolveOnStartOfTurn() {
		return true;
	}
	
	/**
	 * Reports a stun under the same turn-below-turn1 test that resolve uses to force waiting.
	 */
	public boolean isStun() {
		return LoadedSave.getBattle().getTurnNumber() < turn1;
	}
	
	public void resolve(BattleCharacter user, BattleActivity battleActivity, Attack atk, BattleCharacter target) {
		if (LoadedSave.getBattle().getTurnNumber() < turn1) {
			user.setNoMove(true);
			// Queues one wait for each selection the character has this turn, so every slot is
			// used up.
			for (int i = 1; i <= user.getNumberOfAttacksThisTurn(); i++) {
				user.selectWait(battleActivity);
			}
		}
		// Integer equality compares by value; on turn1 the character gets the version whose
		// description mentions the next turn.
		if (LoadedSave.getBattle().getTurnNumber().equals(turn1)) {
			user.gainBuff(new BuffTripleTime(true), battleActivity);
		}
		if (LoadedSave.getBattle().getTurnNumber().equals(turn2)) {
			user.gainBuff(new BuffTripleTime(false), battleActivity);
			fade(user);
		}
	}
}
