/*
 * Defines a consumable whose field use changes nothing and returns "No effect.". In battle it
 * returns only the "cure_all" action string, so any curing happens in whatever code receives that
 * string.
 */
package com.galvilor.item;

import com.galvilor.main.GenericCharacter;

public class ItemCurePotion extends Item {

	public ItemCurePotion() {
		super("item_curepotion", "consumable", "Cure Potion",
				"A flask filled with a magic black liquid. Cures all curable debuffs.",
				1500);
	}

	@Override
	public String getShopSpecText() {
		return "Cures all.";
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		return "No effect.";
	}

	@Override
	public String executeEffectBattle(GenericCharacter character) {
		return "cure_all";
	}

	@Override
	public String getImage() {
		return "icon_cure_potion.png";
	}
}
