/*
 * Runs a side-scrolling sprint race against a computer opponent and returns the player to the
 * overworld afterwards. The engine calls onCreateEngineOptions, then onCreateResources, then
 * onCreateScene. After an optional black-panel intro, startRace shows a three-second countdown and
 * starts a tick timer of about 60 ticks per second. Each tick moves the runner by the current
 * speed, slows him down over time and checks him against hurdles. It also recycles track tiles and
 * counts distance until 400 tiles have passed, then raceOver shows the time and leave and
 * startActivity close the scene. The run and jump buttons change the shared speed and jumping
 * fields that the tick timer reads.
 */
package com.galvilor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.engine.camera.hud.controls.DigitalOnScreenControl;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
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
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class RaceActivity extends SimpleBaseGameActivity {

	/**
	 * Kept so anonymous listeners and runnables can call back into this activity; set in onCreate
	 * before any scene code runs.
	 */
	private RaceActivity raceActivity;

	private Scene raceScene;

	private BitmapTextureAtlas raceTextureAtlas;

	private ITiledTextureRegion textTexture;

	private ITiledTextureRegion numbersTexture;

	private ITextureRegion decimalPointTexture;

	/**
	 * Outer key 0 holds the three background panels, keys 1 to 7 hold track columns, key 8 holds
	 * the finish column, and key 9 holds hurdles keyed by their tile index. Inner keys 1 to 5 are
	 * rows, except in 0 and 9.
	 */
	private SparseArray<SparseArray<Sprite>> groundTiles;

	private AnimatedSprite guySprite;

	/**
	 * Moves in x exactly like guySprite but never jumps, so the camera chases a target whose
	 * height stays fixed while the visible runner rises and falls.
	 */
	private AnimatedSprite guySpriteInvis;

	private AnimatedSprite opponentSprite;

	/**
	 * Stays true until the countdown ends. The jump button checks it, but the run button does not,
	 * so speed can be built up during the countdown.
	 */
	private boolean paused = true;

	/**
	 * Loops frames 41 to 44 at 120 ms each; the jump, victory and lose sequences below play once.
	 */
	private AnimationData guyRun = new AnimationData(new long[]{120,120,120,120}, 41, 44, true);

	private AnimationData guyJump = new AnimationData(new long[]{300,110,110,110,110,110,110,1000}, new int[]{16,17,18,19,20,17,22,23}, 0);

	private AnimationData guyVictory = new AnimationData(new long[] {130,130,130,130,130,130,130,130,750,750,750,750,750,750,1000}, new int[] {0,1,2,3,4,5,6,7,8,9,10,11,12,13,12}, 0);

	private AnimationData guyLose = new AnimationData(new long[] {150,150,150,150,150,150,550,350,1000},new int[] {32,33,34,35,4,37,38,39,40}, 0);

	/**
	 * True from a jump press until the fall modifier finishes; it blocks a second jump and also
	 * skips hurdle checks while airborne.
	 */
	private boolean jumping = false;

	private DigitalOnScreenControl digitalOnScreenControl;

	private Text speedText;

	private Text distanceText;

	/**
	 * Set the first time speed reaches 15 and cleared only by a hurdle hit, so the bonus step to
	 * 16 is granted once per clean run.
	 */
	private boolean superSonic = false;

	/**
	 * speed is pixels moved per tick (1 to 16), tiles counts track columns passed, and timerloop
	 * counts ticks since the start and serves as the race time.
	 */
	private Integer speed = 1, tiles = 0, timerloop = 0;

	private TimerHandler timer;

	/**
	 * Maps the left x of each hurdle's hit zone to its right x. It is created only when the race
	 * has hurdles, and every read is guarded by the same isEmpty check.
	 */
	private Map<Integer, Integer> hurdleBounds;

	/**
	 * The exit wipe has two panels; both flags must be true before startActivity leaves, whichever
	 * panel finishes last.
	 */
	private boolean leftDone = false, rightDone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this activity with both audio helpers and stores the self reference used by
		// inner classes.
		super.onCreate(savedInstanceState);
		MusicPlayer.setActivity(this);
		SoundFxPlayer.setActivity(this);
		raceActivity = this;
	}

	@Override
	public void onConfigurationChanged(final Configuration pNewConfig){
		super.onConfigurationChanged(pNewConfig);
	}

	@Override
	public org.andengine.engine.options.EngineOptions onCreateEngineOptions() {

		// A fixed 256 by 455 world view; the ratio policy letterboxes it on screens with another
		// aspect ratio. Multi-touch lets run and jump be held together.
		final Camera camera = new Camera(0, 0, 256, 455);
		final EngineOptions eng = new EngineOptions(true, org.andengine.engine.options.ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(256,
				455), camera);
		eng.getAudioOptions().setNeedsMusic(true);
		eng.getAudioOptions().setNeedsSound(true);
		eng.getTouchOptions().setNeedsMultiTouch(true);

		return eng;

	}

	@Override
	protected void onCreateResources() {

		// Silences whatever track was playing before the race; race music starts only after the
		// countdown.
		MusicPlayer.stopMusic();

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");
		// Every region below is packed into this one 1024 by 512 atlas at hand-picked pixel
		// offsets. Growing any image means moving its neighbours so the regions do not overlap.
		raceTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 512, TextureOptions.DEFAULT);
		ITiledTextureRegion guyTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(raceTextureAtlas, this, "bsprite_guy.png", 0, 0, 16, 3);
		ITextureRegion backTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(raceTextureAtlas, this, "background_track.png", 0, 193);
		ITextureRegion hurdleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(raceTextureAtlas, this, "tile_hurdleleft.png", 257, 193);
		ITextureRegion trackTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(raceTextureAtlas, this, "btile_track.png", 291, 193);
		ITextureRegion finishTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(raceTextureAtlas, this, "btile_trackfinish.png", 343, 193);
		ITextureRegion runTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(raceTextureAtlas, this, "control_button_right.png", 395, 193);
		ITextureRegion jumpTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(raceTextureAtlas, this, "control_button_up.png", 444, 193);
		ITextureRegion controlPanelTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(raceTextureAtlas, this, "speech_battle.png", 516, 193);

		//not for visual use, this is our blank sprite for the control
		ITextureRegion pixelTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(raceTextureAtlas, this, "splash_blank.png", 520, 210);

		// The opponent's sheet and its animation timings come from the current race data, so each
		// race can use a different rival.
		ITiledTextureRegion opponentTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(raceTextureAtlas, this, LoadedSave.getRace().getOpponentImage(), 0, 383, 8, 2);

		textTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(raceTextureAtlas, this, "battle_text.png", 777, 193, 27, 1);
		numbersTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(raceTextureAtlas, this, "battle_numbers.png", 777, 206, 10, 3);
		decimalPointTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(raceTextureAtlas, this, "decimal_point.png", 898, 206);

		// The runner starts at x 0; all distance, hurdle and tile checks compare against its x.
		guySprite = new AnimatedSprite(0, 158, guyTexture, mEngine.getVertexBufferObjectManager());
		guySprite.animate(guyRun);
		guySprite.setZIndex(10);

		guySpriteInvis = new AnimatedSprite(96, 195.5f, guyTexture, mEngine.getVertexBufferObjectManager());
		guySpriteInvis.setVisible(false);
		getEngine().getCamera().setChaseEntity(guySpriteInvis);

		opponentSprite = new AnimatedSprite(0, 56, opponentTexture, mEngine.getVertexBufferObjectManager());
		opponentSprite.animate(new AnimationData(LoadedSave.getRace().durations(), LoadedSave.getRace().frames(), IAnimationData.LOOP_CONTINUOUS));
		opponentSprite.setZIndex(8);

		groundTiles = new SparseArray<SparseArray<Sprite>>();
		groundTiles.put(0, new SparseArray<Sprite>());
		groundTiles.get(0).put(0, new Sprite(0, 0, backTexture, getVertexBufferObjectManager()));
		groundTiles.get(0).put(1, new Sprite(256, 0, backTexture, getVertexBufferObjectManager()));
		groundTiles.get(0).put(2, new Sprite(512, 0, backTexture, getVertexBufferObjectManager()));

		// Each press raises speed by one up to 15, and slides raise it only while it is below 10,
		// so sustained speed needs repeated taps. Example: at 14 a tap gives 15, and on the first
		// such time superSonic is set and speed becomes 16. The label was written before that
		// extra step, so it still reads 15.
		Sprite runSprite = new Sprite(185, 350, runTexture, mEngine.getVertexBufferObjectManager()){

			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pTouchEvent.isActionDown()){
					if(speed < 15){
						speed++;
						speedText.setText("SPEED: " + speed.toString());
						if(speed == 15 && !superSonic){
							superSonic = true;
							speed++;
							SoundFxPlayer.playSound("magic_critical");
						}
					}
				}
				if(pTouchEvent.isActionMove()){
					if(speed < 10){
						speed++;
						speedText.setText("SPEED: " + speed.toString());
					}
				}
				return true;
			}
		};
		// A jump costs 2 speed when speed is above 2 (5 becomes 3, while 2 stays 2). The runner
		// rises 64 px in 0.5 s easing out, then falls 64 px in 0.5 s easing in, and the fall's
		// listener clears jumping and restores the run loop.
		Sprite jumpSprite = new Sprite(23, 350, jumpTexture, mEngine.getVertexBufferObjectManager()){

			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pTouchEvent.isActionDown()){
					if(!paused && !jumping){
						if(speed > 2){
							speed-=2;
						}
						jumping = true;
						SoundFxPlayer.playSound("guy_attack");
						guySprite.animate(guyJump);

						IEntityModifier.IEntityModifierListener yListener = new IEntityModifier.IEntityModifierListener(){

							@Override
							public void onModifierStarted(final IModifier<IEntity> pModifier,
									final IEntity pItem) {

							}

							@Override
							public void onModifierFinished(
									final IModifier<IEntity> pModifier, IEntity pItem) {
								IEntityModifier.IEntityModifierListener yListener2 = new IEntityModifier.IEntityModifierListener(){

									@Override
									public void onModifierStarted(final IModifier<IEntity> pModifier,
											final IEntity pItem) {

									}

									@Override
									public void onModifierFinished(
											final IModifier<IEntity> pModifier, IEntity pItem) {
										jumping = false;
										guySprite.animate(guyRun);
									}

								};

								// Uses the current y at the top of the arc, so the fall ends back
								// at the starting height.
								guySprite.registerEntityModifier(new MoveYModifier(0.5f, guySprite.getY(), guySprite.getY() + 64, yListener2, EaseCubicIn.getInstance()));

							}

						};

						guySprite.registerEntityModifier(new MoveYModifier(0.5f, guySprite.getY(), guySprite.getY() - 64, yListener, EaseCubicOut.getInstance()));
					}
				}
				return true;
			}

		};

		// Builds and loads a separate font texture for the speed and distance labels.
		Texture mFontTexture = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Font mFont = new Font(getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 12, true, Color.BLACK);
		mEngine.getTextureManager().loadTexture(mFontTexture);
		mEngine.getFontManager().loadFont(mFont);
		// The trailing spaces reserve glyph room, since a Text can only grow to the length it was
		// created with and "SPEED: 16" is longer than "SPEED: 1".
		speedText = new Text(12, 300, mFont, "SPEED: 1  ", getVertexBufferObjectManager());
		distanceText = new Text(150, 300, mFont, "DISTANCE: 400m", getVertexBufferObjectManager());

		// The control's stick and base use the blank region and its listener ignores input; it
		// serves only as the fixed on-screen layer holding the panel, buttons and labels. The two
		// buttons are registered as its touch areas.
		digitalOnScreenControl = new DigitalOnScreenControl(10, 320, getEngine().getCamera(), pixelTexture, pixelTexture, 1f, getVertexBufferObjectManager(), new BaseOnScreenControl.IOnScreenControlListener(){

			@Override
			public void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY) {
			}

		});
		digitalOnScreenControl.attachChild(new Sprite(0, 287, controlPanelTexture, getVertexBufferObjectManager()));
		digitalOnScreenControl.attachChild(jumpSprite);
		digitalOnScreenControl.attachChild(runSprite);
		digitalOnScreenControl.registerTouchArea(runSprite);
		digitalOnScreenControl.registerTouchArea(jumpSprite);
		digitalOnScreenControl.attachChild(speedText);
		digitalOnScreenControl.attachChild(distanceText);

		// Creates empty columns 1 to 9 first, so the track, finish and hurdle loops below can fill
		// them.
		for(int x = 1; x < 10; x++){
			groundTiles.put(x, new SparseArray<Sprite>());
		}
		for(int x = 1; x < 8; x++){
			for(int y = 1; y < 6; y++){
				// Columns 1 to 7 and rows 1 to 5 form a 51 px grid starting at y 32; column x sits
				// at (x-1)*51, so the strip spans 357 px.
				groundTiles.get(x).put(y, new Sprite((x-1) * 51, ((y-1) * 51) + 32, trackTexture, getVertexBufferObjectManager()));
			}
		}
		for(int y = 1; y < 6; y++){
			// The finish column starts at x 51, over the track, and the raised z-index keeps it
			// drawn above the plain tiles.
			Sprite finishSprite  = new Sprite(51, ((y-1) * 51) + 32, finishTexture, getVertexBufferObjectManager());
			finishSprite.setZIndex(2);
			groundTiles.get(8).put(y, finishSprite);
		}
		if(!LoadedSave.getRace().getHurdles().isEmpty()){
			hurdleBounds = new HashMap<Integer, Integer>();
			for(Integer hurdle : LoadedSave.getRace().getHurdles()){
				Sprite hurdleSprite = new Sprite((hurdle*51), 190, hurdleTexture, getVertexBufferObjectManager());
				hurdleSprite.setZIndex(2);
				groundTiles.get(9).put(hurdle, hurdleSprite);
				// The hit zone spans 15 px around the hurdle's left edge; for hurdle 3 it runs
				// from x 148 to 163.
				hurdleBounds.put(((hurdle*51)-5), ((hurdle*51)+10));
			}
		}
		// The atlas is loaded only after every region has been placed on it.
		raceTextureAtlas.load();

	}

	@Override
	protected Scene onCreateScene() {
		raceScene = new Scene();
		raceScene.attachChild(groundTiles.get(0).get(0));
		raceScene.attachChild(groundTiles.get(0).get(1));
		raceScene.attachChild(groundTiles.get(0).get(2));
		// Only columns 1 to 8 are attached here; hurdles in column 9 are attached separately
		// because their inner keys are hurdle indices, not rows 1 to 5.
		for(int x = 1; x < 9; x++){
			for(int y = 1; y < 6; y++){
				raceScene.attachChild(groundTiles.get(x).get(y));
			}
		}
		if(!LoadedSave.getRace().getHurdles().isEmpty()){
			for(Integer hurdle : LoadedSave.getRace().getHurdles()){
				raceScene.attachChild(groundTiles.get(9).get(hurdle));
			}
		}
		// The control becomes a child scene, so it draws and takes touches over the race scene.
		raceScene.setChildScene(digitalOnScreenControl);
		raceScene.attachChild(opponentSprite);
		raceScene.attachChild(guySpriteInvis);
		raceScene.attachChild(guySprite);

		// The intro is skipped when animations are off or when the previous screen set the direct
		// flag; the race then starts at once.
		if(!LoadedSave.getSkipAnimations() && !LoadedSave.getDirect()){
			// Two 272 px black panels cover the screen from x -128 and x 128 and sit on the
			// control layer, so they are drawn over everything else.
			final Rectangle right = new Rectangle(128, -50, 272, 555, mEngine.getVertexBufferObjectManager());
			right.setColor(Color.BLACK);
			right.setZIndex(Integer.MAX_VALUE);
			final Rectangle left = new Rectangle(-128, -50, 272, 555, mEngine.getVertexBufferObjectManager());
			left.setColor(Color.BLACK);
			left.setZIndex(Integer.MAX_VALUE);
			digitalOnScreenControl.attachChild(right);
			digitalOnScreenControl.attachChild(left);

			final IEntityModifier.IEntityModifierListener introListener = new IEntityModifier.IEntityModifierListener(){

				@Override
				public void onModifierStarted(final IModifier<IEntity> pModifier,
						final IEntity pItem) {

				}

				@Override
				public void onModifierFinished(
						final IModifier<IEntity> pModifier, IEntity pItem) {
					raceActivity.startRace();
				}

			};

			// Each panel shrinks to zero width over 2.5 s around its outer edge (x 256 on the
			// right, x 0 on the left), opening from the middle. Only the left one carries the
			// listener that starts the race, because both finish together.
			ScaleAtModifier entityModifierR = new ScaleAtModifier(2.5f, 1.0f, 0.0f, 1.0f, 1.0f, 256.0f, 0.0f);
			ScaleAtModifier entityModifierL = new ScaleAtModifier(2.5f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, introListener);
			right.registerEntityModifier(entityModifierR);
			left.registerEntityModifier(entityModifierL);
			SoundFxPlayer.opener();
		} else {
			raceActivity.startRace();
		}
		// The direct flag applies to one scene only, so it is cleared whatever path was taken.
		LoadedSave.setDirect(false);
		return raceScene;
	}

	/**
	 * Runs the three-second countdown, then starts the tick timer that drives the whole race until
	 * 400 tiles have passed.
	 */
	public void startRace() {

		final AnimatedSprite countdown = new AnimatedSprite(122, 203.5f, numbersTexture, getVertexBufferObjectManager());
		// Shows numbers 3, 2 and 1 for a second each, taken from the digit strip.
		countdown.animate(new long[]{1000,1000,1000}, new int[]{3,2,1}, 0);
		raceScene.attachChild(countdown);

		IEntityModifier.IEntityModifierListener countdownListener = new IEntityModifier.IEntityModifierListener(){

			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier,
					final IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					final IModifier<IEntity> pModifier, IEntity pItem) {

				// Detaching from inside a modifier callback is deferred to the update thread so
				// the scene's child list is not changed while it is being updated.
				raceActivity.runOnUpdateThread(new Runnable(){

					@Override
					public void run() {
						raceScene.detachChild(countdown);
					}

				});
				MusicPlayer.playMusic("07");
				paused = false;
				// A 0.0167 s timer ticks about 60 times a second. It is reset after each tick
				// instead of repeating on its own, which lets the final tick unregister it.
				timer = new TimerHandler(0.0167f, new ITimerCallback() {

					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						timerloop++;
						// Every 60th tick, about once a second, speed decays by one, but never
						// below 1.
						if(timerloop % 60 == 0){
							if(speed > 1){
								speed--;
								speedText.setText("SPEED: " + speed.toString());
							}
						}

						if(!jumping && !LoadedSave.getRace().getHurdles().isEmpty()){
							// Iterates over a copy of the keys because a hit hurdle is removed
							// from the map inside the loop; each hurdle can penalise only once. A
							// hit resets speed to 1 and cancels the superSonic bonus.
							Set<Integer> toIterate = new HashSet<Integer>(hurdleBounds.keySet());
							for(Integer i : toIterate){
								if(guySprite.getX() >= i && guySprite.getX() <= hurdleBounds.get(i)){
									speed = 1;
									superSonic = false;
									speedText.setText("SPEED: " + speed.toString());
									SoundFxPlayer.playSound("guy_hurt");
									hurdleBounds.remove(i);
								}
							}
						}

						IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener(){

							@Override
							public void onModifierStarted(final IModifier<IEntity> pModifier,
									final IEntity pItem) {

							}
							
							@Override
							public void onModifierFinished(
									final IModifier<IEntity> pModifier, IEntity pItem) {
								// Each background panel whose right edge (x + 256) is behind the
								// runner moves 512 px forward.
								if(groundTiles.get(0).get(0).getX() + 256 < guySprite.getX()){
									groundTiles.get(0).get(0).setX(groundTiles.get(0).get(0).getX() + 512);
								}
								if(groundTiles.get(0).get(1).getX() + 256 < guySprite.getX()){
									groundTiles.get(0).get(1).setX(groundTiles.get(0).get(1).getX() + 512);
								}
								if(groundTiles.get(0).get(2).getX() + 256 < guySprite.getX()){
									groundTiles.get(0).get(2).setX(groundTiles.get(0).get(2).getX() + 512);
								}
								for(int x = 1; x < 8; x++){
									for(int y = 1; y < 6; y++){
										// A track tile more than 75 px behind the runner jumps 357
										// px forward to the far end of the strip. Only row 1
										// counts toward distance, so each wrapped column adds one
										// to tiles and lowers the label, which never shows below
										// 0m.
										if(groundTiles.get(x).get(y).getX() + 75 < guySprite.getX()){
											groundTiles.get(x).get(y).setX(groundTiles.get(x).get(y).getX() + (51 * 7));
											if(y == 1){
												tiles++;
												if(400 - tiles < 0){
													distanceText.setText("DISTANCE: 0m");
												} else {
													distanceText.setText("DISTANCE: " + (400 - tiles) + "m");
												}
											}
										}
									}
								}
								// Once the runner is 51 px past the finish column, all its rows
								// move to x 20451 (51 * 401), far ahead on the track.
								if(groundTiles.get(8).get(1).getX() + 51 < guySprite.getX()){
									for(int y = 1; y < 6; y++){
										groundTiles.get(8).get(y).setX(51 * 401);
									}
								}
							}

						};

						// Each tick queues a one-tick move of speed pixels for both runner
						// sprites, keeping the camera target level with the visible runner. The
						// tile recycling runs when the visible runner's step completes.
						guySprite.registerEntityModifier(new MoveXModifier(0.01667f, guySprite.getX(), guySprite.getX() + speed, runListener));
						guySpriteInvis.registerEntityModifier(new MoveXModifier(0.01667f, guySpriteInvis.getX(), guySpriteInvis.getX() + speed));

						// The opponent moves a fixed amount from the race data on every tick
						// except every 240th, about one skipped step every four seconds.
						if(timerloop % 240 != 0){
							opponentSprite.registerEntityModifier(new MoveXModifier(0.01667f, opponentSprite.getX(), opponentSprite.getX() + LoadedSave.getRace().getOpponentSpeed()));
						}

						// Ends after 400 tiles; unregistering here stops further ticks, so
						// raceOver is called only once.
						if(tiles >= 400){
							mEngine.unregisterUpdateHandler(pTimerHandler); 
							raceActivity.raceOver();
						} else {
							pTimerHandler.reset();
						}
					}
				});
				mEngine.registerUpdateHandler(timer); 
			}

		};
		countdown.registerEntityModifier(new MoveYModifier(3, 203.5f, 203.5f, countdownListener));

	}

	/**
	 * Decides win or loss, awards prizes, draws the race time and best time as digit sprites, and
	 * leaves after 6 seconds.
	 */
	public void raceOver() {

		paused = true;
		MusicPlayer.stopMusic();
		speedText.setText("SPEED: 0");

		// Only an opponent strictly ahead counts as a loss; a tie goes to the player.
		if(opponentSprite.getX() > guySprite.getX()){
			MusicPlayer.playMusic("29");
			guySprite.animate(guyLose);
			// Toasts are posted to the UI thread because this runs on the engine's update thread.
			runOnUiThread(new Runnable(){

				@Override
				public void run() {
					Toast.makeText(RaceActivity.this, "No prize.", Toast.LENGTH_LONG).show();
				}

			});
		} else {
			MusicPlayer.playMusic("08");
			guySprite.animate(guyVictory);
			// Progress and the achievement are added only if not already held, so a repeat win
			// does not record them twice.
			if(!LoadedSave.hasProgress(LoadedSave.getRace().getProgressOnWin())){
				LoadedSave.addProgress(LoadedSave.getRace().getProgressOnWin());
			}
			if("race_13perdew".equals(LoadedSave.getRace().getId())){
				if(!LoadedSave.hasAchievement("Gotta Go Fast")){
					LoadedSave.achievementGet("Gotta Go Fast", raceActivity);
				}
			}
			runOnUiThread(new Runnable(){

				@Override
				public void run() {
					Toast.makeText(RaceActivity.this, LoadedSave.gainItem(LoadedSave.getRace().getPrize(), "accessory"), Toast.LENGTH_LONG).show();
				}

			});
		}

		// Converts ticks to seconds at 60 per second. For 1234 ticks: 20 + 34/60 = 20.5666..., and
		// the string is cut to 6 characters, "20.566".
		Integer seconds = timerloop / 60;
		Double decimal = timerloop % 60 / 60d;
		String displayTime = Double.valueOf(seconds + decimal).toString();
		if(displayTime.length() > 6){
			displayTime = displayTime.substring(0, 6);
		}

		// Text is placed from the camera target's x, which the camera follows, so the result
		// appears on screen.
		Float textX = guySpriteInvis.getX() + 5;
		Float textY = 175f;

		// Two ten-tile captions are built from fixed frames of the text strip, one at textY and
		// one 40 px lower.
		AnimatedSprite finalScoreFSprite = new AnimatedSprite(textX, textY, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScoreISprite = new AnimatedSprite(textX + 10, textY, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScoreNSprite = new AnimatedSprite(textX + 20, textY, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScoreASprite = new AnimatedSprite(textX + 30, textY, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScoreLSprite = new AnimatedSprite(textX + 40, textY, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScore_Sprite = new AnimatedSprite(textX + 50, textY, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScoreTSprite = new AnimatedSprite(textX + 60, textY, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScoreI2Sprite = new AnimatedSprite(textX + 70, textY, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScoreMSprite = new AnimatedSprite(textX + 80, textY, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScoreESprite = new AnimatedSprite(textX + 90, textY, textTexture, getVertexBufferObjectManager());

		finalScoreFSprite.animate(new long[]{1000}, new int[]{5}, 0);
		finalScoreISprite.animate(new long[]{1000}, new int[]{8}, 0);
		finalScoreNSprite.animate(new long[]{1000}, new int[]{13}, 0);
		finalScoreASprite.animate(new long[]{1000}, new int[]{0}, 0);
		finalScoreLSprite.animate(new long[]{1000}, new int[]{11}, 0);
		finalScore_Sprite.animate(new long[]{1000}, new int[]{26}, 0);
		finalScoreTSprite.animate(new long[]{1000}, new int[]{19}, 0);
		finalScoreI2Sprite.animate(new long[]{1000}, new int[]{8}, 0);
		finalScoreMSprite.animate(new long[]{1000}, new int[]{12}, 0);
		finalScoreESprite.animate(new long[]{1000}, new int[]{4}, 0);

		raceScene.attachChild(finalScoreFSprite);
		raceScene.attachChild(finalScoreISprite);
		raceScene.attachChild(finalScoreNSprite);
		raceScene.attachChild(finalScoreASprite);
		raceScene.attachChild(finalScoreLSprite);
		raceScene.attachChild(finalScore_Sprite);
		raceScene.attachChild(finalScoreTSprite);
		raceScene.attachChild(finalScoreI2Sprite);
		raceScene.attachChild(finalScoreMSprite);
		raceScene.attachChild(finalScoreESprite);

		AnimatedSprite finalScoreHHSprite = new AnimatedSprite(textX, textY + 40, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScoreIISprite = new AnimatedSprite(textX + 10, textY + 40, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScoreGGSprite = new AnimatedSprite(textX + 20, textY + 40, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScoreHH2Sprite = new AnimatedSprite(textX + 30, textY + 40, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScore__Sprite = new AnimatedSprite(textX + 40, textY + 40, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScoreSSSprite = new AnimatedSprite(textX + 50, textY + 40, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScoreCCSprite = new AnimatedSprite(textX + 60, textY + 40, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScoreOOSprite = new AnimatedSprite(textX + 70, textY + 40, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScoreRRSprite = new AnimatedSprite(textX + 80, textY + 40, textTexture, getVertexBufferObjectManager());
		AnimatedSprite finalScoreEESprite = new AnimatedSprite(textX + 90, textY + 40, textTexture, getVertexBufferObjectManager());

		finalScoreHHSprite.animate(new long[]{1000}, new int[]{7}, 0);
		finalScoreIISprite.animate(new long[]{1000}, new int[]{8}, 0);
		finalScoreGGSprite.animate(new long[]{1000}, new int[]{6}, 0);
		finalScoreHH2Sprite.animate(new long[]{1000}, new int[]{7}, 0);
		finalScore__Sprite.animate(new long[]{1000}, new int[]{26}, 0);
		finalScoreSSSprite.animate(new long[]{1000}, new int[]{18}, 0);
		finalScoreCCSprite.animate(new long[]{1000}, new int[]{2}, 0);
		finalScoreOOSprite.animate(new long[]{1000}, new int[]{14}, 0);
		finalScoreRRSprite.animate(new long[]{1000}, new int[]{17}, 0);
		finalScoreEESprite.animate(new long[]{1000}, new int[]{4}, 0);

		raceScene.attachChild(finalScoreHHSprite);
		raceScene.attachChild(finalScoreIISprite);
		raceScene.attachChild(finalScoreGGSprite);
		raceScene.attachChild(finalScoreHH2Sprite);
		raceScene.attachChild(finalScore__Sprite);
		raceScene.attachChild(finalScoreSSSprite);
		raceScene.attachChild(finalScoreCCSprite);
		raceScene.attachChild(finalScoreOOSprite);
		raceScene.attachChild(finalScoreRRSprite);
		raceScene.attachChild(finalScoreEESprite);
		char[] nums = displayTime.toCharArray();
		Integer counterX = textX.intValue();
		// Walks the time string left to right. A point uses the decimal image, sits 12 px lower
		// and advances 4 px; each digit uses the digit strip frame equal to its value and advances
		// 12 px.
		for(char num : nums){
			if (num == '.'){
				Sprite numberSprite = new Sprite(counterX, textY + 27, decimalPointTexture, mEngine.getVertexBufferObjectManager());
				counterX += 4;
				raceScene.attachChild(numberSprite);
			} else {
				AnimatedSprite numberSprite = new AnimatedSprite(counterX, textY + 15, numbersTexture, mEngine.getVertexBufferObjectManager());
				Integer frame = Integer.parseInt(Character.valueOf(num).toString());
				numberSprite.animate(new AnimationData(new long[]{1000}, new int[]{frame}, 0));
				counterX += 12;
				raceScene.attachChild(numberSprite);
			}
		}

		// The stored best time is in ticks; lower is better, so it is replaced only by a faster
		// run.
		if(timerloop < LoadedSave.getRaceBestTime()){
			LoadedSave.setRaceBestTime(timerloop);
		}

		seconds = LoadedSave.getRaceBestTime() / 60;
		decimal = LoadedSave.getRaceBestTime() % 60 / 60d;
		displayTime = Double.valueOf(seconds + decimal).toString();
		if(displayTime.length() > 6){
			displayTime = displayTime.substring(0, 6);
		}

		char[] numsHigh = displayTime.toCharArray();
		Integer counterXHigh = textX.intValue();

		for(char num : numsHigh){
			if (num == '.'){
				Sprite numberSprite = new Sprite(counterXHigh, textY + 67, decimalPointTexture, mEngine.getVertexBufferObjectManager());
				counterXHigh += 4;
				raceScene.attachChild(numberSprite);
			} else {
				AnimatedSprite numberSprite = new AnimatedSprite(counterXHigh, textY + 55, numbersTexture, mEngine.getVertexBufferObjectManager());
				Integer frame = Integer.parseInt(Character.valueOf(num).toString());
				numberSprite.animate(new AnimationData(new long[]{1000}, new int[]{frame}, 0));
				counterXHigh += 12;
				raceScene.attachChild(numberSprite);
			}
		}

		// A one-shot 6 s timer gives the result screen time to show before leaving; it unregisters
		// itself after calling leave.
		timer = new TimerHandler(6f, new ITimerCallback() { 
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				raceActivity.leave();
				mEngine.unregisterUpdateHandler(pTimerHandler); 
			}

		});
		mEngine.registerUpdateHandler(timer);

	}

	/**
	 * With animations skipped, both done flags are set and the scene exits at once, marking the
	 * next screen to skip its own intro. Otherwise two black panels slide in from the sides on the
	 * update thread.
	 */
	public void leave() {

		MusicPlayer.stopMusic();
		if(LoadedSave.getSkipAnimations()){
			LoadedSave.setDirect(true);
			leftDone = true;
			rightDone = true;
			raceActivity.startActivity();
		} else {
			runOnUpdateThread(new Runnable(){

				@Override
				public void run() {

					// Panels start fully off screen at x 256 and x -256 and each slides 138 px
					// inward over 1.1 s, closing over the centre. Each finish sets its own flag
					// and tries to leave, so the move waits for the second one.
					final Rectangle right = new Rectangle(256, 0, 256, 455, RaceActivity.this.mEngine.getVertexBufferObjectManager());
					right.setColor(Color.BLACK);
					right.setZIndex(Integer.MAX_VALUE);
					final Rectangle left = new Rectangle(-256, 0, 256, 455, RaceActivity.this.mEngine.getVertexBufferObjectManager());
					left.setColor(Color.BLACK);
					left.setZIndex(Integer.MAX_VALUE);
					digitalOnScreenControl.attachChild(right);
					digitalOnScreenControl.attachChild(left);

					final IEntityModifier.IEntityModifierListener introListenerL = new IEntityModifier.IEntityModifierListener(){

						@Override
						public void onModifierStarted(final IModifier<IEntity> pModifier,
								final IEntity pItem) {

						}

						@Override
						public void onModifierFinished(
								final IModifier<IEntity> pModifier, IEntity pItem) {
							leftDone = true;
							raceActivity.startActivity();
						}

					};

					final IEntityModifier.IEntityModifierListener introListenerR = new IEntityModifier.IEntityModifierListener(){

						@Override
						public void onModifierStarted(final IModifier<IEntity> pModifier,
								final IEntity pItem) {
							SoundFxPlayer.closer();
						}

						@Override
						public void onModifierFinished(
								final IModifier<IEntity> pModifier, IEntity pItem) {
							rightDone = true;
							raceActivity.startActivity();
						}

					};

					MoveXModifier entityModifierR = new MoveXModifier(1.1f, right.getX(), right.getX() - 138.0f, introListenerR);
					MoveXModifier entityModifierL = new MoveXModifier(1.1f, left.getX(), left.getX() + 138.0f, introListenerL);
					right.registerEntityModifier(entityModifierR);
					left.registerEntityModifier(entityModifierL);

				}

			});
		}

	}

	/**
	 * Shares a name with Activity.startActivity(Intent) but takes no arguments. It does nothing
	 * until both wipe panels report done, then clears the race, resets the overworld position and
	 * facing, and replaces this activity with the overworld.
	 */
	public void startActivity() {
		if(rightDone && leftDone){
			LoadedSave.setRace(null);
			LoadedSave.getMap().flushChestsAndArrows();
			LoadedSave.setFacing("down");
			LoadedSave.setxCoord(34);
			LoadedSave.setyCoord(35);
			raceActivity.startActivity(new Intent(this, OverworldActivity.class));
			raceActivity.finish();
		}
	}

	@Override
	public void onPauseGame() {

		super.onPauseGame();
		// Music is paused and resumed alongside the engine so it does not keep playing while the
		// game is in the background.
		MusicPlayer.pauseMusic();

	}

	@Override
	public void onResumeGame() {

		super.onResumeGame();
		MusicPlayer.unpauseMusic();

	}

	@Override
	public boolean onKeyUp(final int pKeyCode, final KeyEvent pEvent) {

		boolean handled = true;

		// Back, menu and app-switch releases open the quit dialog and count as handled; all other
		// keys and actions go to the default handling.
		if (pEvent.getAction() == KeyEvent.ACTION_UP) {
			switch (pKeyCode) {

				case KeyEvent.KEYCODE_BACK:
					menuQuit();
					break;

				case KeyEvent.KEYCODE_MENU:
					menuQuit();
					break;

				case KeyEvent.KEYCODE_APP_SWITCH:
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

	/**
	 * The dialog cannot be cancelled, so the player must choose. Yes finishes the activity and
	 * ends the whole process; No only plays a sound and returns to the race, which the dialog does
	 * not pause.
	 */
	public void menuQuit(){

		SoundFxPlayer.select();
		runOnUiThread(new Runnable(){

			@Override
			public void run(){

				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(raceActivity);
				builder.setTitle("Exit Guy Quest?");
				builder.setCancelable(false);
				String[] types = new String[]{"Yes","No"};
				builder.setItems(types, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
						switch(which){
							case 0:		
								raceActivity.finish();
								System.exit(0);
								break;
							case 1:
								SoundFxPlayer.playSound("cancel");
								return;
						}
					}
				});
				builder.show();

			}

		});

	}

}
