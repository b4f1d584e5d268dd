/*
 * Contract for a media controller view: showing, hiding, anchoring, enabling, and binding a
 * MediaPlayerControl player.
 */
package com.belmerex.api.player.widget.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void showOnce(View view);
}
