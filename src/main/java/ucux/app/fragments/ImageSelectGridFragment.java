/*
 * Shows the images of one folder from `ImageSelectManager` as a four-column grid. Tapping an image
 * toggles its selection in the manager and updates that cell's mark directly. The first folder
 * index comes from the `extra_integer` argument, and `updateData` can switch folders later. The
 * grid view is kept and reused across view re-creations.
 */
package ucux.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

import ucux.app.R;
import ucux.app.adapters.ImgGridAdapter;
import ucux.app.entity.ImageFolder;
import ucux.app.managers.ImageSelectManager;
import ucux.app.utils.AppUtil;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.bean.ImageItem;

public class ImageSelectGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    ImgGridAdapter adapter;
    private GridView gridView;
    /**
     * -1 matches no folder index, so the first `updateData` call always loads, even for folder 0.
     */
    int curPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (gridView == null) {
            gridView = (GridView) inflater.inflate(R.layout.view_grid_view, null);
            // Requires arguments to be set before the view is created; the value picks the initial
            // folder.
            int currentPosition = getArguments().getInt("extra_integer");

            gridView.setNumColumns(4);
            int spacing = getActivity().getResources().getDimensionPixelSize(R.dimen.spacing_tiny);
            gridView.setVerticalSpacing(spacing);
            gridView.setHorizontalSpacing(spacing);

            gridView.setOnItemClickListener(this);
            ImageLoader.setPauseAllOnScrollListener(gridView, false, true);
            updateData(currentPosition);
        } else {
            ViewGroup parent = (ViewGroup) gridView.getParent();
            if (parent != null)
                parent.removeView(gridView);
        }
        return gridView;
    }

    /**
     * Only valid after `onCreateView` has created the adapter.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ImageItem imageInfo = (ImageItem) adapter.getItem(position);
            // `switchItem` returns the image's new state. Only the tapped cell's mark is updated,
            // with no full redraw of the grid.
            boolean isSelected = ImageSelectManager.instance().switchItem(imageInfo);

            ImgGridAdapter.ViewHolder holder = (ImgGridAdapter.ViewHolder) view.getTag();
            holder.imgMark.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }

    /**
     * Calling twice with the same index, e.g. 2 then 2, returns early the second time. The index
     * must be within the manager's folder list.
     */
    public void updateData(int position) {
        if (this.curPosition == position)
            return; // ---如果传入同一个position，则不会重新加载赋值adapter---

        List<ImageItem> items = ImageSelectManager.instance().getFolders().get(position).getIamges();
        this.curPosition = position;
        // The first load creates and attaches the adapter; later folder switches reuse it with new
        // items.
        if (adapter == null) {
            adapter = new ImgGridAdapter(getActivity(), items);
            gridView.setAdapter(adapter);
        } else {
            adapter.changeDatas(items);
        }
    }

}
