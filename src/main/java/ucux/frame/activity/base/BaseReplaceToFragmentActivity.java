/*
 * Deprecated base for screens that host a single fragment under a title bar. onCreate takes the
 * layout and container ids from saved state when present. onCreateActivity then sets the layout
 * and runs initViews, which binds the title and back views, sets the title from
 * getNavigationTitle, and puts getContentFragment into the container. onSaveInstanceState stores
 * both ids, so a recreated activity uses the same values.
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
 * SkinnableFragmentActivity with replace to fragment
 */
@Deprecated
public abstract class BaseReplaceToFragmentActivity extends BaseActivityWithSkin {

    protected TextView navTitle;
    protected TextView navBack;
    protected int layoutId = R.layout.activity_replace_to_fragment;
    protected int contentId = R.id.grp_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The keys must match those written in onSaveInstanceState; a missing key reads back
            // as 0.
            if(null != savedInstanceState){
                layoutId=savedInstanceState.getInt("extra_data1");
                contentId=savedInstanceState.getInt("extra_data2");
            }
            onCreateActivity(savedInstanceState, layoutId, contentId);
        } catch (Exception e) {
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

    protected void preInitViews() {
        // The layout must contain navTitle and navBack views, or setting the listener below
        // throws.
        navTitle = (TextView) findViewById(R.id.navTitle);
        navBack = (TextView) findViewById(R.id.navBack);
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavBackClick();
            }
        });
    }

    protected void initViews() {

        preInitViews();
        setNavigationTitle(getNavigationTitle());

        Fragment fragment = getContentFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace removes any fragment restored into the container, leaving only the new one.
        transaction.replace(contentId, fragment);
        transaction.commit();
    }

    protected abstract Fragment getContentFragment();

    protected abstract String getNavigationTitle();

    /**
     * Subclasses override this to change what back does; by default it finishes with the inherited
     * animation.
     */
    protected void onNavBackClick() {

        finish();
    }
}
