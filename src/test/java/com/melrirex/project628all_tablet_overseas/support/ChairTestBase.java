package com.melrirex.project628all_tablet_overseas.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.stub.chair.ChairStandIn;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** Home after login with the chair stand-in linked as Home and AddDevice link it; its clock runs by tick(). */
public abstract class ChairTestBase extends AppTestBase {

    protected HomeActivity home;

    @After
    public void unlink() {
        // Destroys every running screen first, so none is still alive when the link is dropped on
        // the next lines.
        settle(true);
        BleManager.getInstance().disconnectAllDevice();
        // Clears the device BleHelper holds, so a later homeWithChair waits for a fresh link
        // instead of finding this one.
        BleHelper.setBleDevice(null);
    }

    protected HomeActivity homeWithChair() throws Exception {
        ChairStandIn.period = 0;
        chair = ChairStandIn.place("EC-628X-04", "00:11:22:33:44:55", "628X040000000001");
        PreferenceUtil prefs = PreferenceUtil.newInstance();
        // The same type code the chair is placed with, so the app's stored device type matches the
        // chair in range.
        prefs.setStringValue("device_type_code", "EC-628X-04");
        prefs.setStringValueAndApply("central_version", chair.version);
        // Sign-in comes after the preferences are written, so the screens it opens read them.
        home = signIn("447700900005", "secret12");
        // Connects by MAC directly, skipping the scan screen; only onConnectSuccess does anything.
        BleManager.getInstance().connect(chair.mac, new BleGattCallback() {
            public void onStartConnect() {}
            public void onConnectFail(BleDevice device, BleException e) {}
            public void onDisConnected(boolean active, BleDevice device, BluetoothGatt gatt, int status) {}

            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                // Two commands, then notifications, then DataManager gets the device with Home as
                // context.
                BleHelper helper = BleHelper.getInstance(home);
                helper.sendCommand("7BA200", "");
                helper.sendCommand("7BA600", "");
                helper.openBleNotify();
                DataManager.getInstance().setBleDevice(device, home);
            }
        });
        // Waits both for BleHelper to hold the device and for Home to show more than three tiles;
        // waitFor fails the test after about 1000 polls.
        waitFor(() -> BleHelper.getBleDevice() != null && tiles().getAdapter().getItemCount() > 3);
        // Moves the looper clock 3.1 s on, so posts Home delays by up to that much have run before
        // the test acts.
        later(3100);
        return home;
    }

    protected RecyclerView tiles() {
        return home.findViewById(R.id.recycler);
    }

    /** Taps a Home tile (from the end when negative) and lets its 500 ms delay pass. */
    protected void tapTile(int position) throws Exception {
        RecyclerView tiles = tiles();
        // Counts from the end when negative: with 8 tiles, -1 becomes 7.
        if (position < 0) position += tiles.getAdapter().getItemCount();
        resetTapDebounce();
        tiles.scrollToPosition(position);
        tiles.measure(0, 0);
        // The holder for a position exists only after a layout pass; without measure and layout
        // the lookup below returns null.
        tiles.layout(0, 0, 1280, 600);
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
        // 600 ms covers the tile's 500 ms delay with room to spare.
        later(600);
    }

    protected void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            chair.tick();
            // later(0) runs what is due now, so the app handles each second's data before the
            // chair ticks again.
            later(0);
        }
    }

    /** Starts the screen of this class once the app asks for it, covering the others. */
    protected static <T extends Activity> T opened(Class<T> type) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains the application's queue of started intents, dropping ones for other classes,
            // and stops at the first match.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        // Covered screens are paused and stopped before the new one is started over them.
        settle(false);
        return type.cast(start(found[0]));
    }

    /** Robolectric leaves covered screens running: stops them, destroys finished ones (all at the end). */
    private static void settle(boolean end) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // An activity paused and stopped in the RESUMED pass is not stopped again; STOPPED ones
        // are only destroyed, when at the end or finishing.
        for (Stage stage : new Stage[]{Stage.RESUMED, Stage.PAUSED, Stage.STOPPED}) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (stage == Stage.RESUMED) in.callActivityOnPause(activity);
                if (stage != Stage.STOPPED) in.callActivityOnStop(activity);
                if (end || activity.isFinishing()) in.callActivityOnDestroy(activity);
            }
        }
    }
}
