/*
 * Drives the chair list reached from settings: opening it, adding a chair by QR code, connecting
 * to it, renaming it and deleting it. The helper open grants permissions, goes from the given home
 * screen through settings to AddDeviceActivity, and waits until the grid shows its first tile. The
 * tiles helper lays the grid out so that view holders exist, tile reaches into one of them, and
 * scan taps the add tile, which is always the last position. Each test then checks the account's
 * device list on the server through devices(token), and waits with waitFor on work that finishes
 * asynchronously.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.SettingTestBase;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.stub.chair.ChairStandIn;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import cn.bingoogolapple.qrcode.QRCodeScanActivity;

/** The account's chairs, added by the QR code on the chair, connected over BLE, renamed, deleted. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceActivityTest extends SettingTestBase {

    /**
     * Runs the grant before the screen opens. next(setting) returns the activity that the settings
     * click started, and the wait returns only once the grid's adapter reports at least one tile.
     */
    private static AddDeviceActivity open(HomeActivity home) throws Exception {
        grantAll();
        Activity setting = settings(home);
        click(setting, R.id.item_device);
        AddDeviceActivity add = (AddDeviceActivity) next(setting);
        waitFor(() -> tiles(add).getAdapter().getItemCount() > 0);
        return add;
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec of size 0, and layout then gives the grid a fixed
     * 1200 x 800 box. Without a layout pass the RecyclerView binds no view holders, so
     * findViewHolderForAdapterPosition would return null. The layout runs on every call so that
     * tiles added since the last call are bound too.
     */
    private static RecyclerView tiles(Activity add) {
        RecyclerView grid = add.findViewById(R.id.recycle_view_add_device);
        grid.measure(0, 0);
        grid.layout(0, 0, 1200, 800);
        return grid;
    }

    /**
     * Throws a NullPointerException if the position has no bound holder after layout, for example
     * a position past the end of the adapter.
     */
    private static View tile(Activity add, int position, int id) {
        return tiles(add).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Taps the add tile and returns the scanner's intent. */
    private static Intent scan(Activity add) {
        // The add tile sits at the last adapter position: with no chairs the count is 1 and it is
        // tapped at position 0. The activity was started for a result, so its intent is read from
        // the shadow's queue of activities started for a result.
        tap(tile(add, tiles(add).getAdapter().getItemCount() - 1, R.id.constraint_layout_device_add));
        return shadowOf(add).getNextStartedActivityForResult().intent;
    }

    @Test
    public void addByQrCodeThenConnect() throws Exception {
        chair = ChairStandIn.place("Chair-OGJ", MAC, SN);
        AddDeviceActivity add = open(signIn("13800000011", "secret12"));
        Intent scanIntent = scan(add);
        // Robolectric only records the intent for a started activity, so the scanner is built from
        // that captured intent.
        QRCodeScanActivity scan = (QRCodeScanActivity) start(scanIntent);
        click(scan, R.id.tv_album);
        Intent gallery = shadowOf(scan).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        // The QR code holds a URL that carries the serial in its sn query parameter, and the
        // scanner decodes it from the picked file.
        media.setPath(qrPicture("https://www.example.com/d?sn=" + SN));
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Hands the scanner a gallery result wrapping the single picked picture, in the form
        // PictureSelector builds.
        shadowOf(scan).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        waitFor(scan::isFinishing);
        // Forwards the scanner's result code and intent to the add screen under the original scan
        // intent, so the screen sees the request it made.
        shadowOf(add).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // Two tiles means the new chair plus the add tile.
        waitFor(() -> tiles(add).getAdapter().getItemCount() == 2);
        String token = AppUtil.getToken();
        assertEquals(SN, devices(token).get(0).getAsJsonObject().get("sn").getAsString());

        tap(tile(add, 0, R.id.constraint_layout_device_item));
        // The picker: title, the list of chairs found, then cancel, refresh and confirm.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The dialog content's first child is the picker. Its child 1 wraps the list, and its
        // child 2 holds the buttons, in which index 2 is confirm. These indices depend on that
        // layout order.
        ListView list = (ListView) ((ViewGroup) picker.getChildAt(1)).getChildAt(0);
        // Gets row 0 from the adapter rather than from the list's laid-out children and taps its
        // show_every_device view to pick the first chair found.
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.show_every_device));
        tap(((ViewGroup) picker.getChildAt(2)).getChildAt(2));
        // Binding finishes asynchronously, so the test polls the server until the device's status
        // reads "1" and only then checks the stored address.
        waitFor(() -> "1".equals(devices(token).get(0).getAsJsonObject().get("status").getAsString()));
        assertEquals(MAC, devices(token).get(0).getAsJsonObject().get("android_uuid").getAsString());
        assertEquals(add.getString(R.string.device_success), ShadowToast.getTextOfLatestToast());
        // Advances the main looper by three seconds so that the delayed move to HomeActivity is
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boundChairIsFoundByItsAddress() throws Exception {
        HomeActivity home = signInWithChair("13800000012", MAC);
        // Home's own scan for the bound address starts once the device list is back; it ends unanswered.
        waitFor(() -> ReflectionHelpers.getField(BleManager.getInstance(), "scanCallback") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        chair = ChairStandIn.place("Chair-OGJ", MAC, SN);
        AddDeviceActivity add = open(home);
        // Tile 0 is the bound chair. Unlike the QR test, no picker is answered here before the
        // success toast.
        tap(tile(add, 0, R.id.constraint_layout_device_item));
        waitFor(() -> add.getString(R.string.device_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BleHelper.isBleConnect());
    }

    @Test
    public void renameThenDelete() throws Exception {
        // The account starts with one chair already bound.
        AddDeviceActivity add = open(signInWithChair("13800000013", null));
        String token = AppUtil.getToken();
        tap(tile(add, 0, R.id.iv_device_edit_name));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.tv_dialog_edit)).setText("Living room");
        tap(edit.findViewById(R.id.tv_edit_sure));
        waitFor(() -> "Living room".equals(devices(token).get(0).getAsJsonObject().get("name").getAsString()));

        // The long click comes before the delete icon is tapped.
        tile(add, 0, R.id.constraint_layout_device_item).performLongClick();
        tap(tile(add, 0, R.id.iv_device_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure));
        // The count drops back to 1, the add tile alone, and the server list is then empty.
        waitFor(() -> tiles(add).getAdapter().getItemCount() == 1);
        assertEquals(0, devices(token).size());
    }

    @Test
    public void qrCodeOfUnknownModelIsRefused() throws Exception {
        AddDeviceActivity add = open(signIn("13800000014", "secret12"));
        // Both serials are refused the same way. The toast record is reset each round, so the wait
        // matches this round's toast and not the previous one.
        for (String sn : new String[]{"8602C0000000001", "ZZZZ000000000001"}) {
            ShadowToast.reset();
            // Skips the scanner: the scanned text is delivered directly under the CaptureIsbn
            // extra, as a successful result to the intent that scan(add) started.
            shadowOf(add).receiveResult(scan(add), Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", "https://www.example.com/d?sn=" + sn));
            waitFor(() -> add.getString(R.string.invalid_qr_code).equals(ShadowToast.getTextOfLatestToast()));
        }
        // Neither refused code left a device on the account.
        assertEquals(0, devices(AppUtil.getToken()).size());
    }

    /** A picture of a QR code holding text, as the gallery would hand it over. */
    private static String qrPicture(String text) throws Exception {
        // Encodes the text into a 300 x 300 bit matrix and copies it pixel by pixel, with set bits
        // black and clear bits white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        // Writes a PNG to a temporary file. PNG is lossless, so the quality value of 100 has no
        // effect. The returned path becomes the picked media's path.
        File f = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }
}
