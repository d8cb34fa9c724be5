/*
 * Covers the settings screens reached from the 我的 tab: the legal web pages, log-out, cache and
 * sound settings, the version check and an expired session. Robolectric's WebView never loads
 * pages, so the web test fetches the last loaded URL over HTTP with fetch and searches the HTML.
 * The version test edits the backend's in-memory app record through reflection and restores it in
 * a finally block so later tests see the original values.
 */
package com.fentato.zexinlejia.my;

import android.app.Application;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.server.DialogCloseAppActivity;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import backend.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MySettingsTest extends MyBase {

    /**
     * Opens settings from the 我的 tab's set-up row.
     */
    private static SettingActivity settings() {
        MainActivity main = openMe();
        click(meView(main, R.id.my_set_up_cl));
        return next(main, SettingActivity.class);
    }

    private static String fetch(String url) throws Exception {
        // The "\\A" delimiter makes the whole response a single token, so next returns the full
        // page; try-with-resources closes the stream.
        try (Scanner s = new Scanner(new URL(url).openStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return s.next();
        }
    }

    /** J8: 服务条款 and 隐私条款 open the backend's pages. */
    @Test
    public void termsAndPrivacyPages() throws Exception {
        SettingActivity set = settings();
        click(set.findViewById(R.id.setting_server_terms));
        BaseWebViewActivity terms = next(set, BaseWebViewActivity.class);
        assertEquals("服务条款", ((TextView) terms.findViewById(R.id.base_web_title)).getText().toString());
        // The WebView only records the URL, so the page itself is fetched to check its heading.
        assertTrue(fetch(shadowOf((WebView) terms.findViewById(R.id.base_web_wb)).getLastLoadedUrl()).contains("<h3>服务条款</h3>"));
        click(set.findViewById(R.id.setting_privacy_terms));
        BaseWebViewActivity privacy = next(set, BaseWebViewActivity.class);
        assertEquals("隐私条款", ((TextView) privacy.findViewById(R.id.base_web_title)).getText().toString());
        assertTrue(fetch(shadowOf((WebView) privacy.findViewById(R.id.base_web_wb)).getLastLoadedUrl()).contains("隐私政策"));
    }

    /** J8: log-out ends the session on the backend, clears the stored login and opens the log-in screen. */
    @Test
    public void logOut() throws Exception {
        SettingActivity set = settings();
        // Read before log-out, because log-out clears the stored login.
        String token = SPrefUtils.get(set, "encryption_userid");
        click(set.findViewById(R.id.setting_logout));
        waitFor(set::isFinishing);
        // Calls an endpoint that needs a login, directly and with the old token, to show that the
        // backend has ended that session.
        HttpURLConnection c = (HttpURLConnection) new URL(Constant.BASE_URL + "web/residentLogin/userDetailApp").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", token);
        // setDoOutput must be set before a request body can be written.
        c.setDoOutput(true);
        c.getOutputStream().write("{}".getBytes());
        // The backend answers an unknown token with code "999", the same reply
        // expiredLoginOpensCloseDialog relies on.
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"999\""));
        // The stored user id is cleared to an empty string.
        assertEquals("", SPrefUtils.get(set, "id"));
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    /** J9: clearing the cache empties it and shows the new size; the door-sound switch is stored. */
    @Test
    public void clearCacheAndSoundSwitch() throws Exception {
        SettingActivity set = settings();
        // A 4096-byte file guarantees a non-zero cache size before the clear.
        Files.write(new File(set.getCacheDir(), "junk.bin").toPath(), new byte[4096]);
        click(set.findViewById(R.id.setting_currency));
        CurrencyActivity cur = next(set, CurrencyActivity.class);
        TextView size = cur.findViewById(R.id.currency_clean_size);
        assertNotEquals("0.00B", size.getText().toString());
        click(cur.findViewById(R.id.currency_clean_cache_group));
        SelecterCleanCacheActivity clean = next(cur, SelecterCleanCacheActivity.class);
        click(clean.findViewById(R.id.select_cache_clean));
        // The size label refreshes right after the clear, without the screen being reopened.
        assertEquals("0.00B", size.getText().toString());
        assertEquals("缓存已清理", toast());

        CompoundButton sound = cur.findViewById(R.id.currency_switch_audio);
        boolean was = SPrefUtils.getBoolean(cur, "audio_yes_no");
        // Marks the switch as pressed so the click looks like a user touch rather than a change
        // made in code.
        sound.setPressed(true);
        sound.performClick();
        // The stored flag flips from whatever it was before.
        assertEquals(!was, SPrefUtils.getBoolean(cur, "audio_yes_no"));
    }

    /** J10: a newer version on the backend shows the update dialog, whose button downloads the package. */
    @Test
    public void checkVersionAndDownload() throws Exception {
        // Db keeps its data in a private root object; reflection reaches its "app" record, which
        // the version check reads.
        Field root = Db.class.getDeclaredField("root");
        root.setAccessible(true);
        JsonObject app = ((JsonObject) root.get(BACKEND.db())).getAsJsonObject("app");
        // A deep copy keeps the original values for the finally block.
        JsonObject was = app.deepCopy();
        try {
            // A newVersion of 2 and a package url make the backend offer an update.
            app.addProperty("newVersion", 2);
            app.addProperty("url", "app_2.png");
            SettingActivity set = settings();
            click(set.findViewById(R.id.setting_about_my));
            // Built from the started intent with a kept controller, instead of through next, so
            // the screen can be recreated at the end.
            ActivityController<AboutMyActivity> screen = Robolectric.buildActivity(AboutMyActivity.class, shadowOf(set).getNextStartedActivity()).setup();
            AboutMyActivity about = screen.get();
            click(about.findViewById(R.id.about_my_check_version));
            // The dialog is added under this tag only when an update is offered.
            waitFor(() -> about.getSupportFragmentManager().findFragmentByTag("updateVersionShowDialog") != null);
            DialogFragment dialog = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("updateVersionShowDialog");
            waitIdle();
            assertEquals(str(app, "updateDescription"), ((TextView) dialog.requireView().findViewById(R.id.mTextView)).getText().toString());
            File apk = new File(about.getCacheDir(), "zxlj_target.apk");
            // Deleting any earlier download makes the exists check prove a fresh one.
            apk.delete();
            click(dialog.requireView().findViewById(R.id.tv_updata));
            // The button text shows download progress and reads "100%" when done.
            waitFor(() -> ((TextView) dialog.requireView().findViewById(R.id.tv_updata)).getText().toString().equals("100%"));
            waitFor(apk::exists);
            assertTrue(apk.length() > 0);
            screen.recreate(); // a rotation with the dialog up
        } finally {
            // The same JsonObject is refilled in place because Db still holds a reference to it.
            app.entrySet().clear();
            was.entrySet().forEach(e -> app.add(e.getKey(), e.getValue()));
        }
    }

    /** J10 rule: the same version as installed shows 无更新. */
    @Test
    public void sameVersionShowsNoUpdate() {
        SettingActivity set = settings();
        click(set.findViewById(R.id.setting_about_my));
        // Without edits to the app record, the backend's version matches the installed one.
        AboutMyActivity about = next(set, AboutMyActivity.class);
        click(about.findViewById(R.id.about_my_check_version));
        waitFor(() -> "无更新".equals(toast()));
        // No update dialog is added.
        assertNull(about.getSupportFragmentManager().findFragmentByTag("updateVersionShowDialog"));
    }

    /** An unknown login token ("999") sends the user to the session-expired screen. */
    @Test
    public void expiredLoginOpensCloseDialog() {
        MainActivity main = loginToMain();
        Application app = RuntimeEnvironment.getApplication();
        // Overwrites the stored token with one the backend does not know.
        SPrefUtils.put(app, "encryption_userid", "expired");
        while (shadowOf(app).getNextStartedActivity() != null) ;
        click(((android.view.ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(4));
        // Each poll consumes one started intent and succeeds only when it targets
        // DialogCloseAppActivity; intents for other screens are dropped.
        waitFor(() -> {
            android.content.Intent i = shadowOf(app).getNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(DialogCloseAppActivity.class.getName());
        });
    }
}
