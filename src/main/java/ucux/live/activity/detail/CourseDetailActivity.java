/*
 * Shows a course's detail screen. It reads the course id and optional section id from the launch
 * URI or an extra, then loads the CourseDetail once through LiveApi behind a loading dialog. On
 * success it builds the tabs and a CourseDetailManager that swaps content; each tab's tag is
 * passed to switchContent on selection. The ICourseDetailActivityListener methods that fragments
 * call delegate to that manager, comment-count changes rewrite the last tab's title, and activity
 * results are forwarded to the comment fragment.
 */
package ucux.live.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import halo.common.util.Util_collectionKt;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ContentsKt;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.Course;
import ucux.live.bean.CourseDetail;
import ucux.live.bean.CourseSection;
import ucux.live.bean.CourseSectionPlay;
import ucux.live.biz.CourseBiz;

/**
 * 课程详情
 */
public class CourseDetailActivity extends BaseActivityWithSkin implements ICourseDetailActivityListener {
    /**
     * Anonymous subscribers and click listeners use this reference as the Context for dialogs and
     * to finish the screen.
     */
    Activity mActivity = this;

    @BindView(R.id.grp_course_play)
    FrameLayout grpPlayRoot;

    @BindView(R.id.tab_menu)
    TabLayout mTabMenu;

    long courseId;
    /**
     * Stays 0 when the screen is opened through the extra rather than a URI.
     */
    long sectionId;//可选

    CourseDetailManager mManager;

