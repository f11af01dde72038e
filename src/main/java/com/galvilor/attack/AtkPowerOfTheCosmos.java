/*
 * Runs a battle spell that plays a long staged animation and then deals damage to the opposing
 * characters found in the attack's range. animate is the entry point. A cast-length timer on the
 * user's sprite starts a chain of entity-modifier listeners: when each stage finishes, its
 * listener attaches the next sprite and starts that sprite's movement. The last listener detaches
 * all effect sprites and calls executeAttack, which computes magic damage for each target and
 * hands it to that target's damage animation. currentPP is the only state kept between casts.
 */
package com.galvilor.attack;

import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkPowerOfTheCosmos implements Attack {

	/**
	 * Uses left for this attack; set to AttackManager.PP.POWEROFTHECOSMOS on construction and
	 * changed only through setCurrentPP.
	 */
	private Integer currentPP;
	
	public AtkPowerOfTheCosmos() {
		currentPP = getMaxPP();
	}
	
	/**
	 * Applies the effect once the animation is over; xCoord and yCoord are the centre from which
	 * Battle.getPositionsInRange works out the covered positions.
	 */
	public void executeAttack(final BattleCharacter user, final BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// Get the targets
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), xCoord, yCoord);
		// The user's enemy flag is passed so that targets are chosen relative to the user's side.
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());
		
		// With nobody in range, no damage animation runs, so the battle timer is unpaused and the
		// user set back to standing directly, on the UI thread.
		if (targets.isEmpty()) {
			battleActivity.runOnUiThread(new Runnable() {
	            public void run() {
	            	battleActivity.setPauseTimer(false);
	            	user.setCurrentSprite("stand");
	            }
	        });
		} else {
			// counter is 1-based, so only the last target, where counter equals the list size, is
			// flagged as final; with three targets the flags are false, false, true.
			int counter = 0;
			for (BattleCharacter tar : targets) {
				counter++;
				tar.setFinalTarget(counter == targets.size());
				// Damage is the magic damage for this attack's type and modifier, plus the user's
				// fire power, minus the target's; 40.6 magic damage, user fire power 10 and target
				// fire power 4 give 46.6, which intValue truncates to 46.
				Double damageToTake = AttackManager.getMagicDamage(getModifier(user), user, tar, getType()) 
									+ user.getFirePow() - tar.getFirePow(); // Double
	    		user.setRawDamageToDeal(damageToTake.intValue());
	    		// The raw damage is stored on the user before buff resolution and read back
	    		// afterwards, so changes made there reach the target; the stored value is
	    		// overwritten for each target in turn.
	    		user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");
	    		// The same last-target test is passed to animateDamage, and the damage goes
	    		// through AttackManager.randModifier10 first.
	    		tar.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(),
						user, battleActivity, this, counter == targets.size());
			}
		}
	}
	
	/**
	 * Enemies and player characters use separate damage modifiers for this spell.
	 */
	private Double getModifier(BattleCharacter user) {
		return user.getIsEnemy() ? AttackManager.Modifier.POWEROFTHECOSMOS_ENEMY : AttackManager.Modifier.POWEROFTHECOSMOS;
	}
	
	/**
	 * There is no field effect: null is returned, and getOutOfBattleCast reports "false".
	 */
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	/**
	 * The backdrop fades in over 0.67 s, then four sprites cross the screen one after another in 1
	 * s, 1 s, 1 s and 0.5 s, so damage lands about 4.17 s after the user's cast time ends.
	 */
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
		user.rightPosition();
		
		// Create sprites
		ITextureRegion planetTexture1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), 
				battleActivity, "animation_earth.png", 0, 0);
		ITextureRegion planetTexture2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), 
				battleActivity, "animation_sun.png", 65, 0);
		ITextureRegion planetTexture3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), 
				battleActivity, "animation_sun_ice.png", 130, 0);
		ITextureRegion planetTexture4 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), 
				battleActivity, "animation_cannonball.png", 195, 0);
		ITextureRegion spaceTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), 
				battleActivity, "animation_space.png", 0, 65);
		Sprite spaceSprite = new Sprite(0, 0, spaceTexture, battleActivity.getVertexBufferObjectManager());
		// Scaling from the top-left corner keeps the backdrop anchored at the origin while it
		// grows fourfold; alpha starts at 0 so it stays invisible until the fade-in.
		spaceSprite.setScaleCenter(0,0);
		spaceSprite.setScale(4);
		spaceSprite.setAlpha(0.0f);
		spaceSprite.setZIndex(Integer.MAX_VALUE - 100); // draw the space backdrop above the battle scene
		battleActivity.getBattleScene().attachChild(spaceSprite);
		battleActivity.sortChildren();
		// Each planet scales from its top-left corner, so the given position is where that corner
		// sits; the planets are not attached yet and appear only when their stage comes.
		Sprite planetSprite1 = new Sprite(-200, 400, planetTexture1, battleActivity.getVertexBufferObjectManager());
		planetSprite1.setScaleCenter(0,0);
		planetSprite1.setScale(2);
		Sprite planetSprite2 = new Sprite(400, 100, planetTexture2, battleActivity.getVertexBufferObjectManager());
		planetSprite2.setScaleCenter(0,0);
		planetSprite2.setScale(2);
		Sprite planetSprite3 = new Sprite(-100, -100, planetTexture3, battleActivity.getVertexBufferObjectManager());
		planetSprite3.setScaleCenter(0,0);
		planetSprite3.setScale(2);
		// This sprite is drawn at eight times size, four times the scale of the other three.
		Sprite planetSprite4 = new Sprite(200, -270, planetTexture4, battleActivity.getVertexBufferObjectManager());
		planetSprite4.setScaleCenter(0,0);
		planetSprite4.setScale(8);
		
		// Set up animation timing/sounds
		final AtkPowerOfTheCosmos cosmos = this;
        // The start of the cast timer plays the user's own "magic" sound effect.
        IEntityModifierListener castListener = new IEntityModifierListener() {
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            	SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));   	
            }

            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            	// Fade in the space background 
            	IEntityModifierListener spaceListener = new IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						SoundFxPlayer.playSound("magic_lightbarrage");
					}

					// Each stage's finish attaches the next sprite and registers its move with the
					// next listener, so the stages run strictly in order and each one's start
					// plays the barrage sound.
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						// Shoot the planets across the screen
						battleActivity.getBattleScene().attachChild(planetSprite1);
						IEntityModifierListener planetListener1 = new IEntityModifierListener() {
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								SoundFxPlayer.playSound("magic_lightbarrage");
							}

							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								// 2
								battleActivity.getBattleScene().attachChild(planetSprite2);
								IEntityModifierListener planetListener2 = new IEntityModifierListener() {
									public void onModifierStarted(IModifier<IEntity> pModifier,
											IEntity pItem) {
										SoundFxPlayer.playSound("magic_lightbarrage");
									}

									public void onModifierFinished(IModifier<IEntity> pModifier,
											IEntity pItem) {
										// 3
										battleActivity.getBattleScene().attachChild(planetSprite3);
										IEntityModifierListener planetListener3 = new IEntityModifierListener() {
											public void onModifierStarted(IModifier<IEntity> pModifier,
													IEntity pItem) {
												SoundFxPlayer.playSound("magic_lightbarrage");
											}

											public void onModifierFinished(IModifier<IEntity> pModifier,
													IEntity pItem) {
												// 4
												battleActivity.getBattleScene().attachChild(planetSprite4);
												IEntityModifierListener planetListener4 = new IEntityModifierListener() {
													public void onModifierStarted(IModifier<IEntity> pModifier,
															IEntity pItem) {
														SoundFxPlayer.playSound("magic_lightbarrage");
													}

													public void onModifierFinished(IModifier<IEntity> pModifier,
															IEntity pItem) {
														// Removal is queued with runOnUpdateThread, so the
														// children are not taken off the scene while the
														// engine is still running this modifier; the
														// backdrop goes together with the planets.
														battleActivity.runOnUpdateThread(new Runnable() {
												            public void run() {
												        		battleActivity.getBattleScene().detachChild(planetSprite1);
												        		battleActivity.getBattleScene().detachChild(planetSprite2);
												        		battleActivity.getBattleScene().detachChild(planetSprite3);
												        		battleActivity.getBattleScene().detachChild(planetSprite4);
												        		battleActivity.getBattleScene().detachChild(spaceSprite);
												        	}
												        });
														// Damage is applied only after every effect stage
														// has finished, and the supernova sound plays as the
														// hits start.
														cosmos.executeAttack(user, target, xCoord, yCoord, battleActivity);
														SoundFxPlayer.playSound("magic_supernova");
													}
												};
												// Moves from (200, -270) to (-76, -44) in 0.5 s, the
												// shortest stage.
												planetSprite4.registerEntityModifier(new MoveModifier(0.5f, planetSprite4.getX(), -76.0f, planetSprite4.getY(), -44.0f, planetListener4));
											}
										};
										// Moves from (-100, -100) to (300, 287) in one second.
										planetSprite3.registerEntityModifier(new MoveModifier(1.0f, planetSprite3.getX(), 300.0f, planetSprite3.getY(), 287.0f, planetListener3));
									}
								};
								// Only x changes, from 400 to -200, while y stays at 100.
								planetSprite2.registerEntityModifier(new MoveXModifier(1.0f, planetSprite2.getX(), -200, planetListener2));
							}
						};
						// Moves from (-200, 400) to (300, 50); 100.0f / 2 is 50.
						planetSprite1.registerEntityModifier(new MoveModifier(1.0f, planetSprite1.getX(), 300.0f, planetSprite1.getY(), 100.0f / 2, planetListener1));

					}
				};
				// Fades the backdrop from fully transparent to opaque in 0.67 s before the first
				// planet starts.
				spaceSprite.registerEntityModifier(new AlphaModifier(0.67f, 0.0f, 1.0f, spaceListener));
            }

        };

        // Animate the character casting the spell
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), 
        				user.getSprite().getY(), user.getSprite().getY(), castListener));
        // The MoveYModifier above has equal start and end Y, so it does not move the sprite; it
        // only times the user's cast and starts the chain. The spell cast and the cast pose follow
        // once the timer is registered.
        user.castSpell("spell_time");
        user.setCurrentSprite("cast");
	}
	
	/**
	 * A counter applies the same effect as a normal cast.
	 */
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
	
	/**
	 * The counter animation is the normal one, which itself ends by calling executeAttack.
	 */
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		animate(user, target, xCoord, yCoord, battleActivity);
	}
	
	public String getId() {
		return "powerofthecosmos";
	}
	
	public Integer getSortOrder() {
		return AttackManager.SortOrder.POWEROFTHECOSMOS;
	}
	
	public String getName() {
		return "Power of the Cosmos";
	}
	
	public String getShortDescription() {
		return "Fire and time damage to a large area.";
	}
	
	public String getDescription() {
		return "Warp time and space to deal fire and time damage to all enemies.";
	}
	
	public String getType() {
		return "spell_time";
	}
	/**
	 * The cost is fixed; the user argument is not consulted.
	 */
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.POWEROFTHECOSMOS;
	}
	
	public String getSpecialCost() {
		return null;
	}
	
	public Integer getMaxPP() {
		return AttackManager.PP.POWEROFTHECOSMOS;
	}
	
	public Integer getCurrentPP() {
		return currentPP;
	}
	
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}
	
	public Float getBaseTime() {
		return AttackManager.CastTime.POWEROFTHECOSMOS;
	}
	
	/**
	 * The base cast time is adjusted for each user by AttackManager.calculatedTime.
	 */
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}
	
	/**
	 * This range is what executeAttack passes to Battle.getPositionsInRange.
	 */
	public Range getRange() {
		return Range.allNoDeg();
	}

	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}
	
	public String getOutOfBattleCast() {
		return "false";
	}
	
	public boolean hideInMenu() {
		return false;
	}
	
	public boolean showName() {
		return true;
	}
	
	public boolean isRepeatable() {
		return true;
	}
	
}
