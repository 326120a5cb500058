/*
 * Broadcasts two argument-less events, a user change and a request to finish the home screen, to
 * listeners held in one shared instance. Each listener implements both callbacks and is called
 * once per event in registration order; duplicate registrations are ignored.
 */
package com.melrirex.project628all_tablet_overseas.observer;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ChangeUserObserver {

    private static ChangeUserObserver mInstance;
    private List<OnChangeUserListener> mListener;

    private ChangeUserObserver(){
        mListener = new ArrayList<OnChangeUserListener>();
    }

    public static ChangeUserObserver getInstance(){
        if (mInstance == null){
            synchronized (ChangeUserObserver.class){
                if (mInstance == null){
                    mInstance = new ChangeUserObserver();
                }
            }
        }
        return mInstance;
    }

    public void registerObserver(OnChangeUserListener l){
        if (!mListener.contains(l)){
            mListener.add(l);
        }
    }

    public void removeObserver(OnChangeUserListener l){
        mListener.remove(l);
    }

    public void noticeChangeUser(){
        // Logs the listener count before the round, under the same tag that noticeFinishHome uses.
        Log.e("doChangeUser_size",mListener.size()+"");
        for (int i = 0; i < mListener.size(); i++){
            try{
                // Failures are caught per listener, so one throwing callback does not keep later
                // listeners from being told.
                mListener.get(i).doChangeUser();
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    public void noticeFinishHome(){
        Log.e("doChangeUser_size",mListener.size()+"");
        for (int i = 0; i < mListener.size(); i++){
            try{
                mListener.get(i).onFinishHome();
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    public interface OnChangeUserListener{
        void doChangeUser();

        void onFinishHome();
    }
}
