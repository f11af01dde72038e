/*
 * Implements the Polish support spell, which gives its target a light-resistance buff. animate
 * chains motionless movement modifiers on the caster sprite as timers: first the cast wait, then
 * 0.80 s of wind over the target, then 1.00 s of sparkles, and only then does it call
 * executeAttack. executeAttack works out the buff's strength and duration from the caster's stats,
 * applies the buff to the target and unpauses the battle timer. The other methods return fixed
 * text or AttackManager values, and currentPP is the only mutable field.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusLightRes;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkPolish implements Attack {
	
	/**
	 * Initialised from AttackManager.PP.POLISH and replaced through setCurrentPP.
	 */
	private Integer currentPP = this.getMaxPP();
	
	
	@Override
	public void executeAttack(BattleCharacter casterCharacter, BattleCharacter targetCharacter, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Strength grows linearly with intelligence, from a 0.20 base plus intl/800, so intl 80
		// gives 0.30.
		final Float strength = 0.20f + (casterCharacter.getIntl() / 800f);
		// Integer division drops part of the level, so luck 5 at level 27 gives 5 + 2 = 7.
		Integer duration = casterCharacter.getLck() + (casterCharacter.getLevel() / 10);
		
		final BuffPlusLightRes newBuff = new BuffPlusLightRes(duration, strength);
		// The buff goes to targetCharacter, not the caster; the coordinates are not used.
		targetCharacter.gainBuff(newBuff, battleActivity);
		
		casterCharacter.setCurrentSprite("stand");
		// Unpausing is posted to the update thread, while the sprite change just above happens
		// directly.
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}
	
	
	@Override
	public String executeAttack(FieldCharacter casterCharacter, FieldCharacter effectedCharacter) {
		// Returns null, and since getOutOfBattleCast reports "false", this spell does nothing on
		// the field.
		return null;
	}
	
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The caster turns toward the target before any timer starts.
		user.faceTarget(target);
		final AtkPolish polish = this;
		
		//Wind
		ITiledTextureRegion windTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_wind.png", 0, 0, 4, 1);
		final AnimatedSprite windSprite1 = new AnimatedSprite(target.getSprite().getX(), target.getSprite().getY() + 24f, windTexture, battleActivity.getVertexBufferObjectManager());
		// The wind sprite is drawn partly transparent and offset 24 pixels below the target
		// sprite's position.
		windSprite1.setAlpha(0.66f);
		windSprite1.animate(100, true);
		
		//Sharpening sparkles
		long[] sharpeningSpeed = new long[] {125, 125, 125, 125, 125, 125, 1000};
		// The frames rise from 0 to 3 and fall back to 0 at 125 ms each, with the last frame held
		// for 1000 ms, so 6 * 125 + 1000 = 1750 ms in all.
		int[] sharpeningFrames = new int[] {0, 1, 2, 3, 2, 1, 0};
		AnimationData sharpeningAnim = new AnimationData(sharpeningSpeed, sharpeningFrames, 0);
		// Reuses the "heal" tiles from the character texture map, placed 32 pixels right of the
		// target sprite; it is built now but attached only after the wind timer.
		final AnimatedSprite sharpSprite = new AnimatedSprite(target.getSprite().getX() + 32f, target.getSprite().getY(), battleActivity.getCharacterTextureMap().get("heal"), battleActivity.getVertexBufferObjectManager());
		
		//Cast
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The wind appears only when the cast timer ends, not when animate starts.
				battleActivity.getBattleScene().attachChild(windSprite1);
				
				//Wait until the wind animation has played
				IEntityModifier.IEntityModifierListener windListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						//Starts sharpening sparkles
						battleActivity.getBattleScene().attachChild(sharpSprite);
						// The sparkle sequence starts as soon as the sprite is attached, after the
						// 0.80 s wind timer has finished.
						sharpSprite.animate(sharpeningAnim);
						
						//Waits for the sparkle animation
						IEntityModifier.IEntityModifierListener windListener = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// The buff is applied first, and the sparkle sprite is removed
								// afterwards on the update thread.
								polish.executeAttack(user, target, xCoord, yCoord, battleActivity);
								
								//detaches sparkle animation
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(sharpSprite);
									}
								});
							}
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						};
						// Another motionless 1.00 s timer whose listener runs executeAttack, so
						// the buff lands one second into the sparkle sequence.
						user.getSprite().registerEntityModifier(new MoveXModifier(1.00f, user.getX(), user.getX(), windListener));
						
						//Detaches wind animation
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(windSprite1);
							}
						});
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// Plays when the 0.80 s wind timer starts, just after the wind sprite is
						// attached.
						SoundFxPlayer.playSound("magic_shine");
					}
				};
				//Dummy modifier used as a timer
				user.getSprite().registerEntityModifier(new MoveXModifier(0.80f, user.getX(), user.getX(), windListener));
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// The caster's own "magic" sound marks the start of the cast wait.
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		
		//Dummy modifier used as a timer for the cast
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		// These run right after the cast timer is registered, so the caster holds the cast pose
		// through every stage until executeAttack sets it back to standing.
		user.castSpell("spell_earth");
		user.setCurrentSprite("cast");
	}


	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Applies the buff at once, without any of the timers or effects.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Plays the full sequence, which already ends by calling executeAttack.
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	
	@Override
	public String getId() {
		return "polish";
	}
	
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.POLISH;
	}
	
	
	@Override
	public String getName() {
		return "Polish";
	}
	
	
	@Override
	public String getShortDescription() {
		return "Raise light resistance.";
	}


	@Override
	public String getDescription() {
		return "Polish the target to reflect light and raise light resistance.";
	}

	
	@Override
	public String getType() {
		return "support_light";
	}
	
	
	@Override
	public Integer getCost(GenericCharacter targetCharacter) {
		return AttackManager.Cost.POLISH;
	}
	
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.POLISH;
	}


	@Override
	public Integer getCurrentPP() {
		return this.currentPP;
	}
	
	
	@Override
	public void setCurrentPP(Integer ppValue) {
		this.currentPP = ppValue;
	}
	
	
	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.POLISH;
	}
	
	
	@Override
	public Float getCalculatedTime(GenericCharacter targetCharacter){
		// Passes this spell's base cast time from AttackManager.CastTime to AttackManager's
		// calculation for the given character.
		return AttackManager.calculatedTime(targetCharacter, this.getBaseTime());
	}
		
	
	@Override
	public Range getRange() {
		// This range only decides where the spell can be aimed; executeAttack affects
		// targetCharacter alone.
		return Range.allRangeNodeg();
	}
	
	
	@Override
	public boolean canAfford(GenericCharacter targetCharacter) {
		return AttackManager.canAfford(this, targetCharacter);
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
