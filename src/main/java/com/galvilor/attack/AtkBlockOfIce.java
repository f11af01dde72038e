/*
 * Ice block ability: animate plays the user's magic sound during a cast wait, shows an ice sprite
 * over the user for a further 1.5 seconds, then removes it and calls executeAttack. executeAttack
 * fades every curable, active buff on the target, gives the user a BuffBlockOfIce, resets the user
 * to the stand sprite and releases the paused battle timer. Both waits are modifiers whose start
 * and end values match, so they move nothing and only delay the next step. Counter calls repeat
 * the same flow; the field-side executeAttack returns null.
 */
package com.galvilor.attack;

import com.galvilor.buff.Buff;
import com.galvilor.buff.BuffBlockOfIce;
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

public class AtkBlockOfIce implements Attack {

	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, 
			Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {

		// Only buffs flagged curable and currently active are faded, one fade call per buff;
		// fadeBuffAnimateOnly is then called a single time after the loop, even when no buff was
		// faded.
		for(Buff buff : target.getBuffs()){
			if(buff.getCurable() && buff.getIsActive()){
				buff.fade(target);
			}
		}
		target.fadeBuffAnimateOnly(battleActivity);
		
		// Unlike the plain block buff, this one receives the user at construction.
		user.gainBuff(new BuffBlockOfIce(user), battleActivity);
		
		user.setCurrentSprite("stand");
		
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
	public void animate(final BattleCharacter user, final BattleCharacter target, final 
			Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		
		user.rightPosition();

		// The texture is cut into 3 columns by 1 row of the asset and loaded into the activity's
		// attack atlas each time the spell animates.
		ITiledTextureRegion iceTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), 
				battleActivity, "animation_iceblock.png", 0, 0, 3, 1);
		
		// Placed at the user's coordinates but not yet attached; it joins the scene only when the
		// cast wait ends.
		final AnimatedSprite iceSprite = new AnimatedSprite(user.getX(), user.getY(), 
				iceTexture, battleActivity.getVertexBufferObjectManager());
		
		// new int[1] holds the single frame index 0, so the sprite shows the first tile for 1000
		// ms.
		iceSprite.animate(new AnimationData(new long[]{1000}, new int[1], 0));			
		
		final AtkBlockOfIce ice = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				
				battleActivity.getBattleScene().attachChild(iceSprite);
				
				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						
						// Detachment is queued on the update thread while executeAttack runs
						// immediately in this callback, so the attack resolves before the sprite
						// leaves the scene.
						battleActivity.runOnUpdateThread(new Runnable(){
						@Override
						public void run() {
							battleActivity.getBattleScene().detachChild(iceSprite);
							}
						});
						ice.executeAttack(user, target, xCoord, yCoord, battleActivity);
						
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						SoundFxPlayer.playSound("magic_ice");
						
						
					}};
				
				// This 1.5-second hold keeps the ice on screen after the cast; the ice sound plays
				// when it starts.
				iceSprite.registerEntityModifier(new MoveXModifier(1.5f, iceSprite.getX(), 
						iceSprite.getX(),thunderballListener));
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
				
			}};
		
			// The cast wait lasts user.getCastTime() seconds; castSpell and the cast sprite are
			// set right after the modifier is registered, in the same call, so they show for the
			// whole wait.
			user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), 
					user.getSprite().getY(), user.getSprite().getY(), castListener));
			user.castSpell("spell_water");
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
		return "blockofice";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.BLOCKOFICE;
	}

	@Override
	public String getName() {
		return "Block Of Ice";
	}

	@Override
	public String getShortDescription() {
		return "Block attacks.";
	}

	@Override
	public String getDescription() {
		return "Encase yourself in a block of ice to cure all debuffs and prevent all damage for two turns.";
	}

	@Override
	public String getType() {
		return "support_water";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.BLOCKOFICE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.BLOCKOFICE;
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
		return AttackManager.CastTime.BLOCKOFICE;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.self();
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
