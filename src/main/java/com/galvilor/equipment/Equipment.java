/*
 * Holds the stat bonuses of one piece of gear and turns them into shop and inventory text. Flat
 * bonuses, elemental power and resistance values, and per-level gains are kept as boxed integers.
 * getStatTotal folds the flat ones into one score, and upgrade and downgrade compare that score
 * against the piece the character already wears, fetched from LoadedSave. getDescription builds
 * the item text; its full form walks the party and prints each member's stat difference for each
 * hand. The string from getInventoryObjectType steers every branch: weapon and accessory turn on
 * the second-hand checks, and accessory drops the level-up section.
 */
package com.galvilor.equipment;

import com.galvilor.attack.AttackManager;
import com.galvilor.item.InventoryObject;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.LoadedSave;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Abstract base whose type string is equipment; the weapon and accessory paths below only run when
 * getInventoryObjectType returns one of those values.
 */
public abstract class Equipment implements InventoryObject{
	
	/**
	 * Identifier returned by getId; it stays null until setId is called.
	 */
	protected String id;
	protected String name = "";
	protected String description = "";
	protected String flavorText = "";
	/**
	 * Default icon file name that getImage returns until setImage replaces it.
	 */
	protected String image = "icon_accessory.png";
	/**
	 * The dash is the marker that getShopSpecText treats as no spec and returns unchanged.
	 */
	protected String spec = "-";
	
	
	/**
	 * Flat bonuses granted while worn. getStatTotal and the text builders unbox these, so each
	 * needs a value; a null passed to a setter would throw on unboxing in those methods.
	 */
	protected Integer HP = 0;
	protected Integer MP = 0;
	
	protected Integer atk = 0;
	protected Integer def = 0;
	protected Integer intl = 0;
	protected Integer mdef = 0;
	protected Integer spd = 0;
	protected Integer agi = 0;
	protected Integer lck = 0;
	
	/**
	 * Elemental power bonuses, summed in getStatTotal and printed with their own sign through
	 * showPlusMinus, so negative values show as penalties.
	 */
	protected Integer earthPow = 0;
	protected Integer firePow = 0;
	protected Integer windPow = 0;
	protected Integer waterPow = 0;
	protected Integer timePow = 0;
	protected Integer lightPow = 0;
	protected Integer deathPow = 0;
	
	/**
	 * Elemental resistance bonuses, handled exactly like the power values in totals and in text.
	 */
	protected Integer earthRes = 0;
	protected Integer fireRes = 0; 
	protected Integer windRes = 0; 
	protected Integer waterRes = 0;
	protected Integer timeRes = 0; 
	protected Integer lightRes = 0; 
	protected Integer deathRes = 0;
	
	/**
	 * Per-level gains kept in thousandths. getDescription prints them through
	 * getLevelUpStatsFormatted, so 1500 shows as 1.50, while getBottomShopText prints the raw
	 * number. They are left out of getStatTotal, so upgrade and downgrade ignore them.
	 */
	protected Integer lvlHP = 0;
	protected Integer lvlMP = 0;
	protected Integer lvlAtk = 0;
	protected Integer lvlDef = 0;
	protected Integer lvlIntl = 0;
	protected Integer lvlMdef = 0;
	protected Integer lvlSpd = 0;
	protected Integer lvlAgi = 0;
	protected Integer lvlLck = 0;
	
	/**
	 * Shop price; not counted in getStatTotal.
	 */
	protected Integer price = 0;
	
	/**
	 * Attack ids listed under Teaches in getDescription. The getter hands out this same list, so a
	 * caller's changes show up here. getDescription skips the section when the list is null or
	 * empty.
	 */
	protected List<String> listAttackIds = new ArrayList<>();
	
	/**
	 * Buff ids listed under Buffs, with the same sharing and null handling as the attack list.
	 */
	protected List<String> listBuffIds = new ArrayList<>();
	
	/**
	 * Hand flags required by InventoryObject; this class only stores and returns them and never
	 * reads them in its own logic.
	 */
	protected boolean rightEquipped = false;
	protected boolean leftEquipped = false;
	
	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	@Override
	public String getInventoryObjectType() {
		return "equipment";
	}
	
	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A name longer than 22 characters asks for the small font. A 23-character name gives true, a
	 * 22-character name gives false, and a null name gives false instead of throwing.
	 */
	public boolean useSmallFont() {
		return name != null && name.length() > 22;
	}
	
	@Override
	public String getShopSpecText() {
		return "-".equals(spec) ? spec : spec + " " + getInventoryObjectType().substring(0, 1).toUpperCase(Locale.US) + getInventoryObjectType().substring(1, getInventoryObjectType().length());
	}
	
	/**
	 * Divides a thousandths value by 1000 and cuts the decimal text to a fixed width, truncating
	 * rather than rounding. 1500 gives "1.5", padded to "1.50"; 12345 gives "12.345", cut to
	 * "12.3"; zero gives "0.00". Negative values get one more character for the minus sign, so
	 * -250 gives "-0.25" and -500 gives "-0.5", padded to "-0.50".
	 */
	public String getLevelUpStatsFormatted(Integer stat) {
		String str;
		if(stat < 0){
			str = String.valueOf((double)stat / 1000);
			while(str.length() < 5)
				str += "0";
			return str.substring(0, 5);
		}
		else {
			str = String.valueOf((double)stat / 1000);
			while(str.length() < 4)
				str += "0";
			return str.substring(0, 4);
		}
	}

	/**
	 * Adds the 23 flat and elemental values into one score and leaves out the level-up values and
	 * price. Upgrade and downgrade compare only this number, so a piece that trades 5 ATK for 5
	 * Fire Power scores the same as before.
	 */
	public Integer getStatTotal() {
		return HP + MP + atk + def + intl + mdef + spd + agi + lck
			+ earthPow + firePow + windPow + waterPow + lightPow + deathPow + timePow
			+ earthRes + fireRes + windRes + waterRes + lightRes + deathRes + timeRes;
	}
	
