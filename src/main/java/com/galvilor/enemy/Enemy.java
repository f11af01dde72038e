/*
 * Holds one enemy's stats, elemental power and resistance values, status-immunity flags, loot,
 * attacks and display data, all filled through setters after the empty constructor. Two static
 * helpers work from outside an instance: one maps a sound key to a six-entry map of battle sound
 * names, and one scales a finished enemy's stats and AI by the saved difficulty. The other methods
 * read the fields directly to build bestiary and scouter text pages. Each page starts with
 * "Beastiary~" and joins its lines with "#nl#", so the stats, description and loot must be set
 * before any page is requested. updateStatsWithGear adds equipment bonuses in place to those same
 * fields.
 */
package com.galvilor.enemy;

import com.galvilor.attack.AttackManager;
import com.galvilor.equipment.Equipment;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import com.galvilor.map.NpcText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The numeric fields are boxed Integers and stay null until set. The difficulty and gear methods
 * do arithmetic on them, which unboxes them, so any field they touch must hold a value first.
 */
public class Enemy {
    
	/**
	 * toString returns this alone, so logs and string concatenation show the enemy by its id.
	 */
	private String id;//primaryKey
	private String name;
	private String description;
	private String background;
	private Integer level;
	private Integer HP;
	private Integer MP;
	private Integer atk;
	private Integer def;
	private Integer intl;
	private Integer mdef;
	private Integer spd;
	private Integer agi;
	private Integer lck;
	private Integer run;
	private Integer exp;
	private Integer goldollars;
	
	private Integer earthPow;
	private Integer firePow;
	private Integer windPow;
	private Integer waterPow;
	private Integer lightPow;
	private Integer deathPow;
	private Integer timePow;
	
	private Integer earthRes;
	private Integer fireRes;
	private Integer windRes;
	private Integer waterRes;
	private Integer lightRes;
	private Integer deathRes;
	private Integer timeRes;
	/**
	 * These flags are kept as strings. getScouterPage3 treats only the exact value "true" as
	 * vulnerable, so any other text, including null or "TRUE", is listed as a resistance.
	 */
	private String canBurn = "true";
	private String canPoison = "true";
	private String canBleed = "true";
	private String canStun = "true";
	private String canFreeze = "true";
	private String canBlind = "true";
	private String canDeath = "true";
	/**
	 * Any non-null value, whatever it holds, makes getScouterPage3 report the enemy as capturable.
	 */
	private String captureAccessory;
	private String defaultAttack;
	private String weaponSprite;
	private String weaponSound;
	private String weaponType1;
	private String weaponType2;
	private AI ai;
	private String sounds;
	
	/**
	 * getLootPages copies this list before consuming it, so the stored list is never emptied. A
	 * null list and an empty list both give the single "No Loot." page.
	 */
	private List<EnemyLoot> enemyLoot;
	
	private Map<String, EnemyAttack> enemyAttack; //Attacks that the enemy can use, by key
	
	private EnemyImages enemyImages;
	
