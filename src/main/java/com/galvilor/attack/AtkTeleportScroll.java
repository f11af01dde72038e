/*
 * Runs a self-targeted battle action that takes its user out of the fight. animate turns the user
 * to face right and starts a cast: a MoveYModifier that does not move the sprite and lasts the
 * user's cast time. When that modifier finishes, it calls executeAttack. executeAttack slides the
 * sprite 350 units up over 1.5 seconds, and only when that rise ends does it remove the user from
 * the saved battle's ally list, flag the sprite for removal and unpause the battle timer on the
 * update thread.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkTeleportScroll implements Attack {

	/**
	 * Remaining uses of this action. It starts at getMaxPP() and changes only through
	 * setCurrentPP.
	 */
	private Integer currentPP;

	public AtkTeleportScroll() {
		currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(final BattleCharacter user,
			BattleCharacter target, Integer xCoord, Integer yCoord,
			final BattleActivity battleActivity) {
		final IEntityModifier.IEntityModifierListener teleportListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound("magic_mind");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Removal waits for the rise to finish, so the character stays in the ally list
				// and on screen for the full 1.5 seconds.
				LoadedSave.getBattle().getAllies().remove(user);
				user.flagSpriteForRemoval(battleActivity);
				// Unpausing the timer is the final step, after removal, and it runs through
				// runOnUpdateThread.
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.setPauseTimer(false);
					}
				});
			}
		};
		user.setCurrentSprite("stand");
		// The end Y is the start Y minus 350, so a start of 500 ends at 150. EaseCubicOut makes
		// the sprite move fast at first and slow near the top.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(1.5f, user.getY(), user.getY() - 350.0f,
						teleportListener, EaseCubicOut.getInstance()));
		// The run sound plays as soon as the rise is registered. "magic_mind" plays separately
		// from the listener's start callback.
		SoundFxPlayer.playSound("guy_run");
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Outside battle this action does nothing and returns null.
		return null;
	}

	@Override
	public void animate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord,
			final BattleActivity battleActivity) {
		user.rightPosition();
		// These final copies let the anonymous listener below capture the non-final parameters, as
		// Java requires.
		final AtkTeleportScroll scroll = this;
		final BattleCharacter finalUser = user;
		final BattleCharacter finalTarget = target;
		final Integer finalXCoord = xCoord;
		final Integer finalYCoord = yCoord;
		final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound(finalUser.getSoundEffects().get(
						"magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				scroll.executeAttack(finalUser, finalTarget, finalXCoord,
						finalYCoord, battleActivity);
			}
		};
		// The from Y and to Y are the same, so this modifier only acts as a timer of getCastTime()
		// seconds. Its finish callback starts the teleport.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime(), user.getSprite().getY(),
						user.getSprite().getY(), castListener));
		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies the effect at once and skips the cast delay.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter animation goes through the full cast delay, the same as a normal use.
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "teleportscroll";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.TELEPORTSCROLL;
	}

	@Override
	public String getName() {
		return "Teleport Scroll";
	}

	@Override
	public String getShortDescription() {
		return "Teleport from battle.";
	}

	@Override
	public String getDescription() {
		return "Teleports from battle.";
	}

	@Override
	public String getType() {
		return "support_time";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.TELEPORTSCROLL;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.TELEPORTSCROLL;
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
		return AttackManager.CastTime.TELEPORTSCROLL;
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
		// Unlike Tense Up and Thrill, this action is not repeatable.
		return false;
	}

}
