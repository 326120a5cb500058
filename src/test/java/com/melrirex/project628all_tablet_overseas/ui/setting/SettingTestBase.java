package com.melrirex.project628all_tablet_overseas.ui.setting;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity;

import org.robolectric.RuntimeEnvironment;

/** Settings screens: the way there from Home, a chair bound to the account, the permissions a user grants. */
public abstract class SettingTestBase extends AppTestBase {

    protected static final String MAC = "00:11:22:33:44:55", SN = "628XOGJ000000001";

    protected static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** Home -> user centre (bottom bar) -> settings. */
    protected static SettingActivity settings(HomeActivity home) throws Exception {
        click(home, R.id.ll_user);
        Activity user = next(home);
        click(user, R.id.activity_user_itme_left);
        return (SettingActivity) next(user);
    }

    /**
     * Registers mobile with chair SN bound to it, and with the address a connection leaves when mac
     * is given, then signs in; Home then connects the chair if it is in range.
     */
    protected HomeActivity signInWithChair(String mobile, String mac) throws Exception {
        register(mobile, "secret12");
        String token = JsonParser.parseString(http("POST", "api/service628/v2/login", "{\"userName\":\"" + mobile
                + "\",\"password\":\"secret12\",\"loginType\":1}")).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        String path = "api/service628/v2/userDevice";
        http("POST", path, "{\"name\":\"EC-628X-OGJ\",\"sn\":\"" + SN + "\",\"typeCode\":\"EC-628X-OGJ\"}", token);
        int id = devices(token).get(0).getAsJsonObject().get("id").getAsInt();
        if (mac != null) {
            http("PUT", path + "/" + id, "{\"androidUuid\":\"" + mac + "\"}", token);
            http("PUT", path + "/status/" + id, null, token);
        }
        HomeActivity home = signIn(mobile, "secret12");
        if (mac != null && chair != null) waitFor(() -> BleHelper.isBleConnect() && DataManager.getInstance().isGetSerialNumber());
        return home;
    }

    /** The account's chairs on the server. */
    protected JsonArray devices(String token) {
        try {
            return JsonParser.parseString(http("GET", "api/service628/v2/userDevice", null, token)).getAsJsonObject().getAsJsonArray("data");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
