package com.fentato.zexinlejia.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.AppTest;
import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the "我的" tests: the tab, the next screen, a picked photo, list rows. */
abstract class MyBase extends AppTest {

    /** Logs in and shows the 我的 tab. */
    static MainActivity openMe() {
        MainActivity main = loginToMain();
        click(((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(4));
        waitIdle();
        return main;
    }

    static <T extends View> T meView(MainActivity main, int id) {
        return main.getSupportFragmentManager().findFragmentByTag("my").requireView().findViewById(id);
    }

    /** Builds the screen the activity started last, after checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Taps a photo slot, 相册 in the bottom popup, and hands back the selector's result with one image. */
    static void pickPhoto(Activity a, View slot) throws Exception {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Thread.sleep(820); // the selector ignores taps within 800 ms
        click(slot);
        click(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album));
        Intent request = shadowOf(a).getNextStartedActivity();
        File f = File.createTempFile("pic", ".jpg", a.getCacheDir());
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        LocalMedia m = new LocalMedia();
        m.setPath(Uri.fromFile(f).toString());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(m);
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    /** Turns a wheel to the value as a finger would (the listeners hear it). */
    static void scroll(NumberPicker wheel, int value) throws Exception {
        Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        m.setAccessible(true);
        m.invoke(wheel, value, true);
    }

    static RecyclerView.ViewHolder row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i);
    }

    /** The seeded resident as the backend holds it now. */
    static JsonObject me() {
        for (JsonObject r : BACKEND.db().all("residents")) {
            if (PHONE.equals(r.get("user_phone").getAsString())) return r;
        }
        throw new AssertionError();
    }

    static String str(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
