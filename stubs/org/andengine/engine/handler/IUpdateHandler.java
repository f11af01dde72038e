// Stand-in for AndEngine GLES2 (org.andengine): something that runs once every engine tick.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(float pSecondsElapsed);

	public void reset();
}
