/*
 * Accessory equipment: it reports its inventory type tag and sort key and picks a plain or
 * inverted menu icon. It refuses both upgrade and downgrade.
 */
package com.galvilor.equipment;

import com.galvilor.guyquest.R;
import com.galvilor.main.Constants;
import com.galvilor.main.FieldCharacter;

public class Accessory extends Equipment {

	@Override
	public String getInventoryObjectType() {
		return "accessory";
	}

	@Override
	public int getInventorySort() {
		return Constants.Items.INV_SORT_ACCESSORY;
	}

	@Override
	public boolean upgrade(FieldCharacter character) {
		// Returns false for any character, so an accessory never upgrades.
		return false;
	}

	@Override
	public boolean downgrade(FieldCharacter character) {
		return false;
	}
	
	@Override
	public int getMenuIcon(boolean invertColor) {
		if (invertColor) return R.drawable.item_acc_inv;
		return R.drawable.item_acc;
	}

}
