package com.melrirex.project628all_tablet_overseas.ui.account.login_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.aip.face.CameraImageSource;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.UserBean;
import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.project628all_tablet_overseas.ui.account.face.FaceActivity;
import com.melrirex.project628all_tablet_overseas.ui.account.third.ThirdAccountActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Jobs that start on the login screen: login, face login, register and onboarding, third-party sign-in, account switch. */
public class AccountTest extends AppTestBase {

    /**
     * Sets the text directly, with no key events; text watchers on the field still fire.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Only checks the box; it does not tap it.
     */
    static void tick(Activity a, int id) {
        ((CheckBox) a.findViewById(id)).setChecked(true);
    }

    public static String toast() {
        // Text of the latest toast, or null if none; callers compare as expected.equals(toast())
        // so null just reads as not yet.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the main looper's clock run (camera frames, delays) till the condition holds. */
    static void runUntil(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll moves the clock 100 ms; with waitFor's limit of about 1000 polls that is
            // about 100 s of app time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Both register steps once account and code are in: password and agreement, then nickname and agreement. */
    private static void finishRegister(LoginRegisterActivity login, String password, String nickname) {
        type(login, R.id.et_register_password, password);
        tick(login, R.id.cb_register_agreement);
        click(login, R.id.tv_register_one_next_step);
        waitFor(() -> login.findViewById(R.id.layout_register_two).getVisibility() == View.VISIBLE);
        type(login, R.id.et_register_nickname, nickname);
        tick(login, R.id.cb_register_agreement2);
        click(login, R.id.tv_register_two_next_step);
    }

    static Activity started(Activity from) throws Exception {
        // Waits with the clock running until from starts an activity, then starts that one.
        runUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    @Test
    public void loginKeepsHistoryAccount() throws Exception {
        signIn("07700900001", "secret1");
        LoginRegisterActivity login = loginScreen();
        // The account icon opens a popup of remembered accounts.
        click(login, R.id.iv_login_account);
        RecyclerView list = shadowOf(login.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recycle_view_history_account);
        // The popup's list is not laid out on its own, so its holders are created by hand.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1)
                .itemView.findViewById(R.id.tv_history_account).performClick();
        assertEquals("07700900001", ((EditText) login.findViewById(R.id.et_login_account)).getText().toString());
        // Picking a remembered account fills in its password too.
        assertEquals("secret1", ((EditText) login.findViewById(R.id.et_login_password)).getText().toString());
    }

    @Test
    public void loginRefusals() throws Exception {
        register("07700900002", "secret2");
        LoginRegisterActivity login = loginScreen();
        // No agreement ticked: the first refusal is please_read_first.
        click(login, R.id.tv_login_next_step);
        assertEquals(login.getString(R.string.please_read_first), toast());
        tick(login, R.id.cb_login_agreement);
        Thread.sleep(1100);
        click(login, R.id.tv_login_next_step);
        // With the agreement but an empty account, an inline error shows instead of a request.
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_login_error_account).getVisibility());
        type(login, R.id.et_login_account, "07700900002");
        type(login, R.id.et_login_password, "wrong");
        Thread.sleep(1100);
        click(login, R.id.tv_login_next_step);
        waitFor(() -> login.getString(R.string.error_password).equals(toast()));
        // A wrong password gives a toast and opens nothing.
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);

        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on the login screen asks again with exit_app rather than closing.
        assertEquals(login.getString(R.string.exit_app), toast());
    }

    /** The signed-in person in front of the camera enrols their face. */
    private static void enrolFace(Activity from, String person) throws Exception {
        CameraImageSource.person = person;
        // The face screen started with faceType 2 for enrolment; it finishes itself when done.
        Activity enrol = start(new Intent(from, FaceActivity.class).putExtra("faceType", 2));
        runUntil(enrol::isFinishing);
        assertEquals(from.getString(R.string.face_register_success), toast());
    }

