/*
 * Holds the device protocol vocabulary as hex strings, two characters per byte: multi-byte frame
 * heads for sending and receiving, and one-byte codes for actions, settings, modes and replies.
 * Nothing here builds or parses frames; the values are only constants to be joined or compared as
 * strings. Letters are written in uppercase, so comparisons against received hex must use the same
 * case or ignore case.
 */
package com.melrirex.project628all_tablet_overseas.ble;

public class BleCommands {

    /**
     * receiverHead
     */
    public static final String RECEIVER_HEAD_COMMAND = "7BB001";//接收指令应答 外层
    /**
     * Every send head here begins 7BA and every receive head begins 7BB, so the third hex digit
     * alone tells the direction of a head.
     */
    public static final String SEND_HEAD_COMMAND = "7BA003";

    public static final String RECEIVER_HEAD_COMBINED_COMMAND = "7BBF01";//接收 组合指令应答
    /**
     * This head is two bytes long, like RECEIVER_HEAD_DEVICE_CV and SEND_HEAD_WIFI, unlike the
     * three-byte heads, so code that reads a fixed six characters as the head would not match it.
     */
    public static final String SEND_HEAD_COMBINED_COMMAND = "7BAF";//发送 组合指令

    public static final String RECEIVER_HEAD_DEVICE_CV = "7BB4";//接收 设备版本号
    public static final String SEND_DEVICE_CV = "7BA200";//发送 检验 设备版本号

    public static final String RECEIVER_HEAD_DEVICE_SN = "7BB610";//接收设备ID
    public static final String SEND_DEVICE_SN = "7BA600";//发送设备ID

    public static final String RECEIVER_HEAD_ERROR = "7BB804";//接收 故障
    public static final String SEND_REPLY = "7BA300";//回复

    public static final String RECEIVER_HEAD_1 = "7BB10E";//接收 指令应答1
    /**
     * 7BB303, 7BB305 and 7BB309 share their first two bytes and differ only in the last, so all
     * six characters must be compared to tell them apart.
     */
    public static final String RECEIVER_HEAD_3 = "7BB303";//接收 指令应答3 内层

    public static final String RECEIVER_HEAD_INTELLIGENT = "7BB901";//接收 智能指令应答
    /**
     * The four handle heads 7BBE06, 7BBA06, 7BBB06 and 7BBD06 share their first and last bytes and
     * differ only in the middle one.
     */
    public static final String RECEIVER_HEAD_HEART_RATE = "7BBE06";//解耦手柄心率
    public static final String RECEIVER_HEAD_OXYGEN_RATE = "7BBA06";//解耦手柄血氧
    public static final String RECEIVER_HEAD_FATIGUE = "7BBB06";//解耦手柄疲劳度
    public static final String RECEIVER_HEAD_HANDLE = "7BBD06";//解耦手柄信号强度
    public static final String SEND_HEAD_INTELLIGENT = "7BA903";//发送 智能指令

    public static final String RECEIVER_HEAD_4 = "7BB305";//接收 指令应答4
    public static final String RECEIVER_HEAD_2 = "7BB210";//接收 指令应答2
    public static final String RECEIVER_HEAD_5 = "7BB309";//接收 指令应答5

    public static final String SEND_HEAD_HEART_RATE = "7BAA06";//发送 开始心率测量
    public static final String SEND_HEAD_WIFI = "7BA1";//发送 手机 WiFi名字及密码

    /**
     * These single-byte replies differ from the 7B that opens every head, so neither can be
     * mistaken for the first byte of a head.
     */
    public static final String ANSWER_OPEN_NETWORK = "7C";//内层回复开启联网
    public static final String ANSWER_NETWORK_CONNECTED = "7D";//内层回复联网成功

    public static final String TURN_ON = "01";
    public static final String PAUSE = "02";
    public static final String TURN_OFF = "04";

    /**
     * The seven skill codes fill the unbroken run 2A to 30; FULL_BACK_SKILL is the upper end of
     * that run even though it is declared first.
     */
    public static final String FULL_BACK_SKILL = "30";
    public static final String ROLL_SKILL = "2A";
    public static final String KNEAD_SKILL = "2B";
    public static final String CLAP_SKILL = "2C";
    public static final String SHIATSU_SKILL = "2D";
    public static final String TAP_SKILL = "2E";
    public static final String SWEDISH_SKILL = "2F";

    /**
     * POINT through MOVEMENT_DOWN run from 22 to 27 without gaps, one code per adjustment.
     */
    public static final String POINT = "22";
    public static final String RANGE = "23";
    public static final String WIDTH_REDUCE = "24";
    public static final String WIDTH_ADD = "25";
    public static final String MOVEMENT_UP = "26";
    public static final String MOVEMENT_DOWN = "27";
    public static final String CLOSE_MASSAGE = "80";
    public static final String ANSWER_SAME_PROGRAM = "50";

