package com.galvilor.main;

import android.util.SparseArray;

import com.galvilor.attack.AtkAttack;
import com.galvilor.attack.AtkDefend;
import com.galvilor.attack.AtkRunAway;
import com.galvilor.attack.AtkStarShower;
import com.galvilor.attack.AtkTeamAttack;
import com.galvilor.attack.AtkTeamAttackPlus;
import com.galvilor.attack.AtkThunderblast;
import com.galvilor.attack.AtkTrebuchet;
import com.galvilor.attack.AtkUseItem;
import com.galvilor.attack.AtkWait;
import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BarBundle;
import com.galvilor.attack.BattlePosition;
import com.galvilor.attack.FlatAction;
import com.galvilor.attack.Move;
import com.galvilor.attack.MoveAction;
import com.galvilor.attack.SelectedAttack;
import com.galvilor.buff.Buff;
import com.galvilor.buff.BuffDesperate;
import com.galvilor.buff.DebuffProne;
import com.galvilor.buff.TextAnimationEvent;
import com.galvilor.enemy.AI;
import com.galvilor.enemy.AIManager;
import com.galvilor.enemy.Enemy;
import com.galvilor.enemy.EnemyAttack;
import com.galvilor.enemy.EnemyImages;
import com.galvilor.enemy.EnemyLoot;
import com.galvilor.hazard.EndOfTurnAction;
import com.galvilor.hazard.Hazard;
import com.galvilor.item.InventoryObject;
import com.galvilor.map.NpcText;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * This class represents a single character currently in the battle. This may represent the enemy
 * or one of the (current) allies.
 */
public class BattleCharacter extends GenericCharacter {
   /** String description of the enemy for the scouter functionality. */
   private String description;
   
   /** If this character is an enemy or not. */
   private boolean isEnemy = true;
   
   /** This represents if the character should be removed from the battle but it has not been removed yet. */
   private boolean toRemove = false;
   
   /** Has this character been prevented from moving this turn? */
   private boolean noMove = false;
   
   /** Whether or not this enemy can perform counter-attacks when attacked. */
   private boolean canCounter = true;
   
   /** Whether or not this character is a final target for a user in battle. */
   private boolean finalTarget = true;
   
   /** If this character takes part in the battle. */
   private boolean participating = true;
   
   /** If this character can receive the "Burn" buff. */
   private boolean canBurn = true;
   
   /** If this character can receive the "Poison" buff. */
   private boolean canPoison = true;
   
   /** If this character can receive the "Bleed" buff. */
   private boolean canBleed = true;
   
   /** If this character can receive the "Stun" buff. */
   private boolean canStun = true;
   
   /** If this character can receive the "Freeze" buff. */
   private boolean canFreeze = true;
   
   /** If this character can receive the "Blind" buff. */
   private boolean canBlind = true;
   
   /** If this character can receive the "Death" debuff. */
   private boolean canDeath = true;
   
   /** If this character can be hit by "Vortex". */
   private boolean canVortex = true;
   
   /** If this character can be captured. */
   private boolean canCapture = false;
   
   /** The Accessory required to capture this enemy. */
   private String captureAccessory;
   
   /** Keeps track of the number of attacks each character will get this turn. */
   private Integer numberOfAttacksThisTurn = 1;
   
   /** Keeps track of the number of attacks currently selected this turn. */
   private Integer attackNumberSelection = 0;
   
   /** Stores the [SelectedAttack]s for this turn. */
   private SparseArray<SelectedAttack> selectedAttacksThisTurn = new SparseArray<SelectedAttack>();
   
   /** If the character is facing left (true) or right (false). */
   private boolean facingLeft = true;
   
   /** If the character can only face left. */
   private boolean alwaysLeft = false;
   
   /** If the character can only face right. */
   private boolean alwaysRight = false;
   
   /** Tells how long before an enemy selects their attack. */
   private Float attackSelectionTime;
   
   /** How fast the character can cast magic. */
   private Float castTime = 1.0f;
   
   /** How big is the sprite of the character? */
   private Float bigScale = 1.0f;
   
   /** Whether the character's scaled sprite is centered. */
   private boolean centerScale = true;
   
   /** All positions the character on takes up if not one tile. */
   private List<BattlePosition> bigPositions = new ArrayList<BattlePosition>();
   
   /** If the next action of the character's represents a move that was interrupted. */
   private boolean moveInterrupted = false;
   
   /** Base HP not counting modifiers. */
   private Integer baseHP = 1;
   
   /** The amount of damage this character should deal for an attack. */
   private Integer rawDamageToDeal = 0;
   
   /** The amount of damage this character should take for an attack. -1 represents a miss. */
   private Integer rawDamageToTake = 0;
   
   /** The amount this character should heal for with a healing attack. */
   private Integer rawHealToCast = 0;
   
   /** The amount of healing this character should take. */
   private Integer rawHealToTake = 0;
   
   /** The amount of MP healing this character should take. */
   private Integer rawMPHealToTake = 0;
   
   /** Base MP not counting modifiers. */
   private Integer baseMP = 1;
   
   /** Base Atk not counting modifiers. */
   private Integer baseAtk = 1;
   
   /** Base Def not counting modifiers. */
   private Integer baseDef = 1;
   
   /** Base Intl not counting modifiers. */
   private Integer baseIntl = 1;
   
   /** Base Mdef not counting modifiers. */
   private Integer baseMdef = 1;
   
   /** Base Spd not counting modifiers. */
   private Integer baseSpd = 1;
   
   /** Base Agi not counting modifiers. */
   private Integer baseAgi = 1;
   
   /** Base Lck not counting modifiers. */
   private Integer baseLck = 1;
   
   /** Buffs active on the character. */
   private List<Buff> buffs;
   
   /** All of the attacks this enemy can perform. */
   private Map<String, EnemyAttack> enemyAttack;
   
   /** The default attack of this enemy. */
   private Attack defaultAttack;
   
   /** All of the items this enemy can potentially drop. */
   private List<EnemyLoot> enemyLoot;
   
   /** Base EarthPow not counting modifiers. */
   private Integer baseEarthPow = 0;
   
   /** Base FirePow not counting modifiers. */
   private Integer baseFirePow = 0;
   
   /** Base WindPow not counting modifiers. */
   private Integer baseWindPow = 0;
   
   /** Base WaterPow not counting modifiers. */
   private Integer baseWaterPow = 0;
   
   /** Base TimePow not counting modifiers. */
   private Integer baseTimePow = 0;
   
   /** Base LightPow not counting modifiers. */
   private Integer baseLightPow = 0;
   
   /** Base DeathPow not counting modifiers. */
   private Integer baseDeathPow = 0;
   
   /** Base EarthRes not counting modifiers. */
   private Integer baseEarthRes = 0;
   
   /** Base FireRes not counting modifiers. */
   private Integer baseFireRes = 0;
   
   /** Base WindRes not counting modifiers. */
   private Integer baseWindRes = 0;
   
   /** Base WaterRes not counting modifiers. */
   private Integer baseWaterRes = 0;
   
   /** Base TimeRes not counting modifiers. */
   private Integer baseTimeRes = 0;
   
   /** Base LightRes not counting modifiers. */
   private Integer baseLightRes = 0;
   
   /** Base DeathRes not counting modifiers. */
   private Integer baseDeathRes = 0;
   
   /** First weapon type. */
   private String weaponType1;
   
   /** Second weapon type. */
   private String weaponType2;
   
   /** Run value of this enemy. */
   private Integer run;
   
   /** The exp this enemy gives to allies. */
   private Integer exp;
   
   /** The goldollars this enemy gives to allies. */
   private Integer goldollars;
   
   /** EnemyImages used for this character. */
   private EnemyImages enemyImages;
   
   /** String name of the weapon sprite for this character if one exists. */
   private String weaponSpriteString;
   
   /** The HP bar back. */
   private Rectangle healthBarBack;
   
   /** The HP bar front. */
   private Rectangle healthBar;
   
   /** Represents the sounds the sprite should make for each thing. */
   private String sounds;
   
   /** The AI that chooses this character's actions. */
   private AI ai;
   
   /** The animated sprite for this character. */
   private AnimatedSprite sprite;
   
   /** The current sprite the character is in. */
   private String currentSprite;
   
   /** The weapon sprite for this character. */
   private Sprite weaponSprite;
   
   /** The animated sprite shown when the character is weak. */
   private AnimatedSprite weakSprite;
   
   /** The animated sprite for the spell casting. */
   private AnimatedSprite magicSprite;
   
   /** The animated sprite for the debuffs gain/loss. */
   private AnimatedSprite debuffSprite;

   /** Text showing the current and max HP. */
   private Text hpText;
   
   /** Text showing the current and max MP. */
   private Text mpText;
   
   /** Text showing the character's name. */
   private Text nameText;

   /** Animation data by sprite name. */
   private Map<String, AnimationData> data;
   
   /** Sound effect names by event. */
   private Map<String, String> soundEffects;
   
   /** Stores images for weapon and item icons so they don't have to be read multiple times. */
   private Map<String, ITextureRegion> icons;
   
   /** Stores placements in the inventory for which image goes where. */
   private SparseArray<ITextureRegion> iconPlacements;
   
   /** An entire atlas for all items in the inventory. */
   private ITextureAtlas itemTextureAtlas;
   
   /** Whether or not to reload the items on the item screen when looking at this character. */
   private boolean reloadItems = false;
   
   /** The battle sound this weapon plays. */
   private String weaponSound;
   
   /** The id of the enemy this passed in when constructed. Null if ally. */
   private String rawId;
   
   /** The buffs the character starts the battle with. */
   private List<Buff> startingBuffs;
   
   /** What kind of battle background this is against. */
   private String background;
   
   /** The last attack used. */
   private Attack previousAttack;
   
   /** The id of the last target used if needed. */
   private String previousTargetId;
   
   /** The x-position of the last target if needed. */
   private Integer previousTargetX;
   
   /** The y-position of the last target if needed. */
   private Integer previousTargetY;
   
   /**
    * Basic constructor.
    */
   public BattleCharacter() {
      // Stats keep their field defaults here; updateAllyFields can fill them in.
      data = new HashMap<String, AnimationData>(11);
      soundEffects = new HashMap<String, String>(6);
      buffs = new ArrayList<Buff>();
      startingBuffs = new ArrayList<Buff>();
   }
       
   /**
    * Constructor for enemies used in game.
    */
   public BattleCharacter(Enemy enemy, String newId, Integer battleCoordX, Integer battleCoordY) {
	   // Enemy characters get data and soundEffects from populateFields; startingBuffs stays null
	   // for them.
	   this.buffs = new ArrayList<Buff>();
	   populateFields(enemy, newId, battleCoordX, battleCoordY);
   }
   
   /**
    * Constructor for enemies used in game.
    * @param startingBuffs - Buffs the enemy starts with.
    */
   public BattleCharacter(Enemy enemy, String newId, Integer battleCoordX, Integer battleCoordY, 
		      List<Buff> startingBuffs) {
	   // The given buffs are copied into buffs, so they are active from the start; the
	   // startingBuffs field is not set.
	   this.buffs = new ArrayList<Buff>(startingBuffs); 
	   populateFields(enemy, newId, battleCoordX, battleCoordY);
   }
   
   /**
    * Constructor for allies used in the game.
    */
   public BattleCharacter(FieldCharacter character) {
      data = new HashMap<String, AnimationData>(11);
      soundEffects = new HashMap<String, String>(6);
      buffs = new ArrayList<Buff>();
      startingBuffs = new ArrayList<Buff>();
      this.id = character.getId();
      this.name = character.getName();
      this.image = character.getImage();
      this.level = character.getLevel();
      this.isEnemy = false;
      // Description, cast time and limit break all key on the party ids 0 and 1; every other id
      // shares the third entry.
      if ("0".equals(character.getId())) {
         this.description = "A hasty natured young man on a epic quest.";
      } else if ("1".equals(character.getId())) {
         this.description = "He doesn't want to be here, but is willing to support his friend Guy if not just to end the quest faster.";
      } else {
         this.description = "A lifeguard and part time investment banker, he uses money to solve his (many) problems.";
      }
      this.currentHP = character.getCurrentHP();
      this.maxHP = character.getMaxHPWithGear();
      // Base HP and MP take the current values, while the other base stats take the geared values.
      this.baseHP = character.getCurrentHP();
      this.currentMP = character.getCurrentMP();
      this.maxMP = character.getMaxMPWithGear();
      this.baseMP = character.getCurrentMP();
      this.atk = character.getAtkWithGear();
      this.baseAtk = character.getAtkWithGear();
      this.def = character.getDefWithGear();
      this.baseDef = character.getDefWithGear();
      this.intl = character.getIntlWithGear();
      this.baseIntl = character.getIntlWithGear();
      this.mdef = character.getMdefWithGear();
      this.baseMdef = character.getMdefWithGear();
      this.spd = character.getSpdWithGear();
      this.baseSpd = character.getSpdWithGear();
      this.agi = character.getAgiWithGear();
      this.baseAgi = character.getAgiWithGear();
      this.lck = character.getLckWithGear();
      this.baseLck = character.getLckWithGear();
      this.earthPow = character.getEarthPowWithGear();
      this.baseEarthPow = this.earthPow;
      this.firePow = character.getFirePowWithGear();
      this.baseFirePow = this.firePow;
      this.windPow = character.getWindPowWithGear();
      this.baseWindPow = this.windPow;
      this.waterPow = character.getWaterPowWithGear();
      this.baseWaterPow = this.waterPow;
      this.lightPow = character.getLightPowWithGear();
      this.baseLightPow = this.lightPow;
      this.deathPow = character.getDeathPowWithGear();
      this.baseDeathPow = this.deathPow;
      this.timePow = character.getTimePowWithGear();
      this.baseTimePow = this.timePow;
      this.earthRes = character.getEarthResWithGear();
      this.baseEarthRes = this.earthRes;
      this.fireRes = character.getFireResWithGear();
      this.baseFireRes = this.fireRes;
      this.windRes = character.getWindResWithGear();
      this.baseWindRes = this.windRes;
      this.waterRes = character.getWaterResWithGear();
      this.baseWaterRes = this.waterRes;
      this.lightRes = character.getLightResWithGear();
      this.baseLightRes = this.lightRes;
      this.deathRes = character.getDeathResWithGear();
      this.baseDeathRes = this.deathRes;
      this.timeRes = character.getTimeResWithGear();
      this.baseTimeRes = this.timeRes;
      // Any of these three accessories in either slot blocks the Death debuff.
      if ((character.getAccessory1() != null && "acc_banderole".equals(character.getAccessory1().getId())) ||
          (character.getAccessory1() != null && "acc_ghoulbuster".equals(character.getAccessory1().getId())) ||
          (character.getAccessory1() != null && "acc_focus_sash".equals(character.getAccessory1().getId())) ||
          (character.getAccessory2() != null && "acc_banderole".equals(character.getAccessory2().getId())) ||
          (character.getAccessory2() != null && "acc_ghoulbuster".equals(character.getAccessory2().getId())) ||
          (character.getAccessory2() != null && "acc_focus_sash".equals(character.getAccessory2().getId()))) {
         this.canDeath = false;
      }
      // An empty weapon slot counts as unarmed, which getCritChance scores with the shield
      // formula.
      this.weaponType1 = character.getWeapon1() != null ? character.getWeapon1().getWeaponType() : "unarmed";
      this.weaponType2 = character.getWeapon2() != null ? character.getWeapon2().getWeaponType() : "unarmed";
      // The battle sound follows the first weapon only.
      weaponSound = (character.getWeapon1() != null ? character.getWeapon1().getBattleSound() : "weapon_melee");
      battleCoordX = character.getBattleCoordX();
      battleCoordY = character.getBattleCoordY();
      if ("0".equals(character.getId())) { //guy cast time
         this.castTime = 1.4f;
      } else if ("1".equals(character.getId())) { //billy cast time
         this.castTime = 0.4f;
      } else {
         this.castTime = 0.5f;
      }
      this.inventory = character.getInventory();
      // A new map, so adding or removing attacks in battle leaves the field character's own map
      // unchanged.
      this.attacks = new HashMap<String, Attack>();
      this.attacks.putAll(character.getAttacks());
      this.facingLeft = false;
      
      // Starting buffs are rebuilt from their ids for this battle; buffs itself starts empty.
      for (String buffId : character.getAllStartingBuffs()) {
         this.startingBuffs.add(AttackManager.getBuffFromId(buffId));
      }
   }
   
   public List<String> getDescriptionPages() {
      List<String> descPage = new ArrayList<String>(); 
      List<String> tempPages = new ArrayList<String>();
      String page = "~" + this.getName() + "#nl##nl#";
      String[] formattedDescription = NpcText.formatTextForSpeechBubble(this.getDescription()).split("\n");
      for (String desc : formattedDescription) {
         tempPages.add(desc);
      }
      // The first page already holds the name line and a blank line, so its counter starts at 2. A
      // page closes at 9 lines and the next one starts at 0. That leaves room for 7 description
      // lines on the first page and 9 on later pages, so ten lines give pages of 7 and 3.
      int counter = 2;
      while (!tempPages.isEmpty()) {
         String descLine = tempPages.remove(0);
         page += descLine + "#nl#";
         counter++;
         if (counter >= 9) {
            descPage.add(page);
            page = "~";
            counter = 0;
         }
      }
      // The last page is always added, so text that fills a page exactly leaves a final page
      // holding only ~.
      descPage.add(page);
      
      return descPage;
   }
   
