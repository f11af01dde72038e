package com.galvilor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.KeyEvent;
import com.galvilor.attack.BarBundle;
import com.galvilor.attack.BattlePosition;
import com.galvilor.buff.BuffDesperate;
import com.galvilor.buff.BuffFree;
import com.galvilor.buff.BuffMaxDamage;
import com.galvilor.buff.BuffSuperDodge;
import com.galvilor.buff.DebuffPoison;
import com.galvilor.enemy.Enemy;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;
import java.util.Map;
import java.util.Stack;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

public class BattleActivity extends SimpleBaseGameActivity {
	private BattleActivity battleActivity;
	
	private boolean paused = false;
	
	// whether the player is currently viewing the skit
	private boolean viewingSkit = false;
	
	// temporary sprites, such as the speech sprite at index 1
	private SparseArray< Sprite > tempSprites;
	
	// if the BACK button is pressed
	public void menuQuit() {
		
		// play select sound effect
		SoundFxPlayer.select();
		
		// show exit dialog
		runOnUiThread(new Runnable() {
			// Cancelling is disabled, so a choice is the only way to close the dialog.
			@Override
			public void run() {
				// declare the dialog and its list of listeners
				AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
				
				// set the dialog title
				b.setTitle("Exit Guy Quest?");
	
				// the dialog can only be closed by choosing an item
				b.setCancelable(false);
	
				// the list of items in the dialog
				String[] types = { "Yes", "No" };
	
				// set the list of items in the dialog and their action listeners
				b.setItems(types, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
	
						switch (which) {
						case 0: // okay button
							
							// Finishing alone would leave the process and its static state alive,
							// so the process is also ended.
							battleActivity.finish();
							System.exit(0);
							break;
						case 1: // cancel button
							
							// Choosing "No" returns to the battle with nothing else changed.
							SoundFxPlayer.playSound("cancel");
							break;
						}
					}
	
				});
	
				// show dialog
				b.show();
			}
		});
	}
	
	public void openDebugMenu() {
		
		// play menu sound effect
		SoundFxPlayer.select();
		
		// Dialogs must be built on the Android UI thread, while callers may be on the engine's
		// update thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// declare the dialog and its list of listeners
				AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
	
				// set the dialog title
				b.setTitle("Debug Menu");
	
				// the dialog can only be closed by choosing an item
				b.setCancelable(false);
	
				// the list of items in the dialog
				String[] types = { "Win Battle",   "Lose Battle", "Run", "Limit Break", "Max Damage",
								   "Heal", ( LoadedSave.getDeath() ? "No Death" : "Death" ), "Free", "Super Dodge", "Super Poison", "Stand", "Move", 
								   "Attack", "Hurt", "Dodge", "Die", "Weak", "Cast", "Melee", 
								   "Ranged", "Shield", "Victory", "Back" };
	
				// set the list of items in the dialog and their action listeners
				b.setItems(types, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
	
						switch (which) {
						case 0: // win battle
							winBattle();
							break;
						case 1: // lose battle
							loseBattle();
							break;
						case 2: // run
							runAway();
							break;
						case 3: // limit break
							// The party is accessed through three fixed getters, so every member
							// is buffed whether or not it is alive.
							LoadedSave.getBattle().getGuy().gainBuff(new BuffDesperate(), battleActivity);
							LoadedSave.getBattle().getBilly().gainBuff(new BuffDesperate(), battleActivity);
							LoadedSave.getBattle().getMikeRobb().gainBuff(new BuffDesperate(), battleActivity);
							
							break;
						case 4: // give max damage
							
							LoadedSave.getBattle().getGuy().gainBuff(new BuffMaxDamage(), battleActivity);
							LoadedSave.getBattle().getBilly().gainBuff(new BuffMaxDamage(), battleActivity);
							LoadedSave.getBattle().getMikeRobb().gainBuff(new BuffMaxDamage(), battleActivity);
							break;
						case 5: // heal all party members
							
							// record whether each one was alive at the moment of the heal
							boolean guyDead = LoadedSave.getBattle().getGuy().isAlive();
							// All three flags are read before any HP changes, so they reflect the
							// state at the moment of the heal.
							boolean billyDead = LoadedSave.getBattle().getBilly().isAlive();
							boolean mikeRobbDead = LoadedSave.getBattle().getMikeRobb().isAlive();

							// heal them to full hp/mp
							LoadedSave.getBattle().getGuy().setCurrentHP(LoadedSave.getBattle().getGuy().getMaxHP());
							LoadedSave.getBattle().getBilly().setCurrentHP( LoadedSave.getBattle().getBilly().getMaxHP());
							LoadedSave.getBattle().getMikeRobb().setCurrentHP( LoadedSave.getBattle().getMikeRobb().getMaxHP());
							
							LoadedSave.getBattle().getGuy().setCurrentMP( LoadedSave.getBattle().getGuy().getMaxMP());
							LoadedSave.getBattle().getBilly().setCurrentMP( LoadedSave.getBattle().getBilly().getMaxMP());
							LoadedSave.getBattle().getMikeRobb().setCurrentMP( LoadedSave.getBattle().getMikeRobb().getMaxMP());

							LoadedSave.getBattle().getGuy().setCurrentSprite("stand");
							LoadedSave.getBattle().getBilly().setCurrentSprite("stand");
							LoadedSave.getBattle().getMikeRobb().setCurrentSprite("stand");
							
							// stop touches on the sprites of those who were dead
							if (!guyDead) {
								
								// Touch is removed only from members whose isAlive() was false
								// before the heal, since the flags hold isAlive() despite their
								// names. Members already alive keep their touch areas.
								battleScene.unregisterTouchArea( LoadedSave.getBattle().getGuy().getSprite() );
							}
							if (!billyDead) {
								
								battleScene.unregisterTouchArea( LoadedSave.getBattle().getBilly().getSprite() );
							}
							if (!mikeRobbDead) {
								
								battleScene.unregisterTouchArea( LoadedSave.getBattle().getMikeRobb().getSprite() );
							}
							
							break;
						case 6: // death
							
							// play select sound effect
							SoundFxPlayer.select();

							LoadedSave.setDeath( !LoadedSave.getDeath() );
							
							break;
						case 7: // give free
							
							LoadedSave.getBattle().getGuy().gainBuff(new BuffFree(), battleActivity);
							LoadedSave.getBattle().getBilly().gainBuff(new BuffFree(), battleActivity);
							LoadedSave.getBattle().getMikeRobb().gainBuff(new BuffFree(), battleActivity);
							
							break;
						case 8: // give superdodge
							
							LoadedSave.getBattle().getGuy().gainBuff(new BuffSuperDodge(), battleActivity);
							LoadedSave.getBattle().getBilly().gainBuff(new BuffSuperDodge(), battleActivity);
							LoadedSave.getBattle().getMikeRobb().gainBuff(new BuffSuperDodge(), battleActivity);
							
							break;
						case 9: // super poison
							// Only Guy receives this debuff.
							LoadedSave.getBattle().getGuy().gainBuff(new DebuffPoison( 10, LoadedSave.getBattle().getGuy().getMaxHP() + 1), battleActivity);
							
							break;
						case 10: // STAND all sprites
							
							// From here on, the cases affect only the first ally and the first
							// enemy. The ally list is checked for emptiness, but the enemy list
							// needs at least one entry or get(0) throws.
							if (!LoadedSave.getBattle().getAllies().isEmpty())
								LoadedSave.getBattle().getAllies().get(0).setCurrentSprite("stand");
							
							LoadedSave.getBattle().getEnemies().get(0).setCurrentSprite("stand");
							break;
						case 11: // MOVE all sprites
							if (!LoadedSave.getBattle().getAllies().isEmpty())
								LoadedSave.getBattle().getAllies().get(0).setCurrentSprite("move");
							
							LoadedSave.getBattle().getEnemies().get(0).setCurrentSprite("move");
							break;
						case 12: // ATTACK all sprites
							if (!LoadedSave.getBattle().getAllies().isEmpty()) {
								LoadedSave.getBattle().getAllies().get(0).setCurrentSprite("attack");
								
								SoundFxPlayer.playSound(LoadedSave.getBattle().getAllies().get(0).getSoundEffects().get("attack"));
							}
							
							LoadedSave.getBattle().getEnemies().get(0).setCurrentSprite("attack");
							break;
						case 13: // HURT all sprites
							if (!LoadedSave.getBattle().getAllies().isEmpty()) {
								LoadedSave.getBattle().getAllies().get(0).setCurrentSprite("hurt");
								
								SoundFxPlayer.playSound(LoadedSave.getBattle().getAllies().get(0).getSoundEffects().get("hurt"));
							}
							
							LoadedSave.getBattle().getEnemies().get(0).setCurrentSprite("hurt");
							break;
						case 14: // DODGE all sprites
							if (!LoadedSave.getBattle().getAllies().isEmpty()) {
								LoadedSave.getBattle().getAllies().get(0).setCurrentSprite("dodge");
								
								// Dodge plays a fixed sound rather than one from the character's
								// sound map.
								SoundFxPlayer.playSound("weapon_miss");
							}
							
							LoadedSave.getBattle().getEnemies().get(0).setCurrentSprite("dodge");
							break;
						case 15: // DIE all sprites
							if (!LoadedSave.getBattle().getAllies().isEmpty()) {
								LoadedSave.getBattle().getAllies().get(0).setCurrentSprite("die");

								SoundFxPlayer.playSound(LoadedSave.getBattle().getAllies().get(0).getSoundEffects().get("die"));
							}
							
							LoadedSave.getBattle().getEnemies().get(0).setCurrentSprite("die");
							break;
						case 16: // WEAK all sprites
							if (!LoadedSave.getBattle().getAllies().isEmpty())
								LoadedSave.getBattle().getAllies().get(0).setCurrentSprite("weak");
							
							LoadedSave.getBattle().getEnemies().get(0).setCurrentSprite("weak");
							break;
						case 17: // CAST all sprites
							if (!LoadedSave.getBattle().getAllies().isEmpty()) {
								LoadedSave.getBattle().getAllies().get(0).setCurrentSprite("cast");

								SoundFxPlayer.playSound(LoadedSave.getBattle().getAllies().get(0).getSoundEffects().get("magic"));
							}
							
							LoadedSave.getBattle().getEnemies().get(0).setCurrentSprite("cast");
							break;
						case 18: // MELEE all sprites
							if (!LoadedSave.getBattle().getAllies().isEmpty())
								LoadedSave.getBattle().getAllies().get(0).setCurrentSprite("melee");
							
							LoadedSave.getBattle().getEnemies().get(0).setCurrentSprite("melee");
							break;
						case 19: // RANGED all sprites
							if (!LoadedSave.getBattle().getAllies().isEmpty())
								LoadedSave.getBattle().getAllies().get(0).setCurrentSprite("ranged");
							
							LoadedSave.getBattle().getEnemies().get(0).setCurrentSprite("ranged");
							break;
						case 20: // SHIELD all sprites
							if (!LoadedSave.getBattle().getAllies().isEmpty())
								LoadedSave.getBattle().getAllies().get(0).setCurrentSprite("shield");
							
							LoadedSave.getBattle().getEnemies().get(0).setCurrentSprite("shield");
							break;
						case 21: // VICTORY all sprites
							if (!LoadedSave.getBattle().getAllies().isEmpty()) {
								LoadedSave.getBattle().getAllies().get(0).setCurrentSprite("victory");

								SoundFxPlayer.playSound(LoadedSave.getBattle().getAllies().get(0).getSoundEffects().get("critical"));
							}
							
							LoadedSave.getBattle().getEnemies().get(0).setCurrentSprite("victory");
							break;
						default: // back
							
							// play cancel sound effect
							SoundFxPlayer.playSound("cancel");
							break;
						}
					}
	
				});
	
				// show dialog
				b.show();
			}
		});
	}
	
	public void sortChildren() {
		// sorts the scene's children on the update thread
		
		battleActivity.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				
				// Sorting runs on the update thread so it cannot race the engine's own update and
				// draw of the children.
				battleScene.sortChildren();
			}
		});
	}
	
	/**
	 * The decoy borrows Billy's texture region and data but uses the silent sound set. It is
	 * placed and animated at the ally's grid coordinates.
	 */
	public void addDecoy(final BattleCharacter ally, final Integer allyNumber) {
		// add a decoy that uses billy's sprite

		// create a new sprite
		final AnimatedSprite sprite = new AnimatedSprite( ( ally.getBattleCoordX().intValue() - 1 ) * 51 - 6,
											( ally.getBattleCoordY().intValue() - 1 ) * 51 + 18,
											LoadedSave.getBattle().getBilly().getSprite().getTiledTextureRegion(), battleActivity.getVertexBufferObjectManager() );
		// The new sprite is assigned before the ally's position is read for the smoke cube below.
		ally.setSprite(sprite);
		
		// apply a zindex based on y position so closer sprites get overlap priority
		sprite.setZIndex( Integer.MAX_VALUE - ( 5 - ally.getBattleCoordY().intValue() ) );
		// Row 5 gets Integer.MAX_VALUE and row 1 gets MAX_VALUE - 4, so lower rows draw over
		// higher ones once the scene is sorted. A row above 5 would wrap around to a negative
		// index.
		battleActivity.getBattleScene().attachChild(sprite);

		// set sprite data
		ally.setData( LoadedSave.getBattle().getBilly().getData() );
		ally.setSoundEffects( Enemy.getEnemySoundsById("silent") );
		ally.initializeSubSprites(-1, false, null, battleActivity.getCharacterTextureMap().get("weak"), battleActivity.getCharacterTextureMap().get("magic"), battleActivity.getCharacterTextureMap().get("debuffshow"), battleActivity);
		ally.setCurrentSprite("stand");
		// Decoys always face right, whatever the facing of the character whose sprite they copy.
		ally.setFacingLeft(false);
		
		// create the new spawn sprite
		final AnimatedSprite smokeSprite = new AnimatedSprite( 16.0F + ally.getX(),
				   								16.0F + ally.getY(),
				   								battleActivity.getCharacterTextureMap().get("cube"),
				   								battleActivity.getVertexBufferObjectManager() );

		// Scaling happens around the sprite's centre, so the 16-pixel offset above sets where the
		// enlarged cube sits.
		smokeSprite.setScale(2.0F);
		battleActivity.getBattleScene().attachChild(smokeSprite);
		
		// create spawn animation
		final long[] smokeAnimationFrameDuration = { 100, 100, 100, 100, 100 };
		// There are five 100 ms frames, ending on frame 0, for 500 ms in all. A loop count of 0
		// plays the sequence once.
		final int[] smokeAnimationFrameIndex = { 1, 2, 3, 4, 0 };
		
		// have the sprite animate once
		smokeSprite.animate(new AnimationData(smokeAnimationFrameDuration, smokeAnimationFrameIndex, 0 ));

		// create a listener that plays a sound when the cube appears and removes it when done
		IEntityModifier.IEntityModifierListener cubeListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

				SoundFxPlayer.playSound("magic_fireball");
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				// after the modifier completes, delete the entity.
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {

						// Detaching is deferred to the next update so the sprite is not removed
						// while its own modifier is still being processed.
						battleActivity.getBattleScene().detachChild(smokeSprite);
						
						// sort children based on depth
						battleActivity.sortChildren();
					}
				});
			}
		};
		
		// create an entity modifier that keeps the cube in place for a moment and assign a listener
		MoveYModifier ymod = new MoveYModifier( 0.4F, smokeSprite.getY(), smokeSprite.getY(), cubeListener );
		
		// register the modifier
		smokeSprite.registerEntityModifier(ymod);
	}
	
	@Override
	public void onPauseGame() {
		// The engine is paused first, then the music, and resuming happens in the same order.
		super.onPauseGame();
		
		// pause the music when the game is paused
		MusicPlayer.pauseMusic();
	}
	@Override
	public void onResumeGame() {
		super.onResumeGame();
		
		// unpause the music when the game is resumed
		MusicPlayer.unpauseMusic();
	}
	
	@Override
	public boolean onKeyUp(int pKeyCode, KeyEvent pEvent) {
		
		// if it is an action up event
		if (pEvent.getAction() == KeyEvent.ACTION_UP) {
			
			// Back, Menu and App Switch are consumed here, so the system's default handling for
			// them never runs during battle.
			switch(pKeyCode) {

				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_APP_SWITCH: // open exit dialog
					
					menuQuit();
					return true;
					
				// The debug menu opens from a D key release whenever this activity has focus.
				case KeyEvent.KEYCODE_D: // open debug menu
					
					openDebugMenu();
					return true;
				// Any other key gets the base class handling.
				default:
					// else continue normally
					return super.onKeyUp(pKeyCode, pEvent);
			}
		}
		
		// else continue normally
		return super.onKeyUp(pKeyCode, pEvent);
	}
	
	public void unregisterPartyTouch() {
		
		// stop touches on each party member's sprite
		for (BattleCharacter member : LoadedSave.getBattle().getParty()) {

			battleScene.unregisterTouchArea(member.getSprite());
		}
	}

	public Sprite getSpeechSprite() {
		
		// Index 1 holds the speech sprite. SparseArray returns null if nothing is stored there.
		return this.tempSprites.get(1);
	}

	public boolean getPaused() {

		return this.paused;
	}

	public void setPaused(boolean paused) {

		this.paused = paused;
	}

	public Map< String, ITextureRegion > getBackgroundTextureMap() {

		return this.backgroundTextureMap;
	}
	public void setBackgroundTextureMap(Map< String, ITextureRegion > backgroundTextureMap) {

		this.backgroundTextureMap = backgroundTextureMap;
	}

	 public Camera getmCamera() {
	
	     return this.mCamera;
	 }
	
	 public void setmCamera(Camera pCamera) {
		
		 this.mCamera = pCamera;
	
	 }

	public Scene getBattleScene() {

		return this.battleScene;
	}

	public void setBattleScene(Scene char_scene) {

		this.battleScene = char_scene;
	}

	public Map< String, BarBundle > getBarSprites() {

		return this.barSprites;
	}

	public void setBarSprites(Map< String, BarBundle > barSprites) {

		this.barSprites = barSprites;
	}

	public Double getAttackTimerCurrentTime() {

		return this.attackTimerCurrentTime;
	}

	public void setAttackTimerCurrentTime(Double attackTimerCurrentTime) {

		this.attackTimerCurrentTime = attackTimerCurrentTime;
	}

	public boolean getMoving() {
		
		return this.moving;
	}

	public void setMoving(boolean moving) {
		
		this.moving = moving;
	}

	/**
	 * This returns the live stack, so callers that pop from it change the activity's state.
	 */
	public Stack< BattlePosition > getMovesToSelect() {

		return this.movesToSelect;
	}

	public void setMovesToSelect(Stack< BattlePosition > positionsToSelect) {

		this.movesToSelect = positionsToSelect;
	}

	public boolean getConfirmMove() {

		return this.confirmMove;
	}

	public void setConfirmMove(boolean moveConfirmed) {

		this.confirmMove = moveConfirmed;
	}

	public boolean getExecuteReady() {

		return this.executeReady;
	}

	public void setExecuteReady(boolean executeReady) {

		this.executeReady = executeReady;
	}

	public boolean getPauseTimer() {

		return this.pauseTimer;
	}

	/**
	 * The top message is cleared on every call, even when the pause value is not changed.
	 */
	public void setPauseTimer(boolean pauseTimer) {
		
		// clear the top text
		this.clearTopMessage();
		
		// while a skit is being viewed
		if (this.viewingSkit) {
			
			// then force this pause to be true until the text is exited out of
			battleActivity.pauseTimer = true;
		}
		
		else {
		
			battleActivity.pauseTimer = pauseTimer;
		}
	}

	public Integer getTimerLoop() {

		return this.timerLoop;
	}

	public void setTimerLoop(Integer timerLoop) {

		this.timerLoop = timerLoop;
	}

	public ITextureAtlas getAttackTextureAtlas() {

		return this.attackTextureAtlas;
	}

	public void setAttackTextureAtlas(ITextureAtlas attackTextureAtlas) {

		this.attackTextureAtlas = attackTextureAtlas;
	}

	public Map< String, ITiledTextureRegion > getCharacterTextureMap() {
		
		return this.characterTextureMap;
	}

	public void setCharacterTextureMap(Map< String, ITiledTextureRegion > characterTextureMap) {
		
		this.characterTextureMap = characterTextureMap;
	}

	public Double getAttackTimerCurrentAttackTime() {

		return this.attackTimerCurrentAttackTime;
	}

	private Map< String, ITextureRegion > backgroundTextureMap;

	private Camera mCamera;

	// All scenes will be all childed (attached) to this.
	private Scene battleScene;
	
	private Map< String, BarBundle > barSprites;
	private Double attackTimerCurrentTime;
	private Double attackTimerCurrentAttackTime;
	
	private Integer timerLoop;
	
	// the texture atlas containing the sprites necessary for attacks
	private ITextureAtlas attackTextureAtlas;
	
	// these are the main textures that represent all the different textures necessary for the characters
	private Map< String, ITiledTextureRegion > characterTextureMap;

	// for storing all possible movement options for the player
	private Stack< BattlePosition > movesToSelect;
	
	// whether a move is in progress
	private boolean moving = false;
	
	// whether the player has confirmed the final move
	private boolean confirmMove = false;
	
	// whether the character execution is ready to proceed for any reason
	private boolean executeReady = false;
	
	// whether the battle timer is paused
	private boolean pauseTimer = false;
}
