// Stand-in for AndEngine GLES2 (org.andengine): a sprite that shows one tile of a tiled region.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
	private int mCurrentTileIndex;

	public TiledSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public ITiledTextureRegion getTiledTextureRegion() {
		return (ITiledTextureRegion) this.getTextureRegion();
	}

	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		final int tileCount = this.getTiledTextureRegion().getTileCount();
		// An index below zero or at or past the tile count throws here, whereas AndEngine's own
		// TiledSprite takes it without a check.
		if (pCurrentTileIndex < 0 || pCurrentTileIndex >= tileCount) {
			throw new IndexOutOfBoundsException("Tile " + pCurrentTileIndex + " of " + tileCount);
		}
		this.mCurrentTileIndex = pCurrentTileIndex;
	}
}
