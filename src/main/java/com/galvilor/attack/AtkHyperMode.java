/*
 * Defines the hyper mode support spell: on a target not flagged as an enemy it adds a
 * BuffPreHyperMode unless a "buff_hyper_mode" buff is already present, and on an enemy target it
 * only plays a miss. animate drives the sequence. The caster's sprite is held for its cast time,
 * then a large translucent fireball sits over the target for 2.5 seconds, and then executeAttack
 * runs. Counter casts reuse the same two methods. The remaining members report fixed values,
 * AttackManager constants or AttackManager calculations, plus a settable PP counter.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPreHyperMode;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkHyperMode implements Attack {
	/**
	 * Starts full because the initializer calls getMaxPP while the object is being built; this
	 * works since getMaxPP reads only an AttackManager constant and no instance state.
	 */
	private Integer currentPP = this.getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Any target flagged as an enemy gets the miss animation instead of the buff, whichever
		// side cast the spell.
		if (target.getIsEnemy()) {
			target.animateMiss(user, battleActivity, true);
		} else {
			// Only apply the buff if hyper mode isn't already active
			if (!target.hasBuff("buff_hyper_mode")) {
				target.gainBuff(new BuffPreHyperMode(), battleActivity);
			}
						
			// The caster leaves its cast pose once the effect has been resolved.
			user.setCurrentSprite("stand");
	
			// Resuming the battle timer is posted to the update thread instead of being done
			// inside this modifier callback, so it takes effect in the engine's own update cycle.
			battleActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
				}
			});
		}
	}

	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) {	
		// Does nothing outside battle and returns null, in line with getOutOfBattleCast reporting
		// false.
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		
		// Two frames laid out in one row of animation_fireball.png are cut from the shared attack
		// atlas at its origin.
		final ITiledTextureRegion fireballTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_fireball.png", 0, 0, 2, 1);
		// The 23 pixel offset centres the flame on the target. Scaled by 5, turned 90 degrees and
		// half transparent, it covers the target like an aura while looping its two frames every
		// 150 ms.
		final AnimatedSprite fireballSprite = new AnimatedSprite(target.getX() + 23, target.getY() + 23, fireballTexture, battleActivity.getVertexBufferObjectManager());
		fireballSprite.animate(150, true);
		fireballSprite.setRotation(90);
		fireballSprite.setAlpha(0.5f);
		fireballSprite.setScale(5);
		
		// Kept so the nested listeners can call this attack's executeAttack.
		final AtkHyperMode mode = this;
		
		final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() { 
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Attach everything to the scene
				battleActivity.getBattleScene().attachChild(fireballSprite);
						
				// After a slight pause, launch the spells
				IEntityModifier.IEntityModifierListener lightListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {					
						
						// Detaching is posted to the update thread because this code runs inside a
						// modifier callback during the scene update.
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								// Cleanup the scene
								battleActivity.getBattleScene().detachChild(fireballSprite);
							}
						});
						
						// The effect is applied only after the 2.5 second display ends, so the
						// visual always finishes first.
						mode.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {						
						SoundFxPlayer.playSound("magic_inferno");
					}
				};
				
				// Start and end Y are equal, so nothing moves. The modifier acts as a 2.5 second
				// timer: its start plays the inferno sound and its end cleans up and applies the
				// effect.
				fireballSprite.registerEntityModifier(new MoveYModifier(2.5f, fireballSprite.getY(), fireballSprite.getY(), lightListener));
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}				
		};
		// The same timer trick holds the caster still for getCastTime seconds, plays the caster's
		// own magic sound as it starts, and attaches the fireball when it ends.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getY(), user.getY(), castListener));
		// The spell name passed here is the same string that getType reports.
		user.castSpell("heal_death");	
		
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Counter casts behave exactly like a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	

	@Override
	public String getId() {
		return "hypermode";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.HYPERMODE;
	}

	@Override
	public String getName() {
		return "Hyper Mode";
	}

	@Override
	public String getShortDescription() {
		return "Hyper mode on death.";
	}

	@Override
	public String getDescription() {
		return "On death the target will auto-revive and become invincible for three turns as well as have increased stats.";
	}
	
	@Override
	public String getType() {
		return "heal_death";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.HYPERMODE;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.HYPERMODE;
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
		return AttackManager.CastTime.HYPERMODE;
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
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user); 
	}
	
	@Override
	public String getOutOfBattleCast() {
		// Returned as the string "false", not as a boolean.
		return Boolean.FALSE.toString();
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
