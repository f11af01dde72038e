/*
 * Performs a melee sweep along a horizontal row of the battle grid. animate drops the user to row
 * yCoord and plays two sideways slides, then calls executeAttack when the last slide ends.
 * executeAttack looks up the characters standing in this attack's range around the chosen cell.
 * With nobody there, the user is sent back and the battle timer restarts after a short delay;
 * otherwise each target takes physical damage in turn. The PP counter starts at the maximum and
 * changes only through setCurrentPP.
 */
package com.galvilor.attack;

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
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.util.modifier.IModifier;

public class AtkFrenzyClawSide implements Attack {
	/**
	 * Set from getMaxPP when the instance is built, so every new instance starts at full PP.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// We have safely arrived at the enemy, execute damage
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());

		// An empty range deals no damage, and the battle timer stays paused until the delay below
		// ends.
		if (targets.isEmpty()) {
			user.returnToStartingPosition(battleActivity);
			
			IEntityModifierListener runbackListener = new IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					battleActivity.runOnUiThread(new Runnable() {
	  		  			@Override
	  		  			public void run() {
			  				// runOnUiThread hands the unpause to the Android UI thread instead of
			  				// running it inside the modifier callback.
			  				battleActivity.setPauseTimer(false);
	  		  			}
	  				});
				}
			};
			// From and to Y are the same, so the speech sprite does not move; the modifier only
			// acts as a 0.5-second timer whose finish unpauses the battle.
			battleActivity.getSpeechSprite().registerEntityModifier(new MoveYModifier(0.5f, battleActivity.getSpeechSprite().getY(), battleActivity.getSpeechSprite().getY(), runbackListener));
		} else {
			// counter marks the last target. With three targets it reaches 3 only on the third
			// pass, so only that target gets setFinalTarget(true) and a true last argument to
			// animateDamage.
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				
				// The truncated damage is stored on the user and read back after
				// resolveBuffsDealDamage, so the buff step sits between computing the damage and
				// applying it; animateDamage then varies it by up to 10% either way.
				Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, tar, false);
				user.setRawDamageToDeal(damageToTake.intValue());
								
				// Apply buffs
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "melee");
				
				// Apply damage (up or down 10%)
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}
	
	/**
	 * Enemy users use the FRENZYCLAW_ENEMY modifier, and all other users use FRENZYCLAW.
	 */
	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.FRENZYCLAW_ENEMY : AttackManager.Modifier.FRENZYCLAW;
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Kept so the nested listeners can call this attack, since inside them "this" refers to
		// the listener.
		final AtkFrenzyClawSide side = this;
		
		IEntityModifierListener defListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				IEntityModifierListener defListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_spinattack");
				    	SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						IEntityModifierListener defListener = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								user.hideWeapon();
								
								side.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
						};
						// Third stage: the sprite is put 500 px on the side away from its facing,
						// then the same 250 px slide runs again; executeAttack fires only when
						// this slide finishes.
						user.getSprite().setX(user.getX() + (user.getFacingLeft() ? 500 : -500));
						user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, user.getX(), user.getX() + (user.getFacingLeft() ? -250 : 250), defListener));
					}
				};
				
				// Second stage: a 0.6-second slide of 250 px toward the facing side, with both
				// sound effects starting as it begins.
				user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, user.getX(), user.getX() + (user.getFacingLeft() ? -250 : 250), defListener));
			}
		};
		// First stage: over 0.3 s the sprite moves to the Y of row yCoord, 18 + (yCoord - 1) * 51;
		// for example, row 3 gives 18 + 102 = 120.
		user.getSprite().registerEntityModifier(new MoveYModifier(0.3f, user.getY(), 18 + (yCoord - 1) * 51, defListener));
		
		user.showWeapon(true);
		user.setCurrentSprite("melee");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override 
	public String getId() {
		return "frenzyclawside";
	}
	
	@Override 
	public Integer getSortOrder() {
		return AttackManager.SortOrder.FRENZYCLAWSIDE;
	}
	
	@Override
	public String getName() {
		return "Frenzy Claw -";
	}

	@Override
	public String getShortDescription() {
		return "Claw through a line of enemies.";
	}

	@Override
	public String getDescription() {
		return "Claw through a line of enemies dealing physical damage.";
	}
	
	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FRENZYCLAW;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FRENZYCLAW;
	}
	
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}

	/**
	 * Stores the value as given, with no clamp to the range 0 to getMaxPP.
	 */
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.FRENZYCLAW;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.oneByFiveSideNodeg();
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
