/*
 * Support spell that gives its target a death-power buff sized by the caster's Intl and lasting by
 * Lck and level. animate runs the sequence: a cast-time delay on the caster sprite, then an
 * animated effect over the target, then a one-second delay. After that, executeAttack applies the
 * buff, restores the standing pose and clears the battle pause flag. Counters reuse the same two
 * methods, and cost, PP, cast time and sort order come from AttackManager constants.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusDeathPow;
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

public class AtkRitual implements Attack {
	/**
	 * Each new instance starts full, from AttackManager.PP.RITUAL.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			final BattleActivity battleActivity) {
		// Buff strength is 0.2 plus Intl/800 in float math, e.g. Intl 80 gives 0.2 + 0.1 = 0.3.
		Float buffAmount = .2f + user.getIntl()/800f;
		// Integer division truncates the level term, so Lck 5 at level 25 gives 5 + 2 = 7, and
		// levels below 10 add nothing.
		Integer duration = user.getLck() + user.getLevel()/10;
	
		target.gainBuff(new BuffPlusDeathPow(duration, buffAmount), battleActivity);
		
		user.setCurrentSprite("stand");
		
		// Clearing the pause flag is queued on the engine update thread and happens after the buff
		// is applied on the calling thread.
		battleActivity.runOnUpdateThread(new Runnable(){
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
	public void animate(final BattleCharacter user, 
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		// Kept so the nested listeners can call executeAttack on this attack instead of on the
		// anonymous listener objects.
		final AtkRitual ritual = this;
		
		//create animation
		AnimatedSprite sprite;
		// Seven frames: six of 125 ms and a final 1000 ms hold, 1750 ms in all; tiles 0, 1, 2, 3,
		// 2, 1, 0 play the four-tile strip forward and back.
		final long pFrameDuration[] = {125, 125, 125, 125, 125, 125, 1000};  
		final int pTileIndexes[] = {0, 1, 2, 3, 2, 1, 0}; 
		final ITiledTextureRegion sharpTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_heal4.png",  0, 0, 4, 1);
		AnimationData sharpAnimation = new AnimationData(pFrameDuration, pTileIndexes, 0);
		// Placed 24 units right and down from the target sprite's position and drawn at three
		// times size.
		final AnimatedSprite sharpSprite = new AnimatedSprite(target.getSprite().getX() + 24, target.getSprite().getY() + 24, sharpTexture,	battleActivity.getVertexBufferObjectManager());
		sharpSprite.setScale(3f);
		
		// Fires when the cast delay ends: it attaches and starts the effect, then waits one second
		// before applying the buff.
		final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic")); 
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(sharpSprite);
				
				sharpSprite.animate(sharpAnimation);
				
				IEntityModifier.IEntityModifierListener windListener = new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_mind");
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						ritual.executeAttack(user, target, xCoord, yCoord, battleActivity);
				
						battleActivity.runOnUpdateThread(new Runnable(){
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(sharpSprite);
							}
						});
					}
				};
				// A MoveXModifier from and to the same X moves nothing; it is a one-second timer
				// whose listener applies the buff and then queues removal of the effect sprite.
				user.getSprite().registerEntityModifier(new MoveXModifier(1f, user.getX(), user.getX(), windListener));
			}
		};
		
		sprite = user.getSprite();
		// Same trick on Y: the caster stays put for its cast time, while the listener's start and
		// finish hooks play the cast sound and start the effect.
		sprite.registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		user.castSpell("spell_earth"); 
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);		
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "ritual";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.RITUAL;
	}

	@Override
	public String getName() {
		return "Ritual";
	}

	@Override
	public String getShortDescription() {
		return "Raise death power.";
	}

	@Override
	public String getDescription() {
		return "Invoke a dark ritual on the target to raise death power.";
	}

	@Override
	public String getType() {
		return "support_death";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.RITUAL;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.RITUAL;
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
		return AttackManager.CastTime.RITUAL;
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
