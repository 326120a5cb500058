/*
 * Holds one process-wide list of listeners and passes a boolean connection state to each of them
 * through noticeState. Listeners are added once each by registerObserver and taken out by
 * removeObserver; delivery goes in registration order on the caller's thread.
 */
package com.melrirex.project628all_tablet_overseas.observer;

import java.util.ArrayList;
import java.util.List;

public class BleDisconnectObserver {
    private static BleDisconnectObserver mInstance;
    private List<OnBleDisconnectListener> mListener;

    private BleDisconnectObserver() {
        mListener = new ArrayList<OnBleDisconnectListener>();
    }

    public static BleDisconnectObserver getInstance() {
        if (mInstance == null) {
            synchronized (BleDisconnectObserver.class) {
                if (mInstance == null) {
                    mInstance = new BleDisconnectObserver();
                }
            }
        }
        return mInstance;
    }

    public void registerObserver(OnBleDisconnectListener l) {
        // A listener already in the list, by equals, is not added again.
        if (!mListener.contains(l)) {
            mListener.add(l);
        }
    }

    public void removeObserver(OnBleDisconnectListener l) {
        mListener.remove(l);
    }

    public void noticeState(boolean state) {
        for (int i = 0; i < mListener.size(); i++) {
            // Each call has its own try, so an exception from one listener is printed and the loop
            // goes on to the next.
            try {
                mListener.get(i).bleDisConnect(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnBleDisconnectListener {
        void bleDisConnect(boolean isDisConnect);
    }
}
