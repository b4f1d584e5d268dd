/*
 * Watches player info callbacks and calls onPlayerStart once video rendering begins. The hook is
 * empty here, for subclasses to override, and any exception it throws is printed rather than let
 * out of the player's callback.
 */
package ucux.live.manager;

import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class PlayerRotateInfoListener implements PLOnInfoListener{

    public PlayerRotateInfoListener(PLVideoTextureView playerView, int orientation){

    }

    public PlayerRotateInfoListener(PLVideoTextureView playerView){
        // Defaults the orientation to the view's current display orientation.
        this(playerView, playerView.getDisplayOrientation());
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
            case 10002:
                try
                {
                    onPlayerStart();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public void onPlayerStart(){

    }

}
