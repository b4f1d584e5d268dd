/*
 * Static helpers for the group file-sharing screens. They format sizes and dates for list rows,
 * pick a type icon from a file name, parse server timestamps, hash files, convert between
 * FileContent, FileEntity and VideoContent, start FileUploadListActivity after a size check,
 * delete cached downloads and upload records, and open a local file. Every upload entry point ends
 * in a private overload that checks the file exists and respects the per-type limit from
 * AliOssFactory before starting the activity for a result. Opening a file tries EReader first,
 * then QbSdk's file reader, then a system ACTION_VIEW intent.
 */
package ucux.app.info.fileshare.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.easemob.util.TextFormater;
import com.tencent.smtt.sdk.QbSdk;

import halo.common.android.util.Util_uriKt;
import halo.common.util.Util_collectionKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import ucux.app.R;
import ucux.app.hxchat.MediaUtil;
import ucux.app.info.fileshare.CacheFileLocal;
import ucux.app.info.fileshare.FileUploadListActivity;
import ucux.app.reader.EReader;
import ucux.biz.FileShareBiz;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.content.FileContent;
import ucux.entity.content.VideoContent;
import ucux.mdl.common.alioss.AliOssUtil;
import ucux.mdl.common.alioss.processor.AliOssFactory;

/**
 * 文件分享的工具类
 */

public class FileShareUtil {
    /**
     * Keys are lowercase extensions with the leading dot. getFileDrawByName returns the default
     * icon for any extension string that is not a key here.
     */
    public static HashMap<String, Integer> TYPE_DRAW_MAP = new HashMap<String, Integer>() {{
        put(".jpg", R.drawable.file_icon_pic);
        put(".png", R.drawable.file_icon_pic);
        put(".doc", R.drawable.file_icon_word);
        put(".docx", R.drawable.file_icon_word);
        put(".xls", R.drawable.file_icon_excel);
        put(".mp3", R.drawable.file_icon_mp3);
        put(".mp4", R.drawable.file_icon_mp4);
        put(".avi", R.drawable.file_icon_video);
        put(".pdf", R.drawable.file_icon_pdf);
        put(".ppt", R.drawable.file_icon_ppt);
    }};

    /**
     * Algorithm names passed to MessageDigest.getInstance. In this class the private hashing
     * overload is only called with HASHTYPE_SHA1.
     */
    public static final String HASHTYPE_MD5 = "MD5";
    public static final String HASHTYPE_SHA1 = "SHA1";
    public static final String HASHTYPE_SHA_256 = "SHA-256";
    public static final String HASHTYPE_SHA_384 = "SHA-384";
    public static final String HASHTYPE_SHA_512 = "SHA-512";

    /**
     * Uses 1024-based units with two decimals above 1 KB: 512 gives "512B", 1536 gives "1.50KB",
     * and 1048576 gives "1.00M".
     */
    public static String formatFileSize(long fileS) {
        String fileSizeString;
        if (fileS < 1024)
            fileSizeString = fileS + "B";
        else if (fileS < 1024 * 1024)
            fileSizeString = String.format("%.2fKB", fileS / 1024.0);
        else
            fileSizeString = String.format("%.2fM", fileS / (1024.0 * 1024));
        return fileSizeString;
    }

    /**
     * An empty extension and one missing from TYPE_DRAW_MAP both fall back to the default icon, so
     * every name maps to some drawable.
     */
    public static int getFileDrawByName(String fileName) {
        String extesion = AliOssUtil.getFileExtension(fileName);
        if (TextUtils.isEmpty(extesion))
            return R.drawable.file_icon_def;

        Integer drawable = TYPE_DRAW_MAP.get(extesion);
        if (drawable != null)
            return drawable;

        return R.drawable.file_icon_def;
    }