	public Enemy(){
		
	}
	
//FORMATTING METHOD
public static Map<String, String> getEnemySoundsById(String soundParam){
	// Every branch builds a fresh map with the same six keys: attack, critical, magic, hurt, die
	// and run. Callers can rely on all six being present and can modify the result without
	// affecting later calls.
	Map<String, String> sounds;
	
	// The constant comes first in each equals call, so a null soundParam fails every test and
	// reaches the default branch instead of throwing.
	if("small".equals(soundParam)){
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "enemy_small_attack");
		sounds.put("critical", "enemy_small_attack");
		sounds.put("magic", "enemy_small_attack");
		sounds.put("hurt", "enemy_small_hurt");
		sounds.put("die", "enemy_small_die");
		sounds.put("run", "enemy_small_attack");
	}
	else if("large".equals(soundParam)){
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "enemy_large_attack");
		sounds.put("critical", "enemy_large_attack");
		sounds.put("magic", "enemy_large_attack");
		sounds.put("hurt", "enemy_large_hurt");
		sounds.put("die", "enemy_large_die");
		sounds.put("run", "enemy_large_attack");
	}
	else if("bird".equals(soundParam)){
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "magic_bird");
		sounds.put("critical", "magic_bird");
		sounds.put("magic", "magic_bird");
		sounds.put("hurt", "bird_hurt");
		sounds.put("die", "bird_die");
		sounds.put("run", "magic_bird");
	}
	else if("robot".equals(soundParam)){
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "robot_attack");
		sounds.put("critical", "robot_attack");
		sounds.put("magic", "robot_attack");
		sounds.put("hurt", "robot_hurt");
		sounds.put("die", "robot_die");
		sounds.put("run", "robot_attack");
	}
	else if("magic".equals(soundParam)){
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "magic_pray");
		sounds.put("critical", "magic_pray");
		sounds.put("magic", "magic_pray");
		sounds.put("hurt", "magic_solar");
		sounds.put("die", "magic_consumption");
		sounds.put("run", "magic_pray");
	}
	else if("human".equals(soundParam)){
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "human_attack");
		sounds.put("critical", "human_attack");
		sounds.put("magic", "human_magic");
		sounds.put("hurt", "human_hurt");
		sounds.put("die", "human_die");
		sounds.put("run", "human_magic");
	}
	else if("zombie".equals(soundParam)){
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "zombie_attack");
		sounds.put("critical", "zombie_attack");
		sounds.put("magic", "zombie_magic");
		sounds.put("hurt", "human_hurt");
		sounds.put("die", "magic_laugh");
		sounds.put("run", "zombie_attack");
	}
	else if("skeleton".equals(soundParam)){
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "skeleton");
		sounds.put("critical", "skeleton");
		sounds.put("magic", "skeleton");
		sounds.put("hurt", "skeleton");
		sounds.put("die", "skeleton");
		sounds.put("run", "skeleton");
	}
	else if("dragon".equals(soundParam)){
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "dragon_attack");
		sounds.put("critical", "dragon_attack");
		sounds.put("magic", "dragon_attack");
		sounds.put("hurt", "dragon_hurt");
		sounds.put("die", "dragon_die");
		sounds.put("run", "dragon_attack");
	}
	else if("fish".equals(soundParam)){
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "fish_attack");
		sounds.put("critical", "fish_attack");
		sounds.put("magic", "fish_attack");
		sounds.put("hurt", "fish_hurt");
		sounds.put("die", "fish_die");
		sounds.put("run", "fish_attack");
	}
	else if("perdew".equals(soundParam)){
		// This branch and the four after it produce identical sound sets. Changing one of those
		// sounds means editing all five branches alike.
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "perdew_attack");
		sounds.put("critical", "perdew_critical");
		sounds.put("magic", "perdew_magic");
		sounds.put("hurt", "perdew_hurt");
		sounds.put("die", "perdew_die");
		sounds.put("run", "perdew_attack");
	}
	else if("al".equals(soundParam)){
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "perdew_attack");
		sounds.put("critical", "perdew_critical");
		sounds.put("magic", "perdew_magic");
		sounds.put("hurt", "perdew_hurt");
		sounds.put("die", "perdew_die");
		sounds.put("run", "perdew_attack");
	}
	else if("becky".equals(soundParam)){
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "perdew_attack");
		sounds.put("critical", "perdew_critical");
		sounds.put("magic", "perdew_magic");
		sounds.put("hurt", "perdew_hurt");
		sounds.put("die", "perdew_die");
		sounds.put("run", "perdew_attack");
	}
	else if("zach".equals(soundParam)){
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "perdew_attack");
		sounds.put("critical", "perdew_critical");
		sounds.put("magic", "perdew_magic");
		sounds.put("hurt", "perdew_hurt");
		sounds.put("die", "perdew_die");
		sounds.put("run", "perdew_attack");
	}
	else if("kate".equals(soundParam)){
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "perdew_attack");
		sounds.put("critical", "perdew_critical");
		sounds.put("magic", "perdew_magic");
		sounds.put("hurt", "perdew_hurt");
		sounds.put("die", "perdew_die");
		sounds.put("run", "perdew_attack");
	}
	else if("silent".equals(soundParam)){
		// Empty strings are used rather than missing keys, so a lookup by any of the six keys
		// still finds an entry.
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "");
		sounds.put("critical", "");
		sounds.put("magic", "");
		sounds.put("hurt", "");
		sounds.put("die", "");
		sounds.put("run", "");
	}
	else{ //default small
		sounds = new HashMap<String, String>(6);
		sounds.put("attack", "enemy_small_attack");
		sounds.put("critical", "enemy_small_attack");
		sounds.put("magic", "enemy_small_attack");
		sounds.put("hurt", "enemy_small_hurt");
		sounds.put("die", "enemy_small_die");
		sounds.put("run", "enemy_small_attack");
	}
	
	return sounds;
}

