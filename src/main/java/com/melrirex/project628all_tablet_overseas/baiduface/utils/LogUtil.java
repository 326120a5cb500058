package com.melrirex.project628all_tablet_overseas.baiduface.utils;

import com.melrirex.project628all_tablet_overseas.util.LogUtils;

/**
 * 人脸模块的日志类，即应用的 LogUtils（同一实现）
 */
public class LogUtil extends LogUtils {
}
