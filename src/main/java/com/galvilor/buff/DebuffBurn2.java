/*
 * Burn that never times out on its own and shares the regular burn's id. Each end of turn it adds
 * max HP / 10 + 1 fire damage, less fire resistance and floored at zero, to the holder's pending
 * raw damage.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class DebuffBurn2 extends Buff {
	public DebuffBurn2() {
		super();
		this.id = "debuff_burn";
		this.name = "Burn";
		this.shortName = "BURN";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.curable = true;
		this.purgeable = false;
	}	
	
	public Integer getDisplayFrame() {
		return 9;
	}
	
	public boolean isBuff() {
		return false;
	}
	
	public boolean resolveOnEndOfTurn() {
		return true;
	}
	
	public String getDescription() {
		return "Taking 10% of max HP in fire damage each turn.";
	}
	
	public void resolve(BattleCharacter user, BattleActivity battleActivity, Attack atk, BattleCharacter target) {
		// Sets a zero base when no pending damage exists yet, so the sum below has a value to add
		// to.
		if (user.getRawDamageToTake() == null) {
			user.setRawDamageToTake(0);
		}
		// Max HP 80 gives 9, and fire resistance 4 leaves 5.
		int toTake = user.getMaxHP() / 10 + 1;
		if (toTake - user.getFireRes() < 0) {
			toTake = 0;
		} else {
			toTake = toTake - user.getFireRes();
		}
		user.setRawDamageToTake(user.getRawDamageToTake() + toTake);
	}
}
