/*
 * Robolectric tests for JuniorEditorActivity, backed by the engine and its ControlDb store. Each
 * test creates an engine with a do-nothing event handler, saves one KnowledgeElementsDB clip under
 * a key, and registers fake free space for external storage before launching anything. The first
 * test starts editing through the engine and polls until a start-for-result intent appears, then
 * launches the editor with that intent. The second test launches the editor directly, passing the
 * clip's database id as a string extra.
 */
package com.belmerex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmerex.api.BelmerexEngine;
import com.belmerex.api.BelmerexEventHandler;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.KnowledgeElementsDB;
import com.belmerex.demo.sewisesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class JuniorEditorActivityTest {

    @Test
    public void editingALessonWithOneClipOpensTheEditorWithoutCamera() throws Exception {
        // Events are ignored; the tests check only activities, views and dialogs.
        BelmerexEventHandler handler = new BelmerexEventHandler() {
            @Override
            public void onBelmerexEventHandler(int eventCode, Object data) {
            }
        };
        // The engine is created before any ControlDb call in both tests, even where the instance
        // is not kept.
        BelmerexEngine engine = BelmerexEngine.create(RuntimeEnvironment.getApplication(), "token", handler);
        KnowledgeElementsDB clip = new KnowledgeElementsDB();
        clip.setKey("lesson-1");
        clip.setTitle("clip");
        // The key matches the one passed to editLocalCourse below, so the editor loads this clip.
        ControlDb.getInstance().save(clip);
        // room for the lesson's videos, so the editor does not close for lack of storage
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        engine.editLocalCourse(caller, "lesson", "lesson-1", null, null, handler);
        ShadowActivity.IntentForResult started = null;
        // Waits up to 250 rounds of 20 ms, about five seconds. Each round idles the main looper
        // and stops once the caller has started an activity for result.
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(caller).getNextStartedActivityForResult();
        }

        assertNotNull(started);
        assertEquals(258, started.requestCode);
        // Robolectric records the started intent but does not launch the next activity, so the
        // editor is built here from that intent.
        JuniorEditorActivity editor = Robolectric.buildActivity(JuniorEditorActivity.class, started.intent).setup().get();
        assertFalse(editor.isFinishing());
        // The loaded clip is read from a static field on the editor, filled during setup.
        assertEquals("clip", JuniorEditorActivity.mKnowledgeElementsDB.getTitle());
        ViewGroup videoTab = editor.findViewById(R.id.frame_preliminary_edit);
        // The cast requires the video tab's first child to be a TextView, and its text must begin
        // with No camera.
        assertTrue(((TextView) videoTab.getChildAt(0)).getText().toString().startsWith("No camera"));
    }

    @Test
    public void confirmingASubtitleEditBeforePlayingClosesTheDialog() throws Exception {
        BelmerexEventHandler handler = new BelmerexEventHandler() {
            @Override
            public void onBelmerexEventHandler(int eventCode, Object data) {
            }
        };
        BelmerexEngine.create(RuntimeEnvironment.getApplication(), "token", handler);
        KnowledgeElementsDB clip = new KnowledgeElementsDB();
        clip.setKey("lesson-2");
        clip.setTitle("clip");
        ControlDb.getInstance().save(clip);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Reads back the id ControlDb assigned on save. The editor takes it as a string extra
        // named id.
        long id = ControlDb.getInstance().getKnowledgeElementsDBList("lesson-2").get(0).getId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JuniorEditorActivity.class);
        intent.putExtra("id", String.valueOf(id));
        JuniorEditorActivity editor = Robolectric.buildActivity(JuniorEditorActivity.class, intent).setup().get();

        // the subtitle area is tapped before any cue was shown, then the edit is confirmed
        editor.findViewById(R.id.frame_video).findViewById(R.id.tv_tvv).performClick();
        // getLatestDialog returns the most recently shown dialog, which here is the one opened by
        // the tap.
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit.isShowing());
        edit.findViewById(R.id.positive).performClick();
        // Idling the main looper runs any posted work, such as the dismissal, before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(edit.isShowing());
        assertFalse(editor.isFinishing());
    }
}
