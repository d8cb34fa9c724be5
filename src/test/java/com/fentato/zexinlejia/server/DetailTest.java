/*
 * Exercises the post detail screen reached from the second-hand market: the post body, comments
 * with nested replies, likes, complaints, deletion, the all-replies page and paging of long lists.
 * openPost finds a post by interId in the market adapter and waits for the header and the comment
 * list. rows reads the detail adapter's DetailReloadBean list, and index finds an entry by its
 * text so tests do not depend on fixed positions. Comments are checked both on screen and in the
 * backend comments table through comment. Added text carries a System.nanoTime suffix so repeated
 * runs against the same backend data do not match older entries.
 */
package com.fentato.zexinlejia.server;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.server.adapter.CommentReplyAdapter;
import com.fentato.zexinlejia.server.adapter.DynamicDetailAdapter;
import com.fentato.zexinlejia.server.adapter.OldMarketAdapter;
import com.fentato.zexinlejia.server.bean.DetailReloadBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends ServerTest {

    /** 从二手市场点帖子进详情 */
    static DynamicDetailActivity openPost(MainActivity main, String id) {
        OldMarketFragment f = MarketTest.market(ReleaseTest.openMarket(main));
        RecyclerView rv = f.getView().findViewById(R.id.old_market_rv);
        OldMarketAdapter ad = (OldMarketAdapter) rv.getAdapter();
        int i = 0;
        while (!ad.getData().get(i).getInterId().equals(id)) i++;
        click(row(rv, i));
        DynamicDetailActivity a = next(f.getActivity(), DynamicDetailActivity.class);
        RecyclerView list = a.findViewById(R.id.dynamic_detail_rv);
        // Requires both loaded header text and more than one item in the detail list before
        // returning.
        waitFor(() -> text(a, R.id.dynamic_detail_head_content).length() > 0 && list.getAdapter().getItemCount() > 1);
        return a;
    }

    static List<DetailReloadBean> rows(DynamicDetailActivity a) {
        return ((DynamicDetailAdapter) ((RecyclerView) a.findViewById(R.id.dynamic_detail_rv)).getAdapter()).getData();
    }

    static String text(DynamicDetailActivity a, int id) {
        RecyclerView rv = a.findViewById(R.id.dynamic_detail_rv);
        // Header views may sit in the activity layout or inside the first row of
        // dynamic_detail_rv. The activity is searched first and row 0 is the fallback.
        TextView v = a.findViewById(id) != null ? a.findViewById(id) : row(rv, 0).findViewById(id);
        return v.getText().toString();
    }

    static JsonObject comment(String content) {
        // Returns the first comment whose content matches exactly, or null once it is deleted; the
        // deletion checks rely on that null.
        for (JsonObject c : BACKEND.db().all("comments")) if (c.get("content").getAsString().equals(content)) return c;
        return null;
    }

    static int index(List<DetailReloadBean> l, String content) {
        // equals is called on the argument, so entries with null content are skipped instead of
        // throwing. -1 means absent.
        for (int i = 0; i < l.size(); i++) if (content.equals(l.get(i).getContent())) return i;
        return -1;
    }

    /** J7: 帖子详情显示正文、评论与回复；点赞后数加一，赞列表里有我 */
    @Test
    public void readPostCommentsAndLikes() throws java.io.IOException {
        DynamicDetailActivity a = openPost(loginToMain(), "1201");
        assertTrue(text(a, R.id.dynamic_detail_head_content).startsWith("九成新儿童自行车"));
        assertEquals("王强", text(a, R.id.dynamic_detail_head_name));
        assertTrue(index(rows(a), "请问还在吗？") >= 0);
        DetailReloadBean reply = rows(a).get(index(rows(a), "还在的，可以来看"));
        // Item type 2 marks a reply. The waits below show type 1 for top-level comments and type 3
        // for entries in the like list.
        assertEquals(2, reply.getItemType());

        // Tapping the second thumbnail must start a viewer intent carrying both photo URLs. The
        // second URL is then fetched over HTTP to show that the backend serves it.
        click(row((RecyclerView) a.findViewById(R.id.dynamic_detail_head_rv), 1));
        List<String> photos = shadowOf(a).getNextStartedActivity().getStringArrayListExtra("imageUrl");
        assertEquals(2, photos.size());
        assertTrue(PagesTest.get(photos.get(1), null).length() > 0);

        TextView num = a.findViewById(R.id.dynamic_detail_input_spot_fabulous_number);
        // n is the count shown before liking. A like must make it n + 1, and the like list then
        // holds n + 1 rows with the current user 张伟 first.
        int n = Integer.parseInt(num.getText().toString());
        click(a.findViewById(R.id.dynamic_detail_input_spot_fabulous_group));
        waitFor(() -> num.getText().toString().equals(n + 1 + ""));
        click(a.findViewById(R.id.dynamic_detail_fabulous_ll));
        waitFor(() -> rows(a).size() > 0 && rows(a).get(0).getItemType() == 3);
        assertEquals("张伟", rows(a).get(0).getResidentName());
        assertEquals(n + 1, rows(a).size());

        // A second tap removes the like so the count returns to n, leaving the backend as it was
        // found. Switching back to the comment tab must show type 1 rows again.
        click(a.findViewById(R.id.dynamic_detail_input_spot_fabulous_group));
        waitFor(() -> num.getText().toString().equals(n + ""));
        click(a.findViewById(R.id.dynamic_detail_comment_ll));
        waitFor(() -> rows(a).size() > 0 && rows(a).get(0).getItemType() == 1);
    }

    /** J8: 评论帖子、回复评论、投诉帖子（须写原因）、删除自己的评论 */
    @Test
    public void commentReplyComplainDelete() {
        DynamicDetailActivity a = openPost(loginToMain(), "1201");
        RecyclerView rv = a.findViewById(R.id.dynamic_detail_rv);
        String c = "还能便宜点吗 " + System.nanoTime();
        click(a.findViewById(R.id.dynamic_detail_input_et));
        send(a, c);
        waitFor(() -> index(rows(a), c) == 0);
        JsonObject saved = comment(c);
        // A top-level comment is stored with an empty toEvaluateId; a reply stores its parent's
        // evaluateId there.
        assertEquals("", saved.get("toEvaluateId").getAsString());

        String r = "八十可以吗 " + System.nanoTime();
        // Row positions run one ahead of data positions. Row 1 therefore holds the new comment at
        // data index 0, and the reply lands at index 1 right after it.
        click(row(rv, 1));
        send(a, r);
        waitFor(() -> index(rows(a), r) == 1);
        assertEquals(saved.get("evaluateId").getAsString(), comment(r).get("toEvaluateId").getAsString());

        int complaints = BACKEND.db().all("postComplaints").size();
        row(rv, 1);
        waitIdle(); // 排版触发的加载更多会重载帖子头，先等它落定
        // The comment's own menu is opened and cancelled first; the post-level menu is tested
        // next.
        click(row(rv, 1).findViewById(R.id.dynamic_detail_item_group_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_detail_dialog_cancel));
        click(a.findViewById(R.id.dynamic_detail_more));
        Dialog menu = ShadowDialog.getLatestDialog();
        // The post menu shows the author, a colon, three spaces, then the post body exactly as the
        // header shows it.
        assertEquals("王强:   " + text(a, R.id.dynamic_detail_head_content), ((TextView) menu.findViewById(R.id.dynamic_detail_dialog_content)).getText().toString());
        click(menu.findViewById(R.id.dynamic_detail_dialog_complaint));
        Dialog why = ShadowDialog.getLatestDialog();
        click(why.findViewById(R.id.neighbor_complaint_content_confirm));
        assertEquals("请描述投诉原因", ShadowToast.getTextOfLatestToast());
        ((EditText) why.findViewById(R.id.neighbor_complaint_content_et)).setText("虚假信息");
        click(why.findViewById(R.id.neighbor_complaint_content_confirm));
        waitFor(() -> !why.isShowing());
        assertEquals("已投诉！感谢您的监督", ShadowToast.getTextOfLatestToast());
        // A complaint must add exactly one row to postComplaints.
        assertEquals(complaints + 1, BACKEND.db().all("postComplaints").size());

        click(row(rv, 1).findViewById(R.id.dynamic_detail_item_group_more));
        click(menu.findViewById(R.id.dynamic_detail_dialog_delete));
        Dialog del = ShadowDialog.getLatestDialog();
        click(del.findViewById(R.id.dynamic_detail_delete_dialog_delete));
        // Deleting the comment must remove its reply from the backend too, so both lookups end up
        // null.
        waitFor(() -> index(rows(a), c) < 0);
        assertNull(comment(c));
        assertNull(comment(r));
    }

    /** J9: 评论有三条以上回复时，“查看全部”进入回复页，能回复、删除自己的回复 */
    @Test
    public void allRepliesOfAComment() {
        MainActivity main = loginToMain();
        DynamicDetailActivity first = openPost(main, "1201");
        RecyclerView rv = first.findViewById(R.id.dynamic_detail_rv);
        String c = "有配套头盔吗 " + System.nanoTime();
        click(first.findViewById(R.id.dynamic_detail_input_et));
        send(first, c);
        waitFor(() -> index(rows(first), c) == 0);
        // Four replies go to row 1, which is c at data index 0, giving c more than three replies.
        for (int k = 1; k <= 4; k++) {
            String r = "回复" + k + " " + c;
            click(row(rv, 1));
            send(first, r);
            waitFor(() -> comment(r) != null);
        }
        // Finishing and reopening makes the detail list load again from the backend, with the
        // replies folded under c.
        first.finish();
        DynamicDetailActivity a = openPost(main, "1201");
        List<DetailReloadBean> rows = rows(a);
        int i = index(rows, c);
        // With c at data index i and its replies after it, i + 3 is the third reply, which carries
        // showReply. Its "view all" link is in row i + 4 because of the one-row offset.
        assertEquals(true, rows.get(i + 3).getShowReply());
        click(row((RecyclerView) a.findViewById(R.id.dynamic_detail_rv), i + 4).findViewById(R.id.dynamic_detail_item_reply_all));
        CommentReplyActivity cr = next(a, CommentReplyActivity.class);
        RecyclerView crv = cr.findViewById(R.id.comment_reply_rv);
        CommentReplyAdapter ad = (CommentReplyAdapter) crv.getAdapter();
        waitFor(() -> ad.getData().size() == 4);
        assertEquals(c, ((TextView) cr.findViewById(R.id.comment_reply_head_content)).getText().toString());

        String r5 = "回复5 " + c;
        click(cr.findViewById(R.id.comment_reply_ll));
        send(cr, r5);
        waitFor(() -> ad.getData().size() == 5);
        // The reply page lists the newest reply first, so r5 sits at data position 0.
        assertEquals(r5, ad.getData().get(0).getContent());
        assertNotNull(comment(r5));

        // Row 1 on this page also holds data position 0, r5. Deleting it returns the list to four
        // replies and must not close the page.
        click(row(crv, 1).findViewById(R.id.comment_reply_item_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_detail_dialog_delete));
        waitFor(() -> ad.getData().size() == 4);
        assertNull(comment(r5));
        assertFalse(cr.isFinishing());
    }

    /** J7/J9 分页：评论、回复超过一页时，上拉加载下一页，不重复 */
    @Test
    public void longListsLoadNextPage() {
        MainActivity main = loginToMain();
        DynamicDetailActivity first = openPost(main, "1202");
        RecyclerView rv = first.findViewById(R.id.dynamic_detail_rv);
        String tag = "第" + System.nanoTime() + "条";
        // Adds top-level comments to post 1202 until it has at least 11; a top-level comment is
        // one with an empty evaluateIdGroup. Using the current table size in the text keeps each
        // comment unique for comment() to find.
        while (BACKEND.db().all("comments").stream().filter(c -> c.get("interId").getAsString().equals("1202")
                && c.get("evaluateIdGroup").getAsString().isEmpty()).count() < 11) {
            String c = "评论" + tag + BACKEND.db().all("comments").size();
            click(first.findViewById(R.id.dynamic_detail_input_et));
            send(first, c);
            waitFor(() -> comment(c) != null);
        }
        // All eleven replies go to row 1, the newest top-level comment, so that comment has more
        // replies than one page of the reply list shows.
        for (int k = 1; k <= 11; k++) {
            String r = "回复" + k + tag;
            click(row(rv, 1));
            send(first, r);
            waitFor(() -> comment(r) != null);
        }
        long top = BACKEND.db().all("comments").stream().filter(c -> c.get("interId").getAsString().equals("1202")
                && c.get("evaluateIdGroup").getAsString().isEmpty()).count();

        // Reopening loads the first page only. Asking for the row past the last data row comes
        // before waiting for every top-level comment to appear.
        DynamicDetailActivity a = openPost(main, "1202");
        RecyclerView list = a.findViewById(R.id.dynamic_detail_rv);
        row(list, rows(a).size());
        waitFor(() -> rows(a).stream().filter(x -> x.getItemType() == 1).count() >= top);
        waitIdle();
        // After waitIdle the count must equal top exactly, which shows the next page added no
        // duplicates.
        assertEquals(top, rows(a).stream().filter(x -> x.getItemType() == 1).count());

        // The "view all" link sits on the row of the reply 回复3 plus tag, found by its data index
        // plus the one-row offset.
        click(row(list, index(rows(a), "回复3" + tag) + 1).findViewById(R.id.dynamic_detail_item_reply_all));
        CommentReplyActivity cr = next(a, CommentReplyActivity.class);
        CommentReplyAdapter ad = (CommentReplyAdapter) ((RecyclerView) cr.findViewById(R.id.comment_reply_rv)).getAdapter();
        // The first page holds 10 replies. Loading more must add only the 11th, and the waitIdle
        // before the final assert lets any extra load show up.
        waitFor(() -> ad.getData().size() == 10);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) cr.findViewById(R.id.refreshLayout_comment_reply)).autoLoadMore();
        waitFor(() -> ad.getData().size() > 10);
        waitIdle();
        assertEquals(11, ad.getData().size());
    }
}
