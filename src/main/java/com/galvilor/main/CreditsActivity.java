/*
 * Plays an end-credits sequence in a portrait AndEngine scene, then asks whether to save
 * completion data and hands off to a cutscene. onCreateResources builds the title sprites into
 * entitiesToAttach, and onCreateScene attaches them and calls start(). start() registers a
 * one-second TimerHandler that advances a tick counter and, on chosen ticks, slides crystals and
 * titles, scrolls credit lines and animated character sprites, and plays sounds. At tick 122 end()
 * opens a dialog chain through checkClearData and saveClearData in which every choice reaches
 * postCreditsCutscene. That method closes two black panels and, once both have stopped, starts
 * CutsceneActivity. Dialogs and toasts are built on the UI thread, and scene edits are queued on
 * the engine's update thread.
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

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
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
import org.andengine.util.modifier.IModifier;

/**
 * SimpleBaseGameActivity calls onCreateEngineOptions, onCreateResources and onCreateScene in that
 * order, so the list filled in onCreateResources is ready when onCreateScene attaches it and
 * starts the timer.
 */
public class CreditsActivity extends SimpleBaseGameActivity {
	
	/**
	 * The single handler created by start(); its callback resets it after each tick below 122, so
	 * it fires about once per second until then.
	 */
	private TimerHandler timer;
	private Scene creditsScene;
	/**
	 * Filled in a fixed order that the timer callback depends on by index: 0 background, 1 guy
	 * title, 2 quest title, 3 left crystal, 4 right crystal. Reordering the add calls changes
	 * which entity each tick moves, shows or detaches.
	 */
	private List<IEntity> entitiesToAttach;
	/**
	 * One 1024 by 512 atlas that holds every image region, each placed at its own pixel offset.
	 */
	private BitmapTextureAtlas creditsTextureAtlas;
	/**
	 * Also reused as both texture regions of every scrolling credit line.
	 */
	private ITextureRegion backgroundtexture;
	/**
	 * Sprite sheet of 8 columns by 2 rows, so tile indexes run 0 to 15; tile n sits in row n / 8
	 * and column n % 8, so tile 10 is row 1, column 2.
	 */
	private ITiledTextureRegion spritesTextures;
	/**
	 * A 16-point black font, drawn into its own 512 by 512 texture and used for every credit line.
	 */
	private Font black16;
	/**
	 * Reference to this activity, used inside the anonymous callbacks and dialog listeners as the
	 * context and as the target of the follow-up calls.
	 */
	private CreditsActivity creditsActivity;
	/**
	 * Seconds since the credits began; the callback increments it before testing, so the first
	 * tick is 1. It is an Integer, so each test uses equals against an autoboxed int.
	 */
	private Integer timerloop = 0;
	/**
	 * Set by the left panel's listener when its closing move ends; startActivity() needs this and
	 * rightDone both true.
	 */
	private boolean leftDone = false;
	private boolean rightDone = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Hands this activity to both audio helpers before any of their calls below.
		super.onCreate(savedInstanceState);
		MusicPlayer.setActivity(this);
		SoundFxPlayer.setActivity(this);
		// Stored so inner classes can reach the activity.
		creditsActivity = this;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	// Only delegates to the base class; the orientation itself is fixed in onCreateEngineOptions.
	super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// All positions and move targets below use this 256 by 455 camera space.
		Camera camera = new Camera(0, 0, 256, 455);
		// The first argument requests fullscreen; the ratio policy scales the view while keeping
		// the 256 to 455 aspect ratio.
		final EngineOptions eng = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(256, 455), camera);
		// Turns on the engine's music and sound support, which the music track and sound effects
		// played here rely on.
		eng.getAudioOptions().setNeedsMusic(true);
		eng.getAudioOptions().setNeedsSound(true);
		return eng;
	}
	
	@Override
	protected void onCreateResources() {
		// Stops any track already playing, so the only music is the one started in onCreateScene.
		MusicPlayer.stopMusic();
		// Set Path For Images
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");
		
		// Variable Creation
		creditsTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 512, TextureOptions.DEFAULT);
		// Items are added below in the index order the timer callback relies on.
		entitiesToAttach = new ArrayList<IEntity>();
		
		// A blank region at atlas offset (0, 0); it also serves as the image of each credit line.
		backgroundtexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(creditsTextureAtlas, this,
				"splash_blank.png", 0, 0);
		
		// Title region placed at atlas offset (2, 0).
		ITextureRegion guyImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(creditsTextureAtlas, this,
				"title_guy.png", 2, 0);
		
		// Second title region placed at atlas offset (108, 0).
		ITextureRegion questImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(creditsTextureAtlas, this,
				"title_quest.png", 108, 0);
		
		// Strip at atlas offset (262, 0) split into 6 columns and 1 row, shared by both crystals.
		ITiledTextureRegion crystalImage = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(creditsTextureAtlas, this,
				"overworld_crystal.png", 262, 0, 6, 1);
		
		// Character sheet at atlas offset (0, 65), below the top row of regions, split into 8 by 2
		// tiles.
		spritesTextures = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(creditsTextureAtlas, this,
				"bsprite_credits.png", 0, 65, 8, 2);
		
		
		// Create All Image Objects
		final Sprite background = new Sprite(128, 0 + (455/2), backgroundtexture, mEngine.getVertexBufferObjectManager());
		// The background sits at x 128 and y 227 (455 / 2 in integer division), the camera's
		// midpoint, and is scaled by 300 and 500 to stretch well beyond its region size.
		background.setScale(300, 500);
		
		// Hidden until the left crystal finishes its first pass at tick 1; y 100 matches the left
		// crystal's row.
		final Sprite guy = new Sprite(75.5F, 100, guyImage, mEngine.getVertexBufferObjectManager());
		guy.setVisible(false);
		
		// Hidden until the right crystal finishes its first pass; y 164 is 64 beyond the guy title
		// and matches the right crystal's row.
		final Sprite quest = new Sprite(51.5F, 100 + 64, questImage, mEngine.getVertexBufferObjectManager());
		quest.setVisible(false);
		
		// Starts at x -32, past the left edge, doubled in size and hidden until tick 1.
		final AnimatedSprite crystalLeft = new AnimatedSprite(-16*2, 100, crystalImage, mEngine.getVertexBufferObjectManager());
		crystalLeft.setScale(2);
		crystalLeft.setVisible(false);
		
		// Starts at x 256, the right edge of the camera, doubled in size and hidden until tick 1.
		final AnimatedSprite crystalRight = new AnimatedSprite(256, 100 + 64, crystalImage, mEngine.getVertexBufferObjectManager());
		crystalRight.setScale(2);
		crystalRight.setVisible(false);
		
		// Adding the background first also puts it first in attach order, so it is drawn under the
		// later entities.
		entitiesToAttach.add(background);
		entitiesToAttach.add(guy);
		entitiesToAttach.add(quest);
		entitiesToAttach.add(crystalLeft);
		entitiesToAttach.add(crystalRight);
		
		//Font Creation
		final Texture mFontTexture = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The font texture uses bilinear filtering with premultiplied alpha; the font and its
		// texture are each loaded through the engine's managers before use.
		black16 = new Font(getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 16, true, Color.BLACK);
		this.mEngine.getFontManager().loadFont(black16);
		this.mEngine.getTextureManager().loadTexture(mFontTexture);
		
		// Load Textures Into Atlas
		creditsTextureAtlas.load();
	}

	@Override
	protected Scene onCreateScene() {
		// Kept in a field because the timer callback, the detach runnable and postCreditsCutscene
		// all add or remove children on it.
		creditsScene = new Scene();
		// The credits track starts when the scene is built.
		MusicPlayer.playMusic("31");
		
		// Attach All Objects
		for(IEntity ent : entitiesToAttach){
			// Attaches in list order: index 0 first, so the background sits behind the titles and
			// crystals.
			creditsScene.attachChild(ent);
		}
		
		// Registers the timer before the scene is returned; ticks begin once the engine runs its
		// updates.
		start();
		
		return creditsScene;
	}
	
	/**
	 * Builds the whole credits timeline in one timer callback: each tick it increments timerloop
	 * and runs every if below, so any tick that matches a value acts and the rest do nothing.
	 */
	public void start(){
		// A TimerHandler fires once after its interval; the reset() in the else branch re-arms it,
		// so tick n arrives about n seconds after start().
		timer = new TimerHandler(1, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Incremented first, so the first callback sees 1 and the crystal pass starts one
				// second in.
				timerloop++;
				// Tick 1 reveals both crystals and sends each across its title row.
				if(timerloop.equals(1)){
					entitiesToAttach.get(3).setVisible(true);
					entitiesToAttach.get(4).setVisible(true);
					
					// Right Crystal Modifier Listener
					IEntityModifier.IEntityModifierListener rightListener = new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							// Runs when the right crystal reaches x 0: reveals the quest title
							// behind it and sends the crystal on from 0 to -256 in 0.3 seconds,
							// out past the left edge.
							entitiesToAttach.get(2).setVisible(true);
							entitiesToAttach.get(4).registerEntityModifier(new MoveXModifier(0.3f, 0, -256));
						}
					};
					// Left Crystal Modifier Listener
					IEntityModifier.IEntityModifierListener leftListener = new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							// Runs when the left crystal reaches x 224: reveals the guy title and
							// sends the crystal on from 224 to 480 in 0.3 seconds, out past the
							// right edge.
							entitiesToAttach.get(1).setVisible(true);
							entitiesToAttach.get(3).registerEntityModifier(new MoveXModifier(0.3f, 224, 480));
						}
					};
					
					// Left crystal sweeps its row from -32 to 224 and right crystal from 256 to 0,
					// both in 0.4 seconds; each listener fires on arrival, so the titles appear
					// about 1.4 seconds into the credits.
					entitiesToAttach.get(3).registerEntityModifier(new MoveXModifier(0.4f, -16*2, 224, leftListener));
					entitiesToAttach.get(4).registerEntityModifier(new MoveXModifier(0.4f, 256, 0, rightListener));
				} if(timerloop.equals(3)){
					entitiesToAttach.get(1).registerEntityModifier(new MoveYModifier(5.0f, 100, -156.0f));
					entitiesToAttach.get(2).registerEntityModifier(new MoveYModifier(5.0f, 164, -92.0f));
				}
				
				// Tick 9 removes the titles and crystals and starts the first credit line; index
				// 0, the background, stays attached.
				if(timerloop.equals(9)){
					// Remove GUY QUEST
					final Runnable detachLaterInDrawUpdate = new Runnable() {
				      @Override
				      public void run() {
				    	  creditsScene.detachChild(entitiesToAttach.get(1));
				    	  creditsScene.detachChild(entitiesToAttach.get(2));
				    	  creditsScene.detachChild(entitiesToAttach.get(3));
				    	  creditsScene.detachChild(entitiesToAttach.get(4));
				      }
					};
					// Queued to the update thread so the four detaches run at the next update
					// pass, not in the middle of this timer callback.
					creditsActivity.runOnUpdateThread(detachLaterInDrawUpdate);
					
					// Begin Text Scrolling
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Executive Producer", black16);
					// Every credit line is this same 256 by 24 entity built from the blank region
					// and black16; only its string changes from tick to tick.
					creditsScene.attachChild(text);
					
					
					// Each line travels from y 475, beyond the bottom edge of 455, to -44 over 12
					// seconds: 519 units at about 43.25 per second. Lines started one tick apart
					// therefore sit about 43 units apart, and a four-tick gap leaves about 173
					// units between sections.
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}
				
				// Same pattern as tick 9: a heading on one tick, then its names on the following
				// ticks.
				if(timerloop.equals(10)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Alex Morgan", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(14)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Director", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}
				if(timerloop.equals(15)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Alex Morgan", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(19)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Lead Software Engineer", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}
				if(timerloop.equals(20)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Alex Morgan", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(24)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Software Engineer", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}
				if(timerloop.equals(25)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Sam Ellery", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(26)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Jordan Pike", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}
				if(timerloop.equals(30)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Story By", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(31)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Alex Morgan", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}
				if(timerloop.equals(32)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Casey Rowan", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(36)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Staring", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(37)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Alex Morgan", black16);
					creditsScene.attachChild(text);
					
					// From tick 37 to 51, odd ticks also add a character sprite at y 455. It moves
					// 519 units over 12 seconds, the same speed as the text, so it keeps a fixed
					// 20-unit offset from the line started on that tick.
					AnimatedSprite guySprite = new AnimatedSprite(0, 455, spritesTextures, mEngine.getVertexBufferObjectManager());
					// Loops between sheet tiles 0 and 1, 500 milliseconds each.
					guySprite.animate(new long[]{500, 500}, new int[]{0, 1});
					creditsScene.attachChild(guySprite);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
					guySprite.registerEntityModifier(new MoveYModifier(12, 455, -64));
				}if(timerloop.equals(39)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Casey Rowan", black16);
					creditsScene.attachChild(text);
					
					AnimatedSprite guySprite = new AnimatedSprite(0, 455, spritesTextures, mEngine.getVertexBufferObjectManager());
					// Tiles 8 and 9 come from the second row of the sheet; each frame is held 750
					// milliseconds.
					guySprite.animate(new long[]{750, 750}, new int[]{8, 9});
					creditsScene.attachChild(guySprite);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
					guySprite.registerEntityModifier(new MoveYModifier(12, 455, -64));
					
					// Each character's sound plays on the same tick its sprite appears.
					SoundFxPlayer.playSound("guy_critical");
				}if(timerloop.equals(41)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Riley Quinn", black16);
					creditsScene.attachChild(text);
					
					AnimatedSprite guySprite = new AnimatedSprite(0, 455, spritesTextures, mEngine.getVertexBufferObjectManager());
					guySprite.animate(new long[]{660, 660}, new int[]{2, 3});
					creditsScene.attachChild(guySprite);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
					guySprite.registerEntityModifier(new MoveYModifier(12, 455, -64));
					
					SoundFxPlayer.playSound("billy_run");
				}if(timerloop.equals(43)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Sam Ellery", black16);
					creditsScene.attachChild(text);
					
					AnimatedSprite guySprite = new AnimatedSprite(0, 455, spritesTextures, mEngine.getVertexBufferObjectManager());
					// Tiles 10 and 11 switch every 250 milliseconds, the fastest of these loops.
					guySprite.animate(new long[]{250, 250}, new int[]{10, 11});
					creditsScene.attachChild(guySprite);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
					guySprite.registerEntityModifier(new MoveYModifier(12, 455, -64));
					
					SoundFxPlayer.playSound("mikerobb_magic");
				}if(timerloop.equals(45)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Jamie Hale", black16);
					creditsScene.attachChild(text);
					
					AnimatedSprite guySprite = new AnimatedSprite(0, 455, spritesTextures, mEngine.getVertexBufferObjectManager());
					guySprite.animate(new long[]{750, 750}, new int[]{4, 5});
					creditsScene.attachChild(guySprite);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
					guySprite.registerEntityModifier(new MoveYModifier(12, 455, -64));
					
					SoundFxPlayer.playSound("perdew_critical");
				}if(timerloop.equals(47)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Jordan Pike", black16);
					creditsScene.attachChild(text);
					
					AnimatedSprite guySprite = new AnimatedSprite(0, 455, spritesTextures, mEngine.getVertexBufferObjectManager());
					// Uneven frame times: tile 6 shows for 300 milliseconds and tile 7 for 100.
					guySprite.animate(new long[]{300, 100}, new int[]{6, 7});
					creditsScene.attachChild(guySprite);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
					guySprite.registerEntityModifier(new MoveYModifier(12, 455, -64));
					
					SoundFxPlayer.playSound("billy_critical");
				}if(timerloop.equals(49)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Dana Brooks", black16);
					creditsScene.attachChild(text);
					
					AnimatedSprite guySprite = new AnimatedSprite(0, 455, spritesTextures, mEngine.getVertexBufferObjectManager());
					// Tiles 12 and 13, second sheet row, 500 milliseconds each.
					guySprite.animate(new long[]{500, 500}, new int[]{12, 13});
					creditsScene.attachChild(guySprite);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
					guySprite.registerEntityModifier(new MoveYModifier(12, 455, -64));
					
					SoundFxPlayer.playSound("human_magic");
				}if(timerloop.equals(51)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Robin Lark", black16);
					creditsScene.attachChild(text);
					
					AnimatedSprite guySprite = new AnimatedSprite(0, 455, spritesTextures, mEngine.getVertexBufferObjectManager());
					// Tiles 14 and 15, the last two tiles of the 8 by 2 sheet.
					guySprite.animate(new long[]{500, 500}, new int[]{14, 15});
					creditsScene.attachChild(guySprite);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
					guySprite.registerEntityModifier(new MoveYModifier(12, 455, -64));
					
					SoundFxPlayer.playSound("guy_critical");
				}if(timerloop.equals(53)){
					// Hanging Effect
					SoundFxPlayer.playSound("guy_critical");
				}if(timerloop.equals(55)){
					// After tick 53, which only replays a sound, the listing returns to text-only
					// lines.
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Sound Engineer", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(56)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Alex Morgan", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(57)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Avery Stone", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(58)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Casey Rowan", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(62)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Some Sound Effects Courtesy Of", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(63)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "opengameart.org & freesound.org", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(67)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Composer", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(68)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Alex Morgan", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(69)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Casey Rowan", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(73)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Art Director", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(74)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Alex Morgan", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(78)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Artist", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(79)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Alex Morgan", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(80)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Jordan Pike", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(81)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Casey Rowan", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(85)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Some Art Assets By", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(86)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Blake Ferris", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(90)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "QA Lead", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(91)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Riley Quinn", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(95)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Testers", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(96)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Riley Quinn", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(97)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Avery Stone", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(98)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Alex Morgan", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(99)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Casey Rowan", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(100)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Sam Ellery", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(101)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Drew Harper", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(102)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Jordan Pike", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(103)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Robin Lark", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(104)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Dana Brooks", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(108)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Special Thanks", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(109)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Dana Brooks", black16);
					creditsScene.attachChild(text);
					
					text.registerEntityModifier(new MoveYModifier(12, 475, -44));
				}if(timerloop.equals(113)){
					ButtonSpriteWithText text = new ButtonSpriteWithText(0, 475, 256, 24,
							backgroundtexture, backgroundtexture, mEngine.getVertexBufferObjectManager(), "Thank You For Playing!", black16);
					creditsScene.attachChild(text);
					
					// The closing line moves 259.5 units in 6 seconds, the same 43.25 per second
					// as the other lines, then stops at y 215.5 and stays on screen; it comes to
					// rest about tick 119.
					text.registerEntityModifier(new MoveYModifier(6, 475, 215.5f));
				}if(timerloop >= 122){
					mEngine.unregisterUpdateHandler(pTimerHandler);
					end();
				}else{
					// Without this reset the handler would fire only once and the credits would
					// stop after tick 1.
					pTimerHandler.reset();
				}
			}
		});
		// Registering on the engine makes the callback run on the update thread, which is why
		// later UI work is posted to the UI thread.
		mEngine.registerUpdateHandler(timer);
	}
	
	/**
	 * Called from the timer callback on the update thread, so the dialog is built inside
	 * runOnUiThread, since Android views and dialogs belong to the UI thread. It is not
	 * cancelable, so the player must pick one of the two items to continue.
	 */
	public void end(){
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(creditsActivity);
				builder.setTitle("Save Completion Data?");
				builder.setCancelable(false);
				// Listed items report their position through which: 0 for the first entry, 1 for
				// the second.
				String[] types = {"Yes", "No"};
				builder.setItems(types, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch(which){
							case 0: // YES
								SoundFxPlayer.select();
								// Yes goes on to check for existing data; No skips saving and goes
								// straight to the closing cutscene.
								creditsActivity.checkClearData();
								break;
							case 1: // NO
								SoundFxPlayer.cancel();
								creditsActivity.postCreditsCutscene();
								break;
						}
					}
				});
				builder.show();
			}
		});
	}
	
	/**
	 * If completion data already exists, asks before overwriting; otherwise saves at once with no
	 * second prompt. Either way the flow ends in postCreditsCutscene.
	 */
	public void checkClearData(){
		if(LoadedSave.hasClearData(creditsActivity)){
			// Posted to the UI thread so the dialog is built there whichever thread calls this;
			// from the end() dialog's click handler it already runs on that thread.
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(creditsActivity);
					builder.setTitle("Completion Data Exists. Overwrite?");
					builder.setCancelable(false);
					String[] types = {"Yes", "No"};
					builder.setItems(types, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch(which){
								case 0: // YES
									SoundFxPlayer.select();
									// Overwrite confirmed, so save; declining keeps the existing
									// data and moves on.
									creditsActivity.saveClearData();
									break;
								case 1: // NO
									SoundFxPlayer.cancel();
									creditsActivity.postCreditsCutscene();
									break;
							}
						}
					});
					builder.show();
				}
			});
		}else{
			saveClearData();
		}
	}
	
	/**
	 * Runs on whatever thread calls it, which is the UI thread when reached from the dialogs; the
	 * toasts are still posted through runOnUiThread so they also work from other threads.
	 */
	public void saveClearData(){
		try {
			// Writes the save to the app-private file clear.guy, then saves cumulative progress
			// and sets the in-memory flag. If any step throws, the steps after it and the toast
			// are skipped, and a not-saved toast shows instead.
			LoadedSave.saveGame(creditsActivity.openFileOutput("clear.guy", MODE_PRIVATE));
			LoadedSave.saveCumulativeProgress(creditsActivity);
			LoadedSave.setHasClearData(true);
			creditsActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(creditsActivity, "Completion Data Saved", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			// Any exception from the three save steps, including failing to open the file, lands
			// here.
			creditsActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(creditsActivity, "Completion Data Not Saved", Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		// Reached after both the success and the failure path, so a failed save still leads to the
		// cutscene.
		postCreditsCutscene();
	}
	
	/**
	 * Chooses the next cutscene id, then closes two black panels over the scene; the panels'
	 * listeners start the next activity.
	 */
	public void postCreditsCutscene(){
		// The secret id is chosen when either save check holds; otherwise the normal id is used.
		// Each branch stores the id and then looks it up, so getToLoad and the loaded cutscene
		// always match.
		if(LoadedSave.veryHard() || LoadedSave.guyMustDie()){
			LoadedSave.setToLoad("secretpostcredits");
			LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
		}else{
			LoadedSave.setToLoad("review");
			LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
		}
		
		// The panels are attached and given modifiers on the update thread because this method is
		// reached from dialog handlers on the UI thread.
		this.runOnUpdateThread(new Runnable(){
			@Override
			public void run(){
				// Create Rectangles
				final Rectangle right = new Rectangle(256, 0, 256, 455, mEngine.getVertexBufferObjectManager());
				// The right panel starts at x 256, just past the right edge; the left starts at
				// -256. Both are 256 by 455 black rectangles given the highest z-index.
				right.setColor(Color.BLACK);
				right.setZIndex(Integer.MAX_VALUE);
				final Rectangle left = new Rectangle(-256, 0, 256, 455, mEngine.getVertexBufferObjectManager());
				left.setColor(Color.BLACK);
				left.setZIndex(Integer.MAX_VALUE);
				
				// Attach The Objects
				creditsScene.attachChild(right);
				// Attached after every credit line, so they come last in attach order.
				creditsScene.attachChild(left);

				// Create Listeners
				final IEntityModifier.IEntityModifierListener introListenerL = new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						// Each listener sets its own flag and then calls startActivity(); only the
						// call made after both flags are set moves on.
						leftDone = true;
						creditsActivity.startActivity();
					}
				};
				
				final IEntityModifier.IEntityModifierListener introListenerR = new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						// Only the right panel's start plays the closing sound, so it is heard
						// once rather than twice.
						SoundFxPlayer.closer();
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						rightDone = true;
						creditsActivity.startActivity();
					}
				};
				
				// Create Move
				final MoveModifier entityModifierR = new MoveModifier(1.1f, 256, 118, 0, 0, introListenerR);
				// Both panels move 138 units inward over 1.1 seconds with y fixed at 0: right from
				// 256 to 118 and left from -256 to -118. With equal durations they finish in the
				// same pass.
				final MoveModifier entityModifierL = new MoveModifier(1.1f, -256, -118, 0, 0, introListenerL);
				// Run Move
				right.registerEntityModifier(entityModifierR);
				// Registering starts both moves; their listeners take over from here.
				left.registerEntityModifier(entityModifierL);
			}
		});
	}
	
	/**
	 * Not the Activity overload that takes an Intent; this no-argument method is called once by
	 * each panel listener. The first call sees only one flag set and does nothing.
	 */
	public void startActivity(){
		// Finish Everything
		if(rightDone && leftDone){
			// The cutscene chosen in postCreditsCutscene is read from LoadedSave, not passed in
			// this Intent.
			Intent cutsceneActivity = new Intent(creditsActivity, CutsceneActivity.class);
			creditsActivity.startActivity(cutsceneActivity);
			// Finishing removes the credits from the back stack, so leaving the cutscene does not
			// return here.
			creditsActivity.finish();
		}
	}
	
	@Override
	public void onPauseGame() {
		super.onPauseGame();
		// Pauses the track along with the engine; onResumeGame unpauses it.
		MusicPlayer.pauseMusic();
    }

    @Override
    public void onResumeGame() {
        super.onResumeGame();

        // Resumes the track paused in onPauseGame.
        MusicPlayer.unpauseMusic();
    }
    
    /**
     * Back, menu and app-switch all open the quit prompt and return true, consuming the key so the
     * default back handling does not close the activity. Other keys go to the base class.
     */
    @Override
	public boolean onKeyUp(int pKeyCode, final KeyEvent pEvent)
	{
		if(pEvent.getAction() == KeyEvent.ACTION_UP)
		{
			switch(pKeyCode)
			{
				case KeyEvent.KEYCODE_BACK: {
					menuQuit();
					return true;
				}
				case KeyEvent.KEYCODE_MENU: {
					menuQuit();
					return true;
				}
				case KeyEvent.KEYCODE_APP_SWITCH: {
					menuQuit();
					return true;
				}
			}
		}
		
		return super.onKeyUp(pKeyCode, pEvent);
	}
	
	/**
	 * Plays the select sound, then opens a non-cancelable quit dialog on the UI thread; nothing
	 * here stops the credits timer while the dialog is open.
	 */
	public void menuQuit()
	{
		SoundFxPlayer.select();
		
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(creditsActivity);
			    builder.setTitle("Exit Guy Quest?");
			    builder.setCancelable(false);
			    String[] types = {"Yes", "No"};
			    builder.setItems(types, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
	                    case 0:
	                    	// Finishes the activity, then System.exit(0) ends the whole process,
	                    	// not just this screen.
	                    	creditsActivity.finish();
	                    	System.exit(0);
	                        break;
	                    case 1:
	                    	// Declining only plays the cancel sound; the dialog is already
	                    	// dismissed and the credits carry on.
	                    	SoundFxPlayer.playSound("cancel");
	                		break;
	                	}
					}
			    });
			    builder.show();
			}
		});
	}
}
