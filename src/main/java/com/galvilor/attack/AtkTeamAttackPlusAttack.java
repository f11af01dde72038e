/*
 * Runs a three-member team attack in which the party members fetched from the loaded battle, not
 * the user argument, each add damage to every target in range. animate builds a long chain of
 * AndEngine entity modifiers, and each finish listener starts the next stage, so the on-screen
 * steps run in a fixed order. The last listener calls executeAttack, which works out each member's
 * damage per target, merges their debuffs into one list and passes the summed, randomised total to
 * the target. Outside battle the attack does nothing, and counters fall back to a plain wait.
 */
package com.galvilor.attack;

import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.ButtonSpriteWithText;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkTeamAttackPlusAttack implements Attack {
	
	/**
	 * Starts at the maximum from getMaxPP when the object is built; setCurrentPP overwrites it
	 * afterwards.
	 */
	private Integer currentPP = getMaxPP();

	/**
	 * Applies the damage once the animation chain has finished. Targets are looked up again from
	 * the range and the clicked coordinates, using the enemy flag of the member fetched as guy, so
	 * the result does not depend on the list captured in animate.
	 */
	@Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		
		// The three members always come from the loaded battle, so user and target have no effect
		// on who deals damage.
		final BattleCharacter guy = LoadedSave.getBattle().getGuy();
		final BattleCharacter billy = LoadedSave.getBattle().getBilly();
		final BattleCharacter mikeRobb = LoadedSave.getBattle().getMikeRobb();
		
		List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, guy.getIsEnemy());
		
		// With no one in range, all three members are sent back and the battle timer is unpaused
		// on the UI thread, so the battle does not stay frozen waiting on an attack that never
		// lands.
		if (targets.isEmpty()) {
			guy.returnToStartingPosition(battleActivity);
			billy.returnToStartingPosition(battleActivity);
			mikeRobb.returnToStartingPosition(battleActivity);
			battleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
				}
			});
			return;
		}
		
		// Counts targets so that only the last one in the list is flagged as final. With three
		// targets, counter reaches 1, 2 and 3, and only the third gets true.
		int counter = 0;
		
		for (BattleCharacter tar : targets) {
			counter = counter + 1;
			tar.setFinalTarget(counter == targets.size());
			Double guyDamage = 0d;
			// Manhattan distance on the battle grid. A member at (2,1) and a target at (4,3) are 2
			// + 2 = 4 apart.
			Integer guyDistance = (Math.abs(guy.getBattleCoordX() - tar.getBattleCoordX())) + (Math.abs(guy.getBattleCoordY() - tar.getBattleCoordY()));
			// The scaled stat depends on the weapon type: magic uses intelligence against magic
			// reduction, shield uses defence, ranged and anything else use attack, and the last
			// three all use defence reduction. The level gap is then added, so a level 10 member
			// hitting a level 8 target gets +2 before the reduction multiplier.
			if ("magic".equals(guy.getWeaponType1())) {
				// The falloff factor 1.075 - distance * 0.075 gives 1.0 at distance 1, 0.925 at
				// distance 2 and 0.85 at distance 3, so closer members hit harder.
				guyDamage = (guy.getIntl()*AttackManager.Modifier.ATTACK + (guy.getLevel()-tar.getLevel()))*tar.getMagDamageReduction()*(1.075 - (guyDistance*0.075));
			} else if ("ranged".equals(guy.getWeaponType1())) {
				// Ranged damage leaves out the distance factor, so a ranged member deals the same
				// damage at any range.
				guyDamage = (guy.getAtk()*AttackManager.Modifier.ATTACK + (guy.getLevel()-tar.getLevel()))*tar.getDefDamageReduction();
			} else if ("shield".equals(guy.getWeaponType1())) {
				guyDamage = (guy.getDef()*AttackManager.Modifier.ATTACK + (guy.getLevel()-tar.getLevel()))*tar.getDefDamageReduction()*(1.075 - (guyDistance*0.075));
			} else {
				guyDamage = (guy.getAtk()*AttackManager.Modifier.ATTACK + (guy.getLevel()-tar.getLevel()))*tar.getDefDamageReduction()*(1.075 - (guyDistance*0.075));
			}
			Double billyDamage = 0d;
			// Same formula as for guy, worked out from billy's own stats, weapon and position.
			Integer billyDistance = (Math.abs(billy.getBattleCoordX() - tar.getBattleCoordX())) + (Math.abs(billy.getBattleCoordY() - tar.getBattleCoordY()));
			if ("magic".equals(billy.getWeaponType1())) {
				billyDamage = (billy.getIntl()*AttackManager.Modifier.ATTACK + (billy.getLevel()-tar.getLevel()))*tar.getMagDamageReduction()*(1.075 - (billyDistance*0.075));
			} else if ("ranged".equals(billy.getWeaponType1())) {
				billyDamage = (billy.getAtk()*AttackManager.Modifier.ATTACK + (billy.getLevel()-tar.getLevel()))*tar.getDefDamageReduction();
			} else if ("shield".equals(billy.getWeaponType1())) {
				billyDamage = (billy.getDef()*AttackManager.Modifier.ATTACK + (billy.getLevel()-tar.getLevel()))*tar.getDefDamageReduction()*(1.075 - (billyDistance*0.075));
			} else {
				billyDamage = (billy.getAtk()*AttackManager.Modifier.ATTACK + (billy.getLevel()-tar.getLevel()))*tar.getDefDamageReduction()*(1.075 - (billyDistance*0.075));
			}
			Double mikeRobbDamage = 0d;
			// Same formula again, worked out from mikeRobb's own stats, weapon and position.
			Integer mikeRobbDistance = (Math.abs(mikeRobb.getBattleCoordX() - tar.getBattleCoordX())) + (Math.abs(mikeRobb.getBattleCoordY() - tar.getBattleCoordY()));
			if ("magic".equals(mikeRobb.getWeaponType1())) {
				mikeRobbDamage = (mikeRobb.getIntl()*AttackManager.Modifier.ATTACK + (mikeRobb.getLevel()-tar.getLevel()))*tar.getMagDamageReduction()*(1.075 - (mikeRobbDistance*0.075));
			} else if ("ranged".equals(mikeRobb.getWeaponType1())) {
				mikeRobbDamage = (mikeRobb.getAtk()*AttackManager.Modifier.ATTACK + (mikeRobb.getLevel()-tar.getLevel()))*tar.getDefDamageReduction();
			} else if ("shield".equals(mikeRobb.getWeaponType1())) {
				mikeRobbDamage = (mikeRobb.getDef()*AttackManager.Modifier.ATTACK + (mikeRobb.getLevel()-tar.getLevel()))*tar.getDefDamageReduction()*(1.075 - (mikeRobbDistance*0.075));
			} else {
				mikeRobbDamage = (mikeRobb.getAtk()*AttackManager.Modifier.ATTACK + (mikeRobb.getLevel()-tar.getLevel()))*tar.getDefDamageReduction()*(1.075 - (mikeRobbDistance*0.075));
			}
			// The double is cut to an int before buff resolution, so any fraction is dropped
			// rather than rounded. For example, 37.9 becomes 37.
			guy.setRawDamageToDeal(guyDamage.intValue());
			guy.resolveBuffsDealDamage(battleActivity, this, tar, true, guy.getWeaponType1());
			
			billy.setRawDamageToDeal(billyDamage.intValue());
			billy.resolveBuffsDealDamage(battleActivity, this, tar, true, billy.getWeaponType1());
			
			mikeRobb.setRawDamageToDeal(mikeRobbDamage.intValue());
			mikeRobb.resolveBuffsDealDamage(battleActivity, this, tar, true, mikeRobb.getWeaponType1());
			
			// Add all debuffs to guy.
			guy.getDebuffsToApply().addAll(billy.getDebuffsToApply());
			// After these adds, guy's list holds the debuffs of all three members, which is why
			// only guy's list is passed to animateDamage.
			guy.getDebuffsToApply().addAll(mikeRobb.getDebuffsToApply());
			
			// The three raw damages are read after buff resolution and summed, then randomised
			// once by AttackManager.randModifier10. The target shows a single combined hit with
			// guy as the attacker, and the last argument repeats the final-target flag.
			tar.animateDamage(AttackManager.randModifier10(guy.getRawDamageToDeal()
					+ billy.getRawDamageToDeal()
					+ mikeRobb.getRawDamageToDeal()),
					guy.getDebuffsToApply(),guy, battleActivity, this, (counter == targets.size()));
			
			// Only billy and mikeRobb are returned here, once the last target has been handled;
			// guy is not returned in this method.
			if (counter == targets.size()) {
				billy.returnToStartingPosition(battleActivity);
				mikeRobb.returnToStartingPosition(battleActivity);
			}
		}
		
	}

	/**
	 * Out-of-battle use is not supported, which matches getOutOfBattleCast.
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}
	
	/**
	 * The stages run in sequence through nested listeners: the dash off screen and back, the
	 * flank, the spin, two gun shots, the regroup, and two cast holds. After that executeAttack
	 * runs. Targets are captured once here and moved through the whole sequence.
	 */
	@Override
	public void animate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		
        List<BattlePosition> positions = Battle.getPositionsInRange(this.getRange(), xCoord, yCoord);
		final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// With nothing in range, the animation is skipped and executeAttack runs straight away,
		// which takes its own empty-target path.
		if (targets.isEmpty()) {
			this.executeAttack(user, target, xCoord, yCoord, battleActivity);
			return;
		}

        // Two stacked 256 x 20 banners at y 0 and y 20 show the attack name split over two lines.
        final ButtonSpriteWithText text = new ButtonSpriteWithText(0, 0, 256, 20,
				battleActivity.getBackgroundTextureMap().get("button"), 
				battleActivity.getBackgroundTextureMap().get("button"), 
				battleActivity.getVertexBufferObjectManager(),
				"Team Super Ultimate Omega",
				battleActivity.getFontMap().get("black12"));
        
      final ButtonSpriteWithText finalityText = new ButtonSpriteWithText(0, 20, 256, 20,
				battleActivity.getBackgroundTextureMap().get("button"), 
				battleActivity.getBackgroundTextureMap().get("button"), 
				battleActivity.getVertexBufferObjectManager(),
				"Grand Finality Attack +1",
				battleActivity.getFontMap().get("black12"));
      
      // The highest z index keeps both banners drawn above the battle sprites.
      text.setZIndex(Integer.MAX_VALUE);
      finalityText.setZIndex(Integer.MAX_VALUE);
		battleActivity.getBattleScene().attachChild(text);
		battleActivity.getBattleScene().attachChild(finalityText);
		
		
		// Only the top banner carries a modifier, so this one listener removes both banners. The
		// detach is posted to the update thread so the scene is not changed during a draw.
		IEntityModifierListener topListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(text);
						battleActivity.getBattleScene().detachChild(finalityText);
					}
				});
			}
		};
		// Moving from x to the same x changes nothing, so this works as a 6 second timer that
		// keeps the banners on screen.
		text.registerEntityModifier(new MoveXModifier(6f, text.getX(), text.getX(), topListener));
		
		
		// Loads a strip of four tiles in one row from the attack atlas at its origin; frame
		// indices 0 to 3 are used below.
		ITiledTextureRegion magicTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
				"animation_teamattack.png", 0, 0, 4, 1);
		final AnimatedSprite magicSprite = new AnimatedSprite(0, 0, magicTexture, battleActivity.getVertexBufferObjectManager());
		magicSprite.setAlpha(0.6f);
		// With the scale centre at the top-left corner, the 8 x 6 scale stretches the effect
		// outward from the scene origin instead of around its middle.
		magicSprite.setScaleCenter(0, 0);
		magicSprite.setScaleX(8);
		magicSprite.setScaleY(6);
		
		// Attack animation starts by moving the character on screen.
		final BattleCharacter guy = LoadedSave.getBattle().getGuy();
		final BattleCharacter billy = LoadedSave.getBattle().getBilly();
		final BattleCharacter mikeRobb = LoadedSave.getBattle().getMikeRobb();
		// All three members start at x 256, stacked 77 pixels apart at y 45, 122 and 199.
		guy.getSprite().setX(256);
		guy.getSprite().setY(45);
		guy.setCurrentSprite("melee");
		billy.getSprite().setX(256);
		billy.getSprite().setY(122);
		billy.setCurrentSprite("melee");
		mikeRobb.getSprite().setX(256);
		mikeRobb.getSprite().setY(199);
		mikeRobb.setCurrentSprite("melee");
		
		// Begin the attack sound effect.
		SoundFxPlayer.playSound(guy.getSoundEffects().get("attack"));
		SoundFxPlayer.playSound(billy.getSoundEffects().get("attack"));
		SoundFxPlayer.playSound(mikeRobb.getSoundEffects().get("attack"));

		guy.setFacingLeft(true);

		// Only guy's listeners drive the main chain. His return dash takes 0.81 s against 0.8 s
		// for the others, so his next stage starts after billy and mikeRobb are back at x 256.
		IEntityModifierListener moveListenerTA = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_wind");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				guy.setFacingLeft(false);
				
				// Runs after guy's 0.8 s dash from 256 to -64 and his turn to face right.
				IEntityModifierListener leftInListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_wind");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Starts after mikeRobb's 0.36 s flank move, which is slightly longer than
						// the 0.35 s moves of guy, billy and the targets, so all of them are in
						// place first.
						IEntityModifierListener moveListenerTA2 = new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

								billy.setCurrentSprite("ranged");
								billy.showWeapon(true);
								mikeRobb.setFacingLeft(true);
								// The spin listener sits on mikeRobb's 0.5 s rotation instead of
								// guy's 0.49 s one, so both spins are done when it finishes. The
								// rotations are then set back to 0 so the sprites stand upright.
								IEntityModifierListener spinListener = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										for (BattleCharacter tar : targets) {
											// As the spin starts, every target is lifted to y 122
											// over 0.35 s.
											tar.getSprite().registerEntityModifier(new MoveYModifier(0.35f,tar.getY(),122));
										}
									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										
										guy.getSprite().setRotation(0);
										mikeRobb.getSprite().setRotation(0);
										
										SoundFxPlayer.playSound("weapon_gun");
										// Each member's spin is a full turn in opposite
										// directions. A 0.15 s modifier that does not move billy
										// is then used as a short pause between the two gun
										// sounds.
										IEntityModifierListener gunListener3 = new IEntityModifierListener() {
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												
											}

											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												SoundFxPlayer.playSound("weapon_gun");
												
												// A further 1.0 s modifier that does not move billy
												// holds the scene before the regroup.
												IEntityModifierListener gunListener2 = new IEntityModifierListener() {
													@Override
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
														
													}

													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														
														// Runs once mikeRobb arrives at (128,192). His 0.36
														// s move again outlasts the 0.35 s moves of the
														// other two, so all three are in the row at x 64, 96
														// and 128.
														IEntityModifierListener moveListenerTA3 = new IEntityModifierListener() {
															@Override
															public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																
															}

															@Override
															public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

																battleActivity.getBattleScene().attachChild(magicSprite);

																// stop moving, cast magic
																IEntityModifierListener castListener = new IEntityModifierListener() {
																	@Override
																	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																		SoundFxPlayer.playSound("magic_electic_short");
																		SoundFxPlayer.playSound("magic_inferno");
																	}

																	@Override
																	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

																		// The second stage plays another 14-frame sequence
																		// that cycles tiles 3, 0, 3, 2 and repeats the cast
																		// poses and sounds with its own 1.4 s hold.
																		magicSprite.animate(new long[]{100L, 100L, 100L, 100L,
																				100L, 100L, 100L,
																				100L, 100L, 100L, 100L,
																				100L, 100L, 100L}, new int[]{3,0,3,2,3,0,3,2,3,0,3,2,3,0}, 0);
																		
																		guy.setFacingLeft(false);
																		// This inner listener is local to the method above,
																		// so it is a separate listener from the outer
																		// castListener that triggered this stage.
																		IEntityModifierListener castListener = new IEntityModifierListener() {
																			@Override
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
																			
																			}

																			@Override
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																				
																				// The effect sprite is detached on the update
																				// thread, the targets are put back where they
																				// belong, and only then is damage applied, so the
																				// hits land on targets in their normal places.
																				battleActivity.runOnUpdateThread(new Runnable()
																				{
																					public void run() {
																						battleActivity.getBattleScene().detachChild(magicSprite);
																					}
																				});
																				for (BattleCharacter tar : targets) {
																					tar.hardResetPosition();
																				}
																				executeAttack(user, target, xCoord, yCoord, battleActivity);
																			}

																		
																		};
																		guy.getSprite().registerEntityModifier(new MoveYModifier(1.4f,guy.getY(),guy.getY(), castListener));
																		guy.castSpell("spell_time");
																		guy.setCurrentSprite("cast");
																		billy.getSprite().registerEntityModifier(new MoveYModifier(1.4f,billy.getY(),billy.getY()));
																		billy.castSpell("spell_time");
																		billy.setCurrentSprite("cast");
																		mikeRobb.getSprite().registerEntityModifier(new MoveYModifier(1.4f,billy.getY(),billy.getY()));
																		mikeRobb.castSpell("spell_time");
																		mikeRobb.setCurrentSprite("cast");
																		
																		SoundFxPlayer.playSound(guy.getSoundEffects().get("magic"));
																		SoundFxPlayer.playSound(billy.getSoundEffects().get("magic"));
																		SoundFxPlayer.playSound(mikeRobb.getSoundEffects().get("magic"));
																	}
	
																};
	
																// The first sequence opens on tiles 1 and 2 before
																// cycling 3, 0, 3, 2.
																magicSprite.animate(new long[]{100L, 100L, 100L, 100L,
																		100L, 100L, 100L,
																		100L, 100L, 100L, 100L,
																		100L, 100L, 100L}, new int[]{1,2,3,0,3,2,3,0,3,2,3,0,3,2}, 0);
																
																for (BattleCharacter tar : targets) {
																	// Targets are pulled to (96,32) over 0.35 s, above
																	// the row of casters at y 192.
																	tar.getSprite().registerEntityModifier(new MoveModifier(0.35f,tar.getX(),96,tar.getY(),32));
																}
																guy.setFacingLeft(false);
																guy.getSprite().registerEntityModifier(new MoveYModifier(1.4f,guy.getY(),guy.getY(), castListener));
																guy.castSpell("spell_time");
																guy.setCurrentSprite("cast");
																billy.getSprite().registerEntityModifier(new MoveYModifier(1.4f,billy.getY(),billy.getY()));
																billy.castSpell("spell_time");
																billy.setCurrentSprite("cast");
																mikeRobb.getSprite().registerEntityModifier(new MoveYModifier(1.4f,billy.getY(),billy.getY()));
																mikeRobb.castSpell("spell_time");
																mikeRobb.setCurrentSprite("cast");
															}
														};
													    // guy and billy finish their 0.35 s moves before
													    // mikeRobb's 0.36 s move, which carries the next
													    // listener.
													    guy.setFacingLeft(true);
														guy.setCurrentSprite("move");
														guy.getSprite().registerEntityModifier(new MoveModifier(0.35f,guy.getX(),96,guy.getY(),192));
														billy.hideWeapon();
														billy.setCurrentSprite("move");
														billy.getSprite().registerEntityModifier(new MoveModifier(0.35f,billy.getX(),64,billy.getY(),192));
														mikeRobb.setCurrentSprite("move");
														mikeRobb.getSprite().registerEntityModifier(new MoveModifier(0.36f,mikeRobb.getX(),128,mikeRobb.getY(),192, moveListenerTA3));
													}

												};
												billy.getSprite().registerEntityModifier(new MoveYModifier(1.0f,billy.getY(),billy.getY(), gunListener2));
											}
										};
										// The gun sound for the first shot plays just above, when
										// the spin ends; this pause is followed by the second
										// shot.
										billy.getSprite().registerEntityModifier(new MoveYModifier(0.15f,billy.getY(),billy.getY(), gunListener3));
									}
								};
								guy.setCurrentSprite("melee");
								guy.getSprite().registerEntityModifier(new RotationModifier(0.49f,0f,-360f));
								mikeRobb.setCurrentSprite("melee");
								mikeRobb.getSprite().registerEntityModifier(new RotationModifier(0.5f,0f,360f, spinListener));
								
							}
						};

						guy.setCurrentSprite("move");
						// The targets sit at (159,199), with guy at x 139 on the left and mikeRobb
						// at x 195 on the right, while billy drops back to x 6 to fire. The Y
						// moves of billy and guy are absent here, so billy keeps his row.
						guy.getSprite().registerEntityModifier(new MoveModifier(0.35f,guy.getX(),139,guy.getY(),199));
						billy.setCurrentSprite("move");
						billy.getSprite().registerEntityModifier(new MoveXModifier(0.35f,billy.getX(),6));
						mikeRobb.setCurrentSprite("move");
						mikeRobb.getSprite().registerEntityModifier(new MoveModifier(0.36f,mikeRobb.getX(),195,mikeRobb.getY(),199, moveListenerTA2));
					}

				};

				// Targets switch to the hurt sprite and are pushed to (159,199) at the same time
				// as guy returns.
				for (BattleCharacter tar : targets) {
					tar.setCurrentSprite("hurt");
					tar.getSprite().registerEntityModifier(new MoveModifier(0.35f,tar.getX(),159,tar.getY(),199));
				}
				// guy comes back from -64 to 256 in 0.81 s, and his listener then starts the flank
				// stage.
				guy.getSprite().registerEntityModifier(new MoveXModifier(0.81f, -64, 256, leftInListener));
			}
			
		};
		SoundFxPlayer.playSound("magic_critical");
		// The three dash-out modifiers are registered back to back, so the three members leave the
		// screen together.
		guy.getSprite().registerEntityModifier(new MoveXModifier(0.8f, 256, -64, moveListenerTA));
		
		billy.setFacingLeft(true);
		// billy's dash out and back only makes sounds and does nothing on finish; the main chain
		// does not wait on it.
		IEntityModifierListener billyMoveListenerTA = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_wind");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				billy.setFacingLeft(false);
				
				IEntityModifierListener leftInListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_wind");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					}

				};

				billy.getSprite().registerEntityModifier(new MoveXModifier(0.8f, -64, 256, leftInListener));
			}
			
		};
		SoundFxPlayer.playSound("magic_critical");
		billy.getSprite().registerEntityModifier(new MoveXModifier(0.8f, 256, -64, billyMoveListenerTA));
		
		mikeRobb.setFacingLeft(true);
		// Same as billy's dash: it has no finish action, and guy's slightly longer return outlasts
		// it.
		IEntityModifierListener mikeRobbMoveListenerTA = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("magic_wind");
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				mikeRobb.setFacingLeft(false);
				
				IEntityModifierListener leftInListener = new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_wind");
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					}

				};

				mikeRobb.getSprite().registerEntityModifier(new MoveXModifier(0.8f, -64, 256, leftInListener));
			}
			
		};
		SoundFxPlayer.playSound("magic_critical");
		mikeRobb.getSprite().registerEntityModifier(new MoveXModifier(0.8f, 256, -64, mikeRobbMoveListenerTA));
	}

	/**
	 * When countered, this attack is replaced by a plain wait, both in its effect and in its
	 * animation.
	 */
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		new AtkWait().executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	@Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		new AtkWait().animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "teamattackplusattack";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.ATTACK;
	}

	@Override
	public String getName() {
		return "Team Super Ultimate Omega Grand Finality Attack +1";
	}

	@Override
	public String getShortDescription() {
		return "Basic attack.";
	}

	@Override
	public String getDescription() {
		return "Deals basic damage based on weapon equipped and range.";
	}

	@Override
	public String getType() {
		return "melee_damage";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.ATTACK;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.ATTACK;
	}

	@Override
	public Integer getCurrentPP() {
		return this.currentPP;
	}

	@Override
	public void setCurrentPP(Integer cPP) {
		this.currentPP = cPP;
	}
	
	@Override
	public Float getBaseTime() {
		return AttackManager.CastTime.ATTACK;
	}
	
	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

	@Override
	public Range getRange() {
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return true;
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
		return false;
	}

	@Override
	public boolean isRepeatable() {
		return false;
	}

}
