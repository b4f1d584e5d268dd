/*
 * Drives a grid of chosen images that ends with an add tile while fewer than maxImgCnt images are
 * held. currentCnt is the cell count kept beside mDatas: changeDatas sets it from scratch,
 * addImage and delItemByPosition adjust it, and getView treats any position at or past
 * mDatas.size() as the add tile. Tapping a cell's close mark passes its stored position to
 * delItemByPosition. Both notify methods also tell an optional listener whether the grid should
 * show.
 */
package ucux.frame.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import halo.common.android.util.Util_dimenKt;

import java.util.ArrayList;
import java.util.List;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.R;
import ucux.frame.bean.ImageItem;
import ucux.frame.util.AppUtil;

public class SendGridAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<ImageItem> mDatas;
    private int currentCnt;
    private int maxImgCnt;
    private static class ViewHolder {
        public ImageView imgV;
        public ImageView imgMark;
    }

    public interface GridVisibilityListener {
        void OnVisibile();

        void OnInvisibility();
    }

    GridVisibilityListener gridVisibilityListener;
    AbsListView.LayoutParams lp;

    FrameLayout.LayoutParams itemImgLp;

    public SendGridAdapter(Context context, List<ImageItem> datas, int maxImgCnt) {


        // Four columns fill the screen width minus two 8 dp edge gaps and three 8 dp inner gaps.
        // If dip(context, 8) gives 24, a 1080-pixel screen yields (1080 - (48 + 72)) / 4 = 240.
        int imgW = ((context.getResources().getDisplayMetrics().widthPixels - (Util_dimenKt.dip(context,8) * 2 + Util_dimenKt.dip(context,8) * 3)) / 4);
        prepare(context, datas, maxImgCnt, imgW);
    }

    public SendGridAdapter(Context context, List<ImageItem> datas, int maxImgCnt, int imgW) {


        prepare(context, datas, maxImgCnt, imgW);
    }

    private void prepare(Context context, List<ImageItem> datas, int maxImgCnt, int imgW) {

        this.mContext = context;
        this.maxImgCnt = maxImgCnt;

        lp = new AbsListView.LayoutParams(imgW, imgW);
        itemImgLp = new FrameLayout.LayoutParams(imgW, imgW);

        changeDatas(datas);
    }

    /**
     * Examples with maxImgCnt 9: no images gives 1 cell (the add tile only), 9 images give 9
     * cells, and 4 images give 5. This method does not notify, so callers refresh the grid
     * afterwards.
     */
    public void changeDatas(List<ImageItem> datas) {
        mDatas = datas == null ? new ArrayList<ImageItem>() : datas;
        if (mDatas.size() == 0) {
            currentCnt = 1;
        } else if (mDatas.size() == maxImgCnt) {
            currentCnt = maxImgCnt;
        } else {
            currentCnt = mDatas.size() + 1;
        }
    }

    /**
     * Notifies only when images were actually removed; an already empty list just resets the
     * count.
     */
    public void clearData() {
        currentCnt = 1;
        if (mDatas.size() > 0) {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    public List<ImageItem> getImageDatas() {
        return mDatas;
    }

    /**
     * Reaching the limit cancels the increment, because the new image takes the add tile's cell:
     * with maxImgCnt 9, going from 8 to 9 images keeps 9 cells.
     */
    public void addImage(ImageItem item) {
        mDatas.add(item);
        if (mDatas.size() == maxImgCnt) {
            currentCnt--;
        }
        currentCnt++;
        notifyDataSetChanged();
    }

    public boolean isCanAddImage() {
        return mDatas.size() < maxImgCnt;
    }

    @Override
    public int getCount() {

        return currentCnt;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_img_select_grid, parent, false);
            convertView.setLayoutParams(lp);
            holder.imgV = (ImageView) convertView.findViewById(R.id.img_content);
            holder.imgV.setLayoutParams(itemImgLp);
            holder.imgMark = (ImageView) convertView.findViewById(R.id.img_mark);

            holder.imgMark.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            ImageLoader.cancel(holder.imgV);
        }

        if (position < mDatas.size()) {
             String path = mDatas.get(position).getSchemaPath();

            // Paths starting with http load from the network; anything else, including an empty
            // path, goes to the local loader.
            if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
                ImageLoader.load(path, holder.imgV, R.drawable.ph_square_img);

            } else {
                ImageLoader.loadLocalNoAnim(path, holder.imgV,
                        R.drawable.ph_square_img);

            }
            holder.imgMark.setVisibility(View.VISIBLE);
            // The tag carries the position that onClick passes to delItemByPosition.
            holder.imgMark.setTag(position);
            holder.imgMark.setImageResource(R.drawable.ic_pic_close);
        } else {
            holder.imgV.setImageResource(R.drawable.slt_add_more_img);
            holder.imgMark.setVisibility(View.GONE);
            holder.imgMark.setImageResource(0);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getTag() == null)
                return;
            // Any failure here, including a tag that is not an Integer, is shown through AppUtil,
            // which casts the view's context to Activity.
            int position = (Integer) v.getTag();
            delItemByPosition(position);

        } catch (Exception e) {
            AppUtil.showExceptionMsg((Activity) v.getContext(), e);
        }

    }

    /**
     * When the removal leaves maxImgCnt - 1 images, the freed cell becomes the add tile, so
     * currentCnt stays the same. With maxImgCnt 9, removing from 9 images keeps 9 cells, while
     * removing from 5 images goes from 6 cells to 5.
     */
    public void delItemByPosition(int position) {
        // Out-of-range positions, such as the -1 from delItemByData, are ignored without
        // notifying.
        if (position < 0 || position >= mDatas.size())
            return;
        mDatas.remove(position);
        // Remove the image, that means show the default icon
        if (mDatas.size() != (maxImgCnt - 1)) {
            currentCnt--;
        }
        // Update the data
        notifyDataSetChanged();
    }

    /**
     * Matches by schema path ignoring case; with several matches the last index wins, and no match
     * leaves -1.
     */
    public void delItemByData(String logoUrl) {
        int position = -1;
        for (int i = 0; i < mDatas.size(); i++) {
            ImageItem data = mDatas.get(i);
            if (data.getSchemaPath().equalsIgnoreCase(logoUrl)) {
                position = i;
            }
        }
        delItemByPosition(position);
    }


    public void setGridVisibilityListener(GridVisibilityListener listener) {
        this.gridVisibilityListener = listener;
    }

    /**
     * An empty image list means no images are chosen, so the listener is told to hide the grid.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (gridVisibilityListener != null) {
            if (mDatas.size() == 0)
                gridVisibilityListener.OnInvisibility();
            else
                gridVisibilityListener.OnVisibile();
        }
    }

    /**
     * Makes the same empty-or-not listener call as notifyDataSetChanged.
     */
    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
        if (gridVisibilityListener != null) {
            if (mDatas.size() == 0)
                gridVisibilityListener.OnInvisibility();
            else
                gridVisibilityListener.OnVisibile();
        }
    }
}
