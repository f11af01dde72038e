// Stand-in for AndEngine GLES2 (org.andengine): the frames of an animation, their durations and loops.
package org.andengine.entity.sprite;

public class AnimationData implements IAnimationData {
	private long[] mFrameDurations;
	private int[] mFrames;
	private int mLoopCount;

	/** Every frame from the first on, looping. */
	public AnimationData(final long[] pFrameDurations) {
		this(pFrameDurations, 0, pFrameDurations.length - 1, true);
	}

	public AnimationData(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this(pFrameDurations, AnimationData.range(pFirstTileIndex, pLastTileIndex), pLoop ? IAnimationData.LOOP_CONTINUOUS : 0);
	}

	public AnimationData(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount) {
		this.set(pFrameDurations, pFrames, pLoopCount);
	}

	public void set(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop) {
		this.set(pFrameDurations, pFrames, pLoop ? IAnimationData.LOOP_CONTINUOUS : 0);
	}

	private void set(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount) {
		if (pFrameDurations.length != pFrames.length) {
			throw new IllegalArgumentException(pFrameDurations.length + " frame durations for " + pFrames.length + " frames");
		}
		this.mFrameDurations = pFrameDurations.clone();
		this.mFrames = pFrames.clone();
		this.mLoopCount = pLoopCount;
	}

	@Override
	public long[] getFrameDurations() {
		return this.mFrameDurations;
	}

	@Override
	public int[] getFrames() {
		return this.mFrames;
	}

	@Override
	public int getLoopCount() {
		return this.mLoopCount;
	}

	private static int[] range(final int pFirst, final int pLast) {
		final int[] frames = new int[pLast - pFirst + 1];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = pFirst + i;
		}
		return frames;
	}
}
