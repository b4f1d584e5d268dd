/*
 * Shows one lecturer's profile as a header above a grid of courses. The lecturer arrives as a
 * serialized Intent extra under "extra_data", which newIntent writes. onCreate reads the extra and
 * binds views, initViews builds the header and grid, and initValues sets the title and starts the
 * first page request. Each delivered page replaces the adapter contents through onRequestResult.
 */
package ucux.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import ms.view.CircleImageView;
import ms.view.HeaderGridView;

import rx.Subscriber;
import rx.Subscription;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.net.base.ApiScheduler;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.manager.SkinRes;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.Lecturer;
import ucux.live.util.PullToFreshHeaderGridView;
import ucux.pb.PageViewModel;

public class LectureDetailActivity extends BaseActivityWithSkin {

    @BindView(R.id.navTitle)
    TextView tvTitle;
    @BindView(R.id.gv_course)
    PullToFreshHeaderGridView gvCourse;

    private CourseGridAdapter mAdapter;

    Lecturer mLecturer;

    int pageIndex = 1;

    /**
     * Stores the lecturer under the same "extra_data" key that onCreate here and in
     * LectureDetailActivity2 read back with getSerializableExtra.
     */
    public static Intent newIntent(Context context, Lecturer lecturer) {
        Intent it = new Intent(context, LectureDetailActivity.class);
        it.putExtra("extra_data", lecturer);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including one from super.onCreate, is printed and handed to
        // AppUtil.onActivityLoadError instead of propagating.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_lecture_detail);
            // Must be read before initViews, because the header's bindValue uses mLecturer.
            mLecturer = (Lecturer) getIntent().getSerializableExtra("extra_data");
            // Must run before initViews and initValues, which use gvCourse and tvTitle.
            ButterKnife.bind(this);
            initViews();
            initValues();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    private void initViews() {
        // Inflated with a null parent, so the root's layout_* attributes are not applied. The view
        // becomes a grid header, not part of the content view.
        View view = getLayoutInflater().inflate(R.layout.layout_lecture_detail_top, null);
        View toBgView = view.findViewById(R.id.grp_lecture_top);
        SkinRes.applyUserTopBgSkinAttr(this, toBgView, true);
        HeaderViewHolder headerHolder = new HeaderViewHolder(view);
        headerHolder.bindValue(mLecturer);
        ((HeaderGridView) gvCourse.getRefreshableView()).addHeaderView(view);
        mAdapter = new CourseGridAdapter(this);
        gvCourse.setAdapter(mAdapter);
        gvCourse.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initValues() {
        tvTitle.setText("讲师简介");
        createUpFreshRequest();
    }

    @OnClick(R.id.navBack)
    void onNavBackClick(View v) {
        finish();
    }

    static class HeaderViewHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tv_lecture_name)
        TextView tvName;
        @BindView(R.id.tv_lecture_desc)
        TextView tvDesc;

        public HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * TextUtils.isEmpty covers both null and empty descriptions, and either one shows the
         * fixed placeholder text.
         */
        public void bindValue(Lecturer lecturer) {
            tvName.setText(lecturer.Name);
            ImageLoader.loadProfile(lecturer.Pic, ivAvatar);
            if (TextUtils.isEmpty(lecturer.Desc))
                tvDesc.setText("暂无任何相关描述");
            else
                tvDesc.setText(lecturer.Desc);
        }
    }

    /**
     * Requests page pageIndex (1 at start). compose applies ApiScheduler to the stream. onError
     * only prints, so the grid keeps its current items.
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

    /**
     * When replace is true the page's items swap out the whole list; when false they are appended.
     * The only caller passes true.
     */
    private void onRequestResult(PageViewModel<CourseDisplay> result, boolean replace) {
        if (replace)
            mAdapter.replaceAll(result.getViewModelList());
        else
            mAdapter.addAll(result.getViewModelList());
    }
}
