// Stand-in for AndEngine GLES2 (org.andengine): slow at both ends.
package org.andengine.util.modifier.ease;

public class EaseCubicInOut implements IEaseFunction {
	private static EaseCubicInOut INSTANCE;

	private EaseCubicInOut() {
	}

	public static EaseCubicInOut getInstance() {
		if (EaseCubicInOut.INSTANCE == null) {
			EaseCubicInOut.INSTANCE = new EaseCubicInOut();
		}
		return EaseCubicInOut.INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		if (t < 0.5f) {
			return 4 * t * t * t;
		}
		final float u = 2 * t - 2;
		return u * u * u / 2 + 1;
	}
}
