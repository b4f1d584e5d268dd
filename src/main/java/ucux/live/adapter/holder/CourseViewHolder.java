/*
 * Builds and fills a course grid item without RecyclerView. The constructor inflates
 * holder_course_grid_item, binds its views, sizes the cover for two columns and stores the holder
 * as the root view's tag. bindValue first records the course as the data tag, then fills the
 * cover, state, title, author, time and price. The price shows a fixed free label when CourseBiz
 * does not count it as charged.
 */
package ucux.live.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import halo.common.android.util.Util_dimenKt;

import ucux.live.R;
import ucux.live.bean.impl.ICourseDisplay;
import ucux.live.biz.CourseBiz;

/**
 * 用户或班级课程列表项的viewholder
 */
public class CourseViewHolder extends BaseViewHolder {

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


    public View rootView;

    public CourseViewHolder(Context context) {
        // With a null parent, the root's own layout attributes from the XML are not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.holder_course_grid_item, null);
        ButterKnife.bind(this, rootView);

        // two columns with three 8dp gaps; cover height is 2/3 of its width
        int itemPadding = context.getResources().getDisplayMetrics().widthPixels - (Util_dimenKt.dip(context, 8) * 3);
        int performHeight = (int) (itemPadding / 2.0);
        // On a screen 720px wide at density 2, 8dp is 16px: 720 - 48 = 672, so the width is 336
        // and the height is 224.
        int coverWidth = (int) ((performHeight / 3.0) * 2.0);
        FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(performHeight, coverWidth);
        ivCover.setLayoutParams(parentLayoutParams);

        // Tagging the root lets code that holds only the view get this holder back through getTag.
        rootView.setTag(this);
    }

    public void bindValue(ICourseDisplay courseDisplay) {
        setDataTag(courseDisplay);

        loadImage(ivCover, courseDisplay.getCoverUrl(), courseDisplay.getConverDefault());
        tvState.setText(courseDisplay.getStateText());
        tvState.setBackgroundColor(tvState.getResources().getColor(courseDisplay.getStateBgColor()));

        tvTitle.setText(courseDisplay.getTitleText());
        tvName.setText(courseDisplay.getAutorNameText());

        tvTime.setText(courseDisplay.getTimeText());

        // Only the numeric price decides this branch; when the course is not charged, getPriceText
        // is ignored and the literal free text is shown.
        if (CourseBiz.isChargeCourseByPrice(courseDisplay.getPrice()))
            tvPrice.setText(courseDisplay.getPriceText());
        else tvPrice.setText("免费");
    }
}
