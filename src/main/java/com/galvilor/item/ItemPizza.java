/*
 * Defines a consumable that heals 640 HP to a character above 0 HP, clipped at the gear-adjusted
 * maximum. It returns "HP:640" as its battle action without changing the character.
 */
package com.galvilor.item;

import com.galvilor.main.GenericCharacter;

public class ItemPizza extends Item {

	public ItemPizza() {
		super("item_pizza", "consumable", "Pizza",
				"A large hot slice of pepperoni pizza. Heals 640HP.", 625);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		String displayText = "";
		// dead
		if (character.getCurrentHP() == 0) {
			displayText = "No effect.";
		} else {
			// recover HP
			if (character.getCurrentHP() + 640 >= character.getMaxHPWithGear()) {
				// With 1500 of 2000 HP, 1500 + 640 = 2140 reaches the cap, so HP is set to 2000;
				// 1000 HP becomes 1640.
				character.setCurrentHP(character.getMaxHPWithGear());
			} else {
				character.setCurrentHP(character.getCurrentHP() + 640);
			}
			displayText = "Healed.";
		}
		return displayText;
	}

	@Override
	public String executeEffectBattle(GenericCharacter character) {
		String actionString = "";
		if (character.getCurrentHP() == 0) {
			actionString = "nothing";
		} else {
			actionString = "HP:" + 640;
		}
		return actionString;
	}

	@Override
	public String getShopSpecText() {
		return "Heals 640HP.";
	}

	@Override
	public String getImage() {
		return "icon_pizza.png";
	}

}
