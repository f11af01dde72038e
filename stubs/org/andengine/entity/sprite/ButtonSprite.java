// Stand-in for AndEngine GLES2 (org.andengine): a tiled sprite with tiles 0 normal, 1 pressed,
// 2 disabled; a touch shows it pressed until released.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Unlike AndEngine, this stub has no enabled state or click listener, and a MOVE shows the pressed
 * tile even off the button.
 */
public class ButtonSprite extends TiledSprite {
	public ButtonSprite(final float pX, final float pY, final ITextureRegion pNormalTextureRegion, final ITextureRegion pPressedTextureRegion, final ITextureRegion pDisabledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, new TiledTextureRegion(pNormalTextureRegion, pPressedTextureRegion, pDisabledTextureRegion), pVertexBufferObjectManager);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
			this.setCurrentTileIndex(1);
		} else {
			this.setCurrentTileIndex(0);
		}
		return true;
	}
}
