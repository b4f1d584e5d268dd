/*
 * Callback pair through which saveBitmapToFile reports either the decoded Bitmap or a failure.
 */
package ucux.core.integration.imageloader;

import android.graphics.Bitmap;

public interface ImageLoaderBitmapListener {

    void onImageFileLoadSuccess(Bitmap bitmap);

    void onImageFileLoadFailed(Exception e);
}
