/*
 * A caster-owned zone that lasts ten turns. At each end of turn, it gives whoever stands on it the
 * double buff. Any half buff is removed first, and an existing double buff is refreshed instead of
 * stacked. It never fades on resolution: fadeAfterTime marks it as time-limited, and BattleTile
 * stops reporting it once its ending turn has passed. animateResolve only plays a sound before
 * resolving directly, with no modifier and no hop to the update thread.
 */
package com.galvilor.hazard;

import com.galvilor.attack.FlatAction;
import com.galvilor.attack.Move;
import com.galvilor.buff.BuffDouble;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

public class HazDoubleZone extends Hazard {

	private ITextureAtlas	hazTextureAtlas;
	private Sprite			zoneSprite;

	public HazDoubleZone(final BattleActivity battleActivity, BattleCharacter caster, Integer xCoord, Integer yCoord) {
		this.id = "hazard_doublezone";
		this.name = "Double Zone";
		this.startingTurn = LoadedSave.getBattle().getTurnNumber();
		// Example: if placed on turn 4, the ending turn is 14. It still resolves at the end of
		// turn 14 and is skipped from turn 15 on.
		this.endingTurn = LoadedSave.getBattle().getTurnNumber() + 10;
		this.owner = caster;
		this.xCoord = xCoord;
		this.yCoord = yCoord;

		this.hazTextureAtlas = new BitmapTextureAtlas(battleActivity.getTextureManager(), 64, 64, TextureOptions.DEFAULT);

		// Zone Sprite
		final ITextureRegion shadowTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) this.hazTextureAtlas,
				battleActivity, "animation_hazard_doublezone.png", 0, 0);
		this.zoneSprite = new Sprite(0, 0, shadowTexture, battleActivity.getVertexBufferObjectManager());
		this.zoneSprite.setAlpha(0.67f);

		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).addHazard(this);

		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getTileSprite().attachChild(this.zoneSprite);

		hazTextureAtlas.load();
	}

	@Override
	public boolean resolveOnEndOfTurn() {
		return true;
	}

	@Override
	public boolean fadeAfterTime() {
		return true;
	}

	@Override
	public void fade(BattleActivity battleActivity) {
		this.setIsActive(false);
		battleActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getTileSprite().detachChild(zoneSprite);
				hazTextureAtlas.unload();
			}
		});
		LoadedSave.getBattle().getBattleTile(xCoord, yCoord).getHazards().remove(this);
	}

	@Override
	public void resolve(BattleActivity battleActivity, BattleCharacter character, FlatAction flat, Move toMove, boolean continueAfter) {
		// Nobody may be standing on the zone at end of turn; in that case only the timer is
		// updated.
		if (character != null) {
			if (character.hasBuff("buff_half")) {
				character.fadeBuff("buff_half", battleActivity);
			}
			// An existing double buff gets its duration renewed rather than gaining a second copy.
			if (character.hasBuff("buff_double")) {
				((BuffDouble) character.getBuffById("buff_double")).updateDuration();
			} else {
				character.gainBuff(new BuffDouble(), battleActivity);
			}
		}
		// Pauses the timer when continueAfter is false and resumes it when true, which is the
		// value EndOfTurnAction passes.
		battleActivity.setPauseTimer(!continueAfter);
	}

	@Override
	public void animateResolve(final BattleActivity battleActivity, final BattleCharacter character, final FlatAction flat, final Move toMove,
			final boolean continueAfter) {
		SoundFxPlayer.playSound("magic_powerup");
		this.resolve(battleActivity, character, flat, toMove, continueAfter);
	}

}
