/*
 * Runs the first half of a two-turn jump. animate either plays a refusal sequence when the user
 * targets itself, or faces the user toward column 3 and calls animateJump. animateJump starts a
 * horizontal move and a longer upward move on the sprite at the same time. When the horizontal
 * move ends, actualExecute gives the user a BuffJump holding its old grid position and the target,
 * plus a BuffJumpWait, parks it at grid (3, -10), and unpauses the battle timer on the update
 * thread. No damage is dealt here.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffJump;
import com.galvilor.buff.BuffJumpWait;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkJump implements Attack {

	/**
	 * Starts at the full PP from getMaxPP(); only setCurrentPP changes it afterwards.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer battleGridX, Integer battleGridY, BattleActivity battleActivity) {
		// Only the animation runs here; the state change happens in actualExecute once the
		// horizontal move in animateJump ends.
		animate(user, target, battleGridX, battleGridY, battleActivity);
	}

	private void actualExecute(final BattleCharacter user, BattleCharacter target, Integer battleGridX, Integer battleGridY, final BattleActivity battleActivity) {
		// The coordinates are read before they are overwritten below, so BuffJump keeps the grid
		// cell the user left, together with the target to land on.
		user.gainBuff(new BuffJump(user.getBattleCoordX(), user.getBattleCoordY(), target), battleActivity);
		user.gainBuff(new BuffJumpWait(), battleActivity);
		// Column 3 is the same column animate compares against to pick the facing, so the user
		// faces where it ends up. Row -10 lies above the visible grid.
		user.setBattleCoordX(3);
		user.setBattleCoordY(-10);
		user.setCurrentSprite("stand");
		// The timer was paused while the animation played. It is resumed on the update thread,
		// which is where the engine applies entity changes.
		battleActivity.runOnUpdateThread(
				new Runnable() {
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
	public void animate(BattleCharacter user, BattleCharacter target, Integer battleGridX, Integer battleGridY, final BattleActivity battleActivity) {
		// Characters are compared by id, so a user targeting itself takes the refusal branch and
		// gets no jump buffs.
		if (user.getId().equals(target.getId())) {
			user.setCurrentSprite("move");
			IEntityModifierListener runListener = new IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					battleActivity.postTopMessage("Can't jump on self!");
					user.hideWeapon();
					user.setCurrentSprite("hurt");
					IEntityModifierListener runListener = new IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							battleActivity.runOnUpdateThread(
									new Runnable() {
										@Override
										public void run() {
											user.setCurrentSprite("stand");
											battleActivity.setPauseTimer(false);
										}
									});
						}
					};
					// The start and end Y are the same, so the sprite stays put. The modifier only
					// holds the "hurt" pose for 2 seconds before the listener restores "stand" and
					// unpauses the timer.
					user.getSprite().registerEntityModifier(new MoveYModifier(2f, user.getY(), user.getY(), runListener));
				}
			};
			// Also a zero-distance move, used as a 0.5 second delay in the "move" pose before the
			// message is shown.
			user.getSprite().registerEntityModifier(new MoveYModifier(.5f, user.getSprite().getY(), user.getSprite().getY(), runListener));
		}
		else {
			// Facing turns the user toward column 3, where actualExecute places it. At column 3
			// itself the facing is left as it is.
			if (user.getBattleCoordX() > 3) {
				user.setFacingLeft(true);
				animateJump(user, target, battleGridX, battleGridY, battleActivity);
			}
			else if (user.getBattleCoordX() < 3) {
				user.setFacingLeft(false);
				animateJump(user, target, battleGridX, battleGridY, battleActivity);
			}
			else {
				animateJump(user, target, battleGridX, battleGridY, battleActivity);
			}
		}
	}

	private void animateJump(final BattleCharacter user, final BattleCharacter target, final Integer battleGridX, final Integer battleGridY, final BattleActivity battleActivity) {
		// Keeps a reference to this attack for the anonymous listener below, where `this` would
		// mean the listener.
		final AtkJump jump = this;
			final IEntityModifierListener xListener2 = new IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound("magic_jump1");
					user.setCurrentSprite("attack");
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					jump.actualExecute(user, target, battleGridX, battleGridY, battleActivity);
				}
			};
			// The horizontal move ends after 1.02 s, while the 3 s rise is still playing. Its
			// listener therefore applies the buffs and unpauses the timer in mid-air.
			user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), 102, xListener2));
			
			IEntityModifierListener yListener = new IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) { }
			};
			// The eased-out rise to Y -200 moves the sprite off the top of the view. Its listener
			// does nothing, so only the X move drives the logic.
			user.getSprite().registerEntityModifier(new MoveYModifier(3f, user.getSprite().getY(), -200, yListener, EaseCubicOut.getInstance()));
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer battleGridX, Integer battleGridY, BattleActivity battleActivity) {
		this.executeAttack(user, target, battleGridX, battleGridY, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer battleGridX, Integer battleGridY, BattleActivity battleActivity) {
		this.animate(user, target, battleGridX, battleGridY, battleActivity);
	}

	@Override
	public String getId() {
		return "jump";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.JUMP;
	}

	@Override
	public String getName() {
		return "Jump";
	}

	@Override
	public String getShortDescription() {
		return "Jump on enemy.";
	}

	@Override
	public String getDescription() {
		return "Turn one: Jump up high. Turn two: Come down on enemy to deal physical damage.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.JUMP;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.JUMP;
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
		return AttackManager.CastTime.JUMP;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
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
	public boolean showName() {
		return true;
	}

	@Override
	public boolean hideInMenu() {
		return false;
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

}
