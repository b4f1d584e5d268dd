/*
 * Runs the top play-back area of a course detail screen. It starts by showing a cover image, swaps
 * to the player group when playback begins, and returns to the cover, rewound and paused, when
 * playback completes. The host activity must implement `ICourseDetailActivityListener`, which
 * supplies the course, the current section and `onPlayCourseCheck`. That call resolves either a
 * `CourseSectionPlay` with a URL or an error message. The play button checks the network type
 * first and asks for confirmation off Wi-Fi. The full-screen button hands the current position to
 * `MediaPlayActivity`, and the returned position is applied in `onActivityResult`.
 */
package ucux.live.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pili.pldroid.player.IMediaController;

import halo.common.android.util.Util_deviceKt;

import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.MediaPlayActivity;
import ucux.live.activity.base.BaseMediaPlayerFragment;
import ucux.live.activity.livepush.view.PlayBackMediaController;
import ucux.live.bean.CourseSection;
import ucux.live.bean.CourseSectionPlay;
import ucux.live.share.base.PlayViewGroupTouchListener;
import ucux.share.base.MediaStateView;

public class CourseDetailTopBackPlayFragment extends BaseMediaPlayerFragment implements ICourseSectionSwitchListener{

    public static CourseDetailTopBackPlayFragment newInstance() {
        return new CourseDetailTopBackPlayFragment();
    }

    public CourseDetailTopBackPlayFragment() {
        // Required empty public constructor
    }

    /**
     * This code ties the full-screen launch to its handling in `onActivityResult`.
     */
    static final int REQUEST_CODE_FULL_SCREEN = 100;

    PlayBackMediaController mMediaController;
    /**
     * Set in `onAttach` and cleared in `onDetach`. Every path that uses it assumes the fragment is
     * attached.
     */
    protected ICourseDetailActivityListener mListener;