/**
 * Mutates the passed enemy and returns that same instance. Any difficulty other than the three
 * named ones, including null, leaves the enemy untouched. In those three modes HP, atk and intl
 * must be non-null and the AI must be set, since the code unboxes the stats and calls
 * getAi().getId().
 */
public static Enemy expandDifficulty(Enemy enemy){
	
	if("hard".equals(LoadedSave.getDifficulty())){
		//+10% HP, atk and intl
		enemy.setHP(enemy.getHP()*11/10);
		enemy.setAtk(enemy.getAtk()*11/10);
		enemy.setIntl(enemy.getIntl()*11/10);
		
		//Up AI by 25%
		if(Math.random()<=.25){
			// This check runs before the coward check. A coward raised to standard later in the
			// same call is therefore not also raised to aggressive.
			if("standard".equals(enemy.getAi().getId())){
				enemy.setAi(AIManager.getAIFromId("aggressive"));
			}
		}

		//Reduces the chance for an enemy to be a coward at hard difficulty.
		if(Math.random()<=.25){

			if("coward".equals(enemy.getAi().getId())){
				enemy.setAi(AIManager.getAIFromId("standard"));
			}
		}
		
	}
	else if("veryhard".equals(LoadedSave.getDifficulty())){
		//+20% HP, atk and intl
		enemy.setHP(enemy.getHP()*12/10);
		enemy.setAtk(enemy.getAtk()*12/10);
		enemy.setIntl(enemy.getIntl()*12/10);
		
		//Up AI by 50%
		if(Math.random()<=.5){
			if("standard".equals(enemy.getAi().getId())){
				enemy.setAi(AIManager.getAIFromId("aggressive"));
			}
		}
		
		//Reduces the chance for an enemy to be a coward at very hard difficulty.
		if(Math.random()<=.5){

			if("coward".equals(enemy.getAi().getId())){
				enemy.setAi(AIManager.getAIFromId("standard"));
			}
		}
	}
	else if("guymustdiemode".equals(LoadedSave.getDifficulty())){
		//+30% HP, atk and intl
		enemy.setHP(enemy.getHP()*13/10);
		enemy.setAtk(enemy.getAtk()*13/10);
		enemy.setIntl(enemy.getIntl()*13/10);
		
		//Always up AI
		if("standard".equals(enemy.getAi().getId())){
			enemy.setAi(AIManager.getAIFromId("aggressive"));
		}
		
		//Cowards become aggressive.
		if("coward".equals(enemy.getAi().getId())){
			enemy.setAi(AIManager.getAIFromId("aggressive"));
		}
	}
	return enemy;
}

