/*
 * Runs the tile-map exploration screen on AndEngine. It loads the current map's tile, NPC and
 * interface textures from the global LoadedSave state, and builds tile sprites only for cells
 * within five tiles of the player, streaming rows or columns in and out as the player or a sliding
 * NPC moves. Input from the on-screen pad, two buttons and hardware keys is gated by the paused
 * and moving flags and by notMoving. A 0.1-second timer swaps animated tile frames and drives NPC
 * steps; Android dialogs are built on the UI thread, and scene-graph changes are queued onto the
 * engine's update thread. Menus appear as dialogs or as a MenuScene over the map, and battles,
 * events and teleports usually end with a black-bar transition that starts the next activity only
 * after both bars have closed, then finishes this one.
 */
package com.galvilor.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.galvilor.attack.AtkDummy;
import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BattlePosition;
import com.galvilor.equipment.Equipment;
import com.galvilor.guyquest.R;
import com.galvilor.item.InventoryObject;
import com.galvilor.item.Item;
import com.galvilor.map.AchievementArrayAdapter;
import com.galvilor.map.CharacterArrayAdapter;
import com.galvilor.map.Chest;
import com.galvilor.map.EventManager;
import com.galvilor.map.MapPosition;
import com.galvilor.map.Npc;
import com.galvilor.map.NpcCustomActions;
import com.galvilor.map.NpcText;
import com.galvilor.map.SpellArrayAdapter;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.engine.camera.hud.controls.DigitalOnScreenControl;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;
import org.andengine.util.modifier.ease.EaseLinear;

/**
 * Overworld map activity
 *
 * Maps keyed by Integer are used instead of SparseArray.
 * Tile sprites are kept in Integer-keyed maps, which this lint check would flag.
 * The suppression applies to the whole class.
 */
@SuppressLint("UseSparseArrays")
public class OverworldActivity extends SimpleBaseGameActivity {
	/**
	 * Smooth-chasing camera. It normally follows guySpriteInvis. startBattleDirect points it at
	 * guySprite and zooms in, and a sliding NPC briefly makes it chase an invisible helper sprite
	 * until snapCameraBackToGuy hands it back.
	 */
	private SmoothCamera camera;
	/**
	 * Party member whose status, skill list or inventory is open. status, magicList and inventory
	 * set it; it is read later by menu callbacks, by spell, and by teleportTo when charging MP.
	 */
	private FieldCharacter selectedCharacter;

	/**
	 * Lines of the running conversation. interact and noNpcSpeech fill it. nextSpeech and
	 * nextSpeechNoNpc each take one line per call until the queue is empty, then restore input and
	 * lift the pause.
	 */
	private Queue<NpcText> selectedSkit;
	/**
	 * Inventory of selectedCharacter, read by slot index 0 to 24 when the 5x5 grid in inventory()
	 * is built and when a grid item is clicked.
	 */
	private SparseArray<InventoryObject> selectedInventory;

	// whether a move is in progress
	private boolean moving = false;
    // whether the camera is following a sliding block
    private boolean followingBlock = false;
	/**
	 * Whether the game is paused. Menus and speech set and clear it. startBattleDirect and
	 * startEvent also set it when a battle or event transition begins, and while it is set
	 * startBattle starts no new battle.
	 */
	private boolean paused = false;
	/**
	 * Blocks grid taps and the member-switch arrows on the inventory screen. inventorySelect sets
	 * it while a dialog is open. reinventory, menuBack and the end of inventory() clear it.
	 */
	private boolean invPaused = false;

	/**
	 * Main map scene. It is null until onCreateScene runs, so centerCamera, which first runs from
	 * onCreateResources, only attaches tile sprites once it is set.
	 */
	private Scene scene;
	/**
	 * Pad that is also the child scene holding the control panel, the menu and interact buttons
	 * and the transition bars. Because it is a camera-bound child scene, these stay fixed on
	 * screen while the map scrolls.
	 */
	private DigitalOnScreenControl digitalOnScreenControl;

	/**
	 * 16-point default font, used for status-screen text and passed to speech bubbles.
	 */
	private Font mFont;
	/**
	 * 16-point monospace font, passed to speech bubbles alongside mFont.
	 */
	private Font mFontMono;
	/**
	 * 12-point font, chosen on the status screen for equipment whose useSmallFont returns true.
	 */
	private Font mFontSmall;

	/**
	 * Panel drawn behind the pad and buttons. It reuses the speech bubble texture.
	 */
	private Sprite controlPanel;
	private Sprite menuButton;
	private Sprite interactButton;
	/**
	 * Highlighted marker for the selected member's cell on the status screen's battle chart. It is
	 * a field because the chart's touch handler moves it after the screen is built.
	 */
	private Sprite battlePosition;
	
	/**
	 * Sprite-based overlay for the status and inventory screens. Each builder disposes any
	 * previous one on the update thread before making a new one, so at most one exists. menuBack
	 * and reinventory dispose it and set it to null.
	 */
	private MenuScene menuScene;
	
	/**
	 * Tile sprites keyed by tile row, then tile column. Only streamed cells are present. The
	 * undraw methods remove entries, so a later redraw sees a missing key and recreates the
	 * sprite.
	 */
	private Map<Integer,Map<Integer,Sprite>> sprites;

	/**
	 * Visible player sprite, at 32 times the tile coordinates in world pixels.
	 */
	private AnimatedSprite guySprite;
	/**
	 * Hidden twin of the player sprite, kept 96 pixels lower. The camera chases it, so the visible
	 * player sits 96 pixels above screen centre and the lower part of the screen is left for the
	 * controls.
	 */
	private AnimatedSprite guySpriteInvis;

	/**
	 * Five-frame chest sheet. Each chest's frames come from Chest.getAnimation.
	 */
	private ITiledTextureRegion chestTexture;
	/**
	 * Eight-frame exit-arrow sheet. Frames are chosen by MapPosition.getExitAnimation with the
	 * current tile frame.
	 */
	private ITiledTextureRegion exitTexture;
	/**
	 * Four-frame trail-arrow sheet. addArrow picks frame 0 for right, 1 for up, 2 for left and 3
	 * for down.
	 */
	private ITiledTextureRegion arrowTexture;
	/**
	 * Static tile regions keyed by image file name, filled from the map's tile list in
	 * onCreateResources and looked up by each MapTile's image.
	 */
	private Map<String, ITextureRegion> tileTextures;
	/**
	 * Two-frame animated tile regions, keyed by the file name that follows the "animated:" prefix
	 * in the map's tile list.
	 */
	private Map<String, ITiledTextureRegion> animatedTileTextures;
	/**
	 * NPC sprite sheets keyed by image name. NPCs that share an image share one region and one
	 * strip of the NPC atlas.
	 */
	private Map<String, ITiledTextureRegion> npcTextures;

	/**
	 * Speech bubble background. Also used as the control panel image.
	 */
	private ITextureRegion speechTexture;
	private ITextureRegion speechNameTexture;

	/**
	 * 1024x256 atlas holding only this map's tiles.
	 */
	private ITextureAtlas tileTextureAtlas;
	/**
	 * 512x256 atlas for the player, chests, arrows and controls. status and inventory also create
	 * regions on it at fixed coordinates each time they open.
	 */
	private ITextureAtlas myBitmapTextureAtlas;
	/**
	 * 512x1024 atlas. NPC sheets are stacked down its left edge 32 pixels apart, and the two
	 * speech textures sit at x 256.
	 */
	private ITextureAtlas npcTextureAtlas;

	/**
	 * Counts wall bumps so face() plays the bump sound once every 60 calls. move() sets it back to
	 * 0, so the first bump after a step always sounds.
	 */
	private int bumpCounter = 0;
	/**
	 * Frame (0 or 1) currently shown by animated tiles and exit arrows. The timer flips it, and
	 * redraws start new tiles on it so they match tiles already on screen.
	 */
	private int tileFrame = 1;
	/**
	 * Counts 0.1-second timer ticks. Reaching 10 flips tileFrame and resets the count, so the flip
	 * happens once per second.
	 */
	private int timerCounter = 0;
	
	/**
	 * Set by the left transition bar's listener. Together with rightDone it gates every
	 * start*Activity method, so the next activity launches only after both bars have finished.
	 */
	private boolean leftDone = false;
	/**
	 * Set by the right transition bar's listener; see leftDone.
	 */
	private boolean rightDone = false;
	/**
	 * Set when a battle or event transition begins. On its next tick the timer unregisters itself
	 * instead of rescheduling.
	 */
	private boolean stopTimer = false;
	/**
	 * Repeating 0.1-second handler created in onCreateScene; null before then, which
	 * startBattleDirect and startEvent check.
	 */
	private TimerHandler timer;
	/**
	 * Skill-list dialog created by magicList, kept so other code holding the activity can reach it
	 * through getAlert.
	 */
	private AlertDialog alert;
	
	/**
	 * Self-reference set in onCreate and used inside the many anonymous listeners and runnables.
	 */
	private OverworldActivity overworldActivity;

	/**
	 * Trail arrow sprites, oldest first. It is trimmed together with LoadedSave's previous
	 * positions, so index 0 of both lists is removed in the same step.
	 */
	private List<AnimatedSprite> previousArrows;
	/**
	 * Skills shown in the open skill list: sorted, filtered by hideInMenu, and ending with one
	 * AtkDummy row.
	 */
	private List<Attack> selectedAttacks;

	/**
	 * Registers this activity with the music, sound-effect and rumble helpers before the engine
	 * calls the resource and scene callbacks, and stores the self-reference the listeners below
	 * use.
	 */
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MusicPlayer.setActivity(this);
		SoundFxPlayer.setActivity(this);
		RumbleFeature.setActivity(this);

