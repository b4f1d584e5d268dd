/*
 * Exercises the micro-course and course screens against a fake server. SwsMetaCourseInfoActivity
 * loads a course by id, shows one row per knowledge element and opens MetaAttributeEditActivity
 * from a row's Attributes button. Deleting an element removes its clip from BelmerexEngine's local
 * ControlDb but keeps the knowledge point. A publish-failure broadcast leaves the content shown.
 * SwsCourseInfoActivity lists a course's lessons through its catalog fragment. Each test logs in
 * with its own user id and logs out afterwards. RecyclerViews are measured and laid out by hand,
 * so their rows exist as views before they are read or clicked.
 */
package ucux.mdl.belmerex.ui.construct.detl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static ucux.testsupport.TestWindow.shown;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.belmerex.api.BelmerexEngine;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.KnowledgeDB;
import com.belmerex.api.db.KnowledgeElementsDB;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ucux.mdl.belmerex.R;
import ucux.mdl.belmerex.ui.share.meta.attribute.MetaAttributeEditActivity;
import ucux.mdl.belmerex.ui.subject.SwsCourseInfoActivity;
import ucux.mdl.belmerex.ui.subject.SwsSubjectInfoCatalogFragment;
import ucux.testsupport.AppServer;

/**
 * A micro-course's address (hxw://mct/lkdetail?id=) opens its screen with the server's course and
 * a row for each of its knowledge elements, whose Attributes opens the element's form; a course's
 * (hxw://mct/zkdetail?id=) lists the server's lessons.
 */
@RunWith(RobolectricTestRunner.class)
public class SwsMetaCourseInfoActivityTest {

    @After
    public void tearDown() {
        AppServer.logout();
    }

    @Test
    public void showsTheServersCourse() throws Exception {
        AppServer.loginAgainstServer(73);
        // IsOwner is true, as the owner's Attributes button needs. The two elements, 11 and 12,
        // give two rows.
        AppServer.reply(r -> r.getPath().contains("/MetaCourse/GetMetaCourseDetl") ? AppServer.okBody(
                "{\"MetaCourseID\":5,\"MetaCourseName\":\"勾股定理\",\"IsPub\":true,\"IsOwner\":true,\"ResKey\":\"\","
                        + "\"Metas\":[{\"MetaID\":11,\"MetaName\":\"定义\"},{\"MetaID\":12,\"MetaName\":\"证明\"}]}") : null);

        SwsMetaCourseInfoActivity screen = Robolectric.buildActivity(SwsMetaCourseInfoActivity.class,
                SwsMetaCourseInfoActivity.newIntent(5)).setup().get();
        RecordedRequest request = AppServer.awaitRequest("/MetaCourse/GetMetaCourseDetl");
        // The id given to newIntent reaches the server as metaCourseID.
        assertEquals("5", request.getRequestUrl().queryParameter("metaCourseID"));

        RecyclerView metas = screen.findViewById(R.id.metaRecyclerView);
        // The waitFor result is ignored here; the next assertion reports the count.
        AppServer.waitFor(() -> metas.getAdapter() != null && metas.getAdapter().getItemCount() == 2);
        assertEquals(2, metas.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.contentLayout).getVisibility());

        // Each element gets its row (SwsCnstrctMetaVH on ListTitleVH), headed with its name.
        metas.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        metas.layout(0, 0, 320, 800);
        assertEquals(2, metas.getChildCount());
        assertEquals("定义", heading(metas.getChildAt(0)));
        assertEquals("证明", heading(metas.getChildAt(1)));
        assertTrue(metas.getChildAt(0).getHeight() > 0);

