/*
 * Implements a basic battle attack that also runs a team pact. Each use marks the user with a buff
 * that names its target. When at least two other live, AI-less allies already hold that buff, the
 * three named party members' targets are compared and all three buffs are cleared. If every target
 * matches, an AtkTeamAttackAttack is queued ahead of all waiting actions. animate chooses a facing
 * and an x offset from grid columns, then plays a weapon-specific motion, and only when that
 * motion finishes does it call executeAttack, so damage always lands after the animation.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffTeamAttack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.LinkedList;
import java.util.Queue;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

/**
 * Counters do not use this class's logic; they fall back to a fresh AtkAttack.
 */
public class AtkTeamAttack implements Attack {
	/**
	 * Starts full; getMaxPP reads a constant and does not depend on constructor state, so calling
	 * it from a field initializer gives the same value as after construction.
	 */
	private Integer currentPP = getMaxPP();

	public AtkTeamAttack() {
	}

	/**
	 * Reached from the animation listeners in animateAttack. It updates the team pact first and
	 * then deals ordinary damage, so the hit lands whether or not the pact completes.
	 */
	public void executeAttack(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		// Apply status, check if last ally to execute
		int others = 0;
		// The user is excluded by id, so only other allies on the user's side that already hold
		// the buff and have no AI add to the count.
		for (BattleCharacter ally : LoadedSave.getBattle()
				.getLiveAllies(user.getIsEnemy())) {
			if (ally.hasBuff("buff_team_attack")
					&& !ally.getId().equals(user.getId()) && ally.getAi() == null) {
				others++;
			}
		}
		// Fewer than two such allies means the round is still open: the first user sees 0 and the
		// second sees 1, and both only add their own buff.
		if (others < 2) {
			user.gainBuff(new BuffTeamAttack(target.getId()), battleActivity);
		} else {
			// The user's buff is added before the three buffs are read, so its own target id takes
			// part in the comparison below.
			user.gainBuff(new BuffTeamAttack(target.getId()), battleActivity);

			// The buffs are read from the three named party members directly, not from the allies
			// counted above.
			BuffTeamAttack guyTarget = (BuffTeamAttack) LoadedSave
					.getBattle().getGuy().getBuffById("buff_team_attack");
			BuffTeamAttack billyTarget = (BuffTeamAttack) LoadedSave
					.getBattle().getBilly().getBuffById("buff_team_attack");
			BuffTeamAttack mikeRobbTarget = (BuffTeamAttack) LoadedSave
					.getBattle().getMikeRobb().getBuffById("buff_team_attack");

			// All three target ids must be equal for a match; either way every buff is faded, so
			// the next use starts a fresh round.
			if (guyTarget.getTargetId().equals(billyTarget.getTargetId())
					&& guyTarget.getTargetId().equals(mikeRobbTarget.getTargetId())) {
				LoadedSave.getBattle().getGuy()
						.fadeBuff("buff_team_attack", battleActivity);
				LoadedSave.getBattle().getBilly()
						.fadeBuff("buff_team_attack", battleActivity);
				LoadedSave.getBattle().getMikeRobb()
						.fadeBuff("buff_team_attack", battleActivity);

				// Force all allies to attack the target
				SelectedAttack counterAttack = new SelectedAttack(
						new AtkTeamAttackAttack());
				// The follow-up aims at the current target's grid cell, and the current user acts
				// as its user.
				counterAttack.setTarget(target);
				counterAttack.setTargetXCoord(target.getBattleCoordX());
				counterAttack.setTargetYCoord(target.getBattleCoordY());
				counterAttack.setUser(user);

				FlatAction counterAction = new FlatAction(counterAttack, "attack",
						null, 0.0d, user.getId());

				// A new queue is built with the follow-up first and every pending action after it,
				// then swapped in through the setter, so the follow-up runs next.
				Queue<FlatAction> newQueue = new LinkedList<FlatAction>();
				newQueue.add(counterAction);
				newQueue.addAll(LoadedSave.getBattle()
						.getFlatActionsToExecute());
				LoadedSave.getBattle().setFlatActionsToExecute(newQueue);
			} else {
				// On a mismatch the buffs are cleared with no follow-up, and the allies must begin
				// a new round.
				LoadedSave.getBattle().getGuy()
						.fadeBuff("buff_team_attack", battleActivity);
				LoadedSave.getBattle().getBilly()
						.fadeBuff("buff_team_attack", battleActivity);
				LoadedSave.getBattle().getMikeRobb()
						.fadeBuff("buff_team_attack", battleActivity);
			}
		}

		Double damageToTake = 0.0d;
		// Manhattan distance in grid cells between user and target.
		Integer away = Math.abs(user.getBattleCoordX() - target.getBattleCoordX())
				+ Math.abs(user.getBattleCoordY() - target.getBattleCoordY());

		// Each branch computes stat × AttackManager.Modifier.ATTACK plus (user level − target
		// level), then scales by the target's reduction. The distance factor 1.075 − away × 0.075
		// gives 1.0 when adjacent, 0.925 at two cells and 0.85 at three.
		if ("magic".equals(user.getWeaponType1())) {
			damageToTake = (user.getIntl() * AttackManager.Modifier.ATTACK + (user
					.getLevel() - target.getLevel()));
			damageToTake = target.getMagDamageReduction() * damageToTake
					* (1.075 - away * 0.075);
		} else if ("ranged".equals(user.getWeaponType1())) {
			// Ranged damage uses attack and skips the distance factor, so range does not weaken
			// it.
			damageToTake = (user.getAtk() * AttackManager.Modifier.ATTACK + (user
					.getLevel() - target.getLevel()));
			damageToTake = target.getDefDamageReduction() * damageToTake;
		} else if ("shield".equals(user.getWeaponType1())) {
			// Shield damage scales from defence instead of attack.
			damageToTake = (user.getDef() * AttackManager.Modifier.ATTACK + (user
					.getLevel() - target.getLevel()));
			damageToTake = target.getDefDamageReduction() * damageToTake
					* (1.075 - away * 0.075);
		} else { // melee or weaponless
			// Any other weapon type lands here, including null, because each test calls equals on
			// the string literal.
			damageToTake = (user.getAtk() * AttackManager.Modifier.ATTACK + (user
					.getLevel() - target.getLevel()));
			damageToTake = target.getDefDamageReduction() * damageToTake
					* (1.075 - away * 0.075);
		}

		// intValue truncates toward zero, so 17.9 becomes 17.
		user.setRawDamageToDeal(damageToTake.intValue());

		// The stored raw value is read back on the next line after this call, so any change the
		// call makes to it is what reaches the target.
		user.resolveBuffsDealDamage(battleActivity, this, target,
				true, user.getWeaponType1());
		// The randomising step and the user's pending debuffs are applied only when damage is
		// shown on the target.
		target.animateDamage(
				AttackManager.randModifier10(user.getRawDamageToDeal()),
				user.getDebuffsToApply(), user, battleActivity, this, true);
	}

