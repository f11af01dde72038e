package com.galvilor.item;

import com.galvilor.main.FieldCharacter;

/**
 * Common contract for anything listed in the inventory, including real items and the "Back" entry.
 */
public interface InventoryObject {
	/**
	 * @return The object's id.
	 */
	public String getId();

	/**
	 * @return The object's name.
	 */
	public String getName();

	/**
	 * @return The object's description.
	 */
	public String getDescription();

	/**
	 * The type of inventory object (ex: "consumable").
	 * 
	 * @return The object's type.
	 */
	public String getInventoryObjectType();

	/**
	 * @return The object's spot in the inventory list.
	 */
	public int getInventorySort();

	/**
	 * May return null, as DummyInvObject does, so check before unboxing to int.
	 */
	public Integer getPrice();

	public void setPrice(Integer price);

	/**
	 * @return File name for the image.
	 */
	public String getImage();

	/**
	 * Returns a drawable resource id; invertColor selects the inverted variant.
	 */
	public int getMenuIcon(boolean invertColor);

	/**
	 * @return true if can be upgraded, false if it cannot.
	 */
	public boolean upgrade(FieldCharacter fieldChar);

	/**
	 * @return true if can be downgraded, false if it cannot.
	 */
	public boolean downgrade(FieldCharacter fieldChar);

	/**
	 * Get whether or not the item is equipped to the right hand.
	 */
	public boolean getRightEquipped();

	/**
	 * Set whether or not the item is equipped to the right hand.
	 */
	public void setRightEquipped(boolean equipped);

	/**
	 * Get whether or not the item is equipped to the left hand.
	 */
	public boolean getLeftEquipped();

	/**
	 * Set whether or not the item is equipped to the left hand.
	 */
	public void setLeftEquipped(boolean equipped);

	public boolean getUsableOutOfBattle();

	public boolean getUsableInBattle();

	/**
	 * The three shop text getters return an empty string rather than null when there is no text,
	 * as in DummyInvObject.
	 */
	public String getShopSpecText();

	public String getTopShopText();

	public String getBottomShopText();
}
