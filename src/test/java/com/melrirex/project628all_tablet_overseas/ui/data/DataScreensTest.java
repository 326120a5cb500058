package com.melrirex.project628all_tablet_overseas.ui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.chart_3_0_1v.charts.LineChart;
import com.github.mikephil.chart_3_0_1v.data.LineData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.FragmentAdapter;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.QuestionnaireActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.check.BodyCheckActivity;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;
import com.melrirex.stub.chair.ChairStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The health hub, my data (charts, massage time), the chair's data-query dialog, family data. */
public class DataScreensTest extends AppTestBase {

    private static final String P = "api/service628/v2/", M = "07700900001", PW = "secret1";


    /** Logs in on the server as another device would; returns the session (token, user). */
    private JsonObject session(String mobile) throws Exception {
        return JsonParser.parseString(http("POST", P + "login", "{\"loginType\":1,\"userName\":\"" + mobile
                + "\",\"password\":\"" + PW + "\"}")).getAsJsonObject().getAsJsonObject("data");
    }

    /** A chair in range and bound to the account, which Home connects; with the profile filled in or not. */
    private void boundChair(boolean profile) throws Exception {
        register(M, PW);
        JsonObject s = session(M);
        String tok = s.get("token").getAsString();
        if (profile) {
            http("POST", P + "user/edit/" + s.getAsJsonObject("user").get("id").getAsInt(),
                    "{\"birthday\":\"1980-05-01\",\"height\":175,\"weight\":70}", tok);
        }
        http("POST", P + "userDevice", "{\"name\":\"EC-628X-04\",\"sn\":\"628X000000000001\"}", tok);
        int id = JsonParser.parseString(http("GET", P + "userDevice", null, tok)).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        http("PUT", P + "userDevice/status/" + id, null, tok);
        http("PUT", P + "userDevice/" + id, "{\"androidUuid\":\"00:11:22:33:44:55\"}", tok);
        ChairStandIn.period = 0;
        chair = ChairStandIn.place("EC-628X-04", "00:11:22:33:44:55", "628X000000000001");
    }

    /** Signs in (Home connects the bound chair, if any) and opens the health hub from the bottom bar. */
    private DataMainActivity hub() throws Exception {
        HomeActivity home = signIn(M, PW);
        if (chair != null) waitFor(() -> BleHelper.getBleDevice() != null && BleHelper.isBleConnect());
        click(home, R.id.ll_health);
        return (DataMainActivity) next(home);
    }

    /** A health check of the user the token belongs to, as the check screens upload it. */
    private void check(String tok, int oxygen, int pulse, int fatigue) throws Exception {
        http("POST", P + "healthCheck/fatigue", "{\"typeCode\":\"\",\"healthReport\":{\"list\":[{\"list\":["
                + "{\"name\":\"血氧饱和度\",\"value\":\"" + oxygen + "\"},{\"name\":\"脉率\",\"value\":\"" + pulse
                + "\"},{\"name\":\"疲劳指数\",\"value\":\"" + fatigue + "\"}]}]}}", tok);
    }

    /** Health checks and 20 minutes of massage this month, as the app uploads them. */
    private void records(String tok) throws Exception {
        check(tok, 95, 70, 1);
        check(tok, 80, 75, 2);   // oxygen 80 is left out of the charts
        check(tok, 97, 72, 3);
        http("POST", P + "version/programs/records", "{\"typeCode\":\"\",\"sn\":\"S1\",\"program\":{\"programName\":\""
                + ProgramUtil.PROGRAM_ZHINENG + "\",\"startTime\":\"" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                .format(new Date()) + "\",\"duration\":1200}}", tok);
    }

