/*
 * One-turn block that cancels incoming damage. It ends at the current turn plus 1 and switches on
 * fadeAfterTime, so readyToFade is true once the battle reaches that turn. It also switches on
 * fadeAfterResolution, so blocking a hit marks it to end as well.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffBlock extends Buff {

	public BuffBlock() {
		this.id = "buff_block";
		this.name = "Block";
		this.shortName = "BLOCK";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		this.sortOrder = 20;
	}

	@Override
	public Integer getDisplayFrame() {
		return 17;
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
	public boolean fadeAfterTime() {
		return true;
	}

	@Override
	public boolean fadeAfterResolution() {
		return true;
	}

	@Override
	public void resolve(BattleCharacter buffCarrier, BattleActivity bat, Attack attackBeingUsed, BattleCharacter recipient) {
		// Only positive pending damage is set to 0; a value of 0 or less is left as it is.
		if (buffCarrier.getRawDamageToTake() > 0) {
			buffCarrier.setRawDamageToTake(0);
		}
	}

}
