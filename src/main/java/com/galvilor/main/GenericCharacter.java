/*
 * Base state shared by every character type: level, current and maximum HP and MP, combat stats, a
 * power and a resistance for each element, a battle grid position, a map of attacks by id, nine
 * equipment slots and an inventory keyed by slot number. Stats default to 1 and elemental values
 * to 0 until set. Gear HP, gear MP and starting buffs are derived by walking all nine slots and
 * skipping empty ones. sortInventory and hasItemInInventory treat inventory keys 0 to 24 as the
 * slots.
 */
package com.galvilor.main;

import android.util.SparseArray;

import com.galvilor.attack.Attack;
import com.galvilor.equipment.Accessory;
import com.galvilor.equipment.Glove;
import com.galvilor.equipment.Hat;
import com.galvilor.equipment.Pant;
import com.galvilor.equipment.Shirt;
import com.galvilor.equipment.Shoe;
import com.galvilor.equipment.Weapon;
import com.galvilor.item.InventoryObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class GenericCharacter {
	public static final String STAT_LEVEL = "level";
	public static final String STAT_HP = "hp";
	public static final String STAT_MP = "mp";
	public static final String STAT_ATK = "atk";
	public static final String STAT_DEF = "def";
	public static final String STAT_INTL = "intl";
	public static final String STAT_MDEF = "mdef";
	public static final String STAT_SPD = "spd";
	public static final String STAT_AGI = "agi";
	public static final String STAT_LCK = "lck";
	public static final String STAT_TO_LEVEL = "tolevel";
	public static final String STAT_NEWSPELL = "newspell";
	
	protected String id;
	protected String name;
	protected String image;
	protected Integer level = 1;
	protected Integer currentHP = 1;
	protected Integer maxHP = 1;
	protected Integer currentMP = 1;
	protected Integer maxMP = 1;
	protected Integer atk = 1;
	protected Integer def = 1;
	protected Integer intl = 1;
	protected Integer mdef = 1;
	protected Integer spd = 1;
	protected Integer agi = 1;
	protected Integer lck = 1;
	protected Integer earthPow = 0;
	protected Integer firePow = 0;
	protected Integer windPow = 0;
	protected Integer waterPow = 0;
	protected Integer timePow = 0;
	protected Integer lightPow = 0;
	protected Integer deathPow = 0;
	protected Integer earthRes = 0;
	protected Integer fireRes = 0;
	protected Integer windRes = 0;
	protected Integer waterRes = 0;
	protected Integer timeRes = 0;
	protected Integer lightRes = 0;
	protected Integer deathRes = 0;
	protected Integer battleCoordX = 0;
	protected Integer battleCoordY = 0;
	
	/**
	 * Keyed by attack id; hasLimitBreak reads the keys, and the map stays null until setAttacks is
	 * called.
	 */
	protected Map<String, Attack> attacks;
	/** Equipment Section */
	protected Weapon weapon1;
	protected Weapon weapon2;
	protected Hat hat;
	protected Shirt shirt;
	protected Pant pants;
	protected Glove gloves;
	protected Shoe shoes;
	protected Accessory accessory1;
	protected Accessory accessory2;
	/** InventorySection (Max is 25)*/
	protected SparseArray<InventoryObject> inventory = new SparseArray<InventoryObject>(25);	
	
	/**
	 * Integer division discards the remainder: maxHP 250000 with gear adding 40 gives 250 + 40 =
	 * 290, and any maxHP below 1000 contributes 0.
	 */
	public Integer getMaxHPWithGear() {
		return maxHP / 1000 + getMaxHPFromGear();
	}
	
	/**
	 * Truncates 5% of the raw maxMP and adds 1, so the result is at least 1: maxMP 100 gives 5 + 1
	 * = 6, maxMP 39 gives 1 + 1 = 2, and maxMP 0 gives 1.
	 */
	public Integer getFivePercentMP() {
		return Float.valueOf(maxMP*(.05f)).intValue() + 1;
	}

	/**
	 * Sums the HP bonus of each filled slot; with every slot empty the result is 0.
	 */
	public Integer getMaxHPFromGear() {
		Integer i = 0;
		if (weapon1!=null) i += weapon1.getHP();
		if (weapon2!=null) i += weapon2.getHP();
		if (hat!=null) i += hat.getHP();
		if (shirt!=null) i += shirt.getHP();
		if (pants!=null) i += pants.getHP();
		if (gloves!=null) i += gloves.getHP();
		if (shoes!=null) i += shoes.getHP();
		if (accessory1!=null) i += accessory1.getHP();
		if (accessory2!=null) i += accessory2.getHP();
		return i;
	}

	/**
	 * Same rule as getMaxHPWithGear: maxMP divided by 1000 with the remainder dropped, plus the
	 * gear MP sum.
	 */
	public Integer getMaxMPWithGear() {
		return maxMP / 1000 + getMaxMPFromGear();
	}
	
	public Integer getMaxMPFromGear() {
		Integer i = 0;
		if (weapon1!=null) i += weapon1.getMP();
		if (weapon2!=null) i += weapon2.getMP();
		if (hat!=null) i += hat.getMP();
		if (shirt!=null) i += shirt.getMP();
		if (pants!=null) i += pants.getMP();
		if (gloves!=null) i += gloves.getMP();
		if (shoes!=null) i += shoes.getMP();
		if (accessory1!=null) i += accessory1.getMP();
		if (accessory2!=null) i += accessory2.getMP();
		return i;
	}

	/**
	 * Sets both axes together; the single-axis setters below change one only.
	 */
	public void setBattleCoord(Integer X, Integer Y) {
		battleCoordX = X;
		battleCoordY = Y;
	}

	/**
	 * Gathers the items under keys 0 to 24 in key order, sorts them with
	 * InventoryObjectComparator, and stores them under keys 0, 1, 2 and on with no gaps, so items
	 * at keys 3 and 10 end up at keys 0 and 1. The capacity of 25 is only an initial size, and
	 * entries under keys above 24 are not copied over.
	 */
	public void sortInventory() {
		List<InventoryObject> list = new ArrayList<InventoryObject>();
		for(int i=0;i<25;i++) {
			if (inventory.get(i)!=null) list.add(inventory.get(i));
		}
		// A new array replaces the field, so a caller still holding the array from getInventory
		// keeps the unsorted contents.
		inventory = new SparseArray<InventoryObject>(25);
		Collections.sort(list,new InventoryObjectComparator());
		int counter = 0;
		for(InventoryObject obj:list) {
			inventory.put(counter, obj);
			counter++;
		}
	}

	/**
	 * Returns the lowest key from 0 to 24 whose item id equals id, or -1 when none does; callers
	 * must check for -1 before using the result as a key.
	 */
	public int hasItemInInventory(String id) {
		for(int i=0;i<25;i++) {
			if (inventory.get(i)!=null && inventory.get(i).getId().equals(id)) return i;
		}
		return -1;
	}

	/**
	 * True when the attack map holds any of the keys "thunderblast", "trebuchet" or "starshower";
	 * setAttacks must have been called first, since the loop reads the map's key set directly.
	 */
	public boolean hasLimitBreak() {
		for(String id:this.attacks.keySet()) {
			if (id.equals("thunderblast") || id.equals("trebuchet") || id.equals("starshower")) return true;
		}
		return false;	
	}
	
	/**
	 * A set collects the buff ids of every filled slot, so an id granted by two items appears
	 * once; the returned list is a new copy whose order follows the HashSet and is not fixed.
	 */
	public List<String> getAllStartingBuffs() {
		Set<String> buffs = new HashSet<String>();
		if (weapon1 != null) buffs.addAll(weapon1.getListBuffIds());
		if (weapon2 != null) buffs.addAll(weapon2.getListBuffIds());
		if (hat != null) buffs.addAll(hat.getListBuffIds());
		if (shirt != null) buffs.addAll(shirt.getListBuffIds());
		if (pants != null) buffs.addAll(pants.getListBuffIds());
		if (gloves!= null) buffs.addAll(gloves.getListBuffIds());
		if (shoes!= null) buffs.addAll(shoes.getListBuffIds());
		if (accessory1 != null) buffs.addAll(accessory1.getListBuffIds());
		if (accessory2 != null) buffs.addAll(accessory2.getListBuffIds());
		return new ArrayList<String>(buffs);
	}
	
	/**
	 * Bands the level by tens: levels 1 to 9 give "_1", 10 to 19 give "_2", and level 25 gives 25
	 * / 10 + 1 = 3, so "_3".
	 */
	public String getAllyLevelString() {
		Integer i = level / 10 + 1;
		return "_"+i.toString();
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Integer getCurrentHP() {
		return currentHP;
	}
	public void setCurrentHP(Integer currentHP) {
		this.currentHP = currentHP;
	}
	public Integer getMaxHP() {
		return maxHP;
	}
	public void setMaxHP(Integer maxHP) {
		this.maxHP = maxHP;
	}
	public Integer getCurrentMP() {
		return currentMP;
	}
	public void setCurrentMP(Integer currentMP) {
		this.currentMP = currentMP;
	}
	public Integer getMaxMP() {
		return maxMP;
	}
	public void setMaxMP(Integer maxMP) {
		this.maxMP = maxMP;
	}
	public Integer getAtk() {
		return atk;
	}
	public void setAtk(Integer atk) {
		this.atk = atk;
	}
	public Integer getDef() {
		return def;
	}
	public void setDef(Integer def) {
		this.def = def;
	}
	public Integer getIntl() {
		return intl;
	}
	public void setIntl(Integer intl) {
		this.intl = intl;
	}
	public Integer getMdef() {
		return mdef;
	}
	public void setMdef(Integer mdef) {
		this.mdef = mdef;
	}
	public Integer getSpd() {
		return spd;
	}
	public void setSpd(Integer spd) {
		this.spd = spd;
	}
	public Integer getAgi() {
		return agi;
	}
	public void setAgi(Integer agi) {
		this.agi = agi;
	}
	public Integer getLck() {
		return lck;
	}
	public void setLck(Integer lck) {
		this.lck = lck;
	}
	public Integer getEarthPow() {
		return earthPow;
	}
	public void setEarthPow(Integer earthPow) {
		this.earthPow = earthPow;
	}
	public Integer getFirePow() {
		return firePow;
	}
	public void setFirePow(Integer firePow) {
		this.firePow = firePow;
	}
	public Integer getWindPow() {
		return windPow;
	}
	public void setWindPow(Integer windPow) {
		this.windPow = windPow;
	}
	public Integer getWaterPow() {
		return waterPow;
	}
	public void setWaterPow(Integer waterPow) {
		this.waterPow = waterPow;
	}
	public Integer getTimePow() {
		return timePow;
	}
	public void setTimePow(Integer timePow) {
		this.timePow = timePow;
	}
	public Integer getLightPow() {
		return lightPow;
	}
	public void setLightPow(Integer lightPow) {
		this.lightPow = lightPow;
	}
	public Integer getDeathPow() {
		return deathPow;
	}
	public void setDeathPow(Integer deathPow) {
		this.deathPow = deathPow;
	}
	public Integer getEarthRes() {
		return earthRes;
	}
	public void setEarthRes(Integer earthRes) {
		this.earthRes = earthRes;
	}
	public Integer getFireRes() {
		return fireRes;
	}
	public void setFireRes(Integer fireRes) {
		this.fireRes = fireRes;
	}
	public Integer getWindRes() {
		return windRes;
	}
	public void setWindRes(Integer windRes) {
		this.windRes = windRes;
	}
	public Integer getWaterRes() {
		return waterRes;
	}
	public void setWaterRes(Integer waterRes) {
		this.waterRes = waterRes;
	}
	public Integer getTimeRes() {
		return timeRes;
	}
	public void setTimeRes(Integer timeRes) {
		this.timeRes = timeRes;
	}
	public Integer getLightRes() {
		return lightRes;
	}
	public void setLightRes(Integer lightRes) {
		this.lightRes = lightRes;
	}
	public Integer getDeathRes() {
		return deathRes;
	}
	public void setDeathRes(Integer deathRes) {
		this.deathRes = deathRes;
	}
	public Integer getBattleCoordX() {
		return battleCoordX;
	}
	public void setBattleCoordX(Integer battleCoordX) {
		this.battleCoordX = battleCoordX;
	}
	public Integer getBattleCoordY() {
		return battleCoordY;
	}
	public void setBattleCoordY(Integer battleCoordY) {
		this.battleCoordY = battleCoordY;
	}
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public void setAttacks(Map<String, Attack> attacks) {
		this.attacks = attacks;
	}
	public Map<String, Attack> getAttacks() {
		return attacks;
	}

	public Weapon getWeapon1() {
		return weapon1;
	}
	/**
	 * A non-null weapon is flagged right-equipped; null empties the slot and calls nothing on the
	 * weapon that was there.
	 */
	public void setWeapon1(Weapon weapon1) {
		this.weapon1 = weapon1;
		if (this.weapon1 != null) {
			this.weapon1.setRightEquipped(true);
		}
	}
	public Weapon getWeapon2() {
		return weapon2;
	}
	/**
	 * Unlike weapon1, this slot flags its weapon left-equipped.
	 */
	public void setWeapon2(Weapon weapon2) {
		this.weapon2 = weapon2;
		if (this.weapon2 != null) {
			this.weapon2.setLeftEquipped(true);
		}
	}
	public Hat getHat() {
		return hat;
	}
	/**
	 * Like shirt, pants, gloves, shoes and accessory1, this slot flags its item right-equipped.
	 */
	public void setHat(Hat hat) {
		this.hat = hat;
		if (this.hat != null) {
			this.hat.setRightEquipped(true);
		}
	}
	public Shirt getShirt() {
		return shirt;
	}
	public void setShirt(Shirt shirt) {
		this.shirt = shirt;
		if (this.shirt != null) {
			this.shirt.setRightEquipped(true);
		}
	}
	public Pant getPants() {
		return pants;
	}
	public void setPants(Pant pants) {
		this.pants = pants;
		if (this.pants != null) {
			this.pants.setRightEquipped(true);
		}
	}
	public Glove getGloves() {
		return gloves;
	}
	public void setGloves(Glove gloves) {
		this.gloves = gloves;
		if (this.gloves != null) {
			this.gloves.setRightEquipped(true);
		}
	}
	public Shoe getShoes() {
		return shoes;
	}
	public void setShoes(Shoe shoes) {
		this.shoes = shoes;
		if (this.shoes != null) {
			this.shoes.setRightEquipped(true);
		}
	}
	public Accessory getAccessory1() {
		return accessory1;
	}
	public void setAccessory1(Accessory accessory1) {
		this.accessory1 = accessory1;
		if (this.accessory1 != null) {
			this.accessory1.setRightEquipped(true);
		}
	}
	public Accessory getAccessory2() {
		return accessory2;
	}
	/**
	 * Flagged left-equipped, while accessory1 is flagged right-equipped.
	 */
	public void setAccessory2(Accessory accessory2) {
		this.accessory2 = accessory2;
		if (this.accessory2 != null) {
			this.accessory2.setLeftEquipped(true);
		}
	}
	/**
	 * Stores the given array itself; sortInventory later replaces this field with a new array
	 * rather than sorting in place.
	 */
	public void setInventory(SparseArray<InventoryObject> inventory) {
		this.inventory = inventory;
	}
	public SparseArray<InventoryObject> getInventory() {
		return inventory;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}	
}
