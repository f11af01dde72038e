/*
 * Implements a water summon attack. animate() plays a timed chain of AndEngine modifiers, and only
 * when the last one finishes does it call the battle overload of executeAttack(), which applies
 * the game effects. executeAttack() zeroes the summon's PP across the player party, gives two
 * water buffs to each character returned by getLiveAllies, and deals magic damage to each target
 * in range. The animation stages hang off each other's onModifierFinished callbacks: a 3 s cast
 * delay, five titans appearing at staggered delays, a torrent per titan, and then a tsunami sweep
 * after the fifth torrent. Sprites created in animate() reach the nested listeners as final locals
 * and are detached through queued update-thread tasks, while the remaining methods return fixed
 * metadata or delegate to AttackManager and AtkWait.
 */
package com.galvilor.attack;

import com.galvilor.buff.BuffPlusWaterPow;
import com.galvilor.buff.BuffPlusWaterRes;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class AtkSummonTridra implements Attack{

	/**
	 * Remaining uses of this attack object; it starts at the maximum in the constructor and is
	 * overwritten through setCurrentPP, including the reset to zero in executeAttack.
	 */
	private Integer currentPP;
	
	public AtkSummonTridra() {
		super();
		// A fresh instance starts full, taking its maximum from AttackManager.PP through getMaxPP.
		this.currentPP = getMaxPP();
	}

	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Drains the summon from the whole player party, not just the user: each member's attack
		// stored under the key "summontridra" gets PP 0, whether the user is a player or an enemy.
		// The key matches getId().
		for (BattleCharacter party : LoadedSave.getBattle().getPlayerOnlyParty()) {
			party.getAttacks().get("summontridra").setCurrentPP(0);
		}
		// Range.allNoDeg() from getRange supplies the range, and the passed coordinates are handed
		// with it to Battle.getPositionsInRange.
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		// Buff recipients come from getLiveAllies with the user's side flag, separately from the
		// damage targets, so they are buffed even when no target is hit.
		List<BattleCharacter> partyTargets = LoadedSave.getBattle().getLiveAllies(user.getIsEnemy());
		// Integer division drops the remainder of level / 10; for example luck 7 and level 35 give
		// 7 + 3 = 10 as the duration of both buffs.
		Integer duration = user.getLck() + (user.getLevel() / 10);
		for (BattleCharacter tar : partyTargets) {
			tar.gainBuff(new BuffPlusWaterPow(duration, 1f), battleActivity);
			tar.gainBuff(new BuffPlusWaterRes(duration, 1f), battleActivity);
		}
		// With no target, no damage animation runs, so this branch itself unpauses the battle
		// timer and returns the user to the stand sprite, posted through runOnUiThread.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		        	battleActivity.setPauseTimer(false);
			        user.setCurrentSprite("stand");
		        }
		  	});
		}
		else {
			// counter is 1-based so that counter == targets.size() holds only for the last target:
			// with three targets the flags go false, false, true. Both setFinalTarget and
			// animateDamage receive this flag.
			int counter = 0;
			for (BattleCharacter tar : targets) {	
				counter++;
				tar.setFinalTarget(counter == targets.size());
				Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.SUMMONTRIDRA, user, tar, this.getType());
				// The order matters: the raw damage is stored on the user, resolveBuffsDealDamage
				// may then adjust it for this target as magic damage, and the adjusted value is
				// read back below; each target overwrites the previous value.
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				// randModifier10 varies the resolved damage before animateDamage receives it,
				// along with the user's debuffs to apply.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), 
						user, battleActivity, this, counter == targets.size());					
			}
		}
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Has no effect outside battle and returns null; getOutOfBattleCast also reports "false".
		return null;
	}

	@Override
	public void animate(final BattleCharacter user,
			final BattleCharacter target, final Integer xCoord,
			final Integer yCoord, final BattleActivity battleActivity) {
		// Every sprite is built up front so that the nested listeners below can reach them as
		// final locals.
		user.rightPosition();
		// All three regions go into the same attack atlas at separate offsets: the titan sheet at
		// (0, 0) cut into 8 columns and 2 rows, the tsunami at (0, 129) and the torrent at (90,
		// 129).
		ITiledTextureRegion titanTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "bsprite_tridra.png", 0, 0, 8, 2);
		ITextureRegion tsunamiTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_tsunami.png", 0, 129); 
		ITextureRegion torrentTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_torrent.png", 90, 129); 
		final Sprite tsunamiSprite = new Sprite(-315, 32, tsunamiTexture, battleActivity.getVertexBufferObjectManager());
		// Scaling about the top-left corner keeps the sprite's position as its top-left corner, so
		// the 3.54x wave grows right and down from that point.
		tsunamiSprite.setScaleCenter(0, 0);
		tsunamiSprite.setScale(3.540f);
		final AnimatedSprite titanSprite1 = new AnimatedSprite(-16, 20, titanTexture, battleActivity.getVertexBufferObjectManager());
		// Shared by all five titans: frame 0 for 300 ms, then frame 3 for 1000 ms; it is replayed
		// for every titan when the tsunami starts.
		final AnimationData animData = new AnimationData(new long[]{300, 1000}, new int[]{0,3}, 0);
		// Titans are attached hidden below and are only shown when their delay ends.
		titanSprite1.setVisible(false);
		// Left-side torrents sit 16 px left of their titan and 18 px lower; right-side torrents
		// sit 48 px right of their titan, also 18 px lower, and are rotated 180 degrees.
		final Sprite torrentSprite1 = new Sprite(-32, 38, torrentTexture, battleActivity.getVertexBufferObjectManager());
		// The smoke puff reuses the "cube" character texture, offset 16 px right and down from its
		// titan and doubled in size.
		final AnimatedSprite smokeSprite1 = new AnimatedSprite(16 + titanSprite1.getX(), 16 + titanSprite1.getY(), battleActivity.getCharacterTextureMap().get("cube"), battleActivity.getVertexBufferObjectManager());
		smokeSprite1.setScale(2.0f);
		// Titans alternate between a left column at x -16 and a horizontally flipped right column
		// at x 208, stepping 51 px down: y 20, 71, 122, 173, 224.
		final AnimatedSprite titanSprite2 = new AnimatedSprite(208, 71, titanTexture, battleActivity.getVertexBufferObjectManager());
		titanSprite2.setFlippedHorizontal(true);
		titanSprite2.setVisible(false);
		final Sprite torrentSprite2 = new Sprite(256, 89, torrentTexture, battleActivity.getVertexBufferObjectManager());
		torrentSprite2.setRotation(180);		
		final AnimatedSprite smokeSprite2 = new AnimatedSprite(16 + titanSprite2.getX(), 16 + titanSprite2.getY(), battleActivity.getCharacterTextureMap().get("cube"), battleActivity.getVertexBufferObjectManager());
		smokeSprite2.setScale(2.0f);
		final AnimatedSprite titanSprite3 = new AnimatedSprite(-16, 122, titanTexture, battleActivity.getVertexBufferObjectManager());
		titanSprite3.setVisible(false);
		final Sprite torrentSprite3 = new Sprite(-32, 140, torrentTexture, battleActivity.getVertexBufferObjectManager());
		final AnimatedSprite smokeSprite3 = new AnimatedSprite(16 + titanSprite3.getX(), 16 + titanSprite3.getY(), battleActivity.getCharacterTextureMap().get("cube"), battleActivity.getVertexBufferObjectManager());
		smokeSprite3.setScale(2.0f);
		final AnimatedSprite titanSprite4 = new AnimatedSprite(208, 173, titanTexture, battleActivity.getVertexBufferObjectManager());
		titanSprite4.setFlippedHorizontal(true);		
		titanSprite4.setVisible(false);
		final Sprite torrentSprite4 = new Sprite(256, 191, torrentTexture, battleActivity.getVertexBufferObjectManager());
		torrentSprite4.setRotation(180);
		final AnimatedSprite smokeSprite4 = new AnimatedSprite(16 + titanSprite4.getX(), 16 + titanSprite4.getY(), battleActivity.getCharacterTextureMap().get("cube"), battleActivity.getVertexBufferObjectManager());
		smokeSprite4.setScale(2.0f);
		final AnimatedSprite titanSprite5 = new AnimatedSprite(-16, 224, titanTexture, battleActivity.getVertexBufferObjectManager());
		titanSprite5.setVisible(false);
		final Sprite torrentSprite5 = new Sprite(-32, 242, torrentTexture, battleActivity.getVertexBufferObjectManager());
		final AnimatedSprite smokeSprite5 = new AnimatedSprite(16 + titanSprite5.getX(), 16 + titanSprite5.getY(), battleActivity.getCharacterTextureMap().get("cube"), battleActivity.getVertexBufferObjectManager());
		smokeSprite5.setScale(2.0f);
		// Only the titans are attached now; torrents, smoke and the tsunami are attached when
		// their own stage begins.
		battleActivity.getBattleScene().attachChild(titanSprite1);
		battleActivity.getBattleScene().attachChild(titanSprite2);
		battleActivity.getBattleScene().attachChild(titanSprite3);
		battleActivity.getBattleScene().attachChild(titanSprite4);
		battleActivity.getBattleScene().attachChild(titanSprite5);
		// Runs when the 3 s cast delay registered at the end of animate finishes, and from there
		// starts every later stage.
		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Both sounds play as the cast delay starts: the user's own "magic" effect and a
				// fixed one.
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
				SoundFxPlayer.playSound("phone");
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Titan 1 appears with no extra delay; titans 2 to 5 follow 0.2, 0.4, 0.6 and 0.8
				// s after this point through the no-op moves registered below.
				titanSprite1.setVisible(true);
				titanSprite1.animate(animData);
				battleActivity.getBattleScene().attachChild(torrentSprite1);
				IEntityModifierListener torrentListener1 = new IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						SoundFxPlayer.playSound("magic_torrent");
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						// The detach is queued on the update thread rather than done directly
						// inside the modifier callback.
						battleActivity.runOnUpdateThread(new Runnable() {
							
							@Override
							public void run() {
								battleActivity.getBattleScene().detachChild(torrentSprite1);
								battleActivity.getBattleScene().detachChild(smokeSprite1);
							}
						});
					}
				};
				// With the scale centre at the sprite's left edge, the x scale from 1 to 9 over
				// 0.8 s stretches the torrent from that edge while its height stays at 1;
				// EaseCubicIn makes it start slowly and speed up.
				torrentSprite1.setScaleCenterX(0.0f);
				torrentSprite1.registerEntityModifier(new ScaleModifier(0.8f, 1.0f, 9.0f, 1.0f, 1.0f, torrentListener1, EaseCubicIn.getInstance()));
				battleActivity.getBattleScene().attachChild(smokeSprite1);
				// Plays smoke frames 1, 2, 3, 4 and then 0, 100 ms each.
				smokeSprite1.animate(new AnimationData(new long[]{100, 100, 100, 100, 100}, new int[]{1, 2, 3, 4, 0},0));	
				IEntityModifierListener titan2Listener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						titanSprite2.setVisible(true);
						titanSprite2.animate(animData);
						battleActivity.getBattleScene().attachChild(torrentSprite2);
						IEntityModifierListener torrentListener2 = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								SoundFxPlayer.playSound("magic_torrent");
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(torrentSprite2);
										battleActivity.getBattleScene().detachChild(smokeSprite2);
									}
								});
							}
						};
						// Same stretch as torrent 1, applied to the torrent rotated 180 degrees
						// earlier.
						torrentSprite2.setScaleCenterX(0.0f);
						torrentSprite2.registerEntityModifier(new ScaleModifier(0.8f, 1.0f, 9.0f, 1.0f, 1.0f, torrentListener2, EaseCubicIn.getInstance()));
						battleActivity.getBattleScene().attachChild(smokeSprite2);
						smokeSprite2.animate(new AnimationData(new long[]{100, 100, 100, 100, 100}, new int[]{1, 2, 3, 4, 0},0));	
					}
				};
				// a move to the same x only serves as a delay before the titan appears
				titanSprite2.registerEntityModifier(new MoveXModifier(0.2f, titanSprite2.getX(), titanSprite2.getX(), titan2Listener));
				IEntityModifierListener titan3Listener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						titanSprite3.setVisible(true);	
						titanSprite3.animate(animData);
						battleActivity.getBattleScene().attachChild(torrentSprite3);
						IEntityModifierListener torrentListener3 = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								SoundFxPlayer.playSound("magic_torrent");
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(torrentSprite3);
										battleActivity.getBattleScene().detachChild(smokeSprite3);
									}
								});
							}
						};
						torrentSprite3.setScaleCenterX(0.0f);
						torrentSprite3.registerEntityModifier(new ScaleModifier(0.8f, 1.0f, 9.0f, 1.0f, 1.0f, torrentListener3, EaseCubicIn.getInstance()));
						battleActivity.getBattleScene().attachChild(smokeSprite3);
						smokeSprite3.animate(new AnimationData(new long[]{100, 100, 100, 100, 100}, new int[]{1, 2, 3, 4, 0},0));			
					}
				};
				// Same no-op move as for titan 2, with a 0.4 s delay.
				titanSprite3.registerEntityModifier(new MoveXModifier(0.4f, titanSprite3.getX(), titanSprite3.getX(), titan3Listener));
				IEntityModifierListener titan4Listener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						titanSprite4.setVisible(true);		
						titanSprite4.animate(animData);
						battleActivity.getBattleScene().attachChild(torrentSprite4);
						IEntityModifierListener torrentListener4 = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								SoundFxPlayer.playSound("magic_torrent");
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(torrentSprite4);
										battleActivity.getBattleScene().detachChild(smokeSprite4);
									}
								});
							}
						};
						torrentSprite4.setScaleCenterX(0.0f);
						torrentSprite4.registerEntityModifier(new ScaleModifier(0.8f, 1.0f, 9.0f, 1.0f, 1.0f, torrentListener4, EaseCubicIn.getInstance()));
						battleActivity.getBattleScene().attachChild(smokeSprite4);
						smokeSprite4.animate(new AnimationData(new long[]{100, 100, 100, 100, 100}, new int[]{1, 2, 3, 4, 0},0));								
					}
				};
				// Titans 4 and 5 use 0.6 s and 0.8 s, so one titan shows every 0.2 s.
				titanSprite4.registerEntityModifier(new MoveXModifier(0.6f, titanSprite4.getX(), titanSprite4.getX(), titan4Listener));
				IEntityModifierListener titan5Listener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						titanSprite5.setVisible(true);		
						titanSprite5.animate(animData);
						battleActivity.getBattleScene().attachChild(torrentSprite5);
						IEntityModifierListener torrentListener5 = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								SoundFxPlayer.playSound("magic_torrent");
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.getBattleScene().detachChild(torrentSprite5);	
										battleActivity.getBattleScene().detachChild(smokeSprite5);
									}
								});
								// After the last torrent, titans 2 and 4 move from the right
								// column to x -16 and are unflipped, so all five line up on the
								// left facing the same way before the wave.
								titanSprite2.setX(-16);
								titanSprite2.setFlippedHorizontal(false);
								titanSprite4.setX(-16);
								titanSprite4.setFlippedHorizontal(false);
								// Every titan replays the shared animation as the wave starts.
								titanSprite1.animate(animData);
								titanSprite2.animate(animData);
								titanSprite3.animate(animData);
								titanSprite4.animate(animData);
								titanSprite5.animate(animData);
								battleActivity.getBattleScene().attachChild(tsunamiSprite);
								IEntityModifierListener iceListener = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier,
											IEntity pItem) {
										SoundFxPlayer.playSound("magic_icewave");
									}
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier,
											IEntity pItem) {
										battleActivity.runOnUpdateThread(new Runnable() {
											@Override
											public void run() {
												battleActivity.getBattleScene().detachChild(titanSprite1);	
												battleActivity.getBattleScene().detachChild(titanSprite2);	
												battleActivity.getBattleScene().detachChild(titanSprite3);	
												battleActivity.getBattleScene().detachChild(titanSprite4);	
												battleActivity.getBattleScene().detachChild(titanSprite5);	
												battleActivity.getBattleScene().detachChild(tsunamiSprite);
											}
										});	
										// Damage, the party-wide PP drain and the buffs all land
										// only after the tsunami finishes, about 5.6 s after
										// animate() starts (3 s cast, then 0.8 s delay, 0.8 s
										// torrent, 1.8 s wave). The detaches queued above run
										// after this call returns.
										// The outer instance is captured so the final executeAttack runs on this same
										// attack object and uses its range and type.
										AtkSummonTridra.this.executeAttack(user, target, xCoord, yCoord, battleActivity);
									}
								};
								// The wave moves from x -256 to 256 over 1.8 s; the modifier sets
								// the starting x, replacing the -315 given at construction.
								tsunamiSprite.registerEntityModifier(new MoveXModifier(1.8f, -256, 256, iceListener));
							}
						};
						torrentSprite5.setScaleCenterX(0.0f);
						torrentSprite5.registerEntityModifier(new ScaleModifier(0.8f, 1.0f, 9.0f, 1.0f, 1.0f, torrentListener5, EaseCubicIn.getInstance()));
						battleActivity.getBattleScene().attachChild(smokeSprite5);
						smokeSprite5.animate(new AnimationData(new long[]{100, 100, 100, 100, 100}, new int[]{1, 2, 3, 4, 0},0));								
					}
				};
				// Titan 5 has the longest delay, so its torrent ends last and its listener is the
				// one that starts the tsunami.
				titanSprite5.registerEntityModifier(new MoveXModifier(0.8f, titanSprite5.getX(), titanSprite5.getX(), titan5Listener));
			}
		};
		// The Y move keeps the sprite in place and only times castListener's 3 s wait; the cast
		// sprite is shown right after registering it.
		user.getSprite().registerEntityModifier(new MoveYModifier(3.000f, user.getSprite().getY(), user.getSprite().getY(), castListener));
		user.setCurrentSprite("cast");
	}

	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter with this attack behaves exactly as AtkWait, both here and in counterAnimate.
		new AtkWait().executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		new AtkWait().animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		// Must equal the map key used in executeAttack to zero PP across the party.
		return "summontridra";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SUMMONTRIDRA;
	}

	@Override
	public String getName() {
		return "Call Upon: Tridra";
	}

	@Override
	public String getShortDescription() {
		return "Summon Tridra.";
	}

	@Override
	public String getDescription() {
		return "Summon Tridra, Elemental Titan of Water.";
	}

	@Override
	public String getType() {
		return "spell_water";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		// The cost is a fixed AttackManager constant; the user argument is not consulted.
		return AttackManager.Cost.SUMMONTRIDRA;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		// Also the PP a new instance starts with.
		return AttackManager.PP.SUMMONTRIDRA;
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
		return AttackManager.CastTime.SUMMONTRIDRA;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// Scales the fixed base time through AttackManager.calculatedTime for the given user.
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// The range executeAttack passes to Battle.getPositionsInRange.
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		// Affordability is delegated to AttackManager together with this attack.
		return AttackManager.canAfford(this, user);
	}

	@Override
	public String getOutOfBattleCast() {
		// Returned as the string "false", not a boolean.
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
		return false;
	}

}
