/*
 * Lets the user trim a video into clips. setData reads the clip list, stored as a JSON array in
 * JuniorEditorActivity.mKnowledgeElementsDB, fills a one-row GridView of clips and selects the
 * first clip. Selecting a clip through UpdataCutView loads its range into the CutVideoView and
 * passes the clip list and time bounds to the VideoPlayerFragment. Drags in the CutVideoView
 * arrive through the OnMoveTime callbacks, which seek the player and write the new start or end
 * time into the selected CutData. The cut button compares the clips' total length with the file's
 * length, then either hands the clips to the player or resets its range, and leaves the screen.
 */
package com.belmerex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmerex.activity.JuniorEditorActivity;
import com.belmerex.adapter.CutVideoAllAdapter;
import com.belmerex.api.MyLog;
import com.belmerex.api.player.tools.ToastHelper;
import com.belmerex.api.thread.BelmerexThreadPoolManager;
import com.belmerex.api.tools.FFmpegTools;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.util.CutData;
import com.belmerex.api.widget.CutVideoView;
import com.belmerex.demo.sewisesdk.R;
import com.belmerex.dialog.BelmerexLoadingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class CutVideoFragment extends Fragment implements CutVideoView.OnMoveTime,View.OnClickListener {
    private static final String TAG = CutVideoFragment.class.getSimpleName();
    private GridView mGridView;
    private VideoPlayerFragment mVideoPlayerFragment;
    public void setmVideoPlayerFragment(VideoPlayerFragment mVideoPlayerFragment) {
        this.mVideoPlayerFragment = mVideoPlayerFragment;
    }


    /**
     * Fired at most once per set, on the first layout pass of the cut view after it is assigned;
     * the listener clears it after calling it.
     */
    private OnFinished onFinished;

    public void setOnFinished(OnFinished onFinished) {
        this.onFinished = onFinished;
    }

    private CutVideoView mCutVideoView;
    private CutVideoAllAdapter mCutVideoAllAdapter;
    /**
     * Clips in display order. The same list goes to the adapter and to the player fragment, so
     * removals and time edits made here reach both.
     */
    private List<CutData> cutDataList = new ArrayList<>();

    /**
     * 视图渲染完毕
     */
    private boolean isOkCutViideoView = false;
    /**
     * Created on the thread that creates the fragment; used to move work from the Timer and
     * thread-pool threads back onto the UI thread.
     */
    private Handler mHandler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cut_video, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mGridView = view.findViewById(R.id.mGridView);
        view.findViewById(R.id.btn_cut).setOnClickListener(this);
        mCutVideoView = view.findViewById(R.id.mCutVideoView);
        mCutVideoView.setOnMoveTime(this);
        // A global layout listener runs on every layout pass; clearing onFinished after the first
        // call limits the callback to one run.
        mCutVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (onFinished != null) {
                    onFinished.onFinished();
                    onFinished = null;
                }
            }
        });
        tv_video_number = view.findViewById(R.id.tv_video_number);
    }

    /**
     * Needs onCreateView to have run, so that mGridView and mCutVideoView exist. With no record,
     * the list stays empty. A JSONException stops parsing but keeps the clips read so far. When no
     * clip is parsed, nothing is laid out.
     */
    public void setData() {
        cutDataList.clear();
        if (JuniorEditorActivity.mKnowledgeElementsDB == null) {
            return;
        }
        try {
            JSONArray jsonArr = new JSONArray(JuniorEditorActivity.mKnowledgeElementsDB.getData());
            for (int i = 0; i < jsonArr.length(); i++) {
                // Each array element is itself a JSON string, and Gson turns it into one CutData.
                String str = jsonArr.getString(i);
                CutData cutData = GsonTools.getInstance().fromJson(str, CutData.class);
                cutDataList.add(cutData);
            }
            MyLog.i(TAG, "裁剪data:" + GsonTools.getInstance().toJson(cutDataList));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyLog.i(TAG, "data:" + cutDataList.size());
        if(cutDataList.size()>0) {
            mCutVideoAllAdapter = new CutVideoAllAdapter(getActivity(), cutDataList, JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath(), new CutVideoAllAdapter.OnAddVideoSelectAdapterStatus() {
                @Override
                public void OnDelete(int pos) {
                    //------------删除视频片段---------
                    if (pos == 0 && cutDataList.size() == 1) {
                        // Deletion is refused when the only remaining clip is at index 0.
                        ToastHelper.showToast(getActivity(), "已经是最后一个片段了");
                        return;
                    } else {
                        // Removing a clip shifts the later indexes down, so the grid is rebuilt
                        // and clip 0 is selected again instead of keeping an old position.
                        cutDataList.remove(pos);
                        updataGridView();
                    }
                }

                @Override
                public void OnClickItem(int pos) {
                    UpdataCutView(cutDataList.get(pos), pos);
                }
            });
            // Sizes the grid to one row: each column is 70 dp wide, and 74 dp per clip leaves room
            // for spacing. For 3 clips at density 2.0 the grid becomes 444 by 140 px, with 140 px
            // columns.
            int nNumCount = cutDataList.size();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density1 = dm.density;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) ((74 * nNumCount) * density1), (int) (70 * dm.density));
            mGridView.setLayoutParams(params);
            mGridView.setColumnWidth((int) (70 * density1));
            mGridView.setHorizontalSpacing(5);
            mGridView.setStretchMode(GridView.NO_STRETCH);
            mGridView.setNumColumns(nNumCount);
            mGridView.setAdapter(mCutVideoAllAdapter);
            // Selecting the first clip also shows the loading dialog and sets up the player.
            UpdataCutView(cutDataList.get(0), 0);
            setTextVideoNumber(nNumCount);
        }

    }

    /**
     * 更新GridView
     */
    private void updataGridView(){
        // Repeats the layout from setData for the current count. The list must not be empty,
        // because clip 0 is selected again.
        int nNumCount = cutDataList.size();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density1 = dm.density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) ((74 * nNumCount) * density1), (int) (70 * dm.density));
        mGridView.setLayoutParams(params);
        mGridView.setColumnWidth((int) (70 * density1));
        mGridView.setHorizontalSpacing(5);
        mGridView.setStretchMode(GridView.NO_STRETCH);
        mGridView.setNumColumns(nNumCount);
        mGridView.setAdapter(mCutVideoAllAdapter);
        UpdataCutView(cutDataList.get(0), 0);
        setTextVideoNumber(nNumCount);
    }

    /**
     * Only seeks the player and marks the edit; the clip's stored times change only in onStartTime
     * and onEndTime.
     */
    @Override
    public void onMoveTime(final long msec) {
        if (mVideoPlayerFragment != null) {
            mVideoPlayerFragment.seek(msec);
            JuniorEditorActivity.isEdit = true;
        }
    }

    /**
     * Seeks to the moved handle and makes that time both the player's start and the selected
     * clip's start.
     */
    @Override
    public void onStartTime(long msec) {
        if (mVideoPlayerFragment != null) {
            mVideoPlayerFragment.seek(msec);
            mVideoPlayerFragment.setStartTime(msec);
            currentCutData.setsTime(msec);
            JuniorEditorActivity.isEdit = true;
        }
    }

    @Override
    public void onEndTime(long msec) {
        if (mVideoPlayerFragment != null) {
            mVideoPlayerFragment.seek(msec);
            mVideoPlayerFragment.setEndTime(msec);
            currentCutData.seteTime(msec);
            JuniorEditorActivity.isEdit = true;
        }
    }

    @Override
    public void viewLoadEnd() {
        // Read by the polling TimerTask on the Timer thread to tell that the cut view has finished
        // loading.
        isOkCutViideoView = true;

    }


    /**
     * The clip last passed to UpdataCutView; the handle callbacks write into it.
     */
    private CutData currentCutData;
    private Timer taskTimer;

    /**
     * Shows a loading dialog, then points the cut view and the player at one clip. id is the
     * clip's index in cutDataList and becomes the adapter's selection.
     */
    private void UpdataCutView(CutData cutData, int id) {
        if(mCutVideoView==null){
            return;
        }
        // Reset so that the poll below waits for this load's viewLoadEnd and not an earlier one.
        isOkCutViideoView = false;
        BelmerexLoadingHelper.showProgress(R.string.belmerex_loading_addr, false, getActivity());

        // poll until the cut view has loaded, then dismiss the progress dialog
        if (taskTimer != null) {
            // Only one poll runs at a time; the timer left from a previous selection is stopped
            // before a new one starts.
            taskTimer.cancel();
            taskTimer = null;
        }
        taskTimer = new Timer();
        // Checks every 1000 ms, starting after 1000 ms. Once the view has loaded, the task stops
        // its timer and dismisses the dialog after 500 ms per clip, for example 2000 ms for 4
        // clips.
        taskTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isOkCutViideoView) {
                    if (taskTimer != null) {
                        taskTimer.cancel();
                        taskTimer = null;
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BelmerexLoadingHelper.dismissProgress();
                        }
                    }, cutDataList.size() * 500);
                }
            }
        }, 1000, 1000);


        // Total length of all clips, used below for the player's end time.
        long duration=0;
        for (CutData data : cutDataList) {
            duration = duration+(data.geteTime()-data.getsTime());
        }

        MyLog.i(TAG,"duration:"+duration);
        long start=0;
        mCutVideoAllAdapter.setSelectId(id);
        currentCutData=cutData;
        long cutDuration=cutData.geteTime()-cutData.getsTime();
        MyLog.i(TAG,"duration:"+cutDuration);
        // Pads the visible range by 10% of the clip's length on each side. A clip from 10000 to
        // 20000 gives 9000 to 21000. A clip from 500 to 5500 pads by 500, so the start is clamped
        // to 0 and the end is 6000.
        double val = cutDuration*0.1;
        long differ= (long)val;
        MyLog.i(TAG,"differ:"+differ);
        start=cutData.getsTime()-differ;
        MyLog.i(TAG,"start:"+start);
        long end=cutData.geteTime()+differ;
        MyLog.i(TAG,"end:"+end);
        // Only the start is clamped; the end is not limited.
        if(start<0){
            start=0;
        }
        mCutVideoView.setTimeLength(start,end);
        mCutVideoView.setStartPosition(cutData.getsTime());
        mCutVideoView.setEndPosition(cutData.geteTime());
        mCutVideoView.setVideoPath((JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath()));
        if (mVideoPlayerFragment != null) {
            mVideoPlayerFragment.setCutDataList(cutDataList,id);
            mVideoPlayerFragment.setStartTime(cutData.getsTime());

            // The player's end is the first clip's start plus the summed lengths. For clips
            // 1000–3000 and 5000–6000 that is 1000 + 3000 = 4000.
            long videoStartDuration=0;
            if(cutDataList.size()>0){
                videoStartDuration=cutDataList.get(0).getsTime();
            }
            mVideoPlayerFragment.setEndTime(duration+videoStartDuration);
        }
    }


    private TextView tv_video_number;

    /**
     * Builds the count label and colors only the digits. For 12 the text is 共12段视频, and the span
     * covers indexes 1 to 3, which are the characters "12".
     */
    private void setTextVideoNumber(int nNumCount) {
        String nNum=""+ nNumCount;
        String videonNum="共"+nNum+"段视频";
        SpannableString spannableString = new SpannableString(videonNum);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_main)),1,nNum.length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (tv_video_number != null) {
            tv_video_number.setText(spannableString);
        }
    }

    /**
     * Both fields are reset at the start of each press; the pool thread writes videoDuration and
     * the UI thread sums durationCut.
     */
    private long durationCut=0;
    private long videoDuration=0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cut:
                BelmerexLoadingHelper.showProgress(R.string.belmerex_loading_addr, false, getActivity());
                // Reading the file's duration through FFmpeg runs off the UI thread; the decision
                // and the navigation return to the UI thread through mHandler.
                BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        durationCut = 0;
                        videoDuration=0;
                        if (mCutVideoAllAdapter != null) {
                            // Puts the adapter and the cut view in the closed state, as onPause
                            // does, before the screen is left.
                            mCutVideoAllAdapter.setClose(true);
                        }
                        mCutVideoView.setClose(true);
                        float fvideoDuration = FFmpegTools.getVideoDuration(JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath());
                            // Scaled by 1000 to compare with the clip times, so 12.5 becomes
                            // 12500.
                            videoDuration=(long) ( fvideoDuration*1000);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BelmerexLoadingHelper.dismissProgress();
                                    for (CutData data : cutDataList) {
                                        durationCut = durationCut + (data.geteTime()-data.getsTime());
                                    }

                                    MyLog.i(TAG,"裁剪的东西videoDuration："+videoDuration);
                                    MyLog.i(TAG,"裁剪的东西durationCut："+durationCut);
                                    // The clips go to addVideoCut only when the file length is
                                    // over 2000 and the clips together are shorter than the file.
                                    // Otherwise the player plays from 0 for the clips' total
                                    // length. For a file of 12500, clips totalling 8000 go to
                                    // addVideoCut, while clips totalling 12500 give a range of 0
                                    // to 12500.
                                    if (videoDuration>2000) {
                                        if (durationCut < videoDuration) {
                                            MyLog.i(TAG,"裁剪的东西--------------");
                                            mVideoPlayerFragment.addVideoCut(null, cutDataList);
                                        } else {
                                            mVideoPlayerFragment.setStartTime(0);
                                            mVideoPlayerFragment.setEndTime(durationCut);
                                        }                                    }else{
                                        mVideoPlayerFragment.setStartTime(0);
                                        mVideoPlayerFragment.setEndTime(durationCut);
                                    }
                                    // Leaves the screen in every branch once the player has been
                                    // updated.
                                    getActivity().onBackPressed();
                                }
                            });
                    }
                });
                break;
        }

    }
    /**
     * Pause sets both views to the closed state; resume reopens them and makes each refresh its
     * content.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mCutVideoAllAdapter != null) {
            mCutVideoAllAdapter.setClose(true);
        }
        if (mCutVideoView != null) {
            mCutVideoView.setClose(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCutVideoAllAdapter != null) {
            mCutVideoAllAdapter.setClose(false);
            mCutVideoAllAdapter.notifyDataSetChanged();
        }
        if (mCutVideoView != null) {
            mCutVideoView.setClose(false);
            mCutVideoView.notifyDataSetChanged();
        }
    }


}
