/*
 * Opens the full-screen image viewer for a list of images, in one of three ways. The first
 * overload copies each item's thumbnail and large URL into a ScanEntity with the start position
 * and passes it to PBIntentUtl.runImageScan. The other two register a model as a new
 * ImageScanSingleInstance session and then start ImageScanDetailActivity with a bare Intent. That
 * activity therefore gets its data from the session, not from intent extras, so the session has to
 * be set before startActivity.
 */
package ucux.app.pbcoms;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import ms.frame.imagescan.IImageScanItem;
import ms.frame.imagescan.IImageScanModel;
import ms.frame.imagescan.ImageScanModel;
import ms.frame.imagescan.ImageScanSingleInstance;

import ucux.app.pbcoms.imagescan.ImageScanDetailActivity;
import ucux.app.utils.PBIntentUtl;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.lib.config.UiConfig;

public class PbComUtil {

    public static void runAlbumPhotoScan(Context context, int firPosition, List<? extends IImageScanItem> items) {
        ScanEntity model = new ScanEntity();
        model.setFirstPosition(firPosition);
        // Sized to items.size() because exactly one ScanItem is built per input item, in the same
        // order, so firstPosition still points at the same image.
        List<ScanItem> datas = new ArrayList<>(items.size());
        for (IImageScanItem item : items) {
            ScanItem mItem = new ScanItem(UiConfig.imagePlaceHolder, item.getThumbImageUrl(),
                    item.getLargeImageUrl(), 0);
            datas.add(mItem);
        }
        model.setItems(datas);
        PBIntentUtl.runImageScan(context, model);
    }

    public static void runAlbumPhotoScan(Context context, IImageScanModel imageScanModel) {
        ImageScanSingleInstance.newSession(imageScanModel);
        Intent intent = new Intent(context, ImageScanDetailActivity.class);
        context.startActivity(intent);
    }

    public static void runAlbumPhotoScan(Context context, int firPosition, String[] titles,
                                          List<? extends IImageScanItem> items) {
        ImageScanModel model = new ImageScanModel(firPosition, titles, items);
        ImageScanSingleInstance.newSession(model);
        Intent intent = new Intent(context, ImageScanDetailActivity.class);
        context.startActivity(intent);
    }
}
