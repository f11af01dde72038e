/*
 * Self-targeted support attack that plays a short blade effect beside the user and then puts a
 * BuffElectricEdge on them. animate drives the visual: it attaches an edge sprite to the user's
 * sprite and slides it 48 pixels over one second. When that slide finishes, the listener removes
 * the sprite, hides the weapon and calls executeAttack. executeAttack applies the buff and
 * releases the battle pause timer on the update thread. The counter variants reuse the same two
 * methods unchanged.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffElectricEdge;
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

public class AtkElectricEdge implements Attack {

	/**
	 * Initialised from getMaxPP when the instance is created; after that only setCurrentPP changes
	 * it.
	 */
	private Integer currentPP = getMaxPP();

	public void executeAttack(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Any existing electric edge buff is faded before the new one is gained, so a repeat cast
		// sends the old buff through fadeBuff first.
		if (user.hasBuff("buff_electric_edge")) {
			user.fadeBuff("buff_electric_edge", battleActivity);
		}
		user.gainBuff(new BuffElectricEdge(), battleActivity);
		user.setCurrentSprite("stand");
		// Unpausing is posted to the engine's update thread, so the battle timer resumes on a
		// later update tick rather than inside this call.
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				battleActivity.setPauseTimer(false);
			}
		});
	}

	/**
	 * Field use does nothing and returns null; getOutOfBattleCast also reports "false".
	 */
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		user.setCurrentSprite("melee");

		// Cuts a 6 by 1 tile grid from the asset at atlas position 0,0, and a new region is
		// created on each call.
		ITiledTextureRegion edgeTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_edges.png", 0, 0, 6, 1);
		// These offsets are relative to the user's sprite, because edgeSprite becomes its child
		// below.
		float x = 53; // Positive numbers go right
		if (user.getFacingLeft()) {
			x = -23; // -23 when facing left
		}
		final AnimatedSprite edgeSprite = new AnimatedSprite(x, 16, edgeTexture, battleActivity.getVertexBufferObjectManager());
		// Shows only tile 0, held for 1000 ms.
		edgeSprite.animate(new AnimationData(new long[]{1000}, new int[]{0}, 0));

		// Keeps a reference to the attack, because this inside the listener refers to the listener
		// itself.
		final Attack edge = this;

		// Define what to do after modifier finishes
		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_boltbarrage1");
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The detach is deferred to the update thread instead of being done inside the
				// modifier callback.
				battleActivity.runOnUpdateThread(new Runnable() {
					public void run() {
						user.getSprite().detachChild(edgeSprite);
					}
				});
				user.hideWeapon();
				// The buff is applied only after the slide completes, so the visual comes before
				// the buff.
				edge.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
		};
		user.showWeapon(true);
		user.getSprite().attachChild(edgeSprite);
		// Fades from full opacity to half over 0.99 seconds, ending just before the 1 second move
		// does.
		edgeSprite.registerEntityModifier(new AlphaModifier(.99f, 1, 0.5f));
		// Both branches move the sprite 48 pixels from its start in the facing direction. Only the
		// move carries the listener, so the end of the move triggers the sound's partner steps and
		// the buff.
		if (user.getFacingLeft()) {
			edgeSprite.registerEntityModifier(new MoveXModifier(1, edgeSprite.getX(), edgeSprite.getX() - 48, defListener));
		} else {
			edgeSprite.registerEntityModifier(new MoveXModifier(1, edgeSprite.getX(), edgeSprite.getX() + 48, defListener));
		}
	}

	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	public String getId() {
		return "electricedge";
	}

	public Integer getSortOrder() {
		return AttackManager.SortOrder.ELECTRICEDGE;
	}

	public String getName() {
		return "Electric Edge";
	}

	public String getShortDescription() {
		return "Enchant weapon with electricity.";
	}

	public String getDescription() {
		return "Enchant your weapon with electricity so attacks have a chance to stun.";
	}

	public String getType() {
		return "melee_support";
	}

	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.ELECTRICEDGE;
	}

	public String getSpecialCost() {
		return null;
	}

	public Integer getMaxPP() {
		return AttackManager.PP.ELECTRICEDGE;
	}

	public Integer getCurrentPP() {
		return currentPP;
	}

	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	public Float getBaseTime() {
		return AttackManager.CastTime.ELECTRICEDGE;
	}

	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	public Range getRange() {
		return Range.self();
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
