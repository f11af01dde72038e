/*
 * Runs one battle read from LoadedSave: onCreateResources builds atlases, fonts, and party, enemy
 * and tile sprites, and onCreateScene attaches them and starts the turn loop behind a curtain
 * intro. Each turn goes from the select phase, where the player picks actions through dialogs and
 * grid overlays while a timer lets enemies and allies choose, to the execute phase, which pops
 * queued actions in time order, then to end-of-turn buff and hazard actions, and back. Touch
 * handlers, engine timers and UI-thread dialogs share flags such as paused and pauseTimer, and
 * overlays sit in numbered tempSprites slots.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.galvilor.attack.AtkDummy;
import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BarBundle;
import com.galvilor.attack.BattleCutscenes;
import com.galvilor.attack.BattlePosition;
import com.galvilor.attack.FlatAction;
import com.galvilor.attack.Range;
import com.galvilor.buff.Buff;
import com.galvilor.buff.BuffDesperate;
import com.galvilor.buff.BuffFree;
import com.galvilor.buff.BuffMaxDamage;
import com.galvilor.buff.BuffSuperDodge;
import com.galvilor.buff.DebuffDrowning;
import com.galvilor.buff.DebuffPoison;
import com.galvilor.buff.TextAnimationEvent;
import com.galvilor.enemy.Enemy;
import com.galvilor.equipment.Equipment;
import com.galvilor.guyquest.R;
import com.galvilor.hazard.BattleTile;
import com.galvilor.hazard.EndOfTurnAction;
import com.galvilor.hazard.HazUnderwater;
import com.galvilor.item.InventoryObject;
import com.galvilor.map.EventManager;
import com.galvilor.map.NpcText;
import com.galvilor.map.SpellArrayAdapter;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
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
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceIn;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

/**
 * Runs the battles in the game
 */
public class BattleActivity extends SimpleBaseGameActivity {

	/**
	 * Added to every character sprite's x position. Grid column n, counted from 1, is drawn at
	 * (n-1)*51 + OFFSET_X, so column 1 sits at x -6 and column 3 at 102 - 6 = 96. The same formula
	 * is used for party members, enemies, allies and decoys, so the value must stay in step across
	 * all of them.
	 */
	public static final int OFFSET_X = -6;
	/**
	 * Added to every character sprite's y position in the same way as OFFSET_X: grid row 2 is
	 * drawn at 51 + 18 = 69 and row 5 at 204 + 18 = 222.
	 */
	public static final int OFFSET_Y = 18;
	
	/**
	 * Frame offsets that animateNumbers adds to each digit's frame index. The numbers texture is
	 * cut 10 frames across and 3 down, so 0 picks the first row of digits, 10 the second and 20
	 * the third. For example, a heal of 7 uses frame 7 + 10 = 17.
	 */
	public static final int DAMAGE_COLOR_WHITE = 0;
	/**
	 * Offset used for HP heals in animateSingleDamageHealMPDodgeMiss, which selects the second row
	 * of digit frames.
	 */
	public static final int DAMAGE_COLOR_GREEN	= 10;
	/**
	 * Offset used for MP heals, which selects the third row of digit frames.
	 */
	public static final int DAMAGE_COLOR_PURPLE = 20;
	

	/**
	 * A ShakeCamera sized 256 by 455, created in onCreateEngineOptions. Every MenuScene built in
	 * this class is given this same camera.
	 */
	private Camera mCamera;
	// All scenes will be all childed (attached) to this.
	private Scene battleScene;
	/**
	 * The full-screen menu scene currently shown instead of battleScene (inventory, status or
	 * level-up), or null. Each closer detaches, disposes and nulls it, and selectStatus disposes
	 * an existing one before building its own, so code reading it has to allow for null.
	 */
	private MenuScene menuScene;

	// Texture atlases
	private ITextureAtlas resourceTextureAtlas;
	/**
	 * 1024 by 512 atlas holding the three party sheets, their weapons, custom enemy weapons and
	 * several GUI pieces, all at fixed pixel offsets chosen in onCreateResources. A new region
	 * needs a free rectangle that does not overlap the existing ones.
	 */
	private ITextureAtlas partyTextureAtlas;
	/**
	 * 512 by 1024 atlas for enemy sheets. Each distinct enemy image takes its own 128-pixel band,
	 * tracked by enemyRowOffset, so it holds eight different images.
	 */
	private ITextureAtlas enemyTextureAtlas;
	/**
	 * Same size as the enemy atlas. addAlly places each ally's sheet at y allyNumber*128, so the
	 * caller picks distinct numbers to avoid overlap.
	 */
	private ITextureAtlas allyTextureAtlas;
	// the texture atlas containing the sprites necessary for attacks
	private ITextureAtlas attackTextureAtlas;
	// Maps
	// Map of all loaded fonts
	private Map<String, Font> fontMap;
	// Map of all bars displaying the turn selection
	private Map<String, BarBundle> barSprites;
	// Map of all animated art
	// these are the main textures that represent all the different textures necessary for the characters
	private Map<String, ITiledTextureRegion> characterTextureMap;
	// Map of all backgrounds and items
	private Map<String, ITextureRegion> backgroundTextureMap;
	/**
	 * Slot 3 holds the top message and slot 5 holds the execute button.
	 */
	// temporary sprites, such as the speech sprite at index 1
	private SparseArray<Sprite> tempSprites;
	
	/**
	 * Repeating 0.2 s timer created by startAnimationCycle. Each tick it plays at most one queued
	 * buff badge and one queued damage pop-up per character id.
	 */
	private TimerHandler buffDisplayTimer;
	
	/**
	 * Set by the left and right closing curtains in exit(). startActivity(String) is called from
	 * both listeners but only acts once both flags are true, so the destination is opened by
	 * whichever curtain finishes second.
	 */
	private boolean leftDone = false;
	private boolean rightDone = false;
	//Flags used to determine game state
	private boolean paused = false;
	// whether the player is currently viewing the skit
	private boolean viewingSkit = false;
	/**
	 * Id of the character whose name and HP appear in the scanned text lines. updateScannedText
	 * compares against it and ignores every other character.
	 */
	private String scannedID;
	/**
	 * Next free y offset in enemyTextureAtlas. onCreateResources resets it to 0 and adds 128 for
	 * each enemy image not already in characterTextureMap.
	 */
	private Integer enemyRowOffset = 0;
	// used to track the spritesheet position for enemy weapons with custom sprites
	private Integer enemyWeaponOffset = 657;
	
	/**
	 * Name line of the scanned character, drawn under the three party rows at y 343 and set by
	 * initializeScannedText.
	 */
	private Text scannedName;
	/**
	 * HP line of the scanned character. Like the party HP fields it starts as a run of spaces,
	 * because an AndEngine Text can only hold as many characters as its initial string, so later
	 * values such as "123 / 456" need that room.
	 */
	private Text scannedHP;
	
	/**
	 * The lines of the skit being shown, consumed one per call by nextSpeech. It is created by
	 * startSpeech and is null before the first skit.
	 */
	private Queue<NpcText> selectedSkit;
	/**
	 * The inventory of the character whose item menu is open, keyed by slot 0 to 24. Item menu ids
	 * equal these keys, which is how the click listener finds the object that was tapped.
	 */
	private SparseArray<InventoryObject> selectedInventory;
	/**
	 * Skills listed in the open skills dialog: sorted with AttackManager's comparator, without
	 * hidden skills, and always ending with an AtkDummy entry. The adapter rows follow this same
	 * order.
	 */
	private List<Attack> selectedAttacks;

	/**
	 * Seconds elapsed in the current phase, boxed and null until a phase sets it. During selection
	 * it counts from 0.0 up to 16.0 in 0.1 steps; during execution it grows by 0.01 per 0.05 s
	 * tick and is compared with each queued action's time to execute.
	 */
	private Double attackTimerCurrentTime;
	/*****************Animation Controller *************/
	private Double attackTimerCurrentAttackTime;

	/**
	 * The skills dialog built by selectSkills, kept so it can be reached through getAlert while it
	 * is open.
	 */
	private AlertDialog alert;
	
	/**
	 * Reference to this activity set in onCreate, used by the many anonymous listeners and
	 * runnables instead of BattleActivity.this.
	 */
	private com.galvilor.main.BattleActivity battleActivity;
	
	// These maps/lists are used to render buff/damage indications.
	private Map<String, Queue<TextAnimationEvent>> buffsToRender = new HashMap<String, Queue<TextAnimationEvent>>();
	/**
	 * Per-character queues of damage, heal, MP heal, miss, dodge and word pop-ups. addDamageEvent
	 * fills them and startAnimationCycle drains one entry per id per tick.
	 */
	private Map<String, Queue<TextAnimationEvent>> damageToRender = new HashMap<String, Queue<TextAnimationEvent>>();
	
	// The timer object for a loop of some length
	private TimerHandler timer;
	
	// whether a move is in progress
	private boolean moving = false;
	// whether the player has confirmed the final move
	private boolean confirmMove = false;
	//Set when an object is selected from the inventory, cleared when its target is chosen
	private boolean invPaused = false;
	// whether the character execution is ready to proceed for any reason
	private boolean executeReady = false;
	// whether the battle timer is paused
	private boolean pauseTimer = false;
	/**
	 * The character whose menu or status page is open. menu(), selectSkills and selectStatus set
	 * it, and dialog callbacks, status arrows and inspectBuff read it later, so it must stay
	 * unchanged until those close.
	 */
	private BattleCharacter selectedCharacter;
	/**
	 * Path of cells picked for a move. The bottom entry is the character's own cell and the top is
	 * the last cell picked.
	 */
	// for storing all possible movement options for the player
	private Stack<BattlePosition> movesToSelect;
	
	/**
	 * Tick counter for the victory sequence in winBattle. Values 1 through 7 each trigger one
	 * step, and ticks while paused is true do not count.
	 */
	private Integer timerLoop;
	
	/**
	 * Registers this activity with the music, sound and rumble helpers before any resources load
	 * or sounds play, then stores the self-reference that inner classes use.
	 */
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		MusicPlayer.setActivity(this);
		SoundFxPlayer.setActivity(this);
		RumbleFeature.setActivity(this);
		
