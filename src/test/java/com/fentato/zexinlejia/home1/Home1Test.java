/*
 * Shared base of the home1 tests. Before each test a Wi-Fi network is set, and static helpers find
 * fragment views, lay views out 1080 px wide so lists bind rows, read texts, check which screen
 * was started, and build that screen.
 */
package com.fentato.zexinlejia.home1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.AppTest;
import com.fentato.zexinlejia.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home1 job tests. */
abstract class Home1Test extends AppTest {

    /** Wi-Fi (Robolectric's default network is a slow mobile one, on which the home page only reads its cache). */
    @Before
    public void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static View home(MainActivity main) {
        // Assumes the homepage fragment is attached; if it is not, this throws
        // NullPointerException.
        return main.getSupportFragmentManager().findFragmentByTag("homepage").getView();
    }

    static View fragment(MainActivity main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return f.getView();
    }

    /** Lays out the view (a list binds its rows) and finds the id in it. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, int id) {
        layout(root);
        T v = root.findViewById(id);
        assertNotNull(v);
        return v;
    }

    static void layout(View v) {
        // Width is exactly 1080 px and height at most 8000 px, so a long list binds far more rows
        // than a phone screen would. Layout then uses the measured height.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    static View row(RecyclerView rv, int i) {
        layout(rv);
        // A row beyond the laid-out height has no holder, and this line then throws
        // NullPointerException.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // Searches the whole window, so ids from any part of the activity's layout are found.
        return text(a.getWindow().getDecorView(), id);
    }

    /** The next screen started, checked by class. */
    static Intent started(Class<? extends Activity> cls) {
        // Consumes the intent, so successive calls check successive screens in start order.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static <T extends Activity> T open(Class<T> cls, Intent i) {
        // setup runs the activity through create, start and resume; waitIdle then lets its first
        // replies arrive.
        T a = Robolectric.buildActivity(cls, i).setup().get();
        waitIdle();
        return a;
    }
}
