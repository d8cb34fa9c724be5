/*
 * Exercises repair reporting against the backend's events. It covers the form with a photo and a
 * reserved time, the rule that a description is required, urging and cancelling in the records
 * list, the details page, rating a finished order and viewing a rating, an expired login and an
 * empty list. Helpers fill and submit the form, page through the records until a description
 * appears, and tap a chosen star. Each test then reads the stored event by its description to
 * check what the screens sent. Tests that change a seeded event do so on the object that event
 * returns, before opening the list, and expect the list to show the change.
 */
package com.fentato.zexinlejia.home2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.view.WheelView;
import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.PhotoViewActivity;
import com.fentato.zexinlejia.home.qdbean.QDReportRecordBean;
import com.fentato.zexinlejia.home.qianding.QDReportDetailActivity;
import com.fentato.zexinlejia.home.qianding.QDReportRecordActivity;
import com.fentato.zexinlejia.home.qianding.QDReportRepairActivity;
import com.fentato.zexinlejia.home.qianding.QDSeeServerEvaluateActivity;
import com.fentato.zexinlejia.home.qianding.QDServerEvaluateActivity;
import com.fentato.zexinlejia.server.DialogCloseAppActivity;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RepairTest extends Home2Test {

    /** Fills and submits the repair form; returns the form. */
    static QDReportRepairActivity report(QDReportRepairActivity form, String memo) {
        // Waits until the form is finishing, so callers can read the backend right after this
        // returns.
        type(form, R.id.qd_report_describe_content, memo);
        click(form.findViewById(R.id.qd_report_add_submit));
        waitFor(form::isFinishing);
        return form;
    }

    /** Position of the record row with this description, loading more pages if needed. */
    static int record(QDReportRecordActivity list, String memo) {
        RecyclerView rv = list.findViewById(R.id.qd_report_record_rv);
        // Makes at most five rounds. Each round waits for pending work, scans the adapter's rows
        // for the memo, and if it is absent asks the refresh layout to load one more page. A
        // record can therefore be found within the first page plus four more loads. After five
        // misses the test fails, naming the memo.
        for (int tries = 0; tries < 5; tries++) {
            waitIdle();
            List<?> rows = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
            for (int i = 0; i < rows.size(); i++)
                if (memo.equals(((QDReportRecordBean.RowsBean) rows.get(i)).getMemo())) return i;
            ((SmartRefreshLayout) list.findViewById(R.id.qd_report_record_rv_group)).autoLoadMore();
        }
        throw new AssertionError("no record " + memo);
    }

    static View recordRow(QDReportRecordActivity list, String memo) {
        return row(list.findViewById(R.id.qd_report_record_rv), record(list, memo));
    }

    static QDReportRecordActivity records(MainActivity main) {
        // Grid entry 2 must start the records screen; next checks its class.
        grid(main, 2);
        return next(main, QDReportRecordActivity.class);
    }

    static void confirmCancel() {
        // Taps the confirm text of the most recent dialog, so it must follow directly after the
        // tap that opens the cancel dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.qd_dialog_confirm_text));
    }

    /** J10: 报事报修 with a photo and a reserved time → an unhandled order of the current house. */
    @Test
    public void reportRepair() {
        MainActivity main = loginToMain();
        grid(main, 0);
        QDReportRepairActivity form = next(main, QDReportRepairActivity.class);
        // The form is prefilled with the current house, which is later stored as roomId 111101.
        assertEquals("阳光花园-1栋1单元101室", text(form, R.id.qd_report_room_name));
        pickPhoto(form, form.findViewById(R.id.qd_report_add_img_rv));
        // One picked photo gives two adapter items, yet the stored event carries one image, so
        // only one of the items is sent.
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.qd_report_add_img_rv)).getAdapter().getItemCount());
        click(form.findViewById(R.id.qd_report_server_reserve));
        click(form.findViewById(R.id.qd_report_time_reserve_group)); // 时间选择：明年此时
        // Walks the picker dialog's views by position. The content's first child is the picker.
        // The picker's second child holds the wheels, with the year wheel first. Its first child
        // holds the buttons, and the third of those is tapped to accept the choice.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        WheelView year = (WheelView) ((ViewGroup) picker.getChildAt(1)).getChildAt(0);
        // Moving the year wheel one step ahead makes the reserved time lie in the future. After
        // this, getValue returns the new year, and the assertion below compares against it.
        year.setValue(year.getValue() + 1);
        click(((ViewGroup) picker.getChildAt(0)).getChildAt(2));
        String time = text(form, R.id.qd_report_time_into_text);
        assertTrue(time, time.startsWith(year.getValue() + "-"));
        report(form, "卫生间地漏堵塞");
        // The stored event must have the form's room id, state 0, exactly the time text shown on
        // the form, and one image.
        JsonObject ev = event("卫生间地漏堵塞");
        assertEquals("111101", ev.get("roomId").getAsString());
        assertEquals("0", ev.get("state").getAsString());
        assertEquals(time, ev.get("appointmentTime").getAsString());
        assertEquals(1, ev.getAsJsonArray("images").size());
    }

    /** J10 rule: no description → toast, nothing sent. */
    @Test
    public void reportNeedsDescription() {
        MainActivity main = loginToMain();
        grid(main, 0);
        QDReportRepairActivity form = next(main, QDReportRepairActivity.class);
        // The event count is taken before the submit. Once waitIdle has let any request run, an
        // unchanged count means nothing was sent.
        int n = events().size();
        click(form.findViewById(R.id.qd_report_add_submit));
        assertEquals("请输入报事描述", ShadowToast.getTextOfLatestToast());
        waitIdle();
        assertEquals(n, events().size());
        assertFalse(form.isFinishing());
    }

    /** J12: 报事记录 → 我要上报 → pull to refresh; urge the new order, then cancel it. */
    @Test
    public void urgeAndCancelInRecords() {
        QDReportRecordActivity list = records(loginToMain());
        click(list.findViewById(R.id.qd_report_record_create));
        // The form comes from the intent the records screen started. After it closes, the list is
        // refreshed so that the new order is loaded.
        report(next(list, QDReportRepairActivity.class), "阳台推拉门卡住");
        ((SmartRefreshLayout) list.findViewById(R.id.qd_report_record_rv_group)).autoRefresh();
        View row = recordRow(list, "阳台推拉门卡住");
        assertEquals(View.VISIBLE, row.findViewById(R.id.qd_record_btn_cancel).getVisibility());
        click(row.findViewById(R.id.qd_record_btn_reminder));
        // Waits on the toast because the urge request completes later. Success must add a 业主催单
        // step as the last history entry.
        waitFor(() -> "催单成功，物业会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray steps = event("阳台推拉门卡住").getAsJsonArray("history");
        assertEquals("业主催单", steps.get(steps.size() - 1).getAsJsonObject().get("title").getAsString());

        // Looks the row up again by description, so the tap goes to the view that now shows this
        // record.
        click(recordRow(list, "阳台推拉门卡住").findViewById(R.id.qd_record_btn_cancel));
        confirmCancel();
        waitFor(() -> "工单已取消".equals(ShadowToast.getTextOfLatestToast()));
        // After the cancel toast the stored state must be 5, and the reloaded row must show
        // neither the cancel nor the urge button.
        assertEquals("5", event("阳台推拉门卡住").get("state").getAsString());
        row = recordRow(list, "阳台推拉门卡住");
        assertEquals(View.GONE, row.findViewById(R.id.qd_record_btn_cancel).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.qd_record_btn_reminder).getVisibility());
    }

    /** J12 rule: the records are the logged-in resident's own reports. */
    @Test
    public void recordsListOwnReports() {
        // Logs in with another phone number and builds the main screen from the activity the login
        // screen started. The report and the records list then belong to that resident.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login("13900000000")).getNextStartedActivity()).setup().get();
        grid(main, 0);
        report(next(main, QDReportRepairActivity.class), "车库灯不亮");
        QDReportRecordActivity list = records(main);
        assertEquals("车库灯不亮", text(recordRow(list, "车库灯不亮"), R.id.qd_record_describe));
    }

    /** J13: a record's details (progress, photo) → photo viewer; cancel there marks the list row cancelled. */
    @Test
    public void detailsThenCancel() {
        MainActivity main = loginToMain();
        grid(main, 0);
        QDReportRepairActivity form = next(main, QDReportRepairActivity.class);
        pickPhoto(form, form.findViewById(R.id.qd_report_add_img_rv));
        report(form, "厨房插座没电");
        QDReportRecordActivity list = records(main);
        click(recordRow(list, "厨房插座没电"));
        QDReportDetailActivity detail = next(list, QDReportDetailActivity.class);
        JsonObject ev = event("厨房插座没电");
        // ev is fetched before the detail loads. The wait ends once the shown order number equals
        // the stored code.
        waitFor(() -> text(detail, R.id.qd_detail_order_number).equals(ev.get("code").getAsString()));
        assertEquals("厨房插座没电", text(detail, R.id.qd_detail_describe));
        RecyclerView progress = detail.findViewById(R.id.qd_detail_progress_rv);
        // A newly reported order must show exactly one progress entry.
        assertEquals(1, progress.getAdapter().getItemCount());
        click(row(detail.findViewById(R.id.qd_detail_img_rv), 0));
        assertEquals(1, next(detail, PhotoViewActivity.class).<androidx.viewpager.widget.ViewPager>findViewById(R.id.photo_view_vp).getAdapter().getCount());

        // Urging is done first and confirmed by its toast. Cancelling is done afterwards, and it
        // must close the details page.
        click(detail.findViewById(R.id.qd_detail_btn_reminder));
        waitFor(() -> "催单成功，物业会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        click(detail.findViewById(R.id.qd_detail_btn_cancel));
        confirmCancel();
        waitFor(detail::isFinishing);
        assertEquals("5", ev.get("state").getAsString());
        assertEquals(View.GONE, recordRow(list, "厨房插座没电").findViewById(R.id.qd_record_btn_cancel).getVisibility());
    }

    /** Touches the star bar at the given star. */
    static void stars(View bar, int level) {
        // Sends a single ACTION_DOWN at the centre of the chosen star, taking five equal stars
        // across the bar's width, with y at 1. For a 500-pixel bar and level 4 the x is 500 × 3.5
        // / 5 = 350.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() * (level - 0.5f) / 5, 1, 0));
    }

    /** J14: 立即评价 on a finished order: overall score required; scores and text saved; row turns 查看评价. */
    @Test
    public void rateFinishedOrder() {
        // The finished order is reset to unrated before the list loads: its evaluation is removed
        // and evaluate is set to false, so its row must offer 立即评价.
        JsonObject done = event("客厅吊灯不亮"); // 已完成、未评价
        done.remove("evaluation");
        done.addProperty("evaluate", false);
        QDReportRecordActivity list = records(loginToMain());
        View row = recordRow(list, "客厅吊灯不亮");
        assertEquals("立即评价", text(row, R.id.qd_record_btn_evaluate));
        click(row.findViewById(R.id.qd_record_btn_evaluate));
        QDServerEvaluateActivity rate = next(list, QDServerEvaluateActivity.class);
        // Submitting before any star is set must be refused with the 请填写整体服务情况 toast.
        click(rate.findViewById(R.id.qd_server_evaluate_submit));
        assertEquals("请填写整体服务情况", ShadowToast.getTextOfLatestToast());
        // Star levels become stored scores one for one: 4, 5 and 3 on the situation, speed and
        // attitude bars become serviceScore, processScore and attitudeScore.
        stars(rate.findViewById(R.id.qd_server_evaluate_situation_star), 4);
        stars(rate.findViewById(R.id.qd_server_evaluate_speed_star), 5);
        stars(rate.findViewById(R.id.qd_server_evaluate_attitude_star), 3);
        type(rate, R.id.qd_server_evaluate_describe_content, "师傅很准时");
        click(rate.findViewById(R.id.qd_server_evaluate_submit));
        waitFor(rate::isFinishing);
        JsonObject e = event("客厅吊灯不亮").getAsJsonObject("evaluation");
        assertEquals("4", e.get("serviceScore").getAsString());
        assertEquals("5", e.get("processScore").getAsString());
        assertEquals("3", e.get("attitudeScore").getAsString());
        assertEquals("师傅很准时", e.get("evaluateContent").getAsString());
        assertEquals(PHONE, e.get("informUserPhone").getAsString());
        // recordRow runs again on each check, so the label is read from the current row until it
        // reads 查看评价.
        waitFor(() -> text(recordRow(list, "客厅吊灯不亮"), R.id.qd_record_btn_evaluate).equals("查看评价"));
    }

    static int yellow(View bar) {
        // Counts the star bar's direct children whose text colour equals font_yellow. Each child
        // is cast to TextView, so a child of any other kind would throw.
        int n = 0, c = bar.getResources().getColor(R.color.font_yellow);
        for (int i = 0; i < ((ViewGroup) bar).getChildCount(); i++)
            if (((TextView) ((ViewGroup) bar).getChildAt(i)).getCurrentTextColor() == c) n++;
        return n;
    }

    /** J15: 查看评价 shows the scores and text given. */
    @Test
    public void seeMyRating() {
        JsonObject ev = event("2栋楼道垃圾未及时清理");
        // Builds an evaluation only when the event has none: scores 5, 4 and 2, a text and an
        // empty images array, with evaluate set to true. Otherwise the existing evaluation is
        // checked as it stands.
        if (!ev.has("evaluation")) { // 已完成的工单，业主此前已评价
            JsonObject e = new JsonObject();
            e.addProperty("serviceScore", "5");
            e.addProperty("processScore", "4");
            e.addProperty("attitudeScore", "2");
            e.addProperty("evaluateContent", "处理及时");
            e.add("images", new JsonArray());
            ev.add("evaluation", e);
            ev.addProperty("evaluate", true);
        }
        JsonObject e = ev.getAsJsonObject("evaluation");
        QDReportRecordActivity list = records(loginToMain());
        View row = recordRow(list, "2栋楼道垃圾未及时清理");
        assertEquals("查看评价", text(row, R.id.qd_record_btn_evaluate));
        click(row.findViewById(R.id.qd_record_btn_evaluate));
        QDSeeServerEvaluateActivity see = next(list, QDSeeServerEvaluateActivity.class);
        assertEquals(e.get("evaluateContent").getAsString(), text(see, R.id.qd_see_server_evaluate_describe_content));
        // Each score must equal the number of yellow stars on its bar; a serviceScore of 5 needs
        // five yellow children.
        assertEquals(e.get("serviceScore").getAsInt(), yellow(see.findViewById(R.id.qd_see_server_evaluate_situation_star)));
        assertEquals(e.get("processScore").getAsInt(), yellow(see.findViewById(R.id.qd_see_server_evaluate_speed_star)));
        assertEquals(e.get("attitudeScore").getAsInt(), yellow(see.findViewById(R.id.qd_see_server_evaluate_attitude_star)));
    }

    /** Expired login ("999"): the records request opens the log-in-again dialog. */
    @Test
    public void expiredLoginAsksToLogInAgain() {
        MainActivity main = loginToMain();
        // Replacing the stored encryption_userid with expired makes the records request get the
        // expired-login reply.
        SPrefUtils.put(main, "encryption_userid", "expired");
        records(main);
        // peekNextStartedActivity leaves the intent in place, so the wait does not consume the one
        // that getNextStartedActivity reads below.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(DialogCloseAppActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A resident with no reports sees the empty page. */
    @Test
    public void noRecordsShowsEmptyPage() {
        // login's return value is not used. The main screen is built from the last intent the
        // application recorded.
        login("13800000001");
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitIdle();
        QDReportRecordActivity list = records(main);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) list.findViewById(R.id.qd_report_record_rv)).getAdapter();
        waitIdle();
        assertTrue(adapter.getData().isEmpty());
        // With no data, BaseQuickAdapter still counts one item, the empty view.
        assertEquals(1, adapter.getItemCount()); // 空页
    }
}
