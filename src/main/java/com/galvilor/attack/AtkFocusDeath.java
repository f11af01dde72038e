/*
 * Handles the death half of a two-caster twincast. Casting either leaves a death focus buff on the
 * caster, or, if another live ally on the same side already holds a focus of a different element,
 * removes that focus and launches the matching twin attack. animate waits out the caster's cast
 * time and then calls executeAttack, which does the ally scan. The counter methods reuse those two
 * paths. The focus buff on each battle character is the only state linking one cast to the next,
 * so the order in which allies cast decides who becomes user1 and who becomes user2.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffFocusDeath;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkFocusDeath implements Attack {

	private String id = "focusdeath";
	private String name = "Focus: Death";
	private String shortDescription = "Twincast death.";
	private String description = "Channel death magic into a twincast.";
	private String type = "spell_death";
	private String specialCost = null;

	/**
	 * Cast time, PP, sort order and cost all come from AttackManager constants keyed FOCUSDEATH,
	 * so tuning is done there rather than here.
	 */
	private Float baseTime = AttackManager.CastTime.FOCUSDEATH;
	private Integer maxPP = AttackManager.PP.FOCUSDEATH;
	/**
	 * Starts full: field initializers run top to bottom, so maxPP is already assigned when this
	 * line runs.
	 */
	private Integer currentPP = maxPP;

	private Integer sortOrder = AttackManager.SortOrder.FOCUSDEATH;

	/**
	 * Kept as the string "false" to match the String return type of getOutOfBattleCast.
	 */
	private String outOfBattleCast = "false";
	private boolean showName = true;
	private boolean hideInMenu = false;
	private boolean isRepeatable = true;

	@Override public void executeAttack(final BattleCharacter user,final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		BattleCharacter otherUser = null;
		String otherBuff = "";
		// Allies are scanned in the order getLiveAllies returns them, and the first match wins.
		// Within one ally the elements are tested earth, fire, wind, water, light, so an ally
		// holding two foci gives up the earlier one. buff_focus_death is never tested, so two
		// death casters do not pair. The id comparison stops the caster from pairing with itself.
		for(BattleCharacter ally : LoadedSave.getBattle().getLiveAllies(user.getIsEnemy())) {
			if (ally.hasBuff("buff_focus_earth") && !ally.getId().equals(user.getId())) {
				otherUser = ally;
				otherBuff = "buff_focus_earth";
				break;
			}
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
		}
		// The partner's focus is faded before the team attack starts, so that ally cannot be
		// consumed by another pairing. The final else stands for light, the only element left in
		// the scan.
		if (otherUser != null && !"".equals(otherBuff)) {
			otherUser.fadeBuff(otherBuff, battleActivity);
			TeamAttack attack;
			if ("buff_focus_earth".equals(otherBuff)) {
				attack = new AtkTwinEarthDeath();
			} else if ("buff_focus_fire".equals(otherBuff)) {
				attack = new AtkTwinFireDeath();
			} else if ("buff_focus_wind".equals(otherBuff)) {
				attack = new AtkTwinWindDeath();
			} else if ("buff_focus_water".equals(otherBuff)) {
				attack = new AtkTwinWaterDeath();
			} else {
				attack = new AtkTwinLightDeath();
			}
			
			// The ally who focused first becomes user1 and the current caster user2. For example,
			// an earth-focused ally followed by this death cast gives AtkTwinEarthDeath with the
			// ally as user1.
			attack.setUser1(otherUser);
			attack.setUser2(user);
			
			// Either way, this branch does not reset the sprite or unpause the battle timer
			// itself.
			if (LoadedSave.getSkipAnimations()) {
				attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
			} else {
				attack.animate(user, target, xCoord, yCoord, battleActivity);
			}
		} else {
			//No focused ally yet: gain the focus buff
			user.gainBuff(new BuffFocusDeath(), battleActivity);
			
			//Return to standing and unpause the battle timer
			user.setCurrentSprite("stand");
			// The unpause is posted to the engine's update thread rather than set from the calling
			// thread.
			battleActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
				}
			});
		}
	}

	/**
	 * Has no effect outside battle and always returns null, in line with outOfBattleCast being
	 * "false".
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
		// The modifier moves from the sprite's Y to that same Y, so the sprite stays put and the
		// modifier only acts as a timer lasting the caster's cast time. When it finishes, its
		// listener runs executeAttack.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_death");
		user.setCurrentSprite("cast");
		
	}
	
	/**
	 * A countered focus still stores or consumes a buff, exactly like a normal cast.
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
	 * Every user pays the same cost; the argument is ignored.
	 */
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FOCUSDEATH;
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
	 * Targets self, so the target passed to executeAttack is only forwarded to the twin attack.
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
