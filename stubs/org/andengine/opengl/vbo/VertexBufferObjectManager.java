// Stand-in for AndEngine GLES2 (org.andengine): handed to every shape; the stand-in has no vertex buffers.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
