/*
 * A two-caster earth spell. `animate` plays a long chain of AndEngine entity-modifier callbacks: a
 * black rectangle sweeps across, a lava-and-sky backdrop with a volcano appears, five fireballs
 * rise, the screen is swept again, and the fireballs fall. The last callback calls
 * `executeAttack`, which works out each target's damage from both casters, merges their debuffs,
 * adds a burn and hands the result to the target's `animateDamage`. `counterAnimate` and
 * `counterExecute` form the same pipeline for the single `user` passed in. The two casters live in
 * the `user1`/`user2` fields, which `setUser1`/`setUser2` must fill before `animate` or
 * `executeAttack` runs, because those methods read the fields and not their `user` parameter.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffBurn;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.ShakeCamera;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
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

/**
 * One instance of this team attack carries its two casters and its own PP counter. The same object
 * therefore holds state across the whole animation and the damage step that follows it.
 */
public class AtkTwinEarthFire implements Attack, TeamAttack {
	/**
	 * These are the two casters of the twin cast. They stay null until the setters run, and
	 * `executeAttack` dereferences `user1` on its second statement, so an unset field ends in a
	 * `NullPointerException` there.
	 */
	private BattleCharacter user1, user2;
	
	/**
	 * The field initializer runs before any constructor body. It works here because `getMaxPP`
	 * only returns a constant and reads no instance state, so a new instance starts at full PP.
	 */
	private Integer currentPP = this.getMaxPP();
	
