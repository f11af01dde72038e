/*
 * Implements a five-hit melee attack for the battle system, with damage resolution and sprite
 * animation as separate entry points that each chain up to five hits. Each step is driven by an
 * AndEngine entity modifier whose finish listener starts the next step. Before every follow-up hit
 * the target is looked up again by id in the loaded battle, so the chain stops as soon as the
 * target is missing or dead. Every hit goes through executeSingle, and each branch of a chain ends
 * either by unpausing the battle timer through unpause or, for after-image copies, by detaching
 * the copy from the scene. The animation moves the user's sprite plus two translucent after-images
 * that trail it by 0.125 s and 0.275 s, and only the user's own sprite plays sounds and deals
 * damage.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

/**
 * The only per-instance state is currentPP; the other members return constants from AttackManager
 * or build modifier chains on the sprites and characters they are given.
 */
public class AtkShootingStarStrike implements Attack {
	/**
	 * Starts full, because the initializer calls getMaxPP during construction; that works here
	 * since getMaxPP reads only AttackManager.PP.SHOOTINGSTARSTRIKE and no instance fields.
	 */
	private Integer currentPP = this.getMaxPP();

	/**
	 * Deals the first hit at once and marks it as the final-target hit, then queues up to four
	 * more hits, each 0.8 s after the previous one, for five in all if the target survives. As
	 * soon as the target is missing or dead, the remaining hits are skipped and unpause runs
	 * instead.
	 */
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		executeSingle(user, target, xCoord, yCoord, battleActivity, true);
		
		// Captured so the anonymous listeners can reach this instance's private helpers, since
		// inside them this refers to the listener.
		final AtkShootingStarStrike strike = this;
		
