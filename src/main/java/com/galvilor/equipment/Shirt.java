/*
 * Shirt equipment type: it supplies the "shirt" inventory tag, a sort key from the item constants,
 * and a plain or inverted menu icon.
 */
package com.galvilor.equipment;

import com.galvilor.guyquest.R;
import com.galvilor.main.Constants;

public class Shirt extends Equipment {

	@Override
	public String getInventoryObjectType() {
		return "shirt";
	}

	@Override
	public int getInventorySort() {
		return Constants.Items.INV_SORT_SHIRT;
	}
	
	@Override
	public int getMenuIcon(boolean invertColor) {
		if (invertColor) return R.drawable.item_shirt_inv;
		return R.drawable.item_shirt;
	}

}
