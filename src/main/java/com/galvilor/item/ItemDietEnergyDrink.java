/*
 * Defines a consumable that restores 160 MP to a character who is not at 0 HP, never going past
 * the gear-adjusted maximum. In battle it returns "MP:160" instead of changing the character.
 */
package com.galvilor.item;

import com.galvilor.main.GenericCharacter;

public class ItemDietEnergyDrink extends Item {

	public ItemDietEnergyDrink() {
		super("item_dietenergydrink", "consumable", "Diet Energy Drink",
				"A bitter drink high in caffeine and low in sugar. Restores 160MP.", 250);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		String displayText = "";
		// dead
		if (character.getCurrentHP() == 0) {
			displayText = "No effect.";
		} else {
			// recover MP
			if (character.getCurrentMP() + 160 >= character.getMaxMPWithGear()) {
				// Example: 950 of 1000 MP gives 1110, which reaches the cap, so MP is set to 1000;
				// 400 MP would become 560.
				character.setCurrentMP(character.getMaxMPWithGear());
			} else {
				character.setCurrentMP(character.getCurrentMP() + 160);
			}
			displayText = "MP restored.";
		}
		return displayText;
	}

	@Override
	public String executeEffectBattle(GenericCharacter character) {
		String actionString = "";
		if (character.getCurrentHP() == 0) {
			actionString = "nothing";
		} else {
			actionString = "MP:" + 160;
		}
		return actionString;
	}

	@Override
	public String getShopSpecText() {
		return "Restores 160MP.";
	}

	@Override
	public String getImage() {
		return "icon_energy_drink.png";
	}
}
