package com.fentato.zexinlejia;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fentato.zexinlejia.home.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the backend stand-in on a free port, and a wait for its replies. */
public abstract class AppTest {
    protected static final Server BACKEND;
    /** The seeded resident. */
    protected static final String PHONE = "13800000000";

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

    /** Logs the resident in through LoginActivity (privacy terms, SMS code) and returns the login screen. */
    protected static LoginActivity login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree));
        }
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((CheckBox) login.findViewById(R.id.login_cb)).setChecked(true);
        click(login.findViewById(R.id.get_verification_code));
        waitFor(() -> BACKEND.lastSms(phone) != null);
        ((EditText) login.findViewById(R.id.login_verification_code)).setText(BACKEND.lastSms(phone));
        click(login.findViewById(R.id.login_land));
        waitFor(login::isFinishing);
        return login;
    }

    /** Logs in and opens MainActivity as the log-in does. */
    protected static MainActivity loginToMain() {
        Intent main = shadowOf(login(PHONE)).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitIdle();
        return activity;
    }

    /** Lets pending replies arrive for a moment. */
    protected static void waitIdle() {
        long end = System.currentTimeMillis() + 800;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static void click(View v) {
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }
}
