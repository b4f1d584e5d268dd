/*
 * Confirmation screen for buying a course: it shows the CoursePayConfirmInfo passed in the intent
 * and, on the buy button, offers WeChat Pay in an action sheet. Paying runs as an Rx chain that
 * creates an order for the course, fetches a signed payment order for it, and hands that to
 * PayManager's WeChat payment. A loading dialog made when the subscription starts is carried
 * through the chain and ends as a success, error or dismissed dialog. After a reported success the
 * order status is queried, a course-detail-changed event is posted and the user is sent to the
 * order list.
 */
package ucux.live.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelpay.PayResp;

import halo.android.integration.wx.WxNotInstalledException;
import halo.android.share.wx.iml.WxPayResponseListener;

import ms.view.alert.ActionSheet;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.base.PayOrderSign;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.PublicApi;
import ucux.frame.manager.PayManager;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.my.MyOrderListActivity;
import ucux.live.api.LiveApi;
import ucux.live.bean.temp.CoursePayConfirmInfo;
import ucux.live.manager.LiveEvent;

public class PaymentConfirmActivity extends BaseActivityWithSkin {
    @BindView(R.id.navTitle)
    TextView navTitle;

    @BindView(R.id.iv_cover)
    public ImageView ivCover;
    @BindView(R.id.tv_name)
    public TextView tvTitle;
    @BindView(R.id.tv_autor)
    public TextView tvDesc;
    @BindView(R.id.tv_price_bottom)
    public TextView tvPrice;

    /**
     * The only action sheet entry, so it has index 0 in onOtherButtonClick.
     */
    private static final String WX_PAY_MENU = "微信支付";

    Activity mActivity = PaymentConfirmActivity.this;
    CoursePayConfirmInfo mData;

    /**
     * The info travels as a Serializable extra under the key that onCreate reads back.
     */
    public static Intent newIntent(Context context, CoursePayConfirmInfo info) {
        Intent intent = new Intent(context, PaymentConfirmActivity.class);
        intent.putExtra("extra_data", info);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_payment_confirm);
            applyThemeColorStatusBar();

            // With the extra missing, mData is null and initViews throws; the catch prints it and
            // the screen stays unfilled.
            mData = (CoursePayConfirmInfo) getIntent().getSerializableExtra("extra_data");

            ButterKnife.bind(this);

            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        tvTitle.setText(mData.Title);
        // The author is shown after a "lecturer:" label.
        tvDesc.setText(String.format("主讲:%s", mData.Author));
        ImageLoader.load(mData.Pic, ivCover, R.drawable.ph_square_img);
        // The price is shown with two decimals, e.g. 9.9 becomes "9.90".
        tvPrice.setText(String.format("%.2f", mData.Price));
    }

    @OnClick(R.id.btn_buy)
    void onBuyClick(View view) {
        try {
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setOtherButtonTitles(WX_PAY_MENU)
                    .setCancelButtonTitle("取消")
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // Entry 0 maps to pay type 1, the same value onNext routes to wxPay.
                            if (index == 0)
                                payAsync(1);
                            actionSheet.dismiss();
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    private void payAsync(int payType) {
        // The order id from addOrderAsync feeds getPayOrderSignAsync, so a signature is requested
        // only after the order exists.
        LiveApi
                .addOrderAsync(mData.CourseId, payType)
                .flatMap(new Func1<Long, Observable<PayOrderSign>>() {
                    @Override
                    public Observable<PayOrderSign> call(Long orderId) {
                        return PublicApi.getPayOrderSignAsync(orderId);
                    }
                })
                .compose(new ApiScheduler<>())
                .subscribe(new Subscriber<PayOrderSign>() {
                    // Loading dialog shared by the callbacks below and passed on to wxPay.
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "准备支付中,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Any failure in either request turns the loading dialog into an error
                        // dialog.
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(final PayOrderSign signModel) {
                        // Only pay type 1 is handled; any other type closes the dialog and reports
                        // the type as unsupported.
                        if (signModel.PayType == 1) {
                            wxPay(signModel, dialog);
                        } else {
                            dialog.dismiss();
                            AppUtil.showToast(mActivity, "暂不支持此种支付方式:" + signModel.PayType);
                        }
                    }
                });

    }

    private void wxPay(final PayOrderSign payOrderSignModel, final SweetAlertDialog dialog) {
        try {
            // PayManager returns false when the payment was not launched, in which case the
            // loading dialog is closed here.
            boolean b = PayManager.INSTANCE.wxPay(mActivity, payOrderSignModel, new WxPayResponseListener() {
                @Override
                public void onWxPaySuccess(Activity activity, PayResp payResp) {
                    // The server is asked for the order status by its payment id; both outcomes
                    // post the course-detail-changed event and lead to the order list.
                    LiveApi
                            .getOrderStatusAsync(payOrderSignModel.UxPayID)
                            .compose(new ApiScheduler<>())
                            .subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    LiveEvent.postCourseDetailChanged();
                                    AppUtil.toSuccess(dialog, "支付成功", new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            //完成后跳转至我的订单
                                            mActivity.startActivity(MyOrderListActivity.newIntent(mActivity));
                                        }
                                    });
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    LiveEvent.postCourseDetailChanged();
                                    AppUtil.toError(dialog, "状态同步失败:" + ContentsKt.getFriendlyMessage(throwable), new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            //完成后跳转至我的订单
                                            mActivity.startActivity(MyOrderListActivity.newIntent(mActivity));
                                        }
                                    }, "确定", true);
                                }
                            });
                }

                @Override
                public void onWxCallBackError(Activity activity, int errCode, String s) {
                    // Code -2 is treated as the user cancelling: the dialog closes with a "payment
                    // cancelled" toast, while other codes show an error with the code.
                    if (errCode == -2) {
                        dialog.dismiss();
                        AppUtil.showToast(mActivity, "取消支付.");
                    } else {
                        AppUtil.toError(dialog, "支付失败:" + errCode);
                    }
                }
            });
            if (!b) {
                dialog.dismiss();
            }
        } catch (WxNotInstalledException e) {
            //没安装微信
            if (dialog != null) {
                dialog.dismiss();
            }
            AppUtil.showToast(mActivity, "当前手机未安装微信。");
        }
    }


    @OnClick(R.id.navBack)
    void onNavBackClick(View view) {
        try {
            mActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }
}
