/*
 * Tests ViewTaskSender over three fake ads, a, b and c. An impression whose data matches the last
 * one is skipped, but clicks are always sent. Each payload reaches only the ads whose ids were
 * given, and sendAll clears the memory of the last impression. A further test checks that
 * TaskQueue starts a task only after the previous one has delivered on the main looper. Payloads
 * decode to JSON with data and time fields.
 */
package com.c.a.a.a.viewtracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.admeasure.sdk.library.core.session.AdSession;
import com.brivozo.ad.TestEnv;
import com.c.a.a.a.viewtracking.task.ClickReportTask;
import com.c.a.a.a.viewtracking.task.TaskQueue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewTaskSenderTest {
    private final FakeAd a = new FakeAd("a", null);
    private final FakeAd b = new FakeAd("b", null);
    private final FakeAd c = new FakeAd("c", null);
    private final AdSession session = FakeAd.session(a, b, c);
    /**
     * JUnit builds a new instance per test, so each test gets fresh fakes and a sender with its
     * own queue.
     */
    private final ViewTaskSender sender = new ViewTaskSender(session, new TaskQueue());

    private static HashSet<String> ids(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    private static JSONObject json(int x) throws Exception {
        return new JSONObject().put("x", x);
    }

    /**
     * The data is compared as JSON text, so key order matters; the time must match exactly, with a
     * delta of 0.
     */
    private static void assertPayload(String payload, JSONObject data, double time) throws Exception {
        JSONObject body = new JSONObject(FakeAd.decode(payload));
        assertEquals(data.toString(), body.getJSONObject("data").toString());
        assertEquals(time, body.getDouble("time"), 0);
    }

    @Test
    public void unchangedImpressionIsSkippedClicksAlwaysReportEachToItsIds() throws Exception {
        // Trace: time 1 reaches a and b; 2 repeats the data and is dropped; 3 and 4 both reach b
        // as clicks; 5 reaches a since the data changed. So a gets two impressions, b one
        // impression and two clicks, and c nothing.
        sender.sendImpressions(json(1), ids("a", "b"), 1);
        sender.sendImpressions(json(1), ids("a", "b"), 2);
        sender.sendClicks(json(2), ids("b"), 3);
        sender.sendClicks(json(2), ids("b"), 4);
        sender.sendImpressions(json(2), ids("a"), 5);
        // Waiting for a's second impression is enough, because the queue delivers in order and 5
        // comes last.
        TestEnv.await(() -> a.impressions.size() == 2);

        assertPayload(a.impressions.get(0), json(1), 1);
        assertPayload(a.impressions.get(1), json(2), 5);
        assertEquals(a.impressions.subList(0, 1), b.impressions);
        assertPayload(b.clicks.get(1), json(2), 4);
        assertTrue(a.clicks.isEmpty() && c.impressions.isEmpty() && c.clicks.isEmpty());
    }

    @Test
    public void afterSendAllTheNextUnchangedImpressionReportsAgain() throws Exception {
        sender.sendImpressions(json(1), ids("a"), 1);
        TestEnv.await(() -> a.impressions.size() == 1);

        // Time 2 repeats the last data and is dropped; sendAll then clears that memory, so time 3
        // with the same data goes out to a and b.
        sender.sendImpressions(json(1), ids("a"), 2);
        sender.sendAll();
        HashSet<String> ids = ids("a", "b");
        sender.sendImpressions(json(1), ids, 3);
        ids.clear(); // the task holds its own copy
        TestEnv.await(() -> a.impressions.size() == 2);

        assertPayload(a.impressions.get(1), json(1), 3);
        // b receives the very payload a received second.
        assertEquals(a.impressions.subList(1, 2), b.impressions);
    }

    @Test
    public void taskQueueStartsTheNextTaskOnlyAfterTheCurrentOneDelivered() throws Exception {
        TaskQueue queue = new TaskQueue();
        ClickReportTask first = new ClickReportTask(sender, session, ids("a"), json(1), 1);
        ClickReportTask second = new ClickReportTask(sender, session, ids("a"), json(2), 2);
        queue.enqueue(first);
        queue.enqueue(second);

        // first's background step is done, its delivery still waits on the paused main looper
        first.get(10, TimeUnit.SECONDS);
        // PENDING shows the queue waits for delivery, not just for the background step, before it
        // runs the next task.
        assertEquals(AsyncTask.Status.PENDING, second.getStatus());
        assertTrue(a.clicks.isEmpty());
        // The await idles the looper, which delivers first; only then does second start and
        // deliver.
        TestEnv.await(() -> a.clicks.size() == 2);
        assertPayload(a.clicks.get(1), json(2), 2);
    }
}
