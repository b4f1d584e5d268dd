// Stand-in for com.pili.pldroid.player.PLOnErrorListener (Qiniu PLDroidPlayer), written for this project's callers.
package com.pili.pldroid.player;

/** Told a playback error; returns true when it was handled. */
public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
