/*
 * Links the app to a ChairStandIn before each test, in the same steps the connect callback below
 * takes. The stored device code is set to the chair's model and the stored serial is emptied
 * first. Setup then waits until the serial the app reads matches the chair's and the link reports
 * as connected. The test sends a program command and waits for the chair to run it and for
 * MassageArmchair to show the matching countdown. It then feeds a cut-off status frame and checks
 * that the next full frame is still parsed. unlink hands the device back and restores the static
 * period.
 */
package com.melrirex.project628all_tablet_overseas.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.stub.chair.ChairStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The chair linked as HomeActivity links it, commands through BleHelper, its frames into MassageArmchair. */
public class BleLinkTest extends AppTestBase {

    private BleHelper helper;

    @Before
    public void link() {
        // period is static and shared by every test, so it is set back to 1000 in unlink.
        ChairStandIn.period = 0;
        chair = ChairStandIn.place("EC-628X-04", "00:11:22:33:44:55", "628X000000000001");
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", "EC-628X-04");
        PreferenceUtil.newInstance().setStringValueAndApply("device_serial_no", "");
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        helper = BleHelper.getInstance(screen);
        // HomeActivity.connect(String): queries, notifications, then the device to DataManager
        BleManager.getInstance().connect(chair.mac, new BleGattCallback() {
            public void onStartConnect() {
            }

            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // Any connect failure fails the test at once, with the BLE exception as its
                // message.
                fail(exception.toString());
            }

            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                helper.sendCommand("7BA200", "");
                helper.sendCommand("7BA600", "");
                helper.openBleNotify();
                DataManager.getInstance().setBleDevice(bleDevice, screen);
            }

            public void onDisConnected(boolean active, BleDevice device, BluetoothGatt gatt, int status) {
            }
        });
        waitFor(() -> chair.serial.equals(AppUtil.getSerialNo()));
        assertTrue(BleHelper.isBleConnect());
    }

    @After
    public void unlink() {
        // A null device clears both DataManager's connection flag and BleHelper's device, as
        // DaoManagerTest checks, so the next test starts unlinked.
        DataManager.getInstance().setBleDevice(null, null);
        ChairStandIn.period = 1000;
    }

    @Test
    public void programCommandRunsOnChairAndComesBackPastAMalformedFrame() {
        // A one-element array lets the lambda store the program it is given.
        ProgramListBean[] shown = {null};
        helper.setBleCurrentProgram(program -> shown[0] = program);
        helper.sendCommand("7BA003", "07"); // BaseActivity.sendDefaultCommand
        MassageArmchair armchair = MassageArmchair.getInstance();
        // Waits until the chair runs program 23 and the armchair's countdown reads 15:00.
        waitFor(() -> chair.program == 23 && armchair.getMinute() == 15 && armchair.getSecond() == 0);
        // Advances the main looper's clock by three seconds and runs the main-thread tasks due in
        // that window, before power and program are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(armchair.isPowerState());
        assertEquals("智能按摩", armchair.getProgram().getName());
        assertSame(armchair.getProgram(), shown[0]);
        // Removes the callback so that later frames no longer write into shown.
        helper.setBleCurrentProgram(null);
        // a cut-off status frame is dropped, and the next one is read
        BleManager.getInstance().send(chair, "7BB2100A");
        // With 65 seconds left and one tick, the armchair must read 1:05. That is only possible if
        // parsing went on after the malformed frame.
        chair.left = 65;
        chair.tick();
        waitFor(() -> armchair.getMinute() == 1 && armchair.getSecond() == 5);
    }
}
