// Stand-in for AndEngine GLES2 (org.andengine): the root of a scene tree. It takes touches (its child
// scene first, then its touch areas in the order they were registered) and updates its child scene
// after itself.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private final HashMap<Integer, ITouchArea> mBoundTouchAreas = new HashMap<Integer, ITouchArea>();
	private Scene mChildScene;
	private Background mBackground = new Background(0, 0, 0);
	private boolean mBackgroundEnabled = true;
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private boolean mTouchAreaBindingOnActionMoveEnabled;

	public Scene() {
	}

	/** @return whether the scene stays on the screen (screen coordinates) while the camera moves. */
	protected boolean isCameraFixed() {
		return false;
	}

	public void setBackground(final Background pBackground) {
		this.mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pBackgroundEnabled) {
		this.mBackgroundEnabled = pBackgroundEnabled;
	}

	public void setChildScene(final Scene pChildScene) {
		this.mChildScene = pChildScene;
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	/** The area also stops getting the touches it was bound to. */
	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		this.mBoundTouchAreas.values().removeAll(Collections.singleton(pTouchArea));
		return this.mTouchAreas.remove(pTouchArea);
	}

	/** An area that took a DOWN gets that finger's following touches, wherever they land. */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pTouchAreaBindingOnActionDownEnabled) {
		this.mTouchAreaBindingOnActionDownEnabled = pTouchAreaBindingOnActionDownEnabled;
	}

	/** An area that took a MOVE gets that finger's following touches, wherever they land. */
	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pTouchAreaBindingOnActionMoveEnabled) {
		this.mTouchAreaBindingOnActionMoveEnabled = pTouchAreaBindingOnActionMoveEnabled;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (this.mChildScene != null) {
			this.mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * @param pCameraTouchEvent the touch in camera pixels (0..camera width, 0..camera height).
	 * @return whether the child scene or a touch area handled it.
	 */
	public boolean onSceneTouchEvent(final Camera pCamera, final TouchEvent pCameraTouchEvent) {
		if (this.mChildScene != null && this.mChildScene.onSceneTouchEvent(pCamera, pCameraTouchEvent)) {
			return true;
		}
		final float[] point = this.isCameraFixed() ? new float[] { pCameraTouchEvent.getX(), pCameraTouchEvent.getY() } : pCamera.getSceneCoordinates(pCameraTouchEvent.getX(), pCameraTouchEvent.getY());
		final TouchEvent touchEvent = new TouchEvent(pCameraTouchEvent.getAction(), pCameraTouchEvent.getPointerID(), point[0], point[1]);
		final int pointerID = touchEvent.getPointerID();

		// A DOWN ends an old binding; an UP or CANCEL ends it after reaching the bound area.
		final ITouchArea boundTouchArea = touchEvent.isActionDown() ? null : this.mBoundTouchAreas.get(pointerID);
		if (!touchEvent.isActionMove()) {
			this.mBoundTouchAreas.remove(pointerID);
		}
		if (boundTouchArea != null && this.onAreaTouched(boundTouchArea, touchEvent)) {
			return true;
		}
		for (final ITouchArea touchArea : this.mTouchAreas.toArray(new ITouchArea[0])) {
			if (touchArea != boundTouchArea && touchArea.contains(point[0], point[1]) && this.onAreaTouched(touchArea, touchEvent)) {
				if ((touchEvent.isActionDown() && this.mTouchAreaBindingOnActionDownEnabled) || (touchEvent.isActionMove() && this.mTouchAreaBindingOnActionMoveEnabled)) {
					this.mBoundTouchAreas.put(pointerID, touchArea);
				}
				return true;
			}
		}
		return false;
	}

	/** Hands the touch to the area in its local coordinates. */
	protected boolean onAreaTouched(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}
}
