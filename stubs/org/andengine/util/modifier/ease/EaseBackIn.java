// Stand-in for AndEngine GLES2 (org.andengine): pulls back a little before going.
package org.andengine.util.modifier.ease;

public class EaseBackIn implements IEaseFunction {
	private static EaseBackIn INSTANCE;

	private EaseBackIn() {
	}

	public static EaseBackIn getInstance() {
		if (EaseBackIn.INSTANCE == null) {
			EaseBackIn.INSTANCE = new EaseBackIn();
		}
		return EaseBackIn.INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		return EaseBackIn.getValue(t);
	}

	static float getValue(final float pT) {
		final float overshoot = 1.70158f;
		return pT * pT * ((overshoot + 1) * pT - overshoot);
	}
}
