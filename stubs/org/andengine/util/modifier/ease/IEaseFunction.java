// Stand-in for AndEngine GLES2 (org.andengine): maps the time done of a modifier to the share of the
// way done (0 at the start, 1 at the end).
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	public float getPercentage(float pSecondsElapsed, float pDuration);
}
