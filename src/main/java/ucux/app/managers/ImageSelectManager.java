package ucux.app.managers;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import ucux.app.UXApp;
import ucux.app.entity.ImageFolder;
import ucux.frame.bean.ImageItem;
import ucux.app.pbcoms.imageprovider.ImageProvider;

/**
 * 图片多选(ImageSelectActivity)的选择状态：最多可选张数、已选图片与本机相册。
 * 已选数量变化时以 "EVENT_TAG_BOTTOM_CHANGE" 发出完成按钮的文字。
 */
public class ImageSelectManager {

    public static final String EVENT_TAG_BOTTOM_CHANGE = "EVENT_TAG_BOTTOM_CHANGE";

    private static class Holder {
        private static final ImageSelectManager instance = new ImageSelectManager();
    }

    public static ImageSelectManager instance() {
        return Holder.instance;
    }

    private int mMaxCnt;
    private List<ImageItem> mSelectedDatas = new ArrayList<>();
    private List<ImageFolder> mFolders;

    private ImageSelectManager() {
    }

    public void init(int maxCnt) {
        init(maxCnt, null);
    }

    /**
     * @param selected 已选图片(ImageItem)，可为null
     */
    @SuppressWarnings("unchecked")
    public void init(int maxCnt, List selected) {
        mMaxCnt = maxCnt;
        mSelectedDatas = new ArrayList<>();
        if (selected != null) {
            for (Object o : selected) {
                if (o instanceof ImageItem && mSelectedDatas.size() < maxCnt) {
                    mSelectedDatas.add((ImageItem) o);
                }
            }
        }
        mFolders = null;
        onSelectedCntChange();
    }

    public List<ImageItem> getSelectedDatas() {
        return mSelectedDatas;
    }

    /**
     * 本机相册，首次取时从媒体库读取
     */
    public List<ImageFolder> getFolders() {
        if (mFolders == null) {
            mFolders = new ArrayList<>();
            List<ucux.app.pbcoms.imageprovider.ImageFolder> list = ImageProvider.getImageFolderList(UXApp.instance());
            if (list != null) {
                for (ucux.app.pbcoms.imageprovider.ImageFolder src : list) {
                    ImageFolder folder = new ImageFolder(src.Name, src.Path, toImageItem(src.Cover));
                    if (src.getImageItems() != null) {
                        for (ucux.app.pbcoms.imageprovider.ImageItem item : src.getImageItems()) {
                            folder.getIamges().add(toImageItem(item));
                        }
                    }
                    mFolders.add(folder);
                }
            }
        }
        return mFolders;
    }

    /**
     * 媒体库图片转为选择用的本地图片(type 1)，路径同时作 schemaPath 与 localPath
     */
    private static ImageItem toImageItem(ucux.app.pbcoms.imageprovider.ImageItem src) {
        if (src == null) return null;
        ImageItem item = new ImageItem();
        item.setId(0L);
        item.setName(src.Name);
        item.setSchemaPath(src.Path);
        item.setLocalPath(src.Path);
        item.setType(1);
        return item;
    }

    public boolean isContainImage(ImageItem item) {
        return item != null && item.getSchemaPath() != null && mSelectedDatas.contains(item);
    }

    /**
     * 选中或取消一张图片；已达上限时不再选中
     *
     * @return 该图片现在是否选中
     */
    public boolean switchItem(ImageItem item) {
        if (isContainImage(item)) {
            mSelectedDatas.remove(item);
            onSelectedCntChange();
            return false;
        }
        if (mSelectedDatas.size() >= mMaxCnt) {
            EventBus.getDefault().post("最多只能选择" + mMaxCnt + "张图片", "TOAST_INFO_MSG");
            return false;
        }
        mSelectedDatas.add(item);
        onSelectedCntChange();
        return true;
    }

    /**
     * 通知完成按钮更新，如 "完成(2/9)"
     */
    public void onSelectedCntChange() {
        String text = mSelectedDatas.isEmpty()
                ? "完成"
                : "完成(" + mSelectedDatas.size() + "/" + mMaxCnt + ")";
        EventBus.getDefault().post(text, EVENT_TAG_BOTTOM_CHANGE);
    }
}
