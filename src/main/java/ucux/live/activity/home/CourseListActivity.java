/*
 * Standalone screen showing the course list for one tag. It reads a CourseTag from the intent
 * extra "extra_data", puts the tag's name in the navigation title, and places a CourseListFragment
 * for that tag in grp_content. Any setup error is reported through onActivityLoadError.
 */
package ucux.live.activity.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.bean.CourseTag;

/**
 * 课程列表容器
 */
public class CourseListActivity extends BaseActivityWithSkin {

    @BindView(R.id.navTitle)
    TextView tvTitle;

    @OnClick(R.id.navBack)
    void onNavBackClick(View v) {
        finish();
    }

    CourseTag mCourseTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_replace_to_fragment);
            applyThemeColorStatusBar();
            ButterKnife.bind(this);
            // If the extra is missing, mCourseTag is null and initViews throws; the catch turns
            // that into a load error.
            mCourseTag = (CourseTag) getIntent().getSerializableExtra("extra_data");
            initViews();
        }catch (Exception e){
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        tvTitle.setText(mCourseTag.getTagName());
        CourseListFragment fragment = CourseListFragment.newInstance(mCourseTag);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in grp_content, so only one list is shown.
        trans.replace(R.id.grp_content, fragment);
        trans.commit();
    }
}
