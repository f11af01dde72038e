// Stand-in for AndEngine GLES2 (org.andengine): a texture that holds several regions.
package org.andengine.opengl.texture.atlas;

import org.andengine.opengl.texture.ITexture;

public interface ITextureAtlas extends ITexture {
}
