/*
 * Drives QRCodeScanActivity under Robolectric with native graphics, so that bitmaps hold real
 * pixels. A click on the album button must request a permission with code 100. A denial must start
 * nothing, and a grant must open the picker with request code 188. The test then draws a QR code
 * with ZXing, saves it as a PNG in the cache directory and returns it as the picker's result. It
 * expects the activity to finish with RESULT_OK and the encoded text in the "CaptureIsbn" extra.
 */
package cn.bingoogolapple.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.melrirex.project628all_tablet_overseas.support.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import cn.bingoogolapple.qrcode.zxing.R;

/** The album button's permission dispatch (PermissionGen), then a QR picture from the album decoded and returned. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScanActivityTest extends AppTestBase {

    @Test
    public void albumNeedsPermissionAndItsQrCodeIsReturned() throws Exception {
        QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
        click(scan, R.id.tv_album);
        ShadowActivity.PermissionsRequest asked = shadowOf(scan).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        // Empties the queue of started activities, so that the check after the denial sees only
        // what the denial itself started.
        shadowOf(scan).clearNextStartedActivities();
        int[] denied = {PackageManager.PERMISSION_DENIED};
        scan.onRequestPermissionsResult(100, asked.requestedPermissions, denied);
        assertNull(shadowOf(scan).getNextStartedActivity());
        scan.onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult gallery = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(188, gallery.requestCode);

        BitMatrix matrix = new QRCodeWriter().encode("628X000000000001", BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int i = 0; i < pixels.length; i++) {
            // BitMatrix.get takes (x, y), and i walks the image row by row, so i % 300 is the
            // column and i / 300 the row; i = 301 reads x 1, y 1.
            pixels[i] = matrix.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
        File file = new File(scan.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result is built with PictureSelector's own helper, around a LocalMedia that
        // points at the saved PNG.
        LocalMedia picked = new LocalMedia();
        picked.setPath(file.getPath());
        shadowOf(scan).receiveResult(gallery.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        // Decoding finishes after the result has been delivered, so the test polls until the
        // activity has called finish before reading its result.
        waitFor(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("628X000000000001", shadowOf(scan).getResultIntent().getStringExtra("CaptureIsbn"));
    }
}
