/*
 * Drives the checks that follow a program started from Home tile 1: body detection, then
 * shoulder-height adjustment, then the massage screen. A second test sets a fault value on the
 * chair during body detection and cancels from the dialog that appears. Both tests steer the flow
 * by setting the chair object's body field and read that field back to see what the app sent.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.support.ChairTestBase;
import com.melrirex.project628all_tablet_overseas.ui.home.massage.MassageActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Body detection and shoulder height, as a program starts from Home. */
public class CheckActivitiesTest extends ChairTestBase {

    @Test
    public void bodyThenShoulderThenMassage() throws Exception {
        homeWithChair();
        tapTile(1);
        // Lets the program start reach the chair and its status return before the check screens
        // open.
        later(3100);
        AppUtil.toActivity(home, BodyCheckActivity.class);
        BodyCheckActivity body = opened(BodyCheckActivity.class);
        // Three ticks of detection move on to the shoulder screen, and the body screen must finish
        // on the way.
        tick(3);
        ShoulderCheckActivity shoulder = opened(ShoulderCheckActivity.class);
        assertTrue(body.isFinishing());

        View up = shoulder.findViewById(R.id.iv_shoulder_adjust_up);
        // Touch-down holds the up button; the chair has to report moving up before the release,
        // which proves the hold reached it.
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor(() -> MassageArmchair.getInstance().isPositionUp());
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        click(shoulder, R.id.iv_shoulder_adjust_ok);
        // After confirming the height, the chair's body state reads 2.
        assertEquals(2, chair.body);
        opened(MassageActivity.class);
    }

    @Test
    public void bodyFaultOffersGivingUp() throws Exception {
        homeWithChair();
        tapTile(1);
        later(3100);
        AppUtil.toActivity(home, BodyCheckActivity.class);
        BodyCheckActivity body = opened(BodyCheckActivity.class);
        // A body value of 4 on the next tick makes the body screen show a dialog with a cancel
        // option.
        chair.body = 4;
        tick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_check_cancel).performClick();
        // Runs the work posted by cancel before its effects are checked.
        later(0);
        // Cancelling puts the chair's body state back to 2 and closes the body screen.
        assertEquals(2, chair.body);
        assertTrue(body.isFinishing());
    }
}
