/*
 * Curable debuff that, each time its holder deals damage, may turn that attack into a miss for the
 * rest of its duration.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

import java.util.Random;

public class DebuffBlind extends Buff {
	public DebuffBlind(int duration) {
		super();
		this.id = "debuff_blind";
		this.name = "Blind";
		this.shortName = "BLIND";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.curable = true;
		this.purgeable = false;
	}	
	
	public Integer getDisplayFrame() {
		return 4;
	}
	
	public boolean isBuff() {
		return false;
	}
	
	public boolean fadeAfterTime() {
		return true;
	}
	
	public String getDescription() {
		// The stated 25% matches the one-in-four roll in resolve.
		return "Blinded for " + this.getRemaining().toString() + " more turns. " + "Attacks have a 25% chance to miss.";
	}
	
	public boolean resolveOnDealDamage() {
		return true;
	}
	
	public void resolve(BattleCharacter user, BattleActivity battleActivity, Attack atk, BattleCharacter target) {
		// nextInt(4) yields 0, 1, 2 or 3, and only 0 sets a miss.
		Integer chance = new Random().nextInt(4);
		if (chance == 0) {
			// Marks the holder's current attack as missed; no damage is changed here.
			user.setMiss();
		}
	}
}
