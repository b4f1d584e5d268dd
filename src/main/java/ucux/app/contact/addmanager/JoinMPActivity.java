/*
 * Browses subscription accounts by category on top of CategoryBaseActivity. initViews sets the
 * header and fetches the account tags asynchronously; the tags go to initMenuGroup, and each menu
 * entry's page is built by MPCategoryFragment from its tag. Search opens MPSearchActivity with the
 * typed keyword. The right header action is hidden and does nothing.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.util.List;

import ucux.app.R;
import ucux.app.activitys.CategoryBaseActivity;
import ucux.app.fragments.MPCategoryFragment;
import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.entity.session.mp.MPTag;
import ucux.frame.api.MpApi;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.manager.uri.UriHolder;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.impl.ICategoryMenuView;

public class JoinMPActivity extends CategoryBaseActivity {
    private static final String TAG = "MPCategoryActivity";

    public static final Intent newIntent() {
        return UxRouter.toUxIntent(UriHolder.INSTANCE.getAddMPAccountUri());
    }

    // 菜单
    RadioGroup menuGroup;
    /**
     * Content area that is hidden when the tag request returns null.
     */
    LinearLayout llContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            llContent = (LinearLayout) findViewById(R.id.ll_content);

            MtaManager.trackBeginPage(this, getPageId());
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MtaManager.trackEndPage(this, getPageId());
    }

    @Override
    protected void initViews() {
        titleText.setText("订阅号");
        headRightText.setText("申请创建");
        // The right header text is set but hidden, matching the empty onRightClick.
        headRightText.setVisibility(View.GONE);
        getMPTagsAsync();
    }

    /**
     * A null tag list hides the content area, while any non-null list, even an empty one, is
     * passed to initMenuGroup. Errors are only printed, leaving the screen as it was.
     */
    private void getMPTagsAsync() {
        MpApi.getTags()
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<List<MPTag>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<MPTag> tags) {
                        if (tags == null) {
                            llContent.setVisibility(View.GONE);
                        } else {
                            initMenuGroup(tags);
                        }

                    }
                });
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onSearchClick() {
        // The keyword is passed as extra_data as is, even when empty.
        String keyWord = mSearchView.getText();
        Intent intent = new Intent(this, MPSearchActivity.class);
        intent.putExtra("extra_data", keyWord);
        startActivity(intent);
    }

    @Override
    protected Fragment getFragment(ICategoryMenuView menuView) {
        return MPCategoryFragment.getMpFragment((MPTag) menuView);
    }


    /**
     * Page id passed to both begin and end page tracking.
     */
    public String getPageId() {
        return "2016";
    }

}
