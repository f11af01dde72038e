/*
 * Self-buff move: animate holds the user in the cast pose for one second, then executeAttack gives
 * the user a BuffPray whose strength comes from INTL and whose duration comes from LCK and level.
 * After that the sprite returns to standing and the battle timer is resumed on the update thread.
 * Counters run the same steps with the countering character as the user. The info methods return
 * fixed values from AttackManager, except for the PP counter.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPray;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkPray implements Attack {
	private Integer currentPP;

	public AtkPray() {
		super();
		// Each instance starts at full PP.
		this.currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		// This is float division, so INTL raises the buff smoothly: INTL 160 gives 0.2 + 160 / 800
		// = 0.4.
		Float buffAmount = 0.2F + user.getIntl().floatValue() / 800;
		// Integer division, so level only counts in steps of ten: LCK 5 at level 25 gives 5 + 2 =
		// 7.
		Integer duration = user.getLck() + (user.getLevel() / 10);

		// The buff goes to the user; target, xCoord and yCoord are not used here.
		user.gainBuff(new BuffPray(duration, buffAmount), battleActivity);
		user.setCurrentSprite("stand");
		// The timer resumes on the engine's update thread, after the buff has been applied.
		battleActivity.runOnUpdateThread(new Runnable() {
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
	public void animate(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		user.setCurrentSprite("cast");

		// Lets the listener call this attack's executeAttack, since this inside it means the
		// listener.
		final AtkPray pray = this;
		IEntityModifierListener defListener = new IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				pray.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound("magic_pray");
			}
		};
		// The start and end Y are the same, so the sprite does not move; the modifier only gives a
		// one-second delay, with the sound at its start and the effect at its end.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(1, user.getSprite().getY(), user.getSprite()
						.getY(), defListener));
	}

	@Override
	public void counterExecute(BattleCharacter counterTarget,
			BattleCharacter counterOriginator, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		// The counter is cast by counterTarget on itself, so the originator gains nothing.
		executeAttack(counterTarget, counterOriginator, xCoord, yCoord,
				battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter counterTarget,
			BattleCharacter counterOriginator, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		// Uses the same one-second cast animation as a normal use.
		animate(counterTarget, counterOriginator, xCoord, yCoord,
				battleActivity);
	}

	/** INFO METHODS **/
	@Override
	public String getId() {
		return "pray";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.PRAY;
	}

	@Override
	public String getName() {
		return "Pray";
	}

	@Override
	public String getShortDescription() {
		return "Raise INTL and MDEF.";
	}

	@Override
	public String getDescription() {
		return "Pray for guidance to raise INTL and MDEF stats.";
	}

	@Override
	public String getType() {
		return "support_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.PRAY;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.PRAY;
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
		return AttackManager.CastTime.PRAY;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// AttackManager scales the base cast time for the given user.
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// Self range matches executeAttack, which only ever buffs the user.
		return Range.self();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Returns the string "false", not a boolean.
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
