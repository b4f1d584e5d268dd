/*
 * Fills a row of cover image, title, description and optional arrow from any IImageLine2Holder. It
 * can wrap an existing item view or inflate holder_image_line_2 itself; in either case the views
 * are bound and mView keeps the root. Unlike CourseViewHolder, neither constructor sets a view tag
 * and bindValue sets no data tag.
 */
package ucux.live.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ucux.live.R;
import ucux.live.adapter.holder.impl.IImageLine2Holder;

public class ImageLine2Holder extends BaseViewHolder {

    @BindView(R.id.image_line_2_cover)
    public ImageView ivCover;

    @BindView(R.id.image_line_2_title)
    public TextView tvTitle;

    @BindView(R.id.image_line_2_desc)
    public TextView tvDesc;

    @BindView(R.id.image_line_2_arrow)
    public ImageView ivArrow;

    public View mView;

    public ImageLine2Holder(View itemView){
        ButterKnife.bind(this, itemView);
        this.mView = itemView;
    }

    public ImageLine2Holder(Context context) {
        // The layout is inflated without a parent, so its root layout attributes are not applied
        // until the caller attaches mView somewhere.
        this.mView = LayoutInflater.from(context).inflate(R.layout.holder_image_line_2, null);
        ButterKnife.bind(this, this.mView);
    }

    public void bindValue(IImageLine2Holder line2Holder) {

        loadImage(ivCover,
                line2Holder.getImageLine2HolderCoverUrl(),
                line2Holder.getDefaultImageResourseId());

        tvTitle.setText(line2Holder.getImageLine2HolderTitle());
        tvDesc.setText(line2Holder.getImageLine2HolderDesc());

        // Both branches set visibility, so a reused row never keeps a stale arrow; GONE also frees
        // the arrow's space rather than leaving a blank gap.
        if(line2Holder.isShowImageLine2Arrow()) ivArrow.setVisibility(View.VISIBLE);
        else ivArrow.setVisibility(View.GONE);

    }
}
