/*
 * Provides a search screen with a back button, an editable title field, a search label and a
 * content frame, all of which subclasses inherit. onCreate sets the layout before binding the
 * views. The status bar color is reapplied whenever the skin changes.
 */
package ucux.live.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.live.R;

public class BaseSearchActivity extends BaseActivityWithSkin {

    @BindView(R.id.navBack)
    protected View navBack;
    @BindView(R.id.navTitle)
    protected EditText navInput;
    @BindView(R.id.nav_search)
    protected TextView navSearch;
    @BindView(R.id.grp_content)
    FrameLayout grpContent;

    /**
     * Holds the same id as grpContent, so subclasses can refer to the content frame by id.
     */
    protected int contentId = R.id.grp_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_search);
        applyThemeColorStatusBar();
        ButterKnife.bind(this);
    }

    /**
     * 子类改变主题皮肤时调用
     */
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @OnClick(R.id.navBack)
    protected void onBackClick(View v) {
        finish();
    }
}
