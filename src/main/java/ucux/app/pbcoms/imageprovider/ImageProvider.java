/*
 * Builds the list of image folders on the device from the MediaStore. The query returns JPEG, PNG
 * and BMP rows with a positive size, newest first. Each row whose file still exists turns its
 * parent directory into a folder the first time that directory is seen. The folder's items come
 * from listing that directory by file suffix, not from the query, so its cover is the newest
 * indexed image in it and its count is the number of matching files on disk. With addTotal set, a
 * leading aggregate folder named folderName collects up to folderImageCount of the newest paths
 * across all folders.
 */
package ucux.app.pbcoms.imageprovider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageProvider {
    private static String[] getImageFilterMimeTypes(){
        return new String[]{ "image/jpeg", "image/png", "image/bmp"};
    }

    private static String[] getImageFilterSuffixs(){
        // Matched case-sensitively against file names in each directory, so a folder can include
        // files that the MIME query did not return.
        return new String[]{ ".jpg",".png",".jpeg", ".bmp"};
    }

    private static Cursor getImageCursor(Context context){
        String[] projection = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DISPLAY_NAME
        };

        // Three placeholders, one per MIME type from getImageFilterMimeTypes in the same order;
        // adding a type needs both another clause and another array entry.
        String selection = "(" +MediaStore.Images.Media.MIME_TYPE + "=?" +
                " or " +MediaStore.Images.Media.MIME_TYPE+ "=?" +
                " or " + MediaStore.Images.Media.MIME_TYPE + "=?) " +
                "and " + MediaStore.Images.Media.SIZE + " > 0";
        String[] filters = getImageFilterMimeTypes();

        Uri media_uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor picCursor = context.getContentResolver().query(media_uri,
                projection, selection, filters, MediaStore.Images.Media.DATE_ADDED+" DESC");
        return picCursor;
    }

    public static List<ImageFolder> getImageFolderList(Context context){
        // Builds no aggregate folder, so the count and name are not used.
        return getImageFolderList(context, false, 0, null);
    }

    public static List<ImageFolder> getImageFolderList(Context context,
                                                       boolean addTotal,
                                                       int folderImageCount, String folderName){
        Cursor picCursor = getImageCursor(context);
        ImageFolder allFolder = null;
        List<String> allImageItems = null;
        // A missing or empty cursor gives null rather than an empty list, so callers must check
        // for null.
        if(picCursor != null && picCursor.getCount() > 0) {
            int dataCol = picCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            picCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
            Map<String, ImageFolder> map = new HashMap<>();
            List<ImageFolder> lst = new ArrayList<>();
            ImageItem itemModel = new ImageItem();
            final String[] suffixs = getImageFilterSuffixs();

            while (picCursor.moveToNext()){
                String path = picCursor.getString(dataCol);
                File imgFile = new File(path);
                // Rows for deleted files are skipped completely: they neither count toward the
                // aggregate nor open a folder.
                if(!imgFile.exists()) continue;

                // Cloned from a blank prototype; this item also becomes the cover if its path
                // opens a new folder.
                ImageItem imgItem = (ImageItem) itemModel.clone();
                imgItem.Path = path;
                imgItem.Name = imgFile.getName();
                if(addTotal){
                    if(allFolder == null){
                        allFolder = new ImageFolder();
                        allFolder.Name = folderName;
                        allFolder.Path = folderName;
                        allFolder.Cover = imgItem;
                        allImageItems = new ArrayList<>();
                    }
                    // Because rows arrive newest first, the aggregate keeps the newest
                    // folderImageCount paths. For example, with a limit of 100 and 500 images,
                    // only the first 100 rows are kept, while every row is still used to find
                    // folders.
                    if(allImageItems.size() < folderImageCount)
                        allImageItems.add(path);
                }
                File parentFile = imgFile.getParentFile();

                if(parentFile == null ) continue;

                String folderPath = parentFile.getAbsolutePath();
                ImageFolder folder;
                // Later rows from a known directory add nothing, because that folder already
                // listed all its files.
                if(map.containsKey(folderPath)){
                    continue;
                }else{
                    String[] itemNames = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            for(String suffix : suffixs)
                                if(filename.endsWith(suffix))
                                    return true;
                            return false;
                        }
                    });

                    // list gives null when the directory cannot be listed, and such directories
                    // are left out.
                    if(itemNames == null) continue;

                    int count = itemNames.length;
                    folder = new ImageFolder();
                    folder.Path = folderPath;
                    folder.Count = count;
                    folder.Cover = imgItem;
                    folder.Name = parentFile.getName();
                    folder.setImageItemsByItemNames(itemNames);

                    map.put(folderPath, folder);
                    lst.add(folder);
                }
            }
            picCursor.close();
            // The aggregate is added only when at least one real folder was found, and it is
            // placed first. Its Count is the number of kept paths, not the number of all images.
            if(addTotal && lst.size() > 0){
                List<ImageItem> imgItems = new ArrayList<>(allImageItems.size());
                for (String path : allImageItems) {
                    ImageItem imgItem = (ImageItem) itemModel.clone();
                    // Aggregate items get only Path, and their Name stays unset.
                    imgItem.Path = path;
                    imgItems.add(imgItem);
                }
                allFolder.setImageItems(imgItems);
                allFolder.Count = allImageItems.size();
                lst.add(0, allFolder);
            }
            return lst;
        }
        return null;
    }
}
