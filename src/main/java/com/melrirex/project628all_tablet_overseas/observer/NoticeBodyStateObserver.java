/*
 * Sends an integer state to every registered listener through noticeBodyStateChange, using one
 * shared instance created on first use. Listeners are kept once each, in registration order.
 */
package com.melrirex.project628all_tablet_overseas.observer;

import java.util.ArrayList;
import java.util.List;

public class NoticeBodyStateObserver {
    private static NoticeBodyStateObserver mInstance;
    private List<OnBodyStateListener> mListener;

    private NoticeBodyStateObserver() {
        mListener = new ArrayList<OnBodyStateListener>();
    }

    public static NoticeBodyStateObserver getInstance() {
        // The lock is taken only while the instance is still null, and the check is repeated
        // inside it.
        if (mInstance == null) {
            synchronized (NoticeBodyStateObserver.class) {
                if (mInstance == null) {
                    mInstance = new NoticeBodyStateObserver();
                }
            }
        }
        return mInstance;
    }

    public void registerObserver(OnBodyStateListener l) {
        if (!mListener.contains(l)) {
            mListener.add(l);
        }
    }

    public void removeObserver(OnBodyStateListener l) {
        mListener.remove(l);
    }

    public void noticeBodyStateChange(int state) {
        for (int i = 0; i < mListener.size(); i++) {
            try {
                // The int goes to onBodyState unchanged; an exception from one listener is printed
                // and the loop continues with the next.
                mListener.get(i).onBodyState(state);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    public interface OnBodyStateListener {
        void onBodyState(int isWater);
    }
}