    public static final String BACK_DOWN = "33";
    public static final String BACK_UP = "34";
    public static final String LEG_UP = "35";
    public static final String LEG_DOWN = "36";
    public static final String SMALL_LEG_1_UP = "37";
    public static final String SMALL_LEG_1_DOWN = "38";
    public static final String SMALL_LEG_2_UP = "39";
    public static final String SMALL_LEG_2_DOWN = "3A";
    public static final String EXPAND = "3D";
    public static final String STORAGE = "3B";
    public static final String ZERO_GRAVITY = "3C";
    public static final String HAND_ROLLER_ADVANCED = "31";
    public static final String FOOT_ROLLER_ADVANCED = "4E";

    /**
     * The _X and _RD suffixes give separate codes for the same setting name: strike 32 and 45,
     * intensity 1D and 43, kneading speed 1E and 44. Sending one value is not the same as sending
     * the other.
     */
    public static final String STRIKE_STRENGTH_X = "32";
    public static final String STRIKE_STRENGTH_RD = "45";

    //背部单独气囊开关
    public static final String SHOULD_GAS = "48";
    public static final String WAIST_ARM_GAS = "49";
    public static final String ARM_GAS = "4A";
    public static final String SMALL_LEG_GAS = "4B";
    public static final String FOOT_ROLLER = "5C";

    public final static String FULL_BODY_GAS = "4F";

    public static final String FOUR_D_INTENSITY_X = "1D";//4D肩颈按摩力度
    public static final String KNEADING_SPEED_X = "1E";//4D肩颈按摩揉捏速度

    public static final String FOUR_D_INTENSITY_RD = "43";//4D肩颈按摩力度
    public static final String KNEADING_SPEED_RD = "44";//4D肩颈按摩揉捏速度

    public static final String INFLATION_INTENSITY = "46";//充气气压

    public static final String SHOULD_NECK_4D = "56";//肩部颈部增强
    public static final String WAIST_ROLLING = "57";//腰肩步进滚动

    public static final String LED_WAVE = "58";//led灯唤醒模式 气泡
    public static final String LED_BREATH = "59";//led灯呼吸模式
    public static final String LED_WAKE = "5A";//led灯唤醒模式 渐变色
    public static final String LED_HAZY = "5E";///led灯
    public static final String LED_VITALITY = "5F";///led灯
    public static final String LED_RELAXATION = "60";///led灯
    public static final String LED_RAINBOW = "61";///led灯
    public static final String KNEE_CARE = "62";///膝盖护理
    public static final String KNEE_TEMPERATURE = "63";///膝盖温度（膝盖护理减少的 角度）

    public static final String SHOULDER_END_ADJUST = "65";///肩颈结束后的调节位置
    public static final String SHOULDER_RECHECK = "66";///重新检测

    public static final String WARM_BACK = "5B";//暖背
    public static final String SWITCH_LED = "5D";//led开关

    public final static String PAIN_CHECK = "06";//疼痛检测
    public final static String PAIN_CHECK_READ_ONLY = "68";//只读检测
    public final static String GIVE_UP_CHECK = "6C";//放弃检测

    public static final String PAIN_CHECK_EXIT = "6D";//退出疼痛检测
    /**
     * Duration codes rise by one for each five minutes, starting from 6E. For example, TIME_20 is
     * 6E plus (20 - 5) / 5 = 3 steps, which gives 71.
     */
    public static final String TIME_05 = "6E";
    public static final String TIME_10 = "6F";
    public static final String TIME_15 = "70";//15分钟
    public static final String TIME_20 = "71";//20分钟
    public static final String TIME_25 = "72";//25分钟
    public static final String TIME_30 = "73";//30分钟

    /**
     * Voice codes are not contiguous: 74 and 76 for the two voices, then 81 to 83 for the three
     * languages.
     */
    public static final String VOICE_STANDARD_WOMAN = "74";//标准女（普通话）
    public static final String VOICE_STANDARD_MAN = "76";//标准男（普通话）
    public static final String VOICE_CHINESE = "81";//语音控制国语
    public static final String VOICE_ENGLISH = "82";//语音控制英语
    public static final String VOICE_CANTONESE = "83";//语音控制广东话


    public static final String CANCEL_ANTI_PINCH = "86";//取消防夹模式

    public static final String ENGINEERING_MODE_AUTOMATIC_DETECTION = "E0";// 工程模式自动检测
    public static final String ENGINEERING_MODE_MANUAL_DETECTION = "E1";//工程模式手动检测
    public static final String ENGINEERING_MODE_WRAPPER = "E2";//工程模式外壳极限


}
