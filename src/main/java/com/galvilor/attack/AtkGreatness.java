/*
 * Implements a support spell that gives its target a BuffMaxAll lasting 4 after a staged visual
 * effect. animate is where the effect begins. It waits out the caster's cast time using a
 * zero-distance MoveYModifier on the caster's sprite. It then attaches a scaled, half-transparent
 * circle above the target, plays its frames and holds it through two more timed steps. Finally it
 * detaches the circle and only then calls executeAttack, which applies the buff, returns the
 * caster to its standing sprite and clears the battle's pause flag on the update thread. The
 * counter variants delegate to the normal ones, and currentPP starts at getMaxPP.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffMaxAll;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkGreatness implements Attack {
	/**
	 * Remaining uses of the spell; set to the maximum by the constructor and changed here only
	 * through setCurrentPP.
	 */
	private Integer currentPP;
	
	public AtkGreatness() {
		this.currentPP = this.getMaxPP();
	}
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, 
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// A fixed duration of 4 that does not depend on the caster's stats.
		Integer duration = 4;
		
		target.gainBuff(new BuffMaxAll(duration), battleActivity);
		
		user.setCurrentSprite("stand");
		// Unpausing is posted to the update thread, so it runs on the engine's next update and not
		// inside the modifier callback that called this method.
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// The spell does nothing outside battle; callers get null.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		
		//Create sprite animation - generate a swirl effect
		ITiledTextureRegion circleTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_revive.png", 0, 0, 5, 1);
		// Placed 231 pixels above the target's position, so a target at y 300 puts the sprite's
		// top edge at y 69.
		final AnimatedSprite circleSprite = new AnimatedSprite(target.getX(),  target.getY() - 231, circleTexture, battleActivity.getVertexBufferObjectManager());
		// Scaling about the top-left corner makes the sprite grow right and downward while its
		// top-left stays at the point set above.
		circleSprite.setScaleCenter(0,0);
		circleSprite.setScale(2);
		circleSprite.setAlpha(0.5f);
		// Holds frame 3 for 1000 ms until the later frame sequence replaces it; the sprite is not
		// attached yet, so nothing is drawn at this point.
		circleSprite.animate(new long[] {1000L}, new int[] {3}, 0);
		
		// Kept so the nested listeners can call executeAttack on this instance.
		final AtkGreatness greatness = this;
		
		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				//attach circle sprite
				battleActivity.getBattleScene().attachChild(circleSprite);
				
				IEntityModifierListener lightListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_revive");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						//remove circle sprite after finished
						IEntityModifierListener lightListener = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// Detaching is posted to the update thread so the scene's children
								// are not changed from inside a modifier callback. The buff is
								// applied right after.
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(circleSprite);
									}
								});
								
								
								//execute attack
								greatness.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
						};
						// A second zero-distance 0.5 s hold. With the 0.6 s hold before it, the
						// buff lands 1.1 s after the cast time ends.
						circleSprite.registerEntityModifier(
								new MoveYModifier(0.5f, circleSprite.getY(), circleSprite.getY(), lightListener));
					}
				};	
				// Frames 3, 2, 1 and 0 take 525 ms in total, then frame 4 shows for 1000 ms.
				circleSprite.animate(new long[] {150L,125L,125L,125L,1000L}, new int[] {3,2,1,0,4}, 0);
				// Start and end Y are the same, so this modifier only acts as a 0.6 s timer; its
				// finish chains the next hold.
				circleSprite.registerEntityModifier(new MoveYModifier(0.6f, circleSprite.getY(), circleSprite.getY(), lightListener));
			}
		};	
		
		// A zero-distance modifier on the caster's sprite that serves as a cast-time timer;
		// castListener fires at its start and end.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		//play animations
		user.castSpell("spell_earth");
		// Set right after the timer is registered, so the caster shows its cast pose during the
		// wait.
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter use applies the same buff as a normal use.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "greatness";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.GREATNESS;
	}
	
	@Override
	public String getName() {
		return "Greatness";
	}

	@Override
	public String getShortDescription() {
		return "Max all stats.";
	}
	
	@Override
	public String getDescription() {
		return "Raise all of the target's stats to their maximums.";
	}

	@Override
	public String getType() {
		return "support_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.GREATNESS;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.GREATNESS;
	}
	
	public Integer getCurrentPP() {
		return currentPP;
	}

	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.GREATNESS;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// AttackManager adjusts the base cast time for the given caster.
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
		// Returns the string "false", not a boolean.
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