		IEntityModifierListener attackListener = new IEntityModifierListener() {
        	@Override
        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        		
        	}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Fetched again by id rather than reusing the captured target, so a character that
				// is removed from the battle during the 0.8 s wait yields null and ends the chain.
				BattleCharacter tar = LoadedSave.getBattle().getBattleCharacterById(target.getId());
				if (tar != null && tar.isAlive())
				{
					// Follow-up hits pass false, so only the opening hit of the sequence sets the
					// target's final-target flag to true.
					strike.executeSingle(user, tar, xCoord, yCoord, battleActivity, false);
					
					IEntityModifierListener attackListener = new IEntityModifierListener() {
			        	@Override
			        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			        		
			        	}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							BattleCharacter tar = LoadedSave.getBattle().getBattleCharacterById(target.getId());
							if (tar != null && tar.isAlive())
							{
								strike.executeSingle(user, tar, xCoord, yCoord, battleActivity, false);
								
								IEntityModifierListener attackListener = new IEntityModifierListener() {
						        	@Override
						        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						        		
						        	}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										BattleCharacter tar = LoadedSave.getBattle().getBattleCharacterById(target.getId());
										if (tar != null && tar.isAlive())
										{
											strike.executeSingle(user, tar, xCoord, yCoord, battleActivity, false);
											
											IEntityModifierListener attackListener = new IEntityModifierListener() {
									        	@Override
									        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									        		
									        	}

												@Override
												public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
													BattleCharacter tar = LoadedSave.getBattle().getBattleCharacterById(target.getId());
													if (tar != null && tar.isAlive())
													{
														strike.executeSingle(user, tar, xCoord, yCoord, battleActivity, false);
														
														// Fifth and last hit: the chain has no further step
														// and hands control back through unpause.
														strike.unpause(user, battleActivity);
													}
													else
													{
														strike.unpause(user, battleActivity);
													}
												}
						        	};
						        	
						        	// Start and end Y are the same, so this modifier moves nothing
						        	// and acts only as a 0.8 s timer whose finish triggers the
						        	// next hit.
						        	user.getSprite().registerEntityModifier(new MoveYModifier(0.8f, user.getSprite().getY(), user.getSprite().getY(), attackListener));
										}
										else
										{
											strike.unpause(user, battleActivity);
										}
									}
							};
							
							user.getSprite().registerEntityModifier(new MoveYModifier(0.8f, user.getSprite().getY(), user.getSprite().getY(), attackListener));
							}
							else
							{
								strike.unpause(user, battleActivity);
							}
						}
				};
				
				user.getSprite().registerEntityModifier(new MoveYModifier(0.8f, user.getSprite().getY(), user.getSprite().getY(), attackListener));
				}
				else
				{
					strike.unpause(user, battleActivity);
				}
			}
    	};
    	
    	// Arms the first 0.8 s delay; each inner listener is created only when the outer modifier
    	// finishes, so the hits can never overlap.
    	user.getSprite().registerEntityModifier(new MoveYModifier(0.8f, user.getSprite().getY(), user.getSprite().getY(), attackListener));
	}
	
	/**
	 * Ends the attack on the UI thread by resuming the battle timer, then sending a living user
	 * back to its start or leaving a dead user in its die sprite. If the user can no longer be
	 * found by id, only the timer is resumed.
	 */
	private void unpause(final BattleCharacter user, final BattleActivity battleActivity) {
		battleActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	battleActivity.setPauseTimer(false);
	        	
                // Looked up again because the user may have been knocked out or removed while the
                // attack was playing.
                BattleCharacter us = LoadedSave.getBattle().getBattleCharacterById(user.getId());
    			if (us != null && us.isAlive())
    			{
    				us.returnToStartingPosition(battleActivity);
    			}
    			else if (us != null && !us.isAlive())
    			{
    				// A dead user is not walked back with returnToStartingPosition; instead its
    				// weapon is hidden, its position is hard-reset and its sprite is switched to
    				// die.
    				us.hideWeapon();
					us.hardResetPosition();
					us.setCurrentSprite("die");
    			}
	        }
	    });
	}
	
	/**
	 * Resolves one hit: it computes raw damage, stores it on the user, lets the user's buffs act
	 * on it, then animates the randomized amount on the target. The finalTarget flag is written to
	 * the target before buff resolution or the damage animation run.
	 */
	private void executeSingle(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, boolean finalTarget) {
		Double damageToTake = 0.0;
        
        if (true)
        {
        	// Worked example with assumed stats: atk 20, modifier 2.0, levels 12 against 10,
        	// reduction 0.5, firePow 3, timePow 1, fireRes 2 and timeRes 0 give (40 + 2) * 0.5 + 3
        	// + 1 - 2 - 0 = 23. The level gap is scaled by the reduction but the fire and time
        	// terms are not, and nothing clamps the result, so high resistances can bring it to
        	// zero or below.
        	damageToTake = (user.getAtk() * getModifier(user) + (user.getLevel() - target.getLevel())) * target.getDefDamageReduction() + user.getFirePow() + user.getTimePow() - target.getFireRes() - target.getTimeRes();
        }
        target.setFinalTarget(finalTarget);
        // intValue truncates toward zero, so 23.9 becomes 23 and -0.5 becomes 0.
        user.setRawDamageToDeal(damageToTake.intValue());
        user.resolveBuffsDealDamage(battleActivity, this, target, true, user.getWeaponType1());
        // Reads the damage back from the user instead of using damageToTake, so whatever
        // resolveBuffsDealDamage left in rawDamageToDeal is what passes through randModifier10,
        // together with the user's pending debuffs.
        target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, false);
	}
	
	/**
	 * Enemies and party members use separate multipliers for this attack, chosen by getIsEnemy.
	 */
	private Double getModifier(BattleCharacter user) {
		return (user.getIsEnemy() ? AttackManager.Modifier.SHOOTINGSTARSTRIKE_ENEMY : AttackManager.Modifier.SHOOTINGSTARSTRIKE);		
    }
	
	/**
	 * Has no behaviour outside battle: it returns null without touching either character.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	/**
	 * Builds the visual sequence: two after-image copies of the user's sprite and a rising effect
	 * sprite with sound. It then picks the side of the target to attack from and calls
	 * startAttack. When user and target share the same battle X coordinate, the user first steps
	 * one tile sideways.
	 */
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		final AnimatedSprite mainSprite = user.getSprite();
		// The copies share the user's tiled texture region and start at the user's position, but
		// they are separate entities, so moving them never moves the user's sprite.
		final AnimatedSprite afterImage1Sprite = new AnimatedSprite(user.getX(), user.getY(), user.getSprite().getTiledTextureRegion(), battleActivity.getVertexBufferObjectManager());
		afterImage1Sprite.setAlpha(0.5f);
		// Z-indexes one and two below the user's sprite place the copies behind it in order; the
		// sortChildren call after attaching is what applies those indexes.
		afterImage1Sprite.setZIndex(user.getSprite().getZIndex() - 1);
		final AnimatedSprite afterImage2Sprite = new AnimatedSprite(user.getX(), user.getY(), user.getSprite().getTiledTextureRegion(), battleActivity.getVertexBufferObjectManager());
		afterImage2Sprite.setAlpha(0.5f);
		afterImage2Sprite.setZIndex(user.getSprite().getZIndex() - 2);
		battleActivity.getBattleScene().attachChild(afterImage1Sprite);
		battleActivity.getBattleScene().attachChild(afterImage2Sprite);
		battleActivity.sortChildren();

		// Loads the asset into the attack atlas at pixel (0, 64) and splits it into a strip of 4
		// columns by 1 row of tiles.
		ITiledTextureRegion healTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_heal3.png", 0, 64, 4, 1);
		// Placed 32 px to the right of and 8 px above the user's position.
		final AnimatedSprite procSprite = new AnimatedSprite(user.getX() + 32, user.getY() - 8, healTexture, battleActivity.getEngine().getVertexBufferObjectManager());
		// Plays tiles 0-1-2-3-2-3-2-1-0 as eight frames of 125 ms followed by a 1000 ms hold on
		// the last frame, 2000 ms in total, which is twice the 1 s rise below.
		long[] frameDurations = { 125L, 125L, 125L, 125L, 125L, 125L, 125L, 125L, 1000L };
		int[] frameIndices = { 0, 1, 2, 3, 2, 3, 2, 1, 0 };
		procSprite.animate(new AnimationData(frameDurations, frameIndices, 0));
		battleActivity.getBattleScene().attachChild(procSprite);
		// The sound starts with the rise, and the effect sprite is removed when the rise finishes,
		// which is before its frame sequence ends.
		final IEntityModifierListener yListener = new IEntityModifierListener() {
        	@Override
        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        		SoundFxPlayer.playSound("magic_cure");
        	}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Detaching is posted to the update thread so the scene's children are not changed
				// while the engine is iterating them.
				battleActivity.runOnUpdateThread(new Runnable() {
			        @Override
			        public void run() {
			        	battleActivity.getBattleScene().detachChild(procSprite);
			        }
			    });
			}
		};
		// Rises 48 px over 1 s; a sprite starting at y 200, for example, ends at y 152.
		float startY = procSprite.getY();
		float endY = procSprite.getY() - 48;
		procSprite.registerEntityModifier(new MoveYModifier(1, startY, endY, yListener));
		
		// Captured for the listeners below, where this would refer to the listener itself.
		final AtkShootingStarStrike basicAttack = this;
		
		// Self-target: an offset of 0 sends the sprite to its own X.
		if (user.getId().equals(target.getId()))
		{
			startAttack(0, user, target, xCoord, yCoord, battleActivity, basicAttack, mainSprite, afterImage1Sprite, afterImage2Sprite);
		}
		else if (user.getBattleCoordX() > target.getBattleCoordX())
		{
			// Target is further left: the user faces left and stops 50 px to the right of the
			// target's X.
			user.setFacingLeft(true);
			startAttack(50, user, target, xCoord, yCoord, battleActivity, basicAttack, mainSprite, afterImage1Sprite, afterImage2Sprite);
		}
		else if (user.getBattleCoordX() < target.getBattleCoordX())
		{
			// Target is further right: the user faces right and stops 40 px to the left of the
			// target's X.
			user.setFacingLeft(false);
			startAttack(-40, user, target, xCoord, yCoord, battleActivity, basicAttack, mainSprite, afterImage1Sprite, afterImage2Sprite);
		}
		else
		{
			// Same column: column 1 steps right and then faces left to attack with offset 50,
			// while any other column steps left and then faces right to attack with offset -40.
			if (user.getBattleCoordX() == 1)
			{
				user.setFacingLeft(false);
					
				IEntityModifierListener runListener2 = new IEntityModifierListener() {
		        	@Override
		        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		        		
		        	}
		
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						user.setFacingLeft(true);
						user.setCurrentSprite("stand");
						startAttack(50, user, target, xCoord, yCoord, battleActivity, basicAttack, mainSprite, afterImage1Sprite, afterImage2Sprite);
					}
		    	};
		    	
				user.setCurrentSprite("move");
				AnimatedSprite sprite = user.getSprite();
				// Tile pixels are (coord - 1) * 51 on X and (coord - 1) * 51 + 18 on Y, so from
				// column 1 the step goes from x 0 to x 51 while Y stays the same.
				float fromX = (user.getBattleCoordX() - 1) * 51;
				float toX = user.getBattleCoordX() * 51;
				float fromY = (user.getBattleCoordY() - 1) * 51 + 18;
				float toY = (user.getBattleCoordY() - 1) * 51 + 18;
				// The 0.1 s step ends in runListener2, which restores the stand sprite and starts
				// the attack from the side the user now faces.
				sprite.registerEntityModifier(new MoveModifier(0.1f, fromX, toX, fromY, toY, runListener2));
			}
			else
			{
				user.setFacingLeft(true);
					
				IEntityModifierListener runListener2 = new IEntityModifierListener() {
		        	@Override
		        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		        		
		        	}
		
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						user.setFacingLeft(false);
						user.setCurrentSprite("stand");
						startAttack(-40, user, target, xCoord, yCoord, battleActivity, basicAttack, mainSprite, afterImage1Sprite, afterImage2Sprite);
					}
		    	};
		    	
				user.setCurrentSprite("move");
				AnimatedSprite sprite = user.getSprite();
				float fromX = (user.getBattleCoordX() - 1) * 51;
				// One tile to the left; column 3, for example, moves from x 102 to x 51.
				float toX = (user.getBattleCoordX() - 2) * 51;
				float fromY = (user.getBattleCoordY() - 1) * 51 + 18;
				float toY = (user.getBattleCoordY() - 1) * 51 + 18;
				sprite.registerEntityModifier(new MoveModifier(0.1f, fromX, toX, fromY, toY, runListener2));
			}
		}
	}
	
	/**
	 * Runs the same swing on three sprites: the user's at once with sound and damage enabled, then
	 * each after-image with both disabled. The copies start 0.125 s and 0.275 s later, so they
	 * follow the user's path behind it. xOffset is captured by the listeners, so it must stay
	 * effectively final.
	 */
	public void startAttack(int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final AtkShootingStarStrike basicAttack, final AnimatedSprite mainSprite, final AnimatedSprite afterImage1Sprite, final AnimatedSprite afterImage2Sprite) {
		basicAttack.animateAttack(xOffset, user, target, xCoord, yCoord, battleActivity, mainSprite, true);
		
		IEntityModifierListener waitListener1 = new IEntityModifierListener() {
        	@Override
        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        		
        	}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				basicAttack.animateAttack(xOffset, user, target, xCoord, yCoord, battleActivity, afterImage1Sprite, false);
			}
    	};
    	
    	// A zero-distance MoveXModifier used only as a 0.125 s delay before the first copy starts.
    	afterImage1Sprite.registerEntityModifier(new MoveXModifier(0.125f, afterImage1Sprite.getX(), afterImage1Sprite.getX(), waitListener1));
    	
    	IEntityModifierListener waitListener2 = new IEntityModifierListener() {
        	@Override
        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        		
        	}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				basicAttack.animateAttack(xOffset, user, target, xCoord, yCoord, battleActivity, afterImage2Sprite, false);
			}
    	};
    	
    	// The same kind of delay, 0.275 s, for the second copy.
    	afterImage2Sprite.registerEntityModifier(new MoveXModifier(0.275f, afterImage2Sprite.getX(), afterImage2Sprite.getX(), waitListener2));
	}
	
	/**
	 * Drives one sprite through the whole swing: a 1.02 s dash to the target's X plus xOffset with
	 * a rise-and-drop arc, a pass through the target, a return pass, a double spin and a final
	 * dive. Between stages it checks that the target is still alive. With executeAfter true it
	 * plays sounds, deals up to five hits and ends with unpause; with false it only moves, then
	 * detaches the sprite.
	 */
	private void animateAttack(final int xOffset, final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity, final AnimatedSprite attackerSprite, final boolean executeAfter) {
        if (executeAfter)
        {
        	SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
        }
    	
    	final AtkShootingStarStrike strike = this;
    	IEntityModifierListener xListener = new IEntityModifierListener() {
        	@Override
        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        		// The attack frame set starts with the dash; user data stores it as IAnimationData
        		// under the key attack.
        		attackerSprite.animate((IAnimationData)user.getData().get("attack"));
        	}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				if (executeAfter)
		        {
					SoundFxPlayer.playSound(user.getWeaponSound());
		        }
				
				if (executeAfter)
				{
					// The first hit lands when the dash ends and is the only one marked as
					// final-target; no alive check comes before it.
					strike.executeSingle(user, target, xCoord, yCoord, battleActivity, true);
				}
				
				user.hideWeapon();
				// A right-facing sprite passes straight through to 64 px beyond the target in 0.79
				// s. A left-facing one is unflipped, reaches 64 px short of the target in 0.40 s
				// and then 64 px beyond it in 0.39 s, also 0.79 s in total.
				if (!user.getFacingLeft())
		    	{
					attackerSprite.registerEntityModifier(new MoveXModifier(0.79f, attackerSprite.getX(), target.getX() + 64));
		    	}
				else
				{
					IEntityModifierListener moveListener = new IEntityModifierListener() {
			        	@Override
			        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			        		attackerSprite.setFlippedHorizontal(false);
			        	}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							attackerSprite.registerEntityModifier(new MoveXModifier(0.39f, attackerSprite.getX(), target.getX() + 64));
						}
		    		};
		    		
					attackerSprite.registerEntityModifier(new MoveXModifier(0.40f, attackerSprite.getX(), target.getX() - 64, moveListener));
				}
				
				// Runs alongside the pass as a 0.8 s timer that moves nothing; because it outlasts
				// the 0.79 s pass, the sprite has already arrived when the second hit lands.
				IEntityModifierListener yListener = new IEntityModifierListener() {
		        	@Override
		        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		        		if (executeAfter)
				        {
		        			SoundFxPlayer.playSound(user.getWeaponSound());
							SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
				        }
		            	attackerSprite.animate((IAnimationData)user.getData().get("melee"));
		            }

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Each stage fetches the target again by id; if it is missing or dead, the
						// user's sprite unpauses the battle and a copy detaches itself, cutting
						// the sequence short.
						BattleCharacter tar = LoadedSave.getBattle().getBattleCharacterById(target.getId());
				    	if (tar != null && tar.isAlive())
				    	{
				    		if (executeAfter)
					        {
					        	strike.executeSingle(user, target, xCoord, yCoord, battleActivity, false);
					        }
				    		
				    		// Flipped to face back toward the target for the 0.8 s return pass,
				    		// which ends 64 px short of it.
				    		attackerSprite.setFlippedHorizontal(true);
				    		
				    		IEntityModifierListener xListener = new IEntityModifierListener() {
				            	@Override
				            	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				            		if (executeAfter)
							        {
				            			SoundFxPlayer.playSound(user.getWeaponSound());
										SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
							        }
					            	attackerSprite.animate((IAnimationData)user.getData().get("melee"));
					            }

								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									BattleCharacter tar = LoadedSave.getBattle().getBattleCharacterById(target.getId());
							    	if (tar != null && tar.isAlive())
							    	{
							    		if (executeAfter)
								        {
								        	strike.executeSingle(user, target, xCoord, yCoord, battleActivity, false);
								        }
							    		
							    		// Unflipped before the spin, so the spin and the dive
							    		// start from the default orientation.
							    		attackerSprite.setFlippedHorizontal(false);
							    		
							    		IEntityModifierListener spinListener = new IEntityModifierListener() {
							            	@Override
							            	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							            		if (executeAfter)
										        {
							            			SoundFxPlayer.playSound(user.getWeaponSound());
													SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
										        }
								            	attackerSprite.animate((IAnimationData)user.getData().get("melee"));
								            }

											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												// Clears the 720 degrees left by the spin so the
												// sprite's rotation is back at 0 before the dive.
												attackerSprite.setRotation(0);
												
												BattleCharacter tar = LoadedSave.getBattle().getBattleCharacterById(target.getId());
										    	if (tar != null && tar.isAlive())
										    	{
										    		if (executeAfter)
											        {
											        	strike.executeSingle(user, target, xCoord, yCoord, battleActivity, false);
											        }
										    		
											    	// Final dive: a rise to 50 px above the target's Y
											    	// in 0.5 s with cubic ease-out, then the weapon is
											    	// shown and the sprite drops to the target's Y in
											    	// 0.5 s with cubic ease-in; the fifth hit lands at
											    	// the bottom.
											    	IEntityModifierListener yListener = new IEntityModifierListener() {
											        	@Override
											        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
											        		if (executeAfter)
													        {
											        			SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
													        }
											        		attackerSprite.animate((IAnimationData)user.getData().get("attack"));
											            }

														@Override
														public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
															IEntityModifierListener yListener = new IEntityModifierListener() {
													        	@Override
													        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
													        		if (executeAfter)
															        {
													        			SoundFxPlayer.playSound(user.getWeaponSound());
															        }
													            }

																@Override
																public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																	BattleCharacter tar = LoadedSave.getBattle().getBattleCharacterById(target.getId());
															    	if (tar != null && tar.isAlive())
															    	{
															    		if (executeAfter)
																        {
																        	// Only the user's own sprite deals the fifth hit;
																        	// unpause then resumes the timer and handles the
																        	// user's return or death pose.
																        	strike.executeSingle(user, target, xCoord, yCoord, battleActivity, false);
																        	
																        	strike.unpause(user, battleActivity);
																        }
																    	else
																    	{
																    		// A copy has no further use after the final drop, so
																    		// it is removed from the scene on the update thread.
																    		battleActivity.runOnUpdateThread(new Runnable() {
																		        @Override
																		        public void run() {
																		        	battleActivity.getBattleScene().detachChild(attackerSprite);
																		        }
																		    });
																    	}
															    	}
															    	else if (executeAfter)
															    	{
															    		strike.unpause(user, battleActivity);
															    	}
															    	else
															    	{
															    		battleActivity.runOnUpdateThread(new Runnable() {
																	        @Override
																	        public void run() {
																	        	battleActivity.getBattleScene().detachChild(attackerSprite);
																	        }
																	    });
															    	}
																}
													    	};
													    	
													    	user.showWeapon(true);
										        			attackerSprite.registerEntityModifier(new MoveYModifier(0.5f, attackerSprite.getY(), target.getY(), yListener, EaseCubicIn.getInstance()));
														}
											    	};
											    	
											    	attackerSprite.registerEntityModifier(new MoveYModifier(0.5f, attackerSprite.getY(), target.getY() - 50, yListener, EaseCubicOut.getInstance()));
										    	}
										    	else if (executeAfter)
										    	{
										    		strike.unpause(user, battleActivity);
										    	}
										    	else
										    	{
										    		battleActivity.runOnUpdateThread(new Runnable() {
												        @Override
												        public void run() {
												        	battleActivity.getBattleScene().detachChild(attackerSprite);
												        }
												    });
										    	}
											}
								    	};
								    	
								    	// 0.8 s spin from 0 to 720 degrees, two full turns; the
								    	// third hit has already landed at its start.
								    	attackerSprite.registerEntityModifier(new RotationModifier(0.8f, 0, 360 * 2, spinListener));
									}
							    	else if (executeAfter)
							    	{
							    		strike.unpause(user, battleActivity);
							    	}
							    	else
							    	{
							    		battleActivity.runOnUpdateThread(new Runnable() {
									        @Override
									        public void run() {
									        	battleActivity.getBattleScene().detachChild(attackerSprite);
									        }
									    });
							    	}
								}
					    	};
					    	
					    	attackerSprite.registerEntityModifier(new MoveXModifier(0.8f, attackerSprite.getX(), target.getX() - 64, xListener));
				    	}
						else if (executeAfter)
				    	{
				    		strike.unpause(user, battleActivity);
				    	}
						else
						{
							battleActivity.runOnUpdateThread(new Runnable() {
						        @Override
						        public void run() {
						        	battleActivity.getBattleScene().detachChild(attackerSprite);
						        }
						    });
						}
					}
		    	};
		    	
		    	attackerSprite.registerEntityModifier(new MoveYModifier(0.8f, attackerSprite.getY(), attackerSprite.getY(), yListener));
			}
    	};
    	
    	// The horizontal dash and the vertical arc below run at the same time on one sprite; the
    	// arc's two 0.5 s halves end just before the 1.02 s dash does.
    	attackerSprite.registerEntityModifier(new MoveXModifier(1.02f, attackerSprite.getX(), target.getX() + xOffset, xListener));
    	
    	
    	IEntityModifierListener yListener = new IEntityModifierListener() {
        	@Override
        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        		user.showWeapon(true);
            }

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Second half of the arc, back down to the target's Y with cubic ease-in; it has
				// no listener because the dash's finish drives the next stage.
				attackerSprite.registerEntityModifier(new MoveYModifier(0.5f, attackerSprite.getY(), target.getY(), EaseCubicIn.getInstance()));
			}
    	};
    	
    	// First half of the arc, up to 50 px above the target's Y with cubic ease-out; its start
    	// listener shows the weapon.
    	attackerSprite.registerEntityModifier(new MoveYModifier(0.5f, attackerSprite.getY(), target.getY() - 50, yListener, EaseCubicOut.getInstance()));
    }
	
	/**
	 * A counter runs the same damage chain of up to five hits as a normal use.
	 */
	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	/**
	 * A counter reuses the full animation unchanged.
	 */
	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "shootingstarstrike";
	}
	
	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.SHOOTINGSTARSTRIKE;
	}

	@Override
	public String getName() {
		return "Shooting Star Strike";
	}
	
	@Override
	public String getShortDescription() {
		return "Consecutive hits.";
	}

	@Override
	public String getDescription() {
		return "Strike the enemy five times in quick succession to deal physical, fire and time damage.";
	}
	
	@Override
	public String getType() {
		return "melee_damage";
	}

	/**
	 * The cost ignores the user and comes from the shared AttackManager table.
	 */
	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.SHOOTINGSTARSTRIKE;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}
	
	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.SHOOTINGSTARSTRIKE;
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
		return AttackManager.CastTime.SHOOTINGSTARSTRIKE;
	}
	
	/**
	 * Does no scaling itself: it passes the user and the base cast time to
	 * AttackManager.calculatedTime.
	 */
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allRangeDeg();
	}
	
	/**
	 * Always true: neither cost nor remaining PP is checked here.
	 */
	@Override
	public boolean canAfford(GenericCharacter user) {
		return true;
	}

	/**
	 * Returns the text "false", not a boolean.
	 */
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
