/*
 * Applies a self-targeted defensive buff whose strength and length come from the user's stats.
 * animate sets the shield pose and registers a one-second MoveYModifier that does not move the
 * sprite. Its start callback plays the shield sound, and its finish callback calls executeAttack.
 * executeAttack applies a BuffTenseUp, returns the sprite to standing and unpauses the battle
 * timer on the update thread. counterExecute and counterAnimate forward to these same methods.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffTenseUp;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkTenseUp implements Attack {

	/**
	 * Remaining uses of this action. It starts at getMaxPP() and changes only through
	 * setCurrentPP.
	 */
	private Integer currentPP;

	public AtkTenseUp() {
		currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(final BattleCharacter user,
			BattleCharacter target, Integer xCoord, Integer yCoord,
			final BattleActivity battleActivity) {
		// The buff amount rises linearly with ATK: 0.2 plus ATK/250. For example, ATK 50 gives 0.2
		// + 0.2 = 0.4. floatValue() makes the division floating point, so low ATK still adds a
		// fraction.
		Float buffAmount = 0.2f + user.getAtk().floatValue() / 250.0f;
		// The result is stored as an Integer, so getLevel()/10 is integer division and only whole
		// tens of levels count. For example, LCK 3 at level 27 gives 3 + 2 = 5.
		Integer duration = user.getLck() + user.getLevel() / 10;
		user.gainBuff(new BuffTenseUp(duration, buffAmount), battleActivity);

		user.setCurrentSprite("stand");
		// Unpausing comes last, after the buff is applied and the stand pose is restored.
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord,
			final BattleActivity battleActivity) {
		user.rightPosition();
		// The shield pose is set before the delay so it shows for the whole second.
		user.setCurrentSprite("shield");
		// These final copies let the anonymous listener capture the parameters.
		final AtkTenseUp up = this;
		final BattleCharacter finalUser = user;
		final BattleCharacter finalTarget = target;
		final Integer finalXCoord = xCoord;
		final Integer finalYCoord = yCoord;
		final IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound("weapon_shield");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				up.executeAttack(finalUser, finalTarget, finalXCoord,
						finalYCoord, battleActivity);
			}
		};
		// The start and end Y are the same, so this one-second modifier only delays the effect
		// until its finish callback.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(1f, user.getSprite().getY(), user.getSprite()
						.getY(), defListener));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "tenseup";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.TENSEUP;
	}

	@Override
	public String getName() {
		return "Tense Up";
	}

	@Override
	public String getShortDescription() {
		return "Raise DEF, lower AGI.";
	}

	@Override
	public String getDescription() {
		return "Tense your muscles and raise your shield to raise DEF at the cost of some AGI.";
	}

	@Override
	public String getType() {
		return "melee_support";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.TENSEUP;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.TENSEUP;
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
		return AttackManager.CastTime.TENSEUP;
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
		// This action can be chosen repeatedly.
		return true;
	}

}
