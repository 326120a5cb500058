/*
 * From Home, opens the advanced screen, chooses the basic skills page, picks knead and presses
 * width-add once. After a wait, it checks the chair's program type and width index, the
 * highlighted knead label and the displayed time.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.advanced;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.support.ChairTestBase;

import org.junit.Test;

/** The advanced screen's skill pages and controls drive the chair and show what it reports. */
public class AdvancedActivityTest extends ChairTestBase {

    @Test
    public void skillsAndWidthDriveTheChair() throws Exception {
        homeWithChair();
        tapTile(-3);
        AdvancedActivity advanced = opened(AdvancedActivity.class);
        click(advanced, R.id.rb_basic_skill);
        click(advanced, R.id.rl_skill_knead);
        click(advanced, R.id.iv_width_add);
        // Waits a little over three seconds so the chair's reports of the new state reach the
        // screen before anything is read.
        later(3100);
        // The knead pick is read back as program type 4, and one press of width-add as width index
        // 1.
        assertEquals(4, MassageArmchair.getInstance().getProgram().getType());
        assertEquals(1, MassageArmchair.getInstance().getWidthIndex());
        TextView knead = advanced.findViewById(R.id.tv_skill_knead);
        // The picked skill's label is coloured with the Home orange.
        assertEquals(advanced.getColor(R.color.orange_home), knead.getCurrentTextColor());
        assertEquals("15:00", ((TextView) advanced.findViewById(R.id.tv_massage_time)).getText().toString());
    }
}
