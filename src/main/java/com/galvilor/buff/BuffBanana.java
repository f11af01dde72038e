/*
 * Persistent passive that, when its carrier deals damage with a basic attack and wins a proc roll,
 * drops a banana hazard on the target's tile. Before placing one, it checks that the tile has no
 * banana hazard yet. It also places none when the battle reports getTrackieBattle as true.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.hazard.HazBanana;
import com.galvilor.hazard.Hazard;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class BuffBanana extends Buff {

	public BuffBanana() {
		this.id = "buff_banana";
		this.name = "Banana";
		this.shortName = "BANANA";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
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
	public String getDescription() {
		return "Chance on Attack (chance = LCK * 2) to leave a banana peel below the target's feet.";
	}

	@Override
	public void resolve(BattleCharacter buffCarrier, BattleActivity bat, Attack attackBeingUsed,
			BattleCharacter target) {

		// Passes only when the Math.random roll is below the carrier's high proc chance and
		// AttackManager classifies the attack as basic.
		if (Math.random() < buffCarrier.getHighProcChance() && AttackManager.isBasicAttack(attackBeingUsed)) {
			boolean exists = false;

			// Scans the hazards on the target's current tile for the id "hazard_banana", so one
			// tile never gets a second banana from this buff.
			for (Hazard haz : LoadedSave.getBattle()
					.getBattleTile(target.getBattleCoordX(), target.getBattleCoordY()).getHazards()) {
				if ("hazard_banana".equals(haz.getId())) {
					exists = true;
					break;
				}
			}

			// Skips both the sound and the hazard when the tile already has a banana or the battle
			// is flagged by getTrackieBattle.
			if (!exists && !LoadedSave.getBattle().getTrackieBattle()) {
				SoundFxPlayer.playSound("magic_lightbarrage");
				// The hazard is created through its constructor with the battle activity, the
				// carrier and the target's tile coordinates.
				new HazBanana(bat, buffCarrier, target.getBattleCoordX(), target.getBattleCoordY());
			}
		}
	}

	@Override
	public void fade(BattleCharacter buffCarrier) {
		this.setIsActive(false);
	}
}
