/*
 * Registers itself through init as the default uncaught-exception handler and chains to the
 * handler that was there before. On a crash it formats a report into a StringWriter, logs it,
 * writes it to a file from LogManager.createCrashLogFile, and then passes the throwable on. The
 * instance comes from a holder class and is created when getInstance first loads it.
 */
package ucux.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ucux.core.content.file.LogManager;

/**
 * 未捕获异常处理：把崩溃信息（时间、版本、设备、堆栈）写入崩溃日志文件，再交给系统默认的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    private static class Holder {
        /**
         * Class initialization runs once, so every thread gets this same instance without locking.
         */
        private static final CrashHandler instance = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return Holder.instance;
    }

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public void init(Context context) {
        // The application context is kept so that this singleton holds no Activity.
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 重复init时不把自己当成默认处理器
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashInfo(thread, ex);
        } catch (Throwable e) {
            Log.e(TAG, "save crash info failed", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler, the process is ended here so it does not keep running after
            // the crash.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date()));
        // mContext is null if init never ran; the version line is then left out.
        if (mContext != null) {
            try {
                PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                pw.println("version: " + pi.versionName + " (" + pi.versionCode + ")");
            } catch (Exception ignored) {
            }
        }
        pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        pw.println("thread: " + thread.getName());
        // Writes the full trace, including causes, after the header lines.
        ex.printStackTrace(pw);
        pw.flush();
        String content = sw.toString();
        Log.e(TAG, content);

        File logFile = LogManager.createCrashLogFile();
        FileWriter writer = new FileWriter(logFile);
        try {
            writer.write(content);
        } finally {
            writer.close();
        }
    }
}
