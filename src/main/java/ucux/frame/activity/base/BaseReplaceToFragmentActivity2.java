/*
 * Deprecated base for screens that host a single fragment under a title bar with back and more
 * buttons. onCreate takes the layout and container ids from saved state when present.
 * onCreateActivity then sets the layout and runs initViews, which binds the three title-bar views,
 * fills the title and more text from subclass hooks, and puts getContentFragment into the
 * container. One shared listener routes taps by view id to onNavBackClick or onNavMoreClick. Any
 * exception from those handlers is caught and shown to the user. onSaveInstanceState stores the
 * two ids so recreation reuses them.
 */
package ucux.frame.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import ucux.frame.R;
import ucux.frame.util.AppUtil;

/**
 * SkinnableFragmentActivity with add to fragment
 */
@Deprecated
public abstract class BaseReplaceToFragmentActivity2 extends BaseActivityWithSkin {

    protected TextView navTitle;
    protected TextView navBack;
    protected TextView navMore;
    protected int layoutId = R.layout.activity_replace_to_fragment2;
    protected int contentId = R.id.grp_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            if (null != savedInstanceState) {
                // These keys match those written in onSaveInstanceState; a missing key reads back
                // as 0.
                layoutId = savedInstanceState.getInt("extra_data1");
                contentId = savedInstanceState.getInt("extra_data2");
            }
            onCreateActivity(savedInstanceState, layoutId, contentId);
        } catch (Exception e) {
            // Setup failures go to AppUtil.onActivityLoadError instead of crashing.
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    protected void onCreateActivity(Bundle savedInstanceState, int layoutId, int contentId) {
        setContentView(layoutId);

        initViews();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("extra_data1", layoutId);
        outState.putInt("extra_data2", contentId);
    }

    protected void setNavigationTitle(String title) {

        navTitle.setText(title);
    }

    protected void setNavigationMoreText(String moreText) {

        navMore.setText(moreText);
    }

    protected void preInitViews() {
        // The layout must contain navTitle, navBack and navMore, or the listener calls below
        // throw.
        navTitle = (TextView) findViewById(R.id.navTitle);
        navBack = (TextView) findViewById(R.id.navBack);
        navMore = (TextView) findViewById(R.id.navMore);

        // Both buttons share one listener, which tells them apart by id.
        navBack.setOnClickListener(myClickListener);
        navMore.setOnClickListener(myClickListener);
    }

    protected void initViews() {

        preInitViews();
        //导航标题
        setNavigationTitle(getNavigationTitle());

        //导航更多说明
        setNavigationMoreText(getNavigationMoreText());

        //填充内容
        Fragment fragment = getContentFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Uses replace, so after recreation the restored fragment is swapped for the new one and
        // only one sits in contentId.
        transaction.replace(contentId, fragment);
        transaction.commit();
    }

    protected abstract Fragment getContentFragment();

    protected abstract String getNavigationTitle();

    /**
     * Default empty text leaves the more button without a label.
     */
    protected String getNavigationMoreText() {
        return "";
    }

    protected void onNavBackClick() {
        finish();
    }

    /**
     * No-op by default; subclasses may throw, and the click listener shows the exception.
     */
    protected void onNavMoreClick() throws Exception {

    }

    /**
     * Assigned at construction, so it already exists when preInitViews attaches it.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == R.id.navBack) {
                    onNavBackClick();
                } else if (v.getId() == R.id.navMore) {
                    onNavMoreClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reports failures from either handler to the user through
                // AppUtil.showExceptionMsg.
                AppUtil.showExceptionMsg(v.getContext(), e);
            }
        }
    };
}
