package com.galvilor.main;

import com.galvilor.item.InventoryObject;

import java.util.Comparator;

/**
 * Orders inventory entries by itemSortLevel, lowest first.
 */
class InventoryObjectComparator implements Comparator<InventoryObject> {

	@Override
	//creates a hierarchy of inventory sort, first sorting by which item is currently on the player,
	//second by inventory sort level
	public int compare(InventoryObject obj1, InventoryObject obj2) {
		// A null first argument returns -1, or 0 when the second is also null. A null second
		// argument after a non-null first returns 1.
		if(obj1!=null){
			if(obj2 == null) return 1;
			if(itemSortLevel(obj1)>itemSortLevel(obj2)) return 1;
			else if(itemSortLevel(obj1)==itemSortLevel(obj2)) return 0;
			else if(itemSortLevel(obj1)>=itemSortLevel(obj2)) return 0;
			else return -1;

		} else {
			return obj2 == null ? 0 : -1;
		}
	}
	/**
	 * Equipped items rank first (levels 1-9), then unequipped items by type (10-16), then type 7
	 * (17). For example, a right-equipped type 2 is 4 and an unequipped one is 12. Any other type
	 * is 0, which sorts before everything.
	 */
	private int itemSortLevel(InventoryObject obj){
		int itemType = obj.getInventorySort();
		boolean right = obj.getRightEquipped();
		boolean left = obj.getLeftEquipped();
		if(right && itemType == Constants.Items.INV_SORT_WEAPON) return 1;
		if(left && itemType == Constants.Items.INV_SORT_WEAPON) return 2;
		if(right && itemType == Constants.Items.INV_SORT_HAT) return 3;
		if(right && itemType == Constants.Items.INV_SORT_SHIRT) return 4;
		if(right && itemType == Constants.Items.INV_SORT_PANT) return 5;
		if(right && itemType == Constants.Items.INV_SORT_GLOVE) return 6;
		if(right && itemType == Constants.Items.INV_SORT_SHOE) return 7;
		if(right && itemType == Constants.Items.INV_SORT_ACCESSORY) return 8;
		if(left && itemType == Constants.Items.INV_SORT_ACCESSORY) return 9;
		if(itemType == Constants.Items.INV_SORT_WEAPON) return 10;
		// A left-hand type 1-5 item is not "right", so it ranks with the unequipped items.
		if(!right && itemType == Constants.Items.INV_SORT_HAT) return 11;
		if(!right && itemType == Constants.Items.INV_SORT_SHIRT) return 12;
		if(!right && itemType == Constants.Items.INV_SORT_PANT) return 13;
		if(!right && itemType == Constants.Items.INV_SORT_GLOVE) return 14;
		if(!right && itemType == Constants.Items.INV_SORT_SHOE) return 15;
		if(!right && itemType == Constants.Items.INV_SORT_ACCESSORY) return 16;
		if(itemType == Constants.Items.INV_SORT_ITEM) return 17;
		return 0;
	}
}