//FORMATTING METHODS FOR BESTIARY AND SCOUTER
public List<String> getDescriptionPages(){
	// Finished pages collect here. The first page opens with the name and a blank line; later
	// pages open with only the prefix.
	List<String> descPage = new ArrayList<String>();
	List<String> tempPages = new ArrayList<String>();
	
	//Get Name And Formatted Description
	String page = "Beastiary~"+ this.getName() + "#nl#" + "#nl#";
	String descLine = "";
	// Only the line breaks in the text returned by formatTextForSpeechBubble decide where one
	// description line ends and the next begins.
	String[] formattedDescription = NpcText.formatTextForSpeechBubble(this.getDescription()).split("\n");

	for(String desc : formattedDescription){
		tempPages.add(desc);
	}
	
	// Starts at 2 because the name line and the blank line already count. That leaves room for 7
	// description lines on the first page. The counter then resets to 0, so each later page holds
	// 9 lines.
	int counter = 2;
	while(!tempPages.isEmpty()){
		descLine = tempPages.remove(0);
		page += descLine + "#nl#";
		counter++;
		
		// For example, a 10-line description fills page one after 7 lines (2+7 = 9), and the other
		// 3 lines go to page two. If the lines run out exactly at a flush, the add below appends a
		// page that holds only the prefix.
		if(counter>=9){
			descPage.add(page);

			page = "Beastiary~";
			counter = 0;
		}
	}
	// The current page is always added, even if it is partly filled, so the returned list is never
	// empty.
	descPage.add(page);
	
	return descPage;
}

public String getScouterPage1(){
	// Builds nine stat lines with no trailing "#nl#". Each value goes through
	// AttackManager.getStatForDisplay, which decides how it is shown.
	String page = "Beastiary~"+ "HP:   " + AttackManager.getStatForDisplay(HP)
			+ "#nl#" + "MP:   " + AttackManager.getStatForDisplay(MP)
			+ "#nl#" + "ATK:  " + AttackManager.getStatForDisplay(atk)
			+ "#nl#" + "DEF:  " + AttackManager.getStatForDisplay(def)
			+ "#nl#" + "INTL: " + AttackManager.getStatForDisplay(intl)
			+ "#nl#" + "MDEF: " + AttackManager.getStatForDisplay(mdef)
			+ "#nl#" + "SPD:  " + AttackManager.getStatForDisplay(spd)
			+ "#nl#" + "AGI:  " + AttackManager.getStatForDisplay(agi)
			+ "#nl#" + "LCK:  " + AttackManager.getStatForDisplay(lck);
	return page;
}

public String getScouterPage2(){
	// A header line comes first, then one "pow / res" line per element in the order earth, fire,
	// wind, water, light, death, time.
	String page = "Beastiary~"+ "#######Pow / Res" + "#nl#" + "Earth: " + AttackManager.getStatForDisplay(earthPow) + " / " + AttackManager.getStatForDisplay(earthRes)
			+ "#nl#" + "Fire:  " + AttackManager.getStatForDisplay(firePow) + " / " + AttackManager.getStatForDisplay(fireRes)
			+ "#nl#" + "Wind:  " + AttackManager.getStatForDisplay(windPow) + " / " + AttackManager.getStatForDisplay(windRes)
			+ "#nl#" + "Water: " + AttackManager.getStatForDisplay(waterPow) + " / " + AttackManager.getStatForDisplay(waterRes)
			+ "#nl#" + "Light: " + AttackManager.getStatForDisplay(lightPow) + " / " + AttackManager.getStatForDisplay(lightRes)
			+ "#nl#" + "Death: " + AttackManager.getStatForDisplay(deathPow) + " / " + AttackManager.getStatForDisplay(deathRes)
			+ "#nl#" + "Time:  " + AttackManager.getStatForDisplay(timePow) + " / " + AttackManager.getStatForDisplay(timeRes);

	return page;
}

