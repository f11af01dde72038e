// Stand-in for AndEngine GLES2 (org.andengine): a tiled sprite that steps through frames in engine time.
// A loop count of -1 repeats for ever; a finished animation stays on its last frame.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Unlike AndEngine, whose AnimatedSprite.onManagedUpdate calls super.onManagedUpdate before
 * stepping the animation, this stub's onManagedUpdate only advances the frames and never calls the
 * superclass, so nothing the entity's own update would do runs for an animated sprite.
 */
public class AnimatedSprite extends TiledSprite {
	private IAnimationData mAnimationData;
	private boolean mAnimationRunning;
	private double mAnimationElapsedMilliseconds;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(final long pFrameDurationEach) {
		this.animate(pFrameDurationEach, true);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		final long[] frameDurations = new long[this.getTiledTextureRegion().getTileCount()];
		Arrays.fill(frameDurations, pFrameDurationEach);
		this.animate(frameDurations, pLoop);
	}

	public void animate(final long[] pFrameDurations, final boolean pLoop) {
		this.animate(pFrameDurations, 0, pFrameDurations.length - 1, pLoop);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this.animate(new AnimationData(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop));
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames) {
		this.animate(pFrameDurations, pFrames, true);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop) {
		this.animate(pFrameDurations, pFrames, pLoop ? IAnimationData.LOOP_CONTINUOUS : 0);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount) {
		this.animate(new AnimationData(pFrameDurations, pFrames, pLoopCount));
	}

	/** Starts the animation on its first frame, replacing any running one. */
	public void animate(final IAnimationData pAnimationData) {
		this.mAnimationData = new AnimationData(pAnimationData.getFrameDurations(), pAnimationData.getFrames(), pAnimationData.getLoopCount());
		this.mAnimationElapsedMilliseconds = 0;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(this.mAnimationData.getFrames()[0]);
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (!this.mAnimationRunning) {
			return;
		}
		final long[] frameDurations = this.mAnimationData.getFrameDurations();
		final int[] frames = this.mAnimationData.getFrames();
		long duration = 0;
		for (final long frameDuration : frameDurations) {
			duration += frameDuration;
		}
		this.mAnimationElapsedMilliseconds += pSecondsElapsed * 1000d;
		final int loopCount = this.mAnimationData.getLoopCount();
		if (duration <= 0 || (loopCount != IAnimationData.LOOP_CONTINUOUS && this.mAnimationElapsedMilliseconds >= duration * (loopCount + 1d))) {
			this.mAnimationRunning = false;
			this.setCurrentTileIndex(frames[frames.length - 1]);
			return;
		}
		double time = this.mAnimationElapsedMilliseconds % duration;
		int frame = 0;
		while (time >= frameDurations[frame]) {
			time -= frameDurations[frame];
			frame++;
		}
		this.setCurrentTileIndex(frames[frame]);
	}
}
