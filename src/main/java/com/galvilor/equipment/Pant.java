/*
 * Pant equipment type: it supplies the "pant" inventory tag, a sort key from the item constants,
 * and a plain or inverted menu icon.
 */
package com.galvilor.equipment;

import com.galvilor.guyquest.R;
import com.galvilor.main.Constants;

public class Pant extends Equipment {

	@Override
	public String getInventoryObjectType() {
		return "pant";
	}

	@Override
	public int getInventorySort() {
		return Constants.Items.INV_SORT_PANT;
	}
	
	@Override
	public int getMenuIcon(boolean invertColor) {
		if (invertColor) return R.drawable.item_pant_inv;
		return R.drawable.item_pant;
	}

}