    /**
     * Returns null for empty input. Otherwise it first expects the exact layout with milliseconds
     * and a literal trailing Z, read as UTC.
     */
    public static Date parseToDate(String source){
        if (TextUtils.isEmpty(source))
            return null;

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return simpleDateFormat.parse(source);
        } catch (Exception e) {
            e.printStackTrace();
            // If the ISO parse fails, other ISO layouts are tried; the deprecated Date(String)
            // constructor is the last resort, and it throws IllegalArgumentException for text it
            // cannot read.
            Date isoDate = parseIsoDate(source);
            if (isoDate != null)
                return isoDate;
            return new Date(source);
        }
    }

    /**
     * Accepts ISO text with or without milliseconds and with "Z", "+hh:mm" or "+hhmm" offsets.
     * Returns null when no layout matches.
     */
    private static Date parseIsoDate(String source) {
        // Normalizes the offset so SimpleDateFormat's Z letter can read it: a trailing "Z" becomes
        // "+0000" and "+08:00" becomes "+0800". The millisecond layout is then tried before the
        // one without.
        String text = source.trim().replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d{2}):?(\\d{2})$", "$1$2");
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return format.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * Returns the SHA1 digest as uppercase hex, 40 characters for SHA-1's 20 bytes, or null when
     * any exception occurs, such as the file not being readable.
     */
    public static String getFileHashCode(String filePath) {
        return getFileHashCode(filePath, HASHTYPE_SHA1);
    }

    private static String getFileHashCode(String filePath, String hashType) {
        try {
            InputStream fis = new FileInputStream(filePath);

            // The file is streamed in 1 KB chunks, so it is never held in memory whole.
            byte[] buffer = new byte[1024];

            MessageDigest digest = MessageDigest.getInstance(hashType);
            int numRead = 0;
            while ((numRead = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, numRead);
            }
            fis.close();
            return bytesToHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    final private static char[] hexArray = "0123456789ABCDEF".toCharArray();
    private static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0)
            return null;

        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF maps a negative byte to 0..255 before the nibbles are split: 0xAF
            // (-81) becomes 175, whose high nibble 10 gives 'A' and low nibble 15 gives 'F'.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * The picked Uri is resolved to a file path first. If that fails, a toast says the selected
     * file does not exist and no upload starts.
     */
    public static void uploadFile(Activity activity, Uri originUri, int requestCode) {
        String actualSourcePath = Util_uriKt.getReallyPath(originUri, activity);
        if (TextUtils.isEmpty(actualSourcePath)) {
            Toast.makeText(activity, String.format("选择文件不存在"), Toast.LENGTH_LONG).show();
            return;
        }

        FileShareUtil.uploadFile(activity, actualSourcePath, requestCode);
    }

    /**
     * Type id 0 is used for general files and 1 for videos. The id selects the AliOssFactory
     * processor whose limit is checked, and it is passed on to FileUploadListActivity.
     */
    public static void uploadFile(Activity activity, String sourceFilePath, int requestCode) {
        FileShareUtil.uploadFile(activity, sourceFilePath, 0, requestCode);
    }

    public static void uploadVideo(Activity activity, String sourceFilePath, int requestCode) {
        FileShareUtil.uploadFile(activity, sourceFilePath, 1, requestCode);
    }

    public static void uploadVideo(Fragment fragment, String sourceFilePath, int requestCode) {
        FileShareUtil.uploadFile(fragment, sourceFilePath, 1, requestCode);
    }

    /**
     * A missing file returns silently, with no toast. A file larger than the processor's limit
     * gets a toast showing that limit through formatFileSize, while a file exactly at the limit is
     * accepted.
     */
    private static void uploadFile(Activity activity, String sourceFilePath, int extensionTypeId, int requestCode) {
        File uploadFile = new File(sourceFilePath);
        if (!uploadFile.exists()) return;

        long maxSize = AliOssFactory.getAliOssProcessor(extensionTypeId).getUploadMaxSize();
        if (uploadFile.length() > maxSize) {
            Toast.makeText(activity, String.format("上传文件大小不能超过%s", formatFileSize(maxSize)), Toast.LENGTH_LONG).show();
            return;
        }

        ArrayList<String> fileList = new ArrayList<>();
        fileList.add(sourceFilePath);
        Intent uploadFileIntent = FileUploadListActivity.newIntent(activity, fileList, extensionTypeId);
        // The result returns to the caller with requestCode, which is why an Activity or Fragment
        // is needed rather than a plain Context.
        activity.startActivityForResult(uploadFileIntent, requestCode);
    }

    /**
     * Runs the same checks as the Activity overload, but the toast and intent use the fragment's
     * context and the result is delivered to the fragment.
     */
    private static void uploadFile(Fragment fragment, String sourceFilePath, int extensionTypeId, int requestCode) {
        File uploadFile = new File(sourceFilePath);
        if (!uploadFile.exists()) return;

        long maxSize = AliOssFactory.getAliOssProcessor(extensionTypeId).getUploadMaxSize();
        if (uploadFile.length() > maxSize) {
            String maxSizeString = formatFileSize(maxSize);
            Toast.makeText(fragment.getContext(), String.format("上传文件大小不能超过%s", maxSizeString), Toast.LENGTH_LONG).show();
            return;
        }

        ArrayList<String> fileList = new ArrayList<>();
        fileList.add(sourceFilePath);
        Intent uploadFileIntent = FileUploadListActivity.newIntent(fragment.getContext(), fileList, extensionTypeId);
        fragment.startActivityForResult(uploadFileIntent, requestCode);
    }

    /**
     * Alternative size text whose units and rounding follow TextFormater.getDataSize rather than
     * formatFileSize.
     */
    public static String getFileSizeText(long fileBytes){
        return TextFormater.getDataSize(fileBytes);
    }

    /**
     * Copies the id, remote URL, title and size, and derives the extension from the title with its
     * dot kept: "notes.v2.pdf" gives ".pdf". A title without a dot leaves the extension unset.
     */
    public static FileEntity toFileEntity(FileContent fileContent){
        if (fileContent == null)
            return null;

        FileEntity fileEntity = new FileEntity();
        fileEntity.fid = fileContent.FID;
        fileEntity.remoteUrl = fileContent.FileUrl;
        fileEntity.name = fileContent.getTitle();
        fileEntity.setSize(fileContent.FileSize);
        if (!TextUtils.isEmpty(fileEntity.name)) {
            int index = fileEntity.name.lastIndexOf(".");
            if (index >= 0) {
                fileEntity.extension = fileEntity.name.substring(index, fileEntity.name.length());
            }
        }

        return fileEntity;
    }

    /**
     * Reverse mapping. Unlike toFileEntity, it also carries the local path into LocalFileUrl.
     */
    public static FileContent toFileContent(FileEntity fileEntity){
        if (fileEntity == null) return null;

        FileContent fileContent = new FileContent();
        fileContent.FID = fileEntity.fid;
        fileContent.FileUrl = fileEntity.remoteUrl;
        fileContent.LocalFileUrl = fileEntity.localUrl;
        fileContent.setTitle(fileEntity.name);
        fileContent.FileSize = fileEntity.size;

        return fileContent;
    }

    /**
     * The thumbnail and duration are both read from localUrl, not remoteUrl. The remote address is
     * only stored.
     */
    public static VideoContent toVideoContent(Context context, FileEntity fileEntity){
        if (fileEntity == null) return null;

        VideoContent result = new VideoContent();
        result.setFid(fileEntity.fid);
        result.setDataUrl(fileEntity.remoteUrl);
        result.setLocalDataUrl(fileEntity.localUrl);
        result.setTitle(fileEntity.name);
        result.setLocalThumbUrl(MediaUtil.createVideoThumbnail(context, fileEntity.localUrl));
        result.setLength(fileEntity.size);
        result.setDuration(MediaUtil.getVideoDuration(fileEntity.localUrl) / 1000f);

        return result;
    }

    /**
     * Returns the entity's extension with its dots removed, so ".pdf" becomes "pdf". An empty or
     * null extension is returned as is.
     */
    public static String getExtension(FileEntity fileEntity){
        String ext = fileEntity.getExtension();
        if (!TextUtils.isEmpty(ext))
            ext = ext.replace(".", "");
        return ext;
    }

    /**
     * Unlike the FileEntity overload, this keeps the dot: "a.b.txt" gives ".txt". A null, empty or
     * dotless name gives an empty string.
     */
    public static String getExtension(String fileName){
        if (!TextUtils.isEmpty(fileName)) {
            int dotIndex = fileName.lastIndexOf(".");
            if (dotIndex != -1){
                return fileName.substring(dotIndex, fileName.length());
            }
        }

        return "";
    }

    /**
     * Cuts at the last dot: "a.b.txt" gives "a.b" and ".hidden" gives an empty string. A dotless
     * name is returned unchanged, and null or empty input gives null.
     */
    public static String getNameWithoutSuffix(String fileName){
        if (TextUtils.isEmpty(fileName))
            return null;

        String encodeName = new String(fileName);
        int dotIndex = encodeName.lastIndexOf(".");
        if (dotIndex != -1){
            return encodeName.substring(0, dotIndex);
        }
        return encodeName;
    }

    public static void deleteFileCache(Context context){
        // Clears in order: stored records through FileShareBiz, then the CacheFileLocal list, then
        // the download and upload-record directories themselves. deleteDirectory's result is
        // ignored, so a failed delete is not reported.
        FileShareBiz.deleteAll();
        // 清除本地缓存文件列表
        CacheFileLocal.instance().clear();
        // 清除下载目录中的文件
        FileShareUtil.deleteDirectory(new File(AliOssUtil.getDownLoadDirPath(context)));
        // 清除上传目录中的文件
        FileShareUtil.deleteDirectory(new File(AliOssUtil.getOssRecordDirPath(context)));
    }

    /**
     * Works depth-first: children are deleted before their directory, and the first child that
     * fails stops the walk and returns false, leaving later siblings in place. A plain file goes
     * straight to delete, and a path that does not exist yields false.
     */
    private static boolean deleteDirectory(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null && children.length != 0) {
                for (String child : children) {
                    boolean success = deleteDirectory(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
            }

        }
        // 目录此时为空，可以删除
        return dir.delete();
    }

    /**
     * 打开文档文件的入口地址
     */
    public static void openFile(Context context, String filePath) {
        // 先尝试使用EReader打开
        if (EReader.open(context, filePath)) {
            // A true result from EReader.open means it handled the file, so nothing else is tried.
            return;
        }

        // Only an exception from openFileReader falls through to the system intent. A normal
        // return ends the method.
        try {
            // 其他文件交由腾讯X5打开
            QbSdk.openFileReader(context, filePath, null, null);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // X5无法打开的，使用第三方打开文件
        Intent intent = new Intent();
        // NEW_TASK is required because context may not be an Activity, and starting an activity
        // from a non-Activity Context needs this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        //获取文件file的MIME类型
        File file = new File(filePath);
        String type = getMIMEType(file);
        //设置intent的data和Type属性。
        intent.setDataAndType(Uri.fromFile(file), type);
        // Only activities that match the default category are counted. A null or empty list means
        // nothing installed can view this type.
        List<ResolveInfo> resolveList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        boolean isCanOpen = true;
        if (Util_collectionKt.isNullOrEmpty(resolveList)){
            isCanOpen = false;
        } else {
            // A single resolved handler whose package is in UNSUPPORT_OPEN_WAYS counts as unable
            // to open. With two or more handlers, the intent starts even if one of them is listed.
            if (resolveList != null && resolveList.size() == 1){
                ResolveInfo singlePackage = resolveList.get(0);
                if (singlePackage.activityInfo != null && singlePackage.activityInfo.applicationInfo != null){
                    if (UNSUPPORT_OPEN_WAYS.contains(singlePackage.activityInfo.applicationInfo.packageName)){
                        isCanOpen = false;
                    }
                }
            }
        }

        // Any exception from startActivity, such as ActivityNotFoundException, shows the same
        // message as an unopenable type.
        try {
            if (isCanOpen){
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
        }
    }

    // 仅有这些程序可选时视为无法打开
    private static Set<String> UNSUPPORT_OPEN_WAYS = new HashSet<String>(){
        {
            add("com.tencent.mobileqq");
        }
    };

    /**
     * 获取文档类型的接口
     */
    private static String getMIMEType(File file) {
        // The text after the last dot is lowercased and looked up, so "Report.PDF" gives "pdf". In
        // a dotless name lastIndexOf returns -1, so the whole lowercased name is used. An unknown
        // extension returns null and leaves the intent's type null.
        String fileName = file.getName();
        //获取文件的后缀名
        String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName
                .length()).toLowerCase();
        //在MIME和文件类型的匹配表中找到对应的MIME类型。
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }

    /**
     * 格式化日期
     * 10分钟内 刚刚，当天 12:45，昨天 12:45，前天 12:45，当年 01-27，其他 2015-09-01
     */
    public static String getFridendlyDateString(Date date) {
        //空值 返回 "-"
        if (date == null || date.before(new GregorianCalendar(1, 1, 1).getTime()))
            return "-";

        // 日历时间
        Calendar currentC = Calendar.getInstance();
        currentC.setTime(new Date());

        Calendar sendC = Calendar.getInstance();
        sendC.setTime(date);

        // siff holds the elapsed milliseconds, and the threshold is 600000 ms. A date later than
        // now gives a negative value and also shows the just-now text.
        long siff = currentC.getTimeInMillis() - sendC.getTimeInMillis();
        // 10 分钟内 显示 刚刚
        if (siff < SecPerMuniter * 10 * 1000L) {
            return "刚刚";
        }
        // This starts as whole elapsed days. Within the same year it is replaced by the
        // calendar-day difference, so 23:50 yesterday seen at 00:30 today counts as 1 even though
        // less than a day has passed.
        long secSpace = siff / (SecPerDay * 1000L);

        if (currentC.get(Calendar.YEAR) == sendC.get(Calendar.YEAR)) {
            secSpace = currentC.get(Calendar.DAY_OF_YEAR) - sendC.get(Calendar.DAY_OF_YEAR);
        } else {
            // Day-of-year numbers cannot be subtracted across a year boundary, so whole elapsed
            // days plus one stand in for the calendar difference. For example, 23:00 on the last
            // day of the year seen at 08:00 the next day gives 0 + 1 = 1, shown as yesterday.
            secSpace++;
        }

        // 同一天 格式：20:34
        if (secSpace == 0) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }

        // 昨天的日期 格式：昨天 04:10
        if (secSpace == 1L) {
            return String.format("%s %s", "昨天", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date));
        }
        // 2天前的日期 格式：前天 04:10
        if (secSpace == 2L) {
            return String.format("%s %s", "前天", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date));
        }

        // 当年之内的日期 格式：01-24
        if (currentC.get(Calendar.YEAR) == sendC.get(Calendar.YEAR)) {
            // Dates three or more calendar days back show month-day within the current year and
            // the full date otherwise.
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
        }

        //显示日期
        return  new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * Both constants are in seconds and are multiplied by 1000 where used, because the differences
     * are in milliseconds. SecPerDay is 86400.
     */
    private static final long SecPerDay = 3600 * 24L;
    private static final long SecPerMuniter = 60;
}
