/*
 * Defines a consumable that revives only a character at exactly 0 HP, restoring one fifth of the
 * gear-adjusted maximum HP. A living target gets "No effect." in the field and "nothing" in
 * battle.
 */
package com.galvilor.item;

import com.galvilor.main.GenericCharacter;

public class ItemDefibrilator extends Item {

	public ItemDefibrilator() {
		super(
				"item_defibrilator",
				"consumable",
				"Defibrilator",
				"A device used to shock the dead back to life. Revives the target to 20% health.",
				50);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		String displayText = "";
		// alive
		if (character.getCurrentHP() != 0) {
			displayText = "No effect.";
		} else {
			// Integer division rounds down: a maximum of 523 HP revives to 104, and any maximum
			// under 5 revives to 0.
			character.setCurrentHP(character.getMaxHPWithGear() / 5);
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
			actionString = "revive:20";
		}
		return actionString;
	}

	@Override
	public String getShopSpecText() {
		return "Revives to 20% health.";
	}

	@Override
	public String getImage() {
		return "icon_defibrilator.png";
	}
}
