/*
 * Defines a consumable whose field use always returns "No effect." without touching the character.
 * Its battle use returns only the "cure_one" action string.
 */
package com.galvilor.item;

import com.galvilor.main.GenericCharacter;

public class ItemHerb extends Item {

	public ItemHerb() {
		super("item_herb", "consumable", "Herb", "A common herb. Cures one curable debuff.", 20);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		return "No effect.";
	}

	@Override
	public String executeEffectBattle(GenericCharacter character) {
		return "cure_one";
	}

	@Override
	public String getShopSpecText() {
		return "Cures.";
	}

	@Override
	public String getImage() {
		return "icon_herb.png";
	}

}
