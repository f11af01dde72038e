/*
 * Earth support spell that raises the target's DEF through a BuffPlusDef scaled by the caster's
 * Intl and EarthPow. animate waits out the caster's cast time, then shows a translucent rock shell
 * over the target that shrinks and grows more opaque. When the shrink ends, it queues the shell's
 * removal and calls executeAttack, which applies the buff, restores the standing pose and clears
 * the battle pause flag.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusDef;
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

public class AtkRockDefense implements Attack {
	/**
	 * Each instance starts with full PP taken from AttackManager.PP.ROCKDEFENSE.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			final BattleActivity battleActivity) {
		// Intl and EarthPow share one divisor: Intl 30 and EarthPow 10 give 0.2 + 40/400 = 0.3.
		Float buffAmount = .2f + (user.getIntl() + user.getEarthPow())/400f;
		// Lck plus level/10 with integer division, so level 9 adds 0 and level 10 adds 1.
		Integer duration = user.getLck() + user.getLevel()/10;
	
		target.gainBuff(new BuffPlusDef(duration, buffAmount), battleActivity);
		
		user.setCurrentSprite("stand");
		
		// Queued on the update thread, after the buff and pose change are done.
		battleActivity.runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Field use has no effect; the method returns null.
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, 
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		final AtkRockDefense defense = this;

		//create rock shell
		final ITextureRegion bubbleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_trebuchet_rock.png",  0, 0);
	
		// The shell starts at the target sprite's position, 35% opaque and seven times size, so it
		// first covers the target broadly.
		final Sprite bubbleSprite = new Sprite(target.getSprite().getX(), target.getSprite().getY(), bubbleTexture,	battleActivity.getVertexBufferObjectManager());
		bubbleSprite.setAlpha(.35f);
		bubbleSprite.setScale(7f);
		
		final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic")); 
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(bubbleSprite);
				// Its finish fires when the 0.9 s scale tween ends, which is earlier than the 0.99
				// s alpha tween, so removal and the buff are triggered before the fade-in
				// completes.
				final IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_rock");
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.runOnUpdateThread(new Runnable(){
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(bubbleSprite);
							}
						});
						// Runs right away on the current thread, while the detach above waits for
						// the update thread.
						defense.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				// Shrinks from 7x to 1x with a cubic ease-out, so most of the shrink happens
				// early.
				bubbleSprite.registerEntityModifier(new ScaleModifier(.9f, 7f, 1f, thunderballListener, EaseCubicOut.getInstance()));
				// Raises opacity from 0.35 to 0.85 in parallel; it carries no listener.
				bubbleSprite.registerEntityModifier(new AlphaModifier(.99f, .35f, .85f));
			}
		};
		// A MoveYModifier whose start and end Y are equal only serves as a cast-time timer for
		// castListener.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		user.castSpell("spell_earth"); 
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Counters use the same buff formula as a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);		
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "rockdefense";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.ROCKDEFENSE;
	}

	@Override
	public String getName() {
		return "Rock Defense";
	}

	@Override
	public String getShortDescription() {
		return "Raise DEF.";
	}

	@Override
	public String getDescription() {
		return "Cover the target in rocks to raise DEF.";
	}

	@Override
	public String getType() {
		return "support_earth";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.ROCKDEFENSE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.ROCKDEFENSE;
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
		return AttackManager.CastTime.ROCKDEFENSE;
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
