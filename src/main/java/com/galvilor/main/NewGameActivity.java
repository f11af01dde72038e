/*
 * Difficulty-selection screen: it builds a portrait AndEngine scene with one button per difficulty
 * and a back button. A fourth button, "Guy Must Die", is added only when LoadedSave reports clear
 * data. Tapping a difficulty opens a description dialog that can cancel, open a second New Game+
 * confirmation, or call startActivity(difficulty, flag). startActivity slides two black panels in
 * from the sides; once both have stopped, the screen either creates the save and opens
 * CutsceneActivity, or opens MainActivity. The paused field is shared by all touch handlers and
 * dialogs so that taps are ignored while a dialog or the closing animation is under way.
 */
package com.galvilor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.galvilor.guyquest.R;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class NewGameActivity extends SimpleBaseGameActivity {
	// ===========================================================
	// Constants
	// ===========================================================

	public static final int CAMERA_WIDTH = 256;
	/**
	 * Virtual resolution of the scene; RatioResolutionPolicy keeps this 256:455 ratio on any
	 * device, and every layout number below is in these units.
	 */
	public static final int CAMERA_HEIGHT = 455;

	// ===========================================================
	// Fields
	// ===========================================================

	private BitmapTextureAtlas splashTextureAtlas;
	private ITextureRegion splashBlankTexture, backButtonTexture,
			buttonTexture, buttonPressedTexture;
	/**
	 * True while a description dialog is open or the closing animation has started; every button
	 * release checks it, and only the two dialog Cancel buttons set it back to false.
	 */
	private boolean paused = false;
	/**
	 * Set by the left and right panel listeners when each slide ends; the transition methods act
	 * only once both are true, so whichever panel finishes second performs the transition.
	 */
	private boolean leftDone = false;
	private boolean rightDone = false;
	private Scene newGameScene;
	/**
	 * Reference to this activity, needed inside the anonymous touch, dialog and modifier classes,
	 * where this means the inner object.
	 */
	private NewGameActivity newGameActivity;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered in onCreate, ahead of the scene whose handlers call SoundFxPlayer statically.
		MusicPlayer.setActivity(this);
		SoundFxPlayer.setActivity(this);
		newGameActivity = this;
	}

	/** called on orientation changes */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		final EngineOptions eng = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), camera);

		eng.getAudioOptions().setNeedsMusic(true);
		eng.getAudioOptions().setNeedsSound(true);
		return eng;
	}

	@Override
	protected void onCreateResources() {
		// All four regions share one 256x128 atlas at fixed pixel offsets, so a changed image must
		// still fit inside the atlas without overlapping the others; load() runs once after every
		// region is placed.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");
		splashTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 256,
				128, TextureOptions.DEFAULT);
		buttonTexture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(splashTextureAtlas, this, "button.png", 0, 0);
		buttonPressedTexture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(splashTextureAtlas, this,
						"button_pressed.png", 0, 33);
		splashBlankTexture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(splashTextureAtlas, this, "splash_blank.png",
						100, 16);
		backButtonTexture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(splashTextureAtlas, this,
						"control_button2_small.png", 0, 66);
		splashTextureAtlas.load();
	}

	@Override
	protected Scene onCreateScene() {

		newGameScene = new Scene();

		Sprite splashBlankSpr = new Sprite(CAMERA_WIDTH / 2,
				CAMERA_HEIGHT / 2, splashBlankTexture,
				this.mEngine.getVertexBufferObjectManager());
		// Stretched by 300 and 500 as a backdrop; it is attached before the buttons, so it is
		// drawn beneath them.
		splashBlankSpr.setScale(300, 500);

		// Each font gets its own 512x512 texture, and both texture and font are loaded through the
		// managers below before any text can render.
		final Texture mFontTexture = new BitmapTextureAtlas(
				this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		final Texture smFontTexture = new BitmapTextureAtlas(
				this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		final Font mFont = new Font(this.getFontManager(), mFontTexture,
				Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 24, true,
				Color.BLACK);

		final Font smFont = new Font(this.getFontManager(), smFontTexture,
				Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 14, true,
				Color.BLACK);

		mEngine.getTextureManager().loadTexture(mFontTexture);
		mEngine.getFontManager().loadFont(mFont);

		mEngine.getTextureManager().loadTexture(smFontTexture);
		mEngine.getFontManager().loadFont(smFont);

		// BUTTON HEIGHTS
		int height1 = 25;
		int height2 = 175;
		int height3 = 325;

		if (LoadedSave.hasClearData(newGameActivity)) {
			height1 = 25;
			height2 = 132;
			height3 = 239;
		}

		// Difficulty buttons are 32 units tall and span the camera width; each handler below
		// follows the same pattern and differs only in the key it passes to moreInformation.
		ButtonSpriteWithText veryHardButton = new ButtonSpriteWithText((float) 0, height1,
				CAMERA_WIDTH, 32, buttonTexture, buttonPressedTexture,
				getVertexBufferObjectManager(), "Very Hard", mFont){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {				

				// Press shows tile 1; a move keeps tile 1 only while the finger stays strictly
				// between local Y 4 and 28, so sliding to Y 30 shows tile 0 again. Release fires
				// the action wherever it ends in the area, but only while paused is false.
				// Returning true consumes every event, so the touch does not reach other areas.
				if(pSceneTouchEvent.isActionDown()){
					this.setCurrentTileIndex(1);
				}
				if(pSceneTouchEvent.isActionMove()){
					if(pTouchAreaLocalY <= 4.0f ||
						pTouchAreaLocalY >= 28.0f){
						this.setCurrentTileIndex(0);
					} else {
						this.setCurrentTileIndex(1);
					}
				}
				if (pSceneTouchEvent.isActionUp() && !paused) {
					this.setCurrentTileIndex(0);		
					
					SoundFxPlayer.select();
					
					newGameActivity.moreInformation("veryhard");					
				}
				return true;
			}
		};
		
		ButtonSpriteWithText hardButton = new ButtonSpriteWithText((float) 0, height2,
				CAMERA_WIDTH, 32, buttonTexture, buttonPressedTexture,
				getVertexBufferObjectManager(), "Hard", mFont){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.isActionDown()){
					this.setCurrentTileIndex(1);
				}
				if(pSceneTouchEvent.isActionMove()){
					if(pTouchAreaLocalY <= 4.0f ||
						pTouchAreaLocalY >= 28.0f){
						this.setCurrentTileIndex(0);
					} else {
						this.setCurrentTileIndex(1);
					}
				}
				if (pSceneTouchEvent.isActionUp() && !paused) {
					this.setCurrentTileIndex(0);		
					
					SoundFxPlayer.select();
					
					newGameActivity.moreInformation("hard");					
				}
				return true;
			}
		};
		
		ButtonSpriteWithText normalButton = new ButtonSpriteWithText((float) 0, height3,
				CAMERA_WIDTH, 32, buttonTexture, buttonPressedTexture,
				getVertexBufferObjectManager(), "Normal", mFont){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.isActionDown()){
					this.setCurrentTileIndex(1);
				}
				if(pSceneTouchEvent.isActionMove()){
					if(pTouchAreaLocalY <= 4.0f ||
						pTouchAreaLocalY >= 28.0f){
						this.setCurrentTileIndex(0);
					} else {
						this.setCurrentTileIndex(1);
					}
				}
				if (pSceneTouchEvent.isActionUp() && !paused) {
					this.setCurrentTileIndex(0);		
					
					SoundFxPlayer.select();
					
					newGameActivity.moreInformation("normal");					
				}
				return true;
			}
		};
		
		newGameScene.attachChild(splashBlankSpr);
		newGameScene.attachChild(normalButton);
		newGameScene.registerTouchArea(normalButton);
		newGameScene.attachChild(hardButton);
		newGameScene.registerTouchArea(hardButton);
		newGameScene.attachChild(veryHardButton);
		newGameScene.registerTouchArea(veryHardButton);
		
		if (LoadedSave.hasClearData(newGameActivity)) {
			
			// Placed at 346, which fits only the compressed layout chosen above for clear data.
			ButtonSpriteWithText guyMustDieButton = new ButtonSpriteWithText((float) 0, 346,
					CAMERA_WIDTH, 32, buttonTexture, buttonPressedTexture,
					getVertexBufferObjectManager(), "Guy Must Die", mFont){
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					
					if(pSceneTouchEvent.isActionDown()){
						this.setCurrentTileIndex(1);
					}
					if(pSceneTouchEvent.isActionMove()){
						if(pTouchAreaLocalY <= 4.0f ||
							pTouchAreaLocalY >= 28.0f){
							this.setCurrentTileIndex(0);
						} else {
							this.setCurrentTileIndex(1);
						}
					}
					if (pSceneTouchEvent.isActionUp() && !paused) {
						this.setCurrentTileIndex(0);		
						
						SoundFxPlayer.select();
						
						newGameActivity.moreInformation("guymustdiemode");					
					}
					return true;
				}
			};
			
			newGameScene.attachChild(guyMustDieButton);
			newGameScene.registerTouchArea(guyMustDieButton);
		}
		
		Sprite backButtonSprite = new Sprite(
				232.f,
				431.0f,
				backButtonTexture,
				mEngine.getVertexBufferObjectManager()) {
			@Override
			public
			boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {

				// Acts on release only while paused is false, and sets it so the shutter starts once.
				if (pSceneTouchEvent.isActionUp() && !paused) {
					paused = true;

					// The "back" key makes the shutter animation end in mainActivity instead of
					// creating a save.
					newGameActivity.startActivity("back", false);

				}
				return true;
			}
		};
		
		newGameScene.attachChild(backButtonSprite);
		newGameScene.registerTouchArea(backButtonSprite);
		
		return newGameScene;
	}

	/**
	 * diff is one of "normal", "hard", "veryhard" or "guymustdiemode". paused is set before the
	 * UI-thread post, so further button releases are ignored at once, even before the dialog
	 * appears.
	 */
	public void moreInformation(final String diff) {

		paused = true;

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(newGameActivity);
				
				if ("normal".equals(diff)) {
					b.setTitle("Normal Mode");
					b.setMessage("-Stats are calculated as gear is equipped.\n-Falling in battle lets you reload from the last save.\n-The game has an abridged ending.\n\n-You're a filthy casual if you pick this.");
				} else if ("hard".equals(diff)) {
					b.setTitle("Hard Mode");
					b.setMessage("-Stats are calculated on level up but can be recalculated.\n-You can reload from the last save after falling in battle.\n-The game has a fuller ending.");
				} else if ("veryhard".equals(diff)) {
					b.setTitle("Very Hard Mode");
					b.setMessage("-Stats are calculated on level up and cannot be recalculated.\n-Falling or quitting in battle DELETES the save.\n-The full ending can be obtained.");
				} else {				
					b.setTitle("Guy Must Die Mode");
					b.setMessage("-Stats are calculated on level up and cannot be recalculated.\n-Falling or quitting in battle DELETES the save.\n-The full ending can be obtained.\n-You cannot revive in battle.\n-Enemy AI improved.\n\n-This mode is impossible.");
				}
				// Not cancelable, so the dialog can only be left through a button; dismissing it
				// any other way would leave paused true with no Cancel to clear it.
				b.setCancelable(false);

				View mView = View.inflate(newGameActivity, R.layout.save, null);
				mView.setMinimumWidth(255);
				b.setView(mView);
				b.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								SoundFxPlayer.cancel();
								paused = false;
							}
						});
				
				// New Game+ is offered only with clear data and opens a second confirmation,
				// keeping paused true meanwhile.
				if (LoadedSave.hasClearData(newGameActivity)) {
					b.setNeutralButton("New Game+",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									SoundFxPlayer.select();
									
									newGamePlus(diff);
									
								}
							});
				}

				b.setNegativeButton("New Game",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								SoundFxPlayer.select();
								
								// Calls this class's two-argument startActivity rather than
								// Android's Intent overload, with false for a fresh save.
								startActivity(diff, false);

							}
						});

				b.show();

			}
		});
	}
	
	/**
	 * Second confirmation step, reached from the first dialog's New Game+ button. Its Cancel
	 * clears paused, and its New Game+ starts the transition with the flag true, which makes
	 * cutsceneActivity use LoadedSave.newGamePlus.
	 */
	public void newGamePlus(final String diff) {

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(newGameActivity);

				b.setTitle("New Game+");
				b.setMessage("-New Game+ lets you start a new game from the completion data of a previous game.\n-You will keep you gear, items, money, achievement progress, beastiary progress and mini-game high scores.\n-You will have access to Western New York from the beginning of the game through a warp tile in Guy's House Floor 2.");

				b.setCancelable(false);

				View mView = View.inflate(newGameActivity, R.layout.save, null);
				mView.setMinimumWidth(255);
				b.setView(mView);
				b.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								SoundFxPlayer.cancel();
								paused = false;
							}
						});

				b.setNegativeButton("New Game+",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								SoundFxPlayer.select();
				
								startActivity(diff, true);

							}
						});

				b.show();

			}
		});
	}

	/**
	 * Runs on the engine's update thread because it attaches entities to the live scene. Two black
	 * camera-sized panels start just outside the edges (x = -256 and 256) and each moves 138 units
	 * inward over 1.1 seconds, ending at -118 and 118. The key "back" leads to MainActivity; any
	 * other value becomes the new save's difficulty.
	 */
	public void startActivity(final String difficulty, final boolean newGamePlus) {

		this.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				
				final Rectangle right = new Rectangle(CAMERA_WIDTH, 0f,
						CAMERA_WIDTH, CAMERA_HEIGHT,
						mEngine.getVertexBufferObjectManager());
				right.setColor(Color.BLACK);
				right.setZIndex(Integer.MAX_VALUE);

				final Rectangle left = new Rectangle(-CAMERA_WIDTH, 0f,
						CAMERA_WIDTH, CAMERA_HEIGHT,
						mEngine.getVertexBufferObjectManager());
				left.setColor(Color.BLACK);
				left.setZIndex(Integer.MAX_VALUE);

				newGameScene.attachChild(right);
				newGameScene.attachChild(left);

				// Both listeners call the same transition method, and each call checks both flags.
				// For example, left ends first, sets leftDone, finds rightDone false and does
				// nothing; right then ends, sets rightDone and the transition runs once.
				IEntityModifier.IEntityModifierListener introListenerL = new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, final IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, final IEntity pItem) {
						leftDone = true;

						if ("back".equals(difficulty)){
							newGameActivity.mainActivity(difficulty);
						} else {
						
						newGameActivity.cutsceneActivity(difficulty, newGamePlus);
						}
					}
				};

				IEntityModifier.IEntityModifierListener introListenerR = new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, final IEntity pItem) {
						SoundFxPlayer.closer();
						
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, final IEntity pItem) {
						rightDone = true;

						if ("back".equals(difficulty)){
							newGameActivity.mainActivity(difficulty);
						} else {
							newGameActivity.cutsceneActivity(difficulty, newGamePlus);
						}
					}
				};

				MoveModifier entityModifierR = new MoveModifier(1.1f,
						CAMERA_WIDTH, 118, 0, 0, introListenerR);
				MoveModifier entityModifierL = new MoveModifier(1.1f,
						-CAMERA_WIDTH, -118, 0, 0,
						introListenerL);

				right.registerEntityModifier(entityModifierR);
				left.registerEntityModifier(entityModifierL);
			}
		});

	}

	/**
	 * Acts only when both panels are done. It creates the save (the New Game+ variant when the
	 * flag is true), loads cumulative progress, sets the "intro1" cutscene, opens CutsceneActivity
	 * and finishes this screen, so Back does not return here.
	 */
	public void cutsceneActivity(String difficulty, boolean newGamePlus) {
		if (rightDone && leftDone) {
				
			if (newGamePlus) {
				LoadedSave.newGamePlus(difficulty,newGameActivity);
			} else {
				
			LoadedSave.newGame(difficulty,newGameActivity);
			}
			

			LoadedSave.loadCumulativeProgress(newGameActivity);			
			
			LoadedSave.setCutscene(XMLManager.getCutsceneById("intro1"));
			
		startActivity(new Intent(this, CutsceneActivity.class));
			
			newGameActivity.finish();
		}
	}

	/**
	 * Same two-flag guard as cutsceneActivity; opens MainActivity and finishes this screen.
	 */
	public void mainActivity(String difficulty) {
		if (rightDone && leftDone) {			
			startActivity(new Intent(this, MainActivity.class));
			newGameActivity.finish();
		}
	}
	
	@Override
	public boolean onKeyUp(final int pKeyCode, final KeyEvent pEvent) {
		boolean handled = true;

		// Back, app-switch and menu releases all open the exit dialog and are reported as handled;
		// other keys and non-release actions get the default handling.
		if (pEvent.getAction() == KeyEvent.ACTION_UP) {

			switch (pKeyCode) {
			case KeyEvent.KEYCODE_BACK:				
				menuQuit();
				break;

			case KeyEvent.KEYCODE_APP_SWITCH:
				menuQuit();
				break;
			case KeyEvent.KEYCODE_MENU:
				menuQuit();
				break;
			default:
				handled = super.onKeyUp(pKeyCode, pEvent);
				break;
			}
		} else {
			handled = super.onKeyUp(pKeyCode, pEvent);
		}

		return handled;
	}

	public void menuQuit() {		

		SoundFxPlayer.select();
		
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				final AlertDialog.Builder b = new AlertDialog.Builder(newGameActivity);
				b.setTitle("Exit Guy Quest?");
				b.setCancelable(false);

				// Item index follows array order: 0 is "Yes", 1 is "No".
				String[] types = { "Yes", "No" };

				b.setItems(types, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {

						dialog.dismiss();
						switch (which) {
						case 0:

							// Finishing the activity and then calling System.exit(0) ends the
							// whole process, not just this screen.
							newGameActivity.finish();
							System.exit(0);

							break;

						case 1:

							SoundFxPlayer.playSound("cancel");

							break;
						}
					}
				});
				b.show();
			}
		});
	}
}
