package com.galvilor.item;

import com.galvilor.guyquest.R;
import com.galvilor.main.Constants;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;

/**
 * Base of the consumables. Every item lists as inventory type "item", sorts after all gear, can
 * be used in and out of battle unless a subclass says otherwise, and is never equipped or upgraded.
 * equals is not overridden: the inventory finds the used item by identity, so two equal potions
 * stay apart.
 */
public abstract class Item implements InventoryObject {

	protected String id;
	protected String itemType;
	protected String name;
	protected String description;
	protected Integer price;

	/**
	 * @param itemType The kind of item (ex: "consumable").
	 */
	public Item(String id, String itemType, String name, String description, int price) {
		this.id = id;
		this.itemType = itemType;
		this.name = name;
		this.description = description;
		this.price = price;
	}

	/**
	 * Applies the item outside battle.
	 * 
	 * @return The message to show the player.
	 */
	public abstract String executeEffect(GenericCharacter character);

	/**
	 * Works out the item's effect in battle without applying it.
	 * 
	 * @return The action string AtkUseItem carries out (ex: "HP:100", "cure_all", "nothing").
	 */
	public abstract String executeEffectBattle(GenericCharacter character);

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getInventoryObjectType() {
		return "item";
	}

	public int getInventorySort() {
		return Constants.Items.INV_SORT_ITEM;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	@Override
	public int getMenuIcon(boolean invertColor) {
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
		return true;
	}

	@Override
	public boolean getUsableInBattle() {
		return true;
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
