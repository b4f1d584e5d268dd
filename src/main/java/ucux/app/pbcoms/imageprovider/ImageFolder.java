/*
 * Describes one directory of images for a menu list. Through IMenuWithImg it offers its cover's
 * path as the picture, the hash of its Path as the key and Name(Count) as the title. Its image
 * list is either built from bare file names, each joined onto Path, or set directly as a finished
 * list. Cover and Path must be set before the menu getters are used.
 */
package ucux.app.pbcoms.imageprovider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.impl.IMenuWithImg;

public class ImageFolder implements IMenuWithImg{

    public ImageItem Cover;// 选第一个图片作为folder显示的图片
    public int Count;
    public String Name;
    public String Path;

    //region 实现 IMenuWithImg 接口
    @Override
    public String getPicUrl() {
        return Cover.Path;
    }

    @Override
    public long getPrimaryKey() {
        return Path.hashCode();
    }

    @Override
    public String getTitle() {
        // Example: Name Camera and Count 12 give the title Camera(12).
        return String.format("%s(%d)", Name,Count);
    }

    @Override
    public int getDescMaxLines() {
        return 0;
    }

    @Override
    public int getDefResID() {
        return R.drawable.ph_square_img;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public boolean showRightArrow() {
        return true;
    }
    //endregion


    private List<ImageItem> imageItems;

    public List<ImageItem> getImageItems() {
        return imageItems;
    }

    public void setImageItemsByItemNames(String[] names){
        imageItems = new ArrayList<>(names.length);
        ImageItem proto = new ImageItem();
        for (String name : names) {
            // Each item is a clone of one blank prototype, so fields not set here keep their
            // defaults; for example, Path /storage/DCIM with name a.jpg gives /storage/DCIM/a.jpg.
            ImageItem item = (ImageItem) proto.clone();
            item.Path =  Path +File.separator+ name;
            item.Name = name;
            imageItems.add(item);
        }
    }

    public void setImageItems(List<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }
}
