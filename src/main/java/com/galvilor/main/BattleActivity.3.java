package com.galvilor.main;

import android.util.SparseArray;
import android.widget.Toast;
import com.galvilor.enemy.Enemy;
import com.galvilor.music.MusicPlayer;
import java.util.Map;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class BattleActivity extends SimpleBaseGameActivity {

    private BattleActivity battleActivity;
    private Scene battleScene;
    private Map<String, Font> fontMap;
    private SparseArray<Sprite> tempSprites;
    private Map<String, ITiledTextureRegion> characterTextureMap;
    
    // used to track the spritesheet position for enemy weapons with custom sprites
    private Integer enemyWeaponOffset = 657;

    private ITextureAtlas partyTextureAtlas;

    private Text scannedName;
    private Text scannedHP;

    /**
     * Initialize the given enemy by creating a sprite of the proper type
     * @param enemy the enemy to set up
     */
	public void initializeEnemy(final BattleCharacter enemy) {
		// create the enemySprite
		AnimatedSprite enemySprite = new AnimatedSprite((enemy.getBattleCoordX() - 1) * 51 - 6, (enemy.getBattleCoordY() - 1) * 51 + 18, this.characterTextureMap.get(enemy.getEnemyImages().getImage()), this.mEngine.getVertexBufferObjectManager());
		
		// attach it to the enemy
		enemy.setSprite(enemySprite);
		
		// scale up big monsters
		if (enemy.getBigScale() > 1) {
			// Without a centred scale, the sprite grows right and down from its top-left corner,
			// so it stays anchored to its tile position.
			if (!enemy.getCenterScale()) {
				enemySprite.setScaleCenter(0, 0);
			}
			enemySprite.setScale(enemy.getBigScale());
			// keep track of the big monster for resizing scaleup effect
			LoadedSave.getBattle().setBigEnemy(enemy);
		}
		
		// handle the animations for this character
		this.setupEnemyAnimationsAndSounds(enemy);
		
		// if the enemy has a custom weapon, add it
		ITextureRegion enemyWeaponTexureRegion = null;
		if (enemy.getWeaponSpriteString() != null) {
			// Each custom weapon gets its own 32-pixel-wide slot in the party atlas at y 417,
			// starting at x 657. The first enemy gets 657, the second 689, and so on. Enemies
			// without a custom weapon leave the offset unchanged.
			enemyWeaponTexureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BitmapTextureAtlas) partyTextureAtlas, this.battleActivity, enemy.getWeaponSpriteString(), enemyWeaponOffset, 417);
			enemyWeaponOffset += 32;
		}
		
		// initialize the weapons as appropriate using the party sprite sheet
		enemy.initializeSubSprites(-1, (enemyWeaponTexureRegion != null), enemyWeaponTexureRegion, this.characterTextureMap.get("weak"), this.characterTextureMap.get("magic"), this.characterTextureMap.get("debuffshow"), this.battleActivity);
		
		// set enemy facing
		enemy.setFacingLeft(true);
		// Enemies face left only for the "normal" strike type. Any other type, including null,
		// turns them to face right.
		if (!"normal".equals(LoadedSave.getBattle().getEncounter().getStrikeType())) {
			enemy.setFacingLeft(false);
		}
		
		// if in debug mode, show the enemies stats
		if (LoadedSave.getDebug()) {
			// A Toast has to be created on the Android UI thread, so it is posted there instead of
			// being shown from whichever thread runs this setup.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(BattleActivity.this, enemy.getDebugString(), Toast.LENGTH_SHORT).show();
				}
			});
		}
		
	}
	
	/**
	 * Builds the named animations for an enemy from its image set. "stand", "move", "attack",
	 * "hurt", "dodge" and "die" must all exist, or the lookup fails with a null. "cast", "melee",
	 * "ranged" and "shield" are optional and fall back to the attack frames. stand and move loop,
	 * the actions play once (loop count 0), and victory replays the stand frames with loop count
	 * -1, which loops continuously.
	 */
	public void setupEnemyAnimationsAndSounds(BattleCharacter enemy) {
		AnimationData animData;
		
		// stand/weak
		animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("stand").getDurationsAsArray());
		// Sets the stand frames and tile indices with looping on, replacing what the constructor
		// set up from the durations alone.
		animData.set(enemy.getEnemyImages().getEnemyImages().get("stand").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("stand").getTilesAsArray(), true);
		enemy.getData().put("stand", animData);
		// "weak" shares the same AnimationData instance as "stand", so changing one changes both.
		enemy.getData().put("weak", animData);
		
		// move
		animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("move").getDurationsAsArray());
		animData.set(enemy.getEnemyImages().getEnemyImages().get("move").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("move").getTilesAsArray(), true);
		enemy.getData().put("move", animData);
		
		// attack 
		animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("attack").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("attack").getTilesAsArray(), 0);
		enemy.getData().put("attack", animData);
		
		// cast 
		if (enemy.getEnemyImages().getEnemyImages().get("cast") != null) {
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
		animData = new AnimationData(enemy.getEnemyImages().getEnemyImages().get("stand").getDurationsAsArray(), enemy.getEnemyImages().getEnemyImages().get("stand").getTilesAsArray(), -1);
		enemy.getData().put("victory", animData);
		
		//  setup the sound effects objects
		enemy.setSoundEffects(Enemy.getEnemySoundsById(enemy.getSounds()));
		
	}
	
    /**
     * Builds the battle scene in draw layers: background, tiles, enemies, HP/MP labels, party, and
     * scan text. It then sorts by z-index and starts the black-box intro that leads into the
     * "select" phase.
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
    		// The trackie grid adds two tiles from row 0, then rows 1 to 5 by columns 1 to 6 (30
    		// tiles). The normal grid adds one tile from row 0, then 5 by 5 (25 tiles).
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
        	// Characters sit at MAX_VALUE - 5, so the HP/MP text and the intro boxes at MAX_VALUE
        	// draw over them.
        	enemy.getSprite().setZIndex(Integer.MAX_VALUE - 5);
        	this.battleScene.attachChild(enemy.getSprite()); 
        	enemy.setCurrentSprite("stand");
        }   
    	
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
        	if (LoadedSave.getBattle().getRunningEntrance()) {
        		// Party members start in the move animation during a running entrance. The intro's
        		// message listener later sets them to stand or die.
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
    	// reorderZIndex only assigns indices; sortChildren is called after it so that the draw
    	// order actually follows them.
    	this.battleActivity.sortChildren();
    	
    	// start characters animation cycle
    	this.startAnimationCycle();
    	
    	// add the right box for the intro 
    	Rectangle rightR = new Rectangle(128, 0, 128, 455, this.mEngine.getVertexBufferObjectManager());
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
			@Override
	        public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pItem) {
				IEntityModifier.IEntityModifierListener messageListener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pItem) {
	        			// place party members into the correct dead/alive state
	        			for (BattleCharacter partyMember : LoadedSave.getBattle().getParty()) {            	
		                	// This resets the sprite after the entrance, since dead members may
		                	// have been shown in "move" during a running entrance.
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
				
	        	// With no running entrance the move is a 0.01s no-op, but it still runs so that
	        	// messageListener fires and the battle moves on to selection.
	        	float time = 0.01f;
	        	int distance = 0;
	        	if (LoadedSave.getBattle().getRunningEntrance()) {
	        		time = 2.1f;
	        		distance = 150;
	        	}
	        	// if it was a preemptive/postemptive strike, lengthen the intro regardless
	        	if (LoadedSave.getBattle().getEncounter().isPreemptiveStrike() || LoadedSave.getBattle().getEncounter().isPostemptiveStrike()) {
	        		// A preemptive or postemptive intro waits 2.1s even when distance is 0, so the
	        		// party stands still while the strike text is on screen.
	        		time = 2.1f;
	        	}
	        	
	        	// move all party members right (if appropriate)
	        	LoadedSave.getBattle().getGuy().getSprite().registerEntityModifier(new MoveModifier(time, LoadedSave.getBattle().getGuy().getSprite().getX(), LoadedSave.getBattle().getGuy().getSprite().getX() + distance, LoadedSave.getBattle().getGuy().getSprite().getY(), LoadedSave.getBattle().getGuy().getSprite().getY(), messageListener));
	        	LoadedSave.getBattle().getBilly().getSprite().registerEntityModifier(new MoveModifier(time, LoadedSave.getBattle().getBilly().getSprite().getX(), LoadedSave.getBattle().getBilly().getSprite().getX() + distance, LoadedSave.getBattle().getBilly().getSprite().getY(), LoadedSave.getBattle().getBilly().getSprite().getY()));
	        	LoadedSave.getBattle().getMikeRobb().getSprite().registerEntityModifier(new MoveModifier(time, LoadedSave.getBattle().getMikeRobb().getSprite().getX(), LoadedSave.getBattle().getMikeRobb().getSprite().getX() + distance, LoadedSave.getBattle().getMikeRobb().getSprite().getY(), LoadedSave.getBattle().getMikeRobb().getSprite().getY()));
	        }
			@Override
	        public void onModifierStarted(final IModifier<IEntity> pEntityModifier, final IEntity pItem) {}
		}; 
		
		// The strike banner goes up while the boxes slide and stays for 2.5s, just past the 2.1s
		// party intro.
		if (LoadedSave.getBattle().getEncounter().isPreemptiveStrike() || LoadedSave.getBattle().getEncounter().isPostemptiveStrike()) {

            final ButtonSpriteWithText text = new ButtonSpriteWithText(0, 0, 256, 20, 
            		this.battleActivity.getBackgroundTextureMap().get("button"), 
            		this.battleActivity.getBackgroundTextureMap().get("button"), 
            		this.battleActivity.getVertexBufferObjectManager(), 
            		LoadedSave.getBattle().getEncounter().isPreemptiveStrike() ? "Preemptive Strike!" : "Postemptive Strike!", 
            		this.battleActivity.getFontMap().get("black12")) ; 
            
            // ensure the strike text is on top 
            text.setZIndex(Integer.MAX_VALUE);
            this.battleActivity.getBattleScene().attachChild(text);
			
			IEntityModifier.IEntityModifierListener stratListener = new IEntityModifier.IEntityModifierListener() {
				@Override
		        public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pItem) {
		        	// The detach is posted to the update thread rather than done inside the
		        	// modifier callback, which runs while the scene's entities are being updated.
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
		
		// The right box slides 128 to 257 and the left box slides 0 to -129. Both end just past
		// the 0 to 256 area. Only the right box carries introListener; both last 1.6s, so the
		// party intro starts once the screen is fully revealed.
		MoveModifier rightBoxModifier = new MoveModifier(1.6f, 128, 257, 0, 0, introListener);
		MoveModifier leftBoxModifier = new MoveModifier(1.6f, 0, -129, 0, 0);
		rightR.registerEntityModifier(rightBoxModifier);
		leftR.registerEntityModifier(leftBoxModifier);
		this.mEngine.setScene(this.battleScene);
    	return this.battleScene;
    } 
}
