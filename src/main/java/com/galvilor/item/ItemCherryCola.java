/*
 * Defines a consumable that restores 320 MP to a character who is not at 0 HP, capped at the
 * gear-adjusted maximum. In battle it changes nothing and only returns an action string for other
 * code to apply.
 */
package com.galvilor.item;

import com.galvilor.main.GenericCharacter;

public class ItemCherryCola extends Item {

	public ItemCherryCola() {
		super("item_cherrycola", "consumable", "Cherry Cola",
				"A can of cherry soda. Restores 320MP.", 1250);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		String displayText = "";
		// dead
		if (character.getCurrentHP() == 0) {
			displayText = "No effect.";
		} else {
			// recover MP
			if (character.getCurrentMP() + 320 >= character.getMaxMPWithGear()) {
				// Clamp example: with 900 of 1000 MP, 900 + 320 = 1220 reaches the cap, so MP
				// becomes 1000; starting from 500 MP it becomes 820.
				character.setCurrentMP(character.getMaxMPWithGear());
			} else {
				character.setCurrentMP(character.getCurrentMP() + 320);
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
			actionString = "MP:" + 320;
		}
		return actionString;
	}

	@Override
	public String getShopSpecText() {
		return "Restores 320MP.";
	}

	@Override
	public String getImage() {
		return "icon_soda.png";
	}
}
