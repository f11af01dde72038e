/*
 * Implements a support spell that lifts a single target to raise its earth resistance. animate
 * holds the user in a cast pose for its cast time. It then puts a shadow on the target's tile,
 * raises the target sprite 18 pixels and keeps it up until a 1.5-second timer ends. On that end,
 * the shadow is detached, the sprite is lowered by the same 18 pixels, and executeAttack gives the
 * target a BuffPlusEarthRes and resumes the battle timer on the update thread.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusEarthRes;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;

public class AtkHover implements Attack {
	
	private Integer currentPP = this.getMaxPP();

	public void executeAttack(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {

		// Scaling uses intelligence alone, so 40 gives 0.2 + 40/800 = 0.25. The float cast keeps
		// the division from truncating.
		Float buffAmount = 0.2f + (float)(user.getIntl()) / 800f;
		// Duration is luck plus level/10 with integer division, so luck 6 at level 19 lasts 7.
		final BuffPlusEarthRes buff = new BuffPlusEarthRes(user.getLck() + user.getLevel()/10, buffAmount);
		target.gainBuff(buff, battleActivity);

		user.setCurrentSprite("stand");
		
		// Resuming is queued on the update thread instead of running inside the modifier callback
		// that got here.
		battleActivity.runOnUpdateThread(new Runnable() {
  			@Override
  			public void run() {
  				// resume the battle timer
				battleActivity.setPauseTimer(false);
  			}
  		});

	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	public void animate(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		
		user.faceTarget(target);

		final ITextureRegion shadowTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_hazard_shadow.png", 0, 0);
		// The shadow goes at the target tile's origin, 51 pixels per 1-based coordinate, with 32
		// added to Y. For tile (2, 3) that is (51, 134).
		final Sprite shadowSprite = new Sprite(((target.getBattleCoordX() - 1) * 51),
				((target.getBattleCoordY() -1) * 51) + 32,
				shadowTexture, battleActivity.getVertexBufferObjectManager());
		// One below the target's z-index, so once children are sorted the shadow draws beneath the
		// target.
		shadowSprite.setZIndex(target.getSprite().getZIndex() - 1);
	    
	    final AtkHover hover = this;
	    
		final IEntityModifierListener castListener = new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
				
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {

				battleActivity.getBattleScene().attachChild(shadowSprite);
				// The z-index set earlier only takes effect once the children are sorted.
				battleActivity.sortChildren();
				
				final IEntityModifierListener hoverListener = new IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						
						SoundFxPlayer.playSound("magic_wind");
						
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						
						battleActivity.runOnUpdateThread(new Runnable() {
				  			@Override
				  			public void run() {
				  				battleActivity.getBattleScene().detachChild(shadowSprite);
				  			}
				  		});
						
						// drop the target back down after hovering
						target.getSprite().setY(target.getSprite().getY() + 18f);
						
						// The buff is granted only after the target has been lowered again.
						hover.executeAttack(user, target, xCoord, yCoord, battleActivity);
						
					}

				};
				
				// lift the target; the X modifier only acts as a timer for the hover
				target.getSprite().registerEntityModifier(
						new MoveYModifier(1f, target.getY(), target
								.getY() - 18f, EaseBackOut
								.getInstance()));
				// At 1.5 seconds this timer outlasts the 1-second lift, so the target stays raised
				// for half a second before the listener lowers it.
				target.getSprite().registerEntityModifier(
						new MoveXModifier(1.5f, target.getX(),
								target.getX(), hoverListener));

			}

		};
		
		// Equal start and end Y make this a pure delay of the user's cast time before the lift
		// begins.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime(), user.getSprite()
						.getY(), user.getSprite()
						.getY(), castListener));
		
		user.castSpell("spell_earth");
		
		user.setCurrentSprite("cast");

	}

	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	public String getId() {
		return "hover";
	}

	public Integer getSortOrder() {
		return AttackManager.SortOrder.HOVER;
	}

	public String getName() {
		return "Hover";
	}

	public String getShortDescription() {
		return "Raise earth resistance.";
	}

	public String getDescription() {
		return "Make the target hover to raise earth resistance.";
	}

	public String getType() {
		return "support_wind";
	}

	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.HOVER;
	}
	
	public String getSpecialCost() {
		return null;
	}

	public Integer getMaxPP() {
		return AttackManager.PP.HOVER;
	}

	public Integer getCurrentPP() {
		return currentPP;
	}

	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	public Float getBaseTime() {
		return AttackManager.CastTime.HOVER;
	}

	public Float getCalculatedTime(GenericCharacter user) {
		
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	public Range getRange() {
		
		// Only the chosen target is buffed. The range governs which characters can be picked.
		return Range.allRangeNodeg();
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
	
	public boolean isRepeatable() {
		return true;
	}

}
