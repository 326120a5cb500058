package com.melrirex.project628all_tablet_overseas.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.project628all_tablet_overseas.support.MediaStandIn;
import com.melrirex.project628all_tablet_overseas.ui.account.face.FaceActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.IntroduceActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.SettingActivity;
import com.melrirex.project628all_tablet_overseas.ui.user.userinfo.UserInfoActivity;
import com.melrirex.project628all_tablet_overseas.util.Constants;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** The user centre, the profile screen and face data, reached from the bottom bar after login. */
public class UserCentreTest extends AppTestBase {

    /** Home -> user centre, as the bottom bar does. */
    Activity userCentre() throws Exception {
        Activity home = signIn("13800000001", "secret1");
        click(home, R.id.ll_user);
        // The cast confirms that the bottom bar opened UserMainActivity.
        return (UserMainActivity) next(home);
    }

    static String nextName(Activity from) {
        // Reads the next recorded started intent and fails with a NullPointerException if the
        // click started nothing.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Centre tile -> own profile, loaded from the server; the account has face data if face. */
    UserInfoActivity profile(boolean face) throws Exception {
        Activity centre = userCentre();
        // Adds face data on the server before the profile opens, so the profile's first load
        // already sees it.
        if (face) tokenHttp("POST", "api/service628/v2/face/add", "{\"image\":\"abc\"}");
        click(centre, R.id.activity_user_itme_center);
        UserInfoActivity info = (UserInfoActivity) next(centre);
        EditText nick = info.findViewById(R.id.et_nickname);
        // A non-empty nickname marks the end of the profile's load from the server.
        waitFor(() -> nick.getText().length() > 0);
        return info;
    }

    /** Types a nickname and touches outside the field, which ends the edit. */
    static void typeNickname(UserInfoActivity info, String name) {
        click(info, R.id.et_nickname);
        EditText nick = info.findViewById(R.id.et_nickname);
        nick.setText(name);
        // Makes the field the current focus before the ACTION_DOWN at (5, 5) is dispatched to the
        // activity, which the test treats as a touch outside the field.
        shadowOf(info).setCurrentFocus(nick);
        info.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    /** The dialog fragment showing last (Glide keeps fragments of its own there too). */
    static DialogFragment dialog(FragmentActivity a) {
        // Uses a one-element array so the lambda can store a result. The loop keeps the last
        // fragment in manager order that has a live dialog, which leaves out fragments without
        // one, such as Glide's.
        DialogFragment[] shown = new DialogFragment[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) shown[0] = (DialogFragment) f;
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** The latest toast's text, also for utilcode's toasts, which carry it in their own view. */
    static String toastText() {
        // utilcode toasts carry a custom view whose android.R.id.message holds the text. Plain
        // toasts have no such view and fall back to the shadow's recorded text.
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view == null ? null : view.findViewById(android.R.id.message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void userCentreOpensItsScreens() throws Exception {
        Activity centre = userCentre();
        click(centre, R.id.activity_user_itme_left);
        // Every click records an intent and opens no new screen, so each check reads the next
        // recorded intent from the same centre.
        assertEquals(SettingActivity.class.getName(), nextName(centre));
        click(centre, R.id.activity_user_itme_right);
        assertEquals(IntroduceActivity.class.getName(), nextName(centre));
        click(centre, R.id.activity_user_itme_family);
        assertEquals(FamilyActivity.class.getName(), nextName(centre));
        click(centre, R.id.activity_user_itme_center);
        // The centre tile opens the profile with isMe set to true.
        assertTrue(shadowOf(centre).getNextStartedActivity().getBooleanExtra("isMe", false));
    }

    @Test
    public void profileIsEditedAndSaved() throws Exception {
        MediaStandIn.install();
        UserInfoActivity info = profile(false);
        // Grants the avatar permissions before the avatar tap, so the screen makes no permission
        // request.
        shadowOf(info.getApplication()).grantPermissions(Constants.PERMISSION_LIST_AVATAR);
        click(info, R.id.iv_avatar);
        dialog(info).getDialog().findViewById(R.id.iv_avatar_boy).performClick();
        click(info, R.id.item_height);
        // Confirms the height picker at its opening value. The server check then requires a height
        // other than 0.0.
        dialog(info).getDialog().findViewById(R.id.tv_other_sure).performClick();
        typeNickname(info, "Grandpa");
        click(info, R.id.tv_sure);
        waitFor(info::isFinishing);
        // The profile finishes with result code 1 and stores the nickname under user_nickname.
        assertEquals(1, shadowOf(info).getResultCode());
        assertEquals("Grandpa", PreferenceUtil.newInstance().getStringValue("user_nickname", ""));
        String user = tokenHttp("GET", "api/service628/v2/user/1", null);
        // Passes the body as the assertion message, so a failure shows the whole user record.
        assertTrue(user, user.contains("Grandpa") && user.contains("/files/") && !user.contains("\"height\":0.0"));
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        UserInfoActivity info = profile(false);
        // A nickname of spaces alone is refused like an empty one, and the screen stays open.
        typeNickname(info, "  ");
        click(info, R.id.tv_sure);
        assertEquals(info.getString(R.string.toast_input_nickname), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
    }

    @Test
    public void faceDataIsRemovedThenEntered() throws Exception {
        UserInfoActivity first = profile(true);
        TextView shown = first.findViewById(R.id.faceTv);
        waitFor(() -> shown.getText().toString().equals(first.getString(R.string.renlianjiebang)));
        click(first, R.id.rl_face_entry);
        // Waits until the removal dialog is showing before the recreate.
        dialog(first);
        ActivityController<?> screen = controller(first);
        screen.recreate(); // the system makes the screen and its dialog again, as on rotation
        // From here on, screen.get() is the recreated instance, and the old one is no longer used.
        UserInfoActivity info = (UserInfoActivity) screen.get();
        TextView face = info.findViewById(R.id.faceTv);
        // Taps the remove button in the dialog restored on the new instance.
        dialog(info).getDialog().findViewById(R.id.tv_jiechu).performClick();
        waitFor(() -> face.getText().toString().equals(info.getString(R.string.face_entry)));
        assertEquals(info.getString(R.string.delete_success), toastText());
        assertTrue(tokenHttp("GET", "api/uac/v1/user/faces/info", null).contains("\"hasFace\":false"));
        // Grants CAMERA before the tap, so the entry opens FaceActivity directly.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(info, R.id.rl_face_entry);
        Activity entry = next(info);
        assertTrue(entry instanceof FaceActivity);
        waitFor(() -> {
            later(100);
            return entry.isFinishing();
        });
        assertTrue(tokenHttp("GET", "api/uac/v1/user/faces/info", null).contains("\"hasFace\":true"));
    }

    /** Calls the server stand-in as the signed-in account. */
    static String tokenHttp(String method, String path, String json) throws Exception {
        // The base address comes from the server.url system property, and the token header from
        // the user_token preference. A missing token is sent as an empty string.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("server.url") + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", PreferenceUtil.newInstance().getStringValue("user_token", ""));
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes("UTF-8"));
        }
        // The \A delimiter makes Scanner return the whole body as a single token. An empty body
        // would make next() throw NoSuchElementException.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
