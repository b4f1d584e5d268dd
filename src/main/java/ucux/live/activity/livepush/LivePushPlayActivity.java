/*
 * Plays a live stream for a published course section and lays a chat and menu controller over the
 * video. onCreate reads the publish record and codec from the intent, builds the controller, sets
 * up the video view with its listeners and starts playback from the record's publish URL. One
 * Handler carries two delayed jobs: a bounded reconnect after player errors, and a viewer-count
 * poll whose period comes from each server reply. Playback follows the activity lifecycle through
 * pause, start and stopPlayback, and onDestroy cancels both jobs. The controller calls back into
 * the activity for closing, orientation toggling and its middle menu buttons.
 */
package ucux.live.activity.livepush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.livepush.view.ILiveController;
import ucux.live.activity.livepush.view.LiveController;
import ucux.live.api.LiveApi;
import ucux.live.bean.temp.CourseSectionPlayCnt;
import ucux.live.bean.temp.CourseSectionPublish;
import ucux.live.biz.LiveBiz;
import ucux.live.manager.LiveManager;
import ucux.share.base.MediaStateView;

public class LivePushPlayActivity extends AppCompatActivity implements ILiveController {

    static final String TAG = "LivePushPlayActivity";

    /**
     * The extra keys here must match the ones onCreate reads; the codec falls back to 0 there when
     * the extra is absent.
     */
    public static Intent newIntent(Context context, CourseSectionPublish publish,
                                   int codec) {
        Intent intent = new Intent(context, LivePushPlayActivity.class);
        intent.putExtra("extra_data", publish);
        intent.putExtra("mediaCodec", codec);

        return intent;
    }

    @BindView(R.id.grp_content_root)
    RelativeLayout mRootView;
    @BindView(R.id.pl_video_view)
    PLVideoTextureView mPlayView;
    @BindView(R.id.grp_loading)
    LinearLayout grpLoadingView;
    @BindView(R.id.v_state)
    MediaStateView mLiveStateView;

    CourseSectionPublish mPublish;
    int mCodec;
    String mPlayPath;

    LiveController mLiveController;
    /**
     * Lets the anonymous listeners below reach the activity, since inside them this refers to the
     * listener.
     */
    Activity mActivity = this;

    /**
     * Counts automatic reconnects after consecutive errors; it goes back to 0 only when the error
     * message is finally shown.
     */
    private int mErrorRetryCnt = 0;
    private int MAX_RETRY_CNT = 2;
    /**
     * Base delay in ms, multiplied by the retry count, so the first reconnect is immediate and the
     * second waits 100 ms.
     */
    private int mDelayTime = 100;
    /**
     * Created on the UI thread, so both the retry and the count-poll runnables run there and may
     * touch views.
     */
    private Handler mHandler = new Handler();

