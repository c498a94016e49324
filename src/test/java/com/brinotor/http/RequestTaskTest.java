/*
 * Sends requests through Request.executeSerial to a local HTTP server and checks both ends: what
 * the server received (method, query, body, content type) and what the callback got. The server
 * answers every path under /api with the same JSON and a custom header, and with 404 when the path
 * ends in "missing". Recorder keeps the results, and its await runs the main looper until onOver
 * marks the request finished.
 */
package com.brinotor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinotor.http.base.RequestCallback;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * 请求经 Request → RequestTask → 协议栈 发到本机服务器，响应经回调返回
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestTaskTest {

    private HttpServer server;
    /**
     * Volatile because these are written on the server's thread and read on the test thread.
     */
    private volatile String seenMethod;
    private volatile String seenQuery;
    private volatile String seenBody;
    private volatile String seenContentType;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // HttpServer matches contexts by path prefix, so /api/missing is handled here too.
        server.createContext("/api", exchange -> {
            seenMethod = exchange.getRequestMethod();
            seenQuery = exchange.getRequestURI().getRawQuery();
            seenContentType = exchange.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[1024];
                int count;
                while ((count = in.read(buffer)) != -1) body.write(buffer, 0, count);
            }
            seenBody = body.toString("UTF-8");
            byte[] answer = "{\"answer\":42}".getBytes("UTF-8");
            exchange.getResponseHeaders().add("X-Yq-Date", "stamp");
            // Only the status depends on the path; the body is the same, so the 404 test shows a
            // body alone does not make a success.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("missing") ? 404 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void getCarriesQueryAndDeliversParsedResponse() throws Exception {
        RequestParams params = new RequestParams();
        params.put("keywords", "one piece");
        Recorder recorder = new Recorder();
        // Method code 0; the assertion below shows it goes out as GET.
        new Request(url("/api"), 0, params, recorder).executeSerial();
        recorder.await();

        assertEquals("GET", seenMethod);
        // The space is sent as %20, not "+", in the raw query.
        assertEquals("keywords=one%20piece", seenQuery);
        // onAsyncParsing returns the text unchanged, so the success value is the raw response
        // body.
        assertEquals("{\"answer\":42}", recorder.success);
        // Picked up by onAsyncAllHeaders even though the name's case differs.
        assertEquals("stamp", recorder.dateHeader);
        assertNull(recorder.failure);
    }

    @Test
    public void postSendsJsonBodyThroughApacheStack() throws Exception {
        RequestParams params = new RequestParams();
        params.put("gak", "android_mk");
        // The cast selects the Object overload of put.
        params.put("email", (Object) "a@b.c");
        Recorder recorder = new Recorder();
        Request request = new Request(url("/api"), 1, params, recorder);
        request.setBodyType(2);
        request.setPriority(0);
        request.executeSerial();
        recorder.await();

        assertEquals("POST", seenMethod);
        // Per these assertions, the String entry stays in the query string while the Object entry
        // is the only field of the JSON body.
        assertEquals("gak=android_mk", seenQuery);
        assertEquals("{\"email\":\"a@b.c\"}", seenBody);
        assertTrue(seenContentType, seenContentType.startsWith("application/json"));
        assertEquals("{\"answer\":42}", recorder.success);
    }

    @Test
    public void errorStatusIsReportedAsFailure() throws Exception {
        Recorder recorder = new Recorder();
        new Request(url("/api/missing"), 0, new RequestParams(), recorder).executeSerial();
        recorder.await();

        assertNull(recorder.success);
        // A not-found reply is reported as exception type 8, with the HTTP status kept on the
        // exception.
        assertEquals(8, recorder.failure.getExceptionType());
        assertEquals(404, recorder.failure.getStatusCode());
    }

    private static class Recorder implements RequestCallback<String> {
        volatile boolean over;
        String success;
        String dateHeader;
        HttpException failure;
        private boolean cancelled;

        /**
         * Polls for up to 20 seconds, idling the main looper between sleeps so callbacks posted
         * there run; fails if onOver never came.
         */
        void await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 20000;
            while (!over && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue("request did not end", over);
        }

        @Override public void onParams(RequestParams params) { }
        @Override public void onPreExecute() { }
        @Override public String onAsyncPreRequest() { return null; }
        @Override public Object onAsyncCustomData(String result, boolean isCache) { return null; }
        @Override public boolean onAsyncIsNetWork() { return true; }
        @Override public Map<String, Object> onAsyncPreParams() { return null; }
        @Override public Map<String, Object> onAsyncPrePostParams() { return null; }
        @Override public void onAsyncLastParams(RequestParams params) { }

        @Override
        public void onAsyncAllHeaders(Header[] headers) {
            for (Header header : headers) {
                // HTTP header names are case-insensitive, and the server writes this one as
                // X-Yq-Date.
                if ("X-yq-date".equalsIgnoreCase(header.getName())) dateHeader = header.getValue();
            }
        }

        @Override public void onAsyncFirstSuccess(String result) { }
        @Override public String onAsyncParsing(String result) { return result; }
        @Override public void onAsyncPreSuccess(String result) { }
        @Override public void onSuccess(String result) { success = result; }
        @Override public void onSuccess(String result, boolean isCache) { }
        @Override public void onCustomData(Object result, boolean isCache) { }
        @Override public void onProgressUpdate(int count, int countTotal) { }
        @Override public void onCancelled() { }
        @Override public void onCustomException(String errorCode, String errorMessage) { }
        @Override public void onFailure(HttpException error) { failure = error; }
        @Override public void onFailureLog(Request request, HttpException error) { }
        @Override public void onOver() { over = true; }
        @Override public void cancel() { cancelled = true; }

        @Override
        public void checkIfCancelled() throws HttpException {
            // Once cancel() has run, every later check throws with type 5.
            if (cancelled) throw new HttpException(5, "request has been cancelled");
        }
    }
}
