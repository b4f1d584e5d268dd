/*
 * Drives a two-level picker: first a list of image folders, then a grid of one folder's images. A
 * strip of chosen thumbnails sits along the bottom. Selection state lives in the
 * ImageSelectManager singleton, and it is initialised with the maximum count and any images passed
 * in. Event-bus messages tagged for folder clicks and selection changes move the screen between
 * fragments and refresh the bottom strip and OK button. OK returns the selected list as the
 * result.
 */
package ucux.app.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.adapters.ImgGridAdapter;
import ucux.app.entity.ImageFolder;
import ucux.app.fragments.ImageSelectGridFragment;
import ucux.app.fragments.ImageSelectListFragment;
import ucux.app.managers.ImageSelectManager;
import ucux.app.utils.AppUtil;
import ucux.core.content.EventCenter;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class ImageSelectActivity extends BaseActivityWithSkin implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public static final int MAX_CNT_4 = 4;
    public static final int MAX_CNT_9 = 9;

    //最大选择图片数量
    int maxImgCnt = 0;

    private TextView appTitle, navBack;
    ImgGridAdapter bottomAdapter;
    private GridView bottomGrid;
    private Button okBtn;

    ImageSelectGridFragment gridFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Registration happens before any view exists. The subscriber methods use okBtn,
            // bottomGrid and appTitle, so events posted before findViews and initViews finish
            // would reach null fields.
            EventCenter.registerEventBus(this);

            setContentView(R.layout.activity_img_select);
            applyThemeColorStatusBar();

            // When the extra is absent, the limit defaults to 4.
            maxImgCnt = getIntent().getIntExtra("extra_integer", MAX_CNT_4);

            findViews();
            initViews();
            // The manager is initialised after the views and subscribers are ready, so its first
            // change notification can update the OK button and create the bottom adapter.
            initExtras();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }

    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initExtras() {
        // Images passed in under "extra_data" become the starting selection. Without them, the
        // selection starts empty.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("extra_data")) {
            ArrayList data = getIntent().getParcelableArrayListExtra("extra_data");
            ImageSelectManager.instance().init(this.maxImgCnt, data);
        } else {
            ImageSelectManager.instance().init(this.maxImgCnt);
        }

    }

    @Override
    protected void onDestroy() {
        AppUtil.unregistEventBus(this);
        super.onDestroy();
    }

    private void findViews() {
        navBack = (TextView) findViewById(ucux.bl.R.id.navBack);
        navBack.setOnClickListener(this);
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        appTitle.setText("相册");

        TextView navRight = (TextView) findViewById(R.id.navMore);
        navRight.setText("取消");
        navRight.setOnClickListener(this);
    }

    private void initViews() {
        initBottomGrid();

        okBtn = (Button) findViewById(com.coinsight.hxw.R.id.okBtn);
        okBtn.setOnClickListener(this);
        // The folder list is the root content and is not on the back stack, so pressing back from
        // it closes the activity.
        showContentFragment(new ImageSelectListFragment(), false);
    }

    private void initBottomGrid() {
        bottomGrid = (GridView) findViewById(R.id.bottomGrid);
        // Each cell is one sixth of the screen width, with 8 px gaps. For example, on a 1080 px
        // screen with a limit of 4, each cell is 180 px, and the grid is 180*4+3*8 = 744 px wide
        // and 188 px tall.
        final int cellSize = (getResources().getDisplayMetrics().widthPixels) / 6;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                cellSize * maxImgCnt + (maxImgCnt - 1) * 8, cellSize + 8);

        bottomGrid.setLayoutParams(params);
        bottomGrid.setNumColumns(maxImgCnt);
        bottomGrid.setColumnWidth(cellSize);
        bottomGrid.setVerticalSpacing(8);
        bottomGrid.setHorizontalSpacing(8);
        bottomGrid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid shows maxImgCnt columns, but only positions below the selected count hold an
        // image. Taps on empty cells are ignored.
        if (position >= ImageSelectManager.instance().getSelectedDatas().size()) {//点击空白
            return;
        }
        ImageSelectManager.instance().getSelectedDatas().remove(position);
        ImageSelectManager.instance().onSelectedCntChange();//通知数据改变

        // The folder grid is refreshed only while visible, so its check marks match the shortened
        // selection.
        if (gridFrag != null && gridFrag.isVisible()) {//更新grid对应Image icon check属性
            gridFrag.refresh();
        }
    }

    /**
     * This runs with the OK button's new label. The bottom adapter is created lazily on the first
     * such event, over the manager's selected list. Later events only ask it to redraw.
     */
    @Subscriber(tag = "EVENT_TAG_BOTTOM_CHANGE")
    private void onOkBtnStrChange(String msg) {
        okBtn.setText(msg);

        if (bottomAdapter == null) {
            final int cellSize = (getResources().getDisplayMetrics().widthPixels) / 6;
            bottomAdapter = new ImgGridAdapter(this, ImageSelectManager.instance().getSelectedDatas(), cellSize, false);
            bottomGrid.setAdapter(bottomAdapter);
        } else {
            bottomAdapter.notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "EVENT_TAG_FOLDER_CLICK")
    private void onFolderClick(int position) {
        try {
            appTitle.setText(ImageSelectManager.instance().getFolders().get(position).getName());
            navBack.setText("相册");

            // The grid fragment is built once with the folder index as its argument. Later folder
            // clicks reuse it through updateData.
            if (gridFrag == null) {
                Bundle args = new Bundle();
                args.putInt("extra_integer", position);
                gridFrag = (ImageSelectGridFragment) ImageSelectGridFragment.instantiate(mActivity, ImageSelectGridFragment.class.getName(), args);
            } else {
                gridFrag.updateData(position);
            }

            // The grid replaces the list on the back stack, so back returns to the folder list.
            showContentFragment(gridFrag, true);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void showContentFragment(Fragment fmm, boolean addBackSatck) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.contentLot, fmm);
        if (addBackSatck) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // When a back-stack entry is popped, the grid has returned to the folder list, and the
            // title and back label are reset. Otherwise the activity closes normally.
            if (fm.popBackStackImmediate()) {
                navBack.setText("返回");
                appTitle.setText("相册");

            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                onBackPressed();
            } else if (v.getId() == com.coinsight.hxw.R.id.okBtn) {
                // The selected list is returned under "extra_data" with RESULT_OK.
                Intent data = new Intent();
                data.putParcelableArrayListExtra("extra_data",
                        (ArrayList) ImageSelectManager.instance().getSelectedDatas());
                setResult(Activity.RESULT_OK, data);
                finish();
            } else if (v.getId() == R.id.navMore) {
                // The cancel button closes without calling setResult, so the caller gets Android's
                // default canceled result.
                finish();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }
}
