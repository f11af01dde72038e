/*
 * Weapon equipment type holding a weapon type label, per-character equip flags, and the names of a
 * battle image and sound. Its menu icon is chosen from the inherited spec field, and each spec has
 * a plain and an inverted drawable.
 */
package com.galvilor.equipment;

import com.galvilor.guyquest.R;
import com.galvilor.main.Constants;

public class Weapon extends Equipment {
	private String weaponType;
	/**
	 * Each equip flag starts true, so a weapon is usable by Guy, Billy and Mike Robb until a
	 * setter clears that flag.
	 */
	private Boolean guyEquip = true;
	private Boolean billyEquip = true;
	private Boolean mikeRobbEquip = true;
	private String battleImage;
	private String battleSound;
	
	@Override
	public int getMenuIcon(boolean invertColor) {
		// The comparison is called on the literal string, so a null spec fails every test without
		// an exception.
		if ("Ranged".equals(this.spec)) {
			if (invertColor) {
				return R.drawable.item_weapon_ranged_inv;
			}
		return R.drawable.item_weapon_ranged;
		}
		
		if ("Caster".equals(this.spec)) {
			if (invertColor) {
				return R.drawable.item_weapon_caster_inv;
			}
		return R.drawable.item_weapon_caster;
		}
		
		if ("Tank".equals(this.spec)) {
			if (invertColor) {
				return R.drawable.item_weapon_tank_inv;
			}
		return R.drawable.item_weapon_tank;
		}
		
		if ("Healer".equals(this.spec)) {
			if (invertColor) {
				return R.drawable.item_weapon_healer_inv;
			}
		return R.drawable.item_weapon_healer;
		}
		
		// Any spec other than Ranged, Caster, Tank or Healer, null included, gets the melee icon.
		if (invertColor) {
			return R.drawable.item_weapon_melee_inv;
		}
		return R.drawable.item_weapon_melee;

	}
	
	@Override
	public String getInventoryObjectType() {
		return "weapon";
	}

	@Override
	public int getInventorySort() {
		return Constants.Items.INV_SORT_WEAPON;
	}
	
	public String getWeaponType() {
		return weaponType;
	}

	public void setWeaponType(String weaponType) {
		this.weaponType = weaponType;
	}

	public Boolean getGuyEquip() {
		return guyEquip;
	}

	public void setGuyEquip(Boolean guyEquip) {
		this.guyEquip = guyEquip;
	}

	public Boolean getBillyEquip() {
		return billyEquip;
	}

	public void setBillyEquip(Boolean billyEquip) {
		this.billyEquip = billyEquip;
	}

	public Boolean getMikeRobbEquip() {
		return mikeRobbEquip;
	}

	public void setMikeRobbEquip(Boolean mikeRobbEquip) {
		this.mikeRobbEquip = mikeRobbEquip;
	}

	public String getBattleImage() {
		return battleImage;
	}

	public void setBattleImage(String battleImage) {
		this.battleImage = battleImage;
	}

	public String getBattleSound() {
		return battleSound;
	}

	public void setBattleSound(String battleSound) {
		this.battleSound = battleSound;
	}
	
	
	

}
