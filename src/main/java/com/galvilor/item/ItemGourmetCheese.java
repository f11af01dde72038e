/*
 * Defines a consumable that heals 320 HP to any character not at 0 HP, stopping at the
 * gear-adjusted maximum. In battle it returns "HP:320" for the caller to apply.
 */
package com.galvilor.item;

import com.galvilor.main.GenericCharacter;

public class ItemGourmetCheese extends Item {

	public ItemGourmetCheese() {
		super("item_gourmetcheese", "consumable", "Gourmet Cheese",
				"An expensive cheese that goes well with crackers. Heals 320HP.", 125);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		String displayText = "";
		// dead
		if (character.getCurrentHP() == 0) {
			displayText = "No effect.";
		} else {
			// recover HP
			if (character.getCurrentHP() + 320 >= character.getMaxHPWithGear()) {
				// Example: 700 of 900 HP gives 1020, which is over the cap, so HP is set to 900;
				// 200 HP would become 520.
				character.setCurrentHP(character.getMaxHPWithGear());
			} else {
				character.setCurrentHP(character.getCurrentHP() + 320);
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
			// The amount is appended to the "HP:" prefix, which gives "HP:320".
			actionString = "HP:" + 320;
		}
		return actionString;
	}

	@Override
	public String getShopSpecText() {
		return "Heals 320HP.";
	}

	@Override
	public String getImage() {
		return "icon_cheese.png";
	}

}
