package com.melrirex.project628all_tablet_overseas.util;

import android.Manifest;
import android.os.Build;

/**
 * 应用常量
 */
public class Constants {
    /** Android 6.0 及以上（运行时权限） */
    public static final boolean isM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    /** Android 7.0 及以上（FileProvider、LocaleList） */
    public static final boolean isN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    /** 按摩椅蓝牙 UUID：[0] 服务，[1] 写特征，[2] 通知（读）特征 */
    public static final String[] ZXUUIDS = {
            "0000fff0-0000-1000-8000-00805f9b34fb",
            "0000fff2-0000-1000-8000-00805f9b34fb",
            "0000fff1-0000-1000-8000-00805f9b34fb"
    };

    /** 头像拍照/选图所需权限 */
    public static final String[] PERMISSION_LIST_AVATAR = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /** 高级按摩页三个手法 Fragment 的标签：基本手法、特殊手法、气压按摩 */
    public static final String[] TAG_ARRAY_ADVANCED = {"BasicSkillFragment", "SpecialSkillFragment", "PressureMassageFragment"};
}
