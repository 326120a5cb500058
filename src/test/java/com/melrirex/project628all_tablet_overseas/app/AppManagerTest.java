/*
 * Checks that AppManager tracks the started activities as a stack. After the first screen and a
 * LoginRegisterActivity on top of it, login is the current activity. Finishing by class ends only
 * the FirstSettingActivity and leaves login current. finishAllActivity then ends login too and
 * leaves no current activity.
 */
package com.melrirex.project628all_tablet_overseas.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet_overseas.ui.first.FirstSettingActivity;

import org.junit.Test;

/** The activity stack the screens close each other through (finishActivity after login, finishAllActivity on logout). */
public class AppManagerTest extends AppTestBase {

    @Test
    public void stackFollowsTheStartedScreens() throws Exception {
        AppManager manager = AppManager.getInstance();
        Activity first = launch();
        Activity login = start(new Intent(first, LoginRegisterActivity.class));
        assertSame(login, manager.currentActivity());

        // The launcher screen is a FirstSettingActivity, as the assertion on first shows, so only
        // it is finished here.
        manager.finishActivity(FirstSettingActivity.class);
        assertTrue(first.isFinishing());
        assertFalse(login.isFinishing());
        assertSame(login, manager.currentActivity());

        manager.finishAllActivity();
        assertTrue(login.isFinishing());
        assertNull(manager.currentActivity());
    }
}
