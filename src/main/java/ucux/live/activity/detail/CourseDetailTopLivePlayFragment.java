/*
 * Shows the top area of a course detail screen, either a cover image or a live video player, sized
 * to the screen width. On view setup it sizes the cover and play containers, then asks the host
 * whether the course is live. If it is, the player is configured and the network check in
 * onRetryClick runs, leading through startPlayRequest and the host's onPlayCourseCheck to
 * startPlay. Playback completion switches back to the cover, while player errors and failed checks
 * show a message in the state view, whose click repeats the network check. The full-screen button
 * runs the same host check and opens a separate player screen.
 */
package ucux.live.activity.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import halo.common.android.util.Util_deviceKt;

import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.livepush.view.MediaController;
import ucux.live.bean.CourseSectionPlay;
import ucux.live.bean.temp.CourseSectionPublish;
import ucux.live.biz.CourseBiz;
import ucux.live.biz.LiveBiz;
import ucux.live.manager.LiveManager;
import ucux.live.util.IntentUtl;
import ucux.share.base.MediaStateView;

public class CourseDetailTopLivePlayFragment extends
        BaseCourseDetailFragment implements ICourseSectionSwitchListener {
    @BindView(R.id.grp_cover_root)
    FrameLayout grpCover;
    @BindView(R.id.grp_play_root)
    FrameLayout grpPlay;
    @BindView(R.id.grp_loading)
    LinearLayout grpLoading;
    @BindView(R.id.pl_video_view)
    PLVideoTextureView mPlayView;
    @BindView(R.id.iv_course_cover)
    ImageView ivCover;
    /**
     * State view for end-of-playback, error and retry messages; it is also the click target bound
     * to onRetryClick, so tapping a shown error restarts the network check.
     */
    @BindView(R.id.v_state)
    MediaStateView retryView;

    /**
     * Last toast from showToastTips, kept so a new tip can cancel the previous one; onPause drops
     * the reference.
     */
    Toast mToast;
    MediaController mMediaController;
    /**
     * Path most recently handed to startPlay.
     */
    String playPath;

    public static CourseDetailTopLivePlayFragment newInstance() {
        return new CourseDetailTopLivePlayFragment();
    }

    //region :::    BaseFragment

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_detail_top_live_play, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        // Binding must come first, because initViews() reads the bound containers, image and
        // player fields.
        ButterKnife.bind(this, contentView);
        initViews();
    }

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            // Any exception during teardown or stopping is printed and swallowed so the fragment
            // still finishes destroying its view.
            mPlayView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            mToast = null;
            // Paired with onResume below, so the same player pauses and restarts as the fragment
            // leaves and returns to the foreground.
            mPlayView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            mPlayView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    private void initViews() {
        // Height for the top area is derived from the screen width: a 1080x1440 screen matches the
        // first test (1440*3 == 1080*4) and gets 1080/4*3 = 810; a 1080x1920 screen matches the
        // second (1920*9 == 1080*16) and gets 607; any other shape falls back to the same 810 as
        // the first case.
        int displayMetrixHeigh = getResources().getDisplayMetrics().heightPixels;
        int displayMetrixWidth = getResources().getDisplayMetrics().widthPixels;
        int currentHeight = 0;
        if (displayMetrixHeigh * 3 == displayMetrixWidth * 4) {
            currentHeight = (int) (displayMetrixWidth / 4f * 3f);
        } else if (displayMetrixHeigh * 9 == displayMetrixWidth * 16) {
            currentHeight = (int) (displayMetrixWidth / 16f * 9f);
        } else {
            currentHeight = (int) (displayMetrixWidth / 4f * 3f);
        }

        //设置此控件的宽高比
        mPlayView.setDisplayAspectRatio(1);
        //设置图片宽高
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) grpCover.getLayoutParams();
        params.width = displayMetrixWidth;
        params.height = currentHeight;
        grpCover.setLayoutParams(params);
        //设置播放区域
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) grpPlay.getLayoutParams();
        params2.width = displayMetrixWidth;
        params2.height = currentHeight;
        grpPlay.setLayoutParams(params2);
        //设置图片宽高
        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
        params3.width = displayMetrixWidth;
        params3.height = currentHeight;
        ivCover.setLayoutParams(params3);

        // The course's live state picks the starting mode: player when CourseBiz reports the live
        // has started, cover otherwise.
        initTopViews(CourseBiz.isLiveStarting(mListener.getCourse()));

        //初始化时隐藏
        retryView.hide();
    }

    /**
     * True shows the play container and begins the play flow; false shows the cover and loads the
     * course image, which is also how completion returns to the cover.
     */
    private void initTopViews(boolean playVisiable) {
        //传过来是否直播
        if (playVisiable) {
            grpCover.setVisibility(View.GONE);
            grpPlay.setVisibility(View.VISIBLE);

            // The player must be configured before onRetryClick runs, since that path can reach
            // startPlay on the same view.
            initPlayView();
            onRetryClick(retryView);
        } else {
            grpCover.setVisibility(View.VISIBLE);
            grpPlay.setVisibility(View.GONE);

            // The placeholder drawable is shown until the course cover URL finishes loading.
            ImageLoader.load(
                    mListener.getCourse().getCoverUrl(),
                    ivCover,
                    R.drawable.ph_img_loading);
        }
    }

    private void initPlayView() {
        // The player shows grpLoading while it buffers.
        mPlayView.setBufferingIndicator(grpLoading);
        //options
        AVOptions options = LiveManager.createAVOptions(1, LiveManager.getDefaultCodeEc(), true);
        mPlayView.setAVOptions(options);

        mPlayView.setOnCompletionListener(mOnCompletionListener);
        mPlayView.setOnErrorListener(mOnErrorListener);
    }

    //region :::   监听

    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            try {
                String tip =  "播放结束.";
                // Puts the "playback ended" text in the state view, then swaps back to the cover
                // image.
                retryView.showOnlyContent(tip);
                initTopViews(false);
            }catch (Exception e)
            {
                e.printStackTrace();
                AppUtil.showExceptionMsg(getActivity(), e);
            }
        }
    };

    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            // LiveBiz turns the player's error code into a message, shown with a retry option so a
            // tap on the state view restarts through onRetryClick.
            String tip = LiveBiz.INSTANCE.getLivePlayErrorMsg(errorCode);
            retryView.showRetryContent(tip);
            return true;
        }
    };

    //endregion

    public void startPlayRequest() {
        // Clears any earlier message before asking the host; the host answers through exactly one
        // of the two actions in this code's use: a play descriptor on success or a message string
        // on failure.
        retryView.hide();
        mListener.onPlayCourseCheck(new Action1<CourseSectionPlay>() {
            @Override
            public void call(CourseSectionPlay play) {
                startPlay(play.Url);
            }
        }, new Action1<String>() {
            @Override
            public void call(String s) {
                retryView.showRetryContent(s);
            }
        });
    }

    public void startPlay(String playPath) {
        // Sets the source, then starts; the same player is paused and resumed by onPause and
        // onResume.
        this.playPath = playPath;

        mPlayView.setVideoPath(playPath);
        mPlayView.start();
    }

    @Override
    public boolean onCourseSectionSwitch(long oldId, long newId) {
        // Section switches are reported as not handled and change nothing here.
        return false;
    }

    @OnClick(R.id.v_state)
    void onRetryClick(View view) {
        try {
            FragmentActivity activity = getActivity();
            // Network type decides the flow: -1 calls AppUtil.showWifiAlert; 0 asks for
            // confirmation first, warning that a non-Wi-Fi network uses more data; 1 starts the
            // request at once; any other value shows an "unrecognised network" toast.
            int networkType = Util_deviceKt.getNetworkType(activity);
            if (networkType == -1) {
                AppUtil.showWifiAlert(activity);
            } else if (networkType == 0) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setContentText("当前处于非Wifi网络状态,播放会消耗较多流量,是否继续?")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                startPlayRequest();
                            }
                        })
                        .setConfirmText("继续")
                        .setCancelText("取消");
                sweetAlertDialog.show();
            } else if (networkType == 1) {
                startPlayRequest();
            } else {
                AppUtil.showToast(activity, "未能识别的网络.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    /**
     * Posts to the UI thread so it can be called from any thread, and cancels the previous toast
     * so tips don't queue up.
     */
    private void showToastTips(final String tips) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(getActivity(), tips, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    @OnClick(R.id.btn_full_screen)
    void onFullScreenClick(View view)
    {
        try {
            mListener.onPlayCourseCheck(new Action1<CourseSectionPlay>() {
                @Override
                public void call(CourseSectionPlay play) {
                    // Builds the full-screen player's input from the host's current section,
                    // taking the chat value and the play URL from the check result, then opens the
                    // push/play activity with the default codec setting.
                    CourseSectionPublish publish = CourseBiz.sectionToPublish(mListener.getCurrentSection());
                    publish.ChatST = play.ChatST;
                    publish.PublishUrl = play.Url;
                    IntentUtl.startLivePushPlayActivity(getActivity(), publish, LiveManager.getDefaultCodeEc());
                }
            }, new Action1<String>() {
                @Override
                public void call(String s) {
                    retryView.showRetryContent(s);
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(),e);
        }
    }

    @OnClick(R.id.navBack)
    void onNavBackClick(View view) {
        try {
            // Back closes the whole host activity, not just this fragment.
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }
}
