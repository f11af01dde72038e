/*
 * One step of a character on the battle grid, from an old cell to a new cell. MoveAction builds
 * lists of these, and BattlePosition.getAnimationFromCoordChange maps the same four coordinates to
 * a direction.
 */
package com.galvilor.attack;

public class Move {

	private Integer oldXCoord;
	private Integer oldYCoord;
	private Integer newXCoord;
	private Integer newYCoord;
	
	/**
	 * Leaves all four coordinates null until their setters run.
	 */
	public Move() {
		super();
	}
	
	public Move(Integer oldXCoord, Integer oldYCoord, Integer newXCoord,
			Integer newYCoord) {
		super();
		this.oldXCoord = oldXCoord;
		this.oldYCoord = oldYCoord;
		this.newXCoord = newXCoord;
		this.newYCoord = newYCoord;
	}
	
	public Integer getOldXCoord() {
		return oldXCoord;
	}
	public void setOldXCoord(Integer oldXCoord) {
		this.oldXCoord = oldXCoord;
	}
	public Integer getOldYCoord() {
		return oldYCoord;
	}
	public void setOldYCoord(Integer oldYCoord) {
		this.oldYCoord = oldYCoord;
	}
	public Integer getNewXCoord() {
		return newXCoord;
	}
	public void setNewXCoord(Integer newXCoord) {
		this.newXCoord = newXCoord;
	}
	public Integer getNewYCoord() {
		return newYCoord;
	}
	public void setNewYCoord(Integer newYCoord) {
		this.newYCoord = newYCoord;
	}
}
