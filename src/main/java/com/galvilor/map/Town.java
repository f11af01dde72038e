package com.galvilor.map;

import java.util.List;

/**
 * One town screen, filled by XMLManager.getTownById. maps stays null when the file names no map,
 * and townMenuOptions stays null when the file could not be opened.
 */
public class Town {
	private String id;
	private String name;
	private String image;
	private Integer xCoord;
	private Integer yCoord;
	private List<String> maps;
	private List<TownMenuOption> townMenuOptions;
	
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
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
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
	public List<String> getMaps() {
		return maps;
	}
	public void setMaps(List<String> maps) {
		this.maps = maps;
	}
	public List<TownMenuOption> getTownMenuOptions() {
		return townMenuOptions;
	}
	public void setTownMenuOptions(List<TownMenuOption> townMenuOptions) {
		this.townMenuOptions = townMenuOptions;
	}
}
