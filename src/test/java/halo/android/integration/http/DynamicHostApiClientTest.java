/*
 * Exercises the dynamic-host API client built by ApiClient.Companion, run under the library's
 * BaseApplication. One test sends a request through the client's OkHttp client to a MockWebServer
 * and checks both the body and the path the server saw. The other checks that setHost swaps only
 * the host of the base URL, keeping the scheme, port and path.
 */
package halo.android.integration.http;

import static org.junit.Assert.assertEquals;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import halo.android.frame.base.BaseApplication;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/** The library's client for a host that can change: run in the library's own application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DynamicHostApiClientTest {

    @Test
    public void aNewClientReachesItsBaseUrl() throws Exception {
        MockWebServer server = new MockWebServer();
        // The response is queued before start, so the first request the server gets is answered
        // with body "ok".
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        try {
            ApiClient client = ApiClient.Companion.newDynamicHostApiClient(server.url("/api/").toString(), RxJavaCallAdapterFactory.create());
            // try-with-resources closes the Response and its body once the check is done.
            try (Response response = client.getHttpClient().newCall(new Request.Builder().url(server.url("/api/ping")).build()).execute()) {
                assertEquals("ok", response.body().string());
            }
            // takeRequest returns the request the server recorded, showing the call reached this
            // server at /api/ping.
            assertEquals("/api/ping", server.takeRequest().getPath());
        } finally {
            // Shutting down in finally releases the server's port even when an assertion fails.
            server.shutdown();
        }
    }

    @Test
    public void itsBaseUrlIsTheGivenUrlWithTheChosenHost() {
        DynamicHostApiClient client = ApiClient.Companion.newDynamicHostApiClient("http://127.0.0.1:8080/api/", RxJavaCallAdapterFactory.create());
        assertEquals("http://127.0.0.1:8080/api/", client.getBaseUrl());
        client.setHost("localhost");
        assertEquals("http://localhost:8080/api/", client.getBaseUrl());
    }
}
