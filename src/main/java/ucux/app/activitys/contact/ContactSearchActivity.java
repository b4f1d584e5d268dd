/*
 * Places a ContactSearchFragment in the base search layout and, when the search button is tapped,
 * passes the typed keyword to it. An empty keyword, or one equal to the last keyword searched, is
 * ignored, so repeated taps do not run the same search again.
 */
package ucux.app.activitys.contact;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import halo.common.android.util.Util_deviceKt;

import ucux.frame.util.AppUtil;
import ucux.live.activity.base.BaseSearchActivity;

public class ContactSearchActivity extends BaseSearchActivity implements View.OnClickListener{

    ContactSearchFragment mFragment;

    /**
     * Null until the first search, so the first non-empty keyword always gets through the
     * duplicate check.
     */
    String lastKeyword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            initViews();

        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }


    private void initViews() {
        mFragment = new ContactSearchFragment();

        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(contentId, mFragment);
        ft.commit();

        //重设hint标识
        navInput.setHint("请输入名称或电话号码");
        navSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final String keyword = navInput.getText().toString();
        if(TextUtils.isEmpty(keyword))      return;

        // Exact string match, so adding a space or changing case counts as a new keyword and
        // searches again.
        if(keyword.equals(lastKeyword)) return;

        lastKeyword = keyword;
        // The keyboard is hidden before the search starts, so it does not cover the results.
        Util_deviceKt.hideSoftInput(this);
        mFragment.doSearch(keyword);
    }
}
