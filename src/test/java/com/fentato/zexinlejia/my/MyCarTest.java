/*
 * Checks the car information screen opened from the 我的 tab against the backend's parking and cars
 * tables. It covers both tabs' lists, registering a car with a plate and two photos, deleting it,
 * and the form's refusal of incomplete input. The list helper switches the ViewPager2 tab and
 * waits for that tab's fragment and rows. The mine helper counts the backend rows tied to the
 * seeded resident, so on-screen counts are compared with stored data.
 */
package com.fentato.zexinlejia.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyCarTest extends MyBase {

    /**
     * Opens the 我的 tab, taps the car-info entry and builds the screen that this tap started.
     */
    private static CarInfoActivity cars() {
        MainActivity main = openMe();
        click(meView(main, R.id.my_car_info_iv_group));
        return next(main, CarInfoActivity.class);
    }

    /** The list of a tab (0 车位, 1 车辆), once the tab is shown. */
    private static RecyclerView list(CarInfoActivity a, int tab) {
        ((ViewPager2) a.findViewById(R.id.car_info_vp)).setCurrentItem(tab, false);
        // ViewPager2 tags its fragments f plus the position, so f0 and f1 are the two tabs. The
        // fragment exists only once the pager has created it, which is why the test waits.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("f" + tab) != null);
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("f" + tab);
        RecyclerView rv = f.requireView().findViewById(R.id.car_info_rv);
        // Returns only after rows arrive, so a tab with no backend data would never get past this
        // helper.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    private static String text(RecyclerView rv, int i, int id) {
        // Uses row, which measures and lays out the list first, then reads the text of one view
        // inside that row.
        return ((TextView) row(rv, i).itemView.findViewById(id)).getText().toString();
    }

    private static int mine(String table) {
        int n = 0;
        // Counts rows whose residentId equals the resident's id, looking up me for every row.
        // Through str, a missing field reads as the empty string, so two missing fields would
        // count as a match.
        for (JsonObject o : BACKEND.db().all(table)) if (str(o, "residentId").equals(str(me(), "id"))) n++;
        return n;
    }

    /** J16: 车位 lists my parking spaces and 车辆 my cars, as the backend has them. */
    @Test
    public void parkingAndCars() {
        CarInfoActivity a = cars();
        RecyclerView parking = list(a, 0);
        assertEquals(mine("parking"), parking.getAdapter().getItemCount());
        assertEquals("B1-023", text(parking, 0, R.id.parking_info_car_position));
        assertEquals("地下车库B1", text(parking, 0, R.id.parking_info_parking_lot));
        RecyclerView cars = list(a, 1);
        assertEquals(mine("cars"), cars.getAdapter().getItemCount());
        // The first car in the whole table is expected at the top of the list.
        assertEquals(str(BACKEND.db().all("cars").get(0), "car_number"), text(cars, 0, R.id.car_info_car_position));
    }

    /** J17 + J16 delete: a plate and two licence photos register a car, which shows in 车辆 and can be deleted. */
    @Test
    public void registerAndDeleteCar() throws Exception {
        CarInfoActivity a = cars();
        RecyclerView cars = list(a, 1);
        // The count before adding is both the position where the new car must appear and the count
        // expected after the delete.
        int before = cars.getAdapter().getItemCount();
        click(a.getSupportFragmentManager().findFragmentByTag("f1").requireView().findViewById(R.id.car_info_add_car));
        CarExamineActivity add = next(a, CarExamineActivity.class);
        ((EditText) add.findViewById(R.id.car_examine_et_license_plate)).setText("浙B66666");
        // Each of the two photo slots gets its own picked image, and the form needs both.
        pickPhoto(add, add.findViewById(R.id.driviing_id_home_page));
        pickPhoto(add, add.findViewById(R.id.driving_vice_page));
        click(add.findViewById(R.id.car_examine_submit));
        waitFor(add::isFinishing);
        assertEquals("车辆登记成功", toast());
        waitFor(() -> cars.getAdapter().getItemCount() == before + 1);
        assertEquals(before + 1, mine("cars"));
        assertEquals("浙B66666", text(cars, before, R.id.car_info_car_position));

        // The new row's delete control is tapped with no confirmation step. The list must shrink
        // back and the table count must return to before.
        View delete = row(cars, before).itemView.findViewById(R.id.car_info_delete);
        click(delete);
        waitFor(() -> cars.getAdapter().getItemCount() == before);
        assertEquals("删除成功", toast());
        assertEquals(before, mine("cars"));
    }

    /** J17 rules: a plate and two photos are required (the main photo picked twice is still one); nothing is sent without them. */
    @Test
    public void registerCarChecksInput() throws Exception {
        CarInfoActivity a = cars();
        list(a, 1);
        click(a.getSupportFragmentManager().findFragmentByTag("f1").requireView().findViewById(R.id.car_info_add_car));
        CarExamineActivity add = next(a, CarExamineActivity.class);
        // The table size is taken before any submit. The final check shows that none of the three
        // refused submits stored a car.
        int count = BACKEND.db().all("cars").size();
        click(add.findViewById(R.id.car_examine_submit));
        assertEquals("请输入车牌", toast());
        ((EditText) add.findViewById(R.id.car_examine_et_license_plate)).setText("浙B77777");
        pickPhoto(add, add.findViewById(R.id.driviing_id_home_page));
        click(add.findViewById(R.id.car_examine_submit));
        assertEquals("请上传图片", toast());
        // Picking into the same slot again leaves the form with one photo, so it still reports a
        // missing picture.
        pickPhoto(add, add.findViewById(R.id.driviing_id_home_page));
        click(add.findViewById(R.id.car_examine_submit));
        assertEquals("请上传图片", toast());
        waitIdle();
        assertEquals(count, BACKEND.db().all("cars").size());
    }
}
