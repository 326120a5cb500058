/*
 * Signs in to HomeActivity against StubServer with a ChairStandIn chair and checks the tiles, the
 * update dialog, reconnection and wifi setup, program starts, the running bar and the prompts each
 * chair status raises. signInBound only seeds the stored type code. signInWithChair also places a
 * chair, binds it on the server with its own token and waits until Home has connected it and
 * stored the user's tolerance and the chair's programs. ChairStandIn.period is 0 during each test
 * and 1000 afterwards, and the tests make the chair report by calling tick.
 */
package com.melrirex.project628all_tablet_overseas.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.database.DaoManager;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.QuestionnaireActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.check.BodyCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.massage.MassageActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.IntroduceActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.device.AddDeviceActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;
import com.melrirex.project628all_tablet_overseas.widget.LightAnimation;
import com.melrirex.stub.chair.ChairStandIn;
import com.melrirex.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The home screen after login and the chair's prompts, with the server and armchair stand-ins. */
public class HomeActivityTest extends AppTestBase {

    /**
     * TYPE is the same type code in the stored preference, the placed chair, the server binding
     * and the program and record queries, so all of them change together.
     */
    private static final String MOBILE = "447700900001", TYPE = "EC-628X-04";

    @Before
    public void handClock() {
        ChairStandIn.period = 0;
    }

    @After
    public void removeChair() {
        ChairStandIn.period = 1000;
    }

    /** The data of a server call made with a token (the signed-in user's unless given). */
    private JsonObject call(String method, String path, String body, String token) {
        // Failures become AssertionError, so call throws no checked exception and can sit inside
        // the waitFor conditions below; a null token falls back to the app's own token.
        try {
            return JsonParser.parseString(http(method, "api/service628/v2/" + path, body, token != null ? token : AppUtil.getToken()))
                    .getAsJsonObject().getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in on a tablet that kept the chair's type code from an earlier binding. */
    private HomeActivity signInBound() throws Exception {
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", TYPE);
        return signIn(MOBILE, "secret12");
    }

    /** The same with that chair in range and bound on the server (as device management leaves it): Home reconnects it. */
    private HomeActivity signInWithChair() throws Exception {
        chair = ChairStandIn.place(TYPE, "00:11:22:33:44:55", "628X040000000001");
        register(MOBILE, "secret12");
        // This server-side login only yields a token for the binding calls; the app signs in
        // separately afterwards.
        String token = call("POST", "login", "{\"loginType\":1,\"userName\":\"" + MOBILE + "\",\"password\":\"secret12\"}", "")
                .get("token").getAsString();
        call("POST", "userDevice", "{\"sn\":\"" + chair.serial + "\",\"typeCode\":\"" + TYPE + "\"}", token);
        call("PUT", "userDevice/status/2", "{}", token); // one id sequence: account 1, chair 2
        // The androidUuid stored on the binding is the placed chair's MAC, the address the
        // reconnect test asserts Home connected to.
        call("PUT", "userDevice/2", "{\"androidUuid\":\"" + chair.mac + "\"}", token);
        HomeActivity home = signInBound();
        // Connection counts as done once the app's stored serial equals the placed chair's serial.
        waitFor(() -> chair.serial.equals(AppUtil.getSerialNo()));
        later(1500);
        // Home has the user's info, and the programs for the chair's command version (its version known: 1).
        waitFor(() -> PreferenceUtil.newInstance().getIntValue("massage_tolerance", -1) != -1
                && !DaoManager.getInstance(home).queryAll628(AppUtil.getUserId(), 1, TYPE).isEmpty());
        return home;
    }

    /**
     * More than three tiles are awaited so the position exists, and the 600 ms after scrolling
     * lets the row bind, since findViewHolderForAdapterPosition returns null for rows not laid
     * out.
     */
    private static RecyclerView.ViewHolder tile(HomeActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 3);
        list.scrollToPosition(position);
        later(600);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps a tile; the program command follows the power-on 500 ms later. */
    private static void tap(HomeActivity home, int position) throws Exception {
        // Each tap clears the debounce first, or taps close together would be dropped; the 600 ms
        // wait covers the 500 ms between power-on and the program command.
        resetTapDebounce();
        tile(home, position).itemView.findViewById(R.id.rl_item_home).performClick();
        later(600);
    }

    /** Lets the chair report its state once. */
    private void status() {
        chair.tick();
        // later(0) after tick lets the report's main-thread handling run before the test asserts.
        later(0);
    }

    /** A view of a dialog on screen, or null. */
    private static View dialogView(int id) {
        // Returns the view from the first showing dialog in the list that holds the id; a
        // dismissed dialog counts as absent.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        }
        return null;
    }

    private static void press(int id) {
        // With no showing dialog holding the id, dialogView returns null and the click fails the
        // test with a NullPointerException.
        dialogView(id).performClick();
        later(0);
    }

    private static String started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk the started
        // activities in order and give null when none are left.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void showsUserProgramsUpdateAndAsksForAChair() throws Exception {
        HomeActivity home = signInBound();
        StubServer.publishRelease(9999, "9.9.9", false, "New things", new byte[]{1});
        later(500);
        waitFor(() -> dialogView(R.id.tv_update_content) != null);
        assertEquals("New things", ((TextView) dialogView(R.id.tv_update_content)).getText().toString());
        assertEquals("Tester", ((TextView) home.findViewById(R.id.tv_right)).getText().toString());
        RecyclerView list = home.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 9);

        // Without a connected chair, tapping a tile asks for a device, and confirming opens
        // AddDeviceActivity.
        tap(home, 1);
        press(R.id.tv_dialog_sure);
        assertEquals(AddDeviceActivity.class.getName(), started(home));
    }

