/*
 * Hosts the video-grid fragment for picking a video and defines the extras of the result Intent a
 * caller receives. newResult fills the video's path, OSS URL, size, duration and thumbnail path,
 * taking missing values from the file's metadata. onCreate reads the maximum duration and the
 * upload flag either from a URI query or from intent extras. It then adds the fragment once,
 * passing these settings as arguments.
 */
package ucux.app.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import ucux.app.hxchat.MediaUtil;
import ucux.app.hxchat.VideoGridFragment;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class VideoGridActivity extends BaseActivityWithSkin {
    private static final String TAG = "VideoGridActivity";

    public static final String RESULT_VIDEO_PATH = "result_video_path";
    public static final String RESULT_VIDEO_OSS_URL = "result_video_oss_url";
    public static final String RESULT_VIDEO_DURATION = "result_video_duration";
    public static final String RESULT_VIDEO_WIDTH = "result_video_width";
    public static final String RESULT_VIDEO_HEIGHT = "result_video_height";
    public static final String RESULT_VIDEO_THUMBNAIL_PATH = "result_video_thumbnail_path";

    /**
     * Width and height always come from the file's metadata. Example: a duration of 0 is replaced
     * by the metadata duration, while 15 is kept as given. An empty thumbnail path makes MediaUtil
     * generate one from the video.
     */
    public static Intent newResult(Context context, String videoPath,String thumbnailPath, int duration,String ossUrl) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_VIDEO_PATH, videoPath);
        intent.putExtra(RESULT_VIDEO_OSS_URL, ossUrl);
        MediaUtil.VideoMetadata metadata = MediaUtil.getVideoMetadata(videoPath);
        intent.putExtra(RESULT_VIDEO_WIDTH, metadata.getWidth());
        intent.putExtra(RESULT_VIDEO_HEIGHT, metadata.getHeight());
        if (duration <= 0) {
            intent.putExtra(RESULT_VIDEO_DURATION, metadata.getDuration());
        } else {
            intent.putExtra(RESULT_VIDEO_DURATION, duration);
        }
        intent.putExtra(RESULT_VIDEO_THUMBNAIL_PATH, TextUtils.isEmpty(thumbnailPath) ?
                MediaUtil.createVideoThumbnail(context, videoPath) : thumbnailPath);
        return intent;
    }
    public static Intent newIntent(Context context) {
        return new Intent(context, VideoGridActivity.class);
    }

    /**
     * @param maxDuration 最大时长
     * @param uploadToOSS true:上传视频
     */
    public static Intent newIntent(Context context,int maxDuration,boolean uploadToOSS) {
        Intent intent = new Intent(context, VideoGridActivity.class);
        intent.putExtra("max_duration",maxDuration);
        intent.putExtra("upload_oss",uploadToOSS);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean uploadOSS = false;
        // -1 means no limit; it is kept unless a valid value is found and is then left out of the
        // fragment arguments.
        int maxDu =-1;
        Uri uri = getIntent().getData();
        if(uri!=null){
            String valStr = uri.getQueryParameter("maxduration");
            // Any non-empty "maxduration" query turns uploading on, even if it does not parse.
            // Example: "maxduration=abc" gives uploadOSS true with maxDu still -1.
            if(!TextUtils.isEmpty(valStr)) {
                uploadOSS=true;
                try{
                    maxDu =  Integer.parseInt(valStr);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }else {
            Intent intent = getIntent();
            maxDu = intent.getIntExtra("max_duration",-1);
            uploadOSS = intent.getBooleanExtra("upload_oss", false);
        }

        // The tag check keeps a recreated activity from adding a second fragment over the one the
        // fragment manager restored.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            VideoGridFragment fragment = new VideoGridFragment();
            // The fragment receives all the intent's extras as well, with the resolved max
            // duration and upload flag written over any same-named extras.
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            if(maxDu!=-1)
                bundle.putInt("max_duration",maxDu);
            bundle.putBoolean("upload_oss", uploadOSS);
            fragment.setArguments(bundle);
            transaction.add(android.R.id.content, fragment, TAG);
            transaction.commit();
        }
    }
}
