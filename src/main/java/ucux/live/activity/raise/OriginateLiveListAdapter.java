/*
 * Adapts course sections for the live-start list. Each row shows a cover sized to the screen, the
 * date, the section and course titles, the follower count, and either a state label or an action
 * button. Tapping the button runs onBtnActionClick, then checkNetWorkState, then play. play asks
 * LiveApi to start pushing for the section and opens the push screen with the reply. Each holder
 * keeps the section last bound to it in mCourseSection, which the click path reads, so bindValue
 * must run before any click. A section in state 0 posts a course-info change event instead of
 * starting.
 */
package ucux.live.activity.raise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import halo.common.android.util.Util_deviceKt;
import halo.common.util.Util_dateKt;

import java.util.List;

import ms.widget.QuickAdapter;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseSectionSelect;
import ucux.live.bean.temp.CourseSave;
import ucux.live.bean.temp.CourseSectionPublish;
import ucux.live.biz.CourseBiz;
import ucux.live.manager.LiveEvent;
import ucux.live.manager.LiveManager;
import ucux.live.util.IntentUtl;

/**
 * Description:发起直播列表适配器
 */
class OriginateLiveListAdapter extends QuickAdapter<CourseSectionSelect, OriginateLiveListAdapter.OLViewHolder> {

    public OriginateLiveListAdapter(Context context) {
        super(context);
    }

    public OriginateLiveListAdapter(Context context, List<CourseSectionSelect> data) {
        super(context, data);
    }

    @Override
    public OLViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent; the parent only supplies layout params, and
        // the list attaches the row itself.
        return new OLViewHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_originate_live_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(OLViewHolder holder, int position) {
        holder.bindValue(getItem(position));
    }

    static class OLViewHolder extends ViewHolder {

        @BindView(R.id.grp_cover_root)
        FrameLayout grpCover;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_title_1)
        TextView tvTitle1;
        @BindView(R.id.tv_title_2)
        TextView tvTitle2;
        @BindView(R.id.tv_subs_cnt)
        TextView tvSubsCnt;
        @BindView(R.id.btn_action)
        Button btnAction;
        @BindView(R.id.tv_state)
        TextView tvState;
        CourseSectionSelect mCourseSection;

