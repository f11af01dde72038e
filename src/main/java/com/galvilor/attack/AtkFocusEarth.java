/*
 * Handles the earth half of a twincast. The first caster stores an earth focus buff; a later earth
 * cast by an ally consumes a different-element focus already held by someone else on the same side
 * and fires the combined twin attack. animate holds the cast pose for the caster's cast time and
 * then calls executeAttack. Skipping animations, or countering, reaches the same executeAttack
 * logic directly. The pairing depends only on which focus buffs live allies hold at the moment
 * executeAttack runs.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffFocusEarth;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkFocusEarth implements Attack {

	private String id = "focusearth";
	private String name = "Focus: Earth";
	private String shortDescription = "Twincast earth.";
	private String description = "Channel earth magic into a twincast.";
	private String type = "spell_earth";
	private String specialCost = null;

	/**
	 * All balance numbers come from AttackManager's FOCUSEARTH constants.
	 */
	private Float baseTime = AttackManager.CastTime.FOCUSEARTH;
	private Integer maxPP = AttackManager.PP.FOCUSEARTH;
	/**
	 * maxPP is assigned first, so a new instance starts at full PP.
	 */
	private Integer currentPP = maxPP;

	private Integer sortOrder = AttackManager.SortOrder.FOCUSEARTH;

	private String outOfBattleCast = "false";
	private boolean showName = true;
	private boolean hideInMenu = false;
	private boolean isRepeatable = true;

	@Override public void executeAttack(final BattleCharacter user,final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		BattleCharacter otherUser = null;
		String otherBuff = "";
		// Allies are checked one at a time, and within each ally the elements are tried as fire,
		// wind, water, light, then death. The first hit stops the whole scan. An ally's own earth
		// focus is never looked for, so two earth casters simply both end up holding earth focus.
		// Comparing ids excludes the caster.
		for(BattleCharacter ally : LoadedSave.getBattle().getLiveAllies(user.getIsEnemy())) {
			if (ally.hasBuff("buff_focus_fire") && !ally.getId().equals(user.getId())) {
				otherUser = ally;
				otherBuff = "buff_focus_fire";
				break;
			}
			if (ally.hasBuff("buff_focus_wind") && !ally.getId().equals(user.getId())) {
				otherUser = ally;
				otherBuff = "buff_focus_wind";
				break;
			}
			if (ally.hasBuff("buff_focus_water") && !ally.getId().equals(user.getId())) {
				otherUser = ally;
				otherBuff = "buff_focus_water";
				break;
			}
			if (ally.hasBuff("buff_focus_light") && !ally.getId().equals(user.getId())) {
				otherUser = ally;
				otherBuff = "buff_focus_light";
				break;
			}
			if (ally.hasBuff("buff_focus_death") && !ally.getId().equals(user.getId())) {
				otherUser = ally;
				otherBuff = "buff_focus_death";
				break;
			}
		}
		// The matched focus is removed from the partner before the twin attack is built. The last
		// else covers death, the only remaining element, so a match always maps to one
		// AtkTwinEarth class.
		if (otherUser != null && !"".equals(otherBuff)) {
			otherUser.fadeBuff(otherBuff, battleActivity);
			TeamAttack attack;
			if ("buff_focus_fire".equals(otherBuff)) {
				attack = new AtkTwinEarthFire();
			} else if ("buff_focus_wind".equals(otherBuff)) {
				attack = new AtkTwinEarthWind();
			} else if ("buff_focus_water".equals(otherBuff)) {
				attack = new AtkTwinEarthWater();
			} else if ("buff_focus_light".equals(otherBuff)) {
				attack = new AtkTwinEarthLight();
			} else {
				attack = new AtkTwinEarthDeath();
			}
			
			// The earlier caster is user1 and this caster user2. For example, a fire-focused ally
			// followed by this earth cast gives AtkTwinEarthFire with the fire caster as user1.
			attack.setUser1(otherUser);
			attack.setUser2(user);
			
			// Nothing in this branch unpauses the battle timer or restores the stand sprite.
			if (LoadedSave.getSkipAnimations()) {
				attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
			} else {
				attack.animate(user, target, xCoord, yCoord, battleActivity);
			}
		} else {
			//No focused ally yet: gain the focus buff
			user.gainBuff(new BuffFocusEarth(), battleActivity);
			
			//Return to standing and unpause the battle timer
			user.setCurrentSprite("stand");
			
			// Clearing the pause is queued on the update thread instead of being done inline.
			battleActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
				}
			});
			
		}
	}

	/**
	 * Returns null: the spell does nothing on the field, and outOfBattleCast is "false".
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override public void animate(final BattleCharacter user,final BattleCharacter target, final Integer xCoord, final Integer yCoord,final BattleActivity battleActivity) {

		user.rightPosition();
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};

		// The start and end Y are equal, so the sprite stays put and the modifier only delays
		// executeAttack by the caster's cast time.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_earth");
		user.setCurrentSprite("cast");
		
	}
	
	/**
	 * Counter casts go through the same pairing logic, so they can also consume an ally's focus.
	 */
	@Override public void counterExecute(BattleCharacter user,BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		executeAttack(user, target, xCoord, yCoord, battleActivity);
		
	}

	@Override public void counterAnimate(BattleCharacter user,BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		animate(user, target, xCoord, yCoord, battleActivity);
		
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public Integer getSortOrder() {
		return sortOrder;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getShortDescription() {
		return shortDescription;
	}
	
	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getType() {
		return type;
	}

	/**
	 * A fixed cost that does not depend on the user.
	 */
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FOCUSEARTH;
	}
	
	@Override
	public String getSpecialCost() {
		return specialCost;
	}
	
	@Override
	public Integer getMaxPP() {
		return maxPP;
	}

	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}

	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() {
		return baseTime;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, baseTime);
	}
	
	/**
	 * Self range: the target argument matters only when it is handed to the twin attack.
	 */
	@Override
	public Range getRange() {
		return Range.self();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	
	@Override
	public String getOutOfBattleCast() {
		return outOfBattleCast;
	}
	
	@Override
	public boolean hideInMenu() {
		return hideInMenu;
	}

	@Override
	public boolean showName() {
		return showName;
	}

	@Override
	public boolean isRepeatable() {
		return isRepeatable;
	}
	
}
