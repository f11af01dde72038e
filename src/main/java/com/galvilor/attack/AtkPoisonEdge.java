/*
 * Applies a self-buff that enchants the user's weapon. animate attaches an edge sprite to the
 * user's sprite, then fades it and slides it 48 px forward over about a second. When the slide
 * ends, the sprite is detached, the weapon hidden and executeAttack called. executeAttack fades
 * any existing poison-edge buff, gains a new one, resets the sprite and unpauses the battle timer.
 * The target and coordinates are passed through but never read.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPoisonEdge;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkPoisonEdge implements Attack {
	
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		// Recasting while the buff is active fades the old one before a new BuffPoisonEdge is
		// gained.
		if (user.hasBuff("buff_poison_edge")) {
			user.fadeBuff("buff_poison_edge", battleActivity);
		}
		user.gainBuff(new BuffPoisonEdge(), battleActivity);
		user.setCurrentSprite("stand");
		// No damage step follows this cast, so the battle timer is unpaused here, queued on the
		// update thread.
		battleActivity.runOnUpdateThread(new Runnable() { @Override public void run() {
			battleActivity.setPauseTimer(false);
		} });
		
	}
	
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		user.rightPosition();
		user.setCurrentSprite("melee");
		
		// Animate poison edge
		ITiledTextureRegion edgeTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset( (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_edges.png", 0, 0, 6, 1 );
		// The sprite becomes a child of the user's sprite, so these are local offsets: 53 in front
		// when facing right, -23 when facing left.
		float x = 53f;
		if (user.getFacingLeft()) x = -23f;
		final AnimatedSprite edgeSprite = new AnimatedSprite(x, 16f, edgeTexture, battleActivity.getVertexBufferObjectManager());
		// Shows only tile index 5 for 1000 ms with a loop count of 0.
		edgeSprite.animate(new AnimationData( new long[] { 1000 }, new int[] { 5 }, 0));
		
		// Named reference so the listener can reach this attack instead of itself.
		final AtkPoisonEdge edge = this;
		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {

			@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_bubble");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The detach is queued, while hideWeapon and executeAttack run straight away in
				// this callback.
				battleActivity.runOnUpdateThread(new Runnable() { @Override public void run() {
					user.getSprite().detachChild(edgeSprite);
				} });
				user.hideWeapon();
				edge.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		
		user.showWeapon(true);
		user.getSprite().attachChild(edgeSprite);
		// Fades from full to half opacity in 0.99 s, just inside the 1 s slide whose listener ends
		// the action.
		edgeSprite.registerEntityModifier(new AlphaModifier(0.99f, 1f, 0.5f));
		// Slides 48 px in the facing direction; only the slide carries the listener.
		if (user.getFacingLeft()) {
			edgeSprite.registerEntityModifier(new MoveXModifier( 1f, edgeSprite.getX(), edgeSprite.getX() - 48, defListener ));
		} else {
			edgeSprite.registerEntityModifier(new MoveXModifier( 1f, edgeSprite.getX(), edgeSprite.getX() + 48, defListener ));
		}
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter applies the buff without the edge animation.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	/* --- Getters and Setters --- */

	@Override public String getId() {return "poisonedge"; }
	@Override public Integer getSortOrder() { return AttackManager.SortOrder.POISONEDGE; }
	@Override public String getName() { return "Poison Edge"; }
	@Override public String getShortDescription() { return "Enchant weapon with poison."; }
	@Override public String getDescription() { return "Enchant your weapon with poison so most attacks cause poison."; }
	@Override public String getType() { return "melee_support"; }

	@Override public Integer getCost(GenericCharacter user) { return AttackManager.Cost.POISONEDGE; }
	@Override public String getSpecialCost() { return null; }
	@Override public Integer getMaxPP() { return AttackManager.PP.POISONEDGE; }
	@Override public Integer getCurrentPP() { return currentPP; }
	@Override public void setCurrentPP(Integer currentPP) { this.currentPP = currentPP; }
	@Override public Float getBaseTime() { return AttackManager.CastTime.POISONEDGE; }
	@Override public Float getCalculatedTime(GenericCharacter user) { return AttackManager.calculatedTime(user, this.getBaseTime());	}
	@Override public Range getRange() { return Range.self(); }
	
	/* --- Presentation methods --- */
	@Override public boolean canAfford(GenericCharacter user) { return AttackManager.canAfford(this, user); }
	@Override public String getOutOfBattleCast() { return "false"; }
	@Override public boolean hideInMenu() { return false; }
	@Override public boolean showName(){ return true; }
	@Override public boolean isRepeatable() { return true; }

}
