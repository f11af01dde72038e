/*
 * Gives a battle ally an auto-revive buff, or raises an existing one to a full revive, after a
 * staged cast animation. animate runs first. A zero-distance MoveYModifier on the user's sprite
 * acts as a timer for the cast time. Then the revive circle is attached, and two more
 * zero-distance timers (0.6 s and 0.5 s) pace its animation before the sprite is detached and
 * executeAttack applies the effect. counterAnimate and counterExecute route to the same pair, and
 * the PP counter is the only mutable state.
 */
package com.galvilor.attack;

import com.galvilor.buff.Buff;
import com.galvilor.buff.BuffAutoRevive;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkAutoRevive implements Attack {
	/**
	 * Remaining uses; it starts at getMaxPP() and is replaced as-is by setCurrentPP, with no
	 * bounds check here.
	 */
	private Integer currentPP;
	
	public AtkAutoRevive() {
		currentPP = getMaxPP();
	}
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Enemy targets are not buffed: they get the miss animation instead, and this method makes
		// no buff, sprite or pause change for them.
		if (target.getIsEnemy()) {
			target.animateMiss(user, battleActivity, true);
		}
		else {
			if (target.hasBuff("buff_auto_revive")) {
				//Recasting on an existing buff makes the target revive to full
				for (Buff buff : target.getBuffs()) {
					if ("buff_auto_revive".equals(buff.getId())) {
						((BuffAutoRevive) buff).setPercent(1.0);
						break;
					}
				}
			}
			else {
				// The revive percentage is a base modifier plus user.getIntl()/1000. If getIntl
				// yields an integer, Java truncates the division, so 1999 adds 1 and anything
				// under 1000 adds 0.
				target.gainBuff(new BuffAutoRevive(AttackManager.Modifier.AUTOREVIVE + user.getIntl()/1000), battleActivity);
			}
			
			user.setCurrentSprite("stand");
			// Unpausing goes through runOnUpdateThread rather than a direct call, so it runs on
			// the engine's update thread after the buff has been applied.
			battleActivity.runOnUpdateThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
				}
			});
		}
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
		
		final AtkAutoRevive revive = this;
		
		// The atlas region is cut as 5 columns by 1 row, giving frames 0 to 4 for the animate
		// calls below.
		ITiledTextureRegion reviveTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_revive.png", 0, 0, 5, 1);
		// The circle starts 231 px above the target's y. With the scale centre at the top-left
		// corner, doubling the scale makes it grow right and down from that point instead of
		// around its middle.
		final AnimatedSprite circleSprite = new AnimatedSprite(target.getX(), target.getY() - 231, reviveTexture, battleActivity.getVertexBufferObjectManager());
		circleSprite.setScaleCenter(0, 0);
		circleSprite.setScale(2f);
		circleSprite.setAlpha(0.50f);
		// Before the sprite is attached, it is set to hold frame 3 for 1000 ms, the same frame the
		// later sequence starts on.
		circleSprite.animate(new long[] {1000}, new int[] {3}, 0);
		
		//Listener for finished animation
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				// Attachment happens only when the cast-time timer ends, so the circle is hidden
				// during the casting pose.
				battleActivity.getBattleScene().attachChild(circleSprite);
				
				IEntityModifier.IEntityModifierListener circleGrowListener = new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
						SoundFxPlayer.playSound("magic_revive");
					}
					
					public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
						IEntityModifier.IEntityModifierListener circleEndListener = new IEntityModifier.IEntityModifierListener() {
							public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
								
							}
							
							public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
								battleActivity.runOnUpdateThread(new Runnable() {
									public void run() {
										battleActivity.getBattleScene().detachChild(circleSprite);
									}
								});
								
								// The effect lands 1.1 s after the circle appears (the 0.6 s grow
								// timer plus the 0.5 s end timer), which follows the user's cast
								// time.
								revive.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
						};
						
						circleSprite.registerEntityModifier(new MoveYModifier(0.5f, circleSprite.getY(), circleSprite.getY(), circleEndListener));
					}
				};
				
				// Frames run 3, 2, 1, 0 and then 4, for 150, 125, 125, 125 and 1000 ms, 1525 ms in
				// all. The sprite is therefore detached 1.1 s in, while frame 4 is still showing.
				circleSprite.animate(new long[] {150L, 125L, 125L, 125L, 1000L}, new int[] {3, 2, 1, 0, 4}, 0);
				
				//After sprite appears, "move" it forward so the listener will run
				circleSprite.registerEntityModifier(new MoveYModifier(0.6f, circleSprite.getY(), circleSprite.getY(), circleGrowListener));
			}
		};
		
		//"Move" the user so the listener will run
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getY(), user.getY(), castListener));
		
		// castSpell and the cast pose are set right after the timer is registered, so the pose is
		// shown for the whole cast time.
		user.castSpell("heal_death");
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter execution applies exactly the same effect as a normal one.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() {
		return "autorevive";
	}
	
	@Override
	public Integer getSortOrder() {
		// Sort order, cost, PP and base cast time are fixed constants from AttackManager; getCost
		// ignores its user argument.
		return AttackManager.SortOrder.AUTOREVIVE;
	}
	
	@Override
	public String getName() {
		return "Auto-Revive";
	}
	
	@Override
	public String getShortDescription() {
		return "Target revives on death.";
	}
	
	@Override
	public String getDescription() {
		return "Bless a target with a holy light so they will automatically revive on death. If cast on a target that already has the buff "
				+ "the target will revive to full on death.";
	}
	
	@Override
	public String getType() {
		return "heal_death";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.AUTOREVIVE;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.AUTOREVIVE;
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
		return AttackManager.CastTime.AUTOREVIVE;
	} 
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// The per-user time is delegated to AttackManager.calculatedTime together with this
		// attack's base time.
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
