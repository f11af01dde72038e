/*
 * Holds two battle dialogue scripts and the scripted effects one of them calls for. Each entry is
 * a "speaker~line" string; entries whose speaker is "custom" name an action that custom() routes
 * to one of four handlers. Every handler ends by calling battleActivity.nextSpeech(), either
 * directly, through the update thread or once its animation finishes, so the dialogue moves on
 * after the effect. shadeEnter also changes battle state: it adds a new enemy and, on some
 * difficulties, gives Calin a buff.
 */
package com.galvilor.attack;

import com.galvilor.buff.Buff;
import com.galvilor.buff.BuffBossFree;
import com.galvilor.buff.BuffCalinCrystal;
import com.galvilor.buff.BuffShadeOfPerdew;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;
import com.galvilor.music.MusicPlayer;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class BattleCutscenes {

	/**
	 * Dialogue for the forest fight in play order; each entry splits at '~' into a speaker and a
	 * line.
	 */
	public static final List<String> FOREST_PERDON = Arrays.asList("Guy~I'm pretty sure THAT thing sees us. " +
			"Also, called it.", "Billy~Is that a...?", 
			"Dan~This, this isn't happening. I DON'T WANT TO DIE!  " +
			"WELL, I DO, BUT PAINLESSLY WITH HELIUM NOT MAULED TO DEATH BY A DRAGON!", 
			"Billy~NOW IS NOT THE TIME FOR THIS, STAY FOCUED",
			"Guy~By the way.", "Billy~NOW IS NOT THE TIME FOR THIS, I SWEAR IF YOU SAY IT-",
			"Guy~Called it.", "Dan~Wait why is the dragon looking at the Mega Mouse?", 
			"Billy~That thing might have as much of a bone to pick with the mouse as we do.", 
			"Guy~So it's a three way fight?", "Billy~Possibly.");
	
	/**
	 * Unlike FOREST_PERDON, this script mixes in "custom~" entries whose suffixes match the action
	 * names custom() dispatches, so the effects fire between lines in the listed order.
	 */
	public static final List<String> CALIN = Arrays.asList("Calin~I'm finished...", "custom~fakevictory","custom~stopmusic",
			"Guy~Now, that crystal.", "custom~phonebeep", "Calin~P-Perdew!", "Perdew~Why are you calling me?",
			"Calin~I need your help!", "Perdew~I'll be on InterjectioN later; just do solo content for now.",
			"Calin~No, I'm fighting Guy!", "Perdew~Oh Guy got InterjectioN? Wait you're fighting? He's alliance?",
			"Calin~No, I'm fighting Guy in real life in the wilderness!",
			"Guy~For what it's worth I did get InterjectioN, but I play horde.", 
			"Dan~Wait when did you get the time to get InterjectioN?",
			"Perdew~Wait what?  The wilderness? Really, you couldn't even handle this one task? Fine, BEHOLD MY POWER.",
			"custom~shadeenter", "Perdew~I'm afraid your quest ends here.");
	
	public static void custom(String customAction, BattleActivity battleActivity){
		// The constant is on the left, so a null name matches nothing; an unknown or null name
		// does nothing at all, and nextSpeech is then not called from here.
		if("fakevictory".equals(customAction)){
			fakeVictory(battleActivity);
		} else if("stopmusic".equals(customAction)){
			stopMusic(battleActivity);
		} else if("phonebeep".equals(customAction)){
			phoneBeep(battleActivity);
		} else if("shadeenter".equals(customAction)){
			shadeEnter(battleActivity);
		}
	}
	
	public static void stopMusic(final BattleActivity battleActivity) {
		MusicPlayer.stopMusic();
		
		// The next speech is posted to the update thread rather than called inline after the music
		// stops.
		battleActivity.runOnUpdateThread(new Runnable() {
			public void run() {
				battleActivity.nextSpeech();
			}
		});
	}

	public static void shadeEnter(final BattleActivity battleActivity) {
		/**
		 * Init shade 
		 */
		BattlePosition pos = LoadedSave.getBattle().getRandomEmptyPosition(5, -1);
		
		// The shade enters with two buffs, BuffShadeOfPerdew and BuffBossFree, passed in at
		// construction.
		final List<Buff> buffs = new ArrayList<Buff>();
		buffs.add(new BuffShadeOfPerdew());
		buffs.add(new BuffBossFree());
		final BattleCharacter shade = new BattleCharacter(XMLManager.getEnemyById("shade_of_perdew1"), 
				"", pos.getBattleCoordX(), pos.getBattleCoordY(), buffs);
		LoadedSave.getBattle().addEnemy(shade);
		
		// Cuts the enemy image from the assets into 8 columns by 2 rows of frames at (0, 128) in
		// the enemy texture atlas, then stores the region in the character texture map under the
		// same image path.
		ITiledTextureRegion enemyTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				(BitmapTextureAtlas) battleActivity.getEnemyTextureAtlas(), battleActivity.getAssets(), 
				shade.getEnemyImages().getImage(), 0, 128, 8, 2);
		battleActivity.getCharacterTextureMap().put(shade.getEnemyImages().getImage(), enemyTexture);
		
		battleActivity.initializeEnemy(shade);
		battleActivity.getBattleScene().attachChild(shade.getSprite());

		// Grid coordinates are 1-based with 51-pixel cells: a shade in column 3 gets x = 2*51 +
		// OFFSET_X = 102 + OFFSET_X.
		shade.getSprite().setX((shade.getBattleCoordX()-1)*51+BattleActivity.OFFSET_X);
		shade.getSprite().setY((shade.getBattleCoordY()-1)*51+BattleActivity.OFFSET_Y);
		// A z-index near Integer.MAX_VALUE draws the shade over the other sprites during its
		// entrance; reorderZIndex runs once the entrance ends.
		shade.getSprite().setZIndex(Integer.MAX_VALUE - 5);
		shade.setFacingLeft(true);
		shade.setCurrentSprite("stand");

		// Starts 300 pixels above its cell so the following 1-second modifier drops it exactly
		// back onto its grid position.
		shade.getSprite().setY(shade.getSprite().getY()-300);
		
		// Shows "melee" while falling; on landing it chains a second listener.
		final IEntityModifierListener moveListener = new IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				shade.setCurrentSprite("melee");
			}

			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				final IEntityModifierListener moveListener = new IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
					}

					public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
						LoadedSave.getBattle().reorderZIndex(battleActivity);
						
						SoundFxPlayer.playSound("perdew_critical");
						MusicPlayer.playMusic("12");

						shade.setCurrentSprite("stand");

						// Hard and very hard modes buff the "calin_veryhard" character; otherwise
						// only the guy-must-die mode buffs "calin_guymustdie", and other modes
						// give no buff.
						if(LoadedSave.hard() || LoadedSave.veryHard()){
							BattleCharacter calin = LoadedSave.getBattle().getBattleCharacterById("calin_veryhard");
							calin.gainBuff(new BuffCalinCrystal(), battleActivity);
							calin.setCurrentSprite("stand");
						} else {
							if(LoadedSave.guyMustDie()){
								BattleCharacter calin = LoadedSave.getBattle().getBattleCharacterById("calin_guymustdie");
								calin.gainBuff(new BuffCalinCrystal(), battleActivity);
								calin.setCurrentSprite("stand");
							}
						}
						
						// Dialogue resumes only after the drop, the pause, the sound and the music
						// change have all run.
						battleActivity.nextSpeech();
					}

				};

				// A 0.5-second modifier whose start and end Y are equal moves nothing and acts as
				// a pause before the closing effects.
				shade.getSprite().registerEntityModifier(new MoveYModifier(.5f, shade.getSprite().getY(), 
						shade.getSprite().getY(), moveListener));
				
			}
		};
		
		shade.getSprite().registerEntityModifier(new MoveYModifier(1f, shade.getSprite().getY(), 
				shade.getSprite().getY()+300, moveListener));
	}

	public static void phoneBeep(BattleActivity battleActivity) {
		// Plays the sound and advances at once, with no delay.
		SoundFxPlayer.playSound("phone");
		battleActivity.nextSpeech();
	}

	public static void fakeVictory(final BattleActivity battleActivity){
		MusicPlayer.stopMusic();
		
		// Victory music starts on the update thread after the current music is stopped on the
		// caller's thread.
		battleActivity.runOnUpdateThread(new Runnable() {

			public void run() {
				MusicPlayer.playMusic("08");
			}
		});
		
		// Only living party members switch to the victory pose; the same checks choose who returns
		// to "stand" afterwards.
		if(LoadedSave.getBattle().getGuy().isAlive()){
			LoadedSave.getBattle().getGuy().setCurrentSprite("victory");
		}
	
		if(LoadedSave.getBattle().getBilly().isAlive()){
			LoadedSave.getBattle().getBilly().setCurrentSprite("victory");
		}
		
	
		if(LoadedSave.getBattle().getMikeRobb().isAlive()){
			LoadedSave.getBattle().getMikeRobb().setCurrentSprite("victory");
		}
		
		final IEntityModifierListener fakeListener = new IEntityModifierListener(){
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {				
			}

			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				MusicPlayer.stopMusic();
				
				if(LoadedSave.getBattle().getGuy().isAlive()){
					LoadedSave.getBattle().getGuy().setCurrentSprite("stand");
				}
			
				if(LoadedSave.getBattle().getBilly().isAlive()){
					LoadedSave.getBattle().getBilly().setCurrentSprite("stand");
				}

				if(LoadedSave.getBattle().getMikeRobb().isAlive()){
					LoadedSave.getBattle().getMikeRobb().setCurrentSprite("stand");
				}
				
				battleActivity.nextSpeech();
			}
		};
		
		// A 4-second MoveYModifier with equal start and end Y works as a timer: Guy does not move,
		// and when it ends the music stops, poses reset and the dialogue advances. It is
		// registered on Guy's sprite whether or not Guy is alive.
		LoadedSave.getBattle().getGuy().getSprite().registerEntityModifier(
				new MoveYModifier(4, LoadedSave.getBattle().getGuy().getSprite().getY(), 
						LoadedSave.getBattle().getGuy().getSprite().getY(), fakeListener));
	}

}