   /**
    * Returns the string for page 1 of the scouter info.
    */
   public String getScouterPage1() {
      // Pages start with ~ and break lines with #nl#, the same markup getDescriptionPages uses.
      return "~HP:   " + AttackManager.getStatForDisplay(currentHP) + " / " + AttackManager.getStatForDisplay(maxHP) + "#nl#" + //new line
      "MP:   " + AttackManager.getStatForDisplay(currentMP) + " / " + AttackManager.getStatForDisplay(maxMP) + "#nl#" + //new line
      "ATK:  " + AttackManager.getStatForDisplay(atk) + "#nl#" + //new line
      "DEF:  " + AttackManager.getStatForDisplay(def) + "#nl#" + //new line 
      "INTL: " + AttackManager.getStatForDisplay(intl) + "#nl#" + //new line
      "MDEF: " + AttackManager.getStatForDisplay(mdef) + "#nl#" + //new line
      "SPD:  " + AttackManager.getStatForDisplay(spd) + "#nl#" + //new line
      "AGI:  " + AttackManager.getStatForDisplay(agi) + "#nl#" + //new line
      "LCK:  " + AttackManager.getStatForDisplay(lck);
   }
   
   /**
    * Returns the string for page 2 of the scouter info.
    */
   public String getScouterPage2() {
      return "~#######Pow / Res#nl#" + //new line
      "Earth: " + AttackManager.getStatForDisplay(earthPow) + " / " + AttackManager.getStatForDisplay(earthRes) + "#nl#" + //new line
      "Fire:  " + AttackManager.getStatForDisplay(firePow) + " / " + AttackManager.getStatForDisplay(fireRes) + "#nl#" + //new line
      "Wind:  " + AttackManager.getStatForDisplay(windPow) + " / " + AttackManager.getStatForDisplay(windRes) + "#nl#" + //new line
      "Water: " + AttackManager.getStatForDisplay(waterPow) + " / " + AttackManager.getStatForDisplay(waterRes) + "#nl#" + //new line
      "Light: " + AttackManager.getStatForDisplay(lightPow) + " / " + AttackManager.getStatForDisplay(lightRes) + "#nl#" + //new line
      "Death: " + AttackManager.getStatForDisplay(deathPow) + " / " + AttackManager.getStatForDisplay(deathRes) + "#nl#" + //new line
      "Time:  " + AttackManager.getStatForDisplay(timePow) + " / " + AttackManager.getStatForDisplay(timeRes);
   }
   
   /**
    * Returns the string for page 3 of the scouter info.
    */
   public String getScouterPage3() {
      return "~" +
      (getCanBurn() ? "" : "Burn Resistant#nl#") + //new line
      (getCanPoison() ? "" : "Poison Resistant#nl#") + //new line
      (getCanBleed() ? "" : "Bleed Resistant#nl#") + //new line
      (getCanFreeze() ? "" : "Freeze Resistant#nl#") + //new line
      (getCanBlind() ? "" : "Blind Resistant#nl#") + //new line
      (getCanStun() ? "" : "Stun Resistant#nl#") + //new line
      (getCanDeath() ? "" : "Death Resistant#nl#") + //new line
      (canCapture ? "Capturable" : "Not Capturable");
   }
   
   public String getAllyDisplay() {
      StringBuilder skills = new StringBuilder();
      // Skills are listed from enemyAttack, which must be set before this is called.
      for (String atk : this.getEnemyAttack().keySet()) {
         skills.append("\t\t" + this.getEnemyAttack().get(atk).getAttack().getName() + "\n");
      }
      return this.getName() + "\n" + 
      "\tHP:\t\t\t" + this.getMaxHP() + "\n" + //new line
      "\tMP:\t\t" + this.getMaxMP() + "\n" + //new line
      "\tATK:\t\t" + this.getAtk() + "\n" + //new line
      "\tDEF:\t\t" + this.getDef() + "\n" + //new line 
      "\tINTL:\t\t" + this.getIntl() + "\n" + //new line
      "\tMDEF:\t" + this.getMdef() + "\n" + //new line
      "\tSPD:\t\t" + this.getSpd() + "\n" + //new line
      "\tAGI:\t\t" + this.getAgi() + "\n" + //new line
      "\tLCK:\t\t" + this.getLck() + "\n" + //new line
      (getCanBurn() ? "" : "\tBurn Resistant\n") + //new line
      (getCanPoison() ? "" : "\tPoison Resistant\n") + //new line
      (getCanBleed() ? "" : "\tBleed Resistant\n") + //new line
      (getCanFreeze() ? "" : "\tFreeze Resistant\n") + //new line
      (getCanBlind() ? "" : "\tBlind Resistant\n") + //new line
      (getCanStun() ? "" : "\tStun Resistant\n") + //new line
      (getCanDeath() ? "" : "\tDeath Resistant\n") + //new line
      "\t\t\t\tPow / Res\n" + //new line
      "\tEarth:\t" + this.getEarthPow() + " / " + this.getEarthRes() + "\n" + //new line
      "\tFire:\t\t" + this.getFirePow() + " / " + this.getFireRes() + "\n" + //new line
      "\tWind:\t\t" + this.getWindPow() + " / " + this.getWindRes() + "\n" + //new line
      "\tWater:\t" + this.getWaterPow() + " / " + this.getWaterRes() + "\n" + //new line
      "\tLight:\t\t" + this.getLightPow() + " / " + this.getLightRes() + "\n" + //new line
      "\tDeath:\t" + this.getDeathPow() + " / " + this.getDeathRes() + "\n" + //new line
      "\tTime:\t\t" + this.getTimePow() + " / " + this.getTimeRes() + "\n" + //new line
      "\tSkills:\n" + skills.toString();
   }
   
   /**
    * Populates a new BattleCharacter based on a Enemy and inputted battle coordinates.
    */
   private void populateFields(Enemy enemy, String newId, Integer battleCoordX, Integer battleCoordY) {
	  data = new HashMap<String, AnimationData>(11);
      soundEffects = new HashMap<String, String>(6);
      
      this.rawId = enemy.getId();
      // newId is appended to id and name so several copies of one enemy stay distinct, while rawId
      // keeps the unsuffixed id.
      this.id = enemy.getId() + newId;
      this.name = enemy.getName() + newId;
      this.description = enemy.getDescription();
      this.level = enemy.getLevel();
      // Only the exact string false clears a can-flag; null or any other value leaves the default
      // true.
      if ("false".equals(enemy.getCanBleed())) {
         this.canBleed = false;
      }
      if ("false".equals(enemy.getCanBlind())) {
         this.canBlind = false;
      }
      if ("false".equals(enemy.getCanBurn())) {
         this.canBurn = false;
      }
      if ("false".equals(enemy.getCanFreeze())) {
         this.canFreeze = false;
      }
      if ("false".equals(enemy.getCanPoison())) {
         this.canPoison = false;
      }
      if ("false".equals(enemy.getCanStun())) {
         this.canStun = false;
      }
      if ("false".equals(enemy.getCanDeath())) {
         this.canDeath = false;
      }
      // Capture requires a capture accessory; without one, canCapture is false.
      if (enemy.getCaptureAccessory() != null) {
         this.captureAccessory = enemy.getCaptureAccessory();
         this.canCapture = true;
      } else {
         this.canCapture = false;
      }
      this.currentHP = enemy.getHP();
      this.maxHP = enemy.getHP();
      this.baseHP = enemy.getHP();
      this.currentMP = enemy.getMP();
      this.maxMP = enemy.getMP();
      this.baseMP = enemy.getMP();
      this.atk = enemy.getAtk();
      this.baseAtk = enemy.getAtk();
      this.def = enemy.getDef();
      this.baseDef = enemy.getDef();
      this.intl = enemy.getIntl();
      this.baseIntl = enemy.getIntl();
      this.mdef = enemy.getMdef();
      this.baseMdef = enemy.getMdef();
      this.spd = enemy.getSpd();
      this.baseSpd = enemy.getSpd();
      this.agi = enemy.getAgi();
      this.baseAgi = enemy.getAgi();
      this.lck = enemy.getLck();
      this.baseLck = enemy.getLck();
      this.earthPow = enemy.getEarthPow();
      this.baseEarthPow = enemy.getEarthPow();
      this.firePow = enemy.getFirePow();
      this.baseFirePow = enemy.getFirePow();
      this.windPow = enemy.getWindPow();
      this.baseWindPow = enemy.getWindPow();
      this.waterPow = enemy.getWaterPow();
      this.baseWaterPow = enemy.getWaterPow();
      this.lightPow = enemy.getLightPow();
      this.baseLightPow = enemy.getLightPow();
      this.deathPow = enemy.getDeathPow();
      this.baseDeathPow = enemy.getDeathPow();
      this.timePow = enemy.getTimePow();
      this.baseTimePow = enemy.getTimePow();
      this.earthRes = enemy.getEarthRes();
      this.baseEarthRes = enemy.getEarthRes();
      this.fireRes = enemy.getFireRes();
      this.baseFireRes = enemy.getFireRes();
      this.windRes = enemy.getWindRes();
      this.baseWindRes = enemy.getWindRes();
      this.waterRes = enemy.getWaterRes();
      this.baseWaterRes = enemy.getWaterRes();
      this.lightRes = enemy.getLightRes();
      this.baseLightRes = enemy.getLightRes();
      this.deathRes = enemy.getDeathRes();
      this.baseDeathRes = enemy.getDeathRes();
      this.timeRes = enemy.getTimeRes();
      this.baseTimeRes = enemy.getTimeRes();
      this.weaponSpriteString = enemy.getWeaponSprite();
      this.weaponSound = enemy.getWeaponSound();
      this.weaponType1 = enemy.getWeaponType1();
      this.weaponType2 = enemy.getWeaponType2();
      
      // With no sound given, the sound falls back on weaponType1: shield, ranged, magic, or melee
      // for anything else.
      if (this.weaponSound == null) {
         if ("shield".equals(this.weaponType1)) {
            this.weaponSound = "weapon_shield";
         } else if ("ranged".equals(this.weaponType1)) {
            this.weaponSound = "magic_throw";
         } else if ("magic".equals(this.weaponType1)) {
            this.weaponSound = "magic_lightbarrage";
         } else {
            this.weaponSound = "weapon_melee";
         }
      }
      
      this.enemyAttack = enemy.getEnemyAttack();
      this.defaultAttack = AttackManager.getAttackFromId(enemy.getDefaultAttack());
      this.enemyImages = enemy.getEnemyImages();
      this.enemyLoot = enemy.getEnemyLoot();
      this.sounds = enemy.getSounds();
      this.ai = enemy.getAi();
      // ai must be non-null, because its selection time is read here.
      this.attackSelectionTime = this.ai.getAttackSelectionTime();
      this.run = enemy.getRun();
      this.exp = enemy.getExp();
      this.goldollars = enemy.getGoldollars();
      this.battleCoordX = battleCoordX;
      this.battleCoordY = battleCoordY;
      this.facingLeft = true;
   }
   
   /**
    * Sets this character up as an ally with stats computed from base values plus per-level rates.
    */
   public void updateAllyFields(Integer newLevel, Integer baseHP, Integer baseMP, Integer baseAtk, Integer baseDef, Integer baseIntl, Integer baseMdef, 
		                        Integer baseSpd, Integer baseAgi, Integer baseLck, double hpRate, double mpRate, double atkRate, double defRate, double intlRate, 
		                        double mdefRate, double spdRate, double agiRate, double lckRate, double earthPowerRate, double firePowerRate, double windPowerRate, 
		                        double waterPowerRate, double lightPowerRate, double deathPowerRate, double timePowerRate, double earthResistRate, double fireResistRate, 
		                        double windResistRate, double waterResistRate, double lightResistRate, double deathResistRate, double timeResistRate)
   {
      // The level must be set first, because every formula below reads getLevel().
      this.setLevel(newLevel);
      // With an AI set, damage() removes this character from the ally list on death.
      this.setAi(AIManager.getAIFromId("ally"));
      this.setIsEnemy(false);
      // HP is (base + rate * level) * 2 + base, so base 50 and rate 10 at level 5 give (50 + 50) *
      // 2 + 50 = 250. The other main stats are base + rate * level. Elemental power and resistance
      // have no base and are rate * level. Each cast truncates toward zero, so 7.5 becomes 7.
      this.setMaxHP((int)((baseHP + hpRate*this.getLevel()) * 2 + baseHP));
      this.setCurrentHP(getMaxHP());
      this.setBaseHP(getMaxHP());
      this.setMaxMP((int)(baseMP + mpRate*this.getLevel()));
      this.setCurrentMP(getMaxMP());
      this.setBaseMP(getMaxMP());
      this.setAtk((int)(baseAtk + atkRate*this.getLevel()));
      this.setBaseAtk(getAtk());
      this.setDef((int)(baseDef + defRate*this.getLevel()));
      this.setBaseDef(getDef());
      this.setIntl((int)(baseIntl + intlRate*this.getLevel()));
      this.setBaseIntl(getIntl());
      this.setMdef((int)(baseMdef + mdefRate*this.getLevel()));
      this.setBaseMdef(getMdef());
      this.setSpd((int)(baseSpd + spdRate*this.getLevel()));
      this.setBaseSpd(getSpd());
      this.setAgi((int)(baseAgi + agiRate*this.getLevel()));
      this.setBaseAgi(getAgi());
      this.setLck((int)(baseLck + lckRate*this.getLevel()));
      this.setBaseLck(getLck());
      this.setEarthPow((int)(earthPowerRate*this.getLevel()));
      this.setBaseEarthPow(getEarthPow());
      this.setFirePow((int)(firePowerRate*this.getLevel()));
      this.setBaseFirePow(getFirePow());
      this.setWindPow((int)(windPowerRate*this.getLevel()));
      this.setBaseWindPow(getWindPow());
      this.setWaterPow((int)(waterPowerRate*this.getLevel()));
      this.setBaseWaterPow(getWaterPow());
      this.setLightPow((int)(lightPowerRate*this.getLevel()));
      this.setBaseLightPow(getLightPow());
      this.setDeathPow((int)(deathPowerRate*this.getLevel()));
      this.setBaseDeathPow(getDeathPow());
      this.setTimePow((int)(timePowerRate*this.getLevel()));
      this.setBaseTimePow(getTimePow());
      this.setEarthRes((int)(earthResistRate*this.getLevel()));
      this.setBaseEarthRes(getEarthRes());
      this.setFireRes((int)(fireResistRate*this.getLevel()));
      this.setBaseFireRes(getFireRes());
      this.setWindRes((int)(windResistRate*this.getLevel()));
      this.setBaseWindRes(getWindRes());
      this.setWaterRes((int)(waterResistRate*this.getLevel()));
      this.setBaseWaterRes(getWaterRes());
      this.setLightRes((int)(lightResistRate*this.getLevel()));
      this.setBaseLightRes(getLightRes());
      this.setDeathRes((int)(deathResistRate*this.getLevel()));
      this.setBaseDeathRes(getDeathRes());
      this.setTimeRes((int)(timeResistRate*this.getLevel()));
      this.setBaseTimeRes(getTimeRes());
   } 
   
   /**
    * Returns the multiplier for physical damage taken based on defense, between 0.01 and 0.99.
    */
   public Float getDefDamageReduction() {
      // Physical damage taken is multiplied by 1 minus (log10(def / divisor + 1) minus level /
      // 2000), clamped to 0.01..0.99. At level 10 the divisor is 30, so def 30 gives log10(2) =
      // 0.301, minus 0.005 = 0.296, and the character takes 0.704 of the damage. Def 0 gives a
      // value just above 1, which is clamped to 0.99. A higher level raises the result slightly,
      // so damage taken grows a little with the defender's level.
      Double dub = Math.log10(def / getDamageReduction() + 1) - level / 2000.0;
      Float reduction1 = 1 - dub.floatValue();
      return reduction1 < 0.01f ? 0.01f : (reduction1 > 0.99f ? 0.99f : reduction1);
   } 
   
   /**
    * Returns the multiplier for magical damage taken based on magic defense, between 0.01 and 0.99.
    */
   public Float getMagDamageReduction() {
      // Same curve as getDefDamageReduction with mdef in place of def; the two must be changed
      // together.
      Double dub = Math.log10(mdef / getDamageReduction() + 1) - level / 2000.0;
      Float reduction1 = 1 - dub.floatValue();
      return reduction1 < 0.01f ? 0.01f : (reduction1 > 0.99f ? 0.99f : reduction1);
   } 
   
   private Float getDamageReduction() {
      // Divisor for the reduction curve. Levels 1 to 12 use a fixed table, and any other level
      // uses (level - 5) * 2.75 + 15 + (level / 30) * 12 in float arithmetic. Level 13 gives 22 +
      // 15 + 5.2 = 42.2, level 20 gives 41.25 + 15 + 8 = 64.25, and level 0 gives 1.25. A larger
      // divisor means the same defence cuts less damage.
      return level.equals(1) ? 7.0f : 
             (level.equals(2) ? 10.0f :
             (level.equals(3) ? 12.0f :
             (level.equals(4) ? 15.0f :
             (level.equals(5) ? 17.0f :
             (level.equals(6) ? 20.0f :
             (level.equals(7) ? 22.0f :
             (level.equals(8) ? 25.0f :
             (level.equals(9) ? 27.0f :
             (level.equals(10) ? 30.0f :
             (level.equals(11) ? 34.0f :
             (level.equals(12) ? 37.0f :
                               ((level - 5)*2.75f + 15.0f + (level / 30f) * 12)))))))))))); 
   }
   
   /** Gets the position of the upper-left corner X coord of the character. */
   public float getX() {
      // sprite must be set; these read the sprite's position, not the battle coordinates.
      return sprite.getX();
   } /* end getX() */
   
   /** Gets the position of the upper-left corner Y coord of the character. */
   public float getY() {
      return sprite.getY();
   } /* end getY() */
   
