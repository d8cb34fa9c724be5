/*
 * Drives the community-activity screens under Robolectric: the list, the detail page with share
 * and dial, sign-up with participant options, cancelling from the joined list, and rating a
 * finished activity. The static helpers build one navigation path: openList taps the tile and
 * waits for rows, openDetail picks a row by activity id, and signUp901 and cancel901 walk through
 * the forms. Each test starts from loginToMain and checks both the on-screen text and the records
 * in BACKEND.db(). Sign-up state for activity 901 lives in the backend and is shared between
 * tests, so tests look at signup("901") first and move it into the state they need before acting.
 */
package com.fentato.zexinlejia.server;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.server.bean.ActivityListBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest extends ServerTest {

    /**
     * Each call taps the tile again from the server fragment, so callers always get a new list
     * activity.
     */
    static ActivityListActivity openList(MainActivity main) {
        tile(openServer(main), "fhuodong");
        ActivityListActivity a = next(main, ActivityListActivity.class);
        // Returns only once the adapter holds at least two rows. rowOf scans the adapter data, so
        // returning earlier could fail with "no activity" for rows that simply had not loaded yet.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.activity_list_rv)).getAdapter().getItemCount() > 1);
        return a;
    }

    /** 列表 rv 中 id 为 id 的活动所在行 */
    static View rowOf(RecyclerView rv, String id) {
        // Matches on the bean id in the adapter data, then turns that data position into a row
        // view through row. An id not in the data fails the test with an AssertionError rather
        // than returning null.
        BaseQuickAdapter<?, ?> ad = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        for (int i = 0; i < ad.getData().size(); i++)
            if (((ActivityListBean.RowsBean) ad.getData().get(i)).getId().equals(id)) return row(rv, i);
        throw new AssertionError("no activity " + id);
    }

    /**
     * Builds on openList, so every detail page is reached by going through a new list.
     */
    static ActivityDetailActivity openDetail(MainActivity main, String id) {
        ActivityListActivity l = openList(main);
        click(rowOf(l.findViewById(R.id.activity_list_rv), id));
        ActivityDetailActivity d = next(l, ActivityDetailActivity.class);
        // The expected place strings begin with the five-character label 活动地点：, so a length above
        // five means loaded content follows the label.
        waitFor(() -> text(d, R.id.activity_detail_place).length() > 5);
        return d;
    }

    static String text(android.app.Activity a, int id) {
        // The view is cast to TextView, so the id must name a TextView or a subclass such as a
        // Button; any other view type throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static JsonObject signup(String activityId) {
        // Linear scan of the signups table for resident 10001 and the given activity. The first
        // match is returned, and null means that resident has no sign-up, which the tests treat as
        // "not signed up".
        for (JsonObject s : BACKEND.db().all("signups"))
            if (s.get("activityId").getAsString().equals(activityId) && s.get("residentId").getAsString().equals("10001")) return s;
        return null;
    }

    /** 从活动详情报名 901：两人，各选一项；成功后进入提交成功页 */
    static void signUp901(MainActivity main) {
        ActivityDetailActivity d = openDetail(main, "901");
        // The button reads 立即报名 only when no sign-up exists, so callers must cancel an existing
        // 901 sign-up before calling this.
        assertEquals("立即报名", text(d, R.id.activity_detail_submit_button));
        click(d.findViewById(R.id.activity_detail_submit_button));
        SignUpConfirmActivity s = next(d, SignUpConfirmActivity.class);
        waitFor(() -> text(s, R.id.sign_up_confirm_title).equals("亲子运动会"));
        // Submitting before any participants are chosen must be refused with the zero-participants
        // toast; this checks that validation before the form is filled.
        click(s.findViewById(R.id.sign_up_confirm_submit));
        assertEquals("报名人数不能为0", ShadowToast.getTextOfLatestToast());
        assertEquals("张伟", text(s, R.id.sign_up_confirm_name));
        ((EditText) s.findViewById(R.id.sign_up_confirm_age_et)).setText("35");
        click(s.findViewById(R.id.sign_up_confirm_sex));
        // The sex picker is a dialog. Confirming it without changing the choice must leave 男,
        // which signUpForActivity later finds stored as "1".
        click(ShadowDialog.getLatestDialog().findViewById(R.id.select_sex_define));
        assertEquals("男", text(s, R.id.sign_up_confirm_sex_textview));

        click(s.findViewById(R.id.sign_up_confirm_select));
        ActivitySelectActivity p = next(s, ActivitySelectActivity.class);
        // Two taps on add create two participant rows. Only row 0 gets an option at first, so
        // confirming is rejected with the toast about one participant lacking an option. Row 1
        // then gets an option, and the second confirm finishes the page.
        click(p.findViewById(R.id.activity_select_add));
        click(p.findViewById(R.id.activity_select_add));
        RecyclerView rv = p.findViewById(R.id.activity_select_rv);
        click(row(rv, 0).findViewById(R.id.activity_select_item_add));
        click(p.findViewById(R.id.activity_select_define));
        assertEquals("1个报名人未分配内容选项", ShadowToast.getTextOfLatestToast());
        click(row(rv, 1).findViewById(R.id.activity_select_item_add));
        click(p.findViewById(R.id.activity_select_define));
        assertTrue(p.isFinishing());
        // The count on the confirm page comes back from the selection page: two participant rows
        // give 2人.
        assertEquals("2人", text(s, R.id.sign_up_confirm_number_text));

        click(s.findViewById(R.id.sign_up_confirm_submit));
        // The submit goes through the backend, so the test waits for the confirm page to finish
        // before reading the toast and the started SubmitSuccessActivity.
        waitFor(s::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        next(s, SubmitSuccessActivity.class);
    }

    /** J10: 社区活动列表，置顶活动在前，显示状态 */
    @Test
    public void browseActivities() {
        ActivityListActivity a = openList(loginToMain());
        RecyclerView rv = a.findViewById(R.id.activity_list_rv);
        // Position 0 is read straight from the adapter data, so this fixes 901 as the first item.
        // Activities 902 and 903 are looked up by id, so their positions do not matter.
        ActivityListBean.RowsBean top = (ActivityListBean.RowsBean) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(0);
        assertEquals("901", top.getId());
        assertEquals("亲子运动会", ((TextView) rowOf(rv, "901").findViewById(R.id.activity_list_item_title_content)).getText().toString());
        assertEquals("活动地点：物业服务中心", ((TextView) rowOf(rv, "902").findViewById(R.id.activity_list_item_place)).getText().toString());
        assertEquals("即将开始", ((TextView) rowOf(rv, "903").findViewById(R.id.activity_list_item_type)).getText().toString());
    }

    /** J11+J24: 活动详情（名额、费用、跟进），点联系电话弹出拨号页并拨号，分享面板 */
    @Test
    public void activityDetailCallAndShare() {
        ActivityDetailActivity d = openDetail(loginToMain(), "902");
        assertEquals("活动名额：不限", text(d, R.id.activity_detail_quota));
        assertEquals("活动费用：免费", text(d, R.id.activity_detail_cost));
        assertEquals("联系人：刘管家", text(d, R.id.activity_detail_contacts));
        // The follow-up list of activity 902 must hold exactly one entry.
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.activity_detail_follow_up_rv)).getAdapter().getItemCount());

        click(d.findViewById(R.id.activity_detail_share_icon));
        // The share panel is a dialog, and choosing the WeChat entry must dismiss it; this is
        // checked through isShowing before and after the tap.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        click(share.findViewById(R.id.activity_detail_share_wechat));
        assertFalse(share.isShowing());

        click(d.findViewById(R.id.activity_detail_phone));
        CallPhoneHousekeeperActivity c = next(d, CallPhoneHousekeeperActivity.class);
        assertEquals("13700000002", text(c, R.id.call_phone_tv));
        // The permission is granted before the number is tapped. The tap must then start an
        // ACTION_DIAL intent whose tel: URI is built from the displayed number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        click(c.findViewById(R.id.call_phone_tv));
        // Lets queued main-looper work run so the dial intent has been started before it is read.
        waitIdle();
        Intent dial = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000002", dial.getDataString());
    }

    /** J12: 报名 901（填表、人数与内容选项），后台记下两人与所选项目 */
    @Test
    public void signUpForActivity() {
        MainActivity main = loginToMain();
        // Makes the test repeatable: an existing 901 sign-up is cancelled first, so signUp901
        // finds the 立即报名 state it asserts.
        if (signup("901") != null) cancel901(main);
        signUp901(main);
        JsonObject s = signup("901");
        // totalNum 2 and two options match the two participant rows with one option each. The age
        // is stored as the string that was typed.
        assertEquals(2, s.get("totalNum").getAsInt());
        assertEquals("35", s.get("age").getAsString());
        assertEquals("1", s.get("sex").getAsString());
        assertEquals(2, s.getAsJsonArray("options").size());
    }

    /** 我参加的活动里取消 901 的报名 */
    static void cancel901(MainActivity main) {
        ActivityListActivity l = openList(main);
        click(l.findViewById(R.id.activity_list_my_partake));
        MyPartakeActivity m = next(l, MyPartakeActivity.class);
        RecyclerView rv = m.findViewById(R.id.my_partake_rv);
        // Waits for at least two rows before taking the count n. The last wait then proves that
        // exactly one row left the list.
        waitFor(() -> rv.getAdapter().getItemCount() >= 2);
        int n = rv.getAdapter().getItemCount();
        TextView button = rowOf(rv, "901").findViewById(R.id.activity_my_list_item_type);
        assertEquals("取消报名", button.getText().toString());
        click(button);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认取消当前活动报名吗？", ((TextView) ask.findViewById(R.id.qd_dialog_content)).getText().toString());
        click(ask.findViewById(R.id.qd_dialog_confirm_text));
        waitFor(() -> !ask.isShowing());
        assertEquals("已取消报名", ShadowToast.getTextOfLatestToast());
        // rv.getAdapter() is read again on each poll, so the wait also sees an adapter that has
        // been replaced.
        waitFor(() -> rv.getAdapter().getItemCount() == n - 1);
    }

    /** J13: 我参加的活动；取消 901 的报名 */
    @Test
    public void myActivitiesCancelSignUp() {
        MainActivity main = loginToMain();
        // Makes the test independent of run order: it signs up when no 901 sign-up exists, so
        // cancel901 always finds the 取消报名 button.
        if (signup("901") == null) signUp901(main);
        cancel901(main);
        // A null result shows the backend removed the sign-up record, not just the row on screen.
        assertNull(signup("901"));
    }

    /** J14+J15: 评价已结束的活动 902（星级、文字、图片），再查看评价 */
    @Test
    public void evaluateThenSeeEvaluation() {
        MainActivity main = loginToMain();
        // su is fetched before the evaluation and checked after it without a new lookup.
        JsonObject su = signup("902");
        ActivityListActivity l = openList(main);
        click(l.findViewById(R.id.activity_list_my_partake));
        MyPartakeActivity m = next(l, MyPartakeActivity.class);
        RecyclerView rv = m.findViewById(R.id.my_partake_rv);
        waitFor(() -> rv.getAdapter().getItemCount() >= 1);
        TextView button = rowOf(rv, "902").findViewById(R.id.activity_my_list_item_type);
        assertEquals("去评价", button.getText().toString());
        click(button);
        ActivityEvaluateActivity e = next(m, ActivityEvaluateActivity.class);
        waitFor(() -> text(e, R.id.activity_evaluate_title).equals("社区义诊"));

        // Each submit checks the next empty field in turn: rating first, then the text. An image
        // is not needed to pass validation.
        click(e.findViewById(R.id.activity_evaluate_submit));
        assertEquals("请填写整体服务情况", ShadowToast.getTextOfLatestToast());
        View star = e.findViewById(R.id.activity_evaluate_star);
        // A single ACTION_DOWN at 70% of the rating bar's width sets the rating. The later
        // assertion expects this touch to produce score "4".
        star.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, star.getWidth() * 0.7f, 1, 0));
        click(e.findViewById(R.id.activity_evaluate_submit));
        assertEquals("请描述您对本次活动的想法或意见", ShadowToast.getTextOfLatestToast());
        ((EditText) e.findViewById(R.id.activity_evaluate_ed)).setText("医生很专业");
        // The counter shows the typed length against a 100-character limit: 医生很专业 is five
        // characters, which gives 5/100.
        assertEquals("5/100", text(e, R.id.activity_evaluate_number));
        // Picks one image into the evaluation grid, matching the single entry later expected in
        // imagePathList.
        ReleaseTest.pick(e, e.findViewById(R.id.activity_evaluate_rv), 1);
        click(e.findViewById(R.id.activity_evaluate_submit));
        waitFor(e::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4", su.get("score").getAsString());
        assertEquals(1, su.getAsJsonArray("imagePathList").size());
        // The row for 902 is fetched again after the evaluate page finishes; its button must have
        // changed from 去评价 to 查看评价.
        TextView b = rowOf(rv, "902").findViewById(R.id.activity_my_list_item_type);
        assertEquals("查看评价", b.getText().toString());

        click(b);
        ActivitySeeEvaluateActivity see = next(m, ActivitySeeEvaluateActivity.class);
        // Waits for the stored comment text before checking the title and the single image on the
        // view page.
        waitFor(() -> text(see, R.id.see_evaluate_qd_ed).equals("医生很专业"));
        assertEquals("社区义诊", text(see, R.id.see_evaluate_qd_title));
        assertEquals(1, ((RecyclerView) see.findViewById(R.id.see_evaluate_qd_rv)).getAdapter().getItemCount());
    }
}
