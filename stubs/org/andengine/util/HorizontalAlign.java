// Stand-in for AndEngine GLES2 (org.andengine): how the lines of a text align within it.
package org.andengine.util;

public enum HorizontalAlign {
	LEFT,
	CENTER
}