		overworldActivity = this;
	};
	public void onConfigurationChanged(final Configuration pNewConfig) {
		super.onConfigurationChanged(pNewConfig);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Starts the camera on the invisible twin's centre: 32 pixels per tile, plus 16 to reach
		// the tile's middle, plus the 96-pixel offset on Y. For tile (3, 4) the centre is (112,
		// 240). Maximum velocities of 2000 make chasing almost instant, and the zoom-change rate
		// is 1.0.
		camera = new SmoothCamera(32*LoadedSave.getxCoord()+16, 32*LoadedSave.getyCoord()+96+16, 256f, 455f, 2000f, 2000f, 1.0f);
		// Fixed portrait engine with a 256x455 logical resolution kept in proportion by
		// RatioResolutionPolicy.
		final EngineOptions eng = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(256, 455), camera);
		// Music and sound support must be requested here for MusicPlayer and SoundFxPlayer to play
		// anything.
		eng.getAudioOptions().setNeedsMusic(true);
		eng.getAudioOptions().setNeedsSound(true);
		
		return eng;
	}

	@Override
	protected void onCreateResources() {
		MapPosition curPos = LoadedSave.getCurrentPosition();

        // Unless the map overrides music, starting on a water tile plays the water track instead
        // of the map's own. endMove applies the same rule when the player crosses between water
        // and land.
        if ( curPos.getMapTile().getWater() && !LoadedSave.getMap().getOverrideMusic() ) {
            MusicPlayer.playMusic("23");
        } else {
		    MusicPlayer.playMusic(LoadedSave.getMap().getMusic());
        }

		// Asset names below are relative to the images folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");
		// NEAREST filtering keeps scaled pixel-art sprites unblurred. The font textures later use
		// bilinear filtering instead.
		myBitmapTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 512, 256, TextureOptions.NEAREST);
		tileTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 256, TextureOptions.NEAREST);
		// The NPC atlas uses default filtering, unlike the tile and main atlases.
		npcTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 512, 1024, TextureOptions.DEFAULT);
		tileTextures = new HashMap<String, ITextureRegion>();
		animatedTileTextures = new HashMap<String, ITiledTextureRegion>();
		npcTextures = new HashMap<String, ITiledTextureRegion>();
		previousArrows = new ArrayList<AnimatedSprite>();

		// Tiles are packed left to right at a 34-pixel stride (32 plus 2 pixels of padding).
		// Animated tiles hold two frames and advance 68. A row wraps once offsetX reaches 963: the
		// 29th static tile is placed at x 952 and pushes offsetX to 986, so the next one starts at
		// (0, 34).
		int offsetX = 0;
		int offsetY = 0;
		for ( String tile : LoadedSave.getMap().getTileImages() ) {
			ITextureRegion tex;
			if ( tile.startsWith("animated:") ) {
				String[] tileFull = tile.split(":");
				tex = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) tileTextureAtlas, this, tileFull[1], offsetX + 0, offsetY + 0, 2, 1);
				animatedTileTextures.put(tileFull[1], (ITiledTextureRegion) tex);

				offsetX += 32+2 + 34;
				if ( offsetX >= 963) {
					offsetX = 0;
					offsetY += 32+2;
				}
			} else {
				// Plain entries become single regions keyed by the whole string.
				tex = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) tileTextureAtlas,
						this, tile, offsetX + 0, offsetY + 0);
				tileTextures.put(tile, tex);
				offsetX += 32+2;
				if ( offsetX >= 963) {
					offsetX = 0;
					offsetY += 32+2;
				}
			}
		}

		// Player sheet of 6 columns by 5 rows placed at atlas x 320. LoadedSave supplies which
		// frames form the idle and walking animations for each facing.
		ITiledTextureRegion guyText = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) myBitmapTextureAtlas, this.getAssets(), "overworld_guy_full.png", 320, 0, 6, 5);

		// The fixed atlas positions of these regions must not overlap each other or the guy sheet.
		chestTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) myBitmapTextureAtlas, this.getAssets(), "overworld_chest.png", 0, 34, 5, 1);

		arrowTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) myBitmapTextureAtlas, this.getAssets(), "move_select.png", 133, 248, 4, 1);

		exitTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) myBitmapTextureAtlas, this.getAssets(), "map_exit.png", 166, 248, 8, 1);

		// Pad base, knob and the two button images share the main atlas, placed beside each other
		// from y 66 down.
		ITextureRegion controlBaseText = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) myBitmapTextureAtlas, this, "control_base.png", 0, 66);
		ITextureRegion controlKnobText = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) myBitmapTextureAtlas, this, "control_knob.png", 100, 66);
		ITextureRegion button1Text = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) myBitmapTextureAtlas, this, "control_button1.png", 100, 130);
		ITextureRegion menuText = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) myBitmapTextureAtlas, this, "control_menu.png", 100, 178);

		// Speech textures are placed at x 256 of the NPC atlas, to the right of the NPC strips at
		// x 0.
		speechTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) npcTextureAtlas, this, "speech.png", 256, 0);
		speechNameTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) npcTextureAtlas, this, "speech_name.png", 256, 200);

		// Each font gets its own 512x512 texture. Both the texture and the font must be loaded
		// into the engine's managers before any Text using them can render.
		final Texture mFontTexture = new BitmapTextureAtlas(overworldActivity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final Texture mFontTexture2 = new BitmapTextureAtlas(overworldActivity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final Texture mFontTexture3 = new BitmapTextureAtlas(overworldActivity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Default-face 16-point and 12-point fonts plus a 16-point monospace font, all black and
		// antialiased.
		mFont = new Font(overworldActivity.getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 16, true, Color.BLACK);
		mFontSmall = new Font(overworldActivity.getFontManager(), mFontTexture2, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 12, true, Color.BLACK);
		mFontMono = new Font(overworldActivity.getFontManager(), mFontTexture3, Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL), 16, true, Color.BLACK);

		mEngine.getTextureManager().loadTexture(mFontTexture);
		mEngine.getTextureManager().loadTexture(mFontTexture2);
		mEngine.getTextureManager().loadTexture(mFontTexture3);
		mEngine.getFontManager().loadFont(mFont);
		mEngine.getFontManager().loadFont(mFontSmall);
		mEngine.getFontManager().loadFont(mFontMono);

		// The tile map is created before centerCamera fills the cells within five tiles of the
		// player. The scene is still null here, so the sprites are only stored, and onCreateScene
		// attaches them.
		sprites = new HashMap<Integer,Map<Integer,Sprite>>();
		centerCamera();
		// Placed at the tile's top-left in world pixels, without the 96-pixel offset used by the
		// invisible twin.
		guySprite = new AnimatedSprite(
				32*LoadedSave.getxCoord(), 32*LoadedSave.getyCoord(), guyText, this.mEngine.getVertexBufferObjectManager()
			);

		guySprite.setFlippedHorizontal(false);
		// Left facing reuses the frames of another facing, mirrored. Both branches play the same
		// current animation.
		if ( !"left".equals(LoadedSave.getFacing()) ) {
			guySprite.animate(LoadedSave.getFrameDurations(), LoadedSave.getCurrentAnimation());
		} else {
			guySprite.setFlippedHorizontal(true);
			guySprite.animate(LoadedSave.getFrameDurations(), LoadedSave.getCurrentAnimation());
		}

		// Hidden twin used only for the camera. It walks in step with guySprite but 96 pixels
		// lower, and setCenterDirect jumps the camera onto it at once instead of easing.
		guySpriteInvis = new AnimatedSprite(
				32*LoadedSave.getxCoord(), 32*LoadedSave.getyCoord()+96, guyText, this.mEngine.getVertexBufferObjectManager()
			);
		guySpriteInvis.animate(500);
		guySpriteInvis.setVisible(false);
		camera.setChaseEntity(guySpriteInvis);
		camera.setCenterDirect(guySpriteInvis.getX() + 16, guySpriteInvis.getY() + 16);

		// Backdrop at screen y 255, under the pad and buttons.
		controlPanel = new Sprite(0, 255, speechTexture, this.mEngine.getVertexBufferObjectManager());

		// Pad at screen (10, 320), updating every 0.008 seconds. X is tested before Y, so a
		// diagonal press moves sideways. Positive Y points down the screen, which is why it calls
		// moveDown.
		this.digitalOnScreenControl = new DigitalOnScreenControl(10, 320, camera, controlBaseText, controlKnobText, 0.008f, this.getVertexBufferObjectManager(), new BaseOnScreenControl.IOnScreenControlListener() {
			@Override
			public void onControlChange(final BaseOnScreenControl pBaseOnScreenControl, final float pValueX, final float pValueY) {
				// Input is dropped while paused or while a moveable NPC step holds the moving
				// flag. The move methods also check notMoving for a player step still in progress.
				if ( paused || moving ) return;
				if (pValueX < 0) {
					overworldActivity.moveLeft();
				} else if (pValueX > 0) {
					overworldActivity.moveRight();
				} else if (pValueY > 0) {
					overworldActivity.moveDown();
				} else if (pValueY < 0) {
					overworldActivity.moveUp();
				}
			}
		});
		
		// Alpha blending with 0.5 alpha makes the base half-transparent. It is scaled 1.25 around
		// local point (0, 75), and the knob is scaled to match.
		this.digitalOnScreenControl.getControlBase().setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		this.digitalOnScreenControl.getControlBase().setAlpha(0.5f);
		this.digitalOnScreenControl.getControlBase().setScaleCenter(0, 75);
		this.digitalOnScreenControl.getControlBase().setScale(1.25f);
		this.digitalOnScreenControl.getControlKnob().setScale(1.25f);
		
		// Z indices 9000 and 9001 keep the knob above the base, and both above the panel and
		// buttons once onCreateScene sorts the control scene.
		this.digitalOnScreenControl.getControlBase().setZIndex(9000);
		this.digitalOnScreenControl.getControlKnob().setZIndex(9001);
		
		// Recentres the knob after the base has been rescaled.
		this.digitalOnScreenControl.refreshControlKnobPosition();
		
		// Menu button at screen (145, 350). It acts only on finger lift, ignores taps while
		// paused, and returns true either way so the touch is consumed.
		menuButton = new Sprite(245-100, 350, menuText, this.mEngine.getVertexBufferObjectManager()) {

	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	            // Reacting on ACTION_UP means one tap opens one menu, not one per move event.
	            if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
	            	if ( paused ) return true;
	            	SoundFxPlayer.select();
	            	overworldActivity.openMenu();
	            }
	            return true;
	        }
	    };

		// Interact button at (195, 350), with the same lift-only and paused rules; interact itself
		// also requires the player to be standing still.
		interactButton = new Sprite(245-50, 350, button1Text, this.mEngine.getVertexBufferObjectManager()) {

	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	            if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if ( paused ) return true;
					SoundFxPlayer.select();
					overworldActivity.interact();
	            }
	            return true;
	        }
	    };

		// The NPC list is rebuilt on every map load from id strings of the form id:x:y:a:b, where
		// a and b are progress flags or "-".
		if ( LoadedSave.getMap().hasNpcs() ) {
			// The new list is sized for every id, although some ids may be skipped by the progress
			// check below.
			LoadedSave.getMap().setNpcs( new ArrayList<Npc>( LoadedSave.getMap().getNpcIds().size() ) );
			int counter = 0;
			for ( String npcId : LoadedSave.getMap().getNpcIds() ) {
				// Load the NPC when neither progress condition is set, when the first condition is
				//  unmet and the second is absent or met, or when the second is met and the first
				//  is absent or unmet

				String[] npcArray = npcId.split(":");
				// The NPC loads when field 3 is absent or not yet recorded, and field 4 is absent
				// or recorded. With field 3 set to a flag and field 4 "-", the NPC appears until
				// that flag is recorded; with field 3 "-" and field 4 set, it appears only once
				// that flag exists.
				if (("-".equals(npcArray[3]) && "-".equals(npcArray[4])) ||
						(!"-".equals(npcArray[3]) && !LoadedSave.hasProgress(npcArray[3]) && ("-".equals(npcArray[4]) || LoadedSave.hasProgress(npcArray[4]))) ||
						(!"-".equals(npcArray[4]) && LoadedSave.hasProgress(npcArray[4]) && ("-".equals(npcArray[3]) || !LoadedSave.hasProgress(npcArray[3])))) {

					// Each loaded id produces a fresh Npc object from XMLManager, so the position
					// and sprite set below belong to this map load.
					Npc npcToAdd = XMLManager.getNpcById(npcArray[0]);
					// A new image gets its own strip at atlas x 0, one 32-pixel row below the
					// previous one. Later NPCs using the same image reuse that region and do not
					// advance counter.
					if ( !this.npcTextures.containsKey(npcToAdd.getImage()) ) {
						ITiledTextureRegion npcTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
								(BitmapTextureAtlas) npcTextureAtlas, this.getAssets(), npcToAdd.getImage(), 0, counter, npcToAdd.getMaxFrames(), 1);
						this.npcTextures.put(npcToAdd.getImage(), npcTexture);
						counter += 32;
					}

					// Tile coordinates from the id string. A relocation off the player's tile, a
					// saved position and a minotaur's random spot may replace them, applied in
					// that order, so the later one wins.
					Integer npcX = Integer.parseInt(npcArray[1]);
					Integer npcY = Integer.parseInt(npcArray[2]);

					// The NPC's coordinates are set before asking for a spot, so
					// getRandomPositionForNpc sees where the NPC starts.
					if ( LoadedSave.getxCoord().equals(npcX) && LoadedSave.getyCoord().equals(npcY) ) {
						// The player stands on the NPC's spot, so move the NPC to a random position
						npcToAdd.setxCoord(npcX);
						npcToAdd.setyCoord(npcY);

						// When no alternative spot is returned, the NPC keeps its original tile
						// even though the player stands on it.
						BattlePosition altSpot = LoadedSave.getRandomPositionForNpc(npcToAdd);
						if ( altSpot != null ) {
							npcX = altSpot.getBattleCoordX();
							npcY = altSpot.getBattleCoordY();
						}
					}

					// When reloading the area, check if we've recorded a spot our NPC has moved to
					if ( LoadedSave.getSavedNPCs().containsKey(npcToAdd.getId()) ) {
						// Saved entries are read as x~y~movesRemaining. For example "7~3~2" puts
						// the NPC on tile (7, 3) with 2 moves left. npcStep stores them with
						// getSaveString for moveable NPCs, and startEvent clears them when the
						// game leaves for another screen.
						String saveString = LoadedSave.getSavedNPCs().get(npcToAdd.getId());
						String[] saveArray = saveString.split("~");
						npcX = Integer.parseInt(saveArray[0]);
						npcY = Integer.parseInt(saveArray[1]);
						npcToAdd.setMovesRemaining(Integer.parseInt(saveArray[2]));
					}

					// Minotaur NPCs always start on a random position from their own list,
					// overriding both the id string and any saved entry.
					if ( npcToAdd.isMinotaur() ) {
						BattlePosition altSpot = npcToAdd.getRandomPosition();
						npcX = altSpot.getBattleCoordX();
						npcY = altSpot.getBattleCoordY();
					}

					// Final coordinates are written before the sprite is built, because the
					// sprite's position is read back from them.
					npcToAdd.setxCoord(npcX);
					npcToAdd.setyCoord(npcY);
					
					// Sprite at 32 pixels per tile, using the shared region for the NPC's image.
					// Visibility and facing come from the NPC definition.
					npcToAdd.setSprite(
						new AnimatedSprite( 32 * npcToAdd.getxCoord(), 32 * npcToAdd.getyCoord(),
								this.npcTextures.get(npcToAdd.getImage()), this.mEngine.getVertexBufferObjectManager() ) );
					npcToAdd.getSprite().setVisible(npcToAdd.getVisible());
					npcToAdd.face(npcToAdd.getFacing());
					
					// Only NPCs that passed the progress check are added to the map's list.
					LoadedSave.getMap().getNpcs().add(npcToAdd);
				}
			}
		}

        // The atlases are loaded after every region for this map has been placed on them.
        tileTextureAtlas.load();
		myBitmapTextureAtlas.load();
		npcTextureAtlas.load();
	}

	/**
	 * Creates sprites for each map cell within five tiles of the player (an 11x11 block) that has
	 * a map tile but no sprite yet; existing sprites are left alone. Each sprite's Z index is
	 * row*1000+column, so tile (4, 7) gets 7004 and rows draw top to bottom. Sprites are attached
	 * to the scene only once it exists. snapCameraBackToGuy also calls this to refill tiles around
	 * the player.
	 */
	private void centerCamera() {
		for ( Integer tileY = LoadedSave.getyCoord()-5; tileY <= LoadedSave.getyCoord()+5; tileY++ ) {
			for ( Integer tileX = LoadedSave.getxCoord()-5; tileX <= LoadedSave.getxCoord()+5; tileX++ ) {
				// Row maps are created on demand, including rows the map itself does not contain.
				if ( sprites.get(tileY) == null ) sprites.put(tileY, new HashMap<Integer,Sprite>());

				// Cells with no map tile are skipped and get no sprite. Cells that already hold a
				// sprite are left as they are.
				if (!(LoadedSave.getMap().getMapMap().get(tileY) == null) && !(LoadedSave.getMap().getMapMap().get(tileY).get(tileX) == null) && sprites.get(tileY).get(tileX) == null) {
					// Animated map tiles get AnimatedSprite instances. updateAnimatedTiles relies
					// on this when it casts tile sprites to swap their frame.
					if ( LoadedSave.getMap().getMapMap().get(tileY).get(tileX).getMapTile().getAnimated() ) {
						final AnimatedSprite spr = new AnimatedSprite( 32 * tileX, 32 * tileY,
							animatedTileTextures.get(LoadedSave.getMap().getMapMap().get(tileY).get(tileX).getMapTile().getImage()),
							this.mEngine.getVertexBufferObjectManager() );
						// Both animation entries show frame 0, so the tile stays still until
						// updateAnimatedTiles sets a frame.
						spr.animate(new AnimationData(new long[]{1000, 1000}, new int[]{0, 0}, 0));
						spr.setZIndex(tileY*1000+tileX);

						// Chests and exit arrows are attached as children, so they move, draw and
						// are detached together with their tile sprite.
						attachChest(tileY, tileX, spr);
						attachExit(tileY, tileX, spr);

						sprites.get(tileY).put(tileX, spr);
						// While the scene is null, the sprite is only stored in sprites;
						// onCreateScene attaches everything stored.
						if ( scene != null ) scene.attachChild( sprites.get(tileY).get(tileX) );
					} else {
						final Sprite spr = new Sprite( 32 * tileX, 32 * tileY,
							tileTextures.get(LoadedSave.getMap().getMapMap().get(tileY).get(tileX).getMapTile().getImage()),
							this.mEngine.getVertexBufferObjectManager() );
						spr.setZIndex(tileY*1000+tileX);

						attachChest(tileY, tileX, spr);
						attachExit(tileY, tileX, spr);

						sprites.get(tileY).put(tileX, spr);

						if ( scene != null ) scene.attachChild( sprites.get(tileY).get(tileX) );
					}
				}
			}
		}
	}

	/**
	 * Draws a direction arrow as a child of the tile sprite at (x, y), so it scrolls and is
	 * unlinked together with the tile. When add is true the step is also recorded in LoadedSave's
	 * previous positions; onCreateScene replays saved steps with add false. Adding a fifth arrow
	 * removes the oldest arrow and the oldest position, leaving four.
	 */
	private void addArrow(String facing, Integer x, Integer y, boolean add) {
		// No tile sprite means the cell is outside the streamed area or is not a map cell. Nothing
		// is drawn or recorded.
		if ( sprites.get(y) == null || sprites.get(y).get(x) == null ) return;
		// The recorded position uses the player's current coordinates, which move() passes as x
		// and y before changing them.
		if ( add ) LoadedSave.getPreviousPositions().add( new BattlePosition(LoadedSave.getxCoord(), LoadedSave.getyCoord(), facing) );

		// Placed 12 pixels into the tile.
		AnimatedSprite arrow = new AnimatedSprite(12, 12, arrowTexture, this.mEngine.getVertexBufferObjectManager());
		
		if ( "down".equals(facing) ) {
			arrow.animate(new long[]{1000, 1000}, new int[]{3, 3});  // down
		} else if ( "up".equals(facing) ) {
			arrow.animate(new long[]{1000, 1000}, new int[]{1, 1});  // up
		} else if ( "left".equals(facing) ) {
			arrow.animate(new long[]{1000, 1000}, new int[]{2, 2});  // left
		} else {
			arrow.animate(new long[]{1000, 1000}, new int[]{0, 0});  // right
		}
		
		// Attaching to the tile rather than the scene ties the arrow's lifetime to that tile's
		// sprite.
		sprites.get(y).get(x).attachChild(arrow);
		previousArrows.add(arrow);

		// With four arrows present, the fifth addition makes the size 5, and the first entry of
		// both lists is removed.
		if (previousArrows.size() >= 5) {
			final AnimatedSprite toRemove = previousArrows.remove(0);
			final BattlePosition posToRemove = LoadedSave.getPreviousPositions().remove(0);
			if ( toRemove != null && posToRemove != null ) {
                // The detach is queued to the update thread. If the old arrow's tile is no longer
                // in sprites, the lookup throws and the exception is swallowed; undraw has already
                // detached that tile's children.
                overworldActivity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
						try {
							sprites.get(posToRemove.getBattleCoordY()).get(posToRemove.getBattleCoordX()).detachChild(toRemove);
						} catch ( final Exception e ) { }
                    }
                });
			}
		}
	}

	/**
	 * Adds a chest sprite under a tile sprite whose map cell has a chest. The first time, the
	 * Chest is loaded through XMLManager by the cell's chest id and stored on the cell; later
	 * calls reuse it. Both branches create a new looping sprite and store it on the Chest, because
	 * the previous sprite went away with its old tile, and interact animates the stored one.
	 * Callers must pass a cell that exists in the map.
	 */
	private void attachChest(Integer iy,Integer ix,final Sprite spr)
	{
		if(LoadedSave.getMap().getMapMap().get(iy).get(ix).hasChest() && LoadedSave.getMap().getMapMap().get(iy).get(ix).getChest()==null)
		{
			// Stores the loaded Chest on the map cell, so the next redraw of this cell takes the
			// second branch.
			LoadedSave.getMap().getMapMap().get(iy).get(ix).setChest(XMLManager.getChestById(LoadedSave.getMap().getMapMap().get(iy).get(ix).getChestId()));
			AnimatedSprite chest=new AnimatedSprite(0f,0f,chestTexture,this.mEngine.getVertexBufferObjectManager());
			// Frames from the chest's current animation, 500 ms each, looping.
			chest.animate(new long[]{500l},LoadedSave.getMap().getMapMap().get(iy).get(ix).getChest().getAnimation(),true);
			LoadedSave.getMap().getMapMap().get(iy).get(ix).getChest().setSprite(chest);				
			spr.attachChild(chest);				
		}else if(LoadedSave.getMap().getMapMap().get(iy).get(ix).hasChest() && LoadedSave.getMap().getMapMap().get(iy).get(ix).getChest()!=null)
		{
			// The Chest already exists, so only a new sprite is needed for the new tile sprite.
			AnimatedSprite chest=new AnimatedSprite(0f,0f,chestTexture,this.mEngine.getVertexBufferObjectManager());
			chest.animate(new long[]{500l},LoadedSave.getMap().getMapMap().get(iy).get(ix).getChest().getAnimation(),true);
			LoadedSave.getMap().getMapMap().get(iy).get(ix).getChest().setSprite(chest);				
			spr.attachChild(chest);	
		}
	}
	/**
	 * Adds an exit arrow under a tile sprite when the map cell has one. Unlike chests, the arrow
	 * sprite is created only once, at offset (12, 12) and scaled 2x, and is kept on the map cell.
	 * It is then reattached to each new tile sprite; undraw detaches children before disposing a
	 * tile, so the kept arrow is free to reattach.
	 */
	private void attachExit(Integer iy,Integer ix,final Sprite spr)
	{
		if(LoadedSave.getMap().getMapMap().get(iy).get(ix).hasExitArrow() && LoadedSave.getMap().getMapMap().get(iy).get(ix).getExitArrow()==null)
		{
			AnimatedSprite exit=new AnimatedSprite(12f,12f,exitTexture,this.mEngine.getVertexBufferObjectManager());
			exit.setScale(2);
			// The first frame follows the current tileFrame, so a newly shown arrow matches the
			// arrows already on screen.
			exit.animate(LoadedSave.getMap().getMapMap().get(iy).get(ix).getExitAnimation(tileFrame));
			LoadedSave.getMap().getMapMap().get(iy).get(ix).setExitArrow(exit);
			spr.attachChild(exit);
		}else if(LoadedSave.getMap().getMapMap().get(iy).get(ix).hasExitArrow() && LoadedSave.getMap().getMapMap().get(iy).get(ix).getExitArrow()!=null)
		{
			// Reattaches the existing arrow. It keeps whatever frame it last received from
			// updateAnimatedTiles.
			spr.attachChild(LoadedSave.getMap().getMapMap().get(iy).get(ix).getExitArrow());				
		}
	}
	/**
	 * Assembles the map scene from the sprites centerCamera prepared, adds the player pair and the
	 * NPCs, replays the step trail, mounts the controls as a child scene, starts the tile and NPC
	 * timer and runs the opening curtain. Draw order: tiles by row*1000+column, NPCs at
	 * Integer.MAX_VALUE-100, the player at Integer.MAX_VALUE.
	 */
	@Override
	protected Scene onCreateScene() {
		scene=new Scene();		
		// Attaches every tile sprite centerCamera stored while the scene did not yet exist.
		for(final Integer iy : sprites.keySet()){
			for(final Integer ix : sprites.get(iy).keySet()){
				scene.attachChild(sprites.get(iy).get(ix));
			}
		}	
		// The invisible twin must be in the scene for its MoveModifier to run and for the camera
		// to follow it.
		scene.attachChild(guySprite);
		scene.attachChild(guySpriteInvis);
		if(LoadedSave.getMap().hasNpcs())
		{
			for(Npc npc : LoadedSave.getMap().getNpcs())
			{
				scene.attachChild(npc.getSprite());
				// NPCs draw above every tile and below the player.
				npc.getSprite().setZIndex(Integer.MAX_VALUE-100);;
			}
		}
		guySprite.setZIndex(Integer.MAX_VALUE);
		// After a teleport, the player starts 200 pixels above the tile and drops onto it over 1.5
		// s with a cubic ease-out. The flag is cleared so a later reload does not repeat the drop.
		if(LoadedSave.getTeleportEntrance())
		{
			SoundFxPlayer.playSound("magic_mind");
			guySprite.setY(guySprite.getY()-200f);
			guySprite.registerEntityModifier(new MoveYModifier(1.5f, guySprite.getY(), guySprite.getY()+200f,EaseCubicOut.getInstance()));
			LoadedSave.setTeleportEntrance(false);
		}
		// Rebuilds the step trail from saved positions. add is false, so the positions are not
		// appended a second time.
		if(!LoadedSave.getPreviousPositions().isEmpty())
		{
			for(final BattlePosition pos:LoadedSave.getPreviousPositions())
			{
				addArrow(pos.getFacing(),pos.getBattleCoordX(),pos.getBattleCoordY(),false);
			}
		}
		// Sorting is queued to the update thread so the Z indices above take effect.
		sortChildren();
		// These are attached to the pad's child scene, so they are screen-fixed instead of
		// scrolling with the map.
		digitalOnScreenControl.attachChild(controlPanel);
		digitalOnScreenControl.attachChild(menuButton);
		digitalOnScreenControl.attachChild(interactButton);
		// The control scene's children are sorted on the update thread, so the pad's Z indices
		// 9000 and 9001 put it above the panel and buttons.
		runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				digitalOnScreenControl.sortChildren();
				
			}
		});
		// The buttons must be registered as touch areas on the control scene for their
		// onAreaTouched handlers to be called.
		digitalOnScreenControl.registerTouchArea(menuButton);
		digitalOnScreenControl.registerTouchArea(interactButton);
		// As the child scene, the control layer draws over the map and receives touch input first.
		scene.setChildScene(digitalOnScreenControl);
		// Fires every 0.1 s. Each tick advances NPCs through the map's npcStep. Every tenth tick
		// (once a second) tileFrame flips and the visible animated tiles and exit arrows are
		// updated. Starting from 1, the first flip gives 2, which becomes 0; the next gives 1,
		// then 0, and so on. When stopTimer is set, the handler unregisters itself instead of
		// resetting.
		timer=new TimerHandler(.1f,new ITimerCallback()
					{
						@Override
						public void onTimePassed(TimerHandler pTimerHandler)
						{
							if(!stopTimer){
								timerCounter++;
								
								if(timerCounter==10)
								{
									timerCounter=0;	
									tileFrame++;
									if(tileFrame==2)
										tileFrame=0;						
									// Frames are refreshed around the player's current tile.
									updateAnimatedTiles(LoadedSave.getxCoord(),LoadedSave.getyCoord(),tileFrame);
								}				
								// npcStep runs ten times a second, so the map's own logic decides
								// how often each NPC actually moves.
								if(LoadedSave.getMap().hasNpcs())
									LoadedSave.getMap().npcStep(overworldActivity);							
								// reset() rearms the one-shot TimerHandler so it fires again in
								// 0.1 s.
								pTimerHandler.reset();
							}else{
								// Removing the handler from inside its own callback stops ticks
								// for the battle or event transition.
								mEngine.unregisterUpdateHandler(timer);
							}					
						}
					}
					);
		mEngine.registerUpdateHandler(timer);
		// The opening curtain is skipped when animations are off or the map was entered directly.
		// The direct flag is cleared below either way.
		if(!LoadedSave.getSkipAnimations() && !LoadedSave.getDirect())
		{
			//Black rectangles
			Rectangle right=new Rectangle(128f, -50f, 272f, 555f,this.mEngine.getVertexBufferObjectManager());
			// Two black bars that together cover the screen: the right spans x 128 to 400 and the
			// left x -128 to 144. Each scales its width from 1 to 0 over 2.5 s around an outer
			// point (local x 256 on the right bar, local x 0 on the left), so the view opens from
			// the middle outward.
			right.setColor(Color.BLACK);
			right.setZIndex(Integer.MAX_VALUE);
			Rectangle left=new Rectangle(0-128f, -50f, 272f, 555f,this.mEngine.getVertexBufferObjectManager());
			left.setColor(Color.BLACK);
			left.setZIndex(Integer.MAX_VALUE);
			// Attached to the control scene so they cover the map and stay fixed on screen.
			digitalOnScreenControl.attachChild(right);
			digitalOnScreenControl.attachChild(left);
			
			ScaleAtModifier entityModifierR=new ScaleAtModifier(2.5f,1f,0f,1f,1f,256f,0f);
			ScaleAtModifier entityModifierL=new ScaleAtModifier(2.5f,1f,0f,1f,1f,0f,0f);	
			right.registerEntityModifier(entityModifierR);
			left.registerEntityModifier(entityModifierL);
		
			// Opening sound played together with the curtain.
			SoundFxPlayer.opener();
		}
		// Clears the direct flag, so the next map load shows the curtain unless something sets it
		// again.
		LoadedSave.setDirect(false);
		// Shows the map's name. Toasts must be created on the UI thread, and onCreateScene runs on
		// the engine's thread.
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(OverworldActivity.this, LoadedSave.getMap().getName(), Toast.LENGTH_SHORT).show();
				
			}
		});
		return scene;
	}
	/**
	 * True only when neither player sprite has a running modifier (a walk or a teleport rise) and
	 * no moveable NPC step holds moving. Movement, openMenu and interact check it.
	 */
	private boolean notMoving(){
		return (guySprite.getEntityModifierCount()==0 && guySpriteInvis.getEntityModifierCount()==0 && moving==false);
	}
	//Player input functions
	public void moveUp(){
		// Ignored while a step animates. endMove's slide and ice continuation calls up() and its
		// siblings directly, bypassing this check.
		if(notMoving())
			up();	
	}
	
	
	public void moveDown(){
		if(notMoving())
			down();
	}
	
	
	public void moveLeft(){
		if(notMoving())
			left();
	}
	
	
	public void moveRight(){
		if(notMoving())
			right();
	}
	
	//Calls LoadedSave.canMoveX which checks if player can move
	
	public void up(){
		// Order matters. The row five above is filled using the old coordinates, move() then
		// updates the coordinates, and the row six below the new position is removed. From y 10:
		// row 5 is filled if missing, the player moves to 9, and row 15 is removed.
		if(LoadedSave.canMoveUp(overworldActivity))
		{
			redrawUpDown(LoadedSave.getxCoord(),LoadedSave.getyCoord(),-5);
			move("up",0,-32,false);
			undrawUpDown(LoadedSave.getxCoord(),LoadedSave.getyCoord(),+6);
		}else{
		   //if can't move, then face player in animation direction
			LoadedSave.setFacing("up");		
			// A blocked step only turns the player and replays the current animation. face()
			// throttles the bump sound.
			face(false,"up",LoadedSave.getCurrentAnimation());
		}
		
	}
	public void down(){
		// From y 10: row 15 is filled, the player moves to 11, and row 5 (11 minus 6) is removed.
		if(LoadedSave.canMoveDown(overworldActivity))
		{			
			redrawUpDown(LoadedSave.getxCoord(),LoadedSave.getyCoord(),+5);
			move("down",0,32,false);
			undrawUpDown(LoadedSave.getxCoord(),LoadedSave.getyCoord(),-6);
		}else{
			LoadedSave.setFacing("down");
			face(false,"down",LoadedSave.getCurrentAnimation());
		}
		
	}
	public void left(){
		// From x 10: column 5 is filled, the player moves to 9, and column 15 is removed. Left is
		// the only direction that mirrors the sprite, both when walking and when bumping.
		if(LoadedSave.canMoveLeft(overworldActivity))
		{
			redrawRightLeft(LoadedSave.getxCoord(),LoadedSave.getyCoord(),-5);
			move("left",-32,0,true);
			undrawRightLeft(LoadedSave.getxCoord(),LoadedSave.getyCoord(),+6);
		}else{
			LoadedSave.setFacing("left");
			face(true,"left",LoadedSave.getCurrentAnimation());
		}
		
	}
	public void right(){
		// From x 10: column 15 is filled, the player moves to 11, and column 5 is removed.
		if(LoadedSave.canMoveRight(overworldActivity))
		{
			redrawRightLeft(LoadedSave.getxCoord(),LoadedSave.getyCoord(),+5);
			move("right",32,0,false);
			undrawRightLeft(LoadedSave.getxCoord(),LoadedSave.getyCoord(),-6);
		}else{
			LoadedSave.setFacing("right");
			face(false,"right",LoadedSave.getCurrentAnimation());
		}		
		
	}	
	//Animates player moving in a direction, adds arrow indicator, and ends movement
	private void move(final String facing, int x, int y, boolean flip)
	{	
		// Resetting the bump counter makes the next wall bump sound at once.
		bumpCounter=0;
		// Captured before the coordinates change, so endMove can compare the tile being left with
		// the new one when switching between water and land music.
		final MapPosition curPos=LoadedSave.getCurrentPosition();
		// The trail arrow goes on the tile being left, and the step is recorded.
		addArrow(facing,LoadedSave.getxCoord(),LoadedSave.getyCoord(),true);
		int oldX=LoadedSave.getxCoord();
		int oldY=LoadedSave.getyCoord();
		// x and y are pixel offsets of plus or minus 32, so dividing by 32 gives the tile step.
		// move("left", -32, 0, true) from x 6 sets x to 5.
		LoadedSave.setxCoord(LoadedSave.getxCoord()+x/32);
		LoadedSave.setyCoord(LoadedSave.getyCoord()+y/32);	
		LoadedSave.setFacing(facing);
		// The sprite is mirrored only when flip is true, which only left() passes.
		guySprite.setFlippedHorizontal(flip);
		guySprite.animate(LoadedSave.getFrameDurations(),LoadedSave.getCurrentMovingAnimation());
		guySprite.setZIndex(Integer.MAX_VALUE);
		// Queues a sort so the player's top Z index applies to the newly attached tiles.
		sortChildren();
		// Only the visible sprite's walk reports completion; endMove then runs from the engine's
		// update pass.
		IEntityModifier.IEntityModifierListener walkListener=new IEntityModifier.IEntityModifierListener()
												{
													@Override
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														endMove(curPos,facing);
													}
													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier, IEntity pItem) {											
													}												
												};
		// Both sprites move over the save's walk speed with linear easing, from the old to the new
		// pixel position. The twin keeps its 96-pixel offset and drags the camera with the player.
		// Their modifiers keep notMoving false until they finish.
		guySprite.registerEntityModifier(new MoveModifier(LoadedSave.getWalkSpeed(), oldX*32, LoadedSave.getxCoord()*32, oldY*32, LoadedSave.getyCoord()*32, walkListener,EaseLinear.getInstance()));
		guySpriteInvis.registerEntityModifier(new MoveModifier(LoadedSave.getWalkSpeed(),oldX*32, LoadedSave.getxCoord()*32, oldY*32+96, LoadedSave.getyCoord()*32+96, EaseLinear.getInstance()));
	}	
	//Redraws tiles around player
	private void redrawUpDown(int centerX,int centerY,int upDown)
	{
		// Fills row centerY+upDown across columns centerX-5 to centerX+5, creating sprites only
		// for map cells that have none. New animated tiles start on the current tileFrame to match
		// tiles already on screen. Unlike centerCamera, it attaches straight to the scene, so it
		// must run after onCreateScene.
		for(Integer ix=-5;ix<=5;ix++)
		{
			// The row map is created even if the map has no such row, so later lookups find an
			// empty map instead of null.
			if(sprites.get(centerY+upDown)==null)
				sprites.put(centerY+upDown,new HashMap<Integer,Sprite>());
			if(sprites.get(centerY+upDown).get(ix+centerX)==null)
			{
				if(LoadedSave.getMap().getMapMap().get(centerY+upDown)!=null && LoadedSave.getMap().getMapMap().get(centerY+upDown).get(ix+centerX)!=null)
				{
					if(LoadedSave.getMap().getMapMap().get(centerY+upDown).get(ix+centerX)!=null && sprites.get(centerY+upDown).get(ix+centerX)==null)
					{
						if(LoadedSave.getMap().getMapMap().get(centerY+upDown).get(ix+centerX).getMapTile().getAnimated())
						{
							AnimatedSprite spr=new AnimatedSprite((ix+centerX)*32, (centerY+upDown)*32,animatedTileTextures.get(LoadedSave.getMap().getMapMap().get(centerY+upDown).get(ix+centerX).getMapTile().getImage()), this.mEngine.getVertexBufferObjectManager());
							sprites.get(centerY+upDown).put(ix+centerX,spr);
							// Both entries show tileFrame, so the tile holds that frame until the
							// next updateAnimatedTiles.
							spr.animate(new AnimationData(new long[]{1000l,1000l},new int[]{tileFrame,tileFrame},0));
							// Same row-major Z index rule as centerCamera: row*1000+column.
							spr.setZIndex((centerY+upDown)*1000+ix+centerX);
							attachChest(centerY+upDown, ix+centerX, spr);
							attachExit(centerY+upDown, ix+centerX, spr);
							// Attached immediately; the move's sortChildren call then puts it in
							// order.
							scene.attachChild(spr);
						}else{
							Sprite spr=new Sprite((ix+centerX)*32, (centerY+upDown)*32,tileTextures.get(LoadedSave.getMap().getMapMap().get(centerY+upDown).get(ix+centerX).getMapTile().getImage()), this.mEngine.getVertexBufferObjectManager());
							sprites.get(centerY+upDown).put(ix+centerX,spr);
							spr.setZIndex((centerY+upDown)*1000+ix+centerX);
							attachChest(centerY+upDown, ix+centerX, spr);
							attachExit(centerY+upDown, ix+centerX, spr);
							scene.attachChild(spr);	
						}					
					}
				}
			}
		}
	}
	private void redrawRightLeft(int centerX,int centerY,int rightLeft)
	{
		// Column counterpart of redrawUpDown. It fills column centerX+rightLeft for rows centerY-5
		// to centerY+5; with centerX 10, rightLeft -5 and centerY 8, it fills column 5 from row 3
		// to row 13.
		for(Integer iy=-5;iy<=5;iy++)
		{
			if(sprites.get(iy+centerY)==null)
				sprites.put(iy+centerY,new HashMap<Integer,Sprite>());
			if(sprites.get(iy+centerY).get(centerX+rightLeft)==null)
			{
				if(LoadedSave.getMap().getMapMap().get(iy+centerY)!=null && LoadedSave.getMap().getMapMap().get(iy+centerY).get(centerX+rightLeft)!=null)
				{
					if(LoadedSave.getMap().getMapMap().get(iy+centerY).get(centerX+rightLeft)!=null && sprites.get(iy+centerY).get(centerX+rightLeft)==null)
					{
						if(LoadedSave.getMap().getMapMap().get(iy+centerY).get(centerX+rightLeft).getMapTile().getAnimated())
						{
							AnimatedSprite spr=new AnimatedSprite((centerX+rightLeft)*32, (iy+centerY)*32,animatedTileTextures.get(LoadedSave.getMap().getMapMap().get(iy+centerY).get(centerX+rightLeft).getMapTile().getImage()), this.mEngine.getVertexBufferObjectManager());
							sprites.get(iy+centerY).put(centerX+rightLeft,spr);
							spr.animate(new AnimationData(new long[]{1000l,1000l},new int[]{tileFrame,tileFrame},0));
							spr.setZIndex((iy+centerY)*1000+centerX+rightLeft);
							attachChest(iy+centerY, centerX+rightLeft, spr);
							attachExit(iy+centerY, centerX+rightLeft, spr);
							scene.attachChild(spr);
						}else{
							Sprite spr=new Sprite((centerX+rightLeft)*32, (iy+centerY)*32,tileTextures.get(LoadedSave.getMap().getMapMap().get(iy+centerY).get(centerX+rightLeft).getMapTile().getImage()), this.mEngine.getVertexBufferObjectManager());
							sprites.get(iy+centerY).put(centerX+rightLeft,spr);
							spr.setZIndex((iy+centerY)*1000+centerX+rightLeft);
							attachChest(iy+centerY, centerX+rightLeft, spr);
							attachExit(iy+centerY, centerX+rightLeft, spr);
							scene.attachChild(spr);	
						}									
					}
				}
			}
		}
	}
	private void undrawUpDown(int centerX,int centerY,int upDown)
	{
		// Removes the sprites in row centerY+upDown across the 11 columns. The entry leaves
		// sprites at once so a later redraw can recreate the cell. Detaching the children (chest,
		// exit arrow, trail arrows), detaching the sprite and disposing it are queued to the
		// update thread, where AndEngine expects scene-graph changes.
		for(Integer ix=-5;ix<=5;ix++)
		{
			if(sprites.get(centerY+upDown)!=null && sprites.get(centerY+upDown).get(ix+centerX)!=null)
			{
				final Sprite spr=sprites.get(centerY+upDown).get(ix+centerX);
				// Removed right away, before the queued disposal runs, so the cell reads as empty
				// from now on.
				sprites.get(centerY+upDown).remove(ix+centerX);
				this.runOnUpdateThread(new Runnable(){
					@Override
					public void run()
					{
						// Children are detached before disposal. This frees the exit arrow kept on
						// the map cell so attachExit can reattach it later.
						spr.detachChildren();
						spr.detachSelf();
						spr.dispose();
					}
				});
				
			}
		}
	}
	private void undrawRightLeft(int centerX,int centerY,int rightLeft)
	{
		// Column counterpart of undrawUpDown, for column centerX+rightLeft across rows centerY-5
		// to centerY+5.
		for(Integer iy=-5;iy<=5;iy++)
		{
			if(sprites.get(iy+centerY)!=null && sprites.get(iy+centerY).get(centerX+rightLeft)!=null)
			{
				final Sprite spr=sprites.get(iy+centerY).get(centerX+rightLeft);
				sprites.get(iy+centerY).remove(centerX+rightLeft);
				this.runOnUpdateThread(new Runnable(){
					@Override
					public void run()
					{
						spr.detachChildren();
						spr.detachSelf();
						spr.dispose();
					}
				});
			}
		}
	}

    //Guy is done moving from one tile to another
    private void endMove(MapPosition curPos, String facing) {
        // Runs when the walk finishes. A minotaur NPC on the new tile starts its battle and
        // nothing else happens. Otherwise music switches when crossing between water and land
        // (unless the map overrides music), the idle animation returns, and LoadedSave.step()
        // decides the rest in this order: an event, a random battle, continued movement on slide
        // or ice tiles, then a camera resync.
        MapPosition newPos = LoadedSave.getCurrentPosition();
        // Looks for an NPC standing on the tile just reached.
        Npc n = LoadedSave.getMap().getNpcInPosition(LoadedSave.getxCoord(), LoadedSave.getyCoord());
        //We stepped onto a Minotaur'd battler
        if(n != null && n.isMinotaur())
            startBattle(n.getMinotaur(), false);
        else {
            // Entering water from land starts the water track, and leaving water restarts the
            // map's track. Moving from water to water or land to land changes nothing.
            if(newPos.getMapTile().getWater() && !curPos.getMapTile().getWater() && !LoadedSave.getMap().getOverrideMusic()){
                MusicPlayer.stopMusic();
                MusicPlayer.playMusic("23");
            }
            if(curPos.getMapTile().getWater() && !newPos.getMapTile().getWater() && !LoadedSave.getMap().getOverrideMusic()){
                MusicPlayer.stopMusic();
                MusicPlayer.playMusic(LoadedSave.getMap().getMusic());
            }
            // Back to the standing animation for the current facing.
            guySprite.animate(LoadedSave.getFrameDurations(), LoadedSave.getCurrentAnimation());
            // The result string starts with "event" for events (resolveEvent splits it) and equals
            // "battle" for a random encounter.
            String stepResult = LoadedSave.step();
            //event
            if(stepResult.startsWith("event"))
                resolveEvent(stepResult);
            //battle
            else if("battle".equals(stepResult))
                startRandomBattle();
            //continue moving if ice or conveyors
            else if(!LoadedSave.getWalls() && (newPos.getMapTile().getSlideUp() || (newPos.getMapTile().getIce() && "up".equals(facing)))){
                // Slide tiles push in their own direction whatever the facing; ice only continues
                // in the direction already walked. Continuation only happens while getWalls() is
                // false, and up() is called directly, skipping notMoving. The checks run up, down,
                // right, left, so the first match wins.
                overworldActivity.up();
            }
            else if(!LoadedSave.getWalls() && (newPos.getMapTile().getSlideDown() || (newPos.getMapTile().getIce() && "down".equals(facing)))){
                // Downward slide, or ice while walking down.
                overworldActivity.down();
            }
            else if(!LoadedSave.getWalls() && (newPos.getMapTile().getSlideRight() || (newPos.getMapTile().getIce() && "right".equals(facing)))){
                // Rightward slide, or ice while walking right.
                overworldActivity.right();
            }
            else if(!LoadedSave.getWalls() && (newPos.getMapTile().getSlideLeft() || (newPos.getMapTile().getIce() && "left".equals(facing)))){
                // Leftward slide, or ice while walking left.
                overworldActivity.left();
            }
            //update camera center
            else if(!LoadedSave.getWalls() && (Math.abs(guySpriteInvis.getX()-guySprite.getX()) > 1 || Math.abs(guySpriteInvis.getY()-96-guySprite.getY()) > 1)) {
                // With no continuation, if the twin has drifted more than one pixel from its
                // expected spot (same X, 96 lower), it is snapped back and the camera is recentred
                // on it directly.
                guySpriteInvis.setX(guySprite.getX());
                guySpriteInvis.setY(guySprite.getY()+96);
                camera.setChaseEntity(guySpriteInvis);
                camera.setCenterDirect(guySpriteInvis.getX()+16, guySpriteInvis.getY()+16);
            }
        }
    }

    //Guy attempted to walk but a wall stopped him, just update to the right direction/animation
    public void face(boolean flipHoriz, String faceDirec, int[] animFrames) {
        // Turns the player without moving. The bump sound plays when the counter is a multiple of
        // 60, then the counter goes up: the first blocked press sounds, the next 59 calls are
        // silent, and the 61st sounds again.
        guySprite.setFlippedHorizontal(flipHoriz);
        guySprite.animate(LoadedSave.getFrameDurations(), animFrames);
        if(bumpCounter%60 == 0){
            SoundFxPlayer.playSound("bump");
            bumpCounter = 0;
        }
        bumpCounter++;
    }

    //Animates any tile currently visible, around the center of the screen
    public void updateAnimatedTiles(int centerX, int centerY, int frame) {
        // Scans the 11x11 block around (centerX, centerY). Animated tile sprites are given a
        // single-frame animation showing frame, and exit arrows get getExitAnimation(frame). The
        // cast holds because animated map tiles are always created as AnimatedSprite.
        for(Integer i = -5; i <= 5; i++) {
            for(Integer j = -5; j <= 5; j++) {
                if(sprites.get(i + centerY) != null && sprites.get(i + centerY).get(j + centerX) != null
                    && LoadedSave.getMap().getMapMap() != null && LoadedSave.getMap().getMapMap().get(i + centerY) != null
                    && LoadedSave.getMap().getMapMap().get(i + centerY).get(j + centerX) != null
                    && LoadedSave.getMap().getMapMap().get(i + centerY).get(j + centerX).getMapTile().getAnimated()) {
                    ((AnimatedSprite) sprites.get(i + centerY).get(j + centerX)).animate(
                            new AnimationData(new long[] {1000, 1000}, new int[] {frame, frame}, 0));
                }
                // Exit arrows are updated whatever kind of tile carries them.
                if(sprites.get(i + centerY) != null && sprites.get(i + centerY).get(j + centerX) != null
                    && LoadedSave.getMap().getMapMap() != null && LoadedSave.getMap().getMapMap().get(i + centerY) != null
                    && LoadedSave.getMap().getMapMap().get(i + centerY).get(j + centerX) != null
                    && LoadedSave.getMap().getMapMap().get(i + centerY).get(j + centerX).hasExitArrow()) {
                    ((AnimatedSprite) LoadedSave.getMap().getMapMap().get(i + centerY).get(j + centerX).getExitArrow()).animate(
                            LoadedSave.getMap().getMapMap().get(i + centerY).get(j + centerX).getExitAnimation(frame));
                }
            }
        }
    }

    //Hook into Android onKeyUp().
    @Override
    public boolean onKeyUp(final int pKeyCode, final KeyEvent pEvent) {
        if(pEvent.getAction() == KeyEvent.ACTION_UP) {
            switch(pKeyCode) {
                // Options and debug dialogs cannot open while another menu, conversation or
                // transition holds the pause.
                case KeyEvent.KEYCODE_MENU:
                    if(!overworldActivity.getPaused())
                        openOptionsMenu();
                    break;
                case 187: //app switch key also opens the options menu
                    if(!overworldActivity.getPaused())
                        openOptionsMenu();
                    break;
                case KeyEvent.KEYCODE_D:
                    if(!overworldActivity.getPaused())
                        openDebugMenu();
                    break;
                // Back while paused runs menuBack, which clears both pause flags and closes any
                // sprite menu.
                case KeyEvent.KEYCODE_BACK:
                    if(overworldActivity.getPaused()){
                        SoundFxPlayer.cancel();
                        overworldActivity.menuBack();
                    }
                    else
                        overworldActivity.menuQuit();
                    break;
                default:
                    return super.onKeyUp(pKeyCode, pEvent);
            }
            return true;
        } else {
            return super.onKeyUp(pKeyCode, pEvent);
        }
    }

    /**
     * Replaces the Activity options menu with a non-cancelable dialog. The game stays paused until
     * one of its four entries is chosen. Each label names the setting a tap will switch to, not
     * the current one.
     */
    @Override
    public void openOptionsMenu() {
        paused = true;
        SoundFxPlayer.select();
        this.runOnUiThread(new Runnable() { public void run() {
            final AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
            b.setTitle("Options");
            b.setCancelable(false);
            // Skill sort cycles smart, fixed, alphabetical, smart. When the current value is
            // "smart" the label offers Fixed, "fixed" offers A-Z, and anything else offers Smart.
            String sort = "Sort Skills Smart";
            if("smart".equals(LoadedSave.getSort()))
                sort = "Sort Skills Fixed";
            else if("fixed".equals(LoadedSave.getSort()))
                sort = "Sort Skills A-Z";
            // Health bars cycle show_stand, show, hide, show_stand. Labels follow the same
            // next-value rule, so "hide" or any unknown value offers Hide During Attack, which
            // sets show_stand.
            String healthB = "Hide During Attack";
            if("show_stand".equals(LoadedSave.getHealthBars()))
                healthB = "Show Health Bars";
            else if("show".equals(LoadedSave.getHealthBars()))
                healthB = "Hide Health Bars";
            // The first entry flips skip-animations and reads as the action a tap performs.
            b.setItems(new String[]{(!LoadedSave.getSkipAnimations())?"Skip Animations":"Show Animations", sort, healthB, "Back"},
                    new DialogInterface.OnClickListener(){ public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Every branch clears paused. The dialog cannot be cancelled, so these
                        // four entries are its only exits.
                        switch(which){
                        case 3:
                            SoundFxPlayer.cancel();
                            paused = false;
                            break;
                        case 0:
                            SoundFxPlayer.select();
                            LoadedSave.setSkipAnimations(!LoadedSave.getSkipAnimations());
                            paused = false;
                            break;
                        case 1:
                            SoundFxPlayer.select();
                            if("smart".equals(LoadedSave.getSort()))
                                LoadedSave.setSort("fixed");
                            else if("fixed".equals(LoadedSave.getSort()))
                                LoadedSave.setSort("alphabetical");
                            else
                                LoadedSave.setSort("smart");
                            paused = false;
                            break;
                        case 2:
                            SoundFxPlayer.select();
                            if("show_stand".equals(LoadedSave.getHealthBars()))
                                LoadedSave.setHealthBars("show");
                            else if("show".equals(LoadedSave.getHealthBars()))
                                LoadedSave.setHealthBars("hide");
                            else
                                LoadedSave.setHealthBars("show_stand");
                            paused = false;
                            break;
                        }
                    }
                }
            );
            b.show();
        }
        });
    }

    /**
     * Developer dialog titled with the map id and the player's tile coordinates, offering toggles
     * and cheats on LoadedSave. Labels show the state a tap switches to. Most entries clear paused
     * right away; Save Game, Progress, Credits and Cutscene leave it set for the dialog or
     * transition they open.
     */
    public void openDebugMenu() {
        paused = true;
        SoundFxPlayer.select();
        this.runOnUiThread(new Runnable() { public void run() {
            final AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
            b.setTitle(LoadedSave.getMap().getId() + " X:" + LoadedSave.getxCoord().toString() + " Y:" + LoadedSave.getyCoord().toString());
            b.setCancelable(false);
            // Difficulty cycles normal, hard, veryhard, guymustdiemode, normal, and the label
            // shows the next value. An unrecognised value shows Hard, and case 9 changes only the
            // four listed values.
            String diff = "Hard";
            if("hard".equals(LoadedSave.getDifficulty()))
                diff = "Very Hard";
            else if("veryhard".equals(LoadedSave.getDifficulty()))
                diff = "Guy Must Die";
            else if("guymustdiemode".equals(LoadedSave.getDifficulty()))
                diff = "Normal";
            String sort = "Sort Skills Smart";
            if("smart".equals(LoadedSave.getSort()))
                sort = "Sort Skills Fixed";
            else if("fixed".equals(LoadedSave.getSort()))
                sort = "Sort Skills A-Z";
            // Nineteen entries: indices 0 to 17 are handled below, and Back at index 18 falls to
            // default. Case numbers must stay aligned with this order.
            b.setItems(new String[]{(LoadedSave.getDeath())? "No Death":"Death", (!LoadedSave.getEncounters())? "Enable Battles":
                                   "Disable Battles", (LoadedSave.getWalls())? "Walk":"Fly","Level Up", "Heal", "Test Tickle",
                                   "Save Game", (!LoadedSave.getDebug())?"Debug Battles":"Normal Battles", "Progress", diff,
                                   "Reset All Chests", "Giff Mony", "Display Progress", "Credits", "Cutscene", sort,
                                   "Cubes", (!LoadedSave.getSkipAnimations())?"Skip Animations":"Show Animations", "Back"},
                    new DialogInterface.OnClickListener(){ public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch(which){
                        case 0:
                            SoundFxPlayer.select();
                            LoadedSave.setDeath(!LoadedSave.getDeath());
                            paused = false;
                            break;
                        case 1:
                            SoundFxPlayer.select();
                            LoadedSave.setEncounters(!LoadedSave.getEncounters());
                            paused = false;
                            break;
                        case 2:
                            SoundFxPlayer.select();
                            LoadedSave.setWalls(!LoadedSave.getWalls());
                            paused = false;
                            break;
                        // Raises all three party members by one level each.
                        case 3:
                            SoundFxPlayer.playSound("levelup");
                            LoadedSave.getGuy().levelUp();
                            LoadedSave.getBilly().levelUp();
                            LoadedSave.getMikeRobb().levelUp();
                            paused = false;
                            break;
                        case 4:
                            SoundFxPlayer.select();
                            // Heals through LoadedSave's inn routine, passing 0.
                            LoadedSave.useInn(0);
                            paused = false;
                            break;
                        case 5:
                            // Each gainItem runs in its own runnable. This click handler is
                            // already on the UI thread, so runOnUiThread runs them at once, in
                            // order, and each toast shows the text gainItem returns.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OverworldActivity.this, LoadedSave.gainItem("acc_test_tickle", null), Toast.LENGTH_SHORT).show();
                                }
                            });
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OverworldActivity.this, LoadedSave.gainItem("acc_test_tickle2", null), Toast.LENGTH_SHORT).show();
                                }
                            });
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OverworldActivity.this, LoadedSave.gainItem("acc_regression_test", null), Toast.LENGTH_SHORT).show();
                                }
                            });
                            paused = false;
                            break;
                        case 6:
                            // Opens the save confirmation. Its Save or Cancel handlers clear
                            // paused through menuBack.
                            save();
                            break;
                        case 7:
                            SoundFxPlayer.select();
                            LoadedSave.setDebug(!LoadedSave.getDebug());
                            paused = false;
                            break;
                        case 8:
                            // The progress dialog sets paused itself and clears it when an entry
                            // is chosen.
                            openDebugProgressMenu();
                            break;
                        case 9:
                            if("normal".equals(LoadedSave.getDifficulty()))
                                LoadedSave.setDifficulty("hard");
                            else if("hard".equals(LoadedSave.getDifficulty()))
                                LoadedSave.setDifficulty("veryhard");
                            else if("veryhard".equals(LoadedSave.getDifficulty()))
                                LoadedSave.setDifficulty("guymustdiemode");
                            else if("guymustdiemode".equals(LoadedSave.getDifficulty()))
                                LoadedSave.setDifficulty("normal");
                            paused = false;
                            break;
                        case 10:
                            // Replacing the opened-chest set with an empty one lets chests be
                            // looted again, since interact checks that set through hasChest.
                            Set<String> chests = new HashSet<>();
                            LoadedSave.setChests(chests);
                            paused = false;
                            break;
                        case 11:
                            // Adds 100000 to the money total.
                            LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 100000);
                            paused = false;
                            break;
                        case 12:
                            // Lists every progress flag, one per line, in a long toast.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    StringBuilder toToast = new StringBuilder();
                                    for(String prog : LoadedSave.getProgress()) {
                                        toToast.append(prog);
                                        toToast.append("\n");
                                    }
                                    Toast.makeText(OverworldActivity.this, toToast.toString(), Toast.LENGTH_LONG).show();
                                }
                            });
                            paused = false;
                            break;
                        // Goes to the credits activity through the black-bar transition.
                        case 13:
                            startEvent("credits", false);
                            break;
                        case 14:
                            // Sets "review" as the id to load. startEvent sends any unmatched
                            // type, including "cutscene", to the cutscene activity, which loads
                            // that id.
                            LoadedSave.setToLoad("review");
                            startEvent("cutscene", false);
                            break;
                        case 15:
                            SoundFxPlayer.select();
                            if("smart".equals(LoadedSave.getSort()))
                                LoadedSave.setSort("fixed");
                            else if("fixed".equals(LoadedSave.getSort()))
                                LoadedSave.setSort("alphabetical");
                            else
                                LoadedSave.setSort("smart");
                            paused = false;
                            break;
                        // Same immediate-runnable pattern as the test items, for two cube items.
                        case 16:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OverworldActivity.this, LoadedSave.gainItem("item_tamecube", null), Toast.LENGTH_SHORT).show();
                                }
                            });
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OverworldActivity.this, LoadedSave.gainItem("item_mastercube", null), Toast.LENGTH_SHORT).show();
                                }
                            });
                            paused = false;
                            break;
                        case 17:
                            SoundFxPlayer.select();
                            LoadedSave.setSkipAnimations(!LoadedSave.getSkipAnimations());
                            paused = false;
                            break;
                        default:
                            SoundFxPlayer.cancel();
                            paused = false;
                            break;
                        }
                    }
                }
            );
            b.show();
        }
        });
    }

	// Debug menu that toggles quest progress flags; the game stays paused while it is open.
	public void openDebugProgressMenu() {
		// Toggle entries remove a flag that is present or add it straight to the progress
		// collection. The fair and mail groups clear every member before setting the chosen one,
		// so only one of each group stays set. Every choice, including Back, clears paused.
		paused = true;
		SoundFxPlayer.select();
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
				AlertDialog.Builder b  = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Quest Progress");
				b.setCancelable(false);
				// 37 entries. Index 36 (Back) falls to default. The switch cases follow this
				// order.
				String[] types = {"Forest Perdon", "Calin", "Boat",
						"Crystal 2", "Crystal 3",
						"Reset Becky", "Becky Highway", "Crystal 5",
						"Hot Suit", "Sun Hall", "Moon Hall",
						"Perdew 1", "Perdew Lair Floor 1 Lock",
						"Perdew's Realm", "Perdew's Lair Intro", "Perdew Lair Floor Map Lock", "Perdew Lair Floor Game Lock",
						"Sergey at Faire", "CEO at Faire", "No Contest at Faire",
						"Mailman Brewerton", "Mailman Minoa", "Mailman Manlius", "Mailman Clay",
						"CNS Crystal", "Syracuse Crystal","Pyramid Crystal", "Pirate Crystal",
						"GPS",
						"Titan Earth", "Titan Fire", "Titan Wind", "Titan Water",
						"Titan Death", "Titan Light", "Titan Time",
						"Back"};
				b.setItems(types, new DialogInterface.OnClickListener() {
		
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which){
							case 0:
								if(LoadedSave.hasProgress("forestperdon"))
									LoadedSave.removeProgress("forestperdon");
								else
									LoadedSave.getProgress().add("forestperdon");
								paused = false;
								break;
							case 1:
								if(LoadedSave.hasProgress("calin"))
									LoadedSave.removeProgress("calin");
								else
									LoadedSave.getProgress().add("calin");
								paused = false;
								break;
							case 2:
								if(LoadedSave.hasProgress("boat"))
									LoadedSave.removeProgress("boat");
								else
									LoadedSave.getProgress().add("boat");
								paused = false;
								break;
							case 3:
								if(LoadedSave.hasProgress("greenlakes"))
									LoadedSave.removeProgress("greenlakes");
								else
									LoadedSave.getProgress().add("greenlakes");
								paused = false;
								break;
							case 4:
								if(LoadedSave.hasProgress("icequeen"))
									LoadedSave.removeProgress("icequeen");
								else
									LoadedSave.getProgress().add("icequeen");
								paused = false;
								break;
							// Clears the numbered flags 1 to 10, 12 and 13 of this group without
							// adding any.
							case 5:
								LoadedSave.removeProgress("becky1");
								LoadedSave.removeProgress("becky2");
								LoadedSave.removeProgress("becky3");
								LoadedSave.removeProgress("becky4");
								LoadedSave.removeProgress("becky5");
								LoadedSave.removeProgress("becky6");
								LoadedSave.removeProgress("becky7");
								LoadedSave.removeProgress("becky8");
								LoadedSave.removeProgress("becky9");
								LoadedSave.removeProgress("becky10");
								LoadedSave.removeProgress("becky12");
								LoadedSave.removeProgress("becky13");
								paused = false;
								break;
							case 6:
								if(LoadedSave.hasProgress("becky13"))
									LoadedSave.removeProgress("becky13");
								else
									LoadedSave.getProgress().add("becky13");
								paused = false;
								break;
							case 7:
								if(LoadedSave.hasProgress("wastelandcrystal"))
									LoadedSave.removeProgress("wastelandcrystal");
								else
									LoadedSave.getProgress().add("wastelandcrystal");
								paused = false;
								break;
							case 8:
								if(LoadedSave.hasProgress("hotsuit"))
									LoadedSave.removeProgress("hotsuit");
								else
									LoadedSave.getProgress().add("hotsuit");
								paused = false;
								break;
							case 9:
								if(LoadedSave.hasProgress("pyramidsunhall"))
									LoadedSave.removeProgress("pyramidsunhall");
								else
									LoadedSave.getProgress().add("pyramidsunhall");
								paused = false;
								break;
							case 10:
								if(LoadedSave.hasProgress("pyramidmoonhall"))
									LoadedSave.removeProgress("pyramidmoonhall");
								else
									LoadedSave.getProgress().add("pyramidmoonhall");
								paused = false;
								break;
							case 11:
								if(LoadedSave.hasProgress("perdew1"))
									LoadedSave.removeProgress("perdew1");
								else
									LoadedSave.getProgress().add("perdew1");
								paused = false;
								break;
							case 12:
								if(LoadedSave.hasProgress("perdewslairswitch1"))
									LoadedSave.removeProgress("perdewslairswitch1");
								else
									LoadedSave.getProgress().add("perdewslairswitch1");
								paused = false;
								break;
							case 13:
								if(LoadedSave.hasProgress("perdewsrealmenter"))
									LoadedSave.removeProgress("perdewsrealmenter");
								else
									LoadedSave.getProgress().add("perdewsrealmenter");
								paused = false;
								break;
							case 14:
								if(LoadedSave.hasProgress("perdewslairfoyer"))
									LoadedSave.removeProgress("perdewslairfoyer");
								else
									LoadedSave.getProgress().add("perdewslairfoyer");
								paused = false;
								break;
							case 15:
								if(LoadedSave.hasProgress("perdewslairswitch7map"))
									LoadedSave.removeProgress("perdewslairswitch7map");
								else
									LoadedSave.getProgress().add("perdewslairswitch7map");
								paused = false;
								break;
								
							case 16:
								if(LoadedSave.hasProgress("perdewslairswitch7game"))
									LoadedSave.removeProgress("perdewslairswitch7game");
								else
									LoadedSave.getProgress().add("perdewslairswitch7game");
								paused = false;
								break;
							// Cases 17 to 19 clear the three fair flags and then set the chosen
							// one.
							case 17:
								LoadedSave.removeProgress("fairesergey");
								LoadedSave.removeProgress("faireceo");
								LoadedSave.removeProgress("fairenoone");
								LoadedSave.addProgress("fairesergey");
								paused = false;
								break;
							case 18:
								LoadedSave.removeProgress("fairesergey");
								LoadedSave.removeProgress("faireceo");
								LoadedSave.removeProgress("fairenoone");
								LoadedSave.addProgress("faireceo");
								paused = false;
								break;
							case 19:
								LoadedSave.removeProgress("fairesergey");
								LoadedSave.removeProgress("faireceo");
								LoadedSave.removeProgress("fairenoone");
								LoadedSave.addProgress("fairenoone");
								paused = false;
								break;
							// Cases 20 to 23 do the same for the four mail flags.
							case 20:
								LoadedSave.removeProgress("mailice");
								LoadedSave.removeProgress("mailghost");
								LoadedSave.removeProgress("mailmines");
								LoadedSave.removeProgress("mailpatquill");
								LoadedSave.addProgress("mailice");
								paused = false;
								break;
							case 21:
								LoadedSave.removeProgress("mailice");
								LoadedSave.removeProgress("mailghost");
								LoadedSave.removeProgress("mailmines");
								LoadedSave.removeProgress("mailpatquill");
								LoadedSave.addProgress("mailghost");
								paused = false;
								break;
							case 22:
								LoadedSave.removeProgress("mailice");
								LoadedSave.removeProgress("mailghost");
								LoadedSave.removeProgress("mailmines");
								LoadedSave.removeProgress("mailpatquill");
								LoadedSave.addProgress("mailmines");
								paused = false;
								break;
							case 23:
								LoadedSave.removeProgress("mailice");
								LoadedSave.removeProgress("mailghost");
								LoadedSave.removeProgress("mailmines");
								LoadedSave.removeProgress("mailpatquill");
								LoadedSave.addProgress("mailpatquill");
								paused = false;
								break;
							// Cases 24 to 27 cover four crystal flags. If the chosen one is set,
							// all four crystal flags and all sixteen numbered per-location flags
							// are cleared. Otherwise one numbered flag for this location is
							// removed (number 1, 2 or 3 when complex_crystals0, 1 or 2 is present,
							// else number 4), and the crystal flag is added.
							case 24:
								if(LoadedSave.hasProgress("cnscrystal")){
									LoadedSave.removeProgress("cnscrystal");
									LoadedSave.removeProgress("clonecrystal");
									LoadedSave.removeProgress("pyramidcrystal");
									LoadedSave.removeProgress("piratecrystal");

									LoadedSave.removeProgress("crystal1cns");
									LoadedSave.removeProgress("crystal1pirate");
									LoadedSave.removeProgress("crystal1pyramid");
									LoadedSave.removeProgress("crystal1syracuse");

									LoadedSave.removeProgress("crystal2cns");
									LoadedSave.removeProgress("crystal2pirate");
									LoadedSave.removeProgress("crystal2pyramid");
									LoadedSave.removeProgress("crystal2syracuse");

									LoadedSave.removeProgress("crystal3cns");
									LoadedSave.removeProgress("crystal3pirate");
									LoadedSave.removeProgress("crystal3pyramid");
									LoadedSave.removeProgress("crystal3syracuse");

									LoadedSave.removeProgress("crystal4cns");
									LoadedSave.removeProgress("crystal4pirate");
									LoadedSave.removeProgress("crystal4pyramid");
									LoadedSave.removeProgress("crystal4syracuse");

								}else{
									if(LoadedSave.hasProgress("complex_crystals0"))
										LoadedSave.removeProgress("crystal1cns");
									else if (LoadedSave.hasProgress("complex_crystals1")){
										LoadedSave.removeProgress("crystal2cns");
									}else if (LoadedSave.hasProgress("complex_crystals2")){
										LoadedSave.removeProgress("crystal3cns");
									}else{
										LoadedSave.removeProgress("crystal4cns");
									}
									LoadedSave.addProgress("cnscrystal");
								}
								paused = false;
								break;
							case 25:
								// Same rule as case 24, with this entry's own location flags.
								if(LoadedSave.hasProgress("clonecrystal")){
									LoadedSave.removeProgress("cnscrystal");
									LoadedSave.removeProgress("clonecrystal");
									LoadedSave.removeProgress("pyramidcrystal");
									LoadedSave.removeProgress("piratecrystal");

									LoadedSave.removeProgress("crystal1cns");
									LoadedSave.removeProgress("crystal1pirate");
									LoadedSave.removeProgress("crystal1pyramid");
									LoadedSave.removeProgress("crystal1syracuse");

									LoadedSave.removeProgress("crystal2cns");
									LoadedSave.removeProgress("crystal2pirate");
									LoadedSave.removeProgress("crystal2pyramid");
									LoadedSave.removeProgress("crystal2syracuse");

									LoadedSave.removeProgress("crystal3cns");
									LoadedSave.removeProgress("crystal3pirate");
									LoadedSave.removeProgress("crystal3pyramid");
									LoadedSave.removeProgress("crystal3syracuse");

									LoadedSave.removeProgress("crystal4cns");
									LoadedSave.removeProgress("crystal4pirate");
									LoadedSave.removeProgress("crystal4pyramid");
									LoadedSave.removeProgress("crystal4syracuse");
								}else{
									if(LoadedSave.hasProgress("complex_crystals0"))
										LoadedSave.removeProgress("crystal1syracuse");
									else if (LoadedSave.hasProgress("complex_crystals1")){
										LoadedSave.removeProgress("crystal2syracuse");
									}else if (LoadedSave.hasProgress("complex_crystals2")){
										LoadedSave.removeProgress("crystal3syracuse");
									}else{
										LoadedSave.removeProgress("crystal4syracuse");
									}
									LoadedSave.addProgress("clonecrystal");
								}
								paused = false;
								break;
							case 26:
								// Same rule as case 24, with this entry's own location flags.
								if(LoadedSave.hasProgress("pyramidcrystal")){
									LoadedSave.removeProgress("cnscrystal");
									LoadedSave.removeProgress("clonecrystal");
									LoadedSave.removeProgress("pyramidcrystal");
									LoadedSave.removeProgress("piratecrystal");

									LoadedSave.removeProgress("crystal1cns");
									LoadedSave.removeProgress("crystal1pirate");
									LoadedSave.removeProgress("crystal1pyramid");
									LoadedSave.removeProgress("crystal1syracuse");

									LoadedSave.removeProgress("crystal2cns");
									LoadedSave.removeProgress("crystal2pirate");
									LoadedSave.removeProgress("crystal2pyramid");
									LoadedSave.removeProgress("crystal2syracuse");

									LoadedSave.removeProgress("crystal3cns");
									LoadedSave.removeProgress("crystal3pirate");
									LoadedSave.removeProgress("crystal3pyramid");
									LoadedSave.removeProgress("crystal3syracuse");

									LoadedSave.removeProgress("crystal4cns");
									LoadedSave.removeProgress("crystal4pirate");
									LoadedSave.removeProgress("crystal4pyramid");
									LoadedSave.removeProgress("crystal4syracuse");
								}else{
									if(LoadedSave.hasProgress("complex_crystals0"))
										LoadedSave.removeProgress("crystal1pyramid");
									else if (LoadedSave.hasProgress("complex_crystals1")){
										LoadedSave.removeProgress("crystal2pyramid");
									}else if (LoadedSave.hasProgress("complex_crystals2")){
										LoadedSave.removeProgress("crystal3pyramid");
									}else{
										LoadedSave.removeProgress("crystal4pyramid");
									}
									LoadedSave.addProgress("pyramidcrystal");
								}
								paused = false;
								break;
							case 27:
								// Same rule as case 24, with this entry's own location flags.
								if(LoadedSave.hasProgress("piratecrystal")){
									LoadedSave.removeProgress("cnscrystal");
									LoadedSave.removeProgress("clonecrystal");
									LoadedSave.removeProgress("pyramidcrystal");
									LoadedSave.removeProgress("piratecrystal");

									LoadedSave.removeProgress("crystal1cns");
									LoadedSave.removeProgress("crystal1pirate");
									LoadedSave.removeProgress("crystal1pyramid");
									LoadedSave.removeProgress("crystal1syracuse");

									LoadedSave.removeProgress("crystal2cns");
									LoadedSave.removeProgress("crystal2pirate");
									LoadedSave.removeProgress("crystal2pyramid");
									LoadedSave.removeProgress("crystal2syracuse");

									LoadedSave.removeProgress("crystal3cns");
									LoadedSave.removeProgress("crystal3pirate");
									LoadedSave.removeProgress("crystal3pyramid");
									LoadedSave.removeProgress("crystal3syracuse");

									LoadedSave.removeProgress("crystal4cns");
									LoadedSave.removeProgress("crystal4pirate");
									LoadedSave.removeProgress("crystal4pyramid");
									LoadedSave.removeProgress("crystal4syracuse");
								}else{
									if(LoadedSave.hasProgress("complex_crystals0"))
										LoadedSave.removeProgress("crystal1pirate");
									else if (LoadedSave.hasProgress("complex_crystals1")){
										LoadedSave.removeProgress("crystal2pirate");
									}else if (LoadedSave.hasProgress("complex_crystals2")){
										LoadedSave.removeProgress("crystal3pirate");
									}else{
										LoadedSave.removeProgress("crystal4pirate");
									}
									LoadedSave.addProgress("piratecrystal");
								}
								paused = false;
								break;
							// Cases 28 to 35 are plain toggles.
							case 28:
								if(LoadedSave.hasProgress("gps"))
									LoadedSave.removeProgress("gps");
								else
									LoadedSave.getProgress().add("gps");
								paused = false;
								break;
							case 29:
								if(LoadedSave.hasProgress("titanearth"))
									LoadedSave.removeProgress("titanearth");
								else
									LoadedSave.getProgress().add("titanearth");
								paused = false;
								break;
							case 30:
								if(LoadedSave.hasProgress("titanfire"))
									LoadedSave.removeProgress("titanfire");
								else
									LoadedSave.getProgress().add("titanfire");
								paused = false;
								break;
							case 31:
								if(LoadedSave.hasProgress("titanwind"))
									LoadedSave.removeProgress("titanwind");
								else
									LoadedSave.getProgress().add("titanwind");
								paused = false;
								break;
							case 32:
								if(LoadedSave.hasProgress("titanwater"))
									LoadedSave.removeProgress("titanwater");
								else
									LoadedSave.getProgress().add("titanwater");
								paused = false;
								break;
							case 33:
								if(LoadedSave.hasProgress("titandeath"))
									LoadedSave.removeProgress("titandeath");
								else
									LoadedSave.getProgress().add("titandeath");
								paused = false;
								break;
							case 34:
								if(LoadedSave.hasProgress("titanlight"))
									LoadedSave.removeProgress("titanlight");
								else
									LoadedSave.getProgress().add("titanlight");
								paused = false;
								break;
							case 35:
								if(LoadedSave.hasProgress("titantime"))
									LoadedSave.removeProgress("titantime");
								else
									LoadedSave.getProgress().add("titantime");
								paused = false;
								break;
							// Back and any unknown index only play the cancel sound and unpause.
							default:
								SoundFxPlayer.cancel();
								paused=false;
								break;
						}
					}
				});
				b.show();
		    }
		});
	}

	/**
	 * Opens the main menu only when the player is standing still, and stays paused until a submenu
	 * or menuBack clears it. On new-game-plus saves an Achievables entry is inserted at index 3,
	 * which moves Save, Quit and Options up by one; the two switch statements differ for that
	 * reason. The save entry reads Save on a save point and Suspend elsewhere.
	 */
	public void openMenu() {
		if (notMoving()) {
			paused = true;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
					b.setTitle("Menu");
					b.setCancelable(false);
					// The two branches must keep their item arrays and case numbers matched.
					if (LoadedSave.newGamePlus()) {
						String[] types = { "Inventory", "Skills", "Status", "Achievables",
								LoadedSave.getCurrentPosition().getSave() ? "Save" : "Suspend", "Quit",
								"Options", "Back" };
						b.setItems(types, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								switch (which) {
								case 0:
									SoundFxPlayer.select();
									overworldActivity.menuInventory();
									break;
								case 1:
									SoundFxPlayer.select();
									overworldActivity.menuMagic();
									break;
								case 2:
									SoundFxPlayer.select();
									overworldActivity.menuStatus();
									break;
								case 3:
									// No select sound here; menuAchievements plays the cancel
									// sound when it closes.
									overworldActivity.menuAchievements();
									break;
								case 4:
									SoundFxPlayer.select();
									overworldActivity.menuSave();
									break;
								case 5:
									overworldActivity.menuQuit();
									break;
								case 6:
									overworldActivity.openOptionsMenu();
									break;
								// Back, or any other index, plays the cancel sound and unpauses
								// through menuBack.
								default:
									SoundFxPlayer.cancel();
									overworldActivity.menuBack();
									break;
								}
							}
						});
					} else {
						String[] types = { "Inventory", "Skills", "Status",
								LoadedSave.getCurrentPosition().getSave() ? "Save" : "Suspend", "Quit",
								"Options", "Back" };
						b.setItems(types, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								switch (which) {
								case 0:
									SoundFxPlayer.select();
									overworldActivity.menuInventory();
									break;
								case 1:
									SoundFxPlayer.select();
									overworldActivity.menuMagic();
									break;
								case 2:
									SoundFxPlayer.select();
									overworldActivity.menuStatus();
									break;
								case 3:
									SoundFxPlayer.select();
									overworldActivity.menuSave();
									break;
								case 4:
									overworldActivity.menuQuit();
									break;
								case 5:
									overworldActivity.openOptionsMenu();
									break;
								default:
									SoundFxPlayer.cancel();
									overworldActivity.menuBack();
									break;
								}
							}
						});
					}
					b.show();
				}
			});
		}
	}

	/**
	 * Acts on the tile the player faces, only while standing still. A chest takes priority over an
	 * NPC. With no free inventory space nothing is opened. An unopened normal chest is recorded
	 * before its loot is given and its sprite re-animated; an unopened mimic becomes a battle; an
	 * already-opened chest does nothing. Facing an NPC starts its current skit, and paused stays
	 * set until nextSpeech empties the queue. Facing nothing just clears the pause.
	 */
	public void interact() {
		if (notMoving()) {
			paused = true;
			if (LoadedSave.getFacingPosition().hasChest()) {
				final Chest toLoot = LoadedSave.getFacingPosition().getChest();
				// When anyFreeSpace() is 0, not even a mimic is triggered.
				if (LoadedSave.anyFreeSpace() == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(OverworldActivity.this, "Inventory is full.", Toast.LENGTH_SHORT)
									.show();
						}
					});
					paused = false;
				} else {
					// Clearing paused here lets the mimic branch's startBattle go ahead, since
					// startBattle does nothing while paused.
					paused = false;
					if (!toLoot.isMimic() && !LoadedSave.hasChest(toLoot.getId())) {
						// The chest id is recorded before lootChest runs. lootChest itself runs
						// inside the UI runnable, later when interact comes from the button's
						// touch handler.
						LoadedSave.getChests().add(toLoot.getId());
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(OverworldActivity.this,
										LoadedSave.lootChest(toLoot, false, overworldActivity),
										Toast.LENGTH_SHORT).show();
							}
						});
						// Replays the chest's frames after the chest has been recorded as opened.
						LoadedSave.getFacingPosition().getChest().getSprite().animate(new long[] { 500 },
								LoadedSave.getFacingPosition().getChest().getAnimation(), true);
					} else if (toLoot.isMimic() && !LoadedSave.hasChest(toLoot.getId())) {
						// Mimic: the sprite is switched, lootChest is called with the mimic flag
						// set, and the battle uses the chest's mimic encounter.
						toLoot.mimicSprite();
						LoadedSave.lootChest(toLoot, true, overworldActivity);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(OverworldActivity.this, "It was a mimic!", 
										Toast.LENGTH_SHORT).show();
							}
						});
						startBattle(toLoot.getMimic(), false);
					}
				}
			} else {
				if (LoadedSave.facingNpc()) {
					final Npc toTalk = LoadedSave.getFacingNpc();
					// The NPC turns to the facing returned by invertFacing for the player's
					// facing.
					toTalk.face(LoadedSave.invertFacing(LoadedSave.getFacing()));
					selectedSkit = new LinkedList<NpcText>();
					selectedSkit.addAll(toTalk.getCurrentSkit(overworldActivity));
					toTalk.setTalking(true);
					// The skit must hold at least one line. A line whose speaker is "custom"
					// carries an action name as its text and runs that action instead of showing a
					// bubble.
					NpcText nextSpeech = selectedSkit.poll();
					if ("custom".equals(nextSpeech.getSpeaker())) {
						custom(nextSpeech.getText(), toTalk);
					} else {
						new SpeechBubble(toTalk, speechTexture, 
								speechNameTexture, overworldActivity, mFont, mFontMono, nextSpeech);
					}
				} else paused = false;
			}
		}
	}

	/**
	 * Starts a conversation with no NPC from strings of the form speaker~text. "custom~someAction"
	 * runs that action, and any other speaker shows a NoNpcSpeechBubble. Every string needs a "~"
	 * so index 1 exists, and the list must not be empty. Unlike interact, it does not set paused.
	 */
	public void noNpcSpeech(List<String> speech) {
		selectedSkit = new LinkedList<NpcText>();
		for (String s : speech) {
			String[] s1 = s.split("~");
			selectedSkit.add(new NpcText(s1[0], s1[1]));
		}
		NpcText nextSpeech = selectedSkit.poll();
		if ("custom".equals(nextSpeech.getSpeaker())) {
			customNoNpc(nextSpeech.getText());
		} else {
			new NoNpcSpeechBubble(speechTexture, 
					speechNameTexture, overworldActivity, mFont, mFontMono, nextSpeech);
		}
	}
	
	/**
	 * Character picker for the inventory. The adapter takes parallel lists, so the lead character
	 * is repeated as a placeholder behind the Party and Back rows. Rows 0 to 2 open that member's
	 * grid by id, row 3 opens the shared party inventory, and Back returns to the main menu with
	 * the game still paused.
	 */
	public void menuInventory() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Inventory");
				b.setCancelable(false);
				// Names and characters must stay the same length and in the same order; the
				// adapter pairs them by index.
				List<String> names = Arrays.asList("Guy", "Billy", "Dan", "Party", "Back");
				List<GenericCharacter> list = new ArrayList<GenericCharacter>();
				list.add(LoadedSave.getGuy());
				list.add(LoadedSave.getBilly());
				list.add(LoadedSave.getMikeRobb());
				list.add(LoadedSave.getGuy());
				list.add(LoadedSave.getGuy());
				
				final ListAdapter adapter = new CharacterArrayAdapter
						(overworldActivity, list, names);
				
				b.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
							case 0:
								SoundFxPlayer.select();
								overworldActivity.inventory("0");
								break;
							case 1:
								SoundFxPlayer.select();
								overworldActivity.inventory("1");
								break;
							case 2:
								SoundFxPlayer.select();
								overworldActivity.inventory("2");
								break;
							case 3:
								SoundFxPlayer.select();
								overworldActivity.partyInventory();
								break;
							default:
								SoundFxPlayer.cancel();
								overworldActivity.openMenu();
								break;
						}
					}
				});
				b.show();
			}
		});
	}
	
	/**
	 * Same picker for skill lists. Rows 0 to 2 pass ids "0" to "2" to magicList, and the fourth
	 * character backs the Back row.
	 */
	public void menuMagic() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Skills");
				b.setCancelable(false);
				List<String> names = Arrays.asList("Guy", "Billy", "Dan", "Back");
				List<GenericCharacter> list = new ArrayList<GenericCharacter>();
				list.add(LoadedSave.getGuy());
				list.add(LoadedSave.getBilly());
				list.add(LoadedSave.getMikeRobb());
				list.add(LoadedSave.getGuy());
				
				final ListAdapter adapter = new CharacterArrayAdapter
						(overworldActivity, list, names);
				
				b.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
							case 0:
								SoundFxPlayer.select();
								overworldActivity.magicList("0");
								break;
							case 1:
								SoundFxPlayer.select();
								overworldActivity.magicList("1");
								break;
							case 2:
								SoundFxPlayer.select();
								overworldActivity.magicList("2");
								break;
							default:
								SoundFxPlayer.cancel();
								overworldActivity.openMenu();
								break;
						}
					}
				});
				b.show();
			}
		});
	}
	
	/**
	 * Same picker for the status screen, passing ids "0" to "2" to status.
	 */
	public void menuStatus() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Status");
				b.setCancelable(false);
				List<String> names = Arrays.asList("Guy", "Billy", "Dan", "Back");
				List<GenericCharacter> list = new ArrayList<GenericCharacter>();
				list.add(LoadedSave.getGuy());
				list.add(LoadedSave.getBilly());
				list.add(LoadedSave.getMikeRobb());
				list.add(LoadedSave.getGuy());
				
				final ListAdapter adapter = new CharacterArrayAdapter
						(overworldActivity, list, names);
				
				b.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
							case 0:
								SoundFxPlayer.select();
								overworldActivity.status("0");
								break;
							case 1:
								SoundFxPlayer.select();
								overworldActivity.status("1");
								break;
							case 2:
								SoundFxPlayer.select();
								overworldActivity.status("2");
								break;
							default:
								SoundFxPlayer.cancel();
								overworldActivity.openMenu();
								break;
						}
					}
				});
				b.show();
			}
		});
	}

	// Save points write a full save; anywhere else the game is suspended to a quick-save file.
	public void menuSave() {
		if (LoadedSave.getCurrentPosition().getSave()) {
			save();
		} else {
			suspend();
		}
	}

	/**
	 * Confirmation dialog showing difficulty, play time, crystals and the getSaveDisplay text.
	 * Save writes guyquest.guy, then the cumulative progress. On success a toast and menuBack are
	 * queued. On failure it shows Game not saved, calls menuBack and returns, so the quick save is
	 * kept. Only after a successful save is the quick-save file deleted, and errors from that are
	 * ignored.
	 */
	private void save() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Save Game?");
				b.setMessage("Difficulty:\t" + LoadedSave.getDifficultyDisplay() + 
						"\nPlay Time:\t\t\t\t\t\t\t" + LoadedSave.getPlayTimeDisplay() + 
						"\nCrystals:\t\t\t\t\t\t\t\t\t" + LoadedSave.getCrystalsDisplay() + 
						"\n" + LoadedSave.getSaveDisplay());
				b.setCancelable(false);
				
				View mView = View.inflate(overworldActivity, R.layout.save, null);
				mView.setMinimumWidth(255);
				b.setView(mView);

				b.setPositiveButton("Save", new DialogInterface.OnClickListener() {
					@Override
				    public void onClick(DialogInterface dialog, int whichButton) {
						SoundFxPlayer.select();
						try {
							// openFileOutput with MODE_PRIVATE creates or overwrites the file in
							// the app's private storage.
							LoadedSave.saveGame(overworldActivity.openFileOutput("guyquest.guy", MODE_PRIVATE));
							LoadedSave.saveCumulativeProgress(overworldActivity);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(OverworldActivity.this, "Game Saved", Toast.LENGTH_SHORT)
											.show();
									overworldActivity.menuBack();
								}
							});
						} catch (Exception e) {
							// The click handler already runs on the UI thread, so the toast can be
							// shown directly.
							Toast.makeText(OverworldActivity.this, "Game not saved", Toast.LENGTH_SHORT).show();
							overworldActivity.menuBack();
							return;
						}
						// This runs in its own try and is reached only when the save above
						// succeeded.
						try {
							// Runs only when the save above completed; the failure path returned
							// earlier.
							LoadedSave.deleteQuickSave(overworldActivity);
						} catch (Exception e) {}
				    }
				});

				b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
				    public void onClick(DialogInterface dialog, int whichButton) {
						SoundFxPlayer.cancel();
						overworldActivity.menuBack();
				    }
				});
				b.show();
			}
		});
	}

	/**
	 * Writes guyquestqs.guy (the quick-save file that save() deletes after a full save) and the
	 * cumulative progress, then returns to the main screen through the "main" event. It is reached
	 * from the main menu's click handler on the UI thread, so the queued toast and menuBack run at
	 * once, and startEvent then sets paused again for the transition. With animations skipped, the
	 * switch happens without bars.
	 */
	private void suspend() {
		try {
			// If writing throws, neither the toast, the event nor the cumulative progress save
			// happens; the catch reports the failure instead.
			LoadedSave.saveGame(overworldActivity.openFileOutput("guyquestqs.guy", MODE_PRIVATE));
			LoadedSave.saveCumulativeProgress(overworldActivity);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(OverworldActivity.this, "Game Suspended", Toast.LENGTH_SHORT).show();
					overworldActivity.menuBack();
				}
			});
			// The event starts only after the save and the queued toast; if saving throws, neither
			// that toast nor the event happens.
			startEvent("main", LoadedSave.getSkipAnimations());
		} catch (Exception e) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(OverworldActivity.this, "Game not suspended", Toast.LENGTH_SHORT).show();
					overworldActivity.menuBack();
				}
			});
		}
	}

	/**
	 * Confirms leaving the game. Yes finishes the activity and ends the process with
	 * System.exit(0); No plays the cancel sound.
	 */
	public void menuQuit() {
		SoundFxPlayer.select();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Exit Guy Quest?");
				b.setCancelable(false);
				String[] types = { "Yes", "No" };
				b.setItems(types, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
							case 0:
								overworldActivity.finish();
								System.exit(0);
								break;
							case 1:
								SoundFxPlayer.cancel();
								break;
							default:
								break;
						}
					}
				});
				b.show();
			}
		});
		// menuBack runs as soon as the dialog is queued, before any answer, so the pause flag is
		// cleared while the quit dialog is showing.
		menuBack();
	}

	/**
	 * Shared exit from every menu. It clears both pause flags and re-enables touch-area binding on
	 * the map scene. If a sprite menu is up, it switches the engine back to the map scene and
	 * disposes the menu on the update thread, nulling the field there so the builders see it as
	 * closed. With no menu scene it only clears flags.
	 */
	public void menuBack() {
		paused = false;
		invPaused = false;
		if (scene != null) {
			scene.setTouchAreaBindingOnActionDownEnabled(true);
		}
		// The engine scene is switched before disposal is queued, so the disposed menu is no
		// longer the one being drawn.
		if (menuScene != null) {
			mEngine.setScene(scene);
			try {
				overworldActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						menuScene.detachChildren();
						menuScene.detachSelf();
						menuScene.dispose();
						menuScene = null;
					}
				});
			} catch (Exception e) {}
		}
	}


	/**
	 * Shows the status MenuScene for member id ("0", "1" or "2"). If a menu is up, the engine
	 * returns to the map scene first. All scene work then runs on the update thread: disposing the
	 * old menu, creating regions on the shared atlas, building labels, values, chart and items,
	 * attaching the menu to the map scene and making it the engine's scene. Only failures while
	 * posting the runnable are caught.
	 */
	public void status(final String id){
		selectedCharacter = LoadedSave.getCharacterById(id);
		if (menuScene != null)
			mEngine.setScene(scene);
		try {
			overworldActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					if (menuScene != null){
						menuScene.detachChildren();
						menuScene.detachSelf();
						menuScene.dispose();
						menuScene = null;
					}
					// A fresh MenuScene bound to the same camera as the map.
					menuScene = new MenuScene(camera);

					// Regions are created at fixed coordinates of myBitmapTextureAtlas every time
					// the screen opens. The portrait comes from selectedCharacter.getImage().
					final ITextureRegion iconTemplate = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity, "inventory_background.png", 480, 224);
					final ITextureRegion iconEquipped = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity, selectedCharacter.getImage(), 164, 66);
					final ITextureRegion battleChart = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity, "battle_position_display.png", 0, 166);
					final ITextureRegion allyPosition = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity, "battle_position_block.png", 82, 166);
					final ITextureRegion charPosition = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity, "battle_position_selected.png", 83, 166);
					final ITextureRegion backButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity, "control_button2_small.png", 100, 226);
					final ITiledTextureRegion arrow = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity, "status_switch.png", 0, 0, 6, 1);

					// The background template is stretched 10 by 17 behind the whole screen.
					Sprite invBackground = new Sprite(112, 215, iconTemplate, mEngine.getVertexBufferObjectManager());
					Sprite picture = new Sprite(0, 0, iconEquipped, mEngine.getVertexBufferObjectManager());
					invBackground.setScale(10,17);

					// Chart touches become a 1-based cell of the 16-pixel grid: X is floored at 1
					// and Y clamped to 1 through 5. A touch at local (37, 70) gives cell (3, 5),
					// and the marker moves to (148.5 + 2*16, 59.5 + 4*16) = (180.5, 123.5).
					Sprite chart = new Sprite(140, 51, battleChart, mEngine.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								// touch point -> 1-based cell of the 16px battle grid
								Integer newX = (Float.valueOf(pTouchAreaLocalX).intValue() / 16) + 1;
								Integer newY = (Float.valueOf(pTouchAreaLocalY).intValue() / 16) + 1;
								// Clamping keeps touches below or above the grid on its edge rows.
								if (newY > 5){
									newY = 5;
								}
								if (newY < 1){
									newY = 1;
								}
								if (newX < 1){
									newX = 1;
								}
								// Only columns 1 to 3 belong to the party; columns 4 and 5 hold
								// the fixed enemy markers. A cell taken by any party member,
								// including the selected one, is refused.
								if (newX <= 3){
									if (!(newX.equals(LoadedSave.getGuy().getBattleCoordX()) && newY.equals(LoadedSave.getGuy().getBattleCoordY()))){
										if (!(newX.equals(LoadedSave.getBilly().getBattleCoordX()) && newY.equals(LoadedSave.getBilly().getBattleCoordY()))){
											if (!(newX.equals(LoadedSave.getMikeRobb().getBattleCoordX()) && newY.equals(LoadedSave.getMikeRobb().getBattleCoordY()))){
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														Toast.makeText(OverworldActivity.this, selectedCharacter.getName() + " battle coordinates moved.", Toast.LENGTH_SHORT).show();
													}
												});
												selectedCharacter.setBattleCoordX(newX);
												selectedCharacter.setBattleCoordY(newY);
												// The marker uses the same cell-to-pixel rule as the
												// initial placement below.
												battlePosition.setPosition( 148.5f + ((selectedCharacter.getBattleCoordX()-1)*16), 59.5f + ((selectedCharacter.getBattleCoordY()-1) * 16));
											}
										}
									}
								}
							}
							return true;
						}
					};
					// Markers for the other two party members, scaled 14x. Like battlePosition,
					// they are placed at 148.5 + (x-1)*16, 59.5 + (y-1)*16.
					Sprite ally1 = new Sprite(0, 0, allyPosition, mEngine.getVertexBufferObjectManager());
					ally1.setScale(14);

					Sprite ally2 = new Sprite(0, 0, allyPosition, mEngine.getVertexBufferObjectManager());
					ally2.setScale(14);

					battlePosition = new Sprite(0, 0, charPosition, mEngine.getVertexBufferObjectManager());
					battlePosition.setScale(14);

					// Ten fixed enemy-side markers covering columns 4 and 5 of the chart (x 196.5
					// and 212.5, that is 148.5 plus 3*16 and 4*16) across rows 1 to 5.
					Sprite e0 = new Sprite(196.5f, 59.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e0.setScale(14);

					Sprite e1 = new Sprite(196.5f, 75.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e1.setScale(14);

					Sprite e2 = new Sprite(196.5f, 91.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e2.setScale(14);

					Sprite e3 = new Sprite(196.5f, 107.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e3.setScale(14);

					Sprite e4 = new Sprite(196.5f, 123.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e4.setScale(14);

					Sprite e5 = new Sprite(212.5f, 59.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e5.setScale(14);

					Sprite e6 = new Sprite(212.5f, 75.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e6.setScale(14);

					Sprite e7 = new Sprite(212.5f, 91.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e7.setScale(14);

					Sprite e8 = new Sprite(212.5f, 107.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e8.setScale(14);

					Sprite e9 = new Sprite(212.5f, 123.5f, allyPosition, mEngine.getVertexBufferObjectManager());
					e9.setScale(14);

					// The selected member gets the highlighted marker and the other two the plain
					// ones. Any id other than "0" or "1" is treated as the third member.
					if ("0".equals(id)){
						battlePosition.setPosition( 148.5f + ((LoadedSave.getGuy().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getGuy().getBattleCoordY()-1) * 16));
						ally1.setPosition(148.5f + ((LoadedSave.getBilly().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getBilly().getBattleCoordY()-1) * 16));
						ally2.setPosition(148.5f + ((LoadedSave.getMikeRobb().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getMikeRobb().getBattleCoordY()-1) * 16));
					} else if ("1".equals(id)){
						battlePosition.setPosition( 148.5f + ((LoadedSave.getBilly().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getBilly().getBattleCoordY()-1) * 16));
						ally1.setPosition(148.5f + ((LoadedSave.getGuy().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getGuy().getBattleCoordY()-1) * 16));
						ally2.setPosition(148.5f + ((LoadedSave.getMikeRobb().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getMikeRobb().getBattleCoordY()-1) * 16));
					} else {
						battlePosition.setPosition( 148.5f + ((LoadedSave.getMikeRobb().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getMikeRobb().getBattleCoordY()-1) * 16));
						ally1.setPosition(148.5f + ((LoadedSave.getGuy().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getGuy().getBattleCoordY()-1) * 16));
						ally2.setPosition(148.5f + ((LoadedSave.getBilly().getBattleCoordX()-1)*16), 59.5f + ((LoadedSave.getBilly().getBattleCoordY()-1) * 16));

					}

					invBackground.setScale(10,17);

					// Each stat label is a touch area that, on finger lift, opens a help dialog
					// for its stat on the UI thread. The value texts next to the labels are not
					// registered for touch.
					Text HPLabel = new Text(123, 0, mFont, "HP", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Health Points");
										b.setMessage("HP is your health.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					// Background and portrait are attached before the labels, so they draw
					// underneath them.
					menuScene.attachChild(invBackground);
					menuScene.attachChild(picture);

					// Disabling the menu background lets the map stay visible behind the screen's
					// transparent parts.
					menuScene.setBackgroundEnabled(false);

					Text MPLabel = new Text(123, 17, mFont, "MP", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Magic Points");
										b.setMessage("MP is spent to use skills.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text levelLabel = new Text(123, 34, mFont, "Lvl", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Level");
										b.setMessage("You deal bonus damage to lower level targets and reduced damage to higher level targets. It is easier to flee from lower level enemies and harder to flee from higher level enemies.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text atkLabel = new Text(2, 150, mFont, "ATK", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Attack");
										b.setMessage("ATK determines the damage dealt by physical attacks in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text defLabel = new Text(2, 168, mFont, "DEF", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Defense");
										b.setMessage("DEF determines damage reduction from physical attacks in battle. It also determines the damage of DEF based attacks.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text intlLabel = new Text(2, 186, mFont, "INTL", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Intelligence");
										b.setMessage("INTL determines the damage dealt by magic attacks in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text mdefLabel = new Text(2, 204, mFont, "MDEF", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Magic Defense");
										b.setMessage("MDEF determines damage reduction from magic attacks in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text spdLabel = new Text(2, 222, mFont, "SPD", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Speed");
										b.setMessage("SPD reduces the cast time of skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text agiLabel = new Text(2, 240, mFont, "AGI", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Agility");
										b.setMessage("AGI increases dodge chance when certain skills are used in battle. It also increases critical strike chance with physical attacks in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text lckLabel = new Text(2, 258, mFont, "LCK", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Luck");
										b.setMessage("LCK increases critical strike chance with spells and to a lesser extent physical attacks in battle. It also determines the chance to avoid a debuff in battle or to proc a positive effect in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					// One header for both columns; the spacing places Pow over the values at x 155
					// and Res over those at x 210.
					Text powresLabel = new Text(145, 133, mFont, "Pow      Res", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Power and Resistance");
										b.setMessage("Determines bonus damage and damage reduction with skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text earthLabel = new Text(105, 150, mFont, "Earth", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Earth Power and Resistance");
										b.setMessage("Bonus damage and damage reduction with earth skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text fireLabel = new Text(105, 168, mFont, "Fire", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Fire Power and Resistance");
										b.setMessage("Bonus damage and damage reduction with fire skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text windLabel = new Text(105, 186, mFont, "Wind", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Wind Power and Resistance");
										b.setMessage("Bonus damage and damage reduction with wind skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text waterLabel = new Text(105, 204, mFont, "Water", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Water Power and Resistance");
										b.setMessage("Bonus damage and damage reduction with water skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text lightLabel = new Text(105, 222, mFont, "Light", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Light Power and Resistance");
										b.setMessage("Bonus damage and damage reduction with light skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text deathLabel = new Text(105, 240, mFont, "Death", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Death Power and Resistance");
										b.setMessage("Bonus damage and damage reduction with death skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text timeLabel = new Text(105, 258, mFont, "Time", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Time Power and Resistance");
										b.setMessage("Bonus damage and damage reduction with time skills in battle.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					// Labels from here down to Acc2. name the nine equipment slots, in the same
					// order as the menu item ids 0 to 8 below.
					Text rHandLabel = new Text(2, 278, mFont, "M Hand", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Main Hand Weapon");
										b.setMessage("The weapon equipped in the main hand determines skill sorting when smart sorting is selected. It also determines the type of attack the Attack option is in battle (physical, magic or defense based).");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text lHandLabel = new Text(2, 296, mFont, "O Hand", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Off Hand Weapon");
										b.setMessage("The weapon equipped in the off hand is used in some skills.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text headLabel = new Text(2, 314, mFont, "Head", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Head Armor");
										b.setMessage("Armor worn on the head.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text chestLabel = new Text(2, 332, mFont, "Chest", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Chest Armor");
										b.setMessage("Armor worn on the upper body.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text legsLabel = new Text(2, 350, mFont, "Legs", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Leg Armor");
										b.setMessage("Armor worn on the lower body.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text handsLabel = new Text(2, 368, mFont, "Hands", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Hand Armor");
										b.setMessage("Armor worn on the hands.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text feetLabel = new Text(2, 386, mFont, "Feet", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Foot Armor");
										b.setMessage("Armor worn on the feet. Determines out of battle regen and can protect from environment hazards (lava, spikes, underwater, radiation, etc.).");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text acc1Label = new Text(2, 404, mFont, "Acc1.", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Right Hand Accessory");
										b.setMessage("An accessory that can give extra stats or skills.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					Text acc2Label = new Text(2, 422, mFont, "Acc2.", overworldActivity.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								overworldActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Left Hand Accessory");
										b.setMessage("An accessory that can give extra stats or skills.");
										b.setCancelable(false);
										b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return true;
						}
					};
					// Values include gear bonuses. HP and MP show current over maximum with gear.
					Text HPValue = new Text(150, 0, mFont, selectedCharacter.getCurrentHP().toString() + "/" + selectedCharacter.getMaxHPWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text MPValue = new Text(150, 17, mFont, selectedCharacter.getCurrentMP().toString() + "/" + selectedCharacter.getMaxMPWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text levelValue = new Text(150, 34, mFont, selectedCharacter.getLevelString(), overworldActivity.getVertexBufferObjectManager());
					Text atkValue = new Text(64, 150, mFont, selectedCharacter.getAtkWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text defValue = new Text(64, 168, mFont, selectedCharacter.getDefWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text intlValue = new Text(64, 186, mFont, selectedCharacter.getIntlWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text mdefValue = new Text(64, 204, mFont, selectedCharacter.getMdefWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text spdValue = new Text(64, 222, mFont, selectedCharacter.getSpdWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text agiValue = new Text(64, 240, mFont, selectedCharacter.getAgiWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text lckValue = new Text(64, 258, mFont, selectedCharacter.getLckWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text earthPowValue = new Text(155, 150, mFont, selectedCharacter.getEarthPowWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text firePowValue = new Text(155, 168, mFont, selectedCharacter.getFirePowWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text windPowValue = new Text(155, 186, mFont, selectedCharacter.getWindPowWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text waterPowValue = new Text(155, 204, mFont, selectedCharacter.getWaterPowWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text lightPowValue = new Text(155, 222, mFont, selectedCharacter.getLightPowWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text deathPowValue = new Text(155, 240, mFont, selectedCharacter.getDeathPowWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text timePowValue = new Text(155, 258, mFont, selectedCharacter.getTimePowWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text earthResValue = new Text(210, 150, mFont, selectedCharacter.getEarthResWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text fireResValue = new Text(210, 168, mFont, selectedCharacter.getFireResWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text windResValue = new Text(210, 186, mFont, selectedCharacter.getWindResWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text waterResValue = new Text(210, 204, mFont, selectedCharacter.getWaterResWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text lightResValue = new Text(210, 222, mFont, selectedCharacter.getLightResWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text deathResValue = new Text(210, 240, mFont, selectedCharacter.getDeathResWithGear().toString(), overworldActivity.getVertexBufferObjectManager());
					Text timeResValue = new Text(210, 258, mFont, selectedCharacter.getTimeResWithGear().toString(), overworldActivity.getVertexBufferObjectManager());

					// Equipment names are menu items with ids 0 to 8 in slot order: main hand, off
					// hand, hat, shirt, pants, gloves, shoes, accessory 1, accessory 2. Empty
					// slots show "-", and items that report useSmallFont use the 12-point font.
					// The click listener switches on these ids.
					final TextMenuItem rWeaponValue = new TextMenuItem(0, (selectedCharacter.getWeapon1() == null || !selectedCharacter.getWeapon1().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getWeapon1() == null ? "-" : selectedCharacter.getWeapon1().getName(), overworldActivity.getVertexBufferObjectManager());
					final TextMenuItem lWeaponValue = new TextMenuItem(1, (selectedCharacter.getWeapon2() == null || !selectedCharacter.getWeapon2().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getWeapon2() == null ? "-" : selectedCharacter.getWeapon2().getName(), overworldActivity.getVertexBufferObjectManager());
					final TextMenuItem hatValue = new TextMenuItem(2, (selectedCharacter.getHat() == null || !selectedCharacter.getHat().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getHat() == null ? "-" : selectedCharacter.getHat().getName(), overworldActivity.getVertexBufferObjectManager());
					final TextMenuItem shirtValue = new TextMenuItem(3, (selectedCharacter.getShirt() == null || !selectedCharacter.getShirt().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getShirt() == null ? "-" : selectedCharacter.getShirt().getName(), overworldActivity.getVertexBufferObjectManager());
					final TextMenuItem pantValue = new TextMenuItem(4, (selectedCharacter.getPants() == null || !selectedCharacter.getPants().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getPants() == null ? "-" : selectedCharacter.getPants().getName(), overworldActivity.getVertexBufferObjectManager());
					final TextMenuItem gloveValue = new TextMenuItem(5, (selectedCharacter.getGloves() == null || !selectedCharacter.getGloves().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getGloves() == null ? "-" : selectedCharacter.getGloves().getName(), overworldActivity.getVertexBufferObjectManager());
					final TextMenuItem shoeValue = new TextMenuItem(6, (selectedCharacter.getShoes() == null || !selectedCharacter.getShoes().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getShoes() == null ? "-" : selectedCharacter.getShoes().getName(), overworldActivity.getVertexBufferObjectManager());
					final TextMenuItem acc1Value = new TextMenuItem(7, (selectedCharacter.getAccessory1() == null || !selectedCharacter.getAccessory1().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getAccessory1() == null ? "-" : selectedCharacter.getAccessory1().getName(), overworldActivity.getVertexBufferObjectManager());
					final TextMenuItem acc2Value = new TextMenuItem(8, (selectedCharacter.getAccessory2() == null || !selectedCharacter.getAccessory2().useSmallFont()) ? mFont : mFontSmall, selectedCharacter.getAccessory2() == null ? "-" : selectedCharacter.getAccessory2().getName(), overworldActivity.getVertexBufferObjectManager());

					// The left arrow cycles 0, 2, 1, 0 and the right arrow 0, 1, 2, 0 by reopening
					// status for the neighbour, which disposes this menu first.
					final AnimatedSprite arrowLeft = new AnimatedSprite(0, 64, arrow, mEngine.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								SoundFxPlayer.select();
								if ("0".equals(selectedCharacter.getId())){
									overworldActivity.status("2");
								} else if ("1".equals(selectedCharacter.getId())){
									overworldActivity.status("0");
								}  else {
									overworldActivity.status("1");
								}

							}
							return true;
						}
					};
					final AnimatedSprite arrowRight = new AnimatedSprite(232, 64, arrow, mEngine.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								SoundFxPlayer.select();
								if ("0".equals(selectedCharacter.getId())){
									overworldActivity.status("1");
								} else if ("1".equals(selectedCharacter.getId())){
									overworldActivity.status("2");
								}  else {
									overworldActivity.status("0");
								}

							}
							return true;
						}
					};
					// The right arrow is the same image mirrored.
					arrowRight.setFlippedHorizontal(true);

					// Each arrow loops one two-frame pair of the six-frame sheet; which pair each
					// arrow shows depends on the selected member.
					if ("0".equals(selectedCharacter.getId())){
						arrowLeft.animate(new long[]{333, 333}, new int[]{4,5}, true);
						arrowRight.animate(new long[]{333, 333}, new int[]{2,3}, true);
					} else if ("1".equals(selectedCharacter.getId())){
						arrowLeft.animate(new long[]{333, 333}, new int[]{0,1}, true);
						arrowRight.animate(new long[]{333, 333}, new int[]{4,5}, true);
					} else {
						arrowLeft.animate(new long[]{333, 333}, new int[]{2,3}, true);
						arrowRight.animate(new long[]{333, 333}, new int[]{0,1}, true);
					}

					menuScene.attachChild(HPLabel);
					menuScene.attachChild(MPLabel);
					menuScene.attachChild(levelLabel);
					menuScene.attachChild(atkLabel);
					menuScene.attachChild(defLabel);
					menuScene.attachChild(intlLabel);
					menuScene.attachChild(mdefLabel);
					menuScene.attachChild(spdLabel);
					menuScene.attachChild(agiLabel);
					menuScene.attachChild(lckLabel);
					menuScene.attachChild(powresLabel);
					menuScene.attachChild(earthLabel);
					menuScene.attachChild(fireLabel);
					menuScene.attachChild(windLabel);
					menuScene.attachChild(waterLabel);
					menuScene.attachChild(lightLabel);
					menuScene.attachChild(deathLabel);
					menuScene.attachChild(timeLabel);
					menuScene.attachChild(rHandLabel);
					menuScene.attachChild(lHandLabel);
					menuScene.attachChild(headLabel);
					menuScene.attachChild(chestLabel);
					menuScene.attachChild(legsLabel);
					menuScene.attachChild(handsLabel);
					menuScene.attachChild(feetLabel);
					menuScene.attachChild(acc1Label);
					menuScene.attachChild(acc2Label);

					menuScene.registerTouchArea(HPLabel);
					menuScene.registerTouchArea(MPLabel);
					menuScene.registerTouchArea(levelLabel);
					menuScene.registerTouchArea(atkLabel);
					menuScene.registerTouchArea(defLabel);
					menuScene.registerTouchArea(intlLabel);
					menuScene.registerTouchArea(mdefLabel);
					menuScene.registerTouchArea(spdLabel);
					menuScene.registerTouchArea(agiLabel);
					menuScene.registerTouchArea(lckLabel);
					menuScene.registerTouchArea(powresLabel);
					menuScene.registerTouchArea(earthLabel);
					menuScene.registerTouchArea(fireLabel);
					menuScene.registerTouchArea(windLabel);
					menuScene.registerTouchArea(waterLabel);
					menuScene.registerTouchArea(lightLabel);
					menuScene.registerTouchArea(deathLabel);
					menuScene.registerTouchArea(timeLabel);
					menuScene.registerTouchArea(rHandLabel);
					menuScene.registerTouchArea(lHandLabel);
					menuScene.registerTouchArea(headLabel);
					menuScene.registerTouchArea(chestLabel);
					menuScene.registerTouchArea(legsLabel);
					menuScene.registerTouchArea(handsLabel);
					menuScene.registerTouchArea(feetLabel);
					menuScene.registerTouchArea(acc1Label);
					menuScene.registerTouchArea(acc2Label);

					menuScene.attachChild(HPValue);
					menuScene.attachChild(MPValue);
					menuScene.attachChild(levelValue);
					menuScene.attachChild(atkValue);
					menuScene.attachChild(defValue);
					menuScene.attachChild(intlValue);
					menuScene.attachChild(mdefValue);
					menuScene.attachChild(spdValue);
					menuScene.attachChild(agiValue);
					menuScene.attachChild(lckValue);
					menuScene.attachChild(earthPowValue);
					menuScene.attachChild(firePowValue);
					menuScene.attachChild(windPowValue);
					menuScene.attachChild(waterPowValue);
					menuScene.attachChild(lightPowValue);
					menuScene.attachChild(deathPowValue);
					menuScene.attachChild(timePowValue);
					menuScene.attachChild(earthResValue);
					menuScene.attachChild(fireResValue);
					menuScene.attachChild(windResValue);
					menuScene.attachChild(waterResValue);
					menuScene.attachChild(lightResValue);
					menuScene.attachChild(deathResValue);
					menuScene.attachChild(timeResValue);

					// Menu items are added first and positioned afterwards. x 64 lines them up
					// with the slot labels from y 278 to y 422, 18 pixels apart.
					menuScene.addMenuItem(rWeaponValue);
					menuScene.addMenuItem(lWeaponValue);
					menuScene.addMenuItem(hatValue);
					menuScene.addMenuItem(shirtValue);
					menuScene.addMenuItem(pantValue);
					menuScene.addMenuItem(gloveValue);
					menuScene.addMenuItem(shoeValue);
					menuScene.addMenuItem(acc1Value);
					menuScene.addMenuItem(acc2Value);

					rWeaponValue.setPosition(64, 278);
					lWeaponValue.setPosition(64, 296);
					hatValue.setPosition(64, 314);
					shirtValue.setPosition(64, 332);
					pantValue.setPosition(64, 350);
					gloveValue.setPosition(64, 368);
					shoeValue.setPosition(64, 386);
					acc1Value.setPosition(64, 404);
					acc2Value.setPosition(64, 422);

					// The chart becomes a touch area so the onAreaTouched handler above can move
					// the selected member.
					menuScene.attachChild(chart);
					menuScene.registerTouchArea(chart);
					menuScene.attachChild(battlePosition);

					menuScene.attachChild(ally1);
					menuScene.attachChild(ally2);

					menuScene.attachChild(e0);
					menuScene.attachChild(e1);
					menuScene.attachChild(e2);
					menuScene.attachChild(e3);
					menuScene.attachChild(e4);
					menuScene.attachChild(e5);
					menuScene.attachChild(e6);
					menuScene.attachChild(e7);
					menuScene.attachChild(e8);
					menuScene.attachChild(e9);

					menuScene.attachChild(arrowRight);
					menuScene.attachChild(arrowLeft);
					menuScene.registerTouchArea(arrowRight);
					menuScene.registerTouchArea(arrowLeft);

					// Back at (232, 431) plays the cancel sound and returns to the map through
					// menuBack.
					final Sprite backButtonSprite = new Sprite(232, 431, backButton, mEngine.getVertexBufferObjectManager()){
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()){
								SoundFxPlayer.cancel();
								overworldActivity.menuBack();
							}
							return true;
						}
					};

					menuScene.attachChild(backButtonSprite);
					menuScene.registerTouchArea(backButtonSprite);

					// Tapping a slot opens its detail dialog only when something is equipped
					// there. The listener always returns false.
					menuScene.setOnMenuItemClickListener(new MenuScene.IOnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClicked(
								final MenuScene pMenuScene, final IMenuItem pMenuItem,
								final float pMenuItemLocalX, final float pMenuItemLocalY) {
							// display stays false for empty slots and for any id outside 0 to 8.
							boolean display = false;
							switch (pMenuItem.getID()){
							case 0:
								if (selectedCharacter.getWeapon1() != null){
									display = true;
								}
								break;
							case 1:
								if (selectedCharacter.getWeapon2() != null){
									display = true;
								}
								break;
							case 2:
								if (selectedCharacter.getHat() != null){
									display = true;
								}
								break;
							case 3:
								if (selectedCharacter.getShirt() != null){
									display = true;
								}
								break;
							case 4:
								if (selectedCharacter.getPants() != null){
									display = true;
								}
								break;
							case 5:
								if (selectedCharacter.getGloves() != null){
									display = true;
								}
								break;
							case 6:
								if (selectedCharacter.getShoes() != null){
									display = true;
								}
								break;
							case 7:
								if (selectedCharacter.getAccessory1() != null){
									display = true;
								}
								break;
							case 8:
								if (selectedCharacter.getAccessory2() != null){
									display = true;
								}
								break;
							}
							if (display){
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setCancelable(false);
										String title = "";
										String desc = "";
										String flavor = "";
										int menuIcon = 0;
										switch (pMenuItem.getID()){
										case 0:
											title = selectedCharacter.getWeapon1().getName();
											desc = selectedCharacter.getWeapon1().getDescription();
											flavor = selectedCharacter.getWeapon1().getFlavorText();
											menuIcon = selectedCharacter.getWeapon1().getMenuIcon(true);
											break;
										case 1:
											title = selectedCharacter.getWeapon2().getName();
											desc = selectedCharacter.getWeapon2().getDescription();
											flavor = selectedCharacter.getWeapon2().getFlavorText();
											menuIcon = selectedCharacter.getWeapon2().getMenuIcon(true);
											break;
										case 2:
											title = selectedCharacter.getHat().getName();
											desc = selectedCharacter.getHat().getDescription();
											flavor = selectedCharacter.getHat().getFlavorText();
											menuIcon = selectedCharacter.getHat().getMenuIcon(true);
											break;
										case 3:
											title = selectedCharacter.getShirt().getName();
											desc = selectedCharacter.getShirt().getDescription();
											flavor = selectedCharacter.getShirt().getFlavorText();
											menuIcon = selectedCharacter.getShirt().getMenuIcon(true);
											break;
										case 4:
											title = selectedCharacter.getPants().getName();
											desc = selectedCharacter.getPants().getDescription();
											flavor = selectedCharacter.getPants().getFlavorText();
											menuIcon = selectedCharacter.getPants().getMenuIcon(true);
											break;
										case 5:
											title = selectedCharacter.getGloves().getName();
											desc = selectedCharacter.getGloves().getDescription();
											flavor = selectedCharacter.getGloves().getFlavorText();
											menuIcon = selectedCharacter.getGloves().getMenuIcon(true);
											break;
										case 6:
											title = selectedCharacter.getShoes().getName();
											desc = selectedCharacter.getShoes().getDescription();
											flavor = selectedCharacter.getShoes().getFlavorText();
											menuIcon = selectedCharacter.getShoes().getMenuIcon(true);
											break;
										case 7:
											title = selectedCharacter.getAccessory1().getName();
											desc = selectedCharacter.getAccessory1().getDescription();
											flavor = selectedCharacter.getAccessory1().getFlavorText();
											menuIcon = selectedCharacter.getAccessory1().getMenuIcon(true);
											break;
										case 8:
											title = selectedCharacter.getAccessory2().getName();
											desc = selectedCharacter.getAccessory2().getDescription();
											flavor = selectedCharacter.getAccessory2().getFlavorText();
											menuIcon = selectedCharacter.getAccessory2().getMenuIcon(true);
											break;
										}
										// The equipment layout shows the icon (at least 34x34),
										// name, description and flavour text.
										View mView = View.inflate(overworldActivity, R.layout.equipment, null);
										ImageView image = (ImageView)mView.findViewById(R.id.equipmentIcon);
										image.setImageResource(menuIcon);
										image.setMinimumHeight(34);
										image.setMinimumWidth(34);
										TextView titleText = (TextView)mView.findViewById(R.id.titleText);
										titleText.setText(title);
										TextView mainText = (TextView)mView.findViewById(R.id.mainText);
										mainText.setText(desc);
										TextView flavorText = (TextView)mView.findViewById(R.id.flavorText);
										flavorText.setText(flavor);
										b.setView(mView);
										b.setPositiveButton("OK",
												new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										b.show();
									}
								});
							}
							return false;
						}
					});

					// The menu is attached to the map scene as a child and then made the engine's
					// scene.
					scene.attachChild(menuScene);
					mEngine.setScene(menuScene);
				}
			});
		}
		catch (Exception e) {
			// Only errors from posting the runnable reach here; errors inside it occur later on
			// the update thread.
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Opens the skill list for member id. Attacks are sorted with the AttackManager comparator
	 * built for this list and character, those with hideInMenu are dropped, and an AtkDummy is
	 * appended as the last row. The adapter receives the attacks and their names in matching
	 * order. An item click here only dismisses the dialog, and the dialog is kept in alert.
	 */
	public void magicList(String id) {
		selectedCharacter = LoadedSave.getCharacterById(id);
		List<Attack> unsorted = new ArrayList<Attack>(selectedCharacter.getAttacks().values());
		// The comparator is created from the same list it sorts, together with the character.
		Collections.sort(unsorted, AttackManager.newAttackComparatorInstance(unsorted, selectedCharacter));
		selectedAttacks = new ArrayList<Attack>();
		for (Attack atk : unsorted) {
			if (!atk.hideInMenu()) {
				selectedAttacks.add(atk);
			}
		}
		// The dummy attack fills the final row; its name comes from getName like the others.
		selectedAttacks.add(new AtkDummy());
		runOnUiThread(new Runnable() {
			@Override public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Skills MP: " + selectedCharacter.getCurrentMP() + " / " + selectedCharacter.getMaxMPWithGear());
				b.setCancelable(false);
				List<String> types = new ArrayList<String>();
				for (Attack atk : selectedAttacks) {
					types.add(atk.getName());
				}
				ListAdapter adapter = new SpellArrayAdapter(overworldActivity, selectedAttacks, types, selectedCharacter, false);
				b.setAdapter(adapter, new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						dialog.dismiss();
					}
				});
				alert = b.create();
				alert.show();
			}
		});
	}
	
	/**
	 * Detail dialog for one attack, using its range's layout tagged with the range image. OK
	 * returns to the skill list. A Cast button appears only while the selected member is alive and
	 * the attack's out-of-battle mode is "target" (pick a member), "all" (target "-1") or "self"
	 * (the caster's own id). Other modes get no Cast button.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void selectedMagic(final Attack atk, final String id) {
		runOnUiThread(new Runnable() {
			@Override public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle(atk.getName());
				b.setMessage(AttackManager.getAttackDescription(atk, selectedCharacter));
				b.setCancelable(false);
				
				// The layout comes from the attack's range, and the range image is passed to it as
				// the view's tag.
				View mView = View.inflate(overworldActivity, atk.getRange().getLayout(), null);
				mView.setTag(atk.getRange().getImage());
				mView.setMinimumWidth(255);
				mView.setMinimumHeight(255);
				b.setView(mView);
				
				b.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						overworldActivity.magicList(id);
					}
				});
				if ("target".equals(atk.getOutOfBattleCast()) && selectedCharacter.getCurrentHP() > 0) {
					b.setNegativeButton("Cast", new DialogInterface.OnClickListener() { 
						@Override public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							overworldActivity.castMagic(atk, id);
						}
					});
				} else if ("all".equals(atk.getOutOfBattleCast()) && selectedCharacter.getCurrentHP() > 0) {
					b.setNegativeButton("Cast", new DialogInterface.OnClickListener() { 
						@Override public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							overworldActivity.spell(atk, "-1");
						}
					});
				} else if ("self".equals(atk.getOutOfBattleCast()) && selectedCharacter.getCurrentHP() > 0) {
					b.setNegativeButton("Cast", new DialogInterface.OnClickListener() { 
						@Override public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							overworldActivity.spell(atk, selectedCharacter.getId());
						}
					});
				}
				b.show();
			}
		});
	}
	
	public void castMagic(final Attack atk, final String id) {
		runOnUiThread(new Runnable() {
			@Override public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Cast " + atk.getName() + " on?");
				b.setCancelable(false);
				
				List<String> names = Arrays.asList(new String[] {"Guy", "Billy", "Dan", "Back"});
				List<GenericCharacter> list = new ArrayList<GenericCharacter>();
				list.add(LoadedSave.getGuy());
				list.add(LoadedSave.getBilly());
				list.add(LoadedSave.getMikeRobb());
				// placeholder entry for the "Back" row
				list.add(LoadedSave.getGuy());
				
				ListAdapter adapter = new CharacterArrayAdapter(overworldActivity, list, names);
				b.setAdapter(adapter, new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
							overworldActivity.spell(atk, "0");
							break;
						case 1:
							overworldActivity.spell(atk, "1");
							break;
						case 2:
							overworldActivity.spell(atk, "2");
							break;
						default:
							overworldActivity.magicList(id);
						}
					}
				});
				b.show();
			}
		});
	}
	
	/**
	 * Casts atk from selectedCharacter on target, refusing if the caster is dead. The two teleport
	 * attacks check MP, then PP: PP 0 blocks, while PP below 0 passes and is never decremented.
	 * "teleport" charges at once and returns to the last inn; "teleport2" opens the destination
	 * picker, and teleportTo charges only after a destination is picked. Other attacks go through
	 * outOfBattleCast and show its message.
	 */
	public void spell(final Attack atk, final String target) {
		if (selectedCharacter.getCurrentHP() > 0) {
			if ("teleport".equals(atk.getId())) {
				if (!atk.canAfford(selectedCharacter)) {
					runOnUiThread(new Runnable() {
						@Override public void run() {
							Toast.makeText(OverworldActivity.this, "Not enough MP.", Toast.LENGTH_SHORT).show();
						}
					});
					magicList(selectedCharacter.getId());
				} else if (atk.getCurrentPP() == 0) {
					runOnUiThread(new Runnable() {
						@Override public void run() {
							Toast.makeText(OverworldActivity.this, "Not enough PP.", Toast.LENGTH_SHORT).show();
						}
					});
					magicList(selectedCharacter.getId());
				} else {
					// MP and one PP are charged before the teleport animation starts.
					selectedCharacter.setCurrentMP(selectedCharacter.getCurrentMP() - atk.getCost(selectedCharacter));
					if (atk.getCurrentPP() > 0) {
						atk.setCurrentPP(atk.getCurrentPP() - 1);
					}
					teleportLastInn();
				}
			} else if ("teleport2".equals(atk.getId())) {
				if (!atk.canAfford(selectedCharacter)) {
					runOnUiThread(new Runnable() {
						@Override public void run() {
							Toast.makeText(OverworldActivity.this, "Not enough MP.", Toast.LENGTH_SHORT).show();
						}
					});
					magicList(selectedCharacter.getId());
				} else if (atk.getCurrentPP() == 0) {
					runOnUiThread(new Runnable() {
						@Override public void run() {
							Toast.makeText(OverworldActivity.this, "Not enough PP.", Toast.LENGTH_SHORT).show();
						}
					});
					magicList(selectedCharacter.getId());
				} else {
					teleportMenu(atk);
				}
			} else {
				// Reached from dialog clicks on the UI thread, so outOfBattleCast runs at once,
				// before the picker or list reopens.
				runOnUiThread(new Runnable() {
					@Override public void run() {
						Toast.makeText(OverworldActivity.this, selectedCharacter.outOfBattleCast(atk, target), Toast.LENGTH_SHORT).show();
					}
				});
				// Target spells reopen the target picker so the caster can cast again; other modes
				// return to the skill list.
				if ("target".equals(atk.getOutOfBattleCast())) {
					castMagic(atk, selectedCharacter.getId());
				} else {
					magicList(selectedCharacter.getId());
				}
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override public void run() {
					Toast.makeText(OverworldActivity.this, "Can't cast spells while dead.", Toast.LENGTH_SHORT).show();
				}
			});
			magicList(selectedCharacter.getId());
		}
	}
	
	/**
	 * Prepares the next load before animating: the teleport-entrance flag (the next map drops the
	 * player in), the last inn's map id and its tile. The player then rises 200 pixels over 2.5 s,
	 * and the finish listener starts the "overworld" event, without bars when animations are
	 * skipped.
	 */
	private void teleportLastInn() {
		SoundFxPlayer.playSound("magic");
		IEntityModifierListener teleportListener = new IEntityModifierListener() {
			@Override 
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			@Override 
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				startEvent("overworld", LoadedSave.getSkipAnimations());
			}
		};
		// Read and cleared by the next map's onCreateScene.
		LoadedSave.setTeleportEntrance(true);
		LoadedSave.setToLoad(LoadedSave.getLastInnMap());
		LoadedSave.setxCoord(LoadedSave.getLastInnXCoord());
		LoadedSave.setyCoord(LoadedSave.getLastInnYCoord());
		// The rising sprite's modifier keeps notMoving false until the event takes over.
		guySprite.registerEntityModifier(new MoveYModifier(2.5f, guySprite.getY(), guySprite.getY() - 200, teleportListener, EaseCubicOut.getInstance()));
	}
	
	/**
	 * Destination picker. Names come from getTeleportTowns(true). Choosing the cancel entry
	 * unpauses, and any other index goes to teleportTo, which maps it back through
	 * getTeleportTowns(false).
	 */
	public void teleportMenu(final Attack atk) {
		// paused stays set from here through the teleport transition unless the player cancels.
		paused = true;
		runOnUiThread(new Runnable() {
			@Override public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Teleport To:");
				b.setCancelable(false);
				String[] towns = LoadedSave.getTeleportTowns(true);
				// the last entry is the cancel option
				final int maxSize = towns.length - 1;
				b.setItems(towns, new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (which == maxSize) {
							paused = false;
							SoundFxPlayer.cancel();
						} else {
							teleportTo(atk, which);
						}
					}
				});
				b.show();
			}
		});
	}
	
	/**
	 * Charges MP and one PP (if PP is positive). Index 0 teleports to the last inn. Any other
	 * index takes the id at the same position of getTeleportTowns(false) as the town to load, so
	 * both arrays must list destinations in the same order.
	 */
	public void teleportTo(Attack atk, int which) {
		SoundFxPlayer.playSound("magic");
		selectedCharacter.setCurrentMP(selectedCharacter.getCurrentMP() - atk.getCost(selectedCharacter));
		if (atk.getCurrentPP() > 0) {
			atk.setCurrentPP(atk.getCurrentPP() - 1);
		}
		if (which == 0) {
			teleportLastInn();
		} else {
			IEntityModifierListener teleportListener = new IEntityModifierListener() {
				@Override 
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				@Override 
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					startEvent("town", LoadedSave.getSkipAnimations());
				}
			};
			// The display list and the id list are indexed together.
			String town = LoadedSave.getTeleportTowns(false)[which];
			LoadedSave.setToLoad(town);
			guySprite.registerEntityModifier(new MoveYModifier(2.5f, guySprite.getY(), guySprite.getY() - 200, teleportListener, EaseCubicOut.getInstance()));
		}
	}
	
	/**
	 * Rebuilds the inventory grid after a dialog action. It clears invPaused, hides the current
	 * menu at once, and on the update thread disposes it and calls inventory(id). menuScene is
	 * null by then, so inventory() skips its scene switch and builds straight away.
	 */
	public void reinventory(final String id) {
		invPaused = false;
		// Hiding right away means the old grid is not shown in the gap before disposal runs.
		menuScene.setVisible(false);
		overworldActivity.runOnUpdateThread(new Runnable() {
			@Override 
			public void run() {
				menuScene.detachChildren();
				menuScene.detachSelf();
				menuScene.dispose();
				menuScene = null;
				inventory(id);
			}
		});
	}
	
	/**
	 * Text-only dialog of the shared inventory. Back returns to the main menu with the game still
	 * paused.
	 */
	public void partyInventory() {
		runOnUiThread(new Runnable() {
			@Override public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
				b.setTitle("Inventory");
				b.setMessage(LoadedSave.getInventoryDisplay());
				b.setCancelable(false);
				View mView = View.inflate(overworldActivity, R.layout.save, null);
				mView.setMinimumWidth(255);
				b.setView(mView);
				b.setNegativeButton("Back", new DialogInterface.OnClickListener() { 
					@Override public void onClick(DialogInterface dialog, int which) {
						SoundFxPlayer.cancel();
						overworldActivity.openMenu();
					}
				});
				b.show();
			}
		});
	}

	/**
	 * Builds the 5x5 inventory MenuScene for member id. Like status, it switches back to the map
	 * scene if a menu is up, then does all scene and texture work on the update thread. Each
	 * occupied slot's icon is loaded into its own spot on the shared atlas and becomes a menu item
	 * that opens inventorySelect. invPaused is cleared once building ends.
	 */
	public void inventory(String id) {
		selectedCharacter = LoadedSave.getCharacterById(id);
		selectedInventory = selectedCharacter.getInventory();
		if (menuScene != null) {
			mEngine.setScene(scene);
		}
		try {
			overworldActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					if (menuScene != null) {
						menuScene.detachChildren();
						menuScene.detachSelf();
						menuScene.dispose();
						menuScene = null;
					}
					menuScene = new MenuScene(camera);
					// Portrait, backgrounds, markers and arrows are created on the main atlas at
					// fixed coordinates every time the grid opens.
					ITextureRegion characterImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity,selectedCharacter.getImage(), 164,66);
					ITextureRegion splashBlank = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity,"splash_blank.png", 82,216);
					ITextureRegion iconTemplate = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity,"inventory_background.png", 480,224);
					ITextureRegion iconEquipped = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity,"equipped.png", 0,248);
					ITiledTextureRegion equipmentType = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity,"equipment_slot.png",231,248,8,1);
					ITextureRegion backButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity,"control_button2_small.png",100,226);
					ITiledTextureRegion arrow = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity,"status_switch.png", 0, 0, 6, 1);
					Map<String, ITextureRegion> icons = new HashMap<String, ITextureRegion>();
					SparseArray<ITextureRegion> iconPlacements = new SparseArray<ITextureRegion>();
					Integer[] xCoord = new Integer[25];
					Integer[] yCoord = new Integer[25];
					int i;
					int j;
					int counter = 0;
					int x = 0;
					int y = 0;
					// The three loops give exactly 25 spots: 13 along y 208 (x 301 to 493), 7 down
					// x 148 (y 130 to 226) and 5 down x 84 (y 166 to 230).
					counter = 0;
					// Atlas positions for up to 25 item icons
					for (j = 301; j < 508; j+=16) {
						xCoord[counter] = j;
						yCoord[counter] = 208;
						counter++;
					}
					for (j = 130;j<= 241;j+=16) {
						xCoord[counter] = 148;
						yCoord[counter] = j;
						counter++;
					}
					for (j = 166;j<= 245;j+=16) {
						xCoord[counter] = 84;
						yCoord[counter] = j;
						counter++;
					}
					// Occupied slots take spots in slot order, one spot each, so items in slots 0
					// and 7 use spots 0 and 1. iconPlacements maps each slot index to the region
					// just created for it.
					counter = 0;
					for (i = 0; i < 25; i++) {
						if (selectedInventory.get(i) != null) {
							icons.put(selectedInventory.get(i).getImage(),BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) overworldActivity.myBitmapTextureAtlas, overworldActivity,selectedInventory.get(i).getImage(), xCoord[counter], yCoord[counter]));
							iconPlacements.put(i,icons.get(selectedInventory.get(i).getImage()));
							counter++;
						}
					}
					// The template is scaled 6x, the blank splash is stretched 300 by 500 behind
					// everything, and Z indices -2 and -1 are given to the splash and portrait.
					Sprite invBackground = new Sprite(112, 211, iconTemplate,mEngine.getVertexBufferObjectManager());
					invBackground.setScale(6); 
					Sprite splashBlankSpr = new Sprite(128, 227, splashBlank,mEngine.getVertexBufferObjectManager());
					splashBlankSpr.setScale(300,500);
					splashBlankSpr.setZIndex(-2);
					Sprite picture = new Sprite(0, 0, characterImage,mEngine.getVertexBufferObjectManager());
					picture.setZIndex(-1);
					menuScene.attachChild(splashBlankSpr);
					menuScene.attachChild(picture);
					menuScene.attachChild(invBackground);
					menuScene.setBackgroundEnabled(false);
					// The arrows switch members in the same cycle as the status screen. Checking
					// and then setting invPaused makes a second tap during the rebuild do nothing.
					AnimatedSprite arrowLeft = new AnimatedSprite(0, 64, arrow,
							mEngine.getVertexBufferObjectManager()) {
						@Override
						public boolean onAreaTouched(
								final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX,
								final float pTouchAreaLocalY) {
							if(pSceneTouchEvent.isActionUp() && !invPaused )
							{
								invPaused = true;
								SoundFxPlayer.select();
								if ("0".equals(id)) {
									overworldActivity.inventory("2");
								} else if ("1".equals(id)) {
									overworldActivity.inventory("0");
								} else {
									overworldActivity.inventory("1");
								}
							}
							return true;
						}
					};
					AnimatedSprite arrowRight = new AnimatedSprite(232, 64, arrow,
							mEngine.getVertexBufferObjectManager()) {
						@Override
						public boolean onAreaTouched(
								final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX,
								final float pTouchAreaLocalY) {
							if(pSceneTouchEvent.isActionUp() && !invPaused )
							{
								invPaused= true;
								SoundFxPlayer.select();
								if ("0".equals(id)) {
									overworldActivity.inventory("1");
								} else if ("1".equals(id)) {
									overworldActivity.inventory("2");
								} else {
									overworldActivity.inventory("0");
								}
							}
							return true;
						}
					};
					arrowRight.setFlippedHorizontal(true);
					if("0".equals(id)) {
						arrowLeft.animate(new long[]{333,333},4,5, true);
						arrowRight.animate(new long[]{333,333},2,3, true);
					}
					else if("1".equals(id)) {
						arrowLeft.animate(new long[]{333,333},0,1, true);
						arrowRight.animate(new long[]{333,333},4,5, true);
					}
					else {
						arrowLeft.animate(new long[]{333,333},2,3, true);
						arrowRight.animate(new long[]{333,333},0,1, true);
					}
					menuScene.attachChild(arrowRight);
					menuScene.attachChild(arrowLeft);
					menuScene.registerTouchArea(arrowRight);
					menuScene.registerTouchArea(arrowLeft);
					// x is the row and y the column: slot x*5+y is drawn at (y*33+54, x*33+153),
					// so slot 7 (row 1, column 2) lands at (120, 186). Each icon is a 16x16 item
					// scaled 2x both selected and unselected. An equipped marker is added when the
					// item is equipped in either hand, and a type badge at (13, 13) shows frame
					// getInventorySort().
					for (x = 0; x < 5; x++) {
						for (y = 0; y < 5; y++) {
							if(selectedInventory.get((x*5)+y) != null) {
								IMenuItem invObj = new ScaleMenuItemDecorator(new SpriteMenuItem((x*5)+y, 16, 16, iconPlacements.get((x*5)+y) ,
										getVertexBufferObjectManager()), 2f, 2f);
								if(selectedInventory.get((x*5)+y).getRightEquipped() || selectedInventory.get((x*5)+y).getLeftEquipped()) {
									Sprite spr = new Sprite(0, 0, iconEquipped,
											mEngine.getVertexBufferObjectManager());
									invObj.attachChild(spr);
								}
								AnimatedSprite spr = new AnimatedSprite(13,13, equipmentType,
										mEngine.getVertexBufferObjectManager());
								spr.animate(new AnimationData(new long[] { 1000 }, new int[] {selectedInventory.get((x*5)+y).getInventorySort() }, 0));
								invObj.attachChild(spr);
								menuScene.addMenuItem(invObj);
								invObj.setPosition((y*33)+54, (x*33)+153);
							}
						}
					}
					// Menu item ids equal slot indices, so the clicked id picks both the slot and
					// its object. Clicks are ignored while invPaused is set.
					menuScene.setOnMenuItemClickListener(new MenuScene.IOnMenuItemClickListener() {
						public boolean onMenuItemClicked(
								final MenuScene pMenuScene, final IMenuItem pMenuItem,
								final float pMenuItemLocalX,
								final float pMenuItemLocalY) {
							if (!invPaused) {
								SoundFxPlayer.select();
								overworldActivity.inventorySelect(id, pMenuItem.getID(),selectedInventory.get(pMenuItem.getID()));
							}
							return false;
						};
					});
					// Back at (199, 324) leaves through menuBack, which also clears invPaused.
					Sprite backButtonSprite = new Sprite(199, 324, backButton,
							mEngine.getVertexBufferObjectManager()) {
						@Override
						public boolean onAreaTouched(
								final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX,
								final float pTouchAreaLocalY) {
	 						if(pSceneTouchEvent.isActionUp())
	 						{
	 							SoundFxPlayer.cancel();
	 							overworldActivity.menuBack();
	 						}
							return true;
						}
					};
					menuScene.attachChild(backButtonSprite);
					menuScene.registerTouchArea(backButtonSprite);
					scene.attachChild(menuScene);
					mEngine.setScene(menuScene);
					// Input opens again only after the whole grid is built.
					invPaused = false;
				}
			});
		} catch (Exception except) {
			System.out.println(except.getMessage());
		}
	}
	
	public void inventorySelect(final String id, final int key, final InventoryObject obj) {
		// Set first so grid and arrow taps wait for the dialog. Each path back goes through
		// reinventory, which clears it. The branches are tested in order: usable item, other item,
		// unequipped weapon or accessory, unequipped armour piece, then anything equipped. An
		// object matching none of them opens no dialog.
		invPaused = true;
		if ("item".equals(obj.getInventoryObjectType())
				&& obj.getUsableOutOfBattle()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
					b.setTitle(obj.getName());
					b.setCancelable(false);
					String[] types = { "Use", "Info", "Move", "Toss", "Back" };
					b.setItems(types, new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							// Use asks which member receives the item. The chosen member, the
							// owner's id and the slot are passed to useItem, and Back rebuilds the
							// grid.
							case 0:
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
										b.setTitle("Use on?");
										b.setCancelable(false);
										List<String> names = Arrays.asList(new String[] {"Guy", "Billy", "Dan", "Back"});
										List<GenericCharacter> list = new ArrayList<GenericCharacter>();
										list.add(LoadedSave.getGuy());
										list.add(LoadedSave.getBilly());
										list.add(LoadedSave.getMikeRobb());
										list.add(LoadedSave.getGuy());
										ListAdapter adapter = new CharacterArrayAdapter(overworldActivity,list,names);
										b.setAdapter(adapter, new AlertDialog.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												switch (which) {
												case 0:
													overworldActivity.useItem(id, key, LoadedSave.getGuy(), (Item)obj);
													break;
												case 1:
													overworldActivity.useItem(id, key, LoadedSave.getBilly(), (Item)obj);
													break;
												case 2:
													overworldActivity.useItem(id, key, LoadedSave.getMikeRobb(), (Item)obj);
													break;
												case 3:
													SoundFxPlayer.cancel();
													overworldActivity.reinventory(id);
												default:
													break;
												}
											}
										});
										b.show();
									}
								});
								break;
							case 1:
								inspectInventoryObject(id, obj);
								break;
							case 2:
								overworldActivity.moveMenu(id, key, obj);
								break;
							case 3:
								overworldActivity.tossMenu(id, key, obj);
								break;
							case 4:
								SoundFxPlayer.cancel();
								overworldActivity.reinventory(id);
							default:
								break;
							}
						}
					});
					b.show();
				}

			});
		} else if ("item".equals(obj.getInventoryObjectType())
				&& !obj.getUsableOutOfBattle()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
					b.setTitle(obj.getName());
					b.setCancelable(false);
					String[] types = { "Info", "Move", "Toss", "Back" };
					b.setItems(types, new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								inspectInventoryObject(id, obj);
								break;
							case 1:
								overworldActivity.moveMenu(id, key, obj);
								break;
							case 2:
								overworldActivity.tossMenu(id, key, obj);
								break;
							case 3:
								SoundFxPlayer.cancel();
								overworldActivity.reinventory(id);
								break;
							default:
								break;
							}
						}
					});
					b.show();
				}

			});
		} else if (("weapon".equals(obj.getInventoryObjectType()) || "accessory".equals(obj.getInventoryObjectType())) && (!obj.getRightEquipped() && !obj.getLeftEquipped())) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
					b.setTitle(obj.getName());
					b.setCancelable(false);
					// Weapons and accessories can go in either hand. equipGear's last argument is
					// true for the main hand and false for the off hand.
					String[] types = { "Equip Main Hand", "Equip Off Hand", "Info", "Move", "Toss", "Back" };
					b.setItems(types, new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								overworldActivity.equipGear(id, key, obj, true);
								break;
							case 1:
								overworldActivity.equipGear(id, key, obj, false);
								break;
							case 2:
								inspectInventoryObject(id, obj);
								break;
							case 3:
								overworldActivity.moveMenu(id, key, obj);
								break;
							case 4:
								overworldActivity.tossMenu(id, key, obj);
								break;
							case 5:
								SoundFxPlayer.cancel();
								overworldActivity.reinventory(id);
								break;
							default:
								break;
							}
						}
					});
					b.show();
				}

			});
		} else if (("hat".equals(obj.getInventoryObjectType()) || "shirt".equals(obj.getInventoryObjectType()) || 
				"pant".equals(obj.getInventoryObjectType()) || "glove".equals(obj.getInventoryObjectType()) 
				|| "shoe".equals(obj.getInventoryObjectType())) && (!obj.getRightEquipped() && !obj.getLeftEquipped())) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
					b.setTitle(obj.getName());
					b.setCancelable(false);
					// Armour has a single slot, so true is always passed.
					String[] types = { "Equip", "Info", "Move", "Toss", "Back" };
					b.setItems(types, new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								overworldActivity
										.equipGear(id, key, obj, true);
								break;
							case 1:
								inspectInventoryObject(id, obj);
								break;
							case 2:
								overworldActivity.moveMenu(id, key, obj);
								break;
							case 3:
								overworldActivity.tossMenu(id, key, obj);
								break;
							case 4:
								SoundFxPlayer.cancel();
								overworldActivity.reinventory(id);
								break;
							default:
								break;
							}
						}
					});
					b.show();
				}

			});
		} else if (obj.getRightEquipped() || obj.getLeftEquipped()){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
					b.setTitle(obj.getName());
					b.setCancelable(false);
					String[] types = { "Unequip", "Info", "Move", "Toss", "Back" };
					b.setItems(types, new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								overworldActivity.unequipGear(id, key, obj);
								break;
							case 1:
								inspectInventoryObject(id, obj);
								break;
							case 2:
								overworldActivity.moveMenu(id, key, obj);
								break;
							case 3:
								overworldActivity.tossMenu(id, key, obj);
								break;
							case 4:
								SoundFxPlayer.cancel();
								overworldActivity.reinventory(id);
								break;
							default:
								break;
							}
						}
					});
					b.show();
				}

			});
				}
		
	}

    /* Menu Methods */

    public void inspectInventoryObject(final String id, final InventoryObject obj) {
        // Shows icon, name and description, plus flavour text for Equipment objects. OK rebuilds
        // the grid.
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
                b.setCancelable(false);
                View mView = View.inflate(overworldActivity, R.layout.equipment, null);
                ImageView image = (ImageView)mView.findViewById(R.id.equipmentIcon);
                image.setImageResource(obj.getMenuIcon(true));
                image.setMinimumHeight(34);
                image.setMinimumWidth(34);
                TextView titleText = (TextView)mView.findViewById(R.id.titleText);
                titleText.setText(obj.getName());
                TextView mainText = (TextView)mView.findViewById(R.id.mainText);
                mainText.setText(obj.getDescription());
                if (obj instanceof Equipment) {
                    TextView flavorText = (TextView)mView.findViewById(R.id.flavorText);
                    flavorText.setText(((Equipment)obj).getFlavorText());
                }
                b.setView(mView);
                b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        overworldActivity.reinventory(id);
                    }
                });
                b.show();
            }
        });
    }

    /**
     * Reached from a dialog click on the UI thread, so LoadedSave.equipGear runs at once inside
     * the toast runnable and its result picks the message. The grid is rebuilt afterwards to show
     * the change.
     */
    public void equipGear(final String id, final int key, final InventoryObject obj, final boolean right) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(OverworldActivity.this, 
                        LoadedSave.equipGear(id, key, obj, right) ? obj.getName() + " equipped." : "Cannot equip that.", 
                                (Toast.LENGTH_SHORT)).show();
            }
        });
        overworldActivity.reinventory(id);
    }

    /**
     * Shows the message, performs the unequip in LoadedSave, then rebuilds the grid.
     */
    public void unequipGear(final String id, final int key, final InventoryObject obj) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(OverworldActivity.this, obj.getName() + " unequipped.", 
                        (Toast.LENGTH_SHORT)).show();
            }
        });
        LoadedSave.unequipGear(id, key, obj);
        overworldActivity.reinventory(id);
    }

    /**
     * The item's effect on the chosen character runs inside the toast runnable, immediately
     * because this is reached from a dialog click on the UI thread, and the text it returns is
     * shown.
     */
    public void useItem(final String id, final int key, final FieldCharacter character, final Item item) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Use the item and get the result
                Toast.makeText(OverworldActivity.this, 
                        item.executeEffect(character), 
                        (Toast.LENGTH_SHORT)).show();
            }
        });
        // Then slot key of member id is updated through LoadedSave.useItem, and the grid is
        // rebuilt.
        LoadedSave.useItem(id, key);
        overworldActivity.reinventory(id);
    }

    /**
     * Recipient picker. Rows 0 to 2 pass that member to moveItem, and Back rebuilds the grid.
     */
    public void moveMenu(final String id, final Integer key, final InventoryObject obj) {
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
                b.setTitle("Move to?");
                b.setCancelable(false);
                List<String> names = Arrays.asList("Guy", "Billy", "Dan", "Back");
                List<GenericCharacter> list = new ArrayList<GenericCharacter>();
                list.add(LoadedSave.getGuy());
                list.add(LoadedSave.getBilly());
                list.add(LoadedSave.getMikeRobb());
                list.add(LoadedSave.getGuy());
                ListAdapter adapter = new CharacterArrayAdapter(overworldActivity, list, names);
                b.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0 :
                                overworldActivity.moveItem(id, key, LoadedSave.getGuy(), obj);
                                break;
                            case 1 :
                                overworldActivity.moveItem(id, key, LoadedSave.getBilly(), obj);
                                break;
                            case 2 :
                                overworldActivity.moveItem(id, key, LoadedSave.getMikeRobb(), obj);
                                break;
                            case 3 :
                                SoundFxPlayer.cancel();
                                overworldActivity.reinventory(id);
                                break;
                        }
                    }
                });
                b.show();
            }
        });
    }

    /**
     * Shows the text returned by LoadedSave.moveItem for slot key of member id and the chosen
     * recipient, then rebuilds the grid.
     */
    public void moveItem(final String id, final int key, final FieldCharacter character, final InventoryObject item) {
        SoundFxPlayer.select();
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(OverworldActivity.this, 
                        LoadedSave.moveItem(id, key, character), 
                        (Toast.LENGTH_SHORT)).show();
            }
        });
        overworldActivity.reinventory(id);
    }

    public void tossMenu(final String id, final Integer key, final InventoryObject obj) {
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder b = new AlertDialog.Builder(overworldActivity);
                b.setTitle("Toss " + obj.getName() + "?");
                b.setCancelable(false);
                // No is listed first at index 0, so tapping the first row never discards anything.
                String[] types = {"No", "Yes"};
                b.setItems(types, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0 :
                                SoundFxPlayer.cancel();
                                overworldActivity.reinventory(id);
                                break;
                            case 1 :
                                SoundFxPlayer.select();
                                overworldActivity.tossItem(id, key, LoadedSave.getBilly(), obj);
                                break;
                        }
                    }
                });
                b.show();
            }
        });
    }

    /**
     * Shows the message, then discards through LoadedSave.useItem on the slot (the same call
     * useItem makes after applying an effect) and rebuilds the grid.
     */
    public void tossItem(final String id, final int key, final FieldCharacter character, final InventoryObject item) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(OverworldActivity.this, 
                        item.getName() + " tossed.", 
                        (Toast.LENGTH_SHORT)).show();
            }
        });
        LoadedSave.useItem(id, key);
        overworldActivity.reinventory(id);
    }

    /* Battle Methods */

    public void startRandomBattle() {
        // Random encounters pass no encounter id and use the running entrance.
        startBattle(null, true);
    }

    /**
     * Refuses while paused, so menus, conversations and transitions already under way block new
     * battles. startBattleDirect skips this check.
     */
    public void startBattle(String encounter, boolean runningEntrance) {
        if (!paused) startBattleDirect(encounter, runningEntrance);
    }

    /**
     * Pauses, stops the timer, silences music and zooms the camera 5x onto the visible player at a
     * capped speed. On the update thread it then slides two tall black bars in from the sides over
     * 1.1 s. Each bar's listener sets its flag and calls startBattleActivity, which acts only once
     * both are set, so the battle starts once, after the slower bar.
     */
    public void startBattleDirect(final String encounter, final boolean runningEntrance) {
        paused = true;
        // The timer exists only after onCreateScene; setting the flag makes it unregister on its
        // next tick.
        if (timer != null) stopTimer = true;
        MusicPlayer.stopMusic();
        // Lower maximum velocities make the camera ease toward the visible player, while
        // SmoothCamera eases the zoom to 5x.
        camera.setMaxVelocityX(150.0f);
        camera.setMaxVelocityY(150.0f);
        camera.setZoomFactor(5.0f);
        camera.setChaseEntity(guySprite);
        // The bars are created and attached on the update thread, because they join the control
        // scene.
        runOnUpdateThread(new Runnable() {
            public void run() {
                SoundFxPlayer.playSound("battle_intro");
                final Rectangle right = new Rectangle(256, -227, 256, 910, 
                        mEngine.getVertexBufferObjectManager());
                right.setColor(Color.BLACK);
                right.setZIndex(Integer.MAX_VALUE);
                final Rectangle left = new Rectangle(-256, -227, 256, 910, 
                        mEngine.getVertexBufferObjectManager());
                left.setColor(Color.BLACK);
                left.setZIndex(Integer.MAX_VALUE);
                digitalOnScreenControl.attachChild(right);
                digitalOnScreenControl.attachChild(left);
                IEntityModifier.IEntityModifierListener introListenerL = new 
                        IEntityModifier.IEntityModifierListener() {
                    public void onModifierFinished(IModifier<IEntity> pModifier, 
                            IEntity pItem) {
                        leftDone = true;
                        overworldActivity.startBattleActivity(encounter, runningEntrance);
                    }
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                };
                IEntityModifier.IEntityModifierListener introListenerR = new 
                        IEntityModifier.IEntityModifierListener() {
                    public void onModifierFinished(IModifier<IEntity> pModifier, 
                            IEntity pItem) {
                        rightDone = true;
                        overworldActivity.startBattleActivity(encounter, runningEntrance);
                    }
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                };
                // Slide both black bars towards the centre
                MoveXModifier entityModifierR = new MoveXModifier(1.1f, 256, 118, introListenerR);
                // The right bar ends at x 118 and the left at -118. Both are 256 wide, so they
                // cover 118 to 374 and -118 to 138, overlapping by 20 pixels across the 256-pixel
                // screen.
                MoveXModifier entityModifierL = new MoveXModifier(1.1f, -256, -118, introListenerL);
                right.registerEntityModifier(entityModifierR);
                left.registerEntityModifier(entityModifierL);
            }
        });
    }

    /**
     * Acts only after both bars finish: LoadedSave prepares the battle from the encounter and
     * entrance flag, BattleActivity starts, and this activity finishes.
     */
    public void startBattleActivity(String encounter, boolean runningEntrance) {
        if (rightDone && leftDone) {
            LoadedSave.initializeBattle(encounter, runningEntrance);
            startActivity(new Intent(this, BattleActivity.class));
            overworldActivity.finish();
        }
    }

    /* Event Methods */

    public void resolveEvent(String ev) {
        // Step results look like "event;<id>", and the part after the first ";" goes to
        // EventManager, so "event;door" passes "door".
        EventManager.resolveEvent(ev.split(";")[1], this);
    }

    /**
     * Leaves the map for the screen chosen by eventType; most start methods load their target
     * using LoadedSave's toLoad id. It pauses and stops the timer. With direct set, both bar flags
     * are forced true, the step trail and saved NPC positions are cleared, and the switch happens
     * at once. Otherwise two black bars slide in over 1.1 s, and each listener tries the switch,
     * which succeeds only for the second one. Unmatched types go to the cutscene activity.
     */
    public void startEvent(final String eventType, boolean direct) {
        paused = true;
        if (timer != null) stopTimer = true;
        // Forcing both flags makes the start method's both-bars check pass without any animation.
        if (direct) {
            leftDone = true;
            rightDone = true;
            LoadedSave.getPreviousPositions().clear();
            LoadedSave.getSavedNPCs().clear();
            if ("overworld".equals(eventType)) {
                overworldActivity.startMapActivity();
            } else if ("town".equals(eventType)) {
                overworldActivity.startTownActivity();
            } else if ("inn".equals(eventType)) {
                overworldActivity.startInnActivity();
            } else if ("shop".equals(eventType)) {
                overworldActivity.startShopActivity();
            } else if ("church".equals(eventType)) {
                overworldActivity.startChurchActivity();
            } else if ("falling".equals(eventType)) {
                overworldActivity.startFallingNumbersActivity();
            } else if ("race".equals(eventType)) {
                overworldActivity.startRaceActivity();
            } else if ("dlc".equals(eventType)) {
                overworldActivity.startDlcActivity();
            } else if ("credits".equals(eventType)) {
                overworldActivity.startCreditsActivity();
            } else if ("main".equals(eventType)) {
                overworldActivity.startMainActivity();
            } else {
                overworldActivity.startCutsceneActivity();
            }
            
        } else {
            // The bars are built on the update thread because they are attached to the control
            // scene.
            runOnUpdateThread(new Runnable() {
                public void run() {
                    final Rectangle right = new Rectangle(256, 0, 256, 455, 
                            mEngine.getVertexBufferObjectManager());
                    right.setColor(Color.BLACK);
                    right.setZIndex(Integer.MAX_VALUE);
                    final Rectangle left = new Rectangle(-256, 0, 256, 455, 
                            mEngine.getVertexBufferObjectManager());
                    left.setColor(Color.BLACK);
                    left.setZIndex(Integer.MAX_VALUE);
                    digitalOnScreenControl.attachChild(right);
                    digitalOnScreenControl.attachChild(left);
                    IEntityModifier.IEntityModifierListener introListenerL = new 
                            IEntityModifier.IEntityModifierListener() {
                        public void onModifierFinished(IModifier<IEntity> pModifier, 
                                IEntity pItem) {
                            leftDone = true;
                            if ("overworld".equals(eventType)) {
                                overworldActivity.startMapActivity();
                            } else if ("town".equals(eventType)) {
                                overworldActivity.startTownActivity();
                            } else if ("inn".equals(eventType)) {
                                overworldActivity.startInnActivity();
                            } else if ("shop".equals(eventType)) {
                                overworldActivity.startShopActivity();
                            } else if ("church".equals(eventType)) {
                                overworldActivity.startChurchActivity();
                            } else if ("falling".equals(eventType)) {
                                overworldActivity.startFallingNumbersActivity();
                            } else if ("race".equals(eventType)) {
                                overworldActivity.startRaceActivity();
                            } else if ("dlc".equals(eventType)) {
                                overworldActivity.startDlcActivity();
                            } else if ("credits".equals(eventType)) {
                                overworldActivity.startCreditsActivity();
                            } else if ("main".equals(eventType)) {
                                overworldActivity.startMainActivity();
                            } else {
                                overworldActivity.startCutsceneActivity();
                            }
                        }
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                    };
                    IEntityModifier.IEntityModifierListener introListenerR = new 
                            IEntityModifier.IEntityModifierListener() {
                        public void onModifierFinished(IModifier<IEntity> pModifier, 
                                IEntity pItem) {
                            rightDone = true;
                            // The right bar's listener clears the trail and saved NPC positions
                            // before trying the switch. Since the switch needs both flags, this
                            // clearing always happens before the new activity starts, whichever
                            // bar finishes first.
                            LoadedSave.getPreviousPositions().clear();
                            LoadedSave.getSavedNPCs().clear();
                            if ("overworld".equals(eventType)) {
                                overworldActivity.startMapActivity();
                            } else if ("town".equals(eventType)) {
                                overworldActivity.startTownActivity();
                            } else if ("inn".equals(eventType)) {
                                overworldActivity.startInnActivity();
                            } else if ("shop".equals(eventType)) {
                                overworldActivity.startShopActivity();
                            } else if ("church".equals(eventType)) {
                                overworldActivity.startChurchActivity();
                            } else if ("falling".equals(eventType)) {
                                overworldActivity.startFallingNumbersActivity();
                            } else if ("race".equals(eventType)) {
                                overworldActivity.startRaceActivity();
                            } else if ("dlc".equals(eventType)) {
                                overworldActivity.startDlcActivity();
                            } else if ("credits".equals(eventType)) {
                                overworldActivity.startCreditsActivity();
                            } else if ("main".equals(eventType)) {
                                overworldActivity.startMainActivity();
                            } else {
                                overworldActivity.startCutsceneActivity();
                            }
                        }
                        // The closing sound plays when the right bar starts moving.
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            SoundFxPlayer.closer();
                        }
                    };
                    // Slide both black bars towards the centre
                    final MoveModifier entityModifierR = new MoveModifier(1.1f, 256, 118, 0, 0, introListenerR);
                    // These bars are 455 pixels tall (one screen high) and meet with the same
                    // 20-pixel overlap as the battle transition.
                    final MoveModifier entityModifierL = new MoveModifier(1.1f, -256, -118, 0, 0, introListenerL);
                    right.registerEntityModifier(entityModifierR);
                    left.registerEntityModifier(entityModifierL);
                }
            });
        }
    }

    /**
     * Loads the map named by toLoad and starts a fresh instance of this activity class, which
     * rebuilds everything from LoadedSave.
     */
    public void startMapActivity() {
        if (rightDone && leftDone) {
            LoadedSave.setMap(XMLManager.getMapById(LoadedSave.getToLoad(), true));
            startActivity(new Intent(this, OverworldActivity.class));            
            overworldActivity.finish();
        }
    }

    /**
     * Music stops on every call, including the first one that returns because a bar is still
     * moving.
     */
    public void startCutsceneActivity() {
        MusicPlayer.stopMusic();
        if (rightDone && leftDone){
            LoadedSave.setCutscene(XMLManager.getCutsceneById(LoadedSave.getToLoad()));
            startActivity(new Intent(this, CutsceneActivity.class));
            overworldActivity.finish();
        }
    }

    /**
     * Loads the town named by toLoad before starting the town screen.
     */
    public void startTownActivity() {
        if (rightDone && leftDone){
            LoadedSave.setTown(XMLManager.getTownById(LoadedSave.getToLoad()));
            startActivity(new Intent(this, TownActivity.class));
            overworldActivity.finish();
        }
    }

    /**
     * Loads the inn named by toLoad before starting the inn screen.
     */
    public void startInnActivity() {
        if (rightDone && leftDone){
            LoadedSave.setInn(XMLManager.getInnById(LoadedSave.getToLoad()));
            startActivity(new Intent(this, InnActivity.class));            
            overworldActivity.finish();
        }
    }

    /**
     * Loads the shop named by toLoad before starting the shop screen.
     */
    public void startShopActivity() {
        if (rightDone && leftDone){
            LoadedSave.setShop(XMLManager.getShopById(LoadedSave.getToLoad()));
            startActivity(new Intent(this, ShopActivity.class));
            overworldActivity.finish();
        }
    }

    /**
     * Loads the church named by toLoad before starting the church screen.
     */
    public void startChurchActivity() {
        if (rightDone && leftDone){
            LoadedSave.setChurch(XMLManager.getChurchById(LoadedSave.getToLoad()));
            startActivity(new Intent(this, ChurchActivity.class));
            overworldActivity.finish();
        }
    }

    /**
     * Nothing is loaded before this screen; only the bar check applies.
     */
    public void startFallingNumbersActivity() {
        if (rightDone && leftDone){
            startActivity(new Intent(this, FallingNumbersActivity.class));
            overworldActivity.finish();
        }
    }

    /**
     * Loads the race named by toLoad before starting the race screen.
     */
    public void startRaceActivity() {
        if (rightDone && leftDone){
            LoadedSave.setRace(XMLManager.getRaceById(LoadedSave.getToLoad()));
            startActivity(new Intent(this, RaceActivity.class));
            overworldActivity.finish();
        }
    }

    /**
     * Loads the data named by toLoad through getDlcById before starting the colosseum screen.
     */
    public void startDlcActivity() {
        if (rightDone && leftDone){
            LoadedSave.setDlc(XMLManager.getDlcById(LoadedSave.getToLoad()));
            startActivity(new Intent(this, DaringLegendsColosseumActivity.class));
            overworldActivity.finish();
        }
    }

    /**
     * Nothing is loaded before the credits; only the bar check applies.
     */
    public void startCreditsActivity() {
        if (rightDone && leftDone) {
            startActivity(new Intent(this, CreditsActivity.class));
            overworldActivity.finish();
        }
    }

    /**
     * Returning to the main screen stops music and clears all LoadedSave state before finishing.
     */
    public void startMainActivity() {
        if (rightDone && leftDone) {
            MusicPlayer.stopMusic();
            LoadedSave.clearAll();
            startActivity(new Intent(this, MainActivity.class));
            overworldActivity.finish();
        }
    }

	/**
	 * Moves an npc one step, or places it directly when init is set
	 */
	public void npcStep(final Npc npc, final BattlePosition toMoveTo,
			final boolean init) {

		// no step will actually be performed, just update location
		// and reset some variables
		if (init) {
			// Initial placement sets coordinates and the sprite together at 32 pixels per tile,
			// with no animation, no moving lock and no saved entry.
			npc.setxCoord(toMoveTo.getBattleCoordX());
			npc.setyCoord(toMoveTo.getBattleCoordY());
			npc.getSprite().setX(toMoveTo.getBattleCoordX() * 32);
			npc.getSprite().setY(toMoveTo.getBattleCoordY() * 32);

		} else {
			// moveable npcs lock movement until the step is complete
			if (npc.getMoveable()) {
				// Moveable NPCs hold moving for the whole step, which blocks player input through
				// notMoving and the pad listener. Each step uses up one of their remaining moves.
				moving = true;

				npc.setMovesRemaining(npc.getMovesRemaining() - 1);
			}

			// default direction is 'down'
			String directionFacing = "down";

			// determine actual direction
			if (toMoveTo.getBattleCoordX().equals(npc.getxCoord())
					&& toMoveTo.getBattleCoordY()
							.equals(npc.getyCoord() - 1)) {
				// Direction comes from the target compared with the current tile: same column one
				// row up is "up", one column right is "right", one column left is "left". Anything
				// else, including an ordinary step down, stays "down".
				directionFacing = "up";
			}

			if (toMoveTo.getBattleCoordX().equals(npc.getxCoord() + 1)
					&& toMoveTo.getBattleCoordY().equals(
							npc.getyCoord())) {
				directionFacing = "right";
			}

			if (toMoveTo.getBattleCoordX().equals(npc.getxCoord() - 1)
					&& toMoveTo.getBattleCoordY().equals(
							npc.getyCoord())) {
				directionFacing = "left";
			}

			// map position npc is moving to
			final MapPosition newPos = LoadedSave
					.getMap()
					.getMapMap()
					.get(toMoveTo.getBattleCoordY())
					.get(toMoveTo.getBattleCoordX());

			// The target cell looked up above must exist in the map; its tile flags decide after
			// the animation whether the NPC keeps sliding. face is the final copy used by the
			// listener.
			final String face = directionFacing;

			IEntityModifier.IEntityModifierListener walkListener = new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier, IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					// after finishing movement

					if (npc.getMoveable()) {
						// finished block pushing or normal move, allow next move
						moving = false;
					}

					// face direction of movement
					npc.face(face);

					// After the step the moving lock is released, the NPC faces its direction and
					// any custom action runs. A minotaur ending on the player's tile starts its
					// battle. Otherwise a moveable NPC on a slide tile, or any NPC on ice in its
					// travel direction, keeps going: tiles are streamed around it, an invisible
					// helper leads the camera, and npcMove is asked for the next step. When
					// npcMove reports no further step, or a chain ends on a normal tile, the
					// camera returns to the player.
					if (npc.customAction()) {
						// custom action is defined, run method
						NpcCustomActions.custom(npc.getCustomAction(),
								overworldActivity, npc);
					}

					// Compares the NPC's already-updated coordinates with the player's tile.
					if (npc.isMinotaur()
							&& npc.getxCoord().equals(
									LoadedSave.getxCoord())
							&& npc.getyCoord().equals(
									LoadedSave.getyCoord())) {
						// minotaur has attacked player
						startBattle(npc.getMinotaur(), false);
					} else if ((npc.getMoveable() && newPos
							.getMapTile().getSlideUp())
							|| ((newPos.getMapTile().getIce()) && ("up"
									.equals(face)))) {
						// pushing into a slide up tile or moving on an ice tile
						// northward

						// create followed sprite
						followingBlock = true;
						// Streams tiles around the NPC the way the player's steps do: the row five
						// ahead is filled and the row six behind removed, so the area the camera
						// follows is drawn.
						redrawUpDown(npc.getxCoord(),
								npc.getyCoord(), -5);
						undrawUpDown(npc.getxCoord(),
								npc.getyCoord(), 6);
						sortChildren();

						// The helper mirrors guySpriteInvis: hidden, 96 pixels below the NPC,
						// moving one tile in the slide direction, then detached on the update
						// thread when its modifier ends.
						final AnimatedSprite tempSprite = new AnimatedSprite(
								npc.getSprite().getX(), npc.getSprite()
										.getY() + 96,
								npc.getSprite().getTiledTextureRegion(),
								mEngine.getVertexBufferObjectManager());
						tempSprite.setVisible(false);

						IEntityModifier.IEntityModifierListener tempListener = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								OverworldActivity.this
								.runOnUpdateThread(new Runnable() {

									@Override
									public void run() {
										// delete the sprite
										OverworldActivity.this.scene.detachChild(tempSprite);
									}
								});
							}
						};

						// add followed sprite
						OverworldActivity.this.scene.attachChild(tempSprite);
						// The duration is the NPC's speed divided by 1000, so a speed of 250 gives
						// a 0.25-second move of 32 pixels upward.
						tempSprite.registerEntityModifier(new MoveYModifier(npc.getSpeed().floatValue() / 1000.0F,
								tempSprite.getY(), tempSprite.getY() - 32, tempListener));
						
						// set chase entity
						camera.setChaseEntity(tempSprite);
						
						// if another move should process, don't jump back to player
						if(!LoadedSave.getMap().npcMove(OverworldActivity.this.overworldActivity,
								"up", toMoveTo.getBattleCoordX(),
								toMoveTo.getBattleCoordY(), npc)) {
							snapCameraBackToGuy();
						}

					} else if ((npc.getMoveable() && newPos.getMapTile().getSlideDown())
							|| ((newPos.getMapTile().getIce()) && ("down".equals(face)))) {
						// pushing into a slide down tile or moving on an ice tile
						// southward

						// create followed sprite
						followingBlock = true;
						// Downward slide: row +5 is filled and row -6 removed around the NPC, and
						// the helper moves 32 pixels down.
						redrawUpDown(npc.getxCoord(),
								npc.getyCoord(), 5);
						undrawUpDown(npc.getxCoord(),
								npc.getyCoord(), -6);
						sortChildren();

						final AnimatedSprite tempSprite = new AnimatedSprite(
								npc.getSprite().getX(), npc.getSprite()
										.getY() + 96,
								npc.getSprite().getTiledTextureRegion(),
								mEngine.getVertexBufferObjectManager());
						tempSprite.setVisible(false);

						IEntityModifier.IEntityModifierListener tempListener = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								OverworldActivity.this
								.runOnUpdateThread(new Runnable() {

									@Override
									public void run() {
										// delete the sprite
										OverworldActivity.this.scene.detachChild(tempSprite);
									}
								});
							}
						};

						// add followed sprite
						OverworldActivity.this.scene.attachChild(tempSprite);
						// The helper moves down by one tile over the NPC's speed.
						tempSprite.registerEntityModifier(new MoveYModifier(npc.getSpeed().floatValue() / 1000.0F,
								tempSprite.getY(), tempSprite.getY() + 32, tempListener));

						// set chase entity
						camera.setChaseEntity(tempSprite);
						
						// if another move should process, don't jump back to player
						if(!LoadedSave.getMap().npcMove(OverworldActivity.this.overworldActivity,
								"down", toMoveTo.getBattleCoordX(),
								toMoveTo.getBattleCoordY(), npc)) {
							snapCameraBackToGuy();
						}

					} else if ((npc.getMoveable() && newPos.getMapTile().getSlideRight())
							|| ((newPos.getMapTile().getIce()) && ("right".equals(face)))) {
						// pushing into a slide right tile or moving on an ice tile
						// eastward

						// create followed sprite
						followingBlock = true;
						// Rightward slide: column +5 is filled and column -6 removed, and the
						// helper moves 32 pixels right.
						redrawRightLeft(npc.getxCoord(),
								npc.getyCoord(), 5);
						undrawRightLeft(npc.getxCoord(),
								npc.getyCoord(), -6);
						sortChildren();

						final AnimatedSprite tempSprite = new AnimatedSprite(
								npc.getSprite().getX(), npc.getSprite()
										.getY() + 96,
								npc.getSprite().getTiledTextureRegion(),
								mEngine.getVertexBufferObjectManager());
						tempSprite.setVisible(false);

						IEntityModifier.IEntityModifierListener tempListener = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								OverworldActivity.this
								.runOnUpdateThread(new Runnable() {

									@Override
									public void run() {
										// delete the sprite
										OverworldActivity.this.scene.detachChild(tempSprite);
									}
								});
							}
						};

						// add followed sprite
						OverworldActivity.this.scene.attachChild(tempSprite);
						// The helper moves right by one tile over the NPC's speed.
						tempSprite.registerEntityModifier(new MoveXModifier(npc.getSpeed().floatValue() / 1000.0F,
								tempSprite.getX(), tempSprite.getX() + 32, tempListener));

						// set chase entity
						camera.setChaseEntity(tempSprite);
						
						// if another move should process, don't jump back to player
						if(!LoadedSave.getMap().npcMove(OverworldActivity.this.overworldActivity,
								"right", toMoveTo.getBattleCoordX(),
								toMoveTo.getBattleCoordY(), npc)) {
							snapCameraBackToGuy();
						}

					} else if ((npc.getMoveable() && newPos.getMapTile().getSlideLeft())
							|| ((newPos.getMapTile().getIce()) && ("left".equals(face)))) {
						// pushing into a slide left tile or moving on an ice tile
						// westward

						// create followed sprite
						followingBlock = true;
						// Leftward slide: column -5 is filled and column +6 removed, and the
						// helper moves 32 pixels left.
						redrawRightLeft(npc.getxCoord(),
								npc.getyCoord(), -5);
						undrawRightLeft(npc.getxCoord(),
								npc.getyCoord(), 6);
						sortChildren();

						final AnimatedSprite tempSprite = new AnimatedSprite(
								npc.getSprite().getX(), npc.getSprite()
										.getY() + 96,
								npc.getSprite().getTiledTextureRegion(),
								mEngine.getVertexBufferObjectManager());
						tempSprite.setVisible(false);

						IEntityModifier.IEntityModifierListener tempListener = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								OverworldActivity.this
								.runOnUpdateThread(new Runnable() {

									@Override
									public void run() {
										// delete the sprite
										OverworldActivity.this.scene.detachChild(tempSprite);
									}
								});
							}
						};

						// add followed sprite
						OverworldActivity.this.scene.attachChild(tempSprite);
						// The helper moves left by one tile over the NPC's speed.
						tempSprite.registerEntityModifier(new MoveXModifier(npc.getSpeed().floatValue() / 1000.0F,
								tempSprite.getX(), tempSprite.getX() - 32, tempListener));

						// set chase entity
						camera.setChaseEntity(tempSprite);
						
						// if another move should process, don't jump back to player
						if(!LoadedSave.getMap().npcMove(OverworldActivity.this.overworldActivity,
								"left", toMoveTo.getBattleCoordX(),
								toMoveTo.getBattleCoordY(), npc)) {
							snapCameraBackToGuy();
						}

					} else if (followingBlock) {
						// NOT pushing into a sliding tile.  if previously moving, stop the camera follow
						snapCameraBackToGuy();
					}
				}

				/**
				 * Set camera chase back to player
				 */
				private void snapCameraBackToGuy() {
					// Ends a follow. It clears followingBlock and moving, points the camera back
					// at guySpriteInvis, refills any missing tiles around the player with
					// centerCamera (streaming had followed the NPC), and sorts the scene.
					followingBlock = false;
					moving = false;

					// move camera back to player
					camera.setChaseEntity(guySpriteInvis);
					centerCamera();

					sortChildren();
				}
			};

			// redraw in the direction of movement
			if ("down".equals(face)) {
				// Only moveable NPCs pull tiles in ahead of themselves. The fill uses the NPC's
				// coordinates before the step.
				if (npc.getMoveable()) { // only check
											// redraw/delete if
											// object is moveable
					redrawUpDown(npc.getxCoord(),
							npc.getyCoord(), 5);
				}

				npc.moveDown();
			}

			if ("up".equals(face)) {
				if (npc.getMoveable()) {
					// Uses the pre-step coordinates, so an NPC on row 8 stepping up fills row 3.
					redrawUpDown(npc.getxCoord(),
							npc.getyCoord(), -5);
				}

				npc.moveUp();
			}

			if ("right".equals(face)) {
				if (npc.getMoveable()) {
					redrawRightLeft(
							npc.getxCoord(),
							npc.getyCoord(), 5);
				}

				npc.moveRight();
			}

			if ("left".equals(face)) {
				if (npc.getMoveable()) {
					redrawRightLeft(
							npc.getxCoord(),
							npc.getyCoord(), -5);
				}

				npc.moveLeft();
			}

			// The animation runs from the current tile to the target over speed/1000 seconds. It
			// must be built before the coordinates are updated, because its start point reads
			// getxCoord and getyCoord.
			npc.getSprite().registerEntityModifier(
					new MoveModifier((npc.getSpeed().floatValue() / 1000.0F), (npc.getxCoord()) * 32,
							(toMoveTo.getBattleCoordX()) * 32, (npc
									.getyCoord()) * 32,
							(toMoveTo.getBattleCoordY()) * 32, walkListener));

			// set new npc coordinates
			npc.setxCoord((toMoveTo.getBattleCoordX()));
			// The coordinates change at once, before the animation ends, so anything reading them
			// during the slide already sees the target tile.
			npc.setyCoord((toMoveTo.getBattleCoordY()));
			
			// persist npc position
			if(npc.getMoveable()){
				// A moveable NPC's position is stored under its id. onCreateResources reads it
				// back as x~y~moves when this map is reloaded, and startEvent clears these entries
				// when leaving for another screen.
				LoadedSave.getSavedNPCs().put(npc.getId(), npc.getSaveString());
			}
		}
	}

	/**
	 *  local custom action call
	 * @param customAction
	 * @param npc
	 */
	public void custom(String customAction, Npc npc) {
		// Runs the named action with this activity and the NPC, for example when a skit line has
		// the custom speaker.
		NpcCustomActions.custom(customAction, overworldActivity, npc);
	}

	/**
	 * custom action call - no npc
	 * @param customAction
	 */
	public void customNoNpc(String customAction) {
		// No-NPC form, used by noNpcSpeech and nextSpeechNoNpc.
		NpcCustomActions.customNoNpc(customAction, overworldActivity);
	}
	
	
	/**
	 * Conversation system
	 * 
	 * Gets the next piece of the conversation skit and draws the
	 * associated speech bubble.
	 * 
	 */
	public void nextSpeech(Npc npc) {
		// peek at the next speech option
		if (selectedSkit.peek() == null) {
			// An empty queue ends the conversation. The pad base, knob and both buttons are
			// registered as touch areas on the control scene, the pause is lifted, and the NPC
			// stops talking.
			digitalOnScreenControl
					.registerTouchArea(digitalOnScreenControl
							.getControlBase());
			digitalOnScreenControl
					.registerTouchArea(digitalOnScreenControl
							.getControlKnob());
			digitalOnScreenControl.registerTouchArea(menuButton);
			digitalOnScreenControl.registerTouchArea(interactButton);

			paused = false;
			npc.setTalking(false);

		} else {
			// if next speech isn't null, get speech
			NpcText nextSpeech = selectedSkit.poll();
			// check for custom action
			if ("custom".equals(nextSpeech.getSpeaker())) {
				// A custom line runs the named action instead of showing a bubble; that action is
				// then responsible for continuing or ending the skit.
				custom(nextSpeech.getText(), npc);
			} else {
				// call next speech bubble
				new SpeechBubble(npc, speechTexture, speechNameTexture,
						overworldActivity, mFont, mFontMono, nextSpeech);
			}
		}
	}

	public void nextSpeechNoNpc() {
		// No-NPC form: the same ending and line handling without any NPC state.
		if (selectedSkit.peek() == null) {
			digitalOnScreenControl
					.registerTouchArea(digitalOnScreenControl
							.getControlBase());
			digitalOnScreenControl
					.registerTouchArea(digitalOnScreenControl
							.getControlKnob());
			digitalOnScreenControl.registerTouchArea(menuButton);
			digitalOnScreenControl.registerTouchArea(interactButton);

			paused = false;

		} else {
			NpcText nextSpeech = selectedSkit.poll();

			if ("custom".equals(nextSpeech.getSpeaker())) {
				customNoNpc(nextSpeech.getText());
			} else {
				new NoNpcSpeechBubble(speechTexture, speechNameTexture,
						overworldActivity, mFont, mFontMono, nextSpeech);
			}
		}
	}
	
	/**
	 * Call up the achievements menu
	 */
	public void menuAchievements() {
		// Lists every achievement in the constant list and marks those LoadedSave reports as
		// earned. Marking only ever sets true, on the shared list's objects, so marks carry over
		// to later openings. Any tap closes the list and returns to the main menu.
		runOnUiThread(new Runnable() {
			public void run() {
				// prompt menu
				AlertDialog.Builder b = new AlertDialog.Builder(
						overworldActivity);
				b.setTitle("Achievables");

				b.setCancelable(false);

				List<String> achievementNames = new ArrayList<String>();
				for(Achievement ach : Constants.Achievements.FULL_ACHIEVEMENT_LIST) {
					achievementNames.add(ach.getName());
					
					// Completion is looked up by achievement name.
					if(LoadedSave.hasAchievement(ach.getName())) {
						ach.setCompleted(true);
					}
				}

				ListAdapter adapter = new AchievementArrayAdapter(
						overworldActivity,
						Constants.Achievements.FULL_ACHIEVEMENT_LIST, achievementNames);

				b.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						SoundFxPlayer.cancel();
						overworldActivity.openMenu();

					}
				});

				b.show();
			}
		});
	}
	
	/**
	 * Sort children of main scene
	 */
	public void sortChildren() {
		// Sorting is queued to the update thread, and scene must be set by the time it runs.
		overworldActivity.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				scene.sortChildren();
			}
		});
	}
	
	/**
	 * Returns the flag boxed as a Boolean; onKeyUp unboxes it.
	 */
	public Boolean getPaused() {
		return paused;
	}

	/**
	 * Sets the same flag that menus, conversations and transitions use to block input and new
	 * battles.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Pauses the music together with the engine, so leaving the app silences the game.
	 */
	@Override
	public void onPauseGame() {
		super.onPauseGame();

		MusicPlayer.pauseMusic();
	}

	/**
	 * Resumes the music paused by onPauseGame.
	 */
	@Override
	public void onResumeGame() {
		super.onResumeGame();

		MusicPlayer.unpauseMusic();
	}
	
	public boolean getInvPaused() {
		return invPaused;
	}

	public void setInvPaused(boolean invPaused) {
		this.invPaused = invPaused;
	}

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	public Queue<NpcText> getSelectedSkit() {
		return selectedSkit;
	}

	public void setSelectedSkit(Queue<NpcText> selectedSkit) {
		this.selectedSkit = selectedSkit;
	}

	public ITextureRegion getSpeechTexture() {
		return speechTexture;
	}

	public void setSpeechTexture(ITextureRegion speechTexture) {
		this.speechTexture = speechTexture;
	}

	public Font getmFont() {
		return mFont;
	}

	public void setmFont(Font mFont) {
		this.mFont = mFont;
	}

	public ITextureRegion getSpeechNameTexture() {
		return speechNameTexture;
	}

	public void setSpeechNameTexture(ITextureRegion speechNameTexture) {
		this.speechNameTexture = speechNameTexture;
	}

	public DigitalOnScreenControl getDigitalOnScreenControl() {
		return digitalOnScreenControl;
	}

	public void setDigitalOnScreenControl(
			DigitalOnScreenControl digitalOnScreenControl) {
		this.digitalOnScreenControl = digitalOnScreenControl;
	}

	public Sprite getMenuButton() {
		return menuButton;
	}

	public void setMenuButton(Sprite menuButton) {
		this.menuButton = menuButton;
	}

	public Sprite getInteractButton() {
		return interactButton;
	}

	public void setInteractButton(Sprite interactButton) {
		this.interactButton = interactButton;
	}

	public AlertDialog getAlert() {
		return alert;
	}

	public void setAlert(AlertDialog alert) {
		this.alert = alert;
	}

	public TimerHandler getTimer() {
		return timer;
	}

	public void setTimer(TimerHandler timer) {
		this.timer = timer;
	}

	public OverworldActivity getOverworldActivity() {
		return overworldActivity;
	}

	public void setOverworldActivity(OverworldActivity overworldActivity) {
		this.overworldActivity = overworldActivity;
	}

	public boolean getStopTimer() {
		return stopTimer;
	}

	/**
	 * Setting true makes the timer unregister itself on its next tick.
	 */
	public void setStopTimer(boolean stopTimer) {
		this.stopTimer = stopTimer;
	}

	public List<AnimatedSprite> getPreviousArrows() {
		return previousArrows;
	}

	public void setPreviousArrows(List<AnimatedSprite> previousArrows) {
		this.previousArrows = previousArrows;
	}
	
	public Map<String, ITiledTextureRegion> getAnimatedTileTextures() {
		return animatedTileTextures;
	}

	public void setAnimatedTileTextures(
			Map<String, ITiledTextureRegion> animatedTileTextures) {
		this.animatedTileTextures = animatedTileTextures;
	}

	public int getTileFrame() {
		return tileFrame;
	}

	public void setTileFrame(int tileFrame) {
		this.tileFrame = tileFrame;
	}

	public int getBumpCounter() {
		return bumpCounter;
	}

	/**
	 * Setting a multiple of 60 makes the next bump sound.
	 */
	public void setBumpCounter(int bumpCounter) {
		this.bumpCounter = bumpCounter;
	}
}