    @BindView(R.id.grp_cover_root)
    FrameLayout grpCover;
    @BindView(R.id.iv_course_cover)
    ImageView ivCover;
    @BindView(R.id.btn_play_now)
    ImageButton btnPlayCover;
    @BindView(R.id.navTitle)
    TextView tvTitle;
    @BindView(R.id.mc_play_grp)
    ViewGroup mPlayViewGroup;
    @BindView(R.id.v_state)
    MediaStateView retryView;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // A host that does not implement the interface makes attaching fail immediately, so later
        // calls through `mListener` never hit a null.
        if (context instanceof ICourseDetailActivityListener){
            mListener = (ICourseDetailActivityListener) context;
        }else {
            throw new RuntimeException("CourseDetailActivity must implement ICourseDetailActivityListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_detail_play_back,container,false);
    }

    @Override
    protected void initViews(){

        // The initial state shows the cover, and `beginPlay` swaps it for the player.
        grpCover.setVisibility(View.VISIBLE);
        mGrpPlay.setVisibility(View.GONE);

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        int showHeight;
        // The height follows the screen ratio, checked exactly with integer cross-multiplication.
        // For example, a 1080x1440 screen gives 1440*3 == 1080*4, so the height is 1080/4*3 = 810.
        // A 1080x1920 screen matches 16:9 and gives 1080/16*9 = 607.5, truncated to 607. Any other
        // ratio falls back to width times 3/4.
        if(screenHeight*3==screenWidth*4){
            showHeight = (int) (((float)screenWidth/4)*3);
        }else if(screenHeight*9==screenWidth*16){
            showHeight = (int) (((float)screenWidth/16)*9);
        }else {
            showHeight = (int) (((float)screenWidth/4)*3);
        }
        mPlayView.setDisplayAspectRatio(1);

        // The cover group, player group and cover image all get the same size, so the swap between
        // cover and player keeps the layout height. The casts require these views to sit in a
        // `FrameLayout`.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) grpCover.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = showHeight;
        grpCover.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mGrpPlay.getLayoutParams();
        layoutParams1.width = screenWidth;
        layoutParams1.height = showHeight;
        mGrpPlay.setLayoutParams(layoutParams1);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
        layoutParams2.width = screenWidth;
        layoutParams2.height = showHeight;
        ivCover.setLayoutParams(layoutParams2);

        // This uses `mListener`, so it relies on `onAttach` having run before `initViews`.
        ImageLoader.load(mListener.getCourse().Pic,ivCover,R.drawable.ph_img_loading);

        initPlayView();
        // The touch listener gets the `mMediaController` that `createMediaController` stores.
        mPlayViewGroup.setOnTouchListener(new PlayViewGroupTouchListener(mPlayView,mMediaController));
    }

    @Override
    protected IMediaController createMediaController(){
        // The controller is kept in a field so the touch listener and the show and hide callbacks
        // can refer to it.
        mMediaController = new PlayBackMediaController(getActivity(),false,false);
        mMediaController.setScreenButtonImageResource(R.drawable.ic_mc_full_screen);
        mMediaController.setOnScreenButtonClickListener(mFullScreenClickListener);
        mMediaController.setOnShownListener(onShownListener);
        mMediaController.setOnHiddenListener(onHiddenListener);
        return mMediaController;
    }

    /**
     * The title bar is visible only while the media controls are shown. Errors here are printed
     * and swallowed.
     */
    private PlayBackMediaController.OnShownListener onShownListener = new PlayBackMediaController.OnShownListener() {
        @Override
        public void onShown() {
            try {
                tvTitle.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private PlayBackMediaController.OnHiddenListener onHiddenListener = new PlayBackMediaController.OnHiddenListener() {
        @Override
        public void onHidden() {
            try {
                tvTitle.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private View.OnClickListener mFullScreenClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            try {
                // The current play URL, the section title and the position go to the full-screen
                // player, so it continues from the same point.
                CourseSection section = mListener.getCurrentSection();
                Intent intent = MediaPlayActivity.newIntent(getActivity(),playPath,
                        section.Title,mPlayView.getCurrentPosition());
                startActivityForResult(intent, REQUEST_CODE_FULL_SCREEN);

            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(getActivity(),e);
            }
        }
    };

    @Override
    public boolean onCourseSectionSwitch(long oldSectionId, long newSectionId) {
        startPlayRequest();
        return true;
    }

    /**
     * The retry view is hidden before the request. On success the title is updated and playback
     * starts at position 0. On failure the message appears in the retry view.
     */
    void startPlayRequest(){
        retryView.setVisibility(View.GONE);
        mListener.onPlayCourseCheck(new Action1<CourseSectionPlay>() {
            @Override
            public void call(CourseSectionPlay courseSectionPlay) {
                tvTitle.setText(mListener.getCurrentSection().Title);
                beginPlay(courseSectionPlay.Url,0);
            }
        }, new Action1<String>() {
            @Override
            public void call(String s) {
                retryView.showRetryContent(s);
            }
        });
    }

    void beginPlay(String url, long position){
        // The cover is hidden and the player shown before `startPlay`, so the player surface is
        // visible when playback begins.
        grpCover.setVisibility(View.GONE);
        mGrpPlay.setVisibility(View.VISIBLE);
        startPlay(url,position);
    }

    void endPlay(){
        grpCover.setVisibility(View.VISIBLE);
        mGrpPlay.setVisibility(View.GONE);
        // Rewinding to 0 before pausing leaves the player at the start while the cover is shown
        // again.
        mPlayView.seekTo(0);
        mPlayView.pause();
    }

    @OnClick(R.id.btn_play_now)
    void onPlayButtonClick(View v){
        try {
            final FragmentActivity activity = getActivity();
            // -1 shows the Wi-Fi alert. 0 asks for confirmation with a warning about data use off
            // Wi-Fi. 1 starts at once. Any other value shows a toast and does not play.
            int netState = Util_deviceKt.getNetworkType(activity);
            if (netState==-1){
                AppUtil.showWifiAlert(activity);
            }else if (netState==0){
                SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                dialog.setContentText("当前处于非Wifi网络状态,播放会消耗较多流量,是否继续?")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The dialog is dismissed before the request starts, and
                                // cancelling starts nothing.
                                sweetAlertDialog.dismiss();
                                startPlayRequest();
                            }
                        })
                        .setConfirmText("继续")
                        .setCancelText("取消");
                dialog.show();
            }else if(netState==1){
                startPlayRequest();
            }else {
                AppUtil.showToast(activity,"未能识别的网络.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(),e);
        }
    }

    @Override
    protected void onPLMediaPlayerError(final int code, String msg){
        // Player errors reuse the retry view, and clicking it goes back through the network check.
        retryView.showRetryContent(msg);
    }

    @OnClick(R.id.v_state)
    void onRetryClick(View v){
        try {
            // A retry takes the same path as the play button, including the network check and
            // confirmation.
            onPlayButtonClick(v);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(),e);
        }
    }

    @Override
    protected void onPlayCompleted(){
        try {
            endPlay();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(),e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed full-screen session leaves the position unchanged.
        if(resultCode != Activity.RESULT_OK){
            return;
        }

        switch (requestCode){
            case REQUEST_CODE_FULL_SCREEN:{
                try {
                    // If the result has no position extra, the current position is used, so the
                    // seek does not move playback.
                    long current = data.getLongExtra("extra_data",mPlayView.getCurrentPosition());
                    mPlayView.seekTo(current);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtil.showExceptionMsg(getActivity(),e);
                }
                break;
            }
        }
    }

    @OnClick(R.id.navBack)
    void onNavBackClick(View v){
        try {
            // Back from the top bar closes the whole host activity, not just this fragment.
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(),e);
        }
    }
}
