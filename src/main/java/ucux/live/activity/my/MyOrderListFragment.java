/*
 * Shows the user's course orders in a pull-to-refresh list; the base fragment drives paging
 * through the refresh view, adapter and request methods returned here. Each row is a
 * CourseBuyedViewHolder whose pay and delete buttons call back into the fragment. Delete asks for
 * confirmation, cancels the order on the server and removes the row. Pay offers WeChat, creates a
 * payment, fetches its signature and hands it to PayManager; after WeChat reports success it
 * checks the order status and marks the row paid (ST 11). One loading dialog is passed through
 * payAsync, wxPay and the status check, and whichever stage ends the flow closes it or changes it
 * to a result. Tapping a row opens the course detail.
 */
package ucux.live.activity.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.modelpay.PayResp;

import halo.android.integration.wx.WxNotInstalledException;
import halo.android.share.wx.iml.WxPayResponseListener;

import java.util.List;

import ms.view.QuickAdapter;
import ms.view.alert.ActionSheet;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.base.PayOrderSign;
import ucux.frame.api.PublicApi;
import ucux.frame.manager.PayManager;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;
import ucux.live.activity.base.BasePageViewModelFragment;
import ucux.live.adapter.holder.BaseViewHolder;
import ucux.live.api.LiveApi;
import ucux.live.bean.UserOrder;
import ucux.live.manager.LiveEvent;
import ucux.live.util.IntentUtl;
import ucux.pb.PageViewModel;

public class MyOrderListFragment extends BasePageViewModelFragment<UserOrder> implements AdapterView.OnItemClickListener {


    @BindView(ucux.live.R.id.lv_refresh)
    PullToRefreshListView lvRefresh;

    OrderListAdapter mAdapter;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before lvRefresh is used on the next lines, since the field
        // stays null until then.
        View view = inflater.inflate(ucux.live.R.layout.fragment_pull_to_refresh_listview, null);
        ButterKnife.bind(this, view);
        mAdapter = new OrderListAdapter(getActivity());
        lvRefresh.setAdapter(mAdapter);
        lvRefresh.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected PullToRefreshAdapterViewBase getRefreshView() {
        return lvRefresh;
    }

    @Override
    protected QuickAdapter<UserOrder> getRefreshViewAdapter() {
        return mAdapter;
    }

    @Override
    protected Observable<PageViewModel<UserOrder>> createDownFreshRequest(int page) {
        return LiveApi.getUserOrdersListAsync(page);
    }

    @Override
    protected Observable<PageViewModel<UserOrder>> createUpFreshRequest(int page) {
        return LiveApi.getUserOrdersListAsync(page);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // List positions include header views, so with one header a tap at position 1 maps to
            // adapter item 0.
            int pos = position - lvRefresh.getHeaderViewsCount();
            // Taps on headers or anything past the last item fall outside 0..count-1 and are
            // ignored.
            if (pos < 0 || pos > mAdapter.getCount() - 1) return;

            UserOrder data = mAdapter.getItem(pos);
            // If the order has no Course, the resulting exception is caught below and shown to the
            // user.
            IntentUtl.startCourseDetailActivity(getActivity(), data.Course.CourseID, data.Course.DefaultSctID);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }


