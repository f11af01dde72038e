/*
 * Describes one extra challenge: its id, encounter and party strings, enemy image names, NpcText
 * dialogue for the start, a win and a loss, a prize, and a state string that starts at "start". It
 * also snapshots the three party members' battle coordinates and current HP from LoadedSave so
 * they can be written back later. storePartyStats must run before restorePartyStats, or the
 * restore writes the defaults instead.
 */
package com.galvilor.main;

import com.galvilor.map.NpcText;

import java.util.List;

public class Dlc {
	private String id;
	private String encounter;
	private String party;
	private List<String> enemyImages;
	private List<NpcText> start;
	private List<NpcText> ifWin;
	private List<NpcText> ifLose;
	private String prize;
	/**
	 * Only "start" is set in this class; any other value arrives through setState.
	 */
	private String state = "start";
	/**
	 * These defaults are what restorePartyStats writes if no store happened first: every member
	 * goes to battle coordinate (0,0) with 1 HP.
	 */
	private Integer guyXCoord = 0;
	private Integer guyYCoord = 0;
	private Integer billyXCoord = 0;
	private Integer billyYCoord = 0;
	private Integer mikeRobbXCoord = 0;
	private Integer mikeRobbYCoord = 0;
	private Integer guyHP = 1;
	private Integer billyHP = 1;
	private Integer mikeRobbHP = 1;
	
	/**
	 * Keeps the values themselves rather than the member objects, so later battle changes do not
	 * alter the snapshot. Calling it again overwrites the previous snapshot.
	 */
	public void storePartyStats() {
		guyXCoord = LoadedSave.getGuy().getBattleCoordX();
		guyYCoord = LoadedSave.getGuy().getBattleCoordY();
		guyHP = LoadedSave.getGuy().getCurrentHP();
		billyXCoord = LoadedSave.getBilly().getBattleCoordX();
		billyYCoord = LoadedSave.getBilly().getBattleCoordY();
		billyHP = LoadedSave.getBilly().getCurrentHP();
		mikeRobbXCoord = LoadedSave.getMikeRobb().getBattleCoordX();
		mikeRobbYCoord = LoadedSave.getMikeRobb().getBattleCoordY();
		mikeRobbHP = LoadedSave.getMikeRobb().getCurrentHP();
	}

	/**
	 * Writes coordinates and then HP back, member by member. The snapshot is left intact, so
	 * restoring twice gives the same result.
	 */
	public void restorePartyStats() {
		LoadedSave.getGuy().setBattleCoord(guyXCoord, guyYCoord);
		LoadedSave.getGuy().setCurrentHP(guyHP);
		LoadedSave.getBilly().setBattleCoord(billyXCoord, billyYCoord);
		LoadedSave.getBilly().setCurrentHP(billyHP);
		LoadedSave.getMikeRobb().setBattleCoord(mikeRobbXCoord, mikeRobbYCoord);
		LoadedSave.getMikeRobb().setCurrentHP(mikeRobbHP);
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getParty() {
		return party;
	}
	public void setParty(String party) {
		this.party = party;
	}
	public String getEncounter() {
		return encounter;
	}
	public void setEncounter(String encounter) {
		this.encounter = encounter;
	}
	public List<String> getEnemyImages() {
		return enemyImages;
	}
	public void setEnemyImages(List<String> enemyImages) {
		this.enemyImages = enemyImages;
	}
	public List<NpcText> getStart() {
		return start;
	}
	public void setStart(List<NpcText> start) {
		this.start = start;
	}
	public List<NpcText> getIfWin() {
		return ifWin;
	}
	public void setIfWin(List<NpcText> ifWin) {
		this.ifWin = ifWin;
	}
	public List<NpcText> getIfLose() {
		return ifLose;
	}
	public void setIfLose(List<NpcText> ifLose) {
		this.ifLose = ifLose;
	}
	public String getPrize() {
		return prize;
	}
	public void setPrize(String prize) {
		this.prize = prize;
	}
	
	/**
	 * A value set through these accessors is exactly what the next restorePartyStats writes back
	 * to the matching member.
	 */
	public Integer getGuyXCoord() {
		return guyXCoord;
	}
	public void setGuyXCoord(Integer guyXCoord) {
		this.guyXCoord = guyXCoord;
	}
	public Integer getGuyYCoord() {
		return guyYCoord;
	}
	public void setGuyYCoord(Integer guyYCoord) {
		this.guyYCoord = guyYCoord;
	}
	public Integer getBillyXCoord() {
		return billyXCoord;
	}
	public void setBillyXCoord(Integer billyXCoord) {
		this.billyXCoord = billyXCoord;
	}
	public Integer getBillyYCoord() {
		return billyYCoord;
	}
	public void setBillyYCoord(Integer billyYCoord) {
		this.billyYCoord = billyYCoord;
	}
	public Integer getMikeRobbXCoord() {
		return mikeRobbXCoord;
	}
	public void setMikeRobbXCoord(Integer mikeRobbXCoord) {
		this.mikeRobbXCoord = mikeRobbXCoord;
	}
	public Integer getMikeRobbYCoord() {
		return mikeRobbYCoord;
	}
	public void setMikeRobbYCoord(Integer mikeRobbYCoord) {
		this.mikeRobbYCoord = mikeRobbYCoord;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Integer getGuyHP() {
		return guyHP;
	}

	public void setGuyHP(Integer guyHP) {
		this.guyHP = guyHP;
	}

	public Integer getBillyHP() {
		return billyHP;
	}

	public void setBillyHP(Integer billyHP) {
		this.billyHP = billyHP;
	}

	public Integer getMikeRobbHP() {
		return mikeRobbHP;
	}

	public void setMikeRobbHP(Integer mikeRobbHP) {
		this.mikeRobbHP = mikeRobbHP;
	}
}
