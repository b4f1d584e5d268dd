/*
 * Manages crash and push log files under the app's external files directory, with one folder per
 * log type and a yyyyMMdd subfolder per day. Each crash log call creates a new file named by time
 * of day, while push logs append to one file per day. Upload selection uses a reference time: the
 * later of N days ago and the last upload time stored in the current user's preferences. Calling
 * setUserLastUploadLogTime moves that cutoff forward, so files older than it are skipped. A second
 * pair of methods finds another log tree whose daily folders each hold a 000.html file.
 */
package ucux.core.content.file

import android.content.Context
import android.os.Environment
import halo.android.pig.content.PigStorage
import halo.common.util.format
import java.io.BufferedWriter
import java.io.File
import java.io.FileFilter
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.Calendar
import java.util.Date
import kotlin.annotation.AnnotationRetention
import ucux.core.app.CoreApp
import ucux.core.app.data.UserConfig

object LogManager {
    private val ctx: Context
        get() = CoreApp.instance()

    /**
     * Source-only marker on String parameters saying callers pass LOG_CRASH or LOG_PUSH; it checks
     * nothing at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class LogType

    /**
     * crash 日志
     */
    const val LOG_CRASH = "log_crash"

    /**
     * 推送消息
     */
    const val LOG_PUSH = "log_push"

    @Throws(FileNotFoundException::class)
    fun getLogDirectory(@LogType type: String): File {
        // getExternalFilesDir returns null when shared storage is unavailable, which leads to the
        // FileNotFoundException below.
        val targetDirectory = ctx.getExternalFilesDir(type)

        if (targetDirectory == null) {
            throw FileNotFoundException("存储设备当前不可用")
        }
        // The mkdirs result is not checked; the storage-state check after it is what throws.
        if (!targetDirectory.exists()) {
            // 创建
            targetDirectory.mkdirs()
        }
        if (!PigStorage.isStorageStateAvailable(targetDirectory)) {
            // 存储状态不可用
            throw FileNotFoundException("存储设备当前状态不可用")
        }

        return targetDirectory
    }

    /**
     * Used both when writing and when scanning, so writers and readers agree on the daily folder
     * name.
     */
    private fun getLogSubDirName(date: Date): String {
        return date.format("yyyyMMdd")
    }

    @Throws(IOException::class)
    @JvmStatic
    fun createCrashLogFile(): File {
        val targetDirectory = getLogDirectory(LOG_CRASH)

        val date = Date()
        val subDirName = getLogSubDirName(date)


        // A time of day down to the millisecond gives each crash its own file within that day's
        // folder.
        val relativePath = subDirName + File.separator + date.format("HHmmssSSS") + ".log"
        val logFile = File(targetDirectory, relativePath)

        PigStorage.makeSureFileValidation(logFile, true)

        return logFile

    }

    @Throws(IOException::class)
    @JvmStatic
    fun getOrCreatePushLogFile(): File {
        val targetDirectory = getLogDirectory(LOG_PUSH)
        val date = Date()
        val subDirName = getLogSubDirName(date)
        // Naming the file by date alone gives one push log per day, so repeated calls return the
        // same file.
        val relativePath = subDirName + File.separator + date.format("yyyyMMdd") + ".log"
        val logFile = File(targetDirectory, relativePath)
        PigStorage.makeSureFileValidation(logFile, false)
        return logFile
    }

    @Throws(Exception::class)
    @JvmStatic
    fun logPushContent(extraTag: String?, contentToLog: String) {
        val pushLogFile = getOrCreatePushLogFile()
        // Append mode keeps earlier entries, and use closes the writer even if a write throws.
        // Each entry starts with a blank line, and the tag is written right before the content on
        // the same line.
        BufferedWriter(OutputStreamWriter(FileOutputStream(pushLogFile, true), "UTF-8")).use { writer ->
            writer.newLine()
            if (!extraTag.isNullOrEmpty()) {
                writer.write(extraTag)
            }
            writer.write(contentToLog)
            writer.newLine()
            writer.flush()
        }
    }

    /**
     * Public flag; nothing in this object reads or writes it.
     */
    @JvmField
    var isLogUploading = false

    /**日志新鲜度控制*/
    private const val LAST_UPLOAD_LOG_TIME = "last_upload_log_time" //(毫秒)

