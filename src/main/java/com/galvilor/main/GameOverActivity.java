/*
 * Shows the game-over screen for a fixed twelve-second sequence, then opens MainActivity.
 * AndEngine calls onCreateEngineOptions, onCreateResources and onCreateScene in that order, and
 * the regions that onCreateResources stores in textureRegions and splashPause are what
 * onCreateScene draws. A timer registered with the engine counts three-second ticks in counter:
 * the first starts black bars closing in, and the fourth calls mainActivity. Releasing the back,
 * menu or app-switch key opens a quit dialog at any time.
 */
package com.galvilor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

import java.util.HashMap;
import java.util.Map;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

public class GameOverActivity extends SimpleBaseGameActivity {

	// Dimension
	private static final float W = 256;
	private static final float H = 455;
	private Font mFont;

	// GameActivity
	private GameOverActivity gameOverActivity;
	
	// Scene
	private Scene gameOverScene;
	
	// Texture Containers
	private BitmapTextureAtlas gameOverTextureAtlas;
	/**
	 * Keyed by "splash" and "splashblank"; filled in onCreateResources and read in onCreateScene.
	 */
	private Map<String, ITextureRegion> textureRegions;
	
	// Texture Regions
	private ITiledTextureRegion splashPause;
	
	/**
	 * Counts the timer ticks already handled; onCreateScene sets it back to 0 before registering
	 * the timer.
	 */
	private Integer counter;
	
	@Override 
	protected void onCreate(Bundle pSavedInstanceState) { 
		super.onCreate(pSavedInstanceState);
		// Registers this activity with both audio players, which onCreateScene and menuQuit later
		// use.
		MusicPlayer.setActivity(this);
		SoundFxPlayer.setActivity(this);
		gameOverActivity = this;
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}
	@Override
	public EngineOptions onCreateEngineOptions() {
		Camera camera = new Camera(0, 0, W, H);
		EngineOptions eng = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(W, H), camera);
		eng.getAudioOptions().setNeedsMusic(true);
		eng.getAudioOptions().setNeedsSound(true);
		return eng;
	}

	@Override
	protected void onCreateResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");
		
		// Fonts
		Texture mFontTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont = new Font(this.getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 28, true, Color.BLACK);
	
		mEngine.getTextureManager().loadTexture(mFontTexture);
		mEngine.getFontManager().loadFont(mFont);

		// All three images share this 256x256 atlas: the game-over image at the top-left, the
		// blank image directly below it at that image's height, and the two-frame pause strip at y
		// 130.
		gameOverTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.DEFAULT);
		textureRegions = new HashMap<String, ITextureRegion>();
		ITextureRegion splashTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameOverTextureAtlas, this, "gameover.png",0,0);
		ITextureRegion splashBlank = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameOverTextureAtlas, this, "splash_blank.png",0,(int) splashTextureRegion.getHeight());
		splashPause = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameOverTextureAtlas, this, "splash_pause.png",0,130,2,1);
		textureRegions.put("splash", splashTextureRegion);
		textureRegions.put("splashblank", splashBlank);
		this.gameOverTextureAtlas.load();
	}	
	
	@Override
	protected Scene onCreateScene() {
		MusicPlayer.playMusic("29");
		
		gameOverScene = new Scene();
		gameOverScene.setBackground(new Background(1.0f, 1.0f, 1.0f));
		
		Sprite splashBlankSpr = new Sprite(128, 227, textureRegions.get("splashblank"), mEngine.getVertexBufferObjectManager());
		// Scaled 300 by 500 times so the small blank image covers the whole view behind the
		// splash.
		splashBlankSpr.setScale(300,500);
		gameOverScene.attachChild(splashBlankSpr);
		
		Sprite splash = new Sprite(0, 0, textureRegions.get("splash"), mEngine.getVertexBufferObjectManager());
		splash.setScale(1.333f);
		// Centres the splash in the 256x455 view using its unscaled width and height.
		splash.setPosition((W-splash.getWidth()) *.5f, (H-splash.getHeight())*.5f);
		
		// Child of the splash, so x 190 is relative to the splash and the sprite moves and scales
		// with it; frames change every 250 ms in a loop.
		AnimatedSprite splashPauseSprite = new AnimatedSprite(190, 0, splashPause, mEngine.getVertexBufferObjectManager());
		splashPauseSprite.animate(250,true);
		splash.attachChild(splashPauseSprite);
		gameOverScene.attachChild(splash);
		
		// Bars 143 high start just above the view (y -144) and just below it (y 457); attached
		// after the splash, so they are drawn over it.
		final Rectangle top = new Rectangle(0, -144, W, 143, mEngine.getVertexBufferObjectManager());
		top.setColor(Color.BLACK);
		top.setZIndex(Integer.MAX_VALUE);
		final Rectangle bottom = new Rectangle(0, 457, W, 143, mEngine.getVertexBufferObjectManager());
		bottom.setColor(Color.BLACK);
		bottom.setZIndex(Integer.MAX_VALUE);
		gameOverScene.attachChild(top);
		gameOverScene.attachChild(bottom);
		counter = 0;
		
		// Tick 1 at 3 s starts both bars sliding for 6 s, ticks at 6 s and 9 s only count, and the
		// tick at 12 s unregisters the timer and leaves. The bars stop at y 0 and 313, covering
		// 0-143 and 313-456 and leaving a 170-unit band visible.
		final TimerHandler timer = new TimerHandler(3f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if (counter == 0) {
					// A TimerHandler fires once unless reset, so each reset is what produces the
					// next tick.
					pTimerHandler.reset();
					top.registerEntityModifier(new MoveYModifier(6f, -144, 0));
					bottom.registerEntityModifier(new MoveYModifier(6f, 457, 313));
					counter++;
				} else if (counter == 1 || counter == 2) {
					pTimerHandler.reset();
					counter++;					
				} else {
					mEngine.unregisterUpdateHandler(pTimerHandler);
					gameOverActivity.mainActivity();
				}
			}
		});
		mEngine.registerUpdateHandler(timer);
		return gameOverScene;
	}
	
	/**
	 * Finishing this activity after starting MainActivity keeps the game-over screen off the back
	 * stack.
	 */
	public void mainActivity(){  
		MusicPlayer.stopMusic();
        startActivity(new Intent(this, MainActivity.class));
        gameOverActivity.finish();
	}
	
	@Override
	public boolean onKeyUp(final int pKeyCode, final KeyEvent pEvent) {
		boolean res = true;
		// Only the release of these three keys opens the dialog and returns true to consume it;
		// any other key or action goes to the default handling.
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
				res = super.onKeyUp(pKeyCode, pEvent);
				break;
			}
		} else {
			res = super.onKeyUp(pKeyCode, pEvent);
		}
		return res;
	}	

	public void menuQuit() {
		SoundFxPlayer.select();		
		// Android dialogs must be built and shown on the UI thread.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(gameOverActivity);
				b.setTitle("Exit Guy Quest?");
				// Not cancelable, so it closes only through the Yes or No item.
				b.setCancelable(false);
				final String[] types = { "Yes", "No" };
				b.setItems(types, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// which is the index into types: 0 ("Yes") finishes the activity and ends
						// the process with System.exit, and 1 ("No") only plays the cancel sound.
						switch (which) {
						case 0:
							gameOverActivity.finish();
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
