package com.galvilor.main;
import android.graphics.Typeface;
import android.util.SparseArray;
import com.galvilor.attack.AttackManager;
import com.galvilor.attack.BarBundle;
import com.galvilor.hazard.BattleTile;
import com.galvilor.hazard.HazUnderwater;
import java.util.HashMap;
import java.util.Map;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

public class BattleActivity extends SimpleBaseGameActivity {
	
	private BattleActivity battleActivity;
	private ITextureAtlas partyTextureAtlas, enemyTextureAtlas, allyTextureAtlas, resourceTextureAtlas, attackTextureAtlas;
	private Map<String,ITiledTextureRegion> characterTextureMap;
	private Map<String,ITextureRegion> backgroundTextureMap;
	private SparseArray<Sprite> tempSprites;
	private Map<String,BarBundle> barSprites;
	private Map<String,Font> fontMap;
	private Text scannedHP, scannedName;
	private Integer enemyRowOffset = 0;
	
	@Override
	protected void onCreateResources() {
		// Colosseum battles never save the flag. Other battles save it only in the very hard or
		// must-die modes.
		if (!LoadedSave.getBattle().getColosseumBattle() && (LoadedSave.veryHard() || LoadedSave.guyMustDie())) {
			LoadedSave.saveFlag(battleActivity);
		}
		
		// Sets party type if there is a DLC
		if (LoadedSave.getDlc() != null) {
			// Runs before the participation check below, so a DLC party overrides the battle's own
			// party type.
			LoadedSave.getBattle().setPartyType(LoadedSave.getDlc().getParty());
		}
		
		// Create the texture atlases
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("images/");
		// Party and GUI regions are placed at fixed pixel offsets in these atlases. Any new or
		// resized image has to fit a free area without overlapping, or it draws over its
		// neighbours.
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
		if (LoadedSave.getBattle().getRunningEntrance()) {
			// Shifts the whole party 150 px left so a running entrance starts off-screen.
			runningIntro = -150;
		}
		
		//Load characters
		ITiledTextureRegion guyTextures = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.getAssets(), "bsprite_guy.png", 0, 0, 16, 3);
		ITiledTextureRegion billyTextures = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.getAssets(), "bsprite_billy.png", 0, 192, 8, 3);
		ITiledTextureRegion mikeRobbTextures = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.getAssets(), "bsprite_mikerobb.png", 512, 192, 8, 3);
		
		characterTextureMap.put("bsprite_guy", guyTextures);
		characterTextureMap.put("bsprite_billy", billyTextures);
		characterTextureMap.put("bsprite_mikerobb", mikeRobbTextures);
		
		// Grid cells are 51 px. X is (coordX-1)*51-6 and y is (coordY-1)*51+18. For example, coord
		// (3, 2) gives (96, 69), or (-54, 69) with a running entrance.
		AnimatedSprite guySprite = new AnimatedSprite((LoadedSave.getBattle().getGuy().getBattleCoordX()-1)*51-6+runningIntro, (LoadedSave.getBattle().getGuy().getBattleCoordY()-1)*51+18, guyTextures, mEngine.getVertexBufferObjectManager()) {
			// Acts only on finger release and only while unpaused, then opens the menu for party
			// slot "0". It always returns true, so the touch is consumed even when nothing
			// happens.
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
			    	if (!battleActivity.getPaused()) {	    		
			    		battleActivity.menu("0");
			    	}
				}
				return true;
			};
		};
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
		LoadedSave.getBattle().getGuy().getSoundEffects().put("critical", "guy_critical");
		LoadedSave.getBattle().getGuy().getSoundEffects().put("magic", "guy_magic");
		LoadedSave.getBattle().getGuy().getSoundEffects().put("hurt", "guy_hurt");
		LoadedSave.getBattle().getGuy().getSoundEffects().put("die", "guy_die");
		LoadedSave.getBattle().getGuy().getSoundEffects().put("run", "guy_run");
		
		
		
		AnimatedSprite billySprite = new AnimatedSprite((LoadedSave.getBattle().getBilly().getBattleCoordX()-1)*51-6+runningIntro, (LoadedSave.getBattle().getBilly().getBattleCoordY()-1)*51+18, billyTextures, mEngine.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
			    	if (!battleActivity.getPaused()) {	    		
			    		battleActivity.menu("1");
			    	}
				}
				return true;
			};
		};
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
		LoadedSave.getBattle().getBilly().getSoundEffects().put("critical", "billy_critical");
		LoadedSave.getBattle().getBilly().getSoundEffects().put("magic", "billy_magic");
		LoadedSave.getBattle().getBilly().getSoundEffects().put("hurt", "billy_hurt");
		LoadedSave.getBattle().getBilly().getSoundEffects().put("die", "billy_die");
		LoadedSave.getBattle().getBilly().getSoundEffects().put("run", "billy_run");
		
		AnimatedSprite mikeRobbSprite = new AnimatedSprite((LoadedSave.getBattle().getMikeRobb().getBattleCoordX()-1)*51-6+runningIntro, (LoadedSave.getBattle().getMikeRobb().getBattleCoordY()-1)*51+18, mikeRobbTextures, mEngine.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
			    	if (!battleActivity.getPaused()) {	    		
			    		battleActivity.menu("2");
			    	}
				}
				return true;
			};
		};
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
		LoadedSave.getBattle().getMikeRobb().getSoundEffects().put("critical", "mikerobb_critical");
		LoadedSave.getBattle().getMikeRobb().getSoundEffects().put("magic", "mikerobb_magic");
		LoadedSave.getBattle().getMikeRobb().getSoundEffects().put("hurt", "mikerobb_hurt");
		LoadedSave.getBattle().getMikeRobb().getSoundEffects().put("die", "mikerobb_die");
		LoadedSave.getBattle().getMikeRobb().getSoundEffects().put("run", "mikerobb_run");
		
		
		//Sprites shown on characters
		ITiledTextureRegion weakTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "battle_weak.png",  257, 303, 2, 1);
		ITiledTextureRegion magicTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "animation_cast.png",  0, 156, 8, 2);
		// Column count comes from AttackManager.DEBUFFS_WIDTH, so the sheet layout must match that
		// constant.
		ITiledTextureRegion debuffTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, "debuff_show.png",  0, 449, AttackManager.DEBUFFS_WIDTH, 2);
		
		characterTextureMap.put("weak", weakTexture);
		characterTextureMap.put("magic", magicTexture);
		characterTextureMap.put("debuffshow", debuffTexture);
		
		ITextureRegion weaponTextureGuy = null;
		ITextureRegion weaponTextureBilly = null;
		ITextureRegion weaponTextureMikeRobb = null;
		if (LoadedSave.getGuy().getWeapon1() != null) {
			// Weapon images sit 32 px apart on one row of the party atlas. A missing weapon leaves
			// the region null, and the boolean passed below records that.
			weaponTextureGuy = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity,LoadedSave.getGuy().getWeapon1().getBattleImage(),  657, 385);
		}
		if (LoadedSave.getBilly().getWeapon1() != null) {
			weaponTextureBilly = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, LoadedSave.getBilly().getWeapon1().getBattleImage(),  689, 385);
		}
		if (LoadedSave.getMikeRobb().getWeapon1() != null) {
			weaponTextureMikeRobb = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity,LoadedSave.getMikeRobb().getWeapon1().getBattleImage(),  721, 385);
		}
				
		// Needs the weak, magic and debuff textures and the weapon regions created above. All
		// three party members get their sub-sprites even if they sit out the battle.
		LoadedSave.getBattle().getGuy().initializeSubSprites(0, (LoadedSave.getGuy().getWeapon1() != null), weaponTextureGuy, weakTexture, magicTexture, debuffTexture, this.battleActivity);
		LoadedSave.getBattle().getBilly().initializeSubSprites(0, (LoadedSave.getBilly().getWeapon1() != null), weaponTextureBilly, weakTexture, magicTexture, debuffTexture, this.battleActivity);
		LoadedSave.getBattle().getMikeRobb().initializeSubSprites(0, (LoadedSave.getMikeRobb().getWeapon1() != null), weaponTextureMikeRobb, weakTexture, magicTexture, debuffTexture, this.battleActivity);
		
		// The party always starts facing right, toward the enemies.
		LoadedSave.getBattle().getGuy().setFacingLeft(false);
		LoadedSave.getBattle().getBilly().setFacingLeft(false);
		LoadedSave.getBattle().getMikeRobb().setFacingLeft(false);
		
		//Load enemies
		String enemyURI;
		// Reset so a second load of resources starts packing enemies from the top of the atlas
		// again.
		enemyRowOffset=0;
		for (BattleCharacter e : LoadedSave.getBattle().getEnemies()) {
			if (!characterTextureMap.containsKey(e.getEnemyImages().getImage())) {
				enemyURI = e.getEnemyImages().getImage();
				// Each distinct enemy image gets its own 128-px band in the 512x1024 enemy atlas.
				// Only eight distinct images fit before the offset reaches 1024. Enemies sharing
				// an image reuse the region already in the map.
				ITiledTextureRegion enemyTextures = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) enemyTextureAtlas, this.getAssets(), enemyURI, 0, enemyRowOffset, 8, 2);
				characterTextureMap.put(e.getEnemyImages().getImage(), enemyTextures);
				enemyRowOffset += 128;
			}
			
			// Runs for every enemy, including ones whose texture was already loaded. The texture
			// for its image must be in the map before this call.
			initializeEnemy(e);
		}	
		
		int xTexture = 0;
		int yTexture = 0;
		int counter = 0;
		int yCoord = 0;
		int xCoord = 1;
		
		LoadedSave.getBattle().setBattleTiles(new SparseArray<SparseArray<BattleTile>>());
		
		// In a trackie battle the first two entries are backgrounds and the rest are tiles. A
		// regular battle has one background entry followed by tiles.
		if (LoadedSave.getBattle().getTrackieBattle()) {
			for (String back : LoadedSave.getBattle().getEncounter().getBackground()) {
				if (counter == 0) {
					ITextureRegion tex = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this, back, 0, 287);
					backgroundTextureMap.put(back, tex);
					
					//Background row
					LoadedSave.getBattle().getBattleTiles().put(0, new SparseArray<BattleTile>());
					LoadedSave.getBattle().getBattleTiles().get(0).put(0, new BattleTile(0,0,new Sprite(0,0,tex,mEngine.getVertexBufferObjectManager())));
				} else if (counter == 1) {
					// This has no texture of its own; it only looks up the region loaded for entry
					// 0. This entry must name the same image, or the sprite gets a null region. It
					// sits at -256 so the two copies cover the scroll width side by side.
					LoadedSave.getBattle().getBattleTiles().get(0).put(1, new BattleTile(0,1,new Sprite(-256,0,backgroundTextureMap.get(back),mEngine.getVertexBufferObjectManager())));
					yCoord = 1;
				} else {				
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
					
					// Trackie rows have six columns starting one cell left of the screen. Column 1
					// sits at -51 and column 6 at 204, so a column is always entering while
					// another leaves.
					float tileX = (xCoord-2)*51;
					float tileY = (yCoord-1)*51+32;
					Sprite tileSprite = new Sprite(tileX,tileY,backgroundTextureMap.get(back),mEngine.getVertexBufferObjectManager());
					tileSprite.setScaleX(1.02f);
					LoadedSave.getBattle().getBattleTiles().get(yCoord).put(xCoord, new BattleTile(yCoord,xCoord,tileSprite));
					
					xCoord++;
					if (xCoord == 7) {
						xCoord=1;
						yCoord++;
					}
					

				}
				counter++;
			}
			//Scroll the backgrounds and tiles to the right, wrapping around
			final BattleTile background1 = LoadedSave.getBattle().getBattleTiles().get(0).get(0);
			background1.getTileSprite().registerUpdateHandler(new IUpdateHandler() {
				
				@Override
				public void reset() {
				}
				
				@Override
				public void onUpdate(float pSecondsElapsed) {
					background1.getTileSprite().setX(background1.getTileSprite().getX()+4);		
					// The two 256-wide background copies cycle through 512 px. Copy one starts at
					// 0 and hits 256 after 64 frames. Copy two starts at -256 and hits it after
					// 128 frames, so they stay 256 px apart. The step is per frame and ignores
					// pSecondsElapsed, so scroll speed follows the frame rate.
					if(background1.getTileSprite().getX()>=256){
						background1.getTileSprite().setX(-256);
					}
				}
			});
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
			// Expects rows 1 to 5, each with columns 1 to 6, which takes at least 30 tile entries
			// after the two background entries. A missing row makes get(y) null here and the
			// handler registration fails.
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
							// Tiles move 4 px per frame and wrap from 253 back to -51. A tile
							// starting at -51 reaches exactly 253 after 76 frames, because 304 is
							// a multiple of 4. Starting columns that are not 4 px apart from -51
							// would overshoot instead.
							if(tile.getTileSprite().getX()>=253){
								tile.getTileSprite().setX(-51);
							}
						}
					});
				}
			}
		} else {
			for (String back : LoadedSave.getBattle().getEncounter().getBackground()) {
				if (counter == 0) {
					ITextureRegion tex = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this, back, 0, 287);
					backgroundTextureMap.put(back, tex);
					
					//Background row
					LoadedSave.getBattle().getBattleTiles().put(0, new SparseArray<BattleTile>());
					LoadedSave.getBattle().getBattleTiles().get(0).put(0, new BattleTile(0,0,new Sprite(0,0,tex,mEngine.getVertexBufferObjectManager())));
					
					// The underwater hazard is created once with the first background. The
					// instance is not kept here.
					if (LoadedSave.getBattle().getEncounter().getUnderwater()) {
						new HazUnderwater(battleActivity, 0, 0);
					}
					
					// Tiles start on row 1, since row 0 holds only the background.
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
					
					// Regular battles use five columns. Column 1 sits at 0 and column 5 at 204,
					// and each row is 51 px apart starting at y 32. For example, (x 3, y 2) lands
					// at (102, 83).
					LoadedSave.getBattle().getBattleTiles().get(yCoord).put(xCoord, new BattleTile(yCoord,xCoord,new Sprite((xCoord-1)*51,(yCoord-1)*51+32,backgroundTextureMap.get(back),mEngine.getVertexBufferObjectManager())));
					
					xCoord++;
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
		// At (1023, 511) only a 1x1 image stays inside the 1024x512 party atlas.
		ITextureRegion splashBlank = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, "splash_blank.png", 1023, 511);
		ITiledTextureRegion arrowTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "status_switch.png", 257, 312, 6, 1);
		ITiledTextureRegion selectedTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, "battle_range_select.png", 401, 433, 7, 1);
		ITiledTextureRegion battleNumbersTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "battle_numbers.png", 257, 444, 10, 3);
		ITiledTextureRegion battleTextTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, "battle_text.png", 0, 482, 27, 1);
		ITiledTextureRegion cubeTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas) resourceTextureAtlas, this.battleActivity, "animation_cube.png", 257, 378, 5, 1);
		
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
		// z-index only takes effect when the parent sorts its children.
		battleScene.setZIndex(1000);
		tempSprites.put(1, battleScene);
		
		// The name Text is sized to the name itself, so it cannot later show a longer string.
		LoadedSave.getBattle().getGuy().setNameText(new Text(10, 307, fontMap.get("black12"), LoadedSave.getBattle().getGuy().getName(), this.getVertexBufferObjectManager()));
		// A Text can only hold as many characters as its initial string. The spaces reserve 16
		// characters for HP and MP values set later; a longer value will not fit.
		LoadedSave.getBattle().getGuy().setHpText(new Text(90, 307, fontMap.get("black12"), "                ", this.getVertexBufferObjectManager()));
		LoadedSave.getBattle().getGuy().setMpText(new Text(170, 307, fontMap.get("black12"), "                ", this.getVertexBufferObjectManager()));
		LoadedSave.getBattle().getBilly().setNameText(new Text(10, 319, fontMap.get("black12"), LoadedSave.getBattle().getBilly().getName(), this.getVertexBufferObjectManager()));
		LoadedSave.getBattle().getBilly().setHpText(new Text(90, 319, fontMap.get("black12"), "                ", this.getVertexBufferObjectManager()));
		LoadedSave.getBattle().getBilly().setMpText(new Text(170, 319, fontMap.get("black12"), "                ", this.getVertexBufferObjectManager()));
		LoadedSave.getBattle().getMikeRobb().setNameText(new Text(10, 331, fontMap.get("black12"), LoadedSave.getBattle().getMikeRobb().getName(), this.getVertexBufferObjectManager()));
		LoadedSave.getBattle().getMikeRobb().setHpText(new Text(90, 331, fontMap.get("black12"), "                ", this.getVertexBufferObjectManager()));
		LoadedSave.getBattle().getMikeRobb().setMpText(new Text(170, 331, fontMap.get("black12"), "                ", this.getVertexBufferObjectManager()));
	
		// Reserves 20 characters for the scanned enemy name and 16 for its HP.
		scannedName = new Text(10, 343, fontMap.get("black12"), "                    ", this.getVertexBufferObjectManager());		
		// The maximum z-index keeps the scan readout above the speech panel at z 1000 whenever the
		// scene sorts its children.
		scannedName.setZIndex(Integer.MAX_VALUE);
		scannedHP = new Text(90, 355, fontMap.get("black12"), "                ", this.getVertexBufferObjectManager());
		scannedHP.setZIndex(Integer.MAX_VALUE);
		
		//Only the members of the chosen party take part
		if ("guy".equals(LoadedSave.getBattle().getPartyType())) {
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
		enemyTextureAtlas.load();
		allyTextureAtlas.load();
		resourceTextureAtlas.load();
		attackTextureAtlas.load();

	}


}
