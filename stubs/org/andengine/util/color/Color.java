// Stand-in for AndEngine GLES2 (org.andengine): a colour of red, green and blue from 0 to 1.
package org.andengine.util.color;

/**
 * No alpha and no setters, unlike AndEngine's Color, which has both.
 */
public class Color {
	public static final Color WHITE = new Color(1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color RED = new Color(1, 0, 0);
	public static final Color YELLOW = new Color(1, 1, 0);
	public static final Color GREEN = new Color(0, 1, 0);

	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public Color(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}
}
