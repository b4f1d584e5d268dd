// Stand-in for com.belmerex.media.player.IMediaPlayer (the player interface of the vendor video-lesson editor
// SDK), written for this project's callers: the prepared listener and the volume call.
package com.belmerex.media.player;

public interface IMediaPlayer {

    void setVolume(float leftVolume, float rightVolume);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }
}
