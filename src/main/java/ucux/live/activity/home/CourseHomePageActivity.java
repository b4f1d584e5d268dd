/*
 * Hosts the live home page: a scrollable tab bar above a ViewPager with one page per course tag.
 * onCreate sets the layout, binds the views and requests the tag list, showing a loading dialog
 * while the request runs. The received tags are filtered for the menu and handed to
 * CourseHomePagerAdapter, and the tabs are tied to the pager. If the request fails, the loading
 * dialog becomes an error whose exit button closes the activity.
 */
package ucux.live.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.coursetag.CourseTagActivity;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseTag;
import ucux.live.bean.impl.ICourseTag;
import ucux.live.biz.CourseTagBiz;

/**
 * 直播首页
 */
public class CourseHomePageActivity extends BaseActivityWithSkin {

    @BindView(R.id.tab_course)
    TabLayout mTabLayout;
    @BindView(R.id.vp_course) ViewPager mViewPager;

    /**
     * Refers to this activity from inside the anonymous subscriber and dialog classes.
     */
    Activity mActivity = this;
    CourseHomePagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is reported through onActivityLoadError instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_course_home_page);
            // Also reapplied in onSkinChanged, so a skin change recolors the status bar.
            applyThemeColorStatusBar();
            ButterKnife.bind(mActivity);
            initData();
        }catch (Exception e){
            e.printStackTrace();
            AppUtil.onActivityLoadError(mActivity, e);
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        applyThemeColorStatusBar();
    }

    @OnClick(R.id.navBack)
    void onNavBackClick(View v) {
        finish();
    }

    @OnClick(R.id.navMore)
    void onNavMoreClick(View v) {
        startActivity(CourseTagActivity.class);
    }

    private void initData() {

        addSubscription(LiveApi.getCourseTagsAsync()
                .compose(new ApiScheduler<List<CourseTag>>())
                .subscribe(new Subscriber<List<CourseTag>>() {
                    // The dialog created in onStart is shared by the other callbacks: onCompleted
                    // dismisses it, and onError reuses it to show the failure.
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
                        e.printStackTrace();
                        // The error dialog's exit button dismisses the dialog and finishes the
                        // activity, so the user cannot stay on a page with no tabs.
                        AppUtil.toError(dialog,
                                ContentsKt.getFriendlyMessage(e),
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        mActivity.finish();
                                    }
                                }, "退出", false);
                    }

                    @Override
                    public void onNext(List<CourseTag> tags) {
                        // An exception thrown by setupTabLayout, for example for an empty tag
                        // list, is routed by RxJava's subscribe to onError, which shows the exit
                        // dialog.
                        setupTabLayout(CourseTagBiz.filterCourseTagForMenu(tags));
                    }
                })
        );
    }

    /**
     * Throws when the tag list is null or empty, so the pager is never set up with no pages. Tabs
     * are centered and scrollable, and a new adapter replaces any earlier one.
     */
    void setupTabLayout(List<? extends ICourseTag> cTags) throws RuntimeException{
        if(cTags == null || cTags.size() == 0){
            throw new RuntimeException("无可用直播分类数据.");
        }
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mAdapter = new CourseHomePagerAdapter(getSupportFragmentManager());
        mAdapter.setDatas(cTags);
        mViewPager.setAdapter(mAdapter);

        // The tabs are built from the pager's adapter through getPageTitle, so this must come
        // after setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
