/*
 * Plays background music through AndEngine using static state that the constructor's activity must
 * set before any call. Track ids are resolved to QuestMusic entries via XMLManager, and
 * "contextual" ids first pick an id from save progress. A track with a second file plays the first
 * file once, then swaps to the second on completion and loops it. pauseMusic records the playback
 * position; a later playMusic of the same id seeks back to that position.
 */
package com.galvilor.music;

import android.media.MediaPlayer;

import com.galvilor.main.LoadedSave;
import com.galvilor.main.XMLManager;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class MusicPlayer {

	private static SimpleBaseGameActivity activity;
	/**
	 * The player currently sounding; after an intro completes it points at the same object as
	 * music2.
	 */
	private static Music music;
	/**
	 * The loop-body player, or null for single-file tracks.
	 */
	private static Music music2;
	private static QuestMusic nowPlaying;
	/**
	 * Position saved by pauseMusic. A different track resets it to 0 so it does not carry over.
	 */
	private static int toStartAt = 0;
	/**
	 * True once the intro has finished and the loop body is playing; used to offset the resume
	 * position.
	 */
	private static boolean hasLooped = false;
	
	// No Music
	public static final String MUSIC_NONE = "00";
	
	public static final String MUSIC_TITLE = "02";
	public static final String MUSIC_CHURCH = "03";
	public static final String MUSIC_SCHOOL = "04";
	public static final String MUSIC_PERDEW = "05";
	public static final String MUSIC_DESPAIR = "06";
	public static final String MUSIC_TRACKIE = "13";
	
	// Overworld
	public static final String MUSIC_OVERWORLD = "09";
	public static final String MUSIC_TOWN = "10";
	public static final String MUSIC_CITY = "22";
	public static final String MUSIC_FOREST = "41";
	public static final String MUSIC_OMEGA = "44";
	public static final String MUSIC_DESERT = "25";
	public static final String MUSIC_SAILING = "23";
	public static final String MUSIC_PIRATE = "24";
	public static final String MUSIC_CAVE = "15";
	public static final String MUSIC_ICE = "16";
	public static final String MUSIC_CASTLE = "17";
	public static final String MUSIC_SHRINE = "26";
	public static final String MUSIC_LAIR = "27";
	public static final String MUSIC_CRYSTAL = "30";
	public static final String MUSIC_QUEST = "21";
	public static final String MUSIC_ESCAPE = "20";

	// Battle
	public static final String MUSIC_VICTORY = "08";
	public static final String MUSIC_BATTLE_RANDOM = "07";
	public static final String MUSIC_BATTLE_BOSS = "12";
	public static final String MUSIC_BATTLE_TRACKIE = "14";
	public static final String MUSIC_BATTLE_PERDEW = "18";
	public static final String MUSIC_BATTLE_TRANSFORMED = "19";
	public static final String MUSIC_BATTLE_FINAL = "28";
	
	public static final String MUSIC_GAMEOVER = "29";
	
	// Credits
	public static final String MUSIC_CREDITS = "31";
	
	// Main Menu
	public static final String MUSIC_TITLE_LOOP = "45";
	public static final String MUSIC_CREDITS_LOOP = "47";
	
	// Contextual Music - this music looks at the game state to determine its value
	public static final String CONTEXTUAL_ROLLINGHILLS = "rollinghills";
	public static final String CONTEXTUAL_CNS = "cns";
	public static final String CONTEXTUAL_NINJAPIRATE = "ninjapirate";
	
	// Minigame Music:
	public static final String MUSIC_DDR = "42";
	
	public static final String MUSIC_PRETRANSFORMED = "46";
	public static final String MUSIC_ENEMIES = "11";
	public static final String MUSIC_RUN_AWAY = "43";
	
	public MusicPlayer(SimpleBaseGameActivity activity) {
		MusicPlayer.activity = activity;
	}
	
	public static void playMusic(String music) {
		// Ids like "contextual_cns" are split on "_" and the second part, "cns", is the key passed
		// to getContextualMusic.
		if(music.contains("contextual")) 
			music = getContextualMusic(music.split("_")[1]);
		if(MUSIC_NONE.equals(music)) {
			nowPlaying = null;
			stopMusic();
		} else {
			playMusic(XMLManager.getMusicById(music));
		}
	}
	
	private static void playMusic(QuestMusic questMusic) {
		try {
			// Replaying the same id keeps toStartAt and hasLooped so a paused track resumes; any
			// other id starts from the beginning.
			if(nowPlaying == null || !(nowPlaying.getId()).equals(questMusic.getId())) {
				hasLooped = false;
				toStartAt = 0;
			}
			// Both old players are stopped and released before new ones are created, so two tracks
			// never overlap.
			releaseMusic(music);
			releaseMusic(music2);
			music = MusicFactory.createMusicFromAsset(activity.getEngine().getMusicManager(), activity, 
					"music/"+questMusic.getFileName());
			music2 = null;
			if(questMusic.getFileName2() != null) {
				music2 = MusicFactory.createMusicFromAsset(activity.getEngine().getMusicManager(), activity, 
						"music/"+questMusic.getFileName2());
			}
			nowPlaying = questMusic;
			music.setVolume((float) 0.66);
			music.setLooping(questMusic.getLoop());
			// Two-file looping tracks play the first file once, and the completion listener swaps
			// in the already loaded second player.
			if(questMusic.getLoop() && questMusic.getFileName2() != null) {
				music.setLooping(false);
				music2.setLooping(questMusic.getLoop());
				music2.setVolume((float) 0.66);
				music.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						releaseMusic(music);
						music = music2;
						hasLooped = true;
						music.play();
					}
				});
			}
			music.play();
			// If the pause happened during the loop body, the saved position is shifted by the
			// track's loop point. Should that seek throw, the plain position is used.
			if(toStartAt != 0) {
				if(hasLooped) {
					try {
						music.seekTo(toStartAt+nowPlaying.getLoopPoint());
						hasLooped = false;
					} catch (Exception e) {
						music.seekTo(toStartAt);
					}
					
				} else {
					music.seekTo(toStartAt);
				}
	
			}
			
		} catch (IOException e) {}
	}
	
	/**
	 * Safe on null and on already released players, which is needed because music and music2 can
	 * point at the same object.
	 */
	private static void releaseMusic(Music m) {
		if(m != null && !m.isReleased()) {
			m.stop();
			m.release();
		}
	}
	
	public static void pauseMusic() {
		if(music != null && !music.isReleased() && music.isPlaying()) {
			// Position in milliseconds from the underlying MediaPlayer; nothing is saved when the
			// track is not playing.
			toStartAt = music.getMediaPlayer().getCurrentPosition();
			music.pause();
		}
	}
	
	public static void unpauseMusic() {
		// Requiring nowPlaying keeps a track stopped with MUSIC_NONE from resuming.
		if(music != null && !music.isReleased() && !music.isPlaying() && nowPlaying != null) {
			music.play();
		}
	}
	
	public static void stopMusic() {
		// The player is stopped but not released. If no track was ever created, music is null and
		// the exception is swallowed.
		try{
			music.pause();
			music.stop();
		} catch (Exception e) {
			// NPE
		}
	}
	
	/**
	 * Maps a contextual key to a track id from save progress flags; an unknown key falls back to
	 * MUSIC_OVERWORLD.
	 */
	public static String getContextualMusic(String music) {
		if(CONTEXTUAL_ROLLINGHILLS.equals(music)) {
			if(LoadedSave.hasProgress("greenlakes"))
				return MUSIC_FOREST;
			else
				return MUSIC_TRACKIE;
		}
		else if(CONTEXTUAL_CNS.equals(music)) {
			if(LoadedSave.hasProgress("cnscrystal"))
				return MUSIC_SCHOOL;
			else
				return MUSIC_TRACKIE;
		}
		else if(CONTEXTUAL_NINJAPIRATE.equals(music)) {
			if(LoadedSave.hasProgress("piratecrystal"))
				return MUSIC_PIRATE;
			else
				return MUSIC_NONE;
		}
		// default
		return MUSIC_OVERWORLD;
	}

	public static SimpleBaseGameActivity getActivity() {
		return activity;
	}

	public static void setActivity(SimpleBaseGameActivity activity) {
		MusicPlayer.activity = activity;
	}

	public static QuestMusic getNowPlaying() {
		return nowPlaying;
	}

	public static void setNowPlaying(QuestMusic nowPlaying) {
		MusicPlayer.nowPlaying = nowPlaying;
	}
}
