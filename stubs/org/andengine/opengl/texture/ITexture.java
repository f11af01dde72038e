// Stand-in for AndEngine GLES2 (org.andengine): an image in video memory, of a width and height.
package org.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();

	public int getHeight();

	/** Loads the texture through its TextureManager. */
	public void load();
}
