/*
 * Keeps log files under the PathUtil log root as root/type/yyyyMMdd/file and picks which ones to
 * upload. Crash logs get a new file on every call, named by time of day. Push logs append to a
 * single file per day. For upload, crash and push files are gathered from today's folder and the
 * three before it, keeping only those modified after the later of three days ago and the last
 * upload time for the current UID. Another client's logs are picked as one 000.html per day
 * folder.
 */
package ucux.frame.manager;

import android.os.Environment;
import android.text.TextUtils;

import halo.common.util.Util_dateKt;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ucux.core.util.PathUtil;
import ucux.frame.FrameApp;
import ucux.lib.util.DateFormater;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;

/**
 * Description:日志管理
 */
public class LogManager {

    /**
     * Used for both crash and push logs and in the hx lookup. The loops run from 0 to this value
     * inclusive, so four day folders are scanned.
     */
    private static final int CRASH_MAX_DAY_BEFORE = 3; //上传3天内log

    private static final String CRASH_DIR = "log_crash";

    private static final String PUSH_DIR = "log_push";

    public static boolean isLogUploading = false;

    /// <summary>
    /// 获取指定日志类型的目录
    /// </summary>
    private final static String getLogTypeDirPath(String logType) {
        return PathUtil.getLogRootDirPath() + File.separator + logType;
    }

    /// <summary>
    /// 获取日志文件路径
    /// </summary>
    private final static String getLogFilePath(Date dtTime, String type) {
        // Despite its name, this returns the day's folder, not a file. For the crash type it gives
        // root/log_crash/yyyyMMdd for that date.
        return String.format("%s%s%s", getLogTypeDirPath(type), File.separator, DateFormater.toString(dtTime, "yyyyMMdd"));
    }

    /// <summary>
    /// 获取日志文件名称
    /// </summary>
    private final static String getLogFileName() {
        // Named by time down to milliseconds, so two logs created in the same millisecond get the
        // same name, and createNewFile then replaces the first one.
        return DateFormater.toString(new Date(), "HHmmssSSS") + ".log";
    }

    /// <summary>
    /// 创建文件所在目录
    /// </summary>
    private static void createFileParentDir(File file) throws Exception {
        File dirF = file.getParentFile();
        // A null parent is skipped; a failed mkdirs throws so the caller doesn't write into a
        // missing folder.
        if (dirF != null && !dirF.exists()) {
            if (!dirF.mkdirs()) {
                throw new Exception("文件目录创建失败.");
            }
        }
    }

    /**
     * An existing file at the path is deleted and created again, leaving an empty file.
     */
    private static void createNewFile(File file) throws IOException {
        if (!file.exists()) {
            file.createNewFile();
        } else {
            file.delete();
            file.createNewFile();
        }
    }

    public static File createLogFile(String type) throws Exception {
        String dir = getLogFilePath(new Date(), type);
        String fileName = getLogFileName();
        File file = new File(dir + File.separator + fileName);

        createFileParentDir(file);
        createNewFile(file);

        return file;
    }

    public static File createCrashLogFile() throws Exception {
        return createLogFile(CRASH_DIR);
    }

