package com.fentato.zexinlejia;

import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertTrue;

/** Base of the job tests: one backend stand-in per JVM on a free port, and a wait for replies. */
public abstract class AppTest {
    protected static final Backend BACKEND;

    static {
        // Retrofit and OkHttp take the Android path (replies on the main looper) only on Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
        if (Backend.running() == null) {
            Backend.start(0);
        }
        BACKEND = Backend.running();
        System.setProperty("zexinlejia.backend", "http://127.0.0.1:" + BACKEND.port() + "/");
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
