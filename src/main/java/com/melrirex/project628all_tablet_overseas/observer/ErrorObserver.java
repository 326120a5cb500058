/*
 * Shares error display between parts of the app: noticeGetError passes an error string to every
 * registered listener and noticeHideError tells them all to hide it. One instance is created on
 * the first getInstance call and keeps the listener list for the life of the process.
 */
package com.melrirex.project628all_tablet_overseas.observer;

import java.util.ArrayList;
import java.util.List;

public class ErrorObserver {
    private static ErrorObserver mInstance;
    private List<OnErrorListener> mListener;

    private ErrorObserver() {
        mListener = new ArrayList<OnErrorListener>();
    }

    public static ErrorObserver getInstance() {
        if (mInstance == null) {
            synchronized (ErrorObserver.class) {
                if (mInstance == null) {
                    mInstance = new ErrorObserver();
                }
            }
        }
        return mInstance;
    }

    public void registerObserver(OnErrorListener l) {
        if (!mListener.contains(l)) {
            mListener.add(l);
        }
    }

    public void removeObserver(OnErrorListener l) {
        mListener.remove(l);
    }

    public void noticeGetError(String error) {
        for (int i = 0; i < mListener.size(); i++) {
            try {
                // The string is handed on as given, null included; each listener's exception is
                // printed without stopping the loop.
                mListener.get(i).getError(error);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void noticeHideError() {
        for (int i = 0; i < mListener.size(); i++) {
            try {
                mListener.get(i).hideError();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    public interface OnErrorListener {
        void getError(String error);

        void hideError();
    }
}
