/*
 * Fires water damage along a line that starts from the user's own position. animate waits out the
 * user's cast time and then attaches a stream sprite at the screen edge behind the user. It
 * stretches the sprite horizontally over 0.8 seconds, then removes it and calls executeAttack.
 * executeAttack takes the range's positions from the user's grid coordinates and damages each
 * character the loaded battle returns for them. It flags the last one as the final target. No
 * debuff roll happens here, but the user's existing debuff list still goes to each damage
 * animation.
 */
package com.galvilor.attack;

import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkTorrent implements Attack {

	private Integer currentPP = this.getMaxPP();

	public AtkTorrent(){
	}

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target_t, 
			Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// The line is anchored on the user's coordinates; the xCoord and yCoord arguments play no
		// part in choosing targets.
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), 
				user.getBattleCoordX(), user.getBattleCoordY());
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// With nobody hit, the top message is also cleared before the timer is resumed and the
		// pose reset on the UI thread.
		if(targets.isEmpty()){
			battleActivity.clearTopMessage();
			battleActivity.runOnUiThread(new Runnable(){
				public void run(){
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		}else{
			// Same last-target rule as the other area moves: with two targets, only the second is
			// flagged final.
			int counter = 0;
			for(BattleCharacter tar : targets){
				counter++;
				tar.setFinalTarget((counter == targets.size()));
				// Damage is truncated to an int and stored on the user. Buff resolution then
				// adjusts that stored value, and randModifier10 reads the adjusted result.
				Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, this.getType());
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), 
						user.getDebuffsToApply(), user, battleActivity, this, (counter == targets.size()));
			}
		}
	}
	
	/**
	 * Enemies and player characters use different damage modifiers.
	 */
	private Double getModifier(BattleCharacter user){
		return user.getIsEnemy() ? AttackManager.Modifier.TORRENT_ENEMY : AttackManager.Modifier.TORRENT;
	}
	
	@Override
	public String executeAttack(final FieldCharacter user, final FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target,
			final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		final AtkTorrent torrent = this;
		// The stream region comes from the asset at atlas position 0,64.
		ITextureRegion torrentTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, 
				"animation_torrent.png", 0, 64);
		// -64 / 2 is integer division giving -32, then widened to float, so a right-facing user's
		// stream starts 32 pixels left of the origin.
		float startingX = -64 / 2;
		boolean flip = false;
		// A left-facing user starts the stream at X 256 and flips it, so it runs back across
		// toward the user's side.
		if(user.getFacingLeft()){
			startingX = 256;
			flip = true;
		}
		// The height uses the character's getY plus 20, not the Y of the user's sprite.
		final Sprite torrentSprite = new Sprite(startingX, user.getY() + 20,
				torrentTexture, battleActivity.getVertexBufferObjectManager());
		if(flip){
			// A 180-degree rotation turns the stream to face the other way.
			torrentSprite.setRotation(180f);
		}
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				// The stream appears only after the cast-time modifier on the user finishes.
				battleActivity.getBattleScene().attachChild(torrentSprite);
				IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							SoundFxPlayer.playSound("magic_torrent");
					}
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						//Execute attack
						battleActivity.runOnUpdateThread(new Runnable(){
							public void run(){
								battleActivity.getBattleScene().detachChild(torrentSprite);
							}
						});
						// Runs right after queuing the sprite removal, without waiting for it.
						torrent.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				// With the scale centre X at 0 the sprite stretches from one edge instead of both
				// sides.
				torrentSprite.setScaleCenterX(0);
				// Over 0.8 seconds the X scale goes from 1 to 9 and the Y scale stays at 1. Cubic
				// ease-in makes it start slowly and speed up.
				torrentSprite.registerEntityModifier(new ScaleModifier(
						0.8f, 1.0f, 9.0f, 1.0f, 1.0f, thunderballListener, EaseCubicIn.getInstance()));
			}
		};
		// Moving from Y to the same Y only acts as a timer for the user's cast time before
		// castListener runs.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), 
				user.getSprite().getY(), user.getSprite().getY(), castListener));
		
		user.castSpell("spell_water");
		user.setCurrentSprite("cast");
	}
	
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter performs the same damage as a normal use.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "torrent";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.TORRENT;
	}

	@Override
	public String getName() {
		return "Torrent";
	}

	@Override
	public String getShortDescription() {
		return "Water damage in a line.";
	}

	@Override
	public String getDescription() {
		return "Summon a powerful stream to deal water in a line.";
	}

	@Override
	public String getType() {
		return "spell_water";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.TORRENT;
	}
	
	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.TORRENT;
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
		return AttackManager.CastTime.TORRENT;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.oneByFourNodeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user){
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
