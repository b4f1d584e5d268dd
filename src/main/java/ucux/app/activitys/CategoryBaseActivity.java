/*
 * Abstract base screen with a title bar, a search view and a radio-button menu that swaps
 * fragments into one container. onCreate inflates the shared layout and wires the clicks, then
 * hands over to the subclass's initViews. A subclass passes its menu items to initMenuGroup, which
 * asks getFragment for one fragment per item, stores it in that button's tag and shows the first.
 * Checking a button replaces the container's content with the tagged fragment. Back, right-header
 * and search clicks are forwarded to abstract hooks.
 */
package ucux.app.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.views.widgets.SearchView;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.impl.ICategoryMenuView;

public abstract class CategoryBaseActivity extends BaseActivityWithSkin implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "MPCategoryActivity";
    /**
     * Target container for every fragment replace; a subclass that changes it must do so before
     * initMenuGroup runs.
     */
    protected int contentLayoutId = R.id.content_container;
    protected TextView titleText;
    protected TextView headRightText;
    protected LinearLayout searchLayout;
    protected RadioGroup menuGroup;
    protected SearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_base);
        applyThemeColorStatusBar();
        findViews();
        // findViews runs first, so the subclass's initViews can already use titleText, menuGroup
        // and mSearchView.
        initViews();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    /*组件初始化*/
    private void findViews() {
        titleText = (TextView) findViewById(ucux.bl.R.id.navTitle);
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        headRightText = (TextView) findViewById(R.id.navMore);
        headRightText.setOnClickListener(this);

        menuGroup = (RadioGroup) findViewById(R.id.mp_menu_group);
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mSearchView.setOnSearchClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                onBackClick();
            } else if (v.getId() == R.id.navMore) {
                onRightClick();
            } else if (v.getId() == mSearchView.getSearchBtnId()) {
                onSearchClick();
            }
        } catch (Exception e) {
            // An exception thrown by any subclass hook is caught here and shown as a message
            // instead of escaping the click.
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * 返回子类需要套用frame的Fragment
     */
    protected abstract Fragment getFragment(ICategoryMenuView menuView);

    /*其他组件初始化*/
    protected abstract void initViews();
    /**
     * 点击左上角返回按钮
     */
    protected abstract void onBackClick();
    /**
     * 点击头部右上角按钮
     */
    protected abstract void onRightClick();
    /**
     * 点击搜索按钮
     */
    protected abstract void onSearchClick();

    /**
     * Every fragment is created up front, one per item, and kept in its button's tag. An empty
     * list still makes the group visible but adds no buttons and shows no fragment.
     */
    protected void initMenuGroup(List<? extends ICategoryMenuView> menuBeans) {
        menuGroup.setVisibility(View.VISIBLE);
        final RadioGroup.LayoutParams radparams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        for (int i=0; i<menuBeans.size(); i++) {
            ICategoryMenuView menuBean = menuBeans.get(i);
            RadioButton radio_fruit = (RadioButton) getLayoutInflater().inflate(
                    R.layout.view_category_menu, menuGroup, false);
            radio_fruit.setLayoutParams(radparams);
            // Gives each button a distinct positive id: item 0 gets 1, item 1 gets 2, and so on.
            radio_fruit.setId(i + 1);
            Fragment fragment = getFragment(menuBean);
            radio_fruit.setTag(fragment);
            radio_fruit.setText(menuBean.getMenuName());
            radio_fruit.setOnCheckedChangeListener(this);

            if (i == 0) {
                //记得commit()
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The first item's fragment is put in the container directly with its own commit,
                // so content shows without waiting for a click.
                transaction.replace(contentLayoutId, fragment);
                transaction.commit();
                // The listener was attached before this, so checking the first button also fires
                // onCheckedChanged, which replaces the container with the same fragment.
                radio_fruit.setChecked(true);
            }
            menuGroup.addView(radio_fruit);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the previous button also fires this callback; only the newly checked one
        // swaps the fragment.
        if (isChecked) {
            try {
                Fragment fragment = (Fragment) buttonView.getTag();
                // A button whose tag holds no fragment leaves the current content in place.
                if (fragment == null)
                    return;

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(contentLayoutId, fragment);
                transaction.commit();
            } catch (Exception e) {
                AppUtil.showExceptionMsg(this, e);
            }
        }
    }

}
