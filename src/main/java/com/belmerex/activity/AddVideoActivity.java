/*
 * Lists local videos from the media store and lets the user build a selection of them in the
 * shared static BelmerexConstant.videoUtilsSelect. onCreate clears that list, then a pool thread
 * scans the store and posts growing snapshots to the list adapter on the main thread. A tapped row
 * is checked by JNI.filecheck on a pool thread and, if accepted, appended to the selection, which
 * the horizontal grid shows. Deleting from the grid removes the entry by position and resizes the
 * grid. The next button returns the selection with result code 110, and refuses while it is empty.
 */
package com.belmerex.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belmerex.adapter.AddVideoAllAdapter;
import com.belmerex.adapter.AddVideoSelectAdapter;
import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexConstant;
import com.belmerex.api.model.VideoUtil;
import com.belmerex.api.player.tools.ToastHelper;
import com.belmerex.api.thread.BelmerexThreadPoolManager;
import com.belmerex.demo.sewisesdk.R;
import com.belmerex.dialog.BelmerexLoadingHelper;
import com.belmerex.jni.JNI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for picking local videos: lists every mp4/ts file from the media store and collects
 * chosen ones in the shared BelmerexConstant.videoUtilsSelect, returned to the caller with result
 * code 110.
 */
public class AddVideoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final static String TAG = AddVideoActivity.class.getSimpleName();
    private ListView mListView;
    private GridView mGridView;

    private AddVideoAllAdapter mAddVideoAllAdapter;
    private AddVideoSelectAdapter mAddVideoSelectAdapter;

    /**
     * The latest snapshot posted from the scan; row positions in onItemClick index into it, so it
     * must match what the list adapter shows.
     */
    private List<VideoUtil> videoUtils = new ArrayList<VideoUtil>();
    private Resources mResources;


    private HorizontalScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_video);
        mResources = getResources();
        initView();
        // The media query runs on a pool thread; setGridView is posted afterwards, so it lands in
        // the main-thread queue behind every snapshot the scan posted.
        BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                getVideFile();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setGridView();
                    }
                });

            }
        });

    }


    /**
     * Created when the activity is constructed, which happens on the main thread, so every post
     * from pool threads runs there; it is set before onCreate runs even though it is declared
     * below it.
     */
    private Handler mHandler = new Handler();


    private void initView() {
        // The selection is static and would otherwise keep entries from an earlier visit to this
        // screen.
        BelmerexConstant.videoUtilsSelect.clear();
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        mAddVideoAllAdapter = new AddVideoAllAdapter(this);

        mListView = (ListView) findViewById(R.id.mListView);
        mListView.setAdapter(mAddVideoAllAdapter);
        mListView.setOnItemClickListener(this);

        mGridView = (GridView) findViewById(R.id.mGridView);
        // The grid adapter gets the shared list itself, so removing by position here changes
        // exactly what it displays.
        mAddVideoSelectAdapter = new AddVideoSelectAdapter(this, BelmerexConstant.videoUtilsSelect, new AddVideoSelectAdapter.OnAddVideoSelectAdapterStatus() {
            @Override
            public void OnDelete(int position) {
                BelmerexConstant.videoUtilsSelect.remove(position);
                setGridView();
            }
        });
        mGridView.setAdapter(mAddVideoSelectAdapter);

        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
    }


    /**
     * Sizes the grid to one 90 dp column per selected video plus 4 dp each, so the enclosing
     * scroll view can scroll it sideways. Example: 3 selections on a density 2.0 screen give 3 ×
     * 94 = 282 dp, so 564 px wide and 180 px tall, with 180 px columns.
     */
    private void setGridView() {
        if (mGridView == null) return;

        int size = BelmerexConstant.videoUtilsSelect.size();

        int gridviewWidth = size * (90 + 4);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidthInt = (int) (gridviewWidth * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidthInt, (int) (90 * density));
        mGridView.setLayoutParams(params);
        mGridView.setColumnWidth((int) (90 * density));
        // This spacing is in pixels, unlike the density-scaled sizes above.
        mGridView.setHorizontalSpacing(10);
        mGridView.setStretchMode(GridView.NO_STRETCH);
        mGridView.setNumColumns(size);
        mAddVideoSelectAdapter.notifyDataSetChanged();
    }


    private void getVideFile() {
        Cursor cursor = this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.TITLE);

        if (cursor == null) {
            return;
        }
        List<VideoUtil> found = new ArrayList<VideoUtil>();
        while (cursor.moveToNext()) {
            String VideoUrl = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            long time = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
            long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
            String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
            MyLog.i(TAG, "VideoUrl:" + VideoUrl);
            MyLog.i(TAG, "time:" + time);
            MyLog.i(TAG, "duration:" + duration);
            MyLog.i(TAG, "title:" + title);

            // Only rows whose path contains "mp4" or "ts" anywhere in it are kept; the others are
            // only logged.
            if (VideoUrl.contains("mp4") || VideoUrl.contains("ts")) {
                VideoUtil mVideoUtil = new VideoUtil();
                mVideoUtil.setPath(VideoUrl);
                mVideoUtil.setTime(time);
                mVideoUtil.setDuration(duration);
                mVideoUtil.setTitle(title);
                found.add(mVideoUtil);
            }

            MyLog.i(TAG, "videoUtils.size():" + found.size());
            // A post is made once per cursor row, so the adapter gets a fresh copy of the growing
            // list over and over while the scan runs.
            final List<VideoUtil> snapshot = new ArrayList<VideoUtil>(found);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    videoUtils = snapshot;
                    if (mAddVideoAllAdapter != null) {
                        mAddVideoAllAdapter.setVideoUtilList(videoUtils);
                    }
                }
            });
        }
        cursor.close();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_next) {
            // With nothing chosen the screen stays open and only shows a toast.
            if (BelmerexConstant.videoUtilsSelect.size() <= 0) {
                ToastHelper.showToast(this, "请选择视频");
                return;
            }
            Intent intent = new Intent();
            // The shared list itself goes into the extra, cast to Serializable.
            intent.putExtra("list", (Serializable) BelmerexConstant.videoUtilsSelect);
            setResult(110, intent);
            finish();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the last snapshot the scan posted, which is the list the adapter
        // was given.
        VideoUtil mVideoUtil = videoUtils.get(position);
        filecheck(mVideoUtil);
    }


    /**
     * Shows a loading indicator, runs the native check on a pool thread and finishes on the main
     * thread. No duplicate check is made, so tapping the same video twice can add it twice.
     */
    private void filecheck(final VideoUtil mVideoUtil) {
        BelmerexLoadingHelper.showProgress(R.string.belmerex_loading_addr, false, this);
        BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int ret = JNI.filecheck(mVideoUtil.getPath());
                MyLog.i("aaa", "ret:" + ret);
                MyLog.i("aaa", "path:" + mVideoUtil.getPath());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a check result from 1 through 60 inclusive adds the video; 0,
                        // negative values and values above 60 show the rejection toast.
                        if (ret > 0 && ret <= 60) {
                            BelmerexConstant.videoUtilsSelect.add(mVideoUtil);
                            setGridView();
                            // The scroll to the right end is delayed 200 ms so it runs after the
                            // grid has been resized, bringing the new entry into view.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MyLog.i(TAG, "有刷");
                                    scrollView.fullScroll(View.FOCUS_RIGHT);
                                }
                            }, 200);
                        } else {
                            ToastHelper.showToast(AddVideoActivity.this, "该视频不符合要求");
                        }
                        // Reached on both branches, so the indicator is dismissed whether the
                        // video was accepted or rejected.
                        BelmerexLoadingHelper.dismissProgress();
                    }
                });
            }
        });
    }


}
