/*
 * Turns the stored language mode number into a Locale and applies it to the process defaults and
 * to the app's resources or a returned Context. It also records the system locale through
 * PreferenceUtil. For the settings list it builds the language names for each device type code and
 * maps the current mode to a list index. toggleLanguage writes the new mode under "language_mode",
 * applies it, and restarts the app at HomeActivity. getSelectLanguageLocale reads the mode back
 * through AppUtil.getLanguageMode.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.melrirex.project628all_tablet_overseas.bean.ListBean;
import com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 类描述：应用语言Util类<br>
 */
public class LanguageUtil {
    private static final String TAG = "LanguageUtil";

    /**
     * 保存系统当前语言
     */
    public static void saveSystemCurrentLanguage() {
        Locale sysLocale;
        // When Constants.isN is true, the first entry of the default LocaleList is taken.
        // Otherwise Locale.getDefault() is read, which setLocale and setApplicationLanguage may
        // already have overwritten.
        if (Constants.isN) {
            sysLocale = LocaleList.getDefault().get(0);
        } else {
            sysLocale = Locale.getDefault();
        }
        LogUtils.i(TAG, "saveSystemCurrentLanguage --- 当前系统语言：" + sysLocale.getLanguage());
        PreferenceUtil.newInstance().setSystemCurrentLocale(sysLocale);
    }

    /**
     * Changes the application Resources' own Configuration object in place and pushes it with
     * updateConfiguration. Later lookups through the application context then use the selected
     * locale.
     */
    public static void setApplicationLanguage(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = getSelectLanguageLocale();
        LogUtils.i(TAG, "setApplicationLanguage --- locale.getLanguage() = " + locale.getLanguage());
        config.locale = locale;
        if (Constants.isN) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            // The Context returned here is not kept. The changes that persist are the process
            // defaults set around it and updateConfiguration below.
            context.getApplicationContext().createConfigurationContext(config);
            Locale.setDefault(locale);
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Works on a copy of the Configuration. On API 17+ the locale takes effect only through the
     * returned Context, so callers must use that value. Below 17 the shared Resources are updated
     * and the same context is returned. In both cases Locale.setDefault changes the process
     * default.
     */
    public static Context setLocale(Context context) {
        Context returnContext;
        Locale locale = getSelectLanguageLocale();
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//系统版本17及以上
            configuration.setLocale(locale);
            returnContext = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            returnContext = context;
        }

        return returnContext;
    }

    /**
     * saveSystemCurrentLanguage must run first, because setLocale and setApplicationLanguage
     * replace the default Locale it reads.
     */
    public static void onConfigurationChanged(Context context) {
        saveSystemCurrentLanguage();

        // The returned Context is ignored here. The lasting effect is the Locale.setDefault inside
        // setLocale.
        setLocale(context);

        setApplicationLanguage(context);
    }

    /**
     * 获取选择的语言
     *
     * @return
     */
    public static Locale getSelectLanguageLocale() {
        Locale selectLocale;
        int language = AppUtil.getLanguageMode();
        LogUtils.i(TAG, "getSelectLanguageLocale --- language = " + language);
        // Mode 0 gives Simplified Chinese (CHINA), 1 TAIWAN, 2 ENGLISH, 3 Malay for Malaysia and 4
        // JAPANESE. Any other value falls back to CHINA.
        switch (language) {
            case 0:
                selectLocale = Locale.CHINA;
                break;
            case 1:
                selectLocale = Locale.TAIWAN;
                break;
            case 2:
                selectLocale = Locale.ENGLISH;
                break;
            case 3:
                selectLocale = new Locale("ms", "MY");
                break;
            case 4:
                selectLocale = Locale.JAPANESE;
                break;
            default:
                selectLocale = Locale.CHINA;
                break;
        }

        return selectLocale;
    }

    /**
     * 切换语言
     *
     * @param language
     */
    public static void toggleLanguage(Context context, int language) {
        LogUtils.i(TAG, "toggleLanguage --- languageMode = " + language);

        //保存SharePreference
        PreferenceUtil.newInstance().setIntValueAndApply("language_mode", language);
        //设置应用语言
        setApplicationLanguage(context);

        AppUtil.restartApp(context, HomeActivity.class);
    }

    /**
     * 获取语言资源类型集合
     *
     * @return
     */
    public static List<ListBean> getLanguageList() {
        String typeCode = AppUtil.getTypeCode();
        LogUtils.i(TAG, "getLanguageList --- typeCode = " + typeCode);
        List<ListBean> list = new ArrayList<>();
        list.clear();
        // The list order follows the mode numbers, leaving out the languages a type code lacks.
        // getCurrentPosition relies on this order to turn a mode into an index.
        switch (typeCode) {
            case "EI-8602C-01":
                list.add(new ListBean("简体中文", false));
                list.add(new ListBean("English", false));
                list.add(new ListBean("日本語", false));
                break;
            case "628D":
                list.add(new ListBean("简体中文", false));
                list.add(new ListBean("繁體中文", false));
                list.add(new ListBean("English", false));
                break;
            case "628R":
                list.add(new ListBean("简体中文", false));
                list.add(new ListBean("繁體中文", false));
                list.add(new ListBean("English", false));
                list.add(new ListBean("Malaysia", false));
                break;
            default:
                list.add(new ListBean("简体中文", false));
                list.add(new ListBean("繁體中文", false));
                list.add(new ListBean("English", false));
                list.add(new ListBean("Malaysia", false));
                list.add(new ListBean("日本語", false));
                break;
        }

        return list;
    }

    /**
     * Turns the mode into an index in the getLanguageList list for the same type code. For
     * EI-8602C-01 the list is Simplified, English, Japanese, so mode 2 gives 1 and mode 4 gives 2.
     * A mode the type does not offer gives 0, and so does any type code not handled below.
     */
    public static int getCurrentPosition() {
        String typeCode = AppUtil.getTypeCode();
        int languageMode = AppUtil.getLanguageMode();

        int languagePosition = 0;

        switch (typeCode) {
            // Both codes use the five-entry list from getLanguageList's default branch, so the
            // position equals the mode.
            case "EC-628X-OGJ":
            case "EC-628X-04":
                switch (languageMode) {
                    case 0:
                        languagePosition = 0;
                        break;
                    case 1:
                        languagePosition = 1;
                        break;
                    case 2:
                        languagePosition = 2;
                        break;
                    case 3:
                        languagePosition = 3;
                        break;
                    case 4:
                        languagePosition = 4;
                        break;
                    default:
                        languagePosition = 0;
                        break;
                }
                break;
            case "EI-8602C-01":
                switch (languageMode) {
                    case 0:
                        languagePosition = 0;
                        break;
                    case 2:
                        languagePosition = 1;
                        break;
                    case 4:
                        languagePosition = 2;
                        break;
                    default:
                        languagePosition = 0;
                        break;
                }
                break;
            case "628D":
                switch (languageMode) {
                    case 0:
                        languagePosition = 0;
                        break;
                    case 1:
                        languagePosition = 1;
                        break;
                    case 2:
                        languagePosition = 2;
                        break;
                    default:
                        languagePosition = 0;
                        break;
                }
                break;
            case "628R":
                switch (languageMode) {
                    case 0:
                        languagePosition = 0;
                        break;
                    case 1:
                        languagePosition = 1;
                        break;
                    case 2:
                        languagePosition = 2;
                        break;
                    case 3:
                        languagePosition = 3;
                        break;
                    default:
                        languagePosition = 0;
                        break;
                }
                break;
            default:
                break;
        }
        return languagePosition;
    }
}
