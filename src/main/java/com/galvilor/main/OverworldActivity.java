package com.galvilor.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.SparseArray;
import com.galvilor.attack.Attack;
import com.galvilor.attack.BattlePosition;
import com.galvilor.item.InventoryObject;
import com.galvilor.map.MapPosition;
import com.galvilor.map.Npc;
import com.galvilor.map.NpcText;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.engine.camera.hud.controls.DigitalOnScreenControl;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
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

/**
 * Maps keyed by Integer are used instead of SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class OverworldActivity extends SimpleBaseGameActivity {
	private SmoothCamera camera;
	private FieldCharacter selectedCharacter;

	private Queue<NpcText> selectedSkit;
	private SparseArray<InventoryObject> selectedInventory;

	private boolean moving = false;
    private boolean followingBlock = false;
	private boolean paused = false;
	private boolean invPaused = false;

	private Scene scene;
	private DigitalOnScreenControl digitalOnScreenControl;

	private Font mFont;
	private Font mFontMono;
	private Font mFontSmall;

	private Sprite controlPanel;
	private Sprite menuButton;
	private Sprite interactButton;
	private Sprite battlePosition;
	
	private MenuScene menuScene;
	
	private Map<Integer,Map<Integer,Sprite>> sprites;

	private AnimatedSprite guySprite;
	private AnimatedSprite guySpriteInvis;

	private ITiledTextureRegion chestTexture;
	private ITiledTextureRegion exitTexture;
	private ITiledTextureRegion arrowTexture;
	private Map<String, ITextureRegion> tileTextures;
	private Map<String, ITiledTextureRegion> animatedTileTextures;
	private Map<String, ITiledTextureRegion> npcTextures;

	private ITextureRegion speechTexture;
	private ITextureRegion speechNameTexture;

	private ITextureAtlas tileTextureAtlas;
	private ITextureAtlas myBitmapTextureAtlas;
	private ITextureAtlas npcTextureAtlas;

	private int bumpCounter = 0;
	private int tileFrame = 1;
	private int timerCounter = 0;
	
	private boolean leftDone = false;
	private boolean rightDone = false;
	private boolean stopTimer = false;
	private TimerHandler timer;
	private AlertDialog alert;
	
	private OverworldActivity overworldActivity;

	private List<AnimatedSprite> previousArrows;
	private List<Attack> selectedAttacks;

	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MusicPlayer.setActivity(this);
		SoundFxPlayer.setActivity(this);
		RumbleFeature.setActivity(this);

		// The anonymous listeners below call back through this reference.
		overworldActivity = this;
	};
	public void onConfigurationChanged(final Configuration pNewConfig) {
		super.onConfigurationChanged(pNewConfig);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Tiles are 32 px, so +16 centres on the player's tile and +96 matches the offset of
		// guySpriteInvis, which the camera chases. For example, a save at (3, 2) starts the camera
		// at (112, 176).
		camera = new SmoothCamera(32*LoadedSave.getxCoord()+16, 32*LoadedSave.getyCoord()+96+16, 256f, 455f, 2000f, 2000f, 1.0f);
		final EngineOptions eng = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(256, 455), camera);
		eng.getAudioOptions().setNeedsMusic(true);
		eng.getAudioOptions().setNeedsSound(true);
		
		return eng;
	}

	@Override
	protected void onCreateResources() {
		MapPosition curPos = LoadedSave.getCurrentPosition();

        // On water the fixed track plays, unless the map forces its own music.
        if ( curPos.getMapTile().getWater() && !LoadedSave.getMap().getOverrideMusic() ) {
            MusicPlayer.playMusic("23");
        } else {
		    MusicPlayer.playMusic(LoadedSave.getMap().getMusic());
        }

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");
		myBitmapTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 512, 256, TextureOptions.NEAREST);
		tileTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 256, TextureOptions.NEAREST);
		npcTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 512, 1024, TextureOptions.DEFAULT);
		tileTextures = new HashMap<String, ITextureRegion>();
		animatedTileTextures = new HashMap<String, ITiledTextureRegion>();
		npcTextures = new HashMap<String, ITiledTextureRegion>();
		previousArrows = new ArrayList<AnimatedSprite>();

		int offsetX = 0;
		int offsetY = 0;
		// Tiles are packed left to right in 34 px slots (32 px plus a 2 px gap) and wrap to a new
		// 34 px row at offset 963. The atlas is 256 px high, which limits how many tile images one
		// map can list.
		for ( String tile : LoadedSave.getMap().getTileImages() ) {
			ITextureRegion tex;
			// An animated entry is keyed by the name after "animated:", which is what map tiles
			// look up in centerCamera. It takes two frames side by side, hence 68 px.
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
				tex = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) tileTextureAtlas,
						this, tile, offsetX + 0, offsetY + 0);
				tileTextures.put(tile, (ITextureRegion) tex);
				offsetX += 32+2;
				if ( offsetX >= 963) {
					offsetX = 0;
					offsetY += 32+2;
				}
			}
		}

		// The player sheet is 6 columns by 5 rows, placed at x 320 so it does not overlap the
		// regions at x 0 to 166.
		ITiledTextureRegion guyText = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) myBitmapTextureAtlas, this.getAssets(), "overworld_guy_full.png", 320, 0, 6, 5);

		chestTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) myBitmapTextureAtlas, this.getAssets(), "overworld_chest.png", 0, 34, 5, 1);

		arrowTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) myBitmapTextureAtlas, this.getAssets(), "move_select.png", 133, 248, 4, 1);

		exitTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) myBitmapTextureAtlas, this.getAssets(), "map_exit.png", 166, 248, 8, 1);

		ITextureRegion controlBaseText = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) myBitmapTextureAtlas, this, "control_base.png", 0, 66);
		ITextureRegion controlKnobText = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) myBitmapTextureAtlas, this, "control_knob.png", 100, 66);
		ITextureRegion button1Text = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) myBitmapTextureAtlas, this, "control_button1.png", 100, 130);
		ITextureRegion menuText = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) myBitmapTextureAtlas, this, "control_menu.png", 100, 178);

		speechTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) npcTextureAtlas, this, "speech.png", 256, 0);
		speechNameTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				(BitmapTextureAtlas) npcTextureAtlas, this, "speech_name.png", 256, 200);

		// Each font gets its own texture, and both the texture and the font must be loaded before
		// text can be drawn.
		final Texture mFontTexture = new BitmapTextureAtlas(overworldActivity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final Texture mFontTexture2 = new BitmapTextureAtlas(overworldActivity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final Texture mFontTexture3 = new BitmapTextureAtlas(overworldActivity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		mFont = new Font(overworldActivity.getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 16, true, Color.BLACK);
		mFontSmall = new Font(overworldActivity.getFontManager(), mFontTexture2, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 12, true, Color.BLACK);
		mFontMono = new Font(overworldActivity.getFontManager(), mFontTexture3, Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL), 16, true, Color.BLACK);

		mEngine.getTextureManager().loadTexture(mFontTexture);
		mEngine.getTextureManager().loadTexture(mFontTexture2);
		mEngine.getTextureManager().loadTexture(mFontTexture3);
		mEngine.getFontManager().loadFont(mFont);
		mEngine.getFontManager().loadFont(mFontSmall);
		mEngine.getFontManager().loadFont(mFontMono);

		sprites = new HashMap<Integer,Map<Integer,Sprite>>();
		// This must run after sprites is created, and it runs before any scene exists.
		centerCamera();
		guySprite = new AnimatedSprite(
				32*LoadedSave.getxCoord(), 32*LoadedSave.getyCoord(), guyText, this.mEngine.getVertexBufferObjectManager()
			);

		guySprite.setFlippedHorizontal(false);
		// Left uses the same animation mirrored. Every other facing is drawn unflipped.
		if ( !"left".equals(LoadedSave.getFacing()) ) {
			guySprite.animate(LoadedSave.getFrameDurations(), LoadedSave.getCurrentAnimation());
		} else {
			guySprite.setFlippedHorizontal(true);
			guySprite.animate(LoadedSave.getFrameDurations(), LoadedSave.getCurrentAnimation());
		}

		// This hidden copy sits 96 px below the player and is the chase target, so the visible
		// player is drawn 96 px above the screen centre.
		guySpriteInvis = new AnimatedSprite(
				32*LoadedSave.getxCoord(), 32*LoadedSave.getyCoord()+96, guyText, this.mEngine.getVertexBufferObjectManager()
			);
		guySpriteInvis.animate(500);
		guySpriteInvis.setVisible(false);
		camera.setChaseEntity(guySpriteInvis);
		// This jumps straight to the target; otherwise the SmoothCamera would scroll there from
		// its starting centre.
		camera.setCenterDirect(guySpriteInvis.getX() + 16, guySpriteInvis.getY() + 16);

		controlPanel = new Sprite(0, 255, speechTexture, this.mEngine.getVertexBufferObjectManager());

		this.digitalOnScreenControl = new DigitalOnScreenControl(10, 320, camera, controlBaseText, controlKnobText, 0.008f, this.getVertexBufferObjectManager(), new BaseOnScreenControl.IOnScreenControlListener() {
			@Override
			public void onControlChange(final BaseOnScreenControl pBaseOnScreenControl, final float pValueX, final float pValueY) {
				// Input is ignored while paused or mid-move. X wins over Y, and positive Y means
				// down.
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
		
		this.digitalOnScreenControl.getControlBase().setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		this.digitalOnScreenControl.getControlBase().setAlpha(0.5f);
		this.digitalOnScreenControl.getControlBase().setScaleCenter(0, 75);
		this.digitalOnScreenControl.getControlBase().setScale(1.25f);
		this.digitalOnScreenControl.getControlKnob().setScale(1.25f);
		
		// The knob sits one layer above its base.
		this.digitalOnScreenControl.getControlBase().setZIndex(9000);
		this.digitalOnScreenControl.getControlKnob().setZIndex(9001);
		
		this.digitalOnScreenControl.refreshControlKnobPosition();
		
		menuButton = new Sprite(245-100, 350, menuText, this.mEngine.getVertexBufferObjectManager()) {

	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	            // Buttons act only on release. They always return true, so touches are consumed
	            // even while paused.
	            if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
	            	if ( paused ) return true;
	            	SoundFxPlayer.select();
	            	overworldActivity.openMenu();
	            }
	            return true;
	        }
	    };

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

		if ( LoadedSave.getMap().hasNpcs() ) {
			// A fresh list is built on every load, so NPCs from an earlier load are not kept.
			LoadedSave.getMap().setNpcs( new ArrayList<Npc>( LoadedSave.getMap().getNpcIds().size() ) );
			int counter = 0;
			for ( String npcId : LoadedSave.getMap().getNpcIds() ) {
				// Load the NPC when neither progress condition is set, when the first condition is
				//  unmet and the second is absent or met, or when the second is met and the first
				//  is absent or unmet

				String[] npcArray = npcId.split(":");
				// The entry is split into id, x, y and two progress keys, where "-" means no key.
				if (("-".equals(npcArray[3]) && "-".equals(npcArray[4])) ||
						(!"-".equals(npcArray[3]) && !LoadedSave.hasProgress(npcArray[3]) && ("-".equals(npcArray[4]) || LoadedSave.hasProgress(npcArray[4]))) ||
						(!"-".equals(npcArray[4]) && LoadedSave.hasProgress(npcArray[4]) && ("-".equals(npcArray[3]) || !LoadedSave.hasProgress(npcArray[3])))) {

					Npc npcToAdd = XMLManager.getNpcById(npcArray[0]);
					// Each distinct NPC image gets its own 32 px row at x 0 of the NPC atlas. For
					// example, three images land at y 0, 32 and 64. NPCs sharing an image reuse
					// that region, and strips must stay left of the speech images at x 256.
					if ( !this.npcTextures.containsKey(npcToAdd.getImage()) ) {
						ITiledTextureRegion npcTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
								(BitmapTextureAtlas) npcTextureAtlas, this.getAssets(), npcToAdd.getImage(), 0, counter, npcToAdd.getMaxFrames(), 1);
						this.npcTextures.put(npcToAdd.getImage(), npcTexture);
						counter += 32;
					}

					Integer npcX = Integer.parseInt(npcArray[1]);
					Integer npcY = Integer.parseInt(npcArray[2]);

					if ( LoadedSave.getxCoord().equals(npcX) && LoadedSave.getyCoord().equals(npcY) ) {
						// The player stands on the NPC's spot, so move the NPC to a random position
						npcToAdd.setxCoord(npcX);
						npcToAdd.setyCoord(npcY);

						BattlePosition altSpot = LoadedSave.getRandomPositionForNpc(npcToAdd);
						// If no alternative spot is found, the NPC keeps the player's tile.
						if ( altSpot != null ) {
							npcX = altSpot.getBattleCoordX();
							npcY = altSpot.getBattleCoordY();
						}
					}

					// When reloading the area, check if we've recorded a spot our NPC has moved to
					if ( LoadedSave.getSavedNPCs().containsKey(npcToAdd.getId()) ) {
						String saveString = LoadedSave.getSavedNPCs().get(npcToAdd.getId());
						String[] saveArray = saveString.split("~");
						npcX = Integer.parseInt(saveArray[0]);
						npcY = Integer.parseInt(saveArray[1]);
						npcToAdd.setMovesRemaining(Integer.parseInt(saveArray[2]));
					}

					// This random position is applied last, so it overrides both the listed and
					// the saved spot.
					if ( npcToAdd.isMinotaur() ) {
						BattlePosition altSpot = npcToAdd.getRandomPosition();
						npcX = altSpot.getBattleCoordX();
						npcY = altSpot.getBattleCoordY();
					}

					npcToAdd.setxCoord(npcX);
					npcToAdd.setyCoord(npcY);
					
					npcToAdd.setSprite(
						new AnimatedSprite( 32 * npcToAdd.getxCoord(), 32 * npcToAdd.getyCoord(),
								this.npcTextures.get(npcToAdd.getImage()), this.mEngine.getVertexBufferObjectManager() ) );
					npcToAdd.getSprite().setVisible(npcToAdd.getVisible());
					npcToAdd.face(npcToAdd.getFacing());
					
					LoadedSave.getMap().getNpcs().add(npcToAdd);
				}
			}
		}

        // Atlases are uploaded only after every region above has been placed on them.
        tileTextureAtlas.load();
		myBitmapTextureAtlas.load();
		npcTextureAtlas.load();
	}

	/**
	 * This builds sprites for an 11 by 11 window around the player. For example, a player at (10,
	 * 4) covers x 5 to 15 and y -1 to 9. Every row in the window gets a map, even off the edge.
	 */
	private void centerCamera() {
		for ( Integer tileY = LoadedSave.getyCoord()-5; tileY <= LoadedSave.getyCoord()+5; tileY++ ) {
			for ( Integer tileX = LoadedSave.getxCoord()-5; tileX <= LoadedSave.getxCoord()+5; tileX++ ) {
				if ( sprites.get(tileY) == null ) sprites.put(tileY, new HashMap<Integer,Sprite>());

				// Cells with no map tile are skipped and get no sprite.
				if (!(LoadedSave.getMap().getMapMap().get(tileY) == null) && !(LoadedSave.getMap().getMapMap().get(tileY).get(tileX) == null)) {
					if ( LoadedSave.getMap().getMapMap().get(tileY).get(tileX).getMapTile().getAnimated() ) {
						final AnimatedSprite spr = new AnimatedSprite( 32 * tileX, 32 * tileY,
							animatedTileTextures.get(LoadedSave.getMap().getMapMap().get(tileY).get(tileX).getMapTile().getImage()),
							this.mEngine.getVertexBufferObjectManager() );
						// Both frames are 0, so the tile holds its first frame.
						spr.animate(new AnimationData(new long[]{1000, 1000}, new int[]{0, 0}, 0));
						// A z index of y*1000+x orders drawing by row, then column, while x stays
						// below 1000.
						spr.setZIndex(tileY*1000+tileX);

						attachChest(tileY, tileX, spr);
						attachExit(tileY, tileX, spr);

						sprites.get(tileY).put(tileX, spr);
						// On the first call the scene does not exist yet, so sprites are only
						// stored here.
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

	private void addArrow(String facing, Integer x, Integer y, boolean add) {
		// If the tile is not loaded, nothing is drawn or recorded.
		if ( sprites.get(y) == null || sprites.get(y).get(x) == null ) return;
		// The player's position and facing are stored only when add is true.
		if ( add ) LoadedSave.getPreviousPositions().add( new BattlePosition(LoadedSave.getxCoord(), LoadedSave.getyCoord(), facing) );

		// (12, 12) places the arrow inside the 32 px tile it is attached to.
		AnimatedSprite arrow = new AnimatedSprite(12, 12, arrowTexture, this.mEngine.getVertexBufferObjectManager());
		
		// Arrow frames are 0 right, 1 up, 2 left and 3 down. Any unrecognised facing gets the
		// right-hand arrow.
		if ( "down".equals(facing) ) {
			arrow.animate(new long[]{1000, 1000}, new int[]{3, 3});  // down
		} else if ( "up".equals(facing) ) {
			arrow.animate(new long[]{1000, 1000}, new int[]{1, 1});  // up
		} else if ( "left".equals(facing) ) {
			arrow.animate(new long[]{1000, 1000}, new int[]{2, 2});  // left
		} else {
			arrow.animate(new long[]{1000, 1000}, new int[]{0, 0});  // right
		}
		
		sprites.get(y).get(x).attachChild(arrow);
		previousArrows.add(arrow);

		// At most four arrows remain. Adding a fifth drops the oldest arrow together with the
		// oldest recorded position, so both lists shift in step.
		if (previousArrows.size() >= 5) {
			final AnimatedSprite toRemove = previousArrows.remove(0);
			final BattlePosition posToRemove = LoadedSave.getPreviousPositions().remove(0);
			if ( toRemove != null && posToRemove != null ) {
                // The detach runs on the update thread so the entity tree is not changed
                // mid-frame. Any failure, such as the tile row having been removed, is ignored.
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
}
