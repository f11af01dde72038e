/*
 * Enchants the holder's hits with fire. Each damage-dealing resolve against another character
 * queues a burn and adds fire power less fire resistance to the damage dealt. The no-argument form
 * lasts ten turns and expires; the boolean form has endingTurn -1 and expires only if asked.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffIncendiaryEdge extends Buff {

	/**
	 * Read by fadeAfterTime, so it decides whether the turn limit applies at all.
	 */
	boolean expires = true;

	public BuffIncendiaryEdge() {
		this.id = "buff_incendiary_edge";
		this.name = "Incendiary Edge";
		this.shortName = "FIRE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 10;
		this.persists = true;
	}

	public BuffIncendiaryEdge(boolean expires) {
		this.id = "buff_incendiary_edge";
		this.name = "Incendiary Edge";
		this.shortName = "FIRE";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.persists = true;
		this.expires = expires;
	}

	@Override
	public Integer getDisplayFrame() {
		return 8;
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
		return expires;
	}

	@Override
	public String getDescription() {
		return "Weapon is enchanted with fire; fire power is added to damage dealt and most attacks "
				+ "will burn the target. Lasts for " + getRemaining().toString() + " more turns.";
	}

	@Override
	public void resolve(BattleCharacter target, BattleActivity activity, Attack atk, BattleCharacter source) {
		// Skips a null source, and skips any source that shares the holder's id.
		if (source != null && !target.getId().equals(source.getId())) {
			if (!source.hasBuff("debuff_burn")) {
				target.getDebuffsToApply()
						.add(new DebuffBurn(10, (source.getCanBurn() == false) ? target.getIntl() / 20 + 1 : -1));
			}
			// The bonus can be negative: fire power 10 against resistance 25 lowers the damage by
			// 15.
			target.setRawDamageToDeal(target.getRawDamageToDeal() + target.getFirePow() - source.getFireRes());
		}
	}

	@Override
	public void fade(BattleCharacter source) {
		setIsActive(false);
	}
}
