/*
 * Checks InfoFlowPresenter against a recording fake view. getInfoFlow requests the tab's flow with
 * the tab id as a query parameter. On success it renders loading, then the title bar, then the
 * items parsed from the server's string-encoded templates. On a refused reply it renders loading
 * and then an error. The title colour is parsed from a hex string without alpha and defaults to
 * white when absent, and a reply with no flows gives an empty item list.
 */
package ucux.app.v4.infoflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.app.v4.infoflow.viewmodel.BaseTempleVM;
import ucux.app.v4.infoflow.viewmodel.SplitVMShell;
import ucux.testsupport.AppServer;

/** The news feed tab asks the server for its flow and renders title bar and the template items. */
@RunWith(RobolectricTestRunner.class)
public class InfoFlowPresenterTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    /** Records what the presenter renders, in order. */
    static class Screen implements InfoFlowView {
        /**
         * Names of the render calls, so the tests can assert their exact order.
         */
        final List<String> calls = new ArrayList<>();
        InfoFlowUIData title;
        List<? extends BaseTempleVM> items;
        /**
         * Set only on the error path; the tests wait until either this or items is set.
         */
        Throwable error;

        @Override public void renderInfoFlowTitleBar(InfoFlowUIData data) { calls.add("title"); title = data; }
        @Override public void renderInfoFlowRequestLoading() { calls.add("loading"); }
        @Override public void renderInfoFlowRequestSuccess(List<? extends BaseTempleVM> results) { calls.add("success"); items = results; }
        @Override public void renderInfoFlowRequestError(Throwable e) { calls.add("error"); error = e; }
    }

    @Test
    public void loadsTheTabsFlowAndRendersTitleAndItems() throws Exception {
        AppServer.loginAgainstServer(601);
        // Each entry in Flows is itself a JSON string that the presenter parses; template 3
        // carries a colour and a height, and 77 has no matching fields here.
        AppServer.reply(r -> r.getPath().startsWith("/ext/v3/Ext/GetInfoFlow")
                ? AppServer.okBody("{\"Title\":\"News\",\"BackColor\":\"f0f0f0\",\"RightIcon\":\"i.png\","
                + "\"RightAction\":\"ucux://x\",\"Flows\":[\"{\\\"TemplateType\\\":3,\\\"Color\\\":\\\"ff0000\\\",\\\"Height\\\":4}\","
                + "\"{\\\"TemplateType\\\":77}\"]}")
                : null);
        Screen screen = new Screen();

        // The id 33 passed to the constructor is what later appears as the tabid parameter.
        new InfoFlowPresenter(33L, screen).getInfoFlow();

        RecordedRequest request = AppServer.awaitRequest("GetInfoFlow");
        assertEquals("33", request.getRequestUrl().queryParameter("tabid"));
        // Rendering is asynchronous, so the test waits until either outcome is recorded before
        // checking either.
        assertTrue(AppServer.waitFor(() -> screen.items != null || screen.error != null));
        assertNull(screen.error);
        assertEquals("[loading, title, success]", screen.calls.toString());
        assertEquals("News", screen.title.getTitle());
        assertEquals("i.png", screen.title.getRightIcon());
        assertEquals("ucux://x", screen.title.getRightAction());
        // "f0f0f0" has no alpha, and the parsed colour is opaque: 0xFFF0F0F0.
        assertEquals(0xFFF0F0F0, screen.title.getBackgroundColor());
        assertEquals(2, screen.items.size());
        // Template 3 becomes a split item carrying the colour ff0000 (as 0xFFFF0000) and a height
        // of 4.
        SplitVMShell split = (SplitVMShell) screen.items.get(0);
        assertEquals(0xFFFF0000, split.getVmColor());
        assertEquals(4, split.getVmHeight());
        // The unknown template 77 is still kept as an item, with 77 as its view type.
        assertEquals(77, screen.items.get(1).getViewType());
    }

    @Test
    public void serverRefusalShowsTheErrorAndNoColourMeansWhite() throws Exception {
        AppServer.loginAgainstServer(602);
        // Every path gets Ret 1; the refusal goes to the error render without any title render.
        AppServer.reply(r -> "{\"Ret\":1,\"Msg\":\"tab closed\"}");
        Screen refused = new Screen();
        new InfoFlowPresenter(34L, refused).getInfoFlow();
        assertTrue(AppServer.waitFor(() -> refused.error != null || refused.items != null));
        assertNotNull(refused.error);
        assertNull(refused.items);
        assertEquals("[loading, error]", refused.calls.toString());

        // No colour and no flows: a white, empty list.
        AppServer.reply(r -> AppServer.okBody("{\"Title\":\"T\"}"));
        Screen empty = new Screen();
        new InfoFlowPresenter(35L, empty).getInfoFlow();
        assertTrue(AppServer.waitFor(() -> empty.error != null || empty.items != null));
        assertNull(empty.error);
        assertEquals(Color.WHITE, empty.title.getBackgroundColor());
        // A reply with no Flows field gives zero items, not null.
        assertEquals(0, empty.items.size());
    }
}
