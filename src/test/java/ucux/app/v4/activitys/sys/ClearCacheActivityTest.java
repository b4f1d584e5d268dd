/*
 * Covers three clearing paths of the cache screen. Two of them click a row, read the confirm text,
 * check that nothing is deleted before confirming, press the confirm button and wait for the
 * success toast. They then check that the chat messages, or the downloaded and upload-record
 * files, are gone. The third runs clearUserFlag in a coroutine and expects both first-load flags
 * reset to true while the logged-in UID stays 53.
 */
package ucux.app.v4.activitys.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import ucux.app.Contents;
import ucux.app.R;
import ucux.entity.dao.MPMsgDao;
import ucux.entity.session.mp.MPMsg;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;
import ucux.mgr.db.DBManager;
import ucux.testsupport.AppServer;

/** Clear cache: after the user confirms, the stored chat messages are gone and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheActivityTest {

    @Test
    public void confirmedClearDeletesStoredChatMessages() {
        AppServer.logIn(44);
        MPMsgDao dao = DBManager.instance().getDaoSession().getMPMsgDao();
        dao.insert(new MPMsg(null, 7L, 70L, 1, 0L, null, "news", "hello", 1, new Date(), 0));
        dao.insert(new MPMsg(null, 7L, 71L, 1, 0L, null, "news", "again", 1, new Date(), 0));
        assertEquals(2, dao.count());

        ClearCacheActivity activity = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        activity.findViewById(R.id.clearMsgRLot).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定清除所有聊天记录？", AppServer.latestDialogText());
        // Still 2 while the dialog shows: deletion only follows the confirm click.
        assertEquals(2, dao.count());
        // The confirm button's id comes from the library module's R, not the app's.
        confirm.findViewById(ucux.lib.R.id.confirm_button).performClick();

        // The toast is polled for, since it may appear after the click returns, and the count is
        // checked only once it shows.
        assertTrue(AppServer.waitFor(() -> "清除成功，已经非常干净啦！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, dao.count());
        assertTrue(!confirm.isShowing());
    }

    @Test
    public void confirmedFileClearDeletesDownloadedAndUploadingFiles() throws Exception {
        AppServer.logIn(52);
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        // The download sits in a subfolder, so clearing has to reach nested files, not just the
        // top folder.
        java.io.File download = new java.io.File(ucux.mdl.common.alioss.AliOssUtil.getDownLoadDirPath(ctx), "sub/report.pdf");
        java.io.File record = new java.io.File(ucux.mdl.common.alioss.AliOssUtil.getOssRecordDirPath(ctx), "upload.rec");
        for (java.io.File f : new java.io.File[]{download, record}) {
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }

        ClearCacheActivity activity = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        activity.findViewById(R.id.clearFileRLot).performClick();
        assertEquals("确定清除文件缓存？", AppServer.latestDialogText());
        assertTrue(download.exists());
        ShadowDialog.getLatestDialog().findViewById(ucux.lib.R.id.confirm_button).performClick();

        assertTrue(AppServer.waitFor(() -> "清除成功，已经非常干净啦！".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!download.exists());
        assertTrue(!record.exists());
    }

    @Test
    public void clearingUserFlagsResetsFirstLoadFlagsAndKeepsTheLogin() {
        AppServer.logIn(53);
        // Both flags are set to false first, so a reset to true can be seen.
        UserCache.setFirstLoadValue(53, false);
        UserCache.setUserBookFirstUploadFlag(53, false);

        // clearUserFlag is a Kotlin suspend function; from Java it runs inside a coroutine
        // launched on the unconfined dispatcher, with the block's continuation passed through.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                (scope, cont) -> Contents.Data.INSTANCE.clearUserFlag((Continuation) cont));

        assertTrue(AppServer.waitFor(() -> UserCache.isFirstLoadData(53) && UserCache.getUserBookUploadFlag(53)));
        // The UID is still 53, so clearing the flags does not log the user out.
        assertEquals(53, AppDataCache.instance().getUID());
    }
}
