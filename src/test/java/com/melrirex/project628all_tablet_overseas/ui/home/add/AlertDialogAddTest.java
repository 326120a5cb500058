package com.melrirex.project628all_tablet_overseas.ui.home.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.support.ChairTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Programs chosen in the add dialog (five at most) join the Home carousel. */
public class AlertDialogAddTest extends ChairTestBase {

    @Test
    public void addsUpToFivePrograms() throws Exception {
        homeWithChair();
        int tiles = tiles().getAdapter().getItemCount();
        tapTile(-1);
        Dialog add = ShadowDialog.getLatestDialog();
        RecyclerView groups = add.findViewById(R.id.recycler_view_add);
        waitFor(() -> groups.getChildCount() > 1);
        ViewGroup theme = groups.getChildAt(0).findViewById(R.id.recycle_view_add_program);
        ViewGroup area = groups.getChildAt(1).findViewById(R.id.recycle_view_add_program);
        for (int i = 0; i < 3; i++) theme.getChildAt(i).performClick();
        for (int i = 0; i < 2; i++) area.getChildAt(i).performClick();
        assertFalse(area.getChildAt(2).isEnabled());
        add.findViewById(R.id.tv_add_ok).performClick();
        later(200);
        assertEquals(tiles + 5, tiles().getAdapter().getItemCount());
    }
}