   /** Returns the buff by id if active and exists. Null otherwise. */
   public Buff getBuffById(String id) {
      Buff toRet = null;
      // Returns the first active buff with the id; inactive ones waiting for removal are ignored.
      for (Buff buff : buffs) {
         if (id.equals(buff.getId()) && buff.getIsActive()) {
            toRet = buff;
            break;
         }
      }
      return toRet;
   } /* end getBuffById() */
   
   /** Returns if this player has a certain buff. */
   public boolean hasBuff(String id) {
      boolean toRet = false;
      // Unlike getBuffById, a null buffs list is tolerated and gives false.
      if (buffs != null && !buffs.isEmpty()) {
         for (Buff buff : buffs) {
            if (id.equals(buff.getId()) && buff.getIsActive()) {
               toRet = true;
               break;
            } // end if
         } // end for
      } // end if
      return toRet;
   } /* end hasBuff() */
   
   /** Fades expired buffs and resets the per-turn state of the character. */
   public void turnlyReminder(final BattleActivity battleActivity) {
      // Buffs fade before the counters reset. dodgeChance returns to 0, so any dodge bonus has to
      // be granted again each turn.
      fadeBuffs(battleActivity);
      noMove = false;
      numberOfAttacksThisTurn = 1;
      attackNumberSelection = 0;
      selectedAttacksThisTurn.clear();
      moveInterrupted = false;
      rawDamageToDeal = 0;
      rawDamageToTake = 0;
      rawHealToCast = 0;
      rawHealToTake = 0;
      rawMPHealToTake = 0;
      dodgeChance = 0f;
   } /* end turnlyReminder() */
   
   /**
    * If this character is stunned this turn or not.
    */
   public boolean isStunned() {
      boolean toRet = false;
      for (Buff buff : buffs) {
         if (buff.getIsActive() && buff.isStun()) {
            toRet = true;
            break;
         }
      }
      
      return toRet;
   }
   
   /**
    * If this character is rooted this turn or not.
    */
   public boolean isRooted() {
      boolean toRet = false;
      for (Buff buff : buffs) {
         if (buff.getIsActive() && buff.isRoot()) {
            toRet = true;
            break;
         }
      }
      
      return toRet;
   } /* end isRooted() */
   
   /**
    * If this character can move at all.
    */
   public boolean canMove() {
      // False for the rest of the turn once a move has bumped, until turnlyReminder clears
      // moveInterrupted.
      return !this.moveInterrupted && !isRooted();
   } /* end canMove() */
   
   /**
    * Can the character still be in the battle and is alive?
    * @return Alive or not.
    */
   public boolean isAlive() {
      // Non-participating characters count as dead even with HP above 0.
      return this.currentHP > 0 && this.participating;
   } /* end isAlive() */
   
   /**
    * Whether the given coordinates are directly above, below, left or right of this character.
    */
   public boolean inMeleeRange(Integer battleCoordX, Integer battleCoordY) {
      // Only the four orthogonal neighbours count; diagonals and the character's own tile do not.
      // equals compares the boxed Integers by value.
      return (battleCoordX.equals(this.battleCoordX) && battleCoordY.equals(this.battleCoordY + 1)) ||
             (battleCoordX.equals(this.battleCoordX) && battleCoordY.equals(this.battleCoordY - 1)) ||
             (battleCoordX.equals(this.battleCoordX + 1) && battleCoordY.equals(this.battleCoordY)) ||
             (battleCoordX.equals(this.battleCoordX - 1) && battleCoordY.equals(this.battleCoordY));
   } /* end inMeleeRange() */
   
   /**
    * Returns any BattlePosition (up, down, left, or right) that is legal and does not have a character on it.
    * Also avoids any BattlePosition with a hazard on it.
    * If no position is available, returns null. 
    */
   public BattlePosition getRandomLegalAdjacentPositionNoHazard() {
      boolean upInvalid = false, downInvalid = false, leftInvalid = false, rightInvalid = false;
      BattlePosition position = null;
      
      // The grid runs 1..5 on both axes, and Y + 1 is down. Bounds are checked first on each side,
      // so getBattleTile is never asked for an off-grid tile. A neighbour is excluded if it is off
      // the grid, occupied, or has enter hazards for this character's side.
      if (this.battleCoordY + 1 > 5 || LoadedSave.getBattle().getBattleCharacterAt(this.battleCoordX, this.battleCoordY + 1) != null || !LoadedSave.getBattle().getBattleTile(this.battleCoordX, this.battleCoordY + 1).getEnterHazards(this.isEnemy).isEmpty()) {
         downInvalid = true;
      }
      if (this.battleCoordY - 1 < 1 || LoadedSave.getBattle().getBattleCharacterAt(this.battleCoordX, this.battleCoordY - 1) != null || !LoadedSave.getBattle().getBattleTile(this.battleCoordX, this.battleCoordY - 1).getEnterHazards(this.isEnemy).isEmpty()) {
         upInvalid = true;
      }
      if (this.battleCoordX + 1 > 5 || LoadedSave.getBattle().getBattleCharacterAt(this.battleCoordX + 1, this.battleCoordY) != null || !LoadedSave.getBattle().getBattleTile(this.battleCoordX + 1, this.battleCoordY).getEnterHazards(this.isEnemy).isEmpty()) {
         rightInvalid = true;
      }
      if (this.battleCoordX - 1 < 1 || LoadedSave.getBattle().getBattleCharacterAt(this.battleCoordX - 1, this.battleCoordY) != null || !LoadedSave.getBattle().getBattleTile(this.battleCoordX - 1, this.battleCoordY).getEnterHazards(this.isEnemy).isEmpty()) {
         leftInvalid = true;
      }
      if (!(upInvalid && downInvalid && leftInvalid && rightInvalid)) {
         List<BattlePosition> options = new ArrayList<BattlePosition>();
         if (!downInvalid) {
            options.add(new BattlePosition(this.battleCoordX, this.battleCoordY + 1));
         }
         if (!upInvalid) {
            options.add(new BattlePosition(this.battleCoordX, this.battleCoordY - 1));
         }
         if (!rightInvalid) {
            options.add(new BattlePosition(this.battleCoordX + 1, this.battleCoordY));
         }
         if (!leftInvalid) {
            options.add(new BattlePosition(this.battleCoordX - 1, this.battleCoordY));
         }
         if (options.size() == 1) {
            position = options.get(0);
         } else {
            Random generator = new Random();
            int i = generator.nextInt(options.size());
            position = options.get(i);
         }
      }
      return position;
   } /* end getRandomLegalAdjacentPositionNoHazard() */
   
   /**
    * Returns any BattlePosition (up, down, left, or right) that is legal and does not have a character on it.
    * If no position is available, returns null. 
    */
   public BattlePosition getRandomLegalAdjacentPosition() {
      boolean upInvalid = false, downInvalid = false, leftInvalid = false, rightInvalid = false;
      BattlePosition position = null;
      
      if (this.battleCoordY + 1 > 5 || LoadedSave.getBattle().getBattleCharacterAt(this.battleCoordX, this.battleCoordY + 1) != null) {
         downInvalid = true;
      }
      if (this.battleCoordY - 1 < 1 || LoadedSave.getBattle().getBattleCharacterAt(this.battleCoordX, this.battleCoordY - 1) != null) {
         upInvalid = true;
      }
      if (this.battleCoordX + 1 > 5 || LoadedSave.getBattle().getBattleCharacterAt(this.battleCoordX + 1, this.battleCoordY) != null) {
         rightInvalid = true;
      }
      if (this.battleCoordX - 1 < 1 || LoadedSave.getBattle().getBattleCharacterAt(this.battleCoordX - 1, this.battleCoordY) != null) {
         leftInvalid = true;
      }
      if (!(upInvalid && downInvalid && leftInvalid && rightInvalid)) {
         List<BattlePosition> options = new ArrayList<BattlePosition>();
         if (!downInvalid) {
            options.add(new BattlePosition(this.battleCoordX, this.battleCoordY + 1));
         }
         if (!upInvalid) {
            options.add(new BattlePosition(this.battleCoordX, this.battleCoordY - 1));
         }
         if (!rightInvalid) {
            options.add(new BattlePosition(this.battleCoordX + 1, this.battleCoordY));
         }
         if (!leftInvalid) {
            options.add(new BattlePosition(this.battleCoordX - 1, this.battleCoordY));
         }
         // Shuffling makes each free neighbour equally likely; the list is never empty at this
         // point.
         Collections.shuffle(options);
         position = options.get(0);
      }
      return position;
   } /* end getRandomLegalAdjacentPosition() */
   
   /**
    * Executes the current move of the flat action. Exit hazards on the old tile are resolved if present,
    * otherwise the move itself is executed.
    * @param flat
    * @param battleActivity
    */
   public void executeMove(final FlatAction flat, final BattleActivity battleActivity) {
      // Facing follows the X direction; a purely vertical move faces right.
      final Move toMove = flat.getSelectedAttack().getMoveAction().getMoves().get(flat.getMoveNumber());
      if (toMove.getOldXCoord() <= toMove.getNewXCoord()) {
         flat.getSelectedAttack().getUser().setFacingLeft(false);
      } else {
         flat.getSelectedAttack().getUser().setFacingLeft(true);
      }
      flat.getSelectedAttack().getUser().setCurrentSprite("move");
      // Tiles are indexed [y][x]. When the old tile has exit hazards, this method does not call
      // executeSingleMove. Each hazard resolves in turn, and only the last is passed true as its
      // final flag.
      final List<Hazard> exitHazards = LoadedSave.getBattle().getBattleTiles().get(toMove.getOldYCoord()).get(toMove.getOldXCoord()).getExitHazards(this.isEnemy);
      if (exitHazards.size() > 0) {
         for (int i = 0 ; i < exitHazards.size() ; i++) {
            if (LoadedSave.getSkipAnimations()) {
               exitHazards.get(i).resolve(battleActivity, this, flat, toMove, i == exitHazards.size() - 1);
            } else {
               exitHazards.get(i).animateResolve(battleActivity, this, flat, toMove, i == exitHazards.size() - 1);
            }
         }
      } else {
         executeSingleMove(flat, battleActivity, toMove);
      }
   } /* end executeMove() */
   
