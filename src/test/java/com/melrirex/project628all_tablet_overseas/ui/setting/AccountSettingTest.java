package com.melrirex.project628all_tablet_overseas.ui.setting;

import static com.melrirex.project628all_tablet_overseas.ui.account.login_register.AccountTest.toast;
import static com.melrirex.project628all_tablet_overseas.ui.account.login_register.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.project628all_tablet_overseas.ui.account.forget.NextStepActivity;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A7 account check and A9 log out / delete account, from Settings. */
public class AccountSettingTest extends AppTestBase {

    private Activity settings(String mobile) throws Exception {
        HomeActivity home = signIn(mobile, "pw");
        click(home, R.id.ll_user);
        Activity user = next(home);
        click(user, R.id.activity_user_itme_left);
        return next(user);
    }

    /** Confirms the dialog, then lets the 300 ms before login pass; returns the screen it opens. */
    private static String confirmed(Activity from) {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        Activity setting = settings("07700900011");
        click(setting, R.id.relative_layout_exit);
        assertEquals(LoginRegisterActivity.class.getName(), confirmed(setting));
        assertEquals("", PreferenceUtil.newInstance().getStringValue("user_token", ""));
    }

    @Test
    public void unregisterDeletesAccount() throws Exception {
        Activity setting = settings("07700900012");
        click(setting, R.id.item_logout);
        Activity unregister = next(setting);
        click(unregister, R.id.tv_confirm);
        assertEquals(LoginRegisterActivity.class.getName(), confirmed(unregister));
        assertTrue(http("POST", "api/service628/v2/login",
                "{\"loginType\":1,\"userName\":\"07700900012\",\"password\":\"pw\"}").contains("\"errCode\":\"2200\""));
    }

    @Test
    public void changePasswordChecksAccountFirst() throws Exception {
        Activity setting = settings("07700900013");
        click(setting, R.id.item_password);
        Activity check = next(setting);
        click(check, R.id.tv_reset_next_step);
        assertEquals(check.getString(R.string.toast_input_phone), toast());
        type(check, R.id.et_reset_phone, "07700900013");
        type(check, R.id.et_reset_password, "pw");
        click(check, R.id.tv_reset_next_step);
        waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        Intent intent = shadowOf(check).getNextStartedActivity();
        assertEquals(NextStepActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("07700900013", intent.getStringExtra("phone"));
    }
}
