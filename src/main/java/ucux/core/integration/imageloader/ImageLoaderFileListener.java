/*
 * Callback reporting a failed image-file load's exception or the loaded file.
 */
package ucux.core.integration.imageloader;

import java.io.File;

public interface ImageLoaderFileListener {

    void onImageFileLoadFailed(Exception ex);

    void onImageFileLoadSuccess(File path);
}
