/*
 * Exercises the home tab after a real log-in: the current house and feed, the banner, the shortcut
 * grid, mall authorization and the version check. Expected texts and counts come from the test
 * backend's seeded data. The message-title and app-version tests undo their changes in finally
 * blocks so later tests see the seed again.
 */
package com.fentato.zexinlejia.home1;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.home.BannerDetailTwoActivity;
import com.fentato.zexinlejia.home.CommunityInfoActivity;
import com.fentato.zexinlejia.home.EmergencyHelpActivity;
import com.fentato.zexinlejia.home.NewsDetailsActivity;
import com.fentato.zexinlejia.home.NewsNoticeActivity;
import com.fentato.zexinlejia.home.PropertyPayActivity;
import com.fentato.zexinlejia.home.qianding.QDComplaintActivity;
import com.fentato.zexinlejia.home.qianding.QDReportRecordActivity;
import com.fentato.zexinlejia.home.qianding.QDReportRepairActivity;
import com.fentato.zexinlejia.my.BaseWebViewActivity2;
import com.fentato.zexinlejia.my.BaseWebViewActivity3;
import com.fentato.zexinlejia.server.ActivityDetailActivity;
import com.fentato.zexinlejia.server.ActivityListActivity;
import com.fentato.zexinlejia.server.WeatherActivity;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends Home1Test {

    /** J3: the home tab shows the first house, its feed, activity, mall and unread dot; a pull reloads the feed. */
    @Test
    public void homeShowsCurrentHouseAndRefreshes() {
        MainActivity main = loginToMain();
        View home = home(main);
        assertEquals("阳光花园", text(home, R.id.home_city_project));
        assertEquals("1栋1单元101室", text(home, R.id.home_city_project_child));
        RecyclerView feed = find(home, R.id.home_RecyclerView);
        // Four items, of which rows 1 and 2 are checked below as the vote and the news.
        assertEquals(1 + 3, feed.getAdapter().getItemCount());
        View vote = row(feed, 1);
        assertEquals("地面停车位改造意见征集", text(vote, R.id.home_vote_title));
        assertEquals("投票", text(vote, R.id.home_vote_tx));
        assertEquals("共1题", text(vote, R.id.home_vote_number));
        assertEquals("关于二次供水水箱清洗的通知", text(row(feed, 2), R.id.home_community_newstitle));
        assertEquals(View.VISIBLE, find(home, R.id.home_activity).getVisibility());
        assertEquals(View.VISIBLE, find(home, R.id.home_mall).getVisibility());
        // The expected red dot is derived from the backend: visible only if resident 10001 has a
        // push with status 0.
        boolean unread = BACKEND.db().all("pushes").stream().anyMatch(m -> m.get("residentId").getAsString().equals("10001")
                && m.get("status").getAsString().equals("0"));
        assertEquals(unread ? View.VISIBLE : View.GONE, home.findViewById(R.id.home_red_spot).getVisibility());

        // Edits the first seeded message in place, so only a new fetch by the pull-to-refresh can
        // show the new title. finally restores the old title.
        JsonObject news = BACKEND.db().all("messages").get(0);
        String title = news.get("title").getAsString();
        news.addProperty("title", "水箱清洗改期");
        try {
            ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout_home)).autoRefresh();
            waitIdle();
            assertEquals(1 + 3, feed.getAdapter().getItemCount());
            assertEquals("水箱清洗改期", text(row(feed, 2), R.id.home_community_newstitle));
        } finally {
            news.addProperty("title", title);
        }
    }

    /**
     * Selects page i + 1 for banner entry i without animation, then lays out the banner so the
     * pager's inner RecyclerView has bound the current page before it is clicked.
     */
    private static void clickBanner(View home, int i) {
        Banner banner = find(home, R.id.viewPager);
        banner.setCurrentItem(i + 1, false);
        layout(banner);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        click(pages.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem()).itemView);
        waitIdle();
    }

    /** J7: each banner opens its page: inline article, web address, community activity. */
    @Test
    public void bannerOpensItsDetail() {
        View home = home(loginToMain());
        clickBanner(home, 0);
        BannerDetailTwoActivity article = open(BannerDetailTwoActivity.class, started(BannerDetailTwoActivity.class));
        assertEquals("夏季社区安全提示", text(article, R.id.banner_title));
        // The inline article is loaded as HTML data, and its image path must carry the base domain
        // prefix.
        String html = ((ShadowWebView) shadowOf((WebView) article.findViewById(R.id.banner_details_two_wb))).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(Constant.BASE_DOMAIN_NAME + "/banner_701_body.jpg"));

        clickBanner(home, 1);
        // The second banner is checked only for starting ActivityDetailActivity with activity id
        // 901; that screen is not built.
        assertEquals("901", started(ActivityDetailActivity.class).getStringExtra("activityId"));

        clickBanner(home, 2);
        BannerDetailTwoActivity web = open(BannerDetailTwoActivity.class, started(BannerDetailTwoActivity.class));
        // The third banner must load a web address built from BASE_URL.
        assertEquals(Constant.BASE_URL + "h5/robot", shadowOf((WebView) web.findViewById(R.id.banner_details_two_wb)).getLastLoadedUrl());
    }

    /** J8: the eight shortcuts open their screens (payment: the project allows it). */
    @Test
    public void gridOpensEachShortcut() {
        View home = home(loginToMain());
        RecyclerView grid = find(home, R.id.home_icon_rv);
        // Expected screens follow grid positions 0 to 7. started() consumes each intent, so a
        // missing start fails at its own position.
        Class<?>[] screens = {QDReportRepairActivity.class, QDComplaintActivity.class, QDReportRecordActivity.class,
                EmergencyHelpActivity.class, PropertyPayActivity.class, ActivityListActivity.class, WeatherActivity.class,
                NewsNoticeActivity.class};
        for (int i = 0; i < screens.length; i++) {
            click(row(grid, i));
            started((Class) screens[i]);
        }
    }

    /** J9: first mall visit asks for authorization (again after a back-press), then opens the mall with the issued token; later visits go straight in. */
    @Test
    public void mallAsksOnceThenOpensWithToken() {
        // Removes the mall authorization flag from every resident so the ask dialog must appear.
        BACKEND.db().all("residents").forEach(r -> r.remove("mallAuthorized"));
        View home = home(loginToMain());
        // Records the token count first, so the token issued on allowing sits at index tokens.
        int tokens = BACKEND.db().all("mallTokens").size();
        click(find(home, R.id.home_mall_select_iv));
        waitIdle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.onBackPressed(); // 返回键关掉授权框，再点一次仍应询问
        waitIdle();
        click(home.findViewById(R.id.home_mall_select_iv));
        waitIdle();
        // Checks that the same dialog object is shown again after the back-press.
        assertTrue(ask.isShowing());
        click(ask.findViewById(R.id.dialog_server_allow));
        waitIdle();
        assertEquals(tokens + 1, BACKEND.db().all("mallTokens").size());
        String token = BACKEND.db().all("mallTokens").get(tokens).get("accessToken").getAsString();
        // Only the part before the first & is compared, so any further query parameters are
        // ignored.
        assertEquals(Constant.MALL_SELECT + "?accessToken=" + token, started(BaseWebViewActivity2.class).getStringExtra("url").split("&")[0]);

        // Once authorized, the seckill entry opens directly without asking, and it issues a second
        // token.
        click(home.findViewById(R.id.home_mall_seckill));
        waitIdle();
        assertTrue(started(BaseWebViewActivity2.class).getStringExtra("url").startsWith(Constant.SECKILL + "/?accessToken="));
        assertEquals(tokens + 2, BACKEND.db().all("mallTokens").size());
    }

    /** J10: a vote row opens the vote page, a news row its article; "more" lists only the news. */
    @Test
    public void feedAndCommunityNewsOpen() {
        View home = home(loginToMain());
        RecyclerView feed = find(home, R.id.home_RecyclerView);
        click(row(feed, 1));
        // The vote address is VOTE_URL followed by the resident's phone and the seeded project,
        // paper and room ids.
        assertEquals(Constant.VOTE_URL + PHONE + "&projectId=1&paperId=601&roomId=111101&type=info",
                started(BaseWebViewActivity3.class).getStringExtra("url"));
        click(row(feed, 2));
        started(NewsDetailsActivity.class);

        click(find(home, R.id.home_community_more));
        CommunityInfoActivity info = open(CommunityInfoActivity.class, started(CommunityInfoActivity.class));
        RecyclerView list = info.findViewById(R.id.community_info_rv);
        // The "more" list must hold exactly the backend messages of project 1.
        assertEquals(BACKEND.db().all("messages").stream().filter(m -> m.get("projectId").getAsString().equals("1")).count(),
                list.getAdapter().getItemCount());
        click(row(list, 0));
        started(NewsDetailsActivity.class);
    }

    /** J12: a newer version on the server shows the update notice with its description. */
    @Test
    public void newVersionIsAnnounced() throws Exception {
        // Reaches the backend database's private root JSON by reflection and sets the app's
        // newVersion to 2. finally resets it to 1.
        java.lang.reflect.Field root = backend.Db.class.getDeclaredField("root");
        root.setAccessible(true);
        JsonObject app = ((JsonObject) root.get(BACKEND.db())).getAsJsonObject("app");
        app.addProperty("newVersion", 2);
        try {
            MainActivity main = loginToMain();
            // The update notice is a DialogFragment tagged updateVersionShowDialog, and its text
            // must include the seeded description.
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("updateVersionShowDialog");
            assertNotNull(dialog);
            assertTrue(text(dialog.getView(), R.id.mTextView).contains("优化报事报修流程"));
        } finally {
            app.addProperty("newVersion", 1);
        }
    }
}
