/*
 * Callbacks a live-stream controller exposes: close and right-button clicks, plus its middle row
 * of menu buttons.
 */
package ucux.live.activity.livepush.view;

import android.view.View;
import android.widget.ImageButton;

import java.util.List;

public interface ILiveController {

    void onCloseButtonClick();

    void onRightButtonClick(View v);

    List<ImageButton> getMidControllerMenus();
}
