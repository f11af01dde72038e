/*
 * Poison debuff that adds to the bearer's raw damage-to-take counter each time resolve runs within
 * its turn window, reduced by death resistance. Each tick is either the fixed amount passed in or,
 * when that amount is -1, a tenth of max HP plus one, worked out on each call.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffPoison extends Buff {
	
	private Integer amount = -1;
	
	public DebuffPoison(int duration, int amount) {
		this.id = "debuff_poison";
		this.name = "Poison";
		this.shortName = "POISON";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + duration;
		this.curable = true;
		this.amount = amount;
		this.purgeable = false;
	}
	
	public Integer getDisplayFrame() {
		return 1;
	}
	
	public boolean isBuff() {
		return false;
	}
	
	public boolean fadeAfterTime() {
		return true;
	}
	
	public boolean resolveOnEndOfTurn() {
		return true;
	}
	
	public String getDescription() {
		return "Taking " + (amount.equals(-1) ? "10% of max HP in" : amount.toString()) + " death damage each turn for " + getRemaining().toString() + " more turns.";
	}
	
	public void resolve(BattleCharacter origin, BattleActivity ba, Attack a, BattleCharacter target) {
				
		// A null counter is set to 0 so the addition can unbox, and so poison stacks with damage
		// already queued.
		if (origin.getRawDamageToTake() == null) {
			origin.setRawDamageToTake(0);
		}
		
		int toTake = amount;
		
		if (amount.equals(-1)) {
			toTake = (origin.getMaxHP() / 10) + 1;
		}
		
		// death resistance reduces the damage, never below zero
		if (toTake - origin.getDeathRes() < 0) {
			toTake = 0;
		} else {
			toTake = toTake - origin.getDeathRes();
		}
		
		// Max HP 200 gives 20 + 1 = 21; with death resistance 5 this adds 16, and with 30 it adds
		// 0.
		origin.setRawDamageToTake(origin.getRawDamageToTake() + toTake);
		
	}

}
