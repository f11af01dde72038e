/*
 * Shields an ally with a damage-absorbing barrier buff after a bubble animation. animate uses a
 * zero-distance MoveYModifier as a timer for the user's cast time. It then attaches a bubble over
 * the target and runs two ScaleModifiers in turn. The second one's finish listener detaches the
 * bubble and calls executeAttack. executeAttack computes a heal amount and lets the user's buffs
 * adjust it through the user's raw-heal field. It then tops up an existing barrier or adds a new
 * one.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffBarrier;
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
import org.andengine.util.modifier.ease.EaseBounceOut;

public class AtkBarrier implements Attack {
	private Integer currentPP;
	
	public AtkBarrier() {
		currentPP = getMaxPP();
	}
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// The amount is the scaled heal for this attack's type plus a flat bonus, both taken from
		// AttackManager.
		Integer healAmount = AttackManager.getHeal(AttackManager.Modifier.BARRIER, user, getType()) + AttackManager.Modifier.BARRIER_STATICAMOUNT;
		// The amount is stored on the user before buffs resolve, so that resolveBuffsCastHeal can
		// act on it.
		user.setRawHealToCast(healAmount);
		
		// Buff resolution must come before the barrier is applied. The code below reads
		// getRawHealToCast again instead of healAmount, so any change made during resolution is
		// used.
		user.resolveBuffsCastHeal(battleActivity, this, target);
		
		// A barrier already on the target is updated with the new amount; no second barrier buff
		// is added.
		if (target.hasBuff("buff_barrier")) {
			((BuffBarrier) target.getBuffById("buff_barrier")).updateAbsorbAmount(user.getRawHealToCast());
		}
		else {
			// The new buff receives the resolved amount and the target's max HP.
			target.gainBuff(new BuffBarrier(user.getRawHealToCast(), target.getMaxHP()), battleActivity);
		}
		
		user.setCurrentSprite("stand");
		// Unpausing goes through runOnUpdateThread, so it runs on the engine's update thread after
		// the barrier has been applied.
		battleActivity.runOnUpdateThread(new Runnable() {
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}
	
	/*
	 * This attack cannot be cast out of battle.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		
		final AtkBarrier barrier = this;
		
		ITextureRegion bubbleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_barrier.png", 0, 0);
		// The bubble starts 16 px right of and 16 px below the target sprite's position. It begins
		// at scale 0, so it stays invisible until it grows.
		final Sprite bubbleSprite = new Sprite(target.getSprite().getX() + 16, target.getSprite().getY() + 16, bubbleTexture, battleActivity.getVertexBufferObjectManager());
		bubbleSprite.setScale(0);
		
		//Listener for finished animation
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				// The bubble is attached only when the cast-time timer finishes.
				battleActivity.getBattleScene().attachChild(bubbleSprite);
				
				IEntityModifier.IEntityModifierListener bubbleGrowListener = new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
						SoundFxPlayer.playSound("magic_barrier");
					}
					
					public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
						IEntityModifier.IEntityModifierListener bubbleEndListener = new IEntityModifier.IEntityModifierListener() {
							public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
								
							}
							
							public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
								battleActivity.runOnUpdateThread(new Runnable() {
									public void run() {
										battleActivity.getBattleScene().detachChild(bubbleSprite);
									}
								});
								
								// The barrier is applied 1.25 s after the bubble appears: 0.7 s of
								// growth plus 0.55 s of widening.
								barrier.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
						};
						
						// X widens from 0.25 to 2 over 0.55 s with a bounce while Y stays at 2, so
						// the bubble ends at an even 2x scale.
						bubbleSprite.registerEntityModifier(new ScaleModifier(0.55f, 0.25f, 2f, 2f, 2f, bubbleEndListener, EaseBounceOut.getInstance()));
					}
				};
				
				// The first step grows the bubble unevenly with a bounce, X to 0.25 and Y to 2
				// over 0.7 s, which gives a tall, thin shape.
				bubbleSprite.registerEntityModifier(new ScaleModifier(0.7f, 0f, 0.25f, 0f, 2f, bubbleGrowListener, EaseBounceOut.getInstance()));
			}
		};
		
		//"Move" the user so the listener will run
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		// The spell animation starts right away with the cast pose, which holds for the user's
		// cast time.
		user.castSpell("spell_light");
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter execution applies the same barrier as a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "barrier";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BARRIER;
	}
	
	@Override
	public String getName() {
		return "Barrier";
	}
	
	@Override
	public String getShortDescription() {
		return "Absorb damage.";
	}
	
	@Override
	public String getDescription() {
		return "Shield the target with a magical barrier that absorbs damage (up to 50% of the target's max HP).";
	}
	
	@Override
	public String getType() {
		// executeAttack also passes this type string to AttackManager.getHeal, so it affects the
		// heal amount as well as classification.
		return "heal_light";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.BARRIER;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BARRIER;
	}
	
	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}
	
	@Override
	public void setCurrentPP(Integer pp) {
		this.currentPP = pp;
	}
	
	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.BARRIER;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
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
	public boolean isRepeatable() {
		return true;
	}
	
	@Override
	public String getOutOfBattleCast() {
		// This flag is returned as the string "false", not as a boolean.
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
}
