/*
 * An ownerless hazard that shows a growing translucent bubble on its tile. When a character steps
 * in, any drowning debuff on that character gets 4 more air, and the bubble vanishes. The
 * constructor registers the hazard with the tile and starts a two-stage grow animation.
 * animateResolve shrinks the bubble and then posts resolve to the update thread; resolve alone is
 * used when animations are skipped. Either path ends in fade, which removes the hazard from the
 * tile at once and later detaches the sprite and unloads its texture on the update thread.
 */
package com.galvilor.hazard;

import com.galvilor.attack.FlatAction;
import com.galvilor.attack.Move;
import com.galvilor.buff.DebuffDrowning;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class HazAirBubble extends Hazard {

	private ITextureAtlas	hazTextureAtlas;
	private Sprite			bubbleSprite;
	private Integer			rawDamage;

	public HazAirBubble(final BattleActivity battleActivity, Integer xCoord, Integer yCoord) {
		this.id = "hazard_air_bubble";
		this.name = "Air Bubble";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// A negative ending turn means the hazard never expires by turn count.
		this.endingTurn = -1;
		// With no owner, it fires for characters of either side.
		this.owner = null;
		this.xCoord = xCoord;
		this.yCoord = yCoord;

		this.hazTextureAtlas = new BitmapTextureAtlas(battleActivity.getTextureManager(), 128, 128, TextureOptions.DEFAULT);

		// Bubble Sprite
		final ITextureRegion bubbleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) this.hazTextureAtlas,
				battleActivity, "animation_bubble.png", 0, 0);
		this.bubbleSprite = new Sprite(10, 10, bubbleTexture, battleActivity.getVertexBufferObjectManager());
		this.bubbleSprite.setAlpha(0.5f);
		// Starts at scale zero so it stays invisible until the grow animation below runs.
		this.bubbleSprite.setScale(0.0f);

		// Registered before the texture is loaded and the sprite attached. From here on, the tile
		// reports it as an enter hazard.
		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).addHazard(this);

		hazTextureAtlas.load();
		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getTileSprite().attachChild(this.bubbleSprite);

		IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound("magic_bubble");
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				// Second stage: width grows from 0.25 to 1.6 over 0.55 s while height stays at
				// 1.6.
				bubbleSprite.registerEntityModifier(new ScaleModifier(0.55f, 0.25f, 1.6f, 1.6f, 1.6f, EaseBounceOut.getInstance()));
			}
		};

		// First stage: over 0.7 s, width goes from 0 to 0.25 and height from 0 to 1.6. This gives
		// a tall, narrow bubble that the listener then widens.
		this.bubbleSprite.registerEntityModifier(new ScaleModifier(0.7f, 0, 0.25f, 0f, 1.6f, thunderballListener, EaseBounceOut.getInstance()));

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
		// The hazard is marked inactive and removed from the tile list right away. The scene-graph
		// change and texture unload are queued on the update thread.
		this.setIsActive(false);
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getTileSprite().detachChild(bubbleSprite);
				hazTextureAtlas.unload();
			}
		});
		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getHazards().remove(this);
	}

	@Override
	public void resolve(BattleActivity battleActivity, BattleCharacter character, FlatAction flat, Move toMove, boolean continueAfter) {
		// Only characters that are already drowning gain anything; anyone else just pops the
		// bubble.
		if (character != null && character.hasBuff("debuff_drowning")) {
			DebuffDrowning drown = (DebuffDrowning) character.getBuffById("debuff_drowning");
			drown.addAir(4);
		}
		// The timer is resumed only when continueAfter is true.
		if (continueAfter) {
			battleActivity.setPauseTimer(false);
		}
		this.fade(battleActivity);
	}
	
	@Override
	public void animateResolve(final BattleActivity battleActivity, final BattleCharacter character, final FlatAction flat, final Move toMove,
			final boolean continueAfter) {

		final HazAirBubble bubble = this;

		IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound("magic_jump1");
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						bubble.resolve(battleActivity, character, flat, toMove, continueAfter);
					}
				});

			}
		};

		// Scales uniformly from 1.0 down to 0.01 over 0.5 s. The listener then posts resolve to
		// the update thread instead of calling it inside the modifier callback.
		bubbleSprite.registerEntityModifier(new ScaleModifier(0.5f, 1.0f, 0.01f, moveListener, EaseBounceOut.getInstance()));
	}

}
