// Stand-in for AndEngine GLES2 (org.andengine): the engine ticks on the main looper every 17 ms of looper
// time (about 60 times a second) and updates the game there. It draws nothing.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	/** 17 rather than 16 ms, so that a frame is never shorter than the game's 0.0167 s frame timer. */
	private static final long TICK_MILLISECONDS = 17;

	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final ArrayList<TouchEvent> mTouchEvents = new ArrayList<TouchEvent>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			Engine.this.onTick();
		}
	};
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickTime;

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public MusicManager getMusicManager() {
		if (!this.mEngineOptions.getAudioOptions().needsMusic()) {
			throw new IllegalStateException("To enable the MusicManager, check EngineOptions.getAudioOptions().setNeedsMusic(boolean)!");
		}
		return this.mMusicManager;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		this.mUpdateHandlers.clear();
	}

	/** The runnable runs at the start of the next tick. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mUpdateThreadRunnables.add(pRunnable);
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTickTime = SystemClock.uptimeMillis();
			this.mHandler.postAtTime(this.mTick, this.mLastTickTime + Engine.TICK_MILLISECONDS);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	private void onTick() {
		if (!this.mRunning) {
			return;
		}
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - this.mLastTickTime) / 1000f;
		this.mLastTickTime = now;
		this.onUpdate(secondsElapsed);
		if (this.mRunning) {
			// A stop and start during the update has posted a tick already.
			this.mHandler.removeCallbacks(this.mTick);
			this.mHandler.postAtTime(this.mTick, now + Engine.TICK_MILLISECONDS);
		}
	}

	/** One tick: touches, update-thread work, update handlers, the camera, then the scene. */
	public void onUpdate(final float pSecondsElapsed) {
		final TouchEvent[] touchEvents = this.mTouchEvents.toArray(new TouchEvent[0]);
		this.mTouchEvents.clear();
		for (final TouchEvent touchEvent : touchEvents) {
			if (this.mScene != null) {
				this.mScene.onSceneTouchEvent(this.mCamera, touchEvent);
			}
		}

		final Runnable[] runnables = this.mUpdateThreadRunnables.toArray(new Runnable[0]);
		this.mUpdateThreadRunnables.clear();
		for (final Runnable runnable : runnables) {
			runnable.run();
		}

		for (final IUpdateHandler updateHandler : this.mUpdateHandlers.toArray(new IUpdateHandler[0])) {
			if (this.mUpdateHandlers.contains(updateHandler)) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
		}

		this.mCamera.onUpdate(pSecondsElapsed);

		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Queues a touch of the game view for the next tick, in camera pixels: the view's size is scaled
	 * to the camera's (a view not laid out yet counts as camera-sized).
	 */
	public void onTouch(final MotionEvent pMotionEvent, final int pViewWidth, final int pViewHeight) {
		final float scaleX = pViewWidth > 0 ? this.mCamera.getWidth() / pViewWidth : 1;
		final float scaleY = pViewHeight > 0 ? this.mCamera.getHeight() / pViewHeight : 1;
		final int actionMasked = pMotionEvent.getActionMasked();
		final int action;
		switch (actionMasked) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				action = TouchEvent.ACTION_DOWN;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				action = TouchEvent.ACTION_UP;
				break;
			case MotionEvent.ACTION_MOVE:
				action = TouchEvent.ACTION_MOVE;
				break;
			case MotionEvent.ACTION_CANCEL:
				action = TouchEvent.ACTION_CANCEL;
				break;
			default:
				return;
		}
		final boolean multiTouch = this.mEngineOptions.getTouchOptions().needsMultiTouch();
		for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
			// A move reports every pointer; the other actions only the one that changed.
			if (action != TouchEvent.ACTION_MOVE && actionMasked != MotionEvent.ACTION_CANCEL && i != pMotionEvent.getActionIndex()) {
				continue;
			}
			final int pointerID = pMotionEvent.getPointerId(i);
			if (pointerID != 0 && !multiTouch) {
				continue;
			}
			this.mTouchEvents.add(new TouchEvent(action, pointerID, pMotionEvent.getX(i) * scaleX, pMotionEvent.getY(i) * scaleY));
		}
	}
}
