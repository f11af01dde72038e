/*
 * Implements a time spell that lowers one target's SPD. animate runs two chained timers built from
 * MoveYModifiers that leave the user's sprite in place. The first lasts the user's cast time and
 * then attaches a stopwatch animation above the target. The second lasts 2.8 seconds, then calls
 * executeAttack and removes the stopwatch. executeAttack deals no damage: it queues a
 * DebuffMinusSpd whose size and duration come from the user's stats, and lets the target animate
 * the debuffs.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffMinusSpd;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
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

public class AtkSlowDown implements Attack {
	private Integer currentPP = this.getMaxPP();

	public AtkSlowDown() {
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {

		final Float buffAmount;
		final Integer duration;
		
		user.setRawDamageToDeal(100);
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");
		// The SPD reduction starts at 0.1 and grows by 0.001 per point of INT plus time power; for
		// example, INT 50 and time power 30 give 0.1 + 80/1000 = 0.18.
		buffAmount = (0.1f + (user.getIntl() + user.getTimePow()) / 1000.0f);
		// level / 10 is integer division, since the sum is assigned to an Integer, so LCK 5 at
		// level 27 gives 5 + 2 = 7 turns.
		duration = user.getLck() + user.getLevel() / 10;
		user.getDebuffsToApply().add(new DebuffMinusSpd(duration, buffAmount));
		
		// Uses animateDebuffs instead of animateDamage, with true because the single target is the
		// final one.
		target.animateDebuffs(user.getDebuffsToApply(), user, battleActivity, this, true);
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);

		// The stopwatch sheet is read as 16 tiles in one row, starting at (0, 0) in the attack
		// atlas.
		ITiledTextureRegion clockTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_stopwatch.png", 0, 0, 16, 1);
		// Created up front but attached only after the cast timer ends, just above the target.
		final AnimatedSprite clockSprite = new AnimatedSprite(target.getX() + 24.5f, target.getY() - 18, clockTexture, battleActivity.getVertexBufferObjectManager());
		final AtkSlowDown down = this;

		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				IEntityModifier.IEntityModifierListener finishListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_clock2");
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// The debuff is applied before the stopwatch is queued for removal.
						down.executeAttack(user, target, xCoord, yCoord, battleActivity);
						
						// Removal is deferred to the update thread instead of being done inside
						// the modifier callback.
						battleActivity.runOnUpdateThread(new Runnable() {
							public void run() {
								battleActivity.getBattleScene().detachChild(clockSprite);
							}
						});
					}
				};
				
				battleActivity.getBattleScene().attachChild(clockSprite);
				AnimatedSprite sprite;
				sprite = clockSprite;
				// Each duration in milliseconds pairs with the frame index at the same position.
				// Durations rise from 70 to 170 ms in groups of four, so the frames stay on screen
				// longer and longer, and the 24 entries total 2880 ms. A loop count of 0 plays the
				// sequence once.
				sprite.animate(new AnimationData(new long[]{70, 70, 70, 70, 90, 90, 90, 90, 110, 110, 110, 110, 130, 130, 130, 130, 150, 150, 150, 150, 170, 170, 170, 170}, new int[]{3, 5, 7, 9, 11, 13, 15, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 0, 1}, 0));
				// This 2.8-second timer ends about 80 ms before the 2880 ms frame sequence, so the
				// stopwatch is removed just before its last frame finishes.
				user.getSprite().registerEntityModifier(new MoveYModifier(2.8f, user.getSprite().getY(), user.getSprite().getY(), finishListener));
			}
		};

		// The first timer lasts the user's cast time; the spell cast and the cast pose are started
		// right after it is registered.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_time");
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies the same slow debuff without replaying the stopwatch.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

//Attack constants
	@Override
	public String getId() {
		return "slowdown";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SLOWDOWN;
	}

	@Override
	public String getName() {
		return "Slow Down";
	}

	@Override
	public String getShortDescription() {
		return "Lower SPD.";
	}
	
	@Override
	public String getDescription() {
		return "Warp time to lower target's SPD.";
	}

	@Override
	public String getType() {
		return "support_time";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SLOWDOWN;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.SLOWDOWN;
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
		return AttackManager.CastTime.SLOWDOWN;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		// Delegates the cost check to AttackManager.
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Returned as the string "false", not as a boolean.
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
