/*
 * Drives the 我的房屋 and family-member screens end to end in Robolectric, checking both what the
 * screens show and the records in the test backend's "houses" collection. The private helpers
 * chain together: myHouses opens the house list, bind walks the add-house form through chooseHouse
 * and submits it, and application and rowOf then find the resulting backend record and list row.
 * Screens update only after their backend calls return, so tests that change data poll with
 * waitFor instead of asserting at once. Member records are counted in the same "houses"
 * collection, which is why the member tests compare its size before and after.
 */
package com.fentato.zexinlejia.my;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.MyHourseActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyHouseTest extends MyBase {

    /**
     * Starts from the 我的 tab and taps its house row; bind later reads its new row from the list
     * returned here.
     */
    private static MyHourseActivity myHouses() {
        MainActivity main = openMe();
        click(meView(main, R.id.my_view_group));
        return next(main, MyHourseActivity.class);
    }

    /** 我的房屋 → 添加房屋: 阳光花园, a room of building b (first unit, index r), a 房产证 photo, submit. */
    private static MyHourseActivity bind(int b, int r) throws Exception {
        MyHourseActivity houses = myHouses();
        click(houses.findViewById(R.id.my_house_home_add_family_house));
        SelecterHouseBinDingActivity bind = next(houses, SelecterHouseBinDingActivity.class);
        chooseHouse(bind, b, r);
        pickPhoto(bind, bind.findViewById(R.id.house_binding_house_card_imag));
        click(bind.findViewById(R.id.house_binding_submit));
        waitFor(bind::isFinishing);
        assertEquals("提交成功", toast());
        return houses;
    }

    /**
     * Fills only the community and house fields of the binding form, leaving photos and submit to
     * the caller so each test decides which uploads to supply.
     */
    private static void chooseHouse(SelecterHouseBinDingActivity bind, int b, int r) throws Exception {
        click(bind.findViewById(R.id.house_binding_community));
        SelecterCommunityActivity community = next(bind, SelecterCommunityActivity.class);
        // The community list is filled asynchronously, so confirming before it is visible would
        // leave no community chosen.
        waitFor(() -> community.findViewById(R.id.select_community_rv).getVisibility() == View.VISIBLE);
        click(community.findViewById(R.id.select_community_define));
        assertEquals("阳光花园", ((TextView) bind.findViewById(R.id.house_binding_name)).getText().toString());
        // Drains queued work after the community choice so the house picker opens with that
        // community in place.
        waitIdle();
        click(bind.findViewById(R.id.house_binding_house));
        // The picker is a plain dialog reached through its views: the first child of its content
        // root is the header, whose third child is the confirm button, and the second child holds
        // the wheels.
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        // Only the first and third wheels are scrolled, to indexes b and r; the middle wheel keeps
        // its starting value.
        scroll((NumberPicker) wheels.getChildAt(0), b);
        scroll((NumberPicker) wheels.getChildAt(2), r);
        click(((ViewGroup) root.getChildAt(0)).getChildAt(2));
    }

    /**
     * Returns the first "houses" record for that room that belongs to the logged-in resident, or
     * null when none matches, so another resident's application for the same room is never picked
     * up.
     */
    private static JsonObject application(String roomId) {
        for (JsonObject h : BACKEND.db().all("houses")) {
            if (str(h, "roomId").equals(roomId) && str(h, "residentId").equals(str(me(), "id"))) return h;
        }
        return null;
    }

    /**
     * Linear search over every adapter position, comparing the text of one view in each row;
     * returns -1 when nothing matches, which the waitFor predicates treat as not loaded yet.
     */
    private static int rowOf(RecyclerView rv, int text, String value) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (((TextView) row(rv, i).itemView.findViewById(text)).getText().toString().equals(value)) return i;
        }
        return -1;
    }

    /** J11 + J15: a binding application is sent and shows in 我的房屋. */
    @Test
    public void bindHouse() throws Exception {
        // With the seeded picker data, building index 1 and room index 5 give the room the backend
        // stores as 121302 and the list shows as 2栋1单元302室.
        MyHourseActivity houses = bind(1, 5);
        // A newly sent application carries examineStatus "0"; withdrawApplication checks that it
        // becomes "3".
        assertEquals("0", str(application("121302"), "examineStatus"));
        RecyclerView rv = houses.findViewById(R.id.my_house_home_rv);
        // The list refreshes after the submit, so the row is polled for rather than read once.
        waitFor(() -> rowOf(rv, R.id.my_house_two_building, "2栋1单元302室") >= 0);
    }

    /** J2 gate + J11: a resident without a house is sent to binding from a 我的 row, and applies with ID photos; a refused try is not sent again. */
    @Test
    public void newResidentBindsFromGate() throws Exception {
        // Logs in with a number that has no bound house and builds MainActivity from the intent
        // the login screen started, instead of using openMe.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login("13911110000")).getNextStartedActivity()).setup().get();
        waitIdle();
        // The fifth bottom-navigation item is the 我的 tab.
        click(((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(4));
        click(meView(main, R.id.my_car_info_iv_group));
        // For a resident without a house, the car row leads to the binding gate.
        BinDingHouseActivity gate = next(main, BinDingHouseActivity.class);
        waitIdle();
        click(gate.findViewById(R.id.binding_house_add));
        SelecterHouseBinDingActivity bind = next(gate, SelecterHouseBinDingActivity.class);
        // For this resident the form shows the ID-photo section, which the bind helper's path
        // never fills.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.house_binding_id_examine_group).getVisibility());
        chooseHouse(bind, 0, 3);
        // Submitting with a house but no photos shows that the ID photos are checked before the
        // 房产证 photo.
        click(bind.findViewById(R.id.house_binding_submit));
        assertEquals("请上传身份证", toast());
        pickPhoto(bind, bind.findViewById(R.id.house_binding_national_emblem_face));
        pickPhoto(bind, bind.findViewById(R.id.house_binding_national_emblem));
        click(bind.findViewById(R.id.house_binding_submit));
        // This second check is awaited rather than asserted at once, unlike the first toast.
        waitFor(() -> "请上传房产证".equals(toast()));
        pickPhoto(bind, bind.findViewById(R.id.house_binding_house_card_imag));
        click(bind.findViewById(R.id.house_binding_submit));
        waitFor(bind::isFinishing);
        JsonObject app = null;
        // Unlike application, this keeps the last record for the room regardless of which resident
        // sent it.
        for (JsonObject h : BACKEND.db().all("houses")) if (str(h, "roomId").equals("111202")) app = h;
        assertEquals("0", str(app, "examineStatus"));
        // cardImagePath is a comma-separated list and must hold exactly two paths.
        assertEquals(2, str(app, "cardImagePath").split(",").length);
    }

    /** J11 rules: the house picker needs a community; submit needs community and house. */
    @Test
    public void bindHouseChecksInput() {
        // Nothing is chosen, so both checks fire in the order the form applies them.
        MyHourseActivity houses = myHouses();
        click(houses.findViewById(R.id.my_house_home_add_family_house));
        SelecterHouseBinDingActivity bind = next(houses, SelecterHouseBinDingActivity.class);
        click(bind.findViewById(R.id.house_binding_house));
        // The house picker refuses to open before a community is set.
        assertEquals("请选择所属小区", toast());
        click(bind.findViewById(R.id.house_binding_submit));
        assertEquals("请选择小区", toast());
    }

    /** J14: a pending application shows its photos and can be withdrawn. */
    @Test
    public void withdrawApplication() throws Exception {
        // Room index 4 in building index 1 is the room stored as 121301, so this test and
        // bindHouse use different rooms.
        MyHourseActivity houses = bind(1, 4);
        RecyclerView rv = houses.findViewById(R.id.my_house_home_rv);
        waitFor(() -> rowOf(rv, R.id.my_house_two_building, "2栋1单元301室") >= 0);
        row(rv, rowOf(rv, R.id.my_house_two_building, "2栋1单元301室")).itemView.performClick();
        HouseCanCelActivity cancel = next(houses, HouseCanCelActivity.class);
        TextView house = cancel.findViewById(R.id.house_cancel_house_name);
        // The detail screen fills its fields after loading the application, so its house label is
        // awaited before any assertion.
        waitFor(() -> house.getText().length() > 0);
        assertEquals("阳光花园", ((TextView) cancel.findViewById(R.id.house_cancel_name)).getText().toString());
        // Here building, unit and room are separated by spaces, unlike the joined form in the list
        // row.
        assertEquals("2栋 1单元 301室", house.getText().toString());
        click(cancel.findViewById(R.id.house_cancel_house_card_imag));
        // Tapping the 房产证 image opens the full-screen photo viewer.
        assertNotNull(next(cancel, PhotoViewMyActivity.class));
        click(cancel.findViewById(R.id.house_cancel_submit));
        waitFor(cancel::isFinishing);
        assertEquals("撤销成功", toast());
        // After the withdraw the same record is kept with examineStatus "3" rather than removed.
        assertEquals("3", str(application("121301"), "examineStatus"));
    }

    /** J12: family management lists my houses; a house I do not own is refused. */
    @Test
    public void familyHousesOwnerOnly() {
        MainActivity main = openMe();
        click(meView(main, R.id.my_family_manager_info_iv_group));
        MyPassHouseActivity list = next(main, MyPassHouseActivity.class);
        RecyclerView rv = list.findViewById(R.id.my_house_rv_two);
        // The list loads asynchronously; rowOf only means something once at least one row exists.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // This house is listed but not owned by the logged-in resident, so the tap only shows a
        // refusal toast.
        row(rv, rowOf(rv, R.id.my_house_two_building, "2栋1单元101室")).itemView.performClick();
        assertEquals("非业主无法访问房产!", toast());
        row(rv, rowOf(rv, R.id.my_house_two_building, "1栋1单元101室")).itemView.performClick();
        // The owned house starts the next screen with its room id in the "roomid" extra; reading
        // the intent avoids building that screen.
        assertEquals("111101", shadowOf(list).getNextStartedActivity().getStringExtra("roomid"));
    }

    /**
     * Same path as familyHousesOwnerOnly up to the owned house, but the member screen is built so
     * tests can drive it.
     */
    private static MemberManageActivity members() {
        MainActivity main = openMe();
        click(meView(main, R.id.my_family_manager_info_iv_group));
        MyPassHouseActivity list = next(main, MyPassHouseActivity.class);
        RecyclerView rv = list.findViewById(R.id.my_house_rv_two);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        row(rv, rowOf(rv, R.id.my_house_two_building, "1栋1单元101室")).itemView.performClick();
        return next(list, MemberManageActivity.class);
    }

    /** J13: members are listed; a new 父母 member is added, then deleted after the confirm. */
    @Test
    public void addAndDeleteMember() throws Exception {
        MemberManageActivity manage = members();
        RecyclerView rv = manage.findViewById(R.id.member_manage_rv);
        // The adapter is set only after the member list loads, so both a null adapter and an empty
        // one are waited out.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // An existing member is found by name and must show the 配偶 relation, proving the list is
        // filled from the backend.
        assertEquals("配偶", ((TextView) row(rv, rowOf(rv, R.id.member_manage_name, "李娜")).itemView.findViewById(R.id.member_manage_relation)).getText().toString());
        click(manage.findViewById(R.id.member_manage_add_member));
        AddMemberActivity add = next(manage, AddMemberActivity.class);
        click(add.findViewById(R.id.add_member_relation));
        SelecterMemberActivity relation = next(add, SelecterMemberActivity.class);
        // Position 2 on the relation wheel is 父母, as the new row later shows.
        scroll(relation.findViewById(R.id.select_member_rv), 2);
        click(relation.findViewById(R.id.select_member_define));
        ((EditText) add.findViewById(R.id.add_member_input_name)).setText("张父");
        ((EditText) add.findViewById(R.id.add_member_input_phone)).setText("13755550000");
        click(add.findViewById(R.id.add_member_add));
        waitFor(add::isFinishing);
        // Closing the add screen refreshes the member list, so the new row is polled for.
        waitFor(() -> rowOf(rv, R.id.member_manage_name, "张父") >= 0);
        RecyclerView.ViewHolder added = row(rv, rowOf(rv, R.id.member_manage_name, "张父"));
        assertEquals("父母", ((TextView) added.itemView.findViewById(R.id.member_manage_relation)).getText().toString());
        assertEquals("2121-11-30", ((TextView) added.itemView.findViewById(R.id.member_manage_time)).getText().toString());
        // The count is taken after the add so the wait below measures only the delete.
        int count = BACKEND.db().all("houses").size();

        click(added.itemView.findViewById(R.id.member_manage_delete));
        // Deletion goes through the confirm button of the dialog that the delete icon opens.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvQueDing));
        waitFor(() -> BACKEND.db().all("houses").size() == count - 1);
    }

    /** J13 rules: relation, name and phone are required, and a tenant needs an expiry date. */
    @Test
    public void addMemberChecksInput() throws Exception {
        MemberManageActivity manage = members();
        click(manage.findViewById(R.id.member_manage_add_member));
        AddMemberActivity add = next(manage, AddMemberActivity.class);
        // Captured before any submit so the final check shows that no refused try reached the
        // backend.
        int count = BACKEND.db().all("houses").size();
        click(add.findViewById(R.id.add_member_add));
        assertEquals("请选择与房主关系", toast());
        click(add.findViewById(R.id.add_member_relation));
        SelecterMemberActivity relation = next(add, SelecterMemberActivity.class);
        // Position 3 on the relation wheel is the tenant relation, the one that needs an expiry
        // date.
        scroll(relation.findViewById(R.id.select_member_rv), 3);
        click(relation.findViewById(R.id.select_member_define));
        click(add.findViewById(R.id.add_member_add));
        assertEquals("请输入姓名", toast());
        ((EditText) add.findViewById(R.id.add_member_input_name)).setText("租客");
        click(add.findViewById(R.id.add_member_add));
        assertEquals("请输入手机号", toast());
        ((EditText) add.findViewById(R.id.add_member_input_phone)).setText("13755550001");
        click(add.findViewById(R.id.add_member_add));
        // The expiry check comes last, after relation, name and phone.
        assertEquals("请选择失效时间", toast());
        // Drains queued work so a request sent by mistake would already be counted.
        waitIdle();
        assertEquals(count, BACKEND.db().all("houses").size());
        // Choosing the tenant relation makes the expiry-date row visible.
        assertTrue(add.findViewById(R.id.add_member_invalid_time).getVisibility() == View.VISIBLE);
    }
}