		this.battleActivity = this;

	}
	
	/**
	 * Rotation and other configuration changes are only passed to the parent; the engine runs in a
	 * fixed portrait orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Builds the engine with a fixed portrait 256 by 455 camera; RatioResolutionPolicy keeps that
	 * aspect ratio on screens of other shapes. Music and sound are turned on so MusicPlayer and
	 * SoundFxPlayer can load audio through the engine.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		// ShakeCamera is used so other code can shake the view; it is kept in mCamera and shared
		// with every menu scene.
		mCamera = new ShakeCamera(0, 0, 256, 455);
		final EngineOptions eng = new EngineOptions(
				true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(256, 455), mCamera);
		eng.getAudioOptions().setNeedsMusic(true);
		eng.getAudioOptions().setNeedsSound(true);
		return eng;
	}	

	/**
	 * Runs once before onCreateScene and prepares everything the scene uses, reading the pending
	 * battle from LoadedSave, so a battle must be set before this activity starts. Regions are
	 * placed in atlases at hand-picked offsets, and every atlas is loaded only at the end, once
	 * all its regions are defined.
	 */
	@Override
	protected void onCreateResources() {
		// Outside the colosseum, on very hard or guy-must-die settings, saveFlag is called as the
		// battle starts; winBattle, runAway, teleportAway and a colosseum loss call saveUnflag
		// under matching conditions.
		if (!LoadedSave.getBattle().getColosseumBattle() && (LoadedSave.veryHard() || LoadedSave.guyMustDie())) {
			LoadedSave.saveFlag(battleActivity);
		}
		
		// Sets party type if there is a DLC
		if (LoadedSave.getDlc() != null) {
			// A DLC run overrides the battle's party type, which decides further down which
			// members take part.
			LoadedSave.getBattle().setPartyType(LoadedSave.getDlc().getParty());
		}
		
		// Create the texture atlases
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");
		// Atlas sizes bound the offsets used below; for instance the third party sheet starts at x
		// 512, y 192 and must fit inside 1024 by 512.
		partyTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 512, TextureOptions.DEFAULT);
		enemyTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 512, 1024, TextureOptions.DEFAULT);
		allyTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 512, 1024, TextureOptions.DEFAULT);
		resourceTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.DEFAULT);
		attackTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.DEFAULT);

		//Create maps
		characterTextureMap = new HashMap<String,ITiledTextureRegion>();
		backgroundTextureMap = new HashMap<String,ITextureRegion>();
		tempSprites = new SparseArray<Sprite>();
		barSprites = new HashMap<String,BarBundle>();
		fontMap = new HashMap<String,Font>();
				
		// Load the fonts
		Font black12 = new Font(this.getFontManager(), new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA), Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 12, true, Color.BLACK);
		// Each font is registered with the font manager, stored in fontMap under a key such as
		// black12 or blackMono16, and its texture loaded right away, since fonts are used before
		// the atlases load. The key names are how every Text in this class picks its font.
		mEngine.getFontManager().loadFont(black12);
		fontMap.put("black12", black12);
		mEngine.getTextureManager().loadTexture(black12.getTexture());
		
		Font black16 = new Font(this.getFontManager(), new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA), Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 16, true, Color.BLACK);
		mEngine.getFontManager().loadFont(black16);
		fontMap.put("black16", black16);
		mEngine.getTextureManager().loadTexture(black16.getTexture());
		
		Font blackMono16 = new Font(this.getFontManager(), new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA), Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL), 16, true, Color.BLACK);
		mEngine.getFontManager().loadFont(blackMono16);
		fontMap.put("blackMono16", blackMono16);
		mEngine.getTextureManager().loadTexture(blackMono16.getTexture());
		
		Font white12 = new Font(this.getFontManager(), new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA), Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 12, true, Color.WHITE);
		mEngine.getFontManager().loadFont(white12);
		fontMap.put("white12", white12);
		mEngine.getTextureManager().loadTexture(white12.getTexture());
		
		//Party starts off-screen on a running entrance
		int runningIntro = 0;
		// With a running entrance each party sprite starts 150 pixels left of its grid cell; the
		// intro in onCreateScene then moves the party 150 pixels right over 2.1 s, ending on the
		// cells.
		if (LoadedSave.getBattle().getRunningEntrance()) {
			runningIntro = -150;
		}
		
		//Load characters
		ITiledTextureRegion guyTextures = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.getAssets(), "bsprite_guy.png", 0, 0, 16, 3);
		// Party sheets share partyTextureAtlas: the first is cut 16 by 3 tiles at the origin, the
		// second and third 8 by 3 at y 192, side by side at x 0 and x 512. Moving any of them
		// means moving the weapon and GUI regions placed around them too.
		ITiledTextureRegion billyTextures = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.getAssets(), "bsprite_billy.png", 0, 192, 8, 3);
		ITiledTextureRegion mikeRobbTextures = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.getAssets(), "bsprite_mikerobb.png", 512, 192, 8, 3);
		
		// Sheets are stored by image name so other code can find them through
		// getCharacterTextureMap.
		characterTextureMap.put("bsprite_guy", guyTextures);
		characterTextureMap.put("bsprite_billy", billyTextures);
		characterTextureMap.put("bsprite_mikerobb", mikeRobbTextures);
		
		// Grid coordinates start at 1, so a member on column x is placed at (x-1)*51 + OFFSET_X;
		// column 2 with a running entrance gives 51 - 6 - 150 = -105. Releasing a touch on a party
		// sprite opens that member's menu with id "0" unless paused is already set by another open
		// menu.
		AnimatedSprite guySprite = new AnimatedSprite((LoadedSave.getBattle().getGuy().getBattleCoordX()-1)*51+OFFSET_X+runningIntro, (LoadedSave.getBattle().getGuy().getBattleCoordY()-1)*51+OFFSET_Y, guyTextures, mEngine.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
			    	if (!battleActivity.getPaused()) {	    		
			    		battleActivity.menu("0");
			    	}
				}
				return true;
			};
		};
		// Animations are stored under the state names passed to setCurrentSprite elsewhere in this
		// class, such as "stand", "die" and "victory". Looping entries use the range constructor
		// with a first and last frame; the others list frames and pass 0 as loop count, so they
		// play once and hold the last frame.
		LoadedSave.getBattle().getGuy().setSprite(guySprite);
		//Stand
		LoadedSave.getBattle().getGuy().getData().put("stand", new AnimationData(new long[]{500,500}, 45, 46, true));		
		//Weak
		LoadedSave.getBattle().getGuy().getData().put("weak", new AnimationData(new long[]{1000}, new int[]{14}, 0));
		//Move
		LoadedSave.getBattle().getGuy().getData().put("move", new AnimationData(new long[]{120,120,120,120}, 41, 44, true));
		//Attack
		LoadedSave.getBattle().getGuy().getData().put("attack", new AnimationData(new long[]{300,110,110,110,110,110,110,1000}, new int[]{16,17,18,19,20,17,22,23}, 0));
		//Cast
		LoadedSave.getBattle().getGuy().getData().put("cast", new AnimationData(new long[]{300,110,110,110,110,110,550,1000}, new int[]{24,25,26,27,4,29,30,31}, 0));
		//Melee
		LoadedSave.getBattle().getGuy().getData().put("melee", new AnimationData(new long[]{1000}, new int[]{28}, 0));
		//Ranged
		LoadedSave.getBattle().getGuy().getData().put("ranged", new AnimationData(new long[]{1000}, new int[]{21}, 0));
		//Shield
		LoadedSave.getBattle().getGuy().getData().put("shield", new AnimationData(new long[]{1000}, new int[]{47}, 0));
		//Hurt
		LoadedSave.getBattle().getGuy().getData().put("hurt", new AnimationData(new long[]{1000}, new int[]{36}, 0));
		//Dodge
		LoadedSave.getBattle().getGuy().getData().put("dodge", new AnimationData(new long[]{1000}, new int[]{15}, 0));
		//Die
		LoadedSave.getBattle().getGuy().getData().put("die", new AnimationData(new long[]{150,150,150,150,150,150,550,350,1000}, new int[]{32,33,34,35,4,37,38,39,40}, 0));
		//Victory
		LoadedSave.getBattle().getGuy().getData().put("victory", new AnimationData(new long[]{130,130,130,130,130,130,130,130,750,750,750,750,750,750,1000}, new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,12}, 0));
		//Sounds
		LoadedSave.getBattle().getGuy().getSoundEffects().put("attack", "guy_attack");
		// Sound names by action key. selectStatus and the debug menu read them with keys like
		// "attack" and "hurt" before passing the name to SoundFxPlayer.playSound.
		LoadedSave.getBattle().getGuy().getSoundEffects().put("critical", "guy_critical");
		LoadedSave.getBattle().getGuy().getSoundEffects().put("magic", "guy_magic");
		LoadedSave.getBattle().getGuy().getSoundEffects().put("hurt", "guy_hurt");
		LoadedSave.getBattle().getGuy().getSoundEffects().put("die", "guy_die");
		LoadedSave.getBattle().getGuy().getSoundEffects().put("run", "guy_run");
		
		
		
		// Built the same way as the first member's sprite, from its own grid position; a touch
		// opens menu "1".
		AnimatedSprite billySprite = new AnimatedSprite((LoadedSave.getBattle().getBilly().getBattleCoordX()-1)*51+OFFSET_X+runningIntro, (LoadedSave.getBattle().getBilly().getBattleCoordY()-1)*51+OFFSET_Y, billyTextures, mEngine.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
			    	if (!battleActivity.getPaused()) {	    		
			    		battleActivity.menu("1");
			    	}
				}
				return true;
			};
		};
		// This sheet is 8 by 3 tiles, so its frame numbers run from 0 to 23; the stand loop
		// alternates frames 16 and 17 every 750 ms.
		LoadedSave.getBattle().getBilly().setSprite(billySprite);
		//Stand
		LoadedSave.getBattle().getBilly().getData().put("stand", new AnimationData(new long[]{750,750}, 16, 17, true));
		//Weak
		LoadedSave.getBattle().getBilly().getData().put("weak", new AnimationData(new long[]{1000}, new int[]{22}, 0));
		//Move
		LoadedSave.getBattle().getBilly().getData().put("move", new AnimationData(new long[]{170,170,170,170}, 3, 6, true));
		//Attack
		LoadedSave.getBattle().getBilly().getData().put("attack", new AnimationData(new long[]{500,100,1000}, new int[]{0,1,2}, 0));
		//Cast
		LoadedSave.getBattle().getBilly().getData().put("cast", new AnimationData(new long[]{400,1000}, new int[]{8,9}, 0));		
		//Melee
		LoadedSave.getBattle().getBilly().getData().put("melee", new AnimationData(new long[]{300,100,300,100,300}, new int[]{13,14,13,14,13}, 0));
		//Ranged
		LoadedSave.getBattle().getBilly().getData().put("ranged", new AnimationData(new long[]{1000}, new int[]{15}, 0));
		//Shield
		LoadedSave.getBattle().getBilly().getData().put("shield", new AnimationData(new long[]{1000}, new int[]{18}, 0));
		//Hurt
		LoadedSave.getBattle().getBilly().getData().put("hurt", new AnimationData(new long[]{1000}, new int[]{12}, 0));
		//Dodge
		LoadedSave.getBattle().getBilly().getData().put("dodge", new AnimationData(new long[]{1000}, new int[]{7}, 0));
		//Die
		LoadedSave.getBattle().getBilly().getData().put("die", new AnimationData(new long[]{750,1000}, new int[]{10,11}, 0));
		//Victory
		LoadedSave.getBattle().getBilly().getData().put("victory", new AnimationData(new long[]{500,2000,1000}, new int[]{19,20,21}, 0));
		
		//Sounds
		LoadedSave.getBattle().getBilly().getSoundEffects().put("attack", "billy_attack");
		// Sound names follow the same key set as the first member, so code that plays them can
		// treat all three alike.
		LoadedSave.getBattle().getBilly().getSoundEffects().put("critical", "billy_critical");
		LoadedSave.getBattle().getBilly().getSoundEffects().put("magic", "billy_magic");
		LoadedSave.getBattle().getBilly().getSoundEffects().put("hurt", "billy_hurt");
		LoadedSave.getBattle().getBilly().getSoundEffects().put("die", "billy_die");
		LoadedSave.getBattle().getBilly().getSoundEffects().put("run", "billy_run");
		
		// Same pattern again for the third member, whose touch opens menu "2".
		AnimatedSprite mikeRobbSprite = new AnimatedSprite((LoadedSave.getBattle().getMikeRobb().getBattleCoordX()-1)*51+OFFSET_X+runningIntro, (LoadedSave.getBattle().getMikeRobb().getBattleCoordY()-1)*51+OFFSET_Y, mikeRobbTextures, mEngine.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
			    	if (!battleActivity.getPaused()) {	    		
			    		battleActivity.menu("2");
			    	}
				}
				return true;
			};
		};
		// Unlike the first two members, this member's victory entry is a continuous loop of frames
		// 18 and 19, so it keeps animating until the scene ends.
		LoadedSave.getBattle().getMikeRobb().setSprite(mikeRobbSprite);
		//Stand
		LoadedSave.getBattle().getMikeRobb().getData().put("stand", new AnimationData(new long[]{660,660}, 16, 17, true));
		//Weak
		LoadedSave.getBattle().getMikeRobb().getData().put("weak", new AnimationData(new long[]{1000}, new int[]{23}, 0));
		//Move
		LoadedSave.getBattle().getMikeRobb().getData().put("move", new AnimationData(new long[]{170,170,170,170}, 12, 15, true));
		//Attack
		LoadedSave.getBattle().getMikeRobb().getData().put("attack", new AnimationData(new long[]{700,300,1000}, new int[]{0,1,2}, 0));
		//Cast
		LoadedSave.getBattle().getMikeRobb().getData().put("cast", new AnimationData(new long[]{500,1000}, new int[]{3,4}, 0));		
		//Melee
		LoadedSave.getBattle().getMikeRobb().getData().put("melee", new AnimationData(new long[]{150,150,150,150,150,1000}, new int[]{8,9,8,9,10,11}, 0));
		//Ranged
		LoadedSave.getBattle().getMikeRobb().getData().put("ranged", new AnimationData(new long[]{1000}, new int[]{21}, 0));
		//Shield
		LoadedSave.getBattle().getMikeRobb().getData().put("shield", new AnimationData(new long[]{1000}, new int[]{22}, 0));
		//Hurt
		LoadedSave.getBattle().getMikeRobb().getData().put("hurt", new AnimationData(new long[]{1000}, new int[]{20}, 0));
		//Dodge
		LoadedSave.getBattle().getMikeRobb().getData().put("dodge", new AnimationData(new long[]{1000}, new int[]{7}, 0));
		//Die
		LoadedSave.getBattle().getMikeRobb().getData().put("die", new AnimationData(new long[]{200,200,1000}, new int[]{20,5,6}, 0));
		//Victory
		LoadedSave.getBattle().getMikeRobb().getData().put("victory", new AnimationData(new long[]{660,660}, 18, 19, true));
		
		//Sounds
		LoadedSave.getBattle().getMikeRobb().getSoundEffects().put("attack", "mikerobb_attack");
		// Same sound keys as the other members.
		LoadedSave.getBattle().getMikeRobb().getSoundEffects().put("critical", "mikerobb_critical");
		LoadedSave.getBattle().getMikeRobb().getSoundEffects().put("magic", "mikerobb_magic");
		LoadedSave.getBattle().getMikeRobb().getSoundEffects().put("hurt", "mikerobb_hurt");
		LoadedSave.getBattle().getMikeRobb().getSoundEffects().put("die", "mikerobb_die");
		LoadedSave.getBattle().getMikeRobb().getSoundEffects().put("run", "mikerobb_run");
		
		
		//Sprites shown on characters
		ITiledTextureRegion weakTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "battle_weak.png",  257, 303, 2, 1);
		// These overlays (weak marker, casting effect and debuff marker) are created once and
		// shared by every character through initializeSubSprites. The debuff sheet's column count
		// comes from AttackManager.DEBUFFS_WIDTH, so its width in the atlas follows that constant.
		ITiledTextureRegion magicTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "animation_cast.png",  0, 156, 8, 2);
		ITiledTextureRegion debuffTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, "debuff_show.png",  0, 449, AttackManager.DEBUFFS_WIDTH, 2);
		
		// Stored under fixed keys; initializeEnemy, addAlly and addDecoy fetch them again by these
		// names.
		characterTextureMap.put("weak", weakTexture);
		characterTextureMap.put("magic", magicTexture);
		characterTextureMap.put("debuffshow", debuffTexture);
		
		// A weapon region is created only for a member with an equipped weapon; each gets its own
		// 32-pixel slot at y 385, at x 657, 689 and 721.
		ITextureRegion weaponTextureGuy = null;
		ITextureRegion weaponTextureBilly = null;
		ITextureRegion weaponTextureMikeRobb = null;
		if (LoadedSave.getGuy().getWeapon1() != null) {
			weaponTextureGuy = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity,LoadedSave.getGuy().getWeapon1().getBattleImage(),  657, 385);
		}
		if (LoadedSave.getBilly().getWeapon1() != null) {
			weaponTextureBilly = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, LoadedSave.getBilly().getWeapon1().getBattleImage(),  689, 385);
		}
		if (LoadedSave.getMikeRobb().getWeapon1() != null) {
			weaponTextureMikeRobb = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity,LoadedSave.getMikeRobb().getWeapon1().getBattleImage(),  721, 385);
		}
				
		// The boolean says whether a weapon sprite exists and matches the null check above, so an
		// unarmed member receives a null region with false. Party members pass 0 as the first
		// argument, while enemies and allies pass -1.
		LoadedSave.getBattle().getGuy().initializeSubSprites(0, (LoadedSave.getGuy().getWeapon1() != null), weaponTextureGuy, weakTexture, magicTexture, debuffTexture, this.battleActivity);
		LoadedSave.getBattle().getBilly().initializeSubSprites(0, (LoadedSave.getBilly().getWeapon1() != null), weaponTextureBilly, weakTexture, magicTexture, debuffTexture, this.battleActivity);
		LoadedSave.getBattle().getMikeRobb().initializeSubSprites(0, (LoadedSave.getMikeRobb().getWeapon1() != null), weaponTextureMikeRobb, weakTexture, magicTexture, debuffTexture, this.battleActivity);
		
		// Party members face right; initializeEnemy makes enemies face left on a normal strike.
		LoadedSave.getBattle().getGuy().setFacingLeft(false);
		LoadedSave.getBattle().getBilly().setFacingLeft(false);
		LoadedSave.getBattle().getMikeRobb().setFacingLeft(false);
		
		//Load enemies
		String enemyURI;
		// Enemies that share an image share one texture region, so only the first enemy with a
		// given image takes a 128-pixel band: three distinct images land at y 0, 128 and 256, and
		// a repeat of the first adds nothing.
		enemyRowOffset=0;
		for (BattleCharacter e : LoadedSave.getBattle().getEnemies()) {
			if (!characterTextureMap.containsKey(e.getEnemyImages().getImage())) {
				enemyURI = e.getEnemyImages().getImage();
				ITiledTextureRegion enemyTextures = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) enemyTextureAtlas, this.getAssets(), enemyURI, 0, enemyRowOffset, 8, 2);
				characterTextureMap.put(e.getEnemyImages().getImage(), enemyTextures);
				enemyRowOffset += 128;
			}
			
			// Every enemy still gets its own sprite and animation data, even when its texture is
			// reused.
			initializeEnemy(e);
		}	
		
		// xTexture and yTexture place tile images in resourceTextureAtlas in 52-pixel steps,
		// wrapping to a new row when x reaches 468, so nine tiles fit per row. xCoord and yCoord
		// walk the battle grid, and counter numbers the background entries so the first one or two
		// can be treated as backdrops.
		int xTexture = 0;
		int yTexture = 0;
		int counter = 0;
		int yCoord = 0;
		int xCoord = 1;
		
		// battleTiles is indexed as [row][column]. Row 0 holds the backdrop sprites at columns 0
		// and 1, and rows 1 to 5 hold the grid tiles, which is the layout onCreateScene and
		// selectedArea read back.
		LoadedSave.getBattle().setBattleTiles(new SparseArray<SparseArray<BattleTile>>());
		
		// Trackie battles scroll: two backdrops and a six-column grid all slide right every frame.
		// Other battles use one still backdrop and a five by five grid.
		if (LoadedSave.getBattle().getTrackieBattle()) {
			// Entry 0 is the first backdrop, entry 1 the second, and the following thirty fill
			// rows 1 to 5 with six columns each; the scroll handlers below expect every one of
			// those cells.
			for (String back : LoadedSave.getBattle().getEncounter().getBackground()) {
				if (counter == 0) {
					// The backdrop is placed at y 287 of the resource atlas and drawn at the
					// screen origin.
					ITextureRegion tex = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this, back, 0, 287);
					backgroundTextureMap.put(back, tex);
					
					//Background row
					LoadedSave.getBattle().getBattleTiles().put(0, new SparseArray<BattleTile>());
					LoadedSave.getBattle().getBattleTiles().get(0).put(0, new BattleTile(0,0,new Sprite(0,0,tex,mEngine.getVertexBufferObjectManager())));
				} else if (counter == 1) {
					// The second backdrop starts at x -256, one screen width left of the first, so
					// together they cover 512 pixels and one is always in view while both scroll.
					LoadedSave.getBattle().getBattleTiles().get(0).put(1, new BattleTile(0,1,new Sprite(-256,0,backgroundTextureMap.get(back),mEngine.getVertexBufferObjectManager())));
					// Grid tiles start on row 1 after the backdrops.
					yCoord = 1;
				} else {				
					// A tile image used more than once is loaded into the atlas only once; repeats
					// reuse the stored region.
					if (!backgroundTextureMap.containsKey(back)) {
						ITextureRegion tex = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this, back, xTexture, yTexture);
						backgroundTextureMap.put(back, tex);	
								
						//Assigning positions to the images in the atlas
						xTexture += 52;	
						if (xTexture == 468){
							xTexture = 0;
							yTexture += 52;
						}	
					}
	
					// A row's SparseArray is created the first time a tile lands in that row.
					if (LoadedSave.getBattle().getBattleTiles().get(yCoord) == null) {
						LoadedSave.getBattle().getBattleTiles().put(yCoord, new SparseArray<BattleTile>());
					}
					
					// Trackie tiles sit one column further left than in static battles: column 1
					// at x -51 and column 6 at 204, so one column is off screen and scrolls in.
					// Rows start at y 32, so row 1 is at 32 and row 5 at 236.
					float tileX = (xCoord-2)*51;
					float tileY = (yCoord-1)*51+32;
					Sprite tileSprite = new Sprite(tileX,tileY,backgroundTextureMap.get(back),mEngine.getVertexBufferObjectManager());
					// Scaled to 1.02 times the width, about 52 pixels instead of 51, so
					// neighbouring tiles overlap by roughly one pixel while they move.
					tileSprite.setScaleX(1.02f);
					LoadedSave.getBattle().getBattleTiles().get(yCoord).put(xCoord, new BattleTile(yCoord,xCoord,tileSprite));
					
					xCoord++;
					// Six columns per trackie row, so column 7 wraps to column 1 of the next row.
					if (xCoord == 7) {
						xCoord=1;
						yCoord++;
					}
					

				}
				// counter advances for every entry, backdrops included, so the backdrop branches
				// above only match the first entries.
				counter++;
			}
			//Scroll the backgrounds and tiles to the right, wrapping around
			final BattleTile background1 = LoadedSave.getBattle().getBattleTiles().get(0).get(0);
			// Moves the first backdrop 4 pixels per update; once its x reaches 256 it jumps to
			// -256, which keeps it exactly one width behind the second backdrop.
			background1.getTileSprite().registerUpdateHandler(new IUpdateHandler() {
				
				@Override
				public void reset() {
				}
				
				@Override
				public void onUpdate(float pSecondsElapsed) {
					background1.getTileSprite().setX(background1.getTileSprite().getX()+4);		
					if(background1.getTileSprite().getX()>=256){
						background1.getTileSprite().setX(-256);
					}
				}
			});
			// The second backdrop uses the same rule, so the two swap places as they leave the
			// right edge.
			final BattleTile background2 = LoadedSave.getBattle().getBattleTiles().get(0).get(1);
			background2.getTileSprite().registerUpdateHandler(new IUpdateHandler() {
				
				@Override
				public void reset() {
				}
				
				@Override
				public void onUpdate(float pSecondsElapsed) {
					background2.getTileSprite().setX(background2.getTileSprite().getX()+4);		
					if(background2.getTileSprite().getX()>=256){
						background2.getTileSprite().setX(-256);
					}
				}
			});
			// Every grid tile moves 4 pixels per update and wraps from x 253 or more back to -51,
			// the starting x of column 1.
			for (int y = 1;y < 6; y++) {			
				for (int x = 1; x < 7; x++) {
					final BattleTile tile = LoadedSave.getBattle().getBattleTiles().get(y).get(x);
					tile.getTileSprite().registerUpdateHandler(new IUpdateHandler() {
						
						@Override
						public void reset() {
						}
						
						@Override
						public void onUpdate(float pSecondsElapsed) {
							tile.getTileSprite().setX(tile.getTileSprite().getX()+4);		
							if(tile.getTileSprite().getX()>=253){
								tile.getTileSprite().setX(-51);
							}
						}
					});
				}
			}
		} else {
			// Static layout: entry 0 is the backdrop and the next 25 entries fill a five by five
			// grid row by row, column x at (x-1)*51 and row y at (y-1)*51 + 32, so column 5 ends
			// at 255 inside the 256-wide view.
			for (String back : LoadedSave.getBattle().getEncounter().getBackground()) {
				if (counter == 0) {
					ITextureRegion tex = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this, back, 0, 287);
					backgroundTextureMap.put(back, tex);
					
					//Background row
					LoadedSave.getBattle().getBattleTiles().put(0, new SparseArray<BattleTile>());
					// The backdrop goes in row 0, column 0, just as in trackie battles.
					LoadedSave.getBattle().getBattleTiles().get(0).put(0, new BattleTile(0,0,new Sprite(0,0,tex,mEngine.getVertexBufferObjectManager())));
					
					// Underwater encounters create a HazUnderwater with this activity at 0, 0; the
					// object is not kept in a field here.
					if (LoadedSave.getBattle().getEncounter().getUnderwater()) {
						new HazUnderwater(battleActivity, 0, 0);
					}
					
					yCoord = 1;
				} else{				
					if (!backgroundTextureMap.containsKey(back)) {
						ITextureRegion tex = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this, back, xTexture, yTexture);
						backgroundTextureMap.put(back, tex);	
								
						//Assigning positions to the images in the atlas
						xTexture += 52;	
						if (xTexture == 468){
							xTexture = 0;
							yTexture += 52;
						}	
					}
	
					if (LoadedSave.getBattle().getBattleTiles().get(yCoord) == null) {
						LoadedSave.getBattle().getBattleTiles().put(yCoord, new SparseArray<BattleTile>());
					}
					
					// Static tiles start at column 1 = x 0, without the extra scale or scroll
					// handlers the trackie tiles get.
					LoadedSave.getBattle().getBattleTiles().get(yCoord).put(xCoord, new BattleTile(yCoord,xCoord,new Sprite((xCoord-1)*51,(yCoord-1)*51+32,backgroundTextureMap.get(back),mEngine.getVertexBufferObjectManager())));
					
					xCoord++;
					// Five columns per static row, so column 6 wraps to the next row.
					if (xCoord == 6) {
						xCoord=1;
						yCoord++;
					}
					
				}
				counter++;
			}
		}
		
		//Create battle bars/GUI
		ITextureRegion battleBarText = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, "battle_bar.png",  0, 496);		
		// GUI regions, each at a fixed offset in the party or resource atlas. They are stored by
		// key below so that this class and others can fetch them through getBackgroundTextureMap
		// or getCharacterTextureMap.
		ITextureRegion moveBarText = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, "move_bar.png", 640, 496);
		ITextureRegion buttonText = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "speech_attack_name.png",  256, 345);
		ITextureRegion overlayText = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, "battle_overlay.png",  898, 384);
		ITextureRegion backButtonText = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "control_button2_small.png", 468, 32);
		ITiledTextureRegion moveSelectText = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "battle_move_select.png", 386, 411, 5, 1);
		ITextureRegion executeButtonText = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, "control_button1.png", 850, 384);
		ITextureRegion iconTemplate = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "inventory_background.png", 468, 0);
		ITextureRegion iconEquipped = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "equipped.png",  500, 0);
		ITiledTextureRegion equipmentType = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "equipment_slot.png", 469, 89, 8, 1);
		ITiledTextureRegion healTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "animation_heal.png", 257, 286, 4, 1);
		ITextureRegion buffGain = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "buff_gain.png",  468, 56);
		ITextureRegion buffFade = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "buff_fade.png",  484, 56);
		ITextureRegion debuffGain = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "debuff_gain.png",  468, 72);
		ITextureRegion debuffFade = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "debuff_fade.png",  484, 72);
		ITextureRegion speech = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "speech_battle.png",  0, 323);
		ITextureRegion speechName = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "speech_name.png", 257, 411);
		ITextureRegion phaseSelect = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, "phase_select.png", 528, 384);
		ITextureRegion phaseAction = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, "phase_action.png", 400, 384);
		// splashblank sits at 1023, 511, the last pixel of the 1024 by 512 party atlas, so it can
		// only be one pixel in size; selectItem scales it by 300 by 500 to cover the screen behind
		// the item menu.
		ITextureRegion splashBlank = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, "splash_blank.png", 1023, 511);
		ITiledTextureRegion arrowTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "status_switch.png", 257, 312, 6, 1);
		ITiledTextureRegion selectedTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, "battle_range_select.png", 401, 433, 7, 1);
		// Ten digit frames per row and three rows, matching the DAMAGE_COLOR offsets of 0, 10 and
		// 20.
		ITiledTextureRegion battleNumbersTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "battle_numbers.png", 257, 444, 10, 3);
		// 27 frames: letters A to Z, then one frame used for any other character, as
		// animateTextMissDodgeWords and animateTextBuff expect.
		ITiledTextureRegion battleTextTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, "battle_text.png", 0, 482, 27, 1);
		ITiledTextureRegion cubeTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "animation_cube.png", 257, 378, 5, 1);
		
		// Keys used by the rest of the class; for example postTopMessage reads "button" and
		// showReadyButton reads "executebutton", so a renamed key must be renamed at every lookup.
		backgroundTextureMap.put("overlay", overlayText);
		backgroundTextureMap.put("battlebar", battleBarText);
		backgroundTextureMap.put("movebar", moveBarText);
		backgroundTextureMap.put("button", buttonText);
		backgroundTextureMap.put("backbutton", backButtonText);
		backgroundTextureMap.put("executebutton", executeButtonText);
		backgroundTextureMap.put("itembackground", iconTemplate);
		backgroundTextureMap.put("equipped", iconEquipped);
		backgroundTextureMap.put("buffgain", buffGain);
		backgroundTextureMap.put("bufffade", buffFade);
		backgroundTextureMap.put("debuffgain", debuffGain);
		backgroundTextureMap.put("debufffade", debuffFade);
		backgroundTextureMap.put("selectphase", phaseSelect);
		backgroundTextureMap.put("actionphase", phaseAction);
		backgroundTextureMap.put("splashblank", splashBlank);
		backgroundTextureMap.put("speech", speech);
		backgroundTextureMap.put("speechname", speechName);
		characterTextureMap.put("heal", healTexture);
		characterTextureMap.put("moveselect", moveSelectText);
		characterTextureMap.put("arrow", arrowTexture);
		characterTextureMap.put("selected", selectedTexture);
		characterTextureMap.put("numbers", battleNumbersTexture);
		characterTextureMap.put("text", battleTextTexture);
		characterTextureMap.put("cube", cubeTexture);
		characterTextureMap.put("equipment", equipmentType);
		
		//Battle scene GUI
		Sprite battleScene = new Sprite(0,287,speech,mEngine.getVertexBufferObjectManager());
		// This speech panel at y 287 is the bottom GUI backdrop. It sits at z 1000, under the turn
		// bars at 1100, is kept in tempSprites slot 1, is attached first in onCreateScene and is
		// what getSpeechSprite returns.
		battleScene.setZIndex(1000);
		tempSprites.put(1, battleScene);
		
		// Name, HP and MP columns are at x 10, 90 and 170, with one 12-pixel row per member
		// starting at y 307. HP and MP start as sixteen spaces so the Text has room for later
		// values such as "120/120".
		LoadedSave.getBattle().getGuy().setNameText(new Text(10, 307, fontMap.get("black12"), LoadedSave.getBattle().getGuy().getName(), this.getVertexBufferObjectManager()));
		LoadedSave.getBattle().getGuy().setHpText(new Text(90, 307, fontMap.get("black12"), "                ", this.getVertexBufferObjectManager()));
		LoadedSave.getBattle().getGuy().setMpText(new Text(170, 307, fontMap.get("black12"), "                ", this.getVertexBufferObjectManager()));
		LoadedSave.getBattle().getBilly().setNameText(new Text(10, 319, fontMap.get("black12"), LoadedSave.getBattle().getBilly().getName(), this.getVertexBufferObjectManager()));
		LoadedSave.getBattle().getBilly().setHpText(new Text(90, 319, fontMap.get("black12"), "                ", this.getVertexBufferObjectManager()));
		LoadedSave.getBattle().getBilly().setMpText(new Text(170, 319, fontMap.get("black12"), "                ", this.getVertexBufferObjectManager()));
		LoadedSave.getBattle().getMikeRobb().setNameText(new Text(10, 331, fontMap.get("black12"), LoadedSave.getBattle().getMikeRobb().getName(), this.getVertexBufferObjectManager()));
		LoadedSave.getBattle().getMikeRobb().setHpText(new Text(90, 331, fontMap.get("black12"), "                ", this.getVertexBufferObjectManager()));
		LoadedSave.getBattle().getMikeRobb().setMpText(new Text(170, 331, fontMap.get("black12"), "                ", this.getVertexBufferObjectManager()));
	
		// Scanned name and HP lines sit beneath the party rows at y 343 and 355, and get MAX_VALUE
		// z so they draw over everything.
		scannedName = new Text(10, 343, fontMap.get("black12"), "                    ", this.getVertexBufferObjectManager());		
		scannedName.setZIndex(Integer.MAX_VALUE);
		scannedHP = new Text(90, 355, fontMap.get("black12"), "                ", this.getVertexBufferObjectManager());
		scannedHP.setZIndex(Integer.MAX_VALUE);
		
		//Only the members of the chosen party take part
		if ("guy".equals(LoadedSave.getBattle().getPartyType())) {
			// A solo party type marks the other two members as not participating; "party" or any
			// other value leaves all three in.
			LoadedSave.getBattle().getBilly().setParticipating(false);
			LoadedSave.getBattle().getMikeRobb().setParticipating(false);
		} else if ("billy".equals(LoadedSave.getBattle().getPartyType())) {
			LoadedSave.getBattle().getGuy().setParticipating(false);
			LoadedSave.getBattle().getMikeRobb().setParticipating(false);
		} else if ("mikerobb".equals(LoadedSave.getBattle().getPartyType())) {
			LoadedSave.getBattle().getGuy().setParticipating(false);
			LoadedSave.getBattle().getBilly().setParticipating(false);
		}
		
		//Load texture atlases
		partyTextureAtlas.load();
		// Loading comes last, after every region in each atlas has been placed.
		enemyTextureAtlas.load();
		allyTextureAtlas.load();
		resourceTextureAtlas.load();
		attackTextureAtlas.load();

	}

    /**
     * Initialize the given enemy by creating a sprite of the proper type
     * @param enemy the enemy to set up
     */
	public void initializeEnemy(final BattleCharacter enemy) {
		// create the enemySprite
		AnimatedSprite enemySprite = new AnimatedSprite((enemy.getBattleCoordX() - 1) * 51 + OFFSET_X, (enemy.getBattleCoordY() - 1) * 51 + OFFSET_Y, this.characterTextureMap.get(enemy.getEnemyImages().getImage()), this.mEngine.getVertexBufferObjectManager());
		
		// attach it to the enemy
		enemy.setSprite(enemySprite);
		
		// scale up big monsters
		if (enemy.getBigScale() > 1) {
			// Large enemies are scaled by getBigScale. Without center scaling the scale origin
			// moves to the top-left corner, so the sprite grows right and down from its grid cell
			// rather than evenly around its center.
			if (!enemy.getCenterScale()) {
				enemySprite.setScaleCenter(0, 0);
			}
			// Only the last enemy with a scale above 1 is remembered by setBigEnemy, since each
			// call replaces the previous one.
			enemySprite.setScale(enemy.getBigScale());
			// keep track of the big monster for resizing scaleup effect
			LoadedSave.getBattle().setBigEnemy(enemy);
		}
		
		// handle the animations for this character
		this.setupEnemyAnimationsAndSounds(enemy);
		
		// if the enemy has a custom weapon, add it
		ITextureRegion enemyWeaponTexureRegion = null;
		// A custom enemy weapon goes into partyTextureAtlas at y 417, 32 pixels apart starting at
		// x 657, so a second armed enemy lands at 689.
		if (enemy.getWeaponSpriteString() != null) {
			enemyWeaponTexureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, enemy.getWeaponSpriteString(), enemyWeaponOffset, 417);
			// The offset advances only for armed enemies, so unarmed enemies use no atlas space.
			enemyWeaponOffset += 32;
		}
		
		// initialize the weapons as appropriate using the party sprite sheet
		enemy.initializeSubSprites(-1, (enemyWeaponTexureRegion != null), enemyWeaponTexureRegion, this.characterTextureMap.get("weak"), this.characterTextureMap.get("magic"), this.characterTextureMap.get("debuffshow"), this.battleActivity);
		
		// set enemy facing
		enemy.setFacingLeft(true);
		// Enemies face left, and face right when the encounter's strike type is anything other
		// than normal.
		if (!"normal".equals(LoadedSave.getBattle().getEncounter().getStrikeType())) {
			enemy.setFacingLeft(false);
		}
		
		// if in debug mode, show the enemies stats
		if (LoadedSave.getDebug()) {
			// Toasts must be shown on the UI thread, so the debug stats toast is posted there.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(BattleActivity.this, enemy.getDebugString(), Toast.LENGTH_SHORT).show();
				}
			});
		}
		
	}
	
	/**
	 * Builds an enemy's or ally's animation map from its image description. The "stand", "move",
	 * "attack", "hurt", "dodge" and "die" entries are read without a null check; "cast", "melee",
	 * "ranged" and "shield" fall back to the attack frames. "weak" reuses the stand data and
	 * "victory" loops the stand frames. Sounds are looked up by the character's sound id.
	 */
	public void setupEnemyAnimationsAndSounds(BattleCharacter enemy) {
		AnimationData animData;
		
		// stand/weak
		animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("stand").getDurationsAsArray());
		// Stand is created with durations only and then set with its tiles and looping on, so it
		// loops; the same object is stored for weak.
		animData.set(enemy.getEnemyImages().getEnemyImages().get("stand").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("stand").getTilesAsArray(), true);
		enemy.getData().put("stand", animData);
		enemy.getData().put("weak", animData);
		
		// move
		animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("move").getDurationsAsArray());
		// Move is built the same way and also loops.
		animData.set(enemy.getEnemyImages().getEnemyImages().get("move").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("move").getTilesAsArray(), true);
		enemy.getData().put("move", animData);
		
		// attack 
		animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("attack").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("attack").getTilesAsArray(), 0);
		// Attack and the action animations below play once with loop count 0.
		enemy.getData().put("attack", animData);
		
		// cast 
		if (enemy.getEnemyImages().getEnemyImages().get("cast") != null) {
			// Missing cast, melee, ranged or shield frames fall back to a fresh copy of the attack
			// frames, so every state name used by setCurrentSprite has an entry.
			animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("cast").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("cast").getTilesAsArray(), 0);
			enemy.getData().put("cast", animData);
		} else {
			animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("attack").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("attack").getTilesAsArray(), 0);
			enemy.getData().put("cast", animData);
		}
		// melee 
		if (enemy.getEnemyImages().getEnemyImages().get("melee") != null) {
			animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("melee").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("melee").getTilesAsArray(), 0);
			enemy.getData().put("melee", animData);
		} else {
			animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("attack").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("attack").getTilesAsArray(), 0);
			enemy.getData().put("melee", animData);
		}
		// ranged 
		if (enemy.getEnemyImages().getEnemyImages().get("ranged") != null) {
			animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("ranged").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("ranged").getTilesAsArray(), 0);
			enemy.getData().put("ranged", animData);
		} else {
			animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("attack").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("attack").getTilesAsArray(), 0);
			enemy.getData().put("ranged", animData);
		}
		// shield 
		if (enemy.getEnemyImages().getEnemyImages().get("shield") != null) {
			animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("shield").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("shield").getTilesAsArray(), 0);
			enemy.getData().put("shield", animData);
		} else {
			animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("attack").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("attack").getTilesAsArray(), 0);
			enemy.getData().put("shield", animData);
		}
		// hurt 
		animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("hurt").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("hurt").getTilesAsArray(), 0);
		enemy.getData().put("hurt", animData);
		// dodge
		animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("dodge").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("dodge").getTilesAsArray(), 0);
		enemy.getData().put("dodge", animData);
		// die 
		animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("die").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("die").getTilesAsArray(), 0);
		enemy.getData().put("die", animData);
		// victory 
		animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("stand").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("stand").getTilesAsArray(), IAnimationData.LOOP_CONTINUOUS);
		// Victory repeats the stand frames continuously via LOOP_CONTINUOUS.
		enemy.getData().put("victory", animData);
		
		//  setup the sound effects objects
		enemy.setSoundEffects(Enemy.getEnemySoundsById(enemy.getSounds()));
		
	}
	
    /**
     * Runs after onCreateResources. Attaches the speech panel, tiles, enemies, party rows and
     * scanned text, sorts by z-index, starts the pop-up timer, then opens two black half-screen
     * curtains. Only when the right curtain finishes does the party move into place and the select
     * phase begin.
     */
    @Override
    protected Scene onCreateScene() {
    	// start the music 
    	MusicPlayer.playMusic(LoadedSave.getBattle().getEncounter().getMusic());
    	
    	// Create a new scene (background is black by default).
    	this.battleScene = new Scene();
    	
    	// Register all touch events to the battle scene (not just to the tile)
    	this.battleScene.setTouchAreaBindingOnActionMoveEnabled(true);
    	
    	// add the background
    	this.battleScene.attachChild(this.tempSprites.get(1));
    	
    	// add the battle tiles
    	if (LoadedSave.getBattle().getTrackieBattle()) {
    		// Trackie grids have two backdrops and six columns per row; static ones one backdrop
    		// and five columns, matching how onCreateResources filled battleTiles.
    		this.battleScene.attachChild(LoadedSave.getBattle().getBattleTiles().get(0).get(0).getTileSprite());
    		this.battleScene.attachChild(LoadedSave.getBattle().getBattleTiles().get(0).get(1).getTileSprite());
    		for(int y=1; y < 6; y++) {
    			for(int x=1; x < 7; x++) {
    				this.battleScene.attachChild(LoadedSave.getBattle().getBattleTiles().get(y).get(x).getTileSprite());
    			}
        	}
    	} else {
    		this.battleScene.attachChild(LoadedSave.getBattle().getBattleTiles().get(0).get(0).getTileSprite());
    		for(int y=1; y < 6; y++) {
        		for(int x=1; x < 6; x++) {
        			this.battleScene.attachChild(LoadedSave.getBattle().getBattleTiles().get(y).get(x).getTileSprite());
        		}
        	}
    	}
    	
    	// initialize each enemy
        for (BattleCharacter enemy : LoadedSave.getBattle().getEnemies()) {
        	// Characters sit just under the MAX_VALUE GUI layers so text, overlays and banners
        	// draw above them.
        	enemy.getSprite().setZIndex(Integer.MAX_VALUE - 5);
        	this.battleScene.attachChild(enemy.getSprite()); 
        	// Enemies start on their stand animation; party sprites are set after the HP and MP
        	// headers.
        	enemy.setCurrentSprite("stand");
        }   
    	
    	// HP and MP headers sit one 12-pixel row above the first party row at y 307.
    	Text hpText = new Text(90, 295, this.fontMap.get("black12"), "HP", this.getVertexBufferObjectManager());
		Text mpText = new Text(170, 295, this.fontMap.get("black12"), "MP", this.getVertexBufferObjectManager());
		hpText.setZIndex(Integer.MAX_VALUE);
		mpText.setZIndex(Integer.MAX_VALUE);
		this.battleScene.attachChild(hpText);
		this.battleScene.attachChild(mpText);
    	
        // initialize each party member
        for (BattleCharacter partyMember : LoadedSave.getBattle().getParty()) {            	
        	partyMember.getSprite().setZIndex(Integer.MAX_VALUE - 5);
        	this.battleScene.attachChild(partyMember.getSprite());
        	// During a running entrance every member plays move, dead ones included, until the
        	// intro listener sets stand or die.
        	if (LoadedSave.getBattle().getRunningEntrance()) {
        		partyMember.setCurrentSprite("move");
        	} else {
        		if (partyMember.isAlive()) {
        			partyMember.setCurrentSprite("stand");
        		} else {
        			partyMember.setCurrentSprite("die");
        		}
        	}
        	
        	// initialize party hp/mp text fields
            partyMember.getNameText().setZIndex(Integer.MAX_VALUE);
            // Party name, HP and MP texts are drawn above everything else.
            partyMember.getHpText().setZIndex(Integer.MAX_VALUE);
            partyMember.getMpText().setZIndex(Integer.MAX_VALUE);
            this.battleScene.attachChild(partyMember.getNameText());
            this.battleScene.attachChild(partyMember.getHpText());
            this.battleScene.attachChild(partyMember.getMpText());

        }   
    	
        // add the scanned text boxes
        this.battleScene.attachChild(this.scannedName);
        this.battleScene.attachChild(this.scannedHP);
    	
    	// Reorder the z-Index accordingly
    	LoadedSave.getBattle().reorderZIndex(this.battleActivity);
    	// reorderZIndex assigns character z-indices, and sortChildren applies them on the update
    	// thread.
    	this.battleActivity.sortChildren();
    	
    	// start characters animation cycle
    	this.startAnimationCycle();
    	
    	// add the right box for the intro 
    	Rectangle rightR = new Rectangle(128, 0, 128, 455, this.mEngine.getVertexBufferObjectManager());
    	// Two black 128-pixel halves cover the whole screen at first, each at MAX_VALUE z.
    	rightR.setColor(Color.BLACK);
    	rightR.setZIndex(Integer.MAX_VALUE);

    	// add the left box for the intro 
    	Rectangle leftR = new Rectangle(0, 0, 128, 455, this.mEngine.getVertexBufferObjectManager());
    	leftR.setColor(Color.BLACK);
    	leftR.setZIndex(Integer.MAX_VALUE);
    	this.battleScene.attachChild(rightR);
    	this.battleScene.attachChild(leftR);
    	
    	// create the intro modifiers 
		IEntityModifier.IEntityModifierListener introListener = new IEntityModifier.IEntityModifierListener() {
			// Runs when the right curtain has opened. With a running entrance the party moves 150
			// pixels right over 2.1 s, undoing runningIntro; a preemptive or postemptive strike
			// also takes 2.1 s but moves 0 pixels. Otherwise a 0.01 s move of 0 pixels just
			// schedules the next step.
			@Override
	        public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pItem) {
				// Attached only to the first member's modifier below, so the party poses and the
				// select banner start once, when that move ends.
				IEntityModifier.IEntityModifierListener messageListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pItem) {
	        			// place party members into the correct dead/alive state
	        			for (BattleCharacter partyMember : LoadedSave.getBattle().getParty()) {            	
		                	if (partyMember.isAlive()) {
		            			partyMember.setCurrentSprite("stand");
		            		} else {
		            			partyMember.setCurrentSprite("die");
		            		}
		                } 
	        			BattleActivity.this.startPhaseText("select");
					}
		            @Override
		            public void onModifierStarted(final IModifier<IEntity> pEntityModifier, final IEntity pItem) {}
				};
				
	        	// time and distance hold the intro defaults, a near-instant move of zero pixels,
	        	// until the encounter flags change them.
	        	float time = 0.01f;
	        	int distance = 0;
	        	if (LoadedSave.getBattle().getRunningEntrance()) {
	        		time = 2.1f;
	        		distance = 150;
	        	}
	        	// if it was a preemptive/postemptive strike, lengthen the intro regardless
	        	if (LoadedSave.getBattle().getEncounter().isPreemptiveStrike() || LoadedSave.getBattle().getEncounter().isPostemptiveStrike()) {
	        		time = 2.1f;
	        	}
	        	
	        	// move all party members right (if appropriate)
	        	LoadedSave.getBattle().getGuy().getSprite().registerEntityModifier(new MoveModifier(time, LoadedSave.getBattle().getGuy().getSprite().getX(), LoadedSave.getBattle().getGuy().getSprite().getX() + distance, LoadedSave.getBattle().getGuy().getSprite().getY(), LoadedSave.getBattle().getGuy().getSprite().getY(), messageListener));
	        	// The other two members move with the same timing but carry no listener.
	        	LoadedSave.getBattle().getBilly().getSprite().registerEntityModifier(new MoveModifier(time, LoadedSave.getBattle().getBilly().getSprite().getX(), LoadedSave.getBattle().getBilly().getSprite().getX() + distance, LoadedSave.getBattle().getBilly().getSprite().getY(), LoadedSave.getBattle().getBilly().getSprite().getY()));
	        	LoadedSave.getBattle().getMikeRobb().getSprite().registerEntityModifier(new MoveModifier(time, LoadedSave.getBattle().getMikeRobb().getSprite().getX(), LoadedSave.getBattle().getMikeRobb().getSprite().getX() + distance, LoadedSave.getBattle().getMikeRobb().getSprite().getY(), LoadedSave.getBattle().getMikeRobb().getSprite().getY()));
	        }
			@Override
	        public void onModifierStarted(final IModifier<IEntity> pEntityModifier, final IEntity pItem) {}
		}; 
		
		// Strike encounters show a banner over the top of the screen while the curtains open.
		if (LoadedSave.getBattle().getEncounter().isPreemptiveStrike() || LoadedSave.getBattle().getEncounter().isPostemptiveStrike()) {

            // The button texture is used for both states, so the banner is just a labelled strip
            // 256 by 20 at the top.
            final ButtonSpriteWithText text = new ButtonSpriteWithText(0, 0, 256, 20, 
            		this.battleActivity.getBackgroundTextureMap().get("button"), 
            		this.battleActivity.getBackgroundTextureMap().get("button"), 
            		this.battleActivity.getVertexBufferObjectManager(), 
            		LoadedSave.getBattle().getEncounter().isPreemptiveStrike() ? "Preemptive Strike!" : "Postemptive Strike!", 
            		this.battleActivity.getFontMap().get("black12")) ; 
            
            // ensure the strike text is on top 
            text.setZIndex(Integer.MAX_VALUE);
            // Attached directly to the scene rather than to tempSprites slot 3, so postTopMessage
            // does not replace it.
            this.battleActivity.getBattleScene().attachChild(text);
			
			// Removed through runOnUpdateThread, the pattern this class uses for every detach from
			// a modifier listener.
			IEntityModifier.IEntityModifierListener stratListener = new IEntityModifier.IEntityModifierListener() {
				@Override
		        public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pItem) {
		        	BattleActivity.this.battleActivity.runOnUpdateThread(new Runnable() {
		    			@Override
		    			public void run() {
		    				// detach the strike text
		    				BattleActivity.this.battleActivity.getBattleScene().detachChild(text);
		    			}
		    		});
		        }
				@Override
		        public void onModifierStarted(final IModifier<IEntity> pEntityModifier, final IEntity pItem) {}
			}; 		

			// no actual movement; the modifier only keeps the text up for its duration
			text.registerEntityModifier(new MoveXModifier(2.5f, text.getX(), text.getX(), stratListener));
		}
		
		// Both curtains take 1.6 s; the right one moves from x 128 to 257 and the left from 0 to
		// -129, just past each edge, and only the right one carries introListener.
		MoveModifier rightBoxModifier = new MoveModifier(1.6f, 128, 257, 0, 0, introListener);
		MoveModifier leftBoxModifier = new MoveModifier(1.6f, 0, -129, 0, 0);
		rightR.registerEntityModifier(rightBoxModifier);
		leftR.registerEntityModifier(leftBoxModifier);
		// The scene is set on the engine here as well as returned to the activity.
		this.mEngine.setScene(this.battleScene);
    	return this.battleScene;
    } 

    /**
     * Flies a phase banner in from x 256 to 64 over 0.35 s and back out to -128, then moves on:
     * "select" leads to startActionPhase and any other text to startExecutePhase. Non-select text
     * also ends selection: engine handlers are cleared, party touches removed, and the selection
     * clock forced to 16.0 so each ready ally and enemy chooses its remaining actions first.
     */
    public void startPhaseText(final String text)
    {
    	this.clearTopMessage();
    	final ITextureRegion textTexture;

    	// Any text other than "select" is treated as the start of execution.
    	if(!"select".equals(text))
    	{
    		textTexture = backgroundTextureMap.get("actionphase");
    		// clearUpdateHandlers removes the selection timer and also the pop-up timer from
    		// startAnimationCycle; startExecutePhase starts the pop-up timer again.
    		mEngine.clearUpdateHandlers();
	    	unregisterPartyTouch();

	    	//The turn's timer is over: every ally and enemy that is ready chooses its actions now
	    	attackTimerCurrentTime = 16.0;
	    	// Each ally and enemy ready at time 16.0 calls enemyChooseAction once for every attack
	    	// it has this turn, allies before enemies.
	    	for (BattleCharacter b : LoadedSave.getBattle().getAllies())
	    	{
	    		if (b.enemyAttackReady(battleActivity.getAttackTimerCurrentTime()))
	    		{
	    			for (int i = 0; i < b.getNumberOfAttacksThisTurn(); i++)
	    			{
	    				b.enemyChooseAction(battleActivity);
	    			}	    			
	    		}	    		
	    	}
	    	for (BattleCharacter e : LoadedSave.getBattle().getEnemies())
	    	{
	    		if (e.enemyAttackReady(battleActivity.getAttackTimerCurrentTime()))
	    		{
	    			for (int i = 0; i < e.getNumberOfAttacksThisTurn(); i++)
	    			{
	    				e.enemyChooseAction(battleActivity);
	    			}	    			
	    		}	    		
	    	}
    	}
    	else
    	{
    		textTexture = backgroundTextureMap.get("selectphase");
    	}
    	
    	// The banner starts just off the right edge at x 256, y 203.
    	final Sprite textSprite = new Sprite(256, 203, textTexture, mEngine.getVertexBufferObjectManager());
    	battleScene.attachChild(textSprite);
    	
    	// The fly-in listener chains the fly-out, which in turn detaches the banner and starts the
    	// next phase.
    	IEntityModifier.IEntityModifierListener flyInListener = new IEntityModifier.IEntityModifierListener()
    	{
    		@Override
    		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    		{
    			//Do nothing
    		}
    		
    		@Override
    		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    		{
    			// Runs when the banner has left the screen.
    			IEntityModifier.IEntityModifierListener flyOutListener = new IEntityModifier.IEntityModifierListener()
    			{
    				@Override
    				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    				{
    					//Do nothing
    				}
    				
    				@Override
    				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    				{
    					// The detach is queued on the update thread; the next phase is started at
    					// once in this listener.
    					battleActivity.runOnUpdateThread(new Runnable()
    					{
							@Override
							public void run()
							{
								battleScene.detachChild(textSprite);				
							}
    					});        					
    					
    					
    					// The party's cast overlays are hidden only when a select banner ends.
    					if("select".equals(text))
    					{
        					for (BattleCharacter p : LoadedSave.getBattle().getParty())
        					{
        						p.getMagicSprite().setVisible(false);
        					}	
        			    	
        			    	battleActivity.startActionPhase();
    					}
    					else
    					{
        			    	battleActivity.startExecutePhase(); //The execute phase text has finished, time to execute!
    					}
    				}
    			};
    			// EaseCubicIn makes the banner speed up as it leaves toward x -128.
    			MoveModifier flyOutMod = new MoveModifier(0.35f, 64, -128, 203, 203, flyOutListener, EaseCubicIn.getInstance());
    			textSprite.registerEntityModifier(flyOutMod);    			
    		}
    	};
    	
    	// readyAnimation runs on each party member as the select banner starts, before it flies
    	// in.
    	if ("select".equals(text))
    	{
	    	for (BattleCharacter c : LoadedSave.getBattle().getParty())
	    	{
	    		c.readyAnimation();
	    	}
    	}
    	
    	// EaseCubicOut slows the banner as it arrives at x 64.
    	MoveModifier flyInMod = new MoveModifier(0.35f, 256, 64, 203, 203, flyInListener, EaseCubicOut.getInstance());
    	textSprite.registerEntityModifier(flyInMod); 	
    }
    /**
     * Starts a turn's selection: clears last turn's attacks, increments the turn counter (1 on the
     * first turn), resolves start-of-turn buffs, lets living party sprites take touches again and
     * starts a 0.1 s timer in which enemies and allies choose when ready. On turn 1 only, starting
     * buffs and underwater drowning are applied.
     */
    public void startActionPhase()
    {    	
    	//Clear the attacks for this round
    	LoadedSave.getBattle().setState("select");
    	// The battle state is set to "select" before anything else runs this turn.
    	LoadedSave.getBattle().getAttacksForThisTurn().clear();
    	
    	// The counter is incremented before the turn-1 checks below, so they see 1 on the first
    	// turn.
    	LoadedSave.getBattle().setTurnNumber(LoadedSave.getBattle().getTurnNumber()+1);
    	
    	// Counter state and final target are reset for the whole battle at the start of every
    	// selection.
    	LoadedSave.getBattle().resetCanCounter();
    	LoadedSave.getBattle().resetFinalTarget();
    	
    	// Party members are handled before enemies.
    	for (final BattleCharacter b : LoadedSave.getBattle().getParty())
    	{
    		b.turnlyReminder(battleActivity);
    		
    		// Party members with an AI get their attack count here; enemies get theirs below.
    		if(b.getAi() != null)
    		{
    			b.setNumberOfAttacksThisTurn(b.getAi().getNumberOfAttacks());
    		}
    		
    		// Start-of-turn buffs resolve for every party member, dead or alive.
    		b.resolveBuffsStartOfTurn(battleActivity);
    		
    		if (b.isAlive())
    		{
    			// Starting buffs are granted only on turn 1 and only to living members.
    			if(LoadedSave.getBattle().getTurnNumber() == 1)
    			{
    				for(Buff buff : b.getStartingBuffs())
    				{
    					b.gainBuff(buff, battleActivity);
    				}
    				
    				// In an underwater encounter, anyone without buff_scuba starts drowning on
    				// turn 1.
    				if(LoadedSave.getBattle().getEncounter().getUnderwater() && !b.hasBuff("buff_scuba"))
    				{
    					b.gainBuff(new DebuffDrowning(), battleActivity);
    				}
    				
    				// This runs inside the party loop, once for each living member, adding the
    				// encounter's achievements to the battle's collection.
    				LoadedSave.getBattle().getAchievementsToEarn().addAll(LoadedSave.getBattle().getEncounter().getAchievementsToEarn());
    				
    				for (BattleCharacter b2 : LoadedSave.getBattle().getEveryone())
    				{
    					// HP and MP text of everyone is refreshed after starting buffs may have
    					// changed them.
    					b2.updateHPMPText();
    				}
    			}
    			// Only living members become tappable again; dead ones stay unregistered.
    			battleScene.registerTouchArea(b.getSprite());
    		}
    	}
    	
    	// Enemies follow the party with the same turn-1 setup.
    	for (final BattleCharacter e : LoadedSave.getBattle().getEnemies())
    	{
    		e.turnlyReminder(battleActivity);

    		if(e.isAlive())
    		{		
    			if (LoadedSave.getBattle().getTurnNumber() == 1)
    			{				
        			// Enemies may have no starting buff list, so null is checked here; the party
        			// loop above reads the list directly.
        			if(e.getStartingBuffs() != null)
        			{
        				for(Buff buff : e.getStartingBuffs())
        				{
        					e.gainBuff(buff, battleActivity);
        				}
        			}
        			
        			// Enemies without buff_scuba start drowning in underwater encounters, as party
        			// members do.
        			if(LoadedSave.getBattle().getEncounter().getUnderwater() && !e.hasBuff("buff_scuba"))
        			{
        				e.gainBuff(new DebuffDrowning(), battleActivity);
        			}
    			}
				
				// Only living enemies get a fresh attack count, and their AI must be set since it
				// is read without a check.
				e.setNumberOfAttacksThisTurn(e.getAi().getNumberOfAttacks());
    		}
    		
			// Start-of-turn buffs resolve for every enemy, dead or alive.
			e.resolveBuffsStartOfTurn(battleActivity);
    	}

    	//setup timer for AI    	
    	attackTimerCurrentTime = 0.0;
    	// Selection clock: every 0.1 s it adds 0.1, lets each enemy or ally ready at that moment
    	// choose, and stops once it reaches 16.0, about 160 ticks later. If the battle has been
    	// cleared from LoadedSave it unregisters at once.
    	this.timer = new TimerHandler(0.1f, new ITimerCallback()
    	{
    		@Override
    		public void onTimePassed(final TimerHandler pTimerHandler)
    		{
    	    	// The battle can be cleared from LoadedSave when this activity leaves, and the
    	    	// timer must then stop.
    	    	if(LoadedSave.getBattle() != null)
    	    	{
        			//Increment attack timer current time
        			battleActivity.setAttackTimerCurrentTime(battleActivity.getAttackTimerCurrentTime() + 0.1);
        			
    				// Enemies choose before allies on each tick.
    				for (BattleCharacter e : LoadedSave.getBattle().getEnemies())
    				{
    					if(e.enemyAttackReady(battleActivity.getAttackTimerCurrentTime()))
    					{
    						e.enemyChooseAction(battleActivity);
    					}
    				}
    				
    				for (BattleCharacter a : LoadedSave.getBattle().getAllies())
    				{
    					//Have allies choose their actions too
    					if (a.enemyAttackReady(battleActivity.getAttackTimerCurrentTime()))
    					{
    						a.enemyChooseAction(battleActivity);	    						
    					}
    				}
    				
    		    	//Stop the timer once it reaches 16.0
    				if (battleActivity.getAttackTimerCurrentTime() >= 16.0)
    				{
    					// Reaching 16.0 only stops the clock; the phase continues until the
    					// execute button is tapped.
    					BattleActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
    				}
    				else
    				{
    					pTimerHandler.reset();
    				}
    	    	}
    	    	else
    	    	{
    	    		BattleActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);    	    		
    	    	}
    		}
    	});

    	// The clock runs during the whole selection, including while menus are open.
    	mEngine.registerUpdateHandler(timer);
    	
    	// Shows the execute button when the party is ready, or on turn 1 of a postemptive
    	// encounter goes straight to execution.
    	showReadyButton();	
    }
    
    
    /**
     * Replaces the banner in tempSprites slot 3 with a new one showing message, built on the
     * update thread. Slot 3 is shared by phase banners, menu titles, attack names and battle
     * messages, so each call hides the previous text; setPauseTimer removes it through
     * clearTopMessage.
     */
    public void postTopMessage(final String message)
    {
    	battleActivity.runOnUpdateThread(new Runnable()
    	{
    		public void run()
    		{
    			// An existing banner is detached and dropped before the new one takes the slot.
    			if(tempSprites.get(3) != null)
    			{
    				battleScene.detachChild(tempSprites.get(3));
    				tempSprites.remove(3);
    				
				        	ButtonSpriteWithText text = new ButtonSpriteWithText(0, 0, 256, 20,
				        			backgroundTextureMap.get("button"), backgroundTextureMap.get("button"),
				        			mEngine.getVertexBufferObjectManager(),
				        			message, fontMap.get("black12"));
				
				        	text.setZIndex(Integer.MAX_VALUE);
				        	tempSprites.put(3, text);    	        	
				        	battleScene.attachChild(text);					
    	        	
    			}
    			else
    			{
    	        	ButtonSpriteWithText text = new ButtonSpriteWithText(0, 0, 256, 20,
    	        			backgroundTextureMap.get("button"), backgroundTextureMap.get("button"),
    	        			mEngine.getVertexBufferObjectManager(),
    	        			message, fontMap.get("black12"));

    	        	text.setZIndex(Integer.MAX_VALUE);
    	        	tempSprites.put(3, text);    	        	
    	        	battleScene.attachChild(text);
    			}
    		}
    	});
    }
    /**
     * Detaches and forgets the slot 3 banner on the update thread; when the slot is empty nothing
     * is queued.
     */
    public void clearTopMessage()
	{
    	if(tempSprites.get(3) != null)
    	{
    		battleActivity.runOnUpdateThread(new Runnable()
        	{
    			public void run()
    			{
		        	battleScene.detachChild(tempSprites.get(3));
		        	tempSprites.remove(3);
    			}
    		});        		        	
    	}
	}	
    
    /**
     * Opens the action list for a tapped party member ("0", "1" or "2"). It sets paused, which
     * stops further sprite taps, removes the execute button and every party touch area, then shows
     * a non-cancelable dialog on the UI thread whose choice goes to select(). Each path out ends
     * in closeMenu, which undoes this.
     */
    public void menu(String clickedId)
    {
    	SoundFxPlayer.select();

    	// paused blocks other party sprites from opening menus, and the victory timer also waits
    	// while it is set.
    	paused = true;
    	// executeReady is cleared because the button is removed; showReadyButton sets it again on
    	// close.
    	executeReady = false;
    	
    	//Detach the execute button
    	battleActivity.runOnUpdateThread( new Runnable()
		{
			public void run()
			{
		    	battleScene.detachChild(tempSprites.get(5));
		    	battleScene.unregisterTouchArea(tempSprites.get(5));
		    	tempSprites.remove(5);
			}
		});
    	
    	
    	// All party touch areas go, so the only input left is the dialog and whatever overlay
    	// follows it.
    	unregisterPartyTouch();
    	
    	// The clicked id is turned back into the character so the dialog and later callbacks use
    	// the same object.
    	selectedCharacter = LoadedSave.getBattle().getCharacterById(clickedId);

    	// Android dialogs must be built on the UI thread.
    	runOnUiThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(battleActivity);
    	    	dialogBuilder.setTitle(selectedCharacter.getName());
    	    	// Non-cancelable, so the player has to pick an item; a Back entry leads to
    	    	// closeMenu through select().
    	    	dialogBuilder.setCancelable(false);
    	    	
    	    	// Menu labels come from the character, so which options appear depends on its
    	    	// state; select() dispatches by the same labels.
    	    	String[] types = selectedCharacter.getMenuOptions();
    	    	    	    	    
    	    	dialogBuilder.setItems(types, new DialogInterface.OnClickListener()
    	    	{
    	    		@Override
    	    		public void onClick(DialogInterface dialog, int which)
    	    		{
    	    			dialog.dismiss();
    	    			battleActivity.select(selectedCharacter, which);    	    			
    	    		}
    	    	});
    	    	
    	    	dialogBuilder.show();
    		}
    	});
    }
    
    /**
     * Undoes menu(): clears the menu flags, makes living party members tappable again and checks
     * once more whether the execute button should appear.
     */
    public void closeMenu()
    {
		paused = false;
		invPaused = false;
		moving = false;
		confirmMove = false;
		
		for (BattleCharacter p : LoadedSave.getBattle().getParty())
		{
			if(p.isAlive())
			{
				battleScene.registerTouchArea(p.getSprite());
			}
		}
		
		showReadyButton();
    }
	/**
	 * On turn 1 of a postemptive encounter the player gets no selection, so the execute banner
	 * starts right away. Otherwise, once isPartyReady is true, an execute button goes into slot 5;
	 * tapping it removes the button and starts the execute banner. When the party is not ready
	 * nothing is shown.
	 */
	private void showReadyButton()
	{
		if (LoadedSave.getBattle().getEncounter().isPostemptiveStrike() && LoadedSave.getBattle().getTurnNumber()==1)
		{
			battleActivity.startPhaseText("execute");
		}
		else
		{
			// The button only appears once isPartyReady reports every member ready.
			if (LoadedSave.getBattle().isPartyReady())
			{
				executeReady = true;

		    	// Drawn at 102, 288 over the bottom panel.
		    	Sprite executeButtonSprite = new Sprite(102, 288, backgroundTextureMap.get("executebutton"), mEngine.getVertexBufferObjectManager())
				{				
					@Override
					public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY )
					{    		
						// Only the release counts as a tap.
						if( pSceneTouchEvent.isActionUp() )
						{              
							//Remove the execute button
							battleActivity.runOnUpdateThread( new Runnable()
							{
								@Override
								public void run()
								{
									battleScene.detachChild(tempSprites.get(5));
									battleScene.unregisterTouchArea(tempSprites.get(5));
									tempSprites.remove(5);
								}
							});
							
							//Move on to the execute phase text						
							battleActivity.startPhaseText("execute");
						}
			    		
						return true;
					}
				};
				executeButtonSprite.setZIndex(Integer.MAX_VALUE);
				battleScene.attachChild(executeButtonSprite);
				battleScene.registerTouchArea(executeButtonSprite);
				tempSprites.put(5, executeButtonSprite);
			}
		}
	}
    
    /**
     * Dispatches a menu choice by its label. Each of the three limit-break names opens the
     * limit-break target grid; any label not listed, such as "Back", just closes the menu. Sounds
     * play first: cancel for "Back", select for everything else.
     */
    public void select(BattleCharacter b, int selection)
    {
    	// The label is looked up from the index the dialog reported, using the same option list
    	// the dialog showed.
    	String selectionText = b.getMenuOptionFromInt(selection);

    	//sound
    	if ("Back".equals(selectionText))
    	{
    		SoundFxPlayer.cancel();
    	}
    	else
    	{
    		SoundFxPlayer.select();
    	}
    	
    	if ("Attack".equals(selectionText))
    	{
    		selectAttack(b);
    	}
    	else if ("THUNDERBLAST".equals(selectionText) ||
    			"TREBUCHET".equals(selectionText) ||
    			"STAR SHOWER".equals(selectionText))
    	{
    		// THUNDERBLAST, TREBUCHET and STAR SHOWER share one handler; selectLimitBreak picks
    		// the banner from the character id.
    		selectLimitBreak(b);
    	}
    	else if ("Skills".equals(selectionText))
    	{
    		selectSkills(b);
    	}
    	else if ("Repeat".equals(selectionText))
    	{
    		selectRepeat(b);
    	}
    	else if ("Move".equals(selectionText))
    	{
    		selectMove(b);
    	}    	
    	else if ("No Move".equals(selectionText))
    	{
    		selectNoMove(b);
    	}    	
    	else if ("Defend".equals(selectionText))
    	{
    		selectDefend(b);
    	}
    	else if ("Item".equals(selectionText))
    	{
    		selectItem(b);
    	}
    	else if ("Status".equals(selectionText))
    	{
    		selectStatus(b);
    	}
    	else if ("Run".equals(selectionText))
    	{
    		selectRun(b);
    	}
    	else if ("Re-Select".equals(selectionText))
    	{
    		selectReChoose(b);
    	}
    	else
    	{
    		//Just close the menu if we pressed back
    		closeMenu();
    	}   	
    	
    }
    
    /**
     * Get all of the tiles in range, and for each, call the version of this
     * method that takes two arguments
     */
    public void selectedArea(Range range, Integer startX, Integer startY)
    {
		// getPositionsInRange returns every cell the range covers from startX, startY, and each
		// cell gets the highlight flash.
		List<BattlePosition> positions = Battle.getPositionsInRange(range, startX, startY); 
		    		
		for(BattlePosition pos : positions)
		{
			selectedArea(pos.getBattleCoordX(), pos.getBattleCoordY());  
		}
    }    
    
    /**
     * Plays a flash on one grid cell: a sprite attached to the tile runs frames 1 to 6, flips,
     * runs back from 5 to 0 and is then detached. The two zero-distance MoveXModifiers last 0.36 s
     * each only to time the halves, matching six 60 ms frames. Trackie battles skip the flash.
     */
    public void selectedArea(final Integer xpos, final Integer ypos)
    {
    	//No selection animation in trackie battles
    	if(!LoadedSave.getBattle().getTrackieBattle())
    	{	
    		// The sprite is placed at 12, 12 inside the tile and doubled in size, partly
    		// transparent.
    		final AnimatedSprite selectedSprite = new AnimatedSprite(12, 12, characterTextureMap.get("selected"), mEngine.getVertexBufferObjectManager());
    		selectedSprite.setScale(2, 2);
    		selectedSprite.setAlpha(0.67f);
    		selectedSprite.setZIndex(Integer.MAX_VALUE);
    		
    		((BattleTile)((SparseArray<BattleTile>)LoadedSave.getBattle().getBattleTiles().get(ypos.intValue())).get(xpos.intValue())).getTileSprite().attachChild(selectedSprite);
    		
    		// Starting the modifier starts the forward frames; finishing it starts the reverse
    		// half.
    		IEntityModifier.IEntityModifierListener animateListener0 = new IEntityModifier.IEntityModifierListener()
    		{
    			@Override
    			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    			{
    				selectedSprite.animate( new AnimationData(new long[] {60, 60, 60, 60, 60, 60}, new int[] {1, 2, 3, 4, 5, 6}, 0));
    			}

    			@Override
    			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    			{
    				// Flipping on both axes makes the reverse half play as a mirror of the first.
    				selectedSprite.setFlipped(true, true);

    				// The final frame lasts 1000 ms, longer than the 0.36 s modifier, so the
    				// sprite is detached while that frame is still showing.
    				IEntityModifier.IEntityModifierListener animateListener1 = new IEntityModifier.IEntityModifierListener()
    				{
    					@Override
    					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    					{
    						selectedSprite.animate( new AnimationData(new long[] {60, 60, 60, 60, 60, 1000}, new int[] {5, 4, 3, 2, 1, 0}, 0));
    					}

    					@Override
    					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    					{
    		    			battleActivity.runOnUpdateThread(new Runnable()
    		    			{
    		    				public void run()
    		    				{
    		    					((BattleTile)((SparseArray<BattleTile>)LoadedSave.getBattle().getBattleTiles().get(ypos.intValue())).get(xpos.intValue())).getTileSprite().detachChild(selectedSprite);
    		    				}
    		    			});		        		        	
    					}
    				};

    				// Same zero-distance timing trick for the second half.
    				selectedSprite.registerEntityModifier(new MoveXModifier(0.36f, selectedSprite.getX(), selectedSprite.getX(), animateListener1));
    			}
    		};

    		selectedSprite.registerEntityModifier(new MoveXModifier(0.36f, selectedSprite.getX(), selectedSprite.getX(), animateListener0));
    	}
    }


	/**
	 * Shows the target grid overlay and a back button on the UI thread. Tapping a cell that holds
	 * any character locks in a normal attack on it; tapping an empty cell does nothing, so the
	 * overlay stays until a character is hit or Back is pressed.
	 */
	public void selectAttack(BattleCharacter bc) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The overlay is drawn at 64, 96 and doubled in size, but touch positions arrive
				// in its unscaled local space, so every 25 local pixels is one grid cell.
				Sprite overlaySprite = new Sprite(64f, 96f, backgroundTextureMap.get("overlay"), mEngine.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.isActionUp()) {
							// Cells count from 1: a tap at local 60, 10 gives 60/25 + 1 = 3.4 and
							// 10/25 + 1 = 1.4, so column 3, row 1.
							Integer xCoord = (int) (pTouchAreaLocalX / 25f + 1f), yCoord = (int) (pTouchAreaLocalY / 25f + 1f);
							BattleCharacter target = LoadedSave.getBattle().getBattleCharacterAt(xCoord, yCoord);
							// Only cells with a character are accepted.
							if (target != null) {
								// The overlay stops taking touches right away; detaching waits for
								// the update thread.
								battleScene.unregisterTouchArea(tempSprites.get(2));
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.clearTopMessage();
										battleScene.detachChild(tempSprites.get(2));
										battleScene.detachChild(tempSprites.get(4));
										battleScene.unregisterTouchArea(tempSprites.get(2));
										battleScene.unregisterTouchArea(tempSprites.get(4));
										tempSprites.remove(2);
										tempSprites.remove(4);
									}
								});
								// The attack is handed to the character before closeMenu restores
								// party touches.
								SoundFxPlayer.select();
								// The character records the chosen target with its normal attack.
								bc.selectAttack(battleActivity, target);
								battleActivity.closeMenu();
							}
						}
						return true;
					}
				};
				// Scale 2 around the center makes the overlay match the drawn grid.
				overlaySprite.setScale(2f, 2f);
				overlaySprite.setZIndex(Integer.MAX_VALUE);
				// Slot 2 is the target overlay and slot 4 the back button; every selection overlay
				// uses these two slots and removes both on exit.
				tempSprites.put(2, overlaySprite);
				Sprite backButtonSprite = new Sprite(232f, 288f, backgroundTextureMap.get("backbutton"), mEngine.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.isActionUp()) {
							battleActivity.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									battleActivity.clearTopMessage();
									battleScene.detachChild(tempSprites.get(2));
									battleScene.detachChild(tempSprites.get(4));
									battleScene.unregisterTouchArea(tempSprites.get(2));
									battleScene.unregisterTouchArea(tempSprites.get(4));
									tempSprites.remove(2);
									tempSprites.remove(4);
								}
							});
							SoundFxPlayer.cancel();
							battleActivity.closeMenu();
						}
						return true;
					}
				};
				// The back button sits at 232, 288 in the bottom-right corner.
				battleScene.attachChild(backButtonSprite);
				battleScene.registerTouchArea(backButtonSprite);
				tempSprites.put(4, backButtonSprite);
				battleScene.attachChild(overlaySprite);
				// The mode is named in the slot 3 banner.
				battleActivity.postTopMessage("Attack");
				// The overlay's touch area is registered last, after both sprites are attached.
				battleScene.registerTouchArea(overlaySprite);
			}
		});
	}

	/**
	 * Same flow as selectAttack, but the chosen target goes to the character's selectLimitBreak
	 * and the banner names the break by id: "0" THUNDERBLAST, "1" TREBUCHET and anything else STAR
	 * SHOWER.
	 */
	public void selectLimitBreak(BattleCharacter bc) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Sprite overlaySprite = new Sprite(64f, 96f, backgroundTextureMap.get("overlay"), mEngine.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.isActionUp()) {
							Integer xCoord = (int) (pTouchAreaLocalX / 25f + 1f), yCoord = (int) (pTouchAreaLocalY / 25f + 1f);
							BattleCharacter target = LoadedSave.getBattle().getBattleCharacterAt(xCoord, yCoord);
							// As with normal attacks, empty cells are ignored.
							if (target != null) {
								battleScene.unregisterTouchArea(tempSprites.get(2));
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.clearTopMessage();
										battleScene.detachChild(tempSprites.get(2));
										battleScene.detachChild(tempSprites.get(4));
										battleScene.unregisterTouchArea(tempSprites.get(2));
										battleScene.unregisterTouchArea(tempSprites.get(4));
										tempSprites.remove(2);
										tempSprites.remove(4);
									}
								});
								SoundFxPlayer.select();
								// The limit break is recorded against the tapped character.
								bc.selectLimitBreak(battleActivity, target);
								battleActivity.closeMenu();
							}
						}
						return true;
					}
				};
				overlaySprite.setScale(2f, 2f);
				overlaySprite.setZIndex(Integer.MAX_VALUE);
				tempSprites.put(2, overlaySprite);
				Sprite backButtonSprite = new Sprite(232f, 288f, backgroundTextureMap.get("backbutton"), mEngine.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.isActionUp()) {
							battleActivity.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									battleActivity.clearTopMessage();
									battleScene.detachChild(tempSprites.get(2));
									battleScene.detachChild(tempSprites.get(4));
									battleScene.unregisterTouchArea(tempSprites.get(2));
									battleScene.unregisterTouchArea(tempSprites.get(4));
									tempSprites.remove(2);
									tempSprites.remove(4);
								}
							});
							SoundFxPlayer.cancel();
							battleActivity.closeMenu();
						}
						return true;
					}
				};
				battleScene.attachChild(backButtonSprite);
				battleScene.registerTouchArea(backButtonSprite);
				tempSprites.put(4, backButtonSprite);
				battleScene.attachChild(overlaySprite);
				// the limit break name depends on the character
				if ("0".equals(bc.getId())) {
					// The banner follows the id, not the menu label that was picked.
					battleActivity.postTopMessage("THUNDERBLAST");
				} else if ("1".equals(bc.getId())) {
					battleActivity.postTopMessage("TREBUCHET");
				} else {
					battleActivity.postTopMessage("STAR SHOWER");
				}
				battleScene.registerTouchArea(overlaySprite);
			}
		});
	}

	/**
	 * Delegates to the character's selectRepeat and returns to the battle.
	 */
	public void selectRepeat(BattleCharacter bc) {
		bc.selectRepeat(battleActivity);
		closeMenu();
	}

	/**
	 * Lists skills in a dialog: attacks are copied, sorted with AttackManager's comparator, hidden
	 * ones dropped and an AtkDummy appended last. SpellArrayAdapter draws the rows from
	 * selectedAttacks and their names; the dialog's own click handler only dismisses it.
	 * skillFromMenu is the method that takes a chosen skill on to targeting.
	 */
	public void selectSkills(BattleCharacter bc) {
		selectedCharacter = bc;

		// A copy of the attack map's values is sorted, so the character's own map is left as it
		// was.
		List<Attack> selectable = new ArrayList<Attack>(selectedCharacter.getAttacks().values());
		Collections.sort(selectable, AttackManager.newAttackComparatorInstance(selectable, selectedCharacter));

		selectedAttacks = new ArrayList<Attack>();
		for (Attack atk : selectable) {
			if (!atk.hideInMenu()) {
				selectedAttacks.add(atk);
			}
		}

		// The dummy entry is always the last row.
		selectedAttacks.add(new AtkDummy());

		// The dialog is built on the UI thread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(battleActivity);
				// The title shows current and maximum MP, for example "Skills MP: 12 / 30".
				builder.setTitle("Skills" + " MP: " + selectedCharacter.getCurrentMP() + " / " + selectedCharacter.getMaxMP());
				builder.setCancelable(false);

				List<String> resists = new ArrayList<String>();
				for (Attack atk : selectedAttacks) {
					resists.add(atk.getName());
				}

				// Names are passed alongside the attacks in the same order, so row i shows
				// selectedAttacks.get(i).
				ListAdapter adapter = new SpellArrayAdapter(battleActivity, selectedAttacks, resists, selectedCharacter, true);

				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// The dialog is kept in alert so it can be reached from elsewhere while open.
				alert = builder.create();
				alert.show();
			}});
	}

	/**
	 * Self-target skills are chosen on the user's own cell with no overlay. Other skills show the
	 * grid: on-target skills need a character in the tapped cell, while ground skills accept any
	 * cell and pass a null target with the tapped coordinates. The target, user and skill are
	 * final so the touch handler can use them.
	 */
	public void skillFromMenu(final Attack selectedAttack, final BattleCharacter bc) {
		// Self-targeting skills skip the grid and target the user on its own cell.
		if (selectedAttack.getRange().getSelfTarget()) {
			bc.selectSkill(battleActivity, selectedAttack, bc, bc.getBattleCoordX(), bc.getBattleCoordY());
			battleActivity.closeMenu();
		}
		else {
			// The grid overlay and back button follow the same slot 2 and slot 4 layout as
			// selectAttack.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Sprite overlaySprite = new Sprite(64f, 96f, backgroundTextureMap.get("overlay"), mEngine.getVertexBufferObjectManager()) {
						@Override
						public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()) {
								Integer xCoord = (int) (pTouchAreaLocalX / 25f + 1f), yCoord = (int) (pTouchAreaLocalY / 25f + 1f);
								BattleCharacter target = LoadedSave.getBattle().getBattleCharacterAt(xCoord, yCoord);
								// On-target skills need a character in the cell; an empty tap does
								// nothing.
								if (target != null && selectedAttack.getRange().getOnTarget()) {
									battleScene.unregisterTouchArea(tempSprites.get(2));
									battleActivity.runOnUpdateThread(new Runnable() {
										@Override
										public void run() {
											battleActivity.clearTopMessage();
											battleScene.detachChild(tempSprites.get(2));
											battleScene.detachChild(tempSprites.get(4));
											battleScene.unregisterTouchArea(tempSprites.get(2));
											battleScene.unregisterTouchArea(tempSprites.get(4));
											tempSprites.remove(2);
											tempSprites.remove(4);
										}
									});
									bc.selectSkill(battleActivity, selectedAttack, target, target.getBattleCoordX(), target.getBattleCoordY());
									battleActivity.closeMenu();
								}
								// Ground skills accept any cell, empty or not, and clear slots 2
								// and 4 the same way.
								if (!selectedAttack.getRange().getOnTarget()) {
									battleScene.unregisterTouchArea(tempSprites.get(2));
									battleActivity.runOnUpdateThread(new Runnable() {
										@Override
										public void run() {
											battleActivity.clearTopMessage();
											battleScene.detachChild(tempSprites.get(2));
											battleScene.detachChild(tempSprites.get(4));
											battleScene.unregisterTouchArea(tempSprites.get(2));
											battleScene.unregisterTouchArea(tempSprites.get(4));
											tempSprites.remove(2);
											tempSprites.remove(4);
										}
									});
									SoundFxPlayer.select();
									// A null target with the tapped coordinates is how a
									// ground-targeted skill is recorded.
									bc.selectSkill(battleActivity, selectedAttack, null, xCoord, yCoord);
									battleActivity.closeMenu();
								}
							}
							return true;
						}
					};
					overlaySprite.setScale(2f, 2f);
					overlaySprite.setZIndex(Integer.MAX_VALUE);
					tempSprites.put(2, overlaySprite);
					Sprite backButtonSprite = new Sprite(232f, 288f, backgroundTextureMap.get("backbutton"), mEngine.getVertexBufferObjectManager()) {
						@Override
						public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionUp()) {
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.clearTopMessage();
										battleScene.detachChild(tempSprites.get(2));
										battleScene.detachChild(tempSprites.get(4));
										battleScene.unregisterTouchArea(tempSprites.get(2));
										battleScene.unregisterTouchArea(tempSprites.get(4));
										tempSprites.remove(2);
										tempSprites.remove(4);
									}
								});
								SoundFxPlayer.cancel();
								battleActivity.closeMenu();
							}
							return true;
						}
					};
					battleScene.attachChild(backButtonSprite);
					battleScene.registerTouchArea(backButtonSprite);
					tempSprites.put(4, backButtonSprite);
					battleScene.attachChild(overlaySprite);
					battleActivity.postTopMessage(selectedAttack.getName());
					battleScene.registerTouchArea(overlaySprite);
				}
			});
		}
	}


    /**
     * Lets the player draw a move path by dragging on the grid. movesToSelect starts with the
     * character's own cell; pressing on the path's last cell sets moving, and dragging onto an
     * adjacent new cell pushes it with a marker, turning the previous marker into an arrow.
     * Releasing sets the banner to "OK?" and confirmMove; a later tap on the last cell commits the
     * path and closes the menu.
     */
    public void selectMove(final BattleCharacter character) {
        // Built on the UI thread like the other overlays.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This overlay reacts to down, move and up events, not only releases, to follow a
                // drag.
                Sprite temp = new Sprite(64, 96, backgroundTextureMap.get("overlay"), mEngine.getVertexBufferObjectManager()) {
                    @Override
                    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                        // Map the touch position to a cell of the 5x5 battle grid
                        Integer xCoord = (int) ((pTouchAreaLocalX / 25) + 1);
                        // Cells count from 1 at 25 local pixels per cell, as in selectAttack.
                        Integer yCoord = (int) ((pTouchAreaLocalY / 25) + 1);

                        // Coordinates are clamped to 1 to 5, so drags past the overlay edge stay
                        // on the nearest border cell; local x 140 gives 6 and becomes 5.
                        if (yCoord > 5) {
                            yCoord = 5;
                        }

                        if (yCoord < 1) {
                            yCoord = 1;
                        }

                        if (xCoord > 5) {
                            xCoord = 5;
                        }

                        if (xCoord < 1) {
                            xCoord = 1;
                        }

                        // prev is the path's last cell and is never null, since the stack always
                        // holds at least the start cell.
                        BattlePosition prev = movesToSelect.peek();
                        // A drag only starts on the path's end, so the path stays connected.
                        if (pSceneTouchEvent.isActionDown() && xCoord.equals(prev.getBattleCoordX()) && yCoord.equals(prev.getBattleCoordY())) {
                            battleActivity.setMoving(true);
                        }

                        // While dragging, each new cell is checked against the end of the path.
                        if (pSceneTouchEvent.isActionMove() && battleActivity.getMoving()) {
                            if (!(xCoord.equals(prev.getBattleCoordX())) || !(yCoord.equals(prev.getBattleCoordY()))) {
                                // Only cells at distance 1 from prev are added, and cells already
                                // in the path are skipped, so the path cannot revisit a cell.
                                if (Battle.getDistanceBetweenTwoPositions(xCoord, yCoord, prev.getBattleCoordX(), prev.getBattleCoordY()).equals(1)) {
                                    boolean alreadyIn = false;

                                    // The whole stack is scanned, from the start cell to the last
                                    // one added.
                                    for (BattlePosition stack : movesToSelect) {
                                        if (xCoord.equals(stack.getBattleCoordX()) && yCoord.equals(stack.getBattleCoordY())) {
                                            alreadyIn = true;
                                            break;
                                        }
                                    }

                                    if (!alreadyIn) {
                                        // Markers are placed 15 and 45 pixels into the cell:
                                        // column 1 row 1 gives x 15, y 45.
                                        final AnimatedSprite newPosition = new AnimatedSprite(((xCoord - 1) * 51) + 15, ((yCoord - 1) * 51) + 45, characterTextureMap.get("moveselect"), mEngine.getVertexBufferObjectManager());
                                        // new int[1] is {0}, so a new marker shows frame 0 until a
                                        // later cell is added after it.
                                        newPosition.animate(new long[] {1000}, new int[1]);
                                        newPosition.setZIndex(Integer.MAX_VALUE - 2);
                                        battleScene.attachChild(newPosition);
                                        // The previous marker switches to the frame
                                        // getAnimationFromCoordChange picks for the step from prev
                                        // to the new cell.
                                        prev.getIcon().animate(new long[] {1000}, new int[] {BattlePosition.getAnimationFromCoordChange(prev.getBattleCoordX(), prev.getBattleCoordY(), xCoord, yCoord)});
                                        // The new cell becomes the path's end.
                                        movesToSelect.push(new BattlePosition(xCoord, yCoord, newPosition));
                                    }
                                }
                            }
                        }

                        // On release, two cases: when confirmMove is set, a tap on the path's end
                        // commits the path; otherwise, if a drag was in progress, one last
                        // adjacent empty cell may be added and the banner asks "OK?".
                        if (pSceneTouchEvent.isActionUp()) {
                            SoundFxPlayer.select();
                            // A confirmed tap anywhere other than the path's end does not commit.
                            if (confirmMove) {
                                // Committing requires the tap to land on the last cell of the
                                // path.
                                if (xCoord.equals(prev.getBattleCoordX()) && yCoord.equals(prev.getBattleCoordY())) {
                                    // The overlay stops taking touches before the update thread
                                    // detaches it.
                                    battleScene.unregisterTouchArea(tempSprites.get(2));
                                    battleActivity.runOnUpdateThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            battleActivity.clearTopMessage();
                                            battleScene.detachChild(tempSprites.get(2));
                                            battleScene.detachChild(tempSprites.get(4));

                                            battleScene.unregisterTouchArea(tempSprites.get(2));
                                            battleScene.unregisterTouchArea(tempSprites.get(4));

                                            tempSprites.remove(2);
                                            tempSprites.remove(4);

                                        }
                                    });

                                    // Marker icons are removed from the scene, while the positions
                                    // stay in the stack passed to the character.
                                    for (final BattlePosition stack : movesToSelect) {
                                        battleActivity.runOnUpdateThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                battleScene.detachChild(stack.getIcon());
                                            }
                                        });
                                    }

                                    // The character gets the whole stack, start cell at the bottom
                                    // and destination on top.
                                    character.selectMove(movesToSelect, battleActivity);
                                    closeMenu();
                                }

                                if (xCoord.equals(character.getBattleCoordX())) {
                                    if (yCoord.equals(character.getBattleCoordY())) {

                                    }
                                }
                            } else if (battleActivity.getMoving()) {
                                // The drag ends on release, whether or not a cell is added.
                                battleActivity.setMoving(false);
                                // The release cell is only added when it differs from the path's
                                // end.
                                if (!(xCoord.equals(prev.getBattleCoordX())) || !(yCoord.equals(prev.getBattleCoordY()))) {
                                    if (Battle.getDistanceBetweenTwoPositions(xCoord, yCoord, prev.getBattleCoordX(), prev.getBattleCoordY()).equals(1)) {
                                        boolean alreadyIn = false;

                                        for (BattlePosition stack : movesToSelect) {
                                            if (xCoord.equals(stack.getBattleCoordX()) && yCoord.equals(stack.getBattleCoordY())) {
                                                alreadyIn = true;
                                                break;
                                            }
                                        }

                                        // The release branch also checks the cell for a character.
                                        BattleCharacter temp = LoadedSave.getBattle().getBattleCharacterAt(xCoord, yCoord);

                                        // Unlike the drag branch, this branch refuses a cell held
                                        // by another character.
                                        if (temp == null) {
                                            if (!alreadyIn) {
                                                final AnimatedSprite newPosition = new AnimatedSprite(((xCoord - 1) * 51) + 15, ((yCoord - 1) * 51) + 45, characterTextureMap.get("moveselect"), mEngine.getVertexBufferObjectManager());
                                                newPosition.setZIndex(Integer.MAX_VALUE - 2);
                                                battleScene.attachChild(newPosition);
                                                movesToSelect.push(new BattlePosition(xCoord, yCoord, newPosition));
                                            }
                                        }
                                    }
                                } else {
                                    movesToSelect.isEmpty();
                                }
                                ((ButtonSpriteWithText) tempSprites.get(3)).setText("OK?");
                                // After any drag release the move awaits confirmation, so the next
                                // release on the path's end commits it.
                                battleActivity.setConfirmMove(true);
                            }
                        }

                        return true;
                    }

                    private void resetMove(BattleCharacter character) {
                        ((ButtonSpriteWithText)tempSprites.get(3)).setText("Move");
                        battleActivity.setMoving(false);
                        battleActivity.setConfirmMove(false);
                        for (final BattlePosition stack : movesToSelect) {
                            battleActivity.runOnUpdateThread(new Runnable() {
                                @Override
                                public void run() {
                                    battleScene.detachChild(stack.getIcon());
                                }
                            });
                        }
                        movesToSelect.clear();
                        AnimatedSprite newPosition = new AnimatedSprite(((character.getBattleCoordX() - 1) * 51) + 15, ((character.getBattleCoordY() - 1) * 51) + 45, characterTextureMap.get("moveselect"), mEngine.getVertexBufferObjectManager());
                        newPosition.animate(new long[] {1000}, new int[1]);
                        newPosition.setZIndex(Integer.MAX_VALUE - 2);
                        battleScene.attachChild(newPosition);
                        movesToSelect.push(new BattlePosition(character.getBattleCoordX(), character.getBattleCoordY(), newPosition));
                    }
                };
                // Scaled to 2 like the other overlays so touch maths matches.
                temp.setScale(2, 2);
                temp.setZIndex(Integer.MAX_VALUE);
                // The move overlay takes slot 2.
                tempSprites.put(2, temp);

                // Back removes every path marker, the overlay and the back button, then closes the
                // menu without recording a move.
                Sprite back = new Sprite(232, 288, backgroundTextureMap.get("backbutton"), mEngine.getVertexBufferObjectManager()) {
                    @Override
                    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                        if (pSceneTouchEvent.isActionUp()) {
                            battleActivity.runOnUpdateThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The stack is checked because this runs later on the update
                                    // thread.
                                    if (movesToSelect != null) {
                                        if (!movesToSelect.isEmpty()) {
                                            for (final BattlePosition stack : movesToSelect) {
                                                battleActivity.runOnUpdateThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        battleScene.detachChild(stack.getIcon());
                                                    }
                                                });
                                            }
                                        }
                                    }
                                    battleActivity.clearTopMessage();
                                    battleScene.detachChild(tempSprites.get(2));
                                    battleScene.detachChild(tempSprites.get(4));

                                    battleScene.unregisterTouchArea(tempSprites.get(2));
                                    battleScene.unregisterTouchArea(tempSprites.get(4));

                                    tempSprites.remove(2);
                                    tempSprites.remove(4);

                                }
                            });
                            // The sound and closeMenu run at once; the cleanup is queued.
                            SoundFxPlayer.cancel();
                            battleActivity.closeMenu();
                        }
                        return true;
                    }
                };
                // The back button takes slot 4.
                battleScene.attachChild(back);
                battleScene.registerTouchArea(back);
                tempSprites.put(4, back);

                battleScene.attachChild(temp);
                // The banner starts as "Move" and changes to "OK?" after a drag.
                battleActivity.postTopMessage("Move");
                battleScene.registerTouchArea(temp);
                // A fresh stack each time, seeded with the character's own cell below, so an older
                // path never carries over.
                movesToSelect = new Stack<>();

                // The start marker uses the same 15, 45 placement inside the character's cell.
                final AnimatedSprite newPosition = new AnimatedSprite(((character.getBattleCoordX() - 1) * 51) + 15, ((character.getBattleCoordY() - 1) * 51) + 45, characterTextureMap.get("moveselect"), mEngine.getVertexBufferObjectManager());
                newPosition.animate(new long[] {1000}, new int[1]);
                newPosition.setZIndex(Integer.MAX_VALUE - 2);
                battleScene.attachChild(newPosition);
                movesToSelect.push(new BattlePosition(character.getBattleCoordX(), character.getBattleCoordY(), newPosition));
            }
        });
    }

    /**
     * Advances to the next attack selection only when the current selection already has an attack
     * chosen; otherwise it just closes the menu.
     */
    public void selectNoMove(BattleCharacter character) {
        if (character.getSelectedAttacksThisTurn().get(character.getAttackNumberSelection()).getSelectedAttack() != null) {
            character.incrementSelectedAttack();
        }
        closeMenu();
    }

    /**
     * The character records the defend choice and the menu closes.
     */
    public void selectDefend(BattleCharacter character) {
        character.selectDefend(battleActivity);
        closeMenu();
    }

    /**
     * Rebuilds the item menu after a dialog: the old menu scene is hidden at once, then on the
     * update thread it is detached, disposed and nulled before selectItem builds a new one.
     * invPaused is cleared so the new menu accepts clicks.
     */
    public void reinventory(final BattleCharacter character) {
        invPaused = false;
        // Hiding first keeps the old menu from showing until the update thread tears it down.
        menuScene.setVisible(false);
        battleActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                menuScene.detachChildren();
                menuScene.detachSelf();
                menuScene.dispose();
                menuScene = null;
                selectItem(character);
            }
        });
    }

    /**
     * Builds the inventory menu as a MenuScene over a 5 by 5 slot grid and makes it the engine's
     * scene. Slots run row by row, slot = row*5 + column, and each item's menu id is its slot so
     * the click listener can look it up; row 1, column 2 is slot 7 at x 120, y 186. Icons are
     * rebuilt only when the character asks for a reload.
     */
    public void selectItem(final BattleCharacter character) {
        // Icons are refreshed and their atlas reloaded only when the character's reload flag is
        // set, and the flag is then cleared.
        if (character.getReloadItems()) {
            character.refreshInventoryIcons(0, battleActivity);
            character.getItemTextureAtlas().load();
            character.setReloadItems(false);
        }
        // A new MenuScene on the shared camera each time.
        menuScene = new MenuScene(mCamera);
        menuScene.setOnMenuItemClickListener(new MenuScene.IOnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
                // While an item dialog is open, invPaused blocks more clicks; returning false
                // leaves the menu as it is.
                if (!invPaused) {
                    battleActivity.inventorySelect(character, selectedInventory.get(pMenuItem.getID()));
                }
                return false;
            }
        });
        // iconPlacements and the inventory share the same slot keys.
        SparseArray<ITextureRegion> iconPlacements = character.getIconPlacements();
        selectedInventory = character.getInventory();

        // The portrait is placed at 0, 0 in attackTextureAtlas, the same spot selectStatus and
        // levelUpPanel use.
        ITextureRegion picture = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) attackTextureAtlas, battleActivity, character.getImage(), 0, 0);

        // The item background is scaled by 6 to form the panel behind the icons.
        Sprite temp = new Sprite(112, 211, backgroundTextureMap.get("itembackground"), mEngine.getVertexBufferObjectManager());
        temp.setScale(6);

        // The one-pixel blank splash, scaled 300 by 500 around its center, fills the screen behind
        // the menu at z -2.
        Sprite blankSplash = new Sprite(128, 227, backgroundTextureMap.get("splashblank"), mEngine.getVertexBufferObjectManager());
        blankSplash.setScale(300, 500);
        blankSplash.setZIndex(-2);

        Sprite smallerPicture = new Sprite(0, 0, picture, mEngine.getVertexBufferObjectManager());
        smallerPicture.setZIndex(-1);

        // Splash, portrait and panel are attached in that order, back to front.
        menuScene.attachChild(blankSplash);
        menuScene.attachChild(smallerPicture);
        menuScene.attachChild(temp);
        menuScene.setBackgroundEnabled(false);
        // i walks rows and y walks columns; empty slots get no menu item.
        for (int i = 0; i < 5; ++i) {
            for (int y = 0; y < 5; ++y) {
                if (selectedInventory.get((i * 5) + y) != null) {

                    // Each icon is a 16 by 16 menu item enlarged on press by
                    // ScaleMenuItemDecorator.
                    IMenuItem mi = new ScaleMenuItemDecorator(new SpriteMenuItem(i * 5 + y, 16, 16, iconPlacements.get(i * 5 + y), getVertexBufferObjectManager()), 2, 2);

                    // Equipped items get an extra marker sprite on top.
                    if (selectedInventory.get((i * 5) + y).getRightEquipped() || selectedInventory.get((i * 5) + y).getLeftEquipped()) {
                        Sprite spr = new Sprite(0, 0, backgroundTextureMap.get("equipped"), mEngine.getVertexBufferObjectManager());
                        mi.attachChild(spr);
                    }

                    // A small slot-type badge at 13, 13 inside the icon shows the item's sort
                    // frame.
                    AnimatedSprite spr = new AnimatedSprite(13, 13, characterTextureMap.get("equipment"), mEngine.getVertexBufferObjectManager());
                    AnimationData animationData = new AnimationData(new long[] {1000}, new int[] {selectedInventory.get((i * 5) + y).getInventorySort()}, 0);
                    spr.animate(animationData);
                    mi.attachChild(spr);

                    menuScene.addMenuItem(mi);
                    // Positions are set after addMenuItem: column y at y*33 + 54 and row i at i*33
                    // + 153.
                    mi.setPosition((y * 33) + 54, (i * 33) + 153);
                }
            }
        }

        // Back returns to battleScene and disposes of the menu scene; slots 3 and 4 are dropped
        // from tempSprites without a detach because they belong to the disposed menu.
        Sprite back = new Sprite(199, 324, backgroundTextureMap.get("backbutton"), mEngine.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    battleActivity.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            tempSprites.remove(3);
                            tempSprites.remove(4);
                            mEngine.setScene(battleScene);
                            menuScene.detachChildren();
                            menuScene.detachSelf();
                            menuScene.dispose();
                            menuScene = null;
                        }
                    });
                    SoundFxPlayer.cancel();
                    battleActivity.closeMenu();
                }
                return true;
            }
        };
        // The back button is registered on the menu scene, which handles touches while it is the
        // engine's scene.
        menuScene.attachChild(back);
        menuScene.registerTouchArea(back);
        tempSprites.put(4, back);

        // The menu is attached to battleScene and also made the engine's scene.
        battleScene.attachChild(menuScene);
        mEngine.setScene(menuScene);
        // The "Item" title goes in slot 3 and on the menu scene, not on battleScene.
        ButtonSpriteWithText attack = new ButtonSpriteWithText(0, 0, 256, 20, backgroundTextureMap.get("button"), backgroundTextureMap.get("button"), mEngine.getVertexBufferObjectManager(), "Item", fontMap.get("black12"));
        tempSprites.put(3, attack);
        menuScene.attachChild(attack);
    }

	/**
	 * Shows a dialog for the tapped item: Use, Info and Back for items usable in battle, Info and
	 * Back for anything else. invPaused is set until the dialog leads back to the item menu or on
	 * to targeting, so other slots cannot be tapped meanwhile.
	 */
	public void inventorySelect(final BattleCharacter character, final InventoryObject obj) {
		invPaused = true;
		SoundFxPlayer.select();
		// Only inventory objects of type "item" that are usable in battle offer Use.
		if("item".equals(obj.getInventoryObjectType()) && obj.getUsableInBattle()){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
					b.setTitle(obj.getName());
					b.setCancelable(false);
					String[] types = {"Use","Info","Back"};
					b.setItems(types, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// which is the position in the types list above, so the cases must
							// follow its order.
							switch(which){
								// Use tears down the menu scene on the update thread and then
								// opens target selection there too.
								case 0: //Use
									battleActivity.runOnUpdateThread(new Runnable() {
										@Override
										public void run() {
											tempSprites.remove(3);
											tempSprites.remove(4);
											mEngine.setScene(battleScene);
											menuScene.detachChildren();
											menuScene.detachSelf();
											menuScene.dispose();
											menuScene = null;
											battleActivity.inventoryTargetSelect(character, obj);
										}
									});
									break;
								// Info shows details, and its OK button leads back to the item
								// menu.
								case 1: //Info
									inspectInventoryObject(character, obj);
									break;
								// Back plays the cancel sound and rebuilds the item menu.
								case 2: //Back
									SoundFxPlayer.cancel();
									battleActivity.reinventory(character);
									break;
							}
						}
					});
					b.show();
				}
			});
		}
		else{ //non usable inventory object
			// Other objects offer only Info and Back.
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
					b.setTitle(obj.getName());
					b.setCancelable(false);
					String[] types = {"Info","Back"};
					b.setItems(types, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Case numbers follow the two-entry list, so Back is 1 here.
							switch(which){
								case 0: //Info
									inspectInventoryObject(character, obj);
									break;
								case 1: //Back
									SoundFxPlayer.cancel(); //Back
									battleActivity.reinventory(character);
									break;
							}
						}
					});
					b.show();
				}
			});
		}
	}
	
	/**
	 * Inflates the equipment layout with the object's icon, name and description; only Equipment
	 * objects fill the flavor line. OK plays the select sound and rebuilds the item menu through
	 * reinventory.
	 */
	public void inspectInventoryObject(final BattleCharacter character, final InventoryObject obj) {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
				b.setCancelable(false);
				// The layout is inflated from the app's equipment resource.
				View mView = View.inflate(battleActivity, R.layout.equipment, null);
				ImageView image = (ImageView)mView.findViewById(R.id.equipmentIcon);
				image.setImageResource(obj.getMenuIcon(true));
				image.setMinimumHeight(34);
				image.setMinimumWidth(34);
				TextView titleText = (TextView)mView.findViewById(R.id.titleText);
				titleText.setText(obj.getName());
				TextView mainText = (TextView)mView.findViewById(R.id.mainText);
				mainText.setText(obj.getDescription());
				// Other objects leave the flavor view as the layout defines it.
				if(obj instanceof Equipment){
					TextView flavorText = (TextView)mView.findViewById(R.id.flavorText);
					flavorText.setText(((Equipment)obj).getFlavorText());
				}
				b.setView(mView);
				b.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SoundFxPlayer.select();
						battleActivity.reinventory(character);
					}
				});
				b.show();
			}
		});
	}
	
	/**
	 * Target grid for an item, built like selectAttack's with slots 2 and 4. A tap on any
	 * character hands the item and that character to character.selectItem; taps on empty cells are
	 * ignored.
	 */
	public void inventoryTargetSelect(final BattleCharacter character, final InventoryObject obj) {
		// invPaused is cleared because the item dialog has closed.
		invPaused = false;
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				final Sprite overlay = new Sprite(64, 96, backgroundTextureMap.get("overlay"), mEngine.getVertexBufferObjectManager()){
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
						if(pSceneTouchEvent.isActionUp()){
							// Same 25-pixel cell mapping as the other overlays.
							Integer xCoord = (int) (pTouchAreaLocalX/25 + 1);
							Integer yCoord = (int) (pTouchAreaLocalY/25 + 1);
							BattleCharacter targetTile = LoadedSave.getBattle().getBattleCharacterAt(xCoord, yCoord);
							
							// Items need a character in the cell; empty cells do nothing.
							if(targetTile != null){
								battleScene.unregisterTouchArea(tempSprites.get(2));
								
								battleActivity.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										battleActivity.clearTopMessage();
										battleScene.detachChild(tempSprites.get(2));
										battleScene.detachChild(tempSprites.get(4));
										battleScene.unregisterTouchArea(tempSprites.get(2));
										battleScene.unregisterTouchArea(tempSprites.get(4));
										tempSprites.remove(2);
										tempSprites.remove(4);
									}
								});
								SoundFxPlayer.select();
								
								// The item use is recorded before closeMenu restores party
								// touches.
								character.selectItem(battleActivity, obj, targetTile);
								battleActivity.closeMenu();
							}
						}
						return true;
					}
				};
				overlay.setScale(2, 2);
				overlay.setZIndex(Integer.MAX_VALUE);
				tempSprites.put(2, overlay);
			
				Sprite backButtonSprite = new Sprite(232, 288, backgroundTextureMap.get("backbutton"), mEngine.getVertexBufferObjectManager()){
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
						if(pSceneTouchEvent.isActionUp()){
							battleActivity.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									battleActivity.clearTopMessage();
									battleScene.detachChild(tempSprites.get(2));
									battleScene.detachChild(tempSprites.get(4));
									battleScene.unregisterTouchArea(tempSprites.get(2));
									battleScene.unregisterTouchArea(tempSprites.get(4));
									tempSprites.remove(2);
									tempSprites.remove(4);
								}
							});
							
							SoundFxPlayer.cancel();
							battleActivity.closeMenu();
						}
						return true;
					}
				};
				battleScene.attachChild(backButtonSprite);
				battleScene.registerTouchArea(backButtonSprite);
				tempSprites.put(4, backButtonSprite);
				
				battleScene.attachChild(overlay);
				battleActivity.postTopMessage(obj.getName());
				battleScene.registerTouchArea(overlay);
			}
		});
	}

	/**
	 * Shows a full-screen status page for any character, built on the update thread: portrait or
	 * animated sprite, stat labels that each open an explanation dialog, current values, buffs and
	 * debuffs, and, for party members in a full party, arrows cycling between the three. Back
	 * returns to battleScene and closes the menu.
	 */
	public void selectStatus(final BattleCharacter character)
	{
		// Characters other than party ids "0", "1" and "2" play their attack sound when inspected.
		if (!"0".equals(character.getId()) && !"1".equals(character.getId()) && !"2".equals(character.getId()))
		{
			SoundFxPlayer.playSound(character.getSoundEffects().get("attack"));
		}
		// selectedCharacter is set before the page is built, and the arrows and inspectBuff read
		// it later.
		selectedCharacter = character;
		// The page is built on the update thread because it changes scenes.
		runOnUpdateThread(new Runnable()
		{
			@Override
			public void run()
			{
				// An earlier status page is disposed first, which is how the arrows replace one
				// page with the next.
				if (menuScene != null)
				{
					menuScene.detachChildren();
					menuScene.detachSelf();
					menuScene.dispose();
					menuScene = null;
				}
				menuScene = new MenuScene(mCamera);

				// Set up character sprite
				AnimatedSprite characterSprite = null;
				// Party members show a still portrait from attackTextureAtlas; others show their
				// battle sheet playing its stand animation.
				if ("0".equals(character.getId()) || "1".equals(character.getId()) || "2".equals(character.getId()))
				{
					ITiledTextureRegion characterTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) attackTextureAtlas, battleActivity, selectedCharacter.getImage(), 0, 0, 1, 1);
					characterSprite = new AnimatedSprite(0, 0, characterTexture, mEngine.getVertexBufferObjectManager());
				}
				else
				{
					// Non-party characters reuse their own battle texture at 29, 43.
					characterSprite = new AnimatedSprite(29, 43, character.getSprite().getTiledTextureRegion(), mEngine.getVertexBufferObjectManager());
					characterSprite.animate(((IAnimationData) character.getData().get("stand")));
				}
				// The item background, scaled 10 by 17, forms the page panel.
				final ITextureRegion background = backgroundTextureMap.get("itembackground");
				final Sprite backgroundSprite = new Sprite(112, 215, background, mEngine.getVertexBufferObjectManager());
				backgroundSprite.setScale(10, 17);

				// Attach background and character sprite
				menuScene.attachChild(backgroundSprite);
				// The character sprite is attached after the panel so it draws on top.
				menuScene.attachChild(characterSprite);
				menuScene.setBackgroundEnabled(false);

				// Status label initialize
				final Text HPLabel = new Text(123, 0, fontMap.get("black16"), "HP", battleActivity.getVertexBufferObjectManager())
				{
					// Each label below is a Text that, on release, posts a dialog to the UI thread
					// explaining its stat; the labels differ only in position, title and message.
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Health Points");
									b.setMessage("HP is your health.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				// Labels in the right column are 18 pixels apart, starting at y 0.
				final Text MPLabel = new Text(123, 18, fontMap.get("black16"), "MP", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Magic Points");
									b.setMessage("MP is spent to use skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text critLabel = new Text(123, 36, fontMap.get("black16"), "Crit", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Critical Strike Chance");
									b.setMessage("Attacks and Skills have a chance to critically strike and deal double damage.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text critPhyLabel = new Text(123, 54, fontMap.get("black16"), "  Melee", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Melee Crit Chance");
									b.setMessage("Chance for physical skills to crit (chance = AGI / 20 + LCK / 2).");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text critSpellLabel = new Text(123, 72, fontMap.get("black16"), "  Spell", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Spell Crit Chance");
									b.setMessage("Chance for physical skills to crit (chance = LCK).");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text critShieldLabel = new Text(123, 90, fontMap.get("black16"), "  Shield", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Shield Crit Chance");
									b.setMessage("Chance for shield skills to crit (chance = AGI / 50 + LCK / 3).");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text dodgeLabel = new Text(123, 108, fontMap.get("black16"), "Dodge", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Dodge Chance");
									b.setMessage("Chance to dodge enemy attacks. A base of 0.0%, but some skills can allow for passive dodging.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text atkLabel = new Text(2, 150, fontMap.get("black16"), "ATK", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Attack");
									b.setMessage("ATK determines the damage dealt by physical attacks.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text defLabel = new Text(2, 168, fontMap.get("black16"), "DEF", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Defense");
									b.setMessage("DEF determines damage reduction from physical attacks. It also determines the damage of shield based attacks.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text intlLabel = new Text(2, 186, fontMap.get("black16"), "INTL", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Intelligence");
									b.setMessage("INTL determines the damage dealt by magic attacks.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text mdefLabel = new Text(2, 204, fontMap.get("black16"), "MDEF", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Magic Defense");
									b.setMessage("MDEF determines damage reduction from magic attacks.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text spdLabel = new Text(2, 222, fontMap.get("black16"), "SPD", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Speed");
									b.setMessage("SPD reduces the cast time of skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text agiLabel = new Text(2, 240, fontMap.get("black16"), "AGI", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Agility");
									b.setMessage("AGI increases dodge chance when certain skills are used. It also increases critical strike chance with physical attacks.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text lckLabel = new Text(2, 258, fontMap.get("black16"), "LCK", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Luck");
									b.setMessage("LCK increases critical strike chance with spells and to a lesser extent physical attacks. It also determines the chance to avoid a debuff or to proc a positive effect.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text powresLabel = new Text(145, 133, fontMap.get("black16"), "Pow      Res", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Power and Resistance");
									b.setMessage("Determines bonus damage and damage reduction with skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text earthLabel = new Text(105, 150, fontMap.get("black16"), "Earth", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Earth Power and Resistance");
									b.setMessage("Bonus damage and damage reduction with earth skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text fireLabel = new Text(105, 168, fontMap.get("black16"), "Fire", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Fire Power and Resistance");
									b.setMessage("Bonus damage and damage reduction with fire skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text windLabel = new Text(105, 186, fontMap.get("black16"), "Wind", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Wind Power and Resistance");
									b.setMessage("Bonus damage and damage reduction with wind skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text waterLabel = new Text(105, 204, fontMap.get("black16"), "Water", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Water Power and Resistance");
									b.setMessage("Bonus damage and damage reduction with water skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text lightLabel = new Text(105, 222, fontMap.get("black16"), "Light", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Light Power and Resistance");
									b.setMessage("Bonus damage and damage reduction with light skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text deathLabel = new Text(105, 240, fontMap.get("black16"), "Death", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Death Power and Resistance");
									b.setMessage("Bonus damage and damage reduction with death skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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
				final Text timeLabel = new Text(105, 258, fontMap.get("black16"), "Time", battleActivity.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									final AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
									b.setTitle("Time Power and Resistance");
									b.setMessage("Bonus damage and damage reduction with time skills.");
									b.setCancelable(false);
									b.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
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

				// Initiate Value text
				final Text HPValue = new Text(150, 0, fontMap.get("black16"), selectedCharacter.getCurrentHP().toString() + "/" + selectedCharacter.getMaxHP().toString(), battleActivity.getVertexBufferObjectManager());
				// Value texts are built once from the current numbers and never updated; a new
				// page is built each time the status opens.
				final Text MPValue = new Text(150, 18, fontMap.get("black16"), selectedCharacter.getCurrentMP().toString() + "/" + selectedCharacter.getMaxMP().toString(), battleActivity.getVertexBufferObjectManager());
				// getPassiveCritChance takes the attack kind "melee", "magic" or "shield" and
				// returns text to show.
				final Text critPhyValue = new Text(180, 54, fontMap.get("black16"), selectedCharacter.getPassiveCritChance("melee"), battleActivity.getVertexBufferObjectManager());
				final Text critSpellValue = new Text(180, 72, fontMap.get("black16"), selectedCharacter.getPassiveCritChance("magic"), battleActivity.getVertexBufferObjectManager());
				final Text critShieldValue = new Text(180, 90, fontMap.get("black16"), selectedCharacter.getPassiveCritChance("shield"), battleActivity.getVertexBufferObjectManager());
				// Dodge chance comes back as text as well.
				final Text dodgeValue = new Text(180, 108, fontMap.get("black16"), selectedCharacter.getPassiveDodgeChance(), battleActivity.getVertexBufferObjectManager());
				final Text atkValue = new Text(64, 150, fontMap.get("black16"), selectedCharacter.getAtk().toString(), battleActivity.getVertexBufferObjectManager());
				final Text defValue = new Text(64, 168, fontMap.get("black16"), selectedCharacter.getDef().toString(), battleActivity.getVertexBufferObjectManager());
				final Text intlValue = new Text(64, 186, fontMap.get("black16"), selectedCharacter.getIntl().toString(), battleActivity.getVertexBufferObjectManager());
				final Text mdefValue = new Text(64, 204, fontMap.get("black16"), selectedCharacter.getMdef().toString(), battleActivity.getVertexBufferObjectManager());
				final Text spdValue = new Text(64, 222, fontMap.get("black16"), selectedCharacter.getSpd().toString(), battleActivity.getVertexBufferObjectManager());
				final Text agiValue = new Text(64, 240, fontMap.get("black16"), selectedCharacter.getAgi().toString(), battleActivity.getVertexBufferObjectManager());
				final Text lckValue = new Text(64, 258, fontMap.get("black16"), selectedCharacter.getLck().toString(), battleActivity.getVertexBufferObjectManager());
				final Text earthPowValue = new Text(155, 150, fontMap.get("black16"), selectedCharacter.getEarthPow().toString(), battleActivity.getVertexBufferObjectManager());
				final Text firePowValue = new Text(155, 168, fontMap.get("black16"), selectedCharacter.getFirePow().toString(), battleActivity.getVertexBufferObjectManager());
				final Text windPowValue = new Text(155, 186, fontMap.get("black16"), selectedCharacter.getWindPow().toString(), battleActivity.getVertexBufferObjectManager());
				final Text waterPowValue = new Text(155, 204, fontMap.get("black16"), selectedCharacter.getWaterPow().toString(), battleActivity.getVertexBufferObjectManager());
				final Text lightPowValue = new Text(155, 222, fontMap.get("black16"), selectedCharacter.getLightPow().toString(), battleActivity.getVertexBufferObjectManager());
				final Text deathPowValue = new Text(155, 240, fontMap.get("black16"), selectedCharacter.getDeathPow().toString(), battleActivity.getVertexBufferObjectManager());
				final Text timePowValue = new Text(155, 258, fontMap.get("black16"), selectedCharacter.getTimePow().toString(), battleActivity.getVertexBufferObjectManager());
				final Text earthResValue = new Text(210, 150, fontMap.get("black16"), selectedCharacter.getEarthRes().toString(), battleActivity.getVertexBufferObjectManager());
				final Text fireResValue = new Text(210, 168, fontMap.get("black16"), selectedCharacter.getFireRes().toString(), battleActivity.getVertexBufferObjectManager());
				final Text windResValue = new Text(210, 186, fontMap.get("black16"), selectedCharacter.getWindRes().toString(), battleActivity.getVertexBufferObjectManager());
				final Text waterResValue = new Text(210, 204, fontMap.get("black16"), selectedCharacter.getWaterRes().toString(), battleActivity.getVertexBufferObjectManager());
				final Text lightResValue = new Text(210, 222, fontMap.get("black16"), selectedCharacter.getLightRes().toString(), battleActivity.getVertexBufferObjectManager());
				final Text deathResValue = new Text(210, 240, fontMap.get("black16"), selectedCharacter.getDeathRes().toString(), battleActivity.getVertexBufferObjectManager());
				final Text timeResValue = new Text(210, 258, fontMap.get("black16"), selectedCharacter.getTimeRes().toString(), battleActivity.getVertexBufferObjectManager());

				// Set up selector arrows for party status
				if ("party".equals(LoadedSave.getBattle().getPartyType()) && ("0".equals(character.getId()) || "1".equals(character.getId()) || "2".equals(character.getId())))
				{
					// Arrows appear only when the party type is "party" and the character is a
					// party member. Left cycles 0 to 2, 1 to 0 and 2 to 1; right goes 0 to 1, 1 to
					// 2 and 2 to 0, so three taps in one direction come back to the start.
					AnimatedSprite arrowLeft = new AnimatedSprite(0, 64, characterTextureMap.get("arrow"), mEngine.getVertexBufferObjectManager())
					{
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY)
						{
							if (pSceneTouchEvent.isActionUp())
							{
								SoundFxPlayer.select();
								if ("0".equals(selectedCharacter.getId()))
								{
									battleActivity.selectStatus(LoadedSave.getBattle().getMikeRobb());
								}
								else if ("1".equals(selectedCharacter.getId()))
								{
									battleActivity.selectStatus(LoadedSave.getBattle().getGuy());
								}
								else
								{
									battleActivity.selectStatus(LoadedSave.getBattle().getBilly());
								}
							}
							return true;
						}
					};
					AnimatedSprite arrowRight = new AnimatedSprite(232, 64, characterTextureMap.get("arrow"), mEngine.getVertexBufferObjectManager())
					{
						@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY)
						{
							if (pSceneTouchEvent.isActionUp())
							{
								SoundFxPlayer.select();
								if ("0".equals(selectedCharacter.getId()))
								{
									battleActivity.selectStatus(LoadedSave.getBattle().getBilly());
								}
								else if ("1".equals(selectedCharacter.getId()))
								{
									battleActivity.selectStatus(LoadedSave.getBattle().getMikeRobb());
								}
								else
								{
									battleActivity.selectStatus(LoadedSave.getBattle().getGuy());
								}
							}
							return true;
						}
					};
					// The right arrow is the same sheet mirrored.
					arrowRight.setFlippedHorizontal(true);
					// Arrow frames pair up by member: frames 0 and 1 stand for member 0, 2 and 3
					// for member 1, and 4 and 5 for member 2, matching the page each arrow opens.
					if ("0".equals(selectedCharacter.getId()))
					{
						arrowLeft.animate(new long[] { 333, 333 }, new int[] { 4, 5}, true);
						arrowRight.animate(new long[] { 333, 333 }, new int[] { 2, 3}, true);
					}
					else if ("1".equals(selectedCharacter.getId()))
					{
						arrowLeft.animate(new long[] { 333, 333 }, new int[] { 0, 1}, true);
						arrowRight.animate(new long[] { 333, 333 }, new int[] { 4, 5}, true);
					}
					else
					{
						arrowLeft.animate(new long[] { 333, 333 }, new int[] { 2, 3}, true);
						arrowRight.animate(new long[] { 333, 333 }, new int[] { 0, 1}, true);
					}
					menuScene.attachChild(arrowRight);
					menuScene.attachChild(arrowLeft);
					menuScene.registerTouchArea(arrowRight);
					menuScene.registerTouchArea(arrowLeft);
				}

				// Set up buff icons
				if (!selectedCharacter.getBuffs().isEmpty())
				{
					// Active, non-silent buffs list in the left column from y 280 and debuffs in
					// the right, each 18 pixels below the last. The menu id counts shown entries,
					// while the tag holds the index in getBuffs, which inspectBuff needs.
					float buffEntry = 280;
					float debuffEntry = 280;
					int counter = 0;

					for (int i = 0; i < selectedCharacter.getBuffs().size(); i++)
					{
						final Buff buff = selectedCharacter.getBuffs().get(i);
						// Inactive and silent buffs are not listed.
						if (buff.getIsActive() && !buff.isSilent())
						{
							final TextMenuItem buffMenuItem = new TextMenuItem(counter, fontMap.get("black12"), buff.getName() + " " + buff.getRemainingDisplay(), battleActivity.getVertexBufferObjectManager());
							// The tag is the position in getBuffs, so hidden entries keep their
							// numbers.
							buffMenuItem.setTag(i);
							// Buffs get the gain badge at x 24; debuffs the debuff badge at x 128.
							if (buff.isBuff())
							{
								menuScene.addMenuItem(buffMenuItem);
								buffMenuItem.attachChild(new Sprite(-16, 0, backgroundTextureMap.get("buffgain"), mEngine.getVertexBufferObjectManager()));
								buffMenuItem.setPosition(24, buffEntry);

								buffEntry += 18;
							}
							else
							{
								menuScene.addMenuItem(buffMenuItem);
								buffMenuItem.attachChild(new Sprite(-16, 0, backgroundTextureMap.get("debuffgain"), mEngine.getVertexBufferObjectManager()));
								buffMenuItem.setPosition(128, debuffEntry);

								debuffEntry += 18;
							}
							counter++;
						}
					}
				}
				// A click on any buff entry opens its description by tag.
				menuScene.setOnMenuItemClickListener(new MenuScene.IOnMenuItemClickListener()
				{
					@Override
					public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem,
							final float pMenuItemLocalX, final float pMenuItemLocalY)
					{
						// Dialogs are built on the UI thread.
						BattleActivity.this.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								battleActivity.inspectBuff(pMenuItem.getTag());
							}
						});
						return false;
					}
				});

				// Attach all labels
				menuScene.attachChild(HPLabel);
				// Labels are attached and registered for touch; the value texts below are attached
				// only.
				menuScene.attachChild(MPLabel);
				menuScene.attachChild(critLabel);
				menuScene.attachChild(critPhyLabel);
				menuScene.attachChild(critSpellLabel);
				menuScene.attachChild(critShieldLabel);
				menuScene.attachChild(dodgeLabel);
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
				menuScene.registerTouchArea(HPLabel);
				menuScene.registerTouchArea(MPLabel);
				menuScene.registerTouchArea(critLabel);
				menuScene.registerTouchArea(critPhyLabel);
				menuScene.registerTouchArea(critSpellLabel);
				menuScene.registerTouchArea(critShieldLabel);
				menuScene.registerTouchArea(dodgeLabel);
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

				// Attach values
				menuScene.attachChild(HPValue);
				// Values sit beside their labels at matching y positions.
				menuScene.attachChild(MPValue);
				menuScene.attachChild(critPhyValue);
				menuScene.attachChild(critSpellValue);
				menuScene.attachChild(critShieldValue);
				menuScene.attachChild(dodgeValue);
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

				// Initiate back button
				Sprite backButtonSprite = new Sprite(232, 431, backgroundTextureMap.get("backbutton"), mEngine.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY)
					{
						if (pSceneTouchEvent.isActionUp())
						{
							battleActivity.runOnUpdateThread(new Runnable()
							{
								@Override
								public void run()
								{
									// Only slot 4 is dropped; the status page puts nothing in slot
									// 3.
									tempSprites.remove(4);
									mEngine.setScene(battleScene);
									menuScene.detachChildren();
									menuScene.detachSelf();
									menuScene.dispose();
									menuScene = null;
								}
							});
							SoundFxPlayer.cancel();
							battleActivity.closeMenu();
						}
						return true;
					}
				};

				// The back button at 232, 431 sits at the bottom of the page.
				menuScene.attachChild(backButtonSprite);
				menuScene.registerTouchArea(backButtonSprite);
				tempSprites.put(4, backButtonSprite);
				// The page becomes the engine's scene, and battleScene is shown again when Back is
				// pressed.
				mEngine.setScene(menuScene);
			}
		});
	}

	/**
	 * Shows one buff's name and description. "Next" opens the buff getNextValidBuff returns, so
	 * the player can page through buffs one dialog at a time; "OK" just closes.
	 */
	public void inspectBuff(int location){
		// Only a buff present at this index is shown.
		if (selectedCharacter.getBuffs().get(location) != null){
			AlertDialog.Builder b = new AlertDialog.Builder(battleActivity);
			b.setTitle(selectedCharacter.getBuffs().get(location).getName());
			b.setMessage(selectedCharacter.getBuffs().get(location).getDescription());
			b.setCancelable(false);
			b.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) { 
					SoundFxPlayer.select();
					dialog.dismiss();
				}
			});
			b.setNegativeButton("Next", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					SoundFxPlayer.cancel();
					dialog.dismiss();
					// Each "Next" builds a new dialog for the next index.
					battleActivity.inspectBuff(selectedCharacter.getNextValidBuff(location));
				}
			});
			b.show();
		}
	}

	/**
	 * Delegates to the character's selectRun and returns to the battle.
	 */
	public void selectRun(BattleCharacter character){
		character.selectRun(battleActivity);
		closeMenu();
	}
	
	/**
	 * Lets the character choose its attacks again, then returns to the battle.
	 */
	public void selectReChoose(BattleCharacter character){
		character.reselectAttacks(battleActivity);
		closeMenu();
	}

	/**
	 * Plays out the turn. setUpFlatActions fills a queue of FlatActions, each with a time to
	 * execute. A 0.05 s timer advances the clock by 0.01 per tick while nothing is paused; when
	 * the head action's time arrives it is polled and run, and pauseTimer holds the clock until
	 * setPauseTimer(false) is called. When the queue is empty and nothing is paused, end-of-turn
	 * begins.
	 */
	public void startExecutePhase() {
		// The pop-up timer was cleared with the engine handlers in startPhaseText, so it is
		// started again here.
		startAnimationCycle();
		LoadedSave.getBattle().setState("execute");
		// The battle state is "execute" while this timer runs.
		LoadedSave.getBattle().setUpFlatActions();
		// Both clocks restart at 0 for the new phase.
		attackTimerCurrentTime = 0.0;
		attackTimerCurrentAttackTime = 0.0;
		executeReady = false;
		timer = new TimerHandler(0.05f, new ITimerCallback(){
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// The per-action clock grows on every tick, paused or not, and is reset to 0 when
				// an action starts, so it measures time within the current action.
				battleActivity.setAttackTimerCurrentAttackTime(battleActivity.getAttackTimerCurrentAttackTime() + 0.01);
				// The main clock only advances while no action is running and actions remain.
				if (!pauseTimer && !LoadedSave.getBattle().getFlatActionsToExecute().isEmpty()){
					battleActivity.setAttackTimerCurrentTime(battleActivity.getAttackTimerCurrentTime() + 0.01);
						
						// Turn bars slide left each tick; any bar past x -384 is detached and
						// removed. Keys are gathered first because removing from a HashMap while
						// iterating its keySet would throw.
						List<String> toDetach = new ArrayList<String>();
						for (String key : barSprites.keySet()){
							barSprites.get(key).tickX();
							if (barSprites.get(key).getX() < -384){
								barSprites.get(key).detach(battleActivity, battleScene);
								toDetach.add(key);
							}
						}
						for (String key : toDetach){
							barSprites.remove(key);
						}
						
						// Only the head of the queue is checked, so actions run in queue order one
						// at a time.
						if (LoadedSave.getBattle().getFlatActionsToExecute().peek().getTimeToExecute() <= battleActivity.getAttackTimerCurrentTime() ){
							// An action whose user has died is discarded without pausing, and the
							// next tick looks at the one after it.
							if (!LoadedSave.getBattle().getFlatActionsToExecute().peek().getSelectedAttack().getUser().isAlive()){
								LoadedSave.getBattle().getFlatActionsToExecute().poll();
							} else {
							// From here the clock stays paused until the action's animation or
							// message resumes it.
							pauseTimer = true;
							attackTimerCurrentAttackTime = 0.0;
							final FlatAction toExecute = LoadedSave.getBattle().getFlatActionsToExecute().poll();
							final BattleCharacter toUse = toExecute.getSelectedAttack().getUser();
							// The final target is reset before every action.
							LoadedSave.getBattle().resetFinalTarget();
							// Counter attacks leave the counter state as it is; any other action
							// resets it first.
							if (!toExecute.isCounterAttack()){
								LoadedSave.getBattle().resetCanCounter();
							}
							// Move actions: a stunned mover that can otherwise move shows hurt and
							// a message for 2 s, then stands and is marked interrupted; a mover
							// that can move moves; one that cannot is skipped by resuming the
							// clock.
							if ("move".equals(toExecute.getActionType())){
								if (toUse.isStunned() && toUse.canMove()){
									IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener(){
										public void onModifierFinished( org.andengine.util.modifier.IModifier<IEntity> pModifier, IEntity pItem) {
											battleActivity.runOnUpdateThread(new Runnable() {
												@Override
												public void run() {
													battleActivity.clearTopMessage();
													toUse.setCurrentSprite("stand");
													toUse.setMoveInterrupted(true);
													battleActivity.setPauseTimer(false);
												}
											});
										}
										public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {};
									};
									toUse.setCurrentSprite("hurt");
									battleActivity.postTopMessage("Can't move while stunned!");
									// A zero-distance MoveYModifier is simply a 2 s delay; its
									// listener restores the sprite and resumes the clock.
									toUse.getSprite().registerEntityModifier(new MoveYModifier(2f, toUse.getSprite().getY(), toUse.getSprite().getY(), runListener));
								} else if (toUse.canMove()){
									// executeMove is then responsible for resuming the clock.
									toUse.executeMove(toExecute, battleActivity);
								} else {
									// Nothing to show, so the clock resumes at once.
									pauseTimer = false;
								}
							}
							// Attack actions are checked in this order: wait, stunned, then costs.
							if ("attack".equals(toExecute.getActionType())){
								final Attack toAttack = toExecute.getSelectedAttack().getSelectedAttack();
								// "wait" actions use 0.33 s of idle time and nothing else.
								if ("wait".equals(toAttack.getId())){
									IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener(){
										public void onModifierFinished( org.andengine.util.modifier.IModifier<IEntity> pModifier, IEntity pItem) {
											battleActivity.runOnUpdateThread(new Runnable() {
												@Override
												public void run() {
													battleActivity.clearTopMessage();
													battleActivity.setPauseTimer(false);	
													toUse.setCurrentSprite("stand");
												}
											});
										}
										public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {};
									};
									toUse.getSprite().registerEntityModifier(new MoveYModifier(0.33f, toUse.getSprite().getY(), toUse.getSprite().getY(), runListener));
								} else if (toUse.isStunned()) {
									IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener(){
										public void onModifierFinished( org.andengine.util.modifier.IModifier<IEntity> pModifier, IEntity pItem) {
											battleActivity.runOnUpdateThread(new Runnable() {
												@Override
												public void run() {	
													battleActivity.clearTopMessage();
													toUse.setCurrentSprite("stand");
													battleActivity.setPauseTimer(false);
												}
											});
										}
										public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){};
									};
									toUse.setCurrentSprite("hurt");
									battleActivity.postTopMessage("Can't " + toAttack.getName() + " while stunned!");	
									toUse.getSprite().registerEntityModifier(new MoveYModifier(2f, toUse.getSprite().getY(), toUse.getSprite().getY(), runListener));
								} else {
									// Pick a new target if the current one is dead
									if (toExecute.getSelectedAttack().getTarget() != null && !toExecute.getSelectedAttack().getTarget().isAlive() && !AttackManager.isRevive(toAttack)){
										// The boolean passed to getRandomTarget is true for heals
										// and good support.
										toExecute.getSelectedAttack().setTarget(LoadedSave.getBattle().getRandomTarget(toUse, (AttackManager.isHeal(toAttack) || AttackManager.isGoodSupport(toAttack))));
									}
									// Dont subtract PP or MP on counters or duplications.
									if (!toExecute.isCounterAttack() && !toExecute.isDuplication()){
										// Checks run MP first, then PP. A PP of 0 blocks only
										// users without buff_free; with buff_free no MP is spent,
										// but PP above 0 still drops by 1.
										if (!toAttack.canAfford(toUse)){
											IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener(){
												public void onModifierFinished( org.andengine.util.modifier.IModifier<IEntity> pModifier, IEntity pItem) {
													battleActivity.runOnUpdateThread(new Runnable() {
														@Override
														public void run() {	
															battleActivity.clearTopMessage();
															toUse.setCurrentSprite("stand");
															battleActivity.setPauseTimer(false);
														}
													});	
												}
												public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){};
											};
											toUse.setCurrentSprite("hurt");
											battleActivity.postTopMessage(toAttack.getName() + " - Not enough MP!");
											toUse.getSprite().registerEntityModifier(new MoveYModifier(2f, toUse.getSprite().getY(), toUse.getSprite().getY(), runListener));
										} else if (toAttack.getCurrentPP() == 0 && !toUse.hasBuff("buff_free")){
											IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener(){
												public void onModifierFinished( org.andengine.util.modifier.IModifier<IEntity> pModifier, IEntity pItem) {
													battleActivity.runOnUpdateThread(new Runnable() {
														@Override
														public void run() {	
															battleActivity.clearTopMessage();
															toUse.setCurrentSprite("stand");
															battleActivity.setPauseTimer(false);
														}
													});			
												}
												public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){};
											};
											toUse.setCurrentSprite("hurt");
											battleActivity.postTopMessage(toAttack.getName() + " - Not enough PP!");
											toUse.getSprite().registerEntityModifier(new MoveYModifier(2f, toUse.getSprite().getY(), toUse.getSprite().getY(), runListener));

										} else {
											// Some attacks hide their name; the others post it as
											// the banner.
											if (toAttack.showName()){
												battleActivity.postTopMessage(toAttack.getName());
											}
											// PP never goes below 0.
											if (toAttack.getCurrentPP() > 0){
												toAttack.setCurrentPP(toAttack.getCurrentPP() - 1);
											}
											// getCost is asked with the user, so the amount can
											// depend on who attacks.
											if (!toUse.hasBuff("buff_free")){
												toUse.setCurrentMP(toUse.getCurrentMP() - toAttack.getCost(toUse));
											}
											// With animations skipped the attack resolves at once
											// through executeAttack; otherwise animate plays it.
											// If either throws, the clock is resumed so the turn
											// can carry on.
											try {
												if (LoadedSave.getSkipAnimations()){
													toAttack.executeAttack(toUse, toExecute.getSelectedAttack().getTarget(), toExecute.getSelectedAttack().getTargetXCoord(), toExecute.getSelectedAttack().getTargetYCoord(), battleActivity);
												} else {
													toAttack.animate(toUse, toExecute.getSelectedAttack().getTarget(), toExecute.getSelectedAttack().getTargetXCoord(), toExecute.getSelectedAttack().getTargetYCoord(), battleActivity);
												}
											} catch (Exception e){
												battleActivity.setPauseTimer(false);
											};
										}
									} else {
										// Counters and duplications skip every cost check;
										// counters post "Counter - " before the attack name.
										if (toAttack.showName()){
											battleActivity.postTopMessage((toExecute.isCounterAttack() ? "Counter - " : "") + toAttack.getName());
										}
										// counterExecute and counterAnimate mirror executeAttack
										// and animate for these actions.
										if (LoadedSave.getSkipAnimations()){
											toAttack.counterExecute(toUse, toExecute.getSelectedAttack().getTarget(), toExecute.getSelectedAttack().getTargetXCoord(), toExecute.getSelectedAttack().getTargetYCoord(), battleActivity);
										} else {
											toAttack.counterAnimate(toUse, toExecute.getSelectedAttack().getTarget(), toExecute.getSelectedAttack().getTargetXCoord(), toExecute.getSelectedAttack().getTargetYCoord(), battleActivity);
										}
									}
								}
							}
						}
					}
				
				}
				// Checked every tick, so the phase ends on the first tick where the battle's
				// attack queue is empty and nothing is paused.
				if (LoadedSave.getBattle().attackQueueEmpty() && !pauseTimer){
					mEngine.unregisterUpdateHandler(pTimerHandler);
					battleActivity.startEndOfTurnPhase();
		
				} else {
					// Otherwise the timer re-arms for another 0.05 s.
					pTimerHandler.reset();
				}

			}
		});
		mEngine.registerUpdateHandler(timer);
	}

	/**
	 * Bar keys are "id:selection", so every bar whose key starts with the dead character's id is
	 * detached and removed.
	 */
	public void removeBar(BattleCharacter dead){
		// Keys are collected first and removed after the loop, as in the execute timer.
		List<String> toDetach = new ArrayList<String>();
		for (String key : barSprites.keySet()){
			if (key.startsWith(dead.getId())){
				barSprites.get(key).detach(battleActivity, battleScene);
				toDetach.add(key);
			}
		}
		for (String key : toDetach){
			barSprites.remove(key);
		}
	}

	/**
	 * Resolves end-of-turn actions one at a time on a 0.05 s timer, pausing while each one's
	 * animation runs. When the queue is empty and nothing is paused, the select banner starts the
	 * next turn.
	 */
	public void startEndOfTurnPhase() {
		LoadedSave.getBattle().setState("endofturn");
		// setUpEndOfTurnActions fills the queue this timer drains.
		LoadedSave.getBattle().setUpEndOfTurnActions();
		
		timer = new TimerHandler(0.05f, new ITimerCallback(){
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// A new action is taken only when the previous one has resumed the clock.
				if (!pauseTimer && !LoadedSave.getBattle().getEndOfTurnActionsToExecute().isEmpty()){
					pauseTimer = true;
					EndOfTurnAction toExecute = LoadedSave.getBattle().getEndOfTurnActionsToExecute().poll();
					if (toExecute.isBuff()){
						// For buff actions the raw damage, heal and MP heal totals are zeroed,
						// resolve fills them, and the chain below animates each total above 0.
						// With nothing to show the clock resumes at once; otherwise those
						// animations must clear pauseTimer.
						toExecute.getBattleCharacter().setRawDamageToTake(0);
						toExecute.getBattleCharacter().setRawHealToTake(0);
						toExecute.getBattleCharacter().setRawMPHealToTake(0);
						
						 toExecute.resolve(battleActivity);
								
								// Faded buffs animate before the numbers.
								toExecute.getBattleCharacter().fadeBuffAnimateOnly(battleActivity);
								
								// The first branch whose condition holds wins; damage 5, heal 0,
								// MP heal 3 fails the first three tests and takes the
								// damage-and-MP branch.
								if (toExecute.getBattleCharacter().getRawDamageToTake() > 0 && toExecute.getBattleCharacter().getRawHealToTake() > 0 && toExecute.getBattleCharacter().getRawMPHealToTake() > 0){
									toExecute.getBattleCharacter().animateDamageEndOfTurn(toExecute.getBattleCharacter().getRawDamageToTake(), battleActivity);
									toExecute.getBattleCharacter().animateHealEndOfTurn(toExecute.getBattleCharacter().getRawHealToTake(), battleActivity);
									toExecute.getBattleCharacter().animateMPHealEndOfTurn(toExecute.getBattleCharacter().getRawMPHealToTake(), battleActivity);
								} else if (toExecute.getBattleCharacter().getRawDamageToTake() > 0 && toExecute.getBattleCharacter().getRawHealToTake() > 0){
									toExecute.getBattleCharacter().animateDamageEndOfTurn(toExecute.getBattleCharacter().getRawDamageToTake(), battleActivity);
									toExecute.getBattleCharacter().animateHealEndOfTurn(toExecute.getBattleCharacter().getRawHealToTake(), battleActivity);
								} else if (toExecute.getBattleCharacter().getRawHealToTake() > 0 && toExecute.getBattleCharacter().getRawMPHealToTake() > 0){
									toExecute.getBattleCharacter().animateHealEndOfTurn(toExecute.getBattleCharacter().getRawHealToTake(), battleActivity);
									toExecute.getBattleCharacter().animateMPHealEndOfTurn(toExecute.getBattleCharacter().getRawMPHealToTake(), battleActivity);
								} else if (toExecute.getBattleCharacter().getRawDamageToTake() > 0 && toExecute.getBattleCharacter().getRawMPHealToTake() > 0){
									toExecute.getBattleCharacter().animateDamageEndOfTurn(toExecute.getBattleCharacter().getRawDamageToTake(), battleActivity);
									toExecute.getBattleCharacter().animateMPHealEndOfTurn(toExecute.getBattleCharacter().getRawMPHealToTake(), battleActivity);
								} else if (toExecute.getBattleCharacter().getRawDamageToTake() > 0){
									toExecute.getBattleCharacter().animateDamageEndOfTurn(toExecute.getBattleCharacter().getRawDamageToTake(), battleActivity);
								} else if (toExecute.getBattleCharacter().getRawHealToTake() > 0){
									toExecute.getBattleCharacter().animateHealEndOfTurn(toExecute.getBattleCharacter().getRawHealToTake(), battleActivity);
								} else if (toExecute.getBattleCharacter().getRawMPHealToTake() > 0){
									toExecute.getBattleCharacter().animateMPHealEndOfTurn(toExecute.getBattleCharacter().getRawMPHealToTake(), battleActivity);
								} else {
									// All three totals are 0, so nothing animates and the next
									// action can run.
									pauseTimer = false;
								}
							
					} 
					// Hazard actions always resolve; on an empty cell a skippable hazard resumes
					// the clock before resolving.
					if (toExecute.isHazard()){
						BattleCharacter target = LoadedSave.getBattle().getBattleCharacterAt(toExecute.getxCoord(), toExecute.getyCoord());
						if (target == null &&  toExecute.getHazard().getSkippable()){
							pauseTimer = false;
						}
						toExecute.resolve(battleActivity);
					}
				} 
				// Same end test as the execute phase: empty queue and no pause.
				if (LoadedSave.getBattle().getEndOfTurnActionsToExecute().isEmpty() && !pauseTimer){
					mEngine.unregisterUpdateHandler(pTimerHandler);
					battleActivity.startPhaseText("select");
				} else {
					pTimerHandler.reset();
				}
			}
		});
		mEngine.registerUpdateHandler(timer);
	}

	/**
	 * Bars are keyed "id:attackNumber", so id "0" with selection 1 gives "0:1". A bar already
	 * under that key is detached and replaced. The bar sits at z 1100, above the 1000 speech
	 * panel, and its move sprites just below MAX_VALUE.
	 */
	public void attachBarBundle(BattleCharacter user, BarBundle bar){
		if(barSprites.get(user.getId()+":"+user.getAttackNumberSelection().toString()) != null){
			BarBundle oldBar = barSprites.get(user.getId()+":"+user.getAttackNumberSelection().toString());
			oldBar.detach(battleActivity, battleScene);
		}
		
		bar.getBarSprite().setZIndex(1100);
		battleScene.attachChild(bar.getBarSprite());
		// Move sprites of the bar are attached separately from the bar itself.
		for(IEntity ent : bar.getMoveSprites()){
			ent.setZIndex(Integer.MAX_VALUE-1);
			battleScene.attachChild(ent);
		}
		barSprites.put(user.getId()+":"+user.getAttackNumberSelection().toString(), bar);
	}
	
	/**
	 * Draws an amount as digit sprites 12 pixels apart, starting further right for shorter numbers
	 * so they stay centred: one digit at 26, two at 20, three at 14, more at 8. Each digit's frame
	 * is its value plus colorOffset, so 42 in green shows frames 14 and 12. Each digit bounces up
	 * 10 pixels over 0.75 s and is then detached.
	 */
	public void animateNumbers(TextAnimationEvent damageEvent, int colorOffset){
		String numString = damageEvent.getAmount().toString();
		char[] nums = numString.toCharArray();
		int counterX = 8;
		
		if(nums.length == 1){
			counterX = 26;
		}else if(nums.length == 2){
			counterX = 20;
		}else if(nums.length == 3){
			counterX = 14;
		}
		
		for(char num: nums){
			final AnimatedSprite numberSprite = new AnimatedSprite(counterX+damageEvent.getxCoord().floatValue(),damageEvent.getyCoord().floatValue(),characterTextureMap.get("numbers"), mEngine.getVertexBufferObjectManager());
			// Each character of the number is parsed back to its digit value.
			int frame = Integer.parseInt(((Character)num).toString());
			numberSprite.animate(new AnimationData(new long[]{1000},new int[]{frame+colorOffset},0));
			// Digits are 12 pixels apart.
			counterX+=12;		
			battleScene.attachChild(numberSprite);
			IEntityModifier.IEntityModifierListener damageTextListener = new IEntityModifier.IEntityModifierListener(){
				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					
					battleActivity.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							battleScene.detachChild(numberSprite);
						}			
					});		
				}

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}
		  	  };
		  	  // EaseBounceIn gives the rise its bounce; the listener removes the digit when it
		  	  // ends.
		  	  numberSprite.registerEntityModifier(new MoveYModifier(0.75f, numberSprite.getY(),numberSprite.getY()-10, damageTextListener, EaseBounceIn.getInstance()));
		}
	}
	
	/**
	 * Spells a word with letter sprites 9 pixels apart. MISS and DODGE spell the event text, WORDS
	 * spells getWords. Four-letter words start at 14, others at 10. Letters map by char code minus
	 * 65, so 'D' is 68 - 65 = frame 3, and a space falls to frame 26.
	 */
	public void animateTextMissDodgeWords(TextAnimationEvent damageEvent, boolean useWords){
		char[] nums;
		if(useWords){
		    nums = damageEvent.getWords().toCharArray();
		}else{
			nums = damageEvent.getEvent().toCharArray();
		}
		int counterX = 10;
		if(nums.length == 4){
			counterX = 14;
		}
		for(char num: nums){
			final AnimatedSprite textSprite = new AnimatedSprite(counterX+damageEvent.getxCoord().floatValue(),damageEvent.getyCoord().floatValue(),characterTextureMap.get("text"), mEngine.getVertexBufferObjectManager());
			// Letters A-Z use frames 0-25, any other character uses frame 26
			int frame = ((int)num)-65;
			// Lower-case letters also fall outside 0 to 25 and show frame 26.
			if(frame < 0 || frame >= 26){
				frame = 26;
			}
			textSprite.animate(new AnimationData(new long[]{1000},new int[]{frame},0));
			// Letters are 9 pixels apart, narrower than the 12-pixel digits.
			counterX+=9;		
			battleScene.attachChild(textSprite);
			IEntityModifier.IEntityModifierListener damageTextListener = new IEntityModifier.IEntityModifierListener(){
				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					
					battleActivity.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							battleScene.detachChild(textSprite);
						}			
					});		
				}

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}
		  	  };
		  	  // Same 0.75 s bounce and removal as the digits.
		  	  textSprite.registerEntityModifier(new MoveYModifier(0.75f, textSprite.getY(),textSprite.getY()-10, damageTextListener, EaseBounceIn.getInstance()));
		}
	}
	
	/**
	 * Writes text onto a buff badge from x 16, 9 pixels per letter, using the same letter frames;
	 * as children the letters move and disappear with the badge.
	 */
	public void animateTextBuff(Sprite buffSprite, String text){
		char[] nums = text.toCharArray();
		int counterX = 16;
		for(char num: nums){
			AnimatedSprite textSprite = new AnimatedSprite(counterX,0,characterTextureMap.get("text"), mEngine.getVertexBufferObjectManager());
			int frame = ((int)num)-65;
			if(frame < 0 || frame >= 26){
				frame = 26;
			}
			textSprite.animate(new AnimationData(new long[]{1000},new int[]{frame},0));
			counterX+=9;		
			buffSprite.attachChild(textSprite);
		}
	}
	
	/**
	 * The event string is used as a backgroundTextureMap key, such as buffgain or debufffade, and
	 * the badge is drawn 16 pixels above the event's point, labelled with the buff's short name,
	 * raised 16 pixels over 0.6 s and then removed.
	 */
	public void animateSingleBuff(final TextAnimationEvent buffEvent){
		ITextureRegion textureToUse = battleActivity.getBackgroundTextureMap().get(buffEvent.getEvent());
		final Sprite buffSprite = new Sprite(buffEvent.getxCoord().floatValue(),buffEvent.getyCoord().floatValue()-16,textureToUse, battleActivity.getVertexBufferObjectManager());	
		// The event's scale sizes the badge and its letters together.
		buffSprite.setScale(buffEvent.getScale().floatValue());
		buffSprite.setZIndex(Integer.MAX_VALUE);
		// Letters are attached before the badge joins the scene.
		this.animateTextBuff(buffSprite, buffEvent.getBuff().getShortName());
		battleScene.attachChild(buffSprite);
		IEntityModifier.IEntityModifierListener buffListener = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleScene.detachChild(buffSprite);
					}			
				});		
			}		
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}
		};
		// EaseCubicOut slows the rise toward its end.
		buffSprite.registerEntityModifier(new MoveYModifier(0.6f, buffSprite.getY(), buffSprite.getY()-16, buffListener, EaseCubicOut.getInstance()));
	}
	
	/**
	 * MISS and DODGE spell the event itself, WORDS spells getWords, HEAL and MPHEAL use the second
	 * and third digit rows, and any other event shows its amount with the first row.
	 */
	public void animateSingleDamageHealMPDodgeMiss(TextAnimationEvent damageEvent){
		if("MISS".equals(damageEvent.getEvent()) || "DODGE".equals(damageEvent.getEvent())){
			this.animateTextMissDodgeWords(damageEvent, false);
		}else if("WORDS".equals(damageEvent.getEvent())){
			this.animateTextMissDodgeWords(damageEvent, true);
		}else if("HEAL".equals(damageEvent.getEvent())){
		    this.animateNumbers(damageEvent, DAMAGE_COLOR_GREEN);
		}else if("MPHEAL".equals(damageEvent.getEvent())){
		    this.animateNumbers(damageEvent, DAMAGE_COLOR_PURPLE);
		}else{
		    this.animateNumbers(damageEvent, DAMAGE_COLOR_WHITE);
		}		
	}
	
	/**
	 * Every 0.2 s plays at most one queued buff and one queued damage event per character id, so
	 * several hits on one target appear one after another instead of stacked. It stops when the
	 * battle is cleared from LoadedSave, and clearUpdateHandlers also removes it.
	 */
	public void startAnimationCycle(){
		buffDisplayTimer = new TimerHandler(.2f, new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(LoadedSave.getBattle() != null){
					for(String id: buffsToRender.keySet()){
						// Empty queues are skipped; ids stay in the maps once added.
						if(buffsToRender.get(id).peek() != null){
							TextAnimationEvent toRender = buffsToRender.get(id).poll();
							battleActivity.animateSingleBuff(toRender);
						}
					}
					for(String id: damageToRender.keySet()){
						if(damageToRender.get(id).peek() != null){
							TextAnimationEvent toRender = damageToRender.get(id).poll();
							battleActivity.animateSingleDamageHealMPDodgeMiss(toRender);
						}
					}	
					// The timer re-arms only while a battle exists.
					pTimerHandler.reset();
				}else{
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}		
		});
		mEngine.registerUpdateHandler(buffDisplayTimer);
	}
	
	/**
	 * Queues a buff event per character id, creating the queue on first use; startAnimationCycle
	 * drains it.
	 */
	public void addBuffEvent(TextAnimationEvent buffEvent, String id) {
		if(!buffsToRender.containsKey(id)){
			buffsToRender.put(id, new LinkedList<TextAnimationEvent>());
		}
		buffsToRender.get(id).add(buffEvent);		
	}
	
	/**
	 * Same for damage, heal, miss and word events.
	 */
	public void addDamageEvent(TextAnimationEvent damageEvent, String id) {
		if(!damageToRender.containsKey(id)){
			damageToRender.put(id, new LinkedList<TextAnimationEvent>());
		}
		damageToRender.get(id).add(damageEvent);
	}
	
	/**
	 * Sets which character the scanned lines follow and fills in its name and HP.
	 */
	public void initializeScannedText(BattleCharacter cha){
		scannedID = cha.getId();
		scannedName.setText(cha.getName());
		this.updateScannedText(cha);
	}
	
	/**
	 * Called for any character whose HP changes; only the scanned one updates the text, for
	 * example "45 / 80".
	 */
	public void updateScannedText(BattleCharacter cha){
		if(cha.getId().equals(scannedID)){
			scannedHP.setText(cha.getCurrentHP() + " / " + cha.getMaxHP());
		}		
	}
	
	/**
	 * Ends a won battle: clears every engine handler, plays the victory music, poses living
	 * members and every ally, grants achievements, then runs a 0.75 s step timer. Steps 1 and 2
	 * post EXP and gold, 3 to 5 write each member's results and show a level-up panel when needed,
	 * 6 shows loot, and 7 adds the gold, capped at 999999, and leaves through exit().
	 */
	public void winBattle(){
		LoadedSave.getBattle().setState("win");	
		// The save flag set at battle start is cleared on the same settings.
		if(LoadedSave.veryHard() || LoadedSave.guyMustDie()){
			LoadedSave.saveUnflag(battleActivity);
		}
		// This also stops the pop-up timer and any execution timer still running.
		mEngine.clearUpdateHandlers();	
		unregisterPartyTouch();
		MusicPlayer.stopMusic();
		MusicPlayer.playMusic("08");
		if(LoadedSave.getBattle().getGuy().isAlive()){
			LoadedSave.getBattle().getGuy().setCurrentSprite("victory");
		}	
		
		if(LoadedSave.getBattle().getBilly().isAlive()){
			LoadedSave.getBattle().getBilly().setCurrentSprite("victory");
		}	
		
		if(LoadedSave.getBattle().getMikeRobb().isAlive()){
			LoadedSave.getBattle().getMikeRobb().setCurrentSprite("victory");
		}
		
		// Allies take the victory pose whether alive or not.
		for(BattleCharacter character : LoadedSave.getBattle().getAllies()){
			character.setCurrentSprite("victory");
		}
		
		if(!LoadedSave.getBattle().getAchievementsToEarn().isEmpty()){
			for(String achievement : LoadedSave.getBattle().getAchievementsToEarn()){
				LoadedSave.achievementGet(achievement, battleActivity);
			}
		}
			
		// The step counter starts at 0 so the first tick is step 1.
		timerLoop = 0;
		// Each tick shows the next step of the victory sequence until the battle is left
		timer = new TimerHandler(.75f, new ITimerCallback(){

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// While a level-up panel is open paused is true and the timer just re-arms, so
				// later steps wait until the panel is tapped away.
				if(!paused){
					battleActivity.setTimerLoop(battleActivity.getTimerLoop()+1);
					// Each banner is a new strip at the top, placed over the previous one.
					if(battleActivity.getTimerLoop().equals(1)){
						ButtonSpriteWithText text = new ButtonSpriteWithText(0,0, 256, 20, backgroundTextureMap.get("button"), backgroundTextureMap.get("button"), mEngine.getVertexBufferObjectManager(), "Obtained " + LoadedSave.getBattle().getExpToEarn().toString() + " EXP.", fontMap.get("black12"));
						battleScene.attachChild(text);
					}
					if(battleActivity.getTimerLoop().equals(2)){
						ButtonSpriteWithText text = new ButtonSpriteWithText(0,0, 256, 20, backgroundTextureMap.get("button"), backgroundTextureMap.get("button"), mEngine.getVertexBufferObjectManager(), "Obtained " + LoadedSave.getBattle().getGoldollarsToEarn().toString() + " goldollars.", fontMap.get("black12"));
						battleScene.attachChild(text);
					}
					if(battleActivity.getTimerLoop().equals(3)){
						// willLevel decides whether the gains map from updateAfterBattle is shown;
						// updateAfterBattle runs either way.
						if(LoadedSave.getGuy().willLevel(LoadedSave.getBattle().getGuy(), LoadedSave.getBattle().getGuy().isAlive())){
							Map<String, Stat> gains = LoadedSave.getGuy().updateAfterBattle(LoadedSave.getBattle().getGuy(), LoadedSave.getBattle().getGuy().isAlive());
							levelUpPanel(LoadedSave.getBattle().getGuy(), gains);
						}else{
							LoadedSave.getGuy().updateAfterBattle(LoadedSave.getBattle().getGuy(), LoadedSave.getBattle().getGuy().isAlive());
						}
					}					
					if(battleActivity.getTimerLoop().equals(4)){
						if(LoadedSave.getBilly().willLevel(LoadedSave.getBattle().getBilly(), LoadedSave.getBattle().getBilly().isAlive())){
							Map<String, Stat> gains = LoadedSave.getBilly().updateAfterBattle(LoadedSave.getBattle().getBilly(), LoadedSave.getBattle().getBilly().isAlive());
							levelUpPanel(LoadedSave.getBattle().getBilly(), gains);
						}else{
							LoadedSave.getBilly().updateAfterBattle(LoadedSave.getBattle().getBilly(), LoadedSave.getBattle().getBilly().isAlive());
						}
					}		
					if(battleActivity.getTimerLoop().equals(5)){
						if(LoadedSave.getMikeRobb().willLevel(LoadedSave.getBattle().getMikeRobb(), LoadedSave.getBattle().getMikeRobb().isAlive())){
							Map<String, Stat> gains = LoadedSave.getMikeRobb().updateAfterBattle(LoadedSave.getBattle().getMikeRobb(), LoadedSave.getBattle().getMikeRobb().isAlive());
							levelUpPanel(LoadedSave.getBattle().getMikeRobb(), gains);
						}else{
							LoadedSave.getMikeRobb().updateAfterBattle(LoadedSave.getBattle().getMikeRobb(), LoadedSave.getBattle().getMikeRobb().isAlive());
						}
					}
					if(battleActivity.getTimerLoop().equals(6)){
						String loot = LoadedSave.getBattle().getLoot();
						// "noloot" means no loot banner.
						if(!"noloot".equals(loot)){
							ButtonSpriteWithText text = new ButtonSpriteWithText(0,0, 256, 20, backgroundTextureMap.get("button"), backgroundTextureMap.get("button"), mEngine.getVertexBufferObjectManager(), loot, fontMap.get("black12"));
							battleScene.attachChild(text);
						}
					}					
					// The last step stops the timer before leaving.
					if(battleActivity.getTimerLoop().equals(7)){
						mEngine.unregisterUpdateHandler(pTimerHandler);
						LoadedSave.setGoldollars(LoadedSave.getGoldollars() + LoadedSave.getBattle().getGoldollarsToEarn());
						// Gold is capped: 999990 + 50 would be 1000040, so it is set to 999999.
						if(LoadedSave.getGoldollars() > 999999){
							LoadedSave.setGoldollars(999999);
						}
						LoadedSave.setToBattle(2);
						// "NOEVENT" goes to the map; any other event name is resolved in
						// startActivity(String).
						if("NOEVENT".equals(LoadedSave.getBattle().getEncounter().getEvent())){
							battleActivity.exit("NOEVENT");
						}else{
							battleActivity.exit(LoadedSave.getBattle().getEncounter().getEvent());
						}
					}else{
						pTimerHandler.reset();
					}
				}else{
					// Ticks while paused only re-arm, without counting.
					pTimerHandler.reset();
				}	
			}		
		});
		mEngine.registerUpdateHandler(timer);	
	}

	/**
	 * Slides a translucent portrait in from the right over 0.45 s, then plays the level-up sound
	 * and shows a menu scene with the old stat values. A chain of 0.1 s zero-distance modifiers
	 * then replaces one value per link: level, next, HP, MP, ATK, DEF, INTL, MDEF, SPD, AGI, LCK
	 * and the new spell if any, about 1.2 s in all. Tapping the panel returns to battleScene and
	 * clears paused.
	 */
	public void levelUpPanel(final BattleCharacter toLevel, final Map<String, Stat> gains){
		
		// paused holds the victory timer until the panel is closed.
		paused = true;
		ITextureRegion characterPortrait = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) attackTextureAtlas, battleActivity, toLevel.getImage(), 0, 0);
		// The portrait starts off screen at x 256.
		final Sprite picture = new Sprite(256, 0, characterPortrait, mEngine.getVertexBufferObjectManager());
		picture.setAlpha(0.67f);
		battleScene.attachChild(picture);
		
		IEntityModifier.IEntityModifierListener portraitListener = new IEntityModifier.IEntityModifierListener(){
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundFxPlayer.playSound("levelup");
				battleActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						battleActivity.getBattleScene().detachChild(picture);
					}
				});
				// The menu scene is built when the portrait arrives.
				menuScene = new MenuScene(mCamera);
				ITextureRegion characterPortrait = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) attackTextureAtlas, battleActivity, toLevel.getImage(), 0, 0);
				final Sprite picture2 = new Sprite(0, 0, characterPortrait, mEngine.getVertexBufferObjectManager());
				
				ITextureRegion background;
				background = backgroundTextureMap.get("itembackground");
				// The whole panel is the close button; a release anywhere on it ends the level-up
				// view.
				Sprite backgroundSprite = new Sprite(112, 215, background, mEngine.getVertexBufferObjectManager()){
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						if(pSceneTouchEvent.isActionUp()){
							mEngine.setScene(battleScene);
							menuScene.detachChildren();
							menuScene.detachSelf();
							menuScene.dispose();
							menuScene = null;
							// Clearing paused lets winBattle's timer move on to the next step.
							paused = false;
						}
						return true;
					}
				};
				backgroundSprite.setScale(10, 17);
				// The title strip names the member who levelled up.
				ButtonSpriteWithText text = new ButtonSpriteWithText(0, 0, 256, 20, backgroundTextureMap.get("button"), backgroundTextureMap.get("button"), mEngine.getVertexBufferObjectManager(), toLevel.getName()+" Level Up!", fontMap.get("black12"));
				
				menuScene.attachChild(backgroundSprite);
				menuScene.attachChild(picture2);
				menuScene.attachChild(text);
				menuScene.setBackgroundEnabled(false);
				
				Text levelLabel = new Text(123, 34, fontMap.get("black16"), "Level", battleActivity.getVertexBufferObjectManager());
				Text nextLabel = new Text(123, 51, fontMap.get("black16"), "Next", battleActivity.getVertexBufferObjectManager());
				Text HPLabel = new Text(123, 68, fontMap.get("black16"), "HP", battleActivity.getVertexBufferObjectManager());
				Text MPLabel = new Text(123, 85, fontMap.get("black16"), "MP", battleActivity.getVertexBufferObjectManager());
				
				Text atkLabel = new Text(2, 150, fontMap.get("black16"), "ATK", battleActivity.getVertexBufferObjectManager());
				Text defLabel = new Text(2, 168, fontMap.get("black16"), "DEF", battleActivity.getVertexBufferObjectManager());
				Text intlLabel = new Text(2, 186, fontMap.get("black16"), "INTL", battleActivity.getVertexBufferObjectManager());
				Text mdefLabel = new Text(2, 204, fontMap.get("black16"), "MDEF", battleActivity.getVertexBufferObjectManager());
				Text spdLabel = new Text(2, 222, fontMap.get("black16"), "SPD", battleActivity.getVertexBufferObjectManager());
				Text agiLabel = new Text(2, 240, fontMap.get("black16"), "AGI", battleActivity.getVertexBufferObjectManager());
				Text lckLabel = new Text(2, 258, fontMap.get("black16"), "LCK", battleActivity.getVertexBufferObjectManager());
				// Values start as the old numbers padded with spaces so setText has room for the
				// longer gain text later.
				final Text levelValue = new Text(165, 34, fontMap.get("black16"), (gains.get("level").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				// "Next" starts blank and is filled with the new amount needed to level.
				final Text nextValue = new Text(165, 51, fontMap.get("black16"), "                 ", battleActivity.getVertexBufferObjectManager());
				final Text HPValue = new Text(150, 68, fontMap.get("black16"), (gains.get("hp").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text MPValue = new Text(150, 85, fontMap.get("black16"), (gains.get("mp").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text atkValue = new Text(64, 150, fontMap.get("black16"), (gains.get("atk").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text defValue = new Text(64, 168, fontMap.get("black16"), (gains.get("def").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text intlValue = new Text(64, 186, fontMap.get("black16"), (gains.get("intl").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text mdefValue = new Text(64, 204, fontMap.get("black16"), (gains.get("mdef").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text spdValue = new Text(64, 222, fontMap.get("black16"), (gains.get("spd").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text agiValue = new Text(64, 240, fontMap.get("black16"), (gains.get("agi").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				final Text lckValue = new Text(64, 258, fontMap.get("black16"), (gains.get("lck").getCurrentValue().toString())+"             ", battleActivity.getVertexBufferObjectManager());
				// The spell line stays blank unless a new spell was learned.
				final Text spellValue = new Text(2, 276, fontMap.get("black16"), "                         ", battleActivity.getVertexBufferObjectManager());
				
				// Labels and values are all attached before the reveal chain starts.
				menuScene.attachChild(levelLabel);
				menuScene.attachChild(HPLabel);
				menuScene.attachChild(MPLabel);
				menuScene.attachChild(nextLabel);
				menuScene.attachChild(atkLabel);
				menuScene.attachChild(defLabel);
				menuScene.attachChild(intlLabel);
				menuScene.attachChild(mdefLabel);
				menuScene.attachChild(spdLabel);
				menuScene.attachChild(agiLabel);
				menuScene.attachChild(lckLabel);
				menuScene.attachChild(levelValue);
				menuScene.attachChild(HPValue);
				menuScene.attachChild(MPValue);
				menuScene.attachChild(nextValue);
				menuScene.attachChild(atkValue);
				menuScene.attachChild(defValue);
				menuScene.attachChild(intlValue);
				menuScene.attachChild(mdefValue);
				menuScene.attachChild(spdValue);
				menuScene.attachChild(agiValue);
				menuScene.attachChild(lckValue);
				menuScene.attachChild(spellValue);
				
				// Each stat is revealed in turn: every short no-op move triggers the next one.
				IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){

					// Each link sets one value and registers the next zero-distance modifier on
					// the second portrait.
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						levelValue.setText(gains.get("level").getNewValue().toString());
						IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){	
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								nextValue.setText(gains.get("tolevel").getNewValue().toString());
								IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){								
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										HPValue.setText(gains.get("hp").gainDisplay());
										IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){							
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												MPValue.setText(gains.get("mp").gainDisplay());
												IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){									
													public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
														atkValue.setText(gains.get("atk").gainDisplay());
														IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){															
															public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																defValue.setText(gains.get("def").gainDisplay());
																IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){																	
																	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																		intlValue.setText(gains.get("intl").gainDisplay());
																		IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){																			
																			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																				mdefValue.setText(gains.get("mdef").gainDisplay());
																				IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){																					
																					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																						spdValue.setText(gains.get("spd").gainDisplay());
																						IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){																							
																							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																								agiValue.setText(gains.get("agi").gainDisplay());
																								IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){																									
																									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																										lckValue.setText(gains.get("lck").gainDisplay());
																										// newspell is optional; without it the chain ends at
																										// LCK.
																										if(gains.get("newspell")!=null){
																											IEntityModifier.IEntityModifierListener statListener = new IEntityModifier.IEntityModifierListener(){																												
																												public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
																													spellValue.setText(gains.get("newspell").spellDisplay());															
																												}
																												public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																												};
																												picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
																										}																								
																									}
																									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																								};
																								picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
																							}
																							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																						};
																						picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
																					}
																					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																				};
																				picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
																			}
																			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																		};
																		picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
																	}
																	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
																};
																picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
															}
															public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
														};
														picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
													}
													public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
												};
												picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
											}
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
										};
										picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
									}
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
								};
								picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
					        }
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						};
						picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
					}
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				};
				// This first 0.1 s modifier starts the chain.
				picture2.registerEntityModifier(new MoveXModifier(0.1f, picture2.getX(), picture2.getX(), statListener));
				
				// Only the background panel takes touches on this scene.
				menuScene.registerTouchArea(backgroundSprite);
				battleScene.attachChild(menuScene);
				mEngine.setScene(menuScene);
				
		    }
			
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
		};
		
		// The portrait slides from x 256 to 0 before anything else happens.
		picture.registerEntityModifier(new MoveXModifier(0.45f, 256, 0, portraitListener));
		
	}

	/**
	 * Stops all handlers and music and posts the defeat banner. A colosseum loss leaves each
	 * member at 1 HP, writes results as not survived and exits after 4 s. Otherwise the save is
	 * deleted on the hardest settings and the game over screen follows after 4 s.
	 */
	public void loseBattle(){
		LoadedSave.getBattle().setState("lose");

		// Every timer stops, including the one that called this.
		mEngine.clearUpdateHandlers();

		unregisterPartyTouch();

		MusicPlayer.stopMusic();

		// The banner is a strip at the top of the screen.
		ButtonSpriteWithText forfeitButton = new ButtonSpriteWithText(0.0f, 0.0f, 256.0f, 20.0f, backgroundTextureMap.get("button"),backgroundTextureMap.get("button"), mEngine.getVertexBufferObjectManager(), "But Guy's quest was cut short...", fontMap.get("black12"));
		battleScene.attachChild(forfeitButton);

		// Colosseum losses return to the caller instead of ending the game.
		if(LoadedSave.getBattle().getColosseumBattle()){
			LoadedSave.saveUnflag(battleActivity);
			LoadedSave.setToBattle(2);
			// HP is set to 1 before the results are written back.
			LoadedSave.getBattle().getGuy().setCurrentHP(1);
			LoadedSave.getBattle().getBilly().setCurrentHP(1);
			LoadedSave.getBattle().getMikeRobb().setCurrentHP(1);
			LoadedSave.getGuy().updateAfterBattle(LoadedSave.getBattle().getGuy(), false);
			LoadedSave.getBilly().updateAfterBattle(LoadedSave.getBattle().getBilly(), false);
			LoadedSave.getMikeRobb().updateAfterBattle(LoadedSave.getBattle().getMikeRobb(), false);
			// A zero-distance 4 s MoveYModifier on the first member's sprite is the delay before
			// leaving.
			IEntityModifierListener standListener = new IEntityModifierListener(){
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
					if("NOEVENT".equals(LoadedSave.getBattle().getEncounter().getEvent())){
						battleActivity.exit("NOEVENT");
					}else{
						battleActivity.exit(LoadedSave.getBattle().getEncounter().getEvent());
					}
				}
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){
				}
			};
			LoadedSave.getBattle().getGuy().getSprite().registerEntityModifier(new MoveYModifier(4.0f, LoadedSave.getBattle().getGuy().getSprite().getY(), LoadedSave.getBattle().getGuy().getSprite().getY(), standListener));
		}else{
			// On the hardest settings the save is deleted before the game over screen.
			if(LoadedSave.veryHard()||LoadedSave.guyMustDie()){//if very hard mode or permadeath enabled
				LoadedSave.deleteGame(battleActivity);
			}
			IEntityModifierListener standListener = new IEntityModifierListener(){
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
					battleActivity.gameOverActivity();
				}
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){
				}
			};
			// The same 4 s delay, then gameOverActivity.
			LoadedSave.getBattle().getGuy().getSprite().registerEntityModifier(new MoveYModifier(4.0f, LoadedSave.getBattle().getGuy().getSprite().getY(), LoadedSave.getBattle().getGuy().getSprite().getY(), standListener));
		}
	}

	/**
	 * Leaves the battle upward: after the run banner and written results, all three sprites rise
	 * 300 pixels over 2.1 s with an ease-in, and the first member's finish calls exit("NOEVENT").
	 * setTeleportEntrance(true) is recorded in LoadedSave for the next scene.
	 */
	public void teleportAway(){
		LoadedSave.getBattle().setState("run");

		if(LoadedSave.veryHard()||LoadedSave.guyMustDie()){//if very hard mode or permadeath enabled
			LoadedSave.saveUnflag(battleActivity);
		}

		LoadedSave.setTeleportEntrance(true);
		// Every timer stops before the party leaves.
		mEngine.clearUpdateHandlers();

		unregisterPartyTouch();

		ButtonSpriteWithText attack = new ButtonSpriteWithText(0.0f, 0.0f, 256.0f, 20.0f, battleActivity.getBackgroundTextureMap().get("button"),battleActivity.getBackgroundTextureMap().get("button"), battleActivity.getEngine().getVertexBufferObjectManager(), "Ran away!", fontMap.get("black12"));
		battleActivity.getBattleScene().attachChild(attack);

		// Results are written as not survived for all three.
		LoadedSave.getGuy().updateAfterBattle(LoadedSave.getBattle().getGuy(), false);
		LoadedSave.getBilly().updateAfterBattle(LoadedSave.getBattle().getBilly(), false);
		LoadedSave.getMikeRobb().updateAfterBattle(LoadedSave.getBattle().getMikeRobb(), false);

		IEntityModifierListener runListener = new IEntityModifierListener(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				battleActivity.exit("NOEVENT");
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){
			}
		};
		// Only the first member's rise carries the exit listener.
		LoadedSave.getBattle().getGuy().getSprite().registerEntityModifier(new MoveYModifier(2.1f, LoadedSave.getBattle().getGuy().getSprite().getY(), LoadedSave.getBattle().getGuy().getSprite().getY()-300, runListener, EaseCubicIn.getInstance()));
		LoadedSave.getBattle().getBilly().getSprite().registerEntityModifier(new MoveYModifier(2.1f, LoadedSave.getBattle().getBilly().getSprite().getY(), LoadedSave.getBattle().getBilly().getSprite().getY()-300, EaseCubicIn.getInstance()));
		LoadedSave.getBattle().getMikeRobb().getSprite().registerEntityModifier(new MoveYModifier(2.1f, LoadedSave.getBattle().getMikeRobb().getSprite().getY(), LoadedSave.getBattle().getMikeRobb().getSprite().getY()-300, EaseCubicIn.getInstance()));
	}

	/**
	 * Living members turn left and run 240 pixels over 3.15 s. Only the first living member in the
	 * order of the three carries the exit listener, so exit fires once; dead members stay where
	 * they are.
	 */
	public void runAway(){
		LoadedSave.getBattle().setState("run");

		if(LoadedSave.veryHard()||LoadedSave.guyMustDie()){//if very hard mode or permadeath enabled
			LoadedSave.saveUnflag(battleActivity);
		}

		// Every timer stops before the run starts.
		mEngine.clearUpdateHandlers();

		unregisterPartyTouch();

		ButtonSpriteWithText attack = new ButtonSpriteWithText(0.0f, 0.0f, 256.0f, 20.0f, battleActivity.getBackgroundTextureMap().get("button"),battleActivity.getBackgroundTextureMap().get("button"), battleActivity.getEngine().getVertexBufferObjectManager(), "Ran away!", fontMap.get("black12"));
		battleActivity.getBattleScene().attachChild(attack);

		LoadedSave.getGuy().updateAfterBattle(LoadedSave.getBattle().getGuy(), false);
		LoadedSave.getBilly().updateAfterBattle(LoadedSave.getBattle().getBilly(), false);
		LoadedSave.getMikeRobb().updateAfterBattle(LoadedSave.getBattle().getMikeRobb(), false);

		// Living members switch to move and face left.
		if(LoadedSave.getBattle().getGuy().isAlive()){
			LoadedSave.getBattle().getGuy().setCurrentSprite("move");
			LoadedSave.getBattle().getGuy().setFacingLeft(true);
		}
		if(LoadedSave.getBattle().getBilly().isAlive()){
			LoadedSave.getBattle().getBilly().setCurrentSprite("move");
			LoadedSave.getBattle().getBilly().setFacingLeft(true);
		}
		if(LoadedSave.getBattle().getMikeRobb().isAlive()){
			LoadedSave.getBattle().getMikeRobb().setCurrentSprite("move");
			LoadedSave.getBattle().getMikeRobb().setFacingLeft(true);
		}

		// The listener calls exit("NOEVENT") when the carrying sprite arrives.
		IEntityModifierListener runListener = new IEntityModifierListener(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				battleActivity.exit("NOEVENT");
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){
			}
		};
		// The first living member carries the listener; the others run without one.
		if(LoadedSave.getBattle().getGuy().isAlive()){
			LoadedSave.getBattle().getGuy().getSprite().registerEntityModifier(new MoveModifier(3.15f, LoadedSave.getBattle().getGuy().getSprite().getX(), LoadedSave.getBattle().getGuy().getSprite().getX()-240, LoadedSave.getBattle().getGuy().getSprite().getY(), LoadedSave.getBattle().getGuy().getSprite().getY(), runListener));
			if(LoadedSave.getBattle().getBilly().isAlive()){
				LoadedSave.getBattle().getBilly().getSprite().registerEntityModifier(new MoveModifier(3.15f, LoadedSave.getBattle().getBilly().getSprite().getX(), LoadedSave.getBattle().getBilly().getSprite().getX()-240, LoadedSave.getBattle().getBilly().getSprite().getY(), LoadedSave.getBattle().getBilly().getSprite().getY()));
			}
			if(LoadedSave.getBattle().getMikeRobb().isAlive()){
				LoadedSave.getBattle().getMikeRobb().getSprite().registerEntityModifier(new MoveModifier(3.15f, LoadedSave.getBattle().getMikeRobb().getSprite().getX(), LoadedSave.getBattle().getMikeRobb().getSprite().getX()-240, LoadedSave.getBattle().getMikeRobb().getSprite().getY(), LoadedSave.getBattle().getMikeRobb().getSprite().getY()));
			}
		}else if(LoadedSave.getBattle().getBilly().isAlive()){
			LoadedSave.getBattle().getBilly().getSprite().registerEntityModifier(new MoveModifier(3.15f, LoadedSave.getBattle().getBilly().getSprite().getX(), LoadedSave.getBattle().getBilly().getSprite().getX()-240, LoadedSave.getBattle().getBilly().getSprite().getY(), LoadedSave.getBattle().getBilly().getSprite().getY(), runListener));
			if(LoadedSave.getBattle().getMikeRobb().isAlive()){
				LoadedSave.getBattle().getMikeRobb().getSprite().registerEntityModifier(new MoveModifier(3.15f, LoadedSave.getBattle().getMikeRobb().getSprite().getX(), LoadedSave.getBattle().getMikeRobb().getSprite().getX()-240, LoadedSave.getBattle().getMikeRobb().getSprite().getY(), LoadedSave.getBattle().getMikeRobb().getSprite().getY()));
			}
		}else{
			// When neither of the first two is alive, the third member carries the listener.
			LoadedSave.getBattle().getMikeRobb().getSprite().registerEntityModifier(new MoveModifier(3.15f, LoadedSave.getBattle().getMikeRobb().getSprite().getX(), LoadedSave.getBattle().getMikeRobb().getSprite().getX()-240, LoadedSave.getBattle().getMikeRobb().getSprite().getY(), LoadedSave.getBattle().getMikeRobb().getSprite().getY(), runListener));
		}
	}

	/**
	 * Closes two black curtains from the screen edges to x 118 and -118 over 1.1 s; the 256-wide
	 * halves then overlap by 20 pixels in the middle. Each listener marks its side done and calls
	 * startActivity(String), which acts only once both are done.
	 */
	public void exit(final String to){
		this.runOnUpdateThread(new Runnable(){

			@Override
			public void run(){
				// The right half starts just off the right edge at x 256.
				Rectangle right = new Rectangle(256, 0, 256, 455, mEngine.getVertexBufferObjectManager());
				right.setColor(Color.BLACK);
				right.setZIndex(Integer.MAX_VALUE);
				Rectangle left = new Rectangle(-256, 0, 256, 455, mEngine.getVertexBufferObjectManager());
				left.setColor(Color.BLACK);
				left.setZIndex(Integer.MAX_VALUE);
				battleScene.attachChild(right);
				battleScene.attachChild(left);

				IEntityModifierListener introListenerL = new IEntityModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
						leftDone=true;
						battleActivity.startActivity(to);
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){
					}
				};
				IEntityModifierListener introListenerR = new IEntityModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
						rightDone=true;
						battleActivity.startActivity(to);
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){
					}
				};
				// Both curtains take 1.1 s, so they finish together.
				MoveModifier entityModifierR = new MoveModifier(1.1f, 256, 118, 0, 0, introListenerR);
				MoveModifier entityModifierL = new MoveModifier(1.1f, -256, -118, 0, 0, introListenerL);
				right.registerEntityModifier(entityModifierR);
				left.registerEntityModifier(entityModifierL);
			}
		});
	}

	/**
	 * Picks the destination once both curtains are closed: a named event goes to
	 * EventManager.resolveEvent, a DLC run goes back with "win" or "lose" by the battle's state,
	 * and otherwise the battle is cleared, map chests and arrows are flushed and the overworld
	 * opens. A "run" state counts as lose.
	 */
	public void startActivity(String to){
		// The first curtain to finish returns here without acting.
		if((rightDone)&&(leftDone)){
			MusicPlayer.stopMusic();

			// Events take priority over DLC and map returns.
			if(!"NOEVENT".equals(to)){
				EventManager.resolveEvent(to, battleActivity);
			}else if(LoadedSave.getDlc()!=null){
				// Only a "win" state reports a win.
				if("win".equals(LoadedSave.getBattle().getState())){//if player won it will
					startDlc("win");
				}else{//if they lost to return to potential different results
					startDlc("lose");
				}
			}else{
				// The battle is cleared before the overworld starts, which also ends the battle's
				// timers that check for it.
				LoadedSave.setBattle(null);
				LoadedSave.getMap().flushChestsAndArrows();
				startActivity(new Intent(BattleActivity.this, OverworldActivity.class));
				battleActivity.finish();
			}
		}
	}

	/**
	 * Used to continue on a map: stores the destination map, position, facing and direct flag in
	 * LoadedSave, then replaces this activity with the overworld.
	 */
	public void startMap(String map, Integer xCoord, Integer yCoord, String facing, boolean direct){
		LoadedSave.setToLoad(map);
		// The map is loaded by id from the name just stored.
		LoadedSave.setMap(XMLManager.getMapById(LoadedSave.getToLoad(), true));
		LoadedSave.setFacing(facing);
		LoadedSave.setxCoord(xCoord);
		LoadedSave.setyCoord(yCoord);
		LoadedSave.setDirect(direct);
		startActivity(new Intent(BattleActivity.this, OverworldActivity.class));
		battleActivity.finish();
	}

	/**
	 * Stops music, clears the battle and opens the cutscene activity.
	 */
	public void startCutscene(){
		MusicPlayer.stopMusic();
		LoadedSave.setBattle(null);
		startActivity(new Intent(BattleActivity.this, CutsceneActivity.class));
		battleActivity.finish();
	}

	/**
	 * Clears the battle and hands the result state to the DLC before switching activity.
	 */
	public void startDlc(String state){
		MusicPlayer.stopMusic();
		LoadedSave.setBattle(null);
		LoadedSave.getDlc().setState(state);
		startActivity(new Intent(BattleActivity.this, DaringLegendsColosseumActivity.class));
		battleActivity.finish();
	}

	/**
	 * clearAll wipes LoadedSave before the game over screen opens.
	 */
	public void gameOverActivity(){
		LoadedSave.clearAll();
		startActivity(new Intent(BattleActivity.this, GameOverActivity.class));
		battleActivity.finish();
	}

	/**
	 * Each script line is "speaker~text", split on "~", and only the first two parts are used:
	 * "Name~Hello" gives speaker Name and text Hello. viewingSkit makes setPauseTimer keep the
	 * clock paused until the last line has been shown.
	 */
	public void startSpeech(List<String> script){
		viewingSkit=true;
		selectedSkit=new LinkedList<NpcText>();
		for(String s : script){
			// A line without "~" has no second part.
			String[] speech=s.split("~");
			selectedSkit.add(new NpcText(speech[0], speech[1]));
		}
		// The first line shows immediately.
		nextSpeech();
	}

	/**
	 * Shows the next skit line or, when none are left, clears viewingSkit and resumes the clock.
	 * The order matters because setPauseTimer keeps the pause while viewingSkit is true. Lines
	 * whose speaker is "custom" run BattleCutscenes.custom instead of a bubble.
	 */
	public void nextSpeech(){
		if(selectedSkit.isEmpty()){
			viewingSkit=false;
			battleActivity.setPauseTimer(false);
		}else{
			NpcText nextSpeech=selectedSkit.poll();
			// A custom line's text names the action passed to BattleCutscenes.custom.
			if("custom".equals(nextSpeech.getSpeaker())){
				custom(nextSpeech.getText());
			}else{
				// The speech bubble receives this activity, so the next line is driven from there.
				new BattleSpeechBubble(backgroundTextureMap.get("speech"), backgroundTextureMap.get("speechname"), battleActivity, fontMap.get("blackMono16"), nextSpeech);
			}
		}
	}

	/**
	 * Passes the action name and this activity to BattleCutscenes.custom.
	 */
	public void custom(String customAction){
		BattleCutscenes.custom(customAction, battleActivity);
	}

	/**
	 * Adds a summoned ally: its sheet goes into allyTextureAtlas at y allyNumber*128, it gets
	 * enemy-style animations, a tap opens its status page, and a cube puff plays for 0.5 s at 16
	 * pixels in from its position before z-order is refreshed.
	 */
	public void addAlly(final BattleCharacter ally, final Integer allyNumber){
		if(LoadedSave.getDebug()){
			this.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					Toast.makeText(BattleActivity.this, ally.getDebugString(), Toast.LENGTH_SHORT).show();
				}
			});
		}

		// The ally joins the battle's list before its sprite exists.
		LoadedSave.getBattle().getAllies().add(ally);

		// The ally sheet uses the same 8 by 2 tiling as enemies.
		ITiledTextureRegion allyTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)allyTextureAtlas, battleActivity.getAssets(), ally.getEnemyImages().getImage(), 0, allyNumber*128, 8, 2);
		// Tapping an ally removes party touches and opens its status page.
		AnimatedSprite allySprite = new AnimatedSprite((ally.getBattleCoordX()-1)*51+OFFSET_X, (ally.getBattleCoordY()-1)*51+OFFSET_Y, allyTexture, battleActivity.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
				if(pSceneTouchEvent.isActionUp()){
					if(!battleActivity.getPaused()){
						unregisterPartyTouch();
						battleActivity.selectStatus(ally);
					}
				}
				return true;
			}
		};
		ally.setSprite(allySprite);
		battleActivity.getBattleScene().attachChild(allySprite);
		battleActivity.getBattleScene().registerTouchArea(allySprite);
		// Allies share the enemy animation setup, including the attack fallbacks.
		setupEnemyAnimationsAndSounds(ally);
		// Allies get no weapon sprite, so false and null are passed.
		ally.initializeSubSprites(-1, false, null, battleActivity.getCharacterTextureMap().get("weak"), battleActivity.getCharacterTextureMap().get("magic"), battleActivity.getCharacterTextureMap().get("debuffshow"), battleActivity);
		ally.setCurrentSprite("stand");
		ally.setFacingLeft(false);

		// The puff is placed 16 pixels right and down of the ally's position.
		final float smokeX=16+ally.getX();
		final float smokeY=16+ally.getY();
		final AnimatedSprite smokeSprite = new AnimatedSprite(smokeX, smokeY, battleActivity.getCharacterTextureMap().get("cube"), battleActivity.getVertexBufferObjectManager());
		smokeSprite.setScale(2);
		battleActivity.getBattleScene().attachChild(smokeSprite);
		// Frames 1 to 4 then 0, 100 ms each, played once.
		smokeSprite.animate(new long[]{100, 100, 100, 100, 100}, new int[]{1, 2, 3, 4, 0}, 0);

		// The sound plays when the puff starts; the puff is removed and z-order refreshed when it
		// ends.
		IEntityModifierListener cubeListener = new IEntityModifierListener(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				battleActivity.runOnUpdateThread(new Runnable(){
					@Override
					public void run(){
						battleActivity.getBattleScene().detachChild(smokeSprite);
						LoadedSave.getBattle().reorderZIndex(battleActivity);
					}
				});
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){
				SoundFxPlayer.playSound("magic_fireball");
			}
		};
		// A zero-distance 0.5 s MoveYModifier times the puff.
		smokeSprite.registerEntityModifier(new MoveYModifier(0.5f, smokeSprite.getY(), smokeSprite.getY(), cubeListener));
	}

	// if the BACK button is pressed
	public void menuQuit() {
		
		// play select sound effect
		SoundFxPlayer.select();
		
		// show exit dialog
		runOnUiThread(new Runnable() {
			// The exit dialog is built on the UI thread.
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
	
						// "Yes" finishes the activity and then calls System.exit(0), ending the
						// process; "No" only plays the cancel sound.
						switch (which) {
						case 0: // okay button
							
							battleActivity.finish();
							System.exit(0);
							break;
						case 1: // cancel button
							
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
	
	/**
	 * Debug dialog opened with the D key. Item positions map to cases 0 to 22 in list order, so
	 * inserting a label means renumbering every case after it. Sprite test entries from "Stand" to
	 * "Victory" change only the first ally, if any, and the first enemy.
	 */
	public void openDebugMenu() {
		
		// play menu sound effect
		SoundFxPlayer.select();
		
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
	
						// Each case number is the item's index in types above.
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
						// Gives all three members the desperate buff.
						case 3: // limit break
							LoadedSave.getBattle().getGuy().gainBuff(new BuffDesperate(), battleActivity);
							LoadedSave.getBattle().getBilly().gainBuff(new BuffDesperate(), battleActivity);
							LoadedSave.getBattle().getMikeRobb().gainBuff(new BuffDesperate(), battleActivity);
							
							break;
						case 4: // give max damage
							
							LoadedSave.getBattle().getGuy().gainBuff(new BuffMaxDamage(), battleActivity);
							LoadedSave.getBattle().getBilly().gainBuff(new BuffMaxDamage(), battleActivity);
							LoadedSave.getBattle().getMikeRobb().gainBuff(new BuffMaxDamage(), battleActivity);
							break;
						// Restores all three to full HP and MP and sets them standing.
						case 5: // heal all party members
							
							// record whether each one was alive at the moment of the heal
							boolean guyDead = LoadedSave.getBattle().getGuy().isAlive();
							boolean billyDead = LoadedSave.getBattle().getBilly().isAlive();
							boolean mikeRobbDead = LoadedSave.getBattle().getMikeRobb().isAlive();

							// heal them to full hp/mp
							LoadedSave.getBattle().getGuy().setCurrentHP(LoadedSave.getBattle().getGuy().getMaxHP());
							LoadedSave.getBattle().getBilly().setCurrentHP( LoadedSave.getBattle().getBilly().getMaxHP());
							LoadedSave.getBattle().getMikeRobb().setCurrentHP( LoadedSave.getBattle().getMikeRobb().getMaxHP());
							
							LoadedSave.getBattle().getGuy().setCurrentMP( LoadedSave.getBattle().getGuy().getMaxMP());
							LoadedSave.getBattle().getBilly().setCurrentMP( LoadedSave.getBattle().getBilly().getMaxMP());
							LoadedSave.getBattle().getMikeRobb().setCurrentMP( LoadedSave.getBattle().getMikeRobb().getMaxMP());

							// All three are set to stand after the refill.
							LoadedSave.getBattle().getGuy().setCurrentSprite("stand");
							LoadedSave.getBattle().getBilly().setCurrentSprite("stand");
							LoadedSave.getBattle().getMikeRobb().setCurrentSprite("stand");
							
							// stop touches on the sprites of those who were dead
							if (!guyDead) {
								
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

							// Toggles LoadedSave's death flag; the label reads "No Death" while it
							// is on.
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
							LoadedSave.getBattle().getGuy().gainBuff(new DebuffPoison( 10, LoadedSave.getBattle().getGuy().getMaxHP() + 1), battleActivity);
							
							break;
						// From here each case shows one animation on the first ally, if any, and
						// on the first enemy.
						case 10: // STAND all sprites
							
							// Allies may be empty, so the list is checked; the first enemy is read
							// without a check.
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
						// "Back" and any unlisted index play the cancel sound.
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
	
	/**
	 * Queues battleScene.sortChildren on the update thread, so the children are reordered by
	 * z-index there rather than on the calling thread.
	 */
	public void sortChildren() {
		// sorts the scene's children on the update thread
		
		battleActivity.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				
				battleScene.sortChildren();
			}
		});
	}
	
	/**
	 * A decoy shares the texture and animation data of the party member returned by getBilly, has
	 * silent sounds and sorts by row: row 5 gets MAX_VALUE and row 1 MAX_VALUE - 4. Unlike addAlly
	 * it gets no touch area. A cube puff plays for 0.4 s at its position.
	 */
	public void addDecoy(final BattleCharacter ally, final Integer allyNumber) {
		// add a decoy that uses billy's sprite

		// create a new sprite
		final AnimatedSprite sprite = new AnimatedSprite( ( ally.getBattleCoordX().intValue() - 1 ) * 51 + OFFSET_X,
											( ally.getBattleCoordY().intValue() - 1 ) * 51 + OFFSET_Y,
											LoadedSave.getBattle().getBilly().getSprite().getTiledTextureRegion(), battleActivity.getVertexBufferObjectManager() );
		// The sprite is set on the ally before its data and sub-sprites.
		ally.setSprite(sprite);
		
		// apply a zindex based on y position so closer sprites get overlap priority
		sprite.setZIndex( Integer.MAX_VALUE - ( 5 - ally.getBattleCoordY().intValue() ) );
		// The decoy is attached with its row-based z-index already set.
		battleActivity.getBattleScene().attachChild(sprite);

		// set sprite data
		ally.setData( LoadedSave.getBattle().getBilly().getData() );
		// Sounds come from the "silent" set, so the decoy's actions play no voice.
		ally.setSoundEffects( Enemy.getEnemySoundsById("silent") );
		// No weapon for decoys, as with allies.
		ally.initializeSubSprites(-1, false, null, battleActivity.getCharacterTextureMap().get("weak"), battleActivity.getCharacterTextureMap().get("magic"), battleActivity.getCharacterTextureMap().get("debuffshow"), battleActivity);
		ally.setCurrentSprite("stand");
		ally.setFacingLeft(false);
		
		// create the new spawn sprite
		final AnimatedSprite smokeSprite = new AnimatedSprite( 16.0F + ally.getX(),
				   								16.0F + ally.getY(),
				   								battleActivity.getCharacterTextureMap().get("cube"),
				   								battleActivity.getVertexBufferObjectManager() );

		// The puff is doubled in size like addAlly's.
		smokeSprite.setScale(2.0F);
		battleActivity.getBattleScene().attachChild(smokeSprite);
		
		// create spawn animation
		final long[] smokeAnimationFrameDuration = { 100, 100, 100, 100, 100 };
		// Frames 1 to 4 then 0, 100 ms each, played once.
		final int[] smokeAnimationFrameIndex = { 1, 2, 3, 4, 0 };
		
		// have the sprite animate once
		smokeSprite.animate(new AnimationData(smokeAnimationFrameDuration, smokeAnimationFrameIndex, 0 ));

		// create a listener that plays a sound when the cube appears and removes it when done
		IEntityModifier.IEntityModifierListener cubeListener = new IEntityModifier.IEntityModifierListener() {
			// The sound plays as the puff starts; the puff is removed and the scene resorted when
			// it ends.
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
	
	/**
	 * Pauses the music along with the engine.
	 */
	@Override
	public void onPauseGame() {
		super.onPauseGame();
		
		// pause the music when the game is paused
		MusicPlayer.pauseMusic();
	}
	/**
	 * Resumes the music along with the engine.
	 */
	@Override
	public void onResumeGame() {
		super.onResumeGame();
		
		// unpause the music when the game is resumed
		MusicPlayer.unpauseMusic();
	}
	
	/**
	 * Back, Menu and App Switch all open the exit dialog instead of their usual action; D opens
	 * the debug menu. Other keys go to the parent.
	 */
	@Override
	public boolean onKeyUp(int pKeyCode, KeyEvent pEvent) {
		
		// if it is an action up event
		if (pEvent.getAction() == KeyEvent.ACTION_UP) {
			
			// Only the release of a key is handled here.
			switch(pKeyCode) {

				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_APP_SWITCH: // open exit dialog
					
					menuQuit();
					return true;
					
				case KeyEvent.KEYCODE_D: // open debug menu
					
					openDebugMenu();
					return true;
				default:
					// else continue normally
					return super.onKeyUp(pKeyCode, pEvent);
			}
		}
		
		// else continue normally
		return super.onKeyUp(pKeyCode, pEvent);
	}
	
	/**
	 * Removes every party sprite from touch handling, living or dead; closeMenu and
	 * startActionPhase add back only living ones.
	 */
	public void unregisterPartyTouch() {
		
		// stop touches on each party member's sprite
		for (BattleCharacter member : LoadedSave.getBattle().getParty()) {

			battleScene.unregisterTouchArea(member.getSprite());
		}
	}

	/**
	 * Slot 1 holds the speech panel set in onCreateResources.
	 */
	public Sprite getSpeechSprite() {
		
		return this.tempSprites.get(1);
	}

	/**
	 * True while a menu, dialog or level-up panel owns input.
	 */
	public boolean getPaused() {

		return this.paused;
	}

	public void setPaused(boolean paused) {

		this.paused = paused;
	}

	/**
	 * Regions by key, filled in onCreateResources.
	 */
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

	/**
	 * The main scene, returned so other classes can attach to it.
	 */
	public Scene getBattleScene() {

		return this.battleScene;
	}

	public void setBattleScene(Scene char_scene) {

		this.battleScene = char_scene;
	}

	/**
	 * Turn bars by "id:selection" key.
	 */
	public Map< String, BarBundle > getBarSprites() {

		return this.barSprites;
	}

	public void setBarSprites(Map< String, BarBundle > barSprites) {

		this.barSprites = barSprites;
	}

	/**
	 * Null until startActionPhase, startPhaseText or startExecutePhase sets it.
	 */
	public Double getAttackTimerCurrentTime() {

		return this.attackTimerCurrentTime;
	}

	public void setAttackTimerCurrentTime(Double attackTimerCurrentTime) {

		this.attackTimerCurrentTime = attackTimerCurrentTime;
	}

	/**
	 * True while a move path is being dragged in selectMove.
	 */
	public boolean getMoving() {
		
		return this.moving;
	}

	public void setMoving(boolean moving) {
		
		this.moving = moving;
	}

	/**
	 * The path being drawn in selectMove, start cell at the bottom.
	 */
	public Stack< BattlePosition > getMovesToSelect() {

		return this.movesToSelect;
	}

	public void setMovesToSelect(Stack< BattlePosition > positionsToSelect) {

		this.movesToSelect = positionsToSelect;
	}

	/**
	 * True once a move path awaits its confirming tap.
	 */
	public boolean getConfirmMove() {

		return this.confirmMove;
	}

	public void setConfirmMove(boolean moveConfirmed) {

		this.confirmMove = moveConfirmed;
	}

	/**
	 * True while the execute button is shown.
	 */
	public boolean getExecuteReady() {

		return this.executeReady;
	}

	public void setExecuteReady(boolean executeReady) {

		this.executeReady = executeReady;
	}

	/**
	 * True while an action, message or skit holds the execution or end-of-turn clock.
	 */
	public boolean getPauseTimer() {

		return this.pauseTimer;
	}

	/**
	 * Every call clears the top banner, which is why action messages vanish when their action
	 * ends. While a skit is showing the pause is forced on whatever is passed, and only nextSpeech
	 * can release it, after clearing viewingSkit.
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
		
			// Outside skits the value is taken as given.
			battleActivity.pauseTimer = pauseTimer;
		}
	}

	/**
	 * Victory step counter; null until winBattle starts it at 0.
	 */
	public Integer getTimerLoop() {

		return this.timerLoop;
	}

	public void setTimerLoop(Integer timerLoop) {

		this.timerLoop = timerLoop;
	}

	/**
	 * Atlas whose origin is used for portraits in selectItem, selectStatus and levelUpPanel.
	 */
	public ITextureAtlas getAttackTextureAtlas() {

		return this.attackTextureAtlas;
	}

	public void setAttackTextureAtlas(ITextureAtlas attackTextureAtlas) {

		this.attackTextureAtlas = attackTextureAtlas;
	}

	/**
	 * Tiled regions by key, including every character sheet loaded so far.
	 */
	public Map< String, ITiledTextureRegion > getCharacterTextureMap() {
		
		return this.characterTextureMap;
	}

	public void setCharacterTextureMap(Map< String, ITiledTextureRegion > characterTextureMap) {
		
		this.characterTextureMap = characterTextureMap;
	}

	/**
	 * Time within the current action, reset when an action starts.
	 */
	public Double getAttackTimerCurrentAttackTime() {

		return this.attackTimerCurrentAttackTime;
	}

    /**
     * Battle state fields and their getters and setters.
     */

    /**
     * The field is boxed and has no initial value, so it stays null until this is called.
     */
    public void setAttackTimerCurrentAttackTime(Double attackTimerCurrentAttackTime) {
        this.attackTimerCurrentAttackTime = attackTimerCurrentAttackTime;
    }
    /**
     * True while an item dialog is open over the inventory.
     */
    public boolean getInvPaused() {
        return invPaused;
    }
    public void setInvPaused(boolean invPaused) {
        this.invPaused = invPaused;
    }

    /**
     * Id followed by the scanned text lines.
     */
    public String getScannedID() {
        return scannedID;
    }

    public void setScannedID(String scannedID) {
        this.scannedID = scannedID;
    }

    /**
     * Atlas for tiles, overlays and most GUI regions.
     */
    public ITextureAtlas getResourceTextureAtlas() {
        return resourceTextureAtlas;
    }

    public void setResourceTextureAtlas(ITextureAtlas resourceTextureAtlas) {
        this.resourceTextureAtlas = resourceTextureAtlas;
    }

    public ITextureAtlas getPartyTextureAtlas() {
        return partyTextureAtlas;
    }

    public void setPartyTextureAtlas(ITextureAtlas partyTextureAtlas) {
        this.partyTextureAtlas = partyTextureAtlas;
    }

    /**
     * The last skills dialog, or null.
     */
    public AlertDialog getAlert() {
        return alert;
    }

    public void setAlert(AlertDialog alert) {
        this.alert = alert;
    }

    public ITextureAtlas getEnemyTextureAtlas() {
        return enemyTextureAtlas;
    }

    public void setEnemyTextureAtlas(ITextureAtlas enemyTextureAtlas) {
        this.enemyTextureAtlas = enemyTextureAtlas;
    }

    /**
     * Remaining skit lines, or null before the first skit.
     */
    public Queue<NpcText> getSelectedSkit() {
        return selectedSkit;
    }

    public void setSelectedSkit(Queue<NpcText> selectedSkit) {
        this.selectedSkit = selectedSkit;
    }

    /**
     * Fonts by key, loaded in onCreateResources.
     */
    public Map<String, Font> getFontMap() {
        return fontMap;
    }

    public void setFontMap(Map<String, Font> fontMap) {
        this.fontMap = fontMap;
    }

    /**
     * True while a battle skit is being shown.
     */
    public boolean getViewingSkit() {
        return viewingSkit;
    }

    public void setViewingSkit(boolean viewingSkit) {
        this.viewingSkit = viewingSkit;
    }

    /**
     * Overlay slots: 1 speech panel, 2 target overlay, 3 top banner, 4 back button and 5 execute
     * button.
     */
    public SparseArray<Sprite> getTempSprites() {
        return tempSprites;
    }

    public void setTempSprites(SparseArray<Sprite> tempSprites) {
        this.tempSprites = tempSprites;
    }

    public ITextureAtlas getAllyTextureAtlas() {
        return allyTextureAtlas;
    }

    public void setAllyTextureAtlas(ITextureAtlas allyTextureAtlas) {
        this.allyTextureAtlas = allyTextureAtlas;
    }

    /**
     * Queued buff badges per character id.
     */
    public Map<String, Queue<TextAnimationEvent>> getBuffsToRender() {
        return buffsToRender;
    }

    public void setBuffsToRender(Map<String, Queue<TextAnimationEvent>> buffsToRender) {
        this.buffsToRender = buffsToRender;
    }

    public Map<String, Queue<TextAnimationEvent>> getDamageToRender() {
        return damageToRender;
    }

    public void setDamageToRender(Map<String, Queue<TextAnimationEvent>> damageToRender) {
        this.damageToRender = damageToRender;
    }

    /**
     * Next free y offset for enemy sheets.
     */
    public Integer getEnemyRowOffset() {
        return enemyRowOffset;
    }

    public void setEnemyRowOffset(Integer enemyRowOffset) {
        this.enemyRowOffset = enemyRowOffset;
    }
}
