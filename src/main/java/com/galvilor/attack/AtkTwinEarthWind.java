/*
 * Runs a two-caster earth spell, shown as "Twincast: Sandstorm", and a one-caster counter version
 * of it. animate and counterAnimate play the visuals: a timer on the caster's sprite reveals
 * looping sand and tornado sprites. A 5.5-second tornado timer then removes those sprites and
 * calls executeAttack or counterExecute. The execute methods find targets in range and compute
 * each caster's magic damage plus wind power minus the target's wind resistance. They add blind
 * where allowed and pass the result to each target's damage animation. The team path reads its
 * casters from user1 and user2, so setUser1 and setUser2 must be called before animate.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffBlind;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

/**
 * Per-instance state is the two team casters and the remaining PP, so one instance holds one
 * caster pairing at a time.
 */
public class AtkTwinEarthWind implements Attack, TeamAttack {

	/**
	 * First caster: its side chooses targets, its debuff list collects both casters' debuffs, and
	 * its sprite carries the cast timer in animate.
	 */
	private BattleCharacter user1;
	/**
	 * Second caster: its damage and debuffs are merged into user1's for each target, and it
	 * returns to the stand sprite after the last target.
	 */
	private BattleCharacter user2;
	/**
	 * Starts at the value of getMaxPP, read during field initialization, so each new instance
	 * begins full; setCurrentPP changes it afterwards.
	 */
	private Integer currentPP = getMaxPP();
	
