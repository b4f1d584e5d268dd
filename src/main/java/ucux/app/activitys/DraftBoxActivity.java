/*
 * Lists saved drafts of one type, taken from the "extra_type" intent extra (default 1), and lets
 * the user reopen or delete them. onResume reloads the drafts from DraftBoxBiz every time the
 * screen is shown, so a draft consumed elsewhere is gone on return. Tapping a draft parses its
 * stored JSON into an Info (type 1) or a Topic (type 2), opens the matching send screen and
 * deletes the draft. A single swipe-menu delete action removes a draft from storage and then from
 * the adapter.
 */
package ucux.app.activitys;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrovio.integration.converter.FastJsonKt;
import com.supluo.refreshswip.swiplistview.SwipeMenu;
import com.supluo.refreshswip.swiplistview.SwipeMenuCreator;
import com.supluo.refreshswip.swiplistview.SwipeMenuItem;
import com.supluo.refreshswip.swiplistview.SwipeMenuListView;

import halo.common.android.util.Util_dimenKt;

import ucux.app.R;
import ucux.app.adapters.DraftBoxAdapter;
import ucux.app.biz.DraftBoxBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.entity.common.DraftBox;
import ucux.entity.session.sd.Info;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.db.DaoMaster;
import ucux.model.sns.fblog.Topic;

public class DraftBoxActivity extends BaseActivityWithSkin  implements View.OnClickListener , AdapterView.OnItemClickListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener {
    SwipeMenuListView mListView;
    DraftBoxAdapter mAdapter;
    int typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while building the screen goes to AppUtil.screenLoadError instead of
        // crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_swiplistview_morebtn);
            applyThemeColorStatusBar();
            initViews();
        }catch (Exception e){
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews(){
        typeId = getIntent().getIntExtra("extra_type", 1);
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView)findViewById(ucux.bl.R.id.navTitle)).setText("草稿箱");

        mListView = (SwipeMenuListView) findViewById(ucux.live.R.id.listView);

        mListView.setMenuCreator(this);
        mListView.setOnMenuItemClickListener(this);

        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        mListView.setEmptyView(emptyView);
        emptyView.setText("没有相关草稿信息");
        mAdapter = new DraftBoxAdapter(this ,null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Every exit, including the back button, goes through here, so the close animation is applied
     * after super.finish.
     */
    @Override
    public void finish(){
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mAdapter.changeDatas(DraftBoxBiz.getDrafts(typeId));
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long item) {
        try {
            DraftBox draftBox = (DraftBox) mAdapter.getItem(position);
            String value = draftBox.getValue();
            // An Info draft with a GID is sent in mode 1 only if its group still exists locally;
            // otherwise GID is set to 0 and mode 2 is used, as for drafts without a group. The
            // draft is deleted right after launching, so reopening a draft consumes it.
            if (draftBox.getTypeID() == 1){
                Info info = FastJsonKt.toObject(value , Info.class);
                if (info.getGID() > 0){
                    // 草稿所属的群已不存在时，按无群组方式发送
                    if (DaoMaster.INSTANCE.getAppSdDao().queryAppSdByGid(info.getGID()) == null){
                        info.setGID(0L);
                        IntentUtil.runInfoSendActy(this, info, 2);
                    }else {
                        IntentUtil.runInfoSendActy(this, info, 1);
                    }
                }else {
                    IntentUtil.runInfoSendActy(this, info, 2);
                }
                DraftBoxBiz.delete(draftBox.getId());
            }else if (draftBox.getTypeID() == 2){
                IntentUtil.runSendCircleActy(this, FastJsonKt.toObject(value , Topic.class));
                DraftBoxBiz.delete(draftBox.getId());
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Built once and returned for every position, which works because getMenuViewTypeCount and
     * getMenuItemViewType both report a single type.
     */
    SwipeMenu menu;
    @Override
    public SwipeMenu getSwipeMenu(Context context, int position) {
        if (menu == null){
            menu = new SwipeMenu(this);
            SwipeMenuItem deleteItem = new SwipeMenuItem(this);
            deleteItem.setBackground(new ColorDrawable(android.graphics.Color.rgb(0xF9, 0x3F, 0x25)));
            deleteItem.setWidth(Util_dimenKt.dip(this, 90));
            deleteItem.setTitle("删除");
            deleteItem.setId(1);
            deleteItem.setTitleSize(14);
            deleteItem.setTitleColor((Color.WHITE));
            menu.addMenuItem(deleteItem);
        }
        return menu;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
        try {
               DraftBox draftBox = (DraftBox) mAdapter.getItem(position);
                // The draft is deleted from storage before it is removed from the adapter; a
                // failure is shown as a message and the row stays.
                DraftBoxBiz.delete(draftBox.getId());
                mAdapter.removeItem(position);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
        return false;
    }

    @Override
    public int getMenuItemViewType(int position) {
        return 1;
    }

    @Override
    public int getMenuViewTypeCount() {
        return 1;
    }
}
