/*
 * Keeps one ListView for the fragment's whole life. The first onCreateView builds it with the
 * folders from ImageSelectManager, and later calls return the same view with its adapter and
 * scroll place. The folder list is read only at that first creation.
 */
package ucux.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import org.simple.eventbus.EventBus;

import java.util.List;

import ucux.app.adapters.MenuImg2TxtAdapter;
import ucux.app.managers.ImageSelectManager;
import ucux.app.utils.AppUtil;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.impl.IMenuWithImg;

/**
 * 相册文件夹列表；点击文件夹时以 "EVENT_TAG_FOLDER_CLICK" 发出其位置，由 ImageSelectActivity 打开该文件夹的图片
 */
public class ImageSelectListFragment extends Fragment implements AdapterView.OnItemClickListener {

    MenuImg2TxtAdapter mAdapter;
    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mListView == null) {
            mListView = new ListView(getActivity());
            mListView.setOnItemClickListener(this);
            ImageLoader.setPauseOnScrollListener(mListView);
            List<? extends IMenuWithImg> folders = (List<? extends IMenuWithImg>) ImageSelectManager.instance().getFolders();
            mAdapter = new MenuImg2TxtAdapter(getActivity(), folders);
            mListView.setAdapter(mAdapter);
        } else {
            ViewGroup parent = (ViewGroup) mListView.getParent();
            if (parent != null)
                parent.removeView(mListView);
        }
        return mListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Header rows shift the positions, so they are subtracted; a tap on a header or past
            // the last folder is ignored.
            position -= mListView.getHeaderViewsCount();
            if (position < 0 || position > mAdapter.getCount() - 1) return;
            EventBus.getDefault().post(position, "EVENT_TAG_FOLDER_CLICK");
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }
}
