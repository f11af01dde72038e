/*
 * Keeps its holder alive and unhurt for four turns, then forces a lethal hit at the end of the
 * last one. It resolves on taking damage, on death and at end of turn, cannot be purged, and fades
 * after time.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffHyperMode extends Buff {

	public BuffHyperMode() {
		this.id = "buff_hyper_mode";
		this.name = "Hyper Mode";
		this.shortName = "HYPER";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 4;
		this.sortOrder = 110;
		this.purgeable = false;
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
	public String getDescription() {
		return "Invincible and unkillable.";
	}

	@Override
	public boolean resolveOnTakeDamage() {
		return true;
	}

	@Override
	public boolean resolveOnDeath() {
		return true;
	}

	@Override
	public boolean resolveOnEndOfTurn() {
		return true;
	}

	@Override
	public boolean fadeAfterTime() {
		return true;
	}

	@Override
	public void resolve(BattleCharacter source, BattleActivity activity, Attack atk, BattleCharacter target) {
		// Revival to 1 HP is skipped at the final end of turn so that the forced hit below can
		// kill. For example, a buff gained on turn 5 has endingTurn 9, and that moment is turn 8
		// in the endofturn state.
		if (!source.isAlive() && !(LoadedSave.getBattle().getTurnNumber().equals(endingTurn.intValue() - 1) && "endofturn".equals(LoadedSave.getBattle().getState()))) {
			// set to 1 HP
			source.setCurrentHP(1);
		}
		// Invincible
		source.setRawDamageToTake(0);
		
		// Runs after the zeroing above, so the 9999 replaces the 0.
		if (LoadedSave.getBattle().getTurnNumber().equals(endingTurn.intValue() - 1) && ("endofturn".equals(LoadedSave.getBattle().getState()))) {
			// explode HP
			source.setRawDamageToTake(9999);
		}
	}
}
