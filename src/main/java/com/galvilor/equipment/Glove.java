/*
 * Glove equipment type: it supplies the "glove" inventory tag, a sort key from the item constants,
 * and a plain or inverted menu icon.
 */
package com.galvilor.equipment;

import com.galvilor.guyquest.R;
import com.galvilor.main.Constants;

public class Glove extends Equipment {

	@Override
	public String getInventoryObjectType() {
		return "glove";
	}

	@Override
	public int getInventorySort() {
		return Constants.Items.INV_SORT_GLOVE;
	}
	
	@Override
	public int getMenuIcon(boolean invertColor) {
		if (invertColor) return R.drawable.item_glove_inv;
		return R.drawable.item_glove;
	}

}
