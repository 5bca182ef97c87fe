package com.valrenex.pchooft.condoleance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the backend stand-in for the tests, and waits for the app's callbacks on the main looper.
 */
public final class TestBackend {

    private static HttpServer server;

    private TestBackend() {
    }

    public static void start() {
        try {
            server = BackendServer.start(8089);
        } catch (IOException e) {
            // already serving in this run
        }
    }

    /** Stops the stand-in started here, so that no server answers until start() runs again. */
    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static boolean idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }
}
