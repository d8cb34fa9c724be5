/*
 * Robolectric tests that drive the main screen after a login and check rules that depend on the
 * resident's state: no bound house, a server session that is no longer known, a project without
 * online payment, and a face upload without a photo. Each test builds MainActivity, either from
 * the intent the login screen started or through loginToMain, and lets pending work finish with
 * waitIdle. It then clicks views and asserts on texts, toasts, started activities and the
 * backend's tables. Two tests change shared state before the screen loads or refreshes: the
 * backend's session map and the stored "roomId" preference.
 */
package com.fentato.zexinlejia.home1;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.AddVisitorQrCodeActivity;
import com.fentato.zexinlejia.home.FaceAttestationActivity;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.home.MindAccessControlActivity;
import com.fentato.zexinlejia.my.BinDingHouseActivity;
import com.fentato.zexinlejia.server.DialogCloseAppActivity;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest extends Home1Test {

    /** A resident without a house: the header says so, the mall is hidden, entries lead to binding, no stewards. */
    @Test
    public void withoutHouseEntriesLeadToBinding() {
        // The login screen for this phone number starts the next screen, and MainActivity is built
        // from that exact intent so it gets whatever extras the login put there.
        Intent start = shadowOf(login("13911110000")).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        waitIdle();
        View home = home(main);
        assertEquals("未绑定房产", text(home, R.id.home_city_project));
        assertEquals(View.GONE, find(home, R.id.home_mall).getVisibility());
        // Both the first grid tile and the notice bar are expected to start BinDingHouseActivity
        // instead of their own screens.
        click(row(find(home, R.id.home_icon_rv), 0));
        started(BinDingHouseActivity.class);
        click(home.findViewById(R.id.home_notify));
        started(BinDingHouseActivity.class);

        // Child 3 of the bottom navigation is the tab whose fragment is tagged "houseKeeper"; with
        // no house its list holds one row, and that row contains the empty_group view rather than
        // a steward.
        click(((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(3));
        waitIdle();
        RecyclerView stewards = find(fragment(main, "houseKeeper"), R.id.housekeeper_list_rv);
        assertEquals(1, stewards.getAdapter().getItemCount());
        assertNotNull(row(stewards, 0).findViewById(R.id.empty_group));
    }

    /** An expired login ("999") on a refresh asks to log in again and clears the stored login. */
    @Test
    @SuppressWarnings("unchecked")
    public void expiredLoginLeadsBackToLogin() throws Exception {
        MainActivity main = loginToMain();
        // Reads the backend Db's private "sessions" map by reflection and empties it, so the token
        // the app still holds no longer matches any session on the next request.
        java.lang.reflect.Field f = backend.Db.class.getDeclaredField("sessions");
        f.setAccessible(true);
        ((Map<String, String>) f.get(BACKEND.db())).clear();
        ((SmartRefreshLayout) home(main).findViewById(R.id.refreshLayout_home)).autoRefresh();
        waitIdle();
        DialogCloseAppActivity ask = open(DialogCloseAppActivity.class, started(DialogCloseAppActivity.class));
        click(ask.findViewById(R.id.dialog_close_app_define));
        started(LoginActivity.class);
        // After confirming the dialog, the stored "id" preference must be empty, not just the
        // screen changed.
        assertTrue(SPrefUtils.get(main, "id").isEmpty());
    }

    /** A project without online payment refuses the pay shortcut; its visitor code is made locally, without a server record. */
    @Test
    public void projectRulesForPayAndLocalPass() {
        Intent start = shadowOf(login(PHONE)).getNextStartedActivity();
        // "roomId" is stored after login but before MainActivity is built, so the home page loads
        // for room 211101, whose project is 翠湖苑.
        SPrefUtils.put(RuntimeEnvironment.getApplication(), "roomId", "211101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        waitIdle();
        assertEquals("翠湖苑", text(home(main), R.id.home_city_project));
        click(row(find(home(main), R.id.home_icon_rv), 4));
        assertEquals("该项目暂不支持在线缴费", ShadowToast.getTextOfLatestToast());
        // No activity may be queued after the refused tap; the toast is the only effect.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Counting "visitors" rows before and after shows whether issuing the pass wrote a server
        // record; here the count must stay the same.
        int passes = BACKEND.db().all("visitors").size();
        ServiceJobsTest.tapService(main, "ffangke");
        waitIdle();
        AddVisitorQrCodeActivity pass = open(AddVisitorQrCodeActivity.class, started(AddVisitorQrCodeActivity.class));
        assertTrue(text(pass, R.id.add_visitor_qr_code_tv).endsWith("间可用\n房间号:A座1单元101室"));
        assertEquals(View.VISIBLE, pass.findViewById(R.id.add_visitor_qr_code_limit_tv).getVisibility());
        assertEquals(passes, BACKEND.db().all("visitors").size());
    }

    /** Submitting a face without a photo only asks for one. */
    @Test
    public void faceSubmitNeedsPhoto() {
        MainActivity main = loginToMain();
        ServiceJobsTest.tapService(main, "fmenjin");
        MindAccessControlActivity mind = open(MindAccessControlActivity.class, started(MindAccessControlActivity.class));
        // Row 1 of the household list is the member who has no face on record, so the tap opens
        // FaceAttestationActivity.
        click(row(mind.findViewById(R.id.mind_rv), 1));
        FaceAttestationActivity face = open(FaceAttestationActivity.class, started(FaceAttestationActivity.class));
        click(face.findViewById(R.id.face_submit));
        assertEquals("请上传人脸面部照片", ShadowToast.getTextOfLatestToast());
        // waitIdle runs any queued work first, so isFinishing being false shows the submit did not
        // go on to close the screen.
        waitIdle();
        assertFalse(face.isFinishing());
    }
}
