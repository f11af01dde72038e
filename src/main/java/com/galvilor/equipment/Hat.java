package com.galvilor.equipment;

import com.galvilor.guyquest.R;

public class Hat extends Equipment {

	@Override
	public String getInventoryObjectType() {
		return "hat";
	}

	/**
	 * Sort key 1 lists hats right after weapons (0), before shirts (2).
	 */
	@Override
	public int getInventorySort() {
		return 1;
	}

	@Override
	public int getMenuIcon(boolean invertColor) {
		if (invertColor) return R.drawable.item_hat_inv;
		return R.drawable.item_hat;
	}

}
