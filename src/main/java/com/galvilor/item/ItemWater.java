/*
 * Defines a consumable that restores 40 MP to a character not at 0 HP, capped at the gear-adjusted
 * maximum. It returns "MP:40" as its battle action.
 */
package com.galvilor.item;

import com.galvilor.main.GenericCharacter;

public class ItemWater extends Item {

	public ItemWater() {
		super("item_water", "consumable", "Water", "A bottle of water. Restores 40MP.", 10);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		String displayText = "";
		// dead
		if (character.getCurrentHP() == 0) {
			displayText = "No effect.";
		} else {
			// recover MP
			if (character.getCurrentMP() + 40 >= character.getMaxMPWithGear()) {
				// Example: 70 of 100 MP gives 110, reaching the cap, so MP becomes 100; at 30 MP
				// it becomes 70.
				character.setCurrentMP(character.getMaxMPWithGear());
			} else {
				character.setCurrentMP(character.getCurrentMP() + 40);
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
			actionString = "MP:" + 40;
		}
		return actionString;
	}

	@Override
	public String getShopSpecText() {
		return "Restores 40MP.";
	}

	@Override
	public String getImage() {
		return "icon_water.png";
	}
}