   /**
    * Executes a single move. If the destination is taken or the character can't move, it bumps back.
    * Otherwise enter hazards on the new tile are resolved, or the timer unpauses if there are none.
    * @param flat
    * @param battleActivity
    * @param toMove
    */
   public void executeSingleMove(final FlatAction flat, final BattleActivity battleActivity, final Move toMove) {
      final BattleCharacter character = this;
      IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
         @Override
         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
         
         @Override
         public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            // The destination is checked when the 0.5 second walk ends, not when it starts. A
            // character who arrived meanwhile, or a root applied meanwhile, turns the step into a
            // bump.
            if (LoadedSave.getBattle().getBattleCharacterAt(toMove.getNewXCoord(), toMove.getNewYCoord()) == null && BattleCharacter.this.canMove()) {
               flat.getSelectedAttack().getUser().setCurrentSprite("stand");
               // Battle coordinates change only on a successful step; a bump leaves them on the
               // old tile.
               flat.getSelectedAttack().getUser().setBattleCoord(toMove.getNewXCoord(), toMove.getNewYCoord());
               LoadedSave.getBattle().reorderZIndex(battleActivity);
               battleActivity.sortChildren();
               final List<Hazard> enterHazards = LoadedSave.getBattle().getBattleTiles().get(toMove.getNewYCoord()).get(toMove.getNewXCoord()).getEnterHazards(BattleCharacter.this.isEnemy);
               //now resolve the tile effects
               if (enterHazards.size() > 0) {
                  for (int i = 0 ; i < enterHazards.size() ; i++) {
                     if (LoadedSave.getSkipAnimations()) {
                        enterHazards.get(i).resolve(battleActivity, character, flat, toMove, i == enterHazards.size() - 1);
                     } else {
                        enterHazards.get(i).animateResolve(battleActivity, character, flat, toMove, i == enterHazards.size() - 1);
                     }
                  }
               } else {
                  // The timer is released here only when the new tile has no enter hazards.
                  battleActivity.setPauseTimer(false);
               }
            } else {
               SoundFxPlayer.playSound("bump");
               flat.getSelectedAttack().getUser().setCurrentSprite("hurt");
               // moveInterrupted makes canMove false until turnlyReminder clears it, so further
               // movement this turn is refused.
               flat.getSelectedAttack().getUser().setMoveInterrupted(true);
               IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
                  @Override
                  public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                  
                  @Override
                  public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                     flat.getSelectedAttack().getUser().setCurrentSprite("stand");
                     battleActivity.setPauseTimer(false);
                     LoadedSave.getBattle().reorderZIndex(battleActivity);
                     battleActivity.sortChildren();
                  }
               };
               // Slides back from the new tile to the old one in 0.1 seconds.
               flat.getSelectedAttack().getUser().getSprite().registerEntityModifier(new MoveModifier(0.1f, (toMove.getNewXCoord() - 1) * 51 + BattleActivity.OFFSET_X, (toMove.getOldXCoord() - 1) * 51 + BattleActivity.OFFSET_X, (toMove.getNewYCoord() - 1) * 51 + BattleActivity.OFFSET_Y, (toMove.getOldYCoord() - 1) * 51 + BattleActivity.OFFSET_Y, runListener2));
            }
         }
      };
      // Tile to pixel conversion: x = (col - 1) * 51 - 6 and y = (row - 1) * 51 + 18, so tile (3,
      // 2) is drawn at (96, 69). hardResetPosition and returnToStartingPosition use the same
      // mapping.
      flat.getSelectedAttack().getUser().getSprite().registerEntityModifier(new MoveModifier(0.5f, (toMove.getOldXCoord() - 1) * 51 + BattleActivity.OFFSET_X, (toMove.getNewXCoord() - 1) * 51 + BattleActivity.OFFSET_X, (toMove.getOldYCoord() - 1) * 51 + BattleActivity.OFFSET_Y, (toMove.getNewYCoord() - 1) * 51 + BattleActivity.OFFSET_Y, runListener));
   } /* end executeSingleMove() */

   /**
    * Display copy of getCritChance; the formulas here must match it.
    */
   public String getPassiveCritChance(String weaponType) {
      Double critChance = 0.0;
      if ("magic".equals(weaponType)) {
         critChance = lck / 100.0;
      } else if ("melee".equals(weaponType) || "ranged".equals(weaponType)) {
         critChance = (agi / 20.0 + lck / 2.0) / 100.0;
         if (hasBuff("buff_critical")) {
            critChance = critChance * 5 / 4;
         }
      } else if ("shield".equals(weaponType) || "unarmed".equals(weaponType)) {
         critChance = (agi / 50.0 + lck / 3.0) / 100.0;
         if (hasBuff("buff_critical")) {
            critChance = critChance * 5 / 4;
         }
      } else {
         critChance = 0.0;
      }
      if (critChance > 0.50) {
         critChance = 0.50;
      }
      
      // The percent text is cut to four characters, not rounded: 8.759 shows as 8.75%, and the cap
      // shows as 50.0%.
      String crit = (Double.valueOf(critChance * 100.0)).toString();
      if (crit.length() > 4) {
         crit = crit.substring(0, 4) + "%";
      } else {
         crit = crit + "%";
      }
      
      return crit;
   } /* end getPassiveCritChance() */
   
   /**
    * Display only. The local dodgeChance shadows the field that animateDamage rolls against, and
    * this method neither reads nor sets that field. A dodgy buff gives agi / 4, so agi 30 shows
    * 7.5%. buff_dodge gives 100 and wins when both apply.
    */
   public String getPassiveDodgeChance() {
      Double dodgeChance = 0.0;
      if (hasBuff("buff_dodgy_dance") || hasBuff("buff_dodgy")) {
         dodgeChance = agi / 4.0;    
      }
      if (hasBuff("buff_dodge")) {
         dodgeChance = 100.0;
      }
      String dodge = dodgeChance.toString();
      if (dodge.length() > 4) {
         dodge = dodge.substring(0, 4);
         if (dodge.endsWith(".")) {
            dodge = dodge.substring(0, 3);
         }
         dodge = dodge + "%";
      } else {
         dodge = dodge + "%";
      }
      
      return dodge;
   } /* end getPassiveDodgeChance() */
   
   /**
    * Returns a percentage, as every caller rolls against [0, 100). Magic uses lck / 100. Melee and
    * ranged use (agi / 20 + lck / 2) / 100. Shield and unarmed use (agi / 50 + lck / 3) / 100. Any
    * other type gets 0. buff_critical multiplies only the non-magic formulas by 1.25, the fraction
    * is capped at 0.5, and it is returned times 100. Agi 40 and lck 10 with melee give 7, or 8.75
    * with the buff.
    */
   public Double getCritChance(String weaponType) {
      Double critChance = 0.0;
      if ("magic".equals(weaponType)) {
         critChance = lck / 100.0;
      } else if ("melee".equals(weaponType) || "ranged".equals(weaponType)) {
         critChance = (agi / 20.0 + lck / 2.0) / 100.0;
         if (hasBuff("buff_critical")) {
            critChance = critChance * 5 / 4;
         }
      } else if ("shield".equals(weaponType) || "unarmed".equals(weaponType)) {
         critChance = (agi / 50.0 + lck / 3.0) / 100.0;
         if (hasBuff("buff_critical")) {
            critChance = critChance * 5 / 4;
         }
      } else {
         critChance = 0.0;
      }
      if (critChance > 0.50) {
         critChance = 0.50;
      }
      return critChance * 100.0;
   } /* end getCritChance() */
   
   private Float dodgeChance = 0f;
   
   /**
    * Kicks off the event where this character takes damage.
    * @param battleActivity
    * @param unpauseAtEnd
    */
   public void animateDamage(Integer damage, final List<Buff> debuffsToApply, final BattleCharacter user, 
                             final BattleActivity battleActivity, final Attack attackedBy, final boolean unpauseAtEnd) {
      // -1 marks a miss. Anything lower is raised to -1, so a negative amount cannot become a heal
      // when it is negated later.
      this.rawDamageToTake = damage;
      if (this.rawDamageToTake < -1) {
         this.rawDamageToTake = -1;
      }
      final BattleCharacter character = this;
      // Take-damage buffs run before the dodge roll, so they can change rawDamageToTake (for
      // example to -1) or dodgeChance for this hit.
      resolveBuffsTakeDamage(battleActivity, attackedBy, user);
      boolean dodge = false;
      // dodgeChance is a percentage compared with a roll over 0..100. A value of 25 dodges about a
      // quarter of hits, and 0, the per-turn reset value, never dodges.
      if (((Math.random() * 100.0) < dodgeChance)) {
         dodge = true;
      }
      if (dodge && this.isAlive()) {
         dodge(user, battleActivity, unpauseAtEnd);
      } else if (!(this.rawDamageToTake.equals(-1) && this.isAlive())) {
         this.setCurrentSprite("hurt");
         // Debuffs land when the hit starts, before HP changes at the end of the delay.
         for (Buff debuff : debuffsToApply) {
            this.gainBuff(debuff, battleActivity);
         }
         SoundFxPlayer.playSound(getSoundEffects().get("hurt"));
         battleActivity.addDamageEvent(new TextAnimationEvent(this.rawDamageToTake, "DAMAGE", this), this.id);
         IEntityModifier.IEntityModifierListener damageTextListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
               if (unpauseAtEnd) {
                  user.returnToStartingPosition(battleActivity);
               }
            }
            
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
               battleActivity.runOnUpdateThread(new Runnable() {
                  public void run() {
                     battleActivity.clearTopMessage();
                  }
               });
               character.setCurrentSprite("stand");
               // The field is read when the delay ends, so any change to rawDamageToTake during
               // the 0.75 seconds is what gets applied. It is negated because damage() treats
               // negative amounts as loss.
               damage(battleActivity, attackedBy, user, rawDamageToTake * -1, unpauseAtEnd);
               user.updateHPMPText();
               character.updateHPMPText();
               battleActivity.updateScannedText(character);
            }
         };
         // Moves the shared temp sprite from its Y to the same Y. Nothing visible moves; it serves
         // only as a 0.75 second timer for the listener.
         battleActivity.getTempSprites().get(1).registerEntityModifier(new MoveYModifier(0.75f, battleActivity.getTempSprites().get(1).getY(), battleActivity.getTempSprites().get(1).getY(), damageTextListener));
      } else {
         miss(user, battleActivity, unpauseAtEnd);
      }
   } /* end animateDamage() */
   
   /**
    * Kicks off the event where this character takes healing damage.
    * @param battleActivity
    * @param unpauseAtEnd
    */
   public void animateHeal(Integer healAmount, final BattleCharacter user, final BattleActivity battleActivity, final Attack healedBy, final boolean unpauseAtEnd) {
      // Negative amounts are raised to 0. Healing a dead character changes nothing, because
      // damage() skips characters at 0 HP.
      this.rawHealToTake = healAmount;
      if (this.rawHealToTake < 0) {
         this.rawHealToTake = 0;
      }
      final BattleCharacter character = this;
      resolveBuffsTakeHeal(battleActivity, healedBy, user);
      this.setCurrentSprite("stand");
      battleActivity.addDamageEvent(new TextAnimationEvent(this.rawHealToTake, "HEAL", this), this.id);
      IEntityModifier.IEntityModifierListener damageTextListener = new IEntityModifier.IEntityModifierListener() {
         @Override
         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            if (unpauseAtEnd) {
               user.returnToStartingPosition(battleActivity);
            }
         }
         
         @Override
         public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            battleActivity.runOnUpdateThread(new Runnable() {
               public void run() {
                  battleActivity.clearTopMessage();
               }
            });
            character.setCurrentSprite("stand");
            // Passed as a positive amount, which damage() adds to HP and clamps to max HP.
            damage(battleActivity, null, null, rawHealToTake, unpauseAtEnd);
            user.updateHPMPText();
            character.updateHPMPText();
            battleActivity.updateScannedText(character);
         }
      };
      battleActivity.getTempSprites().get(1).registerEntityModifier(new MoveYModifier(0.75f, battleActivity.getTempSprites().get(1).getY(), battleActivity.getTempSprites().get(1).getY(), damageTextListener));
   } /* end animateHeal() */
   
   /**
    * Kicks off the event where this character takes MP healing.
    * @param battleActivity
    * @param unpauseAtEnd
    */
   public void animateMPHeal(Integer healAmount, final BattleCharacter user, final BattleActivity battleActivity, final boolean unpauseAtEnd) {
      // Negative amounts are raised to 0. damageMP clamps the result to 0..maxMP and skips dead
      // characters.
      this.rawMPHealToTake = healAmount;
      if (this.rawMPHealToTake < 0) {
         this.rawMPHealToTake = 0;
      }
      final BattleCharacter character = this;
      this.setCurrentSprite("stand");
      battleActivity.addDamageEvent(new TextAnimationEvent(this.rawMPHealToTake, "MPHEAL", this), this.id);
      IEntityModifier.IEntityModifierListener damageTextListener = new IEntityModifier.IEntityModifierListener() {
         @Override
         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            if (unpauseAtEnd) {
               user.returnToStartingPosition(battleActivity);
            }
         }
         
         @Override
         public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            battleActivity.runOnUpdateThread(new Runnable() {
               public void run() {
                  battleActivity.clearTopMessage();
               }
            });
            character.setCurrentSprite("stand");
            damageMP(battleActivity, rawMPHealToTake, unpauseAtEnd);
            user.updateHPMPText();
            character.updateHPMPText();
            battleActivity.updateScannedText(character);
         }
      };
      battleActivity.getTempSprites().get(1).registerEntityModifier(new MoveYModifier(0.75f, battleActivity.getTempSprites().get(1).getY(), battleActivity.getTempSprites().get(1).getY(), damageTextListener));
   } /* end animateMPHeal() */
   
   /**
    * Kicks off the event where this character gets revived. Handle the border case of [LoadedSave.guyMustDie()].
    * @param battleActivity
    * @param unpauseAtEnd
    */
   public void animateRevive(Integer healAmount, final BattleCharacter user, final BattleActivity battleActivity, final boolean unpauseAtEnd) {
      // While guyMustDie() is true, the revive is shown as a miss and HP is not touched.
      if (LoadedSave.guyMustDie()) {
         animateMiss(user, battleActivity, unpauseAtEnd);
      } else {
         final BattleCharacter character = this;
         this.setCurrentSprite("victory");
         // The number shown is healAmount capped at max HP, matching the HP revive() below sets.
         battleActivity.addDamageEvent(new TextAnimationEvent(Math.min(healAmount, this.maxHP), "HEAL", this), this.id);
         IEntityModifier.IEntityModifierListener damageTextListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
               // user may be null here, unlike in the other animate methods, so it is checked
               // before each use.
               if (unpauseAtEnd && user != null) {
                  user.returnToStartingPosition(battleActivity);
               }
            }
            
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
               battleActivity.runOnUpdateThread(new Runnable() {
                  public void run() {
                     battleActivity.clearTopMessage();
                  }
               });
               character.setCurrentSprite("stand");
               revive(battleActivity, healAmount, unpauseAtEnd);
               if (user != null) {
                  user.updateHPMPText();
               }
               character.updateHPMPText();
               battleActivity.updateScannedText(character);
            }
         };
         battleActivity.getTempSprites().get(1).registerEntityModifier(new MoveYModifier(0.75f, battleActivity.getTempSprites().get(1).getY(), battleActivity.getTempSprites().get(1).getY(), damageTextListener));
      }
   } /* end animateRevive() */
   
   /**
    * Does nothing.
    */
   public void animateRestoreall(Integer damage, final BattleCharacter user, final BattleActivity battleActivity) {
   } /* end animateRestoreall() */   
   
   /**
    * Kicks off the event where this character is missed.
    * @param battleActivity
    * @param unpauseAtEnd
    */
   public void animateMiss(BattleCharacter user, BattleActivity battleActivity, boolean unpauseAtEnd) {
      miss(user, battleActivity, unpauseAtEnd);
   } /* end animateMiss() */
   
   private void dodge(final BattleCharacter user, final BattleActivity battleActivity, final boolean unpauseAtEnd) {
      missDodge(user, battleActivity, unpauseAtEnd, "DODGE", "dodge");
   } /* end dodge() */
   
   private void miss(final BattleCharacter user, final BattleActivity battleActivity, final boolean unpauseAtEnd) {
      missDodge(user, battleActivity, unpauseAtEnd, "MISS", "stand");
   } /* end miss() */
   
   /**
    * Shared by dodge and miss; only the text and the pose differ. The HP text and the sound update
    * when the delay starts, and the stand pose returns when it ends.
    */
   private void missDodge(final BattleCharacter user, final BattleActivity battleActivity, final boolean unpauseAtEnd, String text, String battleImage) {
      final BattleCharacter character = this;
      this.setCurrentSprite(battleImage);
      battleActivity.addDamageEvent(new TextAnimationEvent(0, text, this), this.id);
      IEntityModifier.IEntityModifierListener damageTextListener = new IEntityModifier.IEntityModifierListener() {
         @Override
         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            if (unpauseAtEnd && user != null) {
               user.returnToStartingPosition(battleActivity);
            }
            if (user != null) {
               user.updateHPMPText();
            }
            character.updateHPMPText();
            battleActivity.updateScannedText(character);
            SoundFxPlayer.playSound("weapon_miss");
         }
         
         @Override
         public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            battleActivity.runOnUpdateThread(new Runnable() {
               public void run() {
                  battleActivity.clearTopMessage();
                  character.setCurrentSprite("stand");
               }
            });
            if (unpauseAtEnd) {
               battleActivity.setPauseTimer(false);
            }
         }
     };
     battleActivity.getTempSprites().get(1).registerEntityModifier(new MoveYModifier(0.75f, battleActivity.getTempSprites().get(1).getY(), battleActivity.getTempSprites().get(1).getY(), damageTextListener));
   } /* end missDodge() */
   
   /**
    * Tells what animation to do, based on whether it was a dodge, miss or hit, for applying debuffs.
    */
   public void animateDebuffs(List<Buff> debuffsToApply, final BattleCharacter user, final BattleActivity battleActivity, final Attack attackedBy, final boolean unpauseAtEnd) {
      // Any value other than -1 lets the hit path run, and take-damage buffs may change it to -1
      // to force a miss. This method only compares it with -1 and never subtracts it from HP.
      this.rawDamageToTake = 100;
      final BattleCharacter character = this;
      resolveBuffsTakeDamage(battleActivity, attackedBy, user);
      boolean dodge = false;
      if (((Math.random() * 100.0) < dodgeChance)) {
         dodge = true;
      }
      if (dodge && this.isAlive()) {
         dodge(user, battleActivity, unpauseAtEnd);
      } else if (!(this.rawDamageToTake.equals(-1) && this.isAlive())) {
         this.setCurrentSprite("hurt");
         for (Buff debuff : debuffsToApply) {
            this.gainBuff(debuff, battleActivity);
         }
         SoundFxPlayer.playSound(getSoundEffects().get("hurt"));
         IEntityModifier.IEntityModifierListener damageTextListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
               if (unpauseAtEnd) {
                  user.returnToStartingPosition(battleActivity);
               }
               if (unpauseAtEnd) {
                  user.returnToStartingPosition(battleActivity);
               }
            }
            
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
               battleActivity.runOnUpdateThread(new Runnable() {
                  public void run() {
                     battleActivity.clearTopMessage();
                     character.setCurrentSprite("stand");
                  }
               });
               if (unpauseAtEnd) {
                  battleActivity.setPauseTimer(false);
               }
            }
        };
        battleActivity.getTempSprites().get(1).registerEntityModifier(new MoveYModifier(0.75f, battleActivity.getTempSprites().get(1).getY(), battleActivity.getTempSprites().get(1).getY(), damageTextListener));
      } else {
         miss(user, battleActivity, unpauseAtEnd);
      }
   } /* end animateDebuffs() */
   
   /**
    * Kicks off the event where this character takes damage at the end of the turn.
    * @param battleActivity
    */
   public void animateDamageEndOfTurn(final Integer damage, final BattleActivity battleActivity) {
      animateDamageEndOfTurn(damage, battleActivity, true);
   } /* end animateDamageEndOfTurn() */
   
   /**
    * Kicks off the event where this character takes damage at the end of the turn.
    * @param battleActivity
    * @param unpauseAtEnd
    */
   public void animateDamageEndOfTurn(final Integer damage, final BattleActivity battleActivity, final boolean unpauseAtEnd) {
      // No take-damage buffs, dodge roll or miss check apply. The amount is shown as given and
      // negated for damage().
      final BattleCharacter character = this;
      this.setCurrentSprite("hurt");
      battleActivity.addDamageEvent(new TextAnimationEvent(damage, "DAMAGE", this), this.id);
      IEntityModifier.IEntityModifierListener damageTextListener = new IEntityModifier.IEntityModifierListener() {
         @Override
         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
         
         @Override
         public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            battleActivity.runOnUpdateThread(new Runnable() {
               public void run() {
                  battleActivity.clearTopMessage();
               }
            });
            character.setCurrentSprite("stand");
            character.damage(battleActivity, null, null, (damage * -1), unpauseAtEnd);
            character.updateHPMPText();
            battleActivity.updateScannedText(character);
         }
      };
      battleActivity.getTempSprites().get(1).registerEntityModifier(new MoveYModifier(0.75f, battleActivity.getTempSprites().get(1).getY(), battleActivity.getTempSprites().get(1).getY(), damageTextListener));
   } /* end animateDamageEndOfTurn() */
   
   /**
    * Kicks off the event where this character takes healing damage at the end of the turn.
    * @param battleActivity
    */
   public void animateHealEndOfTurn(final Integer damage, final BattleActivity battleActivity) {
      animateHealEndOfTurn(damage, battleActivity, true);
   } /* end animateHealEndOfTurn() */
   
   /**
    * Kicks off the event where this character takes healing damage at the end of the turn.
    * @param battleActivity
    * @param unpauseAtEnd
    */
   public void animateHealEndOfTurn(final Integer damage, final BattleActivity battleActivity, final boolean unpauseAtEnd) {
      // The amount is shown and added as given; a dead character gains nothing because damage()
      // skips 0 HP.
      final BattleCharacter character = this;
      this.setCurrentSprite("stand");
      battleActivity.addDamageEvent(new TextAnimationEvent(damage, "HEAL", this), this.id);
      IEntityModifier.IEntityModifierListener damageTextListener = new IEntityModifier.IEntityModifierListener() {
         @Override
         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
         
         @Override
         public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            battleActivity.runOnUpdateThread(new Runnable() {
               public void run() {
                  battleActivity.clearTopMessage();
               }
            });
            character.setCurrentSprite("stand");
            character.damage(battleActivity, null, null, damage, unpauseAtEnd);
            character.updateHPMPText();
            battleActivity.updateScannedText(character);
         }
      };
      battleActivity.getTempSprites().get(1).registerEntityModifier(new MoveYModifier(0.75f, battleActivity.getTempSprites().get(1).getY(), battleActivity.getTempSprites().get(1).getY(), damageTextListener));
   } /* end animateHealEndOfTurn() */
   
   /**
    * Kicks off the event where this character takes healing damage to their mp at the end of the turn.
    * @param battleActivity
    */
   public void animateMPHealEndOfTurn(final Integer damage, final BattleActivity battleActivity) {
      animateMPHealEndOfTurn(damage, battleActivity, true);
   } /* end animateMPHealEndOfTurn() */
   
   /**
    * Kicks off the event where this character takes MP healing damage at the end of the turn.
    * @param battleActivity
    * @param unpauseAtEnd
    */
   public void animateMPHealEndOfTurn(final Integer damage, final BattleActivity battleActivity, final boolean unpauseAtEnd) {
      final BattleCharacter character = this;
      this.setCurrentSprite("stand");
      battleActivity.addDamageEvent(new TextAnimationEvent(damage, "MPHEAL", this), this.id);
      IEntityModifier.IEntityModifierListener damageTextListener = new IEntityModifier.IEntityModifierListener() {
         @Override
         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
         
         @Override
         public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            battleActivity.runOnUpdateThread(new Runnable() {
               public void run() {
                  battleActivity.clearTopMessage();
               }
            });
            character.setCurrentSprite("stand");
            character.damageMP(battleActivity, damage, unpauseAtEnd);
            character.updateHPMPText();
            battleActivity.updateScannedText(character);
         }
      };
      battleActivity.getTempSprites().get(1).registerEntityModifier(new MoveYModifier(0.75f, battleActivity.getTempSprites().get(1).getY(), battleActivity.getTempSprites().get(1).getY(), damageTextListener));
   } /* end animateMPHealEndOfTurn() */
   
   /**
    * Actually processes damage to take for the given attack.
    * @param battleActivity
    * @param attackedBy
    * @param killedBy
    * @param damage
    * @param unpauseAtEnd
    */
   public void damage(BattleActivity battleActivity, Attack attackedBy, BattleCharacter killedBy, Integer damage, boolean unpauseAtEnd) {
      // Positive amounts heal and negative amounts hurt; callers negate raw damage before passing
      // it in. HP is captured first so the Desperate check can see the crossing.
      int beforeHp = this.currentHP;
      boolean aliveBeforeDamage = this.isAlive();
      
      // A character already at 0 HP is left unchanged, so healing cannot lift a dead character;
      // bringing one back goes through revive().
      if (this.currentHP > 0) {
         this.currentHP += damage;
      }
      // Only the upper bound is clamped here. HP may drop below 0 until the death branch sets it
      // to 0.
      if (this.currentHP > this.maxHP) {
         this.currentHP = this.maxHP;
      }
      // Allies gain Desperate only on the hit that takes them from at least a tenth of max HP to
      // below it, and only while still alive. The division is integer, so max HP 95 gives a
      // threshold of 9.
      if (beforeHp >= this.maxHP / 10 && this.currentHP < this.maxHP / 10 && !this.isEnemy && this.isAlive()) {
         gainBuff(new BuffDesperate(), battleActivity);
      }
      // Runs once, on the step from alive to dead. HP landing on exactly -1 is also treated as a
      // death.
      if ((!isAlive() && aliveBeforeDamage) || currentHP.equals(-1)) {
         //character has just died
         this.currentHP = 0;
         // Death buffs run with HP already at 0 so they can revive the character; isAlive is
         // checked again afterwards.
         resolveBuffsDeath(battleActivity, attackedBy, killedBy);
         //check if a death buff revived the character
         if (!this.isAlive()) {
            battleActivity.removeBar(this);
            this.setCurrentSprite("die");

            //get a new position if not in the battle arena
            if (!this.inBattleArena()) {
               BattlePosition pos = LoadedSave.getBattle().getRandomEmptyPosition();
               setBattleCoordX(pos.getBattleCoordX());
               setBattleCoordY(pos.getBattleCoordY());
               hardResetPosition();
               LoadedSave.getBattle().reorderZIndex(battleActivity);
            }
            SoundFxPlayer.playSound(getSoundEffects().get("die"));
            // Enemies leave the enemy list at once. The battle is won when that list is empty or
            // every remaining enemy is already flagged for removal. The early returns skip the
            // loss check below.
            if (this.getIsEnemy()) {
               LoadedSave.getBattle().getEnemies().remove(this);
               this.flagSpriteForRemoval(battleActivity);
               boolean atLeastOneAlive = false;
               for (BattleCharacter enemy : LoadedSave.getBattle().getEnemies()) {
                  if (!enemy.getToRemove()) {
                     atLeastOneAlive = true;
                  }
               }
               if (LoadedSave.getBattle().getEnemies().isEmpty() || !atLeastOneAlive) {
                  battleActivity.winBattle();
                  return;
               }
               if (unpauseAtEnd) {
                  battleActivity.setPauseTimer(false);
               }
               return;
            } else if (this.ai != null) {
               LoadedSave.getBattle().getAllies().remove(this);
               this.flagSpriteForRemoval(battleActivity);
            }
            // The battle is lost only when all three party members are down.
            if (!LoadedSave.getBattle().getGuy().isAlive() && !LoadedSave.getBattle().getBilly().isAlive() && !LoadedSave.getBattle().getMikeRobb().isAlive()) {
               battleActivity.loseBattle();
            } else if (unpauseAtEnd) {
               battleActivity.setPauseTimer(false);
            }
         } else if (unpauseAtEnd) {
            battleActivity.setPauseTimer(false);
         }
      } else {
         this.setCurrentSprite("stand");
         if (unpauseAtEnd) {
            battleActivity.setPauseTimer(false);
         }
      }
   } /* end damage() */
   
   /**
    * Actually processes MP damage to take for the given attack.
    * @param battleActivity
    * @param damage
    * @param unpauseAtEnd
    */
   public void damageMP(BattleActivity battleActivity, Integer damage, boolean unpauseAtEnd) {
      // Dead characters gain no MP, but the timer is still unpaused so the battle does not stall.
      if (!this.isAlive()) {
         if (unpauseAtEnd) {
            battleActivity.setPauseTimer(false);
         }
      } else {
         if (this.currentHP > 0) {
            this.currentMP += damage;
         }
         if (this.currentMP > this.maxMP) {
            this.currentMP = this.maxMP;
         }
         if (this.currentMP < 0) {
            this.currentMP = 0;
         }
         
         this.setCurrentSprite("stand");
         if (unpauseAtEnd) {
            battleActivity.setPauseTimer(false);
         }
      }
   } /* end damageMP() */
   
   /**
    * Actually processes revive for the given attack.
    * @param battleActivity
    * @param damage
    * @param unpauseAtEnd
    */
   public void revive(BattleActivity battleActivity, Integer damage, boolean unpauseAtEnd) {
      // HP is set to the amount, not added, and capped at max HP. A non-participating character
      // stays dead, but the timer is still released.
      if (this.participating) {
         this.currentHP = damage;
         if (this.currentHP > this.maxHP) {
            this.currentHP = this.maxHP;
         }
         
         this.setCurrentSprite("stand");
      }
      if (unpauseAtEnd) {
         battleActivity.setPauseTimer(false);
      }
   } /* end revive() */
   
   /**
    * Hides the sprite after a two second delay.
    */
   public void flagSpriteForRemoval(final BattleActivity battleActivity) {
      IEntityModifier.IEntityModifierListener spriteListener = new IEntityModifier.IEntityModifierListener() {
         @Override
         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
         
         @Override
         public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            battleActivity.runOnUpdateThread(new Runnable() {
               public void run() {
                  sprite.setVisible(false);
               }
            });
         }
      };
      // A move from the sprite's position to itself, used as a 2 second delay before hiding. The
      // hiding runs on the update thread.
      getSprite().registerEntityModifier(new MoveModifier(2f, getSprite().getX(), getSprite().getX(), getSprite().getY(), getSprite().getY(), spriteListener));
   } /* end flagSpriteForRemoval() */
   
   /**
    * Returns sprite to starting position.
    */
   public void returnToStartingPosition(final BattleActivity battleActivity) {
      hideWeapon();
      final BattleCharacter character = this;
      IEntityModifier.IEntityModifierListener returnListener = new IEntityModifier.IEntityModifierListener() {
         @Override
         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
         
         @Override
         public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            battleActivity.runOnUpdateThread(new Runnable() {
               public void run() {
                  character.rightPosition();
               }
            });
         }
     };
     // Turns toward the home tile and plays the move pose only if the sprite is not already
     // exactly there. The 0.5 second modifier is registered either way, so rightPosition always
     // runs when it ends.
     if (!((battleCoordX - 1) * 51 + BattleActivity.OFFSET_X == getSprite().getX() && getSprite().getY() == (battleCoordY - 1) * 51 + BattleActivity.OFFSET_Y)) {
        if (getSprite().getX() > (battleCoordX - 1) * 51 + BattleActivity.OFFSET_X) {
           setFacingLeft(true);
        } else {
           setFacingLeft(false);
        }
        setCurrentSprite("move");
     }
     getSprite().registerEntityModifier(new MoveModifier(0.5f, getSprite().getX(), (battleCoordX - 1) * 51 + BattleActivity.OFFSET_X, getSprite().getY(), (battleCoordY - 1) * 51 + BattleActivity.OFFSET_Y, returnListener));
   } /* end returnToStartingPosition() */
   
   public void setFacingLeft(boolean facingLeft) {
      this.facingLeft = facingLeft;
      sprite.setFlippedHorizontal(facingLeft);
      if (weaponSprite != null) {
         if (facingLeft) {
            weaponSprite.setX(-23f);
         } else {
            weaponSprite.setX(55f);
         }
         weaponSprite.setFlippedHorizontal(facingLeft);
         // alwaysLeft and alwaysRight override the flip after it is set, and alwaysLeft wins if
         // both are set.
         if (alwaysLeft) {
            weaponSprite.setFlippedHorizontal(true);
         } else if (alwaysRight) {
            weaponSprite.setFlippedHorizontal(false);
         }
      }
      if (alwaysLeft) {
         sprite.setFlippedHorizontal(true);
      } else if (alwaysRight) {
         sprite.setFlippedHorizontal(false);
      }
   } /* end setFacingLeft() */
   
   /**
    * Shows the weapon, if this character has one.
    */
   public void showWeapon(boolean shieldToo) {
      // A shield stays hidden unless shieldToo is true; other weapon types show either way.
      if (this.weaponSprite != null && (shieldToo || (!shieldToo && !"shield".equals(this.weaponType1)))) {
         this.weaponSprite.setVisible(true);
      }
   } /* end showWeapon() */
   
   /**
    * Hides the weapon, if this character has one.
    */
   public void hideWeapon() {
      if (this.weaponSprite != null) {
         this.weaponSprite.setVisible(false);
         if (facingLeft) {
            this.weaponSprite.setPosition(-23f, 16f);
         } else {
            this.weaponSprite.setPosition(53f, 16f);
         }
      }
   } /* end hideWeapon() */
   
   /**
    * Called when its safe to reset the sprite to the default position and animation.
    */
   public void rightPosition() {
      setCurrentSprite("stand");
      int[] where;
      if (isEnemy) {
         where = LoadedSave.getBattle().partypositions(battleCoordX);
         if (where[2] > where[0]) {
            setFacingLeft(false);
         } else if (where[0] > where[2]) {
            setFacingLeft(true);
         } else if (where[0] == where[2]) {
            if (where[1] > where[0]) {
               setFacingLeft(false);
            } else {
               setFacingLeft(true);
            }
         }
      } else {
         where = LoadedSave.getBattle().enemypositions(battleCoordX);
         if (where[2] > where[0]) {
            setFacingLeft(false);
         } else if (where[0] > where[2]) {
            setFacingLeft(true);
         } else if (where[0] == where[2]) {
            if (where[1] > where[0]) {
               setFacingLeft(false);
            } else {
               setFacingLeft(true);
            }
         }
      }
      // A trackie battle overrides the result and always faces left.
      if (LoadedSave.getBattle().getTrackieBattle()) {
         setFacingLeft(true);
      }
   } /* end rightPosition() */

   /**
    * Makes the character face the indicated target.
    * @param target
    */
   public void faceTarget(BattleCharacter target) {
      setCurrentSprite("stand");
      if (target.getBattleCoordX() > this.battleCoordX) {
         setFacingLeft(false);
      } else if (target.getBattleCoordX() < this.battleCoordX) {
         setFacingLeft(true);
      }
   } /* end faceTarget() */
   
   /**
    * Makes the character face the indicated area.
    * @param xCoord
    */
   public void faceArea(Integer xCoord) {
      setCurrentSprite("stand");
      if (xCoord > this.battleCoordX) {
         setFacingLeft(false);
      } else if (xCoord < this.battleCoordX) {
         setFacingLeft(true);
      }
   } /* end faceArea() */
   
   /**
    * This slowly animates the person face down for trying to run.
    * @param battleActivity
    */
   public void failedToRun(final BattleActivity battleActivity) {
      battleActivity.postTopMessage("Failed to run!");
      this.setCurrentSprite("hurt");
      gainBuff(new DebuffProne(), battleActivity);
      final BattleCharacter character = this;
      IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
         @Override
         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
         
         @Override
         public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            battleActivity.runOnUpdateThread(new Runnable() {
               public void run() {
                  battleActivity.clearTopMessage();
                  character.setCurrentSprite("stand");
                  battleActivity.setPauseTimer(false);
               }
            });
         }
     };
     // Same-position modifier used to hold the hurt pose for 2 seconds before the timer is
     // released.
     getSprite().registerEntityModifier(new MoveYModifier(2f, getSprite().getY(), getSprite().getY(), runListener));
   } /* end failedToRun() */
   
   /**
    * Creates the weapon, debuff, weak, magic and health bar sprites, and the inventory icons if height > -1.
    * @param height
    */
   public void initializeSubSprites(final int height, boolean weapon, final ITextureRegion weaponTexture, final ITiledTextureRegion weakTexture, 
		                            final ITiledTextureRegion magicTexture, final ITiledTextureRegion debuffTexture, final BattleActivity battleActivity) {
	   
      if (weapon) {
	      weaponSprite = new Sprite(53f, 16f, weaponTexture, battleActivity.getVertexBufferObjectManager());
	      weaponSprite.setVisible(false);
	      sprite.attachChild(weaponSprite);
      }
      
      debuffSprite = new AnimatedSprite(0, -8f, debuffTexture, battleActivity.getVertexBufferObjectManager());
      // new int[2] is {0, 0}. Frame 0 is the blank frame, the same one setDebuffSprite uses for no
      // debuffs.
      debuffSprite.animate(new long[]{500, 500}, new int[2], true);
      debuffSprite.setVisible(true);
      debuffSprite.setZIndex(10);
      debuffSprite.setAlpha(0.6f);
      sprite.attachChild(debuffSprite);
      
      weakSprite = new AnimatedSprite(16f, 0, weakTexture, battleActivity.getVertexBufferObjectManager());
      weakSprite.animate(250, true);
      weakSprite.setVisible(false);
      weakSprite.setZIndex(10);
      sprite.attachChild(weakSprite);
      
      magicSprite = new AnimatedSprite(0, 0, magicTexture, battleActivity.getVertexBufferObjectManager());
      magicSprite.animate(new AnimationData(new long[]{70, 70, 70, 70, 70, 70}, new int[]{0, 1, 2, 3, 4, 5}, 0));
      magicSprite.setVisible(false);
      magicSprite.setZIndex(10);
      sprite.attachChild(magicSprite);
      
      // height only decides whether icons are built; they are always placed at row 0 of the atlas.
      if (height > -1) {
         refreshInventoryIcons(0, battleActivity);
         
         itemTextureAtlas.load();
      }
      
      healthBarBack = new Rectangle(16f, -3f, 32f, 3f, battleActivity.getVertexBufferObjectManager());
      healthBarBack.setColor(Color.BLACK);
      healthBarBack.setAlpha(0.5f);
      // The bar is 30 px wide at full HP inside a 32 px back. Below 16 px (about 53% HP) it turns
      // yellow, and below 7 px (about 23%) red. At 20% HP the bar is 6 px, so red.
      healthBar = new Rectangle(1f, 1f, getHealthPercent().floatValue() * 30f, 1f, battleActivity.getVertexBufferObjectManager());
      healthBar.setColor(Color.GREEN);
      if (healthBar.getWidth() < 16) {
         healthBar.setColor(Color.YELLOW);
      }
      if (healthBar.getWidth() < 7) {
         healthBar.setColor(Color.RED);
      }
      healthBar.setAlpha(0.5f);
      healthBarBack.attachChild(healthBar);
      // Any setting other than show or hide is the scaled mode. That mode starts hidden and is
      // shown by setCurrentSprite while standing.
      if ("show".equals(LoadedSave.getHealthBars())) {
         healthBarBack.setVisible(true);
      } else if ("hide".equals(LoadedSave.getHealthBars())) {
         healthBarBack.setVisible(false);
      } else { //scaled
         healthBarBack.setVisible(false);
      }
      sprite.attachChild(healthBarBack);
   } /* end initializeSubSprites() */
   
   /**
    * Rebuilds the texture atlas and icons for the inventory.
    * @param height
    * @param battleActivity
    */
   public void refreshInventoryIcons(final int height, final BattleActivity battleActivity) {
      // Each occupied slot takes one 16 px column, so 25 slots use at most 400 of the 512 px.
      // Empty slots take no space, and the next icon packs to the left.
      itemTextureAtlas = new BitmapTextureAtlas(battleActivity.getTextureManager(), 512, 16, TextureOptions.DEFAULT);
      icons = new HashMap<String, ITextureRegion>();
      iconPlacements = new SparseArray<ITextureRegion>();
      int counter = 0;
      for (int i = 0 ; i < 25 ; i++) {
         if (inventory.get(i) != null) {
            // icons is keyed by image path, so two items with the same image keep only the last
            // region there. iconPlacements still holds one entry per slot.
            icons.put(inventory.get(i).getImage(), BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) itemTextureAtlas, battleActivity, inventory.get(i).getImage(), counter, height));
            iconPlacements.put(i, icons.get(inventory.get(i).getImage()));
            counter += 16;
         }
      }
   } /* end refreshInventoryIcons() */
   
   /**
    * Sets the correct debuff sprites.
    */
   public void setDebuffSprite() {
      // Each debuff shows its frame, then the frame DEBUFFS_WIDTH later, for 250 ms each, before
      // moving to the next debuff in a loop. Frames 3 and 5 with width W play 3, 3+W, 5, 5+W.
      // Frame 0 means invisible, so buffs with display frame 0 are skipped.
      int maxFrames = AttackManager.DEBUFFS_WIDTH;
      if (!buffs.isEmpty()) {
         List<Integer> debuffs = new ArrayList<Integer>();
         for (Buff buff : buffs) {
            if (buff.getIsActive() && buff.getDisplayFrame() != 0) {
               debuffs.add(buff.getDisplayFrame());
            }
         }
         if (debuffs.isEmpty()) {
            //invisible
            debuffSprite.animate(new long[]{500}, new int[1], true);
         } else if (debuffs.size() == 1) {
            //alternate between the two frames of the single debuff
            debuffSprite.animate(new long[]{250, 250}, new int[]{debuffs.get(0), debuffs.get(0) + maxFrames}, true);
         } else {
            long[] durations = new long[debuffs.size() * 2];
            int[] frames = new int[debuffs.size() * 2];
            int counter = 0;
            for (Integer i : debuffs) {
               durations[counter] = 250;
               frames[counter] = i;
               counter++;
               durations[counter] = 250;
               frames[counter] = i + maxFrames;
               counter++;
            }
            debuffSprite.animate(durations, frames, true);
         }
      } else {
         //invisible
         debuffSprite.animate(new long[]{500}, new int[1], true);
      }
   } /* end setDebuffSprite() */
   
   /**
    * Sets the sprite animation, switching to weak, move or die where needed.
    * @param currentSprite
    */
   public void setCurrentSprite(String currentSprite) {
      // Requires initializeSubSprites to have run, because weakSprite, magicSprite, healthBarBack
      // and healthBar are used unchecked.
      updateHPMPText();
      weakSprite.setVisible(false);
      if ("stand".equals(currentSprite)) {
         magicSprite.setVisible(false);
      }
      if ("show".equals(LoadedSave.getHealthBars())) {
         healthBarBack.setVisible(true);
      } else if ("hide".equals(LoadedSave.getHealthBars())) {
         healthBarBack.setVisible(false);
      } else { //scaled
         // In scaled mode the bar shows only for a requested stand pose. That is decided before
         // stand is swapped for weak or move below.
         if ("stand".equals(currentSprite)) {
            healthBarBack.setVisible(true);
         } else {
            healthBarBack.setVisible(false);
         }
      }
      // The order of these checks matters. A living character standing below 20% HP shows weak,
      // for example 19 of 100 HP, and a weak pose then skips the trackie swap. A dead character
      // asking for stand or weak gets die.
      if ("stand".equals(currentSprite) && this.getHealthPercent() < 0.2 && isAlive()) {
         currentSprite = "weak";
         weakSprite.setVisible(true);
      }
      if ("stand".equals(currentSprite) && LoadedSave.getBattle().getTrackieBattle()) { //trackie battle
         currentSprite = "move";
         setFacingLeft(true);
      }
      if (!this.isAlive() && (currentSprite.equals("stand") || currentSprite.equals("weak"))) { //dead
         currentSprite = "die";
      }
      this.currentSprite = currentSprite;
      // data must hold an entry for the final pose name.
      sprite.animate(data.get(currentSprite));
   } /* end setCurrentSprite() */
   
   /**
    * Updates the hp, mp, and hpBar of the character.
    */
   public void updateHPMPText() {
      if (hpText != null) {
         hpText.setText(currentHP + " / " + maxHP);
      }
      if (mpText != null) {
         mpText.setText(currentMP + " / " + maxMP);
      }
      healthBar.setWidth(getHealthPercent().floatValue() * 30f);
      healthBar.setColor(Color.GREEN);
      if (healthBar.getWidth() < 16) {
         healthBar.setColor(Color.YELLOW);
      }
      if (healthBar.getWidth() < 7) {
         healthBar.setColor(Color.RED);
      }
      healthBar.setAlpha(0.5f);
   } /* end updateHPMPText() */
   
   /** Tells whether the selection time has passed and this enemy has not selected all of its attacks yet. */
   public boolean enemyAttackReady(Double currentTime) {
      boolean ready = false;
      // Ready once the timer passes attackSelectionTime, and stays ready until every slot for the
      // turn is filled.
      if (attackSelectionTime <= currentTime && selectedAttacksThisTurn.size() < numberOfAttacksThisTurn) {
         ready = true;
      }
      return ready;
   } /* end enemyAttackReady() */
   
   /** 
    * Checks if the user has selected all attacks for this turn. Dead characters always count as done.
    * @return Have all attacks been selected?
    */
   public boolean allAttacksSelectedForTurn() {
      boolean allSelected = true;
      // Dead characters never hold up the turn. A living one needs exactly numberOfAttacksThisTurn
      // entries, each with an attack; a slot holding only a move does not count.
      if (this.isAlive()) {
         boolean sizeMatches = selectedAttacksThisTurn.size() == numberOfAttacksThisTurn ? true : false;
         boolean attacksPresent = true;
         for (int i = 0 ; i < numberOfAttacksThisTurn; i++) {
            if (selectedAttacksThisTurn.get(i) == null || selectedAttacksThisTurn.get(i).getSelectedAttack() == null) {
               attacksPresent = false;
            }
         }
         allSelected = sizeMatches && attacksPresent;
      }
      return allSelected;
   } /* end allAttacksSelectedForTurn() */
   
   /**
    * This enemy will choose what action to take using their respective AI.
    * @param battleActivity
    */
   public void enemyChooseAction(final BattleActivity battleActivity) {
      // The AI picks a move only before any slot exists, and picks an attack on every call.
      if (selectedAttacksThisTurn.size() == 0) {
         ai.chooseMove(this, battleActivity);
      }
      ai.chooseAttack(this, battleActivity);
   } /* end enemyChooseAction() */
   
   /** Tell the attack menu what to display. */
   public String[] getMenuOptions() {
      // The basic attack is relabelled as the limit break while Desperate, when a limit break is
      // available and Fatigue is absent. The label depends on id.
      String basicAttack = "Attack";
      if (hasBuff("buff_desperate") && hasLimitBreak() && !hasBuff("debuff_fatigue")) {
         if ("0".equals(id)) {
            basicAttack = "THUNDERBLAST";
         } else if ("1".equals(id)) {
            basicAttack = "TREBUCHET";
         } else {
            basicAttack = "STAR SHOWER";
         }
      }
      // Slot 0 is the only slot that offers Move. Its states are: empty; attack chosen but no
      // move, which asks for Move or No Move; move chosen but no attack, which offers the actions
      // without Move; and both chosen. Later slots offer only actions. getMenuOptionFromInt
      // indexes into this array, so when Repeat is included every later entry shifts by one.
      String[] menu;
      if (attackNumberSelection < numberOfAttacksThisTurn) {
         if (attackNumberSelection.equals(0)) {
            if (selectedAttacksThisTurn.get(attackNumberSelection) == null && canRepeat()) {
               menu = new String[]{basicAttack, "Skills", "Repeat", "Move", "Defend", "Item", "Status", "Run", "Back"};
            } else if (selectedAttacksThisTurn.get(attackNumberSelection) == null) {
               menu = new String[]{basicAttack, "Skills", "Move", "Defend", "Item", "Status", "Run", "Back"};
            } else if (selectedAttacksThisTurn.get(attackNumberSelection) != null && selectedAttacksThisTurn.get(attackNumberSelection).getSelectedAttack() != null && selectedAttacksThisTurn.get(attackNumberSelection).getMoveAction() == null) {
               menu = new String[]{"Move", "No Move", "Status", "Re-Select", "Back"};
            } else if (selectedAttacksThisTurn.get(attackNumberSelection) != null && selectedAttacksThisTurn.get(attackNumberSelection).getSelectedAttack() == null && selectedAttacksThisTurn.get(attackNumberSelection).getMoveAction() != null && canRepeat()) {
               menu = new String[]{basicAttack, "Skills", "Repeat", "Defend", "Item", "Status", "Run", "Back"};
            } else if (selectedAttacksThisTurn.get(attackNumberSelection) != null && selectedAttacksThisTurn.get(attackNumberSelection).getSelectedAttack() == null && selectedAttacksThisTurn.get(attackNumberSelection).getMoveAction() != null) {
               menu = new String[]{basicAttack, "Skills", "Defend", "Item", "Status", "Run", "Back"};
            } else {
               menu = new String[]{"Status", "Re-Select", "Back"};
            }
         } else {
            if (selectedAttacksThisTurn.get(attackNumberSelection) == null && canRepeat()) {
               menu = new String[]{basicAttack, "Skills", "Repeat", "Defend", "Item", "Status", "Run", "Back"};
            } else if (selectedAttacksThisTurn.get(attackNumberSelection) == null) {
               menu = new String[]{basicAttack, "Skills", "Defend", "Item", "Status", "Run", "Back"};
            } else {
               menu = new String[]{"Status", "Re-Select", "Back"};
            }
         }
      } else {
         menu = new String[]{"Status", "Re-Select", "Back"};
      }
      return menu; 
   } /* end getMenuOptions() */
   
   /**
    * Plays a sound and an animation effect for casting a spell.
    * @param school
    */
   public void castSpell(String school) {
      SoundFxPlayer.playSound("magic");
      magicSprite.setVisible(true);
      // Frames 0 to 5 at 70 ms each, 420 ms in all, with a loop count of 0.
      magicSprite.animate(new AnimationData(new long[]{70, 70, 70, 70, 70, 70}, new int[]{0, 1, 2, 3, 4, 5}, 0));
   } /* end castSpell() */
   
   public void readyAnimation() {
      magicSprite.setVisible(true);
      // Eleven frames at 50 ms each, 550 ms in all: frames 8 to 15, then 6, 7 and 5.
      magicSprite.animate(new AnimationData(new long[]{50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50}, new int[]{8, 9, 10, 11, 12, 13, 14, 15, 6, 7, 5}, 0));
   } /* end readyAnimation() */
   
   /**
    * Fades the active buffs with the given id, but does NOT remove them from the list.
    * @param buffId
    * @param battleActivity
    */
   public void fadeBuff(String buffId, final BattleActivity battleActivity) {
      // Fades every active buff with the id, not only the first; removal waits for fadeBuffs.
      for (Buff buff : buffs) {
         if (buffId.equals(buff.getId()) && buff.getIsActive()) {
            buff.fade(this);
         }
      }
      setDebuffSprite();
   } /* end fadeBuff() */
   
   /**
    * Adds a buff to the character's battle status.
    * @param buff
    * @param battleActivity
    */
   public void gainBuff(final Buff buff, final BattleActivity battleActivity) {
      // Immunity blocks only curable debuffs; buffs and uncurable debuffs still land. The
      // canBurn-style flags are not checked here.
      if (this.isImmune() && !buff.isBuff() && buff.getCurable()) {
         SoundFxPlayer.playSound("weapon_miss");
         battleActivity.addDamageEvent(new TextAnimationEvent(0, "MISS", this), this.id);
      } else {
         // The buff is added before resolveOnGainBuff, so it is already in the list when it
         // resolves.
         buffs.add(buff);
         setDebuffSprite();
         //check if the buff has an immediate effect the character should react to
         if (buff.resolveOnGainBuff()) {
            buff.resolve(this, battleActivity, null, null);
         }
         
         if (!buff.isSilent()) {
            TextAnimationEvent buffEvent = new TextAnimationEvent(buff, buff.isBuff() ? "buffgain" : "debuffgain", this);
            battleActivity.addBuffEvent(buffEvent, this.id);
         }
      }
   } /* end gainBuff() */
   
   /** Returns the selected string choice from the menu. */
   public String getMenuOptionFromInt(int which) {
      // The menu is rebuilt on each call, so which must index the menu as it is currently shown;
      // an index past its length throws.
      String[] menu = getMenuOptions();
      return menu[which];    
   } /* end getMenuOptionFromInt() */
   
   /** Select a movement action for the user. */
   public void selectMove(Stack<BattlePosition> stackOfMoves, final BattleActivity battleActivity) {
      // An empty stack records nothing.
      if (!stackOfMoves.isEmpty()) {
         if (selectedAttacksThisTurn.get(attackNumberSelection) == null) {
            SelectedAttack sel = new SelectedAttack(new MoveAction(stackOfMoves));
            sel.setUser(this);
            sel.setTimeOfSelection(battleActivity.getAttackTimerCurrentTime());
            selectedAttacksThisTurn.put(attackNumberSelection, sel);
         } else {
            SelectedAttack sel = selectedAttacksThisTurn.get(attackNumberSelection);
            sel.setMoveAction(new MoveAction(stackOfMoves));
            sel.setUser(this);
            sel.setTimeOfSelection(battleActivity.getAttackTimerCurrentTime());
            selectedAttacksThisTurn.put(attackNumberSelection, sel);
         }
         LoadedSave.getBattle().addAttack(selectedAttacksThisTurn.get(attackNumberSelection), battleActivity);
         if (selectedAttacksThisTurn.get(attackNumberSelection).getSelectedAttack() != null) {
            incrementSelectedAttack();
         }
      }
   } /* end selectMove() */
   
   /** Select a movement action for the user. */
   public void selectMove(Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
      // Same turn-1 rule as selectGeneric: the caught side gets noMove, and no move is recorded.
      if ((LoadedSave.getBattle().getEncounter().isPreemptiveStrike() && LoadedSave.getBattle().getTurnNumber().equals(1) && this.isEnemy) ||
          (LoadedSave.getBattle().getEncounter().isPostemptiveStrike() && LoadedSave.getBattle().getTurnNumber().equals(1) && !this.isEnemy)) {
         setNoMove(true);
      } else {
         if (selectedAttacksThisTurn.get(attackNumberSelection) == null) {
            SelectedAttack sel = new SelectedAttack(new MoveAction(battleCoordX, battleCoordY, xCoord, yCoord));
            sel.setUser(this);
            sel.setTimeOfSelection(battleActivity.getAttackTimerCurrentTime());
            selectedAttacksThisTurn.put(attackNumberSelection, sel);
         } else {
            SelectedAttack sel = selectedAttacksThisTurn.get(attackNumberSelection);
            sel.setMoveAction(new MoveAction(battleCoordX, battleCoordY, xCoord, yCoord));
            sel.setUser(this);
            sel.setTimeOfSelection(battleActivity.getAttackTimerCurrentTime());
            selectedAttacksThisTurn.put(attackNumberSelection, sel);
         }
         
         LoadedSave.getBattle().addAttack(selectedAttacksThisTurn.get(attackNumberSelection), battleActivity);
         // The slot advances only if it already holds an attack; otherwise the attack is chosen
         // next for the same slot.
         if (selectedAttacksThisTurn.get(attackNumberSelection).getSelectedAttack() != null) {
            incrementSelectedAttack();
         }
      }
   } /* end selectMove() */
   
   /**
    * Set the selected attack to be a basic attack for the given target.
    * @param battleActivity
    * @param target
    */
   public void selectAttack(final BattleActivity battleActivity, BattleCharacter target) {
      // Enemies and AI-driven allies always use the plain attack. Party characters get the team
      // attack, and teamattack2 takes precedence over teamattack1.
      if (isEnemy || ai != null) {
         selectGeneric(battleActivity, new AtkAttack(), target, null, null);
      } else {
         if (LoadedSave.hasProgress("teamattack2")) {
            selectGeneric(battleActivity, new AtkTeamAttackPlus(), target, null, null);
         } else if (LoadedSave.hasProgress("teamattack1")) {
            selectGeneric(battleActivity, new AtkTeamAttack(), target, null, null);
         } else {
            selectGeneric(battleActivity, new AtkAttack(), target, null, null);
         }
      }
   } /* end selectAttack() */
   
   /**
    * Set the selected attack to be this character's limit break for the given target.
    * @param battleActivity
    * @param target
    */
   public void selectLimitBreak(final BattleActivity battleActivity, BattleCharacter target) {
      if ("0".equals(id)) {
         selectGeneric(battleActivity, new AtkThunderblast(), target, null, null);
      } else if ("1".equals(id)) {
         selectGeneric(battleActivity, new AtkTrebuchet(), target, null, null);
      } else {
         selectGeneric(battleActivity, new AtkStarShower(), target, null, null);
      }
   } /* end selectLimitBreak() */
   
   /**
    * Set the selected attack to be a wait.
    * @param battleActivity
    */
   public void selectWait(final BattleActivity battleActivity) {
      selectGeneric(battleActivity, new AtkWait(), this, null, null);
   } /* end selectWait() */
   
   /** 
    * Set the selected attack to be a defend.
    * @param battleActivity
    */
   public void selectDefend(final BattleActivity battleActivity) {
      selectGeneric(battleActivity, new AtkDefend(), this, null, null);
   } /* end selectDefend() */
   
   /** 
    * Set the selected attack to be a run away.
    * @param battleActivity
    */
   public void selectRun(final BattleActivity battleActivity) {
      selectGeneric(battleActivity, new AtkRunAway(), this, null, null);
   } /* end selectRun() */
   
   /** 
    * Set the selected attack to be the previous attack with the previous target.
    * @param battleActivity
    */
   public void selectRepeat(final BattleActivity battleActivity) {
      selectGeneric(battleActivity, previousAttack, LoadedSave.getBattle().getBattleCharacterById(previousTargetId), previousTargetX, previousTargetY);
   } /* end selectRepeat() */
   
   /** 
    * Set the selected attack to be the given skill for the given target.
    * @param battleActivity
    * @param target
    */
   public void selectSkill(final BattleActivity battleActivity, Attack attack, BattleCharacter target, Integer targetX, Integer targetY) {
      selectGeneric(battleActivity, attack, target, targetX, targetY);
   } /* end selectSkill() */
   
   /** 
    * Set the selected attack to be an AtkUseItem for the given target and an InventoryObject.
    * @param battleActivity
    * @param target
    */
   public void selectItem(final BattleActivity battleActivity, InventoryObject obj, BattleCharacter target) {
      selectGeneric(battleActivity, new AtkUseItem(obj), target, null, null);
   } /* end selectItem() */
   
   /**
    * Sets the current selected attack to the given attack.
    * @param battleActivity
    * @param attack - The action selected.
    * @param target - The target of the attack (if it targets a single character).
    * @param targetX - The target of the attack (if it targets an area).
    * @param targetY - The target of the attack (if it targets an area).
    */
   private void selectGeneric(final BattleActivity battleActivity, Attack attack, BattleCharacter target, Integer targetX, Integer targetY) {
      // On turn 1, the side caught by a preemptive strike (enemies) or a postemptive strike
      // (party) can only wait.
      if ((LoadedSave.getBattle().getEncounter().isPreemptiveStrike() && LoadedSave.getBattle().getTurnNumber().equals(1) && this.isEnemy) ||
          (LoadedSave.getBattle().getEncounter().isPostemptiveStrike() && LoadedSave.getBattle().getTurnNumber().equals(1) && !this.isEnemy)) {
         attack = new AtkWait();
      }
      // Highlighting happens only for party ids 0 to 2 or the scanned character. A single-target
      // attack reads the target's coordinates, so target must be non-null in that case.
      if (attack.getRange().getOnTarget() && showTargetArea(battleActivity)) {
         //highlight the target
         battleActivity.selectedArea(target.getBattleCoordX(), target.getBattleCoordY());
      } else if (attack.getRange().getSelfTarget() && showTargetArea(battleActivity)) {
         //highlight around self
         battleActivity.selectedArea(attack.getRange(), getBattleCoordX(), getBattleCoordY());
      } else if (showTargetArea(battleActivity)) {
         //highlight the targetx / targety
         battleActivity.selectedArea(attack.getRange(), targetX, targetY);
      } 
      // Only repeatable attacks are remembered. A null target leaves the previous target id in
      // place.
      if (attack.isRepeatable()) {
         previousAttack = attack;
         if (target != null) {
            previousTargetId = target.getId();
         }
         previousTargetX = targetX;
         previousTargetY = targetY;
      }
      
      if (selectedAttacksThisTurn.get(attackNumberSelection) == null) {
         SelectedAttack sel = new SelectedAttack(attack);
         if (target != null) {
            sel.setTarget(target);
         }
         sel.setTargetXCoord(targetX);
         sel.setTargetYCoord(targetY);
         sel.setUser(this);
         sel.setTimeOfSelection(battleActivity.getAttackTimerCurrentTime());
         selectedAttacksThisTurn.put(attackNumberSelection, sel);
      } else {
         SelectedAttack sel = selectedAttacksThisTurn.get(attackNumberSelection);
         sel.setSelectedAttack(attack);
         if (target != null) {
            sel.setTarget(target);
         }
         sel.setTargetXCoord(targetX);
         sel.setTargetYCoord(targetY);
         sel.setUser(this);
         sel.setTimeOfSelection(battleActivity.getAttackTimerCurrentTime());
         selectedAttacksThisTurn.put(attackNumberSelection, sel);
      }
      LoadedSave.getBattle().addAttack(selectedAttacksThisTurn.get(attackNumberSelection), battleActivity);
      // The slot advances once it holds a move, or moving is barred this turn, or it is slot 1 or
      // later, which never asks for a move. Slot 0 with an attack but no move stays current so a
      // move can be chosen.
      if (selectedAttacksThisTurn.get(attackNumberSelection).getMoveAction() != null || noMove || (attackNumberSelection.intValue() >= 1)) {
         incrementSelectedAttack();
      }
   } /* end selectGeneric() */
   
   private boolean showTargetArea(final BattleActivity battleActivity) {
      // Only party ids 0 to 2 and the character currently scanned get their target area
      // highlighted.
      return "0".equals(id) || "1".equals(id) || "2".equals(id) || this.id.equals(battleActivity.getScannedID());
   }

   /** Increments the [attackNumberSelection] field. */
   public void incrementSelectedAttack() {
      this.attackNumberSelection++;
   } /* end incrementSelectedAttack() */

   /** Clears the selected actions and their bars, unless one of them is a wait or jump. */
   public void reselectAttacks(final BattleActivity battleActivity) {
      int i;
      boolean waiting = false;
      // A wait or jump2 in any slot locks the whole turn's selection, and nothing is cleared.
      for (i = 0 ; i < numberOfAttacksThisTurn ; i++) {
         if (selectedAttacksThisTurn.get(i) != null && ("wait".equals(selectedAttacksThisTurn.get(i).getSelectedAttack().getId()) || "jump2".equals(selectedAttacksThisTurn.get(i).getSelectedAttack().getId()) )) {
            waiting = true;
         }
      }
      if (!waiting) {
         selectedAttacksThisTurn.clear();
         attackNumberSelection = 0;
         noMove = false;
         for (i = 0 ; i < numberOfAttacksThisTurn ; i++) {
            // Turn entries and bars are keyed as id + ":" + slot, one key per slot.
            LoadedSave.getBattle().getAttacksForThisTurn().remove(id + ":" + i);
            if (battleActivity.getBarSprites().get(id + ":" + i) != null) {
               BarBundle oldBar = battleActivity.getBarSprites().get(id + ":" + i);
               oldBar.detach(battleActivity, battleActivity.getBattleScene());
               battleActivity.getBarSprites().remove(id + ":" + i);
            }
         }
         LoadedSave.getBattle().redrawBars(battleActivity);
      }
   } /* end reselectAttacks() */
   
   /**
    * Resolves the start-of-turn buffs, then animates any buffs that faded.
    * @param battleActivity
    */
   public void resolveBuffsStartOfTurn(final BattleActivity battleActivity) {
      resolveBuffs(true, false, false, false, false, false, false, battleActivity, null, null);
      
      fadeBuffAnimateOnly(battleActivity);
   } /* end resolveBuffsStartOfTurn() */
   
   /**
    * Rolls for a critical hit if allowed, then resolves the deal-damage buffs.
    * @param battleActivity
    * @param canCrit - True if the attack can crit
    */
   public void resolveBuffsDealDamage(final BattleActivity battleActivity, Attack usedAttack, BattleCharacter target, boolean canCrit, String weaponType) {
      // A crit doubles rawDamageToDeal before the deal-damage buffs run, so those buffs see the
      // doubled value.
      if (canCrit) {
         Double chance = Math.random() * 100.0;
         if (this.getCritChance(weaponType) > chance) {
            rawDamageToDeal *= 2;
            SoundFxPlayer.playSound("magic_critical");
         }
      }
      // debuffsToApply starts empty for each dealt hit; buffs resolved below may fill it through
      // the getter.
      debuffsToApply = new ArrayList<Buff>();
      resolveBuffs(false, true, false, false, false, false, false, battleActivity, usedAttack, target);
      fadeBuffAnimateOnly(battleActivity);      
   } /* end resolveBuffsDealDamage() */
   
   /**
    * Resolves the take-damage buffs.
    * @param battleActivity
    */
   public void resolveBuffsTakeDamage(final BattleActivity battleActivity, Attack attackedBy, BattleCharacter attacker) {
      resolveBuffs(false, false, true, false, false, false, false, battleActivity, attackedBy, attacker);
      fadeBuffAnimateOnly(battleActivity);      
   } /* end resolveBuffsTakeDamage() */
   
   /**
    * Resolves the cast-heal buffs.
    * @param battleActivity
    */
   public void resolveBuffsCastHeal(final BattleActivity battleActivity, Attack toHealWith, BattleCharacter target) {
      resolveBuffs(false, false, false, true, false, false, false, battleActivity, toHealWith, target);
      fadeBuffAnimateOnly(battleActivity);      
   } /* end resolveBuffsCastHeal() */
   
   /**
    * Resolves the take-heal buffs.
    * @param battleActivity
    */
   public void resolveBuffsTakeHeal(final BattleActivity battleActivity, Attack healedBy, BattleCharacter healer) {
      resolveBuffs(false, false, false, false, true, false, false, battleActivity, healedBy, healer);
      fadeBuffAnimateOnly(battleActivity);      
   } /* end resolveBuffsTakeHeal() */
   
   /**
    * Resolves the death buffs.
    * @param battleActivity
    */
   public void resolveBuffsDeath(final BattleActivity battleActivity, Attack attackedBy, BattleCharacter killedBy) {
      resolveBuffs(false, false, false, false, false, true, false, battleActivity, attackedBy, killedBy);
      fadeBuffAnimateOnly(battleActivity);      
   } /* end resolveBuffsDeath() */
   
   /**
    * Returns an action for each active end-of-turn buff, in buff order.
    * @return - The end-of-turn actions.
    */
   public List<EndOfTurnAction> getEndOfTurnBuffs() {
      // Uses a sorted copy in the same comparator order as resolveBuffs, so end-of-turn actions
      // come out in that order even if buffs changes later.
      List<Buff> temp = new ArrayList<Buff>(buffs);
      List<EndOfTurnAction> actions = new ArrayList<EndOfTurnAction>();
      Collections.sort(temp, Buff.getBuffComparatorInstance());
      for (Buff buff : temp) {
         if (buff.getIsActive() && buff.resolveOnEndOfTurn()) {
            actions.add(new EndOfTurnAction(buff, this));
         }
      }
      
      return actions;
   } /* end getEndOfTurnBuffs() */
   
   private List<Buff> debuffsToApply = new ArrayList<Buff>();
   
   /**
    * Resolves every active buff that triggers on one of the given events, fading those that fade after resolution.
    */
   private void resolveBuffs(boolean startOfTurn, boolean dealDamage, boolean takeDamage, boolean castHeal, boolean takeHeal,
                             boolean death, boolean endOfturn, final BattleActivity battleActivity, Attack attack, BattleCharacter target) {
      // Iterates a sorted copy so the buff list can change during resolve() without breaking the
      // loop. Every caller in this class sets exactly one event flag, and none passes endOfturn as
      // true; end-of-turn buffs go through getEndOfTurnBuffs instead.
      List<Buff> temp = new ArrayList<Buff>(buffs);
      Collections.sort(temp, Buff.getBuffComparatorInstance());
      for (Buff buff : temp) {
         if (buff.getIsActive()) {
            if (buff.resolveOnStartOfTurn() && startOfTurn) {
               buff.resolve(this, battleActivity, null, null);
               // fade() does not remove the buff from the list; removal happens in fadeBuffs at
               // the next turnlyReminder.
               if (buff.fadeAfterResolution()) {
                  buff.fade(this);
               }
            }
            if (buff.resolveOnDealDamage() && dealDamage) {
               buff.resolve(this, battleActivity, attack, target);
               if (buff.fadeAfterResolution()) {
                  buff.fade(this);
               }
            }
            if (buff.resolveOnTakeDamage() && takeDamage) {
               buff.resolve(this, battleActivity, attack, target);
               if (buff.fadeAfterResolution()) {
                  buff.fade(this);
               }
            }
            if (buff.resolveOnCastHeal() && castHeal) {
               buff.resolve(this, battleActivity, attack, target);
               if (buff.fadeAfterResolution()) {
                  buff.fade(this);
               }
            }
            if (buff.resolveOnTakeHeal() && takeHeal) {
               buff.resolve(this, battleActivity, attack, target);
               if (buff.fadeAfterResolution()) {
                  buff.fade(this);
               }
            }
            if (buff.resolveOnDeath() && death) {
               buff.resolve(this, battleActivity, attack, target);
               if (buff.fadeAfterResolution()) {
                  buff.fade(this);
               }
            }
            if (buff.resolveOnEndOfTurn() && endOfturn) {
               buff.resolve(this, battleActivity, null, null);
               if (buff.fadeAfterResolution()) {
                  buff.fade(this);
               }
            }
         }
      }
   } /* end resolveBuffs() */
   
   /**
    * Fades expired buffs, removes the inactive ones and animates their fading.
    */
   public void fadeBuffs(final BattleActivity battleActivity) {
      List<Buff> toBeRemoved = new ArrayList<Buff>();
      for (Buff buff : buffs) {
         // A buff is faded when its timer is up or when the character is dead and the buff does not
         // persist; one already inactive is not faded again. Only buffs left inactive are removed,
         // and only after the loop, so the list is not changed while it is being iterated.
         if ((buff.fadeAfterTime() && buff.readyToFade()) || (!this.isAlive() && !buff.getPersists()) || !buff.getIsActive()) {
            if (buff.getIsActive()) {
               buff.fade(this);
            }
            if (!buff.getIsActive()) {
               toBeRemoved.add(buff);
            }
         }
      }
      buffs.removeAll(toBeRemoved);
      fadeBuffsAnimate(battleActivity, toBeRemoved);
   } /* end fadeBuffs() */
   
   /**
    * Fades expired buffs and animates their fading without removing them.
    */
   public void fadeBuffAnimateOnly(final BattleActivity battleActivity) {
      // Same selection as fadeBuffs, but the list is left intact; the inactive buffs are removed
      // at the next fadeBuffs.
      List<Buff> toBeRemoved = new ArrayList<Buff>();
      for (Buff buff : buffs) {
         if ((buff.fadeAfterTime() && buff.readyToFade()) || (!this.isAlive() && !buff.getPersists()) || !buff.getIsActive()) {
            if (buff.getIsActive()) {
               buff.fade(this);
            }
            if (!buff.getIsActive()) {
               toBeRemoved.add(buff);
            }
         }
      }
      fadeBuffsAnimate(battleActivity, toBeRemoved);
   } /* end fadeBuffAnimateOnly() */
   
   private void fadeBuffsAnimate(final BattleActivity battleActivity, List<Buff> toBeRemoved) {
      setDebuffSprite();
      for (Buff buff : toBeRemoved) {
         // fadedAnimation limits the fade text to one showing per buff, because an inactive buff
         // is reported on every pass until it is removed.
         if (!buff.isSilent() && !buff.getFadedAnimation()) {
            buff.setFadedAnimation(true);
            TextAnimationEvent buffEvent = new TextAnimationEvent(buff, buff.isBuff() ? "bufffade" : "debufffade", this);
            battleActivity.addBuffEvent(buffEvent, this.id);
         }
      }
   }
   
   public void hardResetPosition() {
      // Snaps into place without animation, using the same tile-to-pixel mapping as the walk.
      sprite.setX((battleCoordX - 1) * 51 + BattleActivity.OFFSET_X);
      sprite.setY((battleCoordY - 1) * 51 + BattleActivity.OFFSET_Y);
   }
   
   public Double getDebuffChance() {
      // Log base 216 of lck. Lck 216 gives 1.0, lck 6 gives 1/3 since 216 = 6^3, and lck 1 gives
      // 0. Nothing caps the result, so lck above 216 gives more than 1 and lck 0 gives negative
      // infinity.
      return Math.log10(lck) / Math.log10(216.0);
   } /* end getDebuffChance() */
   
   public Double getLowProcChance() {
      // Low, medium and high procs are lck / 200, lck / 100 and lck / 50, each capped at 0.5. Lck
      // 20 gives 0.10, 0.20 and 0.40, and the cap is reached at lck 100, 50 and 25.
      return ((lck / 2.0) / 100.0 > 0.50 ? 0.50 : (lck / 2.0) / 100.0);     
   } /* end getLowProcChance() */
   
   public Double getMediumProcChance() {
      return ((lck / 1.0) / 100.0 > 0.50 ? 0.50 : (lck / 1.0) / 100.0);     
   } /* end getMediumProcChance() */
   
   public Double getHighProcChance() {
      return ((lck * 2.0) / 100.0 > 0.50 ? 0.50 : (lck * 2.0) / 100.0);     
   } /* end getHighProcChance() */
   
   public boolean canSummonAlly() {
      // Needs strictly more MP than getFivePercentMP(); exactly that much is not enough.
      return currentMP - getFivePercentMP() > 0;
   } /* end canSummonAlly() */
   
   public boolean inBattleArena() {
      // The arena is 1..5 on both axes; setParticipating parks characters at -10 so they fall
      // outside it.
      return battleCoordX >= 1 && battleCoordX <= 5 && battleCoordY >= 1 && battleCoordY <= 5;
   } /* end inBattleArena() */
   
   /** Returns whether or not this character has a previous attack that it can repeat. */
   private boolean canRepeat() {
      boolean canRepeat = false;
      if (previousAttack != null) {
         // Repeating a single-target attack needs the old target still findable by id. A
         // self-targeted attack can always repeat. An area attack needs both stored coordinates.
         if (previousAttack.getRange().getOnTarget() && LoadedSave.getBattle().getBattleCharacterById(previousTargetId) != null) {
            canRepeat = true;
         }
         if (previousAttack.getRange().getSelfTarget()) {
            canRepeat = true;
         }
         if (!previousAttack.getRange().getOnTarget() && !previousAttack.getRange().getSelfTarget() && previousTargetX != null && previousTargetY != null) {
            canRepeat = true;
         }
      }
      
      return canRepeat; 
   } /* end canRepeat() */
   
   public void setParticipating(boolean participating) {
      // Removing a character zeroes HP and parks it at battle coordinates -10, with its sprite at
      // x -3000. nameText, hpText and mpText must be set. Setting true restores none of this.
      if (!participating) {
         currentHP = 0;
         battleCoordX = -10;
         battleCoordY = -10;
         sprite.setX(-3000);
         nameText.setVisible(false);
         hpText.setVisible(false);
         mpText.setVisible(false);
      }
      this.participating = participating;
   } /* end setParticipating() */
   
   /** Return the index of the next non-silent buff, wrapping around to the first one. */
   public int getNextValidBuff(int current) {
      // Returns the first non-silent index after current, or the first non-silent index overall
      // when none follows. With silent flags false, true, false, current 0 gives 2 and current 2
      // wraps to 0. With no non-silent buff, or an empty list, it returns 0.
      boolean  wrapAroundSet = false, nextSet = false;
      int wrapAroundValid = 0, nextValid = 0;
      for (int i = 0 ; i < buffs.size() ; i++) {
         if (!buffs.get(i).isSilent() && !wrapAroundSet) {
            wrapAroundValid = i;
            wrapAroundSet = true;
         }
         if (!buffs.get(i).isSilent() && !nextSet && i > current) {
            nextValid = i;
            nextSet = true;
         }
      }
      if (!nextSet) {
         nextValid = wrapAroundValid;
      }
      return nextValid;
   } /* end getNextValidBuff() */
   
   /** Tells if a character has any curable debuffs on them. */
   public boolean hasCurableDebuffs() {
      boolean toRet = false;
      for (Buff buff : buffs) {
         if (buff.getCurable() && buff.getIsActive()) {
            toRet = true;
            break;
         }
      }
      return toRet;
   } /* end hasCurableDebuffs() */
   
   public String getDebugString() {
      Integer sum = 0;
      // Sums the width of each attack's inclusive chance range; low 1 and high 40 count as 40.
      for (String atk : this.enemyAttack.keySet()) {
         sum += this.enemyAttack.get(atk).getChanceHigh() - this.enemyAttack.get(atk).getChanceLow() + 1;
      }
      return this.name + " " + sum.toString();
   }
   
   /**
    * Is this character immune at all to negative buffs.
    */
   public boolean isImmune() {
      return hasBuff("buff_curtain_of_coolness") || hasBuff("buff_block_of_ice") || hasBuff("buff_immunity");
   }
   
   @Override
   public String toString() {
      return id + " " + name;
   } /* end toString() */
   
   /** Returns the current health in percent from 0 to 1 of the max. */
   public Double getHealthPercent() {
      // Double division, so max HP 0 yields NaN or infinity rather than throwing.
      return currentHP.doubleValue() / maxHP.doubleValue();
   } /* end getHealthPercent() */
   
   public boolean fullHealth() {
      return currentHP.equals(maxHP);
   }
   
   /**
    * Set it so this character's attack misses.
    */
   public void setMiss() {
      rawDamageToDeal = -1;
   } /* end setMiss() */
   
   
   // Getters / setters /////////////////////////////////////////////////////////////////////
   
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

   public Integer getBaseHP() {
      return baseHP;
   }
   
   public void setBaseHP(Integer baseHP) {
      this.baseHP = baseHP;
   }
   
   public Integer getBaseMP() {
      return baseMP;
   }
   
   public void setBaseMP(Integer baseMP) {
      this.baseMP = baseMP;
   }
   
   public Integer getBaseAtk() {
      return baseAtk;
   }
   
   public void setBaseAtk(Integer baseAtk) {
      this.baseAtk = baseAtk;
   }
   
   public Integer getBaseDef() {
      return baseDef;
   }
   
   public void setBaseDef(Integer baseDef) {
      this.baseDef = baseDef;
   }
   
   public Integer getBaseIntl() {
      return baseIntl;
   }
   
   public void setBaseIntl(Integer baseIntl) {
      this.baseIntl = baseIntl;
   }
   
   public Integer getBaseMdef() {
      return baseMdef;
   }
   
   public void setBaseMdef(Integer baseMdef) {
      this.baseMdef = baseMdef;
   }
   
   public Integer getBaseSpd() {
      return baseSpd;
   }
   
   public void setBaseSpd(Integer baseSpd) {
      this.baseSpd = baseSpd;
   }
   
   public Integer getBaseAgi() {
      return baseAgi;
   }
   
   public void setBaseAgi(Integer baseAgi) {
      this.baseAgi = baseAgi;
   }
   
   public Integer getBaseLck() {
      return baseLck;
   }
   
   public void setBaseLck(Integer baseLck) {
      this.baseLck = baseLck;
   }
   
   public Integer getBaseEarthPow() {
      return baseEarthPow;
   }
   
   public void setBaseEarthPow(Integer baseEarthPow) {
      this.baseEarthPow = baseEarthPow;
   }
   
   public Integer getBaseFirePow() {
      return baseFirePow;
   }
   
   public void setBaseFirePow(Integer baseFirePow) {
      this.baseFirePow = baseFirePow;
   }
   
   public Integer getBaseWindPow() {
      return baseWindPow;
   }
   
   public void setBaseWindPow(Integer baseWindPow) {
      this.baseWindPow = baseWindPow;
   }
   
   public Integer getBaseWaterPow() {
      return baseWaterPow;
   }
   
   public void setBaseWaterPow(Integer baseWaterPow) {
      this.baseWaterPow = baseWaterPow;
   }
   
   public Integer getBaseTimePow() {
      return baseTimePow;
   }
   
   public void setBaseTimePow(Integer baseTimePow) {
      this.baseTimePow = baseTimePow;
   }
   
   public Integer getBaseLightPow() {
      return baseLightPow;
   }
   
   public void setBaseLightPow(Integer baseLightPow) {
      this.baseLightPow = baseLightPow;
   }
   
   public Integer getBaseDeathPow() {
      return baseDeathPow;
   }
   
   public void setBaseDeathPow(Integer baseDeathPow) {
      this.baseDeathPow = baseDeathPow;
   }
   
   public Integer getBaseEarthRes() {
      return baseEarthRes;
   }
   
   public void setBaseEarthRes(Integer baseEarthRes) {
      this.baseEarthRes = baseEarthRes;
   }
   
   public Integer getBaseFireRes() {
      return baseFireRes;
   }
   
   public void setBaseFireRes(Integer baseFireRes) {
      this.baseFireRes = baseFireRes;
   }
   
   public Integer getBaseWindRes() {
      return baseWindRes;
   }
   
   public void setBaseWindRes(Integer baseWindRes) {
      this.baseWindRes = baseWindRes;
   }
   
   public Integer getBaseWaterRes() {
      return baseWaterRes;
   }
   
   public void setBaseWaterRes(Integer baseWaterRes) {
      this.baseWaterRes = baseWaterRes;
   }
   
   public Integer getBaseTimeRes() {
      return baseTimeRes;
   }
   
   public void setBaseTimeRes(Integer baseTimeRes) {
      this.baseTimeRes = baseTimeRes;
   }
   
   public Integer getBaseLightRes() {
      return baseLightRes;
   }
   
   public void setBaseLightRes(Integer baseLightRes) {
      this.baseLightRes = baseLightRes;
   }
   
   public Integer getBaseDeathRes() {
      return baseDeathRes;
   }
   
   public void setBaseDeathRes(Integer baseDeathRes) {
      this.baseDeathRes = baseDeathRes;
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

   public List<Buff> getBuffs() {
      return buffs;
   }

   public void setBuffs(List<Buff> buffs) {
      this.buffs = buffs;
   }
   
   public void setEnemyAttack(Map<String, EnemyAttack> enemyAttack) {
      this.enemyAttack = enemyAttack;
   }
   
   public Map<String, EnemyAttack> getEnemyAttack() {
      return enemyAttack;
   }
   
   public void setEnemyLoot(List<EnemyLoot> enemyLoot) {
      this.enemyLoot = enemyLoot;
   }
   
   public List<EnemyLoot> getEnemyLoot() {
      return enemyLoot;
   }

   public AI getAi() {
      return ai;
   }

   public void setAi(AI ai) {
      this.ai = ai;
   }
   
   public boolean getFacingLeft() {
      return facingLeft;
   }

   public Map<String, AnimationData> getData() {
      return data;
   }

   public void setData(Map<String, AnimationData> data) {
      this.data = data;
   }

   public Text getHpText() {
      return hpText;
   }

   public void setHpText(Text hpText) {
      this.hpText = hpText;
   }

   public Text getMpText() {
      return mpText;
   }

   public void setMpText(Text mpText) {
      this.mpText = mpText;
   }

   public Text getNameText() {
      return nameText;
   }

   public void setNameText(Text nameText) {
      this.nameText = nameText;
   }

   public AnimatedSprite getSprite() {
      return sprite;
   }

   public void setSprite(AnimatedSprite sprite) {
      this.sprite = sprite;
   }
   
   public String getCurrentSprite() {
      return currentSprite;
   }
   
   public void setEnemyImages(EnemyImages enemyImages) {
      this.enemyImages = enemyImages;
   }
   
   public EnemyImages getEnemyImages() {
      return enemyImages;
   }
   
   public Integer getNumberOfAttacksThisTurn() {
      return this.numberOfAttacksThisTurn;
   }
   
   public void setNumberOfAttacksThisTurn(Integer numberOfAttacksThisTurn) {
      this.numberOfAttacksThisTurn = numberOfAttacksThisTurn;
   }
   
   public Integer getAttackNumberSelection() {
      return this.attackNumberSelection;
   }
   
   public void setAttackNumberSelection(Integer attackNumberSelection) {
      this.attackNumberSelection = attackNumberSelection;
   }
   
   public SparseArray<SelectedAttack> getSelectedAttacksThisTurn() {
      return this.selectedAttacksThisTurn;
   }
   
   public void setSelectedAttacksThisTurn(SparseArray<SelectedAttack> selectedAttacksThisTurn) {
      this.selectedAttacksThisTurn = selectedAttacksThisTurn;
   }
   
   public Integer getRawDamageToTake() {
      return rawDamageToTake;
   }
   
   public void setRawDamageToTake(Integer rawDamageToTake) {
      this.rawDamageToTake = rawDamageToTake;
   }
   
   public Integer getRawHealToTake() {
      return rawHealToTake;
   }
   
   public void setRawHealToTake(Integer rawHealToTake) {
      this.rawHealToTake = rawHealToTake;
   }
   
   public Float getDodgeChance() {
      return dodgeChance;
   }
   
   public void setDodgeChance(Float dodgeChance) {
      this.dodgeChance = dodgeChance;
   }
   
   public String getSounds() {
      return sounds;
   }
   
   public void setSounds(String sounds) {
      this.sounds = sounds;
   }
   
   public Float getAttackSelectionTime() {
      return attackSelectionTime;
   }
   
   public void setAttackSelectionTime(Float attackSelectionTime) {
      this.attackSelectionTime = attackSelectionTime;
   }
   
   public boolean getMoveInterrupted() {
      return moveInterrupted;
   }
   
   public void setMoveInterrupted(boolean moveInterrupted) {
      this.moveInterrupted = moveInterrupted;
   }
   
   public Integer getRawDamageToDeal() {
      return rawDamageToDeal;
   }
   
   public void setRawDamageToDeal(Integer rawDamageToDeal) {
      // Negative values become 0 here, so the -1 miss marker can only be set through setMiss.
      this.rawDamageToDeal = (rawDamageToDeal != null && rawDamageToDeal < 0 ? 0 : rawDamageToDeal);
   }
   
   public boolean getIsEnemy() {
      return isEnemy;
   }
   
   public void setIsEnemy(boolean isEnemy) {
      this.isEnemy = isEnemy;
   }
   
   public Sprite getWeaponSprite() {
      return weaponSprite;
   }
   
   public void setWeaponSprite(Sprite weaponSprite) {
      this.weaponSprite = weaponSprite;
   }
   
   public boolean getToRemove() {
      return toRemove;
   }
   
   public void setToRemove(boolean toRemove) {
      this.toRemove = toRemove;
   }
   
   public Float getCastTime() {
      return castTime;
   }
   
   public void setCastTime(Float castTime) {
      this.castTime = castTime;
   }
   
   public AnimatedSprite getWeakSprite() {
      return this.weakSprite;
   }
   
   public void setWeakSprite(AnimatedSprite weakSprite) {
      this.weakSprite = weakSprite;
   }
   
   public AnimatedSprite getMagicSprite() {
      return this.magicSprite;
   }
   
   public void setMagicSprite(AnimatedSprite magicSprite) {
      this.magicSprite = magicSprite;
   }
   
   public Map<String, ITextureRegion> getIcons() {
      return icons;
   }
   
   public void setIcons(Map<String, ITextureRegion> icons) {
      this.icons = icons;
   }
   
   public SparseArray<ITextureRegion> getIconPlacements() {
      return iconPlacements;
   }
   
   public void setIconPlacements(SparseArray<ITextureRegion> iconPlacements) {
      this.iconPlacements = iconPlacements;
   }
   
   public boolean getReloadItems() {
      return reloadItems;
   }
   
   public void setReloadItems(boolean reloadItems) {
      this.reloadItems = reloadItems;
   }
   
   public ITextureAtlas getItemTextureAtlas() {
      return itemTextureAtlas;
   }
   
   public void setItemTextureAtlas(ITextureAtlas itemTextureAtlas) {
      this.itemTextureAtlas = itemTextureAtlas;
   }
   
   public Map<String, String> getSoundEffects() {
      return soundEffects;
   }
   
   public void setSoundEffects(Map<String, String> soundEffects) {
      this.soundEffects = soundEffects;
   }
   
   public String getDescription() {
      return description;
   }
   
   public void setDescription(String description) {
      this.description = description;
   }
   
   public boolean getNoMove() {
      return noMove;
   }
   
   public void setNoMove(boolean noMove) {
      this.noMove = noMove;
   }
   
   public AnimatedSprite getDebuffSprite() {
      return debuffSprite;
   }
   
   public void setDebuffSprite(AnimatedSprite debuffSprite) {
      this.debuffSprite = debuffSprite;
   }
   
   public String getWeaponSound() {
      return weaponSound;
   }
   
   public void setWeaponSound(String weaponSound) {
      this.weaponSound = weaponSound;
   }
   
   public String getRawId() {
      return rawId;
   }
   
   public void setRawId(String rawId) {
      this.rawId = rawId;
   }
   
   public boolean getCanCounter() {
      return this.canCounter;
   }
   
   public void setCanCounter(boolean canCounter) {
      this.canCounter = canCounter;
   }
   
   public List<Buff> getStartingBuffs() {
      return this.startingBuffs;
   }
   
   public void setStartingBuffs(List<Buff> startingBuffs) {
      this.startingBuffs = startingBuffs;
   }
   
   public boolean isParticipating() {
      return this.participating;
   }
   
   public String getBackground() {
      return background;
   }
   
   public void setBackground(String background) {
      this.background = background;
   }
   
   public boolean getCanBurn() {
      return canBurn;
   }
   
   public void setCanBurn(boolean canBurn) {
      this.canBurn = canBurn;
   }
   
   public boolean getCanPoison() {
      return canPoison;
   }
   
   public void setCanPoison(boolean canPoison) {
      this.canPoison = canPoison;
   }
   
   public boolean getCanBleed() {
      return canBleed;
   }
   
   public void setCanBleed(boolean canBleed) {
      this.canBleed = canBleed;
   }
   
   public boolean getCanStun() {
      return canStun;
   }
   
   public void setCanStun(boolean canStun) {
      this.canStun = canStun;
   }
   
   public boolean getCanFreeze() {
      return canFreeze;
   }
   
   public void setCanFreeze(boolean canFreeze) {
      this.canFreeze = canFreeze;
   }
   
   public boolean getCanBlind() {
      return canBlind;
   }
   
   public void setCanBlind(boolean canBlind) {
      this.canBlind = canBlind;
   }
   
   public boolean getCanDeath() {
      return canDeath;
   }
   
   public void setCanDeath(boolean canDeath) {
      this.canDeath = canDeath;
   }
   
   public boolean getCanCapture() {
      return canCapture;
   }
   
   public void setCanCapture(boolean canCapture) {
      this.canCapture = canCapture;
   }
   
   public String getCaptureAccessory() {
      return captureAccessory;
   }
   
   public void setCaptureAccessory(String captureAccessory) {
      this.captureAccessory = captureAccessory;
   }
   
   public Rectangle getHealthBarBack() {
      return healthBarBack;
   }
   
   public void setHealthBarBack(Rectangle healthBarBack) {
      this.healthBarBack = healthBarBack;
   }
   
   public Rectangle getHealthBar() {
      return healthBar;
   }
   
   public void setHealthBar(Rectangle healthBar) {
      this.healthBar = healthBar;
   }
   
   public Attack getDefaultAttack() {
      return defaultAttack;
   }
   
   public void setDefaultAttack(Attack defaultAttack) {
      this.defaultAttack = defaultAttack;
   }
   
   public List<BattlePosition> getBigPositions() {
      return bigPositions;
   }
   
   public void setBigPositions(List<BattlePosition> bigPositions) {
      this.bigPositions = bigPositions;
   }
   
   public Float getBigScale() {
      return bigScale;
   }
   
   public void setBigScale(Float bigScale) {
      this.bigScale = bigScale;
   }
   
   public List<Buff> getDebuffsToApply() {
      return debuffsToApply;
   }
   
   public void setDebuffsToApply(List<Buff> debuffsToApply) {
      this.debuffsToApply = debuffsToApply;
   }
   
   public boolean getCanVortex() {
      return canVortex;
   }
   
   public void setCanVortex(boolean canVortex) {
      this.canVortex = canVortex;
   }
   
   public boolean getAlwaysLeft() {
      return alwaysLeft;
   }
   
   public void setAlwaysLeft(boolean alwaysLeft) {
      this.alwaysLeft = alwaysLeft;
   }
   
   public boolean getAlwaysRight() {
      return alwaysRight;
   }
   
   public void setAlwaysRight(boolean alwaysRight) {
      this.alwaysRight = alwaysRight;
   }
   
   public Attack getPreviousAttack() {
      return previousAttack;
   }
   
   public void setPreviousAttack(Attack previousAttack) {
      this.previousAttack = previousAttack;
   }
   
   public String getPreviousTargetId() {
      return previousTargetId;
   }
   
   public void setPreviousTargetId(String previousTargetId) {
      this.previousTargetId = previousTargetId;
   }
   
   public Integer getPreviousTargetX() {
      return previousTargetX;
   }
   
   public void setPreviousTargetX(Integer previousTargetX) {
      this.previousTargetX = previousTargetX;
   }
   
   public Integer getPreviousTargetY() {
      return previousTargetY;
   }
   
   public void setPreviousTargetY(Integer previousTargetY) {
      this.previousTargetY = previousTargetY;
   }
   
   public Integer getRawMPHealToTake() {
      return rawMPHealToTake;
   }
   
   public void setRawMPHealToTake(Integer rawMPHealToTake) {
      this.rawMPHealToTake = rawMPHealToTake;
   }
   
   public Integer getRawHealToCast() {
      return rawHealToCast;
   }
   
   public void setRawHealToCast(Integer rawHealToCast) {
      this.rawHealToCast = rawHealToCast;
   }
   
   public boolean getFinalTarget() {
      return this.finalTarget;
   }
   
   public void setFinalTarget(boolean finalTarget) {
      this.finalTarget = finalTarget;
   }
   
   public String getWeaponSpriteString() {
      return this.weaponSpriteString;
   }
   
   public void setWeaponSpriteString(String weaponSpriteString) {
      this.weaponSpriteString = weaponSpriteString;
   }
   
   public boolean getCenterScale() {
      return this.centerScale;
   }
   
   public void setCenterScale(boolean centerScale) {
      this.centerScale = centerScale;
   }

} // end BattleCharacter.java
