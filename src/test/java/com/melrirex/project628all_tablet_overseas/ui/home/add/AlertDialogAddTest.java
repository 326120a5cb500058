/*
 * Robolectric test of the add dialog reached from the Home tile at -1. It selects three programs
 * from the dialog's first group and two from its second, checks that a further candidate is
 * disabled, confirms, and checks that the Home carousel grew by exactly five. It then deletes
 * every cached row of one program type from the database and reopens the dialog. The group list
 * must still show four groups, so a type left with no cached programs still gets a row.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.database.DaoManager;
import com.melrirex.project628all_tablet_overseas.database.dao.Add628Dao;
import com.melrirex.project628all_tablet_overseas.support.ChairTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Programs chosen in the add dialog (five at most) join the Home carousel; the dialog opens on a cache lacking a type. */
public class AlertDialogAddTest extends ChairTestBase {

    @Test
    public void addsUpToFivePrograms() throws Exception {
        homeWithChair();
        // The carousel count is taken before adding, so the later assertion checks growth rather
        // than a fixed size.
        int tiles = tiles().getAdapter().getItemCount();
        tapTile(-1);
        Dialog add = ShadowDialog.getLatestDialog();
        RecyclerView groups = add.findViewById(R.id.recycler_view_add);
        // Group rows are laid out asynchronously, and two must exist before children 0 and 1 are
        // indexed.
        waitFor(() -> groups.getChildCount() > 1);
        ViewGroup theme = groups.getChildAt(0).findViewById(R.id.recycle_view_add_program);
        ViewGroup area = groups.getChildAt(1).findViewById(R.id.recycle_view_add_program);
        for (int i = 0; i < 3; i++) theme.getChildAt(i).performClick();
        for (int i = 0; i < 2; i++) area.getChildAt(i).performClick();
        // With five programs chosen, the third candidate of the second group is already disabled.
        assertFalse(area.getChildAt(2).isEnabled());
        add.findViewById(R.id.tv_add_ok).performClick();
        // Gives the confirm handler time to update the carousel adapter before it is counted.
        later(200);
        assertEquals(tiles + 5, tiles().getAdapter().getItemCount());

        // a type with no cached programs is shown empty
        DaoManager.getInstance(add.getContext()).getDaoSession().getAdd628Dao().queryBuilder()
                .where(Add628Dao.Properties.ProgramTypeName.eq("场景")).buildDelete().executeDeleteWithoutDetachingEntities();
        // The dialog is reopened so it is rebuilt from the cache as it stands after the delete.
        tapTile(-1);
        RecyclerView again = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_add);
        waitFor(() -> again.getChildCount() > 1);
        assertEquals(4, again.getAdapter().getItemCount());
    }
}