    void onDelUserOrderClick(final UserOrder data) {
        try {
            SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
            dialog.setContentText("确定删除此订单?");
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            dialog.setConfirmText("确定");
            // The confirm listener receives this same dialog, which delUserOrderAsync then reuses
            // as its progress display.
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    delUserOrderAsync(sweetAlertDialog, data);
                }
            });
            dialog.setCancelText("取消");

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    void delUserOrderAsync(final SweetAlertDialog dialog, final UserOrder data) {
        try {
            // The confirmation dialog is changed in place and locked, with its cancel button
            // hidden, so the user cannot close it while the cancel request runs.
            dialog.changeAlertType(5);
            dialog.setContentText("正在处理,请稍后...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.showCancelButton(false);
            LiveApi.cancelOrderAsync(data.Order.No)
                    .compose(new ApiScheduler<>())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // The row is removed by object, and only after the server accepts the
                            // cancellation.
                            mAdapter.remove(data);
                            dialog.dismiss();
                            AppUtil.showToast(getActivity(), "已删除");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the same dialog is turned into an error display, so it
                            // stays open for the user to close.
                            AppUtil.toError(dialog, "删除订单失败:" + ContentsKt.getFriendlyMessage(throwable));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
            // This is reached only if building or subscribing the request throws; the dialog is
            // closed here because no callback will close it.
            dialog.dismiss();
        }
    }


    void onPayUserOrderClick(final UserOrder data) {
        try {
            // The sheet has one extra button, so index 0 is always WeChat.
            ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                    .setOtherButtonTitles("微信支付")
                    .setCancelButtonTitle("取消")
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            if (index == 0) {
                                // Pay type 1 here matches the PayType == 1 check in payAsync's
                                // onNext.
                                payAsync(data, 1);
                            }
                            actionSheet.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    /**
     * The id returned for the order is passed to the signature request through flatMap. If the
     * first call fails, the signature is never requested and onError handles it.
     */
    private void payAsync(final UserOrder data, int payType) {
        LiveApi.payOrderAsync(data.Order.No, payType)
                .flatMap(new Func1<Long, Observable<PayOrderSign>>() {
                    @Override
                    public Observable<PayOrderSign> call(Long orderId) {
                        return PublicApi.getPayOrderSignAsync(orderId);
                    }
                })
                .compose(new ApiScheduler<PayOrderSign>())
                .subscribe(new Subscriber<PayOrderSign>() {
                    // Subscriber fields hold state for this payment only: the loading dialog and
                    // whether wxPay now owns it.
                    SweetAlertDialog dialog = null;
                    boolean handedToWx = false;

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs when subscribe is called, before any emission, so dialog is
                        // set before onNext or onError can use it.
                        dialog = AppUtil.showLoading(getActivity(), "准备支付中,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        // On success the dialog closes when the stream completes, unless the
                        // WeChat path took it over; wxPay then reuses and closes it.
                        if (!handedToWx) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // toError turns the loading dialog into an error display instead of
                        // closing it.
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(final PayOrderSign payOrderSignModel) {
                        // Only PayType 1 is handled. For any other type a toast is shown,
                        // handedToWx stays false, and onCompleted closes the dialog.
                        if (payOrderSignModel.PayType == 1) {
                            // This must be set before wxPay so that onCompleted, which follows
                            // onNext, leaves the dialog to the WeChat callbacks.
                            handedToWx = true;
                            wxPay(data, payOrderSignModel, dialog);
                        } else {
                            AppUtil.showToast(getActivity(), "暂不支持此种支付方式:" + payOrderSignModel.PayType);
                        }
                    }
                });
    }

    /**
     * The dialog handed in stays open until one of the listener callbacks or the catch blocks
     * below closes it or changes it to a result.
     */
    private void wxPay(final UserOrder data, final PayOrderSign payOrderSignModel, final SweetAlertDialog dialog) {
        try {
            PayManager.INSTANCE.wxPay(getActivity(), payOrderSignModel, new WxPayResponseListener() {
                @Override
                public void onWxCallBackError(Activity activity, int errorCode, String calledClassName) {
                    // An error code of -2 is WeChat's user-cancel code, so it shows a cancel
                    // message instead of a failure message.
                    if (errorCode == -2) {
                        DialogUtil.hideDialog(dialog);
                        AppUtil.showToast(getActivity(), "取消支付.");
                        return;
                    }

                    DialogUtil.hideDialog(dialog);
                    // Any other error code is shown raw in the toast.
                    AppUtil.showToast(getActivity(), "支付失败:" + errorCode);
                }

                @Override
                public void onWxPaySuccess(Activity activity, PayResp baseReq) {
                    // The client-side success is checked against the server, using UxPayID, before
                    // the row is treated as paid.
                    LiveApi.getOrderStatusAsync(payOrderSignModel.UxPayID)
                            .compose(new ApiScheduler<>())
                            .subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    // The change event is posted in both branches, so course
                                    // detail views refresh even when the status sync fails.
                                    LiveEvent.postCourseDetailChanged();

                                    AppUtil.toSuccess(dialog, "支付成功", new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetDialog) {
                                            sweetDialog.dismiss();
                                            // Setting ST to 11 makes bindValue render the row as
                                            // paid. This happens only after the user taps the
                                            // success dialog.
                                            data.Order.ST = 11;
                                            mAdapter.changeItem(data);
                                        }
                                    });
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    LiveEvent.postCourseDetailChanged();

                                    AppUtil.toError(dialog, "状态同步失败:" + ContentsKt.getFriendlyMessage(throwable), new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetDialog) {
                                            sweetDialog.dismiss();
                                        }
                                    }, "确定", true);
                                    // If the status sync fails, the list is refreshed so the real
                                    // order state is reloaded from the server.
                                    lvRefresh.setRefreshing(true);
                                }
                            });


                }
            });
        } catch (WxNotInstalledException ex) {
            // This branch covers a device without WeChat; any other failure turns the dialog into
            // an error display.
            DialogUtil.hideDialog(dialog);
            AppUtil.showToast(getContext(), "当前手机未安装微信。");
        } catch (Exception e) {
            AppUtil.toError(dialog, e);
        }
    }


    /**
     * This is an inner class, so its click handlers can call the fragment's onDelUserOrderClick
     * and onPayUserOrderClick directly.
     */
    class CourseBuyedViewHolder extends BaseViewHolder {
        public View mView;

        /**
         * Null until bindValue first runs, which is why both click handlers check it.
         */
        UserOrder mData;


        @BindView(ucux.live.R.id.iv_cover)
        public ImageView ivCover;
        @BindView(ucux.live.R.id.tv_name)
        public TextView tvTitle;
        @BindView(ucux.live.R.id.tv_price)
        public TextView tvPrice;

        @BindView(ucux.live.R.id.tv_date)
        public TextView tvDate;

        @BindView(ucux.live.R.id.btn_pay)
        public Button btnPay;

        @BindView(ucux.live.R.id.btn_del)
        public Button btnDel;


        public CourseBuyedViewHolder(Context context) {
            mView = LayoutInflater.from(context).inflate(ucux.live.R.layout.holder_course_buyed_list, null);
            ButterKnife.bind(this, mView);
            // The tag lets getView get this holder back from a recycled row view.
            mView.setTag(this);

            RelativeLayout.LayoutParams coverlp = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
            // The cover is 2/5 of the screen width with a 3:2 aspect ratio. Integer division
            // truncates first, so a width of 1080 gives 432×288 and 1082 gives the same.
            int width = context.getResources().getDisplayMetrics().widthPixels / 5 * 2;
            int height = width / 3 * 2;
            coverlp.width = width;
            coverlp.height = height;
            ivCover.setLayoutParams(coverlp);
        }

        public void bindValue(UserOrder data) {
            mData = data;
            loadImage(ivCover, data.getHolderCoverUrl(), data.getHolderDefaultCover());
            tvTitle.setText(data.getHolderTitle());
            tvDate.setText(data.getHolderCreateDate());
            tvPrice.setText(data.getHolderPrice());

            // ST 11 is the paid state. The else branch restores the pay and delete buttons,
            // because recycled row views may still show a paid row's state.
            if (data.Order.ST == 11) {
                btnPay.setEnabled(false);
                btnPay.setText("已支付");
                btnDel.setVisibility(View.GONE);
            } else {
                btnDel.setVisibility(View.VISIBLE);
                btnPay.setEnabled(true);
                btnPay.setText("支付");
            }
        }

        @OnClick(ucux.live.R.id.btn_del)
        public void onDelClick(View v) {
            try {
                // A click that arrives before any bind finds no order, so it shows a toast instead
                // of throwing.
                if (mData == null) {
                    AppUtil.showToast(v.getContext(), "数据错误:订单数据为空");
                    return;
                }

                onDelUserOrderClick(mData);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(v.getContext(), e);
            }
        }

        @OnClick(ucux.live.R.id.btn_pay)
        public void onPayClick(View v) {
            try {
                if (mData == null) {
                    AppUtil.showToast(v.getContext(), "数据错误:订单数据为空");
                    return;
                }

                onPayUserOrderClick(mData);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(v.getContext(), e);
            }
        }
    }

    class OrderListAdapter extends QuickAdapter<UserOrder> {
        public OrderListAdapter(Context mContext) {
            super(mContext);
        }

        public OrderListAdapter(Context mContext, List<UserOrder> mDatas) {
            super(mContext, mDatas);
        }

        /**
         * The row is found with indexOf, which uses equals. If the order is not in the list it is
         * appended instead of replaced.
         */
        public void changeItem(UserOrder data) {
            int i = mDatas.indexOf(data);
            if (i < 0) {
                mDatas.add(data);
            } else {
                mDatas.set(i, data);
            }

            notifyDataSetChanged();
        }

        @Override
        public View getView(int pos, View view, ViewGroup group) {
            CourseBuyedViewHolder mHolder = null;
            // A null view means a new row, so a holder is inflated; otherwise the holder stored as
            // the view's tag is reused.
            if (view == null) {
                mHolder = new CourseBuyedViewHolder(mContext);
                view = mHolder.mView;
            } else {
                mHolder = (CourseBuyedViewHolder) view.getTag();
            }

            UserOrder data = getItem(pos);
            mHolder.bindValue(data);

            return view;
        }
    }
}
