/*
 * One scheduled battle action, either an attack or a move, recording who acts, which move number,
 * when it executes and the chosen attack. The counter-attack and duplication flags start false and
 * change only through their setters.
 */
package com.galvilor.attack;

public class FlatAction {
	
	/**
	 * Expected values for actionType, although the field itself accepts any string.
	 */
	public static final String ACTION_ATTACK = "attack";
	public static final String ACTION_MOVE = "move";

	/**
	 * The no-argument constructor leaves these five fields null until their setters run, so
	 * callers reading them must allow for null.
	 */
	private SelectedAttack selectedAttack;
	private String actionType;
	private Integer moveNumber;
	private Double timeToExecute;
	private String userId;
	
	private boolean isCounterAttack = false;
	private boolean isDuplication = false;
	
	public FlatAction(){
		
	}
	
	public FlatAction(SelectedAttack selectedAttack, String actionType,
			Integer moveNumber, Double timeToExecute, String userId) {
		super();
		this.selectedAttack = selectedAttack;
		this.actionType = actionType;
		this.moveNumber = moveNumber;
		this.timeToExecute = timeToExecute;
		this.userId = userId;
	}

	public SelectedAttack getSelectedAttack() {
		return selectedAttack;
	}

	public void setSelectedAttack(SelectedAttack selectedAttack) {
		this.selectedAttack = selectedAttack;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public Integer getMoveNumber() {
		return moveNumber;
	}

	public void setMoveNumber(Integer moveNumber) {
		this.moveNumber = moveNumber;
	}

	public Double getTimeToExecute() {
		return timeToExecute;
	}

	public void setTimeToExecute(Double timeToExecute) {
		this.timeToExecute = timeToExecute;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isCounterAttack() {
		return isCounterAttack;
	}

	public void setIsCounterAttack(boolean isCounterAttack) {
		this.isCounterAttack = isCounterAttack;
	}

	public boolean isDuplication() {
		return isDuplication;
	}

	public void setIsDuplication(boolean isDuplication) {
		this.isDuplication = isDuplication;
	}
}
