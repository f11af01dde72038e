/*
 * A battle grid cell given by X and Y coordinates, with an optional facing or sprite icon
 * depending on which constructor is used. A static helper turns a one-cell step between two cells
 * into a direction code.
 */
package com.galvilor.attack;

import org.andengine.entity.sprite.AnimatedSprite;

public class BattlePosition {

	private Integer battleCoordX;
	private Integer battleCoordY;
	private String facing;
	
	private AnimatedSprite icon;

	/**
	 * Returns 1 when Y decreases with X unchanged, 2 when Y increases, 3 when X decreases with Y
	 * unchanged, 4 when X increases, and 0 for no change or a diagonal step; for example (2,3) to
	 * (2,2) gives 1. equals compares Integer values where == would compare references, and a null
	 * argument throws on unboxing.
	 */
	public static int getAnimationFromCoordChange(Integer oldX, Integer oldY, Integer newX, Integer newY){
		int i =0;
		if(newX.equals(oldX) && oldY>newY){
			i=1;
		} else if(newX.equals(oldX) && oldY<newY){
			i=2;
		} else if(newX<oldX && oldY.equals(newY)){
			i=3;
		} else if(newX>oldX && oldY.equals(newY)){
			i=4;
		}
		
		return i;
	}
	
	public BattlePosition(Integer battleCoordX, Integer battleCoordY) {
		this.battleCoordX = battleCoordX;
		this.battleCoordY = battleCoordY;
	}
	
	public BattlePosition(Integer battleCoordX, Integer battleCoordY, String facing) {
		this.battleCoordX = battleCoordX;
		this.battleCoordY = battleCoordY;
		this.facing = facing;
	}

	public BattlePosition(Integer battleCoordX, Integer battleCoordY, AnimatedSprite icon) {
		this.battleCoordX = battleCoordX;
		this.battleCoordY = battleCoordY;
		this.icon = icon;
	}


	@Override
	public String toString() {
		// Formats as "x,y", so (3,4) gives "3,4"; an unset coordinate prints as "null".
		return battleCoordX + "," + battleCoordY;
	}

	public Integer getBattleCoordX() {
		return battleCoordX;
	}

	public void setBattleCoordX(Integer battleCoordX) {
		this.battleCoordX = battleCoordX;
	}

	public Integer getBattleCoordY() {
		return battleCoordY;
	}

	public void setBattleCoordY(Integer battleCoordY) {
		this.battleCoordY = battleCoordY;
	}


	public AnimatedSprite getIcon() {
		return icon;
	}

	public void setIcon(AnimatedSprite icon) {
		this.icon = icon;
	}

	public String getFacing() {
		return facing;
	}

	public void setFacing(String facing) {
		this.facing = facing;
	}

}