	//Better than the equipped piece by more than 3 stat points; weapons are also checked against the off hand.
	@Override
	public boolean upgrade(FieldCharacter character) {
		// Starts true, so a slot with nothing equipped always counts as an upgrade.
		boolean result = true;
		Integer newPieceTotal = getStatTotal();
		// The true flag fetches the piece that getDescription labels main or right hand; the false
		// flag, used below, fetches the off or left hand.
		Equipment oldPiece = LoadedSave.getEquipmentByTypeForCharacter(character, getInventoryObjectType(), true);
		if(oldPiece != null) {
			Integer oldPieceTotal = oldPiece.getStatTotal();
			if("weapon".equals(getInventoryObjectType())) {
				// The new piece must beat the old one by more than 3. New 20 against old 16 gives
				// 17 <= 16, which is false, so it stays an upgrade. Against old 17 it gives 17 <=
				// 17, and the off-hand check follows.
				if(newPieceTotal-3 <= oldPieceTotal) {
					oldPiece = LoadedSave.getEquipmentByTypeForCharacter(character, getInventoryObjectType(), false);
					// An empty off hand leaves result true, so a weapon counts as an upgrade for
					// any character whose off hand is free.
					if(oldPiece != null) {
						oldPieceTotal = oldPiece.getStatTotal();
						if(newPieceTotal-3 <= oldPieceTotal) 
							result = false;
					}
				}
			}
			else {
				// Non-weapons compare against one piece only, even accessories, which
				// getDescription compares in both hands.
				if(newPieceTotal-3 <= oldPieceTotal) 
					result = false;
			}
		}
		return result;
	}
	
	@Override
	public boolean downgrade(FieldCharacter character) {
		// Mirror of upgrade. It starts false, so an empty slot is never a downgrade, and the new
		// piece must trail by more than 3. New 10 against old 14 gives 13 < 14, true; against old
		// 13 it gives 13 < 13, false.
		boolean result = false;
		Integer newPieceTotal = getStatTotal();
		Equipment oldPiece = LoadedSave.getEquipmentByTypeForCharacter(character, getInventoryObjectType(), true);
		if(oldPiece != null) {
			Integer oldPieceTotal = oldPiece.getStatTotal();
			if("weapon".equals(getInventoryObjectType())) {
				// Trailing either hand is enough for a weapon. A weapon that scores between the
				// two hands can therefore be reported as both upgrade and downgrade: with main 20
				// and off 10, a new 15 trails the main hand by 5 and leads the off hand by 5.
				if(newPieceTotal+3 < oldPieceTotal) {
					result = true;
				}else {
					oldPiece = LoadedSave.getEquipmentByTypeForCharacter(character, getInventoryObjectType(), false);
					if(oldPiece != null) {
						oldPieceTotal = oldPiece.getStatTotal();
						if(newPieceTotal+3 < oldPieceTotal) 
							result = true;
					}
				}
			}
			else {
				if(newPieceTotal+3 < oldPieceTotal) 
					result = true;
			}
		}
		return result;
	}
	
	@Override
	public String getTopShopText() {
		// Builds one text row per stat group. A line break is added only before a group that has a
		// nonzero entry, so empty groups leave no blank rows. The groups are HP and MP, the four
		// combat stats, SPD AGI LCK, the first four powers, the last three powers, and the same
		// split for resistances. Each entry is a plus, the value and a short label with a trailing
		// space, such as "+5ATK ".
		StringBuilder str = new StringBuilder();
	
		str.append("Equip: ");
		if(this.HP != 0)
			str.append("+" + HP + "HP ");
		if(this.MP != 0)
			str.append("+" + MP + "MP ");
		if(this.atk != 0 || this.def != 0 || this.intl != 0 || this.mdef != 0)
			str.append("\n");
		if(this.atk != 0)
			str.append("+" + atk + "ATK ");
		if(this.def != 0)
			str.append("+" + def + "DEF ");
		if(this.intl != 0)
			str.append("+" + intl + "INTL ");
		if(this.mdef != 0)
			str.append("+" + mdef + "MDEF ");
		if(this.spd != 0 || this.agi != 0 || this.lck != 0)
			str.append("\n");
		if(this.spd != 0)
			str.append("+" + spd + "SPD ");
		if(this.agi != 0)
			str.append("+" + agi + "AGI ");
		if(this.lck != 0)
			str.append("+" + lck + "LCK ");
		if(this.earthPow != 0 || this.firePow != 0 || this.windPow != 0 || this.waterPow != 0)
			str.append("\n");
		if(this.earthPow != 0)
			str.append("+" + earthPow + "EPow ");
		if(this.firePow != 0)
			str.append("+" + firePow + "FPow ");
		if(this.windPow != 0)
			str.append("+" + windPow + "WnPow ");
		if(this.waterPow != 0)
			str.append("+" + waterPow + "WtPow ");
		if(this.lightPow != 0 || this.deathPow != 0 || this.timePow != 0)
			str.append("\n");
		if(this.lightPow != 0)
			str.append("+" + lightPow + "LPow ");
		if(this.deathPow != 0)
			str.append("+" + deathPow + "DPow ");
		if(this.timePow != 0)
			str.append("+" + timePow + "TPow ");
		if(this.earthRes != 0 || this.fireRes != 0 || this.windRes != 0 || this.waterRes != 0)
			str.append("\n");
		if(this.earthRes != 0)
			str.append("+" + earthRes + "ERes ");
		if(this.fireRes != 0)
			str.append("+" + fireRes + "FRes ");
		if(this.windRes != 0)
			str.append("+" + windRes + "WnRes ");
		if(this.waterRes != 0)
			str.append("+" + waterRes + "WtRes ");
		if(this.lightRes != 0 || this.deathRes != 0 || this.timeRes != 0)
			str.append("\n");
		if(this.lightRes != 0)
			str.append("+" + lightRes + "LRes ");
		if(this.deathRes != 0)
			str.append("+" + deathRes + "DRes ");
		if(this.timeRes != 0)
			str.append("+" + timeRes + "TRes ");
		
		return str.toString();
	}
	
