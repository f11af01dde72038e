/*
 * Double Time plays a cast and stopwatch animation, then gives the target a BuffDoubleTimeWait
 * covering two future turns. animate chains timers through entity modifiers: a no-op MoveYModifier
 * on the user sprite lasts the cast time, then its listener shows two ghost copies and the clock.
 * A second 1.2-second no-op modifier then calls executeAttack and removes the extra sprites.
 * executeAttack finally unpauses the battle timer, so the battle clock stays paused until the
 * whole chain has run. The counter variants simply delegate to the normal ones.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffDoubleTimeWait;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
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

public class AtkDoubleTime implements Attack{
	/**
	 * Filled to getMaxPP() on construction and otherwise changed only through setCurrentPP.
	 */
	private Integer currentPP;

	public AtkDoubleTime() {
		super();
		this.currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Default schedule skips a turn, so on turn 5 the buff covers turns 7 and 8 and leaves
		// turn 6 as the wait.
		Integer turn1 = LoadedSave.getBattle().getTurnNumber() + 2;
		Integer turn2 = LoadedSave.getBattle().getTurnNumber() + 3;
		
		// A target already acting more than once this turn is under Double or Triple Time, so the
		// schedule moves one turn earlier (turn 5 gives 6 and 7). Any pending wait buff of either
		// kind is faded before the new one is added.
		if(target.getNumberOfAttacksThisTurn()>1) {
			turn1 = LoadedSave.getBattle().getTurnNumber() + 1;
			turn2 = LoadedSave.getBattle().getTurnNumber() + 2;
			
			target.fadeBuff("buff_double_time_wait", battleActivity);
			target.fadeBuff("buff_triple_time_wait", battleActivity);
			
			target.gainBuff(new BuffDoubleTimeWait(turn1,turn2), battleActivity);
		} else {
			target.gainBuff(new BuffDoubleTimeWait(turn1,turn2), battleActivity);
		}
	
		user.setCurrentSprite("stand");
		// Unpausing is posted to the update thread because this method is reached from a modifier
		// callback in animate.
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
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
		// Kept so the nested listeners can call executeAttack, since this inside them names the
		// anonymous listener.
		final AtkDoubleTime time = this;
		user.rightPosition();

		// Stopwatch strip cut as 16 columns by 1 row from the atlas origin, matching frame indices
		// 0 to 15 used below.
		ITiledTextureRegion clockTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_stopwatch.png", 0, 0, 16, 1);		
		final AnimatedSprite clockSprite = new AnimatedSprite(user.getX()+24.5f, user.getY()-18f, clockTexture, battleActivity.getVertexBufferObjectManager());

		// Ghost copies use the battle guy's texture, not the user's, placed 32 pixels to each side
		// of the user.
		final AnimatedSprite guySprite1 = new AnimatedSprite(user.getX()-32f, user.getY(), LoadedSave.getBattle().getGuy().getSprite().getTiledTextureRegion(), battleActivity.getVertexBufferObjectManager());
		final AnimatedSprite guySprite2 = new AnimatedSprite(user.getX()+32f, user.getY(), LoadedSave.getBattle().getGuy().getSprite().getTiledTextureRegion(), battleActivity.getVertexBufferObjectManager());
		guySprite1.setAlpha(0.66f);
		guySprite2.setAlpha(0.66f);
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(final IModifier<IEntity> pModifier,final IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));			
			}

			public void onModifierFinished(final IModifier<IEntity> pModifier,final IEntity pItem) {
				battleActivity.getBattleScene().attachChild(guySprite1);
				battleActivity.getBattleScene().attachChild(guySprite2);
				// Loops frames 45 and 46 at 500 ms each until the copies are detached.
				guySprite1.animate(new AnimationData(new long[]{500,500}, 45, 46, true));
				guySprite2.animate(new AnimationData(new long[]{500,500}, 45, 46, true));
				// The real guy sprite stays hidden while the copies show and is made visible again
				// in the cleanup runnable.
				LoadedSave.getBattle().getGuy().getSprite().setVisible(false);
				
				IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
					
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						SoundFxPlayer.playSound("magic_clock");
					}

					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						// The buff is applied before cleanup is queued, so the effect lands even
						// though sprites are removed a frame later.
						time.executeAttack(user, target, xCoord, yCoord, battleActivity);
						// Scene changes are queued on the update thread instead of being made
						// inside the modifier callback.
						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(clockSprite);
								battleActivity.getBattleScene().detachChild(guySprite1);
								battleActivity.getBattleScene().detachChild(guySprite2);
								LoadedSave.getBattle().getGuy().getSprite().setVisible(true);
							}
						});
					}
					
				};		
			
				battleActivity.getBattleScene().attachChild(clockSprite);
				// One full turn of the clock slowing down, then the quarter frames spinning fast
				clockSprite.animate(new AnimationData(new long[]{100,100,100,100,80,80,80,80,60,60,60,60,35,35,35,35,10,10,10,10,10,10,10,10}, new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,3,7,11,15,3,7,11,15}, 0));
				// Same start and end Y makes this a pure 1.2-second timer; its listener is the
				// inner castListener, which shadows the outer one.
				user.getSprite().registerEntityModifier(new MoveYModifier(1.2f, user.getSprite().getY(), user.getSprite().getY(),castListener));
			}
		};
		
		// Outer timer lasting the user's cast time, with no visible movement, whose finish starts
		// the ghost and clock stage.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(),castListener));
		// Passes the literal "spell_time", while getType returns "support_time".
		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies the same buff with no separate rules.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Counter animation is identical to the normal cast.
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	public String getId() {
		return "doubletime";
	}
	
	public Integer getSortOrder() {
		return AttackManager.SortOrder.DOUBLETIME;
	}
	
	public String getName() {
		return "Double Time";
	}

	public String getShortDescription() {
		return "Wait, then attack twice.";
	}
	
	public String getDescription() {
		return "Wait for one turn, then attack twice for two turns. Takes effect next turn if cast under the effects of Double Time or Triple Time.";
	}

	public String getType() {
		return "support_time";
	}
	
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.DOUBLETIME;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}

	public Integer getMaxPP() {
		return AttackManager.PP.DOUBLETIME;
	}

	public Integer getCurrentPP() {
		return currentPP;
	}

	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	public Float getBaseTime() {
		return AttackManager.CastTime.DOUBLETIME;
	}
	
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	public Range getRange() {
		return Range.self();
	}

	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	
	public String getOutOfBattleCast() {
		return "false";
	}
	
	public boolean hideInMenu() {
		return false;
	}

	public boolean showName() {
		return true;
	}
	
	@Override
	public boolean isRepeatable() {
		return true;
	}
}
