package ucux.live.activity.coursetag;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import halo.common.android.util.Util_dimenKt;

import java.util.ArrayList;

import ms.view.ExpandedGridView;
import ms.view.QuickAdapter;

import ucux.frame.util.AppUtil;
import ucux.live.bean.impl.ICourseTag;
import ucux.live.biz.CourseTagBiz;

/**
 * One row per parent tag: the parent's name above a grid of its child tags. Tapping a child tag
 * runs the tag's action through CourseTagBiz.
 */
class CourseTagListAdapter extends QuickAdapter<CourseTagItemData> {

    private final Activity mActivity;

    public CourseTagListAdapter(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = holder.mView;
        } else holder = (ViewHolder) view.getTag();
        holder.bindValue(getItem(position));
        return view;
    }

    class ViewHolder {
        View mView;
        TextView tvName;
        ExpandedGridView gvTags;
        CourseTagGridAdapter gridAdapter;

        ViewHolder() {
            int padding8 = Util_dimenKt.dip(mContext, 8);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            root.setPadding(padding8 * 2, padding8, padding8 * 2, padding8);

            tvName = new TextView(mContext);
            tvName.setTextSize(15);
            tvName.setTextColor(Color.DKGRAY);
            tvName.setPadding(0, 0, 0, padding8);
            root.addView(tvName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            gridAdapter = new CourseTagGridAdapter(mContext);
            gvTags = new ExpandedGridView(mContext);
            gvTags.setNumColumns(gridAdapter.columNum);
            gvTags.setAdapter(gridAdapter);
            gvTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                    // Blank padding cells of the last row do nothing.
                    if (!gridAdapter.isDataPosition(i))
                        return;
                    try {
                        ICourseTag tag = gridAdapter.getItem(i);
                        CourseTagBiz.handleCourseTagClick(mActivity, CourseTagBiz.toCourseTag(tag));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppUtil.showExceptionMsg(mActivity, ex);
                    }
                }
            });
            root.addView(gvTags, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            mView = root;
            mView.setTag(this);
        }

        void bindValue(CourseTagItemData data) {
            tvName.setText(data.parent.getTagName());
            gridAdapter.replaceAll(data.children == null ? new ArrayList<ICourseTag>() : new ArrayList<ICourseTag>(data.children));
        }
    }
}
