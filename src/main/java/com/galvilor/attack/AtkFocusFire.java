/*
 * Handles the fire half of a twincast. A fire cast with no partner ready leaves a fire focus buff
 * on the caster. A fire cast after an ally has focused another element removes that ally's focus
 * and starts the twin attack for the two elements. animate runs the cast-time wait, whose finish
 * triggers executeAttack. Counter methods and skipped animations lead into the same code.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffFocusFire;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkFocusFire implements Attack {

	private String id = "focusfire";
	private String name = "Focus: Fire";
	private String shortDescription = "Twincast fire.";
	private String description = "Channel fire magic into a twincast.";
	private String type = "spell_fire";
	private String specialCost = null;

	/**
	 * Timing, PP, ordering and cost are all read from AttackManager's FOCUSFIRE constants.
	 */
	private Float baseTime = AttackManager.CastTime.FOCUSFIRE;
	private Integer maxPP = AttackManager.PP.FOCUSFIRE;
	/**
	 * Initialized after maxPP, so each instance begins with full PP.
	 */
	private Integer currentPP = maxPP;

	private Integer sortOrder = AttackManager.SortOrder.FOCUSFIRE;

	private String outOfBattleCast = "false";
	private boolean showName = true;
	private boolean hideInMenu = false;
	private boolean isRepeatable = true;

	@Override public void executeAttack(final BattleCharacter user,final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		BattleCharacter otherUser = null;
		String otherBuff = "";
		// The scan stops at the first live ally, other than the caster, that holds earth, wind,
		// water, light or death focus, tested in that order per ally. Fire focus is not searched
		// for, so a second fire caster just gains fire focus too.
		for(BattleCharacter ally : LoadedSave.getBattle().getLiveAllies(user.getIsEnemy())) {
			if (ally.hasBuff("buff_focus_earth") && !ally.getId().equals(user.getId())) {
				otherUser = ally;
				otherBuff = "buff_focus_earth";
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
		// The partner loses its focus before the twin attack runs. Death is the one element not
		// named in the chain and falls into the final else.
		if (otherUser != null && !"".equals(otherBuff)) {
			otherUser.fadeBuff(otherBuff, battleActivity);
			TeamAttack attack;
			if ("buff_focus_earth".equals(otherBuff)) {
				attack = new AtkTwinEarthFire();
			} else if ("buff_focus_wind".equals(otherBuff)) {
				attack = new AtkTwinFireWind();
			} else if ("buff_focus_water".equals(otherBuff)) {
				attack = new AtkTwinFireWater();
			} else if ("buff_focus_light".equals(otherBuff)) {
				attack = new AtkTwinFireLight();
			} else {
				attack = new AtkTwinFireDeath();
			}
			
			// The earlier caster fills user1 and the current caster user2. For example, a
			// water-focused ally and then this fire cast gives AtkTwinFireWater with the water
			// caster as user1.
			attack.setUser1(otherUser);
			attack.setUser2(user);
			
			// This branch leaves the sprite and the battle timer untouched.
			if (LoadedSave.getSkipAnimations()) {
				attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
			} else {
				attack.animate(user, target, xCoord, yCoord, battleActivity);
			}
		} else {
			//No focused ally yet: gain the focus buff
			user.gainBuff(new BuffFocusFire(), battleActivity);
			
			//Return to standing and unpause the battle timer
			user.setCurrentSprite("stand");
			// The timer is unpaused on the engine's update thread.
			battleActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
				}
			});
		}
	}

	/**
	 * Always returns null, since the spell has no out-of-battle effect.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override public void animate(final BattleCharacter user,final BattleCharacter target, final Integer xCoord, final Integer yCoord,final BattleActivity battleActivity) {

		user.rightPosition();
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			
			@Override public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
			@Override public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
				executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		// A zero-distance MoveYModifier used only as a delay of getCastTime before executeAttack
		// runs.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_fire");
		user.setCurrentSprite("cast");
		
	}
	
	/**
	 * Counters are not special-cased; they store or consume focus like any other cast.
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
	 * The cost ignores the user and is always the FOCUSFIRE constant.
	 */
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FOCUSFIRE;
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
	 * Self range; the given target is passed through to the team attack unchanged.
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
