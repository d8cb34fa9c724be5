/*
 * Checks the news and notice screens opened from home grid entry 7. The 新闻 tab lists two items. A
 * news detail shows the backend's like count, and each tap on the like control adds or removes one
 * like, both on screen and in storage. The 公告 tab's first notice has a picture; calling the page's
 * JavaScript bridge with it opens a one-page viewer, which its delete control then closes.
 */
package com.fentato.zexinlejia.home2;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.NewsDetailsActivity;
import com.fentato.zexinlejia.home.NewsDetailsActivityOther;
import com.fentato.zexinlejia.home.NewsNoticeActivity;
import com.fentato.zexinlejia.home.PhotoViewActivity;
import com.fentato.zexinlejia.home.interfaceweb.MyJavaInterface;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends Home2Test {

    static JsonObject message(String title) {
        // Finds a message by exact title in the backend's messages table. findFirst().get() throws
        // when nothing matches, so a wrong title fails the test here.
        return BACKEND.db().all("messages").stream().filter(m -> m.get("title").getAsString().equals(title)).findFirst().get();
    }


    /** J3 + J4: 新闻公告 → 新闻 tab lists the project's news; open one, like it, unlike it. */
    @Test
    public void readNewsAndLikeIt() {
        MainActivity main = loginToMain();
        grid(main, 7);
        NewsNoticeActivity notice = next(main, NewsNoticeActivity.class);
        assertEquals("新闻", ((TabLayout) notice.findViewById(R.id.news_notice_tb)).getTabAt(0).getText());
        RecyclerView rv = notice.findViewById(R.id.news_notice_rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(2, rv.getAdapter().getItemCount()); // 阳光花园 的两条新闻
        String title = ((TextView) row(rv, 0).findViewById(R.id.news_notice_newstitle)).getText().toString();
        assertEquals("社区垃圾分类宣传周开幕", title);
        click(row(rv, 0));
        NewsDetailsActivity detail = next(notice, NewsDetailsActivity.class);
        assertEquals(title, text(detail, R.id.news_details_title));
        // The count is read from the backend rather than fixed. For a stored 12, the label must
        // read 12点赞.
        long likes = message(title).get("praiseVolume").getAsLong();
        assertEquals(likes + "点赞", text(detail, R.id.news_details_praiseVolume));

        click(detail.findViewById(R.id.news_details_liked));
        // The first tap must raise the label and the stored count together, 12 to 13 in the
        // example. The second tap must bring both back to 12.
        waitFor(() -> text(detail, R.id.news_details_praiseVolume).equals((likes + 1) + "点赞"));
        assertEquals(likes + 1, message(title).get("praiseVolume").getAsLong());
        click(detail.findViewById(R.id.news_details_liked));
        waitFor(() -> text(detail, R.id.news_details_praiseVolume).equals(likes + "点赞"));
        assertEquals(likes, message(title).get("praiseVolume").getAsLong());
    }

    /** J3 + J5: 公告 tab; a notice's picture tapped in the page opens the full-screen viewer. */
    @Test
    public void noticePictureOpensViewer() {
        MainActivity main = loginToMain();
        grid(main, 7);
        NewsNoticeActivity notice = next(main, NewsNoticeActivity.class);
        ((ViewPager) notice.findViewById(R.id.news_notice_vp)).setCurrentItem(1);
        assertEquals("公告", ((TabLayout) notice.findViewById(R.id.news_notice_tb)).getTabAt(1).getText());
        RecyclerView rv = notice.findViewById(R.id.news_notice_rv_other);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        click(row(rv, 0));
        NewsDetailsActivityOther detail = next(notice, NewsDetailsActivityOther.class);
        assertEquals("关于二次供水水箱清洗的通知", text(detail, R.id.news_details_title));
        WebView web = detail.findViewById(R.id.news_details_wb);
        // Takes the object that the detail page registered on its WebView under imagelistener, so
        // openImage can be called directly instead of tapping inside the page.
        MyJavaInterface page = (MyJavaInterface) shadowOf(web).getJavascriptInterface("imagelistener");
        // With (?s) and a greedy .* in front of it, the pattern captures the last src attribute in
        // the loaded HTML. If no src is present, replaceAll returns the whole HTML, and the
        // assertion message shows it.
        String img = shadowOf(web).getLastLoadDataWithBaseURL().data.replaceAll("(?s).*src=\"([^\"]*)\".*", "$1");
        assertTrue(img, img.endsWith("notice_401.jpg"));
        page.openImage(img);
        PhotoViewActivity photos = next(detail, PhotoViewActivity.class);
        // The viewer's pager must hold exactly one page, for the single picture passed to
        // openImage.
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.photo_view_vp)).getAdapter().getCount());
        // Tapping this control must finish the viewer.
        click(photos.findViewById(R.id.photo_view_vp_delete));
        assertTrue(photos.isFinishing());
    }
}