        // The owner's Attributes on the first row opens the element's form on a 480x800 window:
        // the name input takes the row, Save stands in the bar, knowledge points have an Add button.
        metas.getChildAt(0).findViewById(R.id.contentLayout).performClick();
        metas.getChildAt(0).findViewById(R.id.attributeBtn).performClick();
        // The screen starts the form with an intent, which the test takes and builds itself.
        Intent started = AppServer.nextStarted();
        assertEquals(MetaAttributeEditActivity.class.getName(), started.getComponent().getClassName());
        // The qualifiers are set before the form is built so that it lays out on a 480dp-wide
        // window; 240 below is half that width.
        RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
        MetaAttributeEditActivity form = Robolectric.buildActivity(MetaAttributeEditActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = form.findViewById(R.id.nameEdit);
        assertEquals("定义", name.getText().toString());
        assertTrue(shown(name) && name.getWidth() > 240);
        TextView save = form.findViewById(R.id.actionBtn);
        // Sharing the title's parent means Save sits in the navigation bar.
        assertSame(form.findViewById(R.id.navTitle).getParent(), save.getParent());
        // Only that Save is shown with some label is checked, not which text it carries.
        assertTrue(shown(save) && save.getText().length() > 0);
        TextView add = form.findViewById(R.id.sws_share_knowledge_add_btn);
        assertTrue(shown(add));
        assertEquals("Add", add.getText().toString());
    }

