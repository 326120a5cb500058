/*
 * Requests user info through the HomeActivity's userPresenter when a user id is available.
 */
package com.melrirex.project628all_tablet_overseas.ui.home;

import com.melrirex.project628all_tablet_overseas.util.AppUtil;

class GetUserInfoRunnable implements Runnable {

    final HomeActivity activity;
    GetUserInfoRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int userId = AppUtil.getUserId();
        // The request is skipped when getUserId returns -1.
        if(-1 != userId) {
            activity.userPresenter.getUserInfo(userId);
        }
    }
}
