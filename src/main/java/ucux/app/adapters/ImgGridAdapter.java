/*
 * Fills a grid with square thumbnails of local images, optionally marking the ones held by the
 * ImageSelectManager instance. One width drives both layout-param objects. Both are applied to the
 * cell and its image when a cell is inflated, so every cell is width by width pixels.
 */
package ucux.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import ucux.app.R;
import ucux.app.managers.ImageSelectManager;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.bean.ImageItem;

public class ImgGridAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Used directly and must be non-null, since getCount calls size on it.
     */
    List<ImageItem> imgs;
    AbsListView.LayoutParams lParams;
    FrameLayout.LayoutParams fParams;

    int width = 0;
    boolean isShowTagImg = true;

    public ImgGridAdapter(
            Context context, List<ImageItem> datas) {
        this(context, datas, getDefaultWidth(context), true);
    }

    public ImgGridAdapter(Context context, List<ImageItem> datas, int width, boolean isShowTagImg) {
        this.inflater = LayoutInflater.from(context);
        this.imgs = datas;
        this.width = width;
        lParams = new AbsListView.LayoutParams(width, width);
        fParams = new FrameLayout.LayoutParams(width, width);
        this.isShowTagImg = isShowTagImg;
    }

    /**
     * Width for four columns with five gaps. Example: a 1080-pixel screen with 8-pixel spacing
     * gives (1080 - 40) / 4 = 260.
     */
    private static int getDefaultWidth(Context context) {
        int space = context.getResources().getDimensionPixelSize(R.dimen.spacing_tiny);
        int mWidth = (context.getResources().getDisplayMetrics().widthPixels - 5 * space) / 4;
        return mWidth;
    }

    /**
     * Adopts the list by reference; it must be non-null for getCount.
     */
    public void changeDatas(List<ImageItem> imgs) {
        this.imgs = imgs;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    public Object getItem(int position) {
        return imgs.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.adapter_img_select_grid,
                    null);
            // The square params are set only when a cell is inflated, and recycled cells keep
            // them.
            convertView.setLayoutParams(lParams);

            holder.imgV = (ImageView) convertView
                    .findViewById(R.id.img_content);
            holder.imgV.setLayoutParams(fParams);

            holder.imgMark = (ImageView) convertView.findViewById(R.id.img_mark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageItem img = imgs.get(position);
        ImageLoader.loadLocalNoAnim(img.getSchemaPath(), holder.imgV, R.drawable.ph_square_img);
        // The mark shows the selection at bind time, so the grid must be notified after the
        // selection changes for the marks to update.
        if (isShowTagImg) {
            holder.imgMark.setVisibility(ImageSelectManager.instance()
                    .isContainImage(img) ? View.VISIBLE : View.GONE);
        } else {
            holder.imgMark.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        public ImageView imgV;
        public ImageView imgMark;
    }
}
