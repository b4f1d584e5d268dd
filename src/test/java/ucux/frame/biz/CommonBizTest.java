/*
 * Checks CommonBiz.wrapParamForOutletContent against a stubbed SetForwardUrls reply. Each link,
 * including the root URL and every page URL, is rewritten in place on the content objects to the
 * forward link the server returns for it. A link whose forward link comes back empty keeps its own
 * URL.
 */
package ucux.frame.biz;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.entity.content.MultiWebPageContent;
import ucux.entity.content.WebPageContent;
import ucux.testsupport.AppServer;

/** Sharing a multi-page message: its links are swapped for the server's forward links first. */
@RunWith(RobolectricTestRunner.class)
public class CommonBizTest {

    /**
     * Every test logs in against the stub server, so logging out afterwards stops one test's
     * session from leaking into the next.
     */
    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void multiPageLinksWithoutAForwardLinkKeepTheirOwn() throws Exception {
        AppServer.loginAgainstServer(811);
        MultiWebPageContent content = new MultiWebPageContent();
        content.setUrl("http://a.example/root");
        WebPageContent page = new WebPageContent();
        page.setUrl("http://a.example/p1");
        content.MsgList = Arrays.asList(page);
        // The reply pairs each Url with its ForwardUrl. The root gets an empty string, and p1 gets
        // a real link.
        AppServer.reply(r -> r.getPath().contains("/Common/SetForwardUrls")
                ? AppServer.okBody("[{\"Url\":\"http://a.example/root\",\"ForwardUrl\":\"\"},"
                + "{\"Url\":\"http://a.example/p1\",\"ForwardUrl\":\"http://f.example/p1\"}]")
                : null);

        // The result is blocked on only to wait for completion. The changes are checked on the
        // objects passed in.
        CommonBiz.INSTANCE.wrapParamForOutletContent(content).toBlocking().first();

        assertEquals("http://a.example/root", content.getUrl());
        assertEquals("http://f.example/p1", page.getUrl());
    }
}
