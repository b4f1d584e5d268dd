package com.belmerex.api.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belmerex.api.BelmerexConstant;
import com.belmerex.api.BelmerexEngine;
import com.belmerex.api.BelmerexEventHandler;
import com.belmerex.api.model.Chapter;
import com.belmerex.api.util.UserInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CourseHelperTest {

    @Test
    public void chapterTitleWithTheWordPublicIsKept() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"success\":true,\"data\":[{\"swlid\":\"s1\",\"title\":\"public speaking\",\"kplist\":[{\"public\":1}]}]}");
            }
        });
        server.start();
        // The module's server address is a fixed resource, so its requests reach this server as a proxy.
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(server.getHostName(), server.getPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            final Object[] result = new Object[2];
            BelmerexEngine.create(app, "token", new BelmerexEventHandler() {
                @Override
                public void onBelmerexEventHandler(int eventCode, Object data) {
                }
            });
            CourseHelper.getChapterAll(app, "c1", new BelmerexEventHandler() {
                @Override
                public void onBelmerexEventHandler(int eventCode, Object data) {
                    result[0] = eventCode;
                    result[1] = data;
                }
            });
            for (int i = 0; i < 250 && result[0] == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(BelmerexConstant.SUCCESS, result[0]);
            Chapter chapter = ((List<Chapter>) result[1]).get(0);
            assertEquals("public speaking", chapter.getTitle());
            assertEquals(1, chapter.getKplist().get(0).getIsPublic());
        } finally {
            ProxySelector.setDefault(before);
            server.shutdown();
        }
    }

    private MockWebServer listServer;
    private ProxySelector proxyBefore;
    private final String[] listRequest = new String[1];

    @Test
    public void courseListSendsTheSearchKey() throws Exception {
        startListServer();
        CourseHelper.getCourseList(RuntimeEnvironment.getApplication(), new UserInfo(), "1", "10", "", "", "", "math", "", "", "", null);
        waitForListRequest();

        assertTrue(listRequest[0], listRequest[0].contains("searchkey=math"));
    }

    @Test
    public void engineCourseListSendsTheSearchKey() throws Exception {
        startListServer().getCourseAll(1, 10, "", "", "", "math", null);
        waitForListRequest();

        assertTrue(listRequest[0], listRequest[0].contains("searchkey=math"));
    }

    /** A server behind the module's fixed address that answers an empty list and keeps the course-list request line. */
    private BelmerexEngine startListServer() throws IOException {
        listServer = new MockWebServer();
        listServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestLine().contains("url_get_course_list")) {
                    listRequest[0] = request.getRequestLine();
                }
                return new MockResponse().setBody("{\"success\":true,\"data\":{\"data\":[]}}");
            }
        });
        listServer.start();
        proxyBefore = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(listServer.getHostName(), listServer.getPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        return BelmerexEngine.create(RuntimeEnvironment.getApplication(), "token", null);
    }

    private void waitForListRequest() throws InterruptedException {
        for (int i = 0; i < 250 && listRequest[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void stopListServer() throws IOException {
        if (listServer != null) {
            ProxySelector.setDefault(proxyBefore);
            listServer.shutdown();
        }
    }
}
