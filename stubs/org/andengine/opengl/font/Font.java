// Stand-in for AndEngine GLES2 (org.andengine): a typeface at a size and colour. It renders no glyphs;
// its metrics follow the size: each character advances 0.6 of the size, a line is 1.2 sizes high.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;
import org.andengine.util.color.Color;

public class Font implements IFont {
	private final ITexture mTexture;
	private final float mSize;

	public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final Color pColor) {
		this.mTexture = pTexture;
		this.mSize = pSize;
	}

	public ITexture getTexture() {
		return this.mTexture;
	}

	@Override
	public float getLineHeight() {
		return this.mSize * 1.2f;
	}

	@Override
	public float getTextWidth(final String pLine) {
		return pLine.length() * this.mSize * 0.6f;
	}
}
