/*
 * Implements a melee attack that lunges at the target and raises a moon sprite over it before
 * dealing combined physical and death damage. animate picks a facing and a horizontal stopping
 * offset, first stepping the user one column aside when both share a column, then hands off to
 * animateAttack. animateAttack chains modifier callbacks: the end of the lunge attaches the moon,
 * and the end of the moon's rise calls executeAttack and removes the moon. executeAttack computes
 * the damage, stores it on the user for buff resolution, and passes the resolved amount to the
 * target.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkLunarStrike implements Attack {

	/**
	 * Set from getMaxPP while the instance is built, so each new instance starts at full PP;
	 * getMaxPP only returns an AttackManager constant, so it can be called this early.
	 */
	private Integer currentPP = this.getMaxPP();
 
    @Override
    public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        // Accumulates the formula below. The attack term is ATK times the side-specific modifier,
        // plus the level gap. It is scaled by d + (1 - d) / 2 for the target's defence reduction
        // d, which moves d halfway toward 1 (e.g. 0.6 becomes 0.8), and then by the distance
        // factor. Death power is added and death resist subtracted outside that scaling.
        Double rawDamage = 0.0;

		// Manhattan distance between the two grid cells, feeding 1.075 - 0.075 * spaces: 1.075 on
		// the user's own cell, 1.0 at one space, 0.925 at two; e.g. user (3,2) and target (1,3)
		// give 3 spaces and 0.85.
		Integer spaces = Math.abs(user.getBattleCoordX() - target.getBattleCoordX()) + Math.abs(user.getBattleCoordY() - target.getBattleCoordY());
		
		// Physical damage.
		rawDamage +=
				// Damage formula.
				(user.getAtk() * this.getModifier(user)
				+ user.getLevel() - target.getLevel())
				* (target.getDefDamageReduction() + (1 - target.getDefDamageReduction()) / 2)
				* (1.075 - spaces * 0.075) // Reduce when hitting squares farther from the user.
				// Independent adjustments.
				// Add death power, remove death resist.
				+ user.getDeathPow() 
				- target.getDeathRes();
		
        // User logic.
        user.setRawDamageToDeal(rawDamage.intValue());
        // The truncated damage is stored before buff resolution, and the next line reads it back
        // from the user rather than using rawDamage, so whatever value resolveBuffsDealDamage
        // leaves stored is what randModifier10 varies and the target receives.
        user.resolveBuffsDealDamage(battleActivity, this, target, true, "melee");
        
        // Target logic.
        target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
    }
    
    /**
     * Chooses the enemy or the player ATK multiplier by the user's side.
     */
    private Double getModifier(BattleCharacter user) {
    	return user.getIsEnemy() ? AttackManager.Modifier.LUNARSTRIKE_ENEMY : AttackManager.Modifier.LUNARSTRIKE;
    }

	/**
	 * Out of battle this attack does nothing and returns null.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
    
    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
    	// Self-target: facing is left unchanged and the offset is zero, so the lunge ends at the
    	// user's own x.
    	if (user.getId().equals(target.getId())) {
    		this.animateAttack(0, user, target, xCoord, yCoord, battleActivity);
    	}
    	// Target is in front of user.
    	else if (user.getBattleCoordX() > target.getBattleCoordX()) {
    		user.setFacingLeft(true);
    		// Facing left, the lunge stops 50 pixels right of the target sprite; the mirrored case
    		// below stops 40 pixels to its left.
    		this.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
    	}
    	// Target is behind user.
    	else if (user.getBattleCoordX() < target.getBattleCoordX()) {
    		user.setFacingLeft(false);
    		this.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
    	}
    	// Target is in the same column.
    	// Step the user aside first so the strike comes from the side.
    	else {
    		// User is in the first column: step right, then strike facing left.
    		if (user.getBattleCoordX() == 1) {
        		user.setFacingLeft(false);

    			// The 0.1 s sidestep ends by turning back toward the target's column, restoring
    			// the standing sprite and only then starting the strike, so the lunge starts from
    			// the new column.
    			final IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
    				@Override
    				public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) { }
    				@Override
    				public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
    					user.setFacingLeft(true);
    		    		user.setCurrentSprite("stand");
    		    		AtkLunarStrike.this.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
    				}
    			};
        		user.setCurrentSprite("move");
    			// Columns are 51 pixels apart and rows sit 18 pixels lower, e.g. column 1, row 2
    			// moves x from 0 to 51 while y stays at 69.
    			user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, user.getBattleCoordX() * 51, (user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener));
    		}
    		// Otherwise step left, then strike facing right.
    		else {
        		user.setFacingLeft(true);

    			final IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
    				@Override
    				public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) { }
    				@Override
    				public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
    					user.setFacingLeft(false);
    		    		user.setCurrentSprite("stand");
    		    		AtkLunarStrike.this.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
    				}
    			};
        		user.setCurrentSprite("move");
    			// One column to the left instead, e.g. column 3 moves x from 102 to 51, then the
    			// strike comes facing right with offset -40.
    			user.getSprite().registerEntityModifier(new MoveModifier(0.1f, (user.getBattleCoordX() - 1) * 51, (user.getBattleCoordX() - 2) * 51, (user.getBattleCoordY() - 1) * 51 + 18, (user.getBattleCoordY() - 1) * 51 + 18, runListener));
    		}
    	}
    }
    
    private void animateAttack(final int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Builds a four-frame, single-row region in the attack atlas at 0,0 on each call; the moon
		// sprite is created up front so the nested listeners share it.
		final ITiledTextureRegion lunarTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_lunar.png", 0, 0, 4, 1);
		final AnimatedSprite lunarSprite = new AnimatedSprite(target.getX() + 16.0f, target.getY() + 16.0f, lunarTexture, battleActivity.getVertexBufferObjectManager());

			// Drives the sequence: the 1.02 s lunge switches to the attack sprite when it starts
			// and launches the moon when it ends.
			final IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
					// Start attack animation.
					user.setCurrentSprite("attack");
				}

				@Override
				public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
					// Show the moon rising over the target.
					final IEntityModifier.IEntityModifierListener lunarListener = new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
							// Frame times sum to 800 ms, matching the 0.8 s rise, so the last
							// frame arrives as the moon stops.
							lunarSprite.animate(new AnimationData(new long[] {133L, 133L, 134L, 400L},
								new int[] {
									0,
									1,
									2,
									3
								}, 0)
							);

							// Play sound.
							SoundFxPlayer.playSound("magic_lunar");
						}

						@Override
						public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
							// Call for the main attack execution.
							AtkLunarStrike.this.executeAttack(user, target, xCoord, yCoord, battleActivity);

							// Damage is applied first; removing the moon is queued with
							// runOnUpdateThread instead of detaching it inside this callback,
							// which is still running on that sprite.
							battleActivity.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									// Clean up the moon sprite.
									battleActivity.getBattleScene().detachChild(lunarSprite);
								}
							});
						}
					};

					// Show moon.
					SoundFxPlayer.playSound(user.getWeaponSound());
					battleActivity.getBattleScene().attachChild(lunarSprite);
					// The rise sets y from the target's y to 32 pixels above it, replacing the +16
					// the sprite was built with; x stays at target x + 16.
					lunarSprite.registerEntityModifier(new MoveYModifier(0.8f, target.getY(), target.getY() - 32.0f, lunarListener, EaseCubicOut.getInstance()));
				}
			};

			// Lunge towards target.
			user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));

			// Runs alongside the 1.02 s horizontal lunge on the same sprite: 0.5 s up to 50 pixels
			// above the target, then, with the weapon shown, 0.5 s down to its y. The hop
			// therefore lands just before the lunge ends and the moon appears.
			final IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
				@Override
	    		public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
					// Play sound.
					SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
	            }

				@Override
				public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
					// Show weapon.
			    	user.showWeapon(true);

					user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));
				}
    		};
			user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY() - 50.0f, yListener, EaseCubicOut.getInstance()));
    }
    
    @Override
    public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
    	// Counters reuse the normal damage and animation paths.
    	this.executeAttack(user, target, xCoord, yCoord, battleActivity);
    }
    
    @Override
    public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
    	this.animate(user, target, xCoord, yCoord, battleActivity);
    }
    
    @Override
    public String getId() { 
        return "lunarstrike"; 
    }
    
    @Override
    public Integer getSortOrder() { 
        return AttackManager.SortOrder.LUNARSTRIKE; 
    }
    
    @Override
    public String getName() { 
        return "Lunar Strike"; 
    }
    
    @Override
    public String getShortDescription() {
		return "Strike through the defenses.";
	}

	@Override
	public String getDescription() {
		return "Strike through the defenses for physical and death damage.";
	}
    
    @Override
    public String getType() { 
        return "melee_damage"; 
    }

    @Override
    public Integer getCost(final GenericCharacter user) {
    	return AttackManager.Cost.LUNARSTRIKE;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }
    
    @Override
    public Integer getMaxPP() {
    	return AttackManager.PP.LUNARSTRIKE;
	}

	@Override
	public Integer getCurrentPP() {
		return this.currentPP;
	}

	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}
	
	@Override
	public Float getBaseTime() { 
        return AttackManager.CastTime.LUNARSTRIKE; 
    }
	
	@Override
	public Float getCalculatedTime(final GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.allRangeDeg();
	}
    
    @Override
    public boolean canAfford(final GenericCharacter user) {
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
