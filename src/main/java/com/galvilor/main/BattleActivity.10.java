package com.galvilor.main;

import com.galvilor.attack.BarBundle;
import com.galvilor.buff.TextAnimationEvent;
import com.galvilor.music.MusicPlayer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

/**
 * Runs the battles in the game
 */
public class BattleActivity extends SimpleBaseGameActivity {
	
	private Scene battleScene;
	
	private Map<String, Font> fontMap;						// Map of all loaded fonts
	private Map<String, ITextureRegion> backgroundTextureMap;			// Map of all backgrounds and items
	private Map<String, ITiledTextureRegion> characterTextureMap;		// Map of all animated art
	private Map<String, BarBundle> barSprites;				// Map of all bars displaying the turn selection
	private Map<String, Queue<TextAnimationEvent>> buffsToRender = new HashMap<String, Queue<TextAnimationEvent>>();
	private Map<String, Queue<TextAnimationEvent>> damageToRender = new HashMap<String, Queue<TextAnimationEvent>>();
	private BattleActivity battleActivity;					
	private boolean paused = false;			
	private TimerHandler timer;
	private TimerHandler buffDisplayTimer;
	private Integer timerLoop;
	private Text scannedHP;
	private String scannedID;
	private Text scannedName;
	
	public void attachBarBundle(BattleCharacter user, BarBundle bar){
		// Bars are keyed by character id and attack number selection, so a new bar for the same
		// key replaces the old one, which is detached first.
		if(barSprites.get(user.getId()+":"+user.getAttackNumberSelection().toString()) != null){
			BarBundle oldBar = barSprites.get(user.getId()+":"+user.getAttackNumberSelection().toString());
			oldBar.detach(battleActivity, battleScene);
		}
		
		bar.getBarSprite().setZIndex(1100);
		battleScene.attachChild(bar.getBarSprite());
		for(IEntity ent : bar.getMoveSprites()){
			// Move sprites sit just below the buff sprites, which use Integer.MAX_VALUE, and above
			// the bar at 1100.
			ent.setZIndex(Integer.MAX_VALUE-1);
			battleScene.attachChild(ent);
		}
		barSprites.put(user.getId()+":"+user.getAttackNumberSelection().toString(), bar);
	}
	
	public void animateNumbers(TextAnimationEvent damageEvent, int colorOffset){
		String numString = damageEvent.getAmount().toString();
		char[] nums = numString.toCharArray();
		// Each digit advances 12 pixels, so every extra digit starts 6 pixels further left and the
		// run stays centred on the same point: one digit spans 26 to 38, two digits 20 to 44,
		// three digits 14 to 50, all centred on 32. Four or more digits start at 8.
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
			// The frame is the digit plus a colour offset, so the numbers texture holds ten frames
			// per colour: 0 to 9 for damage, 10 to 19 for heal, 20 to 29 for MP heal.
			int frame = Integer.parseInt(((Character)num).toString());
			numberSprite.animate(new AnimationData(new long[]{1000},new int[]{frame+colorOffset},0));
			counterX+=12;		
			battleScene.attachChild(numberSprite);
			IEntityModifier.IEntityModifierListener damageTextListener = new IEntityModifier.IEntityModifierListener(){
				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					
					// The detach is deferred to the update thread because this listener fires
					// while the engine is updating the scene, and changing the child list
					// mid-update is unsafe.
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
		  	  numberSprite.registerEntityModifier(new MoveYModifier(0.75f, numberSprite.getY(),numberSprite.getY()-10, damageTextListener, EaseBounceIn.getInstance()));
		}
	}
	
