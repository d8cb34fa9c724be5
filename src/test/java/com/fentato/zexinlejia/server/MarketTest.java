/*
 * Covers entry to the second-hand market from the service page and the actions on its feed. market
 * reaches OldMarketFragment inside NeighborInteractActivity's ViewPager2 and waits for posts. The
 * agreement dialog depends on the linlihudong preference: one test goes through the first-entry
 * dialog, and the other sets that preference beforehand to go straight in.
 */
package com.fentato.zexinlejia.server;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.server.adapter.OldMarketAdapter;
import com.fentato.zexinlejia.server.bean.NeighborBean;
import com.fentato.zexinlejia.utils.SPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketTest extends ServerTest {

    static OldMarketFragment market(NeighborInteractActivity a) {
        // getChildAt(0) is taken as ViewPager2's inner RecyclerView. Page 0 is requested through
        // row before the fragment list is read, and fragment 0 is then used as the market.
        RecyclerView pager = (RecyclerView) ((androidx.viewpager2.widget.ViewPager2) a.findViewById(R.id.neighbor_interact_vp)).getChildAt(0);
        row(pager, 0);
        OldMarketFragment f = (OldMarketFragment) a.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = f.getView().findViewById(R.id.old_market_rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return f;
    }

    /** J1+J2: 服务页菜单两组都显示；首次进二手市场先同意邻里公约，之后直接进入 */
    @Test
    public void menuThenAgreementOpensMarket() {
        MainActivity main = loginToMain();
        ServerFragment f = openServer(main);
        assertEquals("物业服务", ((TextView) f.getView().findViewById(R.id.server_type_name)).getText().toString());
        assertEquals("社区生活", ((TextView) f.getView().findViewById(R.id.server_type_name3)).getText().toString());

        tile(f, "fershou");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // While the agreement is shown, no activity may have been started.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shadowOf((android.webkit.WebView) d.findViewById(R.id.server_linli_wb)).getLastLoadDataWithBaseURL().data.contains("邻里互动公约"));
        click(d.findViewById(R.id.server_linli_bottom_agree));
        assertFalse(d.isShowing());
        // Agreeing stores a non-empty value under linlihudong, and the second tap below must skip
        // the dialog.
        assertFalse(SPrefUtils.get(main, "linlihudong").isEmpty());
        NeighborInteractActivity a = next(main, NeighborInteractActivity.class);
        assertTrue(market(a).isVisible());

        tile(f, "fershou");
        // getLatestDialog still returns the dismissed agreement, so "not showing" means no new
        // dialog opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        next(main, NeighborInteractActivity.class);
    }

    /** J3: 二手市场列表显示帖子；点赞、取消点赞改变后台与行上的数；投诉须写原因，送到后台 */
    @Test
    public void feedLikeUnlikeAndComplain() {
        MainActivity main = loginToMain();
        // Setting linlihudong to any non-empty value, as agreeing does, skips the agreement
        // dialog.
        SPrefUtils.put(main, "linlihudong", "只第一次进入展示");
        tile(openServer(main), "fershou");
        OldMarketFragment f = market(next(main, NeighborInteractActivity.class));
        RecyclerView rv = f.getView().findViewById(R.id.old_market_rv);
        OldMarketAdapter ad = (OldMarketAdapter) rv.getAdapter();
        int i = 0;
        while (!ad.getData().get(i).getInterId().equals("1201")) i++;
        NeighborBean.RowsBean post = ad.getData().get(i);
        assertEquals("王强", post.getResidentName());
        String id = post.getInterId();
        int n = BACKEND.db().all("thumbs").size();
        boolean liked = post.getThumbsUpFlag();
        int shown = Integer.parseInt(post.getThumbsUpNum());

        int pos = i;
        for (int k = 1; k <= 2; k++) {
            click(row(rv, pos).findViewById(R.id.neighbor_item_spot_fabulous_group));
            // The first tap flips the starting state and the second restores it. Example: liked
            // false and shown 7; k=1 wants true, num 8 and thumbs n+1; k=2 wants false, num 7 and
            // thumbs n.
            boolean want = liked ^ (k == 1);
            waitFor(() -> ad.getData().get(pos).getThumbsUpFlag() == want);
            int num = shown + (want == liked ? 0 : want ? 1 : -1);
            assertEquals(num + "", ((TextView) row(rv, pos).findViewById(R.id.neighbor_item_spot_fabulous_number)).getText().toString());
            // The thumbs table must grow and shrink in step with the displayed count.
            assertEquals(n + num - shown, BACKEND.db().all("thumbs").size());
        }

        int complaints = BACKEND.db().all("postComplaints").size();
        // A complaint goes through three steps: the row icon, the complaint entry in the menu
        // dialog, then the reason dialog.
        click(row(rv, pos).findViewById(R.id.neighbor_item_complaint));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.neighbor_complaint_complaint));
        Dialog why = ShadowDialog.getLatestDialog();
        click(why.findViewById(R.id.neighbor_complaint_content_confirm));
        assertEquals("请描述投诉原因", ShadowToast.getTextOfLatestToast());
        ((EditText) why.findViewById(R.id.neighbor_complaint_content_et)).setText("虚假信息");
        click(why.findViewById(R.id.neighbor_complaint_content_confirm));
        waitFor(() -> !why.isShowing());
        assertEquals(complaints + 1, BACKEND.db().all("postComplaints").size());
    }
}
