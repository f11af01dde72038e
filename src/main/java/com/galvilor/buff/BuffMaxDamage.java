/*
 * A one-turn buff that, whenever its holder deals damage, sets the pending raw damage to a flat
 * 9999 whatever amount was computed.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffMaxDamage extends Buff {

	public BuffMaxDamage() {
		id = "buff_max_damage";
		name = "Max Damage";
		shortName = "MAX";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		sortOrder = 1;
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
	public String getDescription() {
		return "Basic attacks deal 9999 damage.";
	}
	
	@Override
	public void resolve(BattleCharacter self, BattleActivity tempBattle, Attack attack, BattleCharacter target) {
		// This replaces the value instead of adding to it, so any change made to the raw damage
		// earlier in the same resolution is overwritten.
		self.setRawDamageToDeal(9999);
	}

}
