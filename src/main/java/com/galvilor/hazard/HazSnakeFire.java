/*
 * Places a fire hazard on one battle tile. On each resolution after the turn it was created, it
 * crawls to a neighbouring tile, leaves a plain fire hazard behind, and burns the character it was
 * resolved against if that character is on the opposing side. The constructor registers the hazard
 * in its tile's hazard list and hangs an animated sprite on that tile's sprite. resolve and fade
 * keep the two in step by editing the tile list at once and posting sprite changes to the update
 * thread.
 */
package com.galvilor.hazard;

import com.galvilor.attack.AtkDummy;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.attack.FlatAction;
import com.galvilor.attack.Move;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class HazSnakeFire extends Hazard {
	/**
	 * Base damage for this hazard's own burn and also the damage handed to each fire hazard it
	 * spawns.
	 */
	private Integer rawDamage;

	/**
	 * Holds the 256x64 flame texture; loaded at construction and unloaded in fade.
	 */
	private ITextureAtlas hazTextureAtlas;
	/**
	 * Half-transparent looping flame attached as a child of the current tile's sprite, so it shows
	 * on whichever tile the hazard sits on.
	 */
	private AnimatedSprite fireSprite;

	public HazSnakeFire (final BattleActivity battleActivity, BattleCharacter owner, Integer xCoord, Integer yCoord, Integer rawDamage) {
		this.id = "hazard_snake_fire";
		this.name = "Snake Fire";
		// Recording the creation turn lets resolve skip moving on that same turn.
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		this.endingTurn = -1;
		this.owner = owner;
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		this.rawDamage = rawDamage;

		hazTextureAtlas = new BitmapTextureAtlas(battleActivity.getTextureManager(), 256, 64, TextureOptions.DEFAULT);
		ITiledTextureRegion fireTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) hazTextureAtlas, battleActivity, "animation_blaze.png", 0, 0, 5, 1);
		fireSprite = new AnimatedSprite(0, 0, fireTexture, battleActivity.getVertexBufferObjectManager());
		fireSprite.setAlpha(0.5f);
		// Loops the first four tiles of the five-tile strip at 100 ms each.
		fireSprite.animate(new AnimationData(new long[]{100, 100, 100, 100}, new int[]{0, 1, 2, 3}, IAnimationData.LOOP_CONTINUOUS));

		// The tile's hazard list is what resolve and fade later search and edit, so the hazard is
		// registered there before its sprite is attached.
		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).addHazard(this);
		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getTileSprite().attachChild(fireSprite);
		hazTextureAtlas.load();
	}

	@Override
	public boolean resolveOnEndOfTurn() {
		return true;
	}
	@Override
	public void fade (final BattleActivity battleActivity) {
		this.setIsActive(false);
		// Detaching the sprite and unloading the texture are posted to the update thread, while
		// the tile's hazard list is edited at once; xCoord and yCoord are read when the runnable
		// runs.
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getTileSprite().detachChild(fireSprite);
				hazTextureAtlas.unload();
			}
		});
		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getHazards().remove(this);
	}
	@Override
	public void resolve (final BattleActivity battleActivity, final BattleCharacter character, FlatAction flat, Move toMove, final boolean continueAfter) {
		// Movement happens only on turns later than startingTurn, so a newly placed snake fire
		// burns in place on its first resolution.
		if (LoadedSave.getBattle().getTurnNumber() > startingTurn) {
			// Move!
			List<BattlePosition> idealSpots = new ArrayList<BattlePosition>(); // Leave a trail of flame and chase players!
			List<BattlePosition> okaySpots = new ArrayList<BattlePosition>(); // At least stay anywhere else
			List<BattlePosition> badSpots = new ArrayList<BattlePosition>(); // Back to your own flame
			// Find the best spot to go.
			if (xCoord > 1) { // Can be at least this level
				boolean hasFire = false;
				boolean hasEnemy = false;
				// A neighbour has an enemy when its character's getIsEnemy differs from the
				// owner's, so the snake chases whichever side opposes its owner.
				if (LoadedSave.getBattle().getBattleCharacterAt(this.xCoord - 1, this.yCoord) != null && LoadedSave.getBattle().getBattleCharacterAt(this.xCoord - 1, this.yCoord).getIsEnemy() != owner.getIsEnemy()) {
					hasEnemy = true;
				}
				for (Hazard hazard : LoadedSave.getBattle().getBattleTile(this.xCoord - 1, this.yCoord).getHazards()) {
					if ("hazard_fire".equals(hazard.getId())) {
						hasFire = true;
						break;
					}
				}
				if (!hasFire && hasEnemy) {
					idealSpots.add(new BattlePosition(xCoord - 1, yCoord));
				} else if (!hasFire) {
					okaySpots.add(new BattlePosition(xCoord - 1, yCoord));
				}
				// Every in-bounds neighbour goes into badSpots whatever it holds, so the fallback
				// tier has an entry whenever any neighbour is inside the grid.
				badSpots.add(new BattlePosition(xCoord - 1, yCoord));
			}
			if (xCoord < 5) { // Can be at least this level
				boolean hasFire = false;
				boolean hasEnemy = false;
				if (LoadedSave.getBattle().getBattleCharacterAt(this.xCoord + 1, this.yCoord) != null && LoadedSave.getBattle().getBattleCharacterAt(this.xCoord + 1, this.yCoord).getIsEnemy() != owner.getIsEnemy()) {
					hasEnemy = true;
				}
				for (Hazard hazard : LoadedSave.getBattle().getBattleTile(this.xCoord + 1, this.yCoord).getHazards()) {
					if ("hazard_fire".equals(hazard.getId())) {
						hasFire = true;
						break;
					}
				}
				if (!hasFire && hasEnemy) {
					idealSpots.add(new BattlePosition(xCoord + 1, yCoord));
				} else if (!hasFire) {
					okaySpots.add(new BattlePosition(xCoord + 1, yCoord));
				}
				badSpots.add(new BattlePosition(xCoord + 1, yCoord));
			}
			if (yCoord > 1) { // Can be at least this level
				boolean hasFire = false;
				boolean hasEnemy = false;
				if (LoadedSave.getBattle().getBattleCharacterAt(this.xCoord, this.yCoord - 1) != null && LoadedSave.getBattle().getBattleCharacterAt(this.xCoord, this.yCoord - 1).getIsEnemy() != owner.getIsEnemy()) {
					hasEnemy = true;
				}
				for (Hazard hazard : LoadedSave.getBattle().getBattleTile(this.xCoord, this.yCoord - 1).getHazards()) {
					if ("hazard_fire".equals(hazard.getId())) {
						hasFire = true;
						break;
					}
				}
				if (!hasFire && hasEnemy) {
					idealSpots.add(new BattlePosition(xCoord, yCoord - 1));
				} else if (!hasFire) {
					okaySpots.add(new BattlePosition(xCoord, yCoord - 1));
				}
				badSpots.add(new BattlePosition(xCoord, yCoord - 1));
			}
			if (yCoord < 5) { // Can be at least this level
				boolean hasFire = false;
				boolean hasEnemy = false;
				if (LoadedSave.getBattle().getBattleCharacterAt(this.xCoord, this.yCoord + 1) != null && LoadedSave.getBattle().getBattleCharacterAt(this.xCoord, this.yCoord + 1).getIsEnemy() != owner.getIsEnemy()) {
					hasEnemy = true;
				}
				for (Hazard hazard : LoadedSave.getBattle().getBattleTile(this.xCoord, this.yCoord + 1).getHazards()) {
					if ("hazard_fire".equals(hazard.getId())) {
						hasFire = true;
						break;
					}
				}
				if (!hasFire && hasEnemy) {
					idealSpots.add(new BattlePosition(xCoord, yCoord + 1));
				} else if (!hasFire) {
					okaySpots.add(new BattlePosition(xCoord, yCoord + 1));
				}
				badSpots.add(new BattlePosition(xCoord, yCoord + 1));
			}

			// Pick ideal spot, if it exists.
			BattlePosition positionToUse = new BattlePosition(1, 1);
			if (!idealSpots.isEmpty()) {
				Collections.shuffle(idealSpots);
				positionToUse = idealSpots.get(0);
			} else if (!okaySpots.isEmpty()) {
				Collections.shuffle(okaySpots);
				positionToUse = okaySpots.get(0);
			} else {
				Collections.shuffle(badSpots);
				positionToUse = badSpots.get(0);
			}
			// Move there.
			final Integer oldX = xCoord;
			final Integer oldY = yCoord;
			xCoord = positionToUse.getBattleCoordX();
			yCoord = positionToUse.getBattleCoordY();
			// The move in the tile lists is done immediately, so later hazard lookups on either
			// tile see the new location.
			LoadedSave.getBattle().getBattleTile(oldX, oldY).getHazards().remove(this);
			LoadedSave.getBattle().getBattleTile(xCoord, yCoord).addHazard(this);
			battleActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					LoadedSave.getBattle().getBattleTile(oldX, oldY).getTileSprite().detachChild(fireSprite);
					// Attaching is posted again from inside the detach runnable, so the sprite
					// joins the new tile on a later update pass after leaving the old one; this
					// inner runnable reads xCoord and yCoord when it runs.
					battleActivity.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getTileSprite().attachChild(fireSprite);
						}
					});
				}
			});

		}
		// Runs whether or not the hazard moved. A fire hazard is added to the current tile unless
		// that tile already has one or the battle reports getTrackieBattle, so this path never
		// stacks a second fire on a tile.
		boolean exists = false;
		for (Hazard hazard : LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getHazards()) {
			if ("hazard_fire".equals(hazard.getId())) {
				exists = true;
				break;
			}
		}
		if (!exists && !LoadedSave.getBattle().getTrackieBattle()) {
			// The spawned fire takes the owner and rawDamage and is given 4 as its final argument.
			new HazFire(battleActivity, owner, xCoord, yCoord, rawDamage, 4);
		}

		// Only a non-null character on the side opposing the owner is hurt: rawDamage is reduced
		// by the target's spell_fire resistance and then passed through randModifier10. Otherwise
		// no damage is dealt and the pause timer is set to the opposite of continueAfter.
		if (character != null && owner.getIsEnemy() != character.getIsEnemy()) {
			Double finalDamage = AttackManager.getRawMagicDamageReduction(rawDamage, character, "spell_fire");
			character.animateDamage(AttackManager.randModifier10(finalDamage.intValue()), new ArrayList<>(), owner, battleActivity, new AtkDummy(), continueAfter);
		} else {
			battleActivity.setPauseTimer(!continueAfter);
		}
	}
	@Override
	public void animateResolve (final BattleActivity battleActivity, final BattleCharacter character, FlatAction flat, Move toMove, final boolean continueAfter) {
		// The sound is the only difference from calling resolve directly.
		SoundFxPlayer.playSound("magic_fireball");
		resolve(battleActivity, character, flat, toMove, continueAfter);
	}
}
