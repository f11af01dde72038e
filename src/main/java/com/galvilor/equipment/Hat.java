/*
 * Hat equipment type: it supplies the "hat" inventory tag, a sort key from the item constants, and
 * a plain or inverted menu icon.
 */
package com.galvilor.equipment;

import com.galvilor.guyquest.R;
import com.galvilor.main.Constants;

public class Hat extends Equipment {

	@Override
	public String getInventoryObjectType() {
		return "hat";
	}

	@Override
	public int getInventorySort() {
		return Constants.Items.INV_SORT_HAT;
	}

	@Override
	public int getMenuIcon(boolean invertColor) {
		if (invertColor) return R.drawable.item_hat_inv;
		return R.drawable.item_hat;
	}

}
