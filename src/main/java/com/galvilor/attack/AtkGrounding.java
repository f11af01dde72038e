/*
 * Implements a support spell that raises the target's wind resistance with a BuffPlusWindRes whose
 * size and duration scale with the caster's stats. animate waits out the caster's cast time with a
 * zero-distance modifier. It then shows a bar sprite on the target's grid cell and a flickering
 * electric sprite on the target for 1.5 s, removes both and calls executeAttack. executeAttack
 * applies the buff, returns the caster to its standing sprite and clears the battle's pause flag
 * on the update thread. The counter variants delegate to the normal ones, and currentPP starts at
 * getMaxPP.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusWindRes;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkGrounding implements Attack {
	/**
	 * Remaining uses of the spell; set to the maximum by the constructor and changed here only
	 * through setCurrentPP.
	 */
	private Integer currentPP;
	
	public AtkGrounding() {
		this.currentPP = this.getMaxPP();
	}
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, 
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// A base of 0.2 plus intelligence divided by 800, in float arithmetic; an Intl of 80 gives
		// 0.2 + 0.1 = 0.3.
		Float buffAmount = 0.2f + (user.getIntl().floatValue() / 800.0f);
		// Level is divided by 10 with integer division before luck is added, so Lck 5 at level 27
		// gives 5 + 2 = 7.
		Integer duration = user.getLck() + (user.getLevel() / 10);
		
		target.gainBuff(new BuffPlusWindRes(duration, buffAmount), battleActivity);
		
		user.setCurrentSprite("stand");
		// Unpausing is posted to the update thread and does not run inside the modifier callback
		// that called this method.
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
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, 
			final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		
		// A single-frame region loaded at the top-left of the shared attack atlas.
		ITextureRegion barTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_grounding.png", 0, 0);
		// Battle coordinates are 1-based with 51-pixel cells and a 40-pixel downward offset, so
		// cell (3, 2) maps to (102, 91).
		final Sprite barSprite = new Sprite((target.getBattleCoordX() - 1) * 51,  (target.getBattleCoordY() - 1) * 51 + 40, barTexture, battleActivity.getVertexBufferObjectManager());
		// Three frames in one row, loaded at x 52 of the same atlas, beside the bar region at x 0.
		ITiledTextureRegion electricTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_thunderblast.png", 52, 0, 3, 1);
		// Placed 15 pixels right of and 8 pixels below the target's position.
		final AnimatedSprite electricSprite = new AnimatedSprite(target.getX() + 15,  target.getY() + 8, electricTexture, battleActivity.getVertexBufferObjectManager());
		
		// Kept so the nested listener can call executeAttack on this instance.
		final AtkGrounding grounding = this;
		
		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				//attach bar sprite
				battleActivity.getBattleScene().attachChild(barSprite);
				
				//attach electric sprite
				battleActivity.getBattleScene().attachChild(electricSprite);
				
				IEntityModifierListener thunderballListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_electic_short");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						//remove bar and electric sprites after finished
						battleActivity.runOnUpdateThread(new Runnable() {
							// Both sprites are removed in a single update-thread task; the buff is
							// applied right after.
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(barSprite);
								battleActivity.getBattleScene().detachChild(electricSprite);
							}
						});
						
						//execute attack
						grounding.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};	
				// Long 100 ms frames alternate with short 20 ms ones in a 240 ms cycle. With loop
				// count 99 it keeps flickering well past the 1.5 s hold that ends the effect.
				electricSprite.animate(new AnimationData(new long[] {100L,20L,100L,20L}, new int[] {0,1,0,2}, 99));
				// A zero-distance 1.5 s hold on the bar sprite whose finish ends the effect.
				barSprite.registerEntityModifier(
						new MoveYModifier(1.5f, barSprite.getY(), barSprite.getY(), thunderballListener));
			}
		};	
		
		// A zero-distance modifier on the caster's sprite lasting the cast time; it serves only as
		// a timer for castListener.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		//play animations
		user.castSpell("spell_earth");
		// Set after the timer is registered, so the cast pose shows during the wait.
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies the same buff as a normal cast.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "grounding";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.GROUNDING;
	}
	
	@Override
	public String getName() {
		return "Grounding";
	}

	@Override
	public String getShortDescription() {
		return "Raise wind res.";
	}
	
	@Override
	public String getDescription() {
		return "Ground the target to raise wind res.";
	}

	@Override
	public String getType() {
		return "support_earth";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.GROUNDING;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.GROUNDING;
	}
	
	public Integer getCurrentPP() {
		return currentPP;
	}

	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.GROUNDING;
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
