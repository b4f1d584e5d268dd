/*
 * Builds a three-column grid in code. Cell 0 launches the recorder, and every later cell is a
 * device video read from MediaStore into mVideos. A click does one of three things: rejects a
 * video that is too long, starts an upload, or finishes the host Activity at once. Recorder and
 * upload replies come back through onActivityResult, which ends the host the same way.
 * mUploadingVideo carries the picked video across the upload round trip, and the grid maps
 * position to mVideos with position minus one because of the extra first cell.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ucux.app.activitys.RecorderVideoActivity;
import ucux.app.activitys.VideoGridActivity;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.fileshare.FileEntity;
import ucux.lib.config.UiConfig;

/**
 * 选择视频：首格为录像，其余为手机中的视频（按时间倒序）。
 * 参数 max_duration（毫秒，可无）限制时长，upload_oss 为 true 时先上传到 OSS 再返回（带 OSS 地址）。
 * 结果由 VideoGridActivity.newResult 生成，回传给宿主 Activity。
 */
public class VideoGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * These request codes tell recorder replies apart from upload replies in onActivityResult.
     */
    private static final int REQUEST_CODE_RECORD = 100;
    private static final int REQUEST_CODE_UPLOAD = 101;

    /**
     * One MediaStore row. Duration is the DURATION column in milliseconds; it is compared against
     * mMaxDuration and shown as m:ss.
     */
    private static class VideoEntity {
        String path;
        int duration;
        long size;
    }

    private final List<VideoEntity> mVideos = new ArrayList<>();
    private VideoAdapter mAdapter;
    /**
     * -1 means no limit, because the length check in onItemClick runs only when this is positive.
     */
    private int mMaxDuration = -1;
    private boolean mUploadOss = false;
    /**
     * Set just before an upload starts. onActivityResult reads it for the result's path and
     * duration, since only the remote URL is taken from the upload reply.
     */
    private VideoEntity mUploadingVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The defaults keep the no-limit, no-upload behaviour when the host passes no
            // arguments.
            mMaxDuration = args.getInt("max_duration", -1);
            mUploadOss = args.getBoolean("upload_oss", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = new GridView(getActivity());
        int spacing = dp(2);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setBackgroundColor(Color.BLACK);
        // Two gaps separate three columns, and each square cell gets a third of what remains. For
        // example, a 1080 px screen with 6 px spacing gives (1080 - 12) / 3 = 356 px.
        int cellSize = (getResources().getDisplayMetrics().widthPixels - spacing * 2) / 3;
        mAdapter = new VideoAdapter(cellSize);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        // Videos are loaded after mAdapter exists, so the notifyDataSetChanged at the end of
        // loadVideos reaches the grid.
        loadVideos();
        return gridView;
    }

    private int dp(int value) {
        // Converts dp to px with the current density and cuts off the fraction; at density 3,
        // dp(2) is 6.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void loadVideos() {
        // The list is cleared first so a reload does not duplicate entries.
        mVideos.clear();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        Cursor cursor = null;
        try {
            // Rows come newest-modified first, and grid positions follow this order plus one for
            // the record cell.
            cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    VideoEntity entity = new VideoEntity();
                    entity.path = cursor.getString(0);
                    entity.duration = cursor.getInt(1);
                    entity.size = cursor.getLong(2);
                    // Rows with an empty path or a file that no longer exists are left out, so
                    // every listed entry can be picked.
                    if (!TextUtils.isEmpty(entity.path) && new File(entity.path).exists()) {
                        mVideos.add(entity);
                    }
                }
            }
        } catch (Exception e) {
            // A failing query is only logged, and the grid keeps whatever rows were read before
            // the failure.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cell 0 is the record cell; the recorder is handed the same length limit and upload flag.
        if (position == 0) {
            startActivityForResult(RecorderVideoActivity.newIntent(getActivity(), mMaxDuration, mUploadOss), REQUEST_CODE_RECORD);
            return;
        }
        // Positions are shifted by one for the record cell, so position 1 is mVideos[0].
        VideoEntity video = mVideos.get(position - 1);
        // With a 15000 ms limit, a 20000 ms video is refused and the toast says 15 seconds.
        // Integer division drops any remainder, so a 15500 ms limit also shows 15.
        if (mMaxDuration > 0 && video.duration > mMaxDuration) {
            Toast.makeText(getActivity(), "请选择" + (mMaxDuration / 1000) + "秒以内的视频", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mUploadOss) {
            mUploadingVideo = video;
            // The upload reply arrives in onActivityResult under REQUEST_CODE_UPLOAD.
            FileShareUtil.uploadVideo(this, video.path, REQUEST_CODE_UPLOAD);
        } else {
            // Without upload, the result carries the local path and duration and no remote URL.
            finishWithResult(VideoGridActivity.newResult(getActivity(), video.path, null, video.duration, null));
        }
    }

    private void finishWithResult(Intent data) {
        Activity activity = getActivity();
        // The fragment may already be detached when a reply arrives; then there is no host to
        // finish.
        if (activity == null) return;
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For both requests, a cancelled or failed reply leaves the picker open.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_CODE_RECORD) {
            // The recorder already built the full result, uploaded or not.
            finishWithResult(data);
        } else if (requestCode == REQUEST_CODE_UPLOAD && data != null && mUploadingVideo != null) {
            // Only the first uploaded file is used; an absent or empty list leaves the picker open
            // without a result.
            ArrayList<FileEntity> resultList = data.getParcelableArrayListExtra("success_files");
            if (resultList == null || resultList.isEmpty()) return;
            FileEntity entity = resultList.get(0);
            finishWithResult(VideoGridActivity.newResult(getActivity(), mUploadingVideo.path, null,
                    mUploadingVideo.duration, entity.getRemoteUrl()));
        }
    }

    /**
     * The count is one more than mVideos to include the record cell, and getItem returns null for
     * that cell.
     */
    private class VideoAdapter extends BaseAdapter {
        private final int cellSize;

        VideoAdapter(int cellSize) {
            this.cellSize = cellSize;
        }

        @Override
        public int getCount() {
            return mVideos.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : mVideos.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell;
            ImageView thumb;
            TextView label;
            // Cells are built in code once, and their image and label are kept in the tag array so
            // recycled views skip rebuilding.
            if (convertView == null) {
                cell = new FrameLayout(parent.getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                thumb = new ImageView(parent.getContext());
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(thumb, new FrameLayout.LayoutParams(cellSize, cellSize));
                label = new TextView(parent.getContext());
                label.setTextColor(Color.WHITE);
                label.setPadding(dp(4), dp(4), dp(4), dp(4));
                cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
                cell.setTag(new Object[]{thumb, label});
            } else {
                cell = (FrameLayout) convertView;
                Object[] holder = (Object[]) cell.getTag();
                thumb = (ImageView) holder[0];
                label = (TextView) holder[1];
            }
            // A recycled cell may have been either kind, so the background, image, text and label
            // gravity are all reset each time.
            if (position == 0) {
                thumb.setImageDrawable(null);
                cell.setBackgroundColor(Color.DKGRAY);
                label.setText("录像");
                ((FrameLayout.LayoutParams) label.getLayoutParams()).gravity = Gravity.CENTER;
            } else {
                VideoEntity video = mVideos.get(position - 1);
                cell.setBackgroundColor(Color.BLACK);
                ((FrameLayout.LayoutParams) label.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.END;
                // Milliseconds become m:ss; for example, 125000 ms is 125 s, shown as 2:05.
                int seconds = video.duration / 1000;
                label.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
                // The image comes from the video's file path through ImageLoader, with the shared
                // placeholder shown meanwhile.
                ImageLoader.load(thumb, UiConfig.imagePlaceHolder, video.path);
            }
            return cell;
        }
    }
}