	@Override
	public String getBottomShopText() {
		// Same row layout for the per-level values. They are printed raw rather than through
		// getLevelUpStatsFormatted, so 1500 shows as +1500.
		StringBuilder str = new StringBuilder();
		
		str.append("Lvl: ");
		if(this.lvlHP != 0)
			str.append("+" + lvlHP + "HP ");
		if(this.lvlMP != 0)
			str.append("+" + lvlMP + "MP ");
		if(this.lvlAtk != 0 || this.lvlDef != 0 || this.lvlIntl != 0 || this.lvlMdef != 0)
			str.append("\n");
		if(this.lvlAtk != 0)
			str.append("+" + lvlAtk + "ATK ");
		if(this.lvlDef != 0)
			str.append("+" + lvlDef + "DEF ");
		if(this.lvlIntl != 0)
			str.append("+" + lvlIntl + "INTL ");
		if(this.lvlMdef != 0)
			str.append("+" + lvlMdef + "MDEF ");
		if(this.lvlSpd != 0 || this.lvlAgi != 0 || this.lvlLck != 0)
			str.append("\n");
		if(this.lvlSpd != 0)
			str.append("+" + lvlSpd + "SPD ");
		if(this.lvlAgi != 0)
			str.append("+" + lvlAgi + "AGI ");
		if(this.lvlLck != 0)
			str.append("+" + lvlLck + "LCK ");
		
		return str.toString();
	}
	
	@Override
	public String getDescription() {
		// The short form, without the per-party comparisons.
		return getDescription(false);
	}
	
