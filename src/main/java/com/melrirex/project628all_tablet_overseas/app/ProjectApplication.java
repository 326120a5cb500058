/*
 * Sets up the process when it starts: it stores itself in a static field, applies the saved
 * language and initialises the BLE manager. It also counts started activities to detect foreground
 * and background switches. Configuration changes reapply the language.
 */
package com.melrirex.project628all_tablet_overseas.app;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.clj.fastble.BleManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet_overseas.util.LanguageUtil;

/**
 * 应用入口：保存全局 Context，应用语言，初始化蓝牙，并在前后台切换时发出 BUS_BACK_FRONT（1 前台，2 后台）
 */
public class ProjectApplication extends Application {
    /**
     * Assigned in onCreate, so it is null until the Application has been created.
     */
    public static ProjectApplication mApplication;
    /** 已启动（可见）的 Activity 数 */
    private int startedCount;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // Called before setApplicationLanguage, so whatever it records is taken from the system
        // before the app's language is applied.
        LanguageUtil.saveSystemCurrentLanguage();
        LanguageUtil.setApplicationLanguage(this);
        BleManager.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Post-increment: only the step from 0 to 1 posts 1. When moving between
                // activities the new one starts before the old one stops, so the count goes 1, 2,
                // 1 and nothing is posted.
                if (startedCount++ == 0) {
                    LiveEventBus.get("BUS_BACK_FRONT", Integer.class).post(1);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Pre-decrement: posts 2 only when the last started activity stops and the count
                // falls from 1 to 0.
                if (--startedCount == 0) {
                    LiveEventBus.get("BUS_BACK_FRONT", Integer.class).post(2);
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app language after a configuration change such as a system locale switch.
        LanguageUtil.onConfigurationChanged(this);
    }
}
