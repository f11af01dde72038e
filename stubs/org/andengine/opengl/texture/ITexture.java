// Stand-in for AndEngine GLES2 (org.andengine): an image in video memory.
package org.andengine.opengl.texture;

public interface ITexture {
	/** Loads the texture through its TextureManager. */
	public void load();

	/** Unloads the texture through its TextureManager. */
	public void unload();
}
