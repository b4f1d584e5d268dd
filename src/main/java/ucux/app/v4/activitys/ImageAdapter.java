/*
 * RecyclerView adapter that shows a list of image URLs as image views sized from the list's
 * height. Tapping any item builds a ScanEntity from the whole list, starting at the tapped
 * position with a single save action, and passes it to the DelegateManager instance for
 * full-screen viewing. setImgList replaces the list and redraws everything.
 */
package ucux.app.v4.activitys;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import halo.common.android.widget.AspectRatioImageView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.frame.delegate.DelegateManager;
import ucux.lib.config.UiConfig;

/**
 * 展示需要滚动的图片
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    private Context mContext;
    private List<String> mImgList;

    public ImageAdapter(Context context) {
        this.mContext = context;
    }

    public ImageAdapter(Context context, List<String> imgList) {
        mImgList = imgList;
        mContext = context;
    }

    public void setImgList(List<String> imgList) {
        mImgList = imgList;
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each item is made in code with no layout file: width wraps and height fills the parent,
        // so the image's width follows the RecyclerView's height.
        AspectRatioImageView imageView = new AspectRatioImageView(mContext);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setMode(AspectRatioImageView.Mode.BASED_ON_HEIGHT);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 16:9
        imageView.setRatio(0.5625F);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        // position is captured as a final value in the click listener below; an item that moves
        // without being rebound keeps its old index.
        holder.bindValue(mImgList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanImages(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so an adapter made with the Context-only constructor
        // shows nothing until setImgList is called.
        return mImgList != null ? mImgList.size() : 0;
    }

    public void scanImages(int position) {

        ScanEntity scanEntity = getScanEntity(position);
        DelegateManager.instance().runImageScan(mContext, scanEntity);
    }

    private ScanEntity getScanEntity(int position) {
        ScanEntity scanEntity = new ScanEntity();
        scanEntity.setFirstPosition(position);
        scanEntity.setCanDel(false);

        List<String> acions = new ArrayList<String>();
        acions.add("保存图片到本地");
        scanEntity.setActions(acions);

        // Every URL becomes a ScanItem, so the viewer can page through all images; with three URLs
        // and a tap on the second, it opens at index 1 of 3.
        List<ScanItem> scanItemList = new ArrayList<>(getItemCount());

        for (String imgUrl : mImgList) {
            // The same URL is passed for both image fields, with the shared placeholder and 0 as
            // the last argument.
            ScanItem item = new ScanItem(UiConfig.imagePlaceHolder, imgUrl, imgUrl, 0);
            scanItemList.add(item);
        }
        scanEntity.setItems(scanItemList);
        return scanEntity;
    }

    static class ImageHolder extends RecyclerView.ViewHolder {

        public ImageHolder(AspectRatioImageView itemView) {
            super(itemView);
        }

        public void bindValue(String imgUrl) {
            ImageLoader.load(imgUrl, ((AspectRatioImageView) itemView), R.drawable.default_image);
        }
    }
}
