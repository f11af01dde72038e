/*
 * Implements an earth spell: animate plays a long cutscene, and only at its very end calls
 * executeAttack, which works out and applies damage to each character the battle returns for the
 * spell's range. The cutscene is a chain of AndEngine modifier listeners, and each stage is
 * registered from the previous stage's onModifierFinished. A black rectangle slides across between
 * stages so that sprites can be shown, resized or removed while they are covered. The three
 * sprites and the rectangle are final locals shared by the nested listeners, and each is detached
 * once its stage ends. The counter methods delegate to the normal ones, and the getters return
 * fixed values.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffMinusAtk;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.ShakeCamera;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkTectonicShift implements Attack {
	/**
	 * Remaining uses, kept per instance; it starts at the maximum because the initializer calls
	 * getMaxPP when the object is built.
	 */
	private Integer currentPP = getMaxPP();

	@Override
	public void executeAttack(final BattleCharacter user,
			final BattleCharacter target, Integer xCoord, Integer yCoord,
			final BattleActivity battleActivity) {
		// Turns the range into board positions around (xCoord, yCoord), then asks the loaded
		// battle for the characters standing on them, passing along the caster's side flag.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(),
				xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle()
				.getTargetsInRange(positions, user.getIsEnemy());
		battleActivity.clearTopMessage();
		// With no targets, only this branch unpauses the battle timer and returns the caster to
		// its standing sprite, and it posts both changes to Android's UI thread.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		} else {
			// counter is 1-based, so counter == targets.size() is true only on the last pass: with
			// three targets, only the third is flagged final, through both setFinalTarget and the
			// last argument to animateDamage.
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				// Damage is staged on the caster: the magic damage is truncated by intValue (41.8
				// becomes 41) and stored as raw damage, then resolveBuffsDealDamage runs.
				// animateDamage below reads getRawDamageToDeal again, so it uses whatever value is
				// left after that call.
				Double damageToTake = AttackManager.getMagicDamage(
						getModifier(user), user, tar, getType());
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true,
						"magic");
				// buff add
				if (Math.random() > tar.getDebuffChance()) {
					// add buff with luck
					user.getDebuffsToApply().add(
							new DebuffMinusAtk(user.getLck().intValue(),
									0.17F));
				}
				// Just before this call, a DebuffMinusAtk built from the caster's luck may have
				// been added to getDebuffsToApply. Math.random() returns a value in [0, 1), so
				// with a debuff chance of 0.3 the check passes on about 70% of rolls, and it never
				// passes when the chance is 1 or more.
				tar.animateDamage(AttackManager.randModifier10(user
						.getRawDamageToDeal()), user.getDebuffsToApply(), user,
						battleActivity, this, counter == targets.size());
			}
		}

	}

	/**
	 * Picks the damage modifier by side: enemy casters use TECTONICSHIFT_ENEMY and party casters
	 * use TECTONICSHIFT.
	 */
	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.TECTONICSHIFT_ENEMY
				: AttackManager.Modifier.TECTONICSHIFT;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		// Both regions are loaded into the battle's shared attack texture atlas, at x 0 and x 65,
		// on every call to animate; earthTexture backs two sprites.
		ITextureRegion earthTexture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(
						(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
						battleActivity, "animation_earth.png", 0, 0);

		ITextureRegion spaceTexture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(
						(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
						battleActivity, "animation_space.png", 65, 0);
		final Sprite earthSprite = new Sprite(-50, 100, earthTexture,
				battleActivity.getVertexBufferObjectManager());
		// Scale centre (0, 0) makes each sprite grow from its top-left corner, so its set position
		// stays fixed. All three sprites stay hidden until the first cover finishes.
		earthSprite.setScaleCenter(0, 0);
		earthSprite.setScale(2);
		earthSprite.setVisible(false);

		final Sprite spaceSprite = new Sprite(0, 0, spaceTexture,
				battleActivity.getVertexBufferObjectManager());
		spaceSprite.setScaleCenter(0, 0);
		spaceSprite.setScale(4);
		spaceSprite.setVisible(false);

		final Sprite earthSprite2 = new Sprite(150, 50, earthTexture,
				battleActivity.getVertexBufferObjectManager());
		earthSprite2.setScaleCenter(0, 0);
		earthSprite2.setScale((float) 1.5);
		earthSprite2.setVisible(false);

		// Attach order sets draw order, so space is drawn first, behind both earth sprites.
		battleActivity.getBattleScene().attachChild(spaceSprite);
		battleActivity.getBattleScene().attachChild(earthSprite);
		battleActivity.getBattleScene().attachChild(earthSprite2);

		// Kept because, inside the anonymous listeners, this refers to the listener and not to the
		// attack.
		final AtkTectonicShift shift = this;

		IEntityModifierListener castListener = new IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// A black cover, 300 by 287. It starts at x -260, slides to 0 to hide the scene
				// and slides on to 260 to show it again.
				final Rectangle rect = new Rectangle(-260, 0, 300, 287,
						battleActivity.getVertexBufferObjectManager());
				rect.setColor(Color.BLACK);
				battleActivity.getBattleScene().attachChild(rect);

				IEntityModifierListener rectListener = new IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {

						// Runs while the rectangle sits at x 0, so the sprites appear while
						// covered, before it slides away.
						earthSprite.setVisible(true);
						spaceSprite.setVisible(true);
						earthSprite2.setVisible(true);

						IEntityModifierListener rectListener2 = new IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {

							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								// Its start plays the light-barrage sound; its end begins the
								// second covered swap.
								IEntityModifierListener scaleListener = new IEntityModifierListener() {

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										IEntityModifierListener rectListener3 = new IEntityModifierListener() {

											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {

											}

											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												// The scene is covered again here, so the second
												// earth sprite is enlarged to scale 10 and placed at
												// (-192, -640), where the fall below starts.
												earthSprite2.setScale(10);
												earthSprite2.setX(-192);
												earthSprite2.setY(-640);
												IEntityModifierListener rectListener4 = new IEntityModifierListener() {

													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {

													}

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														// Removals are queued with runOnUpdateThread rather
														// than done inside the listener, which is the usual
														// AndEngine way to change a scene's children from a
														// modifier callback.
														battleActivity
																.runOnUpdateThread(new Runnable() {
																	public void run() {
																		battleActivity
																				.getBattleScene()
																				.detachChild(
																						rect);
																	}
																});
														IEntityModifierListener fallListener = new IEntityModifierListener() {

															@Override
															public void onModifierStarted(
																	IModifier<IEntity> pModifier,
																	IEntity pItem) {
																SoundFxPlayer
																		.playSound("magic_quake_short");
															}

															@Override
															public void onModifierFinished(
																	IModifier<IEntity> pModifier,
																	IEntity pItem) {
																battleActivity
																		.runOnUpdateThread(new Runnable() {
																			public void run() {
																				battleActivity
																						.getBattleScene()
																						.detachChild(
																								earthSprite2);
																			}
																		});
																// Damage is applied only here, after the fall ends,
																// so executeAttack runs once per cast and after
																// every visual stage.
																shift.executeAttack(
																		user,
																		target,
																		xCoord,
																		yCoord,
																		battleActivity);
															}

														};
														// The fall and the camera shake both last 0.8 s, so
														// the shaking stops as the sprite lands at y -295.
														// getmCamera must return a ShakeCamera, or this cast
														// fails.
														earthSprite2
																.registerEntityModifier(new MoveYModifier(
																		(float) 0.8,
																		-640,
																		-295,
																		fallListener));
														((ShakeCamera) battleActivity
																.getmCamera())
																.shake(
																		(float) 0.8,
																		5.0f);
													}
												};
												// Uncovers the scene; the fall is registered only
												// after this slide finishes.
												rect.registerEntityModifier(new MoveXModifier(
														(float) 0.4, 0, 260,
														rectListener4));
												// The background and the first earth sprite are
												// removed while the rectangle still covers them.
												battleActivity
														.runOnUpdateThread(new Runnable() {
															public void run() {
																battleActivity
																		.getBattleScene()
																		.detachChild(
																				earthSprite);
																battleActivity
																		.getBattleScene()
																		.detachChild(
																				spaceSprite);
															}
														});
											}
										};
										// x is reset to -260 first, because the previous
										// uncovering left the rectangle at 260.
										rect.setX(-260);
										rect.registerEntityModifier(new MoveXModifier(
												(float) 0.4, -260, 0,
												rectListener3));
									}

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										SoundFxPlayer
												.playSound("magic_lightbarrage");
									}

								};
								// Two modifiers run at once on earthSprite2: a 1.19 s cubic
								// ease-in move to (32, 145) and a 1.2 s shrink from 1.5 to 0.02.
								// Only the slightly longer shrink carries the listener, so the
								// next stage waits until both have ended.
								earthSprite2.registerEntityModifier(new MoveModifier(
										(float) 1.19, earthSprite2.getX(), 32,
										earthSprite2.getY(), 145, EaseCubicIn
												.getInstance()));
								earthSprite2.registerEntityModifier(new ScaleModifier(
										(float) 1.2, (float) 1.5,
										(float) 0.02, scaleListener,
										EaseCubicIn.getInstance()));
							}
						};
						// Shows the newly visible sprites by sliding the cover from 0 to 260 over
						// 0.4 s.
						rect.registerEntityModifier(new MoveXModifier(
								(float) 0.4, 0, 260, rectListener2));
					}
				};
				// First cover: the rectangle slides from -260 to 0 over 0.4 s.
				rect.registerEntityModifier(new MoveXModifier((float) 0.4,
						-260, 0, rectListener));
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Plays the caster's own "magic" sound as the cast wait begins.
				SoundFxPlayer.playSound(user.getSoundEffects().get(
						"magic"));
			}

		};
		// This MoveYModifier has the same start and end y, so nothing moves; it only times
		// getCastTime seconds before starting the chain above. castSpell and setCurrentSprite run
		// right after it is registered, so the cast pose shows during the wait.
		user.getSprite().registerEntityModifier(
				new MoveYModifier(user.getCastTime().floatValue(), user
						.getSprite().getY(), user.getSprite().getY(),
						castListener));
		user.castSpell("spell_earth");
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter deals damage the same way as a normal cast, with no animation.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "tectonicshift";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.TECTONICSHIFT;
	}

	@Override
	public String getName() {
		return "Planetoid";
	}

	@Override
	public String getShortDescription() {
		return "Earth damage to all enemies.";
	}

	@Override
	public String getDescription() {
		return "Pull a planet out of orbit and smash it into all enemies for high earth damage. May lower enemy ATK.";
	}

	@Override
	public String getType() {
		return "spell_earth";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.TECTONICSHIFT;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.TECTONICSHIFT;
	}

	@Override
	public Integer getCurrentPP() {
		return currentPP;
	}

	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.TECTONICSHIFT;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// Each caster gets its own cast time, worked out from the base time by
		// AttackManager.calculatedTime.
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// executeAttack passes this range to Battle.getPositionsInRange.
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Returned as a string, not a boolean; the teleport spells return "all" here.
		return "false";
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
