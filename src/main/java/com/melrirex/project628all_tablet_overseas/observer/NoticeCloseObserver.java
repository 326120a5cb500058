/*
 * Calls doClose on each registered listener when noticeClose runs, using one instance shared
 * across the process. Listeners are registered once each and removed with removeObserver; removing
 * one not in the list does nothing.
 */
package com.melrirex.project628all_tablet_overseas.observer;

import java.util.ArrayList;
import java.util.List;

public class NoticeCloseObserver {

    private static NoticeCloseObserver mInstance;
    private List<OnCloseListener> mListener;

    private NoticeCloseObserver(){
        mListener = new ArrayList<OnCloseListener>();
    }

    public static NoticeCloseObserver getInstance(){
        if (mInstance == null){
            synchronized (NoticeCloseObserver.class){
                if (mInstance == null){
                    mInstance = new NoticeCloseObserver();
                }
            }
        }
        return mInstance;
    }

    public void registerObserver(OnCloseListener l){
        if (!mListener.contains(l)){
            mListener.add(l);
        }
    }

    public void removeObserver(OnCloseListener l){
        mListener.remove(l);
    }

    public void noticeClose(){
        for (int i = 0; i < mListener.size(); i++){
            try{
                // A per-listener try keeps one failing doClose from stopping the rest, which are
                // called in registration order.
                mListener.get(i).doClose();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    public interface OnCloseListener{
        void doClose();
    }
}
