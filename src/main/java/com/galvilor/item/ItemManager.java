/*
 * Builds a new item object from its id string by testing the known ids one at a time. Each test
 * calls equals on the literal, so a null id matches none of them. Each matched id equals the first
 * constructor argument of the class it creates. Every call returns a fresh instance, so two
 * lookups of the same id never share one object.
 */
package com.galvilor.item;

public class ItemManager {

	public static Item getItemById(String id) {
		if ("item_water".equals(id)) {
			return new ItemWater();
		} else if ("item_sportsdrink".equals(id)) {
			return new ItemSportsDrink();
		} else if ("item_dietenergydrink".equals(id)) {
			return new ItemDietEnergyDrink();
		} else if ("item_cherrycola".equals(id)) {
			return new ItemCherryCola();
		} else if ("item_magicpotion".equals(id)) {
			return new ItemMagicPotion();
		} else if ("item_defibrilator".equals(id)) {
			return new ItemDefibrilator();
		} else if ("item_lifepotion".equals(id)) {
			return new ItemLifePotion();
		} else if ("item_herb".equals(id)) {
			return new ItemHerb();
		} else if ("item_curepotion".equals(id)) {
			return new ItemCurePotion();
		} else if ("item_tptupotion".equals(id)) {
			return new ItemTPTUPotion();
		} else if ("item_garlicknot".equals(id)) {
			return new ItemGarlicKnot();
		} else if ("item_gourmetcheese".equals(id)) {
			return new ItemGourmetCheese();
		} else if ("item_pizza".equals(id)) {
			return new ItemPizza();
		} else if ("item_healthpotion".equals(id)) {
			return new ItemHealthPotion();
		} else if ("item_rarecandy".equals(id)) {
			return new ItemUncommonConfectionary();
		} else if ("item_tamecube".equals(id)) {
			return new ItemTameCube();
		} else if ("item_mastercube".equals(id)) {
			return new ItemMasterCube();
		} else {
			// Any unlisted id, including null and "item_coldonthecob" itself, lands here. A new
			// item needs its own branch before this else, or its id will produce an
			// ItemColdOnTheCob.
			return new ItemColdOnTheCob();
		}
	}
}
