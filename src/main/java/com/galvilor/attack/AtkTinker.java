/*
 * Runs a support move that, once a gear animation ends, gives the target two buffs and restarts
 * the battle timer. animate puts two gear sprites over the target and spins them one full turn and
 * back. The listener on the return spin removes the sprites and calls executeAttack, so the buffs
 * land only after the animation. counterExecute and counterAnimate reuse those same two methods.
 * The remaining members report fixed values, mostly AttackManager constants, plus a per-instance
 * PP count.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffMaxAll;
import com.galvilor.buff.BuffOverTime;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkTinker implements Attack {

	/**
	 * Set during field initialization from getMaxPP, which returns a constant, so each new
	 * instance starts at full PP before the empty constructor body runs.
	 */
	private Integer currentPP = this.getMaxPP();

	public AtkTinker(){
	}

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target_t, 
			Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		final BattleCharacter target = target_t;
		// This value goes only to BuffMaxAll; BuffOverTime is given its own literal 2.
		Integer duration = 6;
		//Do this instead of base damage
		target.gainBuff(new BuffMaxAll(duration), battleActivity);
		target.gainBuff(new BuffOverTime(2), battleActivity);
		// Undoes the "ranged" pose that animate set while the gears spun.
		user.setCurrentSprite("stand");
		// The timer resumes through a Runnable posted to the update thread rather than being set
		// in place here; it is queued after both buffs are applied.
		battleActivity.runOnUpdateThread(new Runnable(){
			public void run(){
				battleActivity.setPauseTimer(false);
			}
		});
		
	}
	
	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
		// Has no field effect and returns null; getOutOfBattleCast also reports "false" for this
		// move.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// Final copies so the anonymous listeners below can reach this attack and its arguments.
		final AtkTinker tinker = this;
		final BattleCharacter user_t = user;
		final BattleCharacter target_t = target;
		user.faceTarget(target);
		// The gear region is built from the asset at atlas position 0,0 on every animate call;
		// both gears share it.
		ITextureRegion gearTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_gear.png", 0, 0);
		// The gears sit side by side, the second 32 pixels right of the first, both 16 pixels
		// below the target sprite's Y.
		final Sprite gear1Sprite = new Sprite(target.getSprite().getX(), 
				target.getSprite().getY() + 16, gearTexture, 
				battleActivity.getVertexBufferObjectManager());
		final Sprite gear2Sprite = new Sprite(target.getSprite().getX() + 32, 
				target.getSprite().getY() + 16, gearTexture, 
				battleActivity.getVertexBufferObjectManager());
		// The 45-degree start makes the second gear's spin from 45 to -315 a full turn in the
		// opposite direction to the first gear's 0 to 360.
		gear2Sprite.setRotation(45);
		battleActivity.getBattleScene().attachChild(gear1Sprite);
		battleActivity.getBattleScene().attachChild(gear2Sprite);
		// Only gear1's modifier carries this listener, so the return spin starts when gear1's
		// 1.4-second turn ends; gear2's 1.39-second turn has finished just before.
		IEntityModifier.IEntityModifierListener gearListener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound("weapon_drill");
			}
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				
				// Spin the gears back, then apply the buffs
				IEntityModifier.IEntityModifierListener gearListener = new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							SoundFxPlayer.playSound("weapon_drill");
					}
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.runOnUpdateThread(new Runnable(){
							public void run(){
								// Removal is queued on the update thread rather than done inside
								// the modifier callback.
								battleActivity.getBattleScene().detachChild(gear1Sprite);
								battleActivity.getBattleScene().detachChild(gear2Sprite);
							}
						});
						// Runs right after queuing the removal, without waiting for the Runnable
						// to execute.
						tinker.executeAttack(user_t, target_t, xCoord, yCoord, battleActivity);
					}
				};
				gear1Sprite.registerEntityModifier(new RotationModifier(1.4f, 360, 0, gearListener));
				// Return spin: the same angles reversed, so each gear ends at its starting
				// rotation.
				gear2Sprite.registerEntityModifier(new RotationModifier(1.39f, -315, 45));
			}
		};
		gear1Sprite.registerEntityModifier(new RotationModifier(1.4f, 0, 360, gearListener));
		gear2Sprite.registerEntityModifier(new RotationModifier(1.39f, 45, -315));
		// This is set after the modifiers are registered; executeAttack later switches the pose
		// back to "stand".
		user.setCurrentSprite("ranged");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter runs exactly the same buffs and animation as a normal use.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "tinker";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.TINKER;
	}

	@Override
	public String getName() {
		return "Tinker";
	}

	@Override
	public String getShortDescription() {
		return "Max all stats.";
	}

	@Override
	public String getDescription() {
		return "Raise all of the target's stats to their maximums.";
	}

	@Override
	public String getType() {
		return "melee_support";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.TINKER;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.TINKER;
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
		return AttackManager.CastTime.TINKER;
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
	public boolean canAfford(GenericCharacter user){
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Returned as a String, not a boolean.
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
