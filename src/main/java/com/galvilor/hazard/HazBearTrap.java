/*
 * A caster-owned trap that snaps when a character from the other side enters its tile. It flags
 * the move as interrupted and roots the character for 3 if the character can be frozen and is not
 * already rooted. The sprite sheet holds two frames. animateResolve switches to the second frame,
 * waits one second with sound, then posts resolve to the update thread. resolve always fades the
 * trap, so it fires only once.
 */
package com.galvilor.hazard;

import com.galvilor.attack.FlatAction;
import com.galvilor.attack.Move;
import com.galvilor.buff.DebuffRooted;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class HazBearTrap extends Hazard {

	private ITextureAtlas	hazTextureAtlas;
	private AnimatedSprite	trapSprite;

	public HazBearTrap(final BattleActivity battleActivity, BattleCharacter caster, Integer xCoord, Integer yCoord) {
		this.id = "hazard_bear_trap";
		this.name = "Bear Trap";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.owner = caster;
		this.xCoord = xCoord;
		this.yCoord = yCoord;

		this.hazTextureAtlas = new BitmapTextureAtlas(battleActivity.getTextureManager(), 128, 128, TextureOptions.DEFAULT);

		// Trap Sprite
		final ITiledTextureRegion mineTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) this.hazTextureAtlas,
				battleActivity, "animation_hazard_beartrap.png", 0, 0, 2, 1);
		this.trapSprite = new AnimatedSprite(0, 0, mineTexture, battleActivity.getVertexBufferObjectManager());
		// A single-frame animation, so the sprite simply holds frame 0.
		this.trapSprite.animate(new AnimationData(new long[] { 1000 }, new int[] { 0 }, 0));

		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).addHazard(this);

		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getTileSprite().attachChild(this.trapSprite);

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
	public void fade(BattleActivity battleActivity) {
		this.setIsActive(false);
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getTileSprite().detachChild(trapSprite);
				hazTextureAtlas.unload();
			}
		});
		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getHazards().remove(this);
	}

	@Override
	public void resolve(BattleActivity battleActivity, BattleCharacter character, FlatAction flat, Move toMove, boolean continueAfter) {
		// The interruption is flagged on the character even when no root ends up applied.
		character.setMoveInterrupted(true);
		// A character that is already rooted is not rooted again, so an existing root keeps its
		// remaining length; getCanFreeze also gates the root.
		if (!character.hasBuff("debuff_rooted") && character.getCanFreeze()) {
			character.gainBuff(new DebuffRooted(3), battleActivity);
		}
		if (continueAfter) {
			battleActivity.setPauseTimer(false);
		}
		// Unlike the banana, the trap fades after every trigger.
		this.fade(battleActivity);
	}

	@Override
	public void animateResolve(final BattleActivity battleActivity, final BattleCharacter character, final FlatAction flat, final Move toMove,
			final boolean continueAfter) {

		final HazBearTrap trap = this;
		
		IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound("weapon_sword");
				SoundFxPlayer.playSound("roar");
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						trap.resolve(battleActivity, character, flat, toMove, continueAfter);
					}
				});
				
			}
		};

		this.trapSprite.animate(new AnimationData(new long[] { 1000 }, new int[] { 1 }, 0));
		// Moves from x to the same x, so nothing actually moves. The modifier only serves as a 1 s
		// delay before the listener fires.
		trapSprite.registerEntityModifier(new MoveXModifier(1.0f, trapSprite.getX(), trapSprite.getX(), moveListener));
	}

}
