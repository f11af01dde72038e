/*
 * Lifts its holder out of the grid for two turns. While active it sets a full dodge chance, and on
 * fade it returns the holder to the saved cell or, if that cell is occupied, to a random empty
 * one. BuffJumpWait reads the stored target to aim the landing.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class BuffJump extends Buff {
	
	private Integer oldX = 1;
	private Integer oldY = 1;
	/**
	 * Set at construction and read through getTarget. This field is separate from the fourth
	 * argument passed to resolve.
	 */
	private BattleCharacter target;

	public BuffJump(Integer coordX, Integer coordY, BattleCharacter target) {
		this.id = "buff_jump";
		this.name = "Jump";
		this.shortName = "JUMP";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 2;
		this.sortOrder = 110;
		this.oldX = coordX;
		this.oldY = coordY;
		this.target = target;
		this.purgeable = false;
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
	public String getDescription() {
		return "Jumping high into the air to avoid attacks."; 
	}

	@Override
	public void resolve(BattleCharacter source, BattleActivity activity, Attack atk, BattleCharacter target) {
		// Only a null pending damage is replaced with -1; any value already set is left as is.
		if (source.getRawDamageToTake() == null) {
			source.setRawDamageToTake(-1);
		}
		source.setDodgeChance(100.0f);
	}

	@Override
	public void fade(BattleCharacter source) {
		// A dead holder, or a jump that is already inactive, is not moved back, but the buff is
		// still deactivated.
		if (isActive && source.isAlive()) {
			if (LoadedSave.getBattle().getBattleCharacterAt(oldX, oldY) == null) {
				source.setBattleCoordX(oldX);
				source.setBattleCoordY(oldY);
			} else {
				BattlePosition pos = LoadedSave.getBattle().getRandomEmptyPosition();
				source.setBattleCoordX(pos.getBattleCoordX());
				source.setBattleCoordY(pos.getBattleCoordY());
			}
		}
		setIsActive(false);
	}

	public BattleCharacter getTarget() {
		return target;
	}

	public void setTarget(BattleCharacter target) {
		this.target = target;
	}
}