    @Test
    public void reconnectsTheBoundChairAndSetsUpItsWifi() throws Exception {
        HomeActivity home = signInWithChair();
        assertEquals(chair.mac, BleHelper.getBleDevice().getMac());
        assertTrue(ShadowToast.showedToast(home.getString(R.string.device_success)));

        press(R.id.tv_goto_wifi);
        resetTapDebounce();
        press(R.id.tv_wifi_complete); // both fields empty: nothing to send, and no spinner is left
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((TextView) dialogView(R.id.et_wifi_name)).setText("HomeNet");
        ((TextView) dialogView(R.id.et_wifi_password)).setText("secret99");
        // Reset again so the second Complete, right after the first, is not dropped by the
        // debounce.
        resetTapDebounce();
        press(R.id.tv_wifi_complete);
        Thread.sleep(3000); // the first packet goes 3 s (real time) later
        // ssid and wifi record what the chair received from the app.
        waitFor(() -> "HomeNet".equals(chair.ssid));
        assertTrue(chair.wifi);
        Thread.sleep(8000); // the app reads the chair's result 11 s (real time) after Complete
        chair.tick(); // its next status reports the network
        waitFor(() -> dialogView(R.id.tv_wifi_ok_foreign) != null);
        assertEquals("OK", ((TextView) dialogView(R.id.tv_wifi_ok_foreign)).getText().toString());
    }

    @Test
    public void defaultsBeyondSixAreAllShown() throws Exception {
        // StubServer's private static DATA is changed by reflection: programs 6 and 7 get type 0
        // added, and a deep copy taken first is put back in finally, since the static data would
        // otherwise carry the change into later tests.
        Field field = StubServer.class.getDeclaredField("DATA");
        field.setAccessible(true);
        JsonObject data = (JsonObject) field.get(null);
        JsonArray programs = data.getAsJsonArray("programs").deepCopy();
        for (int i = 6; i < 8; i++) data.getAsJsonArray("programs").get(i).getAsJsonObject().getAsJsonArray("types").add(0);
        try {
            HomeActivity home = signInWithChair();
            RecyclerView list = home.findViewById(R.id.recycler);
            // With those two programs added, Home must show eleven tiles.
            waitFor(() -> list.getAdapter().getItemCount() == 11);
        } finally {
            data.add("programs", programs);
        }
    }

    @Test
    public void tileStartsProgramAndHomeOpensItsScreens() throws Exception {
        HomeActivity home = signInWithChair();
        tap(home, 1);
        // Tile 1 must power the chair and start program 2; after the 3500 ms wait Home opens the
        // body check.
        assertTrue(chair.power);
        assertEquals(2, chair.program);
        later(3500);
        assertEquals(BodyCheckActivity.class.getName(), started(home));

        // Thirteen reports take the chair's body value to 2 before the next tap.
        for (int i = 0; i < 13; i++) chair.tick();
        assertEquals(2, chair.body);
        tap(home, 4); // a combined program: the running bar names it too
        later(3500);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MassageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("活血循环", ((ProgramListBean) intent.getSerializableExtra("program")).getName());
        status();
        assertEquals(ProgramUtil.getProgramName(home, "活血循环"), ((TextView) home.findViewById(R.id.home_tv_run_program)).getText().toString());

        tap(home, 0); // 全身舒缓 runs as itself, not as intelligent massage (07)
        later(3500);
        assertEquals(5, chair.program);
        assertEquals("全身舒缓", ((ProgramListBean) shadowOf(home).getNextStartedActivity().getSerializableExtra("program")).getName());
    }

