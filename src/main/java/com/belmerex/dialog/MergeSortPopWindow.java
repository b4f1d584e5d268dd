/*
 * Shows a full-screen popup for merging a course's knowledge points, with their knowledge elements
 * paged four per grid in a ViewPager under a row of page dots. Callers must call setPhoneSwlDB and
 * setData before showPopupCenter: setData builds the pages and dots, and the sure handler reads
 * the course id. Removing an element through the adapter's RemoveClick records its id and rebuilds
 * the pages from the shortened list. Pressing sure runs the engine and database work on an IO
 * thread, moves every remaining element under the first knowledge point, and deletes points left
 * empty. It then passes a JSON list of the course's remaining points to OnBtnClick on the main
 * thread.
 */
package com.belmerex.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmerex.adapter.MyGridViewAdapter;
import com.belmerex.adapter.MyViewPagerAdapter;
import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexEngine;
import com.belmerex.api.BelmerexEventHandler;
import com.belmerex.api.api.AccountHelper;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.KnowledgeDB;
import com.belmerex.api.db.KnowledgeElementsDB;
import com.belmerex.api.db.PhoneSwlDB;
import com.belmerex.api.player.tools.ToastHelper;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.util.UserInfo;
import com.belmerex.demo.sewisesdk.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.ex.DbException;

public class MergeSortPopWindow implements ViewPager.OnPageChangeListener, MyGridViewAdapter.RemoveClick {


    private final String TAG = MergeSortPopWindow.class.getSimpleName();

    private Activity context;


    private ViewPager viewPager;

    //总的页数

    private int totalPage;
    /**
     * Drives the page math in setData and the long-click handler. For example, 10 elements give
     * ceil(10 / 4) = 3 pages.
     */
    private int mPageSize = 4;//每页显示的最大的数量
    private List<View> viewPagerList;

    private Button btn_cancel, btn_sure;

    private ViewGroup points;

    private ImageView[] ivPoints;
    /**
     * The page the ViewPager shows, kept by onPageSelected and reset to 0 by setData. The
     * long-click handler uses it to turn a grid position into a list index.
     */
    private int currentPage;
    private RelativeLayout mBackLayout;
    /**
     * setData stores the caller's own list objects, so element removals below also change the
     * caller's lists.
     */
    private List<KnowledgeDB> dataList = new ArrayList<>();
    private List<KnowledgeElementsDB> elementUtils = new ArrayList<>();
    private PhoneSwlDB mPhoneSwlDB;
    /**
     * Removed element ids, stored as strings. setData does not reset this list, so ids collect
     * across rebuilds until the sure handler detaches them.
     */
    private List<String> removeIds = new ArrayList<>();
    private PopupWindow mPopupMenu;
    private boolean isRemove = false;

    private LinearLayout ll_btn;
    private OnBtnClick onBtnClick;
    private UserInfo mUserInfo;

    public interface OnBtnClick {
        void onBtnClick(String msg);
    }

    public MergeSortPopWindow(final Activity c, OnBtnClick btnClick) {
        context = c;
        onBtnClick = btnClick;
        mUserInfo = AccountHelper.getmUserInfo();
        View mView = LayoutInflater.from(context).inflate(R.layout.pop_window_merge_sort, null);
        ll_btn = (LinearLayout) mView.findViewById(R.id.ll_btn);
        mBackLayout = (RelativeLayout) mView.findViewById(R.id.layout_list);
        btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);
        btn_sure = (Button) mView.findViewById(R.id.btn_sure);
        viewPager = (ViewPager) mView.findViewById(R.id.viewPager);
        points = (ViewGroup) mView.findViewById(R.id.points);


