/*
 * Performs a melee sweep down a vertical column of the battle grid. animate slides the user
 * sideways, then places it above the grid in column xCoord and drops it through the column. When
 * the drop ends, executeAttack looks up the characters in this attack's range around the chosen
 * cell. With nobody there, the user is sent back and the battle timer restarts after a delay;
 * otherwise each target takes physical damage. The PP counter starts at the maximum and changes
 * only through setCurrentPP.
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

public class AtkFrenzyClawTop implements Attack {
	/**
	 * Set from getMaxPP when the instance is built, so each new instance starts at full PP.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// We have safely arrived at the enemy, execute damage
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// No targets means no damage, and the timer restarts only after the speech sprite's
		// 0.5-second dummy modifier ends.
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
			  				// The modifier callback posts the unpause to the Android UI thread
			  				// through runOnUiThread.
			  				battleActivity.setPauseTimer(false);
	  		  			}
	  				});
				}
			};
			battleActivity.getSpeechSprite().registerEntityModifier(new MoveYModifier(0.5f, battleActivity.getSpeechSprite().getY(), battleActivity.getSpeechSprite().getY(), runbackListener));
		} else {
			// Only the target on the last pass, when counter equals targets.size(), is flagged as
			// final.
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				
				// The raw damage is stored on the user so that resolveBuffsDealDamage runs before
				// animateDamage reads the value back, then varies it by up to 10% either way.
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
	 * Enemy users use FRENZYCLAW_ENEMY, and all others use FRENZYCLAW.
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
		// Kept so the nested listener can call this attack, since inside it "this" refers to the
		// listener.
		final AtkFrenzyClawTop top = this;
		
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
						// The weapon is hidden before executeAttack resolves the damage, which
						// happens only once the drop finishes.
						user.hideWeapon();
						
						top.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				// Second stage: the sprite is placed at Y = -65 with X = 51 * (xCoord - 1) - 6;
				// for example, column 3 gives 96 and column 1 gives -6.
				user.getSprite().setY(-65);
				user.getSprite().setX(51 * (xCoord - 1) - 6);
				// The drop moves the sprite down 51 * 5 + 34 = 289 px from user.getY() over 1.2 s,
				// with the sounds starting as it begins.
				user.getSprite().registerEntityModifier(new MoveYModifier(1.2f, user.getY(), user.getY() + (51 * 5 + 34), defListener));
			}
		};
		// First stage: a 0.6-second slide of 250 px away from the facing side, +250 when facing
		// left, which is the reverse sign of the side variant's slides.
		user.getSprite().registerEntityModifier(new MoveXModifier(0.6f, user.getX(), user.getX() + (user.getFacingLeft() ? 250 : -250), defListener));
		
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
		return "frenzyclawtop";
	}
	
	@Override 
	public Integer getSortOrder() {
		return AttackManager.SortOrder.FRENZYCLAWTOP;
	}
	
	@Override
	public String getName() {
		return "Frenzy Claw |";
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
		// Uses the top-oriented range, where the side variant uses oneByFiveSideNodeg; this pairs
		// with the column drop in animate.
		return Range.oneByFiveTopNodeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	
	@Override 
	public String getOutOfBattleCast() {
		// This is the string "false", not a boolean.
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
