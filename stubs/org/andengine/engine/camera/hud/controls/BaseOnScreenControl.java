// Stand-in for AndEngine GLES2 (org.andengine): an on-screen stick. A camera-fixed scene holding a base
// sprite (its touch area) and a knob; it reports the stick's value to its listener on a fixed interval.
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A touch on the base maps its local position to a value from -1 to 1 on each axis, and a release
 * or cancel sets 0. For a base 100 wide, local x 75 gives 75/100*2-1 = 0.5, and anything past the
 * edge clamps to 1. The knob follows the value. The update handler adds up elapsed time and calls
 * the listener each time the interval is reached, even when the value is 0. With a 0.1 s interval
 * and 0.017 s ticks, it fires on the sixth tick and carries 0.002 over.
 */
public class BaseOnScreenControl extends Scene {
	private final Sprite mControlBase;
	private final Sprite mControlKnob;
	private float mControlValueX;
	private float mControlValueY;

	public BaseOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion, final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final VertexBufferObjectManager pVertexBufferObjectManager, final IOnScreenControlListener pOnScreenControlListener) {
		this.mControlBase = new Sprite(pX, pY, pControlBaseTextureRegion, pVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				return BaseOnScreenControl.this.onHandleControlBaseTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		this.mControlKnob = new Sprite(0, 0, pControlKnobTextureRegion, pVertexBufferObjectManager);
		this.attachChild(this.mControlBase);
		this.attachChild(this.mControlKnob);
		this.refreshControlKnobPosition();
		this.registerTouchArea(this.mControlBase);
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.registerUpdateHandler(new IUpdateHandler() {
			private float mSecondsElapsed;

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				this.mSecondsElapsed += pSecondsElapsed;
				if (this.mSecondsElapsed >= pTimeBetweenUpdates) {
					this.mSecondsElapsed %= pTimeBetweenUpdates;
					pOnScreenControlListener.onControlChange(BaseOnScreenControl.this, BaseOnScreenControl.this.mControlValueX, BaseOnScreenControl.this.mControlValueY);
				}
			}

			@Override
			public void reset() {
				this.mSecondsElapsed = 0;
			}
		});
	}

	@Override
	protected boolean isCameraFixed() {
		return true;
	}

	public Sprite getControlBase() {
		return this.mControlBase;
	}

	public Sprite getControlKnob() {
		return this.mControlKnob;
	}

	/** A touch on the base sets the value from -1 to 1 on each axis, from its centre to its edges; release sets 0. */
	protected boolean onHandleControlBaseTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
			this.onUpdateControlKnob(0, 0);
		} else {
			this.onUpdateControlKnob(BaseOnScreenControl.clamp(pTouchAreaLocalX / this.mControlBase.getWidth() * 2 - 1),
					BaseOnScreenControl.clamp(pTouchAreaLocalY / this.mControlBase.getHeight() * 2 - 1));
		}
		return true;
	}

	protected void onUpdateControlKnob(final float pValueX, final float pValueY) {
		this.mControlValueX = pValueX;
		this.mControlValueY = pValueY;
		this.refreshControlKnobPosition();
	}

	/** Places the knob's centre on the base's centre, moved by the value times half the base's shown size. */
	public void refreshControlKnobPosition() {
		final Sprite base = this.mControlBase;
		final float[] center = base.convertLocalToSceneCoordinates(base.getWidth() / 2, base.getHeight() / 2);
		final float knobX = center[0] + this.mControlValueX * base.getWidth() * base.getScaleX() / 2;
		final float knobY = center[1] + this.mControlValueY * base.getHeight() * base.getScaleY() / 2;
		this.mControlKnob.setPosition(knobX - this.mControlKnob.getWidth() / 2, knobY - this.mControlKnob.getHeight() / 2);
	}

	private static float clamp(final float pValue) {
		return Math.max(-1, Math.min(1, pValue));
	}

	public interface IOnScreenControlListener {
		public void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY);
	}
}
