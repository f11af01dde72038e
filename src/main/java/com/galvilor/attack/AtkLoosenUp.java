package com.galvilor.attack;

import com.galvilor.buff.BuffPlusAgi;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

/**
 * Buff target AGI.
 */
public class AtkLoosenUp implements Attack {

	/**
	 * Every instance starts with full PP because the field is set from getMaxPP() when the object
	 * is built.
	 */
	private Integer currentPP = this.getMaxPP();

	/**
	 * Buff AGI for the target.
	 * 
	 * @param user The attack user.
	 * @param target The attack target.
	 * @param xCoord The x location of the targeted tile.
	 * @param yCoord The y location of the targeted tile.
	 * @param battleActivity The battle activity.
	 */
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {

		// Float arithmetic. With INT 60 and wind power 40 the result is 0.2 + 100 / 400 = 0.45.
		Float buffAmount = 0.2f + (user.getIntl().floatValue() + user.getWindPow().floatValue()) / 400f;

		// Only the level is divided, using integer division. With LCK 5 and level 25 the duration
		// is 5 + 2 = 7.
		Integer duration = user.getLck().intValue() + user.getLevel().intValue() / 10;

		// Unlike a self buff, this goes on the target, who can be any character in range.
		target.gainBuff(new BuffPlusAgi(duration, buffAmount), battleActivity);

		user.setCurrentSprite("stand");

		// The timer is unpaused only after the buff has been applied.
		battleActivity.runOnUpdateThread(new Runnable() {
			public void run() {

				battleActivity.setPauseTimer(false);
			}
		});
	}

	/**
	 * Outside of battles not applicable.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {

		return null;
	}

	/**
	 * Animation for wind swirling around the target.
	 * 
	 * @param user The attack user.
	 * @param target The attack target.
	 * @param xCoord The x location of the targeted tile.
	 * @param yCoord The y location of the targeted tile.
	 * @param battleActivity The battle activity.
	 */
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		user.rightPosition();

		// The strip holds 4 frames in 1 row. At 100 ms per frame, one loop takes 400 ms.
		ITiledTextureRegion windTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_wind.png", 0, 0, 4, 1);
		// The two sprites share one texture region and sit at different offsets around the target.
		final AnimatedSprite windSprite1 = new AnimatedSprite(target.getSprite().getX(), target.getSprite().getY() - 16f, windTexture, battleActivity.getVertexBufferObjectManager());
		final AnimatedSprite windSprite2 = new AnimatedSprite(target.getSprite().getX() + 16f, target.getSprite().getY() + 48f, windTexture, battleActivity.getVertexBufferObjectManager());
		windSprite1.setAlpha(0.66f);
		windSprite2.setAlpha(0.66f);
		// The frames loop until the sprites are detached; they run even before the sprites are
		// attached.
		windSprite1.animate(100L, true);
		windSprite2.animate(100L, true);

		final AtkLoosenUp up = this;

		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				// The wind sprites are built up front but shown only after the cast delay.
				battleActivity.getBattleScene().attachChild(windSprite1);
				battleActivity.getBattleScene().attachChild(windSprite2);

				IEntityModifier.IEntityModifierListener windListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

						// The buff is applied before the wind is removed.
						up.executeAttack(user, target, xCoord, yCoord, battleActivity);

						battleActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								// Detaching is deferred to the update thread so the scene is not
								// changed while it is being updated.
								battleActivity.getBattleScene().detachChild(windSprite1);
								battleActivity.getBattleScene().detachChild(windSprite2);
							}
						});
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_wind");
					}
				};
				// Start and end X are equal, so this is a 0.8 s hold while the wind is shown; the
				// sound plays as it starts.
				user.getSprite().registerEntityModifier(new MoveXModifier(0.8f, user.getX(), user.getX(), windListener));
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
		};
		// The cast delay comes from the user's cast time rather than a fixed length. Start and end
		// Y are equal, so nothing moves.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));

		user.castSpell("spell_wind");

		// The cast pose lasts through both holds; executeAttack resets it to "stand".
		user.setCurrentSprite("cast");
	}

	/**
	 * An enemy COUNTERS the attack. Execute means the user is now the target and the target is now the attacker.
	 * 
	 * @param user The attack user.
	 * @param target The attack target.
	 * @param xCoord The x location of the targeted tile.
	 * @param yCoord The y location of the targeted tile.
	 * @param battleActivity The battle activity.
	 */
	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		// Delegates unchanged; the caller has already swapped attacker and target.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	/**
	 * An enemy COUNTERS the attack. Animate means the user is now the target and the target is now the attacker.
	 * 
	 * @param user The attack user.
	 * @param target The attack target.
	 * @param xCoord The x location of the targeted tile.
	 * @param yCoord The y location of the targeted tile.
	 * @param battleActivity The battle activity.
	 */
	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

	/**
	 * "loosenup".
	 */
	@Override
	public String getId() {

		return "loosenup";
	}

	/**
	 * Sort order of Loosen Up.
	 */
	@Override
	public Integer getSortOrder() {

		return AttackManager.SortOrder.LOOSENUP;
	}

	/**
	 * "Loosen Up".
	 */
	@Override
	public String getName() {

		return "Loosen Up";
	}

	/**
	 * "Raise AGI.".
	 */
	@Override
	public String getShortDescription() {

		return "Raise AGI.";
	}

	/**
	 * "Loosens the target's muscles to raise AGI.".
	 */
	@Override
	public String getDescription() {

		return "Loosens the target's muscles to raise AGI.";
	}

	/**
	 * "support_wind".
	 */
	@Override
	public String getType() {

		return "support_wind";
	}

	/**
	 * Cost of Loosen Up.
	 */
	@Override
	public Integer getCost(GenericCharacter user) {

		return AttackManager.Cost.LOOSENUP;
	}

	/**
	 * No special cost.
	 */
	@Override
	public String getSpecialCost() {

		return null;
	}

	/**
	 * Max PP of Loosen Up.
	 */
	@Override
	public Integer getMaxPP() {

		return AttackManager.PP.LOOSENUP;
	}

	/**
	 * Loosen Up maps to currentPP, integer.
	 */
	@Override
	public Integer getCurrentPP() {

		return currentPP;
	}

	/**
	 * Sets the pp equal to currentPP.
	 */
	@Override
	public void setCurrentPP(Integer currentPP) {

		this.currentPP = currentPP;
	}

	/**
	 * Base cast time of Loosen Up.
	 */
	@Override
	public Float getBaseTime() {

		return AttackManager.CastTime.LOOSENUP;
	}

	/**
	 * Cast time for the user, calculated from the base time.
	 */
	@Override
	public Float getCalculatedTime(GenericCharacter user) {

		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	/**
	 * Range is all range no degradation.
	 */
	@Override
	public Range getRange() {

		return Range.allRangeNodeg();
	}

	/**
	 * Checks whether the user can afford the attack.
	 */
	@Override
	public boolean canAfford(GenericCharacter user) {

		return AttackManager.canAfford(this, user);
	}

	/**
	 * Loosen Up does not have an out of battle effect.
	 */
	@Override
	public String getOutOfBattleCast() {

		return "false";
	}

	/**
	 * Loosen Up cannot be hidden in the menu.
	 */
	@Override
	public boolean hideInMenu() {

		return false;
	}

	/**
	 * Loosen Up always displays its name in the menu.
	 */
	@Override
	public boolean showName() {

		return true;
	}

	/**
	 * Loosen Up is always repeatable.
	 */
	@Override
	public boolean isRepeatable() {

		return true;
	}
}
