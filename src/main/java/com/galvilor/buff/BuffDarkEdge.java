/*
 * Makes damaging hits queue a blind debuff on the target. Resolve adds a DebuffBlind(10) to the
 * character's pending debuffs when the target is someone else, isn't already blinded and can be
 * blinded.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffDarkEdge extends Buff {

	boolean expires = true;
	
	public BuffDarkEdge() {
		this.id = "buff_dark_edge";
		this.name = "Dark Edge";
		this.shortName = "DARK";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 10;
		this.persists = true;
	}

	/**
	 * Here the ending turn is -1 and the flag alone decides fadeAfterTime; the no-argument form
	 * keeps expires true and ends ten turns after creation.
	 */
	public BuffDarkEdge(boolean expires) {
		this.id = "buff_dark_edge";
		this.name = "Dark Edge";
		this.shortName = "DARK";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.persists = true;
		this.expires = expires;
	}

	public Integer getDisplayFrame() {
		return 4;
	}

	public boolean isBuff() {
		return true;
	}

	public boolean resolveOnDealDamage() {
		return true;
	}

	public boolean fadeAfterTime() {
		return expires;
	}
	
	public String getDescription() {
		return "Weapon is enchanted with darkness; most attacks will blind the target. Lasts for " + getRemaining().toString() + " more turns.";
	}
	
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// A hit with no target returns here, before any id check.
		if (target == null) {
			return;
		}
		if (!character.getId().equals(target.getId()) && !target.hasBuff("debuff_blind") && target.getCanBlind()) {
			// Added to a list on the attacker rather than applied to the target, so applying it is
			// left to whatever reads that list.
			character.getDebuffsToApply().add(new DebuffBlind(10));
		}
	}

	public void fade(BattleCharacter character) {
		this.setIsActive(false);
	}
	
}
