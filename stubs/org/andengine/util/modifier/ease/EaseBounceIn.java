// Stand-in for AndEngine GLES2 (org.andengine): leaves bouncing.
package org.andengine.util.modifier.ease;

public class EaseBounceIn implements IEaseFunction {
	private static EaseBounceIn INSTANCE;

	private EaseBounceIn() {
	}

	public static EaseBounceIn getInstance() {
		if (EaseBounceIn.INSTANCE == null) {
			EaseBounceIn.INSTANCE = new EaseBounceIn();
		}
		return EaseBounceIn.INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		return 1 - EaseBounceOut.getValue(1 - t);
	}
}
