/*
 * Defines a time support spell that gives its target a speed buff whose size and length come from
 * the caster's stats. animate chains two no-motion timers on the caster's sprite: first the cast
 * delay, then 1.2 seconds of a stopwatch effect over the target. After that, the battle
 * executeAttack grants the buff, resets the caster's pose and unpauses the battle timer on the
 * update thread. The other getters return AttackManager constants or fixed values.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusSpd;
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
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkSpeedUp implements Attack {

	/**
	 * Remaining uses, initialised to getMaxPP(); setCurrentPP stores any value without checks.
	 */
	private Integer currentPP;

	public AtkSpeedUp()
	{		
		this.currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, 
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		// The amount is a base of 0.20 plus (intl + timePow) / 500, so intl 30 and timePow 20 give
		// 0.20 + 0.10 = 0.30.
		Float buffAmount = (float) (0.20F + ((user.getIntl() + user.getTimePow()) / 500F));
		// The duration is luck plus a tenth of the level: luck 5 at level 40 gives 9.
		Integer duration = user.getLck() + (user.getLevel() / 10);
		
		target.gainBuff(new BuffPlusSpd(duration, buffAmount), battleActivity);
		
		// The caster's pose returns to stand here, because animate left it in cast.
		user.setCurrentSprite("stand");
		
		// Unpausing is queued on the update thread and happens after the buff has been granted.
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
	public void animate(final BattleCharacter user, final BattleCharacter target, 
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		user.faceTarget(target);

		final ITiledTextureRegion clockTexture = 
				BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
						(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), 
						battleActivity, "animation_stopwatch.png", 0, 0, 16, 1);

		// The stopwatch sits 24.5 pixels right of and 18 pixels above the target.
		final AnimatedSprite clockSprite = new AnimatedSprite(
				target.getX() +24.5f, target.getY() -18, clockTexture, battleActivity.getVertexBufferObjectManager());

		final AtkSpeedUp up = this;

		IEntityModifierListener castListener = new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {

				IEntityModifierListener castListener2 = new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {

						SoundFxPlayer.playSound("magic_clock");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {

						// The buff is granted before the clock's detach is queued on the update
						// thread.
						up.executeAttack(user, target, xCoord, yCoord, battleActivity);

						battleActivity.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {

								battleActivity.getBattleScene().detachChild(clockSprite);
							}
						});
					}
				};

				battleActivity.getBattleScene().attachChild(clockSprite);

				// Tiles 0 to 15 play in order, with frame times shrinking from 100 ms to 35 ms.
				// Tiles 3, 7, 11 and 15 then flash twice at 10 ms each, giving 1180 ms in all,
				// which fits inside the 1.2-second timer below.
				clockSprite.animate(new AnimationData(
						new long[]{100L, 100L, 100L, 100L, 80L, 80L, 80L, 80L, 60L, 60L, 60L, 60L, 35L, 35L, 35L, 35L, 
								10L, 10L, 10L, 10L, 10L, 10L, 10L, 10L}, 
								new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 
								3, 7, 11, 15, 3, 7, 11, 15}, 0));

				// A second no-motion timer, registered on the caster's sprite rather than the
				// clock, sets how long the clock stays before the buff is applied.
				user.getSprite().registerEntityModifier(
						new MoveYModifier(1.2f, 
								user.getSprite().getY(), user.getSprite().getY(), castListener2));
			}
		};

		// This no-motion timer sets the cast delay, and the clock is attached only when it ends.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime(), 
						user.getSprite().getY(), user.getSprite().getY(), castListener));

		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user,
			BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {

		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user,
			BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {

		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {

		return "speedup";
	}
	
	@Override
	public Integer getSortOrder() {
		
		return AttackManager.SortOrder.SPEEDUP;
	}

	@Override
	public String getName() {

		return "Speed Up";
	}

	@Override
	public String getShortDescription() {

		return "Raise SPD.";
	}

	@Override
	public String getDescription() {

		return "Warp time to increate target's SPD.";
	}

	@Override
	public String getType() {

		return "support_time";
	}

	@Override
	public Integer getCost(GenericCharacter user) {

		return AttackManager.Cost.SPEEDUP;
	}

	@Override
	public String getSpecialCost() {

		return null;
	}

	@Override
	public Integer getMaxPP() {

		return AttackManager.PP.SPEEDUP;
	}

	@Override
	public Integer getCurrentPP() {

		return this.currentPP;
	}

	@Override
	public void setCurrentPP(Integer currentPP) {

		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() {

		return AttackManager.CastTime.SPEEDUP;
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