        public OLViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cover is sized from the screen width, not the row width. On a 1080-pixel-wide
            // screen gw = 432 and gh = (int)(432 * 0.6) = 259, a box of about 5:3 applied to both
            // the container and the image.
            int wid = itemView.getResources().getDisplayMetrics().widthPixels;
            int gw = (int) (wid * 0.4);
            int gh = (int) (gw * 0.6);
            //调整容器尺寸
            ViewGroup.LayoutParams vlp = grpCover.getLayoutParams();
            vlp.width = gw;
            vlp.height = gh;
            grpCover.setLayoutParams(vlp);
            //调整图片宽高
            ViewGroup.LayoutParams ilp = ivCover.getLayoutParams();
            ilp.width = gw;
            ilp.height = gh;
            ivCover.setLayoutParams(ilp);
        }

        public void bindValue(CourseSectionSelect item) {
            try {
                // Stored first, so the click path reads the item this holder now shows even if a
                // later step throws.
                mCourseSection = item;
                ImageLoader.load(item.CoursePic, ivCover, R.drawable.ph_square_img);
                tvDate.setText(Util_dateKt.format(item.Date, "yyyy-MM-dd HH:mm"));
                tvTitle1.setText(item.SectionTitle);
                tvTitle2.setText(item.CourseTitle);
                tvSubsCnt.setText(String.valueOf(item.FollowCnt));
                //根据课程状态设置
                if (item.CourseST == 2) {
                    // Only CourseST 2 shows the action button, labelled from SectionST. Every
                    // other course state hides the button and shows a CourseBiz status label, so
                    // those rows cannot start a broadcast.
                    tvState.setVisibility(View.GONE);
                    btnAction.setVisibility(View.VISIBLE);
                    setPlayStatusText(btnAction, item.SectionST);
                } else {
                    tvState.setVisibility(View.VISIBLE);
                    btnAction.setVisibility(View.GONE);
                    CourseBiz.setCourseStatusText(tvState, item.CourseST);
                }
            } catch (Exception e) {
                // Failures are only logged, so the row keeps whatever was set before the throw.
                e.printStackTrace();
            }
        }

        /**
         * Maps SectionST to a button label: 0, 1 and 2 give 开播; 3 and 4 give 继续; 5 gives 已结束; any
         * other value gives 未知.
         */
        static void setPlayStatusText(TextView tv, int SectionST) {
            switch (SectionST) {
                case 2:
                case 1:
                case 0:
                    tv.setText("开播");
                    break;
                case 4:
                case 3:
                    tv.setText("继续");
                    break;
                case 5:
                    tv.setText("已结束");
                    break;
                default:
                    tv.setText("未知");
                    break;
            }
        }

        @OnClick(R.id.btn_action)
        void onBtnActionClick(View view) {
            try {
                //检查设备
                if (!LiveManager.isDeviceEnableLivePush()) {
                    // On an unsupported device the warning has no confirm button, only a cancel
                    // button labelled OK, and the click goes no further.
                    SweetAlertDialog dialog = new SweetAlertDialog(view.getContext(), SweetAlertDialog.WARNING_TYPE);
                    dialog.setContentText("抱歉,暂不支持您的设备使用此功能(要求Android系统4.0.3及以上).")
                            .showConfirmButton(false)
                            .setCancelText("OK");
                    dialog.show();
                    return;
                }
                // State 5 is the one labelled 已结束, so tapping it only shows a toast. Every other
                // state goes on to the network check, and play then decides which of those states
                // can start.
                if (mCourseSection.SectionST != 5) {
                    checkNetWorkState(view.getContext());
                } else {
                    AppUtil.showToast(view.getContext(), "未能识别的操作状态:" + mCourseSection.SectionST);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(view.getContext(), e);
            }
        }

        private void play() {
            // States 1 to 4 start the push. startLivePushAsync runs on the ApiScheduler with a
            // loading dialog, and its CourseSectionPublish reply opens the push activity. State 0
            // is reported as a data error and posts a new CourseSave as a change event. Any other
            // state only shows a toast.
            switch (mCourseSection.SectionST) {
                case 2:
                case 1:
                case 4:
                case 3:
                    LiveApi.startLivePushAsync(mCourseSection.SectionID)
                            .compose(new ApiScheduler<CourseSectionPublish>())
                            .subscribe(new Subscriber<CourseSectionPublish>() {
                                SweetAlertDialog dialog = null;

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    // The holder keeps no context field, so the dialog borrows the
                                    // context of one of its views.
                                    dialog = AppUtil.showLoading(grpCover.getContext(), "准备中,请稍后...");
                                }

                                @Override
                                public void onCompleted() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // RxJava does not call onCompleted after onError, so the
                                    // loading dialog is passed to toError here along with the
                                    // error.
                                    AppUtil.toError(dialog, e);
                                }

                                @Override
                                public void onNext(CourseSectionPublish csp) {
                                    IntentUtl.startLivePushActivity(btnAction.getContext(), csp);
                                }
                            });
                    break;
                case 0:
                    AppUtil.showToast(btnAction.getContext(), "数据错误:"+mCourseSection.SectionST);
                    LiveEvent.postCourseInfoChanged(new CourseSave());
                    break;
                default:
                    AppUtil.showToast(btnAction.getContext(), "无法识别的操作:状态"+mCourseSection.SectionST);
                    break;
            }
        }

        private void checkNetWorkState(Context context) {
            // The network type picks the branch. -1 shows the Wi-Fi alert without playing. 0 is
            // the non-Wi-Fi case and asks for confirmation first. 1 plays at once. Any other value
            // only shows a toast.
            int nt = Util_deviceKt.getNetworkType(context);
            if (nt == -1) {
                AppUtil.showWifiAlert(context);
            } else if (nt == 0) {
                SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                dialog.setContentText("当前处于非Wifi网络状态,播放会消耗较多流量,是否继续?")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                                // Playback starts only after the user confirms; pressing 取消 does
                                // nothing further.
                                OLViewHolder.this.play();
                            }
                        })
                        .setConfirmText("继续")
                        .setCancelText("取消");
                dialog.show();
            } else if (nt == 1) {
                OLViewHolder.this.play();
            } else {
                AppUtil.showToast(context, "未能识别的网络.");
            }
        }
    }
}
