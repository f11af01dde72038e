/*
 * Acts as a one-time guard against death. Its resolve sets the holder to 1 HP and grants two
 * buffs, BuffHyperMode and a four-turn BuffPlusAll at 0.2. It then plays a revive animation toward
 * full HP. It returns true from fadeAfterResolution and has no end turn, with persists set.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffPreHyperMode extends Buff { 

	public BuffPreHyperMode() {
		id = "buff_pre_hyper_mode";
		name = "Hyper Ready";
		shortName = "HYPER";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		endingTurn = -1;
		// sortOrder is set to 1 here, unlike the per-turn stat buffs.
		this.sortOrder = 1;
		persists = true;
	}
	
	@Override
	public Integer getDisplayFrame() {
		return 14;
	}
	
	@Override
	public boolean isBuff() {
		return true;
	}
	
	@Override
	public boolean resolveOnDeath() {
		return true;
	}
	
	@Override
	public boolean fadeAfterResolution() {
		return true;
	}
	
	@Override
	public String getDescription() {
		return "On death will auto revive and be unkillable as well as have increased stats for three turns. At the end of three turns the user will die.";
	}
	
	@Override
	public void resolve(BattleCharacter user, BattleActivity battle, Attack attack, BattleCharacter target) {
		// HP is set to 1 before the two buffs are gained and the revive animation starts. The
		// animation is then given getMaxHP() as its amount.
		user.setCurrentHP(1);
		user.gainBuff(new BuffHyperMode(), battle);
		user.gainBuff(new BuffPlusAll(4, 0.2f), battle);
		user.animateRevive(user.getMaxHP(), target, battle, true);
	}
	
}
