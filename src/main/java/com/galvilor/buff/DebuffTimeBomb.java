/*
 * Curable debuff that goes off at the end of a turn after the one it was applied on. At that point
 * it shows a comet sprite over the character, plays a fireball sound as the sprite grows and
 * fades, sets the character's pending damage to the stored amount and fades the buff. The sprite
 * is attached to the battle scene. It is detached again on the update thread once its scale
 * animation ends.
 */
package com.galvilor.buff;

import com.galvilor.attack.Attack;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class DebuffTimeBomb extends Buff {

	/**
	 * Damage dealt when the bomb goes off, supplied by the caller.
	 */
	private Integer amount = 0;

	public DebuffTimeBomb(int amount) {
		id = "debuff_time_bomb";
		name = "Time Bomb";
		shortName = "BOMB";
		startingTurn = LoadedSave.getBattle().getTurnNumber();
		// The ending turn is two turns ahead, while the explosion below needs only one later
		// end-of-turn.
		endingTurn = LoadedSave.getBattle().getTurnNumber() + 2;
		curable = true;
		this.amount = amount;
		purgeable = false;
	}

	@Override
	public Integer getDisplayFrame() {
		return 12;
	}

	@Override
	public boolean isBuff() {
		return false;
	}

	@Override
	public boolean fadeAfterTime() {
		return true;
	}

	@Override
	public boolean resolveOnEndOfTurn() {
		return true;
	}

	@Override
	public String getDescription() {
		return "A time bomb that will explode at the end of this turn.";
	}

	@Override
	public void resolve(BattleCharacter character, BattleActivity battleActivity, Attack attack, BattleCharacter target) {
		// On the end of the turn it was applied, startingTurn equals the current turn and nothing
		// happens. For example, a bomb applied on turn 4 goes off at the end of turn 5.
		if (startingTurn < LoadedSave.getBattle().getTurnNumber()) {
			if (character.getRawDamageToTake() == null) {
				character.setRawDamageToTake(0);
			}
			// Create the sprite and add it to the screen.
			ITiledTextureRegion fireballTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
					battleActivity, "animation_comet.png", 0, 0, 2, 1);
			// The texture is cut from the attack texture atlas as a two-column, one-row tiled
			// strip.
			final AnimatedSprite fireballSprite = new AnimatedSprite(character.getX() + 23, character.getY() + 23, fireballTexture, battleActivity.getVertexBufferObjectManager());
			// Loops the two tiles, showing each for 150 ms.
			fireballSprite.animate(150, true);
			fireballSprite.setRotation(270);
			battleActivity.getBattleScene().attachChild(fireballSprite);

			IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundFxPlayer.playSound("magic_fireball");
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// Detaching is posted to the update thread, the usual AndEngine way to change
					// the scene graph from inside a modifier callback.
					battleActivity.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									battleActivity.getBattleScene().detachChild(fireballSprite);
								}
							});
				}
			};

			// Animate the explosion: grow and fade the sprite.
			fireballSprite.registerEntityModifier(new ScaleModifier(0.59f, 1f, 5f, moveListener, EaseCubicIn.getInstance()));
			// The fade runs 0.6 s from opaque to 0.45 alpha, alongside the 0.59 s scale from 1x to
			// 5x. Only the scale modifier carries the listener, so removal follows the end of the
			// scale.
			fireballSprite.registerEntityModifier(new AlphaModifier(0.6f, 1f, 0.45f));

			// Sets pending damage to the stored amount, replacing any value already there.
			character.setRawDamageToTake(amount);
			// Calls Buff's fade directly, which ends this debuff after its single explosion.
			super.fade(character);
		}
	}
}
