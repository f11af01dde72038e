/*
 * Plain data for one tile type: an id, an image name and boolean terrain flags, all false until
 * set. Nothing keeps the flags exclusive, so a tile can be, say, ground and ice at once. The ice
 * and slide flags are read together by MapPosition.fastTile, and ground decides in Maps.npcMove
 * whether a pushed NPC can step there.
 */
package com.galvilor.map;

public class MapTile {
	
	private String id;
	private String image;
	/**
	 * Every flag starts false, so a tile carries only the flags set on it explicitly.
	 */
	private boolean animated = false;
	/**
	 * Only ground tiles can receive a pushed NPC in Maps.npcMove.
	 */
	private boolean ground = false;
	private boolean wall = false;
	private boolean water = false;
	private boolean desert = false;
	private boolean spikes = false;
	/**
	 * Ice and the four slide flags together make a position count as fast.
	 */
	private boolean ice = false;
	private boolean slideUp = false;
	private boolean slideDown = false;
	private boolean slideLeft = false;
	private boolean slideRight = false;
	
	@Override
	public String toString(){
		return id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean getGround() {
		return ground;
	}

	public void setGround(boolean ground) {
		this.ground = ground;
	}

	public boolean getWall() {
		return wall;
	}

	public void setWall(boolean wall) {
		this.wall = wall;
	}

	public boolean getWater() {
		return water;
	}

	public void setWater(boolean water) {
		this.water = water;
	}

	public boolean getDesert() {
		return desert;
	}

	public void setDesert(boolean desert) {
		this.desert = desert;
	}

	public boolean getSpikes() {
		return spikes;
	}

	public void setSpikes(boolean spikes) {
		this.spikes = spikes;
	}

	public boolean getSlideUp() {
		return slideUp;
	}

	public void setSlideUp(boolean slideUp) {
		this.slideUp = slideUp;
	}

	public boolean getSlideDown() {
		return slideDown;
	}

	public void setSlideDown(boolean slideDown) {
		this.slideDown = slideDown;
	}

	public boolean getSlideLeft() {
		return slideLeft;
	}

	public void setSlideLeft(boolean slideLeft) {
		this.slideLeft = slideLeft;
	}

	public boolean getSlideRight() {
		return slideRight;
	}

	public void setSlideRight(boolean slideRight) {
		this.slideRight = slideRight;
	}

	public boolean getIce() {
		return ice;
	}

	public void setIce(boolean ice) {
		this.ice = ice;
	}

	public boolean getAnimated() {
		return animated;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}
	
}
