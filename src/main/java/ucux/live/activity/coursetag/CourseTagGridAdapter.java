/*
 * Adapts course tags for a grid of columNum columns, reporting a count rounded up to a full last
 * row so the trailing cells render as blanks. Each cell view carries its ViewHolder as a tag for
 * reuse. Positions past the real data bind null.
 */
package ucux.live.activity.coursetag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ms.view.QuickAdapter;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.live.R;
import ucux.live.bean.impl.ICourseTag;

class CourseTagGridAdapter extends QuickAdapter<ICourseTag> {

    int columNum = 4;

    public CourseTagGridAdapter(Context context) {
        super(context);
    }

    public CourseTagGridAdapter(Context context, List<ICourseTag> data) {
        super(context, data);
    }

    @Override
    public int getCount() {
        // Rounds the size up to a multiple of columNum. For example, 6 tags with 4 columns gives 6
        // + 4 - 2 = 8, while 8 tags or 0 tags stay unchanged.
        if (mDatas.size() % columNum != 0) {
            return mDatas.size() + columNum - mDatas.size() % columNum;
        }
        return mDatas.size();
    }

    /**
     * Lets callers tell a real tag from a padding cell, since padding positions lie at or past the
     * data size.
     */
    public boolean isDataPosition(int position) {
        return position < mDatas.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder(mContext);
            view = holder.mView;
        } else holder = (ViewHolder) view.getTag();
        // Only real positions call getItem. Padding positions pass null so a reused cell is
        // cleared.
        if (i < mDatas.size()) {
            holder.bindValue(getItem(i));
        } else {
            holder.bindValue(null);
        }
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.iv_course_tag_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_course_tag_name)
        TextView tvName;

        public View mView;

        public ViewHolder(Context context) {
            mView = LayoutInflater.from(context).inflate(R.layout.holder_course_tag_grid_item, null);
            ButterKnife.bind(this, mView);
            this.mView.setTag(this);
        }

        public void bindValue(ICourseTag courseTag) {
            String url = "";
            String name = "";
            // A null tag hides the icon but keeps its space, so blank cells stay aligned in the
            // grid, and the name is emptied.
            if (courseTag != null) {
                url = courseTag.getTagPic();
                name = courseTag.getTagName();
                ivIcon.setVisibility(View.VISIBLE);
            } else {
                ivIcon.setVisibility(View.INVISIBLE);
            }
            ImageLoader.load(url, ivIcon, R.drawable.ph_square_img);
            tvName.setText(name);
        }
    }

}
