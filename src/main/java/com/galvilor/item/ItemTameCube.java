/*
 * Defines a thrown capture item that does nothing in the field: executeEffect returns null and
 * getUsableOutOfBattle reports false. Battle use returns only "catch".
 */
package com.galvilor.item;

import com.galvilor.main.GenericCharacter;

public class ItemTameCube extends Item {

	public ItemTameCube() {
		super(
				"item_tamecube",
				"consumable",
				"Tamé Cube",
				"A cube to be thrown at enemies. If they are at less than 20% health they may be caught and used as allies in battle.",
				250);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		return null;
	}

	@Override
	public boolean getUsableOutOfBattle() {
		return false;
	}

	@Override
	public String executeEffectBattle(GenericCharacter character) {
		// Nothing here checks the enemy's health; this method returns "catch" in every case.
		return "catch";
	}

	@Override
	public String getShopSpecText() {
		return "Capture enemy monsters.";
	}

	@Override
	public String getImage() {
		return "icon_poke_ball.png";
	}

}
