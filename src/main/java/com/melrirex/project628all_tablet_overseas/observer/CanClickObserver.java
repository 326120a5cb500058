/*
 * Relays a flag and an integer code to every registered listener through noticeNoClick, using one
 * lazily created shared instance. registerObserver ignores a listener already present and
 * removeObserver drops it; listeners are called in the order they were added.
 */
package com.melrirex.project628all_tablet_overseas.observer;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CanClickObserver {
    private static CanClickObserver mInstance;
    private List<OnCanClickListener> mListener;

    private CanClickObserver() {
        mListener = new ArrayList<OnCanClickListener>();
    }

    public static CanClickObserver getInstance() {
        if (mInstance == null) {
            synchronized (CanClickObserver.class) {
                if (mInstance == null) {
                    mInstance = new CanClickObserver();
                }
            }
        }
        return mInstance;
    }

    public void registerObserver(OnCanClickListener l) {
        if (!mListener.contains(l)) {
            mListener.add(l);
        }
    }

    public void removeObserver(OnCanClickListener l) {
        mListener.remove(l);
    }

    public void noticeNoClick(boolean noClick, int code) {
        for (int i = 0; i < mListener.size(); i++) {
            try {
                // Logs the code once per listener, so the same code appears as many times as there
                // are listeners, and not at all when none are registered.
                Log.e("noticeNoClick", code + "");
                mListener.get(i).onCanClick(noClick, code);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    public interface OnCanClickListener {
        void onCanClick(boolean noClick, int code);
    }
}