	public String getDescription(boolean full) {
		StringBuilder str = new StringBuilder();
	
		// Starts with the description text on its own line, then one tab-indented line for each
		// nonzero bonus.
		str.append(description + "\n");
		// HP through MDEF get a literal plus sign. SPD onward go through showPlusMinus, so a SPD
		// of -2 prints as "-2 SPD".
		if(this.HP != 0)
			str.append("\t+" + HP + " HP\n");
		if(this.MP != 0)
			str.append("\t+" + MP + " MP\n");
		if(this.atk != 0)
			str.append("\t+" + atk + " ATK\n");
		if(this.def != 0)
			str.append("\t+" + def + " DEF\n");
		if(this.intl != 0)
			str.append("\t+" + intl + " INTL\n");
		if(this.mdef != 0)
			str.append("\t+" + mdef + " MDEF\n");
		if(this.spd != 0)
			str.append(showPlusMinus(spd) + " SPD\n");
		if(this.agi != 0)
			str.append(showPlusMinus(agi) + " AGI\n");
		if(this.lck != 0)
			str.append(showPlusMinus(lck) + " LCK\n");
		if(this.earthPow != 0)
			str.append(showPlusMinus(earthPow) + " Earth Power\n");
		if(this.firePow != 0)
			str.append(showPlusMinus(firePow) + " Fire Power\n");
		if(this.windPow != 0)
			str.append(showPlusMinus(windPow) + " Wind Power\n");
		if(this.waterPow != 0)
			str.append(showPlusMinus(waterPow) + " Water Power\n");
		if(this.lightPow != 0)
			str.append(showPlusMinus(lightPow) + " Light Power\n");
		if(this.deathPow != 0)
			str.append(showPlusMinus(deathPow) + " Death Power\n");
		if(this.timePow != 0)
			str.append(showPlusMinus(timePow) + " Time Power\n");
		if(this.earthRes != 0)
			str.append(showPlusMinus(earthRes) + " Earth Resistance\n");
		if(this.fireRes != 0)
			str.append(showPlusMinus(fireRes) + " Fire Resistance\n");
		if(this.windRes != 0)
			str.append(showPlusMinus(windRes) + " Wind Resistance\n");
		if(this.waterRes != 0)
			str.append(showPlusMinus(waterRes) + " Water Resistance\n");
		if(this.lightRes != 0)
			str.append(showPlusMinus(lightRes) + " Light Resistance\n");
		if(this.deathRes != 0)
			str.append(showPlusMinus(deathRes) + " Death Resistance\n");
		if(this.timeRes != 0)
			str.append(showPlusMinus(timeRes) + " Time Resistance\n");
		
		// Accessories skip the level-up section here and in every comparison block below.
		if(!"accessory".equals(getInventoryObjectType())) {
			str.append("On level up grants:\n");
			if(this.lvlHP != 0)
				str.append("\t+" + getLevelUpStatsFormatted(lvlHP) + " HP\n");
			if(this.lvlMP != 0)
				str.append("\t+" + getLevelUpStatsFormatted(lvlMP) + " MP\n");
			if(this.lvlAtk != 0)
				str.append("\t+" + getLevelUpStatsFormatted(lvlAtk) + " ATK\n");
			if(this.lvlDef != 0)
				str.append("\t+" + getLevelUpStatsFormatted(lvlDef) + " DEF\n");
			if(this.lvlIntl != 0)
				str.append("\t+" + getLevelUpStatsFormatted(lvlIntl) + " INTL\n");
			if(this.lvlMdef != 0)
				str.append("\t+" + getLevelUpStatsFormatted(lvlMdef) + " MDEF\n");
			if(this.lvlSpd != 0)
				str.append("\t+" + getLevelUpStatsFormatted(lvlSpd) + " SPD\n");
			if(this.lvlAgi != 0)
				str.append("\t+" + getLevelUpStatsFormatted(lvlAgi) + " AGI\n");
			if(this.lvlLck != 0)
				str.append("\t+" + getLevelUpStatsFormatted(lvlLck) + " LCK\n");
		}
		
		//Adding attacks or battlebuffs granted to character for this piece of equipment to the bottom of the description
		if(listAttackIds != null && !listAttackIds.isEmpty()) {
			str.append("Teaches:\n");
			for(String id : listAttackIds)
				str.append("\t" + AttackManager.getNameFromId(id) + "\n");
		}
		if(listBuffIds != null && !listBuffIds.isEmpty()) {
			str.append("Buffs:\n");
			for(String id : listBuffIds)
				str.append("\t" + AttackManager.getBuffNameFromId(id) + "\n");
		}
		
		
		// Full form: for each party member, a block compares this piece with what that member
		// wears. The first comparison uses the hand fetched with true; weapons and accessories
		// then get a second one for the hand fetched with false.
		if(full) {
			for(FieldCharacter field : LoadedSave.getParty()) {
				// The leading line break, after the previous line's own break, leaves a blank line
				// before each member's name.
				str.append("\n" + field.getName() + ":\n");
				
				// Header chosen by type: main hand for weapons, right hand for accessories, and a
				// plain equip line for everything else.
				if("weapon".equals(getInventoryObjectType())) {
					str.append("Main Hand equip grants:\n");
				}
				else if("accessory".equals(getInventoryObjectType())) {
					str.append("Right Hand equip grants:\n");
				}
				else {
					str.append("Equip grants:\n");
				}
					
				
				Equipment toCompare = LoadedSave.getEquipmentByTypeForCharacter(field, getInventoryObjectType(), true);
				// With a worn piece, each stat prints as a difference whenever either side is
				// nonzero, so a stat that swapping would lose still shows. ATK 8 against a worn 5
				// gives "+3". ATK 5 against 8 gives "-3", the minus coming from the subtraction
				// itself. Equal nonzero values give "+0".
				if(toCompare != null) {
					if(this.HP != 0 || toCompare.getHP() != 0)
						str.append("\t" + (HP >= toCompare.getHP() ? "+" : "") + (HP-toCompare.getHP()) + " HP\n");
					if(this.MP != 0 || toCompare.getMP() != 0)
						str.append("\t" + (MP >= toCompare.getMP() ? "+" : "") + (MP-toCompare.getMP()) + " MP\n");
					if(this.atk != 0 || toCompare.getAtk() != 0)
						str.append("\t" + (atk >= toCompare.getAtk() ? "+" : "") + (atk-toCompare.getAtk()) + " ATK\n");
					if(this.def != 0 || toCompare.getDef() != 0)
						str.append("\t" + (def >= toCompare.getDef() ? "+" : "") + (def-toCompare.getDef()) + " DEF\n");
					if(this.intl != 0 || toCompare.getIntl() != 0)
						str.append("\t" + (intl >= toCompare.getIntl() ? "+" : "") + (intl-toCompare.getIntl()) + " INTL\n");
					if(this.mdef != 0 || toCompare.getMdef() != 0)
						str.append("\t" + (mdef >= toCompare.getMdef() ? "+" : "") + (mdef-toCompare.getMdef()) + " MDEF\n");
					if(this.spd != 0 || toCompare.getSpd() != 0)
						str.append("\t" + (spd >= toCompare.getSpd() ? "+" : "") + (spd-toCompare.getSpd()) + " SPD\n");
					if(this.agi != 0 || toCompare.getAgi() != 0)
						str.append("\t" + (agi >= toCompare.getAgi() ? "+" : "") + (agi-toCompare.getAgi()) + " AGI\n");
					if(this.lck != 0 || toCompare.getLck() != 0)
						str.append("\t" + (lck >= toCompare.getLck() ? "+" : "") + (lck-toCompare.getLck()) + " LCK\n");
					if(this.earthPow != 0 || toCompare.getEarthPow() != 0)
						str.append("\t" + (earthPow >= toCompare.getEarthPow() ? "+" : "") + (earthPow-toCompare.getEarthPow()) + " Earth Power\n");
					if(this.firePow != 0 || toCompare.getFirePow() != 0)
						str.append("\t" + (firePow >= toCompare.getFirePow() ? "+" : "") + (firePow-toCompare.getFirePow()) + " Fire Power\n");
					if(this.windPow != 0 || toCompare.getWindPow() != 0)
						str.append("\t" + (windPow >= toCompare.getWindPow() ? "+" : "") + (windPow-toCompare.getWindPow()) + " Wind Power\n");
					if(this.waterPow != 0 || toCompare.getWaterPow() != 0)
						str.append("\t" + (waterPow >= toCompare.getWaterPow() ? "+" : "") + (waterPow-toCompare.getWaterPow()) + " Water Power\n");
					if(this.lightPow != 0 || toCompare.getLightPow() != 0)
						str.append("\t" + (lightPow >= toCompare.getLightPow() ? "+" : "") + (lightPow-toCompare.getLightPow()) + " Light Power\n");
					if(this.deathPow != 0 || toCompare.getDeathPow() != 0)
						str.append("\t" + (deathPow >= toCompare.getDeathPow() ? "+" : "") + (deathPow-toCompare.getDeathPow()) + " Death Power\n");
					if(this.timePow != 0 || toCompare.getTimePow() != 0)
						str.append("\t" + (timePow >= toCompare.getTimePow() ? "+" : "") + (timePow-toCompare.getTimePow()) + " Time Power\n");
					if(this.earthRes != 0 || toCompare.getEarthRes() != 0)
						str.append("\t" + (earthRes >= toCompare.getEarthRes() ? "+" : "") + (earthRes-toCompare.getEarthRes()) + " Earth Resistance\n");
					if(this.fireRes != 0 || toCompare.getFireRes() != 0)
						str.append("\t" + (fireRes >= toCompare.getFireRes() ? "+" : "") + (fireRes-toCompare.getFireRes()) + " Fire Resistance\n");
					if(this.windRes != 0 || toCompare.getWindRes() != 0)
						str.append("\t" + (windRes >= toCompare.getWindRes() ? "+" : "") + (windRes-toCompare.getWindRes()) + " Wind Resistance\n");
					if(this.waterRes != 0 || toCompare.getWaterRes() != 0)
						str.append("\t" + (waterRes >= toCompare.getWaterRes() ? "+" : "") + (waterRes-toCompare.getWaterRes()) + " Water Resistance\n");
					if(this.lightRes != 0 || toCompare.getLightRes() != 0)
						str.append("\t" + (lightRes >= toCompare.getLightRes() ? "+" : "") + (lightRes-toCompare.getLightRes()) + " Light Resistance\n");
					if(this.deathRes != 0 || toCompare.getDeathRes() != 0)
						str.append("\t" + (deathRes >= toCompare.getDeathRes() ? "+" : "") + (deathRes-toCompare.getDeathRes()) + " Death Resistance\n");
					if(this.timeRes != 0 || toCompare.getTimeRes() != 0)
						str.append("\t" + (timeRes >= toCompare.getTimeRes() ? "+" : "") + (timeRes-toCompare.getTimeRes()) + " Time Resistance\n");
					
					if(!"accessory".equals(getInventoryObjectType())) {
						str.append("On level up changes:\n");
						// Level differences go through getLevelUpStatsFormatted. 1500 against 1000
						// gives "+0.50"; 1000 against 1500 gives "-0.50", with the minus taken
						// from the formatted text rather than the prefix.
						if(this.lvlHP != 0 || toCompare.getLvlHP() != 0)
							str.append("\t" + (lvlHP >= toCompare.getLvlHP() ? "+" : "") + (getLevelUpStatsFormatted(lvlHP-toCompare.getLvlHP())) + " HP\n");
						if(this.lvlMP != 0 || toCompare.getLvlMP() != 0)
							str.append("\t" + (lvlMP >= toCompare.getLvlMP() ? "+" : "") + (getLevelUpStatsFormatted(lvlMP-toCompare.getLvlMP())) + " MP\n");
						if(this.lvlAtk != 0 || toCompare.getLvlAtk() != 0)
							str.append("\t" + (lvlAtk >= toCompare.getLvlAtk() ? "+" : "") + (getLevelUpStatsFormatted(lvlAtk-toCompare.getLvlAtk())) + " ATK\n");
						if(this.lvlDef != 0 || toCompare.getLvlDef() != 0)
							str.append("\t" + (lvlDef >= toCompare.getLvlDef() ? "+" : "") + (getLevelUpStatsFormatted(lvlDef-toCompare.getLvlDef())) + " DEF\n");
						if(this.lvlIntl != 0 || toCompare.getLvlIntl() != 0)
							str.append("\t" + (lvlIntl >= toCompare.getLvlIntl() ? "+" : "") + (getLevelUpStatsFormatted(lvlIntl-toCompare.getLvlIntl())) + " INTL\n");
						if(this.lvlMdef != 0 || toCompare.getLvlMdef() != 0)
							str.append("\t" + (lvlMdef >= toCompare.getLvlMdef() ? "+" : "") + (getLevelUpStatsFormatted(lvlMdef-toCompare.getLvlMdef())) + " MDEF\n");
						if(this.lvlSpd != 0 || toCompare.getLvlSpd() != 0)
							str.append("\t" + (lvlSpd >= toCompare.getLvlSpd() ? "+" : "") + (getLevelUpStatsFormatted(lvlSpd-toCompare.getLvlSpd())) + " SPD\n");
						if(this.lvlAgi != 0 || toCompare.getLvlAgi() != 0)
							str.append("\t" + (lvlAgi >= toCompare.getLvlAgi() ? "+" : "") + (getLevelUpStatsFormatted(lvlAgi-toCompare.getLvlAgi())) + " AGI\n");
						if(this.lvlLck != 0 || toCompare.getLvlLck() != 0)
							str.append("\t" + (lvlLck >= toCompare.getLvlLck() ? "+" : "") + (getLevelUpStatsFormatted(lvlLck-toCompare.getLvlLck())) + " LCK\n");
					}
				}
				else {
					// Nothing worn in that hand: this piece's own values are listed exactly as in
					// the short description.
					if(this.HP != 0)
						str.append("\t+" + HP + " HP\n");
					if(this.MP != 0)
						str.append("\t+" + MP + " MP\n");
					if(this.atk != 0)
						str.append("\t+" + atk + " ATK\n");
					if(this.def != 0)
						str.append("\t+" + def + " DEF\n");
					if(this.intl != 0)
						str.append("\t+" + intl + " INTL\n");
					if(this.mdef != 0)
						str.append("\t+" + mdef + " MDEF\n");
					if(this.spd != 0)
						str.append(showPlusMinus(spd) + " SPD\n");
					if(this.agi != 0)
						str.append(showPlusMinus(agi) + " AGI\n");
					if(this.lck != 0)
						str.append(showPlusMinus(lck) + " LCK\n");
					if(this.earthPow != 0)
						str.append(showPlusMinus(earthPow) + " Earth Power\n");
					if(this.firePow != 0)
						str.append(showPlusMinus(firePow) + " Fire Power\n");
					if(this.windPow != 0)
						str.append(showPlusMinus(windPow) + " Wind Power\n");
					if(this.waterPow != 0)
						str.append(showPlusMinus(waterPow) + " Water Power\n");
					if(this.lightPow != 0)
						str.append(showPlusMinus(lightPow) + " Light Power\n");
					if(this.deathPow != 0)
						str.append(showPlusMinus(deathPow) + " Death Power\n");
					if(this.timePow != 0)
						str.append(showPlusMinus(timePow) + " Time Power\n");
					if(this.earthRes != 0)
						str.append(showPlusMinus(earthRes) + " Earth Resistance\n");
					if(this.fireRes != 0)
						str.append(showPlusMinus(fireRes) + " Fire Resistance\n");
					if(this.windRes != 0)
						str.append(showPlusMinus(windRes) + " Wind Resistance\n");
					if(this.waterRes != 0)
						str.append(showPlusMinus(waterRes) + " Water Resistance\n");
					if(this.lightRes != 0)
						str.append(showPlusMinus(lightRes) + " Light Resistance\n");
					if(this.deathRes != 0)
						str.append(showPlusMinus(deathRes) + " Death Resistance\n");
					if(this.timeRes != 0)
						str.append(showPlusMinus(timeRes) + " Time Resistance\n");

					if(!"accessory".equals(getInventoryObjectType())) {
						str.append("On level up grants:\n");
						if(this.lvlHP != 0)
							str.append("\t+" + getLevelUpStatsFormatted(lvlHP) + " HP\n");
						if(this.lvlMP != 0)
							str.append("\t+" + getLevelUpStatsFormatted(lvlMP) + " MP\n");
						if(this.lvlAtk != 0)
							str.append("\t+" + getLevelUpStatsFormatted(lvlAtk) + " ATK\n");
						if(this.lvlDef != 0)
							str.append("\t+" + getLevelUpStatsFormatted(lvlDef) + " DEF\n");
						if(this.lvlIntl != 0)
							str.append("\t+" + getLevelUpStatsFormatted(lvlIntl) + " INTL\n");
						if(this.lvlMdef != 0)
							str.append("\t+" + getLevelUpStatsFormatted(lvlMdef) + " MDEF\n");
						if(this.lvlSpd != 0)
							str.append("\t+" + getLevelUpStatsFormatted(lvlSpd) + " SPD\n");
						if(this.lvlAgi != 0)
							str.append("\t+" + getLevelUpStatsFormatted(lvlAgi) + " AGI\n");
						if(this.lvlLck != 0)
							str.append("\t+" + getLevelUpStatsFormatted(lvlLck) + " LCK\n");
					}
				}
				
				// Only the two types that can be held in either hand get a second comparison;
				// other types stop after one.
				if(("weapon".equals(getInventoryObjectType()) || "accessory".equals(getInventoryObjectType()))) {
					if("weapon".equals(getInventoryObjectType()))
						str.append("Off Hand equip grants:\n");
					else 
						str.append("Left Hand equip grants:\n");
					
					// Reuses toCompare for the false-flag hand. The blocks below repeat the
					// first-hand logic against this piece.
					toCompare = LoadedSave.getEquipmentByTypeForCharacter(field, getInventoryObjectType(), false);
					if(toCompare != null) {
						if(this.HP != 0 || toCompare.getHP() != 0)
							str.append("\t" + (HP >= toCompare.getHP() ? "+" : "") + (HP-toCompare.getHP()) + " HP\n");
						if(this.MP != 0 || toCompare.getMP() != 0)
							str.append("\t" + (MP >= toCompare.getMP() ? "+" : "") + (MP-toCompare.getMP()) + " MP\n");
						if(this.atk != 0 || toCompare.getAtk() != 0)
							str.append("\t" + (atk >= toCompare.getAtk() ? "+" : "") + (atk-toCompare.getAtk()) + " ATK\n");
						if(this.def != 0 || toCompare.getDef() != 0)
							str.append("\t" + (def >= toCompare.getDef() ? "+" : "") + (def-toCompare.getDef()) + " DEF\n");
						if(this.intl != 0 || toCompare.getIntl() != 0)
							str.append("\t" + (intl >= toCompare.getIntl() ? "+" : "") + (intl-toCompare.getIntl()) + " INTL\n");
						if(this.mdef != 0 || toCompare.getMdef() != 0)
							str.append("\t" + (mdef >= toCompare.getMdef() ? "+" : "") + (mdef-toCompare.getMdef()) + " MDEF\n");
						if(this.spd != 0 || toCompare.getSpd() != 0)
							str.append("\t" + (spd >= toCompare.getSpd() ? "+" : "") + (spd-toCompare.getSpd()) + " SPD\n");
						if(this.agi != 0 || toCompare.getAgi() != 0)
							str.append("\t" + (agi >= toCompare.getAgi() ? "+" : "") + (agi-toCompare.getAgi()) + " AGI\n");
						if(this.lck != 0 || toCompare.getLck() != 0)
							str.append("\t" + (lck >= toCompare.getLck() ? "+" : "") + (lck-toCompare.getLck()) + " LCK\n");
						if(this.earthPow != 0 || toCompare.getEarthPow() != 0)
							str.append("\t" + (earthPow >= toCompare.getEarthPow() ? "+" : "") + (earthPow-toCompare.getEarthPow()) + " Earth Power\n");
						if(this.firePow != 0 || toCompare.getFirePow() != 0)
							str.append("\t" + (firePow >= toCompare.getFirePow() ? "+" : "") + (firePow-toCompare.getFirePow()) + " Fire Power\n");
						if(this.windPow != 0 || toCompare.getWindPow() != 0)
							str.append("\t" + (windPow >= toCompare.getWindPow() ? "+" : "") + (windPow-toCompare.getWindPow()) + " Wind Power\n");
						if(this.waterPow != 0 || toCompare.getWaterPow() != 0)
							str.append("\t" + (waterPow >= toCompare.getWaterPow() ? "+" : "") + (waterPow-toCompare.getWaterPow()) + " Water Power\n");
						if(this.lightPow != 0 || toCompare.getLightPow() != 0)
							str.append("\t" + (lightPow >= toCompare.getLightPow() ? "+" : "") + (lightPow-toCompare.getLightPow()) + " Light Power\n");
						if(this.deathPow != 0 || toCompare.getDeathPow() != 0)
							str.append("\t" + (deathPow >= toCompare.getDeathPow() ? "+" : "") + (deathPow-toCompare.getDeathPow()) + " Death Power\n");
						if(this.timePow != 0 || toCompare.getTimePow() != 0)
							str.append("\t" + (timePow >= toCompare.getTimePow() ? "+" : "") + (timePow-toCompare.getTimePow()) + " Time Power\n");
						if(this.earthRes != 0 || toCompare.getEarthRes() != 0)
							str.append("\t" + (earthRes >= toCompare.getEarthRes() ? "+" : "") + (earthRes-toCompare.getEarthRes()) + " Earth Resistance\n");
						if(this.fireRes != 0 || toCompare.getFireRes() != 0)
							str.append("\t" + (fireRes >= toCompare.getFireRes() ? "+" : "") + (fireRes-toCompare.getFireRes()) + " Fire Resistance\n");
						if(this.windRes != 0 || toCompare.getWindRes() != 0)
							str.append("\t" + (windRes >= toCompare.getWindRes() ? "+" : "") + (windRes-toCompare.getWindRes()) + " Wind Resistance\n");
						if(this.waterRes != 0 || toCompare.getWaterRes() != 0)
							str.append("\t" + (waterRes >= toCompare.getWaterRes() ? "+" : "") + (waterRes-toCompare.getWaterRes()) + " Water Resistance\n");
						if(this.lightRes != 0 || toCompare.getLightRes() != 0)
							str.append("\t" + (lightRes >= toCompare.getLightRes() ? "+" : "") + (lightRes-toCompare.getLightRes()) + " Light Resistance\n");
						if(this.deathRes != 0 || toCompare.getDeathRes() != 0)
							str.append("\t" + (deathRes >= toCompare.getDeathRes() ? "+" : "") + (deathRes-toCompare.getDeathRes()) + " Death Resistance\n");
						if(this.timeRes != 0 || toCompare.getTimeRes() != 0)
							str.append("\t" + (timeRes >= toCompare.getTimeRes() ? "+" : "") + (timeRes-toCompare.getTimeRes()) + " Time Resistance\n");
						
						if(!"accessory".equals(getInventoryObjectType())) {
							str.append("On level up changes:\n");
							if(this.lvlHP != 0 || toCompare.getLvlHP() != 0)
								str.append("\t" + (lvlHP >= toCompare.getLvlHP() ? "+" : "") + (getLevelUpStatsFormatted(lvlHP-toCompare.getLvlHP())) + " HP\n");
							if(this.lvlMP != 0 || toCompare.getLvlMP() != 0)
								str.append("\t" + (lvlMP >= toCompare.getLvlMP() ? "+" : "") + (getLevelUpStatsFormatted(lvlMP-toCompare.getLvlMP())) + " MP\n");
							if(this.lvlAtk != 0 || toCompare.getLvlAtk() != 0)
								str.append("\t" + (lvlAtk >= toCompare.getLvlAtk() ? "+" : "") + (getLevelUpStatsFormatted(lvlAtk-toCompare.getLvlAtk())) + " ATK\n");
							if(this.lvlDef != 0 || toCompare.getLvlDef() != 0)
								str.append("\t" + (lvlDef >= toCompare.getLvlDef() ? "+" : "") + (getLevelUpStatsFormatted(lvlDef-toCompare.getLvlDef())) + " DEF\n");
							if(this.lvlIntl != 0 || toCompare.getLvlIntl() != 0)
								str.append("\t" + (lvlIntl >= toCompare.getLvlIntl() ? "+" : "") + (getLevelUpStatsFormatted(lvlIntl-toCompare.getLvlIntl())) + " INTL\n");
							if(this.lvlMdef != 0 || toCompare.getLvlMdef() != 0)
								str.append("\t" + (lvlMdef >= toCompare.getLvlMdef() ? "+" : "") + (getLevelUpStatsFormatted(lvlMdef-toCompare.getLvlMdef())) + " MDEF\n");
							if(this.lvlSpd != 0 || toCompare.getLvlSpd() != 0)
								str.append("\t" + (lvlSpd >= toCompare.getLvlSpd() ? "+" : "") + (getLevelUpStatsFormatted(lvlSpd-toCompare.getLvlSpd())) + " SPD\n");
							if(this.lvlAgi != 0 || toCompare.getLvlAgi() != 0)
								str.append("\t" + (lvlAgi >= toCompare.getLvlAgi() ? "+" : "") + (getLevelUpStatsFormatted(lvlAgi-toCompare.getLvlAgi())) + " AGI\n");
							if(this.lvlLck != 0 || toCompare.getLvlLck() != 0)
								str.append("\t" + (lvlLck >= toCompare.getLvlLck() ? "+" : "") + (getLevelUpStatsFormatted(lvlLck-toCompare.getLvlLck())) + " LCK\n");
						}
					}
					else {
						// Empty second hand: this piece's own values again, the same as the
						// first-hand fallback.
						if(this.HP != 0)
							str.append("\t+" + HP + " HP\n");
						if(this.MP != 0)
							str.append("\t+" + MP + " MP\n");
						if(this.atk != 0)
							str.append("\t+" + atk + " ATK\n");
						if(this.def != 0)
							str.append("\t+" + def + " DEF\n");
						if(this.intl != 0)
							str.append("\t+" + intl + " INTL\n");
						if(this.mdef != 0)
							str.append("\t+" + mdef + " MDEF\n");
						if(this.spd != 0)
							str.append(showPlusMinus(spd) + " SPD\n");
						if(this.agi != 0)
							str.append(showPlusMinus(agi) + " AGI\n");
						if(this.lck != 0)
							str.append(showPlusMinus(lck) + " LCK\n");
						if(this.earthPow != 0)
							str.append(showPlusMinus(earthPow) + " Earth Power\n");
						if(this.firePow != 0)
							str.append(showPlusMinus(firePow) + " Fire Power\n");
						if(this.windPow != 0)
							str.append(showPlusMinus(windPow) + " Wind Power\n");
						if(this.waterPow != 0)
							str.append(showPlusMinus(waterPow) + " Water Power\n");
						if(this.lightPow != 0)
							str.append(showPlusMinus(lightPow) + " Light Power\n");
						if(this.deathPow != 0)
							str.append(showPlusMinus(deathPow) + " Death Power\n");
						if(this.timePow != 0)
							str.append(showPlusMinus(timePow) + " Time Power\n");
						if(this.earthRes != 0)
							str.append(showPlusMinus(earthRes) + " Earth Resistance\n");
						if(this.fireRes != 0)
							str.append(showPlusMinus(fireRes) + " Fire Resistance\n");
						if(this.windRes != 0)
							str.append(showPlusMinus(windRes) + " Wind Resistance\n");
						if(this.waterRes != 0)
							str.append(showPlusMinus(waterRes) + " Water Resistance\n");
						if(this.lightRes != 0)
							str.append(showPlusMinus(lightRes) + " Light Resistance\n");
						if(this.deathRes != 0)
							str.append(showPlusMinus(deathRes) + " Death Resistance\n");
						if(this.timeRes != 0)
							str.append(showPlusMinus(timeRes) + " Time Resistance\n");
	
						if(!"accessory".equals(getInventoryObjectType())) {
							str.append("On level up grants:\n");
							if(this.lvlHP != 0)
								str.append("\t+" + getLevelUpStatsFormatted(lvlHP) + " HP\n");
							if(this.lvlMP != 0)
								str.append("\t+" + getLevelUpStatsFormatted(lvlMP) + " MP\n");
							if(this.lvlAtk != 0)
								str.append("\t+" + getLevelUpStatsFormatted(lvlAtk) + " ATK\n");
							if(this.lvlDef != 0)
								str.append("\t+" + getLevelUpStatsFormatted(lvlDef) + " DEF\n");
							if(this.lvlIntl != 0)
								str.append("\t+" + getLevelUpStatsFormatted(lvlIntl) + " INTL\n");
							if(this.lvlMdef != 0)
								str.append("\t+" + getLevelUpStatsFormatted(lvlMdef) + " MDEF\n");
							if(this.lvlSpd != 0)
								str.append("\t+" + getLevelUpStatsFormatted(lvlSpd) + " SPD\n");
							if(this.lvlAgi != 0)
								str.append("\t+" + getLevelUpStatsFormatted(lvlAgi) + " AGI\n");
							if(this.lvlLck != 0)
								str.append("\t+" + getLevelUpStatsFormatted(lvlLck) + " LCK\n");
						}
					}
				}
			}
		}
		
		// Holds the description, bonuses, level-up lines, teach and buff lists and, in the full
		// form, every party member's comparison blocks.
		return str.toString();
	}
	
