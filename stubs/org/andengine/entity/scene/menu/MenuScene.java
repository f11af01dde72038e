// Stand-in for AndEngine GLES2 (org.andengine): a camera-fixed scene of menu items. A touch that no
// area handles selects the item under it (DOWN, MOVE) and clicks it (UP).
package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(final Camera pCamera) {
	}

	@Override
	protected boolean isCameraFixed() {
		return true;
	}

	/** Attaches the item and registers it as a touch area. */
	public void addMenuItem(final IMenuItem pMenuItem) {
		this.attachChild(pMenuItem);
		this.registerTouchArea(pMenuItem);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	@Override
	protected boolean onAreaTouched(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent) {
		if (super.onAreaTouched(pTouchArea, pSceneTouchEvent)) {
			return true;
		}
		if (!(pTouchArea instanceof IMenuItem)) {
			return false;
		}
		final IMenuItem menuItem = (IMenuItem) pTouchArea;
		if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
			menuItem.onSelected();
			return true;
		}
		menuItem.onUnselected();
		if (pSceneTouchEvent.isActionUp() && this.mOnMenuItemClickListener != null) {
			final float[] local = menuItem.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			return this.mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, local[0], local[1]);
		}
		return pSceneTouchEvent.isActionCancel();
	}

	public interface IOnMenuItemClickListener {
		public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
