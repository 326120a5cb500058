/*
 * Tests AppUtil's static helpers. login stores the session, the history of accounts and the user
 * id, finishes the calling screen and starts HomeActivity. Two logins of one user merge into a
 * single history row. The profile converters turn sex, height, weight and tolerance values into
 * display strings and back, and isNormalClick drops a second tap within a second. Only the first
 * test needs a launched activity; the others call the helpers directly on the application context
 * or without one.
 */
package com.melrirex.project628all_tablet_overseas.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.bean.UserBean;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Session keeping and history accounts at login, the profile conversions both ways, codes and click debounce. */
public class AppUtilTest extends AppTestBase {

    @Test
    public void loginKeepsSessionAndOneHistoryAccountPerUser() throws Exception {
        Activity first = launch();
        // password login: the login screen has put the typed account and password on the bean
        AppUtil.login(first, new Gson().fromJson("{user:{userId:811,mobile:'5550811',userName:'5550811',password:'pw'},token:'t1'}", User.class));
        assertEquals(811, AppUtil.getUserId());
        assertEquals("t1", AppUtil.getToken());
        // With no nickName on the bean, the stored nickname falls back to the account name,
        // 5550811.
        assertEquals("5550811", PreferenceUtil.newInstance().getStringValue("user_nickname", ""));
        assertEquals(811, DataManager.getInstance().getUId());
        assertTrue(first.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // a face login of the same user carries no account or password: the stored ones stay
        AppUtil.login(first, new Gson().fromJson("{user:{id:811,mobile:'5550811',nickName:'Ann'},token:'t2'}", User.class));
        UserBean stored = null;
        for (UserBean each : AppUtil.getHistoryAccount(first)) {
            if (each.getUserId() != 811) continue;
            // A second row for user 811 fails here. Finding no row leaves stored null, which fails
            // below with a NullPointerException.
            assertEquals("one row per user", null, stored);
            stored = each;
        }
        // After the merge, account and password still come from the first login, while token and
        // nickname come from the second: t2 and Ann.
        assertEquals("5550811", stored.getUserName());
        assertEquals("pw", stored.getPassword());
        assertEquals("t2", stored.getToken());
        assertEquals("Ann", stored.getNickName());
    }

    @Test
    public void profileValuesConvertBothWays() {
        Context context = RuntimeEnvironment.getApplication();
        String[] sexes = context.getResources().getStringArray(R.array.array_sex);
        // "1" maps to the first entry of array_sex and "0" to the second, and the reverse calls
        // map the entries back. A null input gives "".
        assertEquals(sexes[0], AppUtil.getSex(context, "1"));
        assertEquals(sexes[1], AppUtil.getSex(context, "0"));
        assertEquals("1", AppUtil.getSex(context, sexes[0]));
        assertEquals("0", AppUtil.getSex(context, sexes[1]));
        assertEquals("", AppUtil.getSex(context, null));
        // Height and weight add or strip their unit: 172.0 becomes "172cm" and back.
        assertEquals("172cm", AppUtil.getHeight(172.0));
        assertEquals(172.0, AppUtil.getHeight("172cm"), 0);
        assertEquals("64kg", AppUtil.getWeight(64.0));
        assertEquals(64.0, AppUtil.getWeight("64kg"), 0);
        assertEquals(context.getResources().getStringArray(R.array.array_tolerance)[0], AppUtil.getTolerance(context, 1));
        for (int t = 1; t <= 3; t++) {
            // Tolerance levels 1 to 3 survive a round trip through their text. Level 0 gives "",
            // and "" gives 0.
            assertEquals(t, AppUtil.getTolerance(context, AppUtil.getTolerance(context, t)));
        }
        assertEquals("", AppUtil.getTolerance(context, 0));
        assertEquals(0, AppUtil.getTolerance(context, ""));
    }

    @Test
    public void clickDebounce() {
        // The first call only primes the timestamp, and its result is ignored. The second call
        // follows at once, well inside the one-second window.
        AppUtil.isNormalClick();
        assertFalse("a second tap within a second is dropped", AppUtil.isNormalClick());
    }
}
