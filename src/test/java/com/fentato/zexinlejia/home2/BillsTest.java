/*
 * Robolectric tests for the property-bill flow opened from the home grid: choosing pending bills,
 * creating an order, the pay screen, order details and the paid-orders tab. bills() taps grid tile
 * 4 and uses next() to build the activity that tile started, after checking its class. Each test
 * waits for its list to load before reading rows. The size of the backend "orders" table before
 * and after 去支付 shows whether an order was created.
 */
package com.fentato.zexinlejia.home2;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.OrderDetailActivity;
import com.fentato.zexinlejia.home.PayOrderActivity;
import com.fentato.zexinlejia.home.PropertyPayActivity;
import com.fentato.zexinlejia.home.TwoOrderDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillsTest extends Home2Test {


    static PropertyPayActivity bills(MainActivity main) {
        // Grid position 4 is the property-payment tile; next() fails if the tap started some other
        // screen.
        grid(main, 4);
        return next(main, PropertyPayActivity.class);
    }

    /** J7: 物业缴费 → pending bills all selected; untick one, 去支付 creates an unpaid order; pay needs WeChat; order details. */
    @Test
    public void payPendingBills() {
        PropertyPayActivity pay = bills(loginToMain());
        RecyclerView rv = pay.findViewById(R.id.property_pay_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 3); // 阳光花园两套房的三张待缴账单
        // All three bills start selected, so the total covers every pending bill.
        assertEquals("￥685.50元", text(pay, R.id.property_pay_total_amount));
        // The loop finds the row whose amount text starts with "280"; unticking it takes the total
        // from 685.50 to 405.50, a drop of 280.00.
        int untick = -1;
        for (int i = 0; i < 3; i++)
            if (((TextView) row(rv, i).findViewById(R.id.property_pay_money_text)).getText().toString().startsWith("280")) untick = i;
        click(row(rv, untick).findViewById(R.id.property_pay_type));
        assertEquals("￥405.50元", text(pay, R.id.property_pay_total_amount));

        int orders = BACKEND.db().all("orders").size();
        click(pay.findViewById(R.id.property_pay_go_pay));
        // The next screen is queued only after the order request returns, so waiting for it also
        // waits for the new "orders" row.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        List<JsonObject> all = BACKEND.db().all("orders");
        assertEquals(orders + 1, all.size());
        // The new order is taken as the last row of the table; it must hold the remaining 405.50
        // and the two bills still ticked.
        JsonObject order = all.get(all.size() - 1);
        assertEquals("405.50", order.get("price").getAsString());
        assertEquals(2, order.getAsJsonArray("bills").size());

        PayOrderActivity confirm = next(pay, PayOrderActivity.class);
        assertEquals("￥405.50", text(confirm, R.id.order_pay_total_money));
        click(confirm.findViewById(R.id.order_pay_confirm_pay));
        assertEquals("请安装最新版微信", ShadowToast.getTextOfLatestToast()); // 本机无微信
        // The failed WeChat check must leave the order unpaid, with no "payTime".
        assertFalse(order.has("payTime"));

        click(confirm.findViewById(R.id.order_pay_detail));
        TwoOrderDetailActivity detail = next(confirm, TwoOrderDetailActivity.class);
        // The detail screen fills in its total asynchronously, so the test waits for the exact
        // amount before reading the other fields.
        waitFor(() -> text(detail, R.id.order_detail_total_money).equals("￥405.50"));
        assertEquals(order.get("orderNo").getAsString(), text(detail, R.id.order_detail_number));
        assertTrue(detail.findViewById(R.id.order_detail_number).isShown());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.order_detail_rv)).getAdapter().getItemCount());
    }

    /** J7 rule: nothing selected → 去支付 toasts 暂无数据 and creates no order. */
    @Test
    public void payNothingSelected() {
        PropertyPayActivity pay = bills(loginToMain());
        RecyclerView rv = pay.findViewById(R.id.property_pay_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // Clicking each row's check once deselects all three, because they start selected.
        for (int i = 0; i < 3; i++) click(row(rv, i).findViewById(R.id.property_pay_type));
        int orders = BACKEND.db().all("orders").size();
        click(pay.findViewById(R.id.property_pay_go_pay));
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // waitIdle lets any late request finish, so an order created after the toast would still
        // change the count.
        waitIdle();
        assertEquals(orders, BACKEND.db().all("orders").size());
    }

    /** J8: 已支付 tab lists paid orders; see detail; 申请退款 opens the refund form. */
    @Test
    public void seePaidOrder() {
        PropertyPayActivity pay = bills(loginToMain());
        ((ViewPager2) pay.findViewById(R.id.property_pay_vp)).setCurrentItem(1, false);
        waitIdle();
        RecyclerView rv = pay.findViewById(R.id.property_pay_two_rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals("订单号：ZF20240301093000001", ((TextView) row(rv, 0).findViewById(R.id.property_pay_two_order_number)).getText().toString());
        click(row(rv, 0).findViewById(R.id.property_pay_two_see_detail));
        OrderDetailActivity detail = next(pay, OrderDetailActivity.class);
        assertEquals("￥360.00", text(detail, R.id.order_detail_total_money));
        assertEquals("ZF20240301093000001", text(detail, R.id.order_detail_number));
        assertEquals("微信支付", text(detail, R.id.order_detail_pay_type));
        click(detail.findViewById(R.id.order_detail_apply_refund_tv));
        Intent refund = shadowOf(detail).getNextStartedActivity();
        // The refund screen is matched by class name suffix only; it is not built.
        assertTrue(refund.getComponent().getClassName().endsWith("AskRefundActivity"));
    }
}
