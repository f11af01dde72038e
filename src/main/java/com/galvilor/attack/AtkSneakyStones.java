/*
 * Throws an animated stone trap to a tile and, when it lands, places a HazSneakyStones hazard
 * there. animate attaches the stone sprite at once and registers an X move and a two-part Y move
 * that run together; the X move's finish callback removes the sprite and calls executeAttack.
 * executeAttack adds the hazard only if the target tile lacks one and getTrackieBattle is false,
 * scaling its strength by the user's attack. It then sets the pause timer off and returns the user
 * to standing.
 */
package com.galvilor.attack;

import com.galvilor.hazard.HazSneakyStones;
import com.galvilor.hazard.Hazard;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkSneakyStones implements Attack
{
	private Integer currentPP;

	public AtkSneakyStones()
	{
		this.currentPP = getMaxPP();
	}

	public void executeAttack(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
	{
		// Only the target tile is checked, so different tiles can each hold their own stones, but
		// one tile never gets a second set from this attack.
		boolean exists = false;
		for (Hazard hazard : LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getHazards())
		{
			if ("hazard_sneaky_stones".equals(hazard.getId()))
			{
				exists = true;
				break;
			}
		}
		if (!exists && !LoadedSave.getBattle().getTrackieBattle())
		{
			// Strength is the attack stat truncated to an int, divided by 30 with integer
			// division, plus one: attack 95 gives 3 + 1 = 4, and any attack from 0 to 29 gives 1.
			new HazSneakyStones(battleActivity, user, xCoord, yCoord, user.getAtk().intValue()/30 + 1);
		}
		
		battleActivity.setPauseTimer(false);
		user.setCurrentSprite("stand");
	}
	
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity)
	{	
		AtkSneakyStones stones = this;
		user.faceArea(xCoord);
		ITiledTextureRegion mineTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_hazard_rocks.png", 0, 0, 2, 1);
		final AnimatedSprite mineSprite = new AnimatedSprite(user.getSprite().getX() + 16, user.getSprite().getY() + 16, mineTexture, battleActivity.getVertexBufferObjectManager());
		// Two frames (2 columns, 1 row) swapped every 500 ms.
		mineSprite.animate(500, true);
		battleActivity.getBattleScene().attachChild(mineSprite);
		IEntityModifierListener xListener = new IEntityModifierListener()
		{
			// The end of the X move is the landing signal, since at 1.5 s it is the longest move.
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Removal is queued on the update thread rather than done inside the modifier
				// callback while the engine updates the scene.
				battleActivity.runOnUpdateThread(new Runnable() {public void run() {
					battleActivity.getBattleScene().detachChild(mineSprite);
				}});
				stones.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}

			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_sand");
				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			}
		};
		// Moves to the tile's X on a 52-pixel grid, 52 for xCoord 2, over the full 1.5 s.
		mineSprite.registerEntityModifier(new MoveXModifier((float)1.5, mineSprite.getX(), (xCoord-1) * 52, xListener));
		IEntityModifierListener yListener = new IEntityModifierListener()
		{
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Second half of the arc: 0.74 s with a cubic ease-in over the last 32 pixels to
				// (yCoord-1)*52 + 32; the two Y stages total 1.49 s, just under the X move, so the
				// stone is in place before executeAttack runs.
				mineSprite.registerEntityModifier(new MoveYModifier((float)0.74, mineSprite.getY(), (yCoord-1) * 52 + 32, EaseCubicIn.getInstance()));
			}
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
		};
		// First half of the arc: 0.75 s with a cubic ease-out to (yCoord-1)*52, 32 pixels short of
		// the final Y; for yCoord 3 that is 104, then 136 after the second stage.
		mineSprite.registerEntityModifier(new MoveYModifier((float)0.75, mineSprite.getY(), (yCoord-1) * 52, yListener, EaseCubicOut.getInstance()));
		user.setCurrentSprite("ranged");
	}
	
	/**
	 * Counters place stones by the same rules.
	 */
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	public String getId() {
		return "sneakystones";
	}
	
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SNEAKYSTONES;
	}

	public String getName() {
		return "Sneaky Stones";
	}
	
	public String getDescription() {
		return "Throws a trap of levitating stones that will harm any enemy that enters the square. The stones do not fade after harming an enemy.";
	}
	
	public String getShortDescription() {
		return "Stones that harm movers.";
	}
	
	public String getType() {
		return "support_earth";
	}
	
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SNEAKYSTONES;
	}

	public String getSpecialCost() {
		return null;
	}

	public Integer getMaxPP() {
		return AttackManager.PP.SNEAKYSTONES;
	}
	
	public Integer getCurrentPP() {
		return currentPP;
	}
	
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	public Float getBaseTime() {
		return AttackManager.CastTime.SNEAKYSTONES;
	}

	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	public Range getRange() {
		return Range.oneByOneNodeg();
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
