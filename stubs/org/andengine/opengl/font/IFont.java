// Stand-in for AndEngine GLES2 (org.andengine): the metrics a text is laid out with.
package org.andengine.opengl.font;

public interface IFont {
	public float getLineHeight();

	/** @return the width of one line of text. */
	public float getTextWidth(String pLine);
}
