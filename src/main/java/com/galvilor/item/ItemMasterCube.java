/*
 * Defines a thrown capture item with no field effect: executeEffect returns null and
 * getUsableOutOfBattle reports false. Battle use returns only the "mastercatch" action string.
 */
package com.galvilor.item;

import com.galvilor.main.GenericCharacter;

public class ItemMasterCube extends Item {

	public ItemMasterCube() {
		super(
				"item_mastercube",
				"consumable",
				"Master Cube",
				"A cube to be thrown at enemies. If the enemy is capturable it will catch them without fail.",
				9999);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		// This returns null rather than a message string like the other consumables.
		return null;
	}

	@Override
	public boolean getUsableOutOfBattle() {
		return false;
	}

	@Override
	public String executeEffectBattle(GenericCharacter character) {
		return "mastercatch";
	}

	@Override
	public String getShopSpecText() {
		return "Capture an enemy monsters without fail.";
	}

	@Override
	public String getImage() {
		return "icon_master_ball.png";
	}

}
