/*
 * Tests StatisticManager's batching against a MockWebServer. Every logged event is written to a
 * file, and the files go out together in one upload to their category's URL. Files are kept after
 * a failed upload and deleted after a successful one. An interval holds back uploads until they
 * are due. Files are counted in the stash and work folders, whose names start with APP, under the
 * files dir. END marks the end of each record in an upload body.
 */
package com.ms.cps.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivozo.ad.TestEnv;
import com.ms.cps.statistic.model.StatCategory;
import com.ms.cps.statistic.model.StatEvent;

import java.io.File;
import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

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
public class StatisticManagerTest {
    private static final String APP = "stat";
    /**
     * Splitting an upload body on this marker plus a newline gives the number of records it holds.
     */
    private static final String END = "ms_statistic_end_flag";
    /** LogCollector and LogUploader fix their folders under the files dir of the JVM's first init. */
    private static File filesDir;
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private StatisticManager init(String category, long intervalMillis) {
        // The first directory is kept in a static field, so every later test counts files there
        // even if a later run reports another files dir.
        if (filesDir == null) {
            filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        }
        StatisticManager.init(RuntimeEnvironment.getApplication(), Collections.singletonList(
                new StatCategory(category, server.url("/stat/" + category).toString(), intervalMillis)), APP);
        return StatisticManager.getInstance();
    }

    private static int files(String dir, String category) {
        // Looks in the folder named APP plus dir, such as "statstash", and counts the files whose
        // names start with the category. A missing folder gives null from listFiles and counts as
        // zero.
        File[] files = new File(filesDir, APP + dir).listFiles((d, name) -> name.startsWith(category));
        return files == null ? 0 : files.length;
    }

    private RecordedRequest upload() throws Exception {
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue("no upload in time", request != null);
        return request;
    }

    @Test
    public void failedUploadKeepsOneFilePerEventSendsThemWithNextBatchAndDeletesOnSuccess() throws Exception {
        // With interval 0 every log uploads at once, so each step sends exactly one request.
        StatisticManager manager = init("retry", 0);
        server.enqueue(new MockResponse().setResponseCode(500));
        manager.log(new StatEvent("retry", "first"));
        // The 500 reply fails this upload, so the first event's file is expected to stay for the
        // next batch.
        assertTrue(upload().getBody().readUtf8().contains("\"first\""));

        server.enqueue(new MockResponse().setResponseCode(500));
        manager.log(new StatEvent("retry", "second"));
        String second = upload().getBody().readUtf8();
        // The kept first event goes out again with the second in one body, and after the second
        // 500 both files remain.
        assertTrue(second.contains("\"first\"") && second.contains("\"second\""));
        assertEquals(2, files("stash", "retry"));

        server.enqueue(new MockResponse());
        manager.log(new StatEvent("retry", "third"));
        RecordedRequest request = upload();
        assertEquals("POST /stat/retry", request.getMethod() + " " + request.getPath());
        String third = request.getBody().readUtf8();
        // A limit of -1 keeps the empty piece after the last marker. Three markers give four
        // pieces, and minus one that is 3 records.
        assertEquals(3, third.split(END + "\n", -1).length - 1);
        assertTrue(third.contains("\"first\"") && third.contains("\"second\"") && third.contains("\"third\""));
        // The await polls because the files are checked after the server has already seen the
        // request, and the deletion is not shown to be finished by then.
        TestEnv.await(() -> files("stash", "retry") == 0 && files("work", "retry") == 0);
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void eventWithinIntervalOfLastUploadStaysUntilDue() throws Exception {
        // The reply is queued before init because, even with a one-hour interval, the first event
        // is expected to upload at once.
        server.enqueue(new MockResponse());
        StatisticManager manager = init("hold", TimeUnit.HOURS.toMillis(1));
        manager.log(new StatEvent("hold", "early"));
        upload();
        TestEnv.await(() -> files("stash", "hold") == 0);

        // events logged at once keep a file each
        for (int i = 0; i < 9; i++) {
            manager.log(new StatEvent("hold", "late"));
        }
        TestEnv.await(() -> files("stash", "hold") == 9);
        // No request arrives within a second, which shows the nine events are held because the
        // last upload was less than an hour ago.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        assertEquals(9, files("stash", "hold"));

        // a new start checks each category at once, so the stashed file goes once it is due
        server.enqueue(new MockResponse());
        // Interval 0 makes the nine held files due as soon as the new start checks them, without
        // another log call.
        init("hold", 0);
        assertTrue(upload().getBody().readUtf8().contains("\"late\""));
        TestEnv.await(() -> files("stash", "hold") == 0);
    }
}
