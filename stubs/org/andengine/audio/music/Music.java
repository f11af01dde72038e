// Stand-in for AndEngine GLES2 (org.andengine): a piece of music. It plays no sound: it keeps whether it
// plays, its position (set by seekTo, 0 after stop), volume, looping and completion listener. Its
// MediaPlayer reports that position, and stopping or releasing it stops or releases the music.
package org.andengine.audio.music;

import android.media.MediaPlayer;

public class Music {
	private MediaPlayer mMediaPlayer;
	private boolean mPlaying;
	private boolean mReleased;
	private boolean mLooping;
	private float mVolume = 1;
	private int mPosition;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;

	Music() {
	}

	public MediaPlayer getMediaPlayer() {
		if (this.mMediaPlayer == null) {
			this.mMediaPlayer = new MediaPlayer() {
				@Override
				public int getCurrentPosition() {
					return Music.this.mPosition;
				}

				@Override
				public void stop() {
					Music.this.stop();
				}

				@Override
				public void release() {
					super.release();
					Music.this.mReleased = true;
					Music.this.mPlaying = false;
				}
			};
		}
		return this.mMediaPlayer;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public boolean isReleased() {
		return this.mReleased;
	}

	public void play() {
		this.assertNotReleased();
		this.mPlaying = true;
	}

	public void pause() {
		this.assertNotReleased();
		this.mPlaying = false;
	}

	public void stop() {
		this.assertNotReleased();
		this.mPlaying = false;
		this.mPosition = 0;
	}

	public void seekTo(final int pMilliseconds) {
		this.assertNotReleased();
		this.mPosition = pMilliseconds;
	}

	public void setLooping(final boolean pLooping) {
		this.assertNotReleased();
		this.mLooping = pLooping;
	}

	public void setVolume(final float pVolume) {
		this.assertNotReleased();
		this.mVolume = pVolume;
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener pOnCompletionListener) {
		this.assertNotReleased();
		this.mOnCompletionListener = pOnCompletionListener;
	}

	public void release() {
		this.assertNotReleased();
		this.getMediaPlayer().release();
	}

	private void assertNotReleased() {
		if (this.mReleased) {
			throw new IllegalStateException("Music already released!");
		}
	}
}
