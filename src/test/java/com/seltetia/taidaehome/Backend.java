package com.seltetia.taidaehome;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in once on a free loopback port and points the app's setting at it,
 * before any app class reads utils.Url. Also waits for answers that reach the main thread.
 */
public final class Backend {

    public static final StubServer server = start();

    private static StubServer start() {
        StubServer server = StubServer.start(0);
        System.setProperty("taidaehome.server", server.address());
        return server;
    }

    private Backend() {
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }
}
