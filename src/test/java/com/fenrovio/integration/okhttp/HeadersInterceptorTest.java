/*
 * Tests HeadersInterceptor through an anonymous subclass that supplies a header map and records
 * each URL passed to willRequestUrl. It runs against a Proxy-based Interceptor.Chain, which
 * returns the given request, records whatever request proceed receives and answers with an empty
 * 200. The tests pin four rules: headers already on the request win, blank values are not added,
 * the full URL is reported, and the original request object is passed on when nothing changes.
 */
package com.fenrovio.integration.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;

public class HeadersInterceptorTest {

    /** A chain that records the request passed on and answers 200. */
    private static Interceptor.Chain chain(final Request request, final List<Request> proceeded) {
        // The dynamic proxy implements only request and proceed. Any other Chain method throws,
        // which fails the test if the interceptor calls one.
        return (Interceptor.Chain) Proxy.newProxyInstance(Interceptor.Chain.class.getClassLoader(),
                new Class<?>[]{Interceptor.Chain.class}, (proxy, method, args) -> {
                    if (method.getName().equals("request")) return request;
                    if (method.getName().equals("proceed")) {
                        Request r = (Request) args[0];
                        proceeded.add(r);
                        // The response is built around the request passed to proceed, so it
                        // carries any added headers.
                        return new Response.Builder().request(r).protocol(Protocol.HTTP_1_1).code(200).message("OK").build();
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    private static HeadersInterceptor interceptor(final Map<String, String> headers, final List<String> urls) {
        return new HeadersInterceptor() {
            @Override public Map<String, String> getHeaders() { return headers; }
            @Override public void willRequestUrl(String url) { urls.add(url); }
        };
    }

    @Test
    public void addsMissingNonBlankHeadersButKeepsThoseTheRequestAlreadyHas() throws Exception {
        Request req = new Request.Builder().url("http://example.test/api/x").header("Token", "old").build();
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Token", "new");
        headers.put("Ver", "2");
        headers.put("Empty", "");
        List<Request> sent = new ArrayList<>();
        List<String> urls = new ArrayList<>();

        interceptor(headers, urls).intercept(chain(req, sent));
        // Only the first recorded request is checked, since intercept calls proceed once here.
        Request out = sent.get(0);
        // Token stays old even though the map holds new, because existing headers are not
        // overwritten.
        assertEquals("old", out.header("Token"));
        assertEquals("2", out.header("Ver"));
        assertNull(out.header("Empty"));
        assertEquals("http://example.test/api/x", urls.get(0));
    }

    @Test
    public void requestPassesUnchangedWhenNothingIsAdded() throws Exception {
        Request req = new Request.Builder().url("http://example.test/").header("Token", "t").build();
        List<Request> sent = new ArrayList<>();
        // A null header map must be tolerated and leave the request as it is.
        interceptor(null, new ArrayList<>()).intercept(chain(req, sent));
        Map<String, String> onlyExisting = new LinkedHashMap<>();
        onlyExisting.put("Token", "other");
        // The map's only key is already on the request, so nothing is added and the original is
        // passed on.
        interceptor(onlyExisting, new ArrayList<>()).intercept(chain(req, sent));
        // assertSame checks identity, so rebuilding an equal request would fail this check.
        assertSame(req, sent.get(0));
        assertSame(req, sent.get(1));
    }
}
