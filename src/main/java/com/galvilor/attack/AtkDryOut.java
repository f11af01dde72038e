/*
 * Applies a water-resistance buff to one battle target, after a short casting and warming
 * animation. animate starts the user's cast pose and runs a cast-length timer; when it ends a warm
 * graphic grows over the target, and only when that growth finishes is executeAttack called.
 * executeAttack derives the buff strength and duration from the user's stats, grants the buff,
 * returns the user to the standing pose and resumes the paused battle timer. The counter variants
 * simply reuse the normal animate and executeAttack paths, and the out-of-battle entry point does
 * nothing.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusWaterRes;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkDryOut implements Attack {

	/**
	 * Each instance starts with full PP; setCurrentPP stores whatever value it is given.
	 */
	private Integer currentPP = this.getMaxPP();
	
	/**
	 * Runs last, from the end of the warm animation, so the buff lands only after the graphic has
	 * finished growing.
	 */
	@Override
	public void executeAttack(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		
		// Get the buff amount based on user's intel
		Float buffAmount = 0.2F + user.getIntl().floatValue() / 800.0F;
		
		// Calculate the buff duration
		Integer duration = user.getLck().intValue() + user.getLevel().intValue() / 10;
		
		// Add the water resistance buff
		target.gainBuff(new BuffPlusWaterRes(duration, buffAmount), battleActivity);
		
		// The user must leave the cast pose before the timer resumes.
		user.setCurrentSprite("stand");
		
		// Resume the battle timer
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}
	
	/**
	 * Has no field effect and returns null.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, 
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Make the user face the target
		user.faceTarget(target);
		
		// Define the dry out animation
		final ITextureRegion warmTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset( 
			 	(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
	            "animation_warm.png", 0, 0);
		
        // The +16 offsets place the graphic relative to the target's position rather than at its
        // corner.
        final Sprite warmSprite = new Sprite(target.getX() + 16,
        		target.getY() + 16, warmTexture,
                battleActivity.getVertexBufferObjectManager());
		
		// Keeps a reference to this attack so the nested listener can call executeAttack.
		final AtkDryOut out = this;
		// The listener on the cast timer drives the whole sequence: magic sound when casting
		// begins, then the warm graphic once the cast time has passed.
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {

	            battleActivity.getBattleScene().attachChild(warmSprite);
				
				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier,
							IEntity pItem) {
						
								// Detaching is queued on the update thread so the scene is not
								// changed while a frame is being processed.
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
								        battleActivity.getBattleScene().detachChild(warmSprite);
									}
								});
				                
				                // Called right after queueing the removal, so the buff may be
				                // applied before the sprite actually leaves the scene.
				                out.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier,
							IEntity pItem) {
						
						// Play the magic fire sound
						SoundFxPlayer.playSound("magic_fireball");
						
					}
				};
				
				// Grows the graphic from normal size to three times its size over 1.2 seconds,
				// slow at first and faster towards the end.
				ScaleModifier warmModifier = new ScaleModifier(1.2f, 1f, 3, thunderballListener, EaseCubicIn.getInstance());
				
				warmSprite.registerEntityModifier(warmModifier);
			}

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
				
				// Play the magic sound
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		
        // Start and end Y are the same, so the sprite does not move; the modifier only serves as a
        // timer lasting the user's cast time and fires castListener at each end.
        MoveYModifier castModifier = new MoveYModifier(
                user.getCastTime().floatValue(),
                user.getSprite().getY(),
                user.getSprite().getY(),
                castListener
        );
		
        // Run the cast modifier, then create the attack graphic
		user.getSprite().registerEntityModifier(castModifier);
		// The casting effect is shown with the fire spell key, not the value of getType.
		user.castSpell("spell_fire");
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "dryout";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.DRYOUT;
	}

	@Override
	public String getName() {
		return "Dry Out";
	}
	
	@Override
	public String getShortDescription() {
		return "Raise water resistance.";
	}

	@Override
	public String getDescription() {
		return "Dry out the target to raise water resistance.";
	}
	
	@Override
	public String getType() {
		return "support_fire";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.DRYOUT;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.DRYOUT;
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
		return AttackManager.CastTime.DRYOUT;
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

	/**
	 * Returns the string "false" rather than a boolean.
	 */
	@Override
	public String getOutOfBattleCast() {
		// We do not want to cast a spell on an out of battle call to 'casting'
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
