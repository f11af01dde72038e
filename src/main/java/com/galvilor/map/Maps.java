/*
 * Holds one map: its metadata, the grid of positions and its NPCs. npcStep is called repeatedly to
 * count each wandering NPC down and, at zero, ask OverworldActivity to move it to a random
 * position. npcInPosition answers whether a cell is occupied and may also push a moveable NPC one
 * cell via npcMove. npcMove only steps into an existing ground cell with no chest and no NPC.
 */
package com.galvilor.map;

import com.galvilor.attack.BattlePosition;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.OverworldActivity;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class Maps {
	
	private String id;
	private String name;
	private String music;
	/**
	 * Keyed row first: mapMap.get(y).get(x); a missing row or cell is treated as off the map.
	 */
	private Map<Integer, Map<Integer, MapPosition>> mapMap;
	private String description;
	private Set<String> tileImages;
	private List<String> npcIds;
	/**
	 * hasNpcs checks npcIds, not this list, so getNpcInPosition scans npcs only when npcIds is
	 * non-empty; npcStep iterates npcs directly and needs it non-null.
	 */
	private List<Npc> npcs;
	private boolean useCar = false;
	private String mapsToCache;
	private boolean overrideMusic = false;
	
	/**
	 * Example with getTime 3: calls take the countdown 3 to 2 to 1 to 0, the third call moves the
	 * NPC and resets it to 3. If no target is found the countdown stays 0, so the next call tries
	 * again.
	 */
	public void npcStep(OverworldActivity overworldActivity) {
		for(Npc npc : npcs){
			if(!npc.getTalking() && !npc.getStationary()){
				npc.setCurrentTime(npc.getCurrentTime() - 1);
				
				if(npc.getCurrentTime() <= 0)
					npc.setCurrentTime(0);
				
				if(npc.getCurrentTime() == 0){
					// walk npcs
					if(npc.getPositions().size() > 1){
						BattlePosition toMoveTo = LoadedSave.getRandomPositionForNpc(npc);
						boolean direct = false;
						if(toMoveTo != null){
							// A vertical gap above one cell is passed on as direct to the
							// activity's npcStep.
							if( Math.abs(toMoveTo.getBattleCoordY() - npc.getyCoord()) > 1)
								direct = true;
							
							npc.setCurrentTime(npc.getTime());
							overworldActivity.npcStep(npc, toMoveTo, direct);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the first match; a null id throws before any comparison.
	 */
	public Npc getNpcById(String id){
		for(Npc npc : npcs){
			if(id.equals(npc.getId()))
				return npc;
		}
		
		return null;
	}

	public boolean hasNpcs(){
		return (npcIds != null && !npcIds.isEmpty());
	}
	
	/**
	 * Checks chestId, so this stays true after flushChestsAndArrows.
	 */
	public boolean chestInPosition(Integer x, Integer y){
		return ((mapMap.get(y) != null && mapMap.get(y).get(x) != null) ? (mapMap.get(y).get(x).getChestId() != null) : false);
	}
	public boolean npcInPosition(OverworldActivity overworldActivity, String direction, Integer x, Integer y){
		Npc npc = getNpcInPosition(x,y);
		
		// The nested npcMove calls pass null activity and direction, so a neighbour check never
		// pushes a second NPC.
		if(npc != null && npc.getMoveable() && overworldActivity != null && direction != null){
			// Pushing also needs moves left and the activity's bump counter above 30.
			if (npc.getMovesRemaining() > 0 && overworldActivity.getBumpCounter() > 30) {
				npcMove(overworldActivity, direction, x, y, npc);
			}
		}
		
		return (npc != null);
	}

	/**
	 * Returns true only when a step was handed to the activity; an unknown direction returns
	 * false.
	 */
	public boolean npcMove(OverworldActivity overworldActivity, String direction, Integer x, Integer y, Npc npc) {
		boolean moved;
		if ("up".equals(direction)) {
			if ((mapMap.get(y-1) != null && mapMap.get(y-1).get(x) != null) && mapMap.get(y-1).get(x).getMapTile().getGround() && !mapMap.get(y-1).get(x).hasChest() && !npcInPosition(null, null, x, y-1)) {
				overworldActivity.npcStep(npc, new BattlePosition(x, y-1), false);
				moved = true;
			} else {
				moved = false;
			}
		} else if ("down".equals(direction)) {
			if ((mapMap.get(y+1) != null && mapMap.get(y+1).get(x) != null) && mapMap.get(y+1).get(x).getMapTile().getGround() && !mapMap.get(y+1).get(x).hasChest() && !npcInPosition(null, null, x, y+1)) {
				overworldActivity.npcStep(npc, new BattlePosition(x, y+1), false);
				moved = true;
			} else {
				moved = false;
			}
		} else if ("left".equals(direction)) {
			if ((mapMap.get(y) != null && mapMap.get(y).get(x-1) != null) && mapMap.get(y).get(x-1).getMapTile().getGround() && !mapMap.get(y).get(x-1).hasChest() && !npcInPosition(null, null, x-1, y)) {
				overworldActivity.npcStep(npc, new BattlePosition(x-1, y), false);
				moved = true;
			} else {
				moved = false;
			}
		} else if ("right".equals(direction)) {
			if ((mapMap.get(y) != null && mapMap.get(y).get(x+1) != null) && mapMap.get(y).get(x+1).getMapTile().getGround() && !mapMap.get(y).get(x+1).hasChest() && !npcInPosition(null, null, x+1, y)) {
				overworldActivity.npcStep(npc, new BattlePosition(x+1, y), false);
				moved = true;
			} else {
				moved = false;
			}
		} else {
			moved = false;
		}
		return moved;
	}
	
	
	public Npc getNpcInPosition(Integer x, Integer y){
		if(hasNpcs()){
			for(Npc npc : npcs){
				// equals compares Integer values; == could compare boxed identities.
				if(npc.getxCoord().equals(x) && npc.getyCoord().equals(y))
					return npc;
			}
		}
			
		return null;
	}
	
	/**
	 * Clears only the chest objects and arrow sprites; chestId and exit stay, so each position can
	 * be rebuilt. Every row and cell in the grid must be non-null.
	 */
	public void flushChestsAndArrows(){
		for(int y : mapMap.keySet()){
			for(int x : mapMap.get(y).keySet()){
				mapMap.get(y).get(x).setChest(null);
				mapMap.get(y).get(x).setExitArrow(null);
			}
		}
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMusic() {
		return music;
	}
	public void setMusic(String music) {
		this.music = music;
	}
	public Map<Integer, Map<Integer, MapPosition>> getMapMap() {
		return mapMap;
	}
	public void setMapMap(Map<Integer, Map<Integer, MapPosition>> mapMap) {
		this.mapMap = mapMap;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Set<String> getTileImages() {
		return tileImages;
	}

	public void setTileImages(Set<String> tileImages) {
		this.tileImages = tileImages;
	}

	public List<String> getNpcIds() {
		return npcIds;
	}

	public void setNpcIds(List<String> npcIds) {
		this.npcIds = npcIds;
	}

	public List<Npc> getNpcs() {
		return npcs;
	}

	public void setNpcs(List<Npc> npcs) {
		this.npcs = npcs;
	}

	public boolean getUseCar() {
		return useCar;
	}

	public void setUseCar(boolean useCar) {
		this.useCar = useCar;
	}

	public String getMapsToCache() {
		return mapsToCache;
	}

	public void setMapsToCache(String mapsToCache) {
		this.mapsToCache = mapsToCache;
	}

	public boolean getOverrideMusic() {
		return overrideMusic;
	}

	public void setOverrideMusic(boolean overrideMusic) {
		this.overrideMusic = overrideMusic;
	}
	
}
