/*
 * Lists the cut segments of one video, each with a label, its duration, a thumbnail taken at its
 * start time, and a marker on the selected segment. Every bind queues a RunImageThumbnail task on
 * the OneThreadPoolManager pool. That task reuses a cached frame file or asks FFmpegTools to
 * extract one, waits for the file, and posts the bitmap back through a Handler. Each holder
 * carries a time stamp, so a task sets its image only if the holder still holds the stamp the task
 * was given. setClose stops tasks before further work.
 */
package com.belmerex.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmerex.api.thread.OneThreadPoolManager;
import com.belmerex.api.tools.BitmapTools;
import com.belmerex.api.tools.FFmpegTools;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.util.CutData;
import com.belmerex.demo.sewisesdk.R;
import com.belmerex.jni.JNI;

import java.io.File;
import java.util.List;

public class VideoSortAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater mLayoutInflater;
    private List<CutData> cutDataList;
    private int selcetSeq = -1;
    private String videoPath;
    /**
     * Bound to the looper of the thread that constructs the adapter, which is where image updates
     * are posted, so construct it on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Each task checks this before it starts and again after its extraction wait. A running
     * extraction is not interrupted.
     */
    private boolean isClose = false;

    public VideoSortAdapter(Activity context, String videoPath, List<CutData> cutDataList) {
        this.context = context;
        this.videoPath = videoPath;
        this.cutDataList = cutDataList;
        mLayoutInflater = LayoutInflater.from(context);
        isClose = false;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    /**
     * Compared with CutData.getSeq, not with the list position.
     */
    public void setSelcetSeq(int selcetSeq) {
        this.selcetSeq = selcetSeq;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cutDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return cutDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_sort_video, null);
            viewHolder.gallery_item_image = (ImageView) convertView.findViewById(R.id.gallery_item_image);
            viewHolder.gallery_item_text = (TextView) convertView.findViewById(R.id.gallery_item_text);
            viewHolder.gallery_item_back = (ImageView) convertView.findViewById(R.id.gallery_item_back);
            viewHolder.circle = (ImageView) convertView.findViewById(R.id.circle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A task from an earlier bind of this holder keeps the old stamp and leaves the image
        // alone if the stamps differ.
        viewHolder.time = TimeTools.getSystemTime();

        CutData cutData = cutDataList.get(position);
        // A task is queued on every bind, including rebinds of rows already shown. The cached
        // frame file keeps repeats from extracting again.
        OneThreadPoolManager.getInstance().execute(new RunImageThumbnail(viewHolder.time, videoPath, cutData.getsTime(), viewHolder));
        // Shows the one-based sequence number and the length eTime - sTime. For example, seq 0
        // running from 2000 to 5500 shows number 1 and a length of 3500, formatted by
        // SecondToStringMilli.
        viewHolder.gallery_item_text.setText("片段" + (cutData.getSeq() + 1) + " " + TimeTools.SecondToStringMilli(cutData.geteTime() - cutData.getsTime()));
        if (selcetSeq == cutData.getSeq()) {
            viewHolder.gallery_item_back.setVisibility(View.VISIBLE);
        } else {
            viewHolder.gallery_item_back.setVisibility(View.GONE);
        }
        // The last row hides its connector circle.
        if (position == cutDataList.size() - 1) {
            viewHolder.circle.setVisibility(View.GONE);
        } else {
            viewHolder.circle.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static public class ViewHolder {
        ImageView gallery_item_image;
        TextView gallery_item_text;
        ImageView gallery_item_back;
        ImageView circle;
        long time;
    }

    private class RunImageThumbnail implements Runnable {
        private ViewHolder mViewHolder;
        private long time;
        private long viewTime;
        private String path;
        /**
         * volatile because the FFmpeg callback may clear it on another thread while run() polls
         * it.
         */
        private volatile boolean isThumbnailing;

        public RunImageThumbnail(long viewTime, String path, long time, ViewHolder viewHolder) {
            this.mViewHolder = viewHolder;
            this.time = time;
            this.path = path;
            this.viewTime = viewTime;
        }

        @Override
        public void run() {
            if (isClose) {
                return;
            }
            // The cache folder sits beside the video, with the extension replaced: /s/clip.mp4
            // gives /s/clipThumbnail, and time 5000 gives the file /s/clipThumbnail/5000. The path
            // must contain a dot, since otherwise substring(0, -1) throws.
            String tempFileCache = path.substring(0, path.lastIndexOf(".")) + "Thumbnail";
            File dir = new File(tempFileCache);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String poster = tempFileCache + "/" + time;
            final File file = new File(poster);
            if (file.exists()) {
                final Bitmap bitmap = BitmapTools.getLocalBitmap(file);
                if (bitmap != null && !bitmap.isRecycled()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (viewTime == mViewHolder.time) {
                                mViewHolder.gallery_item_image.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
                return;
            } else {
                // Set before the call, so a callback that fires at once still clears the flag
                // before the loop reads it.
                isThumbnailing = true;
                // time is divided by 1000 before formatting, so 5000 requests the frame at second
                // 5.
                FFmpegTools.getThumbnailVideo(path, TimeTools.SecondToString0(time / 1000), poster, new JNI.OnExecListener() {
                    @Override
                    public void onExecuted(int ret) {
                        isThumbnailing = false;
                    }
                });
                // Blocks this pool thread, polling every 50 ms, until the callback reports that
                // extraction is done. The return code is not read; success is judged by whether
                // the file exists.
                while (isThumbnailing) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Checked again because setClose may have been called during the wait.
                if (isClose) {
                    return;
                }
                final File file1 = new File(poster);
                if (file1.exists()) {
                    final Bitmap bitmap = BitmapTools.getLocalBitmap(file1);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (viewTime == mViewHolder.time) {
                                    mViewHolder.gallery_item_image.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