    @Test
    public void faceLoginOpensEachPersonsAccount() throws Exception {
        signIn("07700900003", "secret3");
        // Camera permission is granted up front; registerThenOnboarding goes through the screen's
        // own request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LoginRegisterActivity login = loginScreen();
        CameraImageSource.person = "Ann";
        click(login, R.id.tv_login_face_recognition);
        Activity unknown = next(login);
        // Before any enrolment, Ann's face finds no account.
        runUntil(unknown::isFinishing);
        assertEquals(login.getString(R.string.face_login_no_register), toast());

        enrolFace(login, "Ann");
        // Enrolments below rely on going to the account signed in most recently: Ann to the first,
        // Ben to this second one.
        signIn("07700900008", "secret8");
        enrolFace(login, "Ben");
        for (String[] who : new String[][]{{"Ann", "07700900003"}, {"Ben", "07700900008"}}) {
            CameraImageSource.person = who[0];
            click(login, R.id.tv_login_face_recognition);
            // next starts the face screen; started waits for it to open Home.
            HomeActivity home = (HomeActivity) started(next(login));
            waitFor(() -> ReflectionHelpers.getField(home, "userBean") != null); // Home's own fetch of the user is in
            // user_phone tells which account the face opened.
            assertEquals(who[1], PreferenceUtil.newInstance().getStringValue("user_phone", ""));
        }
    }

    @Test
    public void faceScreenPausedBeforeLayout() {
        // Passes if pausing and stopping before any layout throws nothing.
        Robolectric.buildActivity(FaceActivity.class, new Intent(RuntimeEnvironment.getApplication(), FaceActivity.class)
                .putExtra("faceType", 1)).create().start().resume().pause().stop();
    }

