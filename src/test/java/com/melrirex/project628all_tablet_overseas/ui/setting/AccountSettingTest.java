/*
 * Account flows that start from Settings, each on a server account of its own. Every flow signs
 * in, goes Home, user centre, settings, and ends with a confirmation dialog that leads back to
 * login after a short delay. Logout must clear the stored token. Deleting the account must make
 * the same credentials fail at the login API. Changing the password must be checked for both a
 * phone and a mail account, each first refused for an unknown account and then accepted with the
 * code the server issued.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting;

import static com.melrirex.project628all_tablet_overseas.ui.account.forget.ForgetPasswordActivityTest.newPassword;
import static com.melrirex.project628all_tablet_overseas.ui.account.login_register.AccountTest.toast;
import static com.melrirex.project628all_tablet_overseas.ui.account.login_register.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Change password and log out / delete account, from Settings. */
public class AccountSettingTest extends AppTestBase {

    /**
     * Signs the account in with password pw and walks Home, user centre, settings, returning
     * whatever activity the last click started.
     */
    private Activity settings(String mobile) throws Exception {
        HomeActivity home = signIn(mobile, "pw");
        click(home, R.id.ll_user);
        Activity user = next(home);
        click(user, R.id.activity_user_itme_left);
        return next(user);
    }

    /** Confirms the dialog, then lets the 300 ms before login pass; returns the screen it opens. */
    private static String confirmed(Activity from) {
        // Clicks the dialog's sure button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        // Each poll idles the main looper 100 ms, so the delay before login passes in steps and
        // the loop stops once an activity start is queued.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity consumes the queued start, so the same start is not seen by a
        // later check.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        Activity setting = settings("07700900011");
        click(setting, R.id.relative_layout_exit);
        assertEquals(LoginRegisterActivity.class.getName(), confirmed(setting));
        // After logout the stored user_token reads as the empty default.
        assertEquals("", PreferenceUtil.newInstance().getStringValue("user_token", ""));
    }

    @Test
    public void unregisterDeletesAccount() throws Exception {
        Activity setting = settings("07700900012");
        // Account deletion is on its own screen, confirmed there before the shared dialog.
        click(setting, R.id.item_logout);
        Activity unregister = next(setting);
        click(unregister, R.id.tv_confirm);
        assertEquals(LoginRegisterActivity.class.getName(), confirmed(unregister));
        // A login attempt with the deleted account's credentials must return errCode 2200.
        assertTrue(http("POST", "api/service628/v2/login",
                "{\"loginType\":1,\"userName\":\"07700900012\",\"password\":\"pw\"}").contains("\"errCode\":\"2200\""));
    }

    /** Settings -> Change Password for the signed-in account (phone or mail); the new password then logs in. */
    private void changePassword(String account) throws Exception {
        // An account containing @ is treated as mail; any other account is phone and uses
        // loginType 1 instead of 2.
        boolean phone = !account.contains("@");
        Activity setting = settings(account);
        click(setting, R.id.item_password);
        Activity forget = next(setting);
        // The phone tab is selected only for phone accounts, so mail accounts stay on the screen's
        // default tab.
        if (phone) click(forget, R.id.rb_forget_phone);
        // An account the server does not know is tried first and must give the no-current-user
        // toast.
        type(forget, R.id.et_forget_account, phone ? "07700900099" : "other@x.io");
        click(forget, R.id.tv_forget_send_code);
        assertEquals(forget.getString(R.string.no_current_user), toast());
        type(forget, R.id.et_forget_account, account);
        click(forget, R.id.tv_forget_send_code);
        // The send-code button disables once the request succeeds, which marks the code as issued.
        waitFor(() -> !forget.findViewById(R.id.tv_forget_send_code).isEnabled());
        // The server's last code for this account is typed so the next step accepts it.
        type(forget, R.id.et_forget_code, StubServer.lastCode(account));
        click(forget, R.id.tv_forget_next_step);
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        newPassword(next(forget), "pw2");
        // The new password pw2 must log in with errCode 0, using loginType 1 for phone and 2 for
        // mail.
        assertTrue(http("POST", "api/service628/v2/login", "{\"loginType\":" + (phone ? 1 : 2) + ",\"userName\":\""
                + account + "\",\"password\":\"pw2\"}").contains("\"errCode\":\"0\""));
    }

    @Test
    public void changePasswordForPhoneAndMailAccounts() throws Exception {
        // Both account kinds run in one test.
        changePassword("07700900013");
        changePassword("set@x.io");
    }
}
