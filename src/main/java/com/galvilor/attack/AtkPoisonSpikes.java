/*
 * Implements the Poison Spikes battle move. animate throws a spike sprite from the caster toward
 * the chosen tile, and when its horizontal flight ends it calls executeAttack. executeAttack
 * places a poison-spikes hazard on each position of the attack's range around that tile, skipping
 * tiles that already have one. The counter variants reuse these two methods, and the other methods
 * return fixed text or look up cost, PP and cast time in AttackManager. currentPP is the only
 * mutable state.
 */
package com.galvilor.attack;

import com.galvilor.hazard.HazPoisonSpikes;
import com.galvilor.hazard.Hazard;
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
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkPoisonSpikes implements Attack {

	/**
	 * Starts at the maximum from AttackManager.PP, and setCurrentPP replaces it, so each instance
	 * tracks its own remaining uses.
	 */
	private Integer currentPP = this.getMaxPP();
	
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The positions come from this attack's own range, centred on the chosen coordinates, so
		// changing getRange changes which tiles receive spikes.
		List<BattlePosition> spikeList = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		
		for (BattlePosition pos : spikeList) {
			// Reset for each position and set when the tile already holds a hazard with the
			// poison-spikes id, so spikes never stack on one tile.
			boolean hasSpikes = false;
			
			for (Hazard haz : LoadedSave.getBattle().getBattleTile(pos.getBattleCoordX(), pos.getBattleCoordY()).getHazards()) {
				if ("hazard_poison_spikes".equals(haz.getId())) {
					hasSpikes = true;
					break;
				}
			}
			
			// No hazard is created when the tile already has spikes or when the battle's
			// getTrackieBattle flag is set, and the constructed hazard object is not kept here.
			if (!hasSpikes && !LoadedSave.getBattle().getTrackieBattle()) {
				new HazPoisonSpikes(battleActivity, user, pos.getBattleCoordX(), pos.getBattleCoordY());
			}
		}
		
		// These run only after every position has been handled: the battle timer is unpaused and
		// the caster returns from the ranged pose set in animate to standing.
		battleActivity.setPauseTimer(false);
		user.setCurrentSprite("stand");
	}


	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Returns null, and since getOutOfBattleCast reports "false", this move has no effect on
		// the field.
		return null;
	}


	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceArea(xCoord);
		ITextureRegion mineTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_hazard_spikes.png", 0, 0);
		// The thrown sprite starts 16 pixels right of and below the caster sprite's position.
		final Sprite mineSprite = new Sprite(user.getSprite().getX() + 16f, user.getSprite().getY() + 16f, mineTexture, battleActivity.getVertexBufferObjectManager());
		battleActivity.getBattleScene().attachChild(mineSprite);
		// Held so the anonymous listener can call this attack's battle executeAttack.
		final AtkPoisonSpikes spikes = this;
		
		//Throwing
		IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Removing the sprite is posted to the update thread instead of being done inside
				// the modifier callback, which fires during the scene update; executeAttack below
				// still runs at once.
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(mineSprite);
					}
				});

				spikes.executeAttack(user, target, xCoord, yCoord, battleActivity);
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_bubble");
				SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
			}
		};
		// A linear 1.5 s horizontal flight to the tile's left edge, at 52 pixels per column with
		// columns counted from 1, so xCoord 3 gives x = 104. The end of this move, not of the
		// vertical motion, triggers placing the hazards.
		mineSprite.registerEntityModifier(new MoveXModifier(1.50f, mineSprite.getX(), (xCoord - 1) * 52, listener));
		
		//Parabola
		IEntityModifier.IEntityModifierListener listener2 = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// In the second vertical stage the sprite accelerates for 0.74 s down to 32 pixels
				// below the row line, so the two vertical stages total 1.49 s and end just before
				// the 1.50 s horizontal move.
				mineSprite.registerEntityModifier(new MoveYModifier(0.74f, mineSprite.getY(), ((yCoord - 1) * 52) + 32, EaseCubicIn.getInstance()));
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

			}
		};
		// In the first vertical stage the sprite decelerates for 0.75 s to the row line (yCoord -
		// 1) * 52, so yCoord 4 gives y = 156; together with the linear x move this traces the
		// throwing arc.
		mineSprite.registerEntityModifier(new MoveYModifier(0.75f, mineSprite.getY(), ((yCoord - 1) * 52), listener2, EaseCubicOut.getInstance()));
		
		// Set after the modifiers are registered, so the caster holds the ranged pose for the
		// whole flight.
		user.setCurrentSprite("ranged");
	}


	/**
	 * Skips the animation and places the spikes at once.
	 */
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}


	/**
	 * Plays the full throw, which already ends by calling executeAttack.
	 */
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	
	@Override
	public String getId() {
		return "poisonspikes";
	}
	
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.POISONSPIKES;
	}
	
	
	@Override
	public String getName() {
		return "Poison Spikes";
	}


	@Override
	public String getDescription() {
		return "Throws poison coated spikes that will poison an enemy that enters the square.";
	}
	
	
	@Override
	public String getShortDescription() {
		return "Throws poison spikes.";
	}
	
	
	@Override
	public String getType() {
		return "support_death";
	}
	
	
	@Override
	public Integer getCost(GenericCharacter targetCharacter) {
		return AttackManager.Cost.POISONSPIKES;
	}
	
	
	@Override
	public String getSpecialCost() {
		return null;
	}
	
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.POISONSPIKES;
	}
	
	
	@Override
	public Integer getCurrentPP() {
		return this.currentPP;
	}
	
	
	@Override
	public void setCurrentPP(Integer ppValue) {
		this.currentPP = ppValue;
	}
	
	
	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.POISONSPIKES;
	}
	
	
	/**
	 * Passes this move's base cast time from AttackManager.CastTime to AttackManager's calculation
	 * for the given character.
	 */
	@Override
	public Float getCalculatedTime(GenericCharacter targetCharacter) {
		return AttackManager.calculatedTime(targetCharacter, this.getBaseTime());
	}
	
	
	/**
	 * The 3x3 shape returned here also decides which tiles executeAttack covers.
	 */
	@Override
	public Range getRange() {
		return Range.threeByThreeNodeg();
	}
	
	
	@Override
	public boolean canAfford(GenericCharacter targetCharacter) {
		return AttackManager.canAfford(this, targetCharacter);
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
