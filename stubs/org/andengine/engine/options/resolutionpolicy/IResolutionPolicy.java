// Stand-in for AndEngine GLES2 (org.andengine): how the game view sizes itself on the screen.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
	/** @return the width and height the view takes within the given View.MeasureSpecs. */
	public int[] measure(int pWidthMeasureSpec, int pHeightMeasureSpec);
}
