/*
 * Checks the inbox against the backend's pushes table for resident 10001: the row count, the
 * unread spot, opening a message, the repair message's link to the records, swipe deletion, and
 * the offline reload path. The static helpers read that resident's pushes and find a row by title.
 * Each assertion can then compare the screen with what the backend stores.
 */
package com.fentato.zexinlejia.home2;

import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.MessageDetailActivity;
import com.fentato.zexinlejia.home.NewsListActivity;
import com.fentato.zexinlejia.home.adapter.NewsListAdapter;
import com.fentato.zexinlejia.home.bean.NewsListBean;
import com.fentato.zexinlejia.home.qianding.QDReportRecordActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends Home2Test {

    static List<JsonObject> pushes() {
        // Keeps the pushes whose residentId is exactly the string 10001. A push without residentId
        // makes get return null, so this throws.
        return BACKEND.db().all("pushes").stream().filter(p -> p.get("residentId").getAsString().equals("10001")).collect(Collectors.toList());
    }

    static JsonObject push(String title) {
        // Returns the first of this resident's pushes with the exact title, or null when none
        // matches; the delete step relies on the null.
        return pushes().stream().filter(p -> p.get("title").getAsString().equals(title)).findFirst().orElse(null);
    }

    /**
     * Scans the adapter's data in order and returns the first position whose title matches, or -1
     * when none does.
     */
    static int at(RecyclerView rv, String title) {
        List<?> rows = ((NewsListAdapter) rv.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++)
            if (title.equals(((NewsListBean.RowsBean) rows.get(i)).getTitle())) return i;
        return -1;
    }

    /** J2: bell → inbox; an unread message is marked read; a repair message links to the records; swipe-delete. */
    @Test
    public void readAndDeleteMessages() {
        MainActivity main = loginToMain();
        click(home(main).findViewById(R.id.home_notify));
        NewsListActivity list = next(main, NewsListActivity.class);
        RecyclerView rv = list.findViewById(R.id.news_list_rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // Each of the resident's pushes must be one row, no more and no fewer.
        assertEquals(pushes().size(), rv.getAdapter().getItemCount());

        int bill = at(rv, "账单提醒");
        assertEquals(View.VISIBLE, row(rv, bill).findViewById(R.id.red_spot).getVisibility());
        click(row(rv, bill));
        MessageDetailActivity detail = next(list, MessageDetailActivity.class);
        assertEquals("您有新的物业费账单待缴纳。", text(detail, R.id.message_detail_content));
        assertEquals(View.GONE, detail.findViewById(R.id.message_detail_btn).getVisibility());
        // Status 1 shows that opening the message updated the backend. The hidden red spot below
        // shows that the list row was redrawn as well.
        assertEquals("1", push("账单提醒").get("status").getAsString());
        assertEquals(View.GONE, row(rv, bill).findViewById(R.id.red_spot).getVisibility());

        click(row(rv, at(rv, "报修已派单")));
        MessageDetailActivity repair = next(list, MessageDetailActivity.class);
        click(repair.findViewById(R.id.message_detail_btn));
        next(repair, QDReportRecordActivity.class);

        // The count is taken before the delete so that the wait below ends once exactly one row
        // has gone.
        int n = rv.getAdapter().getItemCount();
        click(row(rv, at(rv, "欢迎使用")).findViewById(R.id.tv_delete));
        waitFor(() -> rv.getAdapter().getItemCount() == n - 1);
        assertEquals(-1, at(rv, "欢迎使用"));
        assertNull(push("欢迎使用"));
    }

    /** J2 offline: reload view and toast, no list; the reload icon loads it once online. */
    @Test
    public void inboxOffline() {
        MainActivity main = loginToMain();
        // The network is cut before the inbox opens, so its first load fails and produces the
        // toast and reload view checked below.
        network(-1, 0);
        click(home(main).findViewById(R.id.home_notify));
        NewsListActivity list = next(main, NewsListActivity.class);
        assertEquals("网络连接失败，请检查你的网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_network_reload_ll).getVisibility());
        // Wi-Fi comes back before the reload icon is tapped, so the second load fills the list and
        // hides the reload view.
        network(ConnectivityManager.TYPE_WIFI, 0);
        click(list.findViewById(R.id.no_network_reload_iv));
        RecyclerView rv = list.findViewById(R.id.news_list_rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, list.findViewById(R.id.no_network_reload_ll).getVisibility());
    }
}
