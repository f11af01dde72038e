// Stand-in for AndEngine GLES2 (org.andengine): the engine's music manager; the stand-in plays nothing.
package org.andengine.audio.music;

public class MusicManager {
}
