/*
 * Computes and plays the Trebuchet attack: damage is built from the user's main-hand and optional
 * off-hand weapon stats against the target, then buffs and a random spread are applied before the
 * target shows the hit. Playback runs in two stages, each step started from the finished callback
 * of the previous entity modifier. animate shows a portrait sliding across animated banners and
 * then calls animate2. animate2 wipes a black rectangle across the scene to swap in a trebuchet
 * backdrop, drops and fires the trebuchet, wipes back, and lets a rock fall onto the target,
 * applying damage on impact. The attack is offered only when AttackManager allows it and the user
 * is exactly a BattleCharacter holding the "buff_desperate" buff.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkTrebuchet implements Attack {

	/** PRIVATE fields **/
	private Integer currentPP = getMaxPP();
	
	/** OVERRIDDEN methods **/
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Both parts start at zero, so with no second weapon the off-hand part adds nothing.
		Double baseEsDamage = Double.valueOf(0);
		Double baseEhDamage = Double.valueOf(0);
		
		// The main-hand stat depends on weapon type: magic uses Intl with the magic reduction,
		// shield uses Def, and ranged or any other value, including null, uses Atk with the
		// defense reduction. For example, a level 5 user against a level 8 target adds -3 to the
		// scaled stat before the reduction multiplier.
		if ("magic".equals(user.getWeaponType1())) {
			baseEsDamage = (user.getIntl() * AttackManager.Modifier.TREBUCHET_MH + (user.getLevel() - target.getLevel())) * target.getMagDamageReduction();
		} else if ("ranged".equals(user.getWeaponType1())) {
			baseEsDamage = (user.getAtk() * AttackManager.Modifier.TREBUCHET_MH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
		} else if ("shield".equals(user.getWeaponType1())) {
			baseEsDamage = (user.getDef() * AttackManager.Modifier.TREBUCHET_MH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
		} else {
			baseEsDamage = (user.getAtk() * AttackManager.Modifier.TREBUCHET_MH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
		}
		
		// The roll falls in [0, 100). A critical happens when the crit chance is strictly greater,
		// so a chance of 0 never crits and 100 or more always does.
		Double tRand = Math.random() * 100;
		
		if (user.getCritChance(user.getWeaponType1()) > tRand) {
			// Critical!!!
			baseEsDamage = baseEsDamage * 2;
		}
		
		// Off-hand damage uses the same stat rules with the TREBUCHET_OH modifier, a separate crit
		// roll, a smaller crit bonus and halving.
		if (user.getWeaponType2() != null) {
			if ("magic".equals(user.getWeaponType2())) {
				baseEhDamage = (user.getIntl() * AttackManager.Modifier.TREBUCHET_OH + (user.getLevel() - target.getLevel())) * target.getMagDamageReduction();
			} else if ("ranged".equals(user.getWeaponType2())) {
				baseEhDamage = (user.getAtk() * AttackManager.Modifier.TREBUCHET_OH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
			} else if ("shield".equals(user.getWeaponType2())) {
				baseEhDamage = (user.getDef() * AttackManager.Modifier.TREBUCHET_OH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
			} else {
				baseEhDamage = (user.getAtk() * AttackManager.Modifier.TREBUCHET_OH + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction();
			}
			
			tRand = Math.random() * 100;
			
			if (user.getCritChance(user.getWeaponType2()) > tRand) {
				// Critical!!!
				baseEhDamage = baseEhDamage * 1.5;
			}

			// For example, an off-hand base of 40 that crits becomes 60, and then adds 30 to the
			// total.
			baseEhDamage = baseEhDamage / 2;
			
			baseEsDamage = baseEsDamage + baseEhDamage;
		}
		
		// intValue truncates toward zero, so 45.9 becomes 45.
		user.setRawDamageToDeal(baseEsDamage.intValue());
		// The damage applied on the next line is read back through getRawDamageToDeal, so any
		// change this buff step makes to the raw damage is kept.
		user.resolveBuffsDealDamage(battleActivity, this, target, false, "unarmed");
		// Random spread from randModifier10 is applied last, after buffs. The user's pending
		// debuffs go to the target together with the damage.
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// There is no field effect: the field version returns null, and getOutOfBattleCast reports
		// "false".
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		// New regions are carved from the shared attack atlas at fixed offsets on each call: the
		// portrait at (0,0) and a 5-by-1 banner strip at (0,32).
		ITextureRegion faceTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "limit_break_billy.png", 0, 0);
		ITiledTextureRegion backTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "limit_break.png", 0, 32, 5, 1);

		// Starts off screen at x -270 and is doubled in size before it slides in.
		final Sprite faceSprite = new Sprite(-270, 211, faceTexture, battleActivity.getVertexBufferObjectManager());
		faceSprite.setScale(2);
		final AnimatedSprite backGroundSprite1 = new AnimatedSprite(20, 211, backTexture, battleActivity.getVertexBufferObjectManager());
		// Five 75 ms frames loop, one cycle every 375 ms. Two copies at x 20 and 180, each
		// stretched 10 wide and 2 tall, make a banner behind the portrait.
		backGroundSprite1.animate(new long[]{75, 75, 75, 75, 75}, true);
		backGroundSprite1.setScale(10, 2);
		final AnimatedSprite backGroundSprite2 = new AnimatedSprite(180, 211, backTexture, battleActivity.getVertexBufferObjectManager());
		backGroundSprite2.animate(new long[]{75, 75, 75, 75, 75}, true);
		backGroundSprite2.setScale(10, 2);
				
		battleActivity.getBattleScene().attachChild(backGroundSprite1);
		battleActivity.getBattleScene().attachChild(backGroundSprite2);
		// Attached last so it draws above both banners.
		battleActivity.getBattleScene().attachChild(faceSprite);
		SoundFxPlayer.playSound("magic_critical");
		
		// Kept because inside the anonymous listeners below, this refers to the listener, not the
		// attack.
		final AtkTrebuchet trebuchet = this;
		
		// Chain: slide in over 0.6 s from -270 to 60.5, hold for 1.5 s, slide out over 0.6 s to
		// 526, then clean up and start animate2. The intro takes about 2.7 s.
		IEntityModifierListener flyInListener = new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				IEntityModifierListener pausetListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						// Played when the hold begins, which is the moment the portrait settles in
						// the middle.
						SoundFxPlayer.playSound(user.getSoundEffects().get("critical"));
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						IEntityModifierListener flyOutListener = new IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								// Detaching is deferred to the engine's update pass instead of
								// changing the scene's children from inside a modifier callback.
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(faceSprite);
										battleActivity.getBattleScene().detachChild(backGroundSprite1);
										battleActivity.getBattleScene().detachChild(backGroundSprite2);
									}
								});
								// animate2 starts at once and does not wait for the deferred
								// detach.
								trebuchet.animate2(user, target, xCoord, yCoord, battleActivity);
							}
						};

						faceSprite.registerEntityModifier(new MoveModifier(0.6f, 60.5f, 526, 211, 211, flyOutListener, EaseCubicIn.getInstance()));
					}
				};

				// The start and end positions are equal, so this modifier moves nothing and serves
				// only as a 1.5 s timer that fires pausetListener.
				faceSprite.registerEntityModifier(new MoveModifier(1.5f, 60.5f, 60.5f, 211, 211, pausetListener, EaseCubicIn.getInstance()));
			}
		};
		
		faceSprite.registerEntityModifier(new MoveModifier(0.6f, -270, 60.5f, 211, 211, flyInListener, EaseCubicOut.getInstance()));
	}
		
	/**
	 * Second stage, also used by counterAnimate without the portrait intro. After the user's cast
	 * time, the black rectangle wipes in and out at each backdrop swap. Damage is applied only
	 * when the falling rock lands.
	 */
	public void animate2(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.faceTarget(target);
		
		ITiledTextureRegion trebuchetTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_trebuchet.png", 0, 64, 2, 1);
		ITextureRegion rockTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_trebuchet_rock.png", 0, 144);
		// Both backdrop textures share the atlas row at y 208, placed side by side at x 0 and 256.
		ITextureRegion backgroundTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "background_nocar.png", 0, 208);
		ITextureRegion backgroundTexture2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "btile_ground.png", 256, 208);
		
		// The backdrop and the ground tiles are placed 300 px to the left, off the visible area,
		// until the first wipe covers the scene.
		final Sprite backgroundSprite = new Sprite(-300, 0, backgroundTexture, battleActivity.getVertexBufferObjectManager());
		battleActivity.getBattleScene().attachChild(backgroundSprite);
		final List<Sprite> groundSprites = new ArrayList<Sprite>();
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) {
				// Tiles are 51 px apart in a 5-by-5 grid. Column 4 sits at 4*51-300 = -96 and
				// moves to 204 after the +300 shift. Row 4 sits at 4*51+32 = 236.
				Sprite spr = new Sprite((x*51) - 300, (y*51) + 32, backgroundTexture2, battleActivity.getVertexBufferObjectManager());
				groundSprites.add(spr);
				battleActivity.getBattleScene().attachChild(spr);
			}
		}
		
		final AnimatedSprite trebuchetSprite = new AnimatedSprite(95, -190, trebuchetTexture, battleActivity.getVertexBufferObjectManager());
		trebuchetSprite.setScale(2.2f);
		battleActivity.getBattleScene().attachChild(trebuchetSprite);
		
		// Placed 400 px above the target at the target's x, where the fall later begins.
		final Sprite rockSprite = new Sprite(target.getX(), target.getY() - 400, rockTexture, battleActivity.getVertexBufferObjectManager());
		battleActivity.getBattleScene().attachChild(rockSprite);
		
		final AtkTrebuchet trebuchet = this;
		
		IEntityModifierListener castListener = new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
					}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// A 300 by 287 black panel, starting just left of the visible area, that covers
				// the scene during each swap.
				final Rectangle rect = new Rectangle(-260, 0, 300, 287, battleActivity.getVertexBufferObjectManager());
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
						// Runs while the panel covers x 0 to 300. The backdrop goes straight to 0,
						// and each tile moves by the same 300 px offset it started with.
						backgroundSprite.setX(0);
						for (Sprite spr: groundSprites) {
							spr.setX(spr.getX() + 300);
						}
						
						IEntityModifierListener rectListener2 = new IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								
								IEntityModifierListener trebListener = new IEntityModifierListener() {

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										
										// After the trebuchet has fired and held, the panel wipes
										// in again, the trebuchet scene is removed, and the panel
										// wipes out to reveal the battle.
										IEntityModifierListener trebListener2 = new IEntityModifierListener() {

											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
											}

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
														// ROCK TIME!!!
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
																// rockListener waits a further 0.2 s at the point of
																// impact before damage is applied.
																IEntityModifierListener rockListener = new IEntityModifierListener() {

																	@Override
																	public void onModifierStarted(
																			IModifier<IEntity> pModifier,
																			IEntity pItem) {
																	}

																	@Override
																	public void onModifierFinished(
																			IModifier<IEntity> pModifier,
																			IEntity pItem) {
																		IEntityModifierListener rockListener2 = new IEntityModifierListener() {
																			@Override
																			public void onModifierStarted(
																					IModifier<IEntity> pModifier,
																					IEntity pItem) {
																			}

																			@Override
																			public void onModifierFinished(
																					IModifier<IEntity> pModifier,
																					IEntity pItem) {
																				// Damage is applied here, at the end of the
																				// animation, so the hit numbers appear when the rock
																				// lands.
																				SoundFxPlayer.playSound("weapon_shield");
																				trebuchet.executeAttack(user, target, xCoord, yCoord, battleActivity);
																				battleActivity.runOnUpdateThread(new Runnable() {
																					@Override
																					public void run() {
																						battleActivity.getBattleScene().detachChild(rockSprite);
																					}
																				});
																			}
																		};

																		// Start equals end, so this is a 0.2 s pause at the
																		// point of impact.
																		rockSprite.registerEntityModifier(new MoveYModifier(0.2f, target.getY(), target.getY(), rockListener2));
																	}
																};

																// The rock falls 400 px in 0.5 s. The panel has
																// already wiped out to x 260, so it is removed now.
																rockSprite.registerEntityModifier(new MoveYModifier(0.5f, target.getY() - 400, target.getY(), rockListener));
																battleActivity.runOnUpdateThread(new Runnable() {
																	@Override
																	public void run() {
																		battleActivity.getBattleScene().detachChild(rect);
																	}
																});
															}
														};

														// The trebuchet scene is removed while the panel
														// still covers it, just before the wipe-out.
														battleActivity.runOnUpdateThread(new Runnable() {
															@Override
															public void run() {
																battleActivity.getBattleScene().detachChild(backgroundSprite);
																for (Sprite spr: groundSprites) {
																	battleActivity.getBattleScene().detachChild(spr);
																}
																battleActivity.getBattleScene().detachChild(trebuchetSprite);
															}
														});
														
														// Wipes the panel from 0 to 260 to reveal the battle
														// scene again, then starts the rock fall.
														rect.registerEntityModifier(new MoveXModifier(0.4f, 0, 260, rectListener4));
													}

												};

												// Puts the panel back at the start of the wipe,
												// where the earlier wipe-out left it at x 260.
												rect.setX(-260);
												rect.registerEntityModifier(new MoveXModifier(0.4f, -260, 0, rectListener3));
											}
										};
										
										IEntityModifierListener soundListener3 = new IEntityModifierListener() {

											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
											}

											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												SoundFxPlayer.playSound("magic_throw");
											}
										};
										
										// A zero-distance, 1-second timer on the user's sprite.
										// The throw sound lines up with the trebuchet's switch to
										// its second frame at 1000 ms.
										user.getSprite().registerEntityModifier(new MoveYModifier(1, user.getSprite().getY(), user.getSprite().getY(), soundListener3));
										
										// Frame 0 shows for 1000 ms and then frame 1 for 1000 ms,
										// with a loop count of 0.
										trebuchetSprite.animate(new AnimationData(new long[]{1000, 1000}, new int[]{0, 1}, 0));
										// A 1.5 s hold at y 128 before the closing wipe begins.
										trebuchetSprite.registerEntityModifier(new MoveYModifier(1.5f, 128, 128, trebListener2));
									}
								};

								// The trebuchet drops from -90 to 128 over 2 s with a bounce. The
								// sound timers below run alongside it on the user's sprite.
								trebuchetSprite.registerEntityModifier(new MoveYModifier(2, -90, 128, trebListener, EaseBounceOut.getInstance()));
								
								// Three "weapon_shield" sounds chained by timers fire at 0.8 s,
								// 1.43 s and 1.76 s after the reveal, during the bounce.
								IEntityModifierListener soundListener = new IEntityModifierListener() {

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										SoundFxPlayer.playSound("weapon_shield");
										IEntityModifierListener soundListener2 = new IEntityModifierListener() {

											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
											}

											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												SoundFxPlayer.playSound("weapon_shield");
												IEntityModifierListener soundListener3 = new IEntityModifierListener() {

													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
													}

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														SoundFxPlayer.playSound("weapon_shield");
													}
												};
												
												user.getSprite().registerEntityModifier(new MoveYModifier(0.33f, user.getSprite().getY(), user.getSprite().getY(), soundListener3));
											}
										};
										
										user.getSprite().registerEntityModifier(new MoveYModifier(0.63f, user.getSprite().getY(), user.getSprite().getY(), soundListener2));
									}
								};
								
								user.getSprite().registerEntityModifier(new MoveYModifier(0.8f, user.getSprite().getY(), user.getSprite().getY(), soundListener));
							}
						};

						// The panel moves off to the right, revealing the swapped-in trebuchet
						// backdrop.
						rect.registerEntityModifier(new MoveXModifier(0.4f, 0, 260, rectListener2));
					}
				};
				
				// The first wipe covers the visible area from the left in 0.4 s.
				rect.registerEntityModifier(new MoveXModifier(0.4f, -260, 0, rectListener));						
			}
		};
		
		// A zero-distance modifier on the user's sprite acts as a cast-time timer, converted from
		// the character's cast time to float seconds.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		// Registering the timer only schedules it, so the user switches to the "ranged" pose right
		// away, while the cast-time wait runs.
		user.setCurrentSprite("ranged");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter uses the same damage formula and random rolls as a normal use.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter plays only the trebuchet stage, without the portrait intro.
		this.animate2(user, target, xCoord, yCoord, battleActivity);	
	}

	@Override
	public String getId() {
		return "trebuchet";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.TREBUCHET;
	}

	@Override
	public String getName() {
		return "Trebuchet";
	}

	@Override
	public String getShortDescription() {
		return "";
	}

	@Override
	public String getDescription() {
		return "Desperately summons a mighty seige engine.";
	}

	@Override
	public String getType() {
		// Reported as "melee_damage" whatever the weapon types used in the damage formula.
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.TREBUCHET;
	}

	@Override
	public String getSpecialCost() {
		// This is only descriptive text. The check in code is the buff test in canAfford.
		return "Can only be used the turn after health drops below 20%.";
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.TREBUCHET;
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
		return AttackManager.CastTime.TREBUCHET;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// Scales the base cast time for the user through AttackManager.calculatedTime.
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeNodeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		// The class check is an exact match, so a subclass of BattleCharacter is refused. The cast
		// runs only after that check passes, and the attack also requires the "buff_desperate"
		// buff.
		return (AttackManager.canAfford(this, user) && user.getClass() ==  BattleCharacter.class && ((BattleCharacter)user).hasBuff("buff_desperate"));
	}

	@Override
	public String getOutOfBattleCast() {
		return "false";
	}
	
	@Override
	public boolean hideInMenu() {
		// Kept out of the normal attack menu.
		return true;
	}
	
	@Override
	public boolean showName() {
		return true;
	}
	
	@Override
	public boolean isRepeatable() {
		// Reported as not repeatable.
		return false;
	}
}
