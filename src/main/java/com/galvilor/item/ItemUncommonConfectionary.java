/*
 * Defines a consumable that, used in the field, levels the character up by one, plays the
 * "levelup" sound and returns a message with the character's name. Battle use is reported as
 * unavailable and returns "nothing".
 */
package com.galvilor.item;

import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

public class ItemUncommonConfectionary extends Item {

	public ItemUncommonConfectionary() {
		super(
				"item_rarecandy",
				"consumable",
				"Uncommon Confectionary",
				"A rare candy. Raises the user's level by 1. Works at or above level 60. No effect in battle.",
				99999);
	}

	@Override
	public String executeEffect(GenericCharacter character) {
		((FieldCharacter) character).levelUp();
		// The caller must pass a FieldCharacter. Otherwise the cast on the previous line throws
		// ClassCastException, and no sound plays.
		SoundFxPlayer.playSound("levelup");
		return character.getName() + " level up!";
	}

	@Override
	public boolean getUsableInBattle() {
		return false;
	}

	@Override
	public String executeEffectBattle(GenericCharacter character) {
		return "nothing";
	}

	@Override
	public String getShopSpecText() {
		return "Raises the user's level by 1.";
	}

	@Override
	public String getImage() {
		return "icon_rare_candy.png";
	}

}
