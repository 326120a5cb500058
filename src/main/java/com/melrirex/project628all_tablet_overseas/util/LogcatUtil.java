/*
 * Copies the live output of a logcat child process into 628PadOverseasLog.txt in the public DCIM
 * directory. A background thread does the copying, so saveLog returns as soon as the process and
 * thread have started. The thread copies in 1024-byte chunks until the stream ends or a read
 * fails. It then closes the file and stream and destroys the process.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LogcatUtil {
    private static final String TAG = "LogcatUtil";

    public static void saveLog() {
        InputStream inputStream = null;
        try {
            // Plain logcat keeps streaming new entries, so the copy loop and its thread run until
            // the process ends or a read fails.
            final Process process = Runtime.getRuntime().exec("logcat");
            inputStream = process.getInputStream();
            // The anonymous Thread can only capture an effectively final variable, hence this copy
            // of inputStream.
            final InputStream finalInputStream = inputStream;
            final Thread thread = new Thread() {
                @Override
                public void run() {
                    FileOutputStream fileOutputStream = null;
                    try {
                        String sdPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                        LogUtils.i(TAG, "saveLog --- sdPath = " + sdPath);
                        File file = FileUtil.createNewFile(sdPath + "/628PadOverseasLog.txt");
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int len = 0;
                        // read blocks until logcat writes something, and returns -1 only at end of
                        // stream.
                        len = finalInputStream.read(buf);
                        LogUtils.i(TAG, "saveLog --- inputStream.read(buf) = " + len);
                        while (len != -1) {
                            fileOutputStream.write(buf, 0, len);
                            fileOutputStream.flush();
                            len = finalInputStream.read(buf);
                        }

                    } catch (Exception e) {
                        LogUtils.i(TAG, "saveLog --- read logcat process failed. message: " + e.getMessage());
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                // 关闭失败时忽略
                            }
                        }
                        try {
                            finalInputStream.close();
                        } catch (IOException e) {
                            // 关闭失败时忽略
                        }
                        process.destroy();
                    }
                }
            };
            thread.start();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i(TAG, "saveLog --- open logcat process failed. message: " + e.getMessage());
        }
    }
}
