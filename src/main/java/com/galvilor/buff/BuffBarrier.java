/*
 * Damage shield that soaks up incoming raw damage until its absorb pool runs out. The pool starts
 * from baseAbsorb and can be topped up through updateAbsorbAmount. It is capped at half the
 * caster's max HP plus 1, using integer division. Each time the carrier takes damage, resolve
 * takes the damage out of the pool and fades the barrier once the pool is spent.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffBarrier extends Buff {

	private Integer absorbAmount = 0;
	private Integer maxAbsorb = 0;

	public BuffBarrier(Integer baseAbsorb, Integer casterMaxHP) {
		this.id = "buff_barrier";
		this.name = "Barrier";
		this.shortName = "BARRIER";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.sortOrder = 120;

		// Integer division: a caster max HP of 101 gives 50 + 1 = 51.
		this.maxAbsorb = (casterMaxHP / 2) + 1;

		this.updateAbsorbAmount(baseAbsorb);
	}

	@Override
	public Integer getDisplayFrame() {
		return 13;
	}

	public void updateAbsorbAmount(Integer moreAbsorb) {
		// Any amount that would pass the cap is clipped. For example, with a cap of 51 and a pool
		// of 40, adding 20 sets the pool to 51, not 60.
		if (absorbAmount + moreAbsorb > maxAbsorb) {
			absorbAmount = maxAbsorb;
		} else {
			absorbAmount += moreAbsorb;
		}
	}

	@Override
	public boolean isBuff() {
		return true;
	}

	@Override
	public boolean resolveOnTakeDamage() {
		return true;
	}

	@Override
	public String getDescription() {
		return "Absorbs " + absorbAmount + " damage.";
	}

	@Override
	public void resolve(BattleCharacter buffCarrier, BattleActivity bat, Attack attackBeingUsed, BattleCharacter recipient) {
		// A null pending damage is treated as 0 so that the subtraction below can run.
		if (buffCarrier.getRawDamageToTake() == null) buffCarrier.setRawDamageToTake(0);
		
		// For example, a pool of 30 against 10 damage leaves 20 in the pool and 0 damage. Against
		// 50 damage, 20 damage goes through and the barrier fades. Exactly 30 damage is not
		// greater than 0, so it also takes the else branch, with 0 damage passed on.
		if ((absorbAmount - buffCarrier.getRawDamageToTake()) > 0) {
			absorbAmount -= buffCarrier.getRawDamageToTake();
			buffCarrier.setRawDamageToTake(0);
		} else {
			buffCarrier.setRawDamageToTake(buffCarrier.getRawDamageToTake() - absorbAmount);
			absorbAmount = 0;
			this.fade(buffCarrier);
		}
	}

}
