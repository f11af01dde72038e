/*
 * Enemy AI that, on each move choice, goes to the position from getFurthestPositionFromParty and
 * then defends instead of attacking.
 */
package com.galvilor.enemy;

import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class AIMove implements AI {

	public String getId() {
		return "move";
	}

	public Integer getNumberOfAttacks() {
		return 1;
	}

	public Float getAttackSelectionTime() {
		// A fixed value, unlike the randomized selection times of the other AIs.
		return 15f;
	}

	public void chooseMove(BattleCharacter self, BattleActivity battleActivity) {
		BattlePosition pos = LoadedSave.getBattle().getFurthestPositionFromParty();
		self.selectMove(pos.getBattleCoordX(), pos.getBattleCoordY(), battleActivity);
	}

	public void chooseAttack(BattleCharacter self, BattleActivity battleActivity) {
		self.selectDefend(battleActivity);
	}
}