    @Test
    public void registerThenOnboarding() throws Exception {
        String mail = "new@x.io";
        LoginRegisterActivity login = loginScreen();
        click(login, R.id.tv_register);
        type(login, R.id.et_register_account, mail);
        click(login, R.id.tv_register_send_code);
        waitFor(() -> StubServer.lastCode(mail) != null);
        type(login, R.id.et_register_code, StubServer.lastCode(mail));
        finishRegister(login, "pw4", "Newcomer");

        Activity open = started(login);
        click(open, R.id.tv_open_face_recognition);
        FaceActivity face = (FaceActivity) next(open);
        // Runs until the face screen asks for the camera.
        runUntil(() -> shadowOf(face).getLastRequestedPermission() != null);
        // Drops the intent the request queued, so started(face) below finds the next screen
        // instead.
        shadowOf(face).getNextStartedActivity(); // the permission dialog
        shadowOf(face.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Grants the camera and hands the result to the screen by hand.
        face.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Activity questions = started(face);
        // Each question opens a dialog; its confirm button is pressed without changing the value.
        for (int[] pick : new int[][]{{R.id.tv_question_birthday, R.id.tv_birthday_sure},
                {R.id.tv_question_height, R.id.tv_other_sure}, {R.id.tv_question_weight, R.id.tv_other_sure}}) {
            click(questions, pick[0]);
            ShadowDialog.getLatestDialog().findViewById(pick[1]).performClick();
        }
        click(questions, R.id.tv_question_continuance);
        Activity success = started(questions);
        click(success, R.id.tv_success_next_step);
        // The success step finishes the login screen as it opens Home.
        assertTrue(login.isFinishing());
        assertTrue(next(success) instanceof HomeActivity);
        assertTrue(http("POST", "api/service628/v2/login", "{\"loginType\":1,\"userName\":\"" + mail
                + "\",\"password\":\"pw4\"}").contains("\"questionComplete\":true"));
    }

    @Test
    public void registerByPhoneSmsCode() throws Exception {
        LoginRegisterActivity login = loginScreen();
        click(login, R.id.tv_register);
        click(login, R.id.rb_register_phone);
        type(login, R.id.et_register_account, "07700900007");
        click(login, R.id.tv_register_send_code);
        waitFor(() -> StubServer.lastCode("07700900007") != null);
        // The code is not filled in by the app; the test types it.
        assertEquals("", ((EditText) login.findViewById(R.id.et_register_code)).getText().toString());
        type(login, R.id.et_register_code, StubServer.lastCode("07700900007"));
        finishRegister(login, "pw7", "Phoner");
        started(login);
        // The nickname from the second register step reached the server.
        assertTrue(http("POST", "api/service628/v2/login", "{\"loginType\":1,\"userName\":\"07700900007\",\"password\":\"pw7\"}")
                .contains("\"nickName\":\"Phoner\""));
    }

    @Test
    public void switchToHistoryAccountRefreshesHome() throws Exception {
        HomeActivity first = signIn("07700900005", "pw5");
        // Waits for Home's own fetch of the user, so the first account's name is stored before the
        // second sign-in.
        waitFor(() -> ReflectionHelpers.getField(first, "userBean") != null); // its fetch writes this user's nickname
        http("GET", "api/service628/v2/code?mobile=07700900006&type=2&codeType=1&areaCode=0044&templateCode=t", null);
        // Registered directly as "Other", because register() always uses "Tester" and the switch
        // below picks the first account by that name.
        http("POST", "api/service628/v2/register", "{\"registerType\":\"mobile\",\"mobile\":\"07700900006\",\"smsCode\":\"" + StubServer.lastCode("07700900006") + "\","
                + "\"password\":\"pw6\",\"confirmPwd\":\"pw6\",\"nickname\":\"Other\"}");
        HomeActivity home = signIn("07700900006", "pw6");
        // The name on Home opens the account list.
        tap(home.findViewById(R.id.tv_right));
        RecyclerView list = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recycle_view_account);
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_user_name);
            // Taps the row of the first account; the popup's list is laid out by hand above for
            // the same reason as on the login screen.
            if ("Tester".contentEquals(((android.widget.TextView) name).getText())) tap(name);
        }
        // The switch waits for this confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        waitFor(() -> {
            UserBean user = ReflectionHelpers.getField(home, "userBean");
            // Home refreshes its user in place after the switch, without a new screen.
            return user != null && "07700900005".equals(user.getMobile());
        });
        assertEquals("Tester", ((android.widget.TextView) home.findViewById(R.id.tv_right)).getText().toString());
    }

    @Test
    public void registerRefusals() throws Exception {
        register("07700900004", "secret4");
        LoginRegisterActivity login = loginScreen();
        click(login, R.id.tv_register);
        click(login, R.id.rb_register_phone);
        type(login, R.id.et_register_account, "07700900004");
        click(login, R.id.tv_register_send_code);
        // A phone already registered is refused when asking for a code.
        waitFor(() -> login.getString(R.string.has_register_phone).equals(toast()));

        click(login, R.id.rb_register_email);
        type(login, R.id.et_register_account, "b@x.io");
        type(login, R.id.et_register_code, "000000");
        type(login, R.id.et_register_password, "pw");
        click(login, R.id.tv_register_one_next_step);
        // Agreement unticked: refused before the code is checked.
        assertEquals(login.getString(R.string.please_read_first), toast());
        tick(login, R.id.cb_register_agreement);
        click(login, R.id.tv_register_one_next_step);
        waitFor(() -> login.getString(R.string.error_code_email).equals(toast()));
        // A wrong code keeps the second register step hidden.
        assertEquals(View.GONE, login.findViewById(R.id.layout_register_two).getVisibility());
    }

    @Test
    public void thirdPartySignInBindsThenLogsIn() throws Exception {
        LoginRegisterActivity login = loginScreen();
        click(login, R.id.iv_login_facebook);
        // The first Facebook sign-in asks to bind an account by code.
        ThirdAccountActivity bind = (ThirdAccountActivity) started(login);
        type(bind, R.id.et_third_phone, "t@x.io");
        click(bind, R.id.tv_third_send_code);
        waitFor(() -> StubServer.lastCode("t@x.io") != null);
        type(bind, R.id.et_third_code, StubServer.lastCode("t@x.io"));
        click(bind, R.id.tv_third_next_step);
        assertTrue(started(bind) instanceof HomeActivity);

        LoginRegisterActivity again = loginScreen();
        click(again, R.id.iv_login_facebook);
        // The second Facebook sign-in is expected to open Home directly, with no bind screen.
        assertTrue(started(again) instanceof HomeActivity);
    }
}
