package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

/**
 * Sharpens the holder's attacks so they can make a defender bleed. When resolve runs with an
 * opposing defender lacking a bleed debuff, it queues a DebuffBleed on the attacker's list of
 * debuffs to apply. Unlike the poison edge it adds no damage, and the expires field controls
 * whether fadeAfterTime reports true.
 */
public class BuffRazorEdge extends Buff {

	boolean expires = true;
	
	public BuffRazorEdge() {
		id = "buff_razor_edge";
		name = "Razor Edge";
		shortName = "RAZOR";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		// The no-argument form ends 10 turns after the current battle turn.
		endingTurn = LoadedSave.getBattle().getTurnNumber() + 10;
		persists = true;
	}
	
	public BuffRazorEdge(boolean expires) {
		id = "buff_razor_edge";
		name = "Razor Edge";
		shortName = "RAZOR";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		// This form has no end turn. The expires argument alone decides whether it times out.
		endingTurn = -1;
		persists = true;
		this.expires = expires;
	}
	
	@Override
	public Integer getDisplayFrame() {
		return 2;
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
	public boolean fadeAfterTime() {
		return this.expires;
	}
	
	@Override
	public String getDescription() {
		return "Weapon is sharpened to a razor; most attacks will cause the target to bleed. Lasts for " + this.getRemaining().toString() + " more turns.";
	}
	
	@Override
	public void resolve(BattleCharacter attacker, BattleActivity battle, Attack attack, BattleCharacter defender) {
		// The buff is skipped with no defender, or when attacker and defender share an id.
		if (defender != null && !attacker.getId().equals(defender.getId())) {
			if (!defender.hasBuff("debuff_bleed")) {
				// The second argument is -1 if getCanBleed is true; otherwise it is attack / 30 +
				// 1 in integer division, e.g. attack 65 gives 3.
				DebuffBleed bleed = new DebuffBleed(10, defender.getCanBleed() == true ? -1 : (attacker.getAtk() / 30) + 1);
				attacker.getDebuffsToApply().add(bleed);
			}
		}
	}
	
	@Override
	public void fade(BattleCharacter user) {
		this.setIsActive(false);
	}
	
}
