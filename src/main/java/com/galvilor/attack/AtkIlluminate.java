/*
 * Illuminate, a support spell that gives one target a light power buff. animate turns the caster
 * toward the target, waits out the cast time, then shows a half-transparent circle above the
 * target and runs two still timers back to back. When the second ends the circle is detached and
 * executeAttack applies a BuffPlusLightPow scaled by the caster's stats, stands the caster up and
 * unpauses the battle timer.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusLightPow;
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

public class AtkIlluminate implements Attack {

	/**
	 * Filled from getMaxPP when the attack object is built; it changes only through setCurrentPP.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			final BattleActivity battleActivity) {
		// Strength is 0.2 plus intelligence over 800: intelligence 160 gives 0.4.
		Float buffAmount = 0.2f + (user.getIntl() / 800f);
		// Only the level is divided, with integer division: luck 4 and level 25 give 4 + 2 = 6.
		Integer duration = user.getLck() + user.getLevel()  / 10;
		target.gainBuff(new BuffPlusLightPow(duration, buffAmount), battleActivity);
		//end animation
		user.setCurrentSprite("stand");
		// Unpausing the timer is queued on the update thread as the last step of the spell.
		battleActivity.runOnUpdateThread( new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {return null;}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		user.faceTarget(target); //turn to look at target

		final ITiledTextureRegion circleTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) (battleActivity.getAttackTextureAtlas()), battleActivity, "animation_revive.png", 0, 0, 5, 1);
		// Placed at the target's own X and 231 pixels above its Y.
		final AnimatedSprite circleSprite = new AnimatedSprite(target.getX(), target.getY() - 231, circleTexture, battleActivity.getVertexBufferObjectManager());
		// Scaling from the top-left corner keeps that point fixed, so doubling the size grows the
		// circle right and down toward the target.
		circleSprite.setScaleCenter(0.0f, 0.0f);
		circleSprite.setScale(2.0f);
		circleSprite.setAlpha(0.5f);
		// Until the cast ends the sprite is set to hold frame 3 alone; it is not attached yet.
		circleSprite.animate(new long[]{1000},new int[]{3}, 0); //show just fully faded in alpha

		final AtkIlluminate illuminate = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				//light circle shining down on target
				battleActivity.getBattleScene().attachChild(circleSprite);
				IEntityModifier.IEntityModifierListener lightListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						IEntityModifier.IEntityModifierListener lightListener = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								//remove the animated sprite and execute attack
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(circleSprite);
									}
								});
								// The buff is applied in the same callback that queued the detach,
								// so it may land while the circle is still shown.
								illuminate.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						};
						circleSprite.registerEntityModifier(new MoveYModifier(0.5f, circleSprite.getY(), circleSprite.getY(), lightListener));
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_revive");
					}
				};
				// Frames 3, 2, 1 and 0 play over 525 ms, then frame 4 holds for 1000 ms.
				circleSprite.animate(new long[]{150,125,125,125,1000},new int[]{3,2,1,0,4},0); //animate the circle over time
				// A 0.6 second still timer; its end starts a 0.5 second one, so the circle stays
				// 1.1 seconds before it is removed and the buff applied.
				circleSprite.registerEntityModifier(new MoveYModifier(0.6f, circleSprite.getY(), circleSprite.getY(), lightListener));
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
		};
		// Unmoving MoveYModifier that only delays castListener by the caster's cast time.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_light");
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
	public String getId() {
		return "illuminate";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.ILLUMINATE;
	}

	@Override
	public String getName() {
		return "Illuminate";
	}

	@Override
	public String getShortDescription() {
		return "Raise light power.";
	}

	@Override
	public String getDescription() {
		return "Light up the target to increase light power.";
	}

	@Override
	public String getType() {
		return "support_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.ILLUMINATE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.ILLUMINATE;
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
		return AttackManager.CastTime.ILLUMINATE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// executeAttack ignores the range and coordinates and buffs only the given target.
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
