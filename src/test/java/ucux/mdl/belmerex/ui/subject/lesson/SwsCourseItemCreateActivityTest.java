/*
 * Builds the lesson-create screen from micro-course 5, then submits a lesson whose cover path
 * points to a missing file. The save request must still be sent and must name micro-course 5. The
 * user session is opened in the test, and tearDown ends it.
 */
package ucux.mdl.belmerex.ui.subject.lesson;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ucux.entity.sws.common.Chapter;
import ucux.entity.sws.common.Knowledge;
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM;
import ucux.testsupport.AppServer;

/**
 * A lesson made from a micro-course is saved under that micro-course.
 */
@RunWith(RobolectricTestRunner.class)
public class SwsCourseItemCreateActivityTest {

    @After
    public void tearDown() {
        AppServer.logout();
    }

    @Test
    public void lessonWhoseCoverFileIsGoneIsStillSavedUnderItsMicroCourse() throws Exception {
        // The server stub has to be active before the screen is built, since setup may already
        // talk to it.
        AppServer.loginAgainstServer(81);
        MetaCourseDetlVM meta = new MetaCourseDetlVM();
        meta.MetaCourseID = 5;
        meta.MetaCourseName = "勾股定理";
        meta.Pic = "";
        SwsCourseItemCreateActivity screen = Robolectric.buildActivity(SwsCourseItemCreateActivity.class,
                SwsCourseItemEditBaseActivity.newIntentForCreate(RuntimeEnvironment.getApplication(), meta))
                .setup().get();

        Chapter chapter = new Chapter();
        chapter.ChapterID = 7;
        chapter.ChapterName = "第一章";
        Knowledge knowledge = new Knowledge();
        knowledge.KnowledgeID = 3;
        // the cover picked earlier has since been deleted from the device
        screen.onActionButtonClickImpl("第一课", 0, chapter, Collections.singletonList(knowledge), "",
                "/sdcard/DCIM/gone.jpg");

        // The save still reaches the server despite the missing cover, and its metaCourseID comes
        // from the MetaCourseDetlVM the screen was opened with.
        assertEquals("5", AppServer.awaitRequest("/Course/SaveCourseItemEditDetl")
                .getRequestUrl().queryParameter("metaCourseID"));
    }
}
