/*
 * Implements a single-target ranged physical attack. animate flies a shuriken sprite from the user
 * to the target, and when that flight ends it calls executeAttack, which computes damage and
 * passes it to the target's damage animation. The counter methods reuse the same two methods
 * unchanged. The remaining getters report fixed attack constants, mostly read from AttackManager,
 * and PP is the only per-instance state.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkShuriken implements Attack {
	/**
	 * Filled by calling getMaxPP while the object is being constructed; this is possible because
	 * that getter reads only an AttackManager constant and no instance field.
	 */
	private Integer currentPP = this.getMaxPP();

	public AtkShuriken() {
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		final BattleCharacter tar = target;
		// Runs when the projectile lands, so it undoes the ranged pose that animate set.
		user.setCurrentSprite("stand");
		Double damageToTake = 0.0;
		// Damage uses the side-specific modifier from getModifier and is truncated to an int and
		// stored on the user, so that resolveBuffsDealDamage can work on it.
		damageToTake = AttackManager.getPhysicalDamage(this.getModifier(user), user, tar, false);
		user.setRawDamageToDeal(damageToTake.intValue());
		user.resolveBuffsDealDamage(battleActivity, this, tar, true, "ranged");
		// Raw damage is read back from the user after resolveBuffsDealDamage, so whatever that
		// call leaves there is what the target receives. The last argument is true because the
		// single target is also the final one.
		tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}
	
	
	/**
	 * Chooses the enemy or player damage modifier according to the user's side.
	 */
	private Double getModifier(BattleCharacter user) {
		if (user.getIsEnemy()) {
			return AttackManager.Modifier.SHURIKEN_ENEMY;
		} else {
			return AttackManager.Modifier.SHURIKEN;
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Has no effect outside battle and returns null.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);

		// A fresh texture region is created on every call, from the asset placed at (0, 64) in the
		// shared attack atlas.
		ITextureRegion shurikenTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_shuriken.png", 0, 64);
		final Sprite shurikenSprite = new Sprite(user.getSprite().getX() + 24, user.getSprite().getY() + 24, shurikenTexture, battleActivity.getVertexBufferObjectManager());

		// Attached before the move is registered, so the sprite is visible for the whole flight.
		battleActivity.getBattleScene().attachChild(shurikenSprite);

		final AtkShuriken shuriken = this;

		// On start it plays the throw sound and the user's attack sound. On finish it applies
		// damage first and only then queues the sprite's removal.
		IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_throw");
				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				shuriken.executeAttack(user, target, xCoord, yCoord, battleActivity);
				// Detaching is deferred to a later update pass through runOnUpdateThread instead
				// of being done inside the modifier callback while the scene is being updated.
				battleActivity.runOnUpdateThread(new Runnable() {
					public void run() {
						battleActivity.getBattleScene().detachChild(shurikenSprite);
					}
				});
			}
		};

		// The 0.4-second move starts 16 px into the user's sprite and ends at an offset from the
		// target's position, so damage lands exactly when the flight ends.
		shurikenSprite.registerEntityModifier(new MoveModifier(0.4f, user.getSprite().getX() + 16, target.getX() + 16, user.getSprite().getY() + 16, target.getY() + 32, thunderballListener));
		// Set after the move is registered; executeAttack switches the user back to stand when the
		// flight ends.
		user.setCurrentSprite("ranged");
	}


	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// A counter follows the same damage path as a normal use.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// A counter plays the same projectile flight, which ends in the normal executeAttack.
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	
	
	

//Attack constants
	@Override
	public String getId() {
		return "shuriken";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SHURIKEN;
	}

	@Override
	public String getName() {
		return "Shuriken";
	}

	@Override
	public String getShortDescription() {
		return "Physical damage from range.";
	}
	
	@Override
	public String getDescription() {
		return "Throws a shuriken at an enemy to deal physical damage.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}
	
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SHURIKEN;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.SHURIKEN;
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
		return AttackManager.CastTime.SHURIKEN;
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
		// Always reports the attack as affordable, without consulting getCost.
		return true;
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
