/*
 * Wraps one thing to run at the end of a turn: either a buff on a character or a hazard on a tile.
 * This lets both kinds sit in one list and be ordered by sortOrder. The action type string picks
 * which field resolve uses.
 */
package com.galvilor.hazard;

import com.galvilor.buff.Buff;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;

public class EndOfTurnAction {

	public static final String ACTION_BUFF = "buff";
	public static final String ACTION_HAZARD = "hazard";

	private String actionType;
	private Buff buff;
	private Hazard hazard;
	/**
	 * Copied from the buff or hazard when the action is built, so later changes on the source are
	 * not seen here.
	 */
	private int sortOrder;

	private BattleCharacter battleCharacter;
	private Integer xCoord;
	private Integer yCoord;

	public EndOfTurnAction(Buff buff, BattleCharacter bc) {
		this.actionType = ACTION_BUFF;
		this.buff = buff;
		this.sortOrder = buff.getSortOrder();
		this.battleCharacter = bc;
	}

	public EndOfTurnAction(Hazard hazard) {
		this.actionType = ACTION_HAZARD;
		this.hazard = hazard;
		this.sortOrder = hazard.getSortOrder();
		// The character is looked up once, at construction, from the hazard's own coordinates, and
		// there may be nobody standing there. HazDoubleZone.resolve checks for a null character.
		this.battleCharacter = LoadedSave.getBattle().getBattleCharacterAt(hazard.getxCoord(), hazard.getyCoord());
	}

	/**
	 * Buffs always resolve directly. Hazards play their animation unless animations are skipped.
	 * Both hazard paths pass continueAfter as true, so the hazard resumes the battle timer when it
	 * is done.
	 */
	public void resolve(BattleActivity battleActivity) {
		if (ACTION_BUFF.equals(actionType)) {
			this.buff.resolve(battleCharacter, battleActivity, null, null);
		} else if (ACTION_HAZARD.equals(actionType)) {
			if (LoadedSave.getSkipAnimations()) {
				this.hazard.resolve(battleActivity, this.battleCharacter, null, null, true);
			} else {
				this.hazard.animateResolve(battleActivity, this.battleCharacter, null, null, true);
			}
		}
	}

	public boolean isBuff() {
		return ACTION_BUFF.equals(actionType);
	}

	public boolean isHazard() {
		return ACTION_HAZARD.equals(actionType);
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public Buff getBuff() {
		return buff;
	}

	public void setBuff(Buff buff) {
		this.buff = buff;
	}

	public Hazard getHazard() {
		return hazard;
	}

	public void setHazard(Hazard hazard) {
		this.hazard = hazard;
	}

	public BattleCharacter getBattleCharacter() {
		return battleCharacter;
	}

	public void setBattleCharacter(BattleCharacter battleCharacter) {
		this.battleCharacter = battleCharacter;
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

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	

}
