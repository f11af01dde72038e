// Stand-in for AndEngine GLES2 (org.andengine): the visible rectangle of the scene; it can chase an entity.
package org.andengine.engine.camera;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;

public class Camera {
	private float mXMin;
	private float mYMin;
	private final float mWidth;
	private final float mHeight;
	private IEntity mChaseEntity;

	/** (pX, pY) is the top-left of the view. */
	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mYMin = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getCenterX() {
		return this.mXMin + this.mWidth / 2;
	}

	public float getCenterY() {
		return this.mYMin + this.mHeight / 2;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mXMin = pCenterX - this.mWidth / 2;
		this.mYMin = pCenterY - this.mHeight / 2;
	}

	public float getZoomFactor() {
		return 1;
	}

	public void setChaseEntity(final IEntity pChaseEntity) {
		this.mChaseEntity = pChaseEntity;
	}

	/** Called once a tick: centres on the chased entity's centre in the scene. */
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mChaseEntity != null) {
			float centerX = 0;
			float centerY = 0;
			if (this.mChaseEntity instanceof RectangularShape) {
				centerX = ((RectangularShape) this.mChaseEntity).getWidth() / 2;
				centerY = ((RectangularShape) this.mChaseEntity).getHeight() / 2;
			}
			final float[] center = this.mChaseEntity.convertLocalToSceneCoordinates(centerX, centerY);
			this.setCenter(center[0], center[1]);
		}
	}

	/** @return the scene point under a point of the view, given in camera pixels (0..width, 0..height). */
	public float[] getSceneCoordinates(final float pCameraX, final float pCameraY) {
		final float zoom = this.getZoomFactor();
		return new float[] {
			this.getCenterX() + (pCameraX - this.mWidth / 2) / zoom,
			this.getCenterY() + (pCameraY - this.mHeight / 2) / zoom
		};
	}
}