	/**
	 * A tab, then a plus for zero or positive values; negative numbers carry their own minus from
	 * toString. Callers in this class only pass nonzero values.
	 */
	private String showPlusMinus(Integer stat) {
		return "\t" + (stat < 0 ? "" : "+") + stat.toString();
	}

	@Override
	public boolean getUsableOutOfBattle() {
		// Both usability checks return false in this class, so a piece is never offered as usable
		// in or out of battle.
		return false;
	}
	
	@Override
	public boolean getUsableInBattle() {
		return false;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Flavor text is only stored and returned here; getDescription does not include it.
	 */
	public String getFlavorText() {
		return flavorText;
	}
	
	public void setFlavorText(String flavorText) {
		this.flavorText = flavorText;
	}

	@Override
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * getDescription reads the worn piece's values through these getters when it builds a
	 * comparison.
	 */
	public Integer getHP() {
		return HP;
	}

	public void setHP(Integer hP) {
		HP = hP;
	}

	public Integer getMP() {
		return MP;
	}

	public void setMP(Integer mP) {
		MP = mP;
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
	
	public Integer getLvlAtk() {
		return lvlAtk;
	}

	public void setLvlAtk(Integer lvlAtk) {
		this.lvlAtk = lvlAtk;
	}

	public Integer getLvlDef() {
		return lvlDef;
	}

	public void setLvlDef(Integer lvlDef) {
		this.lvlDef = lvlDef;
	}

	public Integer getLvlIntl() {
		return lvlIntl;
	}

	public void setLvlIntl(Integer lvlIntl) {
		this.lvlIntl = lvlIntl;
	}

	public Integer getLvlMdef() {
		return lvlMdef;
	}

	public void setLvlMdef(Integer lvlMdef) {
		this.lvlMdef = lvlMdef;
	}

	public Integer getLvlSpd() {
		return lvlSpd;
	}

	public void setLvlSpd(Integer lvlSpd) {
		this.lvlSpd = lvlSpd;
	}

	public Integer getLvlAgi() {
		return lvlAgi;
	}

	public void setLvlAgi(Integer lvlAgi) {
		this.lvlAgi = lvlAgi;
	}

	public Integer getLvlLck() {
		return lvlLck;
	}

	public void setLvlLck(Integer lvlLck) {
		this.lvlLck = lvlLck;
	}

	@Override
	public Integer getPrice() {
		// Returned to the shop through InventoryObject; getStatTotal and the upgrade checks never
		// use it.
		return price;
	}

	@Override
	public void setPrice(Integer price) {
		this.price = price;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<String> getListAttackIds() {
		return listAttackIds;
	}

	public void setListAttackIds(List<String> listAttackIds) {
		// Replaces the attack list. getDescription skips the Teaches section when the list is null
		// or empty.
		this.listAttackIds = listAttackIds;
	}

	/**
	 * SPD is read through this getter in the full description's comparison blocks.
	 */
	public Integer getSpd() {
		return spd;
	}

	public void setSpd(Integer spd) {
		this.spd = spd;
	}

	public Integer getLvlHP() {
		return lvlHP;
	}

	public void setLvlHP(Integer lvlHP) {
		this.lvlHP = lvlHP;
	}

	public Integer getLvlMP() {
		return lvlMP;
	}

	public void setLvlMP(Integer lvlMP) {
		this.lvlMP = lvlMP;
	}

	@Override
	public boolean getRightEquipped() {
		// Only stored and returned; nothing in this class branches on it.
		return rightEquipped;
	}

	@Override
	public void setRightEquipped(boolean rightEquipped) {
		this.rightEquipped = rightEquipped;
	}

	@Override
	public boolean getLeftEquipped() {
		return leftEquipped;
	}

	@Override
	public void setLeftEquipped(boolean leftEquipped) {
		this.leftEquipped = leftEquipped;
	}

	public String getSpec() {
		// Returns the raw spec, including the dash, while getShopSpecText adds the capitalised
		// type to any other spec.
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public List<String> getListBuffIds() {
		// Returns the live list, not a copy.
		return listBuffIds;
	}

	public void setListBuffIds(List<String> listBuffIds) {
		// Replaces the buff list. getDescription skips the Buffs section when the list is null or
		// empty.
		this.listBuffIds = listBuffIds;
	}


}