	/**
	 * Team damage step, reached from the last fireball callback in `animate`. The `user` and
	 * `target` parameters are not read. Targets come from the range around `(xCoord, yCoord)`, and
	 * damage comes from the `user1`/`user2` fields. Each target gets two independent damage rolls,
	 * one per caster, and their sum goes to `animateDamage` in a single call.
	 */
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// The range comes from `getRange()`, which is `Range.allNoDeg()`, centred on the chosen
		// coordinates.
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		// The side to hit is decided only by `user1`'s enemy flag. Both casters are taken to be on
		// the same side.
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, this.user1.getIsEnemy());
		
		// With no targets nothing gets animated, so this branch unpauses the battle timer and puts
		// both casters back to "stand" itself. It is the only path in this method that unpauses
		// the timer. The work is posted to the Android UI thread.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
            		// Resume timer.
            		battleActivity.setPauseTimer(false);
            		
            		user1.setCurrentSprite("stand");	
            		user2.setCurrentSprite("stand");	
                }
            });
		} else {
			// `counter` is 1-based, so `counter == targets.size()` is true only on the last
			// iteration. For three targets it runs 1, 2, 3, and only 3 matches.
			int counter = 0;
			
	    	for (BattleCharacter tar : targets) {
	    		counter++;
	    		
	    		// Only the last target in the list is flagged as final. Every earlier one is
	    		// explicitly set to false, which clears any flag left over from a previous attack.
	    		tar.setFinalTarget(counter == targets.size());
	    		
	    		// Determine damage to deal to target.
				Double damageToTake1 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINEARTHFIRE, this.user1, tar, this.getType()) + this.user1.getFirePow() - tar.getFireRes();
					
				// Raw damage is the magic damage, plus the caster's fire power, minus the target's
				// fire resistance. `intValue()` then truncates it toward zero. For example, 40.7 +
				// 12 − 5 = 47.7 stores 47. A resistance larger than the sum gives a negative
				// value, and −3.5 becomes −3.
				this.user1.setRawDamageToDeal(damageToTake1.intValue());
					
				// Check for buffs that affect damage dealt.
				this.user1.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				
				// The second caster's damage is computed by the same formula on its own stats. It
				// does not depend on the first caster's result.
				Double damageToTake2 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINEARTHFIRE, this.user2, tar, this.getType()) + this.user2.getFirePow() - tar.getFireRes();
					
				// The second caster's damage is stored on `user2` itself, so its buff resolution
				// acts on its own number rather than the combined total.
				this.user2.setRawDamageToDeal(damageToTake2.intValue());
					
				// Check for buffs that affect damage dealt.
				this.user2.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
		    		
	    		// Only `user1`'s debuff list is passed to `animateDamage`, so copying `user2`'s
	    		// entries across is what lets debuffs added by `user2`'s buffs reach the target.
	    		// This method clears neither list between targets.
	    		this.user1.getDebuffsToApply().addAll(this.user2.getDebuffsToApply());
	    		
	    		// Set debuffs based on the damage type.
	    		if (!tar.hasBuff("debuff_burn")) {
	    			// A burn is added only when the target does not already have "debuff_burn".
	    			// The second argument is −1 when `getCanBurn()` returns true. Otherwise it is
	    			// the casters' combined intelligence divided by 20 in integer division, plus
	    			// 1. For example, 45 + 38 = 83 gives 83 / 20 = 4, and 4 + 1 = 5.
	    			this.user1.getDebuffsToApply().add(new DebuffBurn(10, tar.getCanBurn() ? -1 : (this.user1.getIntl() + this.user2.getIntl())/20 + 1));
	    		}	
	        		    		
	    		// Animate damage.
	        	tar.animateDamage(AttackManager.randModifier10(this.user1.getRawDamageToDeal() + this.user2.getRawDamageToDeal()), this.user1.getDebuffsToApply(), this.user1, battleActivity, this, counter == targets.size());
	        	
	    		// Once the last target's damage animation has been started, `user2` goes back to
	    		// "stand". `user1`'s sprite is not reset here. It is only passed to
	    		// `animateDamage` as the attacker, together with the summed raw damage of both
	    		// casters after buff resolution, run through `randModifier10`.
	    		if (counter == targets.size()) {
					this.user2.setCurrentSprite("stand");	
	    		}
			}
		}
	}

	/**
	 * The spell has no field-map effect, so this overload does nothing and returns null. This
	 * matches `getOutOfBattleCast()` returning "false".
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	/**
	 * Builds and starts the whole visual sequence, ending in `executeAttack`. The chained timings
	 * add up to 7.0 s from the start of the cast: 1.4 cast, 0.4 sweep in, 0.4 sweep out, 1.0 wait,
	 * 0.7 rise, 0.3 hold, 0.4 sweep in, 0.4 sweep out, 1.0 drift and 1.0 fall. Each stage starts
	 * only from the previous modifier's finish callback, so changing one duration shifts
	 * everything after it.
	 */
	@Override
	public void animate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		// The spell's display name is shown at the top of the screen before any animation starts.
		battleActivity.postTopMessage(this.getName());

		// Load textures for the attack animation.
		ITiledTextureRegion volcanoTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_volcano.png", 0, 0, 3, 1);
		// All six regions are cut from the one shared attack atlas at separate offsets. The
		// volcano strip sits at (0,0) with 3 columns and 1 row, and the fireball strip at (97,0)
		// with 2 columns. The four 32-px tiles follow at y = 34, at x = 0, 34, 68 and 102, so
		// moving any of them means checking that they do not overlap.
		ITiledTextureRegion fireballTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_fireball.png", 97, 0, 2, 1);
		ITextureRegion skyTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "tile_sky.png", 0, 34);
		ITextureRegion mountainTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "tile_skylavaline.png", 34, 34);
		ITextureRegion cloudTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "tile_skycloud.png", 68, 34);
		ITextureRegion lavaTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "tile_lava.png", 102, 34);
		
		// This is the single activity reference that all the nested listeners below capture.
		final BattleActivity activityRef = battleActivity;
		// Holds every backdrop tile, 8 × 9 = 72 of them, so they can be revealed together when the
		// screen is covered and detached together later.
		final List<Sprite> groundSprites = new ArrayList<Sprite>();
		
		// Fills background with sky, lava and clouds tiles
		for (int y=0; y<9; y++)
			for (int x=0; x<8; x++) {
				// Each 32-px cell starts as sky. The checks run in order and later ones win.
				// Roughly 9% of cells become cloud (`Math.random() > 0.91`), row 6 is always the
				// lava-line tile, and rows 7–8 are always lava, overriding any cloud roll.
				ITextureRegion toUse = skyTexture;
				
				if (Math.random() > 0.91)
					toUse = cloudTexture;

				if (y ==6)
					toUse = mountainTexture;
						
				if (y >= 7)
					toUse = lavaTexture;
						
				// Rows are shifted up 1 px, so row 0 starts at y = −1 and row 8 ends at 8 × 32 − 1
				// + 32 = 287, matching the rectangle's 287 px height. Tiles are attached hidden
				// now, so revealing them later is just a visibility flip.
				Sprite spr = new Sprite(x*32, y*32-1, toUse, battleActivity.getVertexBufferObjectManager());
				spr.setVisible(false);
				groundSprites.add(spr);
				battleActivity.getBattleScene().attachChild(spr);
			}
			
		// All five fireballs start hidden at (119, 159). They are rotated 270° for the upward
		// flight and already animating at 100 ms per frame in a loop, so they are in motion the
		// moment they are made visible.
		final AnimatedSprite fireBall1 = new AnimatedSprite(119, 159, fireballTexture, battleActivity.getVertexBufferObjectManager());
		fireBall1.setRotation(270);
		fireBall1.setVisible(false);
		fireBall1.animate(100, true);
		battleActivity.getBattleScene().attachChild(fireBall1);
			
		final AnimatedSprite fireBall2 = new AnimatedSprite(119, 159, fireballTexture, battleActivity.getVertexBufferObjectManager());
		fireBall2.setRotation(270);
		fireBall2.setVisible(false);
		fireBall2.animate(100, true);
		battleActivity.getBattleScene().attachChild(fireBall2);
			
		final AnimatedSprite fireBall3 = new AnimatedSprite(119, 159, fireballTexture, battleActivity.getVertexBufferObjectManager());
		fireBall3.setRotation(270);
		fireBall3.setVisible(false);
		fireBall3.animate(100, true);
		battleActivity.getBattleScene().attachChild(fireBall3);
			
		final AnimatedSprite fireBall4 = new AnimatedSprite(119, 159, fireballTexture, battleActivity.getVertexBufferObjectManager());
		fireBall4.setRotation(270);
		fireBall4.setVisible(false);
		fireBall4.animate(100, true);
		battleActivity.getBattleScene().attachChild(fireBall4);
			
		final AnimatedSprite fireBall5 = new AnimatedSprite(119, 159, fireballTexture, battleActivity.getVertexBufferObjectManager());
		fireBall5.setRotation(270);
		// The fifth fireball is drawn three times larger than the other four in the rising phase.
		fireBall5.setScale(3);
		fireBall5.setVisible(false);
		fireBall5.animate(100, true);
		battleActivity.getBattleScene().attachChild(fireBall5);
			
		// The volcano is scaled from its top-left corner, 8× wide and 4× tall, so it grows right
		// and down from (0, 160) instead of around its centre.
		final AnimatedSprite volcanoSprite = new AnimatedSprite(0, 160, volcanoTexture, battleActivity.getVertexBufferObjectManager());
		volcanoSprite.setScaleCenter(0, 0);
		volcanoSprite.setScale(8, 4);
		volcanoSprite.setVisible(false);
		battleActivity.getBattleScene().attachChild(volcanoSprite);
			
		// Inside the anonymous listeners `this` means the listener itself, so this named reference
		// is how the innermost callback reaches `executeAttack` on this attack object.
		final AtkTwinEarthFire fire = this;
			
		// Sets up blanking rectangle to cover screen.
		IEntityModifierListener castListener = new IEntityModifierListener() {
			// Fires when the cast-time wait on `user1`'s sprite begins. It plays both casters'
			// "magic" sounds, since `user2`'s wait has no listener.
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity rect) {
		            SoundFxPlayer.playSound(user1.getSoundEffects().get("magic"));
		            SoundFxPlayer.playSound(user2.getSoundEffects().get("magic"));
			}

			// Fires once the 1.4 s cast wait is over. It creates the black sweep rectangle just
			// off the left edge; the rest of the sequence hangs off this callback.
			@SuppressWarnings("unchecked")
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The rectangle is 300 × 287. At x = −260 it spans −260..40, at x = 0 it spans
				// 0..300 and covers the 256 px wide backdrop, and at x = 260 it spans 260..560.
				// The same three positions are reused for every sweep below.
				final Rectangle rect = new Rectangle(-260, 0, 300, 287, activityRef.getVertexBufferObjectManager());
				rect.setColor(Color.BLACK);
				activityRef.getBattleScene().attachChild(rect);
					
				IEntityModifierListener rectListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
					}

					// Runs when the rectangle fully covers the screen. The backdrop and volcano
					// are made visible behind it, so the next sweep out uncovers a finished scene.
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						for (Sprite spr : groundSprites) {
							spr.setVisible(true);
						}
						volcanoSprite.setVisible(true);
		                // The volcano plays frames 0, 1, 0, 1, 2 for 250, 250, 250, 250 and 1000
		                // ms, which totals 2 s.
		                volcanoSprite.animate(new AnimationData(new long[] {250, 250, 250, 250, 1000}, new int[] {0, 1, 0, 1, 2}, 0));
		                
		        		IEntityModifierListener rectListener2 = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
							}

							// Runs once the rectangle has slid off to the right and the volcano
							// scene is in view. It launches the five fireballs upward in a
							// staggered order.
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								fireBall1.setVisible(true);
					            SoundFxPlayer.playSound("magic_fireball");
					            // The first fireball rises at once from y = 159 to −64 over 0.5 s.
					            fireBall1.registerEntityModifier(new MoveYModifier(0.5f, 159, -64));
								IEntityModifierListener fireball2Listener = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										fireBall2.setVisible(true);
							            SoundFxPlayer.playSound("magic_fireball");
							            fireBall2.registerEntityModifier(new MoveYModifier(0.5f, 159, -64));
									}
								};
								// A `MoveYModifier` from 159 to 159 leaves the sprite still and
								// serves only as a delay. Fireballs 2, 3 and 4 wait 0.1, 0.3 and
								// 0.35 s before becoming visible and rising the same 159 → −64
								// path.
								fireBall2.registerEntityModifier(new MoveYModifier(0.1f, 159, 159, fireball2Listener));
								IEntityModifierListener fireball3Listener = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										fireBall3.setVisible(true);
							            SoundFxPlayer.playSound("magic_fireball");
							            fireBall3.registerEntityModifier(new MoveYModifier(0.5f, 159, -64));
									}
								};
								fireBall3.registerEntityModifier(new MoveYModifier(0.3f, 159, 159, fireball3Listener));
								IEntityModifierListener fireball4Listener = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										fireBall4.setVisible(true);
							            SoundFxPlayer.playSound("magic_fireball");
							            fireBall4.registerEntityModifier(new MoveYModifier(0.5f, 159, -64));
									}
								};
								fireBall4.registerEntityModifier(new MoveYModifier(0.35f, 159, 159, fireball4Listener));
								// The big fifth fireball waits 1 s, then becomes visible and rises
								// to −72. It then drives the second half of the sequence.
								IEntityModifierListener fireball5Listener = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										fireBall5.setVisible(true);
							            IEntityModifierListener fireball1Listener = new IEntityModifierListener() {
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							                    SoundFxPlayer.playSound("magic_fireball");
							                }
	
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												// Defined after fireBall5 reaches −72. It waits a
												// further 0.3 s (see the hold below) before the
												// second sweep begins.
												IEntityModifierListener fireball5Listener = new IEntityModifierListener() {
													@Override
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
													}
	
													// After the 0.3 s hold at −72, the rectangle is
													// swept back over the scene. This hides the rising
													// fireballs while they are turned around.
													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														IEntityModifierListener rectListener3 = new IEntityModifierListener() {
															@Override
															public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
															}

															@Override
															public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																// Holds the falling phase. It is run only after the
																// rectangle has left the screen a second time.
																IEntityModifierListener rectListener4 = new IEntityModifierListener() {
																	@Override
																	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
																	}

																	@Override
																	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																		// 90° is 180° from the launch rotation of 270°, so
																		// each fireball now points down. The four small ones
																		// are enlarged to 3× and the fifth to 10×, starting
																		// higher at y = −100.
																		fireBall1.setRotation(90);
																		fireBall1.setScale(3);
																		fireBall2.setRotation(90);
																		fireBall2.setScale(3);
																		fireBall3.setRotation(90);
																		fireBall3.setScale(3);
																		fireBall4.setRotation(90);
																		fireBall4.setScale(3);
																		fireBall5.setRotation(90);
																		fireBall5.setY(-100);
																		fireBall5.setScale(10);
																		
																		// The four small fireballs are spaced 51 px apart:
																		// 42, 93, 144 and 195.
																		fireBall1.setX(42);
																		fireBall2.setX(93);
																		fireBall3.setX(144);
																		fireBall4.setX(195);
																		
																		IEntityModifierListener hideListener1 = new IEntityModifierListener() {
																			@Override
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												        		                SoundFxPlayer.playSound("magic_fireball");
												        		            }
																			
																			@Override
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																				activityRef.runOnUpdateThread(new Runnable() {
														            	    		@Override
														            	    		public void run() {
																						activityRef.getBattleScene().detachChild(fireBall1);
														            	    		}
														            	    	});
																			}
																		};
																		// The first fireball falls at once from −64 to 134
																		// over 0.5 s. On finishing it is detached through
																		// `runOnUpdateThread`, the AndEngine way to change
																		// the scene graph from inside a modifier callback
																		// without altering the child list mid-update.
																		fireBall1.registerEntityModifier(new MoveYModifier(0.5f, -64, 134, hideListener1));

																		IEntityModifierListener fireball2Listener = new IEntityModifierListener() {
																			@Override
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
																			}

																			@Override
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																	        	IEntityModifierListener hideListener2 = new IEntityModifierListener() {
																    	    		@Override
																    				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																    	                    SoundFxPlayer.playSound("magic_fireball");
																    	                }
																	    	    	
																    	    		@Override
																    				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																    	    			activityRef.runOnUpdateThread(new Runnable() {
																    	    				@Override
																    	    				public void run() {
																    							activityRef.getBattleScene().detachChild(fireBall2);
																    	    				}
																    	    			});
																    	    		}
																    	    	};
																    	    	fireBall2.registerEntityModifier(new MoveYModifier(0.5f, -64, 134, hideListener2));
																			}
																		};
																		// The same delay trick as in the launch phase:
																		// fireballs 2, 3 and 4 hold at −64 for 0.1, 0.2 and
																		// 0.3 s before their own 0.5 s fall. Each plays its
																		// sound when the fall starts and detaches itself
																		// when it lands.
																		fireBall2.registerEntityModifier(new MoveYModifier(0.1f, -64, -64, fireball2Listener));

																		IEntityModifierListener fireball3Listener = new IEntityModifierListener() {
																			@Override
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												        		                
												        		            }
																			
																			@Override
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																        		IEntityModifierListener hideListener3 = new IEntityModifierListener() {
																		    		@Override
																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																		                    SoundFxPlayer.playSound("magic_fireball");
																		                }
																	    	    	
																		    		@Override
																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																		    			activityRef.runOnUpdateThread(new Runnable() {
																		    				@Override
																		    				public void run() {
																		    					activityRef.getBattleScene().detachChild(fireBall3);
																		    				}
																		    			});
																		    		}
																		    	};
																		    	fireBall3.registerEntityModifier(new MoveYModifier(0.5f, -64, 134, hideListener3));
																			}
																		};
																		fireBall3.registerEntityModifier(new MoveYModifier(0.2f, -64, -64, fireball3Listener));

																		IEntityModifierListener fireball4Listener = new IEntityModifierListener() {
																			@Override
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												        		                
												        		            }
																			
																			@Override
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																        		IEntityModifierListener hideListener4 = new IEntityModifierListener() {
																		    		@Override
																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																		                    SoundFxPlayer.playSound("magic_fireball");
																		                }
																	    	    	
																		    		@Override
																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																		    			activityRef.runOnUpdateThread(new Runnable() {
																		    				@Override
																		    				public void run() {
																		    					activityRef.getBattleScene().detachChild(fireBall4);
																		    				}
																		    			});
																		    		}
																		    	};
																		    	fireBall4.registerEntityModifier(new MoveYModifier(0.5f, -64, 134, hideListener4));
																			}
																		};
																		fireBall4.registerEntityModifier(new MoveYModifier(0.3f, -64, -64, fireball4Listener));

																		IEntityModifierListener fireball5Listener = new IEntityModifierListener() {
																			@Override
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

												        		            }
																			
																			@Override
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																				IEntityModifierListener finalListener = new IEntityModifierListener() {
																					@Override
																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																                    }
																		    	    	
																		    		@Override
																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																		    			activityRef.runOnUpdateThread(new Runnable() {
																		    				@Override
																		    				public void run() {
																		    					activityRef.getBattleScene().detachChild(fireBall5);
																		    				}
																		    			});
																		    			// The coordinates, `user`, `target` and activity
																		    			// captured from `animate` are forwarded unchanged.
																		    			// This also detaches the fifth fireball.
																		    			fire.executeAttack(user, target, xCoord, yCoord, activityRef);
																		    		}	
																		    	};
																		    	SoundFxPlayer.playSound("magic_fireball");
																		    	fireBall5.registerEntityModifier(new MoveYModifier(1f, -72, 134, finalListener));
																			}
																		};
																		// The fifth fireball drifts from −100 down to −72
																		// over 1 s, then falls to 134 over another 1 s. Only
																		// when that last fall ends is the damage step run,
																		// so damage always appears after the visuals.
																		fireBall5.registerEntityModifier(new MoveYModifier(1f, -100, -72, fireball5Listener));

																		// The rectangle is detached only after its final
																		// exit sweep has finished, since this code runs in
																		// that sweep's finish callback.
																		activityRef.runOnUpdateThread(new Runnable() {
														            	    		@Override
														            	    		public void run() {
																						activityRef.getBattleScene().detachChild(rect);
														            	    		}
																		});
																	}
																};
																
																// Runs while the rectangle fully covers the screen.
																// The backdrop tiles and volcano are removed unseen,
																// so the falling phase plays over the normal battle
																// scene.
																activityRef.runOnUpdateThread(new Runnable() {
													            	    		@Override
													            	    		public void run() {
																					// Removes sprites.
																					for (Sprite spr : groundSprites) {
																						activityRef.getBattleScene().detachChild(spr);
																					}
																					activityRef.getBattleScene().detachChild(volcanoSprite);
													            	    		}
																	});
																
																// The final exit sweep, 0 → 260 over 0.4 s. Its
																// listener above repositions the fireballs and
																// starts the fall.
																rect.registerEntityModifier(new MoveXModifier(0.4f, 0, 260, rectListener4));
															}	
														};
														// After the first exit the rectangle sits at x =
														// 260. It is moved back to −260 so the second sweep
														// can enter from the left again.
														rect.setX(-260);
														rect.registerEntityModifier(new MoveXModifier(0.4f, -260, 0, rectListener3));
													}
												};
												// The big fireball holds at −72 for 0.3 s before the
												// screen is swept again.
												fireBall5.registerEntityModifier(new MoveYModifier(0.3f, -72, -72, fireball5Listener));
											}
							            };

							            // The big fireball rises from 159 to −72 over 0.7 s and
							            // plays its sound as the move starts.
							            fireBall5.registerEntityModifier(new MoveYModifier(0.7f, 159, -72, fireball1Listener));
									}
								};
					            // A 1 s still wait before the big fireball appears. It runs
					            // alongside the smaller launches and a 4-strength camera shake
					            // with the quake sound.
					            fireBall5.registerEntityModifier(new MoveYModifier(1f, 159, 159, fireball5Listener));
					            
					            // Shakes the camera.
					            SoundFxPlayer.playSound("magic_quake");
								((ShakeCamera)activityRef.getmCamera()).shake(4, 5);
							}	
		        		};
		        		// The rectangle slides off to the right, 0 → 260 over 0.4 s, uncovering
		        		// the backdrop shown behind it.
		        		rect.registerEntityModifier(new MoveXModifier(0.4f, 0, 260, rectListener2));
					}	
				};
				// The first sweep moves in from −260 to 0 over 0.4 s, hiding the battle scene.
				rect.registerEntityModifier(new MoveXModifier(0.4f, -260, 0, rectListener));
			}	
		};
		// A move from the sprite's own y to the same y does not move it. It is a fixed 1.4 s timer
		// whose start and finish callbacks open the sequence. Only `user1`'s timer carries
		// `castListener`.
		user1.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user1.getSprite().getY(), user1.getSprite().getY(), castListener));
        // Both casters switch to the "cast" sprite. `executeAttack` later returns `user2` to
        // "stand".
        user1.castSpell("spell_earth");
        user1.setCurrentSprite("cast");
        
		// `user2` gets a matching 1.4 s timer with no listener, so its `castListener` work, sounds
		// included, is done by `user1`'s timer.
		user2.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user2.getSprite().getY(), user2.getSprite().getY()));
        user2.castSpell("spell_earth");
        user2.setCurrentSprite("cast");
	}
	
	/**
	 * Single-caster damage step, called at the end of `counterAnimate`. It uses the `user`
	 * parameter throughout: the target side comes from `user.getIsEnemy()`. Each target gets one
	 * damage roll, there is no debuff merge, and only the empty case resets the caster's sprite.
	 */
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// As in `executeAttack`, the empty case unpauses the timer and returns the single caster
		// to "stand" on the UI thread.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
            		// Resume timer.
            		battleActivity.setPauseTimer(false);
            		
            		user.setCurrentSprite("stand");		
                }
            });
		} else {
			// Same 1-based counting as in `executeAttack`, so only the last target is flagged
			// final.
			int counter = 0;
	    	for (BattleCharacter tar : targets) {
	    		counter++;
	    		
	    		tar.setFinalTarget(counter == targets.size());
	    		
	    		// Determine damage to deal to target.
				Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.TWINEARTHFIRE, user, tar, this.getType()) + user.getFirePow() - tar.getFireRes();
					
				// Same formula as the team version with one caster. For example, magic 30.2 + fire
				// power 8 − resistance 10 = 28.2 truncates to 28.
				user.setRawDamageToDeal(damageToTake.intValue());
					
				// Check for buffs that affect damage dealt.
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
	    		
	    		// Set debuffs based on the damage type.
	    		if (!tar.hasBuff("debuff_burn")) {
	    			// Burn strength here uses only this caster's intelligence: for example 45 / 20
	    			// = 2, plus 1, gives 3. As before, the argument is −1 when `getCanBurn()`
	    			// returns true.
	    			user.getDebuffsToApply().add(new DebuffBurn(10, tar.getCanBurn() ? -1 : user.getIntl()/20 + 1));
	    		}
	        		    		
	    		// Animate damage.
	        	tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
			}
		}
	}

	/**
	 * Single-caster version of the visual sequence, ending in `counterExecute`. It shows no top
	 * message and plays one caster's sound. Fireballs are plain sprites with no frame animation
	 * started, the volcano is shown without animating, the camera shake strength is 2 instead of
	 * 4, and the opening wait is the caster's own cast time.
	 */
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target,
			Integer xCoord, Integer yCoord, BattleActivity battleActivity) {

		// Load textures for the attack animation.
		ITiledTextureRegion volcanoTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_volcano.png", 0, 0, 3, 1);
		ITiledTextureRegion fireballTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_fireball.png", 97, 0, 2, 1);
		ITextureRegion skyTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "tile_sky.png", 0, 34);
		ITextureRegion mountainTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "tile_skylavaline.png", 34, 34);
		ITextureRegion cloudTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "tile_skycloud.png", 68, 34);
		ITextureRegion lavaTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "tile_lava.png", 102, 34);
		
		final BattleActivity activityRef = battleActivity;
		final List<Sprite> groundSprites = new ArrayList<Sprite>();
		
		// Fills background with sky, lava and clouds tiles
		for (int y=0; y<9; y++)
			for (int x=0; x<8; x++) {
				ITextureRegion toUse = skyTexture;
				
				if (Math.random() > 0.91)
					toUse = cloudTexture;

				if (y ==6)
					toUse = mountainTexture;
						
				if (y >= 7)
					toUse = lavaTexture;
						
				Sprite spr = new Sprite(x*32, y*32-1, toUse, battleActivity.getVertexBufferObjectManager());
				spr.setVisible(false);
				groundSprites.add(spr);
				battleActivity.getBattleScene().attachChild(spr);
			}
			
		// These fireballs are plain `Sprite`s, so unlike in `animate` no frame animation is
		// started on them.
		final Sprite fireBall1 = new Sprite(119, 159, fireballTexture, battleActivity.getVertexBufferObjectManager());
		fireBall1.setRotation(270);
		fireBall1.setVisible(false);
		battleActivity.getBattleScene().attachChild(fireBall1);
			
		final Sprite fireBall2 = new Sprite(119, 159, fireballTexture, battleActivity.getVertexBufferObjectManager());
		fireBall2.setRotation(270);
		fireBall2.setVisible(false);
		battleActivity.getBattleScene().attachChild(fireBall2);
			
		final Sprite fireBall3 = new Sprite(119, 159, fireballTexture, battleActivity.getVertexBufferObjectManager());
		fireBall3.setRotation(270);
		fireBall3.setVisible(false);
		battleActivity.getBattleScene().attachChild(fireBall3);
			
		final Sprite fireBall4 = new Sprite(119, 159, fireballTexture, battleActivity.getVertexBufferObjectManager());
		fireBall4.setRotation(270);
		fireBall4.setVisible(false);
		battleActivity.getBattleScene().attachChild(fireBall4);
			
		final Sprite fireBall5 = new Sprite(119, 159, fireballTexture, battleActivity.getVertexBufferObjectManager());
		fireBall5.setRotation(270);
		fireBall5.setScale(3);
		fireBall5.setVisible(false);
		battleActivity.getBattleScene().attachChild(fireBall5);
			
		final AnimatedSprite volcanoSprite = new AnimatedSprite(0, 160, volcanoTexture, battleActivity.getVertexBufferObjectManager());
		volcanoSprite.setScaleCenter(0, 0);
		volcanoSprite.setScale(8, 4);
		volcanoSprite.setVisible(false);
		battleActivity.getBattleScene().attachChild(volcanoSprite);
			
		final AtkTwinEarthFire fire = this;
			
		// Sets up blanking rectangle to cover screen.
		IEntityModifierListener castListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity rect) {
		            SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				final Rectangle rect = new Rectangle(-260, 0, 300, 287, activityRef.getVertexBufferObjectManager());
				rect.setColor(Color.BLACK);
				activityRef.getBattleScene().attachChild(rect);
					
				IEntityModifierListener rectListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						for (Sprite spr : groundSprites) {
							spr.setVisible(true);
						}
						// The volcano is made visible here with no `animate` call, so it keeps a
						// single frame.
						volcanoSprite.setVisible(true);
		                
		        		IEntityModifierListener rectListener2 = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								fireBall1.setVisible(true);
					            SoundFxPlayer.playSound("magic_fireball");
					            fireBall1.registerEntityModifier(new MoveYModifier(0.5f, 159, -64));
								IEntityModifierListener fireball2Listener = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										fireBall2.setVisible(true);
							            SoundFxPlayer.playSound("magic_fireball");
							            fireBall2.registerEntityModifier(new MoveYModifier(0.5f, 159, -64));
									}
								};
								fireBall2.registerEntityModifier(new MoveYModifier(0.1f, 159, 159, fireball2Listener));
								IEntityModifierListener fireball3Listener = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										fireBall3.setVisible(true);
							            SoundFxPlayer.playSound("magic_fireball");
							            fireBall3.registerEntityModifier(new MoveYModifier(0.5f, 159, -64));
									}
								};
								fireBall3.registerEntityModifier(new MoveYModifier(0.3f, 159, 159, fireball3Listener));
								IEntityModifierListener fireball4Listener = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										fireBall4.setVisible(true);
							            SoundFxPlayer.playSound("magic_fireball");
							            fireBall4.registerEntityModifier(new MoveYModifier(0.5f, 159, -64));
									}
								};
								fireBall4.registerEntityModifier(new MoveYModifier(0.35f, 159, 159, fireball4Listener));
								IEntityModifierListener fireball5Listener = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										fireBall5.setVisible(true);
							            IEntityModifierListener fireball1Listener = new IEntityModifierListener() {
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							                    SoundFxPlayer.playSound("magic_fireball");
							                }
	
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												IEntityModifierListener fireball5Listener = new IEntityModifierListener() {
													@Override
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
													}
	
													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														IEntityModifierListener rectListener3 = new IEntityModifierListener() {
															@Override
															public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
															}

															@Override
															public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																IEntityModifierListener rectListener4 = new IEntityModifierListener() {
																	@Override
																	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
																	}

																	@Override
																	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																		fireBall1.setRotation(90);
																		fireBall1.setScale(3);
																		fireBall2.setRotation(90);
																		fireBall2.setScale(3);
																		fireBall3.setRotation(90);
																		fireBall3.setScale(3);
																		fireBall4.setRotation(90);
																		fireBall4.setScale(3);
																		fireBall5.setRotation(90);
																		fireBall5.setY(-100);
																		fireBall5.setScale(10);
																		
																		fireBall1.setX(42);
																		fireBall2.setX(93);
																		fireBall3.setX(144);
																		fireBall4.setX(195);
																		
																		IEntityModifierListener hideListener1 = new IEntityModifierListener() {
																			@Override
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												        		                SoundFxPlayer.playSound("magic_fireball");
												        		            }
																			
																			@Override
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																				activityRef.runOnUpdateThread(new Runnable() {
														            	    		@Override
														            	    		public void run() {
																						activityRef.getBattleScene().detachChild(fireBall1);
														            	    		}
														            	    	});
																			}
																		};
																		fireBall1.registerEntityModifier(new MoveYModifier(0.5f, -64, 134, hideListener1));

																		IEntityModifierListener fireball2Listener = new IEntityModifierListener() {
																			@Override
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
																			}

																			@Override
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																	        	IEntityModifierListener hideListener2 = new IEntityModifierListener() {
																    	    		@Override
																    				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																    	                    SoundFxPlayer.playSound("magic_fireball");
																    	                }
																	    	    	
																    	    		@Override
																    				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																    	    			activityRef.runOnUpdateThread(new Runnable() {
																    	    				@Override
																    	    				public void run() {
																    							activityRef.getBattleScene().detachChild(fireBall2);
																    	    				}
																    	    			});
																    	    		}
																    	    	};
																    	    	fireBall2.registerEntityModifier(new MoveYModifier(0.5f, -64, 134, hideListener2));
																			}
																		};
																		fireBall2.registerEntityModifier(new MoveYModifier(0.1f, -64, -64, fireball2Listener));

																		IEntityModifierListener fireball3Listener = new IEntityModifierListener() {
																			@Override
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												        		                
												        		            }
																			
																			@Override
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																        		IEntityModifierListener hideListener3 = new IEntityModifierListener() {
																		    		@Override
																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																		                    SoundFxPlayer.playSound("magic_fireball");
																		                }
																	    	    	
																		    		@Override
																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																		    			activityRef.runOnUpdateThread(new Runnable() {
																		    				@Override
																		    				public void run() {
																		    					activityRef.getBattleScene().detachChild(fireBall3);
																		    				}
																		    			});
																		    		}
																		    	};
																		    	fireBall3.registerEntityModifier(new MoveYModifier(0.5f, -64, 134, hideListener3));
																			}
																		};
																		fireBall3.registerEntityModifier(new MoveYModifier(0.2f, -64, -64, fireball3Listener));

																		IEntityModifierListener fireball4Listener = new IEntityModifierListener() {
																			@Override
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												        		                
												        		            }
																			
																			@Override
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																        		IEntityModifierListener hideListener4 = new IEntityModifierListener() {
																		    		@Override
																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																		                    SoundFxPlayer.playSound("magic_fireball");
																		                }
																	    	    	
																		    		@Override
																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																		    			activityRef.runOnUpdateThread(new Runnable() {
																		    				@Override
																		    				public void run() {
																		    					activityRef.getBattleScene().detachChild(fireBall4);
																		    				}
																		    			});
																		    		}
																		    	};
																		    	fireBall4.registerEntityModifier(new MoveYModifier(0.5f, -64, 134, hideListener4));
																			}
																		};
																		fireBall4.registerEntityModifier(new MoveYModifier(0.3f, -64, -64, fireball4Listener));

																		IEntityModifierListener fireball5Listener = new IEntityModifierListener() {
																			@Override
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

												        		            }
																			
																			@Override
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																				IEntityModifierListener finalListener = new IEntityModifierListener() {
																					@Override
																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																                    }
																		    	    	
																		    		@Override
																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																		    			activityRef.runOnUpdateThread(new Runnable() {
																		    				@Override
																		    				public void run() {
																		    					activityRef.getBattleScene().detachChild(fireBall5);
																		    				}
																		    			});
																		    			// The single-caster damage step runs with the
																		    			// captured parameters after the big fireball lands.
																		    			fire.counterExecute(user, target, xCoord, yCoord, activityRef);
																		    		}	
																		    	};
																		    	SoundFxPlayer.playSound("magic_fireball");
																		    	fireBall5.registerEntityModifier(new MoveYModifier(1f, -72, 134, finalListener));
																			}
																		};
																		fireBall5.registerEntityModifier(new MoveYModifier(1f, -100, -72, fireball5Listener));

																		activityRef.runOnUpdateThread(new Runnable() {
														            	    		@Override
														            	    		public void run() {
																						activityRef.getBattleScene().detachChild(rect);
														            	    		}
																		});
																	}
																};
																
																activityRef.runOnUpdateThread(new Runnable() {
													            	    		@Override
													            	    		public void run() {
																					// Removes sprites.
																					for (Sprite spr : groundSprites) {
																						activityRef.getBattleScene().detachChild(spr);
																					}
																					activityRef.getBattleScene().detachChild(volcanoSprite);
													            	    		}
																	});
																
																rect.registerEntityModifier(new MoveXModifier(0.4f, 0, 260, rectListener4));
															}	
														};
														rect.setX(-260);
														rect.registerEntityModifier(new MoveXModifier(0.4f, -260, 0, rectListener3));
													}
												};
												fireBall5.registerEntityModifier(new MoveYModifier(0.3f, -72, -72, fireball5Listener));
											}
							            };

							            fireBall5.registerEntityModifier(new MoveYModifier(0.7f, 159, -72, fireball1Listener));
									}
								};
					            fireBall5.registerEntityModifier(new MoveYModifier(1f, 159, 159, fireball5Listener));
					            
					            // Shakes the camera.
					            SoundFxPlayer.playSound("magic_quake");
								((ShakeCamera)activityRef.getmCamera()).shake(2, 5);
							}	
		        		};
		        		rect.registerEntityModifier(new MoveXModifier(0.4f, 0, 260, rectListener2));
					}	
				};
				rect.registerEntityModifier(new MoveXModifier(0.4f, -260, 0, rectListener));
			}	
		};
		// The cast-time wait takes its length from the caster's `getCastTime()` rather than the
		// fixed 1.4 s used in `animate`. The `Float` is unboxed, so a null cast time would throw
		// here.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(), castListener));
        user.castSpell("spell_earth");
        user.setCurrentSprite("cast");
	}

	@Override
	public String getId() {
		// Fixed identifier string for this attack.
		return "twinearthfire";
	}

	@Override
	public Integer getSortOrder() {
		// Sort order, cost, PP and base time all reuse the `FOCUSEARTH` constants from
		// `AttackManager`.
		return AttackManager.SortOrder.FOCUSEARTH;
	}

	@Override
	public String getName() {
		return "Twincast: Volcano";
	}

	@Override
	public String getShortDescription() {
		return "";
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public String getType() {
		return "spell_earth";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		// The cost is the fixed `FOCUSEARTH` value for every user; the `user` argument is not
		// read.
		return AttackManager.Cost.FOCUSEARTH;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.FOCUSEARTH;
	}

	@Override
	public Integer getCurrentPP() {
		// Starts at `getMaxPP()` through the field initializer. It changes only through
		// `setCurrentPP`.
		return currentPP;
	}

	@Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.FOCUSEARTH;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		// Scales the base time for the given user through `AttackManager.calculatedTime`.
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}
	
	@Override
	public Range getRange() {
		// Both damage steps pass this range to `Battle.getPositionsInRange`.
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		// Returns true for every user. This method does not compare the cost against anything.
		return true;
	}

	@Override
	public String getOutOfBattleCast() {
		// This is a string value, not a boolean, so callers compare text.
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

	/**
	 * Along with `getUser2`, this returns the caster stored by its setter, or null before it is
	 * set.
	 */
	@Override
	public BattleCharacter getUser1() {
		return user1;
	}

	@Override
	public void setUser1(BattleCharacter user1) {
		// Must be set before `animate` or `executeAttack` runs, since both read this field
		// directly.
		this.user1 = user1;
	}

	@Override
	public BattleCharacter getUser2() {
		return user2;
	}

	@Override
	public void setUser2(BattleCharacter user2) {
		// Must be set before `animate` runs: the cast wait is registered on this caster's sprite
		// and the sounds read its sound map.
		this.user2 = user2;
	}
	
	@Override
	public boolean isRepeatable() {
		// Returns false unconditionally for this attack.
		return false;
	}
}
