package com.galvilor.hazard;

import com.galvilor.attack.FlatAction;
import com.galvilor.attack.Move;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

/**
 * Base for all hazards placed on a battle tile. A subclass opts into a trigger by overriding a
 * resolveOn method to return true, and puts its effect in resolve.
 */
public abstract class Hazard {

	protected String id;
	protected String name;
	/**
	 * An endingTurn of -1 is used by hazards with no time limit.
	 */
	protected Integer startingTurn;
	protected Integer endingTurn;
	/**
	 * May be null: such a hazard affects both sides.
	 */
	protected BattleCharacter owner;
	protected Integer xCoord;
	protected Integer yCoord;
	protected int sortOrder = 0;
	protected boolean isActive = true;
	protected boolean skippable = false;

	public String getId() {
		return id;
	}

	public Integer getEndingTurn() {
		return endingTurn;
	}

	public BattleCharacter getOwner() {
		return owner;
	}

	public Integer getxCoord() {
		return xCoord;
	}

	public Integer getyCoord() {
		return yCoord;
	}

	public boolean resolveOnEndOfTurn() {
		return false;
	}

	public boolean resolveOnEnter() {
		return false;
	}

	public boolean resolveOnExit() {
		return false;
	}

	public boolean fadeAfterResolution() {
		return false;
	}

	public boolean fadeAfterTime() {
		return false;
	}

	public boolean readyToFade() {
		// Only hazards that override fadeAfterTime expire by turn count, once the turn reaches
		// endingTurn.
		return (fadeAfterTime() && LoadedSave.getBattle().getTurnNumber() >= endingTurn);
	}

	/**
	 * continueAfter is true when nothing else follows this hazard; the hazard then releases the
	 * battle's pause timer itself.
	 */
	public abstract void resolve(BattleActivity battleActivity, BattleCharacter character, FlatAction flat, Move toMove, boolean continueAfter);

	public abstract void animateResolve(BattleActivity battleActivity, BattleCharacter character, FlatAction flat, Move toMove, boolean continueAfter);

	/**
	 * Marks the hazard inactive, detaches its sprite and removes it from its tile.
	 */
	public abstract void fade(BattleActivity battleActivity);

	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public boolean getSkippable() {
		return skippable;
	}

}
