/*
 * Implements InventoryObject as an inert menu entry labelled "Back". It has no description, type,
 * price or image, cannot be upgraded, downgraded, equipped or used, and its setters ignore their
 * arguments.
 */
package com.galvilor.item;

import com.galvilor.guyquest.R;
import com.galvilor.main.FieldCharacter;

public class DummyInvObject implements InventoryObject {

	public String getId() {
		return "dummy";
	}

	public String getName() {
		return "Back";
	}

	public String getDescription() {
		// Description, type, price and image are all null here, while the three shop text getters
		// below return empty strings instead.
		return null;
	}

	public String getInventoryObjectType() {
		return null;
	}

	public int getInventorySort() {
		return 0;
	}

	public Integer getPrice() {
		return null;
	}

	public void setPrice(Integer price) {

	}

	public String getImage() {
		return null;
	}

	@Override
	public int getMenuIcon(boolean invertColor) {
		// Picks the inverted drawable when invertColor is true and the normal one otherwise.
		return invertColor ? R.drawable.item_item_inv : R.drawable.item_item;
	}
	
	public boolean upgrade(FieldCharacter character) {
		return false;
	}

	public boolean downgrade(FieldCharacter character) {
		return false;
	}

	public boolean getRightEquipped() {
		return false;
	}

	public void setRightEquipped(boolean equipped) {

	}

	public boolean getLeftEquipped() {
		return false;
	}

	public void setLeftEquipped(boolean equipped) {

	}

	@Override
	public boolean getUsableOutOfBattle() {
		return false;
	}

	@Override
	public boolean getUsableInBattle() {
		return false;
	}

	@Override
	public String getShopSpecText() {
		return "";
	}

	@Override
	public String getTopShopText() {
		return "";
	}

	@Override
	public String getBottomShopText() {
		return "";
	}

}
