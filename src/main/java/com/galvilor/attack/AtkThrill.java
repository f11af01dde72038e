/*
 * Gives the user a BuffThrill and may add one follow-up action to the saved battle's pending
 * flat-action list. For an enemy user, it searches that list for an attack with id "thrillenemy"
 * and queues an AtkThrillEnemy only if none is found. For an ally user, it does the same with
 * "thrillally" and AtkThrillAlly. Any new follow-up is timed 0.1 after the latest pending execute
 * time. animate runs a one-second MoveYModifier that does not move the sprite, and its finish
 * callback calls executeAttack. executeAttack ends by unpausing the timer on the update thread.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffThrill;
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

public class AtkThrill implements Attack {

	/**
	 * Remaining uses of this action. It starts at getMaxPP() and changes only through
	 * setCurrentPP.
	 */
	private Integer currentPP;

	public AtkThrill() {
		currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(final BattleCharacter user,
			BattleCharacter target, Integer xCoord, Integer yCoord,
			final BattleActivity battleActivity) {
		// The two branches differ only in the id searched, the attack class queued and the
		// character set as the follow-up's user.
		if (user.getIsEnemy()) {
			boolean in = false;
			// The search stops at the first match. If the list is empty, nothing is found and the
			// follow-up is queued.
			for (FlatAction action : LoadedSave.getBattle()
					.getFlatActionsToExecute()) {
				if ("thrillenemy".equals(action.getSelectedAttack()
						.getSelectedAttack().getId())) {
					in = true;
					break;
				}
			}
			if (!in) {
				SelectedAttack counterAttack = new SelectedAttack(
						new AtkThrillEnemy());
				counterAttack.setTarget(user);
				counterAttack.setTargetXCoord(user.getBattleCoordX());
				counterAttack.setTargetYCoord(user.getBattleCoordY());
				// In the enemy branch, the follow-up's user is a new BattleCharacter marked
				// participating with 1 HP. The enemy itself is only the target.
				BattleCharacter tempUser = new BattleCharacter();
				tempUser.setParticipating(true);
				tempUser.setCurrentHP(1);
				counterAttack.setUser(tempUser);
				// Because maxTime starts at 0.0, an empty queue gives the follow-up time 0.1.
				// Pending times of 2.0 and 3.5 give it 3.6, which places it after every queued
				// action.
				Double maxTime = 0.0;
				for (FlatAction flat : LoadedSave.getBattle()
						.getFlatActionsToExecute()) {
					if (flat.getTimeToExecute() > maxTime) {
						maxTime = flat.getTimeToExecute();
					}
				}
				// The action is tagged with the enemy's id even though its user is the temporary
				// character.
				FlatAction counterAction = new FlatAction(counterAttack,
						"attack", null, maxTime + 0.1, user.getId());
				LoadedSave.getBattle().getFlatActionsToExecute()
						.add(counterAction);
			}
		} else {
			boolean in = false;
			for (FlatAction action : LoadedSave.getBattle()
					.getFlatActionsToExecute()) {
				if ("thrillally".equals(action.getSelectedAttack()
						.getSelectedAttack().getId())) {
					in = true;
					break;
				}
			}
			if (!in) {
				SelectedAttack counterAttack = new SelectedAttack(
						new AtkThrillAlly());
				counterAttack.setTarget(user);
				counterAttack.setTargetXCoord(user.getBattleCoordX());
				counterAttack.setTargetYCoord(user.getBattleCoordY());
				// In the ally branch, the ally is both the user and the target of the follow-up.
				counterAttack.setUser(user);
				Double maxTime = 0.0;
				for (FlatAction flat : LoadedSave.getBattle()
						.getFlatActionsToExecute()) {
					if (flat.getTimeToExecute() > maxTime) {
						maxTime = flat.getTimeToExecute();
					}
				}
				FlatAction counterAction = new FlatAction(counterAttack,
						"attack", null, maxTime + 0.1, user.getId());
				LoadedSave.getBattle().getFlatActionsToExecute()
						.add(counterAction);
			}
		}
		// The buff is applied on every use, whether or not a follow-up was queued.
		user.gainBuff(new BuffThrill(), battleActivity);

		user.setCurrentSprite("stand");
		// Unpausing is the last step of the action.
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
		user.setCurrentSprite("attack");
		// These final copies let the anonymous listener capture the parameters.
		final AtkThrill thrill = this;
		final BattleCharacter finalUser = user;
		final BattleCharacter finalTarget = target;
		final Integer finalXCoord = xCoord;
		final Integer finalYCoord = yCoord;
		final IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound("zombie_attack");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				thrill.executeAttack(finalUser, finalTarget, finalXCoord,
						finalYCoord, battleActivity);
			}
		};
		// The start and end Y are the same, so this one-second modifier only delays executeAttack
		// until it finishes.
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
		return "thrill";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.THRILL;
	}

	@Override
	public String getName() {
		return "Thrill";
	}

	@Override
	public String getShortDescription() {
		return "Thrill enemies.";
	}

	@Override
	public String getDescription() {
		return "Thrill enemies.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.THRILL;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.THRILL;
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
		return AttackManager.CastTime.THRILL;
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
		// This action can be chosen repeatedly. A repeat adds no second follow-up while a matching
		// one is still pending.
		return true;
	}

}
