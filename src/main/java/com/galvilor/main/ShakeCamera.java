package com.galvilor.main;

import org.andengine.engine.camera.Camera;

/**
 * The battle camera. shake moves the view up to intensity pixels each way on every update for
 * duration seconds, then puts it back where it was.
 */
public class ShakeCamera extends Camera {

	private boolean shaking = false;
	private float duration;
	private float intensity;
	private float elapsed;
	private float centerX;
	private float centerY;

	public ShakeCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	/**
	 * Returns at once. A shake started during another restarts the time but keeps the centre the
	 * first one saved.
	 */
	public void shake(float duration, float intensity) {
		if (!shaking) {
			centerX = getCenterX();
			centerY = getCenterY();
			shaking = true;
		}
		this.duration = duration;
		this.intensity = intensity;
		this.elapsed = 0;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (shaking) {
			elapsed += pSecondsElapsed;
			if (elapsed >= duration) {
				shaking = false;
				setCenter(centerX, centerY);
			} else {
				setCenter(centerX + (float) (Math.random() * 2 - 1) * intensity, centerY + (float) (Math.random() * 2 - 1) * intensity);
			}
		}
	}
}
