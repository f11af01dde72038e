/*
 * Implements a magic laser attack. animate plays a cast pose and then shows a scaled, looping
 * laser sprite, and when the beam ends executeAttack hits every character in a line-shaped range
 * from the user. Targets flagged as able to die get a death debuff, and the rest take magic damage
 * from AttackManager. Two modifiers whose start and end values match act as timed delays that
 * chain the cast, the beam and the attack. The PP counter is the only state each instance keeps.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffDeath;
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
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkUltraLaser implements Attack {
	private Integer currentPP;
	
	public AtkUltraLaser() {
		currentPP = getMaxPP();
	}

	/**
	 * The range is placed on the user's own coordinates, so the xCoord and yCoord passed in play
	 * no part in choosing targets.
	 */
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), user.getBattleCoordX(), user.getBattleCoordY());
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());		
		
		// With no targets the top message is cleared, and on the UI thread the battle timer
		// resumes and the user goes back to the stand sprite.
		if (targets.isEmpty()) {
			battleActivity.clearTopMessage();
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		} else {
			// counter marks the last target in the list as final, both for setFinalTarget and for
			// the animate call.
			int counter = 0;
			for (BattleCharacter tar: targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				// Characters whose getCanDeath is true get a fixed raw damage of 100 and a
				// DebuffDeath, shown through animateDebuffs instead of animateDamage.
				if (tar.getCanDeath()) {
					
					user.setRawDamageToDeal(100);
					user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
					// The debuff goes into the user's debuffs-to-apply list, which is the list
					// handed to animateDebuffs just below.
					user.getDebuffsToApply().add(new DebuffDeath(user, this));
					
					tar.animateDebuffs(user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
				} else {
					// Other targets take magic damage from the modifier and this attack's type,
					// passed through buff resolution and then randModifier10.
					Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, getType());
					
					user.setRawDamageToDeal(damageToTake.intValue());
					user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");	
					
					tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
				}
			}
		}
	}
	
	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.ULTRALASER : AttackManager.Modifier.ULTRALASER;
	}
	
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	/**
	 * Loads the 8-frame laser strip from the attack atlas on every call and builds a sprite at x
	 * 112, 28 px below the user's Y. It is scaled 8 times and turned 180 degrees when the user
	 * faces left.
	 */
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		final ITiledTextureRegion laserTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_penbeam_laser.png", 0, 0, 8, 1);
		final AnimatedSprite laserSprite = new AnimatedSprite(112f, 
												user.getY()+28f,  
												laserTexture, 
												battleActivity.getVertexBufferObjectManager());
		laserSprite.setScale(8f);
		// Frames advance every 50 ms and loop for as long as the sprite stays attached.
		laserSprite.animate(50L, true);
		
		final AtkUltraLaser laser = this;
		
		if (user.getFacingLeft()) {
			laserSprite.setRotation(180f);
		}
		
		// A 1.4 s MoveYModifier with equal start and end Y times the cast. Its start plays the
		// beam sound and its end attaches the laser.
		IEntityModifierListener castListener = new IEntityModifierListener() {
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound("magic_hyperbeam");
			}
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
		
				battleActivity.getBattleScene().attachChild(laserSprite);
			
				IEntityModifierListener laserListener = new IEntityModifierListener() {
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
						// Nothing.
					}
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						// Removal is queued on the update thread instead of being done in this
						// callback, and executeAttack runs right after queuing it, without waiting
						// for the removal.
						battleActivity.runOnUpdateThread(new Runnable() {
							public void run() {
								battleActivity.getBattleScene().detachChild(laserSprite);
							}
						});
						laser.executeAttack(user, target, xCoord, yCoord, battleActivity);	
					}
				};
				// A MoveXModifier that leaves X unchanged keeps the beam on screen for 2.35 s
				// before damage is applied.
				laserSprite.registerEntityModifier(new MoveXModifier(2.35f, laserSprite.getX(), laserSprite.getX(), laserListener));
			};
		};
		
		user.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.setCurrentSprite("cast");
	}
	
	/**
	 * A counter runs the same target and damage logic as a normal use, without the cast and beam
	 * animation.
	 */
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	public String getId() {
		return "ultralaser";
	};
	
	public Integer getSortOrder() {
		return AttackManager.SortOrder.ULTRALASER;
	}
	
	public String getName() {
		return "Ultra Laser";
	};
	
	public String getShortDescription() {
		return "Kill everything in a line."; 
	}
	
	public String getDescription() {
		return "Unlease a max power laser to kill or badly damage all enemies in a line in front of the user."; 
	};
	
	public String getType() {
		return "spell_time";
	};

	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.ULTRALASER;
	};
	
	public String getSpecialCost() {
		return null;
	};
	
	public Integer getMaxPP() {
		return AttackManager.PP.ULTRALASER;
	};
	
	public Integer getCurrentPP() {
		return currentPP;
	}
	
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}
	
	public Float getBaseTime() {
		return AttackManager.CastTime.ULTRALASER;
	};
	
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	public Range getRange() {
		// Line-shaped range, laid out from the user's cell in executeAttack.
		return Range.oneByFourNodeg();
	};
	
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	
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
