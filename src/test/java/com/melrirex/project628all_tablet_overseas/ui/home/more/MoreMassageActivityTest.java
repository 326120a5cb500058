package com.melrirex.project628all_tablet_overseas.ui.home.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.support.ChairTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A program picked from the categories starts on the chair, but not while it is paused. */
public class MoreMassageActivityTest extends ChairTestBase {

    @Test
    public void startsProgramUnlessPaused() throws Exception {
        homeWithChair();
        tapTile(-2);
        MoreMassageActivity more = opened(MoreMassageActivity.class);
        RecyclerView programs = more.findViewById(R.id.recycle_view_more);
        waitFor(() -> {
            later(100);
            return programs.getAdapter().getItemCount() > 0;
        });
        click(more, R.id.btn_start_massage);
        assertEquals(14, chair.combined); // 平衡身心, a combined program

        chair.paused = true;
        tick(1);
        waitFor(() -> MassageArmchair.getInstance().isPauseState());
        click(more, R.id.btn_start_massage);
        assertEquals(more.getString(R.string.unable_toggle), ShadowToast.getTextOfLatestToast());
        assertTrue(chair.paused);
    }
}
