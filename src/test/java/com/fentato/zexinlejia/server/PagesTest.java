/*
 * Checks service menu entries that open web pages, routes that depend on the current room, and
 * forced logout. Pages are not rendered in tests, so get fetches the same URL over
 * HttpURLConnection and the tests check the served HTML. url reads the last URL a WebView was
 * given. switchRoom moves the home page to another house through the picker and calls wifi first.
 * me and clicks read the record of resident 10001 and click counts from BACKEND.db(), so tests
 * compare backend state before and after a tap.
 */
package com.fentato.zexinlejia.server;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.AddVisitorQrCodeActivity;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.home.SelecterHouseActivity;
import com.fentato.zexinlejia.my.BaseWebViewActivity2;
import com.fentato.zexinlejia.my.BaseWebViewActivity3;
import com.fentato.zexinlejia.my.BaseWebViewActivity4;
import com.fentato.zexinlejia.server.webinterface.ActivityListWebInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest extends ServerTest {

    /** 用后台取网页（WebView 在测试里不联网） */
    static String get(String url, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A non-null token switches the request to POST and sends the token in a header;
        // expiredLoginForcesLogout uses this for the logout endpoint. With null it stays a plain
        // GET. An error status makes getInputStream throw IOException.
        if (token != null) {
            c.setRequestMethod("POST");
            c.setRequestProperty("token", token);
        }
        try (InputStream in = c.getInputStream()) {
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String url(android.app.Activity a, int webView) {
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    /** 测试机默认是 2G（低速时选房页只读离线缓存），换成 WiFi */
    static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** 首页顶部切换到第 index 套房屋 */
    static void switchRoom(MainActivity main, int index) {
        wifi();
        click(main.getSupportFragmentManager().findFragmentByTag("homepage").getView().findViewById(R.id.home_city_project_cl));
        SelecterHouseActivity s = next(main, SelecterHouseActivity.class);
        NumberPicker wheel = s.findViewById(R.id.select_house_rv);
        // Waits until index is inside the wheel's range.
        waitFor(() -> wheel.getMaxValue() >= index);
        // Calls the listener directly with old value 0 and new value index instead of scrolling
        // the wheel. The confirm button then applies the chosen house.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, index);
        click(s.findViewById(R.id.select_house_define));
    }

    static JsonObject me() {
        for (JsonObject r : BACKEND.db().all("residents")) if (r.get("id").getAsString().equals("10001")) return r;
        return null;
    }

    static long clicks(String type) {
        // Counts click records of one clickType; tests compare the count before and after a tap.
        return BACKEND.db().all("clicks").stream().filter(c -> c.get("clickType").getAsString().equals(type)).count();
    }

    /** J16: 活动日历网页；页面里点“查看详情”经 JS 接口打开活动详情 */
    @Test
    public void calendarPageOpensActivity() throws IOException {
        MainActivity main = loginToMain();
        tile(openServer(main), "frili");
        BaseWebViewActivity4 w = next(main, BaseWebViewActivity4.class);
        String url = url(w, R.id.base_web_wb3);
        assertTrue(url.endsWith("#/calendar?projectId=1"));
        String page = get(url, null);
        assertTrue(page.contains("亲子运动会") && page.contains("open_action_detail_android.saveShare"));
        // Gets the object registered under open_action_detail_android. Calling saveShare with JSON
        // naming activity 901 does what the page's 查看详情 link would do.
        ActivityListWebInterface js = (ActivityListWebInterface) shadowOf((WebView) w.findViewById(R.id.base_web_wb3)).getJavascriptInterface("open_action_detail_android");
        js.saveShare("{\"activityId\":\"901\",\"type\":\"1\"}");
        ActivityDetailActivity d = next(w, ActivityDetailActivity.class);
        waitFor(() -> ((TextView) d.findViewById(R.id.activity_detail_place)).getText().toString().equals("活动地点：小区中心广场"));
    }

    /** J18: 访客通行：首个门禁不是钥匙宝时进访客二维码页；换到 2 栋后取钥匙宝临时密码 */
    @Test
    public void visitorTemporaryPassword() {
        MainActivity main = loginToMain();
        ServerFragment f = openServer(main);
        tile(f, "ffangke");
        // The start happens asynchronously. peek waits without consuming the intent, and
        // getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(AddVisitorQrCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        switchRoom(main, 1);
        // Index 1 of the picker is the room with id 121101.
        assertEquals("121101", SPrefUtils.get(main, "roomId"));
        tile(f, "ffangke");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        OpenPasswordActivity p = next(main, OpenPasswordActivity.class);
        RecyclerView rv = p.findViewById(R.id.open_password_rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        click(row(rv, 0).findViewById(R.id.open_password_item_getpwd));
        Dialog d = ShadowDialog.getLatestDialog();
        TextView pwd = d.findViewById(R.id.open_password_number_text);
        waitFor(() -> pwd.getText().toString().matches("\\d{6}"));
        JsonObject last = null;
        // The last row of ysbPasswords is the newest. The dialog must show exactly that six-digit
        // password.
        for (JsonObject x : BACKEND.db().all("ysbPasswords")) last = x;
        assertEquals(last.get("password").getAsString(), pwd.getText().toString());
    }

    /** J19: 社区商城：首次需授权，再免密登录进商城网页 */
    @Test
    public void mallLogin() throws IOException {
        MainActivity main = loginToMain();
        // If the resident record has no mallAuthorized field, an authorization dialog must be
        // accepted before the mall page opens.
        boolean first = !me().has("mallAuthorized");
        long n = clicks("14");
        tile(openServer(main), "fshangcheng");
        if (first) {
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_server_allow));
        }
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        BaseWebViewActivity2 w = next(main, BaseWebViewActivity2.class);
        String url = w.getIntent().getStringExtra("url");
        assertTrue(url.contains("accessToken="));
        assertTrue(get(url, null).contains("张伟，欢迎光临"));
        // Opening the mall must add exactly one click of type "14".
        waitFor(() -> clicks("14") == n + 1);
    }

    /** J1 规则：家属房不能进智能门禁；不支持缴费、商城的小区只提示 */
    @Test
    public void menuGatesFollowTheRoom() {
        MainActivity main = loginToMain();
        ServerFragment f = openServer(main);
        switchRoom(main, 1);
        tile(f, "fmenjin");
        // Picker index 1 is a non-owner room, so the gate entry is refused. Index 2 supports
        // neither payment nor the mall, so those entries only toast.
        assertEquals("非业主无法访问智能门禁!", ShadowToast.getTextOfLatestToast());
        switchRoom(main, 2);
        tile(f, "fjiaofei");
        assertEquals("该项目暂不支持在线缴费", ShadowToast.getTextOfLatestToast());
        tile(f, "fshangcheng");
        assertEquals("暂不支持社区商城", ShadowToast.getTextOfLatestToast());
        waitIdle();
        // After the queued work runs, none of the refused entries may have started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** J20: 首页换房后进验房记录：房屋信息与问题列表，换房后重新加载，点问题看处理过程 */
    @Test
    public void houseInspection() {
        MainActivity main = loginToMain();
        switchRoom(main, 2);
        tile(openServer(main), "fshoufang");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        CheckHouseDetailActivity c = next(main, CheckHouseDetailActivity.class);
        RecyclerView rv = c.findViewById(R.id.server_check_house_rv);
        TextView room = c.findViewById(R.id.check_house_head_info_roomFullName);
        // With picker index 2 active, the inspection page shows that house and an empty problem
        // list.
        waitFor(() -> room.getText().toString().equals("翠湖苑-翠湖苑A座1单元101室"));
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());

        click(c.findViewById(R.id.check_house_head_info_iv));
        CheckHouseSelectHouseActivity s = next(c, CheckHouseSelectHouseActivity.class);
        NumberPicker wheel = s.findViewById(R.id.select_house_rv);
        waitFor(() -> wheel.getMaxValue() >= 2);
        // Moves the wheel from 2 to 0. The page must reload for the other house, with its meter
        // reading and one problem.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 2, 0);
        click(s.findViewById(R.id.select_house_define));
        waitFor(() -> room.getText().toString().equals("阳光花园-阳光花园1栋1单元101室"));
        assertEquals("0012.5 m³", ((TextView) c.findViewById(R.id.check_house_head_info_waterMeter)).getText().toString());
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());

        // Row 1 is the first problem; row 0 is taken by the house header.
        click(row(rv, 1));
        QuestionDetailActivity q = next(c, QuestionDetailActivity.class);
        waitFor(() -> ((TextView) q.findViewById(R.id.question_detail_head_eventReportContent)).getText().toString().equals("客厅东墙有细小裂缝"));
        assertEquals("恒安装饰", ((TextView) q.findViewById(R.id.question_detail_head_repairCompany)).getText().toString());
        RecyclerView records = q.findViewById(R.id.question_detail_rv);
        // The item count minus one header row gives two handling records, and each has one nested
        // entry.
        assertEquals(2, records.getAdapter().getItemCount() - 1);
        for (int i = 1; i <= 2; i++)
            assertEquals(1, ((RecyclerView) row(records, i).findViewById(R.id.question_detail_item_one_rv)).getAdapter().getItemCount());
    }

    /** J21: 天气：网页按小区取天气 */
    @Test
    public void weather() throws IOException {
        MainActivity main = loginToMain();
        tile(openServer(main), "ftianqi");
        WeatherActivity w = next(main, WeatherActivity.class);
        com.tencent.smtt.sdk.WebView wv = w.findViewById(R.id.weather_wb);
        String url = wv.getUrl();
        // The weather URL is keyed by projectId 1, the current community.
        assertTrue(url.endsWith("web/cityRegion/currentCityWeather?projectId=1"));
        assertTrue(get(url, null).contains("杭州 · 阳光花园"));
    }

    /** J22: 会员俱乐部介绍页，记一次点击 */
    @Test
    public void clubPage() {
        MainActivity main = loginToMain();
        long n = clicks("10");
        tile(openServer(main), "fzexinhui");
        ZeXinHuiActivity z = next(main, ZeXinHuiActivity.class);
        assertNotNull(((android.widget.ImageView) z.findViewById(R.id.photo_view_app)).getDrawable());
        waitFor(() -> clicks("10") == n + 1);
    }

    /** J23: 投票问卷、智能问答和其它菜单项打开各自的网页 */
    @Test
    public void h5MenuItems() throws IOException {
        MainActivity main = loginToMain();
        ServerFragment f = openServer(main);
        tile(f, "fwenjuan");
        String vote = next(main, BaseWebViewActivity3.class).getIntent().getStringExtra("url");
        // The vote URL carries the logged-in phone and the current project and room ids.
        assertTrue(vote.endsWith("h5/voteList?user_phone=" + PHONE + "&projectId=1&roomId=111101&type=list"));
        assertTrue(get(vote, null).contains("物业服务满意度问卷"));
        tile(f, "fwenda");
        // The Q&A page is queried with 报修 URL-encoded as q, and the answer must mention the 2-hour
        // response.
        assertTrue(get(next(main, BaseWebViewActivity3.class).getIntent().getStringExtra("url") + "?q=" + java.net.URLEncoder.encode("报修", "UTF-8"), null).contains("2小时内响应"));
        tile(f, "fbianmin");
        assertTrue(get(next(main, BaseWebViewActivity3.class).getIntent().getStringExtra("url"), null).contains("0571-86001234"));
    }

    /** J25: 登录在别处失效（999）时弹出退出框，确定后清除登录回到登录页 */
    @Test
    public void expiredLoginForcesLogout() throws IOException {
        MainActivity main = loginToMain();
        ServerFragment f = openServer(main);
        get("http://127.0.0.1:" + BACKEND.getPort() + "/web/user/updateUserStatusByPhoneNo", SPrefUtils.get(main, "encryption_userid"));
        tile(f, "fhuodong");
        next(main, ActivityListActivity.class);
        Intent close = null;
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to five seconds because the logout dialog activity is started on the
        // application, not on main, and only after the list request fails.
        while (close == null && System.currentTimeMillis() < end) {
            waitIdle();
            close = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(DialogCloseAppActivity.class.getName(), close.getComponent().getClassName());
        // Builds the dialog activity from the captured intent so its confirm button can be tapped.
        DialogCloseAppActivity d = Robolectric.buildActivity(DialogCloseAppActivity.class, close).setup().get();
        click(d.findViewById(R.id.dialog_close_app_define));
        assertTrue(d.isFinishing());
        // Confirming must clear the stored id and start LoginActivity.
        assertEquals("", SPrefUtils.get(main, "id"));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
