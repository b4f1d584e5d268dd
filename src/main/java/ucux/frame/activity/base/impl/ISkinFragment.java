/*
 * Skin delegate that a fragment binds to its host context across attach, detach and view teardown.
 */
package ucux.frame.activity.base.impl;

import android.content.Context;
import android.view.View;

import easy.skin.impl.ISkinDelegate;

public interface ISkinFragment extends ISkinDelegate {
    void onFragmentAttach(Context context);
    void onFragmentDetach();
    void onFragmentDestroyView(View root);
}
