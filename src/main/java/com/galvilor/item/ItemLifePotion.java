/*
 * Defines a consumable that acts only on a character at exactly 0 HP and restores it to the full
 * gear-adjusted maximum. A living target gets "No effect." in the field and "nothing" in battle.
 */
package com.galvilor.item;

import com.galvilor.main.GenericCharacter;

public class ItemLifePotion extends Item {

	public ItemLifePotion() {
		super("item_lifepotion", "consumable", "Life Potion",
				"A flask filled with a magic white liquid. Revives the target.", 4);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		String displayText = "";
		// alive
		if (character.getCurrentHP() != 0) {
			displayText = "No effect.";
		} else {
			character.setCurrentHP(character.getMaxHPWithGear());
			displayText = "Revived.";
		}
		return displayText;
	}

	@Override
	public String executeEffectBattle(GenericCharacter character) {
		String actionString = "";
		if (character.getCurrentHP() != 0) {
			actionString = "nothing";
		} else {
			// Unlike the defibrilator's "revive:20", this string carries 100, which matches the
			// full restore in the field branch.
			actionString = "revive:100";
		}
		return actionString;
	}

	@Override
	public String getShopSpecText() {
		return "Revives to 100% health.";
	}

	@Override
	public String getImage() {
		return "icon_life_potion.png";
	}
}
