/*
 * Shows one course in a RecyclerView list. The constructor binds the child views through
 * ButterKnife and then resizes the cover for a two-column grid, so the bind call must come first,
 * because ivCover is only set by it. bindValue copies an ICourseDisplay's cover, state label and
 * colour, title, author, time and price text into the views. Unlike CourseViewHolder, it shows the
 * price text as given and never swaps in a free label.
 */
package ucux.live.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import halo.common.android.util.Util_dimenKt;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.live.R;
import ucux.live.bean.impl.ICourseDisplay;

/**
 * 用户课程列表项的viewholder
 */
public class CourseRecyclerViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_course_cover)
    public ImageView ivCover;

    @BindView(R.id.tv_course_state)
    public TextView tvState;

    @BindView(R.id.tv_course_title)
    public TextView tvTitle;

    @BindView(R.id.tv_course_name)
    public TextView tvName;

    @BindView(R.id.tv_course_time)
    public TextView tvTime;

    @BindView(R.id.tv_course_price)
    public TextView tvPrice;

    public CourseRecyclerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // two columns with three 8dp gaps; cover height is 2/3 of its width
        int itemPadding = itemView.getContext().getResources().getDisplayMetrics().widthPixels - (Util_dimenKt.dip(itemView.getContext(), 8) * 3);
        // For example, a screen 1080px wide at density 3 makes 8dp equal 24px: 1080 - 72 = 1008,
        // half is 504 (the cover width), and two thirds of that is 336 (the cover height).
        int performHeight = (int) (itemPadding / 2.0);
        int coverWidth = (int) ((performHeight / 3.0) * 2.0);
        // These new params replace whatever params the layout gave the cover, so any margins or
        // gravity set there are lost.
        FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(performHeight, coverWidth);
        ivCover.setLayoutParams(parentLayoutParams);
    }

    public void bindValue(ICourseDisplay courseDisplay) {
        ImageLoader.load(courseDisplay.getCoverUrl(), ivCover, courseDisplay.getConverDefault());
        tvState.setText(courseDisplay.getStateText());
        // getStateBgColor must return a colour resource id, because it is resolved through
        // getColor rather than used as a raw colour.
        tvState.setBackgroundColor(tvState.getResources().getColor(courseDisplay.getStateBgColor()));

        tvTitle.setText(courseDisplay.getTitleText());
        tvName.setText(courseDisplay.getAutorNameText());

        tvTime.setText(courseDisplay.getTimeText());

        tvPrice.setText(courseDisplay.getPriceText());
    }
}
