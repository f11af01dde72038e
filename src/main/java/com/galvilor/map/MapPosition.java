/*
 * Describes one cell of a map grid: its tile plus optional encounter, event, save flag, chest and
 * exit. Whether a chest or exit exists is decided by chestId and exit being non-null, not by the
 * chest object or arrow sprite, so those can be cleared and rebuilt without losing the cell's
 * layout. fastTile reports whether the tile is ice or any slide.
 */
package com.galvilor.map;

import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;

public class MapPosition {

	public MapPosition(MapTile mapTile) {
		this.mapTile = mapTile;
	}

	private MapTile mapTile;
	private String encounter;
	private String event;
	/**
	 * Boxed Boolean: setSave(null) makes getSave return null rather than false.
	 */
	private Boolean save = false;
	private String chestId;
	private Chest chest;
	private String exit;
	private Sprite exitArrow;
	
	/**
	 * Stays true after the chest object is set to null, since only chestId is checked.
	 */
	public boolean hasChest(){
		return (chestId != null);
	}
	
	public boolean hasExitArrow(){
		return (exit != null);
	}
	/**
	 * Frame offsets added to animationSize: right 0, left 4, down 6, and 2 for any other value,
	 * "up" included. Example: animationSize 1 with "left" gives frame 5, shown for 1000 ms.
	 */
	public AnimationData getExitAnimation(int animationSize){
		if("right".equals(exit))
			return new AnimationData(new long[]{1000}, new int[]{animationSize}, 0);
		else if("left".equals(exit))
			return new AnimationData(new long[]{1000}, new int[]{4+animationSize}, 0);
		else if("down".equals(exit))
			return new AnimationData(new long[]{1000}, new int[]{6+animationSize}, 0);
		
		return new AnimationData(new long[]{1000}, new int[]{2+animationSize}, 0);
	}
	
	/**
	 * Needs a non-null mapTile, or this throws.
	 */
	public boolean fastTile(){
		return (mapTile.getIce() || mapTile.getSlideUp() || mapTile.getSlideDown()
				|| mapTile.getSlideRight() || mapTile.getSlideLeft());
	}
	
	public MapTile getMapTile() {
		return mapTile;
	}
	public void setMapTile(MapTile mapTile) {
		this.mapTile = mapTile;
	}
	public String getEncounter() {
		return encounter;
	}
	public void setEncounter(String encounter) {
		this.encounter = encounter;
	}
	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	
	@Override
	public String toString(){
		// A position built with a null tile prints as "empty".
		return (mapTile != null) ? mapTile.toString() : "empty";
	}

	public Boolean getSave() {
		return save;
	}

	public void setSave(Boolean save) {
		this.save = save;
	}

	public String getChestId() {
		return chestId;
	}

	public void setChestId(String chestId) {
		this.chestId = chestId;
	}

	public Chest getChest() {
		return chest;
	}

	public void setChest(Chest chest) {
		this.chest = chest;
	}

	public String getExit() {
		return exit;
	}

	public void setExit(String exit) {
		this.exit = exit;
	}

	public Sprite getExitArrow() {
		return exitArrow;
	}

	public void setExitArrow(Sprite exitArrow) {
		this.exitArrow = exitArrow;
	}
	
	
}
