// Stand-in for com.pili.pldroid.player.PLOnCompletionListener (Qiniu PLDroidPlayer), written for this project's callers.
package com.pili.pldroid.player;

/** Told that playback reached the end. */
public interface PLOnCompletionListener {
    void onCompletion();
}
