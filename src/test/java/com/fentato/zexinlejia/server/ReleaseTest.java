/*
 * Robolectric tests that drive the neighbour market's posting screen from the main activity and
 * then check both the screen and the backend's stored data. openMarket and openRelease chain the
 * navigation helpers inherited from ServerTest, so each test starts from a freshly opened release
 * page. pick stands in for the image picker by handing back fake content URIs. post finds a stored
 * post by its exact text. The tests append System.nanoTime() to their text so that post matches
 * this run's post even when the store already holds others.
 */
package com.fentato.zexinlejia.server;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.server.adapter.IPostedAdapter;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleaseTest extends ServerTest {

    static NeighborInteractActivity openMarket(MainActivity main) {
        // The preference is written before the tile is tapped, so it is already in place when
        // NeighborInteractActivity is built.
        SPrefUtils.put(main, "linlihudong", "只第一次进入展示");
        // tile looks for the menu cell whose element number is "fershou" and fails the test if
        // there is none.
        tile(openServer(main), "fershou");
        // The returned screen has already run through setup(), so its views and listeners are
        // ready for clicks.
        return next(main, NeighborInteractActivity.class);
    }

    static ReleaseActivity openRelease(MainActivity main) {
        OldMarketFragment f = MarketTest.market(openMarket(main));
        click(f.getView().findViewById(R.id.old_market_release));
        // The release screen is started by the fragment's own activity, so the started intent is
        // read from that activity and not from main.
        return next(f.getActivity(), ReleaseActivity.class);
    }

    static JsonObject post(String content) {
        // This is a linear scan that returns the first post whose content equals the text exactly,
        // or null when none does; myPostsLikeAndDelete relies on the null to prove a deletion.
        for (JsonObject p : BACKEND.db().all("posts")) if (p.get("content").getAsString().equals(content)) return p;
        return null;
    }

    /** 点图片格里的“添加”，把 n 张图作为图库（PictureSelector）的结果交回 */
    static void pick(Activity a, RecyclerView rv, int n) {
        // The last row of the photo grid is the add cell: an empty grid has 1 item, and after
        // picking 2 photos it has 3.
        click(row(rv, rv.getAdapter().getItemCount() - 1).findViewById(R.id.add_report_iv));
        // The picker's intent must be taken from the started-for-result queue so that
        // receiveResult can match it to its request code.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            Uri u = Uri.parse("content://media/external/images/media/" + i);
            // Each fake image gets a readable stream, "jpeg1", "jpeg2" and so on, so that opening
            // its URI through the content resolver yields bytes.
            shadowOf(a.getContentResolver()).registerInputStream(u, new ByteArrayInputStream(("jpeg" + i).getBytes()));
            LocalMedia m = new LocalMedia();
            m.setPath(u.toString());
            picked.add(m);
        }
        // This delivers the picked list to the release screen's onActivityResult as though the
        // user had confirmed in the picker.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        assertEquals(n + 1, rv.getAdapter().getItemCount());
    }

    /** J5: 写字、从图库选两张图后发布：先传图，再存帖子，页面关闭 */
    @Test
    public void publishWithPhotos() {
        ReleaseActivity a = openRelease(loginToMain());
        RecyclerView rv = a.findViewById(R.id.activity_release_rv);
        // Photos are picked before the text is typed, so the grid's row count is checked while it
        // holds only the add cell and the new images.
        pick(a, rv, 2);

        String text = "闲置婴儿车 " + System.nanoTime();
        ((EditText) a.findViewById(R.id.activity_release_content_et)).setText(text);
        click(a.findViewById(R.id.activity_release_info));
        // Publishing completes asynchronously, so the test waits for the page to close before it
        // reads the toast or the store.
        waitFor(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject p = post(text);
        assertEquals("2", p.get("type").getAsString());
        // infoImage holds one comma-separated entry per picked photo, so two photos give two
        // entries.
        String[] imgs = p.get("infoImage").getAsString().split(",");
        assertEquals(2, imgs.length);
        assertTrue(imgs[0].startsWith("u"));
    }

    /** J5 规则：没字没图时只提示，不发请求 */
    @Test
    public void emptyPostIsRefused() {
        ReleaseActivity a = openRelease(loginToMain());
        // The count is taken before the click so that any post that got through would show up as n
        // + 1.
        int n = BACKEND.db().all("posts").size();
        click(a.findViewById(R.id.activity_release_info));
        // There is no page close to wait for here, so the test lets queued work run before it
        // asserts.
        waitIdle();
        assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(n, BACKEND.db().all("posts").size());
    }

    /** J6: 我的发布：右上角进入，能看到自己的帖子，点赞，删除后后台和列表都没有了 */
    @Test
    public void myPostsLikeAndDelete() {
        MainActivity main = loginToMain();
        // Publishing a text-only post first gives "my posts" at least one entry of this user's
        // own.
        ReleaseActivity r = openRelease(main);
        String text = "旧书一箱 " + System.nanoTime();
        ((EditText) r.findViewById(R.id.activity_release_content_et)).setText(text);
        click(r.findViewById(R.id.activity_release_info));
        waitFor(r::isFinishing);

        // The market is opened again from the same main activity, through the server tab once
        // more.
        NeighborInteractActivity n = openMarket(main);
        click(n.findViewById(R.id.neighbor_interact_release));
        IPostedActivity a = next(n, IPostedActivity.class);
        RecyclerView rv = a.findViewById(R.id.i_posted_rv);
        IPostedAdapter ad = (IPostedAdapter) rv.getAdapter();
        // The list fills asynchronously, so the test waits for at least one item before it reads
        // it.
        waitFor(() -> ad.getData().size() > 0);
        // The post published above must be first, at index 0, so the list has to show the newest
        // post first.
        assertEquals(text, ad.getData().get(0).getContent());
        // interId is kept to find this post's record in the backend's thumbs store.
        String id = ad.getData().get(0).getInterId();

        click(row(rv, 0).findViewById(R.id.i_posted_item_spot_fabulous_group));
        waitFor(() -> ad.getData().get(0).getThumbsUpFlag());
        // A fresh post has no earlier likes, so one tap must give exactly "1", and the count is
        // compared as a string.
        assertEquals("1", ad.getData().get(0).getThumbsUpNum());
        assertEquals(1, BACKEND.db().all("thumbs").stream().filter(t -> t.get("interId").getAsString().equals(id)).count());

        // The size is taken before deleting, so the wait below can detect exactly one row being
        // removed.
        int size = ad.getData().size();
        click(row(rv, 0).findViewById(R.id.i_posted_item_delete));
        // Deletion goes through a confirmation dialog, and the test clicks its delete button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.i_posted_dialog_delete));
        waitFor(() -> ad.getData().size() == size - 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A null here means the post is gone from the backend, not only from the list.
        assertNull(post(text));
    }
}
