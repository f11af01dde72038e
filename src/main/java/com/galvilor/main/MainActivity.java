/*
 * Runs the game's start-up screens: it loads the splash and title images into one texture atlas,
 * shows a black disclaimer screen, opens the letterboxed splash, then animates into a title menu
 * with Continue, New Game and Quit buttons. Engine callbacks set the order: onCreateResources
 * fills textureRegions, and onCreateScene builds both scenes and chains a two-second disclaimer
 * delay, a one-second timer and nested crystal move modifiers that reveal the title pieces. The
 * screen field records which splash stage the timer is in, and paused stops the buttons acting
 * once a transition has begun. hasSaveFile sets saveType, which continueGame later opens before
 * handing over to another activity.
 */
package com.galvilor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class MainActivity extends SimpleBaseGameActivity {
	/**
	 * Portrait camera size in scene units, 256 by 455. RatioResolutionPolicy keeps this ratio on
	 * any screen, so every position below is in these units.
	 */
	public static final int CAMERA_WIDTH = 256;
	public static final int CAMERA_HEIGHT = 455;
	
	private BitmapTextureAtlas splashTextureAtlas;
	private Map<String, ITextureRegion> textureRegions;
	private Scene titleScene;
	private Scene splashScene;
	/**
	 * Holds this activity so anonymous listeners and runnables can reach it, because inside them
	 * `this` is the inner object. It is set in onCreate, before the engine calls any resource or
	 * scene callback.
	 */
	private MainActivity mainActivity;
	private TimerHandler timer;
	/**
	 * Set true when Continue or New Game starts a transition, so further button releases are
	 * ignored. It goes back to false only when continueGame fails.
	 */
	private boolean paused = false;
	
	public static final String SAVE_FULL = "guyquest.guy";
	public static final String SAVE_QUICK = "guyquestqs.guy";
	/**
	 * Marks "no save found". hasSaveFile returns it in that case, and the title screen then keeps
	 * Continue hidden.
	 */
	public static final String SAVE_NULL = "-";
	
	private String saveType = SAVE_NULL;
	
	/**
	 * Stage of the splash timer: "splash", then "splash2", then "title".
	 */
	private String screen = "splash";
		
	private ITiledTextureRegion crystalTextures;
	private ITiledTextureRegion splashPause;
	
	@Override
	protected void onCreate (Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mainActivity = this;
		// These objects are created here so they exist before the later scene callbacks make
		// static calls into MusicPlayer and SoundFxPlayer.
		new XMLManager(mainActivity);
		new MusicPlayer(mainActivity);
		new SoundFxPlayer(mainActivity);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreateResources () {
		// Asset names below are resolved relative to images/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");
		
		splashTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 256, 1024, TextureOptions.DEFAULT);
		textureRegions = new HashMap<String, ITextureRegion>();
		
		// Regions are stacked down the 256x1024 atlas at fixed y offsets, so a taller asset means
		// shifting every offset below it. The 1x1 blank sits in the free rows below the quest image.
		ITextureRegion splashTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.splashTextureAtlas, this, "splash.png", 0, 0);
		ITextureRegion splashBlank = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.splashTextureAtlas, this, "splash_blank.png", 0, 743);
		ITextureRegion titleImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.splashTextureAtlas, this, "title.png", 0, 128);
		ITextureRegion buttonImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.splashTextureAtlas, this, "button.png", 0, 583);
		ITextureRegion guyImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.splashTextureAtlas, this, "title_guy.png", 0, 615);
		ITextureRegion questImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.splashTextureAtlas, this, "title_quest.png", 0, 679);
		// Six tiles across and one row. The title animations below only cycle frames 0 to 3.
		crystalTextures = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.splashTextureAtlas, this, "overworld_crystal.png", 0, 807, 6, 1);
		// Two tiles, which the splash scene alternates every 250 ms.
		splashPause = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.splashTextureAtlas, this, "splash_pause.png", 0, 839, 2, 1);
		ITextureRegion buttonPressedImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.splashTextureAtlas, this, "button_pressed.png", 0, 856);
		
		textureRegions.put("splash", splashTextureRegion);
		textureRegions.put("splashblank", splashBlank);
		textureRegions.put("titleback", titleImage);
		textureRegions.put("guy", guyImage);
		textureRegions.put("quest", questImage);
		textureRegions.put("button", buttonImage);
		textureRegions.put("buttonPressed", buttonPressedImage);
		
		// The atlas is loaded only after every region has been placed, so all of them reach the
		// GPU in one load.
		this.splashTextureAtlas.load();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The first argument asks for fullscreen. Music and sound are both enabled because the
		// title plays a track and the buttons play effects.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		
		return engineOptions;
	}

	@Override
	protected Scene onCreateScene () {
		splashScene = new Scene();
		
		// A 1x1 blank scaled by 300 by 500 covers the whole 256 by 455 view. It is placed at the
		// camera centre (128, 227) because the scale pivots on the sprite's centre. A second copy
		// follows because one entity can have only one parent.
		Sprite splashBlankSpr = new Sprite(128, 227, textureRegions.get("splashblank"), mEngine.getVertexBufferObjectManager());
		splashBlankSpr.setScale(300, 500);
		
		Sprite splashBlankSpr2 = new Sprite(128, 227, textureRegions.get("splashblank"), mEngine.getVertexBufferObjectManager());
		splashBlankSpr2.setScale(300, 500);
		
		splashScene.attachChild(splashBlankSpr);
		
		float splashScale = 1.333f;
		
		Sprite splash = new Sprite(0, 0, textureRegions.get("splash"), mEngine.getVertexBufferObjectManager());
		splash.setScale(splashScale);
		// getWidth and getHeight return the unscaled size. Since the scale pivots on the centre,
		// centring the unscaled box also centres the 1.333x image.
		splash.setPosition((CAMERA_WIDTH - splash.getWidth()) * 0.5f, (CAMERA_HEIGHT - splash.getHeight()) * 0.5f);
		
		// Position is in the splash sprite's local coordinates, so the blinking pause graphic
		// follows and scales with the splash.
		AnimatedSprite splashPauseSprite = new AnimatedSprite(190, 0, splashPause, this.mEngine.getVertexBufferObjectManager());
		splashPauseSprite.animate(250, true);
		splash.attachChild(splashPauseSprite);
		
		// The two black bars are 143 tall and leave a 170-unit band (y 143 to 313) through which
		// the splash shows. The timer later slides both bars off-screen.
		final Rectangle top = new Rectangle(0, 0, CAMERA_WIDTH, 143, this.mEngine.getVertexBufferObjectManager());
		top.setColor(Color.BLACK);
		top.setZIndex(Integer.MAX_VALUE);
		final Rectangle bottom = new Rectangle(0, 313, CAMERA_WIDTH, 143, this.mEngine.getVertexBufferObjectManager());
		bottom.setColor(Color.BLACK);
		bottom.setZIndex(Integer.MAX_VALUE);
		splashScene.attachChild(top);
		splashScene.attachChild(bottom);
		splashScene.attachChild(splash);
		
		Texture mFontTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// 24-point black font for the menu button labels.
		Font mFont = new Font(this.getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 24, true, org.andengine.util.color.Color.BLACK);			
		mEngine.getTextureManager().loadTexture(mFontTexture);
		mEngine.getFontManager().loadFont(mFont);
		
		Texture mFontTexture2 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// 12-point white monospace font for the disclaimer text.
		Font mFont2 = new Font(this.getFontManager(), mFontTexture2, Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL),12, true, org.andengine.util.color.Color.WHITE);			
		mEngine.getTextureManager().loadTexture(mFontTexture2);
		mEngine.getFontManager().loadFont(mFont2);
		
		titleScene = new Scene();
		titleScene.attachChild(splashBlankSpr2);
		
		// Each button is 32 tall. Touch down shows the pressed tile (1). A move keeps the pressed
		// tile only while the finger is within local y 4 to 28. Release restores tile 0 and runs
		// the action unless paused, whichever tile the last move left.
		final ButtonSpriteWithText continueGame = new ButtonSpriteWithText (0, 256, CAMERA_WIDTH, 32, textureRegions.get("button"), textureRegions.get("buttonPressed"), this.getVertexBufferObjectManager(), "Continue", mFont) {
			@Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) setCurrentTileIndex(1);
				if (pSceneTouchEvent.isActionMove()) {
					if (pTouchAreaLocalY > 4 && pTouchAreaLocalY < 28) {
						setCurrentTileIndex(1);
					} else {
						setCurrentTileIndex(0);
					}
				}
				// The paused check stops a second release from starting the load again once
				// continueGame is running.
				if (pSceneTouchEvent.isActionUp() && !paused) {
					setCurrentTileIndex(0);
					SoundFxPlayer.select();
					mainActivity.continueGame();
				}
                return true;
            };
		};
		
		final ButtonSpriteWithText newGame = new ButtonSpriteWithText (0, 294, CAMERA_WIDTH, 32, textureRegions.get("button"), textureRegions.get("buttonPressed"), this.getVertexBufferObjectManager(), "New Game", mFont) {
			@Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) setCurrentTileIndex(1);
				if (pSceneTouchEvent.isActionMove()) {
					if (pTouchAreaLocalY > 4 && pTouchAreaLocalY < 28) {
						setCurrentTileIndex(1);
					} else {
						setCurrentTileIndex(0);
					}
				}
				if (pSceneTouchEvent.isActionUp() && !paused) {
					setCurrentTileIndex(0);
					SoundFxPlayer.select();
					mainActivity.newGame();
				}
                return true;
            };
		};
		
		final ButtonSpriteWithText quitGame = new ButtonSpriteWithText (0, 332, CAMERA_WIDTH, 32, textureRegions.get("button"), textureRegions.get("buttonPressed"), this.getVertexBufferObjectManager(), "Quit", mFont) {
			@Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) setCurrentTileIndex(1);
				if (pSceneTouchEvent.isActionMove()) {
					if (pTouchAreaLocalY > 4 && pTouchAreaLocalY < 28) {
						setCurrentTileIndex(1);
					} else {
						setCurrentTileIndex(0);
					}
				}
				if (pSceneTouchEvent.isActionUp() && !paused) {
					setCurrentTileIndex(0);
					// finish alone would leave the process alive. System.exit then ends it
					// straight away.
					mainActivity.finish();
					System.exit(0);
				}
                return true;
            };
		};
		
		// Both large crystals start off-screen at double size, one just past the left edge (-32)
		// and one at the right edge (256). The timer slides them across.
		final AnimatedSprite crystalLeft = new AnimatedSprite(-32, 100, crystalTextures, this.mEngine.getVertexBufferObjectManager());
		crystalLeft.setScale(2);
		
		final AnimatedSprite crystalRight = new AnimatedSprite(256, 164, crystalTextures, this.mEngine.getVertexBufferObjectManager());
		crystalRight.setScale(2);
		
		final AnimatedSprite crystalSmall1 = new AnimatedSprite(112, 50, crystalTextures, this.mEngine.getVertexBufferObjectManager());
		final AnimatedSprite crystalSmall2 = new AnimatedSprite(152, 66, crystalTextures, this.mEngine.getVertexBufferObjectManager());
		final AnimatedSprite crystalSmall3 = new AnimatedSprite(72, 66, crystalTextures, this.mEngine.getVertexBufferObjectManager());
		final AnimatedSprite crystalSmall4 = new AnimatedSprite(192, 82, crystalTextures, this.mEngine.getVertexBufferObjectManager());
		final AnimatedSprite crystalSmall5 = new AnimatedSprite(32, 82, crystalTextures, this.mEngine.getVertexBufferObjectManager());
		
		// Each small crystal loops four 333 ms frames, about 1.33 s per cycle. The start frames
		// are rotated so the crystals twinkle out of step. Crystals 4 and 5 share the same phase.
		long[] duration1 = {333,333,333,333};
		int[] frames1 = {2,3,0,1};
		crystalSmall1.animate(new AnimationData(duration1, frames1, IAnimationData.LOOP_CONTINUOUS));
		
		long[] duration2 = {333,333,333,333};
		int[] frames2 = {1,2,3,0};
		crystalSmall2.animate(new AnimationData(duration2, frames2, IAnimationData.LOOP_CONTINUOUS));
		
		long[] duration3 = {333,333,333,333};
		int[] frames3 = {3,0,1,2};
		crystalSmall3.animate(new AnimationData(duration3, frames3, IAnimationData.LOOP_CONTINUOUS));
		
		long[] duration4 = {333,333,333,333};
		int[] frames4 = {0,1,2,3};
		crystalSmall4.animate(new AnimationData(duration4, frames4, IAnimationData.LOOP_CONTINUOUS));
		
		long[] duration5 = {333,333,333,333};
		int[] frames5 = {0,1,2,3};
		crystalSmall5.animate(new AnimationData(duration5, frames5, IAnimationData.LOOP_CONTINUOUS));

		final Sprite title = new Sprite(0, 0, textureRegions.get("titleback"), mEngine.getVertexBufferObjectManager());
		final Sprite guy = new Sprite(75.5f, 100, textureRegions.get("guy"), mEngine.getVertexBufferObjectManager());
		final Sprite quest = new Sprite(51.5f, 164, textureRegions.get("quest"), mEngine.getVertexBufferObjectManager());
		
		// Everything on the title starts hidden. The crystal animation chain reveals each piece in
		// turn.
		title.setVisible(false);
		guy.setVisible(false);
		quest.setVisible(false);
		continueGame.setVisible(false);
		newGame.setVisible(false);
		quitGame.setVisible(false);		
		crystalSmall1.setVisible(false);
		crystalSmall2.setVisible(false);
		crystalSmall3.setVisible(false);
		crystalSmall4.setVisible(false);
		crystalSmall5.setVisible(false);
		
		titleScene.attachChild(title);
		titleScene.attachChild(guy);
		titleScene.attachChild(quest);
		titleScene.attachChild(crystalRight);
		titleScene.attachChild(crystalLeft);
		titleScene.attachChild(continueGame);
		titleScene.attachChild(newGame);
		titleScene.attachChild(quitGame);
		titleScene.attachChild(crystalSmall1);
		titleScene.attachChild(crystalSmall2);
		titleScene.attachChild(crystalSmall3);
		titleScene.attachChild(crystalSmall4);
		titleScene.attachChild(crystalSmall5);
		
		// Only the three buttons take touch input on the title scene.
		titleScene.registerTouchArea(continueGame);
		titleScene.registerTouchArea(newGame);
		titleScene.registerTouchArea(quitGame);
		
		// A full-screen black cover and the disclaimer text hide the splash until the two-second
		// delay below removes them.
		final Rectangle all = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this.mEngine.getVertexBufferObjectManager());
		all.setColor(Color.BLACK);
		all.setZIndex(Integer.MAX_VALUE);
		
		final Text disc1 = new Text(0, 0, mFont2, "Loading...\n\n\n\nGuy Quest\nv2016.11.12a\n\nAll characters, locations and\nscenarios appearing in this work" +
				" are\nfictitious. Any resemblance to real\npersons, places or events is purely\ncoincidental.\n\n\u00a92015 Jordan Pike", mEngine.getVertexBufferObjectManager());
		disc1.setZIndex(Integer.MAX_VALUE);
		
		splashScene.attachChild(all);
		splashScene.attachChild(disc1);
		
		// The timer first fires one second after it is registered. In "splash" it resets itself to
		// fire again a second later and slides the bars out over 0.99 s: top from 0 to -144,
		// bottom from 313 to 457, just past each edge. In "splash2" it stops itself, swaps to the
		// title scene and starts the crystal sequence.
		ITimerCallback timerCallback = new ITimerCallback() {
			@Override
			public void onTimePassed (TimerHandler pTimerHandler) {
				if ("splash".equals(screen)) {
					// Without the reset the handler would not fire again, and the scene would
					// never leave "splash2".
					pTimerHandler.reset();
					top.registerEntityModifier(new MoveYModifier(0.99f, 0, -144));
					bottom.registerEntityModifier(new MoveYModifier(0.99f, 313, 457));
					screen = "splash2";
					
				} else if ("splash2".equals(screen)) {
					mEngine.unregisterUpdateHandler(pTimerHandler);
					mEngine.setScene(titleScene);
					// The title scene is already set, so the splash scene can be dropped.
					splashScene.detachSelf();
					
					IEntityModifier.IEntityModifierListener leftListener = new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted (IModifier<IEntity> pModifier, IEntity pItem) {}
						@Override
						public void onModifierFinished (IModifier<IEntity> pModifier, IEntity pItem) {
							guy.setVisible(true);
							
							IEntityModifier.IEntityModifierListener leftListener2 = new IEntityModifier.IEntityModifierListener() {
								@Override
								public void onModifierStarted (IModifier<IEntity> pModifier, IEntity pItem) {}
								@Override
								public void onModifierFinished (IModifier<IEntity> pModifier, IEntity pItem) {
									IEntityModifier.IEntityModifierListener leftListener3 = new IEntityModifier.IEntityModifierListener() {
										@Override
										public void onModifierStarted (IModifier<IEntity> pModifier, IEntity pItem) {
											MusicPlayer.playMusic("02");
										}
										@Override
										public void onModifierFinished (IModifier<IEntity> pModifier, IEntity pItem) {
											title.setVisible(true);
											crystalSmall1.setVisible(true);
											crystalSmall2.setVisible(true);
											crystalSmall3.setVisible(true);
											crystalSmall4.setVisible(true);
											crystalSmall5.setVisible(true);
										}
									};
									// A move from 480 to 480 changes nothing. It works as a
									// one-second delay: music starts when it begins, and the
									// background and small crystals appear when it ends.
									crystalLeft.registerEntityModifier(new MoveXModifier(1f, 480, 480, leftListener3));
									newGame.setVisible(true);
									quitGame.setVisible(true);
									// hasSaveFile also sets saveType here, which the Continue
									// button's handler later opens.
									if (!SAVE_NULL.equals(mainActivity.hasSaveFile())) {
										continueGame.setVisible(true);
									}
								}
							};
							// Second leg of the left crystal, from 224 to 480 in 0.3 s, which
							// takes it off the right edge. When it ends, the buttons appear.
							crystalLeft.registerEntityModifier(new MoveXModifier(0.3f, 224, 480, leftListener2));
						}
					};
					// First leg moves the left crystal from -32 to 224 in 0.4 s. When it ends, the
					// "guy" graphic is shown and the next leg starts.
					crystalLeft.registerEntityModifier(new MoveXModifier(0.4f, -32, 224, leftListener));
					
					IEntityModifier.IEntityModifierListener rightListener = new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted (IModifier<IEntity> pModifier, IEntity pItem) {}
						@Override
						public void onModifierFinished (IModifier<IEntity> pModifier, IEntity pItem) {
							quest.setVisible(true);
							crystalRight.registerEntityModifier(new MoveXModifier(0.3f, 0, -256));
						}
					};
					// The right crystal crosses from 256 to 0 in 0.4 s, which reveals the "quest"
					// graphic. It then leaves to the left, from 0 to -256, in 0.3 s.
					crystalRight.registerEntityModifier(new MoveXModifier(0.4f, 256, 0, rightListener));
					
					screen = "title";
				}
			}
		};
		
		// The timer is only created here. It is registered once the disclaimer delay finishes.
		timer = new TimerHandler(1, timerCallback);
		
		IEntityModifier.IEntityModifierListener discListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The work is queued on the update thread so the scene graph is not changed while
				// the modifier is still reporting from inside the scene update.
				mainActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						splashScene.detachChild(all);
						splashScene.detachChild(disc1);
						SoundFxPlayer.select();
						mEngine.registerUpdateHandler(timer);
					}
				});
			}
		};
		// A move from 0 to 0 over 2 s changes nothing. It is just a two-second delay before the
		// disclaimer is removed.
		all.registerEntityModifier(new MoveXModifier(2.0f, 0, 0, discListener));
		
		return splashScene;
	}
	
	/**
	 * paused is set first so the buttons go inert. The first openFileInput only tests that
	 * saveType names an existing file. If the file is missing, a toast is shown and paused is
	 * cleared. The real load then reopens the file with a fresh stream. On success this activity
	 * hands over to the overworld and finishes. Any other exception just clears paused so the menu
	 * works again.
	 */
	public void continueGame() {
		paused = true;
		try {
			closeQuietly(mainActivity.openFileInput(saveType));
			try {
				MusicPlayer.stopMusic();
				// Toasts must be shown on the UI thread, but this method is reached from an engine
				// touch handler.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mainActivity, "Loading...", Toast.LENGTH_SHORT).show();
					}
				});
				LoadedSave.continueGame(mainActivity.openFileInput(saveType), mainActivity);
				LoadedSave.loadCumulativeProgress(mainActivity);
				// The quick save is deleted after it loads, so each quick save can be resumed only
				// once.
				if (SAVE_QUICK.equals(saveType)) LoadedSave.deleteQuickSave(mainActivity);
				Intent intent = new Intent(MainActivity.this, OverworldActivity.class);
				startActivity(intent);
				mainActivity.finish();
			} catch (Exception e) {
				paused = false;
			}
		} catch (FileNotFoundException e) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mainActivity, "Save file not found.", Toast.LENGTH_SHORT).show();
				}
			});
			paused = false;
		}
	}
	
	// An old-format save is deleted; otherwise the quick save wins over the full save.
	private String hasSaveFile() {
		// saveType changes only when a file is found. If none of the three exists, it keeps its
		// earlier value, which starts as SAVE_NULL. Finding the old-format file always gives
		// SAVE_NULL, so Continue stays hidden.
		try {
			closeQuietly(mainActivity.openFileInput("save.guy"));
			saveType = SAVE_NULL;
			LoadedSave.deleteGame(mainActivity);
		} catch (FileNotFoundException e1) {
			try {
				closeQuietly(mainActivity.openFileInput(SAVE_QUICK));
				saveType = SAVE_QUICK;
			} catch (FileNotFoundException e2) {
				try {
					closeQuietly(mainActivity.openFileInput(SAVE_FULL));
					saveType = SAVE_FULL;
				} catch (FileNotFoundException e3) {}
			}
		}
		return saveType;
	}
	
	/**
	 * Each stream here is opened only as an existence probe, so an error while closing it does not
	 * matter and is ignored. openFileInput either returns a stream or throws, so c is never null
	 * on these paths.
	 */
	private static void closeQuietly(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {}
	}

	/**
	 * Stops the title music and hands over to the new-game activity. paused blocks any further
	 * button releases while the switch happens.
	 */
	public void newGame() {
		paused = true;
		MusicPlayer.stopMusic();
		
		Intent intent = new Intent(MainActivity.this, NewGameActivity.class);
		startActivity(intent);
		
		mainActivity.finish();
	}
	
	@Override
	public void onPauseGame () {
		super.onPauseGame();
		// Pauses the music together with the engine, and onResumeGame starts it again, so the
		// title track does not play while the activity is in the background.
		MusicPlayer.pauseMusic();
	}
	
	@Override
	public void onResumeGame () {
		super.onResumeGame();
		MusicPlayer.unpauseMusic();
	}
	
	// -------------------------------------------------------------------------
	// Quit
	// -------------------------------------------------------------------------
	
	@Override
	public boolean onKeyUp(int pKeyCode, KeyEvent pEvent) {
		// Back, Menu and App Switch all open the exit dialog and consume the key. Any other key,
		// or any non-up action, is passed to the default handling.
		if (pEvent.getAction() == KeyEvent.ACTION_UP) {
			switch(pKeyCode) {
				case KeyEvent.KEYCODE_BACK:
					menuQuit();
					return true;
				case KeyEvent.KEYCODE_MENU:
					menuQuit();
					return true;
				case KeyEvent.KEYCODE_APP_SWITCH:
					menuQuit();
					return true;
				default:
					return super.onKeyUp(pKeyCode, pEvent);
			}		
		} else {
			return super.onKeyUp(pKeyCode, pEvent);
		}
	}
	
	public void menuQuit() {
		// The sound plays on the calling thread straight away. The dialog itself must be built and
		// shown on the UI thread.
		SoundFxPlayer.select();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				builder.setTitle("Exit Guy Quest?");
				// The dialog cannot be cancelled, so the player must pick Yes or No.
				builder.setCancelable(false);
				String[] types = {
					"Yes",
					"No"
				};
				builder.setItems(types, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface pDialog, int pWhich) {						
						pDialog.dismiss();
						
						// Item 0 ("Yes") ends the activity and the process. Item 1 ("No") only
						// plays the cancel sound, and the dialog is already dismissed.
						switch (pWhich) {
							case 0:
								mainActivity.finish();
								System.exit(0);
								break;
							case 1:
								SoundFxPlayer.playSound("cancel");
								break;
						}
					}
				});
				builder.show();
			}
		});
	}
	
	public String getSaveType() {
		return saveType;
	}

	/**
	 * Accepts any name without checking it. continueGame opens whatever name is held here.
	 */
	public void setSaveType(String saveType) {
		this.saveType = saveType;
	}
}
