/*
 * Lists local videos as rows showing title, date, duration and a thumbnail. setVideoUtilList
 * copies the given items into the adapter's own list and refreshes, and getView binds the text on
 * the calling thread, then hands thumbnail loading to BelmerexThreadPoolManager. The background
 * task first looks for a cached image named after the video file, without its extension, in the
 * app storage's video folder. If there is none, it extracts a frame from the video and saves it
 * there. Each result is posted back through mHandler and applied only if the image view's tag
 * still holds the same VideoUtil, because a recycled row may show another item by then.
 */
package com.belmerex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmerex.api.model.VideoUtil;
import com.belmerex.api.thread.BelmerexThreadPoolManager;
import com.belmerex.api.tools.BitmapTools;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.demo.sewisesdk.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AddVideoAllAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context context;

    /**
     * The adapter owns this list, since the setter copies into it; later changes to the caller's
     * list do not show until setVideoUtilList is called again.
     */
    private List<VideoUtil> videoUtilList = new ArrayList<>();
    /**
     * A no-argument Handler is bound to the looper of the thread that builds the adapter, and
     * every posted view update runs on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Date pattern for the row's time text, giving year, month and day with unit characters
     * between them.
     */
    private SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy年MM月dd日");

    public AddVideoAllAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * The list is cleared before the copy, so an empty argument empties the view; a null argument
     * throws from addAll after the old items are already gone.
     */
    public void setVideoUtilList(List<VideoUtil> videoUtilList) {
        this.videoUtilList.clear();
        this.videoUtilList.addAll(videoUtilList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videoUtilList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoUtilList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only when a row is first inflated; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_add_video, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
            holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VideoUtil videoUtil = videoUtilList.get(position);
        holder.tv_name.setText(videoUtil.getTitle());
        holder.tv_time.setText(yyyy_MM_dd.format(videoUtil.getTime()));
        // The duration is divided by 1000 with integer division before formatting, so 125400
        // becomes 125 and the remainder is dropped.
        holder.tv_duration.setText(TimeTools.SecondToString1(videoUtil.getDuration()/1000L));
        final ViewHolder vh = holder;
        // The placeholder is reset and the view tagged with this item before the task starts, so a
        // recycled row does not keep the previous video's image while loading, and older tasks for
        // this view see a different tag.
        vh.head_image.setImageResource(R.drawable.belmerex_default_image);
        vh.head_image.setTag(videoUtil);
        BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String path = videoUtil.getPath();
                File f = new File(path);
                // If the video file is missing, the row gets the default image and no cache lookup
                // or extraction is tried.
                if (!f.exists()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This is an identity check: the row may have been rebound to another
                            // VideoUtil while the task ran, and then the result is dropped.
                            if (vh.head_image.getTag() != videoUtil) return;
                            vh.head_image.setImageResource(R.drawable.belmerex_default_image);
                        }
                    });
                    return;
                }
                // The cache name is the file name cut at its last dot, so clip.v1.mp4 gives
                // clip.v1; a name with no dot is used whole.
                String imgName = f.getName();
                if (imgName.contains(".")) {
                    imgName = imgName.substring(0, imgName.lastIndexOf("."));
                }
                final Bitmap b = BitmapTools.getLocalBitmap(FileTools.getAppStoragePath(context) + "/video/" + imgName);
                if (b != null && !b.isRecycled()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (vh.head_image.getTag() != videoUtil) return;
                            vh.head_image.setImageBitmap(b);
                        }
                    });
                } else {

                    // On a cache miss, a frame is taken from the video file and written to the
                    // same cache path before it is posted, so the next bind finds it in the cache.
                    final Bitmap bitmap = BitmapTools.getVideoThumbnail_(path);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        BitmapTools.saveImage(FileTools.getAppStoragePath(context) + "/video/" + imgName, bitmap, 30);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (vh.head_image.getTag() != videoUtil) return;
                                vh.head_image.setImageBitmap(bitmap);
                            }
                        });
                    }else {
                        // A failed extraction falls back to the default image under the same tag
                        // check.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (vh.head_image.getTag() != videoUtil) return;
                                vh.head_image.setImageResource(R.drawable.belmerex_default_image);
                            }
                        });
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so getView does not search the layout on every bind.
     */
    public static class ViewHolder {
        TextView tv_name;
        ImageView head_image;
        TextView tv_time;
        TextView tv_duration;
    }

}
