/*
 * Connects the popup's list: the constructor finds the required R.id.lv view, casts it to ListView
 * for mListView, and forwards each item click with its four arguments to onMenuItemClick. unbind
 * clears the field and detaches the click listener, and a second call throws because target is
 * already null.
 */
package ucux.live.activity.livepush.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class LiveMoreMenuPopwin_ViewBinding implements Unbinder {
    private LiveMoreMenuPopwin target;

    private View view2114218347;

    @UiThread
    public LiveMoreMenuPopwin_ViewBinding(final LiveMoreMenuPopwin target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.lv, "field 'mListView' and method 'onMenuItemClick'");
        target.mListView = Utils.castView(view, R.id.lv, "field 'mListView'", ListView.class);
        // Kept so unbind can still reach the same view to remove its listener after mListView has
        // been nulled.
        view2114218347 = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onMenuItemClick(p0, p1, p2, p3);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveMoreMenuPopwin target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;

        ((AdapterView<?>) view2114218347).setOnItemClickListener(null);
        view2114218347 = null;
    }
}
