/*
 * Starts Home tile 1 with the chair's body state set to 2, opens the massage screen and checks the
 * program title and countdown. It then collects the program, watches the acupoint label change as
 * the program runs, and switches the program on the chair's side to see the title follow.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.massage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.support.ChairTestBase;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The massage screen shows the running program and its time, follows the chair, collects. */
public class MassageActivityTest extends ChairTestBase {

    @Test
    public void showsFollowsAndCollectsRunningProgram() throws Exception {
        homeWithChair();
        // Sets the chair's body state to 2 before the program starts.
        chair.body = 2;
        tapTile(1);
        later(3100);
        AppUtil.toMassageActivity(home, MassageArmchair.getInstance().getProgram());
        MassageActivity massage = opened(MassageActivity.class);
        tick(1);
        TextView title = massage.findViewById(R.id.tv_title);
        assertEquals("Neck and Shoulders", title.getText().toString());
        // One tick after the start takes the countdown from 15:00 to 14:59.
        assertEquals("14:59", ((TextView) massage.findViewById(R.id.tv_massage_time)).getText().toString());

        click(massage, R.id.iv_collect);
        // The collect result comes back asynchronously, so the test waits for its toast instead of
        // reading it at once.
        waitFor(() -> massage.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));

        TextView acupoint = massage.findViewById(R.id.tv_massage_acupoint);
        String first = acupoint.getText().toString();
        tick(4); // the program moves on to the next acupoint
        assertNotEquals(first, acupoint.getText().toString());

        // The program changes on the chair, not in the app, so the title has to follow what the
        // chair reports.
        chair.program = 5;
        tick(1);
        // Allows time for the changed program to be reported and the title redrawn.
        later(3100);
        assertEquals("Full-Body Soothing", title.getText().toString());
    }
}