    public static File getOrCreatePushLogFile() throws Exception {
        String dir = getLogFilePath(new Date(), PUSH_DIR);
        // One file per day, named yyyyMMdd.log, inside that day's folder. It is kept if it exists
        // so entries build up across calls.
        String fileName = DateFormater.toString(new Date(), "yyyyMMdd") + ".log";
        File file = new File(dir + File.separator + fileName);

        createFileParentDir(file);

        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    public static void writePushContent(String extraTag, String content) throws Exception {
        File file = getOrCreatePushLogFile();
        BufferedWriter bw = null;
        try {
            // Opened in append mode. Each entry starts with a line break; the tag, if any, is
            // written right before the content with no separator, and a line break follows.
            FileOutputStream fos = new FileOutputStream(file, true);
            bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
            bw.newLine();
            if (!TextUtils.isEmpty(extraTag)) {
                bw.write(extraTag);
            }
            bw.write(content);
            bw.newLine();
            bw.flush();
        } finally {
            // Closing in finally releases the file even when a write fails. If the stream could
            // not be opened, bw is null and there is nothing to close.
            if (bw != null) {
                bw.close();
            }
        }
    }

    public static List<File> getCrashFilesToUpload() {
        return getFilesToUpload(new ILogParentDirListener() {
            @Override
            public String getLogParentDirPath(Date date) {
                return getLogFilePath(date, CRASH_DIR);
            }

            @Override
            public int getLogMaxDayBefore() {
                return CRASH_MAX_DAY_BEFORE;
            }
        });
    }

    public static List<File> getPushFilesToUpload() {
        return getFilesToUpload(new ILogParentDirListener() {
            @Override
            public String getLogParentDirPath(Date date) {
                return getLogFilePath(date, PUSH_DIR);
            }

            @Override
            public int getLogMaxDayBefore() {
                return CRASH_MAX_DAY_BEFORE;
            }
        });

    }

    private static List<File> getFilesToUpload(ILogParentDirListener listener) {
        // The cutoff is computed once, so every day's folder is filtered by the same time.
        final long after = getAfterTimeMillis();
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.lastModified() > after;
            }
        };

        List<File> files = new ArrayList<>();
        // With a maximum of 3, i takes 0 to 3, so today and the three previous days are checked. A
        // missing folder, or one with no matching files, is skipped.
        for (int i = 0; i <= listener.getLogMaxDayBefore(); i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -i);
            Date date = calendar.getTime();
            String dirPath = listener.getLogParentDirPath(date);
            File dir = new File(dirPath);
            if (dir.exists()) {
                File[] dirFiles = dir.listFiles(filter);
                if (dirFiles != null && dirFiles.length > 0) {
                    files.addAll(Arrays.asList(dirFiles));
                }
            }
        }

        return files;
    }

    /**
     * 三天之内的最后一次上传时间
     */
    private static long getAfterTimeMillis() {
        // 3 * 24 * 3600000 = 259,200,000 ms, which fits in int arithmetic.
        long afterShould = System.currentTimeMillis() - CRASH_MAX_DAY_BEFORE * 24 * 3600000;
        long afterLast = UserCache.getLastUploadLogTime(AppDataCache.instance().getUID());
        // The later of the two wins. If the last upload was one day ago, only files changed since
        // then are picked.
        return Math.max(afterShould, afterLast);
    }


    /**
     * 获取环信log文件夹目录
     */
    public static String getHxRelateDirPath(String appkey) {
        // Builds external-storage/Android/data/package/appkey/log/. The trailing separator lets
        // getHxLogFilesToUpload append a date folder directly.
        return Environment.getExternalStorageDirectory().toString() + File.separator +
                "Android" + File.separator +
                "data" + File.separator +
                FrameApp.Companion.instance().getPackageName() + File.separator +
                appkey +
                File.separator + "log" + File.separator;
    }

    /**
     * @param dirPath log文件夹目录地址
     * @return 需要上传的日志文件
     */
    public static List<File> getHxLogFilesToUpload(String dirPath) {
        long afterTime = getAfterTimeMillis();
        String afDtStr = Util_dateKt.format(new Date(afterTime), "yyyyMMdd");
        // This sets only the initial capacity; the list can grow past it.
        List<File> files = new ArrayList<>(CRASH_MAX_DAY_BEFORE);
        Calendar nowCal = Calendar.getInstance();
        String dateStr = Util_dateKt.format(nowCal.getTime(), "yyyyMMdd");
        // yyyyMMdd strings sort in date order, so the loop walks back from today to the cutoff's
        // day, inclusive. The cutoff's whole day is taken, since these files are not filtered by
        // modification time.
        while (dateStr.compareTo(afDtStr) >= 0) {
            // dirPath must end with a separator. The date is moved back before the existence
            // check, so the path is captured first.
            String path = dirPath + dateStr + File.separator + "000.html";
            nowCal.add(Calendar.DATE, -1);
            dateStr = Util_dateKt.format(nowCal.getTime(), "yyyyMMdd");
            File file = new File(path);
            if (file.exists()) files.add(file);
        }

        return files;
    }


    public interface ILogParentDirListener {

        String getLogParentDirPath(Date date);

        int getLogMaxDayBefore();
    }


}
