/*
 * Fans out program-list add and remove events to listeners held in one process-wide instance.
 * Callers obtain it with getInstance, register a listener once and remove it when done; each
 * notice method then calls the matching callback on every listener registered at that moment, in
 * registration order. A listener that throws has its exception printed and the rest still run.
 */
package com.melrirex.project628all_tablet_overseas.observer;

import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;

import java.util.ArrayList;
import java.util.List;

public class AddProgramObserver {

    private static AddProgramObserver mInstance;
    private List<OnAddProgramListener> mListener;

    private AddProgramObserver(){
        mListener = new ArrayList<OnAddProgramListener>();
    }

    /**
     * Built on first call; the second null check inside the lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static AddProgramObserver getInstance(){
        if (mInstance == null){
            synchronized (AddProgramObserver.class){
                if (mInstance == null){
                    mInstance = new AddProgramObserver();
                }
            }
        }
        return mInstance;
    }

    public void registerObserver(OnAddProgramListener l){
        // contains uses equals, so the same listener registered twice is held once and called once
        // per event.
        if (!mListener.contains(l)){
            mListener.add(l);
        }
    }

    public void removeObserver(OnAddProgramListener l){
        mListener.remove(l);
    }

    public void noticeAddProgram(ProgramListBean bean){
        // A copy of the list is walked, so a listener that removes itself during its callback
        // does not cause the next listener to be skipped for that round.
        List<OnAddProgramListener> listeners = new ArrayList<OnAddProgramListener>(mListener);
        for (int i = 0; i < listeners.size(); i++){
            try{
                listeners.get(i).onAddProgram(bean);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    /**
     * Walks a copy for the same reason as noticeAddProgram.
     */
    public void noticeRemoveProgram(ProgramListBean bean){
        List<OnAddProgramListener> listeners = new ArrayList<OnAddProgramListener>(mListener);
        for (int i = 0; i < listeners.size(); i++){
            try{
                listeners.get(i).onRemoveProgram(bean);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    public interface OnAddProgramListener{
        void onAddProgram(ProgramListBean bean);
        void onRemoveProgram(ProgramListBean bean);
    }
}
