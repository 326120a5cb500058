package com.melrirex.project628all_tablet_overseas.ui.home.intelligent;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.support.ChairTestBase;
import com.melrirex.project628all_tablet_overseas.ui.home.massage.MassageActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;

import org.junit.Test;

/** Prepare, measure, result, radar, then the exclusive program runs on the massage screen; all parts clear score no pain. */
public class PainCheckTest extends ChairTestBase {

    /** Home with a seated chair whose parts report these results, on to the measuring screen. */
    private void startCheck(int... pain) throws Exception {
        homeWithChair();
        chair.body = 2;
        chair.pain = pain;
        home.sendCommand("06");
        later(3100);
        AppUtil.toActivity(home, PainCheckPrepareActivity.class);
        opened(PainCheckPrepareActivity.class);
        tick(1);
        later(10000);
        opened(PainCheckActivity.class);
    }

    @Test
    public void checkLeadsToExclusiveProgram() throws Exception {
        startCheck(2, 0, 3, 0); // shoulder and waist none
        // a check point the handler also used as its own codes (11 sheet, 12 handle state)
        BleManager.getInstance().send(chair, "7BB210170000000002000000000040C00B000061");
        while (chair.check == 1) tick(1);
        tick(1);
        PainCheckResultActivity result = opened(PainCheckResultActivity.class);
        assertEquals("97", ((TextView) result.findViewById(R.id.tv_check_oxygen_value)).getText().toString());
        assertEquals(result.getString(R.string.degree_mild), ((TextView) result.findViewById(R.id.tv_result_fatigue)).getText().toString());
        assertEquals(0, MassageArmchair.getInstance().getResultWaist());
        assertEquals(2, MassageArmchair.getInstance().getResultBack());
        later(15000);
        PainCheckRadarActivity radar = opened(PainCheckRadarActivity.class);
        controller(radar).pause().stop(); // left before its 5 s are up, then back
        later(5000);
        controller(radar).restart().resume();
        later(5000);
        waitFor(() -> chair.program == 22);
        later(3100);
        MassageActivity massage = opened(MassageActivity.class);
        assertEquals("Intelligent Program", ((TextView) massage.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void allPartsClearScoreNoPain() throws Exception {
        startCheck(0, 0, 0, 0);
        while (chair.check == 1) tick(1);
        tick(1);
        opened(PainCheckResultActivity.class);
        assertEquals(0, MassageArmchair.getInstance().getPainCheckIndex());
    }
}
