/*
 * Contract for a pull-to-zoom container that wraps a root view of type T and has zoom and header
 * views, parallax and zoom flags, and styled-attribute setup.
 */
package self.lucio.component.ui.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    public boolean isParallax();

    public boolean isPullToZoomEnabled();

    public boolean isHideHeader();

    public boolean isZooming();

    public void handleStyledAttributes(TypedArray a);

    public View getZoomView();

    public View getHeaderView();

    T getPullRootView();
}
