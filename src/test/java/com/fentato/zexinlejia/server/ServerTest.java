/*
 * Static helpers shared by the server-page tests, which chain them to walk through the app's
 * screens. openServer switches to the server tab and waits for its menu, tile clicks a menu cell
 * by its element number, and row forces a RecyclerView layout so that a row's view exists. next
 * turns the oldest recorded activity start into a real, set-up activity, so it must follow the
 * click that started that activity. send fills in the comment dialog and presses its positive
 * button, using find to locate the text field.
 */
package com.fentato.zexinlejia.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.AppTest;
import com.fentato.zexinlejia.common.InputDialogUtils;
import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.server.adapter.ServerTypeAdapter2;
import com.fentato.zexinlejia.server.adapter.ServerTypeAdapter3;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 服务页测试的共用步骤：打开服务页、点菜单、进入下一页、取列表行 */
abstract class ServerTest extends AppTest {

    /** 登录后点底栏“服务”，等菜单加载 */
    static ServerFragment openServer(MainActivity main) {
        click(((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(1));
        // The click must have added the fragment under the tag "server"; the cast assumes it is a
        // ServerFragment.
        ServerFragment f = (ServerFragment) main.getSupportFragmentManager().findFragmentByTag("server");
        RecyclerView rv = f.getView().findViewById(R.id.server_type_activity3);
        // The menu loads asynchronously, and only this list's item count is awaited.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return f;
    }

    /** 点菜单中编号为 code 的格子 */
    static void tile(ServerFragment f, String code) {
        // server_type_activity2 is searched before server_type_activity3, so if a code appears in
        // both, the cell in the first list is clicked.
        for (int id : new int[]{R.id.server_type_activity2, R.id.server_type_activity3}) {
            RecyclerView rv = f.getView().findViewById(id);
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                // The element number is read through whichever of the two adapter types the list
                // holds.
                String no = rv.getAdapter() instanceof ServerTypeAdapter2 ? ((ServerTypeAdapter2) rv.getAdapter()).get(i).getMenuElementNo()
                        : ((ServerTypeAdapter3) rv.getAdapter()).get(i).getMenuElementNo();
                if (no.equals(code)) {
                    click(row(rv, i));
                    return;
                }
            }
        }
        throw new AssertionError("no tile " + code);
    }

    static View row(RecyclerView rv, int i) {
        // Without a measure and layout pass, RecyclerView binds no rows. The list is laid out 1080
        // px wide and up to 4000 px tall, so a row placed beyond that area gets no holder and the
        // assertion fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i, h);
        return h.itemView;
    }

    /** from 刚打开的页面，建好并返回 */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Robolectric hands out recorded starts oldest first and removes each one it returns; it
        // returns null when nothing was started.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // The activity is built from the recorded intent itself, so its extras reach the new
        // screen.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** 在评论输入框（InputDialogUtils）里写字并发送 */
    static void send(FragmentActivity a, String text) {
        // This assumes the comment input fragment is showing under the tag "input" and that its
        // dialog is an AlertDialog.
        InputDialogUtils in = (InputDialogUtils) a.getSupportFragmentManager().findFragmentByTag("input");
        AlertDialog d = (AlertDialog) in.getDialog();
        ((EditText) find(d.getWindow().getDecorView(), EditText.class)).setText(text);
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    static View find(View v, Class<?> cls) {
        // The search is depth-first, checks each view before its children, stops at the first
        // match and returns null when nothing matches.
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        return null;
    }
}
