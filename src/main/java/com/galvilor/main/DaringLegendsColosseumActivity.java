/*
 * Runs one arena cutscene for the colosseum add-on and then hands off to a battle or back to the
 * overworld. onCreateResources builds a 9x9 tiled floor, a speech panel, the party and enemy
 * actors, and a queue of NpcText steps chosen by the saved add-on state ("start", "win", or
 * anything else). onCreateScene attaches all of that, optionally plays a black curtain-opening
 * animation, and then calls nextAction. nextAction pops one step at a time: an enemy arrival walk,
 * a reward method looked up by name, or a speech bubble. When the queue runs out, startActivity
 * closes two curtains, and only after both finish does the activity switch and finish itself.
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

import com.galvilor.item.ItemUncommonConfectionary;
import com.galvilor.map.NpcText;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class DaringLegendsColosseumActivity extends SimpleBaseGameActivity {

	/**
	 * Single atlas holding one region per distinct floor tile plus the speech panel and name
	 * images; it is loaded at the end of onCreateResources, after every region has been placed on
	 * it.
	 */
	private BitmapTextureAtlas dlcTextureAtlas;
	/**
	 * Filled in onCreateResources, before any Scene exists, and attached to the scene in
	 * onCreateScene.
	 */
	private List<IEntity> entitiesToAttach;
	/**
	 * Steps still to play; nextAction consumes it from the front, and an empty queue triggers the
	 * exit transition.
	 */
	private Queue<NpcText> cutscene;
	private Scene dlcScene;
	private Font mFont;
	private Font mFontMono;
	/**
	 * Set to this in onCreate so that anonymous listeners and runnables can reach the activity.
	 */
	private DaringLegendsColosseumActivity dlcActivity;
	private boolean paused = false;
	/**
	 * First entry is always the promoter, followed by one or three party members depending on the
	 * saved party value.
	 */
	private List<CutsceneActor> party;
	private List<CutsceneActor> enemies;
	/**
	 * Set by the two closing-curtain listeners in startActivity; the activity switch only happens
	 * once both are true.
	 */
	private boolean leftDone = false;
	private boolean rightDone = false;
	
	/**
	 * Read as 9 rows of 9 in row-major order: a border row with a door tile in its centre on top,
	 * seven rows of cave floor between left and right walls, and a matching bottom border with a
	 * door. Both loops in onCreateResources depend on there being exactly 81 entries.
	 */
	private static final List<String> BACKGROUND = Arrays.asList("tile_dlctopleft.png","tile_dlctop.png","tile_dlctop.png","tile_dlctop.png","tile_dlcdoorup.png","tile_dlctop.png","tile_dlctop.png","tile_dlctop.png","tile_dlctopright.png","tile_dlcleft.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dlcright.png","tile_dlcleft.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dlcright.png","tile_dlcleft.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dlcright.png","tile_dlcleft.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dlcright.png","tile_dlcleft.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dlcright.png","tile_dlcleft.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dlcright.png","tile_dlcleft.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dirtcave.png","tile_dlcright.png","tile_dlcbottomleft.png","tile_dlcbottom.png","tile_dlcbottom.png","tile_dlcbottom.png","tile_dlcdoordown.png","tile_dlcbottom.png","tile_dlcbottom.png","tile_dlcbottom.png","tile_dlcbottomright.png");
	
	/**
	 * Final positions for up to five enemies: a front row at y=80 with x=112, 80 and 144, and a
	 * back row at y=48 with x=96 and 128. The single-enemy case uses only the first slot, the
	 * centre of the front row.
	 */
	private static final Integer ENEMY_X1 = 256-144;
	private static final Integer ENEMY_Y1 = 80;
	private static final Integer ENEMY_X2 = 256-176;
	private static final Integer ENEMY_Y2 = 80;
	private static final Integer ENEMY_X3 = 256-112;
	private static final Integer ENEMY_Y3 = 80;
	private static final Integer ENEMY_X4 = 256-160;
	private static final Integer ENEMY_Y4 = 48;
	private static final Integer ENEMY_X5 = 256-128;
	private static final Integer ENEMY_Y5 = 48;
	
	/**
	 * Two-enemy layout at y=80, x=128 and x=96, so the pair sits on either side of the centre line
	 * x=112 rather than using the three-wide slots.
	 */
	private static final Integer DOUBLE_X1 = 256-128;
	private static final Integer DOUBLE_Y1 = 80;
	private static final Integer DOUBLE_X2 = 256-160;
	private static final Integer DOUBLE_Y2 = 80;
	
	private ITextureRegion speech;
	private ITextureRegion speechName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Gives the music and sound players this activity before any resource or scene code calls
		// them.
		MusicPlayer.setActivity(this);
		SoundFxPlayer.setActivity(this);
		dlcActivity = this;
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// SmoothCamera over a 256x455 world, moving its centre at no more than 150 units per
		// second on each axis and changing zoom by no more than 1 per second. startActivity relies
		// on these limits to animate its pan and zoom.
		Camera camera = new SmoothCamera(0, 0, 256f, 455f, 150f, 150f, 1f);
		// Keeps the 256:455 aspect ratio and letterboxes rather than stretching. The portrait lock
		// matches the tall layout.
		EngineOptions eng = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(256f, 455f), camera );
		eng.getAudioOptions().setNeedsMusic(true);
		eng.getAudioOptions().setNeedsSound(true);
		return eng;
	}
	
	@Override
	protected void onCreateResources() {
		// Silences whatever was playing before; the state check below then starts the track for
		// this cutscene.
		MusicPlayer.stopMusic();

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");
		
		dlcTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 512, TextureOptions.DEFAULT);
		entitiesToAttach = new ArrayList<IEntity>();
		
		party = new ArrayList<CutsceneActor>();
		enemies = new ArrayList<CutsceneActor>();
		
		// Each font gets its own texture, and both must be loaded before text can be drawn in the
		// speech bubbles.
		final Texture mFontTexture = new BitmapTextureAtlas(dlcActivity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final Texture mFontTexture2 = new BitmapTextureAtlas(dlcActivity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = new Font(dlcActivity.getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 16, true, org.andengine.util.color.Color.BLACK);
		mFontMono = new Font(dlcActivity.getFontManager(), mFontTexture2, Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL), 16, true, org.andengine.util.color.Color.BLACK);
		mEngine.getTextureManager().loadTexture(mFontTexture);
		mEngine.getTextureManager().loadTexture(mFontTexture2);
		mEngine.getFontManager().loadFont(mFont);
		mEngine.getFontManager().loadFont(mFontMono);
		
		Map<String, ITextureRegion> backgroundTextureMap = new HashMap<String, ITextureRegion>();
		int xCounter = 0;
		int yCounter = 0;
		// Packs each distinct tile name once, using the map to skip repeats, moving 34 px right
		// per new region and wrapping to a new row at 986. The list has 11 distinct names, so they
		// land at x=0, 34, …, 340 on row y=0 and the wrap never triggers. The speech images placed
		// at y=35 therefore sit below that row.
		for (int i = 0; i < 9*9; i++) {
			if (!backgroundTextureMap.containsKey(BACKGROUND.get(i))) {
				final ITextureRegion texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(dlcTextureAtlas, this, BACKGROUND.get(i), xCounter, yCounter);
				backgroundTextureMap.put(BACKGROUND.get(i), texture);
				xCounter += 34;
				if (xCounter >= 986) {
					xCounter = 0;
					yCounter += 34;
				}
			}
		}
		
		int counter = 0;
		// Lays out the tiles in the same row-major order as BACKGROUND, starting at -16. The nine
		// 32 px tiles then span -16 to 272 horizontally, overhanging the 256-wide view by 16 on
		// each side; x=8 gives 240.
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 9; x++) {
				Sprite tile = new Sprite(x * 32 - 16, y * 32 - 16, backgroundTextureMap.get(BACKGROUND.get(counter)), mEngine.getVertexBufferObjectManager());
				entitiesToAttach.add(tile);
				counter++;
			}
		}
		
		speech = BitmapTextureAtlasTextureRegionFactory.createFromAsset(dlcTextureAtlas, this, "speech.png", 0, 35);	
		speechName = BitmapTextureAtlasTextureRegionFactory.createFromAsset(dlcTextureAtlas, this, "speech_name.png", 257, 35);	
		
		// The speech panel is placed at y=255, overlapping the bottom tile row, with a high
		// z-index to keep it above the floor and actors.
		Sprite speechSprite = new Sprite(0, 255, speech, mEngine.getVertexBufferObjectManager());
		speechSprite.setZIndex(10000);
		entitiesToAttach.add(speechSprite);

		CutsceneActor fightPromoter = new CutsceneActor(dlcActivity, "promoter", "npc_man3.png", "right", 48, 112);
		party.add(fightPromoter);
		// A recognised single party value places that character alone at (112,144). Any other
		// value, including null, places all three in a triangle: guy at (112,128) in front, and
		// billy and mikerobb at x=80 and x=144.
		if ("guy".equals(LoadedSave.getDlc().getParty())) {
			CutsceneActor guy = new CutsceneActor(dlcActivity, "guy", "overworld_guy.png", "up", 112, 144);
			party.add(guy);
		} else if ("billy".equals(LoadedSave.getDlc().getParty())) {
			CutsceneActor billy = new CutsceneActor(dlcActivity, "billy", "overworld_billy.png", "up", 112, 144);
			party.add(billy);
		} else if ("mikerobb".equals(LoadedSave.getDlc().getParty())) {
			CutsceneActor mikerobb = new CutsceneActor(dlcActivity, "mikerobb", "overworld_mikerobb.png", "up", 112, 144);
			party.add(mikerobb);
		} else {
			CutsceneActor guy = new CutsceneActor(dlcActivity, "guy", "overworld_guy.png", "up", 112, 128);
			party.add(guy);
			CutsceneActor billy = new CutsceneActor(dlcActivity, "billy", "overworld_billy.png", "up", 80, 144);
			party.add(billy);
			CutsceneActor mikerobb = new CutsceneActor(dlcActivity, "mikerobb", "overworld_mikerobb.png", "up", 144, 144);
			party.add(mikerobb);
		}
		
		// The number of enemy images selects the layout. Every enemy starts at (112,-16) above the
		// top edge, hidden, with its final slot given separately. The last branch reads indices
		// 0–4, so any size other than 1, 2 or 3 must have at least five images.
		if (LoadedSave.getDlc().getEnemyImages().size() == 1) {
			CutsceneActor enemy1 = new CutsceneActor(dlcActivity, "enemy1", LoadedSave.getDlc().getEnemyImages().get(0), "down", 112, -16, ENEMY_X1, ENEMY_Y1);
			enemy1.setVisible(false);
			enemies.add(enemy1);
		} else if (LoadedSave.getDlc().getEnemyImages().size() == 2) {
			CutsceneActor enemy1 = new CutsceneActor(dlcActivity, "enemy1", LoadedSave.getDlc().getEnemyImages().get(0), "down", 112, -16, DOUBLE_X1, DOUBLE_Y1);
			enemy1.setVisible(false);
			enemies.add(enemy1);
			CutsceneActor enemy2 = new CutsceneActor(dlcActivity, "enemy2", LoadedSave.getDlc().getEnemyImages().get(1), "down", 112, -16, DOUBLE_X2, DOUBLE_Y2);
			enemy2.setVisible(false);
			enemies.add(enemy2);
		} else if (LoadedSave.getDlc().getEnemyImages().size() == 3) {
			CutsceneActor enemy1 = new CutsceneActor(dlcActivity, "enemy1", LoadedSave.getDlc().getEnemyImages().get(0), "down", 112, -16, ENEMY_X1, ENEMY_Y1);
			enemy1.setVisible(false);
			enemies.add(enemy1);
			CutsceneActor enemy2 = new CutsceneActor(dlcActivity, "enemy2", LoadedSave.getDlc().getEnemyImages().get(1), "down", 112, -16, ENEMY_X2, ENEMY_Y2);
			enemy2.setVisible(false);
			enemies.add(enemy2);
			CutsceneActor enemy3 = new CutsceneActor(dlcActivity, "enemy3", LoadedSave.getDlc().getEnemyImages().get(2), "down", 112, -16, ENEMY_X3, ENEMY_Y3);
			enemy3.setVisible(false);
			enemies.add(enemy3);
		} else {
			CutsceneActor enemy1 = new CutsceneActor(dlcActivity, "enemy1", LoadedSave.getDlc().getEnemyImages().get(0), "down", 112, -16, ENEMY_X1, ENEMY_Y1);
			enemy1.setVisible(false);
			enemies.add(enemy1);
			CutsceneActor enemy2 = new CutsceneActor(dlcActivity, "enemy2", LoadedSave.getDlc().getEnemyImages().get(1), "down", 112, -16, ENEMY_X2, ENEMY_Y2);
			enemy2.setVisible(false);
			enemies.add(enemy2);
			CutsceneActor enemy3 = new CutsceneActor(dlcActivity, "enemy3", LoadedSave.getDlc().getEnemyImages().get(2), "down", 112, -16, ENEMY_X3, ENEMY_Y3);
			enemy3.setVisible(false);
			enemies.add(enemy3);
			CutsceneActor enemy4 = new CutsceneActor(dlcActivity, "enemy4", LoadedSave.getDlc().getEnemyImages().get(3), "down", 112, -16, ENEMY_X4, ENEMY_Y4);
			enemy4.setVisible(false);
			enemies.add(enemy4);
			CutsceneActor enemy5 = new CutsceneActor(dlcActivity, "enemy5", LoadedSave.getDlc().getEnemyImages().get(4), "down", 112, -16, ENEMY_X5, ENEMY_Y5);
			enemy5.setVisible(false);
			enemies.add(enemy5);
		}

		// "start" stores party stats before the fight; the win and lose cutscenes restore them
		// afterwards. In those two cases the enemies have already arrived, so they are shown at
		// their final slots. The list is copied into a new LinkedList so that polling it leaves
		// the saved list untouched.
		if ("start".equals(LoadedSave.getDlc().getState())) {
			MusicPlayer.playMusic("11");
			cutscene = new LinkedList<NpcText>(LoadedSave.getDlc().getStart());
			LoadedSave.getDlc().storePartyStats();
		} else if ("win".equals(LoadedSave.getDlc().getState())) {
			MusicPlayer.playMusic("08");
			cutscene = new LinkedList<NpcText>(LoadedSave.getDlc().getIfWin());
			LoadedSave.getDlc().restorePartyStats();
			for (CutsceneActor actor : enemies) {
				actor.setToFinalPosition();
				actor.setVisible(true);
			}
		} else {
			MusicPlayer.playMusic("06");
			cutscene = new LinkedList<NpcText>(LoadedSave.getDlc().getIfLose());
			LoadedSave.getDlc().restorePartyStats();
			for (CutsceneActor actor : enemies) {
				actor.setToFinalPosition();
				actor.setVisible(true);
			}
		}
		// Uploads the atlas once, after the tile and speech regions above have been created on it.
		dlcTextureAtlas.load();
	}
	
	@Override
	protected Scene onCreateScene() {
		// Attaches tiles and the speech panel first, then the party, then the enemies.
		dlcScene = new Scene();
		for (IEntity ent : entitiesToAttach) {
			dlcScene.attachChild(ent);
		}
		for (CutsceneActor actor : party) {
			dlcScene.attachChild(actor.getSprite());
		}
		for (CutsceneActor actor : enemies) {
			dlcScene.attachChild(actor.getSprite());
		}

		// The curtain intro runs only when neither animation skipping nor the direct flag is set;
		// otherwise the cutscene starts at once.
		if (!LoadedSave.getSkipAnimations() && !LoadedSave.getDirect()) {
			Rectangle right = new Rectangle(128, -50, 256+16, 455 + 100, mEngine.getVertexBufferObjectManager());
			right.setColor(Color.BLACK);
			right.setZIndex(Integer.MAX_VALUE);
			Rectangle left = new Rectangle(-128, -50, 256+16, 455 + 100, mEngine.getVertexBufferObjectManager());
			left.setColor(Color.BLACK);
			left.setZIndex(Integer.MAX_VALUE);

			dlcScene.attachChild(right);
			dlcScene.attachChild(left);
			
			// Only the left curtain's modifier carries this listener. Both run for 2.5 s, so the
			// cutscene starts once, as the curtains finish opening.
			IEntityModifier.IEntityModifierListener introListener = new IEntityModifier.IEntityModifierListener() {
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					dlcActivity.nextAction();
				}

				public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
			};
			
			// Shrinks each black rectangle's width from 1 to 0 over 2.5 s while its height stays
			// at 1, around its own local x (256 for the right one, 0 for the left), so the two
			// curtains pull apart toward the sides.
			ScaleAtModifier entityModifierR = new ScaleAtModifier(2.5f, 1f, 0f, 1f, 1f, 256, 0);
			ScaleAtModifier entityModifierL = new ScaleAtModifier(2.5f, 1, 0f, 1f, 1f, 0, 0, introListener);
			right.registerEntityModifier(entityModifierR);
			left.registerEntityModifier(entityModifierL);
			
			// The opening sound plays only with the animated intro, not in the skipped branch.
			SoundFxPlayer.opener();
		} else {
			dlcActivity.nextAction();
		} 
		
		return dlcScene;
	}
	
	/**
	 * Plays the next step, or leaves the scene when none remain. The "arrive" and "prize" speaker
	 * values are control steps; every other value is shown as dialogue. Every prize method ends by
	 * calling nextAction, so a prize step continues straight into the following step.
	 */
	public void nextAction() {
		if (cutscene.peek() != null) {
			NpcText nextAction = cutscene.poll();
			if ("arrive".equals(nextAction.getSpeaker())) {
				int counter = 0;
				// Shows each enemy and starts its walk. The flag is true only for the last one:
				// with three enemies, counter reaches 3 == size only on the third. The early
				// return means nothing else is started here for this step.
				for (CutsceneActor actor : enemies) {
					counter++;
					actor.setVisible(true);
					actor.walkToFinalPosition(dlcActivity, !(counter != enemies.size()));
				}
				return;
			} else if ("prize".equals(nextAction.getSpeaker())) {
				prize();
			} else {
				new DlcSpeechBubble(speech, speechName, dlcActivity, mFont, mFontMono, nextAction);
			}
		} else {
			// Queue exhausted: the pre-fight cutscene leads into the battle for the saved
			// encounter, while win and lose cutscenes return to the overworld.
			if ("start".equals(LoadedSave.getDlc().getState())) {
				startActivity("battle", LoadedSave.getDlc().getEncounter());
			} else {
				startActivity("overworld", null);
			}
		}
	}
	
	/**
	 * Resolves the saved prize name to a public method of this class, such as "faireDlcPrize3",
	 * and invokes it with no arguments. getMethods includes inherited public methods, and the
	 * first name match wins.
	 */
	public void prize() {
		try {
			Method customMethod = null;
			for (Method m : DaringLegendsColosseumActivity.class.getMethods()) {
				if (LoadedSave.getDlc().getPrize().equals(m.getName()))	 {
					customMethod = m;
					break;
				}
			}
			customMethod.invoke(this, (Object[]) null);
		} catch (Exception e) {

		}
	}
	
	public void faireDlcPrize1() {
		// The gold is added on every run of this reward. The progress flag below is added only
		// once per party value, and mikerobb, the full party and any other value all share the
		// last branch.
		LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 200);
		runOnUiThread(new Runnable() { public void run() {
			Toast.makeText(DaringLegendsColosseumActivity.this, "Obtained 200 goldollars.", Toast.LENGTH_LONG).show();
		}});
		if ("guy".equals(LoadedSave.getDlc().getParty())) {
			if (!LoadedSave.hasProgress("dlcguy1")) {
				LoadedSave.addProgress("dlcguy1");
			}
		} else if ("billy".equals(LoadedSave.getDlc().getParty())) {
			if (!LoadedSave.hasProgress("dlcbilly1")) {
				LoadedSave.addProgress("dlcbilly1");
			}
		} else {
			if (!LoadedSave.hasProgress("dlcmikerobb1")) {
				LoadedSave.addProgress("dlcmikerobb1");
			}
		}
		nextAction();
	}
	
	public void faireDlcPrize2() {
		LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 400);
		runOnUiThread(new Runnable() { public void run() {
			Toast.makeText(DaringLegendsColosseumActivity.this, "Obtained 400 goldollars.", Toast.LENGTH_LONG).show();
		}});
		if ("guy".equals(LoadedSave.getDlc().getParty())) {
			if (!LoadedSave.hasProgress("dlcguy2")) {
				LoadedSave.addProgress("dlcguy2");
			}
		} else if ("billy".equals(LoadedSave.getDlc().getParty())) {
			if (!LoadedSave.hasProgress("dlcbilly2")) {
				LoadedSave.addProgress("dlcbilly2");
			}
		} else {
			if (!LoadedSave.hasProgress("dlcmikerobb2")) {
				LoadedSave.addProgress("dlcmikerobb2");
			}
		}
		nextAction();
	}
	
	public void faireDlcPrize3() {
		LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 800);
		runOnUiThread(new Runnable() { public void run() {
			Toast.makeText(DaringLegendsColosseumActivity.this, "Obtained 800 goldollars.", Toast.LENGTH_LONG).show();
		}});
		if ("guy".equals(LoadedSave.getDlc().getParty())) {
			if (!LoadedSave.hasProgress("dlcguy3")) {
				LoadedSave.addProgress("dlcguy3");

			}
		} else if ("billy".equals(LoadedSave.getDlc().getParty())) {
			if (!LoadedSave.hasProgress("dlcbilly3")) {
				LoadedSave.addProgress("dlcbilly3");
			}
		} else {
			if (!LoadedSave.hasProgress("dlcmikerobb3")) {
				LoadedSave.addProgress("dlcmikerobb3");
			}
		}
		nextAction();
	}
	
	public void faireDlcPrize4() {
		// The gold is granted every time, but each shirt is granted only the first time its
		// progress flag is set. gainItem runs inside the Runnable, so the item is added when the
		// UI thread runs it, not at this line.
		LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 1600);
		runOnUiThread(new Runnable() { public void run() {
			Toast.makeText(DaringLegendsColosseumActivity.this, "Obtained 1600 goldollars.", Toast.LENGTH_LONG).show();
		}});
		if ("guy".equals(LoadedSave.getDlc().getParty())) {
			if (!LoadedSave.hasProgress("dlcguy4")) {
				LoadedSave.addProgress("dlcguy4");
				runOnUiThread(new Runnable() { public void run() {
					Toast.makeText(DaringLegendsColosseumActivity.this, LoadedSave.gainItem("shirt_sage_robes", "shirt"), Toast.LENGTH_LONG).show();
				}});
			}
		} else if ("billy".equals(LoadedSave.getDlc().getParty())) {
			if (!LoadedSave.hasProgress("dlcbilly4")) {
				LoadedSave.addProgress("dlcbilly4");
				runOnUiThread(new Runnable() { public void run() {
					Toast.makeText(DaringLegendsColosseumActivity.this, LoadedSave.gainItem("shirt_pirate_shirt", "shirt"), Toast.LENGTH_LONG).show();
				}});
			}
		} else {
			if (!LoadedSave.hasProgress("dlcmikerobb4")) {
				LoadedSave.addProgress("dlcmikerobb4");
				runOnUiThread(new Runnable() { public void run() {
					Toast.makeText(DaringLegendsColosseumActivity.this, LoadedSave.gainItem("shirt_paladin_chestplate", "shirt"), Toast.LENGTH_LONG).show();
				}});
			}
		}
		nextAction();
	}
	
	public void faireDlcPrize5() {
		// The sweet is tied to the first completion, but the achievement call below sits outside
		// the progress check, so it runs on every completion for that party value.
		LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 3200);
		runOnUiThread(new Runnable() { public void run() {
			Toast.makeText(DaringLegendsColosseumActivity.this, "Obtained 3200 goldollars.", Toast.LENGTH_LONG).show();
		}});
		if ("guy".equals(LoadedSave.getDlc().getParty())) {
			if (!LoadedSave.hasProgress("dlcguy5")) {
				LoadedSave.addProgress("dlcguy5");
				runOnUiThread(new Runnable() { public void run() {
					Toast.makeText(DaringLegendsColosseumActivity.this, LoadedSave.gainItem(new ItemUncommonConfectionary()), Toast.LENGTH_LONG).show();
				}});
			}
			LoadedSave.achievementGet("No More Mr. Nice-Guy", dlcActivity);
		} else if ("billy".equals(LoadedSave.getDlc().getParty())) {
			if (!LoadedSave.hasProgress("dlcbilly5")) {
				LoadedSave.addProgress("dlcbilly5");
				runOnUiThread(new Runnable() { public void run() {
					Toast.makeText(DaringLegendsColosseumActivity.this, LoadedSave.gainItem(new ItemUncommonConfectionary()), Toast.LENGTH_LONG).show();
				}});
			}
			LoadedSave.achievementGet("Time To Pay The Bill", dlcActivity);
		} else {
			if (!LoadedSave.hasProgress("dlcmikerobb5")) {
				LoadedSave.addProgress("dlcmikerobb5");
				runOnUiThread(new Runnable() { public void run() {
					Toast.makeText(DaringLegendsColosseumActivity.this, LoadedSave.gainItem(new ItemUncommonConfectionary()), Toast.LENGTH_LONG).show();
				}});
			}
			LoadedSave.achievementGet("This Could Get Dan-Gerous", dlcActivity);
		}
		nextAction();
	}
	
	
	/**
	 * Shares the "dlcparty" flags across every party value. The gold repeats on each run, while
	 * the bonus items are granted only when the flag is first added.
	 */
	public void colosseumDlcPrize1() {
		LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 2000);
		runOnUiThread(new Runnable() { public void run() {
			Toast.makeText(DaringLegendsColosseumActivity.this, "Obtained 2000 goldollars.", Toast.LENGTH_LONG).show();
		}});
		if (!LoadedSave.hasProgress("dlcparty1")) {
			LoadedSave.addProgress("dlcparty1");
			runOnUiThread(new Runnable() { public void run() {
				Toast.makeText(DaringLegendsColosseumActivity.this, LoadedSave.gainItem(new ItemUncommonConfectionary()), Toast.LENGTH_LONG).show();
			}});
		}
		nextAction();
	}
	
	public void colosseumDlcPrize2() {
		LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 4000);
		runOnUiThread(new Runnable() { public void run() {
			Toast.makeText(DaringLegendsColosseumActivity.this, "Obtained 4000 goldollars.", Toast.LENGTH_LONG).show();
		}});
		if (!LoadedSave.hasProgress("dlcparty2")) {
			LoadedSave.addProgress("dlcparty2");
			// Posts two separate UI runnables; each calls gainItem when it runs, so both items are
			// granted then and each gets its own toast.
			runOnUiThread(new Runnable() { public void run() {
				Toast.makeText(DaringLegendsColosseumActivity.this, LoadedSave.gainItem("shirt_monk_vest", "shirt"), Toast.LENGTH_LONG).show();
			}});
			runOnUiThread(new Runnable() { public void run() {
				Toast.makeText(DaringLegendsColosseumActivity.this, LoadedSave.gainItem(new ItemUncommonConfectionary()), Toast.LENGTH_LONG).show();
			}});
		}
		nextAction();
	}
	
	public void colosseumDlcPrize3() {
		LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 8000);
		runOnUiThread(new Runnable() { public void run() {
			Toast.makeText(DaringLegendsColosseumActivity.this, "Obtained 8000 goldollars.", Toast.LENGTH_LONG).show();
		}});
		if (!LoadedSave.hasProgress("dlcparty3")) {
			LoadedSave.addProgress("dlcparty3");
			runOnUiThread(new Runnable() { public void run() {
				Toast.makeText(DaringLegendsColosseumActivity.this, LoadedSave.gainItem("shirt_spellshield_chestplate", "shirt"), Toast.LENGTH_LONG).show();
			}});
			runOnUiThread(new Runnable() { public void run() {
				Toast.makeText(DaringLegendsColosseumActivity.this, LoadedSave.gainItem(new ItemUncommonConfectionary()), Toast.LENGTH_LONG).show();
			}});
		}
		nextAction();
	}
	
	public void colosseumDlcPrize4() {
		LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 16000);
		runOnUiThread(new Runnable() { public void run() {
			Toast.makeText(DaringLegendsColosseumActivity.this, "Obtained 16000 goldollars.", Toast.LENGTH_LONG).show();
		}});
		if (!LoadedSave.hasProgress("dlcparty4")) {
			LoadedSave.addProgress("dlcparty4");
			runOnUiThread(new Runnable() { public void run() {
				Toast.makeText(DaringLegendsColosseumActivity.this, LoadedSave.gainItem("shirt_ninja_shirt", "shirt"), Toast.LENGTH_LONG).show();
			}});
			runOnUiThread(new Runnable() { public void run() {
				Toast.makeText(DaringLegendsColosseumActivity.this, LoadedSave.gainItem(new ItemUncommonConfectionary()), Toast.LENGTH_LONG).show();
			}});
		}
		nextAction();
	}
	
	public void colosseumDlcPrize5() {
		LoadedSave.setGoldollars(LoadedSave.getGoldollars() + 32000);
		runOnUiThread(new Runnable() { public void run() {
			Toast.makeText(DaringLegendsColosseumActivity.this, "Obtained 32000 goldollars.", Toast.LENGTH_LONG).show();
		}});
		if (!LoadedSave.hasProgress("dlcparty5")) {
			LoadedSave.addProgress("dlcparty5");
			runOnUiThread(new Runnable() { public void run() {
				Toast.makeText(DaringLegendsColosseumActivity.this, LoadedSave.gainItem("acc_crystal_shard", "accessory"), Toast.LENGTH_LONG).show();
			}});
			runOnUiThread(new Runnable() { public void run() {
				Toast.makeText(DaringLegendsColosseumActivity.this, LoadedSave.gainItem(new ItemUncommonConfectionary()), Toast.LENGTH_LONG).show();
			}});
		}
		// Called on every completion of this top tier, regardless of whether the one-time items
		// were granted.
		LoadedSave.achievementGet("Day Won DLC", dlcActivity);
		nextAction();
	}
	
	public void startOverworldActivity() {
		// Both curtain listeners call this method; the first to finish finds only its own flag set
		// and does nothing, and the second completes the switch.
		if (rightDone && leftDone) {
			// Clears the add-on state and reloads the current map by id before launching the
			// overworld, so it starts from fresh map data.
			LoadedSave.setDlc(null);
			LoadedSave.setMap(XMLManager.getMapById(LoadedSave.getMap().getId(), true));
			startActivity(new Intent(this, OverworldActivity.class));
			dlcActivity.finish();
		}
	}
	
	public void startBattleActivity(String encounter) {
		if (rightDone && leftDone) {
			// Sets up the battle for the encounter before BattleActivity starts, so that activity
			// finds it ready.
			LoadedSave.initializeBattle(encounter, false);
			startActivity(new Intent(this, BattleActivity.class));
			dlcActivity.finish();
		}
	}
	
	/**
	 * Begins the exit to "battle" or "overworld". The actual switch happens in
	 * startOverworldActivity or startBattleActivity once both closing curtains report completion.
	 */
	public void startActivity(final String type, final String encounter) {
		paused = true;
		
		// For a battle, music stops and the camera is told to move 96 up and zoom to 5.
		// SmoothCamera eases toward these targets at the limits set in onCreateEngineOptions, so
		// the zoom plays while the curtains close.
		if ("battle".equals(type)) {
			MusicPlayer.stopMusic();
			((SmoothCamera) dlcActivity.getEngine().getCamera()).setCenter(dlcActivity.getEngine().getCamera().getCenterX(), dlcActivity.getEngine().getCamera().getCenterY() - 96f);
			((SmoothCamera) dlcActivity.getEngine().getCamera()).setZoomFactor(5f);
		}
		
		// The curtains are created and attached from the engine's update thread, which is where
		// AndEngine expects scene changes to be made.
		runOnUpdateThread(new Runnable() { public void run() {
			if ("battle".equals(type)) {
				SoundFxPlayer.playSound("battle_intro");
			}
			
			// Each curtain is 256 wide and 910 tall and starts just outside one side of the view.
			Rectangle right = new Rectangle(256, -227, 256, 455*2, mEngine.getVertexBufferObjectManager());
			right.setColor(Color.BLACK);
			right.setZIndex(Integer.MAX_VALUE);
			Rectangle left = new Rectangle(-256, -227, 256, 455*2, mEngine.getVertexBufferObjectManager());
			left.setColor(Color.BLACK);
			left.setZIndex(Integer.MAX_VALUE);

			dlcScene.attachChild(right);
			dlcScene.attachChild(left);
			
			IEntityModifier.IEntityModifierListener introListenerL = new IEntityModifier.IEntityModifierListener() {
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					leftDone = true;
					if ("overworld".equals(type)) {
						dlcActivity.startOverworldActivity();
					} else {
						dlcActivity.startBattleActivity(encounter);
					}
				}
				public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
			};
			
			IEntityModifier.IEntityModifierListener introListenerR = new IEntityModifier.IEntityModifierListener() {
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					rightDone = true;
					if ("overworld".equals(type)) {
						dlcActivity.startOverworldActivity();
					} else {
						dlcActivity.startBattleActivity(encounter);
					}
				}
				public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
			};
			
			// Over 1.1 s the right curtain moves from x=256 to 118 and the left from -256 to -118,
			// so each covers its half of the view. Each listener sets its own flag before
			// attempting the switch.
			MoveXModifier entityModifierR = new MoveXModifier(1.1f, 256, 118, introListenerR);
			MoveXModifier entityModifierL = new MoveXModifier(1.1f, -256, -118, introListenerL);
			right.registerEntityModifier(entityModifierR);
			left.registerEntityModifier(entityModifierL);
		}});
	}
	
	@Override
    public void onPauseGame() {
        super.onPauseGame();
        MusicPlayer.pauseMusic();
	}

	@Override
	public void onResumeGame() {
        super.onResumeGame();
        MusicPlayer.unpauseMusic();
	}
	
	@Override
	public boolean onKeyUp(int pKeyCode, KeyEvent pEvent) {
		boolean processed = true;
		if (pEvent.getAction() == KeyEvent.ACTION_UP) {
			switch (pKeyCode) {
				case (KeyEvent.KEYCODE_MENU): menuQuit(); break;
				case (KeyEvent.KEYCODE_APP_SWITCH): menuQuit(); break;
				case (KeyEvent.KEYCODE_BACK): menuQuit(); break;
				default: processed = super.onKeyUp(pKeyCode, pEvent); break;
			}
		} else {
			processed = super.onKeyUp(pKeyCode, pEvent);
		}
		return processed;
	}
	
	//........................................................
	//
	// Menu stuff
	//
	//........................................................
	
	public void menuQuit() {
		// The dialog is built on the UI thread because AlertDialog needs it, while this method can
		// be called from key handling. It cannot be cancelled, so one of the two items must be
		// chosen. Item 0 finishes the activity and ends the whole process; item 1 only plays a
		// sound and closes the dialog.
		SoundFxPlayer.select();
		runOnUiThread(new Runnable() { public void run() {
			AlertDialog.Builder b = new AlertDialog.Builder(dlcActivity);
			b.setTitle("Exit Guy Quest?");
			b.setCancelable(false);
			String[] types = { "Yes", "No" };
			b.setItems(types, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					switch (which) {
						case 0: dlcActivity.finish(); System.exit(0); break;
						case 1: SoundFxPlayer.playSound("cancel"); break;
					}
				}
			});
			b.show();
		}});
	}
	
	//........................................................
	//
	// Getters/Setters
	//
	//........................................................
	
	public Scene getDlcScene() {
		return dlcScene;
	}

	public void setDlcScene(Scene dlcScene) {
		this.dlcScene = dlcScene;
	}
}