    @Test
    public void deletingAnElementKeepsTheOtherClipsOfItsKnowledgePoint() throws Exception {
        AppServer.loginAgainstServer(75);
        // the engine's local store: the course "lk-5" has points a (two clips) and b (one clip)
        BelmerexEngine.create(RuntimeEnvironment.getApplication(), "token", (code, data) -> { });
        ControlDb db = ControlDb.getInstance();
        // Three clips: two under kp-a and one under kp-b.
        for (String key : new String[]{"kp-a", "kp-a", "kp-b"}) {
            KnowledgeElementsDB clip = new KnowledgeElementsDB();
            clip.setKey(key);
            db.save(clip);
        }
        // Both points belong to the course key lk-5, which the server reply gives as the course's
        // ResKey.
        for (String key : new String[]{"kp-a", "kp-b"}) {
            KnowledgeDB point = new KnowledgeDB();
            point.setDirect_id("lk-5");
            point.setKey(key);
            db.save(point);
        }
        // The ids are read back after saving, because the store assigns them, and are then placed
        // in the reply as each element's ResKey. Element 11 therefore points at the first kp-a
        // clip.
        long first = db.getKnowledgeElementsDBList("kp-a").get(0).getId();
        long other = db.getKnowledgeElementsDBList("kp-b").get(0).getId();
        // GetMetaToken answers with an unexpired token, and RemoveMetaCourseItem answers true, so
        // the delete path can reach the local store.
        AppServer.reply(r -> r.getPath().contains("/MetaCourse/GetMetaCourseDetl") ? AppServer.okBody(
                "{\"MetaCourseID\":5,\"MetaCourseName\":\"勾股定理\",\"IsPub\":true,\"IsOwner\":true,\"ResKey\":\"lk-5\","
                        + "\"Metas\":[{\"MetaID\":11,\"MetaName\":\"定义\",\"ResKey\":\"" + first + "\"},"
                        + "{\"MetaID\":12,\"MetaName\":\"证明\",\"ResKey\":\"" + other + "\"}]}")
                : r.getPath().contains("/MetaCourse/GetMetaToken") ? AppServer.okBody(
                "{\"access_token\":\"t\",\"expire\":\"2099-01-01 00:00:00\"}")
                : r.getPath().contains("/MetaCourse/RemoveMetaCourseItem") ? AppServer.okBody("true") : null);

        SwsMetaCourseInfoActivity screen = Robolectric.buildActivity(SwsMetaCourseInfoActivity.class,
                SwsMetaCourseInfoActivity.newIntent(5)).setup().get();
        RecyclerView metas = screen.findViewById(R.id.metaRecyclerView);
        AppServer.waitFor(() -> metas.getAdapter() != null && metas.getAdapter().getItemCount() == 2);
        metas.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        metas.layout(0, 0, 320, 800);
        metas.getChildAt(0).findViewById(R.id.contentLayout).performClick();
        metas.getChildAt(0).findViewById(R.id.delBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button comes from the shared lib layout; pressing it sends the remove
        // request.
        confirm.findViewById(ucux.lib.R.id.confirm_button).performClick();
        AppServer.awaitRequest("/MetaCourse/RemoveMetaCourseItem");

        // the chosen clip goes; its point stays for the clip it still holds
        assertTrue(AppServer.waitFor(() -> {
            try {
                return db.getKnowledgeElementsDB(first) == null;
            } catch (Exception e) {
                return false;
            }
        }));
        // A short pause lets any further work after the clip's removal finish before the point is
        // checked.
        Thread.sleep(200);
        // kp-a goes from two clips to one, and the point itself remains.
        assertEquals(1, db.getKnowledgeElementsDBList("kp-a").size());
        assertNotNull(db.getKnowledgeDB("kp-a"));
    }

    @Test
    public void publishErrorWithoutMessageKeepsTheUnpublishedCourseOpen() throws Exception {
        AppServer.loginAgainstServer(76);
        // The course is unpublished (IsPub false), with ResKey lk-6.
        AppServer.reply(r -> r.getPath().contains("/MetaCourse/GetMetaCourseDetl") ? AppServer.okBody(
                "{\"MetaCourseID\":6,\"MetaCourseName\":\"勾股定理\",\"IsPub\":false,\"IsOwner\":true,\"ResKey\":\"lk-6\","
                        + "\"Metas\":[{\"MetaID\":11,\"MetaName\":\"定义\"}]}") : null);

        SwsMetaCourseInfoActivity screen = Robolectric.buildActivity(SwsMetaCourseInfoActivity.class,
                SwsMetaCourseInfoActivity.newIntent(6)).setup().get();
        assertTrue(AppServer.waitFor(() -> screen.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE));

        // the engine reports a failed publish of this course, with no message text
        screen.sendBroadcast(new Intent(SwsMetaCoursePushBroadcastReceiverKt.getSWS_META_COURSE_PUBLISH_ACTION())
                .putExtra("localId", "lk-6").putExtra("status", -2));
        // Idling delivers the broadcast to the screen's receiver.
        shadowOf(Looper.getMainLooper()).idle();

        // The content area stays visible after the failed publish.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.contentLayout).getVisibility());
    }

    /**
     * Reads the heading text of one element row.
     */
    private static String heading(View row) {
        return ((TextView) row.findViewById(R.id.shareListHeading)).getText().toString();
    }

    @Test
    public void courseShowsTheServersLessons() throws Exception {
        AppServer.loginAgainstServer(74);
        // A course the user does not own, with two lessons, 81 and 82.
        AppServer.reply(r -> r.getPath().contains("/Course/GetCourseViewDetl") ? AppServer.okBody(
                "{\"IsOwner\":false,\"CourseEditDetl\":{\"CourseID\":8,\"Title\":\"几何\",\"PopGradeName\":\"八年级\",\"SubjectName\":\"数学\"},"
                        + "\"CourseItems\":[{\"CourseItemID\":81,\"Title\":\"第一课\"},{\"CourseItemID\":82,\"Title\":\"第二课\"}]}") : null);

        SwsCourseInfoActivity screen = Robolectric.buildActivity(SwsCourseInfoActivity.class,
                SwsCourseInfoActivity.newIntent(8)).setup().get();
        // The id given to newIntent reaches the server as courseID.
        assertEquals("8", AppServer.awaitRequest("/Course/GetCourseViewDetl").getRequestUrl().queryParameter("courseID"));

        // The catalog fragment may not exist or have a view yet, so the lookup is repeated until
        // it holds the two lessons.
        AppServer.waitFor(() -> catalog(screen) != null && catalog(screen).getAdapter().getItemCount() == 2);
        assertEquals(2, catalog(screen).getAdapter().getItemCount());
        // The screen's title comes from the course's Title in CourseEditDetl.
        assertEquals("几何", ((TextView) screen.findViewById(R.id.subjectTitle)).getText().toString());
    }

    /**
     * Returns the recyclerView of the first catalog fragment whose view has been created, or null
     * while none has one.
     */
    private static RecyclerView catalog(SwsCourseInfoActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SwsSubjectInfoCatalogFragment && f.getView() != null) {
                return ((SwsSubjectInfoCatalogFragment) f).recyclerView;
            }
        }
        return null;
    }
}
