/*
 * Shows the clip segments of one video as thumbnail buttons, each with a delete button, and a
 * highlight on the selected row. On first inflate getView sizes the row's views in dp, and on
 * every bind it stamps the holder with the current time and queues a RunImageThumbnail on
 * OneThreadPoolManager. The task loads the frame cached for the segment's start time from a folder
 * keyed by the MD5 of the video URL. If that frame is missing, it asks FFmpeg to write it, waits
 * for the callback and reads the file. Results are posted through mHandler and used only if the
 * holder's stamp still matches. setClose(true) makes tasks return at their checkpoints, and clicks
 * go to OnAddVideoSelectAdapterStatus.
 */
package com.belmerex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.belmerex.api.BelmerexEngineImpl;
import com.belmerex.api.thread.OneThreadPoolManager;
import com.belmerex.api.tools.BitmapTools;
import com.belmerex.api.tools.FFmpegTools;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.BelmerexViewTools;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.util.CutData;
import com.belmerex.demo.sewisesdk.R;
import com.belmerex.jni.JNI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CutVideoAllAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context context;
    private OnAddVideoSelectAdapterStatus onAddVideoSelectAdapterStatus;
    private List<CutData> cutDataList = new ArrayList<>();
    private Handler mHandler = new Handler();

    /**
     * The single source video whose frames every segment row shows.
     */
    private String video_url;

    public void setClose(boolean close) {
        isClose = close;
    }

    /**
     * Checked by each thumbnail task before it starts and again after FFmpeg returns; once it is
     * true, tasks end without reading or posting anything.
     */
    private boolean isClose = false;

    /**
     * 当前选中哪个位置
     */
    private int selectId = -1;

    /**
     * All rows are redrawn so that only the row equal to selectId shows head_image_b; the initial
     * -1 matches no position.
     */
    public void setSelectId(int selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    public CutVideoAllAdapter(Context context, List<CutData> cutDataList, String video_url, OnAddVideoSelectAdapterStatus onAddVideoSelectAdapterStatus) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.cutDataList = cutDataList;
        this.onAddVideoSelectAdapterStatus = onAddVideoSelectAdapterStatus;
        this.video_url = video_url;
        isClose = false;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_add_cut, null);
            holder.head_image = (ImageButton) convertView.findViewById(R.id.head_image);
            holder.btn_delete = (ImageButton) convertView.findViewById(R.id.btn_delete);
            holder.head_image_b = (ImageButton) convertView.findViewById(R.id.head_image_b);
            holder.view_layout = (RelativeLayout) convertView.findViewById(R.id.view_layout);
            // dp values become pixels through the screen density, truncated by the cast, so 62 dp
            // at density 1.33 gives 82 px. This sizing runs only when a row is inflated, not when
            // it is reused.
            BelmerexViewTools.changeViewFrameSize(holder.view_layout, (int) (70 * context.getResources().getDisplayMetrics().density),
                    (int) (70 * context.getResources().getDisplayMetrics().density));
            BelmerexViewTools.changeViewFrameSize(holder.head_image, (int) (60 * context.getResources().getDisplayMetrics().density),
                    (int) (60 * context.getResources().getDisplayMetrics().density));
            BelmerexViewTools.changeViewFrameSize(holder.head_image_b, (int) (62 * context.getResources().getDisplayMetrics().density),
                    (int) (62 * context.getResources().getDisplayMetrics().density));
            BelmerexViewTools.changeViewFrameSize(holder.btn_delete, (int) (10 * context.getResources().getDisplayMetrics().density),
                    (int) (10 * context.getResources().getDisplayMetrics().density));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder is stamped with the bind time; a task queued for an earlier bind of this
        // recycled holder keeps its old stamp and drops its result.
        holder.time = System.currentTimeMillis();

        CutData cutData = cutDataList.get(position);
        OneThreadPoolManager.getInstance().execute(new RunImageThumbnail(holder.time, video_url, cutData.getsTime(), holder));

        holder.btn_delete.setOnClickListener(new DeleteOnClick(position));
        holder.head_image.setOnClickListener(new OnClickItem(position));

        if (selectId == position) {
            holder.head_image_b.setVisibility(View.VISIBLE);
        } else {
            holder.head_image_b.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Loads one segment's thumbnail off the main thread. time is the segment start passed to the
     * constructor, and viewTime is the holder stamp taken at bind.
     */
    private class RunImageThumbnail implements Runnable {

        private ViewHolder mViewHolder;
        private long time;
        private String Path;
        /**
         * Shared between the FFmpeg callback and the waiting loop below, so the loop sees the
         * callback's write.
         */
        private volatile boolean isThumbnailing;

        private long viewTime;

        public RunImageThumbnail(long vTime, String mPath, long mTime, ViewHolder mViewHolder) {
            this.mViewHolder = mViewHolder;
            time = mTime;
            Path = mPath;

            viewTime = vTime;
        }

        @Override
        public void run() {
            if (isClose) return;

            // Frames of one video share a folder named by the MD5 of the URL's bytes, and each
            // frame file is named by the start time, for example .../Thumbnail/<md5>/15000.
            String thumbnaildirpath = FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + "/Thumbnail/" + FileTools.getMD5(Path.getBytes());
            final String thumbnailpath = thumbnaildirpath + "/" + time;
            final File fthumdirpath = new File(thumbnaildirpath);
            if (!fthumdirpath.exists()) {
                fthumdirpath.mkdirs();
            }

            File file = new File(thumbnailpath);
            // When the file exists, the task returns here even if decoding fails, and FFmpeg is
            // not run again.
            if (file.exists()) {
                final Bitmap bitmap = BitmapTools.getLocalBitmap(file);
                if (bitmap != null && !bitmap.isRecycled()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bitmap is applied only if the holder has not been rebound since
                            // this task was queued.
                            if (viewTime == mViewHolder.time) {
                                mViewHolder.head_image.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
                return;
            }

            // The flag is raised before the call, so a callback that fires right away clears it
            // and cannot be overwritten afterwards.
            isThumbnailing = true;
            // time / 1000 is formatted as the seek point, so a start of 15500 asks FFmpeg for
            // second 15.
            FFmpegTools.getThumbnailVideo(Path, TimeTools.SecondToString0(time / 1000), thumbnailpath, new JNI.OnExecListener() {
                @Override
                public void onExecuted(int errCode) {
                    isThumbnailing = false;
                }
            });

            // Polls every 50 ms until onExecuted clears the flag, which holds this pool thread for
            // the whole extraction. errCode is not read; whether the file exists afterwards
            // decides the outcome.
            while (isThumbnailing) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Checked again because closing may have happened during the wait; after that nothing
            // is read or posted.
            if (isClose) return;
            file = new File(thumbnailpath);
            if (file.exists()) {
                final Bitmap bitmap = BitmapTools.getLocalBitmap(file);
                if (bitmap != null && !bitmap.isRecycled()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (viewTime == mViewHolder.time) {
                                mViewHolder.head_image.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Forwards the captured index to OnDelete when a callback is set.
     */
    private class DeleteOnClick implements View.OnClickListener {
        int i = 0;

        public DeleteOnClick(int i) {
            this.i = i;
        }

        @Override
        public void onClick(View v) {
            if (onAddVideoSelectAdapterStatus != null) {
                onAddVideoSelectAdapterStatus.OnDelete(i);
            }
        }
    }

    /**
     * Forwards the captured index to OnClickItem when a callback is set; it is the caller that
     * changes the highlight, through setSelectId.
     */
    private class OnClickItem implements View.OnClickListener {
        int i = 0;

        public OnClickItem(int i) {
            this.i = i;
        }

        @Override
        public void onClick(View v) {
            if (onAddVideoSelectAdapterStatus != null) {
                onAddVideoSelectAdapterStatus.OnClickItem(i);
            }
        }
    }

    public static class ViewHolder {
        ImageButton head_image;
        ImageButton head_image_b;
        ImageButton btn_delete;
        RelativeLayout view_layout;
        /**
         * Bind-time stamp compared against each task's viewTime to reject stale results.
         */
        long time;
    }

    public interface OnAddVideoSelectAdapterStatus {
        void OnDelete(int select);

        void OnClickItem(int i);
    }


    public interface OnClickListenerItem {
        void ClickListenerIte(int select);
    }


}
