/*
 * Shows an inn screen: a background, a banner with the inn's name, and Stay and Leave buttons.
 * onCreateResources builds every entity into entitiesToAttach, and onCreateScene later attaches
 * them, so resources must exist before the scene is made. Stay opens a cost dialog; confirming
 * with enough goldollars updates and charges the save through LoadedSave, then leaves. Leaving
 * either jumps straight on or first slides two black panels shut, and startActivity() moves to
 * TownActivity or OverworldActivity only once both the leftDone and rightDone flags are set. The
 * paused flag blocks further button actions while a dialog is open or an exit is running.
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
import android.widget.Toast;

import com.galvilor.guyquest.R;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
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

public class InnActivity extends SimpleBaseGameActivity{
	/**
	 * Holds this activity so anonymous listeners and runnables can reach it; it is set in
	 * onCreate.
	 */
	private InnActivity innActivity;
	private Scene innScene;
	private BitmapTextureAtlas innTextureAtlas;
	/**
	 * Filled in draw order (background first) by onCreateResources and read by onCreateScene.
	 */
	private List<IEntity> entitiesToAttach;
	/**
	 * Set when Stay is released or leave() starts, and cleared by the dialog's Cancel or by the
	 * not-enough-gold path; while it is true, button releases trigger nothing.
	 */
	private boolean paused = false;
	/**
	 * Each closing panel's finish listener sets one of these flags, and the direct exit sets both;
	 * startActivity() acts only when both are true.
	 */
	private boolean leftDone = false;
	private boolean rightDone = false;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// onCreateResources later calls MusicPlayer.playMusic, so the players are given this
		// activity first.
		MusicPlayer.setActivity(this);
		SoundFxPlayer.setActivity(this);
		innActivity = this;
	}
	@Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

	@Override
	public EngineOptions onCreateEngineOptions() {
		// World coordinates are fixed at 256 by 455 and scaled to the screen keeping that ratio;
		// every position below uses this space.
		final Camera camera = new Camera(0, 0, 256, 455);
		final EngineOptions eng = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(256, 455), camera);
		eng.getAudioOptions().setNeedsMusic(true);
		eng.getAudioOptions().setNeedsSound(true);
		return eng;
	}

	@Override
	protected void onCreateResources() {
		//set music
		MusicPlayer.playMusic("10");

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");
		// The three regions are packed vertically at y offsets 0, 456 and 489 of this one atlas,
		// so changing an image's size means rechecking these offsets.
		innTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 256, 1024, TextureOptions.DEFAULT);
		entitiesToAttach = new ArrayList<IEntity>();

		//embedded sprites
		ITextureRegion backImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(innTextureAtlas, this, "inn1.png", 0, 0);
		ITextureRegion buttonImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(innTextureAtlas, this, "button.png", 0, 456);
		ITextureRegion buttonPressedImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(innTextureAtlas, this, "button_pressed.png", 0, 489);

		Font mFont;
		Texture mFontTexture;
		// The font gets its own texture and is loaded right away, while innTextureAtlas is loaded
		// only after all its regions are created.
		mFontTexture = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = new Font(getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 24, true, Color.BLACK);
		mEngine.getTextureManager().loadTexture(mFontTexture);
		mEngine.getFontManager().loadFont(mFont);

		final Sprite back = new Sprite(0, 0, backImage, getVertexBufferObjectManager());
		// Uses the unpressed image for both states, so the name banner never shows a pressed look.
		final ButtonSpriteWithText innname = new ButtonSpriteWithText(0, 0, 256, 32, buttonImage, buttonImage, getVertexBufferObjectManager(), LoadedSave.getInn().getName(), mFont);
		final ButtonSpriteWithText stay = new ButtonSpriteWithText(0, 300, 256, 32, buttonImage, buttonPressedImage, getVertexBufferObjectManager(), "" +
				"Stay", mFont){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// A down event shows pressed tile 1. While moving, the button stays pressed only
				// between local y 4 and 28 of its 32-pixel height, so dragging to y 30 shows tile
				// 0 again. The action runs on release only when paused is false.
				if(pSceneTouchEvent.isActionDown()) { this.setCurrentTileIndex(1);}
				if(pSceneTouchEvent.isActionMove()){
					if((pTouchAreaLocalY <= 4)||(pTouchAreaLocalY >= 28)) this.setCurrentTileIndex(0);
					else this.setCurrentTileIndex(1);
				}
				if(pSceneTouchEvent.isActionUp()){
					if(!paused) {
						this.setCurrentTileIndex(0);
						// Set before the dialog opens so a second tap cannot open another dialog.
						paused = true;
						SoundFxPlayer.select();
						stayAtInn();
					}
				}

				return true;
			}
		};
		final ButtonSpriteWithText leave = new ButtonSpriteWithText(0, 350, 256, 32, buttonImage, buttonPressedImage, getVertexBufferObjectManager(), "" +
				"Leave", mFont){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()) { this.setCurrentTileIndex(1);}
				if(pSceneTouchEvent.isActionMove()){
					if((pTouchAreaLocalY <= 4)||(pTouchAreaLocalY >= 28)) this.setCurrentTileIndex(0);
					else this.setCurrentTileIndex(1);
				}
				if(pSceneTouchEvent.isActionUp()){
					// This handler does not set paused itself; leave() sets it.
					if(!paused) {
						this.setCurrentTileIndex(0);
						SoundFxPlayer.select();
						leave();
					}
				}

				return true;
			}
		};

		//embedded sprites placed

		entitiesToAttach.add(back);
		entitiesToAttach.add(innname);
		entitiesToAttach.add(stay);
		entitiesToAttach.add(leave);


		//entity preparation complete
		innTextureAtlas.load();
	}
	public void stayAtInn(){
		// Android dialogs must be built on the UI thread, so the dialog is posted there.
		runOnUiThread(new Runnable(){
			@Override
			public void run(){
				AlertDialog.Builder builder = new AlertDialog.Builder(innActivity);
				builder.setTitle("Stay the night?");
				builder.setMessage("Cost: " + LoadedSave.getInn().getCost() + " Goldollars.");
				// Not cancelable, so only the two buttons close it, and each of them either resets
				// paused or leaves.
				builder.setCancelable(false);
				View mView = View.inflate(innActivity, R.layout.save, null);
				mView.setMinimumWidth(255);
				builder.setView(mView);
				builder.setPositiveButton("Stay", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A cost exactly equal to the gold is allowed. For example, with 50 gold
						// and a cost of 30 the result is 20, so the stay goes ahead; with a cost
						// of 60 the result is -10, so a toast shows and paused is reset.
						if(LoadedSave.getGoldollars() - LoadedSave.getInn().getCost() >= 0){
							SoundFxPlayer.playSound("magic_powerdown");
							LoadedSave.updateInn(LoadedSave.getInn().getMap(), LoadedSave.getInn().getxCoord(), LoadedSave.getInn().getyCoord());
							LoadedSave.useInn(LoadedSave.getInn().getCost());
							// The "carfixed" progress is added once, only after "greenlakes"
							// exists.
							if(LoadedSave.hasProgress("greenlakes") && (!LoadedSave.hasProgress("carfixed"))) LoadedSave.addProgress("carfixed");
							// paused stays true here, so the buttons remain inactive during the
							// exit.
							innActivity.leave();
						} else {
							SoundFxPlayer.cancel();
							runOnUiThread(new Runnable(){
								@Override
								public void run(){
									Toast.makeText(InnActivity.this, "Not enough goldollars.", Toast.LENGTH_SHORT).show();
								}
							});
							paused = false;
						}
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundFxPlayer.cancel();
						paused = false;
					}
				});
				builder.show();
			}
		});
	}

	@Override
	protected Scene onCreateScene() {
		innScene = new Scene();
		
		// Only ButtonSpriteWithText entries become touch areas, so the background sprite receives
		// no touches.
		for(IEntity ent: entitiesToAttach){
			innScene.attachChild(ent);
			if(ent instanceof ButtonSpriteWithText){
				innScene.registerTouchArea((ButtonSpriteWithText)ent);
			}
		}
		if(LoadedSave.getSkipAnimations() || LoadedSave.getDirect()){
			//do nothing
		} else {
		// The left panel spans x -128 to 144 and the right one 128 to 400, each from y -50 to 505.
		// Together they cover the whole 256 by 455 view.
		Rectangle right = new Rectangle(128,-50,272,555, mEngine.getVertexBufferObjectManager());
		right.setColor(Color.BLACK);
		right.setZIndex(Integer.MAX_VALUE);
		Rectangle left = new Rectangle(-128,-50,272,555, mEngine.getVertexBufferObjectManager());
		left.setColor(Color.BLACK);
		left.setZIndex(Integer.MAX_VALUE);
		
		innScene.attachChild(right);
		innScene.attachChild(left);
		// Over 2.5 seconds each panel's x scale goes from 1 to 0, pivoting on its outer edge
		// (local x 256 for the right panel, 0 for the left), so the view opens from the middle.
		ScaleAtModifier entityModifierR = new ScaleAtModifier(2.5f, 1.0f, 0.0f, 1.0f, 1.0f, 256, 0);
		ScaleAtModifier entityModifierL = new ScaleAtModifier(2.5f, 1.0f, 0.0f, 1.0f, 1.0f, 0, 0);
		right.registerEntityModifier(entityModifierR);
		left.registerEntityModifier(entityModifierL);
		SoundFxPlayer.opener();
		}
		LoadedSave.setDirect(false);
		return innScene;
	}
	public void leave(){
		// The direct path sets both flags and the save's direct flag, then switches immediately
		// without any animation.
		if(LoadedSave.getInn().getDirect() || LoadedSave.getSkipAnimations()){
			LoadedSave.setDirect(true);
			paused = true;
			leftDone = true;
			rightDone = true;
			innActivity.startActivity();
		} else {
		paused = true;
		// The panels are created and attached on the engine's update thread so the scene is not
		// changed mid-frame.
		runOnUpdateThread(new Runnable(){
			@Override
			public void run(){
				// Each panel is camera-sized and starts just off screen, at x 256 for the right
				// and x -256 for the left.
				Rectangle right = new Rectangle(256,0,256,455, mEngine.getVertexBufferObjectManager());
				right.setColor(Color.BLACK);
				right.setZIndex(Integer.MAX_VALUE);
				Rectangle left = new Rectangle(-256,0,256,455, mEngine.getVertexBufferObjectManager());
				left.setColor(Color.BLACK);
				left.setZIndex(Integer.MAX_VALUE);

				innScene.attachChild(right);
				innScene.attachChild(left);

				IEntityModifier.IEntityModifierListener introListenerL = new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
						leftDone = true;
						innActivity.startActivity();
					}
				};
				IEntityModifier.IEntityModifierListener introListenerR = new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {
						// Only the right panel's start plays the closing sound, so it plays once.
						SoundFxPlayer.closer();
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
						rightDone = true;
						innActivity.startActivity();
					}
				};
				// Over 1.1 seconds the right panel moves from 256 to 118 and the left from -256 to
				// -118, ending with an overlap from 118 to 138. Whichever finishes second triggers
				// the switch; the first call to startActivity() does nothing.
				MoveModifier entityModifierR = new MoveModifier(1.1f, 256, 118, 0, 0, introListenerR);
				MoveModifier entityModifierL = new MoveModifier(1.1f, -256, -118, 0, 0, introListenerL);

				right.registerEntityModifier(entityModifierR);
				left.registerEntityModifier(entityModifierL);
			}
		});
	}
	}
	/**
	 * This no-argument method is separate from Android's startActivity(Intent), which it calls.
	 */
	public void startActivity(){
		if( rightDone && leftDone){
			// Every getInn() read comes before setInn(null), so this order must be kept.
			if(LoadedSave.getFromTown()){
				LoadedSave.setFromTown(false);
				LoadedSave.setTown(XMLManager.getTownById(LoadedSave.getInn().getTown()));
				LoadedSave.setInn(null);
				// Finishing removes the inn from the back stack.
				innActivity.startActivity(new Intent(this, TownActivity.class));
				innActivity.finish();
			} else {
				// Otherwise the player returns to the inn's map at its stored coordinates, facing
				// down.
				LoadedSave.setMap(XMLManager.getMapById(LoadedSave.getInn().getMap(),false));
				LoadedSave.setxCoord(LoadedSave.getInn().getxCoord());
				LoadedSave.setyCoord(LoadedSave.getInn().getyCoord());
				LoadedSave.setFacing("down");
				LoadedSave.setTown(null);
				LoadedSave.setInn(null);
				innActivity.startActivity(new Intent(this, OverworldActivity.class));
				innActivity.finish();
			}
		}
	}
	@Override
	public void onPauseGame(){
	       super.onPauseGame();
	       // The music follows the game's pause and resume.
	       MusicPlayer.pauseMusic();
	}
	@Override
	public void onResumeGame() {
		super.onResumeGame();
		MusicPlayer.unpauseMusic();
	}
	@Override 
	public boolean onKeyUp(int pKeyCode, KeyEvent pEvent){
		boolean ret = true;
		// On release, the back, menu and app-switch keys open the quit prompt and report the key
		// as handled; every other key goes to the superclass.
		if(pEvent.getAction() == KeyEvent.ACTION_UP){
			switch (pKeyCode){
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
					ret = super.onKeyUp(pKeyCode,pEvent);
			}
		} else ret = super.onKeyUp(pKeyCode,pEvent);
		return ret;
	}
	public void menuQuit(){
		SoundFxPlayer.select();
		runOnUiThread(new Runnable(){
			@Override
			public void run(){
				AlertDialog.Builder builder = new AlertDialog.Builder(innActivity);
				builder.setTitle("Exit Guy Quest?");
				builder.setCancelable(false);
				// Item index 0 is Yes and 1 is No, matching the cases of which below.
				final String[] types = {"Yes","No"};
				builder.setItems(types, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which){
						dialog.dismiss();
						switch (which){
							case 0:
								innActivity.finish();
								// Exiting right after finish ends the whole process rather than
								// returning to an earlier activity.
								System.exit(0);
								break;
							case 1:
								SoundFxPlayer.cancel();
								break;
						}
					}
				});
				builder.show();
			}
		});
	}
}
