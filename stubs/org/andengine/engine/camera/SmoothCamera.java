// Stand-in for AndEngine GLES2 (org.andengine): a camera that moves and zooms towards its targets at
// a limited speed.
package org.andengine.engine.camera;

/**
 * Each tick moves the centre towards its target by at most the max velocity times the elapsed
 * seconds, and the zoom the same way. setCenter only sets the target, and the chase in
 * Camera.onUpdate goes through it too. With a velocity of 200 and a 0.017 s tick, the centre moves
 * at most 3.4 pixels.
 */
public class SmoothCamera extends Camera {
	private float mMaxVelocityX;
	private float mMaxVelocityY;
	private final float mMaxZoomFactorChange;
	private float mTargetCenterX;
	private float mTargetCenterY;
	private float mZoomFactor = 1;
	private float mTargetZoomFactor = 1;

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
		this.mMaxZoomFactorChange = pMaxZoomFactorChange;
		this.mTargetCenterX = this.getCenterX();
		this.mTargetCenterY = this.getCenterY();
	}

	public void setMaxVelocityX(final float pMaxVelocityX) {
		this.mMaxVelocityX = pMaxVelocityX;
	}

	public void setMaxVelocityY(final float pMaxVelocityY) {
		this.mMaxVelocityY = pMaxVelocityY;
	}

	/** Sets the centre the camera moves towards. */
	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mTargetCenterX = pCenterX;
		this.mTargetCenterY = pCenterY;
	}

	public void setCenterDirect(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		this.mTargetCenterX = pCenterX;
		this.mTargetCenterY = pCenterY;
	}

	/** Sets the zoom the camera moves towards; 1 is no zoom. */
	public void setZoomFactor(final float pZoomFactor) {
		this.mTargetZoomFactor = pZoomFactor;
	}

	@Override
	public float getZoomFactor() {
		return this.mZoomFactor;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		super.setCenter(this.getCenterX() + SmoothCamera.step(this.mTargetCenterX - this.getCenterX(), this.mMaxVelocityX * pSecondsElapsed),
				this.getCenterY() + SmoothCamera.step(this.mTargetCenterY - this.getCenterY(), this.mMaxVelocityY * pSecondsElapsed));
		this.mZoomFactor += SmoothCamera.step(this.mTargetZoomFactor - this.mZoomFactor, this.mMaxZoomFactorChange * pSecondsElapsed);
	}

	private static float step(final float pDistance, final float pMaxStep) {
		return Math.max(-pMaxStep, Math.min(pMaxStep, pDistance));
	}
}
