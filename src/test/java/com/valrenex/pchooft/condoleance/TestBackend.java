package com.valrenex.pchooft.condoleance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the backend stand-in for the tests, and waits for the app's callbacks on the main looper.
 */
public final class TestBackend {

    private TestBackend() {
    }

    public static void start() {
        try {
            BackendServer.start(8089);
        } catch (IOException e) {
            // already serving in this run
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
