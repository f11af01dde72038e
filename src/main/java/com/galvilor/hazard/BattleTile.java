/*
 * Holds the hazards placed on one battle grid square, along with that square's sprite, and reports
 * which hazards fire at end of turn, when a character enters and when a character exits. Hazard
 * subclasses add themselves through addHazard in their constructors. When they fade, they remove
 * themselves from the list that getHazards() returns, so this list changes during a battle.
 */
package com.galvilor.hazard;

import com.galvilor.main.LoadedSave;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;

public class BattleTile {

	private List<Hazard> hazards = new ArrayList<Hazard>();
	private Sprite tileSprite;
	private Integer xCoord;
	private Integer yCoord;

	/**
	 * Takes y before x, so callers must pass the coordinates in that order.
	 */
	public BattleTile(Integer yCoord, Integer xCoord, Sprite sprite) {
		this.tileSprite = sprite;
		this.xCoord = xCoord;
		this.yCoord = yCoord;
	}

	/**
	 * Wraps each end-of-turn hazard that is still within its lifetime in a new EndOfTurnAction. A
	 * negative ending turn means there is no limit. Example: a hazard with ending turn 14 is
	 * included on turn 14 and dropped on turn 15.
	 */
	public List<EndOfTurnAction> getEndOfTurnHazards() {
		List<EndOfTurnAction> ends = new ArrayList<EndOfTurnAction>();
		for (Hazard haz : this.hazards) {
			if (haz.resolveOnEndOfTurn() && (haz.getEndingTurn() >= LoadedSave.getBattle().getTurnNumber()
					|| haz.getEndingTurn() < 0)) {
				ends.add(new EndOfTurnAction(haz));
			}
		}
		return ends;
	}

	/**
	 * A hazard counts when it has no owner, or when its owner's getIsEnemy() differs from the
	 * flag. Hazards laid by one side therefore fire for the other side, while ownerless hazards
	 * fire for both.
	 */
	public boolean hasEnterHazards(boolean owner) {
		for (Hazard haz : this.hazards) {
			if (haz.resolveOnEnter() && (haz.getOwner() == null || haz.getOwner().getIsEnemy() != owner)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the same filter as hasEnterHazards but returns a new list. A caller can resolve and
	 * fade each hazard, which removes it from this tile's list, while still iterating the result.
	 */
	public List<Hazard> getEnterHazards(boolean owner) {
		List<Hazard> tempHaz = new ArrayList<Hazard>();
		for (Hazard haz : this.hazards) {
			if (haz.resolveOnEnter() && (haz.getOwner() == null || haz.getOwner().getIsEnemy() != owner)) {
				tempHaz.add(haz);
			}
		}
		return tempHaz;
	}

	public boolean hasExitHazards(boolean owner) {
		for (Hazard haz : this.hazards) {
			if (haz.resolveOnExit() && (haz.getOwner() == null || haz.getOwner().getIsEnemy() != owner)) {
				return true;
			}
		}
		return false;
	}

	public List<Hazard> getExitHazards(boolean owner) {
		List<Hazard> tempHaz = new ArrayList<Hazard>();
		for (Hazard haz : this.hazards) {
			if (haz.resolveOnExit() && (haz.getOwner() == null || haz.getOwner().getIsEnemy() != owner)) {
				tempHaz.add(haz);
			}
		}
		return tempHaz;
	}

	public void addHazard(Hazard haz) {
		this.hazards.add(haz);
	}

	public Sprite getTileSprite() {
		return tileSprite;
	}

	public void setTileSprite(Sprite tileSprite) {
		this.tileSprite = tileSprite;
	}

	public List<Hazard> getHazards() {
		return hazards;
	}

	public void setHazards(List<Hazard> hazards) {
		this.hazards = hazards;
	}

	public Integer getxCoord() {
		return xCoord;
	}

	public void setxCoord(Integer xCoord) {
		this.xCoord = xCoord;
	}

	public Integer getyCoord() {
		return yCoord;
	}

	public void setyCoord(Integer yCoord) {
		this.yCoord = yCoord;
	}

}
