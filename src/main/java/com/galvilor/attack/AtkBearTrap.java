/*
 * Places a bear-trap hazard on a battle tile as a battle action. animate calls rightPosition on
 * the user, shows the cast sprite and runs a cast-length timer whose end calls executeAttack.
 * executeAttack then adds a HazBearTrap to the chosen tile unless one is already there, and in
 * every case releases the paused battle timer. The tile is the user's own unless the instance was
 * built with overrideCoordinates, in which case the x and y passed in are used. There is no
 * out-of-battle effect: the field overload returns null.
 */
package com.galvilor.attack;

import com.galvilor.hazard.HazBearTrap;
import com.galvilor.hazard.Hazard;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkBearTrap implements Attack {

	/**
	 * Remaining uses; the constructor starts it at the maximum PP, and setCurrentPP sets it from
	 * outside with no bounds check here.
	 */
	private Integer currentPP;
	/**
	 * When false, the xCoord and yCoord arguments to executeAttack are ignored in favour of the
	 * user's own battle coordinates.
	 */
	private boolean overrideCoordinates = false;

	public AtkBearTrap() {
		currentPP = this.getMaxPP();
	}

	public AtkBearTrap(boolean overrideCoordinates) {
		currentPP = this.getMaxPP();
		this.overrideCoordinates = overrideCoordinates;
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		Integer xCoordToUse = user.getBattleCoordX();
		Integer yCoordToUse = user.getBattleCoordY();
		if (overrideCoordinates) {
			xCoordToUse = xCoord;
			yCoordToUse = yCoord;
		}
		// At most one bear trap per tile: the scan stops at the first hazard whose id matches, and
		// a repeat cast on that tile leaves it unchanged.
		boolean exists = false;
		for (Hazard hazard : LoadedSave.getBattle().getBattleTile(xCoordToUse, yCoordToUse).getHazards()) {
			if ("hazard_bear_trap".equals(hazard.getId())) {
				exists = true;
				break;
			}
		}
		// No trap is created in a battle where getTrackieBattle is true, even if the tile is free;
		// this method does not keep the new hazard object.
		if (!exists && !LoadedSave.getBattle().getTrackieBattle())
			new HazBearTrap(battleActivity, user, xCoordToUse, yCoordToUse);
		// Runs whether or not a trap was placed, so a blocked cast still resumes the battle timer
		// and returns the user to standing.
		battleActivity.setPauseTimer(false);
		user.setCurrentSprite("stand");
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	/**
	 * Animates the user's attack. After the cast time has passed, the trap is placed.
	 */

	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {

		user.rightPosition();

		// the modifier keeps the sprite in place and only serves as a timer for the cast
		final AtkBearTrap trap = this;
		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				trap.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("weapon_sword");
			}
		};
		// Registered before the sprite switches to cast; the weapon_sword sound plays when the
		// timer starts, not when the trap is placed.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.setCurrentSprite("cast");

	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "beartrap";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BEARTRAP;
	}

	@Override
	public String getName() {
		return "Bear Trap";
	}

	@Override
	public String getDescription() {
		return "Place a bear trap under the user that will root an enemy that enters the square.";
	}

	@Override
	public String getShortDescription() {
		return "Place a bear trap.";
	}

	@Override
	public String getType() {
		return "melee_support";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.BEARTRAP;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BEARTRAP;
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
		return AttackManager.CastTime.BEARTRAP;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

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
