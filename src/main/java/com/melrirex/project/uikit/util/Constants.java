/*
 * Holds shared string constants: three service base URLs, names for health data categories and
 * login types, event IDs, and relative paths for uploading events, user info and health data.
 */
package com.melrirex.project.uikit.util;

public class Constants {

    /**
     * Base addresses that the relative paths below are appended to.
     */
    public static final String API_SERVICE = "https://api.service.example";
    public static final String API_SERVICE_TEST = "http://203.0.113.10:8045";
    public static final String API_SERVICE_OS = "https://api-os.service.example";

    /**
     * Category keys are exact lowercase or camelCase strings, so changing a value changes every
     * string that code sends or compares with it.
     */
    public static final String HEALTH_DATA_BODY_FAT = "bodyFat";
    public static final String HEALTH_DATA_HEART_RATE = "heartRate";
    public static final String HEALTH_DATA_BLOOD_OXYGEN = "bloodOxygen";
    public static final String HEALTH_DATA_BLOOD_PRESSURE = "bloodPressure";
    public static final String HEALTH_DATA_BLOOD_SUGAR = "bloodSugar";
    public static final String HEALTH_DATA_THERMOMETER = "thermometer";
    public static final String HEALTH_DATA_ECG = "ecg";
    public static final String HEALTH_DATA_ACHE = "ache";
    public static final String LOGIN_TYPE_MOBILE = "mobile";
    public static final String LOGIN_TYPE_EMAIL = "email";
    public static final String LOGIN_TYPE_WECHAT = "wechat";
    public static final String LOGIN_TYPE_ALIPAY = "alipay";
    public static final String LOGIN_TYPE_QQ = "qq";
    public static final String LOGIN_TYPE_WEIBO = "weibo";

    /**
     * Event IDs share the EC prefix followed by a four-digit sequence number.
     */
    public static final String EVENT_ID_LOGIN = "EC0001";
    public static final String EVENT_ID_LOGOUT = "EC0002";
    public static final String EVENT_ID_COLLECT = "EC0003"; //收藏
    public static final String EVENT_ID_START_PROGRAM = "EC0004"; //开始节目
    public static final String EVENT_ID_END_PROGRAM = "EC0005"; //结束节目

    // 上传埋点数据的uri
    public static final String URI_EVENT = "/dc/v1/events";
    // 上传用户信息的uri
    public static final String URI_USERINFO = "/dc/v1/userInfo";
    // 上传用户健康数据的uri
    public static final String URI_HEALTHDATA = "/dc/v1/healthData";
}
