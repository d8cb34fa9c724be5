/*
 * Tests door opening and camera viewing against the test backend. Each test logs in, makes a given
 * house current through the house selector, then triggers opening by an accelerometer shake or the
 * middle bottom-bar button, and plays Bluetooth LE devices into the running scans. Success is
 * judged by the result dialog fragment tagged "aaaaaa" and by counting openLogs rows for a device
 * name before and after. The per-test setup resets a static double-tap time, grants location and
 * Bluetooth permissions, adds an accelerometer and forces Wi-Fi; the helpers share the Bluetooth
 * adapter and sensor manager it stores.
 */
package com.fentato.zexinlejia.door;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.fentato.zexinlejia.AppTest;
import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.DialogOpenDoorView;
import com.fentato.zexinlejia.home.DialogOpenNotDoorView;
import com.fentato.zexinlejia.home.LiLinShakeDialogActivity;
import com.fentato.zexinlejia.home.SelecterHouseActivity;
import com.fentato.zexinlejia.home.ShakeDialogActivity;
import com.fentato.zexinlejia.home.YaoShiBaoShakeActivity;
import com.fentato.zexinlejia.my.OpenDoorActivity;
import com.fentato.zexinlejia.my.OpenDoorFragment;
import com.fentato.zexinlejia.my.adapter.OpenDoorAdapter;
import com.fentato.zexinlejia.server.MonitorActivity;
import com.fentato.zexinlejia.server.MonitorDetailActivity;
import com.fentato.zexinlejia.server.adapter.ServerTypeAdapter3;
import com.fentato.zexinlejia.utils.DoubleClickUtils;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoorTest extends AppTest {
    private Application app;
    /**
     * Bluetooth adapter of the emulated phone; advertise() hands devices to the LE scan callbacks
     * registered on it.
     */
    private BluetoothAdapter adapter;
    private SensorManager sensors;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        // the app's double-tap guard is static and would swallow the next test's log-in tap
        ReflectionHelpers.setStaticField(DoubleClickUtils.class, "lastClickTime", 0L);
        // Grants location and Bluetooth scan, connect and advertise permissions up front, so the
        // app finds them granted without any prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer so the app can find one and shake() has a sensor to send
        // events from.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Robolectric's default network is a slow mobile one, which the app treats as offline
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Logs in, makes roomId the current house through the house selector, and waits for its device list. */
    private MainActivity home(String roomId) {
        MainActivity main = loginToMain();
        // Waits until the log-in has stored some current house; only then can it be compared with
        // the wanted one.
        waitFor(() -> !SPrefUtils.get(main, "roomId").isEmpty());
        // The selector is opened only when the stored house differs; otherwise the default house
        // is already the wanted one.
        if (!roomId.equals(SPrefUtils.get(main, "roomId"))) {
            click(main.findViewById(R.id.home_city_project_cl));
            SelecterHouseActivity sel = open(main, SelecterHouseActivity.class);
            WheelView wheel = sel.findViewById(R.id.select_house_rv);
            waitFor(() -> wheel.getVisibility() == View.VISIBLE);
            // Gets the room name from the backend rooms table. Wheel entries end with "-" plus
            // that name, and the loop below stops at the first one that does.
            String name = row("rooms", "roomId", roomId).get("roomName").getAsString();
            int i = 0;
            while (!wheel.getDisplayedValues()[i].endsWith("-" + name)) i++;
            // 用户滚动滚轮
            ReflectionHelpers.callInstanceMethod(NumberPicker.class, wheel, "setValueInternal",
                    ClassParameter.from(int.class, i), ClassParameter.from(boolean.class, true));
            // Confirms the scrolled choice in the selector, which makes the app switch the current
            // house.
            click(sel.findViewById(R.id.select_house_define));
        }
        // Also requires a non-empty preference whose key is the room id itself, which the test
        // takes as the house's device data having loaded.
        waitFor(() -> roomId.equals(SPrefUtils.get(main, "roomId")) && !SPrefUtils.get(main, roomId).isEmpty());
        // waitIdle gives outstanding replies a further 800 ms before the test starts triggering
        // doors.
        waitIdle();
        return main;
    }

    /**
     * Returns the first backend row whose field key has the given string value. get() throws
     * NoSuchElementException when none matches, which fails the test.
     */
    private static JsonObject row(String table, String key, String value) {
        return BACKEND.db().all(table).stream().filter(o -> o.get(key).getAsString().equals(value)).findFirst().get();
    }

    /**
     * Counts openLogs rows for a device name. Tests compare this count before and after an
     * opening, so rows left by earlier tests do not matter.
     */
    private static long logs(String deviceName) {
        return BACKEND.db().all("openLogs").stream().filter(o -> o.get("device_name").getAsString().equals(deviceName)).count();
    }

    /**
     * Waits until the activity has started another one, then consumes that intent, so the next
     * call sees the following start.
     */
    private static Intent next(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Takes the next started intent, checks that it targets cls, and builds and fully sets up that
     * activity from it.
     */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = next(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Sends one accelerometer reading of 30, 5 and 9.8 to all listeners; in these tests this
     * single reading is enough to open the shake screen.
     */
    private void shake() {
        Sensor acc = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(acc).setValues(new float[]{30f, 5f, 9.8f}).setTimestamp(1).build());
    }

    /**
     * The middle child of the bottom bar, index 2, is the door button rather than a tab.
     */
    private void doorButton(MainActivity main) {
        click(((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(2));
    }

    /** A device in range advertises once to every LE scan running. */
    private void advertise(String mac, String name, int rssi) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // Copies the callback list first, so a callback that stops its scan while being called
        // cannot change the list being iterated. The empty scan record means only the name,
        // address and signal strength are given.
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(device, rssi, new byte[0]);
        }
    }

    /**
     * Waits until the fragment tagged "aaaaaa" is an instance of the given class. A different
     * result dialog under that tag keeps it waiting until waitFor's 10 s limit fails the test.
     */
    private static void waitDialog(FragmentActivity a, Class<?> dialog) {
        waitFor(() -> dialog.isInstance(a.getSupportFragmentManager().findFragmentByTag("aaaaaa")));
    }

    /**
     * Measures and lays out the list at exactly 1080 px wide and at most 4000 px tall so it binds
     * rows. A position not laid out returns null.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void shakeOpensGuanLinDoorAndLogsIt() {
        MainActivity main = home("111101");
        long before = logs("1栋1单元门");
        shake();
        ShakeDialogActivity dialog = open(main, ShakeDialogActivity.class);
        // Opening the shake screen must have switched Bluetooth on before any device is
        // advertised.
        assertTrue(adapter.isEnabled());
        advertise("C8:47:8C:00:11:01", "GL-DOOR", -50);
        // Advances the main looper clock two seconds so steps delayed after the advertisement can
        // run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitDialog(dialog, DialogOpenDoorView.class);
        // Exactly one new open log for this device name shows the opening was reported to the
        // backend.
        assertEquals(before + 1, logs("1栋1单元门"));
    }

    @Test
    public void doorButtonCallsJinBoLiftWhenItIsNearest() {
        MainActivity main = home("111101");
        long before = logs("1栋电梯");
        doorButton(main);
        ShakeDialogActivity dialog = open(main, ShakeDialogActivity.class);
        // The door at -80 is weaker than the lift at -40, and only the lift's log count is
        // checked. The lift is advertised twice.
        advertise("C8:47:8C:00:11:01", "GL-DOOR", -80);
        advertise("11:22:33:44:55:66", "XMT_M1_1101", -40);
        advertise("11:22:33:44:55:66", "XMT_M1_1101", -40);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitDialog(dialog, DialogOpenDoorView.class);
        assertEquals(before + 1, logs("1栋电梯"));
    }

    @Test
    public void noLockInRangeShowsNotOpened() {
        MainActivity main = home("111101");
        int before = BACKEND.db().all("openLogs").size();
        shake();
        ShakeDialogActivity dialog = open(main, ShakeDialogActivity.class);
        // Nothing is advertised. After seven seconds of clock the not-opened dialog must appear,
        // with no new open log for any device.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        waitDialog(dialog, DialogOpenNotDoorView.class);
        assertEquals(before, BACKEND.db().all("openLogs").size());
    }

    @Test
    public void doorButtonOpensYaoShiBaoLock() {
        // House 121101 makes the door button open YaoShiBaoShakeActivity, and its opened dialog
        // appears without any advertisement from the test.
        MainActivity main = home("121101");
        doorButton(main);
        YaoShiBaoShakeActivity dialog = open(main, YaoShiBaoShakeActivity.class);
        waitDialog(dialog, DialogOpenDoorView.class);
    }

    @Test
    public void shakeOpensLiLinDoorAndLogsIt() {
        // House 211101 sends the shake to LiLinShakeDialogActivity. No device is advertised;
        // waitIdle and a two-second clock advance give its steps time before the dialog check.
        MainActivity main = home("211101");
        long before = logs("A座门口机");
        shake();
        LiLinShakeDialogActivity dialog = open(main, LiLinShakeDialogActivity.class);
        waitIdle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitDialog(dialog, DialogOpenDoorView.class);
        assertEquals(before + 1, logs("A座门口机"));
    }

    /** Services tab → 一键开门: a remote door through the server, then a Bluetooth door. */
    @Test
    public void doorListOpensRemoteAndBluetoothDoors() {
        OpenDoorActivity doors = serviceTile(home("111101"), "fyaoshi", OpenDoorActivity.class);
        // Picks the OpenDoorFragment among the activity's fragments; get() fails the test if none
        // is attached.
        OpenDoorFragment fragment = (OpenDoorFragment) doors.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OpenDoorFragment).findFirst().get();
        RecyclerView rv = fragment.getView().findViewById(R.id.open_door_rv);
        waitFor(() -> rv.getAdapter() != null);
        waitIdle();

        // Counts are taken before each tap, so the waits below pass only once a new log row
        // exists.
        long gate = logs("南门"), door = logs("1栋1单元门");
        click(holder(rv, device(rv, "南门")).itemView.findViewById(R.id.open_door_group));
        waitFor(() -> logs("南门") > gate);
        waitIdle();
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());
        // After nine more seconds of clock, the latest toast must still be the success text, so no
        // later message has replaced it.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());

        // Clears toasts so the wait after the Bluetooth door tap cannot match the earlier success
        // toast.
        ShadowToast.reset();
        click(holder(rv, device(rv, "1栋1单元门")).itemView.findViewById(R.id.open_door_group));
        waitFor(() -> logs("1栋1单元门") > door);
        waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Services tab → the tile of this menu number (second menu list). */
    private static <T extends Activity> T serviceTile(MainActivity main, String no, Class<T> cls) {
        // Child 1 of the bottom bar is the services tab.
        click(((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(1));
        RecyclerView tiles = main.findViewById(R.id.server_type_activity3);
        waitFor(() -> tiles.getAdapter().getItemCount() > 0);
        ServerTypeAdapter3 a = (ServerTypeAdapter3) tiles.getAdapter();
        // The loop below stops at the first tile whose menu element number equals no.
        int i = 0;
        while (!no.equals(a.get(i).getMenuElementNo())) i++;
        click(holder(tiles, i).itemView);
        return open(main, cls);
    }

    /**
     * Returns the adapter position of the first non-header row whose device name matches, with
     * header rows counted in the position. If none matches, it fails with the name as the message.
     */
    private static int device(RecyclerView rv, String name) {
        OpenDoorAdapter a = (OpenDoorAdapter) rv.getAdapter();
        for (int i = 0; i < a.getData().size(); i++) {
            if (!a.getData().get(i).isHeader && name.equals(a.getData().get(i).t.getName())) return i;
        }
        throw new AssertionError(name);
    }

    @Test
    public void monitorPlaysAndChangesQuality() {
        MonitorActivity list = serviceTile(home("111101"), "fjiankong", MonitorActivity.class);
        RecyclerView rv = list.findViewById(R.id.public_monitor_rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        click(holder(rv, 0).itemView);
        MonitorDetailActivity player = open(list, MonitorDetailActivity.class);
        SurfaceView surface = player.findViewById(R.id.realplay_surface_v);
        // Calls each registered surfaceCreated callback by hand, over a copy of the list, as a
        // real surface would once shown, so the player can start.
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(surface.getHolder());
        }
        TextView quality = player.findViewById(R.id.monitor_detail_dialog_tv);
        // 均衡 is the label expected once playback has started. Picking 高清 in the dialog must change
        // the label and toast the success text.
        waitFor(() -> "均衡".equals(quality.getText().toString()));

        click(quality);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.monitor_detail_dialog_hd));
        waitFor(() -> "高清".equals(quality.getText().toString()));
        assertEquals("设置清晰度(高清)成功", ShadowToast.getTextOfLatestToast());
    }
}
