/*
 * Callback whose one method, onLeavClick, receives the clicked view.
 */
package ucux.app.circle;

import android.view.View;

public interface OnCircleHolderViewClickListener {
    void onLeavClick(View view);
}
