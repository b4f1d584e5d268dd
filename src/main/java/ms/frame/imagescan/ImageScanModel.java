/*
 * Holds a list of images plus viewer options, and answers the image scan model queries from them.
 * Deletion goes through an optional listener that can veto it; only an approved delete removes the
 * item from the list.
 */
package ms.frame.imagescan;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览的数据模型
 */

public class ImageScanModel implements IImageScanModel {

    protected List<? extends IImageScanItem> ImageItems;
    protected int FirstPosition;
    protected String[] MoreMenus;
    protected boolean canDelete;
    protected boolean showMoreButton;
    IImageScanListener mListener;

    /**
     * Shorthand for no extra menus, deletion disabled and no listener.
     */
    public ImageScanModel(int firstPosition, List<? extends IImageScanItem> imgs) {
        this(firstPosition, null, imgs, false, null);
    }

    public ImageScanModel(int firstPosition, String[] more, List<? extends IImageScanItem> imgs) {
        this(firstPosition, more, imgs, false, null);
    }

    public ImageScanModel(int firstPosition, String[] more, List<? extends IImageScanItem> imgs, boolean canDelete, IImageScanListener listener) {
        this.FirstPosition = firstPosition;
        this.canDelete = canDelete;
        this.MoreMenus = more;
        this.mListener = listener;

        // A null or empty list becomes a new empty list and hides the more button; a non-empty
        // list is kept as given and shows the button, whether or not menus were passed.
        if (imgs == null || imgs.size() == 0) {
            this.showMoreButton = false;
            this.ImageItems = new ArrayList<>();
        } else {
            this.showMoreButton = true;
            this.ImageItems = imgs;
        }
    }

    @Override
    public int getScanFirstPosition() {
        return FirstPosition;
    }

    @Override
    public int getScanCount() {
        return ImageItems.size();
    }

    @Override
    public IImageScanItem getScanItem(int Position) {
        // Positions are not checked, so an index outside 0 to getScanCount minus 1 throws from the
        // list.
        return ImageItems.get(Position);
    }

    @Override
    public boolean canDeleteItem() {
        return canDelete;
    }

    @Override
    public boolean deleteScanItem(int Position) {
        // Without a listener nothing is removed and false is returned; canDelete is not consulted
        // here.
        if (mListener != null) {
            boolean value = mListener.onImageScanDeleteItem(getScanItem(Position));
            if (value) {
                return ImageItems.remove(Position) != null;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String[] getScanMoreButtonMenus() {
        return MoreMenus;
    }

    @Override
    public boolean showMoreButton() {
        return showMoreButton;
    }
}
