/*
 * From Home tile -2, opens the category screen, waits for its program list and starts the default
 * program, checking the combined program the chair receives. It then pauses the chair and checks
 * that starting is refused with a toast. Finally it opens the effect category, picks the
 * exercise-recovery tile by its label and checks that the page's description text matches it.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.support.ChairTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** A program picked from the categories starts on the chair, but not while it is paused; a picked tile shows its description. */
public class MoreMassageActivityTest extends ChairTestBase {

    @Test
    public void startsProgramUnlessPaused() throws Exception {
        homeWithChair();
        tapTile(-2);
        MoreMassageActivity more = opened(MoreMassageActivity.class);
        RecyclerView programs = more.findViewById(R.id.recycle_view_more);
        // The list loads asynchronously, and each poll advances the main looper 100 ms so the load
        // can complete.
        waitFor(() -> {
            later(100);
            return programs.getAdapter().getItemCount() > 0;
        });
        click(more, R.id.btn_start_massage);
        assertEquals(14, chair.combined); // 平衡身心, a combined program

        // The pause is set on the chair, reported on the next tick, and awaited in the app's own
        // state before the second start.
        chair.paused = true;
        tick(1);
        waitFor(() -> MassageArmchair.getInstance().isPauseState());
        click(more, R.id.btn_start_massage);
        // A start while paused gives the unable-to-toggle toast, and the chair stays paused.
        assertEquals(more.getString(R.string.unable_toggle), ShadowToast.getTextOfLatestToast());
        assertTrue(chair.paused);

        // on this chair type 运动恢复 shares 活力唤醒's icon; its description matches its name
        click(more, R.id.rl_more_effect);
        later(100);
        ArrayList<View> found = new ArrayList<>();
        // The tile is found by its label text because its icon is shared. The search then climbs
        // from the label to the enclosing rl_item row.
        more.getWindow().getDecorView().findViewsWithText(found, more.getString(R.string.exercise_recovery), View.FIND_VIEWS_WITH_TEXT);
        View item = found.get(0);
        while (item.getId() != R.id.rl_item) item = (View) item.getParent();
        item.performClick();
        View page = item;
        while (page.findViewById(R.id.activity_more_tv_des) == null) page = (View) page.getParent();
        assertEquals(more.getString(R.string.description_movement), ((TextView) page.findViewById(R.id.activity_more_tv_des)).getText().toString());
    }
}
