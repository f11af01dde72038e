// Stand-in for AndEngine GLES2 (org.andengine): starts slow, ends fast (t cubed).
package org.andengine.util.modifier.ease;

public class EaseCubicIn implements IEaseFunction {
	private static EaseCubicIn INSTANCE;

	private EaseCubicIn() {
	}

	public static EaseCubicIn getInstance() {
		if (EaseCubicIn.INSTANCE == null) {
			EaseCubicIn.INSTANCE = new EaseCubicIn();
		}
		return EaseCubicIn.INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		return t * t * t;
	}
}
