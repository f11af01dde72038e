/*
 * Grants a BuffHalfStep speed buff sized so that its holder outpaces the quickest enemy, after a
 * cast pause and a stopwatch animation. animate runs a cast-time pause on the caster's sprite,
 * then shows the stopwatch during a second 1.20 s pause. The end of that pause calls executeAttack
 * and removes the stopwatch. executeAttack computes the amount from the caster's speed against the
 * fastest enemy, gives the target the buff with duration 6, returns the caster to its stand sprite
 * and unpauses the battle timer.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffHalfStep;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkHalfStep implements Attack {
	/**
	 * Starts full, read from AttackManager.PP.HALFSTEP during field initialization.
	 */
	private Integer currentPP = this.getMaxPP();
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Starts at 0, so with no enemies maxSpeed stays 0, and any positive user speed is above
		// it and gets an amount of 0.
		int maxSpeed = 0;
		
		// Takes the highest current getSpd across getEnemies.
		for (BattleCharacter enemy : LoadedSave.getBattle().getEnemies()) {
			if (enemy.getSpd() > maxSpeed) {
				maxSpeed = enemy.getSpd();
			}
		}
		
		int buffAmount = 0;
		
		// Tops speed up to maxSpeed + 1, or to twice base speed if that is lower. With base 10 and
		// speed 10, a fastest enemy of 15 gives 6 (speed 16), and one of 25 gives 10 (speed 20,
		// the cap). Above the fastest enemy, or at or over the cap, the amount is 0, and the buff is still applied.
		if (user.getSpd() <= maxSpeed) {
			if (user.getBaseSpd() * 2 < maxSpeed + 1) {
				// Math.max keeps the amount from going negative when speed already exceeds twice
				// base: base 10, speed 22 and fastest enemy 25 give max(0, -2) = 0.
				buffAmount = Math.max(0, user.getBaseSpd() * 2 - user.getSpd());
			} else {
				// Here user speed is at most maxSpeed, so the amount is at least 1; e.g. speed 14
				// and fastest enemy 14 give 1.
				buffAmount = (maxSpeed + 1 - user.getSpd());
			}
		}
		
		Integer duration = 6;
		// The amount is computed from the user's stats, but the buff is given to target; the
		// duration 6 is passed to BuffHalfStep unchanged.
		target.gainBuff(new BuffHalfStep(duration, buffAmount), battleActivity);
		user.setCurrentSprite("stand");	
		
		// Resumes the battle timer through the update thread once the buff and sprite change are
		// done.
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
	public void animate(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		
		// The stopwatch image is cut into 16 tiles in one row, indexed 0 to 15 in the frame list
		// below.
		ITiledTextureRegion clockTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_stopwatch.png", 0, 0, 16, 1);		
		// Placed relative to the caster, offset +24.5 on X and -18 on Y.
		final AnimatedSprite clockSprite = new AnimatedSprite(user.getX() + 24.5f, user.getY() - 18, clockTexture, battleActivity.getVertexBufferObjectManager());
		final AtkHalfStep step = this;

		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override 
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {		
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				IEntityModifierListener clockListener = new IEntityModifierListener() {
					@Override 
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
						SoundFxPlayer.playSound("magic_clock");
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {	
						// executeAttack runs first; removing the clock is only queued for the
						// update thread.
						step.executeAttack(user, target, xCoord, yCoord, battleActivity);

						battleActivity.runOnUpdateThread(new Runnable() {
							public void run() {
								battleActivity.getBattleScene().detachChild(clockSprite);
							}
						});
					}
				};
				
				battleActivity.getBattleScene().attachChild(clockSprite);
				// Frames 0 to 15 play in order with frame times falling from 100 to 35 ms, then
				// frames 3, 7, 11 and 15 play twice at 10 ms, so the clock appears to speed up.
				// The times add up to 1180 ms, just under the 1.20 s timer below.
				clockSprite.animate(new AnimationData(new long[] {100, 100, 100, 100, 80, 80, 80, 80, 60, 60, 60, 60, 35, 35, 35, 35, 10, 10, 10, 10, 10, 10, 10, 10}, 
														new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 3, 7, 11, 15, 3, 7, 11, 15}, 0));
				// Another still MoveYModifier works as a 1.20 s timer; its end, not the end of the
				// clock animation, triggers executeAttack.
				user.getSprite().registerEntityModifier(new MoveYModifier(1.20f, user.getSprite().getY(), user.getSprite().getY(), clockListener));			
			}
		};		
		// Cast pause of getCastTime seconds; nothing moves because start and end Y are equal.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
	}	
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);		
	}
	
	@Override
	public String getId() { return "halfstep"; }	
	
	@Override
	public Integer getSortOrder() { return AttackManager.SortOrder.HALFSTEP; }
	
	@Override
	public String getName() { return "Half Step"; }
	
	@Override
	public String getShortDescription() { return "Raise own speed."; }	
	
	@Override 
	public String getDescription() { return "Raise the users speed such that it is faster than any enemy."; }	
	
	@Override
	public String getType() { return "support_wind"; }	
	
	@Override 
	public Integer getCost(GenericCharacter user) { return AttackManager.Cost.HALFSTEP; }
	
	@Override
	public String getSpecialCost() { return null; }
	
	@Override 
	public Integer getMaxPP() { return AttackManager.PP.HALFSTEP; }
	
	@Override 
	public Integer getCurrentPP() { return this.currentPP; }
	
	@Override 
	public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }
	
	@Override
	public Float getBaseTime() { return AttackManager.CastTime.HALFSTEP; }
	
	@Override	
	public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, this.getBaseTime()); }
	
	@Override
	public Range getRange() { return Range.self(); }
	
	@Override
	public boolean canAfford(GenericCharacter user) { return AttackManager.canAfford(this, user); }
	
	@Override
	public String getOutOfBattleCast() { return "false"; }
	
	@Override
	public boolean hideInMenu() { return false; }
	
	@Override
	public boolean showName() { return true; }
	
	@Override
	public boolean isRepeatable() { return true; }
}
