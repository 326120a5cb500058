/*
 * Calls doDestroy on every registered listener when noticeDestroy runs, through one lazily created
 * shared instance. Listeners are held once each and called in the order registered; an exception
 * from one is printed and the others still run.
 */
package com.melrirex.project628all_tablet_overseas.observer;

import java.util.ArrayList;
import java.util.List;

public class ExitObserver {
    private static ExitObserver mInstance;
    private List<OnExitListener> mListener;

    private ExitObserver(){
        mListener = new ArrayList<OnExitListener>();
    }

    public static ExitObserver getInstance(){
        if (mInstance == null){
            synchronized (ExitObserver.class){
                if (mInstance == null){
                    mInstance = new ExitObserver();
                }
            }
        }
        return mInstance;
    }

    /**
     * Registration checks equals first, so repeating it does not cause a second doDestroy call.
     */
    public void registerObserver(OnExitListener l){
        if (!mListener.contains(l)){
            mListener.add(l);
        }
    }

    public void removeObserver(OnExitListener l){
        mListener.remove(l);
    }

    public void noticeDestroy(){
        for (int i = 0; i < mListener.size(); i++){
            try{
                mListener.get(i).doDestroy();
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    public interface OnExitListener{
        void doDestroy();
    }
}
