/*
 * Keeps a process-wide stack of live activities behind a lazily created singleton. BaseActivity
 * pushes and pops itself, and currentActivity reads the top. The finish methods walk a copy of the
 * stack so they can finish activities and drop entries as they go.
 */
package com.melrirex.project628all_tablet_overseas.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 创建时入栈、销毁时出栈
 */
public class AppManager {
    /**
     * Static, so one stack serves the whole process; entries stay until removed.
     */
    private static final Stack<Activity> activityStack = new Stack<>();
    private static volatile AppManager instance;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 最后入栈（当前）的 Activity，栈空时为 null */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** 结束栈中所有该类的 Activity */
    public void finishActivity(Class<?> cls) {
        // Iterates a copy, so removing from the stack inside the loop is allowed;
        // getClass().equals matches the exact class only, not subclasses.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    /** 退出应用：结束所有页面并结束进程 */
    public void appExit() {
        finishAllActivity();
        // finish only requests closing; the process is killed right after, without waiting for the
        // activities to be destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
