/*
 * Defines a consumable that heals 160 HP to a living character, capped at the gear-adjusted
 * maximum. Its battle form returns "HP:160" and leaves the character untouched.
 */
package com.galvilor.item;

import com.galvilor.main.GenericCharacter;

public class ItemGarlicKnot extends Item {

	public ItemGarlicKnot() {
		super("item_garlicknot", "consumable", "Garlic Knot",
				"A toasted bread ball coated in garlic. Heals 160HP.", 25);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		String displayText = "";
		// dead
		if (character.getCurrentHP() == 0) {
			displayText = "No effect.";
		} else {
			// recover HP
			if (character.getCurrentHP() + 160 >= character.getMaxHPWithGear()) {
				// At 300 of 400 HP, 300 + 160 = 460 reaches the cap, so HP becomes 400; at 100 HP
				// it becomes 260.
				character.setCurrentHP(character.getMaxHPWithGear());
			} else {
				character.setCurrentHP(character.getCurrentHP() + 160);
			}
			displayText = "Healed.";
		}
		return displayText;
	}

	@Override
	public String executeEffectBattle(GenericCharacter character) {
		String actionString = "";
		// A character at 0 HP yields "nothing", matching the field-side "No effect.".
		if (character.getCurrentHP() == 0) {
			actionString = "nothing";
		} else {
			actionString = "HP:" + 160;
		}
		return actionString;
	}

	@Override
	public String getShopSpecText() {
		return "Heals 160HP.";
	}

	@Override
	public String getImage() {
		return "icon_knot.png";
	}

}