	/**
	 * Outside battle the attack has no effect and returns null.
	 */
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	public void animate(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		// A self-target needs no side offset.
		if (user.getId().equals(target.getId())) {
			animateAttack(0, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() > target.getBattleCoordX()) {
			// With the user to the right of the target, a +50 offset stops its sprite on the
			// target's right; −40 below stops it on the left.
			user.setFacingLeft(true);
			animateAttack(50, user, target, xCoord, yCoord, battleActivity);
		} else if (user.getBattleCoordX() < target.getBattleCoordX()) {
			user.setFacingLeft(false);
			animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
		} else if(user.getBattleCoordX() != 1) {
			// In the same column the user first steps one column left over 0.1 s. Cells are 51 px
			// wide and rows sit 18 px lower, so column 3 slides x from 102 to 51 before attacking
			// from the left.
			user.setFacingLeft(true);
			
			final AtkTeamAttack attack = this;
			final IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					// Once the step ends, the user turns toward the target and returns to "stand"
					// before the attack motion sets its own sprite.
					user.setFacingLeft(false);
					user.setCurrentSprite("stand");
					attack.animateAttack(-40, user, target, xCoord, yCoord,
							battleActivity);
				}
			};
			
			user.setCurrentSprite("move");
			user.getSprite()
					.registerEntityModifier(
							new MoveModifier(
									0.1f,
									(user.getBattleCoordX() - 1) * 51,
									(user.getBattleCoordX() - 2) * 51,
									((user.getBattleCoordY() - 1) * 51) + 18,
									((user.getBattleCoordY() - 1) * 51) + 18,
									runListener));
		} else {
			// In column 1 there is no column to the left, so the user steps right instead, from x
			// 0 to 51, and then attacks facing left with the +50 offset.
			user.setFacingLeft(false);
			
			final AtkTeamAttack attack = this;
			final IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					user.setFacingLeft(true);
					user.setCurrentSprite("stand");
					attack.animateAttack(50, user, target, xCoord, yCoord,
							battleActivity);
				}
			};
			
			user.setCurrentSprite("move");
			user.getSprite()
					.registerEntityModifier(
							new MoveModifier(
									0.1f,
									(user.getBattleCoordX() - 1) * 51,
									(user.getBattleCoordX()) * 51,
									((user.getBattleCoordY() - 1) * 51) + 18,
									((user.getBattleCoordY() - 1) * 51) + 18,
									runListener));
		}
	}

	private void animateAttack(final int xOffset, final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		// The attack sound plays at the start of the motion; the weapon sound plays later, on
		// impact.
		SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));

		if ("shield".equals(user.getWeaponType1())) {
			final AtkTeamAttack attack = this;
			final IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					user.setCurrentSprite("shield");
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					attack.executeAttack(user, target, xCoord, yCoord,
							battleActivity);
				}
			};
			user.showWeapon(false);
			// The x move lasts 0.6 s and the y move 0.5 s, so the hit triggered by the x listener
			// fires after the user has reached the target's height.
			user.getSprite().registerEntityModifier(
					new MoveXModifier(0.6f, user.getSprite().getX(), target
							.getSprite().getX() + xOffset, xListener));
			user.getSprite().registerEntityModifier(
					new MoveYModifier(0.5f, user.getSprite().getY(), target
							.getSprite().getY(), EaseCubicIn.getInstance()));
		} else if ("magic".equals(user.getWeaponType1())) {
			final AtkTeamAttack attack = this;
			final IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					user.setCurrentSprite("attack");
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					attack.executeAttack(user, target, xCoord, yCoord,
							battleActivity);
				}
			};

			// X takes 1.02 s while the hop takes 0.5 s up and 0.5 s down, so the landing comes
			// just before the hit.
			user.getSprite().registerEntityModifier(
					new MoveXModifier(1.02f, user.getSprite().getX(), target
							.getSprite().getX() + xOffset, xListener));

			// At the top of the hop the weapon is hidden and the user drops onto the target's
			// height.
			final IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					user.showWeapon(false);
					user.getSprite().registerEntityModifier(
							new MoveYModifier(0.5f, user.getSprite().getY(),
									target.getSprite().getY(), EaseCubicIn
											.getInstance()));
				}
			};
			// The user rises to 50 px above the target with an ease-out curve.
			user.getSprite().registerEntityModifier(
					new MoveYModifier(0.5f, user.getSprite().getY(), target
							.getSprite().getY() - 50, yListener,
							EaseCubicOut.getInstance()));
		} else if ("ranged".equals(user.getWeaponType1())) {
			final AtkTeamAttack attack = this;
			final IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					user.setCurrentSprite("ranged");
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					attack.executeAttack(user, target, xCoord, yCoord,
							battleActivity);
				}
			};
			user.showWeapon(false);
			// This modifier moves y from its current value to the same value, so the sprite stays
			// put. It works as a 0.6 s timer whose finish triggers the shot.
			user.getSprite().registerEntityModifier(
					new MoveYModifier(0.6f, user.getSprite().getY(), user
							.getSprite().getY(), xListener));
		} else { // melee or weaponless
			final AtkTeamAttack attack = this;
			final IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					user.setCurrentSprite("attack");
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					SoundFxPlayer.playSound(user.getWeaponSound());
					attack.executeAttack(user, target, xCoord, yCoord,
							battleActivity);
				}
			};

			// Same timing as the magic branch: a 1.02 s horizontal move around a 1.0 s hop.
			user.getSprite().registerEntityModifier(
					new MoveXModifier(1.02f, user.getSprite().getX(), target
							.getSprite().getX() + xOffset, xListener));

			final IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					user.showWeapon(false);
					user.getSprite().registerEntityModifier(
							new MoveYModifier(0.5f, user.getSprite().getY(),
									target.getSprite().getY(), EaseCubicIn
											.getInstance()));
				}
			};
			user.getSprite().registerEntityModifier(
					new MoveYModifier(0.5f, user.getSprite().getY(), target
							.getSprite().getY() - 50, yListener,
							EaseCubicOut.getInstance()));
		}

	}

	/**
	 * A counter is a plain attack that reads and changes no team buffs.
	 */
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		new AtkAttack().executeAttack(user, target, xCoord, yCoord,
				battleActivity);
	}

	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		new AtkAttack().animate(user, target, xCoord, yCoord, battleActivity);
	}

	/**
	 * The id differs from the displayed name, so menus show this as an ordinary "Attack".
	 */
	public String getId() {
		return "teamattack";
	}

	public Integer getSortOrder() {
		return AttackManager.SortOrder.ATTACK;
	}

	public String getName() {
		return "Attack";
	}

	public String getShortDescription() {
		return "Basic attack.";
	}

	public String getDescription() {
		return "Deals basic damage based on weapon equipped and range.";
	}

	public String getType() {
		return "melee_damage";
	}

	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.ATTACK;
	}

	public String getSpecialCost() {
		return null;
	}

	/**
	 * Use is never blocked, whatever getCost returns.
	 */
	public boolean canAfford(GenericCharacter user) {
		return true;
	}

	public Integer getMaxPP() {
		return AttackManager.PP.ATTACK;
	}

	public Integer getCurrentPP() {
		return currentPP;
	}

	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	public Float getBaseTime() {
		return AttackManager.CastTime.ATTACK;
	}

	/**
	 * The base cast time is adjusted per user by AttackManager.
	 */
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	public Range getRange() {
		return Range.allRangeDeg();
	}

	/**
	 * Returns the string "false", not a boolean.
	 */
	public String getOutOfBattleCast() {
		return "false";
	}

	public boolean hideInMenu() {
		return false;
	}

	public boolean showName() {
		return true;
	}

	public boolean isRepeatable() {
		return false;
	}
}