	public void animateTextMissDodgeWords(TextAnimationEvent damageEvent, boolean useWords){
		char[] nums;
		if(useWords){
		    nums = damageEvent.getWords().toCharArray();
		}else{
			nums = damageEvent.getEvent().toCharArray();
		}
		int counterX = 10;
		// Letters advance 9 pixels, so a four-letter word starts 4 pixels further right than other
		// lengths.
		if(nums.length == 4){
			counterX = 14;
		}
		for(char num: nums){
			final AnimatedSprite textSprite = new AnimatedSprite(counterX+damageEvent.getxCoord().floatValue(),damageEvent.getyCoord().floatValue(),characterTextureMap.get("text"), mEngine.getVertexBufferObjectManager());
			// Letters A-Z use frames 0-25, any other character uses frame 26
			int frame = ((int)num)-65;
			if(frame < 0 || frame >= 26){
				frame = 26;
			}
			textSprite.animate(new AnimationData(new long[]{1000},new int[]{frame},0));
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
		  	  textSprite.registerEntityModifier(new MoveYModifier(0.75f, textSprite.getY(),textSprite.getY()-10, damageTextListener, EaseBounceIn.getInstance()));
		}
	}
	
	public void animateTextBuff(Sprite buffSprite, String text){
		char[] nums = text.toCharArray();
		int counterX = 16;
		for(char num: nums){
			// Coordinates are relative to the buff sprite, since each letter is attached to it as
			// a child.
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
	
	public void animateSingleBuff(final TextAnimationEvent buffEvent){
		// The buff icon texture is looked up by the event name.
		ITextureRegion textureToUse = battleActivity.getBackgroundTextureMap().get(buffEvent.getEvent());
		// The sprite starts 16 pixels above the event point and rises 16 more over 0.6 seconds.
		final Sprite buffSprite = new Sprite(buffEvent.getxCoord().floatValue(),buffEvent.getyCoord().floatValue()-16,textureToUse, battleActivity.getVertexBufferObjectManager());	
		buffSprite.setScale(buffEvent.getScale().floatValue());
		buffSprite.setZIndex(Integer.MAX_VALUE);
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
		buffSprite.registerEntityModifier(new MoveYModifier(0.6f, buffSprite.getY(), buffSprite.getY()-16, buffListener, EaseCubicOut.getInstance()));
	}
	
	public void animateSingleDamageHealMPDodgeMiss(TextAnimationEvent damageEvent){
		if("MISS".equals(damageEvent.getEvent()) || "DODGE".equals(damageEvent.getEvent())){
			this.animateTextMissDodgeWords(damageEvent, false);
		}else if("WORDS".equals(damageEvent.getEvent())){
			this.animateTextMissDodgeWords(damageEvent, true);
		}else if("HEAL".equals(damageEvent.getEvent())){
		    this.animateNumbers(damageEvent, 10);
		}else if("MPHEAL".equals(damageEvent.getEvent())){
		    this.animateNumbers(damageEvent, 20);
		}else{
		    this.animateNumbers(damageEvent, 0);
		}		
	}
	
	public void startAnimationCycle(){
		buffDisplayTimer = new TimerHandler(.2f, new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(LoadedSave.getBattle() != null){
					for(String id: buffsToRender.keySet()){
						// Only one event per id is taken each tick, so several events queued for
						// the same character appear 0.2 seconds apart instead of on top of each
						// other, while different characters animate together.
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
					// Resetting re-arms the timer so the cycle repeats every 0.2 seconds until no
					// battle is loaded, at which point the handler removes itself.
					pTimerHandler.reset();
				}else{
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}		
		});
		mEngine.registerUpdateHandler(buffDisplayTimer);
	}
	
	public void addBuffEvent(TextAnimationEvent buffEvent, String id) {
		// Queues are created on first use, one per character id, and events for that id are shown
		// in the order they were added.
		if(!buffsToRender.containsKey(id)){
			buffsToRender.put(id, new LinkedList<TextAnimationEvent>());
		}
		buffsToRender.get(id).add(buffEvent);		
	}
	
	public void addDamageEvent(TextAnimationEvent damageEvent, String id) {
		if(!damageToRender.containsKey(id)){
			damageToRender.put(id, new LinkedList<TextAnimationEvent>());
		}
		damageToRender.get(id).add(damageEvent);
	}
	
	public void initializeScannedText(BattleCharacter cha){
		scannedID = cha.getId();
		scannedName.setText(cha.getName());
		this.updateScannedText(cha);
	}
	
	public void updateScannedText(BattleCharacter cha){
		// Only the character chosen by initializeScannedText updates the display; updates for any
		// other character are ignored.
		if(cha.getId().equals(scannedID)){
			scannedHP.setText(cha.getCurrentHP() + " / " + cha.getMaxHP());
		}		
	}
	
	public void winBattle(){
		LoadedSave.getBattle().setState("win");	
		if(LoadedSave.veryHard() || LoadedSave.guyMustDie()){
			LoadedSave.saveUnflag(battleActivity);
		}
		// Clearing all update handlers also stops the buff and damage cycle and any battle timers
		// before the victory timer is registered below.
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
		
		for(BattleCharacter character : LoadedSave.getBattle().getAllies()){
			character.setCurrentSprite("victory");
		}
		
		if(!LoadedSave.getBattle().getAchievementsToEarn().isEmpty()){
			for(String achievement : LoadedSave.getBattle().getAchievementsToEarn()){
				LoadedSave.achievementGet(achievement, battleActivity);
			}
		}
			
		// The step counter must start at zero so the first tick shows step 1.
		timerLoop = 0;
		// Each tick shows the next step of the victory sequence until the battle is left
		timer = new TimerHandler(.75f, new ITimerCallback(){

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(!paused){
					battleActivity.setTimerLoop(battleActivity.getTimerLoop()+1);
					if(battleActivity.getTimerLoop().equals(1)){
						ButtonSpriteWithText text = new ButtonSpriteWithText(0,0, 256, 20, backgroundTextureMap.get("button"), backgroundTextureMap.get("button"), mEngine.getVertexBufferObjectManager(), "Obtained " + LoadedSave.getBattle().getExpToEarn().toString() + " EXP.", fontMap.get("black12"));
						battleScene.attachChild(text);
					}
					if(battleActivity.getTimerLoop().equals(2)){
						ButtonSpriteWithText text = new ButtonSpriteWithText(0,0, 256, 20, backgroundTextureMap.get("button"), backgroundTextureMap.get("button"), mEngine.getVertexBufferObjectManager(), "Obtained " + LoadedSave.getBattle().getGoldollarsToEarn().toString() + " goldollars.", fontMap.get("black12"));
						battleScene.attachChild(text);
					}
					if(battleActivity.getTimerLoop().equals(3)){
						// updateAfterBattle runs in both branches; willLevel is checked first only
						// to decide whether the returned gains are shown in a level-up panel.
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
						if(!"noloot".equals(loot)){
							ButtonSpriteWithText text = new ButtonSpriteWithText(0,0, 256, 20, backgroundTextureMap.get("button"), backgroundTextureMap.get("button"), mEngine.getVertexBufferObjectManager(), loot, fontMap.get("black12"));
							battleScene.attachChild(text);
						}
					}					
					if(battleActivity.getTimerLoop().equals(7)){
						// The handler is unregistered before leaving so this step cannot run
						// twice.
						mEngine.unregisterUpdateHandler(pTimerHandler);
						// Gold is added only at the final step, after it has been shown at step 2,
						// and the total is capped at 999999.
						LoadedSave.setGoldollars(LoadedSave.getGoldollars() + LoadedSave.getBattle().getGoldollarsToEarn());
						if(LoadedSave.getGoldollars() > 999999){
							LoadedSave.setGoldollars(999999);
						}
						LoadedSave.setToBattle(2);
						if("NOEVENT".equals(LoadedSave.getBattle().getEncounter().getEvent())){
							battleActivity.exit("NOEVENT");
						}else{
							battleActivity.exit(LoadedSave.getBattle().getEncounter().getEvent());
						}
					}else{
						pTimerHandler.reset();
					}
				}else{
					// While paused the timer re-arms without advancing the step counter, so the
					// victory sequence holds at its current step.
					pTimerHandler.reset();
				}	
			}		
		});
		mEngine.registerUpdateHandler(timer);	
	}
		
}
