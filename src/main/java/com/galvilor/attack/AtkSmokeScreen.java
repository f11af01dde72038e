/*
 * Plays a two-stage smoke effect and, once it ends, tries to flee the battle. animate puts a burst
 * sprite on the user and uses a zero-distance move as a timer. Its finish callback swaps the burst
 * for a tall smoke sprite that fades and slides, and the slide's finish callback calls
 * executeAttack. executeAttack then either reports a failed escape or calls
 * LoadedSave.setToBattle(6) and asks the activity to run away, depending on whether the current
 * encounter is runnable. The remaining methods return fixed menu data, cost and PP values read
 * from AttackManager tables.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkSmokeScreen implements Attack {
	/**
	 * Remaining uses of this attack; it starts at the maximum and changes only through
	 * setCurrentPP.
	 */
	private Integer currentPP;

	public AtkSmokeScreen() {
		this.currentPP = getMaxPP();
	}

	/**
	 * Runs at the end of animate, so the escape check happens only after the smoke has played;
	 * when the encounter is not runnable the user stays in battle and failedToRun handles the
	 * outcome.
	 */
	public void executeAttack(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		if (!LoadedSave.getBattle().getEncounter().getRunnable()) {
			user.failedToRun(battleActivity);
		} else {
			user.setCurrentSprite("stand");
			SoundFxPlayer.playSound(user.getSoundEffects().get("run"));
			LoadedSave.setToBattle(6);
			battleActivity.runAway();
		}
	}

	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord,
			final BattleActivity battleActivity) {
		// Kept because this inside the nested listeners refers to the anonymous class, not to the
		// attack.
		AtkSmokeScreen screen = this;
		user.rightPosition();
		ITextureRegion smokeTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_boltbarrage_cloud.png", 0, 0);
		final Sprite smokeSprite = new Sprite(0 - 16, (float) -288.0, smokeTexture, battleActivity.getVertexBufferObjectManager());
		// Scaling from the top-left corner keeps the sprite's origin at (-16, -288) while it grows
		// 1.8 times wide and 18 times tall, so it stretches out from that corner instead of around
		// its middle.
		smokeSprite.setScaleCenter(0, 0);
		smokeSprite.setScaleX(1.8f);
		smokeSprite.setScaleY(18);

		// The -16 + 32 offsets place the burst 16 pixels right of and below the user's position,
		// and it is attached at once so it shows during the timer.
		final AnimatedSprite burstSprite = new AnimatedSprite(user.getX() - 16 + 32, user.getY() - 16 + 32,
				battleActivity.getCharacterTextureMap().get("cube"), battleActivity.getVertexBufferObjectManager());
		burstSprite.setScale(2);
		battleActivity.getBattleScene().attachChild(burstSprite);
		IEntityModifierListener smokeListener = new IEntityModifierListener() {

			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_fireball");
			}

			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.getBattleScene().attachChild(smokeSprite);
				// Removal is queued on the update thread instead of done inside the modifier
				// callback, which runs while the engine is still updating the scene.
				battleActivity.runOnUpdateThread(new Runnable() {
					public void run() {
						battleActivity.getBattleScene().detachChild(burstSprite);
					}
				});
				IEntityModifierListener smokeListener = new IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_spray");
					}

					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						battleActivity.runOnUpdateThread(new Runnable() {
							public void run() {
								battleActivity.getBattleScene().detachChild(smokeSprite);
							}
						});
						// Only now, after the smoke has been removed, is the escape attempted.
						screen.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}
				};
				// The fade lasts 0.79 s and the slide 0.8 s, so the sprite reaches 0.25 alpha just
				// before the slide from x -16 to 10 ends and triggers removal.
				smokeSprite.registerEntityModifier(new AlphaModifier((float) 0.79, (float) 0.9, (float) 0.25));
				smokeSprite.registerEntityModifier(new MoveXModifier((float) 0.8, -16f, 10, smokeListener));
			}
		};
		// Start and end Y are equal, so this works as a 0.5 s timer that keeps the burst at its
		// own Y and then chains the smoke stage.
		burstSprite.registerEntityModifier(new MoveYModifier(0.5f, burstSprite.getY(), burstSprite.getY(), smokeListener));
		// These run right after the burst timer is registered, so the cast and the ranged pose
		// start together with it.
		user.castSpell("support_wind");
		user.setCurrentSprite("ranged");
	}

	/**
	 * A counter uses the same escape logic as a normal cast.
	 */
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	public String getId() {
		return "smokescreen";
	}

	public Integer getSortOrder() {
		return AttackManager.SortOrder.SMOKESCREEN;
	}

	public String getName() {
		return "Smoke Screen";
	}

	public String getShortDescription() {
		return "Run from battle.";
	}

	public String getDescription() {
		return "Trigger a smoke screen to distract enemies while you run from battle.";
	}

	public String getType() {
		return "support_wind";
	}

	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SMOKESCREEN;
	}

	public String getSpecialCost() {
		return null;
	}

	public Integer getMaxPP() {
		return AttackManager.PP.SMOKESCREEN;
	}

	public Integer getCurrentPP() {
		return currentPP;
	}

	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	public Float getBaseTime() {
		return AttackManager.CastTime.SMOKESCREEN;
	}

	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	public Range getRange() {
		return Range.self();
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
		return false;
	}
}
