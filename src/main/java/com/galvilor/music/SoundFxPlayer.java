/*
 * Plays one-shot sound effects from the soundfx asset folder through AndEngine's music manager.
 * The named helpers each pass a fixed effect name to playSound. The constructor or setActivity
 * must set the static activity first. Effects are muted in battle when the save's skip-animations
 * setting is on.
 */
package com.galvilor.music;

import android.media.MediaPlayer;

import com.galvilor.main.LoadedSave;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class SoundFxPlayer {

	private static SimpleBaseGameActivity activity;
	
	public SoundFxPlayer(SimpleBaseGameActivity activity) {
		SoundFxPlayer.activity = activity;
	}
	
	public static void select() {
		playSound("select");
	}
	
	public static void cancel() {
		playSound("cancel");
	}
	
	public static void opener() {
		playSound("opener");
	}
	
	public static void closer() {
		playSound("closer");
	}
	
	public static void playSound(String sound) {
		// Both conditions must hold, so effects still play outside battle even with skipping
		// enabled.
		if(LoadedSave.getSkipAnimations() && LoadedSave.getBattle() != null) {
			return;
		}
		
		// For example, "select" becomes "soundfx/select.mp3".
		String s = "soundfx/"+sound+".mp3";
		Music mediaPlayer;
		try {
			// Each call creates its own player, so effects can overlap. The completion listener
			// stops and releases it, and any load failure is ignored silently.
			mediaPlayer = MusicFactory.createMusicFromAsset(activity.getEngine().getMusicManager(), activity, s);
			mediaPlayer.play();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.stop();
					mp.release();	
				}
			});
		} catch (Exception e) {}
	}
	
	public static SimpleBaseGameActivity getActivity() {
		return activity;
	}

	public static void setActivity(SimpleBaseGameActivity activity) {
		SoundFxPlayer.activity = activity;
	}
}