        // Tapping the background outside the content works the same as the cancel button.
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRemove)
                    btnClick.onBtnClick("");
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRemove)
                    btnClick.onBtnClick("");
                dismiss();

            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "hello" value only starts the chain. observeOn(Schedulers.io()) runs the map
                // step off the main thread, because it makes blocking engine and database calls.
                Observable.just("hello")
                        .observeOn(Schedulers.io())
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                //删除一个知识点下的某些知识元
                                for (int i = 0; i < dataList.size(); i++) {
                                    for (int j = 0; j < removeIds.size(); j++) {
                                        BelmerexEngine.getmInstance().leaveClipFromKnowledgeWithLocalCourseId(mPhoneSwlDB.getDirect_id(), dataList.get(i).getKey(), removeIds.get(j), new BelmerexEventHandler() {
                                            @Override
                                            public void onBelmerexEventHandler(int type, Object obj) {

                                            }
                                        });

                                    }


                                }
                                //修改重新调整后的知识点
                                for (int i = 0; i < dataList.size(); i++) {

                                    try {
                                        KnowledgeDB knowledgeDB = dataList.get(i);
                                        if (i == 0) {
                                            String initTitle = "知识点" + TimeTools.getCurrentTime();
                                            knowledgeDB.setTitle(initTitle);
                                            knowledgeDB.setSeq(knowledgeDB.getSeq());

                                            List<KnowledgeElementsDB> data_2 = elementUtils;
                                            for (int j = 0; j < data_2.size(); j++) {
                                                KnowledgeElementsDB knowledgeElementsDB = data_2.get(j);
                                                knowledgeElementsDB.setSeq(j);
                                                knowledgeElementsDB.setKey( knowledgeDB.getKey());
                                                // Writes only the seq and key columns of each
                                                // element row.
                                                ControlDb.getInstance().update(knowledgeElementsDB, "seq", "key");

                                            }
                                            ControlDb.getInstance().update(knowledgeDB, "title", "seq");
                                        }


                                    } catch (DbException e) {
                                        e.printStackTrace();
                                        MyLog.i("", "DbException:" + e.toString());
                                        // A database error ends this pass early; steps 3 and 4
                                        // still run.
                                        break;

                                    }
                                }

                                List data = null;
