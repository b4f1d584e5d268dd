/*
 * Loads a local image file into an HXPhotoView off the UI thread, scaled to the given width and
 * height. Before loading, the progress bar is shown and the view hidden only when the file reports
 * a nonzero picture degree. Afterwards the bar is hidden and a decoded bitmap is cached under its
 * path and shown. When decoding gives null, a drawable resource is shown instead.
 */
package ucux.app.hxchat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.easemob.util.ImageUtils;

import ucux.app.R;
import ucux.app.activitys.ShowBigImage;

public class LoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {
    private String path;
    private HXPhotoView photoView;
    private ProgressBar pb;
    private Context context;
    private int width;
    private int height;

    public LoadLocalBigImgTask(Context context, String path,
                               HXPhotoView photoView, ProgressBar pb, int width, int height) {
        this.context = context;
        this.path = path;
        this.photoView = photoView;
        this.pb = pb;
        this.width = width;
        this.height=height;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (ImageUtils.readPictureDegree(path) != 0) {
            //需要旋转时显示进度条并隐藏图片
            pb.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.INVISIBLE);
        } else {
            //不需要旋转时直接显示图片
            pb.setVisibility(View.INVISIBLE);
            photoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // Runs on the background thread; when the task was started from a ShowBigImage activity,
        // that activity also receives the decoded bitmap.
        Bitmap bmp = ImageUtils.decodeScaleImage(path, width, height);
        if (bmp != null && context instanceof ShowBigImage) {
            ((ShowBigImage) context).setBitmap(bmp);
        }
        return bmp;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        pb.setVisibility(View.INVISIBLE);
        photoView.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            ImageCache.getInstance().put(path, bitmap);
        } else {
            // A null result falls back to a bundled drawable, which is not put into the cache.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.signin_local_gallry);
        }

        photoView.setImageBitmap(bitmap);
    }
}
