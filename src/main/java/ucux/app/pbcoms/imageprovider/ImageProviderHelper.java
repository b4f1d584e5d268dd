/*
 * Tracks which images the user has selected, on top of a folder list that is loaded once. The
 * folder list comes from ImageProvider, using the latest-images options given at construction, and
 * is cached after the first call. Selected items live in one list owned by this helper. Add,
 * remove and switch match items by Path, while containsChoiceItem uses the list's own indexOf. A
 * positive max choice count caps the selection; zero or below leaves it unbounded.
 */
package ucux.app.pbcoms.imageprovider;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageProviderHelper implements IImageProviderHelper {

    List<ImageFolder> mImageFolders;
    boolean mContainsLatest;
    int mMaxLatestCount;
    /**
     * Defaults to -1; the limit checks only apply when this is above zero.
     */
    int mMaxChoiceCount = -1;
    String mLatestDirName;
    List<ImageItem> mChoiceItems;

    public ImageProviderHelper(boolean containsLatest,int maxLatestCount,String latestDirName,int maxChoiceCount){
        mContainsLatest = containsLatest;
        mMaxLatestCount = maxLatestCount;
        mLatestDirName = latestDirName;
        mMaxChoiceCount = maxChoiceCount;
        mChoiceItems = new ArrayList<ImageItem>();
    }

    /**
     * Defaults mean no latest folder, no latest count and no selection limit.
     */
    public ImageProviderHelper(){
        this(false,0,null);
    }

    public ImageProviderHelper(boolean containsLatest,int maxCount,String latestDir){
        this(containsLatest,maxCount,latestDir,-1);
    }

    public void setMaxChoiceCount(int maxCount){
        mMaxChoiceCount = maxCount;
    }

    @Override
    public List<ImageFolder> getImageFolders(Context context) {
        // The list is built once and cached. Later calls return it even if they pass a different
        // context.
        if(mImageFolders == null){
            mImageFolders = ImageProvider.getImageFolderList(context.getApplicationContext(),mContainsLatest,mMaxLatestCount,mLatestDirName);
        }
        return mImageFolders;
    }

    @Override
    public List<ImageItem> getChoiceItems() {
        return mChoiceItems;
    }

    @Override
    public boolean addChoiceItem(ImageItem item) throws Exception {
        // The limit is checked before the duplicate scan. For example, with max 3 and 3 items
        // selected, adding an item already in the list throws rather than returning false.
        checkMaxChoiceCount();
        for (ImageItem i:mChoiceItems) {
            if(i.Path.equals(item.Path))return false;
        }
        return mChoiceItems.add(item);
    }

    @Override
    public boolean removeChoiceItem(ImageItem item) {
        for(Iterator<ImageItem> iterator = mChoiceItems.iterator(); iterator.hasNext();) {
            if(iterator.next().Path.equals(item.Path)){
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearChoiceItems() {
        mChoiceItems.clear();
    }

    @Override
    public void setChoiceItems(List<ImageItem> items) throws Exception{
        // The new list's full size is checked, not the current one. With max 9, a list of 10
        // throws before clear runs, so the existing selection stays as it was.
        if(mMaxChoiceCount>0 && items.size()>mMaxChoiceCount){
            throw new Exception(String.format("最多选择%d张",mMaxChoiceCount));
        }
        mChoiceItems.clear();
        mChoiceItems.addAll(items);
    }

    @Override
    public int containsChoiceItem(ImageItem item) {
        // Uses ImageItem equality rather than the Path comparison used by add and remove.
        return mChoiceItems.indexOf(item);
    }

    @Override
    public int switchChoiceItem(ImageItem item) throws Exception {
        // Returns -1 when the item was removed and also when the add fails. A newly added item
        // gets its index, size-1.
        if(!removeChoiceItem(item)) {
            checkMaxChoiceCount();
            if(mChoiceItems.add(item)){
                return mChoiceItems.size()-1;
            }
        }
        return -1;
    }

    private void checkMaxChoiceCount() throws Exception {
        // Uses >= because it runs before adding. With max 3 and 3 selected, the fourth add is
        // refused.
        if(mMaxChoiceCount>0 && mChoiceItems.size()>=mMaxChoiceCount){
            throw new Exception(String.format("最多选择%d张",mMaxChoiceCount));
        }
    }
}
