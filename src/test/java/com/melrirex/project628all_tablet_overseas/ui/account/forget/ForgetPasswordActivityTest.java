package com.melrirex.project628all_tablet_overseas.ui.account.forget;

import static com.melrirex.project628all_tablet_overseas.ui.account.login_register.AccountTest.toast;
import static com.melrirex.project628all_tablet_overseas.ui.account.login_register.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.stub.server.StubServer;

import org.junit.Test;

/** A forgotten password is reset by a mail code, or by an SMS code for a phone, and the new password logs in. */
public class ForgetPasswordActivityTest extends AppTestBase {

    /** The new-password step: the password twice, then back to login. */
    public static void newPassword(Activity step, String password) {
        type(step, R.id.et_forget_new_password, password);
        type(step, R.id.et_forget_again_password, password);
        // After typing the password twice, waits for the screen to start another activity and
        // checks that it is the login screen.
        click(step, R.id.tv_forget_complete);
        waitFor(() -> shadowOf(step).peekNextStartedActivity() != null);
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(step).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetByMailCode() throws Exception {
        String mail = "f@x.io";
        register(mail, "old");
        LoginRegisterActivity login = loginScreen();
        click(login, R.id.tv_login_forget_password);
        Activity forget = next(login);
        // An address never registered, to get the has_no_register_email toast before the real one
        // is tried.
        type(forget, R.id.et_forget_account, "nobody@x.io");
        click(forget, R.id.tv_forget_send_code);
        waitFor(() -> forget.getString(R.string.has_no_register_email).equals(toast()));

        type(forget, R.id.et_forget_account, mail);
        click(forget, R.id.tv_forget_send_code);
        // The send-code button turning disabled is taken as the code request having gone through.
        waitFor(() -> !forget.findViewById(R.id.tv_forget_send_code).isEnabled());
        // A wrong code: the next step must refuse it with the error_code_email toast and stay on
        // this screen.
        type(forget, R.id.et_forget_code, "000000");
        click(forget, R.id.tv_forget_next_step);
        waitFor(() -> forget.getString(R.string.error_code_email).equals(toast()));
        type(forget, R.id.et_forget_code, StubServer.lastCode(mail));
        click(forget, R.id.tv_forget_next_step);
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);

        Activity step = next(forget);
        type(step, R.id.et_forget_new_password, "new");
        // Different passwords: the tap must only show the mismatch message.
        type(step, R.id.et_forget_again_password, "other");
        click(step, R.id.tv_forget_complete);
        assertEquals(View.VISIBLE, step.findViewById(R.id.tv_forget_again_error_password).getVisibility());
        // Retried on the same step with matching passwords.
        newPassword(step, "new");
        // Mail logins use loginType 2 here; the phone test below uses 1.
        assertTrue(http("POST", "api/service628/v2/login", "{\"loginType\":2,\"userName\":\"" + mail
                + "\",\"password\":\"new\"}").contains("\"errCode\":\"0\""));
    }

    @Test
    public void resetByPhoneSmsCode() throws Exception {
        register("07700900021", "old");
        LoginRegisterActivity login = loginScreen();
        click(login, R.id.tv_login_forget_password);
        Activity forget = next(login);
        // The phone tab is picked before the number is typed, so the code goes by SMS.
        click(forget, R.id.rb_forget_phone);
        type(forget, R.id.et_forget_account, "07700900021");
        click(forget, R.id.tv_forget_send_code);
        waitFor(() -> !forget.findViewById(R.id.tv_forget_send_code).isEnabled());
        assertEquals("", ((TextView) forget.findViewById(R.id.et_forget_code)).getText().toString());
        type(forget, R.id.et_forget_code, StubServer.lastCode("07700900021"));
        click(forget, R.id.tv_forget_next_step);
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        newPassword(next(forget), "new");
        assertTrue(http("POST", "api/service628/v2/login", "{\"loginType\":1,\"userName\":\"07700900021\",\"password\":\"new\"}")
                .contains("\"errCode\":\"0\""));
    }
}
