/*
 * Defines a consumable that restores 80 MP to a character not at 0 HP, capped at the gear-adjusted
 * maximum. In battle it returns "MP:80" and leaves the character unchanged.
 */
package com.galvilor.item;

import com.galvilor.main.GenericCharacter;

public class ItemSportsDrink extends Item {

	public ItemSportsDrink() {
		super("item_sportsdrink", "consumable", "Sports Drink",
				"A sports drink full of electrolytes. Restores 80MP.", 50);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		String displayText = "";
		// dead
		if (character.getCurrentHP() == 0) {
			displayText = "No effect.";
		} else {
			// recover MP
			if (character.getCurrentMP() + 80 >= character.getMaxMPWithGear()) {
				// Example: 130 of 200 MP gives 210, which reaches the cap, so MP becomes 200; at
				// 50 MP it becomes 130.
				character.setCurrentMP(character.getMaxMPWithGear());
			} else {
				character.setCurrentMP(character.getCurrentMP() + 80);
			}
			displayText = "MP restored.";
		}
		return displayText;
	}

	@Override
	public String executeEffectBattle(GenericCharacter character) {
		String actionString = "";
		// The 0 HP check mirrors the one in the field branch.
		if (character.getCurrentHP() == 0) {
			actionString = "nothing";
		} else {
			actionString = "MP:" + 80;
		}
		return actionString;
	}

	@Override
	public String getShopSpecText() {
		return "Restores 80MP.";
	}

	@Override
	public String getImage() {
		return "icon_sports_drink.png";
	}
}
