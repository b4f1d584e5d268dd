/*
 * Searches group chats by group number and lists the result in a swipeable row list. A
 * search-button click passes the trimmed text to initData, which fetches through PmApi, shows a
 * loading dialog while waiting, and replaces the shared mPMSessionList with at most one session.
 * The inner adapter reads that same list directly and tracks the previously and currently touched
 * rows, so touching one row or the list closes the row that was swiped open. Tapping a row opens
 * its detail screen for a result; a RESULT_OK from it finishes this screen too. Deleting a row
 * marks the session unsaved, passes it to PMBiz and drops it from the list.
 */
package ucux.app.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import ms.view.RoundImageView;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.PMBiz;
import ucux.app.utils.AppUtil;
import ucux.app.views.widgets.SearchView;
import ucux.app.views.widgets.SwipeItemLayout;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.pm.PMSessionAndAppSD;
import ucux.entity.session.pm.PMSessionResult;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.PmApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;

public class ConversationGroupListSearchActivity extends BaseActivityWithSkin
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult finishes this screen for
     * either code, but only when the result is RESULT_OK.
     */
    public final static int REQUEST_CODE_GROUPLIST_ITEM_CLICK = 60568;
    public final static int REQUEST_CODE_GROUPLIST_CREATE_PM_SESSION = 60569;
    /**
     * Shared with ConversationGroupAdapter, which reads it directly for counts, items and clicks;
     * after any search it holds zero or one session.
     */
    private List<PMSessionResult> mPMSessionList = new ArrayList<PMSessionResult>();
    private SearchView mSearchView;

    private  ConversationGroupAdapter mGroupAdapter;
    private  PullToRefreshListView mListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_group_list);
        applyThemeColorStatusBar();
        initView();
        iniTitle();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initView() {

        mListView = (PullToRefreshListView) findViewById(R.id.pv_listView);
        // Pull-to-refresh is turned off, so the view acts as a plain list and a new search is the
        // only way to reload.
        mListView.setPullToRefreshEnabled(false);
        mListView.setOnItemClickListener(this);
        mGroupAdapter = new ConversationGroupAdapter(this);

        // On ACTION_DOWN anywhere in the list, any swiped-open row is closed; returning false lets
        // scrolling and item clicks still proceed.
        mListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mGroupAdapter != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mGroupAdapter.closeSwipe();
                        mGroupAdapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
        });
        mListView.setAdapter(mGroupAdapter);
    }

    private void iniTitle() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("搜索群聊");
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mSearchView.setOnSearchClickListener(this);
        mSearchView.setVisibility(View.VISIBLE);
    }

    /**
     * 按群号搜索群聊
     */
    public void initData(String GNum) {
        // The subscriber shows the loading dialog in onStart, before the request, and hides it in
        // onNext; onError hands the same dialog to AppUtil.toError along with the readable failure
        // message.
        PmApi.getGrpPMSByNo(GNum)
                .compose(new ApiScheduler<PMSessionAndAppSD>())
                .subscribe(new DefaultSubscriber<PMSessionAndAppSD>() {

                    SweetAlertDialog dialog;

                    @Override
                    public void onError(Throwable t) {
                        AppUtil.toError(dialog, "获取失败"
                                + ContentsKt.getFriendlyMessage(t));
                    }

                    @Override
                    public void onNext(PMSessionAndAppSD pmsa) {

                        DialogUtil.hideDialog(dialog);
                        // Removing the list from itself empties it, so an earlier search result
                        // never stays next to the new one.
                        mPMSessionList.removeAll(mPMSessionList);

                        // A null response leaves the list empty and shows a toast;
                        // notifyDataSetChanged runs in both branches so the old row disappears
                        // either way.
                        if(pmsa==null){
                            Toast.makeText(ConversationGroupListSearchActivity.this, "未搜索到群聊", Toast.LENGTH_LONG).show();
                        }else{
                            mPMSessionList.add(pmsa.getPMSession());
                        }

                        mGroupAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(
                                mActivity, "正在获取数据，请稍后...");
                    }

                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK returns here, so backing out of the detail screen leaves
        // the user on the search screen.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }

        switch (requestCode) {
            case REQUEST_CODE_GROUPLIST_ITEM_CLICK:
                finish();
                break;
            case REQUEST_CODE_GROUPLIST_CREATE_PM_SESSION:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Blank or whitespace-only input is ignored; input such as "  123 " is searched as "123".
        if (view.getId() == mSearchView.getSearchBtnId()) {
            if (!TextUtils.isEmpty(mSearchView.getText().toString().trim())) {
                initData( mSearchView.getText().toString().trim());
            }
        }
        // A separate check rather than an else, because the back button and the search button are
        // different views.
        if (view.getId() == ucux.bl.R.id.navBack) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * Has no list of its own and reads the enclosing activity's mPMSessionList, so the activity
     * must call notifyDataSetChanged after changing it.
     */
    public class ConversationGroupAdapter extends BaseAdapter {

        Context context;
        LayoutInflater mInflater;

        // 记录前一次索引， 是为了解决第二个未收缩的ItemView能够自行收缩的问题
        private int mBeforIndex = -1;
        // 记录当前点击的索引
        private int mCurrentIndex = 0;
        // 记录前一次的ItemView
        private SwipeItemLayout mBeforSwipeItemt;
        // 记录当前的ItemView
        private SwipeItemLayout mCurrentSwipeItemt;

        private boolean mHasGoods;
        /**
         * Declared but not read by any shown code.
         */
        private int mScanningPosition = -1;

        public ConversationGroupAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(this.context);
        }

        /**
         * 点击空白处关闭
         */
        public void closeSwipe() {
            // Only the previously recorded row is closed; if no row has been touched yet, or it is
            // already closed, nothing happens.
            if (mBeforSwipeItemt != null && !mBeforSwipeItemt.isClosed()) {
                mBeforSwipeItemt.closeWithAnim();
            }
        }

        @Override
        public int getCount() {
            return mPMSessionList == null ? 0 : mPMSessionList.size();
        }

        @Override
        public PMSessionResult getItem(int position) {
            return mPMSessionList == null ? null : mPMSessionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Inflates and caches child views only for new rows; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.adapter_group_list_item, null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                holder.sw_layout=(SwipeItemLayout)view.findViewById(R.id.sw_layout);
                holder.iv_headImg = (RoundImageView) view.findViewById(R.id.iv_headImg);
                holder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The listeners below are set again on every getView call, so on a recycled view they
            // capture this call's position and layout.
            final SwipeItemLayout swip = holder.sw_layout;
            holder.sw_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // The first touch ever records this row as both previous and current; later
                    // touches move the old current to previous. Example: row 0 touched, then row 1
                    // pressed gives before=0, current=1.
                    if(event.getAction() == MotionEvent.ACTION_DOWN){

                        if (mBeforIndex < 0) {
                            mBeforIndex = position;
                            mBeforSwipeItemt = swip;
                        } else {
                            mBeforIndex = mCurrentIndex;
                            mBeforSwipeItemt = mCurrentSwipeItemt;
                        }

                        mCurrentIndex = position;
                        mCurrentSwipeItemt = swip;
                    }

                    // When a drag happens on a different row than the previous one, that previous
                    // row is closed. Example: row 0 is open and row 1 is dragged: 1≠0, so row 0
                    // closes, then both indices become 1 and later MOVE events do nothing.
                    if (event.getAction() == MotionEvent.ACTION_MOVE ){
                        if(mCurrentIndex != mBeforIndex){
                            if (mBeforIndex < 0) {
                                mBeforIndex = position;
                                mBeforSwipeItemt = swip;
                            } else {
                                closeSwipe();
                                mBeforIndex = mCurrentIndex;
                                mBeforSwipeItemt = mCurrentSwipeItemt;
                            }

                            mCurrentIndex = position;
                            mCurrentSwipeItemt = swip;
                        }
                    }

                    // Returning false lets SwipeItemLayout handle the drag itself.
                    return false;
                }
            });
            holder.sw_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the swipe layout only closes the open row; opening the session is
                    // handled by ll_item.
                    mGroupAdapter.closeSwipe();
                    mGroupAdapter.notifyDataSetChanged();
                }
            });
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The session is flagged as not saved before PMBiz handles it, then removed
                    // locally and the list is redrawn.
                    mPMSessionList.get(position).setIsSave(false);
                    PMBiz.handGroupAsyncResult(mPMSessionList.get(position));
                    mPMSessionList.remove(position);
                    mGroupAdapter.notifyDataSetChanged();
                }
            });
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for this row's PMSID; a RESULT_OK from it finishes
                    // this screen via onActivityResult.
                    Intent intent=GroupNumberSettingDetail.
                            newIntentByPmsid(ConversationGroupListSearchActivity.this,
                                    mPMSessionList.get(position).getPMSID());
                    startActivityForResult(intent,REQUEST_CODE_GROUPLIST_ITEM_CLICK);
                }
            });

            // Labels are set only when the list has data, with chat_groupchat given to ImageLoader
            // as the default image.
            if (mPMSessionList != null && mPMSessionList.size() > 0) {
                holder.tv_name.setText(getItem(position).getName());

                ImageLoader.load(getItem(position).getPic(), holder.iv_headImg, R.drawable.chat_groupchat);
            }

            return view;
        }

        class ViewHolder {
            private TextView tv_name,tv_delete;
            private RoundImageView iv_headImg;
            private LinearLayout ll_item;
            private SwipeItemLayout sw_layout;
        }
    }



}