public String getScouterPage3(){
	String page;
	// Lists only the statuses whose flag is not exactly "true". The order is burn, poison, bleed,
	// freeze, blind, stun, death, which puts stun after blind unlike the field order. The capture
	// line always comes last, so an enemy vulnerable to every status shows only that line.
	page =
		"Beastiary~"
			+ ("true".equals(canBurn) ? "" : "Burn Resistant" + "#nl#")
			+ ("true".equals(canPoison) ? "" : "Poison Resistant" + "#nl#")
			+ ("true".equals(canBleed) ? "" : "Bleed Resistant" + "#nl#")
			+ ("true".equals(canFreeze) ? "" : "Freeze Resistant" + "#nl#")
			+ ("true".equals(canBlind) ? "" : "Blind Resistant" + "#nl#")
			+ ("true".equals(canStun) ? "" : "Stun Resistant" + "#nl#")
			+ ("true".equals(canDeath) ? "" : "Death Resistant" + "#nl#")
			+ (null != captureAccessory ? "Capturable" : "Not Capturable");
	return page;
}

public List<String> getLootPages(){
	List<String> lootPage = new ArrayList<String>();
	
	if(enemyLoot == null || enemyLoot.isEmpty()){
		lootPage.add("Beastiary~"+"No Loot.");
		return lootPage;
	}
	else{
		// Works on a copy, so removing entries does not empty the enemy's own loot list.
		List<EnemyLoot> tempLoot = new ArrayList<EnemyLoot>(enemyLoot);
		// Starts at 1 for the "Drops:" line, so the first page holds 8 item names and later pages
		// hold 9. As in getDescriptionPages, a prefix-only page is added at the end when the items
		// run out exactly at a flush.
		int counter = 1;
		String page =  "Beastiary~"+"Drops:"+"#nl#";
				while(!tempLoot.isEmpty()){
					EnemyLoot loot = tempLoot.remove(0);
					// Looks up each entry's display name through XMLManager by its id. An id that
					// appears twice in the list is listed twice.
					page += XMLManager.getInventoryObjectById(loot.getId()).getName() + "#nl#";
					counter++;
					
					if(counter>=9){
						lootPage.add(page);

						page = "Beastiary~";
						counter = 0;
					}
				}
				lootPage.add(page);
	}
	return lootPage;
}

/**
 * Adds to the current values rather than replacing them, so applying the same equipment twice
 * doubles its bonuses. run, exp, goldollars and level are left unchanged. Every stat field changed
 * here must be non-null, because each += unboxes it.
 */
public void updateStatsWithGear(Equipment equipment){
	//Apply ALL Equipment Stats to the Enemy
		HP += equipment.getHP();
		MP += equipment.getMP();
		
		atk += equipment.getAtk();
		def += equipment.getDef();
		intl += equipment.getIntl();
		mdef += equipment.getMdef();
		
		spd += equipment.getSpd();
		agi += equipment.getAgi();
		lck += equipment.getLck();
		
		//Get POW from Equipment bonuses
		earthPow += equipment.getEarthPow();
		firePow += equipment.getFirePow();
		windPow += equipment.getWindPow();
		waterPow += equipment.getWaterPow();
		lightPow += equipment.getLightPow();
		deathPow += equipment.getDeathPow();
		timePow += equipment.getTimePow();
		
		//Get Res from Equipment bonuses
		earthRes += equipment.getEarthRes();
		fireRes += equipment.getFireRes();
		windRes += equipment.getWindRes();
		waterRes += equipment.getWaterRes();
		lightRes += equipment.getLightRes();
		deathRes += equipment.getDeathRes();
		timeRes += equipment.getTimeRes();
}

