/*
 * Exercises DaoManager on Robolectric's SQLite database and DataManager's connection hand-over. A
 * history account is inserted, updated and deleted, and the fields the update leaves alone must
 * survive it. Home-grid program rows are stored per user id, per type value and per
 * command-version string, and deleting one row leaves the others in place. setBleDevice must set
 * and clear both DataManager's connection flag and BleHelper's device.
 */
package com.melrirex.project628all_tablet_overseas.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.clj.fastble.data.BleDevice;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The local cache on a real SQLite database: history accounts and the home grid's rows; and the chair hand-over flag. */
@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final DaoManager dao = DaoManager.getInstance(app);

    /**
     * Scans every stored user for the id and returns null when none matches, which the delete
     * check relies on.
     */
    private UserBean account(int userId) {
        for (UserBean user : dao.queryUserList()) {
            if (user.getUserId() == userId) return user;
        }
        return null;
    }

    @Test
    public void historyAccountKeepsItsFieldsThroughUpdates() {
        UserBean user = new UserBean();
        user.setUserId(901);
        user.setPassword("pw");
        user.setHeight(172);
        assertTrue(dao.insertUser(user));
        // Height is compared as a floating value, with zero tolerance.
        assertEquals(172, account(901).getHeight(), 0);

        user.setNickName("Ann");
        user.setHeight(175);
        assertTrue(dao.updateUserInfo(user));
        UserBean stored = account(901);
        assertEquals("Ann", stored.getNickName());
        assertEquals(175, stored.getHeight(), 0);
        // The password was set only at insert, so this checks that updateUserInfo kept it.
        assertEquals("pw", stored.getPassword());

        assertTrue(dao.deleteUser(user));
        assertNull(account(901));
    }

    @Test
    public void homeRowsBelongToUserTypeAndCommandVersion() {
        // Two rows for user 902, with ids 5 and 6, that differ in name and code.
        ProgramListBean a = new ProgramListBean(0, 902, 5, "Neck", "1", "1", "0A", 1, 2, 1, "ic", 1);
        ProgramListBean b = new ProgramListBean(1, 902, 6, "Back", "1", "1", "0B", 2, 2, 1, "ic", 1);
        dao.insertHome628(Arrays.asList(a, b), "628R");
        // Row a is stored again under "628D", which must stay separate from its "628R" copy.
        dao.insertHome628(Arrays.asList(a), "628D");
        assertEquals(2, dao.queryHome628(902, 1, "628R").size());
        // The same user and version with type 0 instead of 1 matches neither row.
        assertEquals(0, dao.queryHome628(902, 0, "628R").size());

        // Removing a under "628R" must leave b (id 6) there and a's "628D" copy untouched.
        dao.deleteHome628(a, 902, "628R");
        List<ProgramListBean> left = dao.queryHome628(902, 1, "628R");
        assertEquals(1, left.size());
        assertEquals(6, left.get(0).getId());
        assertEquals(1, dao.queryHome628(902, 1, "628D").size());
    }

    @Test
    public void handingOverTheChairMarksTheConnection() {
        DataManager data = DataManager.getInstance();
        BleDevice chair = new BleDevice();
        // An empty BleDevice is enough, since only the handed-over reference is checked.
        data.setBleDevice(chair, app);
        assertTrue(data.isConnectSuccess());
        assertSame(chair, BleHelper.getBleDevice());
        data.setBleDevice(null, app);
        assertFalse(data.isConnectSuccess());
        assertNull(BleHelper.getBleDevice());
    }
}
