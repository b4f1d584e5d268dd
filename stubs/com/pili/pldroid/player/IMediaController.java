// Stand-in for com.pili.pldroid.player.IMediaController (Qiniu PLDroidPlayer), written for this project's callers.
// The playback controls a player view drives.
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {

    /** What the controls may ask of the player. */
    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();
    }

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);
}
