/*
 * Shatter melee skill: the user leaps in an arc to beside the target, an ice block animation plays
 * over the target, and when it ends the damage is dealt. animate chooses which side to land on
 * from the two characters' battle columns, first stepping one column sideways when they share one.
 * animateAttack then runs simultaneous horizontal and vertical modifiers on the user's sprite and
 * chains the ice effect off the horizontal one. executeAttack computes the damage, tripling it and
 * removing the frozen debuff when the target has it, then routes it through the user's buffs and
 * the target's damage animation.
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

public class AtkShatter implements Attack {
	
	/**
	 * Remaining uses, initialised to the AttackManager PP cap.
	 */
	private Integer currentPP;
	
	public AtkShatter() {
		currentPP = this.getMaxPP();
	}
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		// Base damage comes from AttackManager.getMagicDamage with a multiplier chosen by
		// getModifier for enemy or ally users.
		Double damageToTake = AttackManager.getMagicDamage( getModifier( user ), user, target, this.getType() );
		
		//-- increase damage based on debuffs --//
		if (target.hasBuff("debuff_frozen")) {
			// Tripling consumes the frozen debuff, so only the first Shatter on a frozen target
			// gets the bonus; e.g. 40.7 becomes 122.1, stored below as 122.
			damageToTake = damageToTake * 3;
			target.fadeBuff("debuff_frozen", battleActivity);
		}
		
		// intValue truncates toward zero. The user's buffs may then adjust the stored raw damage,
		// so the value read back on the next line is the post-buff amount, which randModifier10
		// randomises before the target shows it.
		user.setRawDamageToDeal( damageToTake.intValue() );
		user.resolveBuffsDealDamage( battleActivity, this, target, true, "melee");
		target.animateDamage( AttackManager.randModifier10( user.getRawDamageToDeal() ), user.getDebuffsToApply(), user, battleActivity, this, true );
	}
	
	private Double getModifier(final BattleCharacter user) {
		// Enemies and allies use separate damage multipliers.
		return (user.getIsEnemy()) ? AttackManager.Modifier.SHATTER_ENEMY : AttackManager.Modifier.SHATTER;	
	}
	
	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
		return null; //fails - attack only
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {	
		// Targeting oneself attacks in place with no horizontal offset.
		if (user.getId().equals( target.getId() )) {
			animateAttack(0, user, target, xCoord, yCoord, battleActivity);
		}
		else if (user.getBattleCoordX() > target.getBattleCoordX() ) { //user is to the right, face left
			user.setFacingLeft(true);
			// Offset 50 lands the user to the right of the target's sprite, facing left; -40 below
			// lands it to the left, facing right.
			animateAttack(50, user, target, xCoord, yCoord, battleActivity);
		}
		else if (user.getBattleCoordX() < target.getBattleCoordX() ) { //user is to the left, face right
			user.setFacingLeft(false);
			animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
		}
		else if (user.getBattleCoordX() != 1) { //same column: step left, then face right
			user.setFacingLeft(true);
			final AtkShatter shatter = this;
			IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setFacingLeft(false);
					user.setCurrentSprite("stand");
					shatter.animateAttack(-40, user, target, xCoord, yCoord, battleActivity);
		        }
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					//do nothing
				}
			};
		
			user.setCurrentSprite("move");
			// Battle cells are 51 pixels apart, with an 18-pixel vertical shift; the Y start and
			// end are equal, so only X changes.
			user.getSprite().registerEntityModifier(new MoveModifier(.1f,(user.getBattleCoordX()-1)*51,(user.getBattleCoordX()-2)*51,(user.getBattleCoordY()-1)*51+18,(user.getBattleCoordY()-1)*51+18,runListener2));
		}
		else { //same column at the left edge: step right, then face left
			user.setFacingLeft(false);
			final AtkShatter shatter = this;
			IEntityModifier.IEntityModifierListener runListener2 = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					user.setFacingLeft(true);
					user.setCurrentSprite("stand");
					shatter.animateAttack(50, user, target, xCoord, yCoord, battleActivity);
		        }
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					//do nothing
				}
			};
		
			user.setCurrentSprite("move");
			user.getSprite().registerEntityModifier(new MoveModifier(.1f,(user.getBattleCoordX()-1)*51,(user.getBattleCoordX())*51,(user.getBattleCoordY()-1)*51+18,(user.getBattleCoordY()-1)*51+18,runListener2));
		}
	}

	private void animateAttack(int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// create sprite
		ITiledTextureRegion iceTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_iceblock.png", 0, 0, 3, 1);
		// Placed at the target's position but attached to the scene only once the user lands.
		final AnimatedSprite iceSprite = new AnimatedSprite(target.getX(), target.getY(), iceTexture, battleActivity.getVertexBufferObjectManager());
		// A single still frame shown until the breaking animation replaces it.
		long[] pFrameDurations0 = {1000};
		int[] pFrameIndices0 = new int[1];
		pFrameIndices0[0] = 0;
		final AnimationData iceAnimation0 = new AnimationData(pFrameDurations0, pFrameIndices0, 0);
		iceSprite.animate(iceAnimation0);
		
		//attack after moving
		final AtkShatter shatter = this;
		// Fires when the horizontal leap ends; at its start it switches the user to the attack
		// sprite.
		IEntityModifier.IEntityModifierListener xListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				user.setCurrentSprite("attack");
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
				// ICE EFFECT
				IEntityModifier.IEntityModifierListener cometListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound( "magic_ice" );
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						shatter.executeAttack(user, target, xCoord, yCoord, battleActivity);
						
						//remove sprite from the scene
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(iceSprite);
							}
						});
					}
				};
				
				SoundFxPlayer.playSound( user.getWeaponSound() );
				
				// add stuff to the scene
				battleActivity.getBattleScene().attachChild(iceSprite);
				// Zero-distance move used as a 1.6 s timer, matching the three ice frames (540 +
				// 530 + 530 = 1600 ms); when it ends, damage is dealt and the ice sprite is
				// detached on the update thread.
				iceSprite.registerEntityModifier(new MoveXModifier(1.6f, iceSprite.getX(), iceSprite.getX(), cometListener));

				// animate sprites
				long[] pFrameDurations = {540, 530, 530};
				// The unset first entry stays 0, giving frames 0, 1, 2 played once.
				int[] pFrameIndices = new int[3];
				pFrameIndices[1] = 1;
				pFrameIndices[2] = 2;
				final AnimationData iceAnimation = new AnimationData(pFrameDurations, pFrameIndices, 0);

				iceSprite.animate(iceAnimation);
			}
		};
		// Registered together with the Y modifier below, so horizontal and vertical motion run at
		// once and trace an arc; the 1.02 s X move outlasts the 0.5 + 0.5 s rise and drop, so the
		// ice effect starts just after landing.
		user.getSprite().registerEntityModifier(new MoveXModifier(1.02f, user.getSprite().getX(), target.getSprite().getX() + xOffset, xListener));	
			
		//move up above target
		IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {
				 SoundFxPlayer.playSound( user.getSoundEffects().get("attack") );
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
				user.showWeapon(true);
				user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY(), EaseCubicIn.getInstance()));
			}
		};
		
		user.getSprite().registerEntityModifier(new MoveYModifier(0.5f, user.getSprite().getY(), target.getSprite().getY()-50, yListener, EaseCubicOut.getInstance()));
	}
	
	//-- Reflect --//
	
	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	//-- Miscellaneous --//
	@Override
	public String getId() {
		return "shatter";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SHATTER;
	}

	@Override
	public String getName() {
		return "Shatter";
	}
	
	@Override
	public String getShortDescription() {
		return "Shatter frozen target.";
	}
	
	@Override
	public String getDescription() {
		return "Deals greatly increased physical damage to frozen targets, but defrosts them.";
	}
	
	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SHATTER;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.SHATTER;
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
		return AttackManager.CastTime.SHATTER;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}
	
	@Override
	public Range getRange () {
		return Range.allRangeDeg();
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