    @Test
    public void intelligentTileAsksQuestionnaireThenRecommends() throws Exception {
        HomeActivity home = signInWithChair();
        // The questionnaire is not complete yet, so the intelligent tile opens
        // QuestionnaireActivity instead of starting anything.
        tap(home, 2);
        assertEquals(QuestionnaireActivity.class.getName(), started(home));

        DataManager.getInstance().setCompleteQuestion(true); // as the questionnaire leaves it
        tap(home, 2);
        // The recommend choice sends program 22; it is polled for since the command does not
        // arrive at once.
        press(R.id.daialog_znam_zntj);
        waitFor(() -> chair.program == 22);
    }

    @Test
    public void runningBarPausesCollectsReopensAndReportsTime() throws Exception {
        HomeActivity home = signInWithChair();
        tap(home, 1);
        later(3500); // the app works out the running program 3 s after a status, and shows it with the next
        status();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_rl_running).getVisibility());
        assertEquals(ProgramUtil.getProgramName(home, "肩颈放松"), ((TextView) home.findViewById(R.id.home_tv_run_program)).getText().toString());

        // Stopping from the running bar pauses the chair, and the record query below, filtered by
        // user id and TYPE, must then list the paused program.
        click(home, R.id.home_iv_run_stop);
        assertTrue(chair.paused);
        String path = "version/programs/records?userId=" + AppUtil.getUserId() + "&typeCode=" + TYPE;
        waitFor(() -> call("GET", path, null, null).toString().contains("肩颈放松"));

        waitFor(() -> home.findViewById(R.id.main_view_like).getVisibility() == View.VISIBLE);
        // The like button is awaited before its click, then the server must report program 2 as
        // collected.
        click(home, R.id.main_view_like);
        waitFor(() -> call("GET", "collection/isCollection?programId=2&typeCode=" + TYPE, null, null).get("result").getAsBoolean());
        // Drains any pending start so the next check sees only the one caused by tapping the
        // program name.
        started(home);
        click(home, R.id.home_iv_run_program);
        assertEquals(BodyCheckActivity.class.getName(), started(home));
    }

    @Test
    public void chairPromptsOnAnyScreen() throws Exception {
        HomeActivity home = signInWithChair();
        // The user screen is opened first so the prompts are checked while another activity is in
        // front.
        click(home, R.id.ll_user);
        Activity user = next(home);
        chair.power = true;
        chair.antiPinch = true;
        status();
        // Confirming the anti-pinch prompt must clear the flag on the chair.
        press(R.id.confirm);
        assertFalse(chair.antiPinch);
        chair.sitting = true;
        status();
        // Dismissing the sitting prompt holds only while the chair keeps reporting sitting: once
        // it reports not sitting and then sitting again, the prompt returns.
        press(R.id.iv_sitting_dismiss);
        chair.sitting = false;
        status();
        assertNull(dialogView(R.id.iv_sitting_dismiss));
        chair.sitting = true;
        status();
        assertNotNull(dialogView(R.id.iv_sitting_dismiss));

        chair.sitting = false;
        chair.light = true;
        status();
        assertNotNull(dialogView(R.id.iv_light_dismiss));
        press(R.id.iv_light_switch); // ambient light on: its bars animate, one animator per bar
        status();
        // Changing the bar count while the bars animate and drawing on a bare Canvas must not
        // throw; no value is asserted.
        LightAnimation bars = (LightAnimation) dialogView(R.id.light_animation);
        later(20);
        bars.setBarNumber(40);
        later(20);
        bars.draw(new Canvas());
        chair.light = false;
        chair.dataQuery = true;
        status();
        assertNotNull(dialogView(R.id.iv_close_data_query));
        chair.dataQuery = false;
        chair.wakeWord = true;
        status();
        assertNotNull(dialogView(R.id.iv_close_xiaojia));
        chair.wakeWord = false;
        chair.voiceHelp = true;
        status();
        // Voice help starts IntroduceActivity from the screen in front, not from Home.
        assertEquals(IntroduceActivity.class.getName(), started(user));
        chair.voiceHelp = false;
        chair.wantMassage = true;
        status();
        // A massage request from the chair makes the app send program 23.
        waitFor(() -> chair.program == 23);
        click(user, R.id.iv_power);
        // Power-off goes through a confirm dialog before the chair reports it is off.
        press(R.id.tv_end_shut_down);
        assertFalse(chair.power);
    }
}