//删除知识点
                                for (int i = 0; i < dataList.size(); i++) {
                                    data = null;
                                    KnowledgeDB knowledgeDB = dataList.get(i);
                                    try {
                                        data = ControlDb.getInstance().getKnowledgeElementsDBList(knowledgeDB.getKey());

                                    } catch (DbException e) {
                                        e.printStackTrace();
                                        continue;
                                    }
                                    if (data == null || data.size() <= 0) {
                                        try {
                                            ControlDb.getInstance().delete(knowledgeDB);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                data = null;
                                //得到相应的知识点列表
                                try {
                                    // Step 4: reloads the course's points after the deletes. If
                                    // this read fails, data stays null and the result is an empty
                                    // string.
                                    data = ControlDb.getInstance().getKnowledgeDBList(mPhoneSwlDB.getDirect_id());
                                } catch (DbException e) {
                                   e.fillInStackTrace();

                                }
                                if (data==null)
                                return "";
                                // Builds {"localCourseId": course id, "localClipsId": [point
                                // keys]} in the order the query returns the points.
                                JSONObject object = new JSONObject();
                                object.put("localCourseId", mPhoneSwlDB.getDirect_id());
                                JSONArray array = new JSONArray();
                                for (int i = 0; i < data.size(); i++) {
                                    KnowledgeDB knowledgeDB = (KnowledgeDB) data.get(i);
                                    array.put(knowledgeDB.getKey());
                                }
                                object.put("localClipsId", array);

                                return object.toString();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
                                onBtnClick.onBtnClick(s);
                                dismiss();

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        });

        // MATCH_PARENT in both directions makes the popup fill the screen, so taps around the
        // content reach mBackLayout.
        mPopupMenu = new PopupWindow(mView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //设置弹出窗体动画效果
        mPopupMenu.setAnimationStyle(R.style.BelmerexAnimationAlphaEnterAndExit);
        mPopupMenu.setTouchable(true);
        mPopupMenu.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Moves the highlighted dot to the new page, then records the page for long-click index
        // math.
        setImageBackground(position);

        currentPage = position;

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public TextView tv = null;
        public ImageView img_poster;

        public MyHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_name);
            img_poster = (ImageView) itemView.findViewById(R.id.img_poster);
        }
    }

    @Override
    public void onClick(KnowledgeElementsDB elementsDB, int position) {
        //验证当前知识点
        if (elementUtils.size() <= 1) {
            ToastHelper.showToast(context, "一个知识点至少有一个知识元");
            return;
        }
        //添加删除记录
        removeIds.add(String.valueOf(elementsDB.getId()));

        //剔除该知识元
        elementUtils.remove(position);
        //重新刷新页面
        points.removeAllViews();
        setData(dataList, elementUtils);

    }


    public void showPopupCenter() {
        // ll_btn only supplies the window token. Gravity.CENTER with zero offsets centres the
        // popup in that window.
        mPopupMenu.showAtLocation(ll_btn, Gravity.CENTER, 0, 0);
        // These flags are set after the popup is shown, so update() applies them to the visible
        // popup.
        mPopupMenu.setFocusable(true);
        mPopupMenu.setOutsideTouchable(true);
        mPopupMenu.update();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (mPopupMenu != null) {
            mPopupMenu.setOnDismissListener(onDismissListener);

        }
    }


    public void setPhoneSwlDB(PhoneSwlDB swlDB) {
        this.mPhoneSwlDB = swlDB;
    }

    /**
     * @param data  知识点的集合，用来删除填入知识点信息，（判断是否有知识元）
     * @param data2 知识元的集合，用来修改后填入
     */
    public void setData(List<KnowledgeDB> data, List<KnowledgeElementsDB> data2) {
        dataList = data;
        elementUtils = data2;
        //获取一个加载器
        LayoutInflater inflater = LayoutInflater.from(context);
        // The 1.0 forces floating-point division: 9 elements give ceil(2.25) = 3 pages, where
        // integer 9 / 4 would give 2 and lose the last element. An empty list gives 0 pages and no
        // dots.
        totalPage = (int) Math.ceil(elementUtils.size() * 1.0 / mPageSize);

        viewPagerList = new ArrayList<View>();

        for (int i = 0; i < totalPage; i++) {
            //每个页面都是inflate出一个新实例

            final GridView gridView = (GridView) inflater.inflate(R.layout.gridview_layout,
                    viewPager, false);

            List<KnowledgeElementsDB> mCurrentData = new ArrayList<KnowledgeElementsDB>();

            int childCount = 0;

            // The last page ends at the list size, and earlier pages end at 4 + 4·i. For 9
            // elements, page 0 holds indices 0-3, page 1 holds 4-7 and page 2 holds 8.
            if (i == (totalPage - 1)) {
                childCount = elementUtils.size();
            } else {
                childCount = 4 + (mPageSize * i);
            }
            MyLog.i(TAG, "childCount:" + childCount);
            for (int index = i * mPageSize; index < childCount; index++) {
                mCurrentData.add(elementUtils.get(index));
            }
            MyLog.i(TAG, "当前的数组长度:" + mCurrentData.size());

            //设置适配器
            final MyGridViewAdapter adapter = new MyGridViewAdapter(context, mUserInfo, mCurrentData, i, mPageSize);
            adapter.setRemoveClick(this);
            gridView.setAdapter(adapter);
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Long presses do nothing when one or fewer elements remain. Returning false
                    // leaves the event unconsumed.
                    if (elementUtils.size() <= 1) {
                        return false;
                    }
                    int pos = 0;
                    // Converts the page-local position to a list index. For example, position 2 on
                    // page 1 gives 2 + 1 × 4 = 6.
                    pos = position + (currentPage * mPageSize);


                    MyLog.i(TAG, "title:" + elementUtils.get(pos).getTitle());
                    MyLog.i(TAG, "pos:" + pos);
                    MyLog.i(TAG, "currentPage:" + currentPage);
                    MyLog.i(TAG, "mPageSize:" + mPageSize);

                    // The page's sublist holds this same object, so notifying its adapter redraws
                    // the page with the flag set.
                    elementUtils.get(pos).setLongClick(true);

                    adapter.notifyDataSetChanged();
                    return false;
                }
            });
            viewPagerList.add(gridView);

        }

        //设置ViewPager的适配器
        viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));
        // Resets currentPage to match the first page of the newly set adapter.
        currentPage = 0;
        ivPoints = new ImageView[totalPage];

        for (int i = 0; i < ivPoints.length; i++) {
            //循环加入点点
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));

            // The first dot starts highlighted because currentPage was just set to 0.
            if (i == 0) {
                imageView.setBackgroundResource(android.R.drawable.presence_online);
            } else {
                imageView.setBackgroundResource(android.R.drawable.presence_invisible);
            }
            ivPoints[i] = imageView;
            //加入到ViewGroup
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 20;
            params.rightMargin = 20;
            points.addView(imageView, params);

        }

        //设置ViewPager的滑动监听
        viewPager.addOnPageChangeListener(this);
    }


    /**
     * Dismisses only a popup that is showing, so every close handler can call it.
     */
    public void dismiss() {
        if (mPopupMenu != null) {

            if (mPopupMenu.isShowing()) {
                mPopupMenu.dismiss();
            }

        }
    }


    /**
     * 圆点的选择
     */
    private void setImageBackground(int pos) {
        // Highlights only the dot at pos. It relies on ivPoints having been built by setData.
        for (int i = 0; i < ivPoints.length; i++) {
            if (i == pos) {
                ivPoints[i].setBackgroundResource(android.R.drawable.presence_online);

            } else {
                ivPoints[i].setBackgroundResource(android.R.drawable.presence_invisible);
            }
        }
    }



}
