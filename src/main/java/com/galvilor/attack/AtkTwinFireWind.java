/*
 * Implements a fire spell cast by two characters together, plus a counter form cast by one. The
 * animate methods play a timed sequence of sprites and sounds on the battle scene, and when the
 * tornado's hold ends they call the matching execute method, which computes and applies damage.
 * executeAttack and animate work on the user1 and user2 fields, so both setters must be called
 * first; the user argument is only passed along and is never read. The counter pair uses only the
 * user it is given. The remaining methods return fixed metadata, several of them from
 * AttackManager's FOCUSFIRE constants.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffMinusAtk;
import com.galvilor.buff.DebuffMinusIntl;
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
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkTwinFireWind implements Attack, com.galvilor.attack.TeamAttack {

	/**
	 * First caster. executeAttack and animate dereference it without a null check. Its debuff list
	 * also collects the merged debuffs for each hit.
	 */
	private BattleCharacter user1;
	/**
	 * Second caster. Its damage is added to user1's, and its debuff list is merged into user1's.
	 */
	private BattleCharacter user2;
	
	/**
	 * Starts at the maximum PP. The field initializer calls getMaxPP during construction, which
	 * works because that method reads AttackManager.PP.FOCUSFIRE and no instance state.
	 */
	private Integer currentPP = getMaxPP();
		
	/**
	 * Damages every character in range of (xCoord, yCoord) and is called from animate's tornado
	 * listener once the effect ends. The user and target parameters are not read; user1's side
	 * flag decides which characters are picked.
	 */
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		
		final List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		// Positions from Range.allNoDeg are resolved around the given cell, and getTargetsInRange
		// chooses targets relative to user1's side.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user1.getIsEnemy());
		
		// With nothing to hit, animateDamage is never called, so this branch unpauses the battle
		// timer itself and returns both casters to standing on the UI thread.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {	    
			    public void run() {
			    	battleActivity.setPauseTimer(false);
			    	user1.setCurrentSprite("stand");
					user2.setCurrentSprite("stand");
			    }
			});
		}
		else {
			// Counts from 1 so that counter == targets.size() marks the last target; that flag
			// goes to setFinalTarget and animateDamage. With three targets, only the third gets
			// true.
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter ++;
				tar.setFinalTarget(counter == targets.size());
				
				// user1's raw damage is the magic damage for the TWINFIREWIND modifier, plus
				// user1's wind power, minus the target's wind resistance, with both stats
				// truncated to int. For example, 40.0 + 12 - 5 gives 47.0, which is stored as 47.
				Double damageToTake1 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINFIREWIND, user1, tar, getType()) + user1.getWindPow().intValue() - tar.getWindRes().intValue();
				user1.setRawDamageToDeal(damageToTake1.intValue());
				// Called after the raw value is stored, so user1's damage-dealing buffs act on
				// this target's number.
				user1.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");

				// The same calculation for user2 against the same target, kept in user2's own
				// raw-damage slot so both values are still there for the sum below.
				Double damageToTake2 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINFIREWIND, user2, tar, getType()) + user2.getWindPow().intValue() - tar.getWindRes().intValue();
				user2.setRawDamageToDeal(damageToTake2.intValue());
				user2.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");

				// combine both casters' debuffs into user1's list
				user1.getDebuffsToApply().addAll(user2.getDebuffsToApply());
				// On each pass, an attack debuff and an intelligence debuff, both built from (10,
				// 0.3F), are added to the list handed to animateDamage.
				user1.getDebuffsToApply().add(new DebuffMinusAtk(10, 0.3F));
				user1.getDebuffsToApply().add(new DebuffMinusIntl(10, 0.3F));
				
				// The damage shown is randModifier10 applied to the sum of both casters' resolved
				// raw damage; for example, 47 and 38 go in as 85. user1 is passed as the attacker
				// along with its merged list, so user2 shows up only through its damage.
				tar.animateDamage(AttackManager.randModifier10(user1.getRawDamageToDeal() + user2.getRawDamageToDeal()), 
						user1.getDebuffsToApply(), user1, battleActivity, this, counter == targets.size());
				
				// stand user2
				if (counter == targets.size()) {
					// user2 is set to standing after the last target is handled; user1 is passed
					// to animateDamage and is not set to standing in this loop.
					user2.setCurrentSprite("stand");
				}
			}
		}
	}
	
	/**
	 * The FieldCharacter overload does nothing and returns null.
	 */
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	/**
	 * Plays the team spell. Both casters hold a cast pose for 1.4 s, then a looping tornado and
	 * two scrolling fire sprites appear for 5.5 s, after which the sprites are detached and
	 * executeAttack applies the damage.
	 */
	public void animate(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Posts the attack's name as a top message before anything moves.
		battleActivity.postTopMessage(getName());
		
		// Each call loads the fire image into the attack atlas at (0, 0) and the tornado strip at
		// (17, 0), cut into two columns and one row.
		final ITextureRegion fireTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_fire.png", 0, 0);
		final ITiledTextureRegion tornadoTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_grievous_gust.png", 17, 0, 2, 1);
		
		final AnimatedSprite tornadoSprite = new AnimatedSprite(0f,0f,tornadoTexture,battleActivity.getVertexBufferObjectManager());
		// Scaling from the top-left corner keeps the sprite anchored at its position as it grows.
		// The x and y scales differ, so it stretches unevenly.
		tornadoSprite.setScaleCenter(0f, 0f);
		tornadoSprite.setScale(8f, 8.96875f);
		tornadoSprite.setAlpha(0.66f);
		tornadoSprite.setVisible(false);
		// Shows each frame for 100 ms and loops, so the two tiles keep alternating while the
		// sprite is attached.
		tornadoSprite.animate(100, true);
		battleActivity.getBattleScene().attachChild(tornadoSprite);

		// Starts at x = -256, the left end of the 512-unit pass that its modifiers run.
		final Sprite fireSprite1 = new Sprite(-256f,0f,fireTexture,battleActivity.getVertexBufferObjectManager());
		fireSprite1.setScaleCenter(0f, 0f);
		fireSprite1.setScale(16f, 17.9375f);
		fireSprite1.setAlpha(0.5f);
		fireSprite1.setVisible(false);
		battleActivity.getBattleScene().attachChild(fireSprite1);
		
		// Starts at x = 0, halfway through the same pass, so the two fire sprites scroll half a
		// pass apart.
		final Sprite fireSprite2 = new Sprite(0f,0f,fireTexture,battleActivity.getVertexBufferObjectManager());
		fireSprite2.setScaleCenter(0f, 0f);
		fireSprite2.setScale(16f, 17.9375f);
		fireSprite2.setAlpha(0.5f);
		fireSprite2.setVisible(false);
		battleActivity.getBattleScene().attachChild(fireSprite2);
		
		// Holds the attack for the nested listener, where this would refer to the anonymous
		// listener instead.
		final AtkTwinFireWind wind = this;
		
		// Registered only on user1's cast hold. user2's matching hold has no listener, so this one
		// listener drives the whole effect.
		IEntityModifierListener castListener = new IEntityModifierListener() {

			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Each caster's own "magic" sound, looked up in its sound-effect map, plays when
				// the hold starts.
				SoundFxPlayer.playSound(user1.getSoundEffects().get("magic"));
				SoundFxPlayer.playSound(user2.getSoundEffects().get("magic"));
			}

			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				

				// All three sprites appear at once when the cast hold ends.
				tornadoSprite.setVisible(true);
				fireSprite1.setVisible(true);
				fireSprite2.setVisible(true);
				
				// Each finish handler resets x and registers the next pass, and each start handler
				// plays the fireball sound, so the sound repeats once per pass.
				IEntityModifierListener fire1Listener = new IEntityModifierListener() {

					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						
						// Puts the sprite back at the left start at once, before the next pass's
						// modifier takes its first update.
						fireSprite1.setX(-256f);
						
						IEntityModifierListener fire1Listener = new IEntityModifierListener() {

							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {

								fireSprite1.setX(-256f);
								
								IEntityModifierListener fire1Listener = new IEntityModifierListener() {

									public void onModifierFinished(
											IModifier<IEntity> pModifier, IEntity pItem) {

										fireSprite1.setX(-256f);
										
										IEntityModifierListener fire1Listener = new IEntityModifierListener() {

											// The last pass in the chain. Nothing follows it, and
											// the sprite stays at x = 256 until the tornado
											// listener detaches it.
											public void onModifierFinished(
													IModifier<IEntity> pModifier, IEntity pItem) {
											}

											public void onModifierStarted(
													IModifier<IEntity> pModifier, IEntity pItem) {
												SoundFxPlayer.playSound("magic_fireball");
											}
											
										};
										
										// The nested listeners chain four passes of fireSprite1
										// from -256 to 256, each 1.37 s, each starting after the
										// previous one finishes. That makes 4 × 1.37 = 5.48 s,
										// just inside the 5.5 s tornado hold.
										fireSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, fire1Listener));
									}

									public void onModifierStarted(
											IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_fireball");										
									}
									
								};
								
								fireSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, fire1Listener));
							}

							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_fireball");
							}
							
						};
						
						fireSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, fire1Listener));							
						
					}

					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						SoundFxPlayer.playSound("magic_fireball");
					}
					
				};
				
				fireSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, fire1Listener));
				
				// fireSprite2 runs the same chain of finish handlers, but its start handlers are
				// empty, so only fireSprite1 makes sound.
				IEntityModifierListener fire2Listener = new IEntityModifierListener() {

					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						
						// Later passes of fireSprite2 start from -256 just like fireSprite1's, so
						// after its half-length first pass the two stay half a pass apart.
						fireSprite2.setX(-256f);
						
						IEntityModifierListener fire2Listener = new IEntityModifierListener() {

							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {

								fireSprite2.setX(-256f);
								
								IEntityModifierListener fire2Listener = new IEntityModifierListener() {

									public void onModifierFinished(
											IModifier<IEntity> pModifier, IEntity pItem) {

										fireSprite2.setX(-256f);
										
										IEntityModifierListener fire2Listener = new IEntityModifierListener() {

											public void onModifierFinished(
													IModifier<IEntity> pModifier, IEntity pItem) {
											}
											
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
											
										};
										
										fireSprite2.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, fire2Listener));
									}

									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}											
									
								};
								
								fireSprite2.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, fire2Listener));
							}

							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							
						};
						
						fireSprite2.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, fire2Listener));							
						
					}

					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

				};
				
				// fireSprite2 starts at 0, so its first pass covers half the distance (256 of 512)
				// in half the time (0.685 of 1.37 s), at the same speed as fireSprite1. Its total
				// is 0.685 + 3 × 1.37 = 4.795 s.
				fireSprite2.registerEntityModifier(new MoveXModifier(0.685f, 0f, 256f, fire2Listener));
				
				// Ends the effect when the tornado's hold runs out; both fire chains have already
				// finished by then.
				IEntityModifierListener tornadoListener = new IEntityModifierListener() {

					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {

						// The detach is queued with runOnUpdateThread instead of being done
						// inline, so the scene's child list is not changed from inside the
						// modifier callback that the update is running.
						battleActivity.runOnUpdateThread(new Runnable() {
						    public void run() {
						    	battleActivity.getBattleScene().detachChild(fireSprite1);
						    	battleActivity.getBattleScene().detachChild(fireSprite2);
						    	battleActivity.getBattleScene().detachChild(tornadoSprite);
						    }
						});

						// Damage is applied right after the detach is queued, not after it runs.
						// The xCoord and yCoord captured from animate pick the area.
						wind.executeAttack(user, target, xCoord, yCoord, battleActivity);
					}

					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}
					
				};
				
				// A MoveXModifier from the current x to the same x moves nothing. It only acts as
				// a 5.5 s timer whose finish calls tornadoListener.
				tornadoSprite.registerEntityModifier(new MoveXModifier(5.5f,tornadoSprite.getX(),tornadoSprite.getX(),tornadoListener));
				
			}
		};
		
		// The same no-motion trick on the Y axis: a 1.4 s hold on user1's sprite, whose finish
		// starts the tornado and fire phase through castListener.
		user1.getSprite().registerEntityModifier(new MoveYModifier(1.4f,user1.getSprite().getY(),user1.getSprite().getY(),castListener));
		user1.castSpell("spell_fire");
		user1.setCurrentSprite("cast");
		
		// user2 gets an equal 1.4 s hold with no listener, so both casters share the same timing,
		// but only user1's hold leads to the next stage.
		user2.getSprite().registerEntityModifier(new MoveYModifier(1.4f,user2.getSprite().getY(),user2.getSprite().getY()));
		user2.castSpell("spell_fire");
		user2.setCurrentSprite("cast");		
		
	}

	/**
	 * The single-caster form used by counterAnimate. It has the same range, formula and debuffs as
	 * executeAttack, but uses only the given user, with no second caster and no debuff merging.
	 */
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, Integer xCoord, 
								Integer yCoord, final BattleActivity battleActivity) {
		
		final List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		// Targets are chosen relative to user's side rather than user1's, so this path never
		// touches the team fields.
		final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// When the range is empty, the timer is unpaused and only user is returned to standing.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {	    
			    public void run() {
			    	battleActivity.setPauseTimer(false);
			    	user.setCurrentSprite("stand");
			    }
			});
		}
		else {
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter ++;
				tar.setFinalTarget(counter == targets.size());
				
				// The same per-target formula as the team form, with no second caster's share
				// added.
				Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.TWINFIREWIND, user, tar, getType()) + user.getWindPow().intValue() - tar.getWindRes().intValue();
				user.setRawDamageToDeal(damageToTake.intValue());
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
								
				user.getDebuffsToApply().add(new DebuffMinusAtk(10, 0.3F));
				user.getDebuffsToApply().add(new DebuffMinusIntl(10, 0.3F));
				// The damage shown is randModifier10 of this one caster's resolved damage, with
				// user as the attacker.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), 
						user, battleActivity, this, counter == targets.size());				
			}
		}
	}

	/**
	 * The counter version of animate: one caster, no top message, and a cast hold whose length
	 * comes from user.getCastTime instead of the fixed 1.4 s. The fire and tornado stages keep the
	 * same timings, and the end calls counterExecute.
	 */
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		
		final ITextureRegion fireTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_fire.png", 0, 0);
		final ITiledTextureRegion tornadoTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_grievous_gust.png", 17, 0, 2, 1);
		
		final AnimatedSprite tornadoSprite = new AnimatedSprite(0f,0f,tornadoTexture,battleActivity.getVertexBufferObjectManager());
		tornadoSprite.setScaleCenter(0f, 0f);
		tornadoSprite.setScale(8f, 8.96875f);
		tornadoSprite.setAlpha(0.66f);
		tornadoSprite.setVisible(false);
		tornadoSprite.animate(100, true);
		battleActivity.getBattleScene().attachChild(tornadoSprite);

		final Sprite fireSprite1 = new Sprite(-256f,0f,fireTexture,battleActivity.getVertexBufferObjectManager());
		fireSprite1.setScaleCenter(0f, 0f);
		fireSprite1.setScale(16f, 17.9375f);
		fireSprite1.setAlpha(0.5f);
		fireSprite1.setVisible(false);
		battleActivity.getBattleScene().attachChild(fireSprite1);
		
		final Sprite fireSprite2 = new Sprite(0f,0f,fireTexture,battleActivity.getVertexBufferObjectManager());
		fireSprite2.setScaleCenter(0f, 0f);
		fireSprite2.setScale(16f, 17.9375f);
		fireSprite2.setAlpha(0.5f);
		fireSprite2.setVisible(false);
		battleActivity.getBattleScene().attachChild(fireSprite2);
		
		final AtkTwinFireWind wind = this;
		
		IEntityModifierListener castListener = new IEntityModifierListener() {

			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Only the single caster's "magic" sound plays.
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
			}

			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				

				tornadoSprite.setVisible(true);
				fireSprite1.setVisible(true);
				fireSprite2.setVisible(true);
				
				IEntityModifierListener fire1Listener = new IEntityModifierListener() {

					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						
						fireSprite1.setX(-256f);
						
						IEntityModifierListener fire1Listener = new IEntityModifierListener() {

							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {

								fireSprite1.setX(-256f);
								
								IEntityModifierListener fire1Listener = new IEntityModifierListener() {

									public void onModifierFinished(
											IModifier<IEntity> pModifier, IEntity pItem) {

										fireSprite1.setX(-256f);
										
										IEntityModifierListener fire1Listener = new IEntityModifierListener() {

											public void onModifierFinished(
													IModifier<IEntity> pModifier, IEntity pItem) {
											}

											public void onModifierStarted(
													IModifier<IEntity> pModifier, IEntity pItem) {
												SoundFxPlayer.playSound("magic_fireball");
											}
											
										};
										
										fireSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, fire1Listener));
									}

									public void onModifierStarted(
											IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_fireball");										
									}
									
								};
								
								fireSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, fire1Listener));
							}

							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_fireball");
							}
							
						};
						
						fireSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, fire1Listener));							
						
					}

					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						SoundFxPlayer.playSound("magic_fireball");
					}
					
				};
				
				fireSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, fire1Listener));
				
				IEntityModifierListener fire2Listener = new IEntityModifierListener() {

					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						
						fireSprite2.setX(-256f);
						
						IEntityModifierListener fire2Listener = new IEntityModifierListener() {

							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {

								fireSprite2.setX(-256f);
								
								IEntityModifierListener fire2Listener = new IEntityModifierListener() {

									public void onModifierFinished(
											IModifier<IEntity> pModifier, IEntity pItem) {

										fireSprite2.setX(-256f);
										
										IEntityModifierListener fire2Listener = new IEntityModifierListener() {

											public void onModifierFinished(
													IModifier<IEntity> pModifier, IEntity pItem) {
											}
											
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
											
										};
										
										fireSprite2.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, fire2Listener));
									}

									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}											
									
								};
								
								fireSprite2.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, fire2Listener));
							}

							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							
						};
						
						fireSprite2.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, fire2Listener));							
						
					}

					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

				};
				
				fireSprite2.registerEntityModifier(new MoveXModifier(0.685f, 0f, 256f, fire2Listener));
				
				IEntityModifierListener tornadoListener = new IEntityModifierListener() {

					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {

						battleActivity.runOnUpdateThread(new Runnable() {
						    public void run() {
						    	battleActivity.getBattleScene().detachChild(fireSprite1);
						    	battleActivity.getBattleScene().detachChild(fireSprite2);
						    	battleActivity.getBattleScene().detachChild(tornadoSprite);
						    }
						});

						// Hands off to the single-caster damage path with the same captured
						// arguments.
						wind.counterExecute(user, target, xCoord, yCoord, battleActivity);
					}

					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}
					
				};
				
				tornadoSprite.registerEntityModifier(new MoveXModifier(5.5f,tornadoSprite.getX(),tornadoSprite.getX(),tornadoListener));
				
			}
		};
		
		// The hold length is the caster's own cast time converted to a float, and its finish
		// starts the tornado stage.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(), user.getSprite().getY(),castListener));
		user.castSpell("spell_fire");
		user.setCurrentSprite("cast");
		
		
	}
	public String getId() {
		return "twinfirewind";
	}

	/**
	 * Uses AttackManager's FOCUSFIRE sort value. getCost, getMaxPP and getBaseTime below also read
	 * FOCUSFIRE constants rather than values of their own.
	 */
	public Integer getSortOrder() {
		return AttackManager.SortOrder.FOCUSFIRE;
	}
	
	public String getName() {
		return "Twincast: Firestorm";
	}
	
	/**
	 * Both the short and the long description are empty strings.
	 */
	public String getShortDescription() {
		return "";
	}

	public String getDescription() {
		return "";
	}
	
	/**
	 * Passed to getMagicDamage as the attack type in both execute paths, and matches the name
	 * given to castSpell in the animations.
	 */
	public String getType() {
		return "spell_fire";
	}
	
	/**
	 * The returned cost does not depend on the user argument.
	 */
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.FOCUSFIRE;
	}
	public String getSpecialCost(){return null;}
	public Integer getMaxPP() {
		return AttackManager.PP.FOCUSFIRE;
	}

	public Integer getCurrentPP() {
		return currentPP;
	}

	/**
	 * There is no bounds check; the value is stored as given.
	 */
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

	public Float getBaseTime() {
		return AttackManager.CastTime.FOCUSFIRE;
	}
	
	/**
	 * Scales the base time for the given user through AttackManager.calculatedTime.
	 */
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	/**
	 * Both execute paths pass this range to Battle.getPositionsInRange.
	 */
	public Range getRange() {
		return Range.allNoDeg();
	}
	
	/**
	 * Returns true for any user.
	 */
	public boolean canAfford(GenericCharacter user) {
		return true;
	}
	
	/**
	 * Returns the text "false", not a boolean.
	 */
	public String getOutOfBattleCast() {
		return "false";
	}
	
	public boolean hideInMenu() {
		return false;
	}

	public boolean showName() {
		return true;
	}

	public BattleCharacter getUser1() {
		return user1;
	}

	/**
	 * Must be set before animate or executeAttack runs, because both dereference user1.
	 */
	public void setUser1(BattleCharacter user1) {
		this.user1 = user1;
	}

	public BattleCharacter getUser2() {
		return user2;
	}

	/**
	 * Must be set before animate or executeAttack runs, because both dereference user2 for damage,
	 * sounds and sprites.
	 */
	public void setUser2(BattleCharacter user2) {
		this.user2 = user2;
	}

	public boolean isRepeatable() {
		return false;
	}
	
}
