/*
 * Cuts the holder's outgoing heals and damage to a third. It persists with endingTurn -1 and
 * resolves on dealing damage, on casting heals and at start of turn.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffHardy extends Buff {

	public BuffHardy() {
		this.id = "buff_hardy";
		this.name = "Hardy";
		this.shortName = "HARDY";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.sortOrder = 1;
		this.persists = true;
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
	public boolean resolveOnCastHeal() {
		return true;
	}

	@Override
	public boolean resolveOnStartOfTurn() {
		return true;
	}

	@Override
	public String getDescription() {
		return "Doubles HP and Max HP but lowers all damage and healing done by 66%.";
	}

	@Override
	public void resolve(BattleCharacter target, BattleActivity activity, Attack atk, BattleCharacter source) {
		// reduce all healing and damage
		if ("execute".equals(LoadedSave.getBattle().getState())
				|| "endofturn".equals(LoadedSave.getBattle().getState())) {
			// Both values are divided on every qualifying resolve, whichever one is in use.
			// Integer division turns 100 into 33.
			target.setRawHealToCast(target.getRawHealToCast() / 3);
			target.setRawDamageToDeal(target.getRawDamageToDeal() / 3);
		}
	}

}
