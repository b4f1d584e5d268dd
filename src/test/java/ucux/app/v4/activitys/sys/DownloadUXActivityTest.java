/*
 * Runs the whole update flow against the test server. A logged-in user taps the mine tab's single
 * menu row, and the intent that tap yields opens the download screen. The screen fetches the
 * Android version info, then the test confirms the non-Wifi prompt and checks the request handed
 * to DownloadManager. The test then plays DownloadManager's part itself: it creates the
 * destination file, marks the request successful and broadcasts completion. Finally it checks the
 * install intent the screen starts. Storage permissions, install rights and the public directory
 * are arranged before the screen is built.
 */
package ucux.app.v4.activitys.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import ucux.app.R;
import ucux.lib.envir.AppEnvDef;
import ucux.mgr.cache.PBCache;
import ucux.testsupport.AppServer;
import ucux.testsupport.MineTab;

/** The mine tab's check-update row, a newer version on the server: 立即更新 queues the apk, and the finished file is offered for install. */
@RunWith(RobolectricTestRunner.class)
public class DownloadUXActivityTest {

    /**
     * Runs after each test, whether it passed or failed, ending the session the test opened.
     */
    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void updateNowQueuesTheServersApkAndOffersTheFinishedFileForInstall() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Lets the app request package installs, which the install step after the finished
        // download relies on.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // As on a device, the public directories (Downloads) lie inside the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Logs in as user 624. Each request then goes through the handler below, which answers the
        // menu and version paths and returns null for any other path.
        AppServer.loginAgainstServer(624);
        // Built from the same base url the app uses, so the exact string given to DownloadManager
        // can be compared. The version 9.9.9 here matches CurAppVer below and the file name
        // expected later.
        String apkUrl = System.getProperty(AppEnvDef.KEY_BASE_URL) + "apk/hxw-9.9.9.apk";
        AppServer.reply(r -> r.getPath().contains("/AppMenu/GetUserAppMenus")
                ? AppServer.okBody("{\"AppMenus\":[{\"AppMenuID\":38,\"Name\":\"检查更新\",\"ActType\":8,\"Url\":\"\",\"SNO\":1,\"GSNO\":1}]}")
                // The app asks for the Android version (devType 0).
                : r.getPath().contains("/Auth/GetUpdateVers?devType=0")
                ? AppServer.okBody("{\"DevType\":0,\"MinAppVer\":\"1.0.0\",\"CurAppVer\":\"9.9.9\",\"Url\":\"" + apkUrl
                        + "\",\"CurVerWords\":\"new\",\"Size\":\"9M\",\"Date\":\"2024-01-01\"}")
                : null);
        // The returned intent is the one the row would start. The assertion that follows checks
        // that it targets the download screen before the test builds that screen from it.
        Intent checkUpdate = MineTab.tapTheMenusOnlyRow(331);
        assertEquals(DownloadUXActivity.class.getName(), checkUpdate.getComponent().getClassName());

        DownloadUXActivity screen = Robolectric.buildActivity(DownloadUXActivity.class, checkUpdate).setup().get();
        TextView tip = screen.findViewById(R.id.tip_text);
        // Waits until the version answer has been processed: the tip reads 立即更新 and the download
        // row is enabled. Only then does the click below start a download.
        assertTrue(AppServer.waitFor(() -> "立即更新".contentEquals(tip.getText()) && screen.findViewById(R.id.download_layout).isEnabled()));
        screen.findViewById(R.id.download_layout).performClick();
        // The prompt appears because the network is not Wifi. Confirming it is what lets the
        // download be queued.
        assertEquals("当前处于非Wifi网络下，是否继续下载？", AppServer.latestDialogText());
        ShadowDialog.getLatestDialog().findViewById(ucux.lib.R.id.confirm_button).performClick();

        DownloadManager dm = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        // Exactly one request, so a second enqueue of the same apk would fail here.
        assertEquals(1, shadowDm.getRequestCount());
        // The id the screen stored must be the one DownloadManager issued, or getRequest finds
        // nothing.
        long id = PBCache.getDownloadApkId();
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowDm.getRequest(id));
        assertEquals(apkUrl, request.getUri().toString());
        File apk = new File(request.getDestination().getPath());
        // Expected path: public Downloads, then HXW/APK, then the version as the file name. It
        // holds because the public directory was set to lie inside external storage above.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "HXW/APK/9.9.9.apk"), apk);

        // The download finishes: the file the request named is the one offered for install.
        apk.getParentFile().mkdirs();
        // Nothing is really downloaded under Robolectric, so the test makes the file.
        // createNewFile returning true also shows no file was there before.
        assertTrue(apk.createNewFile());
        // Marks the request successful, so a query for it reports a finished download.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the broadcast receiver on the main looper before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Only the suffix is checked because the uri's prefix depends on how the file is exposed.
        // The full uri is the failure message.
        assertTrue(install.getData().toString(), install.getData().getPath().endsWith("/Download/HXW/APK/9.9.9.apk"));
        // The installer is given read access to the file's content uri, or it cannot open the apk.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
