/*
 * Feeds ImageItem data into square grid cells and routes each cell's choice clicks back to an
 * OnImageChoiceListener. Every cell uses one width for both its outer and image layout params,
 * computed once in initParams. When no width is given, the default splits the screen into three
 * columns minus four spacings. The listener's view-holder type is read once in the constructor, so
 * the listener must not be null. For choice modes the adapter keeps every holder it creates, so
 * that after a removal it can renumber the badges of all those cells.
 */
package ucux.app.pbcoms.imageprovider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ms.widget.QuickAdapter;

import ucux.app.R;

public class ImageItemGridAdapter extends QuickAdapter<ImageItem, ImageItemViewHolder> {

    int width = 0;
    AbsListView.LayoutParams lParams;
    FrameLayout.LayoutParams fParams;
    int viewHolderType = 0;

    LayoutInflater inflater;
    OnImageChoiceListener mListener;
    List<ImageItemViewHolder> holders;

    public ImageItemGridAdapter(Context context, OnImageChoiceListener listener){
        this(context, null, listener);
    }

    public ImageItemGridAdapter(Context context,
                                List<ImageItem> datas, OnImageChoiceListener listener){
        this(context, datas, getDefaultWidth(context), listener);
    }

    public ImageItemGridAdapter(Context context, List<ImageItem> datas,
                                int width, OnImageChoiceListener listener){
        super(context, datas);
        initParams(width);
        mListener = listener;
        viewHolderType = mListener.getViewHolderType();
    }

    public List<ImageItem> getImageDatas(){return mDatas;}

    //region Parameters
    void initParams(int width) {
        inflater = LayoutInflater.from(mContext);

        this.width = width;
        lParams = new AbsListView.LayoutParams(width, width);
        fParams = new FrameLayout.LayoutParams(width, width);
    }

    private static int getDefaultWidth(Context context){
        int cellSpacing = context.getResources().getDimensionPixelSize(
                R.dimen.spacing_tiny);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Four gaps for three columns: the left edge, two between cells and the right edge.
        // Example: a 1080 px screen with 6 px spacing gives (1080 - 24) / 3 = 352 px per cell.
        return (screenWidth - 4 * cellSpacing) / 3;
    }
    //endregion

    @Override
    public ImageItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders are tracked only when cells can show a choice, because plain image cells never
        // need renumbering.
        if(viewHolderType != ImageItemViewHolder.HOLDER_TYPE_IMAGE && holders == null) {
            holders = new ArrayList<>();
        }
        View convertView = inflater.inflate(R.layout.adapter_image_item_grid, null);
        ImageItemViewHolder viewHolder = new ImageItemViewHolder(convertView, lParams, fParams, itemListener);
        if(holders != null) {
            holders.add(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ImageItemViewHolder holder, int position) {
        holder.bindValue(mDatas.get(position), position);
    }

    /**
     * Bridges holder positions to data: each callback looks up the item in mDatas by the holder's
     * position and asks mListener about it.
     */
    ImageItemViewHolder.OnImageItemViewHolderListener itemListener = new ImageItemViewHolder.OnImageItemViewHolderListener() {
        @Override
        public int onImageItemChoiceChanged(int position, boolean isOff) throws Exception {
            ImageItem item = mDatas.get(position);
            // The returned index becomes the holder's cached choicePosition.
            return mListener.changeAlbumItemChoice(item);
        }

        @Override
        public int getImageItemChoicePosition(int position) {
            return mListener.containsChoiceItem(mDatas.get(position));
        }

        @Override
        public int getViewHolderType(int position) {
            return viewHolderType;
        }

        @Override
        public void refreshOtherChoiceTags() {
            // After a removal the indices of later choices move down, so every tracked holder
            // whose cached index differs from the listener's current one is updated. For example,
            // a cell at index 1, labelled 2, becomes index 0, labelled 1, when choice 0 is
            // removed. Holders whose position is outside the current data are skipped.
            for (ImageItemViewHolder holder : holders) {
                int position = holder.position;
                if (position < 0 || position >= mDatas.size())
                    continue;
                int choicePosition = holder.choicePosition;
                int curPosition = mListener.containsChoiceItem(mDatas.get(position));
                if (choicePosition != curPosition)
                    holder.setChoicePosition(curPosition);
            }
        }
    };

    /**
     * Implemented by the grid's host: it sets the cell mode and reads and toggles the shared
     * choice list.
     */
    public interface OnImageChoiceListener{
        int getViewHolderType();
        int containsChoiceItem(ImageItem item);
        int changeAlbumItemChoice(ImageItem item) throws Exception;
    }
}
