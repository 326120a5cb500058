/*
 * Passes a new name string to every registered listener through noticeNameChange, from one lazily
 * created shared instance. Each listener is held once and called in the order it was added.
 */
package com.melrirex.project628all_tablet_overseas.observer;

import java.util.ArrayList;
import java.util.List;

public class NoticeNameChangeObserver {

    private static NoticeNameChangeObserver mInstance;
    private List<OnNameChangeListener> mListener;

    private NoticeNameChangeObserver(){
        mListener = new ArrayList<OnNameChangeListener>();
    }

    public static NoticeNameChangeObserver getInstance(){
        if (mInstance == null){
            synchronized (NoticeNameChangeObserver.class){
                if (mInstance == null){
                    mInstance = new NoticeNameChangeObserver();
                }
            }
        }
        return mInstance;
    }

    public void registerObserver(OnNameChangeListener l){
        // contains relies on equals, so registering the same listener again leaves one entry.
        if (!mListener.contains(l)){
            mListener.add(l);
        }
    }

    public void removeObserver(OnNameChangeListener l){
        mListener.remove(l);
    }

    public void noticeNameChange(String name){
        for (int i = 0; i < mListener.size(); i++){
            try{
                // The name is passed unchanged, null included; a listener's exception is printed
                // and the rest still get the name.
                mListener.get(i).doNameChange(name);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    public interface OnNameChangeListener{
        void doNameChange(String name);
    }
}
