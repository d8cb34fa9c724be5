/*
 * Checks the 我的 tab header and the personal-data screens against the test backend, reading the
 * current user's record through me() before and after each action. Most tests reach the
 * personal-data screen through openProfile; newResidentIsNotRealNamed instead builds MainActivity
 * from a fresh login to see a resident with no ID card. Backend changes land asynchronously, so
 * results are polled with waitFor, while the input-rule tests read the toast and then confirm that
 * nothing changed on the backend.
 */
package com.fentato.zexinlejia.my;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.FaceAttestationActivity;
import com.fentato.zexinlejia.server.CallPhoneHousekeeperActivity;
import com.fentato.zexinlejia.utils.SPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest extends MyBase {

    /** J1: the tab shows the name, the starred phone and the estate's phone from the backend. */
    @Test
    public void meTabShowsProfileAndEstatePhone() {
        MainActivity main = openMe();
        TextView name = meView(main, R.id.my_name), phone = meView(main, R.id.my_phone), butler = meView(main, R.id.my_butler_tv);
        // The estate phone comes from a separate backend call, so the label is awaited by its
        // prefix before any field is read.
        waitFor(() -> butler.getText().toString().startsWith("物业电话"));
        assertEquals(str(me(), "name"), name.getText().toString());
        // The phone is shown with its middle four digits masked.
        assertEquals("138****0000", phone.getText().toString());
        assertEquals("物业电话   0571-86001234", butler.getText().toString());
        // Each pair holds a badge view id and the drawable it must be loaded from; the resident
        // used here is expected to have all five certifications.
        int[][] badges = {{R.id.identity_certified, R.drawable.identity_certified}, {R.id.house_certified, R.drawable.house_certified},
                {R.id.car_certified, R.drawable.car_certified}, {R.id.garage_certified, R.drawable.garage_certified},
                {R.id.face_certified, R.drawable.face_certified}};
        for (int[] b : badges) {
            // Robolectric records which resource a drawable was created from, so the certified
            // artwork is checked without comparing bitmaps.
            assertEquals(b[1], shadowOf(((ImageView) meView(main, b[0])).getDrawable()).getCreatedFromResId());
        }
    }

    /** J2: the 物业电话 row opens the call sheet with the estate's number, which dials it. */
    @Test
    public void butlerRowDialsEstatePhone() {
        MainActivity main = openMe();
        // Waiting for the label ensures the estate number has loaded before the call sheet is
        // opened with it.
        waitFor(() -> ((TextView) meView(main, R.id.my_butler_tv)).getText().length() > 0);
        click(meView(main, R.id.my_butler_cl));
        CallPhoneHousekeeperActivity call = next(main, CallPhoneHousekeeperActivity.class);
        // The phone-state permission is granted before the tap that is expected to start the dial
        // intent.
        shadowOf(call.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        click(call.findViewById(R.id.call_phone_tv));
        Intent dial = shadowOf(call).getNextStartedActivity();
        // ACTION_DIAL only fills in the dialer, so no call is placed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-86001234", dial.getDataString());
    }

    /** J3: a picked album photo is uploaded as the new avatar. */
    @Test
    public void pickedPhotoBecomesAvatar() throws Exception {
        UserDataActivity data = openProfile();
        // The old avatar URL is kept so the wait below can tell when the upload has replaced it.
        String before = str(me(), "head_img_url");
        pickPhoto(data, data.findViewById(R.id.user_data_photo));
        waitFor(() -> !str(me(), "head_img_url").equals(before));
        assertTrue(str(me(), "head_img_url").endsWith(".jpg"));
        // The new URL is also cached in shared preferences under "headImgUrl".
        assertEquals(str(me(), "head_img_url"), SPrefUtils.get(data, "headImgUrl"));
        assertEquals("修改成功", toast());
    }

    /** J4: a new job is saved on the backend and shown on the profile. */
    @Test
    public void editJob() {
        UserDataActivity data = openProfile();
        click(data.findViewById(R.id.user_data_work_text_group));
        ModifyNameOrJobActivity edit = next(data, ModifyNameOrJobActivity.class);
        // Picks whichever of the two jobs differs from the current one, so the save always changes
        // the value and the test can be rerun.
        String job = str(me(), "job").equals("产品经理") ? "设计师" : "产品经理";
        ((EditText) edit.findViewById(R.id.modify_name_or_job_et)).setText(job);
        click(edit.findViewById(R.id.modify_name_or_job_save));
        waitFor(edit::isFinishing);
        assertEquals(job, str(me(), "job"));
        // The profile screen shows the new job without being reopened.
        assertEquals(job, ((TextView) data.findViewById(R.id.user_data_work)).getText().toString());
    }

    /** J4 rule: an empty name sends nothing. */
    @Test
    public void blankNameIsNotSent() {
        UserDataActivity data = openProfile();
        click(data.findViewById(R.id.user_data_name_text_group));
        ModifyNameOrJobActivity edit = next(data, ModifyNameOrJobActivity.class);
        String name = str(me(), "name");
        ((EditText) edit.findViewById(R.id.modify_name_or_job_et)).setText("  ");
        click(edit.findViewById(R.id.modify_name_or_job_save));
        // Drains queued work so a request sent by mistake would already have reached the backend.
        waitIdle();
        assertEquals(name, str(me(), "name"));
        // The edit screen stays open after the refused save.
        assertTrue(!edit.isFinishing());
    }

    /** J5: choosing 女 on the wheel updates the label and the backend. */
    @Test
    public void chooseSex() throws Exception {
        MainActivity main = openMe();
        click(meView(main, R.id.my_user_info_group));
        UserDataActivity data = next(main, UserDataActivity.class);
        click(data.findViewById(R.id.user_data_intoSex_group));
        SelecterSexActivity sex = next(data, SelecterSexActivity.class);
        // Position 1 on the sex wheel is 女.
        scroll(sex.findViewById(R.id.select_sex_rv), 1);
        click(sex.findViewById(R.id.select_sex_define));
        // The label changes at once, before the backend update that the next line waits for.
        assertEquals("女", ((TextView) data.findViewById(R.id.user_data_sex)).getText().toString());
        // The backend stores 女 as gender "2".
        waitFor(() -> str(me(), "gender").equals("2"));
    }

    /**
     * Shared path from the 我的 tab's user row to the personal-data screen.
     */
    private UserDataActivity openProfile() {
        MainActivity main = openMe();
        click(meView(main, R.id.my_user_info_group));
        return next(main, UserDataActivity.class);
    }

    /** J6: name, ID number and both ID photos are sent for the real-name check. */
    @Test
    public void realNameCheck() throws Exception {
        UserDataActivity data = openProfile();
        click(data.findViewById(R.id.user_data_realName_group));
        RealNameCheckActivity real = next(data, RealNameCheckActivity.class);
        // Captured so the new record can be found at index before once the submit appends it.
        int before = BACKEND.db().all("identities").size();
        ((EditText) real.findViewById(R.id.real_name_check_et)).setText("张伟");
        ((EditText) real.findViewById(R.id.real_name_id_et)).setText("330102199001011234");
        pickPhoto(real, real.findViewById(R.id.real_name_face));
        pickPhoto(real, real.findViewById(R.id.real_name_emblem));
        click(real.findViewById(R.id.real_name_submit));
        waitFor(real::isFinishing);
        assertEquals(before + 1, BACKEND.db().all("identities").size());
        // The new identity record holds the typed ID number as cardId.
        assertEquals("330102199001011234", str(BACKEND.db().all("identities").get(before), "cardId"));
        // The real-name label on the profile updates without the screen being reopened.
        assertEquals("已实名", ((TextView) data.findViewById(R.id.user_data_realName)).getText().toString());
    }

    /** J6: a resident who has sent no ID card is shown as 未实名. */
    @Test
    public void newResidentIsNotRealNamed() {
        // Logs in as a different resident, one who has never sent an ID card.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login("13911110001")).getNextStartedActivity()).setup().get();
        waitIdle();
        // The fifth bottom-navigation item is the 我的 tab.
        click(((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(4));
        click(meView(main, R.id.my_user_info_group));
        UserDataActivity data = next(main, UserDataActivity.class);
        assertEquals("未实名", ((TextView) data.findViewById(R.id.user_data_realName)).getText().toString());
    }

    /** J6 rules: missing name, ID number or photos (the face photo picked twice is still one) show a toast and send nothing. */
    @Test
    public void realNameChecksInput() throws Exception {
        UserDataActivity data = openProfile();
        click(data.findViewById(R.id.user_data_realName_group));
        RealNameCheckActivity real = next(data, RealNameCheckActivity.class);
        int before = BACKEND.db().all("identities").size();
        // The checks fire in order: name, then ID number, then the photos.
        click(real.findViewById(R.id.real_name_submit));
        assertEquals("请输入姓名", toast());
        ((EditText) real.findViewById(R.id.real_name_check_et)).setText("张伟");
        click(real.findViewById(R.id.real_name_submit));
        assertEquals("请输入身份证号码", toast());
        ((EditText) real.findViewById(R.id.real_name_id_et)).setText("330102199001011234");
        pickPhoto(real, real.findViewById(R.id.real_name_face));
        click(real.findViewById(R.id.real_name_submit));
        assertEquals("请上传图片", toast());
        // Picking the face photo again fills the same slot, so the emblem photo is still missing
        // and the same toast shows.
        pickPhoto(real, real.findViewById(R.id.real_name_face));
        click(real.findViewById(R.id.real_name_submit));
        assertEquals("请上传图片", toast());
        waitIdle();
        // None of the refused submits created an identity record.
        assertEquals(before, BACKEND.db().all("identities").size());
    }

    /** J7: the face row opens face verification for the owner row of the current house. */
    @Test
    public void faceRowOpensFaceVerification() {
        UserDataActivity data = openProfile();
        // Waits for the profile's backend data so the customer_id extra is known when the row is
        // tapped.
        waitIdle();
        click(data.findViewById(R.id.user_data_faceConfirm_group));
        // The intent is only read, so FaceAttestationActivity is never built.
        Intent face = shadowOf(data).getNextStartedActivity();
        assertEquals(FaceAttestationActivity.class.getName(), face.getComponent().getClassName());
        // customer_id must be filled in from the loaded profile data.
        assertNotEquals("", face.getStringExtra("customer_id"));
        assertEquals("1", face.getStringExtra("type"));
    }
}
