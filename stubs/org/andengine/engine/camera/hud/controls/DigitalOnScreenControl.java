// Stand-in for AndEngine GLES2 (org.andengine): an on-screen stick whose value is -1, 0 or 1 on one
// axis at a time (the axis pushed further wins).
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DigitalOnScreenControl extends BaseOnScreenControl {
	public DigitalOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion, final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final VertexBufferObjectManager pVertexBufferObjectManager, final IOnScreenControlListener pOnScreenControlListener) {
		super(pX, pY, pCamera, pControlBaseTextureRegion, pControlKnobTextureRegion, pTimeBetweenUpdates, pVertexBufferObjectManager, pOnScreenControlListener);
	}

	@Override
	protected void onUpdateControlKnob(final float pValueX, final float pValueY) {
		if (Math.abs(pValueX) > Math.abs(pValueY)) {
			super.onUpdateControlKnob(Math.signum(pValueX), 0);
		} else {
			super.onUpdateControlKnob(0, Math.signum(pValueY));
		}
	}
}
