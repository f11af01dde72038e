package com.galvilor.map;

import java.util.List;
import java.util.Map;

/**
 * One shop, filled by XMLManager.getShopById. Each buy list is stored under its label in
 * shopMenuLists, and orders gives that label's position (0 to n-1) in the buy menu. town is the
 * return target when the shop was entered from a town; map, xCoord and yCoord otherwise.
 */
public class Shop {
	private String id;
	private String name;
	private String image;
	private boolean direct = false;
	private String town;
	private String map;
	private Integer xCoord;
	private Integer yCoord;
	private Map<String, Integer> orders;
	private Map<String, List<ShopMenuItem>> shopMenuLists;
	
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
	public String getTown() {
		return town;
	}
	public void setTown(String town) {
		this.town = town;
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
	public Map<String, Integer> getOrders() {
		return orders;
	}
	public void setOrders(Map<String, Integer> orders) {
		this.orders = orders;
	}
	public Map<String, List<ShopMenuItem>> getShopMenuLists() {
		return shopMenuLists;
	}
	public void setShopMenuLists(Map<String, List<ShopMenuItem>> shopMenuLists) {
		this.shopMenuLists = shopMenuLists;
	}
}