//GETTERS AND SETTERS BELOW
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

	public Integer getTimePow() {
		return timePow;
	}

	public void setTimePow(Integer timePow) {
		this.timePow = timePow;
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

	public Integer getTimeRes() {
		return timeRes;
	}

	public void setTimeRes(Integer timeRes) {
		this.timeRes = timeRes;
	}

	public Integer getRun() {
		return run;
	}

	public void setRun(Integer run) {
		this.run = run;
	}

	public Integer getExp() {
		return exp;
	}

	public void setExp(Integer exp) {
		this.exp = exp;
	}

	public Integer getGoldollars() {
		return goldollars;
	}

	public void setGoldollars(Integer goldollars) {
		this.goldollars = goldollars;
	}

	/**
	 * expandDifficulty may replace this AI with one looked up through AIManager by id, so read it
	 * after difficulty scaling if the scaled AI is wanted.
	 */
	public AI getAi() {
		return ai;
	}

	public void setAi(AI ai) {
		this.ai = ai;
	}

	public String getWeaponType1() {
		return weaponType1;
	}


	public void setWeaponType1(String weaponType1) {
		this.weaponType1 = weaponType1;
	}


	public String getWeaponType2() {
		return weaponType2;
	}


	public void setWeaponType2(String weaponType2) {
		this.weaponType2 = weaponType2;
	}

	/**
	 * Stores the caller's map itself, not a copy, so later changes the caller makes to that map
	 * show through here.
	 */
	public void setEnemyAttack(Map<String, EnemyAttack> enemyAttack){
		this.enemyAttack = enemyAttack;
	}
	
	public Map<String, EnemyAttack> getEnemyAttack(){
		return enemyAttack;
	}

	/**
	 * Keeps the caller's list itself; getLootPages works on a copy of it, so building pages does
	 * not change this list.
	 */
	public void setEnemyLoot(List<EnemyLoot> enemyLoot) {
		this.enemyLoot = enemyLoot;
	}

	public List<EnemyLoot> getEnemyLoot() {
		return enemyLoot;
	}

	public void setEnemyImages(EnemyImages enemyImages) {
		this.enemyImages = enemyImages;
	}

	public EnemyImages getEnemyImages() {
		return enemyImages;
	}

	public String getSounds() {
		return sounds;
	}

	public void setSounds(String sounds) {
		this.sounds = sounds;
	}
	
	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}
	
	/**
	 * Prints only the id, so two enemies with the same id print identically.
	 */
	public String toString(){
		return id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getCanBurn() {
		return canBurn;
	}

	public void setCanBurn(String canBurn) {
		this.canBurn = canBurn;
	}

	public String getCanPoison() {
		return canPoison;
	}

	public void setCanPoison(String canPoison) {
		this.canPoison = canPoison;
	}

	public String getCanBleed() {
		return canBleed;
	}

	public void setCanBleed(String canBleed) {
		this.canBleed = canBleed;
	}

	public String getCanStun() {
		return canStun;
	}

	public void setCanStun(String canStun) {
		this.canStun = canStun;
	}

	public String getCanFreeze() {
		return canFreeze;
	}

	public void setCanFreeze(String canFreeze) {
		this.canFreeze = canFreeze;
	}

	public String getCanBlind() {
		return canBlind;
	}

	public void setCanBlind(String canBlind) {
		this.canBlind = canBlind;
	}

	public String getCanDeath() {
		return canDeath;
	}

	public void setCanDeath(String canDeath) {
		this.canDeath = canDeath;
	}

	public String getCaptureAccessory() {
		return captureAccessory;
	}

	public void setCaptureAccessory(String captureAccessory) {
		this.captureAccessory = captureAccessory;
	}

	public String getDefaultAttack() {
		return defaultAttack;
	}

	public void setDefaultAttack(String defaultAttack) {
		this.defaultAttack = defaultAttack;
	}

	public String getWeaponSprite() {
		return weaponSprite;
	}

	public void setWeaponSprite(String weaponSprite) {
		this.weaponSprite = weaponSprite;
	}

	public String getWeaponSound() {
		return weaponSound;
	}

	public void setWeaponSound(String weaponSound) {
		this.weaponSound = weaponSound;
	}
}
