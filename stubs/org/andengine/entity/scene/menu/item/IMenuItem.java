// Stand-in for AndEngine GLES2 (org.andengine): an entry of a MenuScene, with its id.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IMenuItem extends IEntity, ITouchArea {
	public int getID();

	public void onSelected();

	public void onUnselected();
}
