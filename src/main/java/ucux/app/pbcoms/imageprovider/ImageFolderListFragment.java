/*
 * Shows the device's image folders as a list and passes a tapped row to the host activity. The
 * host must implement IImageFolderActivity: onAttach casts it and throws otherwise. initViews then
 * asks the host for the folders through getImageFolders and wraps them in a MenuImg2TxtAdapter.
 * onItemClick turns the list position into a folder index and calls onFolderClick, showing any
 * exception as a message instead of letting it escape.
 */
package ucux.app.pbcoms.imageprovider;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import ucux.app.R;
import ucux.app.adapters.MenuImg2TxtAdapter;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.ui.base.BaseFragment;
import ucux.frame.util.AppUtil;

public class ImageFolderListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    MenuImg2TxtAdapter mAdapter;
    IImageFolderActivity providerHelper;
    ListView mListView;

    public static ImageFolderListFragment newInstance(){
        ImageFolderListFragment fragment = new ImageFolderListFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof IImageFolderActivity))
            throw new RuntimeException("Activity 必须实现 IImageProviderHelper 接口");
        providerHelper = (IImageFolderActivity) activity;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is itself the ListView, which is why initViews casts the whole view.
        return inflater.inflate(R.layout.layout_list_view, null);
    }

    @Override
    protected void initViews(View view) {
        mListView = (ListView) view;
        mListView.setOnItemClickListener(this);

        ImageLoader.setPauseOnScrollListener(mListView);
        // The folders are fetched once, when the views are created; later changes on disk only
        // show up after the view is rebuilt.
        List<ImageFolder> folders = providerHelper.getImageFolders(getActivity());
        mAdapter = new MenuImg2TxtAdapter(getActivity(), folders);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            // Header rows are subtracted so that position indexes the adapter. For example, with
            // one header, row 1 becomes folder 0, and a tap on the header gives -1, which the
            // range check ignores.
            position -= mListView.getHeaderViewsCount();
            if(position < 0 || position > mAdapter.getCount() -1) return;

            providerHelper.onFolderClick(position);
        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }
}
