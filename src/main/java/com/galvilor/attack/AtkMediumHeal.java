/*
 * Implements a medium-strength light heal that works both in battle and on the field. In battle,
 * animate plays a timed ring of eight sparkle sprites around the target. Only after that does it
 * call the battle executeAttack, which computes the heal, lets the caster's buffs adjust it and
 * passes the result to the target's heal animation. On the field, the second executeAttack
 * computes a heal from geared stats and returns the target's result text. The other methods report
 * fixed identity, cost, PP, timing and menu values, and currentPP is the only mutable state.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkMediumHeal implements Attack {
	/**
	 * Remaining uses. It starts at getMaxPP() and changes only through setCurrentPP, so callers
	 * are responsible for lowering and restoring it.
	 */
	private Integer currentPP;

	public AtkMediumHeal() {
		this.currentPP = this.getMaxPP();
	}

	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord,
			final BattleActivity battleActivity) {
		// The base heal comes from AttackManager for this heal type and is truncated to int before
		// the flat bonus is added. The sum is stored on the user rather than passed along, so
		// resolveBuffsCastHeal can change it in place.
		Integer heal = (AttackManager.getHeal(AttackManager.Modifier.MEDIUMHEAL, user,
				this.getType())).intValue() + AttackManager.Modifier.MEDIUMHEAL_STATICAMOUNT.intValue();
		user.setRawHealToCast(heal);
		user.resolveBuffsCastHeal(battleActivity, this, target);
		// Reads the amount back from the user instead of using the local heal, so the target
		// receives whatever the buff pass on the line above left there.
		target.animateHeal(user.getRawHealToCast(), user, battleActivity, this, true);
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// The intelligence product is truncated toward zero before the additions, so a product of
		// 12.7 contributes 12. Unlike the battle path, light power with gear is added here and no
		// buffs are consulted.
		Integer heal = (new Double(user.getIntlWithGear() * AttackManager.Modifier.MEDIUMHEAL)).intValue()
				+ AttackManager.Modifier.MEDIUMHEAL_STATICAMOUNT.intValue() + user.getLightPowWithGear();
		// Returns the message produced by the target's heal, always with 0 as the second argument.
		return target.heal(heal, 0);
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		// Kept so the nested listeners can reach this attack, because inside them this names the
		// listener.
		final AtkMediumHeal heal = this;
		user.faceTarget(target);

		// Four-frame sparkle, played forward and back around the target
		ITiledTextureRegion spellTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_heal2.png", 0, 64, 4, 1);

		// Six steps of 125 ms and a final 1000 ms hold, so one playthrough lasts 6 × 125 + 1000 =
		// 1750 ms. This array and TILE_FRAMES must stay the same length.
		final long[] ANIMATE_TIME = { 125, 125, 125, 125, 125, 125, 1000 };
		// Frames 0 to 3 and back to 0, a ping-pong over the four tiles of the strip loaded above.
		final int[] TILE_FRAMES = { 0, 1, 2, 3, 2, 1, 0 };
		final AnimationData healAnimation = new AnimationData(ANIMATE_TIME, TILE_FRAMES, 0);

		// The eight sprites sit on a ring centred 24 px right and 24 px down from the target
		// sprite's origin. The four straight points are 32 px from that centre (north at -8 is 24
		// - 32) and each diagonal is offset 16 px on both axes. All eight share one texture
		// region.
		final AnimatedSprite north = new AnimatedSprite(target.getSprite().getX() + 24, target.getSprite().getY() - 8,
				spellTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite south = new AnimatedSprite(target.getSprite().getX() + 24, target.getSprite().getY() + 56,
				spellTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite northEast = new AnimatedSprite(target.getSprite().getX() + 40,
				target.getSprite().getY() + 8, spellTexture,
				battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite southWest = new AnimatedSprite(target.getSprite().getX() + 8,
				target.getSprite().getY() + 40, spellTexture,
				battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite east = new AnimatedSprite(target.getSprite().getX() + 48, target.getSprite().getY() + 24,
				spellTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite west = new AnimatedSprite(target.getSprite().getX() - 0, target.getSprite().getY() + 24,
				spellTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite southEast = new AnimatedSprite(target.getSprite().getX() + 40,
				target.getSprite().getY() + 40, spellTexture,
				battleActivity.getEngine().getVertexBufferObjectManager());
		final AnimatedSprite northWest = new AnimatedSprite(target.getSprite().getX() + 8,
				target.getSprite().getY() + 8, spellTexture,
				battleActivity.getEngine().getVertexBufferObjectManager());

		// Init animation callbacks
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				// Each pair is attached just before it starts animating and stays attached until
				// the final cleanup. The order (north/south, one diagonal pair, east/west, the
				// other diagonal pair) comes only from how the listeners are nested.
				battleActivity.getBattleScene().attachChild(north);
				battleActivity.getBattleScene().attachChild(south);
				north.animate(healAnimation);
				south.animate(healAnimation);

				IEntityModifier.IEntityModifierListener healListener1 = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
						SoundFxPlayer.playSound("magic_heal1");
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						battleActivity.getBattleScene().attachChild(northEast);
						battleActivity.getBattleScene().attachChild(southWest);
						northEast.animate(healAnimation);
						southWest.animate(healAnimation);

						IEntityModifier.IEntityModifierListener healListener2 = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
								SoundFxPlayer.playSound("magic_heal2");
							}

							@Override
							public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
								battleActivity.getBattleScene().attachChild(east);
								battleActivity.getBattleScene().attachChild(west);
								east.animate(healAnimation);
								west.animate(healAnimation);

								IEntityModifier.IEntityModifierListener healListener3 = new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
										SoundFxPlayer.playSound("magic_heal3");
									}

									@Override
									public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
										battleActivity.getBattleScene().attachChild(southEast);
										battleActivity.getBattleScene().attachChild(northWest);
										southEast.animate(healAnimation);
										northWest.animate(healAnimation);

										IEntityModifier.IEntityModifierListener healListener4 = new IEntityModifier.IEntityModifierListener() {
											@Override
											public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
												SoundFxPlayer.playSound("magic_heal4");
											}

											@Override
											public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
												// Detaching is queued on the update thread instead
												// of done inside the modifier callback, so the
												// scene's children are not changed while the engine
												// is updating them.
												battleActivity.runOnUpdateThread(new Runnable() {
													@Override
													public void run() {
														// All eight sprites are removed first, and the heal
														// is applied at the end of the same queued task.
														battleActivity.getBattleScene().detachChild(north);
														battleActivity.getBattleScene().detachChild(northEast);
														battleActivity.getBattleScene().detachChild(east);
														battleActivity.getBattleScene().detachChild(southEast);
														battleActivity.getBattleScene().detachChild(south);
														battleActivity.getBattleScene().detachChild(southWest);
														battleActivity.getBattleScene().detachChild(west);
														battleActivity.getBattleScene().detachChild(northWest);

														// Run heal effects
														heal.executeAttack(user, target, xCoord, yCoord, battleActivity);
													}
												});
											}
										};
										// One-second timer. The last pair started at 0.75 s, so
										// when it is removed it is 250 ms into its final 1000 ms
										// hold on frame 0.
										user.getSprite().registerEntityModifier(
												new MoveYModifier(1, user.getSprite().getY(), user.getSprite().getY(), healListener4));
									}
								};
								user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(),
										user.getSprite().getY(), healListener3));
							}
						};
						user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(),
								user.getSprite().getY(), healListener2));
					}
				};
				user.getSprite().registerEntityModifier(new MoveYModifier(0.25f, user.getSprite().getY(),
						user.getSprite().getY(), healListener1));
			}
		};

		// Every MoveYModifier here starts and ends at the sprite's current Y, so nothing moves and
		// each one acts only as a timer whose listener fires the next step. After the cast wait,
		// the pairs appear at 0, 0.25, 0.5 and 0.75 s, and cleanup runs at 1.75 s, just as the
		// first pair completes its 1750 ms playthrough.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(),
				user.getSprite().getY(), castListener));
		// These run right after the timer is registered, so the cast pose and spell effect start
		// with the cast wait, not after it.
		user.castSpell("heal_light");
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		// A counter goes straight to the heal with no sparkle sequence.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord,
			BattleActivity battleActivity) {
		// A counter animation replays the full sequence, ending in the same executeAttack call.
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "mediumheal";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.MEDIUMHEAL;
	}

	@Override
	public String getName() {
		return "Medium Heal";
	}

	@Override
	public String getShortDescription() {
		return "Stronger heal.";
	}

	@Override
	public String getDescription() {
		return "A stronger heal.";
	}

	@Override
	public String getType() {
		return "heal_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.MEDIUMHEAL;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.MEDIUMHEAL;
	}

	@Override
	public Integer getCurrentPP() {
		return this.currentPP;
	}

	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.MEDIUMHEAL;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Returns the string "target", matching the field executeAttack, which heals the given
		// target.
		return "target";
	}

	@Override
	public boolean hideInMenu() {
		return false;
	}

	@Override
	public boolean showName() {
		return true;
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}
}
