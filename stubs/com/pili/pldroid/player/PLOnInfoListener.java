// Stand-in for com.pili.pldroid.player.PLOnInfoListener (Qiniu PLDroidPlayer), written for this project's callers.
package com.pili.pldroid.player;

/** Told player events; {@code what} is one of the MEDIA_INFO_ codes. */
public interface PLOnInfoListener {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
