package com.galvilor.map;

/**
 * One inn, filled by XMLManager.getInnById. cost is the price of a rest; map, xCoord and yCoord are
 * both the point the party returns to when the inn was not entered from a town and the new
 * revive point after a rest. town is the return target when it was.
 */
public class Inn {
	private String id;
	private String name;
	private String image;
	private boolean direct = false;
	private Integer cost;
	private String map;
	private Integer xCoord;
	private Integer yCoord;
	private String town;
	
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public boolean getDirect() {
		return direct;
	}
	public void setDirect(boolean direct) {
		this.direct = direct;
	}
	public Integer getCost() {
		return cost;
	}
	public void setCost(Integer cost) {
		this.cost = cost;
	}
	public String getMap() {
		return map;
	}
	public void setMap(String map) {
		this.map = map;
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
	public String getTown() {
		return town;
	}
	public void setTown(String town) {
		this.town = town;
	}
}
