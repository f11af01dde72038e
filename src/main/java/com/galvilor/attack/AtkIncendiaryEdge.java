/*
 * Implements a self-targeted skill that enchants the user's weapon with fire. In battle, animate
 * attaches a fire-edge sprite to the user's sprite and slides it beside them for one second. When
 * that slide finishes, it detaches the sprite and calls executeAttack. executeAttack swaps in a
 * fresh incendiary-edge buff and unpauses the battle timer. The counter variants forward to the
 * same two methods. The field variant has no effect and returns null.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffIncendiaryEdge;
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

public class AtkIncendiaryEdge implements Attack{

	/**
	 * Uses left; set to getMaxPP() on construction and changed only through setCurrentPP.
	 */
	private Integer currentPP;

	public AtkIncendiaryEdge(){
		currentPP=getMaxPP();
	}

	/**Turn on incendiary edge.*/
	@Override
	public void executeAttack(BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		//Remove existing edge if it exists
		if (user.hasBuff("buff_incendiary_edge")){
			// Fading the old buff before gaining the new one makes a recast replace the edge
			// instead of putting a second copy on the user.
			user.fadeBuff("buff_incendiary_edge", battleActivity);
		}

		//Add the buff
		user.gainBuff(new BuffIncendiaryEdge(), battleActivity);

		//Finish animation
		user.setCurrentSprite("stand");

		//Resume timer
		battleActivity.runOnUpdateThread(new Runnable(){
			@Override
			public void run(){
				// This skill applies no damage animation to a target, so it ends the action itself
				// by clearing the pause on the update thread.
				battleActivity.setPauseTimer(false);
			}
		});
	}


	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// The enchant has no out-of-battle effect, so nothing is returned.
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		user.setCurrentSprite("melee");

		// Captured so the anonymous listener below can call executeAttack on this same instance.
		final AtkIncendiaryEdge edge = this;
		// Cuts the sheet into six columns and one row, so frame indexes run 0 to 5.
		ITiledTextureRegion edgeTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_edges.png", 0, 0, 6, 1);
		// The sprite becomes a child of the user's sprite, so x is relative to the user: 53 when
		// facing right, -23 when facing left.
		float x = 53f;
		if(user.getFacingLeft()){
			x=-23f;
		}
		final AnimatedSprite edgeSprite = new AnimatedSprite(x, 16f, edgeTexture, battleActivity.getVertexBufferObjectManager());
		// Holds frame 2 for one second, the same length as the slide below.
		edgeSprite.animate(new AnimationData(new long[] {1000}, new int[] {2}, 0));

		IEntityModifier.IEntityModifierListener defListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity){
				battleActivity.runOnUpdateThread(new Runnable(){
					@Override
					public void run(){
						// Detaching is deferred to the update thread so the child list is not
						// changed while the engine is still running the sprite's modifiers.
						user.getSprite().detachChild(edgeSprite);
					}
				});
				user.hideWeapon();
				// The buff is applied only here, after the slide ends, so effect and visual finish
				// together.
				edge.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pEntityModifier, IEntity pEntity){
				SoundFxPlayer.playSound("magic_fireball");
			}
		};


		user.showWeapon(true);
		user.getSprite().attachChild(edgeSprite);
		// Moves alpha from 0.99 to 1 over half a second; it has no listener, so it does not affect
		// when the attack resolves.
		edgeSprite.registerEntityModifier(new AlphaModifier(0.99f, 1f, 0.5f));
		// Slides 48 px in the facing direction over one second, for example from 53 to 101 facing
		// right or from -23 to -71 facing left; only this modifier carries the listener that
		// triggers executeAttack.
		if(user.getFacingLeft()){
			edgeSprite.registerEntityModifier(new MoveXModifier(1f, edgeSprite.getX(), edgeSprite.getX()-48, defListener));
		}else{
			edgeSprite.registerEntityModifier(new MoveXModifier(1f, edgeSprite.getX(), edgeSprite.getX()+48, defListener));
		}
	}

	/**Turn on the edge, same as a normal cast.*/
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer x, Integer y, BattleActivity a){
		executeAttack(user, target, x, y, a);
	}
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer x, Integer y, BattleActivity a){
		animate(user, target, x, y, a);
	}

	@Override
	public String getId() {
		return "incendiaryedge";
	}
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.INCENDIARYEDGE;
	}
	@Override
	public String getName() {
		return "Incendiary Edge";
	}
	@Override
	public String getShortDescription() {
		return "Enchant weapon with fire.";
	}
	@Override
	public String getDescription() {
		return "Enchant your weapon with fire so most attacks cause burn.";
	}
	@Override
	public String getType() {
		return "melee_support";
	}
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.INCENDIARYEDGE;
	}
	@Override
	public String getSpecialCost() {
		// No extra cost beyond getCost.
		return null;
	}
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.INCENDIARYEDGE;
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
	public Float getBaseTime(){
		return AttackManager.CastTime.INCENDIARYEDGE;
	}
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	@Override
	public Range getRange() {
		// Targets only the user.
		return Range.self();
	}
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	@Override
	public String getOutOfBattleCast() {
		// Returned as the string "false", not a boolean.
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
