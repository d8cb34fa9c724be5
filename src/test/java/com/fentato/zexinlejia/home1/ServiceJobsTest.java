/*
 * Robolectric tests for service jobs reached from the main screen: the steward list, emergency
 * dialing, visitor passes, face upload and the house list. tapService is the shared entry point,
 * and HomeRulesTest also calls it. It switches to the services tab and clicks the tile whose menu
 * element number matches, searching the upper grid before the lower one. Tests compare backend
 * table sizes before and after an action to see whether the server recorded it.
 * memberUploadsFacePhoto clears the fields the upload set on a backend record in a finally block.
 */
package com.fentato.zexinlejia.home1;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.AddVisitorQrCodeActivity;
import com.fentato.zexinlejia.home.EmergencyHelpActivity;
import com.fentato.zexinlejia.home.FaceAttestationActivity;
import com.fentato.zexinlejia.home.MindAccessControlActivity;
import com.fentato.zexinlejia.home.MyHourseActivity;
import com.fentato.zexinlejia.my.MemberManageActivity;
import com.fentato.zexinlejia.my.SelecterHouseBinDingActivity;
import com.fentato.zexinlejia.server.CallPhoneHousekeeperActivity;
import com.fentato.zexinlejia.server.adapter.ServerTypeAdapter2;
import com.fentato.zexinlejia.server.adapter.ServerTypeAdapter3;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest extends Home1Test {

    /** Opens the services tab and taps the menu tile with this element number. */
    static void tapService(MainActivity main, String no) {
        // Child 1 of the bottom navigation is the services tab; its fragment is tagged "server".
        click(((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(1));
        waitIdle();
        View server = fragment(main, "server");
        RecyclerView upper = find(server, R.id.server_type_activity2), lower = server.findViewById(R.id.server_type_activity3);
        // The upper grid is searched first, so if both grids hold the same element number the
        // upper tile wins. The casts require the two adapters to be ServerTypeAdapter2 and
        // ServerTypeAdapter3.
        for (int i = 0; i < upper.getAdapter().getItemCount(); i++)
            if (((ServerTypeAdapter2) upper.getAdapter()).get(i).getMenuElementNo().equals(no)) {
                click(row(upper, i));
                return;
            }
        for (int i = 0; i < lower.getAdapter().getItemCount(); i++)
            if (((ServerTypeAdapter3) lower.getAdapter()).get(i).getMenuElementNo().equals(no)) {
                click(row(lower, i));
                return;
            }
        // Reached only when neither grid has the number; for example, tapService(main, "ffangke")
        // with no such tile fails with "no tile ffangke".
        throw new AssertionError("no tile " + no);
    }

    /** J13: the housekeeper tab lists the stewards of the house's building; a row opens the call screen. */
    @Test
    public void housekeeperTabListsStewards() {
        MainActivity main = loginToMain();
        click(((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(3));
        waitIdle();
        RecyclerView list = find(fragment(main, "houseKeeper"), R.id.housekeeper_list_rv);
        // The house's building has exactly one steward, so the list has a single row.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("陈管家", text(row, R.id.contact_steward_name));
        click(row);
        // Tapping the steward row must start CallPhoneHousekeeperActivity with the steward's
        // number in the "phone" extra.
        assertEquals("13700000001", started(CallPhoneHousekeeperActivity.class).getStringExtra("phone"));
    }

    /** J14: emergency help shows the office and steward numbers and dials the chosen one. */
    @Test
    public void emergencyHelpDialsOffice() {
        MainActivity main = loginToMain();
        // Home grid tile 3 opens the emergency help screen.
        click(row(find(home(main), R.id.home_icon_rv), 3));
        EmergencyHelpActivity help = open(EmergencyHelpActivity.class, started(EmergencyHelpActivity.class));
        assertEquals("物业电话   0571-86001234", text(help, R.id.property_phone));
        assertEquals("楼栋管家   13700000001", text(help, R.id.building_phone));
        // READ_PHONE_STATE is granted before the tap; the test then expects an ACTION_DIAL intent
        // whose data is a tel: URI holding the office number shown after the label.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        click(help.findViewById(R.id.property_phone));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-86001234", dial.getDataString());
    }

    /** J15: the visitor tile issues a pass from the server, shows its times, and saves the code picture. */
    @Test
    public void visitorPassIsIssuedAndSaved() {
        MainActivity main = loginToMain();
        int passes = BACKEND.db().all("visitors").size();
        tapService(main, "ffangke");
        waitIdle();
        AddVisitorQrCodeActivity pass = open(AddVisitorQrCodeActivity.class, started(AddVisitorQrCodeActivity.class));
        // The pass must add exactly one "visitors" row, unlike the project in HomeRulesTest whose
        // pass is made locally.
        assertEquals(passes + 1, BACKEND.db().all("visitors").size());
        // The description must show two HH:MM times and end with a usage count of 2, so the times
        // can vary between runs while the format stays fixed.
        assertTrue(text(pass, R.id.add_visitor_qr_code_tv).matches("说明：此通行码在\\d\\d:\\d\\d至\\d\\d:\\d\\d间可用2次"));
        click(pass.findViewById(R.id.add_visitor_qr_code_preserve));
        // Saving ends by finishing the activity, so the success toast is read only once
        // isFinishing turns true.
        waitFor(pass::isFinishing);
        assertEquals("保存二维码成功", ShadowToast.getTextOfLatestToast());
    }

    /** J17: face access lists the household; a member without a face uploads one. */
    @Test
    public void memberUploadsFacePhoto() {
        MainActivity main = loginToMain();
        tapService(main, "fmenjin");
        MindAccessControlActivity mind = open(MindAccessControlActivity.class, started(MindAccessControlActivity.class));
        RecyclerView list = mind.findViewById(R.id.mind_rv);
        // The household has three members; row 1 is the one without a face.
        assertEquals(3, list.getAdapter().getItemCount());
        click(row(list, 1));
        FaceAttestationActivity face = open(FaceAttestationActivity.class, started(FaceAttestationActivity.class));
        assertEquals("提交", text(face, R.id.face_submit));

        // Storage permissions are granted before the upload tap so the chooser popup opens; its
        // album entry starts a picker for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(face.findViewById(R.id.face_up_face));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(pop.getContentView().findViewById(R.id.tv_album));
        Intent pick = shadowOf(face).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The content URI is registered with three bytes so the activity can open it, and the
        // picker intent is answered with RESULT_OK and one LocalMedia pointing at that URI, with
        // no real gallery involved.
        shadowOf(face.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        LocalMedia media = new LocalMedia();
        media.setPath(photo.toString());
        shadowOf(face).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(media))));

        // Backend house record "302" is looked up before the submit; its "file_path" is checked
        // after the upload and cleaned up in finally.
        JsonObject member = BACKEND.db().all("houses").stream().filter(h -> h.get("id").getAsString().equals("302")).findFirst().get();
        try {
            click(face.findViewById(R.id.face_submit));
            waitFor(face::isFinishing);
            assertEquals("人脸上传成功", ShadowToast.getTextOfLatestToast());
            assertFalse(member.get("file_path").getAsString().isEmpty());
            waitIdle();
            // The list is laid out again so row 1 is rebound and shows the certified status.
            layout(list);
            assertEquals("已认证", text(row(list, 1), R.id.mind_certified));
        } finally {
            // Runs even when an assertion above fails, removing the two fields the upload may have
            // set on this record.
            member.remove("file_path");
            member.remove("faceId");
        }
    }

    /** J18: my houses lists every house; an owned one opens member management, a family one is refused. */
    @Test
    public void myHousesRouteByRole() {
        MainActivity main = loginToMain();
        tapService(main, "ffangchan");
        MyHourseActivity houses = open(MyHourseActivity.class, started(MyHourseActivity.class));
        RecyclerView list = houses.findViewById(R.id.my_house_home_rv);
        // Three houses are listed; row 0, 翠湖苑, is owned, so it opens member management with roomid
        // 211101.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("翠湖苑", text(row(list, 0), R.id.my_house_two_name));
        click(row(list, 0));
        assertEquals("211101", started(MemberManageActivity.class).getStringExtra("roomid"));
        // Row 1 is a family house, so the tap only toasts a refusal.
        click(row(list, 1));
        assertEquals("非业主无法访问房产!", ShadowToast.getTextOfLatestToast());
        click(houses.findViewById(R.id.my_house_home_add_family_house));
        started(SelecterHouseBinDingActivity.class);
    }
}
