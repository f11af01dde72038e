/*
 * Performs Focus: Wind during battle. When another living ally on the caster's side holds a
 * different element's focus buff, that buff is faded and the matching twin attack runs, with the
 * partner as user1 and the caster as user2. Otherwise the caster gains Focus: Wind and waits to be
 * paired. animate waits out the cast time with a stationary modifier before calling executeAttack,
 * and the counter methods route to these same two methods.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffFocusWind;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkFocusWind implements Attack {

	/**
	 * Full PP at creation; getMaxPP only returns an AttackManager constant, so using it in the
	 * initializer is fine.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(BattleCharacter user, final BattleCharacter target, 
			final Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		BattleCharacter otherUser = null;
		String otherBuff = "";
		// The first live ally, in list order, with any checked buff becomes the partner, and that
		// ally's buffs are ranked earth, fire, water, light, death. Focus: Wind is absent from the
		// checks, so wind never pairs with wind.
		for (BattleCharacter ally : LoadedSave.getBattle().getLiveAllies(user.getIsEnemy())) {
			// Matching by id keeps the caster out of the partner role even when listed among its
			// allies.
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
		
		if (otherUser != null && !"".equals(otherBuff)) {
			// Found Twincast partner, so execute Twincast for both
			otherUser.fadeBuff(otherBuff, battleActivity);
			TeamAttack attack = null;
			
			// Picks the twin attack for the partner's element. For example, a partner with Focus:
			// Water yields AtkTwinWindWater, and the else branch is reached only for
			// buff_focus_death.
			if ("buff_focus_earth".equals(otherBuff)) {
				attack = new AtkTwinEarthWind();
			} else if ("buff_focus_fire".equals(otherBuff)) {
				attack = new AtkTwinFireWind();
			} else if ("buff_focus_water".equals(otherBuff)) {
				attack = new AtkTwinWindWater();
			} else if ("buff_focus_light".equals(otherBuff)) {
				attack = new AtkTwinWindLight();
			} else {
				attack = new AtkTwinWindDeath();
			}
			// Order matters: the partner who focused first is user1 and the caster is user2. The
			// twin attack also receives the original caster and target.
			attack.setUser1(otherUser);
			attack.setUser2(user);
			if (LoadedSave.getSkipAnimations()) {
				attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
			} else {
				attack.animate(user, target, xCoord, yCoord, battleActivity);		
			}
		} else {
			// Didn't find a partner, so just gain Focus: Wind
			user.gainBuff(new BuffFocusWind(), battleActivity);
			// In the no-partner path the caster stands, and the battle timer is resumed on the
			// update thread. This method resumes it only here.
			user.setCurrentSprite("stand");
			battleActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
				}
			});
		}
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Not usable in the field, so it returns null.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();

		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
		    @Override
		    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		    	executeAttack(user, target, xCoord, yCoord, battleActivity);
		    }
		    @Override
		    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {		    }
		};

		// Moving from the sprite's Y to the same Y makes the modifier a timer lasting the caster's
		// cast time, and its end triggers executeAttack.
		user.getSprite().registerEntityModifier(new MoveYModifier(
				user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_wind");
		user.setCurrentSprite("cast");		
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Counters reuse the regular cast, so they can also trigger a twin attack.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "focuswind";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.FOCUSWIND;
	}

	@Override
	public String getName() {
		return "Focus: Wind";
	}

	@Override
	public String getShortDescription() {
		return "Twincast wind.";
	}

	@Override
	public String getDescription() {
		return "Channel wind magic into a twincast.";
	}

	@Override
	public String getType() {
		return "spell_wind";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FOCUSWIND;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FOCUSWIND;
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
		return AttackManager.CastTime.FOCUSWIND;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// Targets self; target is only passed on if a twin attack fires.
		return Range.self();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		return "false";
	}

	@Override
	public boolean hideInMenu() {
		return false;
	}
	
	@Override
	public boolean showName() {
		return true;
	}
	
	@Override
	public boolean isRepeatable() {
		return true;
	}

}
