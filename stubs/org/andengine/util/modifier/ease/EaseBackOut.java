// Stand-in for AndEngine GLES2 (org.andengine): overshoots a little, then settles.
package org.andengine.util.modifier.ease;

public class EaseBackOut implements IEaseFunction {
	private static EaseBackOut INSTANCE;

	private EaseBackOut() {
	}

	public static EaseBackOut getInstance() {
		if (EaseBackOut.INSTANCE == null) {
			EaseBackOut.INSTANCE = new EaseBackOut();
		}
		return EaseBackOut.INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		return 1 - EaseBackIn.getValue(1 - t);
	}
}
