// Stand-in for AndEngine GLES2 (org.andengine): makes regions of an atlas from PNG assets. A region's
// size is the PNG's, read from its header; a missing asset or a region that does not fit in the atlas
// throws.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Reads only the PNG header to get the size and never copies pixels into the atlas, unlike
 * AndEngine, which decodes the asset into the atlas and accepts any format Android can decode.
 */
public class BitmapTextureAtlasTextureRegionFactory {
	private static final long PNG_SIGNATURE = 0x89504E470D0A1A0AL;
	private static final int PNG_IHDR = 0x49484452;

	private static String sAssetBasePath = "";

	/** @param pAssetBasePath put before every asset path, e.g. "images/". */
	public static void setAssetBasePath(final String pAssetBasePath) {
		// Takes any path, unlike AndEngine, which throws unless the path ends with a slash or is
		// empty.
		BitmapTextureAtlasTextureRegionFactory.sAssetBasePath = pAssetBasePath;
	}

	public static ITextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pBitmapTextureAtlas, pContext.getAssets(), pAssetPath, pTextureX, pTextureY, 1, 1).getTextureRegion(0);
	}

	public static ITiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pBitmapTextureAtlas, pContext.getAssets(), pAssetPath, pTextureX, pTextureY, pTileColumns, pTileRows);
	}

	/** Splits the image into columns x rows tiles, row by row. */
	public static ITiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final AssetManager pAssetManager, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
		final String assetPath = BitmapTextureAtlasTextureRegionFactory.sAssetBasePath + pAssetPath;
		final int width;
		final int height;
		try (DataInputStream in = new DataInputStream(pAssetManager.open(assetPath))) {
			final long signature = in.readLong();
			in.readInt(); // the length of the header chunk
			if (signature != BitmapTextureAtlasTextureRegionFactory.PNG_SIGNATURE || in.readInt() != BitmapTextureAtlasTextureRegionFactory.PNG_IHDR) {
				throw new IllegalArgumentException("Not a PNG: " + assetPath);
			}
			width = in.readInt();
			height = in.readInt();
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + assetPath, e);
		}
		if (pTextureX < 0 || pTextureY < 0 || pTextureX + width > pBitmapTextureAtlas.getWidth() || pTextureY + height > pBitmapTextureAtlas.getHeight()) {
			throw new IllegalArgumentException(assetPath + " (" + width + "x" + height + ") does not fit in the " + pBitmapTextureAtlas.getWidth() + "x" + pBitmapTextureAtlas.getHeight() + " atlas at " + pTextureX + "," + pTextureY);
		}
		final int tileWidth = width / pTileColumns;
		final int tileHeight = height / pTileRows;
		final TextureRegion[] tiles = new TextureRegion[pTileColumns * pTileRows];
		for (int row = 0; row < pTileRows; row++) {
			for (int column = 0; column < pTileColumns; column++) {
				tiles[row * pTileColumns + column] = new TextureRegion(pBitmapTextureAtlas, pTextureX + column * tileWidth, pTextureY + row * tileHeight, tileWidth, tileHeight);
			}
		}
		return new TiledTextureRegion(tiles);
	}
}
