/*
 * Shows ImageContent items as square thumbnail cells and opens the full-screen image viewer when
 * one is tapped. Each cell is a RatioImageView built in code with 2 dp padding and center crop.
 * Binding loads the thumbnail, or the schema path when there is no thumbnail. A click builds a
 * ScanEntity of every item, starting at the tapped one, for PBIntentUtl.runImageScan.
 */
package ucux.app.info;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import halo.common.android.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.ui.widgets.RatioImageView;

import ucux.app.R;
import ucux.app.adapters.base.BaseRecyclerAdapter;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.content.ImageContent;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.lib.util.ViewUtil;

public class MultiImageAdapter extends BaseRecyclerAdapter<ImageContent, ViewHolder> {

    private Context mContext;

    public MultiImageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell view is created in code rather than inflated, and it is the holder's itemView,
        // which onBindViewHolder casts back.
        RatioImageView imageView = new RatioImageView(mContext);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        int padding = ViewUtil.dpToPx(mContext.getResources(), 2f);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return ViewHolder.createViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RatioImageView imgV = (RatioImageView) holder.itemView;
        imgV.setRatio(1f);
        final ImageContent item = getItem(position);
        String url = item.getThumbImg();
        // A null or empty thumbnail URL falls back to the schema path. Both paths show
        // ph_square_img until the image loads.
        if (TextUtils.isEmpty(url)){
            ImageLoader.load(item.getSchemaPath(), imgV, R.drawable.ph_square_img);
        }else {
            ImageLoader.load(url, imgV, R.drawable.ph_square_img);
        }
        imgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The position is read at click time rather than captured at bind, so it still
                    // matches if items move after binding.
                    ScanEntity scanEntity = getScanEntity(holder.getAdapterPosition());
                    PBIntentUtl.runImageScan(mContext, scanEntity);
                } catch (Exception e) {
                    AppUtil.showExceptionMsg(mContext, e);
                }
            }
        });

    }

    /**
     * The viewer gets one ScanItem per data item in adapter order, so the first position lines up
     * with the tapped cell. Each ScanItem pairs the thumbnail with the large URL. Deleting is off,
     * and a single save action is offered.
     */
    private ScanEntity getScanEntity(int position) {
        ScanEntity scanEntity = new ScanEntity();
        scanEntity.setFirstPosition(position);
        scanEntity.setCanDel(false);
        List<String> actions = new ArrayList<>();
        actions.add("保存图片到本地");
        scanEntity.setActions(actions);
        List<ScanItem> items = new ArrayList<>(getItemCount());
        for (ImageContent img : getData()) {
            ScanItem scanItem = new ScanItem(R.drawable.ph_square_img, img.getThumbImg(), img.getLUrl(), 0);
            items.add(scanItem);
        }
        scanEntity.setItems(items);
        return scanEntity;
    }
}
