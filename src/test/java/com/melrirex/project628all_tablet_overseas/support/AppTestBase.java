package com.melrirex.project628all_tablet_overseas.support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import android.widget.CheckBox;
import android.widget.EditText;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.database.DaoManager;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.stub.chair.ChairStandIn;
import com.melrirex.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Runs the app as the program joins it: the server stand-in on this machine, the app pointed at it, a tablet screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class AppTestBase {

    protected String serverUrl;
    /** The chair stand-in a test placed in range; it leaves after the test. */
    protected ChairStandIn chair;
    /** Activities started by a test; ended after it, as when the process ends, so none keeps listening in the next test. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        serverUrl = StubServer.start(0);
        System.setProperty("server.url", serverUrl);
        RetrofitManager.getInstance(RuntimeEnvironment.getApplication()).initServiceUrl();
        BluetoothAdapter.getDefaultAdapter().enable();
        resetTapDebounce();
        freshApp();
    }

    /**
     * Each test starts the app afresh: the singletons an earlier test left (preferences, database, session, chair link,
     * event bus, the data-collection client of an earlier test's server) go.
     */
    private static void freshApp() throws Exception {
        for (Class<?> c : new Class<?>[]{PreferenceUtil.class, DaoManager.class, DataManager.class, BleHelper.class,
                MassageArmchair.class, EventBus.class, com.melrirex.project.uikit.network.RetrofitManager.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) f.set(null, null);
            }
        }
        // A scan an earlier test left running lost its timeout with the looper's queue.
        org.robolectric.util.ReflectionHelpers.setField(com.clj.fastble.BleManager.getInstance(), "scanCallback", null);
        BleHelper.setBleDevice(null);
        BleHelper.setCacheProgram(null);
        BleHelper.setIntelligentName("");
        BleHelper.setIntelligentCommand("");
        com.baidu.aip.face.CameraImageSource.person = "";
    }

    /** AppUtil.isNormalClick drops a tap within a second of the last one; it is static, so it also outlives a test. */
    protected static void resetTapDebounce() {
        org.robolectric.util.ReflectionHelpers.setStaticField(AppUtil.class, "lastClickTime", 0L);
    }

    @After
    public void stopServer() {
        if (chair != null) {
            chair.remove(); // and the app takes the link down as on a real disconnect
            later(0);
        }
        AppManager.getInstance().finishAllActivity();
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) controller.close();
        }
        started.clear();
        StubServer.stop();
    }

    /** Calls the server stand-in directly (setting up accounts the way another device would). */
    protected String http(String method, String path, String json) throws Exception {
        return http(method, path, json, null);
    }

    /** The same, as the user the token belongs to. */
    protected String http(String method, String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("token", token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }

    /** Registers an account (a phone number, or a mail address) on the server stand-in. */
    protected void register(String mobile, String password) throws Exception {
        boolean mail = mobile.contains("@");
        http("GET", "api/service628/v2/code?mobile=" + mobile + "&type=2&codeType=" + (mail ? 2 : 1) + "&areaCode=0044&templateCode=t", null);
        http("POST", "api/service628/v2/register", "{\"registerType\":\"" + (mail ? "email\",\"email" : "mobile\",\"mobile")
                + "\":\"" + mobile + "\",\"" + (mail ? "mailCode" : "smsCode") + "\":\"" + StubServer.lastCode(mobile)
                + "\",\"password\":\"" + password + "\",\"confirmPwd\":\"" + password + "\",\"nickname\":\"Tester\"}");
    }

    /** The login screen as the first screen leaves it, with the country chosen there. */
    protected static LoginRegisterActivity loginScreen() throws Exception {
        PreferenceUtil prefs = PreferenceUtil.newInstance();
        prefs.setStringValue("country_areaCode", "0044");
        prefs.setIntValue("language_mode", 2);
        prefs.apply();
        return (LoginRegisterActivity) start(new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class));
    }

    /** Registers an account and logs in through the login screen; returns the home screen it opens. */
    protected HomeActivity signIn(String mobile, String password) throws Exception {
        register(mobile, password);
        LoginRegisterActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_login_agreement)).setChecked(true);
        click(login, R.id.tv_login_next_step);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return (HomeActivity) next(login);
    }

    /** Lets the main looper and the app's background calls run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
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
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The controller that started this activity, to take it through more of its lifecycle. */
    protected static ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) return controller;
        }
        throw new AssertionError("not started here: " + activity);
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
        tap(view);
    }

    protected static void tap(View view) {
        resetTapDebounce(); // a person's taps are more than a second apart
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run on by ms (its timers and delayed posts). */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
