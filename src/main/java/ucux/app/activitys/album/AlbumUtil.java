/*
 * Static helpers for the album screens. They build the "more" menu entries for album mode and time
 * mode, turn any IAlbum into an AlbumDisplay, and start the related album activities with intents.
 * getAlbumMoreMenus hands the time-mode case to getAlbumMoreMenusForTime, so both modes share the
 * same browse-mode entry.
 */
package ucux.app.activitys.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ucux.app.R;
import ucux.app.utils.PBIntentUtl;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.entity.common.album.AlbumDisplay;
import ucux.frame.widget.MoreMenuAdapter;
import ucux.impl.IAlbum;
import ucux.impl.IAlbumPhotoItem;
import ucux.lib.config.UiConfig;

class AlbumUtil {
    public static final String ALBUM_MORE_MENU_EDIT = "编辑相册";
    public static final String ALBUM_MORE_MENU_MANAGER_PIC = "管理照片";
    public static final String ALBUM_MORE_MENU_MANAGER_VIDEO = "管理视频";
    public static final String ALBUM_MORE_MENU_BIG = "大图浏览";
    public static final String ALBUM_MORE_MENU_SMALL = "小图浏览";

    /**
     * In album mode the edit entry always comes first. The owner also gets a manage entry and one
     * browse entry: the small-view item when isSmallPic is true, otherwise the big-view item. For
     * example, flagIsMine true, isSmallPic false and albumType 2 give edit, manage videos and
     * big-picture browse.
     */
    public static List<MoreMenuAdapter.IMoreMenuAdapterItem> getAlbumMoreMenus(
            boolean flagIsMine, boolean isSmallPic, boolean isAlbumMode, int albumType){
        if(isAlbumMode) {
            // The initial capacity matches the final size: three entries for the owner, one for
            // anyone else.
            List<MoreMenuAdapter.IMoreMenuAdapterItem> moreMenus = new ArrayList<>(flagIsMine ? 3 : 1);
            moreMenus.add(new MoreMenuAdapter.MoreMenuItem(ALBUM_MORE_MENU_EDIT, R.drawable.ic_menu_pic_edit));

            if (flagIsMine) {
                // album type 2 is a video album
                moreMenus.add(new MoreMenuAdapter.MoreMenuItem(albumType == 2 ? ALBUM_MORE_MENU_MANAGER_VIDEO : ALBUM_MORE_MENU_MANAGER_PIC, R.drawable.ic_menu_pic_management));
                if (isSmallPic) {
                    moreMenus.add(new MoreMenuAdapter.MoreMenuItem(ALBUM_MORE_MENU_SMALL, R.drawable.ic_menu_pic_minpic));
                } else {
                    moreMenus.add(new MoreMenuAdapter.MoreMenuItem(ALBUM_MORE_MENU_BIG, R.drawable.ic_menu_pic_maxpic));
                }
            }
            return moreMenus;
        }
            else{
                return getAlbumMoreMenusForTime(flagIsMine, isSmallPic);
            }
        }

    /**
     * Time mode gives only the owner a single browse entry; for anyone else it returns an empty
     * list rather than null.
     */
    public static List<MoreMenuAdapter.IMoreMenuAdapterItem> getAlbumMoreMenusForTime(
            boolean flagIsMine, boolean isSmallPic){
        List<MoreMenuAdapter.IMoreMenuAdapterItem> moreMenus = new ArrayList<>(flagIsMine ? 1 : 0);
        if (flagIsMine) {
            if (isSmallPic) {
                moreMenus.add(new MoreMenuAdapter.MoreMenuItem(ALBUM_MORE_MENU_SMALL, R.drawable.ic_menu_pic_minpic));
            } else {
                moreMenus.add(new MoreMenuAdapter.MoreMenuItem(ALBUM_MORE_MENU_BIG, R.drawable.ic_menu_pic_maxpic));
            }
        }
        return moreMenus;
    }

    /**
     * An AlbumDisplay passed in is returned as the same instance, so callers share it. Any other
     * IAlbum is copied into a new object, but only its count, title, cover URL and type;
     * description and date are not carried over.
     */
    public static AlbumDisplay toAlbumModel(IAlbum album) {
        if(album instanceof AlbumDisplay)
            return (AlbumDisplay) album;
        AlbumDisplay am = new AlbumDisplay();
        am.Cnt = album.getAlbumCount();
        am.Name = album.getAlbumTitle();
        am.Pic = album.getAlbumCoverUrl();
        am.AblType = album.getAlbumType();
        return am;
    }


    /**
     * Each photo becomes one ScanItem holding the placeholder and its thumb and large URLs, in
     * list order. So firstPosition indexes into pImgs as given.
     */
    public static void runAlbumPhotoScan(Context context, int firstPosition, List<IAlbumPhotoItem> pImgs) {
        ScanEntity entity = new ScanEntity();
        entity.setFirstPosition(firstPosition);
        List<ScanItem> items = new ArrayList<>(pImgs.size());
        for(IAlbumPhotoItem p : pImgs){
            items.add(new ScanItem(UiConfig.imagePlaceHolder, p.getThumbImageUrl(), p.getLargeImageUrl(), 0));
        }
        entity.setItems(items);
        PBIntentUtl.runImageScan(context, entity);
    }

    /**
     * The chosen folder's result comes back to the caller's onActivityResult under the given
     * requestCode.
     */
    public static void runAlbumImageProviderActivity(Activity activity, int requestCode){
        Intent intent1 = new Intent(activity, AlbumImageFolderListActivity.class);
        activity.startActivityForResult(intent1, requestCode);
    }

    public static void runChoiceAlbumActivity(Activity activity, long gid, int albumtype, int requestCode){
        Intent intent = AlbumListToChoiceActivity.newIntent(activity, gid, albumtype);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void runAlbumManagerActivity(Activity activity, AlbumDisplay album) {
        Intent intent = new Intent(activity, AlbumPhotoManagerActivity.class);
        intent.putExtra("extra_data", album);
        activity.startActivity(intent);
    }

    /**
     * The group id, date and album type travel under the keys extra_data1, extra_data2 and
     * extra_data3. The Date goes in as a Serializable extra.
     */
    public static void runAlbumTimeListDetailActivity(Context context, long gid, Date d, int albumtype){
        Intent i = new Intent(context, AlbumPhotoMonthActivity.class);
        i.putExtra("extra_data1", gid);
        i.putExtra("extra_data2", d);
        i.putExtra("extra_data3", albumtype);
        context.startActivity(i);
    }
}
