// Stand-in for AndEngine GLES2 (org.andengine): an Activity that owns the Engine. It draws nothing;
// its content view only measures itself to the resolution policy and hands touches to the engine.
package org.andengine.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;
	private boolean mGameCreated;
	private boolean mResumed;

	/**
	 * Builds the engine and the view. The game itself (resources, scene) is created by a message
	 * posted to the main looper, so the subclass's onCreate code after super.onCreate runs first.
	 */
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = new Engine(this.onCreateEngineOptions());
		this.setContentView(new RenderView(this));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (BaseGameActivity.this.isDestroyed()) {
					return;
				}
				BaseGameActivity.this.onCreateGame();
				BaseGameActivity.this.mGameCreated = true;
				if (BaseGameActivity.this.mResumed) {
					BaseGameActivity.this.onResumeGame();
				}
			}
		});
	}

	public abstract EngineOptions onCreateEngineOptions();

	/** Creates the resources and the scene and sets it on the engine. */
	protected abstract void onCreateGame();

	@Override
	protected void onResume() {
		super.onResume();
		this.mResumed = true;
		if (this.mGameCreated) {
			this.onResumeGame();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mResumed = false;
		if (this.mGameCreated) {
			this.onPauseGame();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mEngine.stop();
	}

	public void onPauseGame() {
		this.mEngine.stop();
	}

	public void onResumeGame() {
		this.mEngine.start();
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return this.mEngine.getFontManager();
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}

	/** The content view: sized by the resolution policy, its touches go to the engine. */
	private class RenderView extends View {
		RenderView(final Context pContext) {
			super(pContext);
		}

		@Override
		protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
			final int[] size = BaseGameActivity.this.mEngine.getEngineOptions().getResolutionPolicy().measure(pWidthMeasureSpec, pHeightMeasureSpec);
			this.setMeasuredDimension(size[0], size[1]);
		}

		@Override
		public boolean onTouchEvent(final MotionEvent pEvent) {
			BaseGameActivity.this.mEngine.onTouch(pEvent, this.getWidth(), this.getHeight());
			return true;
		}
	}
}
