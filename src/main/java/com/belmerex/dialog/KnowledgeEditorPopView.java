/*
 * Shows a full-screen popup holding a list of knowledge elements that can be reordered by dragging
 * vertically, and hands the list back when the popup closes if an item was moved. The expected
 * order is to construct it, call setData to install the title, list and adapter, and then call
 * showPopupCenter. A drag listener sets the isMove flag. The dismiss listener reads that flag and
 * calls the OnUpdata callback with the same list reference that was given to the adapter. Row
 * clicks arrive through the adapter's listener and are passed on to an
 * AdapterView.OnItemClickListener.
 */
package com.belmerex.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmerex.adapter.KnowledgeEditorPopAdapter;
import com.belmerex.api.MyLog;
import com.belmerex.api.api.AccountHelper;
import com.belmerex.api.db.KnowledgeElementsDB;
import com.belmerex.api.tools.BelmerexViewTools;
import com.belmerex.api.util.UserInfo;
import com.belmerex.demo.sewisesdk.R;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeEditorPopView implements KnowledgeEditorPopAdapter.OnItemClickListener {
    private Activity context;
    private PopupWindow mPopupMenu;
    private DragListView mDragListView;
    public KnowledgeEditorPopAdapter mAdapter;
    /**
     * Starts empty and is replaced by setData. The reference held here is the one reported to
     * OnUpdata on dismiss.
     */
    private List<KnowledgeElementsDB> mKnowledgeElementUtil;
    private TextView pop_title;
    private UserInfo mUserInfo;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private RelativeLayout mBackLayout;
    /**
     * Becomes true only when a drag ends at a different position than it started, so dropping an
     * item back at position 2 after picking it up at 2 leaves it unchanged. It gates the OnUpdata
     * callback.
     */
    private boolean isMove = false;
    private OnUpdata onUpdata;

    public void setOnUpdata(OnUpdata onUpdata) {
        this.onUpdata = onUpdata;
    }

    public KnowledgeEditorPopView(Activity activity) {
        this.context = activity;
        mUserInfo = AccountHelper.getmUserInfo();
        mKnowledgeElementUtil = new ArrayList<>();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.belmerex_pop_window_konwledge_editor, null);
        this.pop_title = (TextView) contentView.findViewById(R.id.pop_title);

        mBackLayout = (RelativeLayout) contentView.findViewById(R.id.layout_list);
        // Tapping the background layout closes the popup, which also runs the dismiss listener
        // below.
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mDragListView = (DragListView) contentView.findViewById(R.id.listview);
        // List takes half of the screen height
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int mPopHeight = dm.heightPixels;
        // For example, on a 1920-pixel-tall screen the list gets 960 pixels of height and the full
        // parent width.
        BelmerexViewTools.changeViewFrameSize(mDragListView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.5 * mPopHeight));
        this.mDragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // Dragging an item without changing its position does not count as a reorder.
                if (fromPosition != toPosition) {
                    isMove = true;
                }
            }
        });
        mPopupMenu = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mPopupMenu.setAnimationStyle(R.style.BelmerexAnimationAlphaEnterAndExit);
        mPopupMenu.setTouchable(true);
        // Setting a non-null background drawable, even one with no bitmap, lets the PopupWindow
        // handle outside touches and the back key for dismissal.
        mPopupMenu.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));

        mPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                MyLog.i("KnowledgeEditorPopView", "\u7a97\u53e3\u5173\u95ed\u4e86");
                // The reordered list is reported only when a callback is registered and at least
                // one drag changed position.
                if (onUpdata != null && isMove) {
                    onUpdata.OnUpdata(mKnowledgeElementUtil);
                }
            }
        });
    }

    @Override
    public void onItemClicked(View view, int position) {
        // The forwarded event uses a null parent and an id of 0, so receivers can rely only on the
        // view and the position.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(null, view, position, 0);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void dismiss() {
        // Does nothing when the popup is not showing, so repeated calls never dismiss it twice.
        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
        }
    }

    public void setData(String title, final List<KnowledgeElementsDB> mKnowledgeElementUtil) {
        pop_title.setText(title);
        // Each call rebuilds the layout manager, adapter and drag item, so a later call replaces
        // the earlier list entirely.
        this.mKnowledgeElementUtil = mKnowledgeElementUtil;
        this.mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        this.mDragListView.setLayoutManager(new LinearLayoutManager(this.context));
        this.mAdapter = new KnowledgeEditorPopAdapter(mKnowledgeElementUtil, R.layout.item_knowledge_list, R.id.img_poster, false);
        mAdapter.setOnItemClickListener(this);
        this.mDragListView.setAdapter(mAdapter, true);
        this.mDragListView.setCanDragHorizontally(false);
        // The drag item is created with the popup content's context and the same row layout as the
        // list, so the floating view matches a row.
        this.mDragListView.setCustomDragItem(new MyDragItem(this.mPopupMenu.getContentView().getContext(), R.layout.item_knowledge_list));
        this.mAdapter.notifyDataSetChanged();
    }

    public void showPopupCenter() {
        // The activity's decor view is only used as the anchor for its window token.
        mPopupMenu.showAtLocation(this.context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Focus and outside-touch settings are applied after showing, and update() pushes them to
        // the window that is already displayed.
        mPopupMenu.setFocusable(true);
        mPopupMenu.setOutsideTouchable(true);
        mPopupMenu.update();
    }

    /**
     * Fills the floating drag view with the pressed row's name, index and profile text and a
     * snapshot of its poster, so the item being dragged looks like the row it came from.
     */
    private static class MyDragItem extends DragItem {
        MyDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            CharSequence text = ((TextView) clickedView.findViewById(R.id.tv_name)).getText();
            ((TextView) dragView.findViewById(R.id.tv_name)).setText(text);
            CharSequence t1 = ((TextView) clickedView.findViewById(R.id.tv_index)).getText();
            ((TextView) dragView.findViewById(R.id.tv_index)).setText(t1);
            CharSequence t2 = ((TextView) clickedView.findViewById(R.id.tv_profile)).getText();
            ((TextView) dragView.findViewById(R.id.tv_profile)).setText(t2);
            ImageView imageView = (ImageView) clickedView.findViewById(R.id.img_poster);
            imageView.setDrawingCacheEnabled(true);
            // The drawing cache is a bitmap of what the row's image view is currently displaying.
            Bitmap bitmap = imageView.getDrawingCache();
            ((ImageView) dragView.findViewById(R.id.img_poster)).setImageBitmap(bitmap);
        }
    }

    /***
     * @说明: 列表排序更新;
     */
    public interface OnUpdata {
        void OnUpdata(List<KnowledgeElementsDB> mElements);
    }
}
