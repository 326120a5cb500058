/*
 * Saves one favourite for the signed-in user straight through the server API, then opens
 * favourites from Home. Tapping the row must start that program on the chair, and a long press,
 * the delete icon and the dialog's confirm must empty the list. Signing in with no chair bound and
 * tapping favourites must leave no dialog showing.
 */
package com.melrirex.project628all_tablet_overseas.ui.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.support.ChairTestBase;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.net.URLConnection;

/** Favourites are listed, started on the chair and deleted. */
public class CollectActivityTest extends ChairTestBase {

    @Test
    public void startsAndDeletesFavourite() throws Exception {
        homeWithChair();
        // setDoOutput makes the request a POST, and getInputStream waits for the reply, so the
        // favourite exists before the screen loads.
        URLConnection save = new URL(serverUrl + "api/service628/v2/collection/save").openConnection();
        save.setRequestProperty("token", AppUtil.getToken());
        save.setDoOutput(true);
        save.getOutputStream().write("{programId:2,programName:'肩颈放松',programCommand:'09',type:1,typeCode:'EC-628X-04'}".getBytes("UTF-8"));
        save.getInputStream().close();

        click(home, R.id.ll_collect);
        CollectActivity collect = opened(CollectActivity.class);
        RecyclerView list = collect.findViewById(R.id.recycle_view_collect);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The list is laid out by hand at 1280x600 so that getChildAt(0) returns a real row.
        list.layout(0, 0, 1280, 600);
        View item = list.getChildAt(0);
        resetTapDebounce();
        item.findViewById(R.id.constraint_layout_collect).performClick();
        later(0);
        // 2 is the programId from the saved body.
        assertEquals(2, chair.program);

        item.findViewById(R.id.constraint_layout_collect).performLongClick();
        list.layout(0, 0, 1280, 600);
        list.getChildAt(0).findViewById(R.id.iv_collect_delete).performClick();
        later(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void noChairBoundLoadsNothing() throws Exception {
        home = signIn("447700900006", "secret12");
        click(home, R.id.ll_collect);
        next(home);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
