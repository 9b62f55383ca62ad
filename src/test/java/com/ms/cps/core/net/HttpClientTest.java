/*
 * Tests HttpClient against a MockWebServer on 127.0.0.1. post sends an AppIdParam inside an
 * envelope and parses the reply into the callback's type. Each kind of failure comes back as its
 * own code plus a message. get writes bodies into CacheUtil's disk cache and answers later calls
 * from it. The post and get helpers turn the asynchronous callbacks into a return value, and each
 * test gets a fresh server on a free port.
 */
package com.ms.cps.core.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.net.model.AppIdParam;
import com.ms.cps.core.net.model.ResponseAdInfo;
import com.ms.cps.core.util.CacheUtil;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and server.url() builds URLs for whichever port
        // was picked.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ContextManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Posts through HttpClient and waits for its callback: the data, or "code msg" on failure. */
    private static Object post(String url) throws Exception {
        // Holds either the parsed data or a "code message" string, so each caller casts the result
        // to the type it expects.
        final AtomicReference<Object> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        HttpClient.getInstance().post(url, new AppIdParam("app-1"), new ResponseCallback<ResponseAdInfo>() {
            @Override
            public void onSuccess(ResponseAdInfo data) {
                result.set(data);
                done.countDown();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                result.set(errorCode + " " + message);
                done.countDown();
            }
        });
        // The latch waits at most ten seconds, so a callback that never comes fails the test
        // instead of hanging it.
        assertTrue("no callback in time", done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    private static Object get(String url) throws Exception {
        // Starts as "none" so that a success carrying null data can be told apart from no answer.
        // On failure it holds only the Integer code, without the message.
        final AtomicReference<Object> result = new AtomicReference<>("none");
        final CountDownLatch done = new CountDownLatch(1);
        HttpClient.getInstance().get(url, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                result.set(data);
                done.countDown();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                result.set(errorCode);
                done.countDown();
            }
        });
        assertTrue("no callback in time", done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void postSendsEnvelopeAndParsesReplyIntoCallbackType() throws Exception {
        // The reply wraps its payload in code, msg and data. With code 0, data is expected to be
        // parsed into ResponseAdInfo.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"ads\":[{\"title\":\"T\"}]}}"));

        ResponseAdInfo reply = (ResponseAdInfo) post(server.url("/api").toString());

        assertEquals("T", reply.getAdInfos().get(0).getTitle());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The sent body is an envelope. data carries the AppIdParam as app_id, and info carries
        // platform, pkg and device_hash.
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("app-1", body.getAsJsonObject("data").get("app_id").getAsString());
        JsonObject info = body.getAsJsonObject("info");
        assertEquals("android", info.get("platform").getAsString());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.get("pkg").getAsString());
        // The test fixes only the length of device_hash, which must be 32 characters.
        assertEquals(32, info.get("device_hash").getAsString().length());
    }

    @Test
    public void postReportsEachFailureWithItsCode() throws Exception {
        String url = server.url("/api").toString();
        // Each kind of failure gets its own code. An HTTP 404 gives 8596. A JSON reply with a
        // nonzero code gives 0x4000 combined with that code. A body that is not JSON gives 4097. A
        // refused connection gives 8192, and no active network gives 4096.
        server.enqueue(new MockResponse().setResponseCode(404));
        assertTrue(((String) post(url)).startsWith("8596 "));
        server.enqueue(new MockResponse().setBody("{\"code\":3,\"msg\":\"bad app\"}"));
        // 0x4000 is 16384, and combined with 3 it gives 16387, so the expected text is "16387 bad
        // app".
        assertEquals((0x4000 | 3) + " bad app", post(url));
        server.enqueue(new MockResponse().setBody("<html>"));
        assertTrue(((String) post(url)).startsWith("4097 "));

        int closedPort;
        // A socket is bound and closed again at once to learn a port that nothing listens on, so
        // the next post has its connection refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        assertTrue(((String) post("http://127.0.0.1:" + closedPort + "/api")).startsWith("8192 "));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the post fails without reaching the server. Together with the
        // refused port, this is why the server counts only the three enqueued replies.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("4096 network is invalid", post(url));
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void getStoresBodyInDiskCacheAndAnswersCachedUrlWithoutRequest() throws Exception {
        // The first get fails and must leave nothing cached. The second succeeds and writes the
        // body to the file found through CacheUtil.key(url).
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("image-bytes"));
        String url = server.url("/ad.png").toString();

        // A failed get gives only the code: 0x2000 | 404 is 8192 + 404 = 8596.
        assertEquals(0x2000 | 404, get(url));
        assertNull(CacheUtil.getCacheFilePath(CacheUtil.key(url)));
        assertNull(get(url));
        String path = CacheUtil.getCacheFilePath(CacheUtil.key(url));
        assertNotNull(path);
        assertArrayEquals("image-bytes".getBytes("UTF-8"), Files.readAllBytes(Paths.get(path)));

        // a cached URL answers without a request
        assertNull(get(url));
        // The two requests are the failed get and the get that filled the cache; the third get
        // adds none.
        assertEquals(2, server.getRequestCount());
    }
}
