/*
 * Two-turn buff that caps each incoming hit at a quarter of the holder's max HP by lowering the
 * pending raw damage from the take-damage hook.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffTortoiseShell extends Buff {
	public BuffTortoiseShell() {
		super();
		this.id = "buff_tortoiseshell";
		this.name = "Tortoise Shell";
		this.shortName = "SHELL";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 2;
		this.sortOrder = 30;
	}

	public Integer getDisplayFrame() {
		return 17;
	}
	
	public boolean isBuff() {
		return true;
	}

	public boolean resolveOnTakeDamage() {
		return true;
	}
	
	public boolean fadeAfterTime() {
		return true;
	}
	
	public String getDescription() {
		return "Incoming damage capped at 25% of max HP for " + this.getRemaining().toString() + " more turns.";
	}
	
	public void resolve(BattleCharacter user, BattleActivity battleActivity, Attack atk, BattleCharacter target) {
		// Integer division: max HP 103 caps at 25, so a 40-point hit becomes 25, while smaller
		// hits pass unchanged.
		if (user.getRawDamageToTake() > user.getMaxHP() / 4) {
			user.setRawDamageToTake(user.getMaxHP() / 4);
		}
	}
}
