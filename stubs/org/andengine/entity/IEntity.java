// Stand-in for AndEngine GLES2 (org.andengine): a node of the scene tree.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * Unlike AndEngine, where IEntity extends IUpdateHandler, this one does not, so an entity cannot
 * be passed where an IUpdateHandler is expected.
 */
public interface IEntity {
	public IEntity getParent();

	public void setParent(IEntity pEntity);

	public void attachChild(IEntity pEntity);

	public boolean detachChild(IEntity pEntity);

	public void detachChildren();

	public float getX();

	public float getY();

	public void setX(float pX);

	public void setY(float pY);

	public void setPosition(float pX, float pY);

	public float getScaleX();

	public float getScaleY();

	public void setScale(float pScale);

	public void setScale(float pScaleX, float pScaleY);

	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	public void setRotation(float pRotation);

	public void setAlpha(float pAlpha);

	public void setColor(float pRed, float pGreen, float pBlue);

	public boolean isVisible();

	public void setVisible(boolean pVisible);

	public int getZIndex();

	public void setZIndex(int pZIndex);

	public int getTag();

	public void setTag(int pTag);

	public void registerEntityModifier(IEntityModifier pEntityModifier);

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	/** One tick: modifiers, update handlers, then children. */
	public void onUpdate(float pSecondsElapsed);

	public float[] convertLocalToSceneCoordinates(float pX, float pY);

	public float[] convertSceneToLocalCoordinates(float pX, float pY);

	public void dispose();
}
