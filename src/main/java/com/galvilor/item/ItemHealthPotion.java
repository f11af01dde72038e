/*
 * Defines a consumable that sets a living character's HP straight to the gear-adjusted maximum,
 * with no arithmetic. It returns "HP:9999" as its battle action.
 */
package com.galvilor.item;

import com.galvilor.main.GenericCharacter;

public class ItemHealthPotion extends Item {

	public ItemHealthPotion() {
		super("item_healthpotion", "consumable", "Health Potion",
				"A flask filled with a magic green liquid. Fully heals the target.", 4);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		String displayText = "";
		// dead
		if (character.getCurrentHP() == 0) {
			displayText = "No effect.";
		} else {
			character.setCurrentHP(character.getMaxHPWithGear());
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
			// The battle string carries the fixed amount 9999 rather than the character's own
			// maximum, unlike the field branch above.
			actionString = "HP:" + 9999;
		}
		return actionString;
	}

	@Override
	public String getShopSpecText() {
		return "Restores all HP.";
	}

	@Override
	public String getImage() {
		return "icon_health_potion.png";
	}

}
