/*
 * Implements an earth spell that deals magic-type damage to one battle target; the field overload
 * does nothing and returns null. animate runs first: it turns the user toward the target and
 * starts the cast pose, then uses move modifiers whose start and end positions match as timers.
 * Those timers chain a cast delay, a root sprite appearing over the target and a whip strike. Only
 * the last timer's callback calls executeAttack. executeAttack computes raw damage, stores it on
 * the user, lets the user's buffs adjust it and then has the target play the damage, and the
 * counter methods reuse the same two methods.
 */
package com.galvilor.attack;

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

public class AtkRootWhip implements Attack{

	/**
	 * Set to the maximum from AttackManager when the attack object is built; setCurrentPP replaces
	 * it afterwards.
	 */
	private Integer currentPP = this.getMaxPP();

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// calc base damage
		Double totalDamage = 0.0;
		
		// Base damage is intelligence times a side-specific modifier plus the level gap, e.g.
		// intelligence 20, modifier 1.5 and levels 10 against 8 give 30 + 10 - 8 = 32.
		totalDamage += user.getIntl() * this.getModifier(user) + user.getLevel() - target.getLevel();
		
		// average the target's magic damage reduction with full damage
		totalDamage = totalDamage * (target.getMagDamageReduction() + ((1-target.getMagDamageReduction())/2));
		
		// The step above multiplies by (1 + r) / 2 for reduction r, so r = 0.5 turns 32 into 24.
		// The earth difference is added after that scaling, so power 5 and resistance 2 give 27,
		// and a resistance above power lowers the total.
		totalDamage += user.getEarthPow() - target.getEarthRes();
		
		// intValue truncates toward zero, so 27.9 becomes 27; the buff step below works on this
		// stored value.
		user.setRawDamageToDeal(totalDamage.intValue());
		
		// Runs before the damage is read back, so whatever the user's buffs leave in the raw
		// damage is what reaches the target.
		user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");
		
		// Reads the possibly buff-adjusted raw damage, randomizes it through
		// AttackManager.randModifier10 and hands it to the target together with the debuffs the
		// user has queued.
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);


	}
	
	/**
	 * The enemy constant is used when the caster is on the enemy side, so the same formula scales
	 * differently for monsters and party members.
	 */
	private Double getModifier(BattleCharacter user){
		if(user.getIsEnemy()){
			return AttackManager.Modifier.ROOTWHIP_ENEMY;
		}else{
			return AttackManager.Modifier.ROOTWHIP;
		}
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		user.faceTarget(target);
		
		final ITiledTextureRegion rootTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_root.png", 0, 0, 5, 1);
		// The sheet is five frames in one row; the sprite sits 32 right and 16 down from the
		// target sprite's position and is attached only once the cast delay ends.
		final AnimatedSprite rootSprite = new AnimatedSprite(target.getSprite().getX()+32, target.getSprite().getY()+16, rootTexture , battleActivity.getVertexBufferObjectManager());
		rootSprite.setScale(2);
		rootSprite.animate(new AnimationData(new long[] {1000}, new int[]{0}, 0));
		
		// Inside the anonymous listeners this refers to the listener, so the attack instance is
		// captured here for the final executeAttack call.
		final AtkRootWhip whip = this;
		
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				battleActivity.getBattleScene().attachChild(rootSprite);
				
				IEntityModifier.IEntityModifierListener rootListener = new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						
						IEntityModifier.IEntityModifierListener rootListener = new IEntityModifier.IEntityModifierListener(){
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								SoundFxPlayer.playSound("weapon_whip");
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								// The detach is posted to the update thread rather than done
								// inside the modifier callback, which runs while the engine is
								// updating entities.
								battleActivity.runOnUpdateThread(new Runnable() {
							            @Override
							            public void run() {
							    			  battleActivity.getBattleScene().detachChild(rootSprite);
							            }
							          });
								// Damage is applied only after the whole animation chain, and
								// counterAnimate reaches this same point.
								whip.executeAttack(user, target, xCoord, yCoord, battleActivity);
							}
						};
						
						// Strike frames 3, 4 and 2, with the whip sound played when the second
						// timer starts.
						rootSprite.animate(new AnimationData(new long[] {300, 250, 350}, new int[]{3,4,2}, 0));
						rootSprite.registerEntityModifier(new MoveXModifier(.6f, rootSprite.getX(), rootSprite.getX(), rootListener ));
					}
				};
				
				rootSprite.animate(new AnimationData(new long[] {200,200,200}, new int[]{0,1,2}, 0));
				// Moving from x to the same x changes nothing; the 0.6 s MoveXModifier only serves
				// to fire rootListener when the time is up.
				rootSprite.registerEntityModifier(new MoveXModifier(.6f, rootSprite.getX(), rootSprite.getX(), rootListener ));
			}
		};
		// The cast delay equals the user's cast time; a MoveYModifier with equal start and end y
		// acts as a pure timer on the caster's sprite.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener ));
		user.castSpell("spell_earth");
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
		return "rootwhip";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.ROOTWHIP;
	}
	
	@Override
	public String getName() {
		return "Root Whip";
	}
	
	@Override
	public String getShortDescription() {
		return "Earth damage through defenses.";
	}
	
	@Override
	public String getDescription() {
		return "Slip a root past the target's guard to strike through defenses.";
	}

	@Override
	public String getType() {
		return "spell_earth";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.ROOTWHIP;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.ROOTWHIP;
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
		return AttackManager.CastTime.ROOTWHIP;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange(){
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
