/*
 * Implements a reckless melee attack. animate flies the user's sprite up off screen, dives onto
 * the target, soars away while growing, then drops back onto the user's own tile; only that last
 * landing calls executeAttack. executeAttack computes physical damage with a modifier that differs
 * for enemies and players, applies buffs, and splits one randomized roll between the target (full)
 * and the user (half). The PP count is the only instance state.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

/**
 * Animations: Melee
 */
public class AtkAudaciousAvian implements Attack {
	/**
	 * Filled from AttackManager.PP.AUDACIOUSAVIAN at construction; only setCurrentPP changes it.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target,	final Integer xCoord, final Integer yCoord, BattleActivity battleActivity) {
		// Get damage
		Double damageToTake = AttackManager.getPhysicalDamage(getModifier(user), user, target, true);
		// Truncated to an int and stored so resolveBuffsDealDamage can read and adjust it. Buffs
		// then see the weapon type "melee", whatever the user carries.
		user.setRawDamageToDeal(damageToTake.intValue());
		
		// Apply buffs
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "melee");
		
		// Deal damage; the user takes half as recoil
		Integer dmg = AttackManager.randModifier10(user.getRawDamageToDeal());
		// One roll serves both hits, so the recoil always matches the hit: integer division turns
		// 37 into 18 for the user. The user gets an empty debuff list, so the gathered debuffs
		// reach only the target, and the user's damage is started first.
		user.animateDamage((dmg / 2), new ArrayList<>(), user, battleActivity, this, true);
		target.animateDamage(dmg, user.getDebuffsToApply(), user, battleActivity, this, true);
	}
	
	private Double getModifier(BattleCharacter user) {
		// Enemies and players draw separate modifiers from AttackManager.Modifier.
		return user.getIsEnemy() ? 
						// For enemies:
						AttackManager.Modifier.AUDACIOUSAVIAN_ENEMY : 
						
						// For players:
						AttackManager.Modifier.AUDACIOUSAVIAN;
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target,
				final Integer xCoord, final Integer yCoord,
				final BattleActivity battleActivity) {
		
		// Move up off the screen
		final AtkAudaciousAvian avian = this;
		// Each stage registers the next from its finishing listener, so the moves run strictly in
		// order: rise 0.8 s, dive 0.8 s, soar 0.8 s, drop 1.8 s, about 4.2 s before any damage.
		IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {}
			
			@Override
			public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
				
				// Fly down to the enemy
				final IEntityModifier.IEntityModifierListener attackListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// Sound and the melee pose start with the dive, not when it hits.
						SoundFxPlayer.playSound("magic_bird");
						user.setCurrentSprite("melee");
					}
					
					@Override
					public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
						
						// Fly up and away while growing
						final IEntityModifier.IEntityModifierListener attackListener = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								// Do nothing
							}
							
							@Override
							public void onModifierFinished(
												IModifier<IEntity> pModifier, IEntity pItem) {
								
								// Fly back down onto the user's own space
								final IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier, IEntity pItem) {
										user.setCurrentSprite("move");
									}
									
									@Override
									public void onModifierFinished(
														IModifier<IEntity> pModifier, IEntity pItem) {
										
										// Show dmg splash, then do actual dmg
										avian.executeAttack(user, target, xCoord, yCoord, battleActivity);
										
										// The damage splash comes only after landing, and the
										// stand pose is set right after it.
										user.setCurrentSprite("stand");
									}
								};
								
								// Undoes the 6x growth and puts x back on the user's column,
								// including BattleActivity.OFFSET_X, before the drop.
								user.getSprite().setScale(1);
								user.rightPosition();
								// Extra horizontal offset to line up the sprite
								user.getSprite().setX(((user.getBattleCoordX() - 1) * 51) + BattleActivity.OFFSET_X);
								// Falls from 300 px above the user's tile down to the tile itself,
								// ending where the attack began.
								user.getSprite().registerEntityModifier(new MoveYModifier(1.8f, 
										((user.getBattleCoordY() - 1) * 51) + BattleActivity.OFFSET_Y - 300, 
										((user.getBattleCoordY() - 1) * 51) + BattleActivity.OFFSET_Y, 
										yListener,
										EaseCubicOut.getInstance()));
								
							}
						};
						// The scale finishes 0.2 s before the move, so the sprite is at full 6x
						// size for the end of its flight.
						user.getSprite().registerEntityModifier(new ScaleModifier(.6f, 1, 6, EaseCubicIn.getInstance()));
						user.getSprite().registerEntityModifier(new MoveModifier(.8f, 
								user.getX(), 
								user.getX() - 300, 
								user.getY(), 
								user.getY() - 300, 
								attackListener));
					}
				};
				user.setFacingLeft(true);
				// The dive starts 300 px right of and above the target, and the sprite grows from
				// 0.01 to full size almost in step with the 0.8 s move.
				user.getSprite().registerEntityModifier(new ScaleModifier(.79f, .01f, 1f, EaseCubicIn.getInstance()));
				user.getSprite().registerEntityModifier(new MoveModifier(.8f, 
						target.getX() + 300, 
						target.getX(), 
						target.getY() - 300, 
						target.getY(), 
						attackListener));
			}
		};
		
		// First stage: rise 300 px, after which the listener above starts the dive.
		user.getSprite().registerEntityModifier(new MoveYModifier(.8f, 
				user.getY(), 
				user.getY() - 300, 
				yListener,
				EaseCubicIn.getInstance()));
		
		// The move pose is shown for the whole rise.
		user.setCurrentSprite("move");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user,
			BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "audaciousavian";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.AUDACIOUSAVIAN;
	}
	
	@Override
	public String getName() {
		return "Audacious Avian";
	}
	
	@Override
	public String getShortDescription() {
		return "Fast physical damage.";
	}
	
	@Override
	public String getDescription() {
		return "A quick and reckless physical attack that deals damage to the user.";
	}
	
	@Override
	public String getType() {
		return "melee_damage";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.AUDACIOUSAVIAN;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.AUDACIOUSAVIAN;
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
		return AttackManager.CastTime.AUDACIOUSAVIAN;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
	}

	@Override
	public  boolean canAfford(GenericCharacter user) {
		// Unlike AtkAttack, the cost is checked through AttackManager.canAfford.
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
		// Returns true, while AtkAttack returns false.
		return true;
	}
}