	@Override
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		// Positions come from the attack's range around the chosen coordinates, and targets are
		// filtered against user1's side, not the user parameter's.
		final List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user1.getIsEnemy());
        // With nobody in range no damage is animated, so the battle timer is unpaused and both
        // casters are reset here instead, on the UI thread.
        if(targets.isEmpty()){
        	battleActivity.runOnUiThread(new Runnable() {
        		@Override
        	    public void run() {
        	    	battleActivity.setPauseTimer(false);
        	    	user1.setCurrentSprite("stand");
        	    	user2.setCurrentSprite("stand");
        		}
        	});
        }
        else{
        	// counter is 1-based, so counter == targets.size() marks the last target; with three
        	// targets only the third is flagged final.
        	int counter=0;
        	for(final BattleCharacter tar : targets){
        		counter++;
        	
	        	//ATTACK USER 1
				tar.setFinalTarget(counter == targets.size());
				
				//STANDARD DAMAGE CALCULATION
				Double damageToTake1 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINEARTHWIND, user1, tar, getType()) +user1.getWindPow()-tar.getWindRes();
				user1.setRawDamageToDeal(damageToTake1.intValue());
				
				// user1's buffs act on the raw damage before it is read back for animateDamage;
				// user2 goes through the same step after its own damage is set.
				user1.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				//ATTACK USER 2
				Double damageToTake2 = AttackManager.getMagicDamage(AttackManager.Modifier.TWINEARTHWIND, user2, tar, getType()) +user2.getWindPow()-tar.getWindRes();
				user2.setRawDamageToDeal(damageToTake2.intValue());
				
				user2.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				// user2's pending debuffs are appended to user1's list because only user1's list
				// is passed to animateDamage.
				user1.getDebuffsToApply().addAll(user2.getDebuffsToApply());
				
				// Blind is added only when the target lacks it and can be blinded, so an already
				// blinded target gets no second copy from this step.
				if(!tar.hasBuff("debuff_blind") && tar.getCanBlind()){
					user1.getDebuffsToApply().add(new DebuffBlind(10));
				}
				
				// Both casters' raw damages are summed before randModifier10, e.g. 47 + 30 = 77,
				// and the target shows one combined hit with user1 as the source; the final flag
				// tells the target whether this is the last hit.
				tar.animateDamage(AttackManager.randModifier10(user1.getRawDamageToDeal()+user2.getRawDamageToDeal()), user1.getDebuffsToApply(), user1, battleActivity, this, counter == targets.size());
	        	// Only user2 is set back to stand here; user1's sprite is not reset in this
	        	// method.
	        	if(counter == targets.size()){
	        		user2.setCurrentSprite("stand");
	           	}
        	}
        }
	}

	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		// Has no out-of-battle effect and returns null.
		return null;
	}
	
	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		// Shows the spell name before any visuals start; counterAnimate skips this step.
		battleActivity.postTopMessage(getName());
		
		// Sand uses one region placed at the atlas origin, while the tornado is a two-column,
		// one-row tiled region placed at atlas x 17.
		ITextureRegion sandTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_sand.png", 0, 0);
		ITiledTextureRegion tornadoTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_grievous_gust.png", 17,0,2,1);

		final AnimatedSprite tornadoSprite = new AnimatedSprite(0,0,tornadoTexture,battleActivity.getVertexBufferObjectManager());			
		// Scale center 0,0 makes the sprite grow right and down from its top-left corner, so the
		// constructor position stays the on-screen corner.
		tornadoSprite.setScaleCenter(0, 0);
		tornadoSprite.setScale(8f, 8.96875f);
		tornadoSprite.setAlpha(0.66f);
		tornadoSprite.setVisible(false);
		// The tornado cycles its frames at 100 ms each while still hidden, so it is already
		// animating when it becomes visible.
		tornadoSprite.animate(100, true);
		battleActivity.getBattleScene().attachChild(tornadoSprite);
		
		// sandSprite1 starts 256 pixels left of sandSprite2. Both later move at the same speed, so
		// this offset holds through the loop.
		final Sprite sandSprite1 = new Sprite(-256f, 0, sandTexture, battleActivity.getVertexBufferObjectManager());
		sandSprite1.setScaleCenter(0, 0);
		sandSprite1.setScale(16f, 17.9375f);
		sandSprite1.setAlpha(0.5f);
		sandSprite1.setVisible(false);
		battleActivity.getBattleScene().attachChild(sandSprite1);
		
		final Sprite sandSprite2 = new Sprite(0, 0, sandTexture, battleActivity.getVertexBufferObjectManager());
		sandSprite2.setScaleCenter(0, 0);
		sandSprite2.setScale(16f, 17.9375f);
		sandSprite2.setAlpha(0.5f);
		sandSprite2.setVisible(false);
		battleActivity.getBattleScene().attachChild(sandSprite2);
		
		// Kept because inside the anonymous listeners this refers to the listener, not the attack.
		final AtkTwinEarthWind wind = this;
		
		// Fires when the casting pose has held for the cast timer; its finish reveals the effects
		// and starts the tornado timer that ends the attack.
		final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// Plays each caster's own magic sound as the cast timer begins.
				SoundFxPlayer.playSound(user1.getSoundEffects().get("magic"));
				SoundFxPlayer.playSound(user2.getSoundEffects().get("magic"));			
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {				
				
				// Sprites were attached hidden at setup and appear only once the cast timer ends.
				tornadoSprite.setVisible(true);
				sandSprite1.setVisible(true);
				sandSprite2.setVisible(true);
				
				// sandSprite1 runs five chained passes from -256 to 256 at 1.37 seconds each,
				// about 373.7 px/s. Each finish puts it back at -256 and registers the next pass,
				// and each start plays the sand sound.
				IEntityModifier.IEntityModifierListener sand1Listener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_sand");
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Returns the sprite to -256 before the next pass is registered from
						// inside this finish callback.
						sandSprite1.setX(-256f);
						
						IEntityModifier.IEntityModifierListener sand1Listener = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_sand");
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								sandSprite1.setX(-256f);								
								
								IEntityModifier.IEntityModifierListener sand1Listener = new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_sand");
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										sandSprite1.setX(-256f);									
										
										IEntityModifier.IEntityModifierListener sand1Listener = new IEntityModifier.IEntityModifierListener() {
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												SoundFxPlayer.playSound("magic_sand");
											}
											
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												sandSprite1.setX(-256f);									
												
												IEntityModifier.IEntityModifierListener sand1Listener = new IEntityModifier.IEntityModifierListener() {
													@Override
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
														SoundFxPlayer.playSound("magic_sand");
													}
													
													// The fifth pass registers nothing when it finishes,
													// which ends sandSprite1's chain after 6.85 seconds.
													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {												
													}
												};
													
												sandSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, sand1Listener));
											}
										};
											
										sandSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, sand1Listener));
									}
								};
											
								sandSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, sand1Listener));
							}
						};
											
						sandSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, sand1Listener));
					}
				};
							
				sandSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, sand1Listener));
				
				// sandSprite2's listeners play no sound, so the sand sound comes only from
				// sandSprite1's passes.
				IEntityModifier.IEntityModifierListener sand2Listener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						sandSprite2.setX(-256f);
						
						IEntityModifier.IEntityModifierListener sand2Listener = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								sandSprite2.setX(-256f);								
								
								IEntityModifier.IEntityModifierListener sand2Listener = new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										sandSprite2.setX(-256f);									
										
										IEntityModifier.IEntityModifierListener sand2Listener = new IEntityModifier.IEntityModifierListener() {
											
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
											
											}
											
											// Last of sandSprite2's four passes; nothing follows
											// it.
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {												
											}
										};
											
										sandSprite2.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, sand2Listener));
									}
								};
											
								sandSprite2.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, sand2Listener));
							}
						};
											
						sandSprite2.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, sand2Listener));
					}
				};
							
				// The first pass covers only 0 to 256 in 0.685 seconds, half the distance in half
				// the time, so its speed matches sandSprite1. When it ends, sandSprite1 is near 0
				// (-256 + 373.7 × 0.685 ≈ 0), which keeps the two tiles half a pass apart. Three
				// full passes follow, about 4.8 seconds in all.
				sandSprite2.registerEntityModifier(new MoveXModifier(0.685f, 0, 256f, sand2Listener));
				
				
				// Only the tornado timer decides when effects are removed and damage is resolved,
				// whatever the sand chains are doing: sandSprite1 runs 6.85 seconds and
				// sandSprite2 about 4.8, against 5.5 here.
				IEntityModifier.IEntityModifierListener tornadoListener = new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {						
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {						
						// Removal is posted to the update thread, the usual AndEngine way to
						// change the scene's children without touching them while the scene is
						// iterating them.
						battleActivity.runOnUpdateThread(new Runnable(){
							public void run(){
		        				battleActivity.getBattleScene().detachChild(sandSprite1);
		        				battleActivity.getBattleScene().detachChild(sandSprite2);
		        				battleActivity.getBattleScene().detachChild(tornadoSprite);
		        			}
		        		});	
						// Called right after posting the removal, so damage resolution starts
						// without waiting for the sprites to be detached.
						wind.executeAttack(user, target, xCoord, yCoord, battleActivity);						
					}				
				};
				
				// Start and end X are equal, so this modifier only serves as a 5.5-second timer
				// for the tornado listener.
				tornadoSprite.registerEntityModifier(new MoveXModifier(5.5f,tornadoSprite.getX(),tornadoSprite.getX(),tornadoListener));				
			}			
		};
								        							
		// Start and end Y are equal, so this is a 1.4-second timer. Only user1's timer carries the
		// listener; user2's matching timer has none, so user1's sprite alone drives the sequence.
		user1.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user1.getSprite().getY(),user1.getSprite().getY(),castListener));
		// Both casters switch to the cast pose only after their timers are registered.
		user1.castSpell("spell_earth");
		user1.setCurrentSprite("cast");
		user2.getSprite().registerEntityModifier(new MoveYModifier(1.4f, user2.getSprite().getY(),user2.getSprite().getY()));
		user2.castSpell("spell_earth");
		user2.setCurrentSprite("cast");
	}

	/**
	 * Single-caster version of executeAttack. It uses the user parameter for side, damage and
	 * debuffs instead of user1 and user2, and it does not reset the caster's sprite after the last
	 * target.
	 */
	@Override
	public void counterExecute(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		final List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		final List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
        // With no targets, only this caster is reset and the battle timer is unpaused on the UI
        // thread.
        if(targets.isEmpty()){
        	battleActivity.runOnUiThread(new Runnable() {
        		@Override
        	    public void run() {
        	    	battleActivity.setPauseTimer(false);
        	    	user.setCurrentSprite("stand");
        		}
        	});
        }
        else{
        	int counter=0;
        	for(final BattleCharacter tar : targets){
        		counter++;
        	
				tar.setFinalTarget(counter == targets.size());
				
				//STANDARD DAMAGE CALCULATION
				Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.TWINEARTHWIND, user, tar, getType()) +user.getWindPow()-tar.getWindRes();
				user.setRawDamageToDeal(damageToTake.intValue());
				
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
				
				if(!tar.hasBuff("debuff_blind") && tar.getCanBlind()){
					user.getDebuffsToApply().add(new DebuffBlind(10));
				}
				
				// Only this caster's damage is randomized and shown, so no debuff lists need
				// merging.
				tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
        	}
        }
	}

	/**
	 * Plays the same sand and tornado sequence as animate, but with one caster, no name message
	 * and one magic sound. The cast timer uses the caster's own cast time instead of 1.4 seconds,
	 * and the sequence ends by calling counterExecute.
	 */
	@Override
	public void counterAnimate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		
		ITextureRegion sandTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_sand.png", 0, 0);
		ITiledTextureRegion tornadoTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity, "animation_grievous_gust.png", 17,0,2,1);

		final AnimatedSprite tornadoSprite = new AnimatedSprite(0,0,tornadoTexture,battleActivity.getVertexBufferObjectManager());			
		tornadoSprite.setScaleCenter(0, 0);
		tornadoSprite.setScale(8f, 8.96875f);
		tornadoSprite.setAlpha(0.66f);
		tornadoSprite.setVisible(false);
		tornadoSprite.animate(100, true);
		battleActivity.getBattleScene().attachChild(tornadoSprite);
		
		final Sprite sandSprite1 = new Sprite(-256f, 0, sandTexture, battleActivity.getVertexBufferObjectManager());
		sandSprite1.setScaleCenter(0, 0);
		sandSprite1.setScale(16f, 17.9375f);
		sandSprite1.setAlpha(0.5f);
		sandSprite1.setVisible(false);
		battleActivity.getBattleScene().attachChild(sandSprite1);
		
		final Sprite sandSprite2 = new Sprite(0, 0, sandTexture, battleActivity.getVertexBufferObjectManager());
		sandSprite2.setScaleCenter(0, 0);
		sandSprite2.setScale(16f, 17.9375f);
		sandSprite2.setAlpha(0.5f);
		sandSprite2.setVisible(false);
		battleActivity.getBattleScene().attachChild(sandSprite2);
		
		final AtkTwinEarthWind wind = this;
		
		final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));			
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {				
				
				tornadoSprite.setVisible(true);
				sandSprite1.setVisible(true);
				sandSprite2.setVisible(true);
				
				IEntityModifier.IEntityModifierListener sand1Listener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						SoundFxPlayer.playSound("magic_sand");
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						sandSprite1.setX(-256f);
						
						IEntityModifier.IEntityModifierListener sand1Listener = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								SoundFxPlayer.playSound("magic_sand");
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								sandSprite1.setX(-256f);								
								
								IEntityModifier.IEntityModifierListener sand1Listener = new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										SoundFxPlayer.playSound("magic_sand");
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										sandSprite1.setX(-256f);									
										
										IEntityModifier.IEntityModifierListener sand1Listener = new IEntityModifier.IEntityModifierListener() {
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												SoundFxPlayer.playSound("magic_sand");
											}
											
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												sandSprite1.setX(-256f);									
												
												IEntityModifier.IEntityModifierListener sand1Listener = new IEntityModifier.IEntityModifierListener() {
													@Override
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
														SoundFxPlayer.playSound("magic_sand");
													}
													
													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {												
													}
												};
													
												sandSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, sand1Listener));
											}
										};
											
										sandSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, sand1Listener));
									}
								};
											
								sandSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, sand1Listener));
							}
						};
											
						sandSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, sand1Listener));
					}
				};
							
				sandSprite1.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, sand1Listener));
				
				IEntityModifier.IEntityModifierListener sand2Listener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						sandSprite2.setX(-256f);
						
						IEntityModifier.IEntityModifierListener sand2Listener = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								sandSprite2.setX(-256f);								
								
								IEntityModifier.IEntityModifierListener sand2Listener = new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										sandSprite2.setX(-256f);									
										
										IEntityModifier.IEntityModifierListener sand2Listener = new IEntityModifier.IEntityModifierListener() {
											
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
											
											}
											
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {												
											}
										};
											
										sandSprite2.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, sand2Listener));
									}
								};
											
								sandSprite2.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, sand2Listener));
							}
						};
											
						sandSprite2.registerEntityModifier(new MoveXModifier(1.37f, -256f, 256f, sand2Listener));
					}
				};
							
				sandSprite2.registerEntityModifier(new MoveXModifier(0.685f, 0, 256f, sand2Listener));
				
								
				IEntityModifier.IEntityModifierListener tornadoListener = new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {						
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {						
						battleActivity.runOnUpdateThread(new Runnable(){
							public void run(){
		        				battleActivity.getBattleScene().detachChild(sandSprite1);
		        				battleActivity.getBattleScene().detachChild(sandSprite2);
		        				battleActivity.getBattleScene().detachChild(tornadoSprite);
		        			}
		        		});	
						// Resolves through counterExecute, so only the counter caster's damage
						// applies.
						wind.counterExecute(user, target, xCoord, yCoord, battleActivity);						
					}				
				};
				
				tornadoSprite.registerEntityModifier(new MoveXModifier(5.5f,tornadoSprite.getX(),tornadoSprite.getX(),tornadoListener));				
			}			
		};
								        							
		// The caster's cast time, taken as a float, sets how long the pose holds before the
		// effects appear; a value of 2.0 would hold it two seconds.
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime().floatValue(), user.getSprite().getY(),user.getSprite().getY(),castListener));
		user.castSpell("spell_earth");
		user.setCurrentSprite("cast");		
	}
	
	@Override
	public String getId() {
		return "twinearthwind";
	}
	
	/**
	 * Sort order, cost, PP and base cast time all reuse AttackManager's FOCUSEARTH constants.
	 */
	@Override
	public Integer getSortOrder(){
		return AttackManager.SortOrder.FOCUSEARTH;
	}
	
	@Override
	public String getName() {
		return "Twincast: Sandstorm";
	}

	@Override
	public String getShortDescription(){
		// Both descriptions are empty strings.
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
	public Float getCalculatedTime(GenericCharacter user){
		// AttackManager.calculatedTime derives the actual time from the user and the FOCUSEARTH
		// base time.
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	@Override
	public Range getRange() {
		return Range.allNoDeg();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		// Returns true for every user, whatever their resources.
		return true;
	}
	
	@Override
	public String getOutOfBattleCast(){
		// Returns the string "false", not a boolean.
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
	public BattleCharacter getUser1() {
		return user1;
	}

	/**
	 * Must be set, along with user2, before animate or executeAttack runs, since both read these
	 * fields without a null check.
	 */
	@Override
	public void setUser1(BattleCharacter user1) {
		this.user1=user1;
	}

	@Override
	public BattleCharacter getUser2() {
		return user2;
	}

	@Override
	public void setUser2(BattleCharacter user2) {
		this.user2=user2;
	}
	
	@Override
	public boolean isRepeatable(){
		return false;
	}
	
}
