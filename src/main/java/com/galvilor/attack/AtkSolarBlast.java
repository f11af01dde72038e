/*
 * Deals light damage to every opposing character in range after a long staged animation. animate
 * chains tweens through nested listeners, each starting the next step in its onModifierFinished.
 * The chain runs: cast wait, a black rectangle wipe that reveals a space backdrop, a shrinking
 * sun, a second wipe during which the sun is enlarged and moved above the screen, and finally the
 * sun falling with a camera shake. Only at the end does executeAttack compute damage per target.
 * Sprites are removed from the scene on the update thread as each stage ends.
 */
package com.galvilor.attack;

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
import org.andengine.entity.modifier.IEntityModifier;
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

public class AtkSolarBlast implements Attack {
	/**
	 * Starts at getMaxPP() and is changed only through setCurrentPP.
	 */
	private Integer currentPP;
	
	public AtkSolarBlast() {
		this.currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// Positions come from getRange() around the chosen coordinates, and targets are filtered
		// by the caster's side.
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// Cleared on both paths, including when nothing is in range.
		battleActivity.clearTopMessage();
		// With no targets, no damage is dealt and the timer is resumed here on the UI thread;
		// otherwise timer handling is left to the damage path.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
				  @Override
				  public void run() {
					  battleActivity.setPauseTimer(false);
					  user.setCurrentSprite("stand");
				  }
			});
		} else {
			// 1-based count, so only the last target is flagged final, e.g. with 3 targets only
			// the third gets true.
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter==targets.size());
				// Damage is computed separately for each target and stored on the caster, so each
				// iteration overwrites the previous value.
				Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, getType());
				user.setRawDamageToDeal(damageToTake.intValue());
				
				// Must run after setRawDamageToDeal and before animateDamage, which reads the
				// possibly buff-adjusted value back through getRawDamageToDeal.
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				// The final-target flag is passed again so the damage animation knows which hit is
				// last.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter==targets.size());
				
			}
		}
	}
	
	private Double getModifier(BattleCharacter user) {
		// Enemy casters use a separate modifier constant from player casters.
		return user.getIsEnemy()? AttackManager.Modifier.SOLARBLAST_ENEMY : AttackManager.Modifier.SOLARBLAST;
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		
		// Three images share the attack atlas at offsets (0,0), (65,0) and (0,65).
		ITextureRegion earthTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
				battleActivity,
				"animation_earth.png",
				0, 0);
		ITextureRegion spaceTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
				battleActivity,
				"animation_space.png",
				65, 0);
		ITextureRegion sunTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
				battleActivity,
				"animation_sun.png",
				0, 65);
	
		// All three sprites scale from their top-left corner and stay hidden until the first wipe
		// has covered the screen.
		final Sprite earthSprite = new Sprite(-50, 100, earthTexture, battleActivity.getVertexBufferObjectManager());
		earthSprite.setScaleCenter(0, 0);
		earthSprite.setScale(2);
		earthSprite.setVisible(false);
		final Sprite spaceSprite = new Sprite(0, 0, spaceTexture, battleActivity.getVertexBufferObjectManager());
		spaceSprite.setScaleCenter(0, 0);
		spaceSprite.setScale(4);
		spaceSprite.setVisible(false);
		// Holds the sun texture despite its name; it is the sprite that shrinks, then falls.
		final Sprite earthSprite2 = new Sprite(192, -64, sunTexture, battleActivity.getVertexBufferObjectManager());
		earthSprite2.setScaleCenter(0, 0);
		earthSprite2.setScale(2);
		earthSprite2.setVisible(false);
		
		// Attached first, so the backdrop is drawn behind the other two sprites.
		battleActivity.getBattleScene().attachChild(spaceSprite);
		battleActivity.getBattleScene().attachChild(earthSprite);
		battleActivity.getBattleScene().attachChild(earthSprite2);
		
		final AtkSolarBlast blast = this;
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// A 300 by 287 black panel used as a wipe, starting at x = -260 so most of it is
				// off the left edge.
				final Rectangle rect = new Rectangle(-260, 0, 300, 287, battleActivity.getVertexBufferObjectManager());
				rect.setColor(Color.BLACK);
				battleActivity.getBattleScene().attachChild(rect);
				
				IEntityModifier.IEntityModifierListener rectListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Shown only once the panel has slid to x = 0 and hides the scene.
						earthSprite.setVisible(true);
						spaceSprite.setVisible(true);
						earthSprite2.setVisible(true);
						
						IEntityModifier.IEntityModifierListener rectListener2 = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								IEntityModifier.IEntityModifierListener scaleListener = new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_lightbarrage");
									}
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										IEntityModifier.IEntityModifierListener rectListener3 = new IEntityModifier.IEntityModifierListener() {
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
											}
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												// While the panel covers the screen, the sun is
												// blown up to scale 10 and moved far above the view,
												// ready to fall.
												earthSprite2.setScale(10);
												earthSprite2.setX(-192);
												earthSprite2.setY(-640);
												
												IEntityModifier.IEntityModifierListener rectListener4 = new IEntityModifier.IEntityModifierListener() {
													@Override
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
													}
													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														battleActivity.runOnUpdateThread(new Runnable() {
														    public void run() {
																battleActivity.getBattleScene().detachChild(rect);
														    }                    
														});
														IEntityModifier.IEntityModifierListener fallListener = new IEntityModifier.IEntityModifierListener() {
															@Override
															public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																SoundFxPlayer.playSound("magic_quake_short");
															}
															@Override
															public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																battleActivity.runOnUpdateThread(new Runnable() {
																    public void run() {
																		battleActivity.getBattleScene().detachChild(earthSprite2);
																    }                    
																});
																// Damage is applied only after the fall ends, once
																// the sun's detach has been queued.
																blast.executeAttack(user, target, xCoord, yCoord, battleActivity);
															}
														};
														// Falls from y = -640 to -295 over 0.8 s, with a
														// camera shake started at the same time using the
														// same 0.8 value.
														earthSprite2.registerEntityModifier(new MoveYModifier(0.8f, -640, -295, fallListener));
														((ShakeCamera)battleActivity.getmCamera()).shake(0.8f, 5);
													}
												};
												rect.registerEntityModifier(new MoveXModifier(0.4f, 0, 260, rectListener4));
												
												// The earth and backdrop are removed while the panel
												// still covers the screen.
												battleActivity.runOnUpdateThread(new Runnable() {
												    public void run() {
														battleActivity.getBattleScene().detachChild(earthSprite);
														battleActivity.getBattleScene().detachChild(spaceSprite);
												    }                    
												});
											}
										};
										// The previous slide left the panel at x = 260, so it is
										// reset to -260 before sliding in again.
										rect.setX(-260);
										rect.registerEntityModifier(new MoveXModifier(0.4f, -260, 0, rectListener3));
									}
								};
								// Move and scale run together; the scale lasts 1.2 s against the
								// move's 1.19 s, so the move has finished when the scale's
								// listener starts the next wipe.
								earthSprite2.registerEntityModifier(new MoveModifier(1.19f, earthSprite2.getX(), 32, earthSprite2.getY(), 145, EaseCubicIn.getInstance()));
								earthSprite2.registerEntityModifier(new ScaleModifier(1.2f, 2f, 0.02f, scaleListener, EaseCubicIn.getInstance()));
							}
						};
						
						// Slides the panel off to the right, revealing the backdrop and sun.
						rect.registerEntityModifier(new MoveXModifier(0.4f, 0, 260, rectListener2));
					}
				};
				
				rect.registerEntityModifier(new MoveXModifier(0.4f, -260, 0, rectListener));
			}
		};
		
		// From and to Y are equal, so this is only a timer lasting the user's cast time.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_light");
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter deals damage exactly as a normal cast does.
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);		
	}

	@Override
	public String getId() {
		return "solarblast";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SOLARBLAST;
	}

	@Override
	public String getName() {
		return "Solar Blast";
	}

	@Override
	public String getShortDescription() {
		return "Light damage to all enemies.";
	}
	
	@Override
	public String getDescription() {
		return "Pull the sun out of orbit and smash it into all enemies to deal light damage.";
	}

	@Override
	public String getType() {
		return "spell_light";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SOLARBLAST;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.SOLARBLAST;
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
		return AttackManager.CastTime.SOLARBLAST;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		// Whichever positions this range yields around the chosen coordinates are the ones
		// executeAttack searches.
		return Range.allNoDeg();
	}
	
	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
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
