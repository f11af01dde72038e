/*
 * Casts a sleep attack on every enemy around the user, in two phases. animate shows the cast pose,
 * waits the cast time through a MoveYModifier whose start and end Y are equal, then pauses the
 * music, plays the lullaby and spins three note sprites outward around the user. After another 4.5
 * second wait of the same kind it unpauses the music, detaches the notes on the update thread and
 * calls executeAttack. executeAttack hits everything in range, deals damage and queues sleep on
 * stunnable targets. The spin handlers, radii and angles are instance fields shared by every cast
 * on the same object.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffSleep;
import com.galvilor.main.Battle;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkLullaby implements Attack{

	/**
	 * Filled from getMaxPP when the object is built, so a new attack starts with full PP.
	 */
	private Integer currentPP = getMaxPP();
	/**
	 * Held in fields rather than locals so each anonymous handler can name itself and unregister
	 * itself from inside its own onUpdate.
	 */
	private IUpdateHandler spin1;
	private IUpdateHandler spin2;
	private IUpdateHandler spin3;
	/**
	 * Each note has its own radius and angle. They go back to their starting values only in the
	 * branch that ends a spin, which readies them for the next cast.
	 */
	private double _radius1 = 0;
	private double _radius2 = 0;
	private double _radius3 = 0;
	private double _angle1 = 0;
	/**
	 * The three notes start at different angles, so they begin at separate points of the circle
	 * instead of stacking.
	 */
	private double _angle2 = 90;
	private double _angle3 = 180;
	/**
	 * Centre of the spiral. animate sets it to the user's position plus 24 before the spin
	 * handlers read it.
	 */
	double _center_point_x=0;
	double _center_point_y=0;
	/**
	 * Added to the angle as _speed times the seconds elapsed, so the angle grows by 4 per second
	 * of game time whatever the frame rate.
	 */
	float _speed = 4;

	/**
	 * Targets are found from the user's own battle coordinates and this attack's range, so target,
	 * xCoord and yCoord are ignored here.
	 */
	@Override
	public void executeAttack(final BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {

		//Get the list of positions we want to hit
		List<BattlePosition> positions = Battle.getPositionsInRange(getRange(), user.getBattleCoordX(), user.getBattleCoordY());

		//Use the positions to get all targets
		List<BattleCharacter> targets = LoadedSave.getBattle().getTargetsInRange(positions, user.getIsEnemy());

		//Did we get anything?
		if (targets.isEmpty()) {

			//Miss
			battleActivity.runOnUiThread(new Runnable() {
				// When nothing is in range, this is the only work done: the timer is unpaused and
				// the user stands, with no damage or debuffs.
				@Override
				public void run() {
					battleActivity.setPauseTimer(false);
					user.setCurrentSprite("stand");
				}
			});

		}
		else {

			// Counts targets so the last one can be flagged. With three targets, the flags come
			// out false, false, true.
			Integer counter = 0;

			//Go through each
			for (BattleCharacter tar : targets) {

				//Targeting goes out to executed for display. Use it for generic damage too
				counter++;
				tar.setFinalTarget(counter == targets.size());

				//Set the raw damage
				user.setRawDamageToDeal(100);

				//Handle all the damage
				user.resolveBuffsDealDamage(battleActivity, this, tar, true, "magic");

				//If it can stun, lull to sleep
				if (tar.getCanStun()){
					// The sleep debuff's value comes from the user's LCK. It is added to the
					// user's debuff list, which animateDebuffs reads on the next line.
					user.getDebuffsToApply().add(new DebuffSleep(user.getLck()));
				}

				//Animate the debuffs
				tar.animateDebuffs(user.getDebuffsToApply(), user, battleActivity, this, counter == targets.size());
				// Sets the user's sprite back to standing once per target.
				user.setCurrentSprite("stand");

			}

		}

	}

	/**
	 * No effect outside battle. getOutOfBattleCast also reports "false".
	 */
	@Override
	public String executeAttack(FieldCharacter user, FieldCharacter target) {
		return null;
	}

	@Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

		//Face right
		user.rightPosition();

		//Create the notes moving all around
		final ITiledTextureRegion noteTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)battleActivity.getAttackTextureAtlas(), battleActivity, "animation_music.png", 0, 0, 2, 1);
		// All three notes start on the same spot, offset 24 from the user's position. The spin
		// handlers move them from there.
		final AnimatedSprite noteSprite1 = new AnimatedSprite(user.getX()+24, user.getY()+24, noteTexture, battleActivity.getVertexBufferObjectManager());
		final AnimatedSprite noteSprite2 = new AnimatedSprite(user.getX()+24, user.getY()+24, noteTexture, battleActivity.getVertexBufferObjectManager());
		final AnimatedSprite noteSprite3 = new AnimatedSprite(user.getX()+24, user.getY()+24, noteTexture, battleActivity.getVertexBufferObjectManager());
		//Animate
		noteSprite1.animate(new long[]{200, 200}, new int[]{0, 1}, IAnimationData.LOOP_CONTINUOUS);
		// This note starts on the other tile, so its two frames alternate out of step with notes 1
		// and 3.
		noteSprite2.animate(new long[]{200, 200}, new int[]{1, 0}, IAnimationData.LOOP_CONTINUOUS);
		noteSprite3.animate(new long[]{200, 200}, new int[]{0, 1}, IAnimationData.LOOP_CONTINUOUS);

		_center_point_x = user.getX()+24;
		_center_point_y = user.getY()+24;

		// Inside the listeners, this refers to the listener, so the attack is captured here to
		// call executeAttack.
		final AtkLullaby lullaby = this;

		//Once the cast time is over, play the lullaby
		IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

				//Play the sound effect
				SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				//Pause music
				MusicPlayer.pauseMusic();

				SoundFxPlayer.playSound("magic_lullaby");

				//Attach it to the battle scene
				battleActivity.getBattleScene().attachChild(noteSprite1);
				battleActivity.getBattleScene().attachChild(noteSprite2);
				battleActivity.getBattleScene().attachChild(noteSprite3);

				//Handle circular spinning
				spin1 = new IUpdateHandler() {
					public void reset() {
					}

					public void onUpdate(float pSecondsElapsed) {
						// The radius grows by 1 on each update, not by time. A note is placed
						// while the radius is 1 to 127. On the update that makes it 128, the note
						// is hidden, reset and unregistered.
						_radius1 += 1;

						if (_radius1 < 128) {
							_angle1 += _speed*pSecondsElapsed;
							// The position is a point on a circle of the current radius around the
							// centre. As both radius and angle grow, the note traces an outward
							// spiral.
							double _x = _radius1 * Math.cos(_angle1) + _center_point_x;
							double _y = _radius1 * Math.sin(_angle1) + _center_point_y;

							noteSprite1.setPosition((float) _x, (float) _y);    
						} 
						else {
							_radius1 = 0;
							_angle1 = 0;
							noteSprite1.setVisible(false);
							// Removes this handler from the sprite, so the note stops moving and
							// stays hidden until the sprite is detached.
							noteSprite1.unregisterUpdateHandler(spin1);
						}
					}
				};

				// Registered on the note itself, so its updates run only while the note is
				// attached to the scene.
				noteSprite1.registerUpdateHandler(spin1);

				//Handle circular spinning
				spin2 = new IUpdateHandler() {
					public void reset() {
					}

					public void onUpdate(float pSecondsElapsed) {
						_radius2 += 1;

						if (_radius2 < 128) {
							_angle2 += _speed*pSecondsElapsed;
							double _x = _radius2 * Math.cos(_angle2) + _center_point_x;
							double _y = _radius2 * Math.sin(_angle2) + _center_point_y;

							noteSprite2.setPosition((float) _x, (float) _y);    
						} 
						else {
							_radius2 = 0;
							_angle2 = 90;
							noteSprite2.setVisible(false);
							noteSprite2.unregisterUpdateHandler(spin2);
						}
					}
				};

				noteSprite2.registerUpdateHandler(spin2);

				//Handle circular spinning
				spin3 = new IUpdateHandler() {
					public void reset() {
					}

					public void onUpdate(float pSecondsElapsed) {
						_radius3 += 1;

						if (_radius3 < 128) {
							_angle3 += _speed*pSecondsElapsed;
							double _x = _radius3 * Math.cos(_angle3) + _center_point_x;
							double _y = _radius3 * Math.sin(_angle3) + _center_point_y;

							noteSprite3.setPosition((float) _x, (float) _y);    
						} 
						else {
							_radius3 = 0;
							_angle3 = 180;
							noteSprite3.setVisible(false);
							noteSprite3.unregisterUpdateHandler(spin3);
						}
					}
				};

				noteSprite3.registerUpdateHandler(spin3);


				//Once it's finished, remove it and go to next part
				IEntityModifier.IEntityModifierListener lullabyListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						//Do nothing here
					}

					// Runs when the fixed 4.5 second wait ends. The notes are detached whether or
					// not their spins have finished.
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

						//Unpause music
						MusicPlayer.unpauseMusic();

						//Detach note sprites
						battleActivity.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								// Detaching runs on the update thread because it changes the scene
								// graph.
								battleActivity.getBattleScene().detachChild(noteSprite1);
								battleActivity.getBattleScene().detachChild(noteSprite2);
								battleActivity.getBattleScene().detachChild(noteSprite3);
							}
						});

						//Execute the actual attack
						lullaby.executeAttack(user, target, xCoord, yCoord, battleActivity);

					}

				};

				//Wait for the music to end
				user.getSprite().registerEntityModifier(new MoveYModifier(4.5f, user.getY(), user.getY(), lullabyListener));

			}

		};

		//Wait for the cast time
		user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));

		//Play animation for body
		user.setCurrentSprite("cast");
	}

	/**
	 * A counter uses the same damage and debuff steps as a normal cast.
	 */
	@Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		//Use the regular execute
		executeAttack(user, target, xCoord, yCoord, battleActivity);
	}

	/**
	 * A counter plays the full cast and lullaby sequence, and that sequence ends by calling
	 * executeAttack.
	 */
	@Override
	public void counterAnimate(BattleCharacter user,
			BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity){
		//Use the regular animate
		animate(user, target, xCoord, yCoord, battleActivity);
	}

	@Override
	public String getId() {
		return "lullaby";
	}

	@Override
	public Integer getSortOrder() {
		return AttackManager.SortOrder.LULLABY;
	}

	@Override
	public String getName() {
		return "Lullaby";
	}

	@Override
	public String getShortDescription() {
		return "Sleep enemies.";
	}

	@Override
	public String getDescription() {
		return "Put enemies near the user to sleep. Asleep enemies are stunned, but will wake on damage.";
	}

	@Override
	public String getType() {
		return "melee_support";
	}

	@Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.LULLABY;
	}

	@Override
	public String getSpecialCost() {
		return null;
	}

	@Override
	public Integer getMaxPP() {
		return AttackManager.PP.LULLABY;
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
		return AttackManager.CastTime.LULLABY;
	}

	@Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, getBaseTime());
	}

	@Override
	public Range getRange() {
		// executeAttack passes this range to getPositionsInRange, together with the user's battle
		// coordinates.
		return Range.melee3();
	}

	@Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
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
