package com.galvilor.map;

/**
 * One button of the town menu. type "inn", "church" or "shop" opens that screen with the id in
 * xml; any other type leaves for the map xml at xCoord/yCoord, facing. direct and warp start false
 * and are only ever set to true.
 */
public class TownMenuOption {
	private String text;
	private String type;
	private boolean direct = false;
	private String xml;
	private boolean warp = false;
	private String facing;
	private Integer xCoord;
	private Integer yCoord;
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public boolean getDirect() {
		return direct;
	}
	public void setDirect(boolean direct) {
		this.direct = direct;
	}
	public String getXml() {
		return xml;
	}
	public void setXml(String xml) {
		this.xml = xml;
	}
	public boolean getWarp() {
		return warp;
	}
	public void setWarp(boolean warp) {
		this.warp = warp;
	}
	public String getFacing() {
		return facing;
	}
	public void setFacing(String facing) {
		this.facing = facing;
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
}
