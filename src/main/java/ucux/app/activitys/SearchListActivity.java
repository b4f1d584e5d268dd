/*
 * Base screen for search-and-list pages. It inflates a shared layout holding a search box, a
 * loading bar, a list and an empty view, and routes clicks to hooks that subclasses can override.
 * Subclasses set up the views in initViews and run the search in onSearchClick.
 */
package ucux.app.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.views.widgets.SearchView;
import ucux.frame.activity.base.BaseActivityWithSkin;

public abstract class SearchListActivity extends BaseActivityWithSkin implements View.OnClickListener {

    protected ProgressBar mLoading;
    protected SearchView mSearchView;
    protected TextView mTvTitle;
    protected TextView mEmptyView;
    protected ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        applyThemeColorStatusBar();
        findViews();
        // initViews runs after findViews, so subclass overrides can use the protected view fields.
        initViews();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    protected void initViews() {
    }

    private void findViews() {

        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);

        mLoading = (ProgressBar) findViewById(R.id.loading);

        mSearchView = (SearchView) findViewById(R.id.search_view);
        // The search button reports to this activity, and onClick identifies it by comparing the
        // view id with getSearchBtnId.
        mSearchView.setOnSearchClickListener(this);

        mTvTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);

        mListView = (ListView) findViewById(ucux.live.R.id.listView);
        mEmptyView = (TextView) findViewById(R.id.empty_view);

    }

    @Override
    public void onClick(View v) {

        try {

            if (v.getId() == ucux.bl.R.id.navBack) {
                onBackClick();
            } else if (v.getId() == mSearchView.getSearchBtnId()) {
                onSearchClick();
            }

        } catch (Exception ex) {
            // Exceptions from onBackClick or a subclass's onSearchClick are shown to the user
            // instead of escaping the click handler.
            AppUtil.showExceptionMsg(this, ex);
        }

    }

    /**
     * By default this just closes the screen; subclasses can override it to change back behaviour.
     */
    public void onBackClick() {
        finish();
    }

    public abstract void onSearchClick();

}
