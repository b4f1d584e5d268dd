/*
 * Course search screen built on BaseSearchActivity. onCreate places a new CourseSearchFragment in
 * the base content container. Tapping the search button passes the navigation input's text to that
 * fragment's doSearch. Empty input is ignored, and failures are shown as messages.
 */
package ucux.live.activity.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.base.BaseSearchActivity;

/**
 * 直播搜索
 */
public class CourseSearchActivity extends BaseSearchActivity{

    CourseSearchFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);
            // Runs after super.onCreate so the base activity's setup is done before the fragment
            // is placed.
            initViews();
        }catch (Exception e){
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    private void initViews() {
        mFragment = new CourseSearchFragment();
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(contentId, mFragment);
        trans.commit();
    }

    @OnClick(R.id.tv_course_search)
    void onSearchViewClick(View v){
        try {
            String key = navInput.getText().toString();
            // Tapping search with nothing typed does nothing.
            if(TextUtils.isEmpty(key)){
                return;
            }
            // mFragment is set in initViews; if setup failed before that, this call throws and the
            // error is shown as a message.
            mFragment.doSearch(key);
        }catch (Exception e){
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
