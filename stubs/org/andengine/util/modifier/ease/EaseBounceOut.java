// Stand-in for AndEngine GLES2 (org.andengine): arrives bouncing.
package org.andengine.util.modifier.ease;

public class EaseBounceOut implements IEaseFunction {
	private static EaseBounceOut INSTANCE;

	private EaseBounceOut() {
	}

	public static EaseBounceOut getInstance() {
		if (EaseBounceOut.INSTANCE == null) {
			EaseBounceOut.INSTANCE = new EaseBounceOut();
		}
		return EaseBounceOut.INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		return EaseBounceOut.getValue(t);
	}

	static float getValue(final float pT) {
		if (pT < 1 / 2.75f) {
			return 7.5625f * pT * pT;
		} else if (pT < 2 / 2.75f) {
			final float u = pT - 1.5f / 2.75f;
			return 7.5625f * u * u + 0.75f;
		} else if (pT < 2.5f / 2.75f) {
			final float u = pT - 2.25f / 2.75f;
			return 7.5625f * u * u + 0.9375f;
		}
		final float u = pT - 2.625f / 2.75f;
		return 7.5625f * u * u + 0.984375f;
	}
}
