/*
 * Shows course tags grouped under their parent tag in an expandable list, lets the user tick any
 * number of them, and returns the choice to the caller. On creation the views are bound and the
 * tag list is requested; CourseTagBiz regroups the result, and the result is passed to initData.
 * initData preselects the tags whose ids arrive as a long array in the "extra_data" extra, builds
 * a CCAdapter and expands every group. Each child click toggles a tag's membership in the
 * adapter's selected list, and the confirm button sends that list back under the same extra key
 * with RESULT_OK.
 */
package ucux.live.activity.livepush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.coursetag.CourseTagItemData;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseTag;
import ucux.live.biz.CourseTagBiz;

/**
 * The activity is its own group and child click listener; mAdapter stays null until the tag
 * request delivers data to initData.
 */
public class SelectCourseCategoryActivity extends BaseActivityWithSkin
        implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    @BindView(R.id.navTitle) TextView tvTitle;
    @BindView(R.id.navMore) TextView tvMore;
    @BindView(R.id.elv) ExpandableListView mListView;

    /**
     * Lets the anonymous subscriber and dialog listener reach the activity, since inside them this
     * refers to the anonymous object.
     */
    Activity mActivity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup, such as a required view that the layout lacks, goes to
        // AppUtil.onActivityLoadError instead of propagating.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_select_course_category);
            applyThemeColorStatusBar();
            // Binding has to follow setContentView, which inflates the views it looks up, and has
            // to precede initViews, which uses those views.
            ButterKnife.bind(this);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        tvTitle.setText("选择分类");
        tvMore.setText(getString(R.string.ok));
        // No expand or collapse indicator is drawn, because onGroupClick consumes every group
        // click and groups stay expanded.
        mListView.setGroupIndicator(null);
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);
        // The tags are regrouped into parent and child items before the subscriber sees them, so
        // onNext gets the exact list the adapter uses.
        addSubscription(LiveApi.getCourseTagsAsync()
                .map(new Func1<List<CourseTag>, List<CourseTagItemData>>() {
                    @Override
                    public List<CourseTagItemData> call(List<CourseTag> courseTags) {
                        return CourseTagBiz.groupAndSortCourseTagListForCategory(courseTags);
                    }
                })
                .compose(new ApiScheduler<List<CourseTagItemData>>())
                .subscribe(new Subscriber<List<CourseTagItemData>>() {
                    // Created in onStart and dismissed in onCompleted. On error it goes to
                    // AppUtil.toError with an exit button whose click finishes the activity.
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在加载,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, ContentsKt.getFriendlyMessage(e), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                mActivity.finish();
                            }
                        },"退出",false);
                    }

                    @Override
                    public void onNext(List<CourseTagItemData> data) {
                        // Each emission replaces the adapter with a new one built from that list.
                        initData(data);
                    }
                }));
    }

    // Preselects the tags whose ids were passed in, then expands every group
    void initData(List<CourseTagItemData> parentItems) {
        long[] selectIds = getIntent().getLongArrayExtra("extra_data");
        List<CourseTag> selectTags = null;
        // A null or empty array leaves selectTags null, and the adapter turns null into an empty
        // list.
        if (selectIds != null && selectIds.length > 0) {
            selectTags = new ArrayList<>(selectIds.length);
            // Each passed id is checked against every child of every group, and ids with no match
            // are dropped. Because break only ends the scan of the current group, an id found in
            // two groups adds both tags. Example: for ids [5, 9], where only tag 5 exists (in the
            // first group), the selection holds one tag.
            for (long id : selectIds) {
                for (CourseTagItemData itemData : parentItems) {
                    for (CourseTag tag : itemData.children) {
                        if (tag.getTagID() == id) {
                            // The selection holds the same CourseTag objects as the adapter's
                            // child lists, so the adapter's contains and remove calls match them.
                            selectTags.add(tag);
                            break;
                        }
                    }
                }
            }
        }

        mAdapter = new CCAdapter(this, parentItems, selectTags);
        mListView.setAdapter(mAdapter);
        // Every group is expanded once after the adapter is set; for 3 groups, expandGroup runs
        // for indices 0, 1 and 2.
        if(parentItems!=null&&parentItems.size()>0)
        {
            for(int i = 0; i < parentItems.size(); i++)
            {
                mListView.expandGroup(i);
            }
        }
    }

    CCAdapter mAdapter;

    @OnClick(R.id.navBack)
    void onBackClick(View v) {
        try {
            this.finish();

        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @OnClick(R.id.navMore)
    void onOkClick(View v) {
        try {
            Intent data = new Intent();
            // The result is the adapter's current selection as a JSON string, not the long array
            // that came in on entry.
            data.putExtra("extra_data", FastJsonKt.toJson(mAdapter.getSelectList()));
            setResult(Activity.RESULT_OK, data);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Holds the grouped tags and a mutable selected list. Each add or remove calls
     * notifyDataSetChanged, so every visible row rebinds its check state from mSelected.
     */
    class CCAdapter extends BaseExpandableListAdapter {

        Context mContext;
        List<CourseTagItemData> mTags;
        List<CourseTag> mSelected;

        public CCAdapter(Context mContext, List<CourseTagItemData> mTags, List<CourseTag> selectList) {
            this.mContext = mContext;
            this.mTags = mTags;
            // A null preselection becomes an empty list, so add, remove and contains never work on
            // null.
            this.mSelected = selectList != null ? selectList : new ArrayList<CourseTag>();
        }

        /**
         * The group position picks the group and the child position indexes its children; an
         * out-of-range position throws from List.get.
         */
        public void addSelectItem(int groupPosition, int childPosition) {
            mSelected.add(mTags.get(groupPosition).children.get(childPosition));
            notifyDataSetChanged();
        }

        public void removeSelectItem(int groupPosition, int childPosition) {
            mSelected.remove(mTags.get(groupPosition).children.get(childPosition));
            notifyDataSetChanged();
        }

        public List<CourseTag> getSelectList() {
            return mSelected;
        }

        @Override
        public int getGroupCount() {
            return mTags.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mTags.get(groupPosition).children.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mTags.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mTags.get(groupPosition).children.get(childPosition);
        }

        /**
         * Group ids come from the parent tag's id, and child ids from each child tag's id.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return mTags.get(groupPosition).parent.getTagID();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return mTags.get(groupPosition).children.get(childPosition).getTagID();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ParentHolder holder;
            // A new holder inflates the header and stores itself as the view's tag, which is how a
            // recycled convertView gives back its holder.
            if (convertView == null) {
                holder = new ParentHolder(mContext);
                convertView = holder.tvHeader;
            } else {
                holder = (ParentHolder) convertView.getTag();
            }

            holder.bindValue(mTags.get(groupPosition).parent.getTagName());

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder(mContext);
                convertView = holder.mView;
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            CourseTag item = mTags.get(groupPosition).children.get(childPosition);
            // The check state is computed again from mSelected on every bind, so a recycled row
            // never keeps another tag's check.
            holder.bindValue(item, mSelected.contains(item));

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets child clicks reach onChildClick.
            return true;
        }

        class ParentHolder {
            public TextView tvHeader;

            public ParentHolder(Context context) {
                tvHeader = (TextView)LayoutInflater.from(context).inflate(R.layout.view_sticky_header_text_gray,null);
                tvHeader.setTag(this);
            }

            public void bindValue(String catName) {
                tvHeader.setText(catName);
            }
        }

        class ChildHolder {
            public View mView;
            @BindView(R.id.rb) public RadioButton rb;
            @BindView(R.id.iv_avatar) public ImageView ivCover;

            public ChildHolder(Context context) {
                // The row is inflated without a parent, and the holder is set as its tag before
                // ButterKnife fills rb and ivCover from it.
                mView= LayoutInflater.from(context).inflate(R.layout.holder_course_category_child_item,null);
                mView.setTag(this);
                ButterKnife.bind(this, mView);
            }


            public void bindValue(CourseTag tag, boolean isSelected) {
                rb.setText(tag.getTagName());
                rb.setChecked(isSelected);
                // The cover picture loads into ivCover, with ph_square_img given as the
                // placeholder resource.
                ImageLoader.load(tag.getTagPic(), ivCover, R.drawable.ph_square_img);
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The current state is read from the clicked row's holder, so the click toggles: a checked
        // tag is removed and an unchecked one is added.
        boolean isSelected = ((CCAdapter.ChildHolder) v.getTag()).rb.isChecked();
        if (isSelected) {
            mAdapter.removeSelectItem(groupPosition, childPosition);
        } else {
            mAdapter.addSelectItem(groupPosition, childPosition);
        }
        // Returning true marks the child click as handled.
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming every group click keeps the groups that initData expanded from collapsing.
        return true;
    }
}
