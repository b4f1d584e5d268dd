/*
 * Logs in against a stub forum server, opens only the Forum tab and checks that its bar offers 提问
 * and shows one question. Clicking the question must start a fragment-container activity hosting
 * the reply list. That intent is then replayed into a real activity. There the answer field must
 * be laid out with a real size, show its text, and open the editor on click. The window size
 * qualifier gives layout real dimensions, so the width and height checks are meaningful.
 */
package ucux.mdl.ygxy.forum.ui.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import halo.android.pig.app.FragmentContainerActivity;
import ucux.app.R;
import ucux.app.v4.activitys.home.tab.TabManager;
import ucux.entity.base.TabApiModel;
import ucux.mdl.ygxy.forum.ui.edit.ForumEditFragment;
import ucux.mgr.cache.AppDataCache;
import ucux.testsupport.AppServer;
import ucux.testsupport.HomeTab;

/** The forum tab shows its bar with 提问; a question's reply list shows 写回答, which opens the answer editor. */
@RunWith(RobolectricTestRunner.class)
public class ForumReplyListFragmentTest {
    /**
     * Extra key under which a FragmentContainerActivity intent names its fragment class; the
     * started intents are checked through it.
     */
    private static final String FRAGMENT_CLASS = "halo.android.pig.app.extra_fragment_class";

    @After
    public void tearDown() {
        // The tab database is reset so the Forum-only tab setup does not carry over into other
        // tests.
        TabManager.updateTabsDB(null);
        AppServer.logout();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theForumTabAsksAndAQuestionsReplyListOffersToAnswer() throws Exception {
        AppServer.loginAgainstServer(1452);
        // Marks the cache as not freshly initialised from login before the tab is opened.
        AppDataCache.instance().setInitFromLogin(false);
        // Cont is itself a JSON string whose Cont array holds further JSON strings, which is why
        // the quoting is nested three levels deep.
        String question = "{\"ForumID\":41,\"Module\":0,\"Type\":1,\"UID\":77,\"Title\":\"How to start?\","
                + "\"Cont\":\"{\\\"Type\\\":104,\\\"Cont\\\":[\\\"{\\\\\\\"Type\\\\\\\":1,\\\\\\\"Desc\\\\\\\":\\\\\\\"first steps\\\\\\\"}\\\"]}\"}";
        // The list call returns a one-question page, the detail call for 41 returns that question
        // alone, the replies call returns an empty array, and every other path returns null.
        AppServer.reply(r -> r.getPath().startsWith("/fblog/v3/Forum/GetForums")
                ? AppServer.okBody("{\"ViewModelList\":[" + question + "],\"PageIndex\":1,\"PageSize\":20,\"Pages\":1,\"TotalRecords\":1}")
                : r.getPath().startsWith("/fblog/v3/Forum/GetForum/41") ? AppServer.okBody(question)
                : r.getPath().startsWith("/fblog/v3/Forum/getForumReplies") ? AppServer.okBody("[]")
                : null);
        Fragment forum = HomeTab.openOnly(452, "Forum", TabApiModel.TabActType.Forums, Duration.ofMillis(200));
        TextView ask = forum.getView().findViewById(R.id.navMore);
        assertEquals("提问", ask.getText().toString());
        // The button must be both shown and laid out with a width, not just carry the text.
        assertTrue(ask.isShown() && ask.getWidth() > 0);

        RecyclerView questions = forum.getView().findViewById(R.id.shareRecyclerView);
        // The question row appears only after the async list load, so the child count is polled.
        assertTrue(AppServer.waitFor(() -> questions.getChildCount() == 1));
        questions.getChildAt(0).performClick();
        // The click starts a new activity instead of changing the fragment in place, so the intent
        // is taken from the record of started activities.
        Intent replies = AppServer.nextStarted();
        assertEquals(ForumReplyListFragment.class.getName(), replies.getStringExtra(FRAGMENT_CLASS));

        // The captured intent is replayed into its own container activity so the reply list can be
        // checked as a real screen.
        FragmentContainerActivity list = Robolectric.buildActivity(FragmentContainerActivity.class, replies).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView answer = list.findViewById(R.id.editText);
        // The field must be visible with a non-zero size, which is only true after the reply list
        // has loaded and been laid out.
        assertTrue(AppServer.waitFor(() -> answer.isShown() && answer.getWidth() > 0 && answer.getHeight() > 0));
        assertEquals("Write an answer", answer.getText().toString());
        assertTrue(answer.performClick());
        // Clicking the field starts another container activity, this one hosting the edit
        // fragment.
        assertEquals(ForumEditFragment.class.getName(), AppServer.nextStarted().getStringExtra(FRAGMENT_CLASS));
    }
}
