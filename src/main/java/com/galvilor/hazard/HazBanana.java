/*
 * A caster-owned hazard that fires on the other side's characters when they leave its tile. Each
 * trigger is roughly a coin flip. On one outcome the peel stuns the character, if it can be
 * stunned, and disappears. On the other it springs back into place and stays for the next
 * character. animateResolve plays the slip: it flips and slides the peel and shows the character
 * hurt, then posts resolve to the update thread.
 */
package com.galvilor.hazard;

import com.galvilor.attack.FlatAction;
import com.galvilor.attack.Move;
import com.galvilor.buff.DebuffStun;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class HazBanana extends Hazard {

	private ITextureAtlas	hazTextureAtlas;
	private Sprite			bananaSprite;

	public HazBanana(final BattleActivity battleActivity, BattleCharacter caster, Integer xCoord, Integer yCoord) {
		this.id = "hazard_banana";
		this.name = "Banana Peel";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		// The caster's side decides who trips it, because BattleTile only returns it to the
		// opposing side.
		this.owner = caster;
		this.xCoord = xCoord;
		this.yCoord = yCoord;

		this.hazTextureAtlas = new BitmapTextureAtlas(battleActivity.getTextureManager(), 64, 64, TextureOptions.DEFAULT);

		// Banana Sprite
		final ITextureRegion bananaTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) this.hazTextureAtlas,
				battleActivity, "animation_hazard_banana.png", 0, 0);
		// Placed at (0, 0) relative to the tile sprite; resolve moves it back here when the peel
		// survives.
		this.bananaSprite = new Sprite(0, 0, bananaTexture, battleActivity.getVertexBufferObjectManager());

		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).addHazard(this);

		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getTileSprite().attachChild(this.bananaSprite);

		hazTextureAtlas.load();
	}
	
	@Override
	public boolean resolveOnExit() {
		return true;
	}
	
	@Override
	public boolean fadeAfterResolution() {
		return true;
	}

	@Override
	public void fade(BattleActivity battleActivity) {
		// Inactive and off the tile list at once; detaching the sprite and unloading the texture
		// wait for the update thread.
		this.setIsActive(false);
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getTileSprite().detachChild(bananaSprite);
				hazTextureAtlas.unload();
			}
		});
		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getHazards().remove(this);
	}

	@Override
	public void resolve(BattleActivity battleActivity, BattleCharacter character, FlatAction flat, Move toMove, boolean continueAfter) {
		// Undoes the hurt pose set in animateResolve, whichever way the roll goes.
		character.setCurrentSprite("stand");
		// Math.random() returns values in [0, 1), so this branch is taken slightly less than half
		// the time.
		if (Math.random() > 0.5) {
			// A character that cannot be stunned still uses up the peel; only the debuff is
			// skipped.
			if (character.getCanStun()) {
				character.gainBuff(new DebuffStun(2), battleActivity);
				if (continueAfter) {
					battleActivity.setPauseTimer(false);
				}
				this.fade(battleActivity);
			} else {
				if (continueAfter) {
					battleActivity.setPauseTimer(false);
				}
				this.fade(battleActivity);
			}
		} else {
			// The peel is not faded in this branch, so it stays on the tile and can trip the next
			// character who leaves.
			this.bananaSprite.setFlippedVertical(false);
			this.bananaSprite.setPosition(0, 0);
			if (continueAfter) {
				battleActivity.setPauseTimer(false);
			}
		}
	}

	@Override
	public void animateResolve(final BattleActivity battleActivity, final BattleCharacter character, final FlatAction flat, final Move toMove,
			final boolean continueAfter) {

		// The flip and the 16 px offset below are undone in resolve when the peel survives the
		// roll.
		this.bananaSprite.setFlippedVertical(true);

		final HazBanana banana = this;

		IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound("magic_bubble");
				SoundFxPlayer.playSound(character.getSoundEffects().get("hurt"));
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						banana.resolve(battleActivity, character, flat, toMove, continueAfter);
					}
				});

			}
		};

		// The hurt sprite and sound come before the outcome is known. A character who keeps its
		// footing is still shown hurt until resolve resets it to "stand".
		character.setCurrentSprite("hurt");
		// Slides the peel 16 px right and 16 px down over 1 s with a cubic ease-out.
		bananaSprite.registerEntityModifier(new MoveModifier(1.0f, bananaSprite.getX(), bananaSprite.getX() + 16, bananaSprite.getY(), bananaSprite
				.getY() + 16, moveListener, EaseCubicOut.getInstance()));
	}
}
