package com.fentato.zexinlejia.home2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.fentato.zexinlejia.AppTest;
import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home2 job tests: home grid, next screen, list rows, form input. */
abstract class Home2Test extends AppTest {

    /** The phone is on Wi-Fi (Robolectric's default network counts as slow 2G). */
    @Before
    public void wifi() {
        network(ConnectivityManager.TYPE_WIFI, 0);
    }

    /** Sets the phone's network (type -1: none). */
    static void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    /** Home tab view of a logged-in MainActivity. */
    static View home(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("homepage").getView();
    }

    /** Taps the home function grid entry at position (0 报事报修 … 7 新闻公告). */
    static void grid(MainActivity main, int position) {
        click(row(home(main).findViewById(R.id.home_icon_rv), position));
    }

    /** Starts the screen that `from` asked for, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        waitIdle();
        return a;
    }

    /** The laid-out row view at position. */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The user scrolls the wheel to the item with this label. */
    static void scroll(WheelView wheel, String label) {
        int to = Arrays.asList(wheel.getDisplayedValues()).indexOf(label);
        int from = wheel.getValue();
        wheel.setValue(to);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, from, to);
    }

    /** Taps the "+" of a photo grid and answers the gallery with one picture. */
    static void pickPhoto(Activity a, RecyclerView grid) {
        click(row(grid, 0).findViewById(R.id.add_report_iv));
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("photo".getBytes()));
        LocalMedia m = new LocalMedia();
        m.setPath(uri.toString());
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(m))));
    }

    /** Work orders (repairs, complaints) of the seeded resident in the backend. */
    static List<JsonObject> events() {
        return BACKEND.db().all("events").stream().filter(e -> e.get("residentId").getAsString().equals("10001")).collect(Collectors.toList());
    }

    static JsonObject event(String memo) {
        return events().stream().filter(e -> e.get("memo").getAsString().equals(memo)).findFirst().orElse(null);
    }
}
