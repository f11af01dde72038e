// Stand-in for AndEngine GLES2 (org.andengine): starts fast, ends slow.
package org.andengine.util.modifier.ease;

public class EaseCubicOut implements IEaseFunction {
	private static EaseCubicOut INSTANCE;

	private EaseCubicOut() {
	}

	public static EaseCubicOut getInstance() {
		if (EaseCubicOut.INSTANCE == null) {
			EaseCubicOut.INSTANCE = new EaseCubicOut();
		}
		return EaseCubicOut.INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		final float u = t - 1;
		return u * u * u + 1;
	}
}
