/*
 * Robolectric tests for switching the current house and for filing a complaint about a house
 * picked in the form. The house pickers show a WheelView filled from the server, or on a slow
 * network from the list kept from the last online visit. scroll() sets the wheel and fires its
 * change listener as a user's scroll would, and the define button confirms the choice. The choice
 * is stored in SharedPreferences ("roomId", "qdposition"), and the tests check both these values
 * and how later screens behave.
 */
package com.fentato.zexinlejia.home2;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.contrarywind.view.WheelView;
import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.NewsNoticeActivity;
import com.fentato.zexinlejia.home.SelecterHouseActivity;
import com.fentato.zexinlejia.home.qianding.QDComplaintActivity;
import com.fentato.zexinlejia.home.qianding.QDSelecterHouseActivity;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HouseTest extends Home2Test {

    /** J9: header → house wheel → 翠湖苑: the home page and the screens act on that house. */
    @Test
    public void switchHouse() {
        MainActivity main = loginToMain();
        click(home(main).findViewById(R.id.home_city_project_cl));
        SelecterHouseActivity pick = next(main, SelecterHouseActivity.class);
        WheelView wheel = pick.findViewById(R.id.select_house_rv);
        // The wheel stays hidden until the house list arrives; its entries are project-building
        // labels in this order.
        waitFor(() -> wheel.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("阳光花园-1栋1单元101室", "阳光花园-2栋1单元101室", "翠湖苑-A座1单元101室"),
                Arrays.asList(wheel.getDisplayedValues()));
        scroll(wheel, "翠湖苑-A座1单元101室");
        click(pick.findViewById(R.id.select_house_define));
        // Confirming must close the picker right away; the home header updates after waitIdle.
        assertTrue(pick.isFinishing());
        waitIdle();
        assertEquals("翠湖苑", text(home(main), R.id.home_city_project));
        assertEquals("211101", SPrefUtils.get(main, "roomId"));

        // After the switch, the pay tile follows the new project's rule and is refused.
        grid(main, 4); // 翠湖苑不支持在线缴费
        assertEquals("该项目暂不支持在线缴费", ShadowToast.getTextOfLatestToast());
        grid(main, 7);
        NewsNoticeActivity notice = next(main, NewsNoticeActivity.class);
        ((ViewPager) notice.findViewById(R.id.news_notice_vp)).setCurrentItem(1);
        RecyclerView rv = notice.findViewById(R.id.news_notice_rv_other);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("翠湖苑停车场划线施工", text(row(rv, 0), R.id.news_notice_newstitle_other));
    }

    /** J11: 投诉建议 for another house picked in the form; text required. */
    @Test
    public void complainAboutAnotherHouse() {
        MainActivity main = loginToMain();
        grid(main, 1);
        QDComplaintActivity form = next(main, QDComplaintActivity.class);
        // Counting the resident's events first lets the end check that exactly one was added; the
        // empty-text submit adds none.
        int n = events().size();
        click(form.findViewById(R.id.qd_complaint_add_submit));
        assertEquals("请输入描述内容哦", ShadowToast.getTextOfLatestToast());

        click(form.findViewById(R.id.qd_complaint_room_group));
        QDSelecterHouseActivity pick = next(form, QDSelecterHouseActivity.class);
        WheelView wheel = pick.findViewById(R.id.select_house_rv);
        waitFor(() -> wheel.getVisibility() == View.VISIBLE);
        scroll(wheel, "翠湖苑-A座1单元101室");
        click(pick.findViewById(R.id.select_house_define));
        assertEquals("翠湖苑-A座1单元101室", text(form, R.id.qd_complaint_room_name));
        // After a pick, "qduserId" must equal the logged-in "id".
        assertEquals(SPrefUtils.get(form, "id"), SPrefUtils.get(form, "qduserId"));
        click(form.findViewById(R.id.qd_complaint_room_group)); // 再打开，不动滚轮直接确定
        QDSelecterHouseActivity again = next(form, QDSelecterHouseActivity.class);
        waitFor(() -> again.findViewById(R.id.select_house_rv).getVisibility() == View.VISIBLE);
        click(again.findViewById(R.id.select_house_define));
        // Confirming without moving the wheel stores "2", the 0-based index of the third entry
        // picked before, so the picker reopens at the previous choice.
        assertEquals("2", SPrefUtils.get(form, "qdposition"));

        // This type button makes the event's complainType "0".
        click(form.findViewById(R.id.qd_complaint_complaint));
        pickPhoto(form, form.findViewById(R.id.qd_complaint_add_img_rv));
        type(form, R.id.qd_complaint_describe_content, "地库照明太暗");
        click(form.findViewById(R.id.qd_complaint_add_submit));
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(n + 1, events().size());
        JsonObject ev = event("地库照明太暗");
        assertEquals("complaint", ev.get("kind").getAsString());
        assertEquals("0", ev.get("complainType").getAsString());
        // The event's roomId is the house picked in the form (211101), not the home page's current
        // house.
        assertEquals("211101", ev.get("roomId").getAsString());
        assertEquals(1, ev.getAsJsonArray("images").size());
    }

    /** J9 on a slow (2G) network: the picker shows the house list cached by the last online visit. */
    @Test
    public void slowNetworkUsesCachedHouses() {
        MainActivity main = loginToMain();
        click(home(main).findViewById(R.id.home_city_project_cl));
        // This first online visit lets the picker keep the house list that the slow-network visit
        // reads.
        SelecterHouseActivity online = next(main, SelecterHouseActivity.class);
        waitFor(() -> online.findViewById(R.id.select_house_rv).getVisibility() == View.VISIBLE);
        click(online.findViewById(R.id.select_house_cancel));
        // An EDGE mobile network is the slow 2G case, as opposed to the Wi-Fi set before each
        // test.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        SPrefUtils.put(main, "encryption_userid", "expired"); // 不会再请求服务端
        click(home(main).findViewById(R.id.home_city_project_cl));
        SelecterHouseActivity slow = next(main, SelecterHouseActivity.class);
        WheelView wheel = slow.findViewById(R.id.select_house_rv);
        // No waitFor here: the wheel must already be visible with all three houses, since the list
        // comes from the stored copy.
        assertEquals(View.VISIBLE, wheel.getVisibility());
        assertEquals(3, wheel.getDisplayedValues().length);
    }
}
