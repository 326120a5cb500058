/*
 * Settings hub and its screens, some with a chair that records every frame the app writes to it.
 * Tests cover the version value and key-sound switch, the voice item without a chair and the voice
 * language sent to a chair, app language changes that restart Home, the help URL, and engineering
 * mode behind its code. placeChair must run before signing in so Home can connect to the chair.
 * pick and rows give list taps and list contents without a real layout pass.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.ListBean;
import com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.device.AddDeviceActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.widget.SettingItemView;
import com.melrirex.stub.chair.ChairStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Settings hub, chair voice, app language, help page, engineering mode behind its code. */
public class SettingActivityTest extends SettingTestBase {

    /**
     * Hex of every written frame, each followed by a space, so later checks can match frames in
     * order with a regex.
     */
    private final StringBuilder frames = new StringBuilder();

    /** A chair in range that keeps every frame the app writes to it. */
    private void placeChair() {
        // The subclass records each write and then calls the parent, so the chair still reacts as
        // usual.
        chair = new ChairStandIn("EC-628X-OGJ", MAC, SN) {
            @Override
            public void onWrite(byte[] data) {
                // Each byte becomes two uppercase hex digits: bytes 0x7B and 0xA0 append "7BA0".
                for (byte b : data) frames.append(String.format("%02X", b));
                frames.append(' ');
                super.onWrite(data);
            }
        };
        // The chair is added to BleManager so a later sign-in can find it and connect.
        BleManager.getInstance().addPeripheral(chair);
    }

    /**
     * Taps the row at position in the list with id list.
     */
    private static void pick(Activity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        // Measuring and laying out at a fixed 1000 by 1000 makes the RecyclerView bind its
        // holders; without it findViewHolderForAdapterPosition returns null.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 1000);
        tap(view.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.constraint_layout_item));
    }

    @Test
    public void hubShowsVersionSwitchesKeySoundAndWantsChairForVoice() throws Exception {
        SettingActivity setting = settings(signIn("13800000001", "secret12"));
        assertEquals("1.0.0", ((SettingItemView) setting.findViewById(R.id.item_about_us)).getValue());
        tap(setting.findViewById(R.id.item_button).findViewById(R.id.switch_voice));
        // Tapping the switch stores 1 under system_voice.
        assertEquals(1, PreferenceUtil.newInstance().getIntValue("system_voice", -1));

        click(setting, R.id.item_voice);
        // With no chair bound, the voice item starts nothing and shows a dialog, whose sure button
        // leads to adding a device.
        assertNull(shadowOf(setting).getNextStartedActivity());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure));
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voiceLanguageGoesToChair() throws Exception {
        placeChair();
        SettingActivity setting = settings(signInWithChair("13800000002", MAC));
        click(setting, R.id.item_voice);
        // The voice screen is only requested here and started later by hand, so the language
        // setting can change in between.
        Intent intent = shadowOf(setting).getNextStartedActivityForResult().intent;
        PreferenceUtil.newInstance().setIntValueAndApply("language_mode", 4); // the list opens in 日本語
        Activity voice = start(intent);
        // Row 1's name is checked in the language set just before.
        assertEquals("英語", rows(voice, R.id.recycle_view_voice).get(1).getName());
        pick(voice, R.id.recycle_view_voice, 1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure));
        // Confirming the pick sends the choice to the chair, whose language becomes 1.
        waitFor(() -> chair.language == 1);
        // The voice screen's result is handed back by hand, and the Settings item must then show
        // English.
        shadowOf(setting).receiveResult(intent, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
        assertEquals(setting.getString(R.string.voice_english), ((SettingItemView) setting.findViewById(R.id.item_voice)).getValue());
    }

    /** The rows a screen's list shows. */
    private static List<ListBean> rows(Activity screen, int list) {
        // Reads the adapter's private listBeanList field by reflection.
        return ReflectionHelpers.getField(((RecyclerView) screen.findViewById(list)).getAdapter(), "listBeanList");
    }

    /** The position the language list marks. */
    private static int marked(Activity language) {
        List<ListBean> rows = rows(language, R.id.recycle_view_language);
        // Returns the first selected row, or -1 when no row is selected.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).isSelected()) return i;
        return -1;
    }

    @Test
    public void languagePickedShowsHomeAndSettingsInIt() throws Exception {
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", "EC-628X-OGJ"); // its list is in mode order
        SettingActivity setting = settings(signIn("13800000003", "secret12"));
        int current = 2; // English, as the login screen left it
        // Each entry gives a language mode, its expected locale, and the Home and Settings labels
        // in that language. Each pass also checks that the list marks the mode chosen in the pass
        // before.
        for (String[] pick : new String[][]{{"1", "zh_TW", "我的", "語言"}, {"4", "ja", "マイページ", "言語"}, {"2", "en", "Me", "Language"}}) {
            click(setting, R.id.item_language);
            Activity language = next(setting);
            // Positions equal modes here, so the marked position is the previous mode.
            assertEquals(current, marked(language));
            current = Integer.parseInt(pick[0]);
            pick(language, R.id.recycle_view_language, current);
            assertEquals(current, AppUtil.getLanguageMode());
            // The new locale must be applied to the application's resources, not only the list
            // screen.
            assertEquals(pick[1], language.getApplicationContext().getResources().getConfiguration().locale.toString());
            Intent restart = shadowOf(language).getNextStartedActivity();
            // The restart clears the task, so Home is rebuilt in the new language.
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            HomeActivity home = (HomeActivity) start(restart);
            assertEquals(pick[2], ((TextView) home.findViewById(R.id.tv_user)).getText().toString());
            // Settings is reopened from the new Home so the next pass starts from the restarted
            // stack.
            setting = settings(home);
            assertEquals(pick[3], ((TextView) setting.findViewById(R.id.item_language).findViewById(R.id.tv_function)).getText().toString());
        }
    }

    @Test
    public void helpPageAddress() throws Exception {
        HomeActivity home = signIn("13800000004", "secret12");
        click(home, R.id.ll_user);
        Activity user = next(home);
        click(user, R.id.activity_user_itme_right);
        WebView web = next(user).findViewById(R.id.web_view);
        // The help page URL carries the en-us key.
        assertEquals("http://help.vendor.example/help_web/628x/cellipad/?key=en-us&Border=abroad", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void engineeringModeOnlyWithItsCode() throws Exception {
        placeChair();
        SettingActivity setting = settings(signInWithChair("13800000005", MAC));
        // A long press on the factory view opens the code dialog.
        setting.findViewById(R.id.factory).performLongClick();
        Dialog code = ShadowDialog.getLatestDialog();
        // A wrong four-digit entry gives the password-error toast and opens nothing.
        for (int id : new int[]{R.id.psd1, R.id.psd2, R.id.psd3, R.id.psd5}) code.findViewById(id).performClick();
        assertEquals(setting.getString(R.string.psw_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setting).getNextStartedActivity());
        // Deleting the last digit and entering another completes the right code, which closes the
        // dialog and opens engineering mode.
        code.findViewById(R.id.ll_del).performClick();
        code.findViewById(R.id.psd4).performClick();
        assertFalse(code.isShowing());
        Activity engineering = next(setting);
        // Cleared so only frames written by the three buttons below are matched.
        frames.setLength(0);
        click(engineering, R.id.tv_automatic_detection);
        click(engineering, R.id.tv_manual_detection);
        click(engineering, R.id.tv_wrapper);
        // The three frames must appear in this order, with other frames allowed between them.
        waitFor(() -> frames.toString().matches(".*7BA003E0.*7BA003E1.*7BA003E2.*"));
    }
}
