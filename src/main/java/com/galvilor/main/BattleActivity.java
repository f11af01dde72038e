package com.galvilor.main;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import com.galvilor.attack.Attack;
import com.galvilor.attack.BarBundle;
import com.galvilor.attack.BattlePosition;
import com.galvilor.buff.TextAnimationEvent;
import com.galvilor.item.InventoryObject;
import com.galvilor.map.NpcText;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class BattleActivity extends SimpleBaseGameActivity {

	public static final int OFFSET_X = -6;
	public static final int OFFSET_Y = 18;
	
	public static final int DAMAGE_COLOR_WHITE = 0;
	public static final int DAMAGE_COLOR_GREEN	= 10;
	public static final int DAMAGE_COLOR_PURPLE = 20;
	

	private Camera mCamera;
	private Scene battleScene;
	private MenuScene menuScene;

	// Texture atlases
	private ITextureAtlas resourceTextureAtlas;
	private ITextureAtlas partyTextureAtlas;
	private ITextureAtlas enemyTextureAtlas;
	private ITextureAtlas allyTextureAtlas;
	private ITextureAtlas attackTextureAtlas;
	// Maps
	private Map<String, Font> fontMap;
	private Map<String, BarBundle> barSprites;
	private Map<String, ITiledTextureRegion> characterTextureMap;
	private Map<String, ITextureRegion> backgroundTextureMap;
	private SparseArray<Sprite> tempSprites;
	
	private TimerHandler buffDisplayTimer;
	
	private boolean leftDone = false;
	private boolean rightDone = false;
	private boolean paused = false;
	private boolean viewingSkit = false;
	private String scannedID;
	private Integer enemyRowOffset = 0;
	private Integer enemyWeaponOffset = 657;
	
	private Text scannedName;
	private Text scannedHP;
	
	private Queue<NpcText> selectedSkit;
	private SparseArray<InventoryObject> selectedInventory;
	private List<Attack> selectedAttacks;

	private Double attackTimerCurrentTime;
	private Double attackTimerCurrentAttackTime;

	private AlertDialog alert;
	
	private com.galvilor.main.BattleActivity battleActivity;
	
	// These maps/lists are used to render buff/damage indications.
	private Map<String, Queue<TextAnimationEvent>> buffsToRender = new HashMap<String, Queue<TextAnimationEvent>>();
	private Map<String, Queue<TextAnimationEvent>> damageToRender = new HashMap<String, Queue<TextAnimationEvent>>();
	
	// The timer object for a loop of some length
	private TimerHandler timer;
	
	private boolean moving = false;
	private boolean confirmMove = false;
	private boolean invPaused = false;
	private boolean executeReady = false;
	private boolean pauseTimer = false;
	private BattleCharacter selectedCharacter;
	private Stack<BattlePosition> movesToSelect;
	
	private Integer timerLoop;
	
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// The players and the rumble feature get this activity right after super.onCreate. That is
		// before the engine's later callbacks load resources or build the battle scene.
		MusicPlayer.setActivity(this);
		SoundFxPlayer.setActivity(this);
		RumbleFeature.setActivity(this);
		
		this.battleActivity = this;

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// The camera and the resolution policy must use the same 256 by 455 size. The policy then
		// letterboxes the screen to that ratio, so changing only one of them stretches the scene.
		mCamera = new ShakeCamera(0, 0, 256, 455);
		// The first argument requests full screen. Portrait is fixed, so the 256 by 455 layout
		// never rotates.
		final EngineOptions eng = new EngineOptions(
				true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(256, 455), mCamera);
		// The engine only creates its music and sound managers when these flags are set. Music or
		// sound loaded through the engine fails without them.
		eng.getAudioOptions().setNeedsMusic(true);
		eng.getAudioOptions().setNeedsSound(true);
		return eng;
	}	

}
