/*
 * Shows the course sections that are waiting for a live broadcast, and lets the user open a
 * course, create a new one or go back. onCreate binds the views, sets the title and the adapter,
 * starts the first load and registers for events; any failure there goes to
 * AppUtil.onActivityLoadError. Data reaches the list by two paths that both call
 * LiveApi.getSectionsForLiveAsync. The first load shows a loading dialog and sorts the list. A
 * quieter reload runs whenever a COURSE_INFO_CHANGED event arrives. onDestroy unregisters from the
 * event bus.
 */
package ucux.live.activity.raise;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import halo.common.util.Util_collectionKt;

import java.util.Collections;
import java.util.List;

import rx.Subscriber;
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
import ucux.live.bean.CourseSectionSelect;
import ucux.live.bean.temp.CourseSave;
import ucux.mgr.cpt.Comparators;

public class OriginateLiveActivity extends BaseActivityWithSkin {
    /**
     * Returns a router intent built from the course-raise list URI.
     */
    public static Intent newIntent() {
        return UxRouter.toUxIntent(Uri.parse(UriBiz.getCourseRaiseListUriString()));
    }

    @BindView(R.id.navTitle)
    TextView navTitle;
    @BindView(R.id.lv)
    ListView mListView;
    /**
     * Held so the anonymous subscribers and handlers can reach the activity through a plain field.
     */
    Activity mActivity = this;
    OriginateLiveListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_originate_live);
            applyThemeColorStatusBar();
            // Binding must come after setContentView, because the views only exist once the layout
            // is inflated, and before initViews, which reads navTitle and mListView.
            ButterKnife.bind(this);
            initViews();
            // Registered last, so if any earlier step throws, the activity never receives
            // COURSE_INFO_CHANGED events.
            EventCenter.registerEventBus(this);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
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
        navTitle.setText("发起直播");
        mAdapter = new OriginateLiveListAdapter(this);
        mListView.setAdapter(mAdapter);
        getDataAsync();
    }

    /**
     * Loads the sections on the ApiScheduler. A loading dialog is shown from onStart until
     * onCompleted dismisses it, or until onError turns it into an error message.
     */
    private void getDataAsync() {
        LiveApi.getSectionsForLiveAsync()
                .compose(new ApiScheduler<List<CourseSectionSelect>>())
                .subscribe(new Subscriber<List<CourseSectionSelect>>() {

                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在获取数据,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        // dialog is always set here, because onStart runs before any other
                        // callback.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, "获取待播课程列表失败:" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(List<CourseSectionSelect> list) {
                        // A non-empty result is sorted in place with Comparators.SNO_CPT_ASC
                        // before it replaces the adapter's data. A null or empty result empties
                        // the list, so no stale rows stay on screen.
                        if (!Util_collectionKt.isNullOrEmpty(list)) {
                            Collections.sort(list, Comparators.SNO_CPT_ASC);
                            mAdapter.replaceAll(list);
                        } else {
                            mAdapter.clear();
                        }
                    }
                });
    }

    /**
     * Subscribed by tag, so any post of COURSE_INFO_CHANGED with a CourseSave reloads the list;
     * the CourseSave argument is never read.
     */
    @org.simple.eventbus.Subscriber(tag = "COURSE_INFO_CHANGED")
    public void onCourseListChanged(CourseSave courseInfo) {
        try {
            // This refresh neither sorts the list nor clears it when the result is empty; errors
            // are only logged.
            LiveApi.getSectionsForLiveAsync()
                    .compose(new ApiScheduler<List<CourseSectionSelect>>())
                    .subscribe(new Action1<List<CourseSectionSelect>>() {
                        @Override
                        public void call(List<CourseSectionSelect> list) {
                            if (!Util_collectionKt.isNullOrEmpty(list)) {
                                mAdapter.replaceAll(list);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            e.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnItemClick({R.id.lv})
    void onCourseSectionItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Converts a list position to an adapter index by subtracting the header rows. With
            // one header, position 3 gives p = 2, and any p outside 0..count-1 is ignored.
            int p = position - mListView.getHeaderViewsCount();
            if (p < 0 || p > mAdapter.getCount() - 1) {
                return;
            }
            startActivity(CourseUpdateActivity.newInstance(this, mAdapter.getItem(position).CourseID));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    /**
     * Bound to the bottom bar. It opens the new-course screen, and any failure is shown to the
     * user instead of crashing the activity.
     */
    @OnClick({R.id.grp_bottom_root})
    void onCreateCourseClick(View view) {
        try {
            startActivity(CreateNewCourseActivity.newInstance(this));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    @OnClick({R.id.navBack})
    void onNavBackClick(View view) {
        mActivity.finish();
    }
}
