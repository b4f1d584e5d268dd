/*
 * Shows the images of one folder in a three-column grid. Each cell can be chosen and then carries
 * a numbered badge, and tapping a cell opens the full-screen viewer. The folder index comes from
 * the extra_data argument, and the data from the host activity, which handles both the folder
 * lookup and the shared choice list; the fragment only relays choice calls from
 * ImageItemGridAdapter to it. loadData builds the adapter on first use and later swaps in another
 * folder's items, so one fragment can be reused for different folders.
 */
package ucux.app.pbcoms.imageprovider;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import halo.common.android.util.Util_dimenKt;

import java.util.List;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.pbcoms.PbComUtil;
import ucux.app.utils.AppUtil;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.ui.base.BaseFragment;

public class ImageItemGridFragment extends BaseFragment implements
        AdapterView.OnItemClickListener,
        ImageItemGridAdapter.OnImageChoiceListener {

    static final int NUMBER_COLUMN = 3;
    /**
     * Computed once from the application instance when the class loads, so UXApp must be available
     * before this fragment is first used.
     */
    static final int ITEM_SPACING = Util_dimenKt.dip(UXApp.instance(), 4);

    /**
     * Stays -1 until onCreate reads the argument, and stays -1 if the fragment was created without
     * arguments.
     */
    int folderPosition = -1;
    GridView gridView;
    ImageItemGridAdapter mAdapter;
    IImageFolderActivity providerHelper;

    public static ImageItemGridFragment newInstance(int folderPosition){
        ImageItemGridFragment fragment = new ImageItemGridFragment();
        Bundle args = new Bundle();
        args.putInt("extra_data", folderPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            folderPosition = getArguments().getInt("extra_data");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof IImageProviderHelper))
            throw new RuntimeException("Activity 必须实现 IImageProviderHelper 接口");
        providerHelper = (IImageFolderActivity) activity;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_grid_view, null);
    }

    @Override
    protected void initViews(View view) {
        gridView = (GridView) view;

        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(lParams);

        gridView.setNumColumns(NUMBER_COLUMN);
        gridView.setVerticalSpacing(ITEM_SPACING);
        gridView.setHorizontalSpacing(ITEM_SPACING);
        // Padding plus no clipping gives an outer margin equal to the inner spacing, while items
        // still scroll under the edges.
        gridView.setClipToPadding(false);
        gridView.setPadding(ITEM_SPACING, ITEM_SPACING,
                ITEM_SPACING, ITEM_SPACING);
        gridView.setOnItemClickListener(this);

        ImageLoader.setPauseAllOnScrollListener(gridView, false, true);

        loadData();
    }

    private void loadData(){
        List<ImageItem> datas = providerHelper.getImageItemsByFolderPosition(folderPosition);
        if(mAdapter == null) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Same formula as the adapter's default but with this fragment's spacing; for example,
            // if ITEM_SPACING is 12 px, a 1080 px screen gives (1080 - 48) / 3 = 344 px.
            int width = (screenWidth - 4 * ITEM_SPACING) / 3;
            mAdapter = new ImageItemGridAdapter(getActivity(),
                    datas, width, this);
            gridView.setAdapter(mAdapter);
        }else{
            mAdapter.replaceAll(datas);
        }
    }

    public void loadImageListByFolderPotion(int newPosition){
        // The same index means the grid already shows that folder, so nothing is reloaded.
        if(folderPosition == newPosition) return;
        folderPosition = newPosition;
        loadData();
    }

    /**
     * Rebinding each visible cell makes it re-read its choice index from the host; only valid
     * after initViews has created mAdapter.
     */
    public void refresh(){mAdapter.notifyDataSetChanged();}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            // The grid position becomes the viewer's start index over the whole adapter list.
            PbComUtil.runAlbumPhotoScan(getActivity(), position, mAdapter.getImageDatas());
        }catch (Exception ex){
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }

    @Override
    public int containsChoiceItem(ImageItem item) {
        return providerHelper.containsChoiceItem(item);
    }

    @Override
    public int changeAlbumItemChoice(ImageItem item) throws Exception {
        return providerHelper.switchChoiceItem(item);
    }

    @Override
    public int getViewHolderType() {
        // Cells in this grid show the choice number as text, which also turns on renumbering after
        // removals.
        return ImageItemViewHolder.HOLDER_TYPE_CHOICE_TEXT;
    }
}
