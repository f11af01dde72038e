/*
 * Places a stone trap on a tile that is resolved when a character enters it and removed after it
 * resolves. animateResolve shows the victim hurt, waits one second while sounds play, then calls
 * resolve on the update thread, which restores the standing pose and deals damage. The constructor
 * and fade keep the tile's hazard list and the stone sprite on the tile sprite together.
 */
package com.galvilor.hazard;

import com.galvilor.attack.AtkDummy;
import com.galvilor.attack.FlatAction;
import com.galvilor.attack.Move;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class HazSneakyStones extends Hazard {
	/**
	 * Damage dealt only to victims whose getCanBleed is false.
	 */
	private Integer rawDamage;

	private ITextureAtlas hazTextureAtlas;
	private AnimatedSprite stoneSprite;

	public HazSneakyStones (final BattleActivity battleActivity, BattleCharacter owner, Integer xCoord, Integer yCoord, Integer rawDamage) {
		this.id = "hazard_sneaky_stones";
		this.name = "Sneaky Stones";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.owner = owner;
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		this.rawDamage = rawDamage;

		hazTextureAtlas = new BitmapTextureAtlas(battleActivity.getTextureManager(), 128, 128, TextureOptions.DEFAULT);
		ITiledTextureRegion stoneTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) hazTextureAtlas, battleActivity, "animation_hazard_rocks.png", 0, 0, 2, 1);
		stoneSprite = new AnimatedSprite(0, 0, stoneTexture, battleActivity.getVertexBufferObjectManager());
		// Cycles the two-tile rock animation at 500 ms per frame, looping.
		stoneSprite.animate(500, true);

		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).addHazard(this);
		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getTileSprite().attachChild(stoneSprite);
		hazTextureAtlas.load();
	}

	@Override
	public boolean resolveOnEnter() {
		return true;
	}
	@Override
	public boolean fadeAfterResolution() {
		return true;
	}
	@Override
	public void fade (final BattleActivity battleActivity) {
		this.setIsActive(false);
		// Detach and unload run on the update thread, while the hazard leaves the tile's list
		// immediately.
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getTileSprite().detachChild(stoneSprite);
				hazTextureAtlas.unload();
			}
		});
		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getHazards().remove(this);
	}
	@Override
	public void resolve (final BattleActivity battleActivity, final BattleCharacter character, FlatAction flat, Move toMove, final boolean continueAfter) {
		// Undoes the hurt pose set by animateResolve; character must be non-null here because it
		// is used without a check.
		character.setCurrentSprite("stand");
		// Characters that can bleed take maxHP / 15 + 1 with integer division: 300 max HP gives 21
		// and 14 max HP gives 1, so at least 1 is dealt. Others take the flat rawDamage. The last
		// damage argument is true in both branches, whatever continueAfter is.
		if (character.getCanBleed()) {
			character.animateDamage(character.getMaxHP() / 15 + 1, new ArrayList<>(), owner, battleActivity, new AtkDummy(), true);
		} else {
			character.animateDamage(rawDamage, new ArrayList<>(), owner, battleActivity, new AtkDummy(), true);
		}
	}
	@Override
	public void animateResolve (final BattleActivity battleActivity, final BattleCharacter character, final FlatAction flat, final Move toMove, final boolean continueAfter) {
		final HazSneakyStones stones = this;
		IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						stones.resolve(battleActivity, character, flat, toMove, continueAfter);
					}
				});
			}
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound("magic_sand");
				SoundFxPlayer.playSound(character.getSoundEffects().get("hurt"));
			}
		};
		character.setCurrentSprite("hurt");
		// The modifier moves the sprite from its x to the same x over one second. It changes
		// nothing on screen and only acts as a timer whose start plays the sounds and whose end
		// triggers resolve.
		character.getSprite().registerEntityModifier(new MoveXModifier(1, character.getSprite().getX(), character.getSprite().getX(), moveListener));
	}
}
