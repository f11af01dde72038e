// Stand-in for AndEngine GLES2 (org.andengine): the frames of an animation, their durations and loops.
package org.andengine.entity.sprite;

public interface IAnimationData {
	public static final int LOOP_CONTINUOUS = -1;

	/** @return the duration of each frame, in milliseconds. */
	public long[] getFrameDurations();

	/** @return the tile index of each frame. */
	public int[] getFrames();

	/** @return how often the animation repeats after the first run; LOOP_CONTINUOUS for ever. */
	public int getLoopCount();
}
