/*
 * Implements a melee shield-bash attack. animate moves the user's sprite next to the chosen cell,
 * and when that move ends executeAttack deals DEF-based damage to each character in range and
 * gives the user a BuffDefend(1). Sprite positions come from a grid of 51-pixel cells, with an
 * extra 18 pixels on Y. Counterattacks reuse the same animate and execute paths. Stats come from
 * AttackManager constants, so the PP counter is the only state each instance keeps.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffDefend;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkUltraGuard implements Attack {
	/**
	 * Remaining uses, set to the maximum by the constructor and changed in this class only through
	 * setCurrentPP.
	 */
	private Integer currentPP;
	
	/**
	 * Each new instance starts with full PP.
	 */
	public AtkUltraGuard() {
		currentPP = getMaxPP();
	}

	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		// Targets are gathered around the chosen cell (xCoord, yCoord), not around the user's own
		// cell, using this attack's one-by-one range.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());	
		// With nobody in range the user runs back. A half-second MoveYModifier on the speech
		// sprite, with equal start and end Y, acts only as a timer, so the battle timer is
		// unpaused on the UI thread after that delay.
		if (targets.isEmpty()) {
			user.returnToStartingPosition(battleActivity);
			IEntityModifierListener runbackListener = new IEntityModifierListener() {
				public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
					// Nothing.
				}
				public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
					battleActivity.runOnUiThread(new Runnable() {
						public void run() {
							battleActivity.setPauseTimer(false);
						}
					});
				}
			};
			battleActivity.getSpeechSprite().registerEntityModifier(new MoveYModifier(0.5f, battleActivity.getSpeechSprite().getY(), battleActivity.getSpeechSprite().getY(), runbackListener));	
		} else {
			// counter counts from 1, so only the last target in the list gets setFinalTarget(true)
			// and the final flag on animateDamage; with two targets, the second is final.
			int counter = 0;
			for (BattleCharacter tar: targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				Double damageToTake = AttackManager.getDefenseDamage(getModifier(user), user, tar, false);
				
				// The damage is stored on the user and read back after resolveBuffsDealDamage, so
				// whatever buff resolution leaves there is what reaches animateDamage.
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "shield");
				
				// This runs inside the loop, so the user gains one BuffDefend(1) for every
				// character hit.
				user.gainBuff(new BuffDefend(1), battleActivity);
				
				// randModifier10 is applied to the resolved raw damage just before it is shown on
				// the target.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}
	
	private Double getModifier(BattleCharacter user) {
		// Enemy and player users draw on separate ULTRAGUARD modifiers from AttackManager.
		return user.getIsEnemy() ? AttackManager.Modifier.ULTRAGUARD_ENEMY : AttackManager.Modifier.ULTRAGUARD;
	}
	
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	/**
	 * Chooses where to stand by the target cell. On the user's own cell there is no offset. A
	 * target to the left makes the user face left and stop 50 px right of the cell's left edge,
	 * and a target to the right makes it face right and stop 40 px left of it. In the same column
	 * but another row, the user first steps one cell sideways in 0.1 s and then approaches from
	 * that side.
	 */
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		final AtkUltraGuard guard = this;
		if (user.getBattleCoordX().equals(xCoord) && user.getBattleCoordY().equals(yCoord)) {
			animateAttack(0, user, target, xCoord, yCoord, battleActivity);
		} else {
			if (user.getBattleCoordX() > xCoord) {
				user.setFacingLeft(true);
				animateAttack(50, user, target, xCoord, yCoord, battleActivity);
			} else if (user.getBattleCoordX() < xCoord) {
				user.setFacingLeft(false);
				animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
			} else if (user.getBattleCoordX() != 1) {
				
				// Not in column 1, so the user can step left from (x-1)*51 to (x-2)*51 (column 3
				// goes from 102 to 51 px), then turn right and come in with the -40 offset.
				user.setFacingLeft(true);
				
				IEntityModifierListener runListener2 = new IEntityModifierListener() {
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
						// Nothing.
					}
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						user.setFacingLeft(false);
						user.setCurrentSprite("stand");
						guard.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
					}
				};
								
				user.setCurrentSprite("move");
				user.getSprite().registerEntityModifier(new MoveModifier(
						0.1f, 
						((user.getBattleCoordX()-1) * 51), 
						((user.getBattleCoordX()-2) * 51), 
						((user.getBattleCoordY()-1) * 51)+18, 
						((user.getBattleCoordY()-1) * 51)+18, 
						runListener2));
			} else {
				// In column 1 there is no cell to the left, so the user steps right from 0 to 51
				// px and then turns left to approach with the +50 offset.
				user.setFacingLeft(false);
				
				IEntityModifierListener runListener2 = new IEntityModifierListener() {
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
						// Nothing.
					}
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						user.setFacingLeft(true);
						user.setCurrentSprite("stand");
						guard.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
					}
				};
								
				user.setCurrentSprite("move");
				user.getSprite().registerEntityModifier(new MoveModifier(
						0.1f, 
						((user.getBattleCoordX()-1) * 51),
						(user.getBattleCoordX() * 51),
						((user.getBattleCoordY()-1) * 51)+18, 
						((user.getBattleCoordY()-1) * 51)+18, 
						runListener2));
			}
		}
	}
	
	/**
	 * Moves the sprite to the target cell's pixel position plus xOffset over 0.35 s, with X linear
	 * and Y on a cubic ease-in, both started together. For example, xCoord 3 with offset 50 ends
	 * at x = 2*51+50 = 152, and yCoord 2 ends at y = 51+18 = 69. Only the X move has the listener,
	 * so the shield pose and sound start with it and damage is dealt when it finishes.
	 */
	private void animateAttack(final int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		final AtkUltraGuard guard = this;
		IEntityModifierListener xListener = new IEntityModifierListener() {
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				user.setCurrentSprite("shield");
				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			}
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound("weapon_shield");
				guard.executeAttack(user, target, xCoord, yCoord, battleActivity);
			};
		};
		user.getSprite().registerEntityModifier(new MoveXModifier(0.35f, user.getSprite().getX(), (((xCoord-1) * 51)+xOffset), xListener));
		user.getSprite().registerEntityModifier(new MoveYModifier(0.35f, user.getSprite().getY(), (((yCoord-1) * 51)+18), EaseCubicIn.getInstance()));
	}
	
	/**
	 * A counter runs the same damage logic as a normal use, without the approach animation.
	 */
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	public String getId() {
		return "ultraguard";
	};
	
	public Integer getSortOrder() {
		return AttackManager.SortOrder.ULTRAGUARD;
	}
	
	public String getName() {
		return "Ultra Guard";
	};
	
	public String getShortDescription() {
		return "Attack and defend."; 
	}
	
	public String getDescription() {
		return "Slam the target with your shield to deal physical damage based off of DEF. Reduces damage taken for the rest of the turn."; 
	};
	
	public String getType() {
		return "melee_damage";
	};

	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.ULTRAGUARD;
	};
	
	public String getSpecialCost() {
		return null;
	};
	
	public Integer getMaxPP() {
		return AttackManager.PP.ULTRAGUARD;
	};
	
	public Integer getCurrentPP() {
		return currentPP;
	}
	
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}
	
	public Float getBaseTime() {
		return AttackManager.CastTime.ULTRAGUARD;
	};
	
	/**
	 * The cast time is the base time adjusted for the given user by AttackManager.
	 */
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	public Range getRange() {
		return Range.oneByOneNodeg();
	};
	
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	};
	
	/**
	 * Returned as the string "false", not as a boolean.
	 */
	public String getOutOfBattleCast() {
		return "false";
	};
	
	public boolean hideInMenu() {
		return false;
	};
	
	public boolean showName() {
		return true;
	};
	
	public boolean isRepeatable() {
		return true;
	};
}
