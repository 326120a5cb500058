/*
 * Launches the app on its first-run screen and checks that Continue closes the welcome dialog,
 * that the country popup's list fills, and that picking its first entry replaces the default
 * label. Next then finishes the screen, starts login and leaves a non-empty area code in
 * preferences. With no country picked, Next only shows the please-select toast and the screen
 * stays open.
 */
package com.melrirex.project628all_tablet_overseas.ui.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher shows the welcome dialog, loads the countries, and goes on to login once one is picked. */
public class FirstSettingActivityTest extends AppTestBase {

    @Test
    public void startPicksCountryAndOpensLogin() throws Exception {
        Activity first = launch();
        assertTrue(first instanceof FirstSettingActivity);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        welcome.findViewById(R.id.tv_continue).performClick();
        assertFalse(welcome.isShowing());

        click(first, R.id.tv_country_select);
        PopupWindow popup = shadowOf(first.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.recycle_view_country);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The popup's list is measured and laid out by hand at 600x2000 so the holder for position
        // 0 exists; findViewHolderForAdapterPosition returns null for rows not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        String picked = ((TextView) first.findViewById(R.id.tv_country_select)).getText().toString();
        // Only a change from the default text is checked, so any country at position 0 passes.
        assertFalse(picked.equals(first.getString(R.string.country_default)));

        click(first, R.id.tv_login_next_step);
        assertTrue(first.isFinishing());
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceUtil.newInstance().getStringValue("country_areaCode", "").isEmpty());
    }

    @Test
    public void nextWithoutCountryIsRefused() throws Exception {
        Activity first = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
        click(first, R.id.tv_login_next_step);
        // The toast text is compared with the resource string, so the check holds in any locale.
        assertEquals(first.getString(R.string.country_select_please), ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
    }
}
