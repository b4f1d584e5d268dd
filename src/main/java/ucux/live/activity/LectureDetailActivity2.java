/*
 * Shows the same lecturer profile and course grid as LectureDetailActivity. Here the avatar, name
 * and description are fields of the activity's own layout, and the grid is an ExpandedGridView
 * with no pull-to-refresh or header. It reads the lecturer from the "extra_data" extra, binds
 * views and attaches the adapter. It then fills the profile fields in initValues and requests the
 * first course page, whose items replace the adapter contents.
 */
package ucux.live.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ms.view.CircleImageView;
import ms.view.ExpandedGridView;

import rx.Subscriber;
import rx.Subscription;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.net.base.ApiScheduler;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.Lecturer;
import ucux.pb.PageViewModel;

public class LectureDetailActivity2 extends BaseActivityWithSkin {

    @BindView(R.id.navTitle)
    TextView tvTitle;
    @BindView(R.id.gv_course)
    ExpandedGridView gvCourse;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_lecture_name)
    TextView tvName;
    @BindView(R.id.tv_lecture_desc)
    TextView tvDesc;

    CourseGridAdapter mAdapter;

    Lecturer mLecturer;

    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_lecture_detail2);
            // Must be set before initValues, which dereferences mLecturer for every profile field.
            mLecturer = (Lecturer) getIntent().getSerializableExtra("extra_data");
            // Must run before initViews and initValues, which use the bound grid and text fields.
            ButterKnife.bind(this);
            initViews();
            initValues();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    private void initViews() {
        mAdapter = new CourseGridAdapter(this);
        gvCourse.setAdapter(mAdapter);
    }

    private void initValues() {
        tvTitle.setText("讲师简介");
        tvName.setText(mLecturer.Name);
        ImageLoader.loadProfile(mLecturer.Pic, ivAvatar);
        // A null or empty description falls back to the fixed placeholder text.
        if (TextUtils.isEmpty(mLecturer.Desc))
            tvDesc.setText("暂无任何相关描述");
        else
            tvDesc.setText(mLecturer.Desc);
        createUpFreshRequest();
    }

    @OnClick(R.id.navBack)
    void onNavBackClick(View v) {
        finish();
    }

    /**
     * Same request as in LectureDetailActivity: it asks for page pageIndex and only prints errors.
     * Each delivered page replaces the grid's items through onRequestResult.
     */
    protected void createUpFreshRequest() {
        Subscription sption = LiveApi.getMoreHotCourseListAsync(pageIndex)
                .compose(new ApiScheduler<PageViewModel<CourseDisplay>>())
                .subscribe(new Subscriber<PageViewModel<CourseDisplay>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PageViewModel<CourseDisplay> result) {
                        onRequestResult(result, true);
                    }
                });
        addSubscription(sption);
    }

    private void onRequestResult(PageViewModel<CourseDisplay> result, boolean replace) {
        if (replace)
            mAdapter.replaceAll(result.getViewModelList());
        else
            mAdapter.addAll(result.getViewModelList());
    }
}
