/*
 * Runs the manual journey under Robolectric. From the home banner it opens the manual page and
 * waits for its picture to load. It then long-presses the picture and taps 确定 in the dialog.
 * Finally it checks the 保存二维码成功 toast, that the page is finishing, and that a non-empty file is in
 * the app's external pictures directory.
 */
package com.fentato.zexinlejia.home2;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.fentato.zexinlejia.MainActivity;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.home.PhotoViewAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManualTest extends Home2Test {

    /** J6: manual flipper → downloaded manual page; long-press → 确定 saves the picture. */
    @Test
    public void readManualAndSaveIt() {
        MainActivity main = loginToMain();
        click(home(main).findViewById(R.id.home_banner_method));
        PhotoViewAppActivity page = next(main, PhotoViewAppActivity.class);
        ImageView img = page.findViewById(R.id.photo_view_app);
        // The long press is not tried until the image view holds a BitmapDrawable and has been
        // laid out with a non-zero width.
        waitFor(() -> img.getDrawable() instanceof BitmapDrawable && img.getWidth() > 0);
        assertTrue(img.performLongClick());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvQueDing));
        assertEquals("保存二维码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // The check needs at least one file in the pictures directory, and the first file listed
        // must have some bytes.
        File[] saved = page.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(saved.length > 0 && saved[0].length() > 0);
    }
}