    /**
     * The state view's retry button restarts playback from the same path and hides the state view
     * first.
     */
    private View.OnClickListener retryClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        start();
                    } catch (Exception ex) {
                        AppUtil.showExceptionMsg(mActivity, ex);
                    }
                }
            };

    /**
     * Shared by both middle menu buttons and dispatched by view id; any failure becomes a toast
     * instead of a crash.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int id = v.getId();
                if (id == R.id.mc_live_msg) {
                    mLiveController.onMsgButtonClick();
                } else if (id == R.id.mc_live_flower) {
                    mLiveController.sendDmMessage("🌹");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtil.showToast(v.getContext(), ex);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.activity_live_push_play);
            ButterKnife.bind(this);

            // A missing publish extra leaves mPublish null, and the code below then throws; the
            // catch reports this through onActivityLoadError.
            mPublish = (CourseSectionPublish) getIntent().getSerializableExtra("extra_data");
            mCodec = getIntent().getIntExtra("mediaCodec", 0);

            // initViews must run first because it creates mLiveController, which the next line
            // uses.
            initViews();
            mLiveController.initDmManager(mPublish.ChatRoomID, mPublish.ChatST);

            // The first viewer-count poll fires after 100 ms; later polls are scheduled from each
            // reply.
            updatePlayCnt(100L);

            EventCenter.registerEventBus(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this, ex);
        }
    }

    /**
     * Builds the controller overlay before wiring the player, then starts playback once the path
     * is set.
     */
    private void initViews() {
        initMenus();

        //播放状态
        mLiveStateView.setRetryClickListener(retryClickListener);

        //加载中
        mPlayView.setBufferingIndicator(grpLoadingView);

        AVOptions options = LiveManager.createAVOptions(
                1,
                mCodec,
                true);
        mPlayView.setAVOptions(options);
        mPlayView.setOnCompletionListener(mOnCompletionListener);
        mPlayView.setOnErrorListener(mOnErrorListener);
        mPlayView.setOnInfoListener(mInfoListener);

        // start reads mPlayPath, so it has to be assigned before the call below.
        mPlayPath = mPublish.PublishUrl;

        start();
    }

    private void start() {
        mLiveStateView.hide();
        mPlayView.setVideoPath(mPlayPath);
        mPlayView.start();
    }

    /**
     * Unlike start, shows a connecting message; the info listener hides it again once rendering
     * begins.
     */
    private void retry() {
        mLiveStateView.showLoadingContent("连接中...");
        mPlayView.setVideoPath(mPlayPath);
        mPlayView.start();
    }

    private void initMenus() {
        mLiveController = new LiveController(this, this);
        mLiveController.btnRightMenu.setImageResource(R.drawable.ic_live_menu_screen);

        mRootView.addView(mLiveController.mRootView);
    }

    @Override
    public void onCloseButtonClick() {
        finish();
    }

    @Override
    public void onRightButtonClick(View v) {
        // Toggles between landscape and portrait; any requested orientation other than landscape,
        // including the unspecified default, switches to landscape.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the controller handles the tap on empty space, the event is consumed; otherwise
        // normal touch handling decides.
        boolean b = mLiveController.onSpaceClick();
        if (!b)
            return super.onTouchEvent(event);
        return b;
    }

    @Override
    public List<ImageButton> getMidControllerMenus() {
        // Returns the message button first and the flower button second, both wired to
        // menuClickListener.
        List<ImageButton> menuList = new ArrayList<>(2);

        ImageButton btnMsg = LiveController.createControllerMenu(this,
                R.id.mc_live_msg, R.drawable.ic_live_menu_msg);
        btnMsg.setOnClickListener(menuClickListener);

        ImageButton btnFlower = LiveController.createControllerMenu(this,
                R.id.mc_live_flower, R.drawable.ic_live_menu_flower);
        btnFlower.setOnClickListener(menuClickListener);

        menuList.add(btnMsg);
        menuList.add(btnFlower);

        return menuList;
    }


    @Override
    protected void onPause() {
        super.onPause();
        mPlayView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one right after onCreate has already started
        // playback.
        mPlayView.start();
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Removes both the pending reconnect and the next count poll, so neither runs against
            // a stopped player or a finished activity.
            mHandler.removeCallbacksAndMessages(null);
            mPlayView.stopPlayback();
            mLiveController.exitDm();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this, ex);
        }

        // Kept in its own try so the event bus registration is released even if the teardown above
        // throws.
        try {
            EventCenter.unregisterEventBus(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private PLOnInfoListener mInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            try {
                // video or audio rendering has started
                if(what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START ||
                        what == 10002){
                    mLiveStateView.hide();
                }
                // Every info event is logged, whether or not it hides the state view.
                String msg = String.format("what=%d  extra=%d", what, extra);
                Log.d("直播播放", msg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            // With MAX_RETRY_CNT 2, the first error reconnects at once (0 × 100 ms) and the second
            // after 100 ms. The third shows the retry view with the message for errorCode and
            // resets the count, so a manual retry gets two more automatic attempts.
            if (mErrorRetryCnt < MAX_RETRY_CNT) {
                // Removing any pending reconnect first keeps at most one queued.
                mHandler.removeCallbacks(mRetryRunnable);
                mHandler.postDelayed(mRetryRunnable, mErrorRetryCnt * mDelayTime);
                mErrorRetryCnt++;
                return false;
            }

            mErrorRetryCnt = 0;

            String errorMsg = LiveBiz.INSTANCE.getLivePlayErrorMsg(errorCode);
            mLiveStateView.showRetryContent(errorMsg);
            return true;
        }
    };

    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            AppUtil.showToast(mActivity, "播放结束。");
            finish();
        }
    };

    private Runnable mRetryRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                retry();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Polls the section's viewer count and reschedules itself only on a non-null reply; an error
     * shows a failure text and ends polling, and so does a null reply.
     */
    private Runnable mPlayCntRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                LiveApi.getSectionPlayCntAsync(mPublish.SectionID)
                        .compose(new ApiScheduler<>())
                        .subscribe(new Subscriber<CourseSectionPlayCnt>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                try {
                                    e.printStackTrace();
                                    mLiveController.setPlayCntText("人数加载失败。");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onNext(CourseSectionPlayCnt playCnt) {
                                if (playCnt != null) {
                                    mLiveController.setPlayCntText(playCnt.getLiveCntInfo());
                                    // Interval is in seconds. For example, Interval 30 gives a
                                    // next poll after 30000 ms.
                                    updatePlayCnt(playCnt.Interval * 1000);
                                }
                            }
                        });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Cancelling first means at most one poll is pending, so repeated calls replace the schedule
     * instead of stacking it.
     */
    private void updatePlayCnt(long delay) {
        mHandler.removeCallbacks(mPlayCntRunnable);
        mHandler.postDelayed(mPlayCntRunnable, delay);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
