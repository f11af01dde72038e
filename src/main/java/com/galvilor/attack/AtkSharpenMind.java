/*
 * Sharpen Mind support skill: in battle it plays a casting animation on the user and a sparkle
 * animation over the target, then gives the target a BuffPlusIntl. The buff's size scales with the
 * user's INTL and death power, and its length scales with luck and level. animate drives the
 * sequence through two chained entity modifiers that move nothing and serve only as timers. The
 * second timer's finish calls executeAttack, which applies the buff, returns the user to the stand
 * sprite and unpauses the battle timer. Field use always returns null, and reflected casts replay
 * the same animation and effect.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusIntl;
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

public class AtkSharpenMind implements Attack {
	
	/**
	 * Remaining uses; it starts full at the PP cap from AttackManager and is changed only through
	 * setCurrentPP.
	 */
	private Integer currentPP;
	
	public AtkSharpenMind() {
		currentPP = this.getMaxPP();
	}
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
			
		// Adding the float death power makes the division floating-point, e.g. INTL 30 and death
		// power 20 give 0.2 + 50/500 = 0.3.
		Float buffAmount = .2f + (user.getIntl() + (float)user.getDeathPow()) / 500;
		// Integer division drops partial levels: luck 5 at level 27 gives 5 + 2 = 7.
		Integer duration = user.getLck() + (user.getLevel()/10);
		
		//-- apply buff --//
		target.gainBuff(new BuffPlusIntl(duration, buffAmount), battleActivity);
		
		//-- change back to stand sprite --//
		user.setCurrentSprite("stand");
		// The pause flag is cleared on the engine's update thread, after the buff and sprite
		// change, so the battle timer resumes only once this attack has finished.
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}
	
	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
		return null; //fails - attack only
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {	
		user.faceTarget(target);
		
		// Four frames laid out in one row of the attack texture atlas.
		ITiledTextureRegion sharpTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_heal4.png", 0, 0, 4, 1);
		long[] durations = {125,125,125,125,125,125,1000};
		// Unset entries stay 0, so the sprite plays frames 0,1,2,3,2,1,0, holding the last frame
		// for 1000 ms, 1750 ms in all.
		int[] renderIDs = new int[7];
		renderIDs[1] = 1;
		renderIDs[2] = 2;
		renderIDs[3] = 3;
		renderIDs[4] = 2;
		renderIDs[5] = 1;
		final AnimationData sharpAnimation = new AnimationData(durations, renderIDs, 0);
		final AnimatedSprite sharpSprite = new AnimatedSprite(target.getSprite().getX()+30, target.getSprite().getY(), sharpTexture, battleActivity.getVertexBufferObjectManager());
		sharpSprite.setScale(2);
		
		// Captured so the nested listener can call executeAttack on this instance rather than on
		// the anonymous listener.
		final AtkSharpenMind mind = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onModifierFinished(IModifier pModifier, IEntity pItem) {	
				battleActivity.getBattleScene().attachChild(sharpSprite);
				sharpSprite.animate(sharpAnimation);	
				
				IEntityModifier.IEntityModifierListener windListener = new IEntityModifier.IEntityModifierListener() {
					@SuppressWarnings("rawtypes")
					@Override
					public void onModifierStarted(IModifier pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_mind");	
					}
					@SuppressWarnings("rawtypes")
					@Override
					public void onModifierFinished(IModifier pModifier, IEntity pItem) {
						mind.executeAttack(user, target, xCoord, yCoord, battleActivity);
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(sharpSprite);
							}
						});
					}
				};
				// A move from X to the same X changes nothing; it is a one-second timer that
				// starts the mind sound and, when done, applies the buff and removes the sparkle
				// sprite on the update thread.
				user.getSprite().registerEntityModifier(new MoveXModifier(1.0f, user.getX(), user.getX(), windListener));	
			}
			@SuppressWarnings("rawtypes")
			@Override
			public void onModifierStarted(IModifier pModifier, IEntity pItem) {
				SoundFxPlayer.playSound( user.getSoundEffects().get("magic") );
			}	
		};
		// Likewise a zero-distance timer lasting the user's cast time; the sparkle and buff begin
		// only once it finishes.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		// These run right after the timer is registered, so the cast pose shows for the whole cast
		// time.
		user.castSpell("spell_death");
		user.setCurrentSprite("cast");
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
		return "sharpenmind";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SHARPENMIND;
	}

	@Override
	public String getName() {
		return "Sharpen Mind";
	}
	
	@Override
	public String getShortDescription() {
		return "Raise INTL.";
	}
	
	@Override
	public String getDescription() {
		return "Concentrate the target's thoughts to raise INTL.";
	}
	
	@Override
	public String getType() {
		return "support_death";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SHARPENMIND;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.SHARPENMIND;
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
		return AttackManager.CastTime.SHARPENMIND;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}
	
	@Override
	public Range getRange () {
		return Range.allRangeNodeg();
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
