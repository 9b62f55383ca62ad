/*
 * Shared helpers for the Robolectric tests. A local AdServer starts lazily and its URL goes into
 * the cps.base_url system property. A polling wait advances the paused main looper. A tee of
 * System.out lets tests assert on the messages the SDK prints.
 */
package com.brivozo.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import server.AdServer;

/**
 * Test support: the stand-in server, waits on the main looper and a copy of standard output.
 */
public final class TestEnv {
    /**
     * Set once under the class lock; it stays null until the first startServer call in this JVM.
     */
    private static String baseUrl;

    private TestEnv() {
    }

    /**
     * Starts the stand-in server once per JVM and points SdkConfig.baseUrl at it; call it before
     * the SDK's classes load.
     */
    public static synchronized String startServer() throws IOException {
        if (baseUrl == null) {
            // Port 0 lets the system pick a free port, and the port actually bound is read back
            // from the server's address.
            baseUrl = "http://127.0.0.1:" + AdServer.start(0).getAddress().getPort() + "/";
            System.setProperty("cps.base_url", baseUrl);
        }
        return baseUrl;
    }

    /**
     * Runs the main looper's due work until the condition holds, for 10 s at most.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // nanoTime is monotonic, so wall-clock changes can neither stretch nor cut the 10 s limit.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            // The condition is checked before each step, so one that already holds returns without
            // idling at all.
            assertTrue("condition not met in time", System.nanoTime() < deadline);
            // Robolectric runs the paused main looper only on request; idle() runs the tasks due
            // now, and the short sleep lets background threads such as network callbacks move on
            // between polls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Everything printed to standard output from now on, also still printed.
     */
    public static ByteArrayOutputStream captureOut() {
        final ByteArrayOutputStream copy = new ByteArrayOutputStream();
        final PrintStream out = System.out;
        // Each call wraps whatever System.out is current, so repeated calls nest copies rather
        // than replace one another.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Each byte reaches the previous stream first, then the copy, whose lock
                // serialises writers on different threads.
                out.write(b);
                synchronized (copy) {
                    copy.write(b);
                }
            }
        }, true));
        return copy;
    }
}
