package com.galvilor.enemy;

import java.util.ArrayList;
import java.util.List;

/**
 * One animation of an enemy sprite. tile and durations are parallel lists: frame i shows tile
 * tile.get(i) for durations.get(i) milliseconds. Both start empty.
 */
public class EnemyImage {

	private String type;
	private List<Integer> tile;
	private List<Integer> durations;
	
	public EnemyImage(String type){
		this.type = type;
		this.tile = new ArrayList<Integer>();
		this.durations = new ArrayList<Integer>();
	}
	
	/**
	 * The tiles as the frame array an AnimationData takes.
	 */
	public int[] getTilesAsArray(){
		int[] tiles = new int[tile.size()];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = tile.get(i);
		}
		return tiles;
	}
	
	/**
	 * The durations as the millisecond array an AnimationData takes.
	 */
	public long[] getDurationsAsArray(){
		long[] durationsArray = new long[durations.size()];
		for (int i = 0; i < durationsArray.length; i++) {
			durationsArray[i] = durations.get(i);
		}
		return durationsArray;
	}
	
	public String getType() {
		return type;
	}
	public List<Integer> getTile() {
		return tile;
	}
	public List<Integer> getDurations() {
		return durations;
	}

}
