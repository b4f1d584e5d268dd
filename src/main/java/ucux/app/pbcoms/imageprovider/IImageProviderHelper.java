/*
 * Contract a host activity fulfils for the picker fragments: it supplies the device's image
 * folders and keeps an ordered choice list whose indices the grid shows as numbered selections.
 */
package ucux.app.pbcoms.imageprovider;

import android.content.Context;

import java.util.List;

public interface IImageProviderHelper {

     List<ImageFolder> getImageFolders(Context context);
     List<ImageItem> getChoiceItems();
     void setChoiceItems(List<ImageItem> items) throws Exception;
     void clearChoiceItems();
     /**
      * Returns the item's index in the choice list; callers treat any negative value as not
      * chosen.
      */
     int containsChoiceItem(ImageItem item);

    /**
     * 添加一个选中项
     * @return 是否可以添加
     */
    boolean addChoiceItem(ImageItem item) throws Exception;
    boolean removeChoiceItem(ImageItem item);

    /**
     * 切换选择状态
     * @return 如果移除返回 -1 , 否则返回 选择索引
     */
    int switchChoiceItem(ImageItem item) throws Exception;
}
