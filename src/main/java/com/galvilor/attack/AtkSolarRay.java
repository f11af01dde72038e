/*
 * Defines a single-target light spell for battle. animate runs a cast delay and then a beam effect
 * over the target. Only when the beam's slide ends does it call the battle executeAttack, which
 * turns the user's magic damage into a hit on the target. AndEngine entity modifiers drive the
 * timing, and their listeners chain each stage into the next, so damage lands after the visuals
 * rather than when animate returns. The counter methods reuse the same two paths, and the
 * remaining getters return AttackManager constants and fixed values.
 */
package com.galvilor.attack;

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

public class AtkSolarRay implements Attack {

	/**
	 * Remaining uses. It starts at getMaxPP() and is changed only through setCurrentPP, which
	 * stores whatever it is given without clamping.
	 */
	private Integer currentPP;

	public AtkSolarRay()
	{
		this.currentPP = getMaxPP();
	}
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, 
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		// Magic damage comes from the side-specific modifier and this spell's type string, then
		// intValue truncates it (47.9 becomes 47) before buffs adjust it.
		Double damageToTake = AttackManager.getMagicDamage(
				getModifier(user), user, target, getType());
		
		user.setRawDamageToDeal(damageToTake.intValue());
		// Buffs are resolved on the stored raw damage first, so the value read back on the next
		// line already includes them, and randModifier10 is applied only after that.
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), 
				user.getDebuffsToApply(), user, battleActivity, this, true);
	}
	
	/**
	 * Enemies and player characters use separate modifier constants, so changing one side's value
	 * leaves the other unchanged.
	 */
	private Double getModifier(BattleCharacter user)
	{
		if (user.getIsEnemy())
			return AttackManager.Modifier.SOLARRAY_ENEMY;
		
		return AttackManager.Modifier.SOLARRAY;
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		
		// The field variant does nothing and returns null; getOutOfBattleCast reports "false" for
		// this spell.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		user.faceTarget(target);
		
		final ITextureRegion solarTexture = 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset(
						(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, 
						"animation_solarray.png", 0, 0);

		// The beam starts 15 pixels left of and 215 pixels above the target's position, drawn at
		// about two-thirds opacity.
		final Sprite solarSprite = new Sprite(
				target.getX() -15, target.getY() -215, solarTexture, 
				battleActivity.getVertexBufferObjectManager());
		solarSprite.setAlpha(0.66f);

		final AtkSolarRay ray = this;
		IEntityModifierListener castListener = new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				
				// The beam is attached only once the cast delay ends, so it is not visible while
				// the user is still casting.
				battleActivity.getBattleScene().attachChild(solarSprite);
				
				IEntityModifierListener thunderballListener = new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						
						SoundFxPlayer.playSound("magic_electic_short");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						
						// Detaching is queued on the update thread rather than done directly
						// inside the modifier callback, which runs during the scene update.
						battleActivity.runOnUpdateThread(new Runnable() {
							
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(solarSprite);						
							}
						});

						// Damage is applied after the detach is queued, so the hit animation
						// begins while the beam is being removed.
						ray.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				
				// The beam slides 15 pixels right over 1.5 seconds, and the end of this slide is
				// what triggers the damage.
				solarSprite.registerEntityModifier(
						new MoveXModifier(1.5f, solarSprite.getX(), solarSprite.getX()+15, thunderballListener));
			}
		};

		// A MoveYModifier from the sprite's current Y to the same Y moves nothing. It acts as a
		// timer of user.getCastTime() seconds whose listener plays the cast sound at its start and
		// starts the beam stage at its end.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime(), 
						user.getSprite().getY(), user.getSprite().getY(), castListener));

		// These calls run right after the timer is registered, in the same call, so the cast pose
		// shows for the whole delay.
		user.castSpell("spell_light");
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
		
		return "solarray";
	}
	
	@Override
	public Integer getSortOrder() {
		
		return AttackManager.SortOrder.SOLARRAY;
	}

	@Override
	public String getName() {
		
		return "Solar Ray";
	}

	@Override
	public String getShortDescription() {
		
		return "Light damage.";
	}

	@Override
	public String getDescription() {
		
		return "Focus a beam of light on a single target to deal light damage.";
	}

	@Override
	public String getType() {
		
		return "spell_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		
		return AttackManager.Cost.SOLARRAY;
	}

	@Override
	public String getSpecialCost() {
		
		return null;
	}

	@Override
	public Integer getMaxPP() {
		
		return AttackManager.PP.SOLARRAY;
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
		
		return AttackManager.CastTime.SOLARRAY;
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
