package com.galvilor.map;

/**
 * One buyable row of a shop list. requirement is "none" or a progress id that must be held for the
 * row to be offered.
 */
public class ShopMenuItem {
	private String id;
	private String name;
	private String type;
	private Integer cost;
	private String requirement;
	
	/**
	 * The "Back" row that goes with a DummyInvObject at the end of the buy list, with that
	 * object's id and name. Its row shows no buy button, so nothing else is read from it.
	 */
	public static ShopMenuItem getDummy() {
		ShopMenuItem dummy = new ShopMenuItem();
		dummy.setId("dummy");
		dummy.setName("Back");
		return dummy;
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Integer getCost() {
		return cost;
	}
	public void setCost(Integer cost) {
		this.cost = cost;
	}
	public String getRequirement() {
		return requirement;
	}
	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}
}
