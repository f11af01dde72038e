// Stand-in for AndEngine GLES2 (org.andengine): a row-by-row list of equal tiles; as a plain region it
// is its first tile.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	public int getTileCount();

	public ITextureRegion getTextureRegion(int pTileIndex);
}
