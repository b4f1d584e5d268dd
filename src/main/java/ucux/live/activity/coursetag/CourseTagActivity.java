/*
 * Shows course tags as a list grouped under parent tags, with a tappable header that opens the
 * course search screen. onCreate builds the views, adds the header, attaches the adapter and
 * starts an asynchronous load. CourseTagBiz groups the results, they are sorted by the parent's
 * SNO, and then pushed into the adapter. Load failures are ignored, so the list stays as it was.
 */
package ucux.live.activity.coursetag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import halo.common.android.util.Util_dimenKt;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.functions.Func1;

import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.home.CourseSearchActivity;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseTag;
import ucux.live.biz.CourseTagBiz;

public class CourseTagActivity extends BaseActivityWithSkin {

    @BindView(R.id.navTitle)
    TextView tvTitle;
    @BindView(R.id.lv)
    ListView mListView;

    CourseTagListAdapter mAdapter;
    /**
     * Holds the activity so the anonymous click listener below can use it as the Intent context,
     * because inside the listener this means the listener.
     */
    Activity mActivity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An exception anywhere in setup is reported through AppUtil.onActivityLoadError instead
        // of escaping onCreate.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_course_tag);
            applyThemeColorStatusBar();
            ButterKnife.bind(this);
            initViews();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this, ex);
        }
    }

    /**
     * 子类改变主题皮肤时调用
     */
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        tvTitle.setText(getString(R.string.title_course_tag_activity));
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        addListViewHeader();
        mAdapter = new CourseTagListAdapter(this);
        mListView.setAdapter(mAdapter);
        initData();
    }

    private void addListViewHeader(){
        int padding8 = Util_dimenKt.dip(this, 8);
        FrameLayout viewContainer = new FrameLayout(this);
        viewContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Outer padding is 16dp left and right and 8dp top and bottom. The inner text view adds
        // 8dp on every side and is at least 36dp tall.
        viewContainer.setPadding(padding8 * 2, padding8, padding8 * 2, padding8);
        TextView tv = new TextView(this);
        FrameLayout.LayoutParams tvLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tv.setMinHeight(Util_dimenKt.dip(this, 36));
        tv.setText("请输入课程名称进行搜索");
        tv.setPadding(padding8, padding8, padding8, padding8);
        tv.setBackgroundResource(R.drawable.bg_conner_stroke_solid_gray);
        tv.setLayoutParams(tvLp);
        tv.setOnClickListener(onSearchClickListener);
        viewContainer.addView(tv);
        mListView.addHeaderView(viewContainer);
    }

    private void initData(){
        // Grouping runs in the map step before ApiScheduler is applied, so onNext receives the
        // already grouped list.
        addSubscription(LiveApi.getCourseTagsAsync()
                .map(new Func1<List<CourseTag>, List<CourseTagItemData>>() {
                    @Override
                    public List<CourseTagItemData> call(List<CourseTag> courseTags) {
                        return CourseTagBiz.groupAndSortCourseTagList(courseTags);
                    }
                })
                .compose(new ApiScheduler<List<CourseTagItemData>>())
                .subscribe(new Subscriber<List<CourseTagItemData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<CourseTagItemData> list) {
                        onDataResponse(list);
                    }
                }));
    }

    void onDataResponse(List<CourseTagItemData> courseTagItemDatas) {
        // A null result empties the list. Any other list, including an empty one, replaces the
        // adapter's contents.
        if (courseTagItemDatas == null) {
            mAdapter.clear();
        } else {
            if (courseTagItemDatas.size() != 1) {
                // Sorts the list in place by ascending parent SNO. For example, parents with SNO
                // 3, 1, 2 end up as 1, 2, 3. A single-item list skips the sort.
                Collections.sort(courseTagItemDatas, new Comparator<CourseTagItemData>() {
                    @Override
                    public int compare(CourseTagItemData o1, CourseTagItemData o2) {
                        return o1.parent.SNO - o2.parent.SNO;
                    }
                });
            }
            mAdapter.replaceAll(courseTagItemDatas);
        }
    }

    @OnClick(R.id.navBack)
    void onNavBackClick(View view) {
        finish();
    }

    /**
     * Initialized with the instance, before onCreate runs, so it is already set when
     * addListViewHeader attaches it to the header.
     */
    private View.OnClickListener onSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent(mActivity, CourseSearchActivity.class);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtil.showExceptionMsg(v.getContext(), ex);
            }
        }
    };

}
