/*
 * Carries the events of an invite and registration flow to listeners held in one shared instance:
 * dismissal, invite completion, the first registration step with name, mail and password, the
 * second step with a User, and a question step. Each notice method calls one callback on every
 * registered listener, in registration order, with each call in its own try so a throwing listener
 * does not stop the others. Every listener must implement all five callbacks.
 */
package com.melrirex.project628all_tablet_overseas.observer;

import com.melrirex.project628all_tablet_overseas.bean.User;

import java.util.ArrayList;
import java.util.List;

public class InviteDialogObserver {

    private static InviteDialogObserver mInstance;
    private List<OnInviteListener> mListener;

    private InviteDialogObserver(){
        mListener = new ArrayList<OnInviteListener>();
    }

    public  static InviteDialogObserver getInstance(){
        if (mInstance == null){
            synchronized (InviteDialogObserver.class){
                if (mInstance == null){
                    mInstance = new InviteDialogObserver();
                }
            }
        }
        return mInstance;
    }

    /**
     * Duplicate registrations by equals are ignored, so a listener receives each event once.
     */
    public void registerObserver(OnInviteListener l){
        if (!mListener.contains(l)){
            mListener.add(l);
        }
    }

    public void removeObserver(OnInviteListener l){
        mListener.remove(l);
    }

    public void noticeDismiss(){
        for (int i = 0; i < mListener.size(); i++){
            try{
                mListener.get(i).onDismiss();
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public void noticeInviteFinish(){
        for (int i = 0; i < mListener.size(); i++){
            try{
                mListener.get(i).onInviteFinish();
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public void noticeRegisterOneFinish(String name, String mail, String password){
        for (int i = 0; i < mListener.size(); i++){
            try{
                // The three strings are passed on unchanged, so every listener receives the
                // password exactly as given.
                mListener.get(i).onRegisterOneFinish(name, mail, password);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public void noticeRegisterSecondFinish(User user){
        for (int i = 0; i < mListener.size(); i++){
            try{
                mListener.get(i).onRegisterSecondFinish(user);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    public void noticeonRegisterQuestionFinish(){
        for (int i = 0; i < mListener.size(); i++){
            try{
                // Carries no data; listeners learn only that the question step ended.
                mListener.get(i).onRegisterQuestionFinish();
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    public interface OnInviteListener{
        void onDismiss();
        void onInviteFinish();
        void onRegisterOneFinish(String name, String mail, String password);
        void onRegisterSecondFinish(User user);
        void onRegisterQuestionFinish();
    }
}
