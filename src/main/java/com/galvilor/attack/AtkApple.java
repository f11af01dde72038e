/*
 * Implements a support spell that gives one target a death-resistance buff after a cast delay and
 * a four-frame apple animation. animate turns the user toward the target, starts the cast sprite
 * and registers a MoveYModifier that moves from Y to the same Y, so it serves only as a timer of
 * the user's cast time. When that timer ends, the apple sprite is attached beside the target and
 * stepped through frames 0 to 3. Each frame is held by a 0.25 second no-op move whose finish
 * listener starts the next frame. After the last frame the sprite is detached, and executeAttack
 * applies the buff and unpauses the battle timer.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusDeathRes;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkApple implements Attack {
	
	/**
	 * Remaining uses of this spell; it starts at the AttackManager maximum and changes only
	 * through setCurrentPP.
	 */
	private Integer currentPP;
	
	public AtkApple() {
		currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		// Buff strength grows with intelligence and uses float division: intl 80 gives 0.2 +
		// 80/800 = 0.3.
		final Float buffAmount = 0.2f + (user.getIntl() / 800f);
		// Duration is luck plus one per ten levels with integer division: luck 5 at level 27 gives
		// 5 + 2 = 7.
		final Integer duration = user.getLck() + (user.getLevel() / 10);

		// The buff is applied before the timer is unpaused, so it is in place when the battle
		// resumes.
		target.gainBuff(new BuffPlusDeathRes(duration, buffAmount), battleActivity);
		user.setCurrentSprite("stand");
		
		// Unpausing is posted to the update thread.
		battleActivity.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
				
			}
		});
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Not applicable
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		user.faceTarget(target);
		
		// Cuts animation_apple.png at (0, 0) of the attack atlas into four columns by one row; the
		// chain below shows frames 0 to 3 in order.
		ITiledTextureRegion appleTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_apple.png", 0, 0, 4, 1);

		// Created now but attached only when the cast timer ends, 48 pixels right of the target's
		// sprite at the same Y.
		final AnimatedSprite appleSprite = new AnimatedSprite( target.getSprite().getX() + 48, target.getSprite().getY(), appleTexture, battleActivity.getVertexBufferObjectManager());

		final AtkApple apple = this;

		// Fires when the user's cast timer ends and starts the apple frame chain.
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				
				battleActivity.getBattleScene().attachChild(appleSprite);
				
				// Listeners nest inward: appleListener4 runs after frame 0, appleListener3 after
				// frame 1, appleListener2 after frame 2 and appleListener1 after frame 3, so each
				// number counts the frames still to be shown.
				IEntityModifier.IEntityModifierListener appleListener4 = new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						
						IEntityModifier.IEntityModifierListener appleListener3 = new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								
								IEntityModifier.IEntityModifierListener appleListener2 = new IEntityModifier.IEntityModifierListener() {
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										
										IEntityModifier.IEntityModifierListener appleListener1 = new IEntityModifier.IEntityModifierListener() {
											
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												
												// The detach is queued on the update thread, while
												// executeAttack below runs at once in this callback.
												battleActivity.runOnUpdateThread(new Runnable() {
													
													@Override
													public void run() {
														battleActivity.getBattleScene().detachChild(appleSprite);
														
													}
												});
												
												// End of the chain: the buff is granted only here,
												// about cast time plus 4 × 0.25 = 1 second after
												// animate starts.
												apple.executeAttack(user, target, xCoord, yCoord, battleActivity);
												
											}
											
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												// Each frame plays the same sound as it begins, so
												// there are four apple sounds in total.
												SoundFxPlayer.playSound("magic_apple");
												
											}
										};
										
										// One 260 ms entry with loop count 0 shows only frame 3;
										// the 0.25 second modifier below decides how long it stays
										// before the chain ends.
										appleSprite.animate(new AnimationData(new long[] {260}, new int[] {3}, 0));
										// Moving from the sprite's Y to the same Y turns
										// MoveYModifier into a plain 0.25 second timer.
										appleSprite.registerEntityModifier(new MoveYModifier(0.25f, appleSprite.getY(), appleSprite.getY(), appleListener1));
										
									}
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_apple");
										
									}
								};
								
								appleSprite.animate(new AnimationData(new long[] {260}, new int[] {2}, 0));
								appleSprite.registerEntityModifier(new MoveYModifier(0.25f, appleSprite.getY(), appleSprite.getY(), appleListener2));
								
							}
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_apple");
								
							}
						};
						
						appleSprite.animate(new AnimationData(new long[] {260}, new int[] {1}, 0));
						appleSprite.registerEntityModifier(new MoveYModifier(0.25f, appleSprite.getY(), appleSprite.getY(), appleListener3));
						
					}
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_apple");
						
					}
				};
				
				appleSprite.animate(new AnimationData(new long[] {260}, new int[] {0}, 0));
				appleSprite.registerEntityModifier(new MoveYModifier(0.25f, appleSprite.getY(), appleSprite.getY(), appleListener4));
			
			}
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

				// The user's own magic sound starts together with the cast timer.
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		
		// The same from-Y to same-Y timer: the user stays still for getCastTime seconds, then
		// castListener fires.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), 
																	user.getSprite().getY(), user.getSprite().getY(), castListener));

		
		user.castSpell("support_death");
		user.setCurrentSprite("cast");
	}

	/**
	 * A counter grants the buff at once, skipping the cast and the apple animation.
	 */
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
		
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter animation plays the full cast and apple sequence.
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "apple";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.APPLE;
	}

	@Override
	public String getName() {
		return "Apple";
	}

	@Override
	public String getShortDescription() {
		return "Raise death resistance.";
	}

	@Override
	public String getDescription() {
		return "Feed the target an apple to raise death resistance. An apple a day...";
	}

	@Override
	public String getType() {
		return "support_death";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		// A fixed cost constant, whatever the user.
		return AttackManager.Cost.APPLE;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.APPLE;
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
		return AttackManager.CastTime.APPLE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
	}

	/**
	 * Unlike the fixed cost above, affordability is decided by AttackManager from this spell and
	 * the user.
	 */
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Returned as the string "false", not a boolean.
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
