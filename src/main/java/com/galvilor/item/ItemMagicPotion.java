/*
 * Defines a consumable that fills a living character's MP to the gear-adjusted maximum in the
 * field and returns "MP:9999" in battle. A character at 0 HP is left unchanged.
 */
package com.galvilor.item;

import com.galvilor.main.GenericCharacter;

public class ItemMagicPotion extends Item {

	public ItemMagicPotion() {
		super("item_magicpotion", "consumable", "Magic Potion",
				"A flask filled with a magic purple liquid. Fully restores the target's MP.", 4);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		String displayText = "";
		// dead
		if (character.getCurrentHP() == 0) {
			displayText = "No effect.";
		} else {
			character.setCurrentMP(character.getMaxMPWithGear());
			displayText = "MP Restored.";
		}
		return displayText;
	}

	@Override
	public String executeEffectBattle(GenericCharacter character) {
		String actionString = "";
		if (character.getCurrentHP() == 0) {
			actionString = "nothing";
		} else {
			// A fixed 9999 is sent rather than the character's own maximum MP.
			actionString = "MP:" + 9999;
		}
		return actionString;
	}

	@Override
	public String getShopSpecText() {
		return "Restores all MP.";
	}

	@Override
	public String getImage() {
		return "icon_mana_potion.png";
	}

}
