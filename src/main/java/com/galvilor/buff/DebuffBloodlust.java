/*
 * Silent one-turn debuff tied to the character who applied it: if the holder dies while it is
 * active, that character is healed for a third of its own max HP at end of turn.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffBloodlust extends Buff {
	private BattleCharacter toHeal;
	
	public DebuffBloodlust(BattleCharacter toHeal) {
		super();
		this.id = "debuff_bloodlust";
		this.name = "Bloodlust";
		this.shortName = "BLOODLUST";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		this.toHeal = toHeal;
		this.silent = true;
		this.purgeable = false;
	}
	
	public Integer getDisplayFrame() {
		return 2;
	}
	
	public boolean isBuff() {
		return false;
	}
	
	public boolean fadeAfterTime() {
		return true;
	}
	
	public boolean resolveOnDeath() {
		return true;
	}
	
	public String getDescription() {
		return "Will heal attacker if killed.";
	}
	
	public void resolve(BattleCharacter user, BattleActivity battleActivity, Attack atk, BattleCharacter target) {
		// Skips healing when no character was given or that character has died; max HP 90 heals
		// 30.
		if (toHeal != null && toHeal.isAlive()) {
			toHeal.animateHealEndOfTurn(toHeal.getMaxHP() / 3, battleActivity);
		}
	}
}
