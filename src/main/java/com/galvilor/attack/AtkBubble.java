/*
 * Gives one target a BuffPlusMdef whose amount and duration come from the user's stats, after a
 * cast animation. The battle flow calls animate, which times the cast on the user's sprite and
 * then shrinks a faint bubble over the target. The bubble's listener queues the bubble's removal
 * and calls executeAttack, which applies the buff, returns the user to the stand sprite and
 * unpauses the battle timer. The counter entry points reuse the same two methods, and the only
 * per-instance state is the remaining PP.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusMdef;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkBubble implements Attack{

	/**
	 * Starts full, because the initializer reads the maximum from AttackManager when the instance
	 * is built; setCurrentPP is the only other writer here.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The two stats are summed and then divided by 400f, so the result is fractional; for
		// example intl 30 and waterPow 10 give .2 + 40/400 = 0.3.
		Float buffAmount = .2f + ((user.getIntl()+user.getWaterPow())/400f);
		// The division level/10 drops its remainder, so luck 5 at level 25 gives 5 + 2 = 7.
		Integer length = (user.getLck())+(user.getLevel()/10);
		target.gainBuff(new BuffPlusMdef(length, buffAmount), battleActivity);
		user.setCurrentSprite("stand");
		// The unpause is queued on the engine's update thread, so it happens on a later update
		// rather than inside this call.
		battleActivity.runOnUpdateThread(new Runnable() {
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		// The region is created from the shared attack atlas at offset 0,0 on every cast.
		final ITextureRegion bubbleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_bubble.png", 0, 0);
		// The bubble sits 16 pixels right of and below the target sprite's origin. It starts large
		// and faint (scale 7, alpha .35), then shrinks to scale 2 while fading in to full opacity.
		final Sprite bubbleSprite = new Sprite(target.getSprite().getX()+16, target.getSprite().getY()+16, bubbleTexture, battleActivity.getVertexBufferObjectManager());
		bubbleSprite.setAlpha(.35f);
		bubbleSprite.setScale(7);
		// Kept so the nested anonymous listeners can call executeAttack on this instance.
		final AtkBubble bubble = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The bubble is attached only when the cast timer ends, so it is not shown during
				// the cast.
				battleActivity.getBattleScene().attachChild(bubbleSprite);
				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_bubble");
					}
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Removal is queued on the update thread rather than done inside the
						// modifier callback, which runs while the scene itself is being updated.
						battleActivity.runOnUpdateThread(new Runnable() {
							public void run() {
								battleActivity.getBattleScene().detachChild(bubbleSprite);
							}
						});
						// The buff lands when the 0.9 s shrink finishes, a little before the 0.99
						// s fade-in ends, so the animation is what drives executeAttack here.
						bubble.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				bubbleSprite.registerEntityModifier(new ScaleModifier(.9f, 7, 2, thunderballListener, EaseCubicOut.getInstance()));
				bubbleSprite.registerEntityModifier(new AlphaModifier(.99f, .35f, 1));
			}
		};
		// no movement; the modifier only times the cast
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_water");
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies the same buff through the same path, with no separate counter logic.
		executeAttack(user, target,xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "bubble";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BUBBLE;
	}
	
	@Override
	public String getName() {
		return "Bubble";
	}

	@Override
	public String getShortDescription() {
		return "Raise MDEF.";
	}

	@Override
	public String getDescription() {
		return "Surround the target with a watery bubble to raise MDEF.";
	}

	@Override
	public String getType() {
		return "support_water";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.BUBBLE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BUBBLE;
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
		return AttackManager.CastTime.BUBBLE;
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
	public String getOutOfBattleCast() {
		// The result is a string, not a boolean.
		return "false";
	}
	
	public boolean hideInMenu() {
		return false;
	}
	
	public boolean showName() {
		return true;
	}
	
	public boolean isRepeatable() {
		return true;
	}
}
