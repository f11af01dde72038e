// Stand-in for AndEngine GLES2 (org.andengine): the callbacks a game activity gives the engine.
package org.andengine.ui;

import org.andengine.engine.options.EngineOptions;

public interface IGameInterface {
	public EngineOptions onCreateEngineOptions();

	public void onPauseGame();

	public void onResumeGame();
}
