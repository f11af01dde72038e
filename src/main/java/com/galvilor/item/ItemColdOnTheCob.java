/*
 * Defines the consumable that heals 80 HP outside battle, capped at the gear-adjusted maximum, and
 * returns "HP:80" in battle. ItemManager also returns this class for any id it does not recognise.
 */
package com.galvilor.item;

import com.galvilor.main.GenericCharacter;

public class ItemColdOnTheCob extends Item {

	public ItemColdOnTheCob() {
		super("item_coldonthecob", "consumable", "Cold on the Cob",
				"A delicious popsicle; eat it before it melts. Heals 80HP.", 5);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		String displayText = "";
		// dead
		if (character.getCurrentHP() == 0) {
			displayText = "No effect.";
		} else {
			// recover HP
			if (character.getCurrentHP() + 80 >= character.getMaxHPWithGear()) {
				// With 150 of 200 HP, 150 + 80 = 230 passes the cap, so HP is set to 200; at 100
				// HP it becomes 180.
				character.setCurrentHP(character.getMaxHPWithGear());
			} else {
				character.setCurrentHP(character.getCurrentHP() + 80);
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
			actionString = "HP:" + 80;
		}
		return actionString;
	}

	@Override
	public String getShopSpecText() {
		return "Heals 80HP.";
	}

	@Override
	public String getImage() {
		return "icon_popsicle.png";
	}

}
