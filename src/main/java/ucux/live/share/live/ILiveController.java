package ucux.live.share.live;

import android.view.View;
import android.widget.ImageButton;

import java.util.List;

/**
 * Callbacks for the right and close buttons, plus the image buttons for a middle menu.
 */
public interface ILiveController {

    void onRightButtonClick(View view);

    void onCloseButtonClick();

    List<ImageButton> getMidControllerMenus();
}
