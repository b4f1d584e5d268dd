/*
 * Fragment whose view setup does nothing and whose onCreateContentView returns null, so it
 * supplies no content view of its own.
 */
package ucux.app.activitys.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ucux.core.ui.base.BaseFragment;

/**
 * 相册
 */
public class AlbumDetailListFragment extends BaseFragment {


    @Override
    protected void initViews(View fragmentView) {

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
