/*
 * Wraps the app's default SharedPreferences in a lazily created singleton that reads typed values
 * directly and stages writes on one shared Editor. Setters without AndApply only stage a value,
 * which reaches storage when apply(), an AndApply setter or remove runs later. Change notification
 * is opt-in: registerChangeListener attaches this object to the preferences, and each change is
 * passed to the listeners added with addListener until unRegisterChangeListener detaches it and
 * empties the list.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melrirex.project628all_tablet_overseas.app.ProjectApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *
 * @describe SharedPreferences封装类
 */
public class PreferenceUtil implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final SharedPreferences mSharedPreferences;
    /**
     * Shared by all setters, with null meaning no pending edit. AndApply setters and remove reset
     * it to null, but apply() keeps it, so later setters keep writing into the same editor.
     */
    private SharedPreferences.Editor editor;

    /**
     * volatile so that the double-checked locking in newInstance hands other threads a fully built
     * object.
     */
    private static volatile PreferenceUtil instance;
    private List<PreferencesListener> listenerList;
    private boolean hasRegister;

    public static PreferenceUtil newInstance() {
        if (instance == null) {
            synchronized (PreferenceUtil.class) {
                if (instance == null) {
                    // Uses the Application context held in ProjectApplication.mApplication, which
                    // must be set before the first call.
                    instance = new PreferenceUtil(ProjectApplication.mApplication);
                }
            }
        }
        return instance;
    }

    private PreferenceUtil(Context pContext) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(pContext);
        listenerList = new ArrayList<PreferencesListener>();
    }

    public void setSystemCurrentLocale(Locale systemCurrentLocale) {
        this.systemCurrentLocale = systemCurrentLocale;
    }

    //当前系统语言环境
    private Locale systemCurrentLocale = Locale.ENGLISH;


    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public void contains(String key) {
        mSharedPreferences.contains(key);
    }

    public void remove(String key) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }
        // commit() writes synchronously and also stores every value staged earlier on the shared
        // editor, not only this removal.
        editor.remove(key).commit();
        editor = null;
    }

    public void apply() {
        if (editor != null) {
            editor.apply();
        }
    }


    public int getIntValue(String key, int defaultValue) {
        int value = mSharedPreferences.getInt(key, defaultValue);
        return value;
    }

    public void setIntValue(String key, int value) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }
        editor.putInt(key, value);
    }

    public void setIntValueAndApply(String key, int value) {
        // The apply after this covers everything staged on the editor, including values from
        // earlier setters without AndApply; dropping the editor afterwards makes the next setter
        // start a new one.
        setIntValue(key, value);
        editor.apply();
        editor = null;
    }

    public long getLongValue(String key, long defaultValue) {
        long value = mSharedPreferences.getLong(key, defaultValue);
        return value;
    }

    public void setLongValue(String key, long value) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }
        editor.putLong(key, value);
    }

    public void setLongValueAndApply(String key, long value) {
        setLongValue(key, value);
        editor.apply();
        editor = null;
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        boolean value = mSharedPreferences.getBoolean(key, defaultValue);
        return value;
    }

    public void setBooleanValue(String key, boolean value) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }
        editor.putBoolean(key, value);
    }

    public void setBooleanValueAndApply(String key, boolean value) {
        setBooleanValue(key, value);
        editor.apply();
        editor = null;
    }

    public String getStringValue(String key, String defaultValue) {
        String value = mSharedPreferences.getString(key, defaultValue);
        return value;
    }

    public void setStringValue(String key, String value) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }
        editor.putString(key, value);
    }

    public void setStringValueAndApply(String key, String value) {
        setStringValue(key, value);
        editor.apply();
        editor = null;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (hasRegister && listenerList != null) {
            // Walks from the last added listener to the first, so the newest listener hears each
            // change first.
            for (int pIndex = listenerList.size() - 1; pIndex >= 0; pIndex--) {
                listenerList.get(pIndex).afterChange(sharedPreferences, key);
            }
        }
    }

    public void registerChangeListener() {
        // The hasRegister guard stops repeated calls from registering this object twice.
        if (!hasRegister) {
            mSharedPreferences.registerOnSharedPreferenceChangeListener(this);
            hasRegister = true;
        }
    }

    public void unRegisterChangeListener() {
        if (hasRegister) {
            mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            hasRegister = false;
        }
        // Listeners are cleared too, so they must be added again after registering anew.
        if (listenerList != null) {
            listenerList.clear();
        }
    }

    public void addListener(PreferencesListener listener) {
        if (listener != null) {
            // Nulls are ignored, and a listener added twice is called twice for each change.
            listenerList.add(listener);
        }
    }

    public interface PreferencesListener {
        /**
         * @param pFireBackSharedPreferences 发生改变的preferences
         * @param pKey                       该preferences发生改变的key
         */
        public void afterChange(SharedPreferences pFireBackSharedPreferences, String pKey);
    }
}
