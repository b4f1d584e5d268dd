/*
 * Opens the question-bank selection list filtered by knowledge ids 5 and 6 against a cursor-paged
 * stub. The first request, with cursor 0, gets two questions and HasNext true. Any later cursor
 * gets the last page with one more question and HasNext false. The test checks the ids sent, lays
 * out the first page's two rows, then calls loadMore directly and expects the new question
 * appended after the first two.
 */
package ucux.mdl.belmerex.ui.questionlib.quesionlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ucux.mdl.belmerex.R;
import ucux.testsupport.AppServer;

/** Question bank: the questions of the chosen knowledge points come from the server, and a further page is added below the first. */
@RunWith(RobolectricTestRunner.class)
public class SwsQuestionListSelectActivityTest {

    @Before
    public void setUp() throws Exception {
        AppServer.loginAgainstServer(1502);
        AppServer.reply(r -> {
            // Returning null leaves requests to any other path unanswered by this stub.
            if (!r.getPath().contains("/mct/v3/Question/GetQuestionList")) return null;
            // Only cursor "0" counts as the first page; any other cursor, such as the 20 this page
            // hands back, gets the final page.
            if ("0".equals(r.getRequestUrl().queryParameter("CursorID"))) {
                return AppServer.okBody("{\"CursorID\":20,\"HasNext\":true,\"ViewModelList\":["
                        + "{\"ResRefID\":21,\"QuestionType\":1,\"Stem\":\"Which is cold?\"},"
                        + "{\"ResRefID\":22,\"QuestionType\":4,\"Stem\":\"2+2=__\"}]}");
            }
            return AppServer.okBody("{\"CursorID\":30,\"HasNext\":false,\"ViewModelList\":["
                    + "{\"ResRefID\":23,\"QuestionType\":3,\"Stem\":\"Is fire hot?\"}]}");
        });
    }

    @After
    public void tearDown() {
        AppServer.logout();
    }

    @Test
    public void knowledgeFilteredQuestionsComeFromTheServerAndMorePagesAreAppended() {
        SwsQuestionListSelectActivity activity = Robolectric.buildActivity(SwsQuestionListSelectActivity.class,
                SwsQuestionListSelectActivity.newIntentByKnowledgeFilter(RuntimeEnvironment.getApplication(), new long[]{5, 6}))
                .setup().get();
        // Lets the main looper run 100 ms so the fragment's first load is posted and sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The recorded path includes the query string, so parsing it as a Uri makes repeated
        // parameters readable.
        Uri first = Uri.parse(AppServer.awaitRequest("GetQuestionList").getPath());
        // The ids must go out as a repeated KnowledgeIDs parameter, one value per id, in the order
        // given to the intent.
        assertEquals("[5, 6]", first.getQueryParameters("KnowledgeIDs").toString());
        SwsQuestionListSelectFragment fragment = (SwsQuestionListSelectFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.realContentLayout);
        RecyclerView list = fragment.recyclerView;
        // The first page arrives asynchronously, so the count is polled until it reaches 2.
        assertTrue(AppServer.waitFor(() -> list.getAdapter().getItemCount() == 2));
        // the rows are made as the list is laid out: a choice question and a fill-in one
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // One child view per question shows that rows were created for both question types.
        assertEquals(2, list.getChildCount());

        // loadMore is called on the presenter directly instead of scrolling, so the next page is
        // requested without relying on scroll detection.
        fragment.getPresenter().loadMore();
        assertTrue(AppServer.waitFor(() -> list.getAdapter().getItemCount() == 3));
        // Index 1 still holds 22 and index 2 holds 23, so the second page was appended after the
        // first, not put in its place.
        assertEquals(22, fragment.getMAdapter().getItem(1).ResRefID);
        assertEquals(23, fragment.getMAdapter().getItem(2).ResRefID);
    }
}