    /** The token the app signed in with. */
    private String token() {
        return PreferenceUtil.newInstance().getStringValue("user_token", "");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The chair's data-query dialog, if shown. */
    private static View dataQuery() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.view_pager_dialog) != null) return d.getWindow().getDecorView();
        }
        return null;
    }

    /** The month page the massage tab shows (the current month). */
    private static View month(View root) {
        ViewPager months = root.findViewById(R.id.data_time_second_viewpager);
        return months == null || months.getAdapter() == null ? null
                : ((FragmentAdapter) months.getAdapter()).getItem(months.getCurrentItem()).getView();
    }

    /** Health page with the three checks, then the massage tab with this month's 20 minutes. */
    private void assertRecords(View root, View massageTab) {
        waitFor(() -> shown(root, R.id.data_ll_has_data));
        assertEquals("97", text(root, R.id.tv_data_oxygen));
        assertEquals(2, ((LineChart) root.findViewById(R.id.chart_oxygen)).getData().getEntryCount());
        massageTab.performClick();
        waitFor(() -> month(root) != null && shown(month(root), R.id.data_time_has_data));
        assertEquals("20", text(month(root), R.id.tv_time_total));
        assertEquals(root.getContext().getString(R.string.intelligent_massage), text(month(root), R.id.time_name_one));
    }

    @Test
    public void evaluationRunsOnTheChair() throws Exception {
        boundChair(true);
        DataMainActivity hub = hub();
        Thread.sleep(1000);   // a second after the login tap, or the tap is taken for a double tap
        click(hub, R.id.activity_health_item_left);
        waitFor(() -> {
            later(100);
            return BaseActivity.isHealthEvaluation();
        });
        assertEquals(1, chair.check);
        chair.tick();   // the chair reports its body check
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BodyCheckActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void evaluationWaitsForTheQuestionnaire() throws Exception {
        boundChair(false);
        DataMainActivity hub = hub();
        Thread.sleep(1000);   // a second after the login tap, or the tap is taken for a double tap
        click(hub, R.id.activity_health_item_left);
        later(600);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(QuestionnaireActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("userBean"));
        assertTrue(chair.power);
        assertEquals(0, chair.check);
    }

    @Test
    public void myDataShowsChartsAndMassageTime() throws Exception {
        DataMainActivity hub = hub();
        records(token());
        click(hub, R.id.activity_health_item_center);
        Activity data = next(hub);
        assertRecords(data.getWindow().getDecorView(), data.findViewById(R.id.rb_massage_data));
        // drag the low thumb of the range bar to the end: the charts keep only the last check
        View bar = data.findViewById(R.id.doubleslide);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, bar.getWidth(), 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth(), 10, 0));
        LineData oxygen = ((LineChart) data.findViewById(R.id.chart_oxygen)).getData();
        assertEquals(1, oxygen.getEntryCount());
        assertEquals(97f, oxygen.getYMax(), 0);
    }

    @Test
    public void chairDataQueryShowsTheSamePages() throws Exception {
        boundChair(false);
        signIn(M, PW);
        waitFor(() -> BleHelper.getBleDevice() != null && BleHelper.isBleConnect());
        records(token());
        chair.power = true;
        chair.dataQuery = true;   // the user asks the chair for the data by voice
        chair.tick();
        waitFor(() -> dataQuery() != null);
        View root = dataQuery();
        assertRecords(root, root.findViewById(R.id.rb_massage_data));
        assertEquals(String.valueOf(java.time.Year.now().getValue()), text(root, R.id.tv_year));
    }

    @Test
    public void familyMemberDataOpensFromTheGrid() throws Exception {
        register("07700900002", PW);
        String member = session("07700900002").get("token").getAsString();
        check(member, 91, 66, 0);
        DataMainActivity hub = hub();
        http("POST", P + "homeCircle/invite", "{\"mobile\":\"07700900002\"}", token());
        click(hub, R.id.activity_health_item_right);
        Activity family = next(hub);
        RecyclerView grid = family.findViewById(R.id.family_list);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.item_family_view).performClick();
        Activity data = next(family);
        View root = data.getWindow().getDecorView();
        waitFor(() -> shown(root, R.id.data_ll_has_data));
        assertEquals("91", text(root, R.id.tv_data_oxygen));
    }

    @Test
    public void noRecordsNoCircle() throws Exception {
        DataMainActivity hub = hub();
        click(hub, R.id.activity_health_item_center);
        Activity data = next(hub);
        View root = data.getWindow().getDecorView();
        waitFor(() -> shown(root, R.id.empty_layout));
        assertEquals(data.getString(R.string.data_no), text(root.findViewById(R.id.empty_layout), R.id.tv_no_data));
        click(data, R.id.rb_massage_data);
        waitFor(() -> month(root) != null && shown(month(root), R.id.time_item_empty_layout));
        click(hub, R.id.activity_health_item_right);
        Activity family = next(hub);
        RecyclerView grid = family.findViewById(R.id.family_list);
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals("Tester", text(grid.getChildAt(0), R.id.item_family_name));
    }
}
