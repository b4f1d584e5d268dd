/*
 * Lists group requests that wait for confirmation. They are loaded from SnsApi and shown through
 * the shared ContactAdapter. Before each request is added to the adapter, it is given one style
 * object that fills two action views with labels, paddings, a background and the activity as click
 * listener. Clicks on those views reach onClick, which tells them apart by view ID.
 */
package ucux.app.contact.addmanager;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import halo.common.android.util.Util_dimenKt;

import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.contact.ContactAdapter;
import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.GroupRequest;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.impl.IContactBookAdapterStyle;

public class NewGroupRequestActivity extends BaseActivityWithSkin implements View.OnClickListener {
    NewGroupRequestActivity mActivity = this;

    ListView listView;
    TextView mEmptyView;
    ContactAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview);
            applyThemeColorStatusBar();
            initViews();
            initDatas();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        findViewById(R.id.navBack).setOnClickListener(this);
        TextView textView = ((TextView) findViewById(R.id.navTitle));
        textView.setText("群组请求");

        listView = (ListView) findViewById(R.id.listView);

        // The adapter starts empty and is filled only when getConfirmGroupReqeuests gets a
        // non-empty reply.
        mAdapter = new ContactAdapter(mActivity);
        listView.setAdapter(mAdapter);
        mEmptyView = (TextView) findViewById(R.id.empty_view);
    }

    /**
     * There is no local cache here; the only data step is the network fetch.
     */
    private void initDatas() {
        getConfirmGroupReqeuests();
    }

    /**
     * One style instance is given to every GroupRequest through setAdapterStyle, so all rows share
     * its paddings and listeners.
     */
    private IContactBookAdapterStyle myConfirmStype = new IContactBookAdapterStyle() {

        // The paddings are computed once, from UXApp.instance(), when this style object is
        // created.
        private int leftRightPadding = Util_dimenKt.dip(UXApp.instance(), 8);
        private int topPadding = Util_dimenKt.dip(UXApp.instance(), 5);

        @Override
        public int getDefResId() {
            return R.drawable.placeholder_group;
        }

        // Every view is made visible, but only a TextView gets a label, padding, background and
        // the activity as listener. Clicks then reach onClick through the other_text ID.
        @Override
        public void setOtherViewStyle(View view) {
            view.setVisibility(View.VISIBLE);
            if (view instanceof TextView) {
                ((TextView) view).setGravity(Gravity.CENTER);
                ((TextView) view).setText("同意");
                ((TextView) view).setPadding(leftRightPadding, topPadding, leftRightPadding, topPadding);
                view.setBackgroundResource(R.drawable.selector_conner_deep_green);
                view.setOnClickListener(mActivity);
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean isShowArrow() {
            return false;
        }

        @Override
        public void setOtherView2Style(TextView textView) {
            textView.setVisibility(View.VISIBLE);
            textView.setGravity(Gravity.CENTER);
            textView.setText("拒绝");
            textView.setPadding(leftRightPadding, topPadding, leftRightPadding, topPadding);
            textView.setBackgroundResource(R.drawable.selector_conner_deep_green);
            textView.setOnClickListener(mActivity);
            textView.setVisibility(View.VISIBLE);
        }

        // Returns an empty string for every object.
        @Override
        public String getMainName(Object objex) {
            return "";
        }

        // Returns an empty string for every object.
        @Override
        public String getRemarkName(Object objex) {
            return "";
        }
    };

    /**
     * 获取待确认的群组请求.
     */
    protected void getConfirmGroupReqeuests() {
        // The loading dialog opens in onStart, and errors are reported through it. On success the
        // empty view is attached only then, so it does not show during loading. After that the
        // dialog is hidden.
        SnsApi.getConfirmGroupRequest()
                .compose(new ApiScheduler<List<GroupRequest>>())
                .subscribe(new DefaultSubscriber<List<GroupRequest>>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "正在获取数据...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(List<GroupRequest> groupRequests) {
                        mEmptyView.setText("暂未有相关数据。");
                        listView.setEmptyView(mEmptyView);
                        // A null or empty reply leaves the adapter with no rows, so the empty view
                        // text is what shows.
                        if (groupRequests != null && groupRequests.size() > 0) {
                            for (GroupRequest g : groupRequests) {
                                g.setAdapterStyle(myConfirmStype);
                            }
                            mAdapter.addDatas(groupRequests);
                        }
                        DialogUtil.hideDialog(dialog);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        try {
            // navBack closes the screen, and the two action views, told apart by ID, go to their
            // own handlers. Exceptions are shown as a message.
            int vId = view.getId();
            if (vId == R.id.navBack)
                finish();
            else if (vId == R.id.other_text) {//同意
                onAllowClick(view);
            } else if (vId == R.id.other_text2) {//拒绝
                onRefuseClick(view);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    private void onAllowClick(View view) {

    }

    private void onRefuseClick(View view) {

    }

}
