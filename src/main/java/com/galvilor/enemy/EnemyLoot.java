package com.galvilor.enemy;

/**
 * One possible drop: an inventory object id, its type ("item" or a kind of gear) and the percent
 * chance that it drops, where 100 always drops and 0 never does.
 */
public class EnemyLoot {

	private String id;
	private String type;
	private Integer chance;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Integer getChance() {
		return chance;
	}
	public void setChance(Integer chance) {
		this.chance = chance;
	}

}
