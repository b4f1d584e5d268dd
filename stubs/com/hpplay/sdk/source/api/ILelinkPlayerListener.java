// Stand-in for com.hpplay.sdk.source.api.ILelinkPlayerListener (Lebo Lelink casting SDK), written for this
// project's callers.
package com.hpplay.sdk.source.api;

/** Told the playback state on the receiver. */
public interface ILelinkPlayerListener {
    /** {@code what} of onError when there is no connected receiver to play on. */
    int PUSH_ERROR_NOT_CONNECTED = 210000;

    void onLoading();

    void onStart();

    void onPause();

    void onCompletion();

    void onStop();

    void onSeekComplete(int position);

    void onInfo(int what, int extra);

    void onError(int what, int extra);

    void onVolumeChanged(float percent);

    void onPositionUpdate(long duration, long position);
}
