package com.melrirex.project628all_tablet_overseas.support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/** Runs the app as the program joins it: the server stand-in on this machine, the app pointed at it, a tablet screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class AppTestBase {

    protected String serverUrl;

    @Before
    public void startServer() throws Exception {
        serverUrl = StubServer.start(0);
        System.setProperty("server.url", serverUrl);
        RetrofitManager.getInstance(RuntimeEnvironment.getApplication()).initServiceUrl();
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    @After
    public void stopServer() {
        AppManager.getInstance().finishAllActivity();
        StubServer.stop();
    }

    /** Lets the main looper and the app's background calls run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The activity the launcher of the manifest starts. */
    protected static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The next activity this one started, started in turn. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        return start(intent);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + activity.getResources().getResourceEntryName(id), view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
