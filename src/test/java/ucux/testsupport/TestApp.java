package ucux.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import com.tencent.smtt.sdk.TbsDownloader;
import java.lang.reflect.Method;
import org.robolectric.TestLifecycleApplication;
import ucux.app.App;

/**
 * The app as the tests start it (robolectric.properties names it). Why: App.onCreate's
 * QbSdk.initX5Environment hands work to the X5 SDK's "TbsHandlerThread", which outlives a test and
 * writes the SDK's SharedPreferences while the next test's reset runs. That reset empties QueuedWork
 * and the loopers' queues; a disk write it drops is never done, so the thread's next commit waits
 * forever holding the TbsDownloadConfig lock that the next App.onCreate needs. So each test lets
 * that thread finish the work it was given before Robolectric resets. The SDK's "TbsLogReportThread"
 * likewise reads SharedPreferences; run during the reset, that read throws, and the app's
 * CrashHandler ends the test JVM, so its work is finished too.
 */
public class TestApp extends App implements TestLifecycleApplication {
    @Override public void beforeTest(Method method) {}

    @Override public void prepareTest(Object test) {}

    @Override public void afterTest(Method method) {
        HandlerThread x5 = TbsDownloader.getsTbsHandlerThread();
        if (x5 != null && x5.isAlive()) shadowOf(x5.getLooper()).idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.isAlive() && "TbsLogReportThread".equals(thread.getName())) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
    }
}
