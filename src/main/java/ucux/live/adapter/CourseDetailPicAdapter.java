/*
 * Shows images as square, center-cropped cells, and on request hands every image in the list to
 * the image-scan delegate, opening at a chosen index. The cells load thumbnails while the viewer
 * request carries both thumbnail and large URLs.
 */
package ucux.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import halo.common.android.widget.AspectRatioImageView;

import java.util.ArrayList;
import java.util.List;

import ms.widget.QuickAdapter;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.entity.content.ImageContent;
import ucux.frame.delegate.DelegateManager;
import ucux.live.R;

public class CourseDetailPicAdapter extends QuickAdapter<ImageContent,CourseDetailPicAdapter.ViewHolder>{
    public CourseDetailPicAdapter(Context context) {
        super(context);
    }

    public CourseDetailPicAdapter(Context context, List<ImageContent> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AspectRatioImageView imageView = new AspectRatioImageView(mContext);
        // A ratio of 1 keeps each cell square, so the cell's height follows the grid's column
        // width.
        imageView.setRatio(1);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,ListView.LayoutParams.MATCH_PARENT));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageContent item = getItem(position);
        holder.bindValue(item);
    }

    public static class ViewHolder extends QuickAdapter.ViewHolder{

        ImageView mPicView;
        public ViewHolder(ImageView view) {
            super(view);
            this.mPicView = view;
        }

        public void bindValue(ImageContent item) {

            String lUrl  = item.getLUrl();
            String sUrl = item.getThumbImg();
            // Uses the thumbnail when it is non-empty and falls back to the large URL when it is
            // null or empty, with ph_square_img passed as the placeholder.
            ImageLoader.load(TextUtils.isEmpty(sUrl) ? lUrl : sUrl,mPicView, R.drawable.ph_square_img);

        }
    }

    public void scanImages(int position){

        ScanEntity scanEntity = this.getScanEntity(position);

        // The viewer always receives the adapter's full image list, so the tapped index only picks
        // where it opens.
        DelegateManager.instance().runImageScan(mContext, scanEntity);
    }

    private ScanEntity getScanEntity(int position) {
        // Deletion is turned off and the viewer gets a single action, labelled as saving the image
        // locally. Each item carries the placeholder, the thumbnail and the large URL, in that
        // order.
        ScanEntity scanEntity = new ScanEntity();
        scanEntity.setFirstPosition(position);
        scanEntity.setCanDel(false);
        List<String> actions = new ArrayList<>();
        actions.add("保存图片到本地");
        scanEntity.setActions(actions);
        List<ScanItem> scanItems = new ArrayList<>(getCount());


        for (ImageContent imageContent : mDatas) {
            ScanItem scanItem = new ScanItem(R.drawable.ph_square_img
                    , imageContent.getThumbImg(), imageContent.getLUrl(), 0);

            scanItems.add(scanItem);
        }

        scanEntity.setItems(scanItems);
        return scanEntity;
    }
}
