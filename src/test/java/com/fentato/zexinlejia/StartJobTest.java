/*
 * One Robolectric test drives the app from a refused first launch through SMS log-in and the
 * bottom tabs, then to a second launch. The second launch depends on the preferences and backend
 * records left by the first log-in, so the steps must run in this order.
 */
package com.fentato.zexinlejia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.home.StartPageActivity;
import com.fentato.zexinlejia.utils.SPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest extends AppTest {

    /** First launch: 不同意 closes the terms and the screen; then privacy terms, SMS code, log-in, MainActivity; second launch: splash straight to MainActivity. */
    @Test
    public void residentLogsInBySmsCodeThenStartsLoggedIn() {
        Activity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        // LoginActivity's setup shows the terms dialog. Tapping disagree must both finish the
        // activity and dismiss the dialog.
        click(terms.findViewById(R.id.btn_disagree));
        assertTrue(refused.isFinishing());
        assertFalse(terms.isShowing());
        Activity login = login(PHONE);
        // login() has already accepted the terms, so an isFirst preference must now be stored.
        assertFalse(SPrefUtils.get(login, "isFirst").isEmpty());

        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The log-in must have stored a user id in preferences before MainActivity is built.
        assertFalse(SPrefUtils.get(login, "id").isEmpty());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("homepage"));
        ViewGroup bar = home.findViewById(R.id.bottom_navigation);
        // Index 2 is null because the middle bar child opens the door screen rather than a tab
        // fragment, so the loop skips it. The loop starts at 1 because homepage is already
        // showing.
        String[] tabs = {"homepage", "server", null, "houseKeeper", "my"};
        for (int i = 1; i < tabs.length; i++) {
            if (tabs[i] != null) {
                click(bar.getChildAt(i));
                assertTrue(home.getSupportFragmentManager().findFragmentByTag(tabs[i]).isVisible());
            }
        }

        // A new LoginActivity finishes at once and starts StartPageActivity, because the stored
        // log-in state from above persists within this test.
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        Intent splash = shadowOf(again).getNextStartedActivity();
        assertEquals(StartPageActivity.class.getName(), splash.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(StartPageActivity.class, splash).setup().get();
        // Advancing the main looper clock by 600 ms lets the splash screen's delayed start of
        // MainActivity fire.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
