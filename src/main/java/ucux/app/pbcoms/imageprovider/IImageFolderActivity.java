/*
 * Extends IImageProviderHelper with folder taps and per-folder image lists, both indexed by folder
 * position.
 */
package ucux.app.pbcoms.imageprovider;

import java.util.List;

public interface IImageFolderActivity extends IImageProviderHelper {
    void onFolderClick(int position);
    List<ImageItem> getImageItemsByFolderPosition(int position);
}
