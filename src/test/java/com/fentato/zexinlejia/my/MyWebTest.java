/*
 * Opens the 社区生活 tiles of the 服务 tab and checks the screens they lead to. tile finds a tile by its
 * element number in the tab's adapter and taps it; page then fetches the URL the WebView last
 * loaded, since Robolectric renders nothing, so tests can check the HTML. The web tests call the
 * JavaScript bridges the activities register directly, the same objects a page script would reach.
 */
package com.fentato.zexinlejia.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.server.ActivityDetailActivity;
import com.fentato.zexinlejia.server.adapter.ServerTypeAdapter3;
import com.fentato.zexinlejia.server.webinterface.ActivityListWebInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWebTest extends MyBase {

    /** Logs in, opens the 服务 tab and taps the 社区生活 tile with this element number. */
    private static MainActivity tile(String no) {
        MainActivity main = loginToMain();
        // The second bottom-navigation item is the 服务 tab, whose fragment is tagged "server".
        click(((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(1));
        RecyclerView rv = main.getSupportFragmentManager().findFragmentByTag("server").requireView().findViewById(R.id.server_type_activity3);
        // Tiles come from the backend, so the list is awaited before it is searched.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        ServerTypeAdapter3 tiles = (ServerTypeAdapter3) rv.getAdapter();
        for (int i = 0; i < tiles.getItemCount(); i++) {
            if (tiles.get(i).getMenuElementNo().equals(no)) {
                click(row(rv, i).itemView);
                return main;
            }
        }
        // The message names the element number that no tile carried.
        throw new AssertionError(no);
    }

    private static String page(Activity a) throws Exception {
        String url = shadowOf((WebView) a.findViewById(R.id.base_web_wb3)).getLastLoadedUrl();
        // Reads the whole page as one token through the "\\A" delimiter, from the base_web_wb3
        // WebView these screens use.
        try (Scanner s = new Scanner(new URL(url).openStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return s.next();
        }
    }

    /** J19: a remote door opening shows in the 开门记录 tab. */
    @Test
    public void doorRecords() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // on Wi-Fi, not the default 2G
        MainActivity main = tile("fyaoshi");
        OpenDoorActivity door = next(main, OpenDoorActivity.class);
        // Location and Bluetooth permissions are granted to the app before the door list is used.
        shadowOf(door.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, so "f0" is
        // the first tab's page.
        waitFor(() -> door.getSupportFragmentManager().findFragmentByTag("f0") != null);
        RecyclerView doors = door.getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.open_door_rv);
        waitFor(() -> doors.getAdapter() != null && doors.getAdapter().getItemCount() > 0);
        // The log count taken before the tap lets the wait below detect exactly one new opening.
        int before = BACKEND.db().all("openLogs").size();
        // Rows are scanned until the one named 小区南门; tapping its group opens that door remotely.
        for (int i = 0; ; i++) {
            TextView place = row(doors, i).itemView.findViewById(R.id.open_door_item_name);
            if (place != null && place.getText().toString().equals("小区南门")) {
                click(row(doors, i).itemView.findViewById(R.id.open_door_group));
                break;
            }
        }
        waitFor(() -> BACKEND.db().all("openLogs").size() == before + 1);

        ((ViewPager2) door.findViewById(R.id.open_door_vp)).setCurrentItem(1, false);
        waitFor(() -> door.getSupportFragmentManager().findFragmentByTag("f1") != null);
        RecyclerView records = door.getSupportFragmentManager().findFragmentByTag("f1").requireView().findViewById(R.id.open_door_record_rv);
        waitFor(() -> records.getAdapter().getItemCount() > 0);
        // The first record must name the gate as 南门, shorter than the 小区南门 shown in the door list.
        assertEquals("南门", ((TextView) row(records, 0).itemView.findViewById(R.id.open_door_item_record_name)).getText().toString());
    }

    /** J20: 投票问卷 opens the estate's questionnaire list; the page's 关闭 closes it. */
    @Test
    public void votePage() throws Exception {
        MainActivity main = tile("fwenjuan");
        BaseWebViewActivity3 web = next(main, BaseWebViewActivity3.class);
        assertTrue(page(web).contains("<h3>投票问卷</h3>"));
        // The page script reaches the activity through the interface registered as
        // vote_url_wb_android.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.base_web_wb3)).getJavascriptInterface("vote_url_wb_android");
        ((MyJavascriptInterface) bridge).onFinishApp();
        // The bridge finishes the hosting activity.
        assertTrue(web.isFinishing());
    }

    /** J20: 智能问答 opens the robot page. */
    @Test
    public void robotPage() throws Exception {
        MainActivity main = tile("fwenda");
        BaseWebViewActivity3 web = next(main, BaseWebViewActivity3.class);
        assertTrue(page(web).contains("<h3>智能问答</h3>"));
    }

    /** J21: the activity calendar's 查看详情 opens that activity's detail screen. */
    @Test
    public void calendarOpensActivity() throws Exception {
        MainActivity main = tile("frili");
        BaseWebViewActivity4 web = next(main, BaseWebViewActivity4.class);
        String html = page(web);
        // Pulls the activityId and type out of the page's own saveShare call so the bridge can be
        // invoked with the same values.
        Matcher m = Pattern.compile("saveShare\\(JSON.stringify\\(\\{activityId:\"(\\w+)\",type:\"(\\w+)\"").matcher(html);
        assertTrue(m.find());
        Object bridge = shadowOf((WebView) web.findViewById(R.id.base_web_wb3)).getJavascriptInterface("open_action_detail_android");
        ((ActivityListWebInterface) bridge).saveShare("{\"activityId\":\"" + m.group(1) + "\",\"type\":\"" + m.group(2) + "\"}");
        Intent detail = shadowOf(web).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the activityId taken from the page.
        assertEquals(m.group(1), detail.getStringExtra("activityId"));
    }
}
