/*
 * Defines a consumable that restores HP, MP and the PP of every attack when used in the field. In
 * battle it returns only the "restoreall" action string.
 */
package com.galvilor.item;

import com.galvilor.attack.Attack;
import com.galvilor.main.GenericCharacter;

public class ItemTPTUPotion extends Item {

	public ItemTPTUPotion() {
		super(
				"item_tptupotion",
				"consumable",
				"T.P.T.U. Potion",
				"Fully revives, heals, restores all MP and restores all PP to one character. There is only one of these in game.",
				9999);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		// There is no 0 HP check, so a character at 0 HP is also brought back to full.
		character.setCurrentHP(character.getMaxHPWithGear());
		character.setCurrentMP(character.getMaxMPWithGear());
		for (Attack atk : character.getAttacks().values()) {
			atk.setCurrentPP(atk.getMaxPP());
		}
		return "Character restored.";
	}

	@Override
	public String executeEffectBattle(GenericCharacter character) {
		return "restoreall";
	}

	@Override
	public String getShopSpecText() {
		return "Full revive and restore.";
	}

	@Override
	public String getImage() {
		return "icon_too_precious_too_use.png";
	}
}