    /**
     * The router URI carries cid and sid, which onCreate parses back from the query parameters of
     * the same names.
     */
    public static Intent getNewIntent(long cid, long sid) {
        return UxRouter.toUxIntent(UriBiz.getCourseDetailUri(cid, sid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Keeps the screen on for as long as this activity's window is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.activity_course_detail);
            ButterKnife.bind(this);

            final Uri data=getIntent().getData();
            // A URI launch supplies both ids as query parameters; otherwise only the course id
            // comes from the "extra_data" long extra, which defaults to 0.
            if(data!=null) {//从uri进入
                courseId = Long.parseLong(data.getQueryParameter("cid"));
                sectionId = Long.parseLong(data.getQueryParameter("sid"));
            }
            else   {
                courseId = getIntent().getLongExtra("extra_data", 0);
            }

            initViews();

            EventCenter.registerEventBus(this);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(mActivity, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventCenter.unregisterEventBus(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        initValues();
    }

    private void initValues() {
        // Applies ApiScheduler before subscribing, and hands the resulting subscription to
        // addSubscription.
        Subscription subscription = LiveApi.getCourseDetailAsync(courseId,sectionId)
                .compose(new ApiScheduler<CourseDetail>())
                .subscribe(new Subscriber<CourseDetail>() {
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog opens when the subscriber starts, and onError or
                        // onNext later turns it into an error message or dismisses it.
                        dialog = AppUtil.showLoading(mActivity, "正在加载,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, "获取数据失败:" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(CourseDetail detail) {
                        // A null detail, or one without a Course, counts as missing content: the
                        // dialog becomes an error whose "退出" button dismisses it and finishes the
                        // activity.
                        if (detail == null || detail.Course == null) {
                            AppUtil.toError(dialog, "未获取到该课程内容", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetDialog) {
                                    sweetDialog.dismiss();
                                    mActivity.finish();
                                }
                            }, "退出", false);
                            return;
                        }

                        // Only a valid detail dismisses the loader and goes on to build the tabs
                        // and the manager.
                        dialog.dismiss();
                        setValue(detail);
                    }
                });

        addSubscription(subscription);
    }

    private void refreshDataAsync() {
        Subscription subscription = LiveApi.getCourseDetailAsync(
                mManager.getCourseId(), mManager.getCurrentSectionId()
        ).compose(new ApiScheduler<CourseDetail>()).subscribe(
                new Action1<CourseDetail>() {
                    @Override
                    public void call(CourseDetail detail) {

                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
        );
        addSubscription(subscription);
    }

    /**
     * Formats the comment tab title from a count; for example, 12 gives "答疑(12)".
     */
    private String genCommentTabText(int count) {
        return String.format("答疑(%d)", count);
    }

    private void setValue(CourseDetail detail) {
        String commentTabTitle = genCommentTabText(detail.Course.CommentCnt);
        // Tab tags are fixed content indexes for CourseDetailManager (intro, catalog, comments),
        // so skipping the catalog for live courses does not shift the comment index.
        mTabMenu.addTab(mTabMenu.newTab().setText("课程介绍").setTag(CourseDetailManager.MENU_INDEX_DETAIL), true);

        if (!CourseBiz.isLiveCourse(detail.Course)) {//直播没有目录
            mTabMenu.addTab(mTabMenu.newTab().setText("目录").setTag(CourseDetailManager.MENU_INDEX_SECTION));
        }

        mTabMenu.addTab(mTabMenu.newTab().setText(commentTabTitle).setTag(CourseDetailManager.MENU_INDEX_CMMT));
        mTabMenu.setOnTabSelectedListener(tabSelectedListener);

        // The manager is built after the tabs and their listener, and switching to
        // MENU_INDEX_DETAIL shows the intro that addTab already selected.
        mManager = new CourseDetailManager(getSupportFragmentManager(), detail);
        mManager.switchContent(CourseDetailManager.MENU_INDEX_DETAIL);
    }

    /**
     * Reselecting a tab also switches content, so tapping the current tab re-applies its content
     * through the manager.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            onTabMenuSelected(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            onTabMenuSelected(tab);
        }
    };

    void onTabMenuSelected(TabLayout.Tab tab) {
        try {
            // The tag set in setValue is the manager's content index; a tab without an Integer tag
            // throws here, and the catch shows it as an exception message.
            int fragmentTag = (Integer) tab.getTag();
            mManager.switchContent(fragmentTag);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    /**
     * Changes the player container only when its visibility differs, and hides it with GONE so the
     * region takes no layout space.
     */
    public void setVideoRegionVisibility(boolean isVisible) {
        if (grpPlayRoot != null) {
            int nVisibility = grpPlayRoot.getVisibility();
            int nVisibilityTo = isVisible ? View.VISIBLE : View.GONE;
            if (nVisibility != nVisibilityTo) {
                grpPlayRoot.setVisibility(nVisibilityTo);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Only the first CourseDetailCommentFragment found among the support fragment
            // manager's fragments receives the result; other fragments are not called here.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (Util_collectionKt.isNullOrEmpty(fragments)) return;
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof CourseDetailCommentFragment) {
                    ((CourseDetailCommentFragment) fragment).onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This and the following accessors delegate to mManager, which exists only after setValue has
     * run on a successful load.
     */
    @Override
    public CourseDetail getCourseDetailData() {
        return mManager.getCourseDetailData();
    }

    @Override
    public long getCurrentSectionId() {
        return mManager.getCurrentSectionId();
    }

    @Override
    public long getCourseId() {
        return mManager.getCourseId();
    }

    @Override
    public Course getCourse() {
        return mManager.getCourse();
    }

    @Override
    public CourseSection getCurrentSection() {
        return mManager.getCurrentSection();
    }

    @Override
    public boolean onCourseSectionSwitch(long cid, long sid) {
        return mManager.onCourseSectionWitch(cid, sid);
    }

    @Override
    public List<CourseSection> getCourseSectionList() {
        return mManager.getCourseSectionList();
    }

    @Override
    public void addOneCourseComment() {
        // The comment tab is always added last in setValue, so the last tab is the one whose count
        // text changes.
        TabLayout.Tab tab = mTabMenu.getTabAt(mTabMenu.getTabCount() - 1);
        if (tab != null) {
            // Increments the count held in the manager's detail data and rebuilds the title from
            // it; for example, 4 becomes "答疑(5)".
            ++mManager.mDetailData.Course.CommentCnt;
            tab.setText(genCommentTabText(mManager.mDetailData.Course.CommentCnt));
        }
    }

    @Override
    public void removeCourseComment(int n) {
        TabLayout.Tab tab = mTabMenu.getTabAt(mTabMenu.getTabCount() - 1);
        if (tab != null) {
            // The count is clamped at zero; for example, a count of 2 minus n=5 gives 0, and the
            // tab reads "答疑(0)".
            mManager.mDetailData.Course.CommentCnt = Math.max(0, mManager.mDetailData.Course.CommentCnt - n);
            tab.setText(genCommentTabText(mManager.mDetailData.Course.CommentCnt));
        }
    }

    @Override
    public void onPlayCourseCheck(Action1<CourseSectionPlay> onSuccess,
                                  Action1<String> onError) {
        // Delegates the play check for the current section to the manager, passing this activity
        // and both callbacks.
        mManager.onPlaySectionCheck(this, onSuccess, onError);
    }

    /**
     * Receives events tagged "COURSE_DETAIL_CHANGED" while registered with the event bus from
     * onCreate to onDestroy; the int argument is not used.
     */
    @org.simple.eventbus.Subscriber(tag = "COURSE_DETAIL_CHANGED")
    public void onCourseDetailChanged(int i) {
    }
}
