package com.fentato.zexinlejia;

import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Server;

import static org.junit.Assert.assertTrue;

/** Base of the job tests: the backend stand-in on a free port, and a wait for its replies. */
public abstract class AppTest {
    protected static final Server BACKEND;

    static {
        // Retrofit and OkHttp take the Android path (replies on the main looper) only on Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            BACKEND = Server.start(0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("zexinlejia.backend", "http://127.0.0.1:" + BACKEND.getPort() + "/");
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    protected static void click(View v) {
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }
}
