/*
 * Base activity for the image pickers that forwards every folder and selection call to the current
 * AlbumImageProviderHelper session, so all picker screens share one selection. Each call assumes a
 * session was opened with newSession, since instance() returns null otherwise.
 */
package ucux.app.activitys.album;

import android.content.Context;

import java.util.List;

import ucux.app.pbcoms.imageprovider.IImageFolderActivity;
import ucux.app.pbcoms.imageprovider.ImageFolder;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

abstract class AlbumImageFolderActivity extends BaseReplaceToFragmentActivity implements IImageFolderActivity {
    @Override
    public List<ImageFolder> getImageFolders(Context context) {
        // Passes this activity rather than the context argument to the helper.
        return AlbumImageProviderHelper.instance().getImageFolders(this);
    }

    @Override
    public List<ImageItem> getChoiceItems() {
        return AlbumImageProviderHelper.instance().getChoiceItems();
    }


    @Override
    public boolean addChoiceItem(ImageItem item) throws Exception {
        return AlbumImageProviderHelper.instance().addChoiceItem(item);
    }

    @Override
    public boolean removeChoiceItem(ImageItem item) {
        return AlbumImageProviderHelper.instance().removeChoiceItem(item);
    }

    @Override
    public void clearChoiceItems() {
        AlbumImageProviderHelper.instance().clearChoiceItems();
    }

    @Override
    public int containsChoiceItem(ImageItem item) {
        return AlbumImageProviderHelper.instance().containsChoiceItem(item);
    }

    @Override
    public int switchChoiceItem(ImageItem item) throws Exception {
        return AlbumImageProviderHelper.instance().switchChoiceItem(item);
    }

    @Override
    public void setChoiceItems(List<ImageItem> items) throws Exception {
        AlbumImageProviderHelper.instance().setChoiceItems(items);
    }


    /**
     * Adds this activity to the session's subscriber list, so ending or replacing the session also
     * unregisters it.
     */
    protected void registerAlbumEvent() {
        AlbumImageProviderHelper.instance().registerEvent(this);
    }

    /**
     * Exceptions are only printed, so a failed unregister does not stop the caller's teardown.
     */
    protected void unregisterAlbumEvent() {
        try {
            AlbumImageProviderHelper.instance().unregisterEvent(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
