package com.galvilor.map;

/**
 * One church, filled by XMLManager.getChurchById. cost is added to level * level * 10 for the
 * price of a respec. town is the return target when the church was entered from a town; map,
 * xCoord and yCoord otherwise.
 */
public class Church {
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
