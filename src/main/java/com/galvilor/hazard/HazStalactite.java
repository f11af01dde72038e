/*
 * Marks a tile with a shadow that, at end of turn, is struck by a falling stalactite, which
 * damages an opposing character there and then removes the hazard. The constructor registers the
 * hazard on its tile and attaches the shadow. animateResolve adds a temporary stalactite sprite to
 * the battle scene and drops it onto the tile. On landing it detaches the sprite and calls resolve
 * on the update thread, which deals damage and calls fade.
 */
package com.galvilor.hazard;

import com.galvilor.attack.AtkDummy;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.FlatAction;
import com.galvilor.attack.Move;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class HazStalactite extends Hazard {
	private Integer rawDamage;

	/**
	 * One 64x128 atlas holds the shadow at its top and the stalactite image at y 64, which
	 * animateResolve adds later.
	 */
	private ITextureAtlas hazTextureAtlas;
	private Sprite shadowSprite;

	public HazStalactite (final BattleActivity battleActivity, BattleCharacter owner, Integer xCoord, Integer yCoord, Integer rawDamage) {
		this.id = "hazard_stalactite";
		this.name = "Stalactite";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// Ends one turn after placement, unlike the -1 used by the snake fire, sneaky stones and
		// underwater hazards.
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 1;
		this.owner = owner;
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		this.rawDamage = rawDamage;

		// Stalactite
		hazTextureAtlas = new BitmapTextureAtlas(battleActivity.getTextureManager(), 64, 128, TextureOptions.DEFAULT);
		ITextureRegion shadowTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) hazTextureAtlas, battleActivity, "animation_hazard_shadow.png", 0, 0);
		shadowSprite = new Sprite(0, 0, shadowTexture, battleActivity.getVertexBufferObjectManager());

		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).addHazard(this);
		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getTileSprite().attachChild(shadowSprite);
		hazTextureAtlas.load();
	}

	@Override
	public boolean resolveOnEndOfTurn() {
		return true;
	}
	@Override
	public boolean fadeAfterResolution() {
		return true;
	}
	@Override
	public void fade (final BattleActivity battleActivity) {
		this.setIsActive(false);
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getTileSprite().detachChild(shadowSprite);
				hazTextureAtlas.unload();
			}
		});
		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getHazards().remove(this);
	}
	@Override
	public void resolve (final BattleActivity battleActivity, final BattleCharacter character, FlatAction flat, Move toMove, final boolean continueAfter) {
		// Only a non-null character opposing the owner is hit, for rawDamage reduced by
		// spell_earth resistance and passed through randModifier10. Both branches call fade, so
		// the stalactite never outlives one resolution; only the branch with no hit sets the pause
		// timer itself.
		if (character != null && owner.getIsEnemy() != character.getIsEnemy()) {
			Double damageToDeal = AttackManager.getRawMagicDamageReduction(rawDamage, character, "spell_earth");
			character.animateDamage(AttackManager.randModifier10(damageToDeal.intValue()), new ArrayList<>(), owner, battleActivity, new AtkDummy(), continueAfter);
			this.fade(battleActivity);
		} else {
			this.fade(battleActivity);
			battleActivity.setPauseTimer(!continueAfter);
		}
	}
	@Override
	public void animateResolve (final BattleActivity battleActivity, final BattleCharacter character, final FlatAction flat, final Move toMove, final boolean continueAfter) {
		final HazStalactite stalactite = this;

		ITextureRegion stalacTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) hazTextureAtlas, battleActivity, "animation_stalactite.png", 0, 64);
		// x is 16 + (xCoord - 1) * 51, so column 3 gives 118, placing the sprite over its column
		// on the scene.
		final Sprite stalacSprite = new Sprite(16 + (xCoord - 1) * 51, -26, stalacTexture, battleActivity.getVertexBufferObjectManager());

		// Attached to the scene rather than the tile sprite, so its coordinates are scene-relative
		// and the finish listener has to detach it.
		battleActivity.getBattleScene().attachChild(stalacSprite);

		IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(stalacSprite);

						stalactite.resolve(battleActivity, character, flat, toMove, continueAfter);
					}
				});
			}
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound("magic_sand");
			}
		};
		// Falls for half a second with cubic ease-in from y -32 to (yCoord - 1) * 51 + 50; row 2
		// lands at 101.
		stalacSprite.registerEntityModifier(new MoveYModifier(0.5f, -32, (yCoord - 1) * 51 + 32 + 18, moveListener, EaseCubicIn.getInstance()));
	}
}
