/*
 * Enchants the holder's attacks with poison. When resolve runs with an opposing defender, it
 * queues a poison debuff on the attacker's list of debuffs to apply, unless the defender already
 * has one. It also adds the attacker's death power minus the defender's death resistance to the
 * damage to deal. Whether it expires with time depends on the expires field.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffPoisonEdge extends Buff {

	/**
	 * fadeAfterTime returns this flag. The no-argument constructor keeps it true, while the other
	 * constructor sets it from its argument.
	 */
	boolean expires = true;
	
	public BuffPoisonEdge() {
		id = "buff_poison_edge";
		name = "Poison Edge";
		shortName = "POISON";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		// The no-argument form lasts 10 turns from the current battle turn.
		endingTurn = LoadedSave.getBattle().getTurnNumber() + 10;
		persists = true;
	}
	
	public BuffPoisonEdge(boolean expires) {
		id = "buff_poison_edge";
		name = "Poison Edge";
		shortName = "POISON";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		// This form has no fixed end turn. Timing out is governed entirely by the expires
		// argument.
		endingTurn = -1;
		persists = true;
		this.expires = expires;
	}
	
	@Override
	public Integer getDisplayFrame() {
		return 1;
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
		return "Weapon is enchanted with poison; death power is added to damage dealt and most attacks will poison the target. Lasts for " + this.getRemaining().toString() + " more turns.";
	}
	
	@Override
	public void resolve(BattleCharacter attacker, BattleActivity battle, Attack attack, BattleCharacter defender) {
		// Nothing happens without a defender or when the attacker targets itself, compared by id.
		if (defender != null && !attacker.getId().equals(defender.getId())) {
			if (!defender.hasBuff("debuff_poison")) {
				// The second argument is -1 when the defender's getCanPoison is true; otherwise it
				// is intelligence / 20 + 1 in integer division, e.g. 45 gives 3.
				DebuffPoison poison = new DebuffPoison(10, defender.getCanPoison() == true ? -1 : (attacker.getIntl() / 20) + 1);
				attacker.getDebuffsToApply().add(poison);
			}
			// The bonus is added even when poison is already present. If the defender's death
			// resistance exceeds the attacker's death power, the sum lowers the raw damage.
			attacker.setRawDamageToDeal(attacker.getRawDamageToDeal() + attacker.getDeathPow() - defender.getDeathRes());
		}
	}
	
	@Override
	public void fade(BattleCharacter user) {
		this.setIsActive(false);
	}
	
}
