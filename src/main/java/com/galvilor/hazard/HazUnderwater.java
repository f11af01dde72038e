/*
 * Turns the whole battle into an underwater fight through one invisible hazard with no owner and
 * no sprite. Each end-of-turn resolution clears existing air bubbles across the 5x5 grid and
 * spawns a new one on odd turns. It also gives the drowning debuff to every party member and enemy
 * that has neither drowning nor scuba.
 */
package com.galvilor.hazard;

import com.galvilor.attack.BattlePosition;
import com.galvilor.attack.FlatAction;
import com.galvilor.attack.Move;
import com.galvilor.buff.DebuffDrowning;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

public class HazUnderwater extends Hazard {

	public HazUnderwater (final BattleActivity battleActivity, Integer xCoord, Integer yCoord) {
		this.id = "hazard_underwater";
		this.name = "Underwater";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.owner = null;
		this.xCoord = xCoord;
		this.yCoord = yCoord;

		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).addHazard(this);
	}

	@Override
	public boolean resolveOnEndOfTurn() {
		return true;
	}

	@Override
	public void fade (final BattleActivity battleActivity) {
		this.setIsActive(false);

		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getHazards().remove(this);
	}
	@Override
	public void resolve (final BattleActivity battleActivity, final BattleCharacter character, FlatAction flat, Move toMove, final boolean continueAfter) {
		// Remove bubbles
		for (int y = 1; y < 6; y++) {
			for (int x = 1; x < 6; x++) {
				for (Hazard haz : LoadedSave.getBattle().getBattleTile(x, y).getHazards()) {
					if ("hazard_air_bubble".equals(haz.getId())) {
						SoundFxPlayer.playSound("magic_bubble");
						haz.fade(battleActivity);
					}
				}
			}
		}
		// Make bubbles
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyPosition();
		// A bubble appears only on odd turn numbers and only when an empty position exists; turn 3
		// adds one, turn 4 adds none.
		if (pos != null && LoadedSave.getBattle().getTurnNumber() % 2 == 1) {
			new HazAirBubble(battleActivity, pos.getBattleCoordX(), pos.getBattleCoordY());
		}
		battleActivity.setPauseTimer(false);
		// Apply drowning
		for (BattleCharacter partyMember : LoadedSave.getBattle().getParty()) {
			if (!partyMember.hasBuff("debuff_drowning") && !partyMember.hasBuff("buff_scuba")) {
				partyMember.gainBuff(new DebuffDrowning(), battleActivity);
			}
		}
		for (BattleCharacter enemy : LoadedSave.getBattle().getEnemies()) {
			if (!enemy.hasBuff("debuff_drowning") && !enemy.hasBuff("buff_scuba")) {
				enemy.gainBuff(new DebuffDrowning(), battleActivity);
			}
		}
		battleActivity.setPauseTimer(false);
	}
	@Override
	public void animateResolve (final BattleActivity battleActivity, final BattleCharacter character, FlatAction flat, Move toMove, final boolean continueAfter) {
		resolve(battleActivity, character, flat, toMove, continueAfter);
	}
}
