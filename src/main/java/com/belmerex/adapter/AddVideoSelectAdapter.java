/*
 * Shows the videos chosen for editing as image buttons, each row with its own delete button. The
 * list passed to the constructor is kept by reference, so the caller owns it and must call
 * notifyDataSetChanged after changing it. getView tags each image with the video path and loads
 * the thumbnail on BelmerexThreadPoolManager. A missing video gets the default image. An existing
 * cache file in the app storage's video folder is bound through the xUtils image loader. Otherwise
 * a frame is extracted, saved to that cache and posted through mHandler. Delete clicks pass the
 * row position to OnAddVideoSelectAdapterStatus.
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

import com.belmerex.api.model.VideoUtil;
import com.belmerex.api.thread.BelmerexThreadPoolManager;
import com.belmerex.api.tools.BitmapTools;
import com.belmerex.api.tools.FileTools;
import com.belmerex.demo.sewisesdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class AddVideoSelectAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context context;

    private List<VideoUtil> videoUtilList = new ArrayList<>();
    private OnAddVideoSelectAdapterStatus onAddVideoSelectAdapterStatus;
    private Handler mHandler = new Handler();

    public AddVideoSelectAdapter(Context context, List<VideoUtil> videoUtilList, OnAddVideoSelectAdapterStatus onAddVideoSelectAdapterStatus) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        // The caller's list is shared, not copied, so items removed after an OnDelete callback
        // leave the view once notifyDataSetChanged runs.
        this.videoUtilList = videoUtilList;
        this.onAddVideoSelectAdapterStatus = onAddVideoSelectAdapterStatus;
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_add_cut, null);
            holder.head_image = (ImageButton) convertView.findViewById(R.id.head_image);
            holder.btn_delete = (ImageButton) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VideoUtil videoUtil = videoUtilList.get(position);
        final ViewHolder vh = holder;
        // The row's image remembers which video it shows, so a task of a video shown before
        // leaves it alone.
        holder.head_image.setTag(videoUtil.getPath());
        BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String path = videoUtil.getPath();
                File f = new File(path);
                if (!f.exists()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The tag is compared by string equality, so any row currently showing
                            // the same path accepts this result.
                            if (path.equals(vh.head_image.getTag())) {
                                vh.head_image.setImageResource(R.drawable.belmerex_default_image);
                            }
                        }
                    });
                    return;
                }
                // The cache name is the file name cut at its last dot, as in the other video
                // adapter, so both adapters read and write the same cache files.
                String imgName = f.getName();
                if (imgName.contains(".")) {
                    imgName = imgName.substring(0, imgName.lastIndexOf("."));
                }

                File fs = new File(FileTools.getAppStoragePath(context) + "/video/" + imgName);
                // An existing cache file is bound directly by path, and nothing is extracted.
                if (fs.exists()) {
                    if (path.equals(vh.head_image.getTag())) {
                        x.image().bind(vh.head_image, fs.getPath());
                    }
                } else {

                    // On a cache miss, a frame is taken from the video and saved under the cache
                    // name before it is posted, so later binds take the cached branch.
                    final Bitmap bitmap = BitmapTools.getVideoThumbnail_(path);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        BitmapTools.saveImage(FileTools.getAppStoragePath(context) + "/video/" + imgName, bitmap, 30);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (path.equals(vh.head_image.getTag())) {
                                    vh.head_image.setImageBitmap(bitmap);
                                }
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (path.equals(vh.head_image.getTag())) {
                                    vh.head_image.setImageResource(R.drawable.belmerex_default_image);
                                }
                            }
                        });
                    }
                }
            }
        });
        // A new listener on each bind captures the current position, so a recycled row reports the
        // index it shows now.
        holder.btn_delete.setOnClickListener(new DeleteOnClick(position));
        return convertView;
    }

    /**
     * Forwards the captured index to the status callback; without a callback the click does
     * nothing.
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

    public static class ViewHolder {
        ImageButton head_image;
        ImageButton btn_delete;
    }

    /**
     * The receiver of OnDelete decides what to remove and must refresh the adapter itself, because
     * the adapter changes nothing on a click.
     */
    public interface OnAddVideoSelectAdapterStatus {
        void OnDelete(int select);
    }

}
