/*
 * Runs the engine and its service tools against a service built in the test, whose binder the
 * shadow application returns for a bindService to that component. One test checks that a chapter
 * save, started while a publish is still waiting on the service, reaches its callback. The other
 * checks that a second unbind leaves the already dropped connection alone.
 */
package com.belmerex.api.tools;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.belmerex.api.BelmerexEngine;
import com.belmerex.api.BelmerexEventHandler;
import com.belmerex.api.model.Kplist;
import com.belmerex.api.service.BelmerexService;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BelmerexServiceToolsTest {

    @Test
    public void savingAChapterWhileAPublishWaitsForTheServiceStillSavesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BelmerexService service = Robolectric.buildService(BelmerexService.class).create().get();
        // Registers the built service's binder so that a bindService to this component connects to
        // it instead of going unanswered.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BelmerexService.class), service.onBind(new Intent()));
        BelmerexEngine engine = BelmerexEngine.create(app, "token", new BelmerexEventHandler() {
            @Override
            public void onBelmerexEventHandler(int eventCode, Object data) {
            }
        });
        // A one-slot array lets the anonymous callback record the event code; null means no answer
        // has come yet.
        final Object[] saved = new Object[1];

        // A publish of a draft that does not exist, with no callback, is started first so the save
        // is asked for while that publish is still pending.
        engine.pushLocalSwl("no-such-draft", null);
        engine.saveChapter(new ArrayList<Kplist>(), new BelmerexEventHandler() {
            @Override
            public void onBelmerexEventHandler(int eventCode, Object data) {
                saved[0] = eventCode;
            }
        });
        // Polls up to 250 times, 20 ms apart (about 5 s), running queued main-looper tasks each
        // round, because the save answers asynchronously.
        for (int i = 0; i < 250 && saved[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // the save ran (no server answers here, so it reports its failure)
        assertNotNull(saved[0]);
    }

    @Test
    public void unbindingASecondTimeLeavesTheDroppedConnectionAlone() {
        Application app = RuntimeEnvironment.getApplication();
        BelmerexService service = Robolectric.buildService(BelmerexService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BelmerexService.class), service.onBind(new Intent()));
        BelmerexEngine.create(app, "token", null);
        BelmerexServiceTools tools = new BelmerexServiceTools(app);
        // The upload gives the tools a connection to unbind; idling the main looper delivers the
        // work the bind queued.
        tools.uploadResources("no-such-draft", null);
        shadowOf(Looper.getMainLooper()).idle();

        tools.unbindUpload();
        // the connection is no longer registered: the platform throws if it is unbound again
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        tools.unbindUpload();
    }
}