    /**
     * Read from the current user's private preferences file, so each user has their own cutoff. It
     * returns 0 if no upload was ever recorded.
     */
    private val userLastUploadLogTime: Long
        get() {
            val prefFileName = UserConfig.getCurrentUserPreferencesFileName()
            val sharedPreferences = CoreApp.instance().getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
            return sharedPreferences.getLong(LAST_UPLOAD_LOG_TIME, 0)
        }

    @JvmStatic
    fun setUserLastUploadLogTime() {
        val prefFileName = UserConfig.getCurrentUserPreferencesFileName()
        val sharedPreferences = CoreApp.instance().getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
        val edit = sharedPreferences.edit()
        edit.putLong(LAST_UPLOAD_LOG_TIME, System.currentTimeMillis())
        edit.apply()
    }

    @JvmStatic
    fun calculateReferenceTime(day: Int): Long {
        val now = System.currentTimeMillis()
        // The Long literal keeps the multiplication in Long; day 3 subtracts 259,200,000 ms. If
        // the last upload was one hour ago, max picks that time, and only files from the last hour
        // qualify.
        val logAvailable = now - day * 24L * 3600 * 1000
        val lastUploadLogTime = userLastUploadLogTime
        return Math.max(logAvailable, lastUploadLogTime)
    }

    @JvmStatic
    @JvmOverloads
    fun getRecentLogFilesByDay(@LogType logType: String, day: Int = 3): List<File> {
        val refTime = calculateReferenceTime(day)

        // Only files modified strictly after the reference time pass.
        val filter = FileFilter { t -> t.lastModified() > refTime }

        val logFiles = ArrayList<File>()
        try {
            val logDirectory = getLogDirectory(logType)
            // A negative day skips the loop and returns an empty list. Day 0 scans only today's
            // folder, and day 3 scans today plus the three previous days, four folders in all.
            if (day >= 0) {
                var i = 0
                while (true) {
                    // A fresh Calendar on each pass is offset back i days from now, so the offsets
                    // never add up.
                    val cal = Calendar.getInstance()
                    cal.add(Calendar.DATE, -i)
                    val date = cal.time
                    val subDirName = getLogSubDirName(date)

                    val subDir = File(logDirectory, subDirName)
                    if (subDir.exists()) {
                        val files = subDir.listFiles(filter)
                        if (files != null && files.isNotEmpty())
                            logFiles.addAll(files)
                    }

                    if (i == day) {
                        break
                    }
                    i++
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return logFiles
    }

    @JvmStatic
    fun getHxRelateDirPath(appkey: String): String {

        // Builds external storage/Android/data/package/appkey/log/ with a trailing separator, so a
        // day folder name can be appended directly.
        return Environment.getExternalStorageDirectory().toString() +

                File.separator + "Android" + File.separator +

                "data" + File.separator +
                ctx.packageName + File.separator +
                appkey + File.separator + "log" + File.separator
    }

    /**
     * 未超过判定时间的
     * @param dirPath
     * *
     * @return
     */
    @JvmStatic
    fun getHxLogFilesToUpload(dirPath: String): List<File> {
        // Uses a fixed three-day window, still limited by the last upload time. Only the yyyyMMdd
        // part of the cutoff is kept, so the cutoff's whole day is included.
        val refTime = calculateReferenceTime(3)
        val refTimeStr = Date(refTime).format("yyyyMMdd")

        val logFiles = ArrayList<File>(3)

        val cal = Calendar.getInstance()

        var date = cal.time
        var currDayCquence = date.format("yyyyMMdd")
        // yyyyMMdd strings sort in date order, so this walks back one day at a time from today
        // while the day is not before the cutoff day.
        while (currDayCquence.compareTo(refTimeStr) >= 0) {

            val filePath = dirPath + currDayCquence + File.separator + "000.html"
            // The calendar steps back before the existence check, so the continue below still
            // moves to an earlier day and the loop ends.
            cal.add(Calendar.DATE, -1)
            date = cal.time
            currDayCquence = date.format("yyyyMMdd")

            val file = File(filePath)
            if (!file.exists()) {
                continue
            }

            logFiles.add(file)
        }

        return logFiles

    }
}
