package com.galvilor.main;

import android.content.Intent;
import android.widget.Toast;
import com.galvilor.attack.BattleCutscenes;
import com.galvilor.map.EventManager;
import com.galvilor.map.NpcText;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class BattleActivity extends SimpleBaseGameActivity {

	private Scene battleScene;
	private Map<String, ITextureRegion> backgroundTextureMap;
	private ITextureAtlas allyTextureAtlas;
	private Map<String, Font> fontMap;
	private BattleActivity battleActivity;

	private boolean leftDone=false;
	private boolean rightDone=false;

	private Queue<NpcText> selectedSkit;
	private boolean viewingSkit=false;

	public void loseBattle(){
		LoadedSave.getBattle().setState("lose");

		// Stopping the battle's update handlers and party touch first means no further turns or
		// input can act once the outcome is set.
		mEngine.clearUpdateHandlers();

		unregisterPartyTouch();

		MusicPlayer.stopMusic();

		ButtonSpriteWithText forfeitButton = new ButtonSpriteWithText(0.0f, 0.0f, 256.0f, 20.0f, backgroundTextureMap.get("button"),backgroundTextureMap.get("button"), mEngine.getVertexBufferObjectManager(), "But Guy's quest was cut short...", fontMap.get("black12"));
		battleScene.attachChild(forfeitButton);

		if(LoadedSave.getBattle().getColosseumBattle()){
			LoadedSave.saveUnflag(battleActivity);
			LoadedSave.setToBattle(2);
			// Each colosseum member is left at 1 HP before the stats are copied back, so a
			// colosseum loss never leaves the party dead.
			LoadedSave.getBattle().getGuy().setCurrentHP(1);
			LoadedSave.getBattle().getBilly().setCurrentHP(1);
			LoadedSave.getBattle().getMikeRobb().setCurrentHP(1);
			LoadedSave.getGuy().updateAfterBattle(LoadedSave.getBattle().getGuy(), false);
			LoadedSave.getBilly().updateAfterBattle(LoadedSave.getBattle().getBilly(), false);
			LoadedSave.getMikeRobb().updateAfterBattle(LoadedSave.getBattle().getMikeRobb(), false);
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
			// The start and end Y are the same, so this modifier only waits 4 seconds before the
			// listener fires. The loss message stays visible for that long.
			LoadedSave.getBattle().getGuy().getSprite().registerEntityModifier(new MoveYModifier(4.0f, LoadedSave.getBattle().getGuy().getSprite().getY(), LoadedSave.getBattle().getGuy().getSprite().getY(), standListener));
		}else{
			// In very hard or permadeath mode a normal loss deletes the save before the game over
			// screen.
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
			// Same 4-second timer as above, here leading to the game over screen.
			LoadedSave.getBattle().getGuy().getSprite().registerEntityModifier(new MoveYModifier(4.0f, LoadedSave.getBattle().getGuy().getSprite().getY(), LoadedSave.getBattle().getGuy().getSprite().getY(), standListener));
		}
	}

	public void teleportAway(){
		LoadedSave.getBattle().setState("run");

		if(LoadedSave.veryHard()||LoadedSave.guyMustDie()){//if very hard mode or permadeath enabled
			LoadedSave.saveUnflag(battleActivity);
		}

		// Tells the overworld that the party arrived by teleport.
		LoadedSave.setTeleportEntrance(true);
		mEngine.clearUpdateHandlers();

		unregisterPartyTouch();

		ButtonSpriteWithText attack = new ButtonSpriteWithText(0.0f, 0.0f, 256.0f, 20.0f, (ITextureRegion)battleActivity.getBackgroundTextureMap().get("button"),(ITextureRegion)battleActivity.getBackgroundTextureMap().get("button"), battleActivity.getEngine().getVertexBufferObjectManager(), "Ran away!", fontMap.get("black12"));
		battleActivity.getBattleScene().attachChild(attack);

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
		// Only Guy's movement carries the listener, so exit is called once. All three rise 300
		// pixels together over 2.1 seconds.
		LoadedSave.getBattle().getGuy().getSprite().registerEntityModifier(new MoveYModifier(2.1f, LoadedSave.getBattle().getGuy().getSprite().getY(), LoadedSave.getBattle().getGuy().getSprite().getY()-300, runListener, EaseCubicIn.getInstance()));
		LoadedSave.getBattle().getBilly().getSprite().registerEntityModifier(new MoveYModifier(2.1f, LoadedSave.getBattle().getBilly().getSprite().getY(), LoadedSave.getBattle().getBilly().getSprite().getY()-300, EaseCubicIn.getInstance()));
		LoadedSave.getBattle().getMikeRobb().getSprite().registerEntityModifier(new MoveYModifier(2.1f, LoadedSave.getBattle().getMikeRobb().getSprite().getY(), LoadedSave.getBattle().getMikeRobb().getSprite().getY()-300, EaseCubicIn.getInstance()));
	}

	public void runAway(){
		LoadedSave.getBattle().setState("run");

		if(LoadedSave.veryHard()||LoadedSave.guyMustDie()){//if very hard mode or permadeath enabled
			LoadedSave.saveUnflag(battleActivity);
		}

		mEngine.clearUpdateHandlers();

		unregisterPartyTouch();

		ButtonSpriteWithText attack = new ButtonSpriteWithText(0.0f, 0.0f, 256.0f, 20.0f, (ITextureRegion)battleActivity.getBackgroundTextureMap().get("button"),(ITextureRegion)battleActivity.getBackgroundTextureMap().get("button"), battleActivity.getEngine().getVertexBufferObjectManager(), "Ran away!", fontMap.get("black12"));
		battleActivity.getBattleScene().attachChild(attack);

		LoadedSave.getGuy().updateAfterBattle(LoadedSave.getBattle().getGuy(), false);
		LoadedSave.getBilly().updateAfterBattle(LoadedSave.getBattle().getBilly(), false);
		LoadedSave.getMikeRobb().updateAfterBattle(LoadedSave.getBattle().getMikeRobb(), false);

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

		// This listener is attached to exactly one sprite, the first living member in the order
		// Guy, Billy, MikeRobb. That way exit runs once and not once per fleeing member.
		IEntityModifierListener runListener = new IEntityModifierListener(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				battleActivity.exit("NOEVENT");
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){
			}
		};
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
			LoadedSave.getBattle().getMikeRobb().getSprite().registerEntityModifier(new MoveModifier(3.15f, LoadedSave.getBattle().getMikeRobb().getSprite().getX(), LoadedSave.getBattle().getMikeRobb().getSprite().getX()-240, LoadedSave.getBattle().getMikeRobb().getSprite().getY(), LoadedSave.getBattle().getMikeRobb().getSprite().getY(), runListener));
		}
	}

	public void exit(final String to){
		this.runOnUiThread(new Runnable(){

			@Override
			public void run(){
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
						// Both listeners call this, and startActivity only goes ahead once
						// leftDone and rightDone are both true. The transition therefore runs
						// exactly once, triggered by whichever panel finishes last.
						battleActivity.startActivity(to);
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){
					}
				};
				// The two black panels close like curtains. The right one slides from x=256 to 118
				// and the left from -256 to -118, so with 256-wide panels they cover -118..138 and
				// 118..374, overlapping by 20 pixels at the centre.
				MoveModifier entityModifierR = new MoveModifier(1.1f, 256, 118, 0, 0, introListenerR);
				MoveModifier entityModifierL = new MoveModifier(1.1f, -256, -118, 0, 0, introListenerL);
				right.registerEntityModifier(entityModifierR);
				left.registerEntityModifier(entityModifierL);
			}
		});
	}

	public void startActivity(String to){
		// Returns without doing anything until both curtain panels have finished. Calling it from
		// only one listener would leave the battle stuck on screen.
		if((rightDone)&&(leftDone)){
			MusicPlayer.stopMusic();

			if(!"NOEVENT".equals(to)){
				EventManager.resolveEvent(to, battleActivity);
			}else if(LoadedSave.getDlc()!=null){
				// Returns to the colosseum with "win" or "lose" so it can branch on the result.
				if("win".equals(LoadedSave.getBattle().getState())){//if player won it will
					startDlc("win");
				}else{//if they lost to return to potential different results
					startDlc("lose");
				}
			}else{
				// The battle is cleared before the overworld starts, and only on this path. The
				// event and colosseum paths leave it to their own handlers.
				LoadedSave.setBattle(null);
				LoadedSave.getMap().flushChestsAndArrows();
				startActivity(new Intent(BattleActivity.this, OverworldActivity.class));
				battleActivity.finish();
			}
		}
	}

	public void startMap(String map, Integer xCoord, Integer yCoord, String facing, boolean direct){
		LoadedSave.setToLoad(map);
		// The map is looked up from the id just stored, so setToLoad must come first.
		LoadedSave.setMap(XMLManager.getMapById(LoadedSave.getToLoad(), true));
		LoadedSave.setFacing(facing);
		LoadedSave.setxCoord(xCoord);
		LoadedSave.setyCoord(yCoord);
		LoadedSave.setDirect(direct);
		startActivity(new Intent(BattleActivity.this, OverworldActivity.class));
		battleActivity.finish();
	}

	public void startCutscene(){
		MusicPlayer.stopMusic();
		LoadedSave.setBattle(null);
		startActivity(new Intent(BattleActivity.this, CutsceneActivity.class));
		battleActivity.finish();
	}

	public void startDlc(String state){
		MusicPlayer.stopMusic();
		LoadedSave.setBattle(null);
		LoadedSave.getDlc().setState(state);
		startActivity(new Intent(BattleActivity.this, DaringLegendsColosseumActivity.class));
		battleActivity.finish();
	}

	public void gameOverActivity(){
		LoadedSave.clearAll();
		startActivity(new Intent(BattleActivity.this, GameOverActivity.class));
		battleActivity.finish();
	}

	public void startSpeech(List<String> script){
		viewingSkit=true;
		selectedSkit=new LinkedList<NpcText>();
		for(String s : script){
			// Each script line must look like "speaker~text". A line without "~" throws when
			// speech[1] is read, and any text after a second "~" is dropped.
			String[] speech=s.split("~");
			selectedSkit.add(new NpcText(speech[0], speech[1]));
		}
		nextSpeech();
	}

	public void nextSpeech(){
		// An empty queue ends the skit and restarts the paused battle timer.
		if(selectedSkit.isEmpty()){
			viewingSkit=false;
			battleActivity.setPauseTimer(false);
		}else{
			NpcText nextSpeech=selectedSkit.poll();
			// A line whose speaker is "custom" runs a scripted action instead of showing a speech
			// bubble.
			if("custom".equals(nextSpeech.getSpeaker())){
				custom(nextSpeech.getText());
			}else{
				new BattleSpeechBubble(backgroundTextureMap.get("speech"), backgroundTextureMap.get("speechname"), battleActivity, fontMap.get("blackMono16"), nextSpeech);
			}
		}
	}

	public void custom(String customAction){
		BattleCutscenes.custom(customAction, battleActivity);
	}

	public void addAlly(final BattleCharacter ally, final Integer allyNumber){
		if(LoadedSave.getDebug()){
			this.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					Toast.makeText(BattleActivity.this, ally.getDebugString(), Toast.LENGTH_SHORT).show();
				}
			});
		}

		LoadedSave.getBattle().getAllies().add(ally);

		// Each ally takes its own 128-pixel-high band of the atlas, chosen by allyNumber, and is
		// cut into 8 columns by 2 rows of frames.
		ITiledTextureRegion allyTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset((BitmapTextureAtlas)allyTextureAtlas, battleActivity.getAssets(), ally.getEnemyImages().getImage(), 0, allyNumber*128, 8, 2);
		// Converts grid coordinates to pixels at 51 per cell. For example, grid (3, 2) gives x =
		// 2*51-6 = 96 and y = 1*51+18 = 69.
		AnimatedSprite allySprite = new AnimatedSprite((ally.getBattleCoordX()-1)*51-6, (ally.getBattleCoordY()-1)*51+18, allyTexture, battleActivity.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
				// The status screen opens only on release and only when the battle is not paused.
				// The event is always consumed.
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
		setupEnemyAnimationsAndSounds(ally);
		ally.initializeSubSprites(-1, false, null, (ITiledTextureRegion)battleActivity.getCharacterTextureMap().get("weak"), (ITiledTextureRegion)battleActivity.getCharacterTextureMap().get("magic"), (ITiledTextureRegion)battleActivity.getCharacterTextureMap().get("debuffshow"), battleActivity);
		ally.setCurrentSprite("stand");
		ally.setFacingLeft(false);

		final float smokeX=16+ally.getX();
		final float smokeY=16+ally.getY();
		final AnimatedSprite smokeSprite = new AnimatedSprite(smokeX, smokeY, (ITiledTextureRegion)battleActivity.getCharacterTextureMap().get("cube"), battleActivity.getVertexBufferObjectManager());
		smokeSprite.setScale(2);
		battleActivity.getBattleScene().attachChild(smokeSprite);
		// Plays frames 1 to 4 and then 0, once, with no looping.
		smokeSprite.animate(new long[]{100, 100, 100, 100, 100}, new int[]{1, 2, 3, 4, 0}, 0);

		IEntityModifierListener cubeListener = new IEntityModifierListener(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				// Detaching is posted to the update thread so the scene's child list is not
				// changed while a modifier callback is running on it.
				battleActivity.runOnUpdateThread(new Runnable(){
					@Override
					public void run(){
						battleActivity.getBattleScene().detachChild(smokeSprite);
						// Runs after the smoke is gone so the new ally takes its proper place in
						// the draw order.
						LoadedSave.getBattle().reorderZIndex(battleActivity);
					}
				});
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){
				SoundFxPlayer.playSound("magic_fireball");
			}
		};
		// Like the battle-exit timers, this does not move anything. It holds the smoke for 0.5
		// seconds, which matches its five 100 ms frames.
		smokeSprite.registerEntityModifier(new MoveYModifier(0.5f, smokeSprite.getY(), smokeSprite.getY(), cubeListener));
	}

}
