/*
 * Ice Age water spell: animate builds a scrolling snow scene over the battle, wipes a black panel
 * across to reveal it, and drives a glacier sprite through four chained movement stages with quake
 * sounds and a camera shake. It then removes the scene and calls executeAttack. executeAttack
 * gathers the characters in range, computes magic damage for each, may queue a speed debuff, and
 * hands each target to animateDamage, flagging the last one. The snowTiles map and the stopIce
 * flag are shared between animate and its per-frame scroll handlers, and animate resets both at
 * the start of each cast.
 */
package com.galvilor.attack;

import android.util.SparseArray;

import com.galvilor.buff.DebuffMinusSpd;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.ShakeCamera;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class AtkIceAge implements Attack
{
	/**
	 * getMaxPP reads only a constant from AttackManager, so calling it during field initialization
	 * gives the full PP value.
	 */
	private Integer currentPP = getMaxPP();
	/**
	 * Row 0 holds the two background sprites at keys 0 and 1. Rows 1 to 5 hold six ground tiles
	 * each, at keys 1 to 6, for 30 tiles.
	 */
	private SparseArray <SparseArray <Sprite>> snowTiles;
	/**
	 * While false, the scroll handlers wrap sprites that leave on the left back to x=256. Once
	 * true, the scenery keeps moving left off screen.
	 */
	private boolean stopIce = false;

	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) 
	{
		// Positions come from the all-no-deg range around the chosen coordinates, and are then
		// filtered into characters using the user's enemy flag.
		List <BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		List <BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// With no targets nothing will call animateDamage, so this branch unpauses the battle
		// timer and returns the user to the stand sprite itself, on the UI thread.
		if (targets.isEmpty())
		{
			battleActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() 
				{
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});
		}
		else
		{
			// counter runs from 1, so only the last target is flagged final. With three targets
			// the flags are false, false, true.
			int counter = 0;
			for (BattleCharacter tar : targets)
			{
				counter++;
				tar.setFinalTarget(counter == targets.size());
				Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, getType());
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				// Math.random is in [0,1), so a higher debuff chance makes the debuff less likely.
				// With a chance of 0.7 the speed debuff is queued about 30% of the time.
				if (Math.random() > tar.getDebuffChance())
				{
					user.getDebuffsToApply().add(new DebuffMinusSpd(user.getLck().intValue(), 0.17F));
				}
				// The buff-adjusted damage gets a random spread from randModifier10 before it
				// reaches the target, along with the user's queued debuffs.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
			}
		}
	}
	
	/**
	 * Enemy casters use ICEAGE_ENEMY; player characters use ICEAGE.
	 */
	private Double getModifier(BattleCharacter user)
	{
		return user.getIsEnemy() ? AttackManager.Modifier.ICEAGE_ENEMY : AttackManager.Modifier.ICEAGE;
	}
	
	/**
	 * Field use does nothing here and returns null, matching getOutOfBattleCast returning "false".
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) 
	{
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) 
	{
		// The user is turned to the right position before the scene is built.
		user.rightPosition();
		final AtkIceAge attack = this;
		// Both are reset on each cast, so a repeated cast starts with wrapping enabled and a fresh
		// set of sprites.
		stopIce = false;
		snowTiles = new SparseArray <SparseArray <Sprite>>();
		// Each asset is loaded into the shared attack atlas at its own x offset.
		final ITextureRegion glacierTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_iceberg.png", 0, 0);
		// The glacier starts off screen at x=-300, is scaled 3.54 times from its top-left corner,
		// and stays hidden until the black panel covers the screen.
		final Sprite glacierSprite = new Sprite(-300, 32, glacierTexture, battleActivity.getVertexBufferObjectManager());
		glacierSprite.setScaleCenter(0, 0);
		glacierSprite.setScale(3.54F);
		glacierSprite.setVisible(false);
		ITextureRegion backgroundTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "background_snow.png", 90, 0);
		ITextureRegion groundTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "btile_snow.png", 347, 0);
		snowTiles.put(0, new SparseArray <Sprite>());
		// The two backgrounds start at x=0 and x=-256 and scroll in tandem.
		snowTiles.get(0).put(0, new Sprite(0, 0, backgroundTexture, battleActivity.getVertexBufferObjectManager()));
		snowTiles.get(0).put(1, new Sprite(-256, 0, backgroundTexture, battleActivity.getVertexBufferObjectManager()));
		for (int y = 1; y < 6; y++)
		{
			snowTiles.put(y, new SparseArray <Sprite>());
			for (int x = 1; x < 7; x++)
			{
				// The tile position is ((x-2)*51, (y-1)*51+32). For x=1 to 6 this gives -51 to
				// 204, and for y=1 to 5 it gives 32 to 236.
				snowTiles.get(y).put(x, new Sprite((x - 2) * 51, ((y - 1) * 51) + 32, groundTexture, battleActivity.getVertexBufferObjectManager()));
			}
		}
		// Scroll left and wrap back to the right edge until stopIce is set
		IUpdateHandler background1Listener = new IUpdateHandler() {
			
			@Override
			public void reset() {}
			
			@Override
			public void onUpdate(float pSecondsElapsed) 
			{
				// The sprite moves 8 pixels per update regardless of pSecondsElapsed, so scroll
				// speed follows the frame rate. At x=-252 or less it jumps to 256.
				snowTiles.get(0).get(0).setX(snowTiles.get(0).get(0).getX() - 8);
				if (snowTiles.get(0).get(0).getX() <= -256 + 4 && !stopIce)
				{
					snowTiles.get(0).get(0).setX(256);
				}
			}
		};
		snowTiles.get(0).get(0).registerUpdateHandler(background1Listener);
		snowTiles.get(0).get(0).setVisible(false);
		snowTiles.get(0).get(0).setScaleX(1.05F);
		// Attach order sets draw order: backgrounds first, then ground tiles, then the glacier,
		// with the black panel attached later on top of everything.
		battleActivity.getBattleScene().attachChild(snowTiles.get(0).get(0));
		IUpdateHandler background2Listener = new IUpdateHandler() {
			
			@Override
			public void reset() {}
			
			@Override
			public void onUpdate(float pSecondsElapsed) 
			{
				snowTiles.get(0).get(1).setX(snowTiles.get(0).get(1).getX() - 8);
				if (snowTiles.get(0).get(1).getX() <= -256 + 4 && !stopIce)
				{
					snowTiles.get(0).get(1).setX(256);
				}
			}
		};
		snowTiles.get(0).get(1).registerUpdateHandler(background2Listener);
		snowTiles.get(0).get(1).setVisible(false);
		snowTiles.get(0).get(1).setScaleX(1.05F);
		battleActivity.getBattleScene().attachChild(snowTiles.get(0).get(1));
		for (int y = 1; y < 6; y++)
		{
			for (int x = 1; x < 7; x++)
			{
				final Sprite tile = snowTiles.get(y).get(x);
				tile.setVisible(false);
				// Tiles are stretched 1.2 times horizontally. They wrap once they pass x=-47, a
				// tighter threshold than the backgrounds use.
				tile.setScaleX(1.2F);
				battleActivity.getBattleScene().attachChild(tile);
				IUpdateHandler tileListener = new IUpdateHandler() {
					
					@Override
					public void reset() {}
					
					@Override
					public void onUpdate(float pSecondsElapsed) 
					{
						tile.setX(tile.getX() - 8);
						if (tile.getX() <= -64 + 17 && !stopIce)
						{
							tile.setX(256);
						}
					}
				};
				tile.registerUpdateHandler(tileListener);
			}
		}
		battleActivity.getBattleScene().attachChild(glacierSprite);
		IEntityModifierListener castListener = new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, IEntity pItem) 
			{
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
			{
				// A black 300 by 287 panel starts off screen at x=-260 and is attached last, so it
				// covers the whole scene.
				final Rectangle rect = new Rectangle(-260, 0, 300, 287, battleActivity.getVertexBufferObjectManager());
				rect.setColor(Color.BLACK);
				battleActivity.getBattleScene().attachChild(rect);
				IEntityModifierListener rectListener = new IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
					{
						// When the panel fully covers the screen, the hidden scenery and glacier
						// are shown beneath it, so the swap is never seen.
						glacierSprite.setVisible(true);
						snowTiles.get(0).get(0).setVisible(true);
						snowTiles.get(0).get(1).setVisible(true);
						for (int y = 1; y < 6; y++)
						{
							for (int x = 1; x < 7; x++)
							{
								snowTiles.get(y).get(x).setVisible(true);
							}
						}
						IEntityModifierListener rectListener2 = new IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
							{
								// First glacier stage: x goes from -300 to -288 over 2.3 seconds,
								// with a quake sound.
								IEntityModifierListener bergListener = new IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
									{
										SoundFxPlayer.playSound("magic_quake");
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
									{
										// Second stage: x goes from -288 to -276 over another 2.3
										// seconds.
										IEntityModifierListener bergListener = new IEntityModifierListener() {
											
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
											{
												SoundFxPlayer.playSound("magic_quake");
											}
											
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
											{
												// Once wrapping stops, the scenery scrolls away.
												// Unless getTrackieBattle is true, every character,
												// the battle background and the 5 by 5 battle tiles
												// then slide back from 200 pixels to the right of
												// their positions over 0.7 seconds.
												stopIce = true;
												if (!LoadedSave.getBattle().getTrackieBattle())
												{
													for (BattleCharacter everyone : LoadedSave.getBattle().getEveryone())
													{
														everyone.getSprite().registerEntityModifier(new MoveXModifier(0.7F, everyone.getX() + 200, everyone.getX()));
													}
													LoadedSave.getBattle().getBackgroundSprite().registerEntityModifier(new MoveXModifier(0.7F, LoadedSave.getBattle().getBackgroundSprite().getX() + 200, LoadedSave.getBattle().getBackgroundSprite().getX()));
													for (int y = 1; y < 6; y++)
													{
														for (int x = 1; x < 6; x++)
														{
															LoadedSave.getBattle().getBattleTile(x, y).getTileSprite().registerEntityModifier(new MoveXModifier(0.7F, LoadedSave.getBattle().getBattleTile(x, y).getTileSprite().getX() + 200, LoadedSave.getBattle().getBattleTile(x, y).getTileSprite().getX()));  
														}
													}
												}
												// Third stage: a short 0.8 second move from -276 to
												// -272.
												IEntityModifierListener bergListener = new IEntityModifierListener() {
													
													@Override
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
													{
														SoundFxPlayer.playSound("magic_quake_short");
													}
													
													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
													{
														// Final stage: the glacier sweeps from -272 to 256
														// in 0.4 seconds, and the camera shakes for 0.4
														// seconds when it starts.
														IEntityModifierListener bergListener = new IEntityModifierListener() {
															
															@Override
															public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
															{
																SoundFxPlayer.playSound("magic_quake_short");
																((ShakeCamera) battleActivity.getmCamera()).shake(0.4F, 5F);
															}
															
															@Override
															public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
															{
																// The detaches are posted to the update thread
																// rather than done inside the modifier callback,
																// because AndEngine expects the scene graph to be
																// changed there. executeAttack is called right after
																// posting and does not wait for them.
																battleActivity.runOnUpdateThread(new Runnable() {
																	
																	@Override
																	public void run() 
																	{
																		battleActivity.getBattleScene().detachChild(glacierSprite);
																		battleActivity.getBattleScene().detachChild(snowTiles.get(0).get(0));
																		battleActivity.getBattleScene().detachChild(snowTiles.get(0).get(1));
																		for (int y = 1; y < 6; y++)
																		{
																			for (int x = 1; x < 7; x++)
																			{
																				battleActivity.getBattleScene().detachChild(snowTiles.get(y).get(x));
																			}
																		}
																		battleActivity.getBattleScene().detachChild(rect);
																	}
																});
																attack.executeAttack(user, target, xCoord, yCoord, battleActivity);
															}
														};
														glacierSprite.registerEntityModifier(new MoveXModifier(0.4F, -272, 256, bergListener));
													}
												};
												glacierSprite.registerEntityModifier(new MoveXModifier(0.8F, -276, -272, bergListener));
											}
										};
										glacierSprite.registerEntityModifier(new MoveXModifier(2.3F, -288, -276, bergListener));
									}
								};
								glacierSprite.registerEntityModifier(new MoveXModifier(2.3F, -300, -288, bergListener));
							}
						};
						// The panel slides off to the right, from 0 to 260, revealing the scene
						// before the glacier stages begin.
						rect.registerEntityModifier(new MoveXModifier(0.4F, 0, 260, rectListener2));
					}
				};
				// The panel slides in from -260 to 0 over 0.4 seconds.
				rect.registerEntityModifier(new MoveXModifier(0.4F, -260, 0, rectListener));
			}
		};
		// A MoveYModifier from the current Y to the same Y moves nothing. It only acts as a timer
		// lasting the user's cast time before castListener fires.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.castSpell("spell_water");
		user.setCurrentSprite("cast");
	}

	/**
	 * A counter uses the same damage logic as a normal cast.
	 */
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) 
	{
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	/**
	 * A counter replays the full animation, which ends by calling executeAttack.
	 */
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) 
	{
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public String getId() 
	{
		return "iceage";
	}

	@Override
	public Integer getSortOrder() 
	{
		return AttackManager.SortOrder.ICEAGE;
	}

	@Override
	public String getName() 
	{
		return "Ice Age";
	}
	
	@Override
	public String getShortDescription() 
	{
		return "Water damage to all enemies.";
	}

	@Override
	public String getDescription() 
	{
		return "Smash all foes with a glacier to deal water damamge. May lower enemy SPD.";
	}
	
	@Override
	public String getType() 
	{
		return "spell_water";
	}

	@Override
	public Integer getCost(GenericCharacter user) 
	{
		return AttackManager.Cost.ICEAGE;
	}

	@Override
	public String getSpecialCost() 
	{
		return null;
	}

	@Override
	public Integer getMaxPP() 
	{
		return AttackManager.PP.ICEAGE;
	}

	@Override
	public Integer getCurrentPP() 
	{
		return currentPP;
	}

	@Override
	public void setCurrentPP(Integer currentPP) 
	{
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() 
	{
		return AttackManager.CastTime.ICEAGE;
	}

	/**
	 * The effective cast time is derived from the base time by AttackManager for the given user.
	 */
	@Override
	public Float getCalculatedTime(GenericCharacter user)
	{
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() 
	{
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user)
	{
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() 
	{
		return "false";
	}

	@Override
	public boolean hideInMenu() 
	{
		return false;
	}

	@Override
	public boolean showName() 
	{
		return true;
	}

	/**
	 * Repeating is supported because animate rebuilds snowTiles and clears stopIce each time.
	 */
	@Override
	public boolean isRepeatable() 
	{
		return true;
	}
}
