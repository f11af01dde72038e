// Stand-in for AndEngine GLES2 (org.andengine): even speed.
package org.andengine.util.modifier.ease;

public class EaseLinear implements IEaseFunction {
	private static EaseLinear INSTANCE;

	private EaseLinear() {
	}

	public static EaseLinear getInstance() {
		if (EaseLinear.INSTANCE == null) {
			EaseLinear.INSTANCE = new EaseLinear();
		}
		return EaseLinear.INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		return pSecondsElapsed / pDuration;
	}
}
